/*
 * Decides, for a pushed device warning, whether to report default WLANs whose security record
 * carries a particular key value. handDeviceWarn validates the message and then chains three
 * network steps. It looks up the AP by MAC. Only when that AP lists no WLAN ids, queryDefaultWlan
 * fetches the default WLANs. querySecurityList then fetches each WLAN's security record and keeps
 * those whose encrypt_key equals a fixed literal. Each path below ends in one OnDeviceWarnListener
 * callback: onError for rejected input or failed requests, or onMarkWarnNotNotify with the matched
 * WLANs or null.
 */
package cn.com.garrivik.app.module.main.helper;

import android.app.Activity;
import android.text.TextUtils;

import cn.com.garrivik.app.helper.MultiRequestHelper;
import cn.com.garrivik.app.model.api.bean.apcloud.ApCloudInfoOutput;
import cn.com.garrivik.app.model.api.bean.netcloud.SecurityListInfoOutput;
import cn.com.garrivik.app.model.api.bean.netcloud.SecurityListOutput;
import cn.com.garrivik.app.model.api.bean.netcloud.WlanListInfoOutput;
import cn.com.garrivik.app.model.api.bean.netcloud.WlanListOutput;
import cn.com.garrivik.app.model.api.service.ApCloudService;
import cn.com.garrivik.app.model.api.service.NetCloudService;
import cn.com.garrivik.app.model.db.entity.MsgInfoEntity;
import cn.com.garrivik.app.model.db.helper.DbWarnNotifyHelper;
import cn.com.garrivik.app.model.manager.UserDataManager;
import cn.com.garrivik.app.module.main.bean.MsgWarnBean;
import cn.com.garrivik.app.module.main.bean.WarnInfoBean;
import cn.yw.library.base.BaseActivity;
import cn.yw.library.helper.SPHelper;
import cn.yw.library.http.ProgressSubscriber;
import cn.yw.library.http.RetrofitHelper;
import cn.yw.library.utils.ArrayUtils;
import cn.yw.library.utils.GsonUtil;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Observable;

/**
 * description: 推送消息处理Helper类
 */
public class MsgHelper {

    /**
     * Entry point: every early return reports onError, so the listener hears back even when no
     * request is sent.
     */
    public static void handDeviceWarn(final Activity activity, final MsgInfoEntity msgInfo, final OnDeviceWarnListener onDeviceWarnListener) {

        // The caller must pass a BaseActivity; its request helpers and lifecycle subject are used
        // by all three network steps.
        final BaseActivity baseActivity = (BaseActivity) activity;

        // Rejects messages whose payload is not a MsgWarnBean.MsgData, since the MAC and status
        // come only from that type.
        if (msgInfo == null || msgInfo.dataObj == null || !(msgInfo.dataObj instanceof MsgWarnBean.MsgData)) {
            onDeviceWarnListener.onError();
            return;
        }

        MsgWarnBean.MsgData dataObj = (MsgWarnBean.MsgData) msgInfo.dataObj;

        final String mac = dataObj.mac;

        if (TextUtils.isEmpty(mac)) {
            onDeviceWarnListener.onError();
            return;
        }

        // 本地保存的警告数据列表
        String currentUserId = UserDataManager.getCurrentUserId(); // 当前用户 Id
        // The stored warnings are keyed per user as userId + "_warn". With nothing stored, null
        // goes to the JSON parser, and the check below turns a null result into an empty list.
        String data = SPHelper.getStringData(currentUserId + "_warn", null);
        ArrayList<WarnInfoBean> warnList = GsonUtil.fromJson(data, new TypeToken<ArrayList<WarnInfoBean>>() {
        }.getType());
        if (warnList == null) {
            warnList = new ArrayList<>();
        }

        // A final copy is needed because the list is captured by the anonymous subscriber below.
        final ArrayList<WarnInfoBean> finalWarnList = warnList;

        // A MAC already recorded by DbWarnNotifyHelper is dropped before any network call is made.
        if (DbWarnNotifyHelper.getInstance().macHasSave(mac)) {
            // 该设备 mac 已记录
            onDeviceWarnListener.onError();
            return;
        }

        // Only status 3 continues; any other status ends with onError.
        if (dataObj.status != 3) {
            onDeviceWarnListener.onError();
            return;
        }

        Observable<ApCloudInfoOutput> observable = RetrofitHelper.tokenCreate(ApCloudService.class).queryCloudApsInfo(mac, 0, 2);

        baseActivity.sendHttpRequestAutoCancel(observable, new ProgressSubscriber<ApCloudInfoOutput>() {

            @Override
            protected void onSucceed(ApCloudInfoOutput response) {

                List<String> wlanIds = new ArrayList<>();

                // Collects distinct, non-empty WLAN ids from the AP; for example, ids "a", "a", ""
                // give ["a"], a size of 1.
                if (response.wlan_objs != null && response.wlan_objs.size() > 0) {
                    for (ApCloudInfoOutput.WlanObjsOutput wlan_obj : response.wlan_objs) {
                        if (!TextUtils.isEmpty(wlan_obj.id) && !wlanIds.contains(wlan_obj.id)) {
                            wlanIds.add(wlan_obj.id);
                        }
                    }
                }

                int size = wlanIds.size();

                // If the AP already has any WLAN, no security check is made and the result is
                // reported with a null list. Only an AP without WLANs goes on to the default-WLAN
                // query.
                if (size > 0) {
                    onDeviceWarnListener.onMarkWarnNotNotify(mac, null);
                } else {
                    queryDefaultWlan(baseActivity, finalWarnList, msgInfo, mac, onDeviceWarnListener);
                }
            }

            @Override
            protected void onFailed(int httpCode, int retCode, String errorMsg, Throwable e) {
                super.onFailed(httpCode, retCode, errorMsg, e);
                onDeviceWarnListener.onError();
            }
        });
    }


    /**
     * 查询所有默认的 Security id
     *
     * @param baseActivity
     * @param finalWarnList
     * @param msgInfo
     * @param mac
     * @param onDeviceWarnListener
     */
    private static void queryDefaultWlan(final BaseActivity baseActivity, final ArrayList<WarnInfoBean> finalWarnList, final MsgInfoEntity msgInfo, final String mac, final OnDeviceWarnListener onDeviceWarnListener) {
        HashMap<String, String> options = new HashMap<>();
        // The "default" = "1" option restricts the query to default WLANs.
        options.put("default", "1");
        Observable<WlanListOutput> observable = RetrofitHelper.tokenCreate(NetCloudService.class).queryCloudWlan(1, 1000, options);
        baseActivity.sendHttpRequestAutoCancel(observable, new ProgressSubscriber<WlanListOutput>() {

            @Override
            protected void onSucceed(final WlanListOutput response) {
                // An empty or null response has nothing to check, so it is reported like the
                // no-match case, with null.
                if (response != null && ArrayUtils.isNotEmpty(response.lists)) {
                    final ArrayList<String> ids = new ArrayList<>();
                    int size = response.lists.size();
                    for (int i = 0; i < size; i++) {
                        // Ids are not deduplicated. Two WLANs sharing security_id 5 give ["5",
                        // "5"] and two identical requests.
                        long securityId = response.lists.get(i).security_id;
                        ids.add(securityId + "");
                    }
                    querySecurityList(baseActivity, msgInfo, finalWarnList, ids, response.lists, mac, onDeviceWarnListener);
                } else {
                    onDeviceWarnListener.onMarkWarnNotNotify(mac, null);
                }
            }

            @Override
            protected void onFailed(int httpCode, int retCode, String errorMsg, Throwable e) {
                super.onFailed(httpCode, retCode, errorMsg, e);
                onDeviceWarnListener.onError();
            }
        });
    }


    /**
     * 查询多个接口返回的 list
     *
     * @param baseActivity
     * @param msgInfo
     * @param finalWarnList
     * @param ids
     * @param mac
     * @param onDeviceWarnListener
     */
    private static void querySecurityList(final BaseActivity baseActivity, final MsgInfoEntity msgInfo, final ArrayList<WarnInfoBean> finalWarnList, final ArrayList<String> ids, final List<WlanListInfoOutput> wlanStrategyList, final String mac, final OnDeviceWarnListener onDeviceWarnListener) {

        // One security query per id; the list is untyped because MultiRequestHelper gathers the
        // results as plain Objects.
        final ArrayList<Observable> observables = new ArrayList<>();

        for (String wlanSecurityId : ids) {
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("id", wlanSecurityId + "");
            Observable<SecurityListOutput> observable = RetrofitHelper.tokenCreate(NetCloudService.class).queryCloudWlanSecurity(1, 1000, hashMap);
            observables.add(observable);
        }

        MultiRequestHelper multiRequestHelper = new MultiRequestHelper();
        multiRequestHelper.setObservables(observables);
        // Requests run under the activity's lifecycle subject. Any failure goes to onError instead
        // of a partial result.
        multiRequestHelper.startRequest(baseActivity.lifecycleSubject, new MultiRequestHelper.MultiRequestCallBack() {
            @Override
            public void onSuccess(ArrayList<Object> objects, MultiRequestHelper helper) {
                ArrayList<SecurityListInfoOutput> securityList = new ArrayList<>();

                if (objects != null) {
                    for (Object object : objects) {
                        if (object != null && object instanceof SecurityListOutput) {
                            SecurityListOutput listOutput = (SecurityListOutput) object;
                            if (ArrayUtils.isNotEmpty(listOutput.lists)) {
                                // Only the first entry of each security response is used; empty
                                // responses are skipped.
                                SecurityListInfoOutput securityInfo = listOutput.lists.get(0);
                                securityList.add(securityInfo);
                            }
                        }
                    }
                }

                ArrayList<SecurityListInfoOutput> unSafeSecurityList = new ArrayList<>();
                for (SecurityListInfoOutput listInfoOutput : securityList) {
                    // Records whose encrypt_key equals this literal are the only ones that can
                    // produce a hint.
                    if ("123456789".equals(listInfoOutput.encrypt_key)) {
                        unSafeSecurityList.add(listInfoOutput);
                    }
                }

                ArrayList<WlanListInfoOutput> wlanStrategyHintList = new ArrayList<>();

                if (unSafeSecurityList.size() > 0) {

                    // Matching is by id, not by position, so the order of the results does not
                    // matter. For example, a WLAN with security_id 42 matches a record whose id is
                    // "42".
                    for (WlanListInfoOutput item : wlanStrategyList) {
                        for (SecurityListInfoOutput unSafeList : unSafeSecurityList) {
                            if (!TextUtils.isEmpty(unSafeList.id) && unSafeList.id.equals(item.security_id + "")) {
                                // The matched record is stored on the WLAN item itself, so the
                                // listener gets the security details with each WLAN. The break
                                // keeps a WLAN from being added twice when duplicate records
                                // match.
                                item.securityInfo = unSafeList;
                                wlanStrategyHintList.add(item);
                                break;
                            }
                        }
                    }
                }

                // An empty match list is passed as null, the same as the earlier no-check
                // outcomes.
                if (wlanStrategyHintList.size() > 0) {
                    onDeviceWarnListener.onMarkWarnNotNotify(mac, wlanStrategyHintList);
                } else {
                    onDeviceWarnListener.onMarkWarnNotNotify(mac, null);
                }
            }

            @Override
            public void onError(MultiRequestHelper helper) {
                onDeviceWarnListener.onError();
            }
        });
    }


    /**
     * Exactly one of these methods is called per handDeviceWarn call. A null wlanList in
     * onMarkWarnNotNotify means no WLAN matched.
     */
    public interface OnDeviceWarnListener {

        void onError();

        void onMarkWarnNotNotify(String mac, ArrayList<WlanListInfoOutput> wlanList);
    }

}

/*
 * Makes sure an AP info object has WLAN entries and their keys before it is handed on. If the AP
 * already has wlan_objs, it reports success at once. Otherwise it makes two chained requests:
 * first it fetches the default WLANs and builds wlan_objs and wlans from them, then it fetches the
 * security records for those WLANs' security ids and copies each matching encrypt_key into its
 * WLAN entry. Both requests are bound to the DESTROY event of the given lifecycle subject. A
 * failure in either request goes to ConfigSecurityCallback.onError, and only the second request's
 * success reaches onSuccess.
 */
package cn.com.garrivik.app.module.device.helper;

import cn.com.garrivik.app.model.api.bean.apcloud.ApCloudInfoOutput;
import cn.com.garrivik.app.model.api.bean.netcloud.SecurityListInfoOutput;
import cn.com.garrivik.app.model.api.bean.netcloud.SecurityListOutput;
import cn.com.garrivik.app.model.api.bean.netcloud.WlanListInfoOutput;
import cn.com.garrivik.app.model.api.bean.netcloud.WlanListOutput;
import cn.com.garrivik.app.model.api.service.NetCloudService;
import cn.yw.library.config.ActivityLifeCycleEvent;
import cn.yw.library.http.HttpHelper;
import cn.yw.library.http.ProgressSubscriber;
import cn.yw.library.http.RetrofitHelper;
import cn.yw.library.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.subjects.PublishSubject;

public class DefaultSecurityConfigHelper {
    public static void configSecurity(final ApCloudInfoOutput apInfo, final ConfigSecurityCallback callback,
                                      PublishSubject<ActivityLifeCycleEvent> lifecycleSubject) {
        // Every path reports this new object built from apInfo, never apInfo itself, and it is
        // filled in inside the callbacks below.
        final ApCloudInfoOutput result = new ApCloudInfoOutput(apInfo);
        if (apInfo.wlan_objs == null || apInfo.wlan_objs.size() == 0) {
            // No WLANs configured: load the default WLANs, then fetch their security keys
            HashMap<String, String> options = new HashMap<>();
            options.put("default", "1");
            // Requests page 1 with a size of 1000, using the filter default=1.
            Observable<WlanListOutput> observable = RetrofitHelper.tokenCreate(NetCloudService.class).queryCloudWlan(1, 1000, options);
            HttpHelper httpHelper2 = new HttpHelper();
            httpHelper2.observable(observable).bindActivityLife(ActivityLifeCycleEvent.DESTROY, lifecycleSubject).subscriber(new ProgressSubscriber<WlanListOutput>() {
                @Override
                protected void onSucceed(WlanListOutput response) {
                    List<WlanListInfoOutput> wlans = response.lists;
                    ArrayList<ApCloudInfoOutput.WlanObjsOutput> wlanObjs = new ArrayList<>();
                    ArrayList<ApCloudInfoOutput.WlansOutput> wlansOutputs = new ArrayList<>();
                    String securityIds = "";
                    for (WlanListInfoOutput wlan : wlans) {
                        // Builds a comma-joined id list with a trailing comma. For example,
                        // security ids 3 and 7 give "3,7,", which is trimmed below to "3,7".
                        securityIds += wlan.security_id;
                        securityIds += ",";
                        ApCloudInfoOutput.WlanObjsOutput wlanObj = new ApCloudInfoOutput.WlanObjsOutput();
                        wlanObj.id = String.valueOf(wlan.id);
                        wlanObj.name = wlan.ssid;
                        wlanObj.wlan_security_id = "" + wlan.security_id;
                        wlanObjs.add(wlanObj);
                        ApCloudInfoOutput.WlansOutput wlansOutput = new ApCloudInfoOutput.WlansOutput();
                        wlansOutput.ssid = wlan.ssid;
                        wlansOutputs.add(wlansOutput);
                    }
                    result.wlan_objs = wlanObjs;
                    result.wlans = wlansOutputs;
                    // When the server returns no WLANs the string stays empty. The check avoids
                    // substring(0, -1), and the second request is still sent with an empty ids
                    // value.
                    if (!StringUtils.isEmpty(securityIds)) {
                        securityIds = securityIds.substring(0, securityIds.length() - 1);
                    }
                    HashMap<String, String> hashMap = new HashMap<>();
                    hashMap.put("ids", securityIds);
                    Observable<SecurityListOutput> securityObservable = RetrofitHelper.tokenCreate(NetCloudService.class).queryCloudWlanSecurity(1, 1000, hashMap);
                    HttpHelper httpHelper = new HttpHelper();
                    httpHelper.observable(securityObservable).bindActivityLife(ActivityLifeCycleEvent.DESTROY, lifecycleSubject).subscriber(new ProgressSubscriber<SecurityListOutput>() {
                        @Override
                        protected void onSucceed(SecurityListOutput response) {
                            List<SecurityListInfoOutput> securitys = response.lists;
                            for (ApCloudInfoOutput.WlanObjsOutput wlanObj : result.wlan_objs) {
                                for (SecurityListInfoOutput security : securitys) {
                                    // The ids are compared as strings, ignoring case. The break
                                    // keeps the first matching security record, and a WLAN with no
                                    // match keeps encrypt_key unset.
                                    if (wlanObj.wlan_security_id.equalsIgnoreCase(security.id)) {
                                        wlanObj.encrypt_key = security.encrypt_key;
                                        break;
                                    }
                                }
                            }
                            // This is called only after both requests succeed, with wlan_objs,
                            // wlans and the matched keys filled in.
                            callback.onSuccess(result);
                        }

                        @Override
                        protected void onFailed(int httpCode, int retCode, String errorMsg, Throwable e) {
                            super.onFailed(httpCode, retCode, errorMsg, e);
                            // The parent handler runs before the error text is passed on, so the
                            // caller hears of the failure after ProgressSubscriber has dealt with
                            // it.
                            callback.onError(errorMsg);
                        }
                    });
                }

                @Override
                protected void onFailed(int httpCode, int retCode, String errorMsg, Throwable e) {
                    super.onFailed(httpCode, retCode, errorMsg, e);
                    callback.onError(errorMsg);
                }
            });
        }else {
            // This is reached when wlan_objs is already non-empty. No request is made, and the
            // callback runs synchronously within configSecurity.
            callback.onSuccess(result);
        }
    }

    /**
     * Exactly one of the two methods is invoked per configSecurity call, along whichever path it
     * takes.
     */
    public interface ConfigSecurityCallback {
        void onSuccess(ApCloudInfoOutput result);

        void onError(String errorMsg);
    }

}

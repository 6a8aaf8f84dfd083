/*
 * Flattens a paged virtual-LAN listing into rows for display, and wraps a set of network-cloud
 * requests. The list helpers read VslanListOutput.lists. changeVslan turns each entry into a
 * separator row, then one row per wlan and one row per lan, or a single placeholder row when the
 * entry has neither. Each request method takes a service proxy from RetrofitHelper.tokenCreate,
 * builds an Observable, binds it to the DESTROY event of the caller's lifecycle subject, and
 * reports to OnGetPutListener: the response goes to onGetSuccess and the error message to
 * onGetFailed. The methods share no state, and each call creates its own HttpHelper.
 */
package cn.com.garrivik.app.module.network.helper;

import cn.com.garrivik.app.model.api.bean.common.DeleteIdsInput;
import cn.com.garrivik.app.model.api.bean.netcloud.AuthOutput;
import cn.com.garrivik.app.model.api.bean.netcloud.BlackWhiteInput;
import cn.com.garrivik.app.model.api.bean.netcloud.BlackWhiteOutput;
import cn.com.garrivik.app.model.api.bean.netcloud.Lan;
import cn.com.garrivik.app.model.api.bean.netcloud.SecurityAddInput;
import cn.com.garrivik.app.model.api.bean.netcloud.SecurityListInfoOutput;
import cn.com.garrivik.app.model.api.bean.netcloud.SecurityListOutput;
import cn.com.garrivik.app.model.api.bean.netcloud.SubnetOutput;
import cn.com.garrivik.app.model.api.bean.netcloud.VslanListInfoOutput;
import cn.com.garrivik.app.model.api.bean.netcloud.VslanListOutput;
import cn.com.garrivik.app.model.api.bean.netcloud.VslanRefrence;
import cn.com.garrivik.app.model.api.bean.netcloud.Wlan;
import cn.com.garrivik.app.model.api.bean.netcloud.WlanListInfoOutput;
import cn.com.garrivik.app.model.api.bean.netcloud.WlanListOutput;
import cn.com.garrivik.app.model.api.service.NetCloudService;
import cn.com.garrivik.app.module.device.helper.OnGetPutListener;
import cn.com.garrivik.app.module.network.bean.LanConfigInput;
import cn.com.garrivik.app.module.network.bean.VslanConfigInput;
import cn.com.garrivik.app.module.network.config.NetType;
import cn.com.garrivik.app.module.network.model.NewNetworkModel;
import cn.yw.library.config.ActivityLifeCycleEvent;
import cn.yw.library.http.HttpHelper;
import cn.yw.library.http.ProgressSubscriber;
import cn.yw.library.http.RetrofitHelper;
import cn.yw.library.utils.LogUtil;
import cn.yw.library.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;

import rx.Observable;
import rx.subjects.PublishSubject;

/**
 * Holds only static methods and one constant, so callers use it without creating an instance.
 */
public class NewNetworkHelper {
    public static final String TAG = "NewNetworkHelper";

    /**
     * Collects the id of every wlan in every entry as strings, in list order, and keeps
     * duplicates. Entries whose wlan_objs is null or empty add nothing. The argument and its lists
     * field are dereferenced without a check, so both must be non-null. Example: entries with
     * wlans {3, 5} and {7} give ["3", "5", "7"].
     */
    public static ArrayList<String> wlanIds(VslanListOutput vslanListOutput) {
        ArrayList<String> result = new ArrayList<>();
        ArrayList<VslanListInfoOutput> vslanListInfoOutputs = vslanListOutput.lists;
        for (VslanListInfoOutput vslanListInfoOutput : vslanListInfoOutputs) {
            // Skips entries without wlans, so a partly filled listing still returns the ids it
            // has.
            if (vslanListInfoOutput.wlan_objs != null && vslanListInfoOutput.wlan_objs.size() > 0) {
                for (Wlan wlan : vslanListInfoOutput.wlan_objs) {
                    result.add(String.valueOf(wlan.id));
                }
            }
        }
        return result;
    }

    /**
     * Works like wlanIds but reads lan_objs. Example: entries with lans {2} and {} give ["2"]. An
     * empty lists gives an empty result rather than null.
     */
    public static ArrayList<String> subnetIds(VslanListOutput vslanListOutput) {
        ArrayList<String> result = new ArrayList<>();
        ArrayList<VslanListInfoOutput> vslanListInfoOutputs = vslanListOutput.lists;
        for (VslanListInfoOutput vslanListInfoOutput : vslanListInfoOutputs) {
            if (vslanListInfoOutput.lan_objs != null && vslanListInfoOutput.lan_objs.size() > 0) {
                for (Lan lan : vslanListInfoOutput.lan_objs) {
                    result.add(String.valueOf(lan.id));
                }
            }
        }
        return result;
    }

    /**
     * Builds one flat row list in which every entry forms a group. The group is a NONE separator
     * followed by wlan rows and then lan rows. The first row of the group has type FIRST and the
     * last has isEnd true, so an adapter can draw group borders. Example: an entry with 2 wlans
     * and 1 lan gives NONE, wlan (FIRST, isEnd false), wlan (NORMAL, isEnd false), lan (NORMAL,
     * isEnd true). An entry with neither gives NONE, then NONE_SUBNETS.
     */
    public static ArrayList<NewNetworkModel> changeVslan(VslanListOutput vslanListOutput) {
        ArrayList<NewNetworkModel> result = new ArrayList<>();
        // lists must be non-null. An empty list returns an empty result with no separators.
        int infoSize = vslanListOutput.lists.size();
        // Starts at 1 and rises once per entry, so it always equals i + 1. Every row of a group
        // carries the same value as its index.
        int realIndex = 1;
        for (int i = 0; i < infoSize; i++) {

            //分隔线
            NewNetworkModel noneModel = new NewNetworkModel();
            // A separator row is added before every group, including the first one, so the result
            // never begins with a data row.
            noneModel.type = NewNetworkModel.TYPE.NONE;
            result.add(noneModel);

            VslanListInfoOutput temp = vslanListOutput.lists.get(i);
            // The group number is i + 1 padded to two digits, so the first entry is "01" and the
            // twelfth is "12".
            String tagTitle = getTagString(i + 1);//序号

            // Both sizes stay 0 when the matching list is null or empty. Later steps use them to
            // decide whether a lan row opens the group and whether the placeholder row is needed.
            int wlanSize = 0;
            int lanSize = 0;

            /**
             * 无线网解析
             */
            ArrayList<Wlan> allWlanOutput = temp.wlan_objs;

            //有无线网情况
            if (allWlanOutput != null && allWlanOutput.size() != 0) {

                wlanSize = allWlanOutput.size();
                for (int k = 0; k < wlanSize; k++) {
                    Wlan output = allWlanOutput.get(k);
                    NewNetworkModel item = new NewNetworkModel();
                    item.tagTitle = tagTitle;
                    item.vsLanInfo = temp;
                    // Only the first wlan row opens the group.
                    if (k == 0) {
                        item.type = NewNetworkModel.TYPE.FIRST;
                    } else {
                        item.type = NewNetworkModel.TYPE.NORMAL;
                    }

                    // The last wlan row is marked as the group end for now. The lan step below
                    // clears this mark when lans follow.
                    if (k == wlanSize - 1) {
                        item.isEnd = true;
                    } else {
                        item.isEnd = false;
                    }


                    // Each wlan row stores the wlan's own id and name, plus the parent entry and
                    // its id, so a click handler can reach both levels.
                    item.netType = NetType.WLAN;
                    item.netTitle = output.name;
                    item.netId = output.id;

                    // hadWlan is true on every wlan row and every lan row. It is false only on the
                    // NONE_SUBNETS placeholder.
                    item.hadWlan = true;
                    item.index = realIndex;
                    item.vslanId = temp.id;

                    result.add(item);

                }

            }


            /*****
             * 子网解析
             *******/
            ArrayList<Lan> allLanOutput = temp.lan_objs;
            //有子网情况
            if (allLanOutput != null && allLanOutput.size() != 0) {

                // Moves the end mark from the previous last row to the lan rows. When wlans exist,
                // that row is the last wlan row. When wlanSize is 0, it is the separator added
                // above, whose isEnd is simply set to false.
                NewNetworkModel item = result.get(result.size() - 1);
                item.isEnd = false;

                lanSize = allLanOutput.size();
                for (int k = 0; k < lanSize; k++) {
                    Lan output = allLanOutput.get(k);
                    NewNetworkModel item1 = new NewNetworkModel();
                    item1.tagTitle = tagTitle;
                    item1.vsLanInfo = temp;
                    // A lan row opens the group only when it is the first lan and no wlan rows
                    // come before it. With 1 wlan and 2 lans, both lan rows are NORMAL.
                    if (k == 0 && wlanSize == 0) {
                        item1.type = NewNetworkModel.TYPE.FIRST;
                    } else {
                        item1.type = NewNetworkModel.TYPE.NORMAL;
                    }

                    // The last lan row closes the group, so a group that has lans always ends on a
                    // lan row.
                    if (k == lanSize - 1) {
                        item1.isEnd = true;
                    } else {
                        item1.isEnd = false;
                    }

                    item1.netType = NetType.SUBNET;
                    item1.netTitle = output.name;
                    item1.netId = output.id;
                    // Lan rows carry the same parent fields and index as the wlan rows of their
                    // entry, so rows of one group can be matched by vslanId or index.
                    item1.hadWlan = true;
                    item1.index = realIndex;
                    item1.vslanId = temp.id;

                    result.add(item1);
                }

            }

            // An entry with no wlans and no lans still gets one row. That row shows the entry's
            // own name, uses netId -1 because it stands for no network, and both opens and closes
            // the group.
            if (wlanSize == 0 && lanSize == 0) {
                NewNetworkModel item = new NewNetworkModel();
                item.vsLanInfo = temp;
                item.tagTitle = tagTitle;
                item.netTitle = temp.name;
                item.type = NewNetworkModel.TYPE.NONE_SUBNETS;
                item.netId = -1;
                item.isEnd = true;
                item.hadWlan = false;
                item.index = realIndex;
                item.vslanId = temp.id;

                result.add(item);
            }

            // Increments once per entry whether or not it had rows, keeping index aligned with the
            // tag number.
            realIndex++;
        }

        return result;
    }

    /**
     * Pads to two characters. 7 gives "07", 12 gives "12", and 100 gives "100". Any value below 10
     * gets a leading "0", including 0 ("00"). changeVslan only passes values of 1 and above.
     */
    private static String getTagString(int i) {
        if (i < 10) {
            return "0" + i;
        } else {
            return "" + i;
        }

    }

    /**
     * Requests auth data with optional filters. Each of name, id and servicename is sent only when
     * StringUtils.isEmpty reports it non-empty. Example: name "a", id "" and servicename null give
     * the query map {name=a}.
     */
    public static void getAuth(
            PublishSubject<ActivityLifeCycleEvent> lifecycleSubject,
            String name, String id, String servicename,
            final OnGetPutListener onGetPutListener) {
        HashMap<String, String> options = new HashMap<>();

        if (!StringUtils.isEmpty(name)) {
            options.put("name", name);
        }
        if (!StringUtils.isEmpty(id)) {
            options.put("id", id);
        }
        if (!StringUtils.isEmpty(servicename)) {
            options.put("servicename", servicename);
        }
        // Every request in this class gets its service from tokenCreate, so all of them go out
        // through the same configured client.
        Observable<AuthOutput> deviceObservable = RetrofitHelper.tokenCreate(NetCloudService.class).queryAuth(options);

        HttpHelper helper = new HttpHelper();
        // Binding to DESTROY on the caller's lifecycle subject ties the request to that screen's
        // lifetime. Callers must pass the subject that their screen emits lifecycle events on.
        helper.observable(deviceObservable).bindActivityLife(ActivityLifeCycleEvent.DESTROY, lifecycleSubject).subscriber(new ProgressSubscriber<AuthOutput>() {

            @Override
            public void onSucceed(AuthOutput response) {
                onGetPutListener.onGetSuccess(response);
            }

            @Override
            protected void onFailed(int httpCode, int retCode, String errorMsg, Throwable e) {
                // Calls the parent first so ProgressSubscriber's own failure handling still runs,
                // then logs. Only errorMsg reaches the listener; httpCode, retCode and the
                // throwable are dropped there.
                super.onFailed(httpCode, retCode, errorMsg, e);
                LogUtil.d(errorMsg);
                onGetPutListener.onGetFailed(errorMsg);
            }
        });
    }


    /**
     * Fetches what refers to one virtual LAN. The id is passed to the service as given, with no
     * empty check.
     */
    public static void getVslanRefrence(
            PublishSubject<ActivityLifeCycleEvent> lifecycleSubject,
            String svlanId,
            final OnGetPutListener onGetPutListener) {

        // The response type is VslanRefrence, and it is handed to onGetSuccess unchanged, so the
        // listener must cast it.
        Observable<VslanRefrence> deviceObservable = RetrofitHelper.tokenCreate(NetCloudService.class).queryVslanRefrence(svlanId);

        HttpHelper helper = new HttpHelper();
        helper.observable(deviceObservable).bindActivityLife(ActivityLifeCycleEvent.DESTROY, lifecycleSubject).subscriber(new ProgressSubscriber<VslanRefrence>() {

            @Override
            public void onSucceed(VslanRefrence response) {
                onGetPutListener.onGetSuccess(response);
            }

            @Override
            protected void onFailed(int httpCode, int retCode, String errorMsg, Throwable e) {
                super.onFailed(httpCode, retCode, errorMsg, e);
                LogUtil.d(errorMsg);
                onGetPutListener.onGetFailed(errorMsg);
            }
        });
    }

    /**
     * Requests one page of the virtual-LAN listing. The raw options map is passed straight to the
     * service as extra query values. The VslanListOutput this returns is the input that
     * changeVslan, wlanIds and subnetIds expect.
     */
    public static void getVslanlist(PublishSubject<ActivityLifeCycleEvent> lifecycleSubject, int pageNum, int pageSize,
                                    HashMap options, final OnGetPutListener onGetPutListener) {
        Observable<VslanListOutput> deviceObservable = RetrofitHelper.tokenCreate(NetCloudService.class).queryCloudVslan(pageNum, pageSize, options);
        HttpHelper helper = new HttpHelper();
        helper.observable(deviceObservable).bindActivityLife(ActivityLifeCycleEvent.DESTROY, lifecycleSubject).subscriber(new ProgressSubscriber<VslanListOutput>() {

            @Override
            public void onSucceed(VslanListOutput response) {
                // The listener receives the raw page. Turning it into rows is left to the caller.
                onGetPutListener.onGetSuccess(response);
            }

            @Override
            protected void onFailed(int httpCode, int retCode, String errorMsg, Throwable e) {
                super.onFailed(httpCode, retCode, errorMsg, e);
                LogUtil.d(errorMsg);
                onGetPutListener.onGetFailed(errorMsg);
            }
        });
    }

    /**
     * Sends the configuration in input for the virtual LAN with the given id. The success value is
     * the response body as a String, not a parsed object.
     */
    public static void modifyVslan(PublishSubject<ActivityLifeCycleEvent> lifecycleSubject, String id, VslanConfigInput input, final OnGetPutListener onGetPutListener) {
        Observable<String> deviceObservable = RetrofitHelper.tokenCreate(NetCloudService.class).modifyCloudVslan(id, input);
        HttpHelper helper = new HttpHelper();
        helper.observable(deviceObservable).bindActivityLife(ActivityLifeCycleEvent.DESTROY, lifecycleSubject).subscriber(new ProgressSubscriber<String>() {

            @Override
            public void onSucceed(String response) {
                onGetPutListener.onGetSuccess(response);
            }

            @Override
            protected void onFailed(int httpCode, int retCode, String errorMsg, Throwable e) {
                super.onFailed(httpCode, retCode, errorMsg, e);
                LogUtil.d(errorMsg);
                onGetPutListener.onGetFailed(errorMsg);
            }
        });
    }

    /**
     * Requests one page of wlan security entries, with paging and raw options handled the same way
     * as getVslanlist.
     */
    public static void getWlanSecuritylist(PublishSubject<ActivityLifeCycleEvent> lifecycleSubject, int pageNum, int pageSize,
                                           HashMap options, final OnGetPutListener onGetPutListener) {
        Observable<SecurityListOutput> deviceObservable = RetrofitHelper.tokenCreate(NetCloudService.class).queryCloudWlanSecurity(pageNum, pageSize, options);
        HttpHelper helper = new HttpHelper();
        helper.observable(deviceObservable).bindActivityLife(ActivityLifeCycleEvent.DESTROY, lifecycleSubject).subscriber(new ProgressSubscriber<SecurityListOutput>() {

            @Override
            public void onSucceed(SecurityListOutput response) {
                onGetPutListener.onGetSuccess(response);
            }

            @Override
            protected void onFailed(int httpCode, int retCode, String errorMsg, Throwable e) {
                super.onFailed(httpCode, retCode, errorMsg, e);
                LogUtil.d(errorMsg);
                onGetPutListener.onGetFailed(errorMsg);
            }
        });
    }

    /**
     * Creates a wlan security entry from input. Both the call and the success body are logged
     * before the listener is told.
     */
    public static void addWlanSecurity(PublishSubject<ActivityLifeCycleEvent> lifecycleSubject, SecurityAddInput input, final OnGetPutListener onGetPutListener) {
        LogUtil.d("NewNetworkHelperaddWlanSecurity");
        Observable<String> observable = RetrofitHelper.tokenCreate(NetCloudService.class).addCloudWlanSecurity(input);
        HttpHelper helper = new HttpHelper();
        helper.observable(observable).bindActivityLife(ActivityLifeCycleEvent.DESTROY, lifecycleSubject).subscriber(new ProgressSubscriber<String>() {

            @Override
            public void onSucceed(String response) {
                // The whole response string is written to the debug log.
                LogUtil.d("onSucceed" + response);
                onGetPutListener.onGetSuccess(response);
            }

            @Override
            protected void onFailed(int httpCode, int retCode, String errorMsg, Throwable e) {
                super.onFailed(httpCode, retCode, errorMsg, e);
                LogUtil.d(errorMsg);
                onGetPutListener.onGetFailed(errorMsg);
            }
        });
    }

    /**
     * Updates the security entry with the given id. The body type is SecurityListInfoOutput, the
     * same shape the listing returns, so an item read from getWlanSecuritylist can be edited and
     * sent back.
     */
    public static void modifyWlanSecurity(PublishSubject<ActivityLifeCycleEvent> lifecycleSubject,
                                          String id, SecurityListInfoOutput input,
                                          final OnGetPutListener onGetPutListener) {
        Observable<String> deviceObservable = RetrofitHelper.tokenCreate(NetCloudService.class).modifyCloudWlanSecurity(id, input);
        HttpHelper helper = new HttpHelper();
        helper.observable(deviceObservable).bindActivityLife(ActivityLifeCycleEvent.DESTROY, lifecycleSubject).subscriber(new ProgressSubscriber<String>() {

            @Override
            public void onSucceed(String response) {
                LogUtil.d("onSucceed" + response);
                onGetPutListener.onGetSuccess(response);
            }

            @Override
            protected void onFailed(int httpCode, int retCode, String errorMsg, Throwable e) {
                super.onFailed(httpCode, retCode, errorMsg, e);
                LogUtil.d(errorMsg);
                onGetPutListener.onGetFailed(errorMsg);
            }
        });
    }

    /**
     * Requests one page of wlans, with pageNum, pageSize and raw options forwarded unchanged.
     */
    public static void getWlanlist(PublishSubject<ActivityLifeCycleEvent> lifecycleSubject,
                                   int pageNum, int pageSize, HashMap options,
                                   final OnGetPutListener onGetPutListener) {
        Observable<WlanListOutput> deviceObservable = RetrofitHelper.tokenCreate(NetCloudService.class).queryCloudWlan(pageNum, pageSize, options);
        HttpHelper helper = new HttpHelper();
        helper.observable(deviceObservable).bindActivityLife(ActivityLifeCycleEvent.DESTROY, lifecycleSubject).subscriber(new ProgressSubscriber<WlanListOutput>() {
            @Override
            public void onSucceed(WlanListOutput response) {
                // Passes the parsed WlanListOutput through without inspecting it. An empty page
                // still counts as a success.
                onGetPutListener.onGetSuccess(response);
            }

            @Override
            protected void onFailed(int httpCode, int retCode, String errorMsg, Throwable e) {
                super.onFailed(httpCode, retCode, errorMsg, e);
                LogUtil.d(errorMsg);
                onGetPutListener.onGetFailed(errorMsg);
            }
        });
    }

    /**
     * Updates the wlan with the given id, using the listing's item type WlanListInfoOutput as the
     * body.
     */
    public static void modifyWlan(PublishSubject<ActivityLifeCycleEvent> lifecycleSubject, String id, WlanListInfoOutput input, final OnGetPutListener onGetPutListener) {
        LogUtil.d("NewNetworkHelpermodifyWlan");
        Observable<String> deviceObservable = RetrofitHelper.tokenCreate(NetCloudService.class).modifyCloudWlan(id, input);
        HttpHelper helper = new HttpHelper();
        helper.observable(deviceObservable).bindActivityLife(ActivityLifeCycleEvent.DESTROY, lifecycleSubject).subscriber(new ProgressSubscriber<String>() {

            @Override
            public void onSucceed(String response) {
                onGetPutListener.onGetSuccess(response);
            }

            @Override
            protected void onFailed(int httpCode, int retCode, String errorMsg, Throwable e) {
                super.onFailed(httpCode, retCode, errorMsg, e);
                LogUtil.d(errorMsg);
                onGetPutListener.onGetFailed(errorMsg);
            }
        });
    }

    /**
     * Updates the lan with the given id, sending a LanConfigInput body. Success and failure are
     * reported the same way as in the other update calls.
     */
    public static void updateLan(PublishSubject<ActivityLifeCycleEvent> lifecycleSubject, String id, LanConfigInput input, final OnGetPutListener onGetPutListener) {
        LogUtil.d("NewNetworkHelpermodifyWlan");
        Observable<String> deviceObservable = RetrofitHelper.tokenCreate(NetCloudService.class).updateLan(id, input);
        HttpHelper helper = new HttpHelper();
        helper.observable(deviceObservable).bindActivityLife(ActivityLifeCycleEvent.DESTROY, lifecycleSubject).subscriber(new ProgressSubscriber<String>() {

            @Override
            public void onSucceed(String response) {
                // The success body is logged and then forwarded as a String.
                LogUtil.d("onSucceed" + response);
                onGetPutListener.onGetSuccess(response);
            }

            @Override
            protected void onFailed(int httpCode, int retCode, String errorMsg, Throwable e) {
                super.onFailed(httpCode, retCode, errorMsg, e);
                LogUtil.d(errorMsg);
                onGetPutListener.onGetFailed(errorMsg);
            }
        });
    }

    /**
     * Deletes wlans in one request. The ids to remove travel together inside DeleteIdsInput.
     */
    public static void deleteWlan(PublishSubject<ActivityLifeCycleEvent> lifecycleSubject, DeleteIdsInput input, final OnGetPutListener onGetPutListener) {
        LogUtil.d("NewNetworkHelperdeleteWlan");
        Observable<String> deviceObservable = RetrofitHelper.tokenCreate(NetCloudService.class).deleteCloudWlan(input);
        HttpHelper helper = new HttpHelper();
        helper.observable(deviceObservable).bindActivityLife(ActivityLifeCycleEvent.DESTROY, lifecycleSubject).subscriber(new ProgressSubscriber<String>() {

            @Override
            public void onSucceed(String response) {
                // A single success callback covers the whole batch. Nothing in this method reports
                // results per id.
                LogUtil.d("onSucceed" + response);
                onGetPutListener.onGetSuccess(response);
            }

            @Override
            protected void onFailed(int httpCode, int retCode, String errorMsg, Throwable e) {
                super.onFailed(httpCode, retCode, errorMsg, e);
                LogUtil.d(errorMsg);
                onGetPutListener.onGetFailed(errorMsg);
            }
        });
    }

    /**
     * Adds a black/white list entry. The request body is the BlackWhiteInput passed in as options.
     */
    public static void addBlackWhite(PublishSubject<ActivityLifeCycleEvent> lifecycleSubject, BlackWhiteInput options, final OnGetPutListener onGetPutListener) {
        LogUtil.d("NewNetworkHelperaddRole");
        Observable<String> deviceObservable = RetrofitHelper.tokenCreate(NetCloudService.class).addBlackWhite(options);
        HttpHelper helper = new HttpHelper();
        helper.observable(deviceObservable).bindActivityLife(ActivityLifeCycleEvent.DESTROY, lifecycleSubject).subscriber(new ProgressSubscriber<String>() {

            @Override
            public void onSucceed(String response) {
                LogUtil.d("onSucceed" + response);
                onGetPutListener.onGetSuccess(response);
            }

            @Override
            protected void onFailed(int httpCode, int retCode, String errorMsg, Throwable e) {
                super.onFailed(httpCode, retCode, errorMsg, e);
                LogUtil.d(errorMsg);
                onGetPutListener.onGetFailed(errorMsg);
            }
        });
    }

    /**
     * Requests one page of black/white list entries. Paging and raw options are handled the same
     * way as the other list queries.
     */
    public static void queryBlackWhiteList(PublishSubject<ActivityLifeCycleEvent> lifecycleSubject,
                                           int pageNum, int pageSize, HashMap options,
                                           final OnGetPutListener onGetPutListener) {
        LogUtil.d("NewNetworkHelperqueryBlackWhiteList");

        Observable<BlackWhiteOutput> deviceObservable = RetrofitHelper.tokenCreate(NetCloudService.class).queryBlackWhiteList(pageNum, pageSize, options);
        HttpHelper helper = new HttpHelper();
        helper.observable(deviceObservable).bindActivityLife(ActivityLifeCycleEvent.DESTROY, lifecycleSubject).subscriber(new ProgressSubscriber<BlackWhiteOutput>() {


            @Override
            public void onSucceed(BlackWhiteOutput response) {
                // The response object is concatenated into the log line, so the log shows its
                // toString output.
                LogUtil.d("onSucceed" + response);
                onGetPutListener.onGetSuccess(response);
            }

            @Override
            protected void onFailed(int httpCode, int retCode, String errorMsg, Throwable e) {
                super.onFailed(httpCode, retCode, errorMsg, e);
                LogUtil.d(errorMsg);
                onGetPutListener.onGetFailed(errorMsg);
            }
        });
    }


    /**
     * Deletes black/white list entries in one request, taking the ids to remove from
     * DeleteIdsInput.
     */
    public static void deleteBlackwhite(PublishSubject<ActivityLifeCycleEvent> lifecycleSubject,
                                        DeleteIdsInput input, final OnGetPutListener onGetPutListener) {
        LogUtil.d("NewNetworkHelperdeleteBlackwhite");
        Observable<String> deviceObservable = RetrofitHelper.tokenCreate(NetCloudService.class).deleteCloudBlackwhite(input);
        HttpHelper helper = new HttpHelper();
        helper.observable(deviceObservable).bindActivityLife(ActivityLifeCycleEvent.DESTROY, lifecycleSubject).subscriber(new ProgressSubscriber<String>() {

            @Override
            public void onSucceed(String response) {
                LogUtil.d("onSucceed" + response);
                onGetPutListener.onGetSuccess(response);
            }

            @Override
            protected void onFailed(int httpCode, int retCode, String errorMsg, Throwable e) {
                // Failure handling matches the other requests: the parent runs first, then the
                // message is logged and forwarded.
                super.onFailed(httpCode, retCode, errorMsg, e);
                LogUtil.d(errorMsg);
                onGetPutListener.onGetFailed(errorMsg);
            }
        });
    }

    /**
     * Requests one page of subnets, with paging and raw options forwarded unchanged.
     */
    public static void getSUbnets(PublishSubject<ActivityLifeCycleEvent> lifecycleSubject, int pageNum,
                                  int pageSize, HashMap options, final OnGetPutListener onGetPutListener) {
        // The cast through the raw Observable type only changes the static type. Generics are
        // erased, so nothing is checked or converted at run time.
        Observable<WlanListOutput> deviceObservable = (Observable<WlanListOutput>) (Observable) RetrofitHelper.tokenCreate(NetCloudService.class).querySubnets(pageNum, pageSize, options);
        HttpHelper helper = new HttpHelper();
        // The subscriber is typed SubnetOutput, and whatever querySubnets emits reaches onSucceed
        // under that type before it is passed to the listener.
        helper.observable(deviceObservable).bindActivityLife(ActivityLifeCycleEvent.DESTROY, lifecycleSubject).subscriber(new ProgressSubscriber<SubnetOutput>() {
            @Override
            public void onSucceed(SubnetOutput response) {
                LogUtil.d("onSucceed" + response);
                onGetPutListener.onGetSuccess(response);
            }

            @Override
            protected void onFailed(int httpCode, int retCode, String errorMsg, Throwable e) {
                // As in every other request here, the listener gets only the error message.
                super.onFailed(httpCode, retCode, errorMsg, e);
                LogUtil.d(errorMsg);
                onGetPutListener.onGetFailed(errorMsg);
            }
        });
    }
}

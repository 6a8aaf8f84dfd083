/*
 * Wraps two client requests to the common cloud service: a paged client query and a quit request
 * for one client MAC. Each builds its observable through RetrofitHelper.tokenCreate, binds it to
 * the DESTROY event of the given lifecycle subject, and forwards the outcome to an
 * OnGetPutListener. In both, a failure runs the parent ProgressSubscriber handler first, then logs
 * the message with the class tag, then calls onGetFailed.
 */
package cn.com.garrivik.app.module.device.helper;

import cn.com.garrivik.app.model.api.bean.common.ClientCloudListOutput;
import cn.com.garrivik.app.model.api.service.CommonCloudService;
import cn.yw.library.config.ActivityLifeCycleEvent;
import cn.yw.library.http.HttpHelper;
import cn.yw.library.http.ProgressSubscriber;
import cn.yw.library.http.RetrofitHelper;
import cn.yw.library.utils.LogUtil;

import java.util.HashMap;

import retrofit2.Response;

import rx.Observable;
import rx.subjects.PublishSubject;

public class DeviceClientDataHelper {
    public static final String TAG = "DeviceClientDataHelper";

    /**
     * Fetches the first 100 client records with the given options. A failure is logged and passed
     * to the listener.
     */
    public static void queryUserInfo(PublishSubject<ActivityLifeCycleEvent> lifecycleSubject, HashMap options, OnGetPutListener onGetPutListener) {
        // The paging arguments here are 0 and 100, unlike the page-1 queries used elsewhere in
        // this package.
        Observable<Response<ClientCloudListOutput>> deviceObservable = RetrofitHelper.tokenCreate(CommonCloudService.class).queryCloudClient(0, 100, options);
        HttpHelper httpHelper = new HttpHelper();
        httpHelper.observable(deviceObservable).bindActivityLife(ActivityLifeCycleEvent.DESTROY, lifecycleSubject).subscriber(new ProgressSubscriber<Response<ClientCloudListOutput>>(){
            @Override
            public void onSucceed(Response<ClientCloudListOutput> response) {
                // The Retrofit Response wrapper is unwrapped here, so the listener gets only the
                // body, which Retrofit leaves null for a non-2xx response.
                onGetPutListener.onGetSuccess(response.body());
            }


            @Override
            protected void onFailed(int httpCode, int retCode, String errorMsg, Throwable e) {
                super.onFailed(httpCode, retCode, errorMsg, e);
                // TAG is joined to the message with no separator, so the log line reads like
                // "DeviceClientDataHelper" followed directly by the error text.
                LogUtil.d(TAG + errorMsg);
                onGetPutListener.onGetFailed(errorMsg);
            }
        });
    }


    /**
     * Sends a quit request for the client with this MAC. The listener hears of a non-null success
     * and of a failure; a null body is only logged.
     */
    public static void quitClient(PublishSubject<ActivityLifeCycleEvent> lifecycleSubject, String mac, OnGetPutListener onGetPutListener) {
        LogUtil.d("quitClient");
        Observable<String> deviceObservable = RetrofitHelper.tokenCreate(CommonCloudService.class).quitCloudClient(mac);
        HttpHelper httpHelper = new HttpHelper();
        httpHelper.observable(deviceObservable).bindActivityLife(ActivityLifeCycleEvent.DESTROY, lifecycleSubject).subscriber(new ProgressSubscriber<String>(){
            @Override
            public void onSucceed(String response) {
                LogUtil.d(TAG + "onSucceed" + response);
                // A null body never reaches the listener, so a caller waiting on this listener
                // gets neither a success nor a failure call in that case.
                if (response != null) {
                    onGetPutListener.onGetSuccess(response);
                    LogUtil.d(TAG + "onSucceed" + response);
                }else {
                    LogUtil.d(TAG + "onSucceed null");
                }
            }



            @Override
            protected void onFailed(int httpCode, int retCode, String errorMsg, Throwable e) {
                // The parent handler runs before logging and before the listener, matching the
                // order used in queryUserInfo.
                super.onFailed(httpCode, retCode, errorMsg, e);
                LogUtil.d(TAG + errorMsg);
                onGetPutListener.onGetFailed(errorMsg);
            }
        });
    }

}

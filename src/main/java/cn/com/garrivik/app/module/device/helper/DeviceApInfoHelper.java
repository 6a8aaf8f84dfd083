/*
 * Fetches the cloud radio list for the given query options and reports the result through an
 * OnGetPutListener.
 */
package cn.com.garrivik.app.module.device.helper;

import cn.com.garrivik.app.model.api.bean.netcloud.RadioListOutput;
import cn.com.garrivik.app.model.api.service.NetCloudService;
import cn.yw.library.config.ActivityLifeCycleEvent;
import cn.yw.library.http.HttpHelper;
import cn.yw.library.http.ProgressSubscriber;
import cn.yw.library.http.RetrofitHelper;
import cn.yw.library.utils.LogUtil;

import java.util.HashMap;

import rx.Observable;
import rx.subjects.PublishSubject;

public class DeviceApInfoHelper {
    public static final String TAG = "DeviceApInfoHelper";

    /**
     * The request is bound to the DESTROY event of lifecycleSubject. On success the whole
     * RadioListOutput goes to onGetSuccess. On failure the parent handler runs first, then only
     * the error message goes to onGetFailed. onGetPutListener must be non-null, since it is used
     * without a check.
     */
    public static void getRadioList(PublishSubject<ActivityLifeCycleEvent> lifecycleSubject, HashMap options, OnGetPutListener onGetPutListener) {
        LogUtil.d("getRadioList");
        Observable<RadioListOutput> deviceObservable = RetrofitHelper.tokenCreate(NetCloudService.class).queryCloudRadio(options);
        HttpHelper httpHelper = new HttpHelper();
        httpHelper.observable(deviceObservable).bindActivityLife(ActivityLifeCycleEvent.DESTROY, lifecycleSubject).subscriber(new ProgressSubscriber<RadioListOutput>() {
            @Override
            public void onSucceed(RadioListOutput response) {
                onGetPutListener.onGetSuccess(response);
            }

            @Override
            protected void onFailed(int httpCode, int retCode, String errorMsg, Throwable e) {
                super.onFailed(httpCode, retCode, errorMsg, e);
                onGetPutListener.onGetFailed(errorMsg);
            }
        });
    }
}

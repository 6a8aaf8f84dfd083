/*
 * Fetches, reboots and edits single AP and AC devices in the cloud, each call keyed by a mac
 * string. Every method builds a service with RetrofitHelper.tokenCreate and runs the call through
 * a new HttpHelper bound to the caller's DESTROY event, reporting through a ProgressSubscriber.
 * Info and reboot calls report to OnGetInfoListener and skip the success callback when the
 * response is null. Modify calls report to the shared OnGetPutListener and forward any response.
 * Every failure runs the base ProgressSubscriber handling first, then passes on only the error
 * message.
 */
package cn.com.garrivik.app.module.device.helper;

import cn.com.garrivik.app.model.api.bean.apcloud.ApCloudInfoOutput;
import cn.com.garrivik.app.model.api.bean.apcloud.ApEditInput;
import cn.com.garrivik.app.model.api.bean.devicecloud.DeviceCloudInfoOutput;
import cn.com.garrivik.app.model.api.bean.devicecloud.DeviceEditInput;
import cn.com.garrivik.app.model.api.service.ApCloudService;
import cn.com.garrivik.app.model.api.service.DeviceCloudService;
import cn.yw.library.config.ActivityLifeCycleEvent;
import cn.yw.library.http.HttpHelper;
import cn.yw.library.http.ProgressSubscriber;
import cn.yw.library.http.RetrofitHelper;
import cn.yw.library.utils.LogUtil;

import rx.Observable;
import rx.subjects.PublishSubject;

public class DeviceInfoHelper {
    public static final String TAG = "DeviceInfoHelper";
    /**
     * Callback for info and reboot requests. Success carries the response as Object: an
     * ApCloudInfoOutput, a DeviceCloudInfoOutput or a String, depending on the method. Failure
     * carries only the message.
     */
    public interface OnGetInfoListener {
        void onGetSuccess(Object cloudOutput);
        void onGetFailed(String errorMsg);
    }

    /**
     * 获取ap详情
     * @param mac
     * @param onGetInfoListListener
     */
    public static void getApInfo(PublishSubject<ActivityLifeCycleEvent> lifecycleSubject, String mac, OnGetInfoListener onGetInfoListListener) {
        LogUtil.d("getApInfo");
        // The 0 and 2 are fixed arguments to queryCloudApsInfo on every call; callers cannot vary
        // them through this method.
        Observable<ApCloudInfoOutput> observable =  RetrofitHelper.tokenCreate(ApCloudService.class).queryCloudApsInfo(mac,0,2);
        HttpHelper httpHelper = new HttpHelper();
        httpHelper.observable(observable)
                .bindActivityLife(ActivityLifeCycleEvent.DESTROY, lifecycleSubject)
                .subscriber(new ProgressSubscriber<ApCloudInfoOutput>() {
                    @Override
                    public void onSucceed(ApCloudInfoOutput response) {
                        // A null response is only logged. The listener then gets neither
                        // onGetSuccess nor onGetFailed, so a caller waiting on this callback hears
                        // nothing for that request.
                        if (response != null ) {
                            LogUtil.d("getInfo onSucceed");
                            onGetInfoListListener.onGetSuccess(response);
                        } else {
                            LogUtil.d("getInfo onSucceed null");
                        }

                    }
                    @Override
                    protected void onFailed(int httpCode, int retCode, String errorMsg, Throwable e) {
                        super.onFailed(httpCode, retCode, errorMsg, e);
                        LogUtil.d("getInfo:"+errorMsg);
                        onGetInfoListListener.onGetFailed(errorMsg);

                    }
                });
    }
    /**
     * 获取ac详情
     * @param mac
     * @param onGetInfoListListener
     */
    public static void getAcsInfo(PublishSubject<ActivityLifeCycleEvent> lifecycleSubject, String mac, OnGetInfoListener onGetInfoListListener) {
        LogUtil.d("getAcsInfo");
        // AC detail lookup by mac alone, with no extra arguments, delivering
        // DeviceCloudInfoOutput.
        Observable<DeviceCloudInfoOutput> observable =  RetrofitHelper.tokenCreate(DeviceCloudService.class).queryCloudAcsInfo(mac);
        HttpHelper httpHelper = new HttpHelper();
        httpHelper.observable(observable)
                .bindActivityLife(ActivityLifeCycleEvent.DESTROY, lifecycleSubject)
                .subscriber(new ProgressSubscriber<DeviceCloudInfoOutput>() {
                    @Override
                    public void onSucceed(DeviceCloudInfoOutput response) {
                        // Same null rule as getApInfo: no callback fires for a null body.
                        if (response != null ) {
                            LogUtil.d("getAcsInfo onSucceed");
                            onGetInfoListListener.onGetSuccess(response);
                        } else {
                            LogUtil.d("getAcsInfo onSucceed null");
                        }

                    }
                    @Override
                    protected void onFailed(int httpCode, int retCode, String errorMsg, Throwable e) {
                        super.onFailed(httpCode, retCode, errorMsg, e);
                        LogUtil.d("getInfo:"+errorMsg);
                        onGetInfoListListener.onGetFailed(errorMsg);

                    }
                });
    }
    /**
     * 重启ap
     * @param mac
     * @param onGetInfoListListener
     */
        public static void rebootAp(PublishSubject<ActivityLifeCycleEvent> lifecycleSubject, String mac, OnGetInfoListener onGetInfoListListener) {
        LogUtil.d("rebootAp");
        // A reboot request answers with a String. Any non-null reply goes to onGetSuccess as it
        // is, and its content is not inspected here.
        Observable<String> observable =  RetrofitHelper.tokenCreate(ApCloudService.class).rebootCloudAp(mac);
        HttpHelper httpHelper = new HttpHelper();
        httpHelper.observable(observable)
                .bindActivityLife(ActivityLifeCycleEvent.DESTROY, lifecycleSubject)
                .subscriber(new ProgressSubscriber<String>() {
                    @Override
                    public void onSucceed(String response) {
                        if (response != null ) {
                            LogUtil.d("getAcsInfo onSucceed");
                            onGetInfoListListener.onGetSuccess(response);
                        } else {
                            LogUtil.d("getAcsInfo onSucceed null");
                        }

                    }
                    @Override
                    protected void onFailed(int httpCode, int retCode, String errorMsg, Throwable e) {
                        super.onFailed(httpCode, retCode, errorMsg, e);
                        LogUtil.d("getInfo:"+errorMsg);
                        onGetInfoListListener.onGetFailed(errorMsg);

                    }
                });
    }
    /**
     * 重启ac
     * @param mac
     * @param onGetInfoListListener
     */
    public static void rebootAcs(PublishSubject<ActivityLifeCycleEvent> lifecycleSubject, String mac, OnGetInfoListener onGetInfoListListener) {
        LogUtil.d("rebootAcs");
        // AC reboot via DeviceCloudService.rebootCloudAcs, with the same null-skipping success
        // path as rebootAp.
        Observable<String> observable = RetrofitHelper.tokenCreate(DeviceCloudService.class).rebootCloudAcs(mac);
        HttpHelper httpHelper = new HttpHelper();
        httpHelper.observable(observable)
                .bindActivityLife(ActivityLifeCycleEvent.DESTROY, lifecycleSubject)
                .subscriber(new ProgressSubscriber<String>() {
                    @Override
                    public void onSucceed(String response) {
                        if (response != null ) {
                            LogUtil.d("getAcsInfo onSucceed");
                            onGetInfoListListener.onGetSuccess(response);
                        } else {
                            LogUtil.d("getAcsInfo onSucceed null");
                        }

                    }
                    @Override
                    protected void onFailed(int httpCode, int retCode, String errorMsg, Throwable e) {
                        super.onFailed(httpCode, retCode, errorMsg, e);
                        LogUtil.d("getInfo:"+errorMsg);
                        onGetInfoListListener.onGetFailed(errorMsg);

                    }
                });
    }

    /**
     * 修改 ap信息
     * @param mac
     * @param input
     * @param onGetPutListener
     */
    public static void modifyAp(PublishSubject<ActivityLifeCycleEvent> lifecycleSubject, String mac ,ApEditInput input, OnGetPutListener onGetPutListener) {
        LogUtil.d("DeviceInfoHelpermodifyAp");
        // Sends the mac and the ApEditInput body to modifyCloudAps. Unlike the info and reboot
        // calls, onGetSuccess fires here even for a null reply.
        Observable<String> deviceObservable = RetrofitHelper.tokenCreate(ApCloudService.class).modifyCloudAps(mac,input);
        HttpHelper httpHelper = new HttpHelper();
        httpHelper.observable(deviceObservable)
                .bindActivityLife(ActivityLifeCycleEvent.DESTROY, lifecycleSubject)
                .subscriber(new ProgressSubscriber<String>() {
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
     * 修改 ac信息
     * @param mac
     * @param input
     * @param onGetPutListener
     */
    public static void modifyDevice(PublishSubject<ActivityLifeCycleEvent> lifecycleSubject, String mac , DeviceEditInput input, OnGetPutListener onGetPutListener) {
        LogUtil.d("DeviceInfoHelpermodifyAc");
        // AC edit through modifyCloudAcs with a DeviceEditInput body, handled the same way as
        // modifyAp.
        Observable<String> deviceObservable = RetrofitHelper.tokenCreate(DeviceCloudService.class).modifyCloudAcs(mac,input);
        HttpHelper httpHelper = new HttpHelper();
        httpHelper.observable(deviceObservable)
                .bindActivityLife(ActivityLifeCycleEvent.DESTROY, lifecycleSubject)
                .subscriber(new ProgressSubscriber<String>() {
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
}

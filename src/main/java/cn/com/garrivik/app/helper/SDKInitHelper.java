/*
 * Fetches the SDK keys from the server once and caches them in a process-wide singleton. startInit
 * answers from the cache or requests the keys, stores the result, starts the IM SDK through
 * initSdk and then calls back. The getters read the cached output and return null or -1 until a
 * fetch has succeeded. clear drops the cache along with the IM key and kit, so the next startInit
 * fetches again.
 */
package cn.com.garrivik.app.helper;

import android.text.TextUtils;

import cn.com.garrivik.app.common.app.BaseApplication;
import cn.com.garrivik.app.common.http.RequestCallBack;
import cn.com.garrivik.app.en.LanguageConfig;
import cn.com.garrivik.app.model.api.bean.user.AppServiceOutput;
import cn.com.garrivik.app.model.api.service.AppService;
import cn.com.garrivik.app.module.im.helper.IMManager;
import cn.yw.library.http.HttpHelper;
import cn.yw.library.http.ProgressSubscriber;
import cn.yw.library.http.RetrofitHelper;

import rx.Observable;

/**
 * 第三方SDK初始化: fetches the per-service keys from the server after login, keeps them and starts
 * the SDKs that have a key (the Ali IM customer service only in the China area).
 */
public class SDKInitHelper {

    /**
     * Created lazily in getInstance, which is synchronized on the class so that concurrent first
     * calls share one instance.
     */
    private static SDKInitHelper instance;
    private AppServiceOutput appService;

    private SDKInitHelper() {
    }

    public static synchronized SDKInitHelper getInstance() {
        if (instance == null) {
            instance = new SDKInitHelper();
        }
        return instance;
    }

    /**
     * Answers at once when the keys were fetched before, else asks the server; the callback gets the
     * failure so the caller can retry.
     */
    public void startInit(final RequestCallBack<AppServiceOutput> callBack) {
        if (appService != null) {
            callBack.onSucceed(appService);
            return;
        }
        Observable<AppServiceOutput> observable = RetrofitHelper.tokenCreate(AppService.class).getAppServices();
        new HttpHelper().observable(observable).subscriber(new ProgressSubscriber<AppServiceOutput>() {
            @Override
            protected void onSucceed(AppServiceOutput output) {
                // Cached before the callback, so getters read from onSucceed already see the keys.
                appService = output;
                initSdk(output);
                callBack.onSucceed(output);
            }

            @Override
            protected void onFailed(int httpCode, int retCode, String errorMsg, Throwable e) {
                // Nothing is cached on failure, so the next startInit asks the server again.
                callBack.onFailed(httpCode, retCode, errorMsg, e);
            }
        });
    }

    private void initSdk(AppServiceOutput output) {
        AppServiceOutput.AliImConfigOutput aliIm = output.aliImConfig;
        // All three conditions must hold; outside China, or without an appkey, the IM is left
        // uninitialised.
        if (LanguageConfig.areaIsChina() && aliIm != null && !TextUtils.isEmpty(aliIm.appkey)) {
            IMManager.getInstance().setAppKey(aliIm.appkey);
            IMManager.getInstance().initIM(BaseApplication.getInstance());
        }
    }

    /**
     * Forgets the keys and the IM session, e.g. when the area changes and the next login may use
     * another cloud.
     */
    public void clear() {
        appService = null;
        IMManager.getInstance().setmIMKit(null);
        IMManager.getInstance().setAppKey(null);
    }

    /**
     * 阿里客服账号, or null before the keys are fetched.
     */
    public String getAliKeFuAdmin() {
        return appService == null || appService.aliImConfig == null ? null : appService.aliImConfig.persionid;
    }

    /**
     * 阿里客服分组id, or -1 when there is none.
     */
    public int getAliKefuGroupId() {
        if (appService == null || appService.aliImConfig == null) {
            return -1;
        }
        try {
            // Example: " 12 " gives 12. "abc" throws NumberFormatException and a null groupid
            // throws NullPointerException at trim; both are caught and become -1.
            return Integer.parseInt(appService.aliImConfig.groupid.trim());
        } catch (RuntimeException e) {
            return -1;
        }
    }

    /**
     * App key the push device token is registered under, or null.
     */
    public String getPlatform() {
        return appService == null || appService.platform == null ? null : appService.platform.appkey;
    }
}

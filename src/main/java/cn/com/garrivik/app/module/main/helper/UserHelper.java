/*
 * Drives the user login sequence: a credential request, then an org login, then an org
 * authorization lookup that decides which org is stored as the switch org, and finally local
 * persistence and follow-up startup work. userLogin and userLoginWithOrg each send the credentials
 * and save the returned token, then hand off to loginOrigin and loadOrgAuth, which chain further
 * requests and end in loginSuccessHandle or onLoginFailed. Every request is bound to the
 * activity's DESTROY event when the activity is a BaseActivity. loginSuccessHandle notifies the
 * listener, starts services, fires uploads and starts SDK init, which logs into IM and TIM with
 * timer-based retries. The shared static state is the imSubscribe retry handle and
 * CommonHeaderInterceptor.needAddOrg, which is cleared at the start of each login and set only
 * after an org is stored.
 */
package cn.com.garrivik.app.module.main.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.com.garrivik.app.common.http.RequestCallBack;
import cn.com.garrivik.app.common.http.helper.UrlUtil;
import cn.com.garrivik.app.common.http.interceptor.CommonHeaderInterceptor;
import cn.com.garrivik.app.config.Constant;
import cn.com.garrivik.app.en.LanguageConfig;
import cn.com.garrivik.app.helper.SDKInitHelper;
import cn.com.garrivik.app.model.api.bean.user.AppServiceOutput;
import cn.com.garrivik.app.model.api.bean.user.LoginInput;
import cn.com.garrivik.app.model.api.bean.user.LoginOrgOutput;
import cn.com.garrivik.app.model.api.bean.user.LoginOutput;
import cn.com.garrivik.app.model.api.bean.user.OrgAuthOutput;
import cn.com.garrivik.app.model.api.bean.user.UploadDeviceTokenInput;
import cn.com.garrivik.app.model.api.bean.user.UploadLanguageInput;
import cn.com.garrivik.app.model.api.service.UserService;
import cn.com.garrivik.app.model.db.entity.UserInfoEntity;
import cn.com.garrivik.app.model.manager.UserDataManager;
import cn.com.garrivik.app.module.im.helper.IMLoginHelper;
import cn.com.garrivik.app.module.role.service.CreateService;
import cn.com.garrivik.app.module.tim.IMCallBack;
import cn.com.garrivik.app.module.tim.ITIMManager;
import cn.com.garrivik.app.service.WebSocketService;
import cn.com.garrivik.app.service.WebSocketServiceManager;
import cn.yw.library.base.BaseActivity;
import cn.yw.library.config.ActivityLifeCycleEvent;
import cn.yw.library.helper.SPHelper;
import cn.yw.library.http.ApiException;
import cn.yw.library.http.HttpHelper;
import cn.yw.library.http.ProgressSubscriber;
import cn.yw.library.http.RetrofitHelper;
import cn.yw.library.utils.ArrayUtils;
import cn.yw.library.utils.LogUtil;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import retrofit2.Response;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subjects.PublishSubject;

public class UserHelper {

    public static final String TAG = "UserHelper";

    /**
     * Passed to onLoginSuccessNeedOrg when the login body has no last org and its orgauths list is
     * empty.
     */
    public static final int RET_CODE_NO_ORG = -1000;//没有组织
    /**
     * Passed to onLoginSuccessNeedOrg when the login body has no last org but orgauths is
     * non-empty, so the caller must pick one and continue, for example through userLoginWithOrg.
     */
    public static final int RET_CODE_SELECT_ORG = -2000;//需要选择组织

    /**
     * Handle of the pending delayed TIM login retry. Each delayedLoginIm replaces it, and
     * stopRetryLoginIm cancels it, so a new userLogin stops the retry loop left by a previous
     * login.
     */
    private static Subscription imSubscribe;

    /**
     * 用户登录结果的回调
     */
    public interface OnInitUserLoginListener {
        void onLoginSuccess(LoginOutput user);

        void onLoginFailed(int code, String message);

        /**
         * Called instead of onLoginSuccess when the response carries no last org. The token is
         * already saved, but no org login, org storage or success handling has run.
         */
        void onLoginSuccessNeedOrg(int code, LoginOutput user);
    }

    /**
     * True only when a current user record exists and both its account and psw are non-empty.
     */
    public static boolean hasSaveAccountAndPsw() {
        UserInfoEntity currentUser = UserDataManager.getCurrentUserInfo();
        return currentUser != null && !TextUtils.isEmpty(currentUser.account)
                && !TextUtils.isEmpty(currentUser.psw);
    }

    /**
     * When coverSwitchOrg is true, loadOrgAuth overwrites the stored switch org even if one is
     * already saved. When it is false, an existing switch org is kept.
     */
    public static void userLogin(final Activity activity, final boolean coverSwitchOrg,
                                 final LoginInput loginInput,
                                 final OnInitUserLoginListener onInitUserLoginListener) {
        //停止腾讯的重试登录
        stopRetryLoginIm();
        // Stays false for the whole login chain. Only loadOrgAuth sets it back to true, after the
        // login org has been stored.
        CommonHeaderInterceptor.needAddOrg = false;
        PublishSubject<ActivityLifeCycleEvent> lifecycleSubject = null;
        // The instanceof check also rejects null. A plain Activity or a null activity leaves the
        // request unbound to any lifecycle.
        if (activity != null && activity instanceof BaseActivity) {
            lifecycleSubject = ((BaseActivity) activity).lifecycleSubject;
        }

        Observable<Response<LoginOutput>> observable = UserDataManager.loadUserLogin(loginInput);
        HttpHelper httpHelper = new HttpHelper().observable(observable);
        if (lifecycleSubject != null) {
            httpHelper = httpHelper.bindActivityLife(ActivityLifeCycleEvent.DESTROY, lifecycleSubject);
        }
        httpHelper.subscriber(new ProgressSubscriber<Response<LoginOutput>>() {
            @Override
            public void onSucceed(Response<LoginOutput> output) {
                if (output.isSuccessful()) {
                    // The token is saved before branching, so it is stored even when the flow
                    // stops at onLoginSuccessNeedOrg.
                    String authToken = output.headers().get("X-Auth-Token");
                    UserDataManager.saveCurrentToken(authToken);
                    LoginOutput body = output.body();
                    // Example: last_login_org 12 continues with loginOrigin("12", ...). A value of
                    // 0 with a non-empty orgauths gives -2000, and 0 with an empty list gives
                    // -1000.
                    if (body.last_login_org > 0) {
                        loginOrigin("" + body.last_login_org, coverSwitchOrg, output,
                                loginInput, onInitUserLoginListener, activity);
                    } else {
                        if (ArrayUtils.isNotEmpty(body.orgauths)) {
                            onInitUserLoginListener.onLoginSuccessNeedOrg(RET_CODE_SELECT_ORG, body);
                        } else {
                            onInitUserLoginListener.onLoginSuccessNeedOrg(RET_CODE_NO_ORG, body);
                        }
                    }

                } else {
                    // A non-2xx response is reported with its HTTP status as the code and a
                    // message derived from that status.
                    String msg = ApiException.getMsg(output.code());
                    onInitUserLoginListener.onLoginFailed(output.code(), msg);
                }
            }

            @Override
            protected void onFailed(int httpCode, int retCode, String errorMsg, Throwable e) {
                super.onFailed(httpCode, retCode, errorMsg, e);
                // Errors reaching the subscriber are reported with retCode, not httpCode, after
                // the base class handling runs.
                onInitUserLoginListener.onLoginFailed(retCode, errorMsg);
            }
        });
    }

    /**
     * Does nothing when no retry is pending or the pending one is already unsubscribed.
     */
    public static void stopRetryLoginIm() {
        //停止腾讯的重试登录
        if (imSubscribe != null && !imSubscribe.isUnsubscribed()) {
            imSubscribe.unsubscribe();
        }
    }

    /**
     * Sends the same credential request as userLogin but always continues with the caller's orgId
     * and forces coverSwitchOrg true, so the chosen org also becomes the switch org. It never
     * calls onLoginSuccessNeedOrg and does not stop a pending TIM retry.
     */
    public static void userLoginWithOrg(final Activity activity, final String orgId, final LoginInput loginInput,
                                        final OnInitUserLoginListener onInitUserLoginListener) {
        CommonHeaderInterceptor.needAddOrg = false;
        PublishSubject<ActivityLifeCycleEvent> lifecycleSubject = null;
        if (activity != null && activity instanceof BaseActivity) {
            lifecycleSubject = ((BaseActivity) activity).lifecycleSubject;
        }
        Observable<Response<LoginOutput>> observable = UserDataManager.loadUserLogin(loginInput);
        HttpHelper httpHelper = new HttpHelper().observable(observable);
        if (lifecycleSubject != null) {
            httpHelper = httpHelper.bindActivityLife(ActivityLifeCycleEvent.DESTROY, lifecycleSubject);
        }
        httpHelper.subscriber(new ProgressSubscriber<Response<LoginOutput>>() {
            @Override
            public void onSucceed(Response<LoginOutput> output) {
                if (output.isSuccessful()) {
                    String authToken = output.headers().get("X-Auth-Token");
                    UserDataManager.saveCurrentToken(authToken);
                    loginOrigin(orgId, true, output, loginInput, onInitUserLoginListener, activity);
                } else {
                    String msg = ApiException.getMsg(output.code());
                    onInitUserLoginListener.onLoginFailed(output.code(), msg);
                }
            }

            @Override
            protected void onFailed(int httpCode, int retCode, String errorMsg, Throwable e) {
                super.onFailed(httpCode, retCode, errorMsg, e);
                onInitUserLoginListener.onLoginFailed(retCode, errorMsg);
            }
        });
    }

    //组织登录
    private static void loginOrigin(final String orgId, final boolean coverSwitchOrg, final Response<LoginOutput> output,
                                    final LoginInput loginInput, final OnInitUserLoginListener onInitUserLoginListener,
                                    final Activity activity) {
        PublishSubject<ActivityLifeCycleEvent> lifecycleSubject = null;
        if (activity != null && activity instanceof BaseActivity) {
            lifecycleSubject = ((BaseActivity) activity).lifecycleSubject;
        }
        // The response body is unused. Success only gates the authorization lookup, and the
        // original credential response is passed along unchanged.
        Observable<LoginOrgOutput> observable = RetrofitHelper.tokenCreate(UserService.class)
                .loginOrg(orgId);
        HttpHelper httpHelper = new HttpHelper().observable(observable);
        if (lifecycleSubject != null) {
            httpHelper = httpHelper.bindActivityLife(ActivityLifeCycleEvent.DESTROY, lifecycleSubject);
        }
        httpHelper.subscriber(new ProgressSubscriber<LoginOrgOutput>() {
            @Override
            public void onSucceed(LoginOrgOutput orgOutput) {
                loadOrgAuth(orgId, coverSwitchOrg, output, loginInput, onInitUserLoginListener, activity);
            }

            @Override
            protected void onFailed(int httpCode, int retCode, String errorMsg, Throwable e) {
                super.onFailed(httpCode, retCode, errorMsg, e);
                // Failures here and in loadOrgAuth are reported only when a listener was given.
                if (onInitUserLoginListener != null) {
                    onInitUserLoginListener.onLoginFailed(retCode, errorMsg);
                }
            }
        });
    }

    /**
     * Fetches the org authorization list, decides which org to store as the switch org for this
     * user, stores the login org, and then runs loginSuccessHandle.
     */
    private static void loadOrgAuth(final String orgId, final boolean coverSwitchOrg, final Response<LoginOutput> output,
                                    final LoginInput loginInput, final OnInitUserLoginListener onInitUserLoginListener,
                                    final Activity activity) {
        PublishSubject<ActivityLifeCycleEvent> lifecycleSubject = null;
        if (activity != null && activity instanceof BaseActivity) {
            lifecycleSubject = ((BaseActivity) activity).lifecycleSubject;
        }
        Observable<List<OrgAuthOutput>> observable = RetrofitHelper.tokenCreate(UserService.class)
                .getOrgAuth(orgId, orgId);
        HttpHelper httpHelper = new HttpHelper().observable(observable);
        if (lifecycleSubject != null) {
            httpHelper = httpHelper.bindActivityLife(ActivityLifeCycleEvent.DESTROY, lifecycleSubject);
        }
        httpHelper.subscriber(new ProgressSubscriber<List<OrgAuthOutput>>() {
            @Override
            protected void onSucceed(List<OrgAuthOutput> response) {
                // output is the original credential response, carried through the chain so the
                // user id and org names come from it.
                LoginOutput loginOutput = output.body();
                String userId = loginOutput.admin.id;
                String orgName = null;
                // The org name is looked up by comparing orgId with the org id as text. It stays
                // null when no entry matches, and null is then what gets saved.
                if (ArrayUtils.isNotEmpty(loginOutput.orgauths)) {
                    for (LoginOutput.OrgauthsOutput orgauth : loginOutput.orgauths) {
                        if (orgId.equals("" + orgauth.org.id)) {
                            orgName = orgauth.org.name;
                            break;
                        }
                    }
                }
                String saveSwitchOrgId = UserDataManager.getSwitchOrg(userId);
                // Example: with a saved switch org "7" and coverSwitchOrg false, the block is
                // skipped and "7" stays. With an empty saved value or a true flag, the switch org
                // is chosen again.
                if (TextUtils.isEmpty(saveSwitchOrgId) || coverSwitchOrg) {
                    // The requested org is kept as the switch org only if some authorization names
                    // it. Otherwise the first non-null authorization's org is used.
                    if (existInAuthList(orgId, response)) {
                        UserDataManager.saveSwitchOrg(userId, orgId);
                        UserDataManager.saveSwitchOrgName(userId, orgName);
                    } else {
                        OrgAuthOutput.AuthOutput topAuth = getTopAuth(response);
                        if (topAuth == null) {
                            if (onInitUserLoginListener != null) {
                                // No authorization at all ends the login with code -1. It returns
                                // before the login org is saved or needAddOrg is set.
                                onInitUserLoginListener.onLoginFailed(-1, "账号没有组织权限");
                            }
                            return;
                        }
                        String switchOrgName = null;
                        if (ArrayUtils.isNotEmpty(loginOutput.orgauths)) {
                            for (LoginOutput.OrgauthsOutput orgauth : loginOutput.orgauths) {
                                // The ids are compared as numbers here, unlike the text comparison
                                // used above for orgId.
                                if (topAuth.org_id == orgauth.org.id) {
                                    switchOrgName = orgauth.org.name;
                                    break;
                                }
                            }
                        }
                        UserDataManager.saveSwitchOrg(userId, "" + topAuth.org_id);
                        UserDataManager.saveSwitchOrgName(userId, switchOrgName);
                    }
                }

                // The login org is always the requested orgId, even when a different org was
                // stored as the switch org.
                UserDataManager.saveLoginOrg(orgId);
                UserDataManager.saveLoginOrgName(orgName);
                CommonHeaderInterceptor.needAddOrg = true;
                loginSuccessHandle(output, loginInput, onInitUserLoginListener, activity);
            }

            @Override
            protected void onFailed(int httpCode, int retCode, String errorMsg, Throwable e) {
                super.onFailed(httpCode, retCode, errorMsg, e);
                if (onInitUserLoginListener != null) {
                    onInitUserLoginListener.onLoginFailed(retCode, errorMsg);
                }
            }
        });
    }

    /**
     * Example: orgId "5" matches an authorization whose org_id is 5, via String.valueOf. A null or
     * empty list, or groups with no authorizations, give false.
     */
    public static boolean existInAuthList(String orgId, List<OrgAuthOutput> orgAuthList) {
        if (!ArrayUtils.isEmpty(orgAuthList)) {
            for (OrgAuthOutput orgAuthOutput : orgAuthList) {
                if (ArrayUtils.isNotEmpty(orgAuthOutput.authorizations)) {
                    for (OrgAuthOutput.AuthOutput authorization : orgAuthOutput.authorizations) {
                        if (String.valueOf(authorization.org_id).equals(orgId)) {
                            return true;
                        }
                    }
                }
            }
            return false;
        }
        return false;
    }

    /**
     * Returns the first non-null authorization in list order, across all groups, or null when
     * there is none.
     */
    public static OrgAuthOutput.AuthOutput getTopAuth(List<OrgAuthOutput> orgAuthList) {
        if (!ArrayUtils.isEmpty(orgAuthList)) {
            for (OrgAuthOutput orgAuthOutput : orgAuthList) {
                if (ArrayUtils.isNotEmpty(orgAuthOutput.authorizations)) {
                    for (OrgAuthOutput.AuthOutput authorization : orgAuthOutput.authorizations) {
                        if (authorization != null) {
                            return authorization;
                        }
                    }
                }
            }
            return null;
        }
        return null;
    }

    /**
     * Precondition: activity must be non-null, because its application context is used below.
     * Every step after the listener call runs in the background without affecting the reported
     * result.
     */
    private static void loginSuccessHandle(Response<LoginOutput> output, LoginInput loginInput,
                                           final OnInitUserLoginListener onInitUserLoginListener,
                                           Activity activity) {
        LoginOutput body = output.body();
        UserDataManager.saveCurrentUserId(body.admin.id);
        // Account and password come from the nested request input, not from the response. Only the
        // user id is taken from body.admin.
        UserDataManager.saveCurrentAccount(loginInput.auth.identity.password.user.name);
        UserDataManager.setIsLogin(true);
        String account = loginInput.auth.identity.password.user.name;
        String psw = loginInput.auth.identity.password.user.password;
        UserDataManager.loginSuccessSave(body.admin.id, account, psw);
        // The listener hears of success before the services, uploads and SDK init start, so none
        // of their failures reach it.
        onInitUserLoginListener.onLoginSuccess(output.body());

        // 登录成功后启动CreateService
        Context applicationContext = activity.getApplicationContext();
        // The application context is used so the started service is not tied to the calling
        // activity.
        Intent tempService = new Intent(applicationContext, CreateService.class);
        applicationContext.startService(tempService);
        // 登录成功后绑定推送长连接服务（退出登录时由UserDataManager.userlogout停止）
        try {
            // A NoSuchMethodException is only printed, and the rest of the success handling still
            // runs.
            WebSocketServiceManager.getInstance().start(applicationContext, new WebSocketServiceManager.WebSocketServiceManagerCallback() {
                @Override
                public void serviceBind(WebSocketService mService) {
                    LogUtil.i("推送服务已绑定");
                }

                @Override
                public void serviceUnbind() {
                    LogUtil.i("推送服务已解绑");
                }
            }, UrlUtil.getOnlyIp());
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        // 运维(app.android.001)接口的token
        loginAppUa001(loginInput);

        // Runs without waiting for a result. The outcome is only logged.
        startUploadLanguage();

        // IM, TIM and device-token work all waits for SDK initialisation to succeed.
        initSdk(body);
    }

    /**
     * Sends a second login with the same input and stores the X-Auth-Token header of its response
     * under APP_UA_001_TOKEN. Failures get only the subscriber's default handling.
     */
    private static void loginAppUa001(LoginInput loginInput) {
        new HttpHelper().observable(UserDataManager.loadUserLoginAppUa001(loginInput))
                .subscriber(new ProgressSubscriber<Response<LoginOutput>>() {
                    @Override
                    protected void onSucceed(Response<LoginOutput> output) {
                        SPHelper.saveStringData(Constant.APP_UA_001_TOKEN, output.headers().get(Constant.X_Auth_Token));
                    }
                });
    }

    /**
     * Retries every 50 ms after each failure, with no limit, until initialisation succeeds.
     */
    private static void initSdk(final LoginOutput body) {
        //初始化sdk，成功后登录im和腾讯
        SDKInitHelper.getInstance().startInit(new RequestCallBack<AppServiceOutput>() {
            @Override
            public void onSucceed(AppServiceOutput output) {
                try {
                    // An exception thrown during IM, TIM or token work is caught and printed, so
                    // it does not trigger a new init attempt.
                    loginSdk(body);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int httpCode, int retCode, String errorMsg, Throwable e) {
                //失败时自动延时重试
                delayedInitSDK(body);
            }
        });
    }

    private static void loginSdk(final LoginOutput body) {
        // IM login happens only when the area is China. TIM login happens whenever tim_userinfo is
        // present. The device-token upload is attempted in every case.
        if (LanguageConfig.areaIsChina()) {
            //IM登录
            final LoginOutput.ImUserinfoOutput temp_im = body.im_userinfo;
            if (temp_im != null) {
                UserDataManager.saveCurrentIMAccount(temp_im.userid);
                UserDataManager.saveCurrentIMPwd(temp_im.password);
                IMLoginHelper.imLogin(temp_im);
            } else {
                LogUtil.d("IM account null");
            }
        }

        //腾讯
        if (body.tim_userinfo != null) {
            loginTim(body.tim_userinfo);
        }
        startUploadDeviceToken();
    }

    /**
     * Every error schedules another attempt, so this repeats until TIM login succeeds or
     * stopRetryLoginIm cancels the pending timer.
     */
    private static void loginTim(final LoginOutput.TimUserinfoOutput tim_userinfo) {
        ITIMManager.getInstance().login(tim_userinfo.userid, tim_userinfo.password, new IMCallBack() {
            @Override
            public void onSuccess() {
                LogUtil.i("IMLoginCallBack onSuccess");
            }

            @Override
            public void onError(int code, String desc) {
                LogUtil.i("IMLoginCallBack onError code:" + code + " desc:" + desc);
                //失败时重试
                delayedLoginIm(tim_userinfo);
            }
        });
    }

    private static void delayedLoginIm(final LoginOutput.TimUserinfoOutput tim_userinfo) {
        // The newest timer replaces the stored handle, so stopRetryLoginIm can cancel the retry
        // that is waiting. The retry runs on the Android main thread.
        imSubscribe = Observable.timer(50, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Long>() {
            @Override
            public void call(Long aLong) {
                loginTim(tim_userinfo);
            }
        });
    }

    private static void delayedInitSDK(final LoginOutput body) {
        // No handle is kept for this timer, so stopRetryLoginIm cannot cancel the SDK init
        // retries.
        Observable.timer(50, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Long>() {
            @Override
            public void call(Long aLong) {
                initSdk(body);
            }
        });
    }

    private static void startUploadLanguage() {
        final UploadLanguageInput input = new UploadLanguageInput();
        // Any language other than Chinese is sent as en_US.
        if (LanguageConfig.isZh()) {
            input.lang = "zh_CN";
        } else {
            input.lang = "en_US";
        }
        Observable<String> observable = RetrofitHelper.tokenCreate(UserService.class)
                .uploadLanguage(input);
        HttpHelper httpHelper = new HttpHelper().observable(observable);
        httpHelper.subscriber(new ProgressSubscriber<String>() {
            @Override
            public void onSucceed(String output) {
                LogUtil.i("上传语言成功:" + input.lang);
            }

            @Override
            protected void onFailed(int httpCode, int retCode, String errorMsg, Throwable e) {
                super.onFailed(httpCode, retCode, errorMsg, e);
                LogUtil.i("上传语言失败:" + input.lang);
            }
        });
    }

    private static void startUploadDeviceToken() {
        // Nothing is uploaded when no device token is stored or the SDK reports an empty platform.
        // That case is skipped without logging.
        final String deviceToken = SPHelper.getStringData("device_token", null);
        if (!TextUtils.isEmpty(deviceToken)) {
            String platform = SDKInitHelper.getInstance().getPlatform();
            if (!TextUtils.isEmpty(platform)) {
                final UploadDeviceTokenInput input = new UploadDeviceTokenInput();
                input.appkey = platform;
                input.device_token = deviceToken;
                Observable<String> observable = RetrofitHelper.tokenCreate(UserService.class)
                        .uploadDeviceToken(input);
                HttpHelper httpHelper = new HttpHelper().observable(observable);
                httpHelper.subscriber(new ProgressSubscriber<String>() {
                    @Override
                    public void onSucceed(String output) {
                        LogUtil.i("上传token成功:" + deviceToken);
                    }

                    @Override
                    protected void onFailed(int httpCode, int retCode, String errorMsg, Throwable e) {
                        super.onFailed(httpCode, retCode, errorMsg, e);
                        LogUtil.i("上传token失败:" + deviceToken);
                    }
                });
            }
        }
    }
}

/*
 * Runs the sign-up and password-reset steps as separate network calls. Each call goes through a
 * BaseActivity's sendHttpRequestAutoCancel with a ProgressSubscriber, so the request belongs to
 * that screen. The steps are linked only by tokens read from the X-Temp-Token response header:
 * getAuthCode yields one, checkAuthCode sends it with the typed code and yields a new one, and
 * userRegister or updatePsw send that new token with the account and password. The class keeps no
 * state, and every outcome reaches the caller through its IRequestCallBack; a null callback drops
 * it silently. Except for openSelectCountryPage and userLogin, a non-BaseActivity argument means
 * no request and no callback.
 */
package cn.com.garrivik.app.module.user.operate;

import android.app.Activity;
import android.content.Intent;

import cn.com.garrivik.app.R;
import cn.com.garrivik.app.model.api.bean.user.CheckSmsInput;
import cn.com.garrivik.app.model.api.bean.user.GetTempTokenInput;
import cn.com.garrivik.app.model.api.bean.user.GetTempTokenOutput;
import cn.com.garrivik.app.model.api.bean.user.LoginInput;
import cn.com.garrivik.app.model.api.bean.user.LoginOutput;
import cn.com.garrivik.app.model.api.bean.user.RegisterInput;
import cn.com.garrivik.app.model.api.bean.user.UserHasRegisterOutput;
import cn.com.garrivik.app.model.api.bean.user.UserResetPswInput;
import cn.com.garrivik.app.model.api.service.UserService;
import cn.com.garrivik.app.module.main.helper.UserHelper;
import cn.com.garrivik.app.module.user.control.LoginActivity;
import cn.com.garrivik.app.module.user.control.SelectCountryActivity;
import cn.com.garrivik.user.module.control.inter.callback.IRequestCallBack;
import cn.com.garrivik.user.module.control.inter.operate.IRegisterOperate;
import cn.yw.library.base.BaseActivity;
import cn.yw.library.http.ProgressSubscriber;
import cn.yw.library.http.RetrofitHelper;

import retrofit2.Response;

import rx.Observable;

/**
 * Registration and password recovery on the login screen, by phone (registerType 0) or by email
 * (registerType 1): account check, SMS/mail code, code check, register or reset, then login.
 */
public class RegisterOperateImpl implements IRegisterOperate {

    /**
     * The user method sent with register/reset: 1 for a phone account, 2 for an email account.
     */
    private static int userMethod(int registerType) {
        // Every registerType other than the email constant maps to 1, unknown values included:
        // REGISTER_WAY_EMAIL gives 2, anything else such as 0 gives 1.
        return registerType == LoginActivity.REGISTER_WAY_EMAIL ? 2 : 1;
    }

    /**
     * Uses startActivity rather than startActivityForResult, so no chosen country comes back
     * through this call.
     */
    @Override
    public void openSelectCountryPage(Activity activity) {
        Intent intent = new Intent(activity, SelectCountryActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Sends the account as the user name together with the password, the code and the method from
     * userMethod, under the given token. The reply body is ignored, and success is always reported
     * as null.
     */
    @Override
    public void userRegister(Activity activity, String account, String psw, String token, String checkCode, int registerType, final IRequestCallBack<Void> callBack) {
        // Only a BaseActivity can send the request; otherwise nothing happens and no callback fires.
        if (activity instanceof BaseActivity) {
            BaseActivity baseActivity = (BaseActivity) activity;
            RegisterInput registerInput = new RegisterInput();
            registerInput.user = new RegisterInput.UserInput();
            registerInput.user.method = userMethod(registerType);
            registerInput.user.name = account;
            registerInput.user.password = psw;
            registerInput.user.checkcode = checkCode;
            // The token goes to register as its own argument, apart from the RegisterInput body.
            Observable<Object> obs = RetrofitHelper.create(UserService.class).register(token, registerInput);
            baseActivity.sendHttpRequestAutoCancel(obs, new ProgressSubscriber<Object>() {

                @Override
                protected void onSucceed(Object response) {
                    if (callBack != null) {
                        callBack.onSuccess(null);
                    }
                }

                @Override
                protected void onFailed(int httpCode, int resultCode, String message, Throwable throwable) {
                    // The base failure handling runs first. Then resultCode, not httpCode, goes to
                    // the caller with the server message unchanged.
                    super.onFailed(httpCode, resultCode, message, throwable);
                    if (callBack != null) {
                        callBack.onError(resultCode, message);
                    }
                }
            });
        }
    }

    /**
     * Reports isReg as text: "1" registered, "0" not, which is what RegisterPresenter compares.
     */
    @Override
    public void checkUserHasRegister(final Activity activity, String phone, final IRequestCallBack<String> callBack) {
        if (activity instanceof BaseActivity) {
            BaseActivity baseActivity = (BaseActivity) activity;
            Observable<UserHasRegisterOutput> observable = RetrofitHelper.create(UserService.class).checkUserHadRegister(phone);
            baseActivity.sendHttpRequestAutoCancel(observable, new ProgressSubscriber<UserHasRegisterOutput>() {

                @Override
                protected void onSucceed(UserHasRegisterOutput response) {
                    if (callBack != null) {
                        callBack.onSuccess(response.isReg + "");
                    }
                }

                @Override
                protected void onFailed(int httpCode, int retCode, String message, Throwable throwable) {
                    super.onFailed(httpCode, retCode, message, throwable);
                    if (callBack != null) {
                        // Only result code 100024 swaps the server message for the localized
                        // user_has_register text; every other code passes the server message
                        // through.
                        if (retCode == 100024) {
                            message = activity.getString(R.string.user_has_register);
                        }
                        callBack.onError(retCode, message);
                    }
                }
            });
        }
    }

    /**
     * Asks for a six-digit code by SMS (phone) or by mail (email); the temporary token of the
     * X-Temp-Token header is returned.
     */
    @Override
    public void getAuthCode(final Activity activity, String phone, String countryCode, int registerType, final IRequestCallBack<String> callBack) {
        // When registerType is the email constant, phone carries the email address and countryCode
        // is not used; any other type builds the phone request.
        if (activity instanceof BaseActivity) {
            BaseActivity baseActivity = (BaseActivity) activity;
            GetTempTokenInput tokenInput = new GetTempTokenInput();
            tokenInput.checkcode = new GetTempTokenInput.CheckcodeInput();
            if (registerType == LoginActivity.REGISTER_WAY_EMAIL) {
                tokenInput.checkcode.method = "mail";
                tokenInput.checkcode.mail = new GetTempTokenInput.CheckcodeInput.MailInput();
                // Both branches ask for a code of length 6 and type 1, so only the channel and the
                // address fields differ.
                tokenInput.checkcode.mail.length = 6;
                tokenInput.checkcode.mail.type = 1;
                tokenInput.checkcode.mail.email = phone;
            } else {
                tokenInput.checkcode.method = "phone";
                tokenInput.checkcode.phone = new GetTempTokenInput.CheckcodeInput.PhoneInput();
                tokenInput.checkcode.phone.length = 6;
                tokenInput.checkcode.phone.type = 1;
                tokenInput.checkcode.phone.country_code = countryCode;
                tokenInput.checkcode.phone.number = phone;
            }
            // The reply is wrapped in Response so that its headers can be read; the
            // GetTempTokenOutput body itself is never used.
            Observable<Response<GetTempTokenOutput>> obs = RetrofitHelper.create(UserService.class).getTempToken(tokenInput);
            baseActivity.sendHttpRequestAutoCancel(obs, new ProgressSubscriber<Response<GetTempTokenOutput>>() {

                @Override
                protected void onSucceed(Response<GetTempTokenOutput> response) {
                    if (callBack != null) {
                        // Headers.get returns null when the header is missing, and success is then
                        // reported with a null token.
                        callBack.onSuccess(response.headers().get("X-Temp-Token"));
                    }
                }

                @Override
                protected void onFailed(int httpCode, int resultCode, String message, Throwable throwable) {
                    super.onFailed(httpCode, resultCode, message, throwable);
                    if (callBack != null) {
                        // Code 100002 is replaced by the send_sms_frequent text for both the SMS
                        // channel and the mail channel.
                        if (resultCode == 100002) {
                            message = activity.getString(R.string.send_sms_frequent);
                        }
                        callBack.onError(resultCode, message);
                    }
                }
            });
        }
    }

    /**
     * The second argument is the temporary token from getAuthCode; the new X-Temp-Token of the
     * reply is returned for the register or reset step.
     */
    @Override
    public void checkAuthCode(final Activity activity, String tempToken, String authCode, final IRequestCallBack<String> callBack) {
        if (activity instanceof BaseActivity) {
            BaseActivity baseActivity = (BaseActivity) activity;
            CheckSmsInput mInput = new CheckSmsInput();
            mInput.checkcode = authCode;
            // Like getAuthCode, this call asks for a Response so that the reply's headers are
            // reachable.
            Observable<Response<String>> obs = RetrofitHelper.create(UserService.class).checkSmsCode(tempToken, mInput);
            baseActivity.sendHttpRequestAutoCancel(obs, new ProgressSubscriber<Response<String>>() {

                @Override
                protected void onSucceed(Response<String> response) {
                    if (callBack != null) {
                        // This token replaces the one from getAuthCode and is the one the register
                        // or reset step needs. A missing header again gives null.
                        callBack.onSuccess(response.headers().get("X-Temp-Token"));
                    }
                }

                @Override
                protected void onFailed(int httpCode, int resultCode, String message, Throwable throwable) {
                    super.onFailed(httpCode, resultCode, message, throwable);
                    if (callBack != null) {
                        // A 404 means the code is wrong.
                        if (httpCode == 404) {
                            message = activity.getString(R.string.check_codeerror);
                        }
                        // Even when the 404 branch picked the message, the code passed on is
                        // resultCode, so the caller never sees the HTTP status.
                        callBack.onError(resultCode, message);
                    }
                }
            });
        }
    }

    /**
     * Builds the same request shape as userRegister but sends it to resetPsw. phone carries an
     * email address when registerType is the email constant, matching userMethod's choice of 2.
     */
    @Override
    public void updatePsw(Activity activity, String phone, String psw, String token, String checkCode, int registerType, final IRequestCallBack<Void> callBack) {
        if (activity instanceof BaseActivity) {
            BaseActivity baseActivity = (BaseActivity) activity;
            UserResetPswInput userResetPswInput = new UserResetPswInput();
            userResetPswInput.user = new UserResetPswInput.UserInput();
            userResetPswInput.user.method = userMethod(registerType);
            userResetPswInput.user.name = phone;
            userResetPswInput.user.password = psw;
            userResetPswInput.user.checkcode = checkCode;
            Observable<String> obs = RetrofitHelper.create(UserService.class).resetPsw(token, userResetPswInput);
            baseActivity.sendHttpRequestAutoCancel(obs, new ProgressSubscriber<String>() {

                @Override
                protected void onSucceed(String response) {
                    if (callBack != null) {
                        callBack.onSuccess(null);
                    }
                }

                @Override
                protected void onFailed(int httpCode, int resultCode, String message, Throwable throwable) {
                    super.onFailed(httpCode, resultCode, message, throwable);
                    if (callBack != null) {
                        callBack.onError(resultCode, message);
                    }
                }
            });
        }
    }

    /**
     * Unlike the other requests, this one skips the BaseActivity check and hands the activity
     * straight to UserHelper.userLogin.
     */
    @Override
    public void userLogin(Activity activity, String phone, String psw, final IRequestCallBack<Void> callBack) {
        LoginInput loginInput = LoginInput.createLoginInput(phone, psw);
        UserHelper.userLogin(activity, true, loginInput, new UserHelper.OnInitUserLoginListener() {

            @Override
            public void onLoginSuccess(LoginOutput loginOutput) {
                // Only the outcomes onLoginSuccess and onLoginFailed are forwarded; the
                // LoginOutput is not passed to the caller.
                if (callBack != null) {
                    callBack.onSuccess(null);
                }
            }

            @Override
            public void onLoginSuccessNeedOrg(int resultCode, LoginOutput loginOutput) {

            }

            @Override
            public void onLoginFailed(int resultCode, String message) {
                if (callBack != null) {
                    callBack.onError(resultCode, message);
                }
            }
        });
    }
}

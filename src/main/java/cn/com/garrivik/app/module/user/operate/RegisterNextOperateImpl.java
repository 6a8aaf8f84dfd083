/*
 * Finishes sign-up or password reset for a phone number, then can log in and open the main screen.
 * userRegister and updatePsw build bodies with the same field values (method 1, the phone as name,
 * the password and the SMS code) and send them with the temporary token passed in. userLogin
 * relays UserHelper.userLogin in the same way as the login screen, and goMainActivity takes its
 * intent from LanguageConfig. Outcomes reach the caller only through an IRequestCallBack that may
 * be null.
 */
package cn.com.garrivik.app.module.user.operate;

import android.app.Activity;
import android.content.Intent;

import cn.com.garrivik.app.en.LanguageConfig;
import cn.com.garrivik.app.model.api.bean.user.LoginInput;
import cn.com.garrivik.app.model.api.bean.user.LoginOutput;
import cn.com.garrivik.app.model.api.bean.user.RegisterInput;
import cn.com.garrivik.app.model.api.bean.user.UserResetPswInput;
import cn.com.garrivik.app.model.api.service.UserService;
import cn.com.garrivik.app.module.main.helper.UserHelper;
import cn.com.garrivik.user.module.control.inter.callback.IRequestCallBack;
import cn.com.garrivik.user.module.control.inter.operate.IRegisterNextOperate;
import cn.yw.library.base.BaseActivity;
import cn.yw.library.http.ProgressSubscriber;
import cn.yw.library.http.RetrofitHelper;

import rx.Observable;

public class RegisterNextOperateImpl implements IRegisterNextOperate {

    @Override
    public void userRegister(Activity activity, String phone, String psw, String tempToken, String checkCode, final IRequestCallBack<Void> registerCallBack) {
        // The request needs BaseActivity's sendHttpRequestAutoCancel; for a null or other Activity
        // nothing is sent and the callback is never called.
        boolean isBaseActivity = activity != null && activity instanceof BaseActivity;
        if (isBaseActivity) {
            final BaseActivity baseActivity = (BaseActivity) activity;
            RegisterInput registerInput = new RegisterInput();
            registerInput.user = new RegisterInput.UserInput();
            // Method 1 goes with name holding the phone number; updatePsw fills its reset body
            // with the same values.
            registerInput.user.method = 1;
            registerInput.user.name = phone;
            registerInput.user.password = psw;
            registerInput.user.checkcode = checkCode;
            // The temporary token is passed to register separately from the body; the reply is
            // typed as Object and never read, so only success or failure matters.
            Observable<Object> obs = RetrofitHelper.create(UserService.class).register(tempToken, registerInput);
            baseActivity.sendHttpRequestAutoCancel(obs, new ProgressSubscriber<Object>() {

                @Override
                protected void onSucceed(Object response) {
                    if (registerCallBack != null) {
                        registerCallBack.onSuccess(null);
                    }
                }

                @Override
                protected void onFailed(int httpCode, int resultCode, String message, Throwable throwable) {
                    // Base failure handling runs first; the result code and server message then
                    // reach the caller unchanged.
                    super.onFailed(httpCode, resultCode, message, throwable);
                    if (registerCallBack != null) {
                        registerCallBack.onError(resultCode, message);
                    }
                }
            });
        }
    }

    @Override
    public void userLogin(Activity activity, String phone, String psw, final IRequestCallBack<Void> iLoginCallBack) {

        LoginInput loginInput = LoginInput.createLoginInput(phone, psw);
        // Same relay as LoginOperateImpl.userLogin: success reports null, and a failure passes
        // UserHelper's code and message through.
        UserHelper.userLogin(activity, true, loginInput, new UserHelper.OnInitUserLoginListener() {

            @Override
            public void onLoginSuccess(LoginOutput loginOutput) {
                if (iLoginCallBack != null) {
                    iLoginCallBack.onSuccess(null);
                }
            }

            @Override
            public void onLoginSuccessNeedOrg(int resultCode, LoginOutput loginOutput) {

            }

            @Override
            public void onLoginFailed(int retCode, String message) {
                if (iLoginCallBack != null) {
                    iLoginCallBack.onError(retCode, message);
                }
            }
        });
    }

    @Override
    public void updatePsw(Activity activity, String phone, String psw, String tempToken, String checkCode,
                          final IRequestCallBack<Void> updatePswCallBack) {
        boolean isBaseActivity = activity != null && activity instanceof BaseActivity;
        if (isBaseActivity) {
            final BaseActivity baseActivity = (BaseActivity) activity;

            UserResetPswInput userResetPswInput = new UserResetPswInput();
            userResetPswInput.user = new UserResetPswInput.UserInput();
            userResetPswInput.user.method = 1;
            userResetPswInput.user.name = phone;
            userResetPswInput.user.password = psw;
            userResetPswInput.user.checkcode = checkCode;
            // Differs from userRegister only in the body class and the resetPsw endpoint; the
            // reply string is ignored on success.
            Observable<String> obs = RetrofitHelper.create(UserService.class).resetPsw(tempToken, userResetPswInput);
            baseActivity.sendHttpRequestAutoCancel(obs, new ProgressSubscriber<String>() {

                @Override
                protected void onSucceed(String response) {
                    if (updatePswCallBack != null) {
                        updatePswCallBack.onSuccess(null);
                    }
                }

                @Override
                protected void onFailed(int httpCode, int resultCode, String message, Throwable throwable) {
                    super.onFailed(httpCode, resultCode, message, throwable);
                    if (updatePswCallBack != null) {
                        updatePswCallBack.onError(resultCode, message);
                    }
                }
            });
        }
    }

    @Override
    public void goMainActivity(Activity activity) {
        // Unlike LoginOperateImpl.goMainActivity, the choice of main screen and any extras are
        // left to LanguageConfig.getMainIntent, and no um_msg extra is added here.
        Intent intent = LanguageConfig.getMainIntent(activity);
        activity.startActivity(intent);
    }
}

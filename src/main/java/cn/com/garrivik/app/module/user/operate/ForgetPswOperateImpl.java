/*
 * Backs the forgot-password screen with server calls and one navigation step. getAuthCode asks the
 * server to text a six-digit code to a phone and returns the temporary token from the X-Temp-Token
 * response header. checkAuthCode sends that token with the typed code and returns the token from
 * the same header of its reply, so it must follow getAuthCode. Each request goes through the
 * activity's sendHttpRequestAutoCancel with a ProgressSubscriber, and results reach the caller
 * only through an IRequestCallBack that may be null.
 */
package cn.com.garrivik.app.module.user.operate;

import android.app.Activity;
import android.content.Intent;

import cn.com.garrivik.app.R;
import cn.com.garrivik.app.model.api.bean.user.CheckSmsInput;
import cn.com.garrivik.app.model.api.bean.user.GetTempTokenInput;
import cn.com.garrivik.app.model.api.bean.user.GetTempTokenOutput;
import cn.com.garrivik.app.model.api.bean.user.UserHasRegisterOutput;
import cn.com.garrivik.app.model.api.service.UserService;
import cn.com.garrivik.app.module.user.control.SelectCountryActivity;
import cn.com.garrivik.user.module.control.ForgetPswActivity;
import cn.com.garrivik.user.module.control.inter.callback.IRequestCallBack;
import cn.com.garrivik.user.module.control.inter.operate.IForgetPswOperate;
import cn.yw.library.base.BaseActivity;
import cn.yw.library.http.ProgressSubscriber;
import cn.yw.library.http.RetrofitHelper;

import retrofit2.Response;

import rx.Observable;

public class ForgetPswOperateImpl implements IForgetPswOperate {

    @Override
    public void getAuthCode(Activity activity, String phone, String areaCode,final IRequestCallBack<String> iGetAuthCodeCallBack) {
        // The request needs BaseActivity's sendHttpRequestAutoCancel, so for a null or any other
        // kind of Activity the method returns without sending anything and never calls the
        // callback.
        boolean isBaseActivity = activity != null && activity instanceof BaseActivity;
        if (isBaseActivity) {
            final BaseActivity baseActivity = (BaseActivity) activity;
            GetTempTokenInput tokenInput = new GetTempTokenInput();
            tokenInput.checkcode = new GetTempTokenInput.CheckcodeInput();
            tokenInput.checkcode.method = "phone";
            tokenInput.checkcode.phone = new GetTempTokenInput.CheckcodeInput.PhoneInput();
            // Asks for a code of length 6 sent by phone with type 1; areaCode goes in as the
            // country code and phone as the number.
            tokenInput.checkcode.phone.length = 6;
            tokenInput.checkcode.phone.type = 1;
            tokenInput.checkcode.phone.country_code = areaCode;
            tokenInput.checkcode.phone.number = phone;
            Observable<Response<GetTempTokenOutput>> obs = RetrofitHelper.create(UserService.class).getTempToken(tokenInput);
            // The ProgressSubscriber's onSucceed and onFailed are the only paths by which the
            // outcome gets back to the caller.
            baseActivity.sendHttpRequestAutoCancel(obs, new ProgressSubscriber<Response<GetTempTokenOutput>>() {

                @Override
                protected void onSucceed(Response<GetTempTokenOutput> response) {
                    if (iGetAuthCodeCallBack != null) {
                        // The token travels in a response header, not the body; if the header is
                        // absent, OkHttp's Headers.get yields null and the callback receives null.
                        String tempToken = response.headers().get("X-Temp-Token");
                        iGetAuthCodeCallBack.onSuccess(tempToken);
                    }
                }

                @Override
                protected void onFailed(int httpCode, int resultCode, String message, Throwable throwable) {
                    // Base failure handling runs first; the callback then gets the result code and
                    // a message that may be replaced just below.
                    super.onFailed(httpCode, resultCode, message, throwable);
                    if (iGetAuthCodeCallBack != null) {
                        // Result code 100002 is reported with the app's send_sms_frequent string
                        // in place of the server text; every other code keeps the server message.
                        if(resultCode==100002){
                            message = activity.getString(R.string.send_sms_frequent);
                        }
                        iGetAuthCodeCallBack.onError(resultCode, message);
                    }
                }

            });
        }
    }

    @Override
    public void checkAuthCode(Activity activity, String tempToken, String authCode, final IRequestCallBack<String> iCheckAuthCode) {
        boolean isBaseActivity = activity != null && activity instanceof BaseActivity;
        if (isBaseActivity) {
            final BaseActivity baseActivity = (BaseActivity) activity;
            CheckSmsInput mInput = new CheckSmsInput();
            mInput.checkcode = authCode;
            // The temporary token goes to checkSmsCode as its own argument, apart from the code
            // carried in the body.
            Observable<Response<String>> obs = RetrofitHelper.create(UserService.class).checkSmsCode(tempToken, mInput);
            baseActivity.sendHttpRequestAutoCancel(obs, new ProgressSubscriber<Response<String>>() {

                @Override
                protected void onSucceed(Response<String> response) {
                    if (iCheckAuthCode != null) {
                        // Hands back the token from this reply's header rather than the one sent,
                        // so the caller holds the token as it stands after the check; this local
                        // shadows the parameter of the same name.
                        String tempToken = response.headers().get("X-Temp-Token");
                        iCheckAuthCode.onSuccess(tempToken);
                    }
                }

                @Override
                protected void onFailed(int httpCode, int resultCode, String message, Throwable throwable) {
                    super.onFailed(httpCode, resultCode, message, throwable);
                    if (iCheckAuthCode != null) {
                        // A 404 reply is reported with a fixed Chinese message instead of the
                        // server text; the result code passes through unchanged either way.
                        if (httpCode == 404) {
                            iCheckAuthCode.onError(resultCode, "验证码不正确");
                        } else {
                            iCheckAuthCode.onError(resultCode, message);
                        }
                    }
                }

            });
        }
    }

    @Override
    public void openSelectCountryPage(Activity activity) {
        Intent intent = new Intent(activity, SelectCountryActivity.class);
        activity.startActivity(intent);
    }


    @Override
    public void checkPhoneHasRegister(final ForgetPswActivity activity,String phone, final IRequestCallBack<String> iRequestCallBack){
        // No BaseActivity check is needed because the parameter is the screen itself, and this
        // observable emits the parsed body rather than a Response wrapper.
        Observable<UserHasRegisterOutput> observable = RetrofitHelper.create(UserService.class).checkUserHadRegister(phone);
        activity.sendHttpRequestAutoCancel(observable, new ProgressSubscriber<UserHasRegisterOutput>() {

            @Override
            protected void onSucceed(UserHasRegisterOutput response) {
                if(iRequestCallBack!=null){
                    // isReg is turned into text by string concatenation, so the caller must parse
                    // it back; a boolean true arrives as "true" and a null object as "null".
                    iRequestCallBack.onSuccess(response.isReg+"");
                }
            }

            @Override
            protected void onFailed(int httpCode, int retCode, String message, Throwable throwable) {
                super.onFailed(httpCode, retCode, message, throwable);
                if(iRequestCallBack!=null){
                    // Result code 100024 is reported with the app's user_has_register string;
                    // other codes keep the server message.
                    if(retCode== 100024){
                        message = activity.getString(R.string.user_has_register);
                    }
                    iRequestCallBack.onError(retCode,message);
                }
            }
        });
    }
}

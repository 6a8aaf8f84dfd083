/*
 * Actions a forgot-password screen hands off: opening the country picker, checking whether an
 * account is registered, and requesting and verifying an SMS code. The three requests answer
 * through IRequestCallBack<String>.
 */
package cn.com.garrivik.user.module.control.inter.operate;

import android.app.Activity;

import cn.com.garrivik.user.module.control.ForgetPswActivity;
import cn.com.garrivik.user.module.control.inter.callback.IRequestCallBack;

public interface IForgetPswOperate {
    void openSelectCountryPage(Activity activity);
    void checkPhoneHasRegister(ForgetPswActivity activity ,String account, IRequestCallBack<String> callBack);
    void getAuthCode(Activity activity , String account, String code, IRequestCallBack<String> callBack);
    void checkAuthCode(Activity activity ,String account, String authCode, IRequestCallBack<String> callBack);
}

/*
 * Actions RegisterActivity receives through its static initOperate and hands to RegisterPresenter
 * and the country picker. Unlike IRegisterNextOperate, registering, requesting a code and
 * resetting the password also take an int registerType. The registration and code checks answer
 * with a String, while register, update and login answer with Void.
 */
package cn.com.garrivik.user.module.control.inter.operate;

import android.app.Activity;

import cn.com.garrivik.user.module.control.inter.callback.IRequestCallBack;

public interface IRegisterOperate {
    void openSelectCountryPage(Activity activity);
    void userRegister(Activity activity, String account, String psw, String token, String checkCode, int registerType, IRequestCallBack<Void> callBack);
    void checkUserHasRegister(Activity activity , String phone, IRequestCallBack<String> callBack);
    void getAuthCode(Activity activity , String phone, String countryCode, int registerType, IRequestCallBack<String> callBack);
    void checkAuthCode(Activity activity , String phone, String authCode, IRequestCallBack<String> callBack);
    void updatePsw(Activity activity, String phone, String psw, String token, String checkCode, int registerType, IRequestCallBack<Void> callBack);
    void userLogin(Activity activity, String phone, String psw, IRequestCallBack<Void> callBack);
}

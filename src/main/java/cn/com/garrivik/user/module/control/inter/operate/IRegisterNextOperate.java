/*
 * Requests RegisterNextPresenter relies on: register, then log in, or reset the password, each
 * reporting through IRequestCallBack<Void>. It also offers navigation to the main page.
 */
package cn.com.garrivik.user.module.control.inter.operate;

import android.app.Activity;

import cn.com.garrivik.user.module.control.inter.callback.IRequestCallBack;

public interface IRegisterNextOperate {
    void userRegister(Activity activity, String phone, String psw, String token, String checkCode, IRequestCallBack<Void> callBack);
    void userLogin(Activity activity, String phone, String psw, IRequestCallBack<Void> callBack);
    void goMainActivity(Activity activity);
    void updatePsw(Activity activity, String phone, String psw, String token, String checkCode, IRequestCallBack<Void> callBack);
}

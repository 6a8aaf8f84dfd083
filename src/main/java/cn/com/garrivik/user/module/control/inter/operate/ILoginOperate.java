/*
 * Host actions for a login screen: the country picker, login with a callback, stored account or
 * accounts, online state, moving to the main page, reading and saving the base address, and
 * switching language.
 */
package cn.com.garrivik.user.module.control.inter.operate;

import android.app.Activity;

import cn.com.garrivik.user.module.control.inter.callback.IRequestCallBack;

import java.util.List;

public interface ILoginOperate {
    void openSelectCountryPage(Activity activity);
    void userLogin(Activity activity, String phone, String psw, IRequestCallBack<Void> callBack);
    String getUserAccount();
    List<String> getUserAccountList();
    boolean isOnline();
    void goMainActivity(Activity activity, String userAccount);
    String getBaseIp();
    void saveBaseIp(String baseIp);
    void goSwitchLanguage(Activity activity);
}

/*
 * Changes the password from old to new through a callback, and reads the stored password.
 */
package cn.com.garrivik.user.module.control.inter.operate;

import android.app.Activity;

import cn.com.garrivik.user.module.control.inter.callback.IRequestCallBack;

public interface IModifyPswOperate {
    void modifyPsw(Activity activity , String oldPsw, String newPsw, IRequestCallBack<Void> callBack);
    String getUserPsw();
}

/*
 * Supports the change-password screen. getUserPsw reads the password kept on the current user's
 * stored record and returns null when there is no current user. modifyPsw sends the old and new
 * passwords to the server and reports the outcome through the caller's callback.
 */
package cn.com.garrivik.app.module.user.operate;

import android.app.Activity;

import cn.com.garrivik.app.model.api.bean.user.ModifyPswInput;
import cn.com.garrivik.app.model.api.service.UserService;
import cn.com.garrivik.app.model.db.entity.UserInfoEntity;
import cn.com.garrivik.app.model.manager.UserDataManager;
import cn.com.garrivik.user.module.control.inter.callback.IRequestCallBack;
import cn.com.garrivik.user.module.control.inter.operate.IModifyPswOperate;
import cn.yw.library.base.BaseActivity;
import cn.yw.library.http.ProgressSubscriber;
import cn.yw.library.http.RetrofitHelper;

import rx.Observable;

public class ModifyPswOperateImpl implements IModifyPswOperate {

    @Override
    public String getUserPsw() {
        String psw = null;
        UserInfoEntity userInfo = UserDataManager.getCurrentUserInfo();
        if (userInfo != null) {
            psw = userInfo.psw;
        }
        return psw;
    }

    @Override
    public void modifyPsw(final Activity activity, String oldPsw, final String newPsw, final IRequestCallBack<Void> modifyPswCallBack) {
        // Requires a BaseActivity to send the request; for null or any other Activity nothing is
        // sent and the callback is never called.
        boolean isBaseActivity = activity != null && activity instanceof BaseActivity;
        if (isBaseActivity) {
            final BaseActivity baseActivity = (BaseActivity) activity;
            ModifyPswInput modifyPswInput = new ModifyPswInput();
            modifyPswInput.user = new ModifyPswInput.UserInput();
            modifyPswInput.user.original_password = oldPsw;
            modifyPswInput.user.password = newPsw;
            // Built with RetrofitHelper.tokenCreate rather than the create used by the sign-up,
            // reset and code calls in the sibling classes.
            Observable<String> obs = RetrofitHelper.tokenCreate(UserService.class).modifyPsw(modifyPswInput);
            baseActivity.sendHttpRequestAutoCancel(obs, new ProgressSubscriber<String>() {

                @Override
                protected void onSucceed(String response) {
                    if (modifyPswCallBack != null) {
                        // The response body is ignored and success carries null; the password read
                        // by getUserPsw is not updated here.
                        modifyPswCallBack.onSuccess(null);
                    }
                }

                @Override
                protected void onFailed(int httpCode, int resultCode, String message, Throwable throwable) {
                    // Base failure handling runs before the caller hears of the failure; code and
                    // message pass through unchanged.
                    super.onFailed(httpCode, resultCode, message, throwable);
                    if (modifyPswCallBack != null) {
                        modifyPswCallBack.onError(resultCode, message);
                    }
                }
            });

        }
    }

}

/*
 * Gives the login screen access to stored state and to navigation. Server address, online state,
 * the current account and the saved account list are read or written through static helpers.
 * userLogin hands the credentials to UserHelper.userLogin and relays its outcome through the
 * caller's IRequestCallBack. The remaining methods only start other activities: a
 * language-specific main screen, the country picker and the language picker.
 */
package cn.com.garrivik.app.module.user.operate;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import cn.com.garrivik.app.common.http.helper.UrlUtil;
import cn.com.garrivik.app.en.LanguageConfig;
import cn.com.garrivik.app.helper.ThirdAccountHelper;
import cn.com.garrivik.app.model.api.bean.user.LoginInput;
import cn.com.garrivik.app.model.api.bean.user.LoginOutput;
import cn.com.garrivik.app.model.db.entity.UserInfoEntity;
import cn.com.garrivik.app.model.manager.UserDataManager;
import cn.com.garrivik.app.module.main.control.MainEnActivity;
import cn.com.garrivik.app.module.main.control.MainZhActivity;
import cn.com.garrivik.app.module.main.helper.UserHelper;
import cn.com.garrivik.app.module.user.control.LanguageActivity;
import cn.com.garrivik.app.module.user.control.SelectCountryActivity;
import cn.com.garrivik.user.module.control.inter.callback.IRequestCallBack;
import cn.com.garrivik.user.module.control.inter.operate.ILoginOperate;
import cn.yw.library.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class LoginOperateImpl implements ILoginOperate {

    @Override
    public boolean isOnline() {
        return ThirdAccountHelper.isOnline();
    }

    @Override
    public String getBaseIp() {
        return UrlUtil.getIp();
    }

    @Override
    public void saveBaseIp(String ip) {
        UrlUtil.saveIp(ip);
    }

    @Override
    public String getUserAccount() {
        return UserDataManager.getCurrentAccount();
    }

    @Override
    public List<String> getUserAccountList() {
        // Stays null when the data manager returns no list, so callers must handle null as well as
        // an empty list.
        List<String> userAccountList = null;
        List<UserInfoEntity> mList = UserDataManager.getUserListInfo();
        if (mList != null) {
            userAccountList = new ArrayList<>();
            for (UserInfoEntity entity : mList) {
                String account = entity.getAccount();
                // Drops repeated accounts while keeping first-seen order: for stored accounts a,
                // b, a the result is a, b, and one "repeat account:a" line is logged.
                if (!userAccountList.contains(account)) {
                    userAccountList.add(entity.getAccount());
                } else {
                    LogUtil.d("repeat account:" + account);
                }
            }
        }
        return userAccountList;
    }

    @Override
    public void userLogin(Activity activity, String phone, String psw, final IRequestCallBack<Void> loginCallBack) {
        LoginInput loginInput = LoginInput.createLoginInput(phone, psw);
        // The true flag and listener go straight to UserHelper; on success the LoginOutput is not
        // forwarded, so the caller gets null.
        UserHelper.userLogin(activity, true, loginInput, new UserHelper.OnInitUserLoginListener() {

            @Override
            public void onLoginSuccess(LoginOutput loginOutput) {
                if (loginCallBack != null) {
                    loginCallBack.onSuccess(null);
                }
            }

            @Override
            public void onLoginSuccessNeedOrg(int resultCode, LoginOutput loginOutput) {

            }

            @Override
            public void onLoginFailed(int resultCode, String message) {
                // UserHelper's result code and message pass through unchanged.
                if (loginCallBack != null) {
                    loginCallBack.onError(resultCode, message);
                }
            }
        });
    }

    @Override
    public void goMainActivity(Activity activity, String extra) {

        // Area index 0 opens MainZhActivity and any other index opens MainEnActivity; only the
        // former gets needFinish set to true. In both branches the extra is attached as um_msg
        // only when it is non-null and non-empty.
        if (LanguageConfig.getAreaIndex() == 0) {
            Intent intent = new Intent(activity, MainZhActivity.class);
            if (!TextUtils.isEmpty(extra)) {
                intent.putExtra("um_msg", extra);
            }
            intent.putExtra("needFinish", true);
            activity.startActivity(intent);
        } else {
            Intent intent = new Intent(activity, MainEnActivity.class);
            if (!TextUtils.isEmpty(extra)) {
                intent.putExtra("um_msg", extra);
            }
            activity.startActivity(intent);
        }
    }

    @Override
    public void openSelectCountryPage(Activity activity) {
        Intent intent = new Intent(activity, SelectCountryActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void goSwitchLanguage(Activity activity) {
        Intent intent = new Intent(activity, LanguageActivity.class);
        activity.startActivity(intent);
    }
}

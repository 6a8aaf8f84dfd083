package cn.com.garrivik.user.module.control.register;

import cn.yw.library.base.view.IBaseView;

/**
 * 注册模块契约类
 */
public interface RegisterContract {
    interface View extends IBaseView {
        /**
         * 验证码校验成功的回调
         * @param tempToken : 临时token
         */
        void authCodeCheckSuccess(String tempToken, boolean checkCodeHasUsed);

        /**
         * 设置验证码按钮是否可用
         * @param enable : true enable
         */
        void setAuthCodeBtnEnable(boolean enable);

        /**
         * 设置验证码按钮的提示文字
         * @param time : 按钮文字
         */
        void setAuthCodeBtnText(String time);

        void showMsgHint(boolean isRight, String msg);

        /**
         * 重置密码成功 的 回调
         */
        void updatePswSuccess();

        /**
         * 获取注册类型
         * 用于区分是“注册”还是“找回”密码
         */
        int getRegisterType();

        void setLoginStatus();

        void registerSuccessWithLoading(String userAccount, String psw);

    }

    interface Presenter {
        /**
         * 请求网络，检测用户是否已经注册过
         * @param account
         * @param countryCode
         */
        void checkPhoneHasRegister(String account, String countryCode, boolean isRegister);

        /**
         * 验证验证码是否正确
         * @param authCode : 验证码
         * @param account : 用户账号（目前是电话号码）
         */
        void checkAuthCode(final String account, final String authCode, boolean isRegister);

        /**
         * registerType is passed on, just as getRegisterType reports it.
         */
        void userRegister(String userAccountNum, String psw, String confirmPsw, String temptoken, String authCode, int registerType);

        /**
         * 每次进来的时候判断各个定时器状态
         */
        void checkCountDown();
        /**
         * 重置密码
         * @param userAccountNum : 用户账号
         * @param psw : 密码
         * @param confirmPsw : 再次输入密码
         * @param temptoken : 临时token
         * @param authCode : 验证码
         */
        void updatePsw(String userAccountNum, String psw, String confirmPsw, String temptoken, String authCode, int registerType);

        void stopTime();

        void onDestroy();

        /**
         * Used to decide whether a phone-number change must stop the countdown.
         */
        boolean timerIsRunning();
    }
}

package cn.com.garrivik.user.module.control;

import cn.yw.library.base.view.IBaseView;

/**
 * 密码
 */

public interface RegisterNextContract {

    /**
     * Implemented by RegisterNextPresenter; RegisterNextActivity calls it from its text watchers
     * and from the complete button.
     */
    interface Presenter {
        /**
         * 处理密码
         *
         * @param psw
         */
        void handlePsw(String psw);

        /**
         * 处理确认密码
         *
         * @param psw
         * @param confirmPsw
         */
        void handleConfirmPsw(String psw, String confirmPsw);

        /**
         * 注册
         *
         * @param phone
         * @param psw
         * @param confirmPsw
         * @param tempToken
         * @param authCode
         */
        void userRegister(String phone, String psw, String confirmPsw, String tempToken, String authCode);

        /**
         * 修改密码
         *
         * @param phone
         * @param psw
         * @param confirmPsw
         * @param tempToken
         * @param authCode
         */
        void updatePsw(String phone, String psw, String confirmPsw, String tempToken, String authCode);

    }

    /**
     * Callbacks the presenter makes on the activity: pswLow, pswMiddle and pswHigh each reset the
     * strength bars before filling one, two or three segments.
     */
    interface View extends IBaseView {
        /**
         * 显示提示信息
         *
         * @param successful
         * @param msg
         */
        void showMsgHint(boolean successful, String msg);

        /**
         * 密码强度：低
         */
        void pswLow();

        /**
         * 按钮是否可用
         *
         * @param enable
         */
        void setButtonEnable(boolean enable);

        /**
         * 隐藏提示语信息
         */
        void hideMsgHint();

        /**
         * 设置密码提示语的可见性
         *
         * @param visible true：可见，false：隐藏
         */
        void setPswHintViewVisible(boolean visible);

        /**
         * 修改密码成功
         */
        void updatePswSuccess();

        /**
         * 注册成功后登录
         */
        void registerLoginSuccess();

        /**
         * 密码强度：中
         */
        void pswMiddle();

        /**
         * 密码强度：高
         */
        void pswHigh();
    }

}

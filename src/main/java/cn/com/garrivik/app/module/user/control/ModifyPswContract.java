/*
 * Defines the two sides of the password change: the presenter takes the three entered values, and
 * the view shows messages, one of three strength levels, and success.
 */
package cn.com.garrivik.app.module.user.control;

import cn.yw.library.base.view.IBaseView;

public interface ModifyPswContract {
    interface View extends IBaseView {

        void showMsgHint(boolean rightMsg, String msgContent);

        void pswLow();

        void pswMiddle();

        void pswHigh();

        void modifyPswSuccess();
    }

    interface Presenter {
        /**
         * ModifyPswActivity passes all three values already trimmed.
         */
        void modifyPsw(String oldPsw, String newPsw, String confirmNewPsw);
    }
}

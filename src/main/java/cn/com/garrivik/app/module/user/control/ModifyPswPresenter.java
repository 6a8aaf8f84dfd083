/*
 * Validates a password change and forwards it to an IModifyPswOperate, reporting each outcome
 * through the contract View. modifyPsw runs its checks in a fixed order: network, old password
 * present and matching the stored one, new password present, length, confirmation match, and
 * differs from the old one. It stops at the first failure with a single hint. Only when every
 * check passes does it show a loading dialog and start the request, whose callback reports success
 * or the server's message and then closes the dialog.
 */
package cn.com.garrivik.app.module.user.control;

import android.app.Activity;
import android.text.TextUtils;

import cn.com.garrivik.app.R;
import cn.com.garrivik.user.module.control.inter.callback.IRequestCallBack;
import cn.com.garrivik.user.module.control.inter.operate.IModifyPswOperate;
import cn.yw.library.utils.NetUtil;

public class ModifyPswPresenter implements ModifyPswContract.Presenter {
    private final ModifyPswContract.View view;
    private Activity context;
    private IModifyPswOperate modifyPswOperate;

    public ModifyPswPresenter(Activity context, ModifyPswContract.View view, IModifyPswOperate modifyPswOperate) {
        this.view = view;
        this.context = context;
        this.modifyPswOperate = modifyPswOperate;
    }

    @Override
    public void modifyPsw(String oldPsw, String newPsw, String confirmNewPsw) {
        // With no operate object the call does nothing at all: no hint and no dialog.
        if (modifyPswOperate != null) {
            if (!NetUtil.checkNet(context)) {
                view.showMsgHint(false, context.getString(R.string.check_networkerror));
            } else if (TextUtils.isEmpty(oldPsw)) {
                view.showMsgHint(false, context.getString(R.string.empty_input_old));
            } else {
                // The old password is compared with the value the operate object returns before
                // any request is sent; a null stored value never equals a non-empty input, so the
                // check fails here.
                String userPsw = modifyPswOperate.getUserPsw();
                if (!oldPsw.equals(userPsw)) {
                    view.showMsgHint(false, context.getString(R.string.error_input_old));
                } else if (TextUtils.isEmpty(newPsw)) {
                    view.showMsgHint(false, context.getString(R.string.empty_input_new));
                } else {
                    int length = newPsw.length();
                    //限制密码最大长度
                    int pswMaxLength = context.getResources().getInteger(R.integer.user_psw_max_length);
                    // The minimum of 5 is fixed here, while the maximum comes from resources. With
                    // a maximum of 16, a 4-character or a 17-character password is rejected and
                    // "16" is appended to the hint text.
                    if (length < 5 || length > pswMaxLength) {
                        view.showMsgHint(false, context.getString(R.string.pw_lenghtlimit) + pswMaxLength);

                    } else if (!newPsw.equals(confirmNewPsw)) {
                        view.showMsgHint(false, context.getString(R.string.diff_input_twice));
                    } else if (oldPsw.equals(newPsw)) {
                        view.showMsgHint(false, context.getString(R.string.same_input_twice));
                    } else {
                        view.showLoadingDialog(context.getString(R.string.modifing_pw));
                        modifyPswOperate.modifyPsw(context, oldPsw, newPsw, new IRequestCallBack<Void>() {
                            @Override
                            public void onSuccess(Void aVoid) {
                                view.modifyPswSuccess();
                                view.hideLoadingDialog();
                            }

                            @Override
                            public void onError(int code, String errorMsg) {
                                view.showMsgHint(false, errorMsg);
                                view.hideLoadingDialog();
                            }
                        });
                    }
                }
            }
        }
    }
}

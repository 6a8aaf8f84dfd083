/*
 * Drives registration and password change: it validates an account, asks the server whether the
 * account is already registered, requests an SMS code, verifies it, and finally registers or
 * updates the password through IRegisterOperate, reporting each outcome to RegisterContract.View.
 * checkPhoneHasRegister chains into reqPhoneAuthCode, which stores the temporary token the server
 * returns in SPHelper under a key chosen by checkRegister. checkAuthCode later reads the same key,
 * so both calls must use the same checkRegister value. A 60-second CountDownHelper keeps the
 * send-code button disabled between requests. checkPassword is a standalone helper that grades
 * password strength.
 */
package cn.com.garrivik.user.module.control.register;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import cn.com.garrivik.user.R;
import cn.com.garrivik.user.helper.CountDownHelper;
import cn.com.garrivik.user.helper.PhoneCheckHelper;
import cn.com.garrivik.user.module.control.inter.callback.IRequestCallBack;
import cn.com.garrivik.user.module.control.inter.operate.IRegisterOperate;
import cn.yw.library.helper.SPHelper;
import cn.yw.library.utils.NetUtil;

public class RegisterPresenter implements RegisterContract.Presenter {
    private Activity activity;
    private final RegisterContract.View view;
    private final CountDownHelper countDownHelper;

    private Context context;
    private String className;

    private IRegisterOperate iRegisterOperate;

    public RegisterPresenter(Activity activity, RegisterContract.View view, IRegisterOperate iRegisterOperate) {
        this.context = activity.getApplicationContext();
        this.className = getClass().getSimpleName();
        this.activity = activity;
        this.iRegisterOperate = iRegisterOperate;
        this.view = view;

        // The timer drives the code button: each tick shows the seconds left, so 42 becomes "42s".
        // On finish, the button is enabled again and shows the send-code text.
        this.countDownHelper = new CountDownHelper(getClass().getSimpleName(), 60);
        countDownHelper.setICountDownHelper(new CountDownHelper.ICountDownHelper() {
            @Override
            public void onCountDown(int leftSecond) {
               view.setAuthCodeBtnText(leftSecond + "s");
            }

            @Override
            public void onCountDownFinish() {
                view.setAuthCodeBtnEnable(true);
                view.setAuthCodeBtnText(activity.getString(R.string.send_sms_code));
            }
        });
    }

    @Override
    public void checkPhoneHasRegister(final String phoneStr, final String areaCode, final boolean checkRegister) {
        // With no operate object the method returns silently, without showing any hint.
        if (null == iRegisterOperate) return;
        // registerType only picks the message text: 0 selects the user_* strings and any other
        // value the email_* strings. The same value is passed to PhoneCheckHelper for the format
        // check.
        final int registerType = view.getRegisterType();
        String errorMsg = PhoneCheckHelper.checkAccount(activity.getApplicationContext(), phoneStr, registerType);
        if (!TextUtils.isEmpty(errorMsg)) {
            view.showMsgHint(false, errorMsg);
            return;
        }
        boolean netOK = NetUtil.checkNet(context);
        if (!netOK) {
            view.showMsgHint(false, activity.getString(R.string.check_networkerror));
            return;
        }
        // The loading dialog opened here stays up through reqPhoneAuthCode and is closed either
        // there or in the rejecting branches below.
        view.showLoadingDialog(activity.getString(R.string.check_sending));
        iRegisterOperate.checkUserHasRegister(activity, phoneStr, new IRequestCallBack<String>() {
            @Override
            public void onSuccess(String data) {
                // The server answer is read as a flag. With checkRegister true, an existing
                // account ("1") is rejected; with it false, an absent account ("0") is rejected.
                // Any other answer, null included, moves on to requesting the code.
                if (checkRegister) {
                    if ("1".equals(data)) {
                        if (registerType == 0) {
                            view.showMsgHint(false, activity.getString(R.string.user_has_register));
                        } else {
                            view.showMsgHint(false, activity.getString(R.string.email_has_register));
                        }
                        view.hideLoadingDialog();
                    } else {
                        reqPhoneAuthCode(phoneStr, areaCode, checkRegister);
                    }
                } else {
                    if ("0".equals(data)) {
                        if (registerType == 0) {
                            view.showMsgHint(false, activity.getString(R.string.user_no_register));
                        } else {
                            view.showMsgHint(false, activity.getString(R.string.email_no_register));
                        }
                        view.hideLoadingDialog();
                    } else {
                        reqPhoneAuthCode(phoneStr, areaCode, checkRegister);
                    }
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                view.showMsgHint(false, errorMsg);
                view.hideLoadingDialog();
            }
        });
    }

    @Override
    public boolean timerIsRunning() {
        boolean isTiming = countDownHelper.timerIsRunning();
        return isTiming;
    }

    /**
     * Repeats the account and network checks before the second request. Unlike
     * checkPhoneHasRegister, each early exit here also hides the loading dialog the caller left
     * open.
     */
    private void reqPhoneAuthCode(final String phoneStr, final String areaCode, final boolean checkRegister) {
        if (null == iRegisterOperate) {
            view.hideLoadingDialog();
            return;
        }
        final int registerType = view.getRegisterType();
        String errorMsg = PhoneCheckHelper.checkAccount(activity.getApplicationContext(), phoneStr, registerType);
        if (!TextUtils.isEmpty(errorMsg)) {
            view.showMsgHint(false, errorMsg);
            view.hideLoadingDialog();
            return;
        }
        boolean netOK = NetUtil.checkNet(context);
        if (!netOK) {
            view.showMsgHint(false, activity.getString(R.string.check_networkerror));
            view.hideLoadingDialog();
            return;
        }
        iRegisterOperate.getAuthCode(activity, phoneStr, areaCode, registerType, new IRequestCallBack<String>() {
            @Override
            public void onSuccess(String data) {
                //把x-temp-token保存
                if (checkRegister) {
                    // The token is saved per flow, so a registration and a password change do not
                    // overwrite each other; checkAuthCode reads the matching key.
                    SPHelper.saveStringData("x_temp_token_register", data);
                } else {
                    SPHelper.saveStringData("x_temp_token", data);
                }
                view.showMsgHint(true, activity.getString(R.string.check_sendok));
                view.setAuthCodeBtnEnable(false);
                // Stopping before resetting the maximum and starting makes each successful send
                // restart the countdown from 60, even if an earlier run was still active.
                countDownHelper.stopTimer(false);
                countDownHelper.setCountMax(60);
                countDownHelper.startTimer(true);
                view.hideLoadingDialog();
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                view.showMsgHint(false, errorMsg);
                view.hideLoadingDialog();
            }
        });
    }

    @Override
    public void checkAuthCode(String phoneStr, final String authCode, final boolean checkRegister) {
        if (null == iRegisterOperate) return;
        // Only emptiness is checked locally; the code itself is verified by the server.
        if (TextUtils.isEmpty(authCode)) {
            view.showMsgHint(false, activity.getString(R.string.check_codeerror));
            return;
        }
        boolean netOK = NetUtil.checkNet(context);
        if (!netOK) {
            view.showMsgHint(false, activity.getString(R.string.check_networkerror));
            return;
        }
        view.showLoadingDialog(activity.getString(R.string.checking_code));

        // If no code was requested in this flow, SPHelper returns the null default, and that null
        // is passed on as the token.
        String x_temp_token = "";
        if (checkRegister) {
            //取出生成的x-temp-token
            x_temp_token = SPHelper.getStringData("x_temp_token_register", null);
        } else {
            x_temp_token = SPHelper.getStringData("x_temp_token", null);
        }
        iRegisterOperate.checkAuthCode(activity, x_temp_token, authCode, new IRequestCallBack<String>() {
            @Override
            public void onSuccess(String token) {
                view.showMsgHint(true, activity.getString(R.string.check_codeok));
                // The view receives the server token together with checkRegister, so it can tell
                // which flow finished.
                view.authCodeCheckSuccess(token, checkRegister);
                view.hideLoadingDialog();
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                view.showMsgHint(false, errorMsg);
                view.hideLoadingDialog();
            }
        });
    }

    @Override
    public void checkCountDown() {
        countDownHelper.checkCountDown();
    }

    @Override
    public void onDestroy() {
        countDownHelper.onDestroy();
    }

    @Override
    public void stopTime() {
        // Does the same teardown as onDestroy; countDownHelper is final and set in the
        // constructor, so the null check always passes.
        if (null != countDownHelper)
            countDownHelper.onDestroy();
    }

    @Override
    public void userRegister(final String account, String psw0, String psw1, String x_temp_token, String code, int code_type) {
        // Checks run in this order: network, password match, length. The first failure shows its
        // message and returns before any dialog opens. psw0 must not be null, since equals is
        // called on it.
        boolean netOK = NetUtil.checkNet(context);
        if (!netOK) {
            view.showMsg(activity.getString(R.string.check_networkerror), false);
            return;
        }
        if (!psw0.equals(psw1)) {
            view.showMsgHint(false, activity.getString(R.string.diff_input_twice));
            return;
        }
        int length = psw0.length();
        int maxLength = context.getResources().getInteger(R.integer.user_psw_max_length);
        int minLength = context.getResources().getInteger(R.integer.user_psw_min_length);
        // Both bounds are inclusive and read from integer resources. The hint appends only the
        // maximum, so a limit of 16 shows the pw_lenghtlimit text followed by "16".
        if (length < minLength || length > maxLength) {
            view.showMsgHint(false, activity.getString(R.string.pw_lenghtlimit) + maxLength);
            return;
        }
        view.showLoadingDialog(activity.getString(R.string.registing));

        iRegisterOperate.userRegister(activity, account, psw0, x_temp_token, code, code_type, new IRequestCallBack<Void>() {
            @Override
            public void onSuccess(Void data) {
                // The dialog is not hidden on this path; account and password are handed to the
                // view through registerSuccessWithLoading.
                view.registerSuccessWithLoading(account, psw0);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                view.showMsgHint(false, errorMsg);
                view.hideLoadingDialog();
            }
        });

    }

    @Override
    public void updatePsw(final String account, String psw0, String psw1, String x_temp_token, String code, int code_type) {
        // Same validation as userRegister; unlike it, the success path hides the dialog here
        // itself.
        boolean netOK = NetUtil.checkNet(context);
        if (!netOK) {
            view.showMsg(activity.getString(R.string.check_networkerror), false);
            return;
        }
        if (!psw0.equals(psw1)) {
            view.showMsgHint(false, activity.getString(R.string.diff_input_twice));
            return;
        }
        int length = psw0.length();
        int maxLength = context.getResources().getInteger(R.integer.user_psw_max_length);
        int minLength = context.getResources().getInteger(R.integer.user_psw_min_length);
        if (length < minLength || length > maxLength) {
            view.showMsgHint(false, activity.getString(R.string.pw_lenghtlimit) + maxLength);
            return;
        }
        view.showLoadingDialog(activity.getString(R.string.modifing_pw));

        iRegisterOperate.updatePsw(activity, account, psw0, x_temp_token, code, code_type, new IRequestCallBack<Void>() {
            @Override
            public void onSuccess(Void data) {
                view.updatePswSuccess();
                view.hideLoadingDialog();
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                view.showMsgHint(false, errorMsg);
                view.hideLoadingDialog();
            }
        });

    }

    /**
     * 检查密码相应的组合
     * 0 输入的密码强度不够
     * 1 弱
     * 2 中
     * 3 强
     */
    public int checkPassword(String passwordStr) {
        /**
         * 单一类型为弱，两种类型组合为中，数字、字母、字符三者组合为强
         * w    A word character: [a-zA-Z_0-9]                  字母,数字和下横线
         * W    A non-word character: [^\w]                     除了字母数字和下划线
         * D    A non-digit: [^0-9]                             除了数字{0~9}
         * S    A non-whitespace character: [^\s]               除了空格字符,空格,制表符,换页符,换行符
         */
        String regexZ = "\\d*";  //1
        // Each pattern is applied with matches(), which requires the whole string to fit. The
        // tiers are tried in order and the first that fits wins.
        String regexS = "[a-zA-Z]+"; //1
        String regexT = "\\W+$"; //1
        String regexZt = "\\D*"; //2
        String regexSt = "[\\d\\W]*"; //2,数字 非字母数字下划线
        String regexZs = "\\w*"; //2
        String regexZst = "[\\w\\W]*"; //3

        // Tier 1: only digits, only ASCII letters, or only non-word characters, so "abc" or "!!"
        // gives 1. The empty string fits \d* and also gives 1.
        if (passwordStr.matches(regexZ) || passwordStr.matches(regexS) || passwordStr.matches(regexT))
            return 1;
        // Tier 2: no digits, no letters (only digits and symbols), or only word characters.
        // "abc123" fails tier 1 but fits \w* and gives 2; "abc_" also gives 2, because underscore
        // is a word character.
        if (passwordStr.matches(regexZt) || passwordStr.matches(regexSt) || passwordStr.matches(regexZs))
            return 2;
        // regexZst accepts any characters, so a mix like "ab1!" with letters, digits and a symbol,
        // which fails both earlier tiers, gives 3.
        if (passwordStr.matches(regexZst))
            return 3;

        return 0;
    }
}

/*
 * Validates and submits the second step of phone registration, and the same form when it resets a
 * password. userRegister and updatePsw each check the network, then that both passwords match,
 * then that the length lies within the min and max integer resources. Only then do they show a
 * loading dialog and call IRegisterNextOperate. A successful registration chains straight into
 * userLogin, which posts event code 1, shows a toast and closes the view. handlePsw,
 * handPswHasRight, handPswStrength and checkPassword drive the live hint and strength indicator as
 * the user types. All on-screen feedback goes through the contract view, and the activity supplies
 * strings and is passed to every operate call.
 */
package cn.com.garrivik.user.module.control;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import cn.com.garrivik.user.R;
import cn.com.garrivik.user.module.control.inter.callback.IRequestCallBack;
import cn.com.garrivik.user.module.control.inter.operate.IRegisterNextOperate;
import cn.yw.library.event.EventUtil;
import cn.yw.library.utils.NetUtil;
import cn.yw.library.utils.ToastUtil;

public class RegisterNextPresenter  implements  RegisterNextContract.Presenter{

    /**
     * Receives all dialogs, hints, strength levels and the close request; set once in the
     * constructor.
     */
    private final RegisterNextContract.View view;
    /**
     * Application context taken from the activity, used for the network check, the integer length
     * limits and the success toast.
     */
    private Context context;
    private Activity activity;
    private IRegisterNextOperate registerNextOperate;

    public RegisterNextPresenter(Activity activity, RegisterNextContract.View view, IRegisterNextOperate registerNextOperate) {
        this.view = view;
        this.activity = activity;
        this.context = activity.getApplicationContext();
        this.registerNextOperate = registerNextOperate;
    }

    @Override
    public void userRegister(final String phone, final String psw, final String confirmPsw, String tempToken, String checkCode) {
        if(!NetUtil.checkNet(context)){
            view.showMsg(activity.getString(R.string.check_networkerror), false);
        }else{
            if(psw.equals(confirmPsw)){
                int pswLengh = psw.length();
                int pswMaxDigit = context.getResources().getInteger(R.integer.user_psw_max_length);
                int pswMinDigit = context.getResources().getInteger(R.integer.user_psw_min_length);

                if(pswLengh >= pswMinDigit && pswLengh <= pswMaxDigit){
                    // The dialog stays up into the chained login on success; only the error path
                    // here hides it.
                    view.showLoadingDialog(activity.getString(R.string.registing));

                    registerNextOperate.userRegister(activity, phone, psw, tempToken, checkCode, new IRequestCallBack<Void>() {
                        @Override
                        public void onSuccess(Void o) {
                            // Registration success logs in with the same phone and password, so
                            // the user never returns to a login page.
                            userLogin(phone, psw);
                        }

                        @Override
                        public void onError(int errCode, String msg) {
                            view.showMsgHint(false, msg);
                            view.hideLoadingDialog();
                        }
                    });

                }else{
                    //密码长度限制
                    view.showMsgHint(false,activity.getString(R.string.pw_lenghtlimit)+pswMaxDigit);
                }

            }else{
                //两次输入密码不一致
                view.showMsgHint(false, activity.getString(R.string.diff_input_twice));
            }
        }
    }

    /**
     * Reached only from userRegister's success callback; it shows the registering dialog again
     * before the login request.
     */
    private void userLogin(String phone, String psw) {
        view.showLoadingDialog(activity.getString(R.string.registing));

        registerNextOperate.userLogin(activity, phone, psw, new IRequestCallBack<Void>() {
            // On login success, event code 1 is posted with no payload for any listener, which
            // tells events apart by eventCode as RegisterActivity does with code 2. Then a toast
            // shows, the dialog is hidden, the view is told, and it is asked to close.
            @Override
            public void onSuccess(Void o) {

                // 通知注册成功
                EventUtil.post(1, null);

                ToastUtil.showToast(context.getApplicationContext(), activity.getString(R.string.regist_success));

                // Hides the dialog before registerLoginSuccess and finishView.
                view.hideLoadingDialog();
                view.registerLoginSuccess();
                //关闭掉注册页面
                view.finishView();

            }

            // Registration already succeeded by now; only the login failed, so the page stays open
            // showing the server message.
            @Override
            public void onError(int errCode, String msg) {
                view.hideLoadingDialog();
                view.showMsgHint(false, msg);
            }
        });
    }

    /**
     * Empty input clears the hint and hides the strength indicator. An out-of-range length leaves
     * the limit hint that handPswHasRight showed and hides the indicator. An in-range value clears
     * the hint and shows low, middle or high.
     */
    @Override
    public void handlePsw(String psw) {
        if(TextUtils.isEmpty(psw)){
            view.hideMsgHint();
            view.setPswHintViewVisible(false);
        }else{
            boolean isOK = handPswHasRight(psw);
            if(isOK){
                view.hideMsgHint();
                //处理密码强度
                handPswStrength(psw);
                view.setPswHintViewVisible(true);
            }else{
                view.setPswHintViewVisible(false);
            }
        }
    }

    /**
     * 验证密码有没有达到标准
     */
    private boolean handPswHasRight(String psw) {
        // Besides returning the result, this shows the length-limit hint as a side effect when the
        // length is out of range; empty input returns false with no hint.
        boolean isOK = false;
        if(!TextUtils.isEmpty(psw)){
            int pswLengh = psw.length();
            int pswMaxDigit = context.getResources().getInteger(R.integer.user_psw_max_length);
            int pswMinDigit = context.getResources().getInteger(R.integer.user_psw_min_length);

            if(pswLengh >= pswMinDigit && pswLengh <= pswMaxDigit){
                isOK = true;
            }else{
                //密码长度限制
                view.showMsgHint(false,activity.getString(R.string.pw_lenghtlimit)+pswMaxDigit);
            }
        }

        return isOK;
    }

    /**
     * 处理密码强度
     */
    private void handPswStrength(String psw) {
        // Level 2 shows middle and 3 shows high; 1 (a single kind of character) and anything else
        // show low.
        int checkPsw = checkPassword(psw);
        if(checkPsw == 2){
            view.pswMiddle();
        }else if(checkPsw == 3){
            view.pswHigh();
        }else{
            view.pswLow();
        }
    }

    /**
     * The button's state depends only on psw being non-empty: empty shows the empty-password hint
     * and disables it, otherwise the hint is hidden and it is enabled.
     */
    @Override
    public void handleConfirmPsw(String psw, String confirmPsw) {
        if(TextUtils.isEmpty(psw)){
            view.showMsgHint(false, activity.getString(R.string.empty_pw));
            view.setButtonEnable(false);
        }else{
            view.hideMsgHint();
            view.setButtonEnable(true);
        }

    }

    /**
     * Uses the same network, match and length guards as userRegister but submits a reset under the
     * modifying text; success calls updatePswSuccess and does not log in.
     */
    @Override
    public void updatePsw(String phone, String psw, String confirmPsw, String tempToken, String checkCode) {
        if(!NetUtil.checkNet(context)){
            view.showMsg(activity.getString(R.string.check_networkerror), false);
        }else{
            if(psw.equals(confirmPsw)){
                int pswLengh = psw.length();
                int pswMaxDigit = context.getResources().getInteger(R.integer.user_psw_max_length);
                int pswMinDigit = context.getResources().getInteger(R.integer.user_psw_min_length);

                if(pswLengh >= pswMinDigit && pswLengh <= pswMaxDigit){
                    view.showLoadingDialog(activity.getString(R.string.modifing_pw));

                    registerNextOperate.updatePsw(activity, phone, psw, tempToken, checkCode, new IRequestCallBack<Void>() {
                        @Override
                        public void onSuccess(Void object) {
                            view.updatePswSuccess();
                            view.hideLoadingDialog();
                        }

                        @Override
                        public void onError(int errCode, String msg) {
                            view.showMsgHint(false, msg);
                            view.hideLoadingDialog();
                        }
                    });


                }else{
                    //密码长度限制
                    view.showMsgHint(false,activity.getString(R.string.pw_lenghtlimit)+pswMaxDigit);
                }

            }else{
                //两次输入密码不一致
                view.showMsgHint(false, activity.getString(R.string.diff_input_twice));
            }
        }
    }

    /**
     * 验证密码强度
     */
    public int checkPassword(String passwordStr) {
        // Each pattern must match the whole string (String.matches), and the tests run from
        // narrowest to widest, so the first hit gives the level. "123456" hits \d* and gives 1.
        // "abc!" fails the three single-kind tests and matches \D*, giving 2. "12!" contains
        // digits, so it skips \D* and matches [\d\W]*, giving 2. "abc123" reaches \w* and gives 2.
        // "a1!" fails \w* because of "!" and falls to [\w\W]*, giving 3. An empty string matches
        // \d* and gives 1.
        String regexZ = "\\d*";
        String regexS = "[a-zA-Z]+";
        // Under matches() the trailing $ changes nothing: any run of non-word characters counts.
        String regexT = "\\W+$";
        String regexZT = "\\D*";
        String regexST = "[\\d\\W]*";
        // \w includes underscore, so "ab_1" fails every earlier test and counts as letters and
        // digits, giving 2.
        String regexZS = "\\w*";
        String regexZST = "[\\w\\W]*";

        if (passwordStr.matches(regexZ)){
            return 1;//纯数字
        }else if (passwordStr.matches(regexS)){
            return 1;//纯字母
        }else if (passwordStr.matches(regexT)){
            return 1;//纯特殊符号
        }else if (passwordStr.matches(regexZT)){
            return 2;//字母和特殊字符
        }else if (passwordStr.matches(regexST)){
            return 2;//数字和特殊字符
        }else if (passwordStr.matches(regexZS)){
            return 2;//字母和数字
        }else if (passwordStr.matches(regexZST)){
            return 3;//字母、数字和特殊字符
        }
        return 0;
    }
}

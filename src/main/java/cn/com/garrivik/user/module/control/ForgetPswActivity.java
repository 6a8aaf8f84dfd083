/*
 * Drives the forgot-password screen, where the user picks a country, enters a phone number,
 * requests an SMS code and then submits it. Sending a code first validates the number locally. It
 * then asks the injected IForgetPswOperate whether the number is registered, and only then
 * requests the code with the selected country's dialing code; the temp token that comes back is
 * stored in SPHelper under "x_temp_token". The next step reads that token back to verify the code
 * and, on success, opens RegisterNextActivity with the phone, code, new token and type 1.
 * CountDownHelper keeps the send button locked between sends.
 */
package cn.com.garrivik.user.module.control;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.garrivik.user.R;
import cn.com.garrivik.user.common.base.BaseUserActivity;
import cn.com.garrivik.user.helper.CountDownHelper;
import cn.com.garrivik.user.helper.EditTextButtonEnableHelper;
import cn.com.garrivik.user.helper.MsgHintHelper;
import cn.com.garrivik.user.helper.PhoneCheckHelper;
import cn.com.garrivik.user.module.bean.CountrySelectBean;
import cn.com.garrivik.user.module.control.inter.callback.IRequestCallBack;
import cn.com.garrivik.user.module.control.inter.operate.IForgetPswOperate;
import cn.yw.library.event.EventBean;
import cn.yw.library.helper.SPHelper;
import cn.yw.library.helper.ToolBarUtil;
import cn.yw.library.utils.KeyBoardUtil;
import cn.yw.library.utils.NetUtil;
import cn.yw.library.widget.ClearEditText;

import java.util.Arrays;

/**
 * 忘记密码
 */

public class ForgetPswActivity extends BaseUserActivity implements View.OnClickListener {

    RelativeLayout llMsgHint;
    private TextView tvTitleCountry;
    private TextView tvCountry;
    private RelativeLayout rlCountry;
    private TextView tvCountryCode;
    private EditText etPhone;
    private EditText etAuthCode;
    private Button btSendCode;
    private LinearLayout llTop;
    private Button btNextStep;
    private RelativeLayout activityMain;

    private CountDownHelper countDownHelper;
    private MsgHintHelper msgHintHelper;
    /**
     * Country whose dialing code is sent with the SMS request; init sets it to a China entry with
     * "+86" and selectCountry replaces it.
     */
    private CountrySelectBean selectBean;
    /**
     * Number passed in under "user_account"; when non-empty, initShowView pre-fills the phone
     * field with it and enables the send button.
     */
    private String phone;
    /**
     * Static, so every instance shares it; while it is null, the check, send and verify methods
     * and the country row click all do nothing.
     */
    private static IForgetPswOperate iForgetPswOperate;

    public static void initOperate(IForgetPswOperate view) {
        iForgetPswOperate = view;
    }

    @Override
    protected boolean isEventBindHere() {
        return true;
    }

    @Override
    protected void onEventMainThread(EventBean event) {
        // Only events with code 2 whose payload is a CountrySelectBean change the country; any
        // other code, or another payload type, gets only the base handling.
        super.onEventMainThread(event);
        //选择国家后的回调
        if (event.eventCode == 2) {
            if (event.obj != null && event.obj instanceof CountrySelectBean) {
                selectCountry((CountrySelectBean) event.obj);
            }
        }
    }

    /**
     * Stores the bean even when it is null but updates the labels only for a non-null one;
     * reqPhoneAuthCode later reads selectBean.code, so a bean must be present by then.
     */
    private void selectCountry(CountrySelectBean selectBean) {
        this.selectBean = selectBean;
        if (selectBean != null) {
            tvCountry.setText(selectBean.name);
            tvCountryCode.setText(selectBean.code);
        }
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        // A missing key leaves phone null, which initShowView treats the same as an empty number,
        // meaning no pre-fill.
        phone = extras.getString("user_account");
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.login_activity_register;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void findView(View view) {
        llMsgHint = (RelativeLayout) view.findViewById(R.id.ll_msg_hint);
        tvTitleCountry = (TextView) findViewById(R.id.tv_title_country);
        tvCountry = (TextView) findViewById(R.id.tv_country);
        rlCountry = (RelativeLayout) findViewById(R.id.rl_country);
        rlCountry.setOnClickListener(this);
        tvCountryCode = (TextView) findViewById(R.id.tv_country_code);
        etPhone = (ClearEditText) findViewById(R.id.et_phone);
        etAuthCode = (ClearEditText) findViewById(R.id.et_authCode);
        btSendCode = (Button) findViewById(R.id.bt_sendCode);
        btSendCode.setOnClickListener(this);
        llTop = (LinearLayout) findViewById(R.id.ll_top);
        btNextStep = (Button) findViewById(R.id.bt_nextStep);
        btNextStep.setOnClickListener(this);
    }

    @Override
    protected void init() {
        ToolBarUtil.setToolBarAttrs(this, toolbar, getString(R.string.check_phonenum), 1);

        initTextView();
        initShowView();

        msgHintHelper = new MsgHintHelper(llMsgHint);
        // One helper per screen, keyed by this class's simple name with a starting count of 60;
        // checkCountDown runs only after the callback is set, so anything it reports reaches the
        // button through the two handlers below.
        countDownHelper = new CountDownHelper(getClass().getSimpleName(), 60);
        countDownHelper.setICountDownHelper(new CountDownHelper.ICountDownHelper() {
            @Override
            public void onCountDown(int count) {
                // Each tick keeps the button disabled and shows the remaining count followed by
                // the send_again text, e.g. a count of 42 becomes "42" plus that text.
                setAuthCodeBtnEnable(false);
                setAuthCodeBtnText(count + getString(R.string.send_again));
            }

            @Override
            public void onCountDownFinish() {
                // When the count ends, the button is usable again and gets back its original
                // label.
                setAuthCodeBtnEnable(true);
                setAuthCodeBtnText(getString(R.string.send_smscode));
            }
        });
        countDownHelper.checkCountDown();

        //初始化为中国
        selectBean = new CountrySelectBean();
        // This code is what getAuthCode sends with the number; the name label comes from string
        // resources.
        selectBean.code = "+86";
        selectBean.name = getString(R.string.china);
        selectCountry(selectBean);
    }

    private void initTextView() {
        etPhone.setHint(getString(R.string.input_phonenum));
        etAuthCode.setHint(getString(R.string.input_smscode));

        btSendCode.setText(getString(R.string.send_smscode));
        btNextStep.setText(getString(R.string.next_step));
    }

    private void initShowView() {
        // A pre-filled number enables sending directly, without the 11-character check the text
        // watcher applies; post opens the keyboard on the code field once the view is laid out.
        if (!TextUtils.isEmpty(phone)) {
            etPhone.setText(phone);
            etAuthCode.post(new Runnable() {
                @Override
                public void run() {
                    KeyBoardUtil.showKeyBoard(etAuthCode);
                }
            });
            btSendCode.setEnabled(true);
        } else {
            btSendCode.setEnabled(false);
        }
    }

    @Override
    protected void setListener() {
        //处理下一步按钮可否点击
        EditTextButtonEnableHelper.handlerButtonEnable(Arrays.asList(etPhone, etAuthCode), btNextStep);
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Exactly 11 characters enables sending. Typing the 11th digit stops any running
                // countdown and restores the label, so a new code can be requested at once; a 10th
                // or 12th character disables the button again.
                int length = s.length();
                if (length == 11) {
                    // The null check covers the case where the helper does not exist yet.
                    if (countDownHelper != null && countDownHelper.timerIsRunning()) {
                        countDownHelper.onDestroy();
                    }
                    btSendCode.setText(getString(R.string.send_smscode));
                    btSendCode.setEnabled(true);
                } else {
                    btSendCode.setEnabled(false);
                }
            }
        });
    }

    /**
     * The trimmed text is used, so leading or trailing spaces never reach the phone check.
     */
    void btSendCode() {
        String phone = etPhone.getText().toString().trim();
        checkPhoneHasRegister(phone);
    }

    /**
     * The number is validated again in checkAuthCode even though it already passed when the code
     * was requested.
     */
    void btNextStep() {
        String phoneStr = etPhone.getText().toString().trim();
        String authCode = etAuthCode.getText().toString().trim();
        checkAuthCode(phoneStr, authCode);
    }

    @Override
    public void loadNetData() {
    }

    /**
     * 检查手机号是否注册
     *
     * @param phone
     */
    public void checkPhoneHasRegister(final String phone) {
        // The chain runs as local format check, network check, registration lookup, then
        // reqPhoneAuthCode; on the continuing paths the loading dialog stays open until
        // reqPhoneAuthCode replaces and later hides it.
        if (iForgetPswOperate != null) {
            String msg = PhoneCheckHelper.checkPhone(getAppContext(), phone);
            if (!TextUtils.isEmpty(msg)) {
                showMsgHint(false, msg);
            } else if (NetUtil.checkNet(getApplicationContext())) {
                showLoadingDialog(getString(R.string.check_phone));
                iForgetPswOperate.checkPhoneHasRegister(this, phone, new IRequestCallBack<String>() {
                    @Override
                    public void onSuccess(String s) {
                        // A reply of "0" ends the flow with the not-registered hint; any other
                        // reply counts as registered and goes on to request the code.
                        if ("0".equals(s)) {
                            showMsgHint(false, getString(R.string.user_no_register));
                            hideLoadingDialog();
                        } else {
                            reqPhoneAuthCode(phone);
                        }
                    }

                    @Override
                    public void onError(int code, String errorMsg) {
                        // An error whose message equals the localised user_has_register text is
                        // taken as proof that the number exists, so the code is still requested;
                        // any other error closes the dialog and shows its message.
                        String hasRegisterMsg = getString(R.string.user_has_register);
                        if (hasRegisterMsg.equals(errorMsg)) {
                            reqPhoneAuthCode(phone);
                        } else {
                            hideLoadingDialog();
                            showMsgHint(false, errorMsg);
                        }
                    }
                });
            } else {
                // Offline, no request is made and only the network-error message is shown.
                showMsg(getString(R.string.module_user_net_error), false);
            }
        }
    }

    /**
     * 获取验证码
     *
     * @param phone
     */
    public void reqPhoneAuthCode(String phone) {
        // The format and network checks are repeated here because this public method can be
        // entered on its own, not only from checkPhoneHasRegister.
        if (iForgetPswOperate != null) {
            String msg = PhoneCheckHelper.checkPhone(getAppContext(), phone);
            if (!TextUtils.isEmpty(msg)) {
                showMsgHint(false, msg);
            } else if (NetUtil.checkNet(getAppContext())) {
                // The request carries selectBean's dialing code; the token returned on success is
                // what checkAuthCode later reads back from SPHelper.
                showLoadingDialog(getString(R.string.check_sending));
                //请求验证码
                iForgetPswOperate.getAuthCode(this, phone, selectBean.code, new IRequestCallBack<String>() {
                    @Override
                    public void onSuccess(String tempToken) {
                        //保存temp_token
                        SPHelper.saveStringData("x_temp_token", tempToken);
                        showMsgHint(true, getString(R.string.check_sendok));
                        // Disabling the button right away keeps it locked before the countdown's
                        // first tick arrives.
                        setAuthCodeBtnEnable(false);
                        sendCodeShowKeyBoard();
                        countDownHelper.startTimer(true);
                        hideLoadingDialog();
                    }

                    @Override
                    public void onError(int code, String errorMsg) {
                        // On failure the button state is left unchanged, so the user can try
                        // again.
                        showMsgHint(false, errorMsg);
                        hideLoadingDialog();
                    }
                });
            } else {
                showMsg(getString(R.string.check_networkerror), false);
            }
        }
    }

    /**
     * 校验验证码
     *
     * @param phoneStr
     * @param authCode
     */
    public void checkAuthCode(String phoneStr, final String authCode) {
        if (iForgetPswOperate != null) {
            String msg = PhoneCheckHelper.checkPhone(getAppContext(), phoneStr);
            if (!TextUtils.isEmpty(msg)) {
                showMsgHint(false, msg);
            } else if (TextUtils.isEmpty(authCode)) {
                showMsgHint(false, getString(R.string.check_codeerror));
            } else if (NetUtil.checkNet(getApplicationContext())) {
                showLoadingDialog(getString(R.string.checking_code));
                // Reads the token saved by reqPhoneAuthCode; if no code was ever sent, the default
                // null is passed on as is.
                String x_temp_token = SPHelper.getStringData("x_temp_token", null);
                iForgetPswOperate.checkAuthCode(this, x_temp_token, authCode, new IRequestCallBack<String>() {
                    @Override
                    public void onSuccess(String tempToken) {
                        showMsgHint(true, getString(R.string.check_codeok));
                        // The token from verification, not the stored one, is the token handed to
                        // the next screen.
                        goNextPage(tempToken);
                        hideLoadingDialog();
                    }

                    @Override
                    public void onError(int code, String errorMsg) {
                        showMsgHint(false, errorMsg);
                        hideLoadingDialog();
                    }
                });
            } else {
                showMsg(getString(R.string.check_networkerror), false);
            }
        }
    }

    /**
     * The phone and code are read from the fields again instead of reusing checkAuthCode's
     * arguments.
     */
    private void goNextPage(String tempToken) {
        String phone = etPhone.getText().toString().trim();
        String authCode = etAuthCode.getText().toString().trim();

        Bundle bundle = new Bundle();
        bundle.putString("user_account", phone);
        bundle.putString("auth_code", authCode);
        bundle.putString("temp_token", tempToken);
        // Type 1 makes RegisterNextActivity call updatePsw instead of userRegister.
        bundle.putInt("auth_code_type", 1);//重置密码间步骤

        readyGoThenFinish(RegisterNextActivity.class, bundle);
    }

    /**
     * 设置获取验证码按钮是否可用
     *
     * @param enable 是否可用
     */
    private void setAuthCodeBtnEnable(boolean enable) {
        btSendCode.setEnabled(enable);
    }

    /**
     * 设置获取验证码按钮文本
     *
     * @param text 文本
     */
    private void setAuthCodeBtnText(String text) {
        btSendCode.setText(text);
    }

    /**
     * 显示提示信息
     *
     * @param successful 是否成功
     * @param hint       提示文字
     */
    private void showMsgHint(boolean successful, String hint) {
        msgHintHelper.showMsgHint(successful, hint);
    }

    private void sendCodeShowKeyBoard() {
        // The keyboard opens 200 ms later through the code field's own message queue instead of at
        // once.
        etAuthCode.postDelayed(new Runnable() {
            @Override
            public void run() {
                KeyBoardUtil.showKeyBoard(etAuthCode);
            }
        }, 200);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // countDownHelper is created only in init, so this relies on init having run.
        countDownHelper.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Dispatches clicks by view id. The country row opens the picker, and the chosen country
        // comes back as the event handled in onEventMainThread.
        int id = v.getId();
        if (id == R.id.rl_country) {
            if (iForgetPswOperate != null) {
                iForgetPswOperate.openSelectCountryPage(this);
            }
        } else if (id == R.id.bt_sendCode) {
            btSendCode();
        } else if (id == R.id.bt_nextStep) {
            btNextStep();
        }
    }
}

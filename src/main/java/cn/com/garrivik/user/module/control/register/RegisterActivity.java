/*
 * First step of phone registration: the user picks a country, enters an 11-character phone number,
 * requests an SMS code and submits it. RegisterPresenter does the network work through the static
 * IRegisterOperate, which initOperate must set before the page starts. It reports back through the
 * contract view methods here, such as button state, countdown text and hints. The country picker
 * answers with event code 2 carrying a CountrySelectBean. Once the code check succeeds, the phone,
 * temp token and code are bundled to RegisterNextActivity and this page finishes.
 */
package cn.com.garrivik.user.module.control.register;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.garrivik.user.R;
import cn.com.garrivik.user.common.base.BaseUserActivity;
import cn.com.garrivik.user.helper.EditTextButtonEnableHelper;
import cn.com.garrivik.user.helper.MsgHintHelper;
import cn.com.garrivik.user.module.bean.CountrySelectBean;
import cn.com.garrivik.user.module.control.RegisterNextActivity;
import cn.com.garrivik.user.module.control.inter.operate.IRegisterOperate;
import cn.yw.library.event.EventBean;
import cn.yw.library.helper.ToolBarUtil;
import cn.yw.library.widget.ClearEditText;

import java.util.Arrays;

public class RegisterActivity extends BaseUserActivity implements RegisterContract.View, View.OnClickListener{

    RelativeLayout llMsgHint;
    private TextView tvTitleCountry;
    private TextView tvCountry;
    private RelativeLayout rlCountry;
    private TextView tvCountryCode;
    EditText etPhone;
    EditText etAuthCode;
    Button btSendCode;
    private LinearLayout llTop;
    Button btNextStep;
    private MsgHintHelper msgHintHelper;
    private RegisterContract.Presenter presenter;
    /**
     * Static, so it outlives the page; init passes it to the presenter and onClick uses it, and
     * both would get null if initOperate had not been called.
     */
    private static IRegisterOperate iRegisterOperate;
    /**
     * Starts as the "+86" default set in init, so btSendCode can read its code; country events
     * replace it.
     */
    private CountrySelectBean selectBean;

    public static void initOperate(IRegisterOperate iRegisterOperate){
        RegisterActivity.iRegisterOperate = iRegisterOperate;
    }

    /**
     * Opts this page into event delivery, which the country selection in onEventMainThread relies
     * on.
     */
    @Override
    protected boolean isEventBindHere() {
        return true;
    }

    @Override
    protected void onEventMainThread(EventBean eventBean) {
        super.onEventMainThread(eventBean);

        // Only code 2 is handled, and only with a CountrySelectBean payload; other codes and
        // payloads are ignored.
        switch(eventBean.eventCode){
            // 选择国家
            case 2:{
                if(eventBean.obj != null && eventBean.obj instanceof CountrySelectBean)
                    selectCountry((CountrySelectBean) eventBean.obj);
                break;
            }

        }
    }

    /**
     * Stores the choice even if null, but updates the labels only for a non-null one.
     */
    private void selectCountry(CountrySelectBean selectBean) {
        this.selectBean = selectBean;
        if(selectBean != null){
            tvCountry.setText(selectBean.name);
            tvCountryCode.setText(selectBean.code);
        }
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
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
        // The hint container comes from the passed view; every other view comes from the
        // activity's own findViewById.
        llMsgHint = ((RelativeLayout) view.findViewById(R.id.ll_msg_hint));
        tvTitleCountry = (TextView)findViewById(R.id.tv_title_country);
        tvCountry = (TextView)findViewById(R.id.tv_country);
        rlCountry = (RelativeLayout)findViewById(R.id.rl_country);
        rlCountry.setOnClickListener(this);
        tvCountryCode = (TextView)findViewById(R.id.tv_country_code);
        etPhone = (ClearEditText)findViewById(R.id.et_phone);
        etAuthCode = (ClearEditText)findViewById(R.id.et_authCode);
        btSendCode = (Button)findViewById(R.id.bt_sendCode);
        btSendCode.setOnClickListener(this);
        llTop = (LinearLayout)findViewById(R.id.ll_top);
        btNextStep = (Button)findViewById(R.id.bt_nextStep);
        btNextStep.setOnClickListener(this);
    }

    /**
     * Runs in this order: text setup, then the helper and presenter, then checkCountDown so the
     * presenter can restore any countdown state on the send button, then the default country.
     */
    @Override
    protected void init() {
        ToolBarUtil.setToolBarAttrs(this, toolbar, getString(R.string.register), 1);

        initTextView();
        // Stays disabled until the phone field holds exactly 11 characters; see the watcher in
        // setListener.
        btSendCode.setEnabled(false);

        msgHintHelper = new MsgHintHelper(llMsgHint);
        presenter = new RegisterPresenter(this, this, iRegisterOperate);
        presenter.checkCountDown();

        CountrySelectBean selectBean = new CountrySelectBean();
        selectBean.code = "+86";
        selectBean.name ="中国";
        selectCountry(selectBean);
    }

    private void initTextView() {
        /**
         * EditText
         */
        etPhone.setHint(getString(R.string.input_phonenum));
        etAuthCode.setHint(getString(R.string.input_smscode));

        /**
         * Button
         */
        btSendCode.setText(getString(R.string.send_smscode));
        btNextStep.setText(getString(R.string.next_step));
    }

    @Override
    protected void setListener() {
        // Ties the next-step button's enabled state to both the phone and code fields.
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
                // Exactly 11 characters enables sending. Typing the 11th digit while a countdown
                // runs stops it and restores the send text. Going to 10 or 12 characters disables
                // the button, even mid-countdown.
                int textLength = s.length();
                if (textLength == 11) {
                    if(presenter.timerIsRunning()){
                        presenter.stopTime();
                    }
                    btSendCode.setText(getString(R.string.send_smscode));
                    btSendCode.setEnabled(true);
                }else{
                    btSendCode.setEnabled(false);
                }
            }
        });
    }

    void btSendCode() {
        msgHintHelper.hideMsgHint();
        String phone = etPhone.getText().toString().trim();
        // true marks this as registration rather than password recovery.
        presenter.checkPhoneHasRegister(phone, selectBean.code, true);
    }

    void btNextStep() {
        String phoneStr = etPhone.getText().toString().trim();
        String authCode = etAuthCode.getText().toString().trim();
        presenter.checkAuthCode(phoneStr, authCode, true);
    }

    @Override
    public void loadNetData() {

    }

    /**
     * Sends type 0, the trimmed phone, the temp token from the check and the entered code under
     * fixed keys, so RegisterNextActivity must read the same keys. Then it finishes this page.
     */
    @Override
    public void authCodeCheckSuccess(String tempToken, boolean canModifyPsw) {

        String phone = etPhone.getText().toString().trim();
        String authCode = etAuthCode.getText().toString().trim();

        Bundle bundle = new Bundle();
        bundle.putInt("auth_code_type", 0);
        bundle.putString("user_account", phone);
        bundle.putString("temp_token", tempToken);
        bundle.putString("auth_code", authCode);
        readyGoThenFinish(RegisterNextActivity.class, bundle);
    }

    @Override
    public void setAuthCodeBtnEnable(boolean enable) {
        btSendCode.setEnabled(enable);
    }

    @Override
    public void setAuthCodeBtnText(String text) {
        btSendCode.setText(text);
    }

    @Override
    public void showMsgHint(boolean isSuccess, String hint) {
        msgHintHelper.showMsgHint(isSuccess, hint);
    }

    public void registerLoginSuccess() {

    }
    @Override
    public void updatePswSuccess() {

    }
    /**
     * Matches the auth_code_type of 0 sent to the next page.
     */
    @Override
    public int getRegisterType() {
        return 0;
    }

    public void goSelectOrgPage(String userAccountNum, String psw) {

    }

    @Override
    public void setLoginStatus() {

    }

    @Override
    public void registerSuccessWithLoading(String userAccountNum, String psw) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Tells the presenter the page is going away, after the base class's own teardown.
        presenter.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Routes the three clickable views: the country row opens the picker through the operate,
        // and the two buttons run their handlers.
        int id = v.getId();
        if (id == R.id.rl_country) {
            iRegisterOperate.openSelectCountryPage(this);
        } else if (id == R.id.bt_sendCode) {
            btSendCode();
        } else if (id == R.id.bt_nextStep) {
            btNextStep();
        }
    }

}

/*
 * Lets the user set a password after the SMS step, either resetting an existing password or
 * finishing registration, depending on auth_code_type. RegisterNextActivity_ViewBinding fills the
 * views. The activity only forwards typed text and the complete click to RegisterNextPresenter,
 * and implements the contract's View callbacks that recolour three strength bars, toggle the
 * button and hint, and end the flow. The presenter is built in init with the static
 * IRegisterNextOperate, so initOperate must be called before this screen starts.
 */
package cn.com.garrivik.user.module.control;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.garrivik.user.R;
import cn.com.garrivik.user.common.base.BaseUserActivity;
import cn.com.garrivik.user.helper.MsgHintHelper;
import cn.com.garrivik.user.module.control.inter.operate.IRegisterNextOperate;
import cn.yw.library.helper.EditTextHelper;
import cn.yw.library.helper.ToolBarUtil;
import cn.yw.library.widget.ClearEditText;

/**
 * 注册
 */

public class RegisterNextActivity extends BaseUserActivity implements RegisterNextContract.View {
    /**
     * These annotated fields are assigned by RegisterNextActivity_ViewBinding, which is why
     * findView has nothing to do.
     */
    @BindView(R.id.ll_msg_hint)
    RelativeLayout llMsgHint;
    @BindView(R.id.et_psw)
    ClearEditText etPsw;
    @BindView(R.id.et_pswConfirm)
    EditText etPswConfirm;
    @BindView(R.id.bt_complete)
    Button btComplete;
    @BindView(R.id.view_psw_low)
    View viewPswLow;
    @BindView(R.id.view_psw_middle)
    View viewPswMiddle;
    @BindView(R.id.view_psw_high)
    View viewPswHigh;
    @BindView(R.id.iv_msg_hint)
    ImageView ivMsgHint;
    @BindView(R.id.tv_msg_hint)
    TextView tvMsgHint;
    @BindView(R.id.ll_psw_hint)
    LinearLayout llPswHint;

    private String phone;
    private String code;
    private MsgHintHelper msgHintHelper;
    /**
     * 1 means password reset; any other value means registration, including the 0 that
     * Bundle.getInt returns when the key is missing.
     */
    private int authCodeType;
    private String tempToken;
    /**
     * defaultColor is the unlit bar colour, and lowColor and highColor are the lit ones; all three
     * are parsed once in init.
     */
    private int defaultColor;
    private int lowColor;
    private int highColor;
    /**
     * Carries the delayed finish after a password update; onDestroy clears its callbacks.
     */
    private Handler handler;
    private RegisterNextContract.Presenter presenter;

    /**
     * Static, so one operate object serves every instance; it is read when the presenter is built
     * and again in registerLoginSuccess.
     */
    private static IRegisterNextOperate registerNextOperate;

    public static void initOperate(IRegisterNextOperate view) {
        registerNextOperate = view;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        phone = extras.getString("user_account");
        code = extras.getString("auth_code");
        authCodeType = extras.getInt("auth_code_type");//1:重置密码，其他：注册
        tempToken = extras.getString("temp_token");
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.login_activity_register_next;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void findView(View view) {

    }

    @Override
    protected void init() {
        defaultColor = Color.parseColor("#cccccd");
        lowColor = Color.parseColor("#b4dda2");
        highColor = Color.parseColor("#85d064");

        handler = new Handler();

        ToolBarUtil.setToolBarAttrs(this, toolbar, getString(R.string.password), 1);

        initTextView();

        EditTextHelper.setEditTextPswFilter(getApplicationContext(), etPsw, etPswConfirm);
        msgHintHelper = new MsgHintHelper(llMsgHint);
        presenter = new RegisterNextPresenter(this, this, registerNextOperate);
    }

    private void initTextView() {
        etPsw.setHint(getString(R.string.input_pw));
        etPswConfirm.setHint(getString(R.string.confirm_pw));
        btComplete.setText(getString(R.string.finish));
    }

    @Override
    protected void setListener() {
        etPsw.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit of the first field goes to the presenter untrimmed.
                presenter.handlePsw(s.toString());
            }
        });

        etPswConfirm.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The first field is trimmed, but the confirm text is passed exactly as typed.
                String psw = etPsw.getText().toString().trim();
                presenter.handleConfirmPsw(psw, s.toString());
            }
        });
    }

    @OnClick(R.id.bt_complete)
    void btComplete() {
        // Both values are trimmed before submission, unlike in the text watchers.
        String psw = etPsw.getText().toString().trim();
        String confirmPsw = etPswConfirm.getText().toString().trim();
        // A missing or non-1 type falls through to registration.
        if (authCodeType == 1) {//1:重置密码，其他：注册
            presenter.updatePsw(phone, psw, confirmPsw, tempToken, code);
        } else {
            presenter.userRegister(phone, psw, confirmPsw, tempToken, code);
        }
    }

    @Override
    public void loadNetData() {

    }

    @Override
    public void showMsgHint(boolean successful, String hint) {
        msgHintHelper.showMsgHint(successful, hint);
    }

    @Override
    public void pswLow() {
        resetPswHintView();
        viewPswLow.setBackgroundColor(lowColor);
    }

    @Override
    public void setButtonEnable(boolean enable) {
        btComplete.setEnabled(enable);
    }

    @Override
    public void hideMsgHint() {
        llMsgHint.setVisibility(View.GONE);
    }

    @Override
    public void setPswHintViewVisible(boolean visible) {
        if (visible) {
            llPswHint.setVisibility(View.VISIBLE);
        } else {
            llPswHint.setVisibility(View.GONE);
        }
    }

    @Override
    public void updatePswSuccess() {
        showMsg(getString(R.string.modify_pwok), true);
        // The 500 ms delay keeps the success message visible before the page closes.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 500);
    }

    @Override
    public void registerLoginSuccess() {
        // Uses the static operate object, so initOperate must have been called.
        registerNextOperate.goMainActivity(this);
    }

    @Override
    public void pswMiddle() {
        // Middle strength lights the first bar in the light colour and the second in the dark one,
        // leaving the third grey.
        resetPswHintView();
        viewPswLow.setBackgroundColor(lowColor);
        viewPswMiddle.setBackgroundColor(highColor);
    }

    @Override
    public void pswHigh() {
        // High strength lights the first two bars light and the third dark, so all three bars are
        // lit.
        resetPswHintView();
        viewPswLow.setBackgroundColor(lowColor);
        viewPswMiddle.setBackgroundColor(lowColor);
        viewPswHigh.setBackgroundColor(highColor);
    }

    /**
     * Shows the hint row if it is hidden and greys all three bars, so each strength method starts
     * from the same state.
     */
    private void resetPswHintView() {
        if (llPswHint.getVisibility() == View.GONE) {
            llPswHint.setVisibility(View.VISIBLE);
        }
        viewPswLow.setBackgroundColor(defaultColor);
        viewPswMiddle.setBackgroundColor(defaultColor);
        viewPswHigh.setBackgroundColor(defaultColor);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the pending finish so it cannot run after the activity is destroyed.
        handler.removeCallbacksAndMessages(null);
    }
}

/*
 * Screen for changing the password. The user enters the old password, a new one and a
 * confirmation, and gets live hints and a strength meter while typing. Only the new-password field
 * is checked as it changes: it is tested for length and then rated 1 to 3 by checkPassword, which
 * lights zero to three bars. The Complete button hands the three trimmed values to a
 * ModifyPswPresenter, which reports back through the ModifyPswContract.View methods. The operation
 * object for that presenter is static and must be set with initOperate before init runs.
 */
package cn.com.garrivik.app.module.user.control;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.garrivik.app.R;
import cn.com.garrivik.user.common.base.BaseUserActivity;
import cn.com.garrivik.user.module.control.inter.operate.IModifyPswOperate;
import cn.yw.library.helper.EditTextHelper;
import cn.yw.library.helper.ToolBarUtil;
import cn.yw.library.utils.ToastUtil;
import cn.yw.library.widget.ClearEditText;

public class ModifyPswActivity extends BaseUserActivity implements ModifyPswContract.View {
    @BindView(R.id.et_old_psw)
    ClearEditText etOldPsw;
    @BindView(R.id.et_psw)
    ClearEditText etPsw;
    @BindView(R.id.view_psw_low)
    View viewPswLow;
    @BindView(R.id.view_psw_middle)
    View viewPswMiddle;
    @BindView(R.id.view_psw_high)
    View viewPswHigh;
    @BindView(R.id.ll_psw_hint)
    LinearLayout llPswHint;
    @BindView(R.id.et_pswConfirm)
    ClearEditText etPswConfirm;
    @BindView(R.id.ll_top)
    LinearLayout llTop;
    @BindView(R.id.iv_msg_hint)
    ImageView ivMsgHint;
    @BindView(R.id.tv_msg_hint)
    TextView tvMsgHint;
    @BindView(R.id.ll_msg_hint)
    RelativeLayout llMsgHint;
    @BindView(R.id.bt_complete)
    Button btComplete;
    @BindView(R.id.activity_main)
    RelativeLayout activityMain;
    private ModifyPswContract.Presenter presenter;


    /**
     * Static, so it is shared by every instance. init reads it once when it creates the presenter,
     * and a later initOperate call does not reach a presenter that already exists.
     */
    private static IModifyPswOperate modifyPswOperate;
    /**
     * The meter colours are parsed once in init. Unlit bars use defaultColor.
     */
    private int defaultColor;
    private int lowColor;
    private int highColor;
    /**
     * Upper bound for the new password's length, read from the resources in init. The lower bound,
     * 6, is fixed in the text watcher.
     */
    private int pswMaxLength;

    public static void initOperate(IModifyPswOperate operate) {
        modifyPswOperate = operate;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    public void loadNetData() {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.mine_activity_modify_psw;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void findView(View rootView) {

    }

    @Override
    protected void init() {
        // These colours must be set before setListener's watchers can fire, because the meter
        // methods use them.
        defaultColor = Color.parseColor("#cccccd");
        lowColor = Color.parseColor("#b4dda2");
        highColor = Color.parseColor("#85d064");

        ToolBarUtil.setToolBarAttrs(this, toolbar, getString(R.string.modify_pw), 1);
        initTextView();
        EditTextHelper.setEditTextPswFilter(getApplicationContext(), etOldPsw, etPsw, etPswConfirm);
        // The activity is passed both as the context and as the view.
        presenter = new ModifyPswPresenter(this, this, modifyPswOperate);
        pswMaxLength = getResources().getInteger(R.integer.user_psw_max_length);
    }

    private void initTextView() {
    }

    @Override
    protected void setListener() {
        etOldPsw.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        etPsw.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String oldPsw = etOldPsw.getText().toString().trim();
                // Shows an error when the old password is empty, but the later branches in the
                // same call can hide it or overwrite it.
                if (TextUtils.isEmpty(oldPsw)) {
                    showMsgHint(false, getString(R.string.empty_input_old));
                }
                String psw = s.toString();

                // An empty new password clears both the message and the meter.
                if (TextUtils.isEmpty(psw)) {
                    hideMsgHint();
                    hidePswHint();
                } else {
                    int length = psw.length();
                    // Both ends are inclusive. For example, with a maximum of 16, lengths 6 to 16
                    // pass and 5 or 17 show the length error.
                    if (length < 6 || length > pswMaxLength) {
                        showMsgHint(false, getString(R.string.psw_length_error));
                        hidePswHint();
                    } else {
                        hideMsgHint();
                        // A score of 2 gives the middle meter and 3 the high one. Any other score,
                        // including 1, gives the low one.
                        int pswStatus = checkPassword(psw);
                        if (pswStatus == 2) {
                            pswMiddle();
                        } else if (pswStatus == 3) {
                            pswHigh();
                        } else {
                            pswLow();
                        }
                    }
                }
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

            }
        });
    }

    @Override
    public void showMsgHint(boolean rightMsg, String msgContent) {
        // Showing is idempotent. The icon and text colour follow rightMsg, so one view serves both
        // success and error messages.
        if (llMsgHint.getVisibility() == View.GONE) {
            llMsgHint.setVisibility(View.VISIBLE);
        }
        if (rightMsg) {
            ivMsgHint.setImageResource(R.mipmap.msg_right_hint_icon);
            tvMsgHint.setTextColor(getResources().getColor(R.color.msg_hint_right));
        } else {
            ivMsgHint.setImageResource(R.mipmap.msg_error_hint_icon);
            tvMsgHint.setTextColor(getResources().getColor(R.color.msg_hint_error));
        }
        tvMsgHint.setText(msgContent);
    }

    private void hideMsgHint() {
        llMsgHint.setVisibility(View.GONE);
    }

    @Override
    public void pswLow() {
        // Every meter method resets all bars first, so moving down a level does not leave a higher
        // bar lit.
        resetPswHintView();
        viewPswLow.setBackgroundColor(lowColor);
    }

    @Override
    public void modifyPswSuccess() {
        ToastUtil.showToast(getAppContext(), getString(R.string.modify_pwok));
        // After a successful change the user is sent to login and this screen is finished.
        readyGoThenFinish(LoginActivity.class);
    }

    @Override
    public void pswMiddle() {
        // Middle lights the first bar in lowColor and the second in highColor.
        resetPswHintView();
        viewPswLow.setBackgroundColor(lowColor);
        viewPswMiddle.setBackgroundColor(highColor);
    }

    @Override
    public void pswHigh() {
        // High lights the first two bars in lowColor and the third in highColor.
        resetPswHintView();
        viewPswLow.setBackgroundColor(lowColor);
        viewPswMiddle.setBackgroundColor(lowColor);
        viewPswHigh.setBackgroundColor(highColor);
    }

    private void resetPswHintView() {
        // This is also the point where the meter becomes visible again after hidePswHint has
        // hidden it.
        if (llPswHint.getVisibility() == View.GONE) {
            llPswHint.setVisibility(View.VISIBLE);
        }
        viewPswLow.setBackgroundColor(defaultColor);
        viewPswMiddle.setBackgroundColor(defaultColor);
        viewPswHigh.setBackgroundColor(defaultColor);
    }

    private void hidePswHint() {
        llPswHint.setVisibility(View.GONE);
    }

    @OnClick(R.id.bt_complete)
    public void onClick() {
        // All three values are trimmed here, while the live length check uses the untrimmed text.
        String oldPsw = etOldPsw.getText().toString().trim();
        String newPsw = etPsw.getText().toString().trim();
        String confirmNewPsw = etPswConfirm.getText().toString().trim();

        presenter.modifyPsw(oldPsw, newPsw, confirmNewPsw);
    }

    /**
     * 检查密码的强度
     */
    public int checkPassword(String passwordStr) {
        // The patterns are tried in order and the first match decides the score. Any string that
        // matches none of the earlier patterns scores 3 at the final check.
        String regexZ = "\\d*";
        String regexS = "[a-zA-Z]+";
        String regexT = "\\W+$";
        String regexZT = "\\D*";
        String regexST = "[\\d\\W]*";
        String regexZS = "\\w*";
        String regexZST = "[\\w\\W]*";

        // A single character class gives 1. For example, "123456" matches \d*, "abcdef" matches
        // the letters pattern, and "!!!!!!" matches \W+. An empty string also matches \d* and
        // scores 1.
        if (passwordStr.matches(regexZ)) {
            return 1;//密码太简单纯数字  密码强度-低
        }
        if (passwordStr.matches(regexS)) {
            return 1;//密码太简单纯字母
        }
        if (passwordStr.matches(regexT)) {
            return 1;//密码太简单纯特殊字符
        }

        // Two classes give 2. "abc!!!" has no digits, "123!!!" has no letters, and "abc123" has no
        // symbols. \W excludes '_', so "abc_de" fails the symbol-only test and scores 2 here.
        if (passwordStr.matches(regexZT)) {
            return 2;//密码强度-中
        }
        if (passwordStr.matches(regexST)) {
            return 2;//密码强度-中
        }
        if (passwordStr.matches(regexZS)) {
            return 2;//密码强度-中
        }

        // [\w\W] accepts every character, so a string that mixes letters, digits and symbols, such
        // as "ab12!@", scores 3.
        if (passwordStr.matches(regexZST)) {
            return 3;//密码强度-高
        }

        return 0;
    }
}

/*
 * Runs one screen that moves through login, a two-step registration and a two-step password reset
 * by reusing the same two input fields and buttons, with setStatus rewriting their hints, labels
 * and visibility for each step. Login goes through UserHelper.userLogin, whose listener opens the
 * main page, an organization page, or shows an error. Code sending, code checks, registration and
 * password updates go through RegisterPresenter, which reports back through the
 * RegisterContract.View methods such as authCodeCheckSuccess. The static hooks set by initOperate
 * and initRegisterOperate must be installed before init runs, because init calls
 * iLoginOperate.isOnline() without a null check and hands iRegisterOperate to the presenter.
 */
package cn.com.garrivik.app.module.user.control;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.ListPopupWindow;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.garrivik.app.R;
import cn.com.garrivik.app.en.LanguageConfig;
import cn.com.garrivik.app.model.api.bean.user.LoginInput;
import cn.com.garrivik.app.model.api.bean.user.LoginOutput;
import cn.com.garrivik.app.module.main.helper.UserHelper;
import cn.com.garrivik.app.module.org.control.OrgJoinedActivity;
import cn.com.garrivik.user.common.base.BaseUserActivity;
import cn.com.garrivik.user.helper.EditTextButtonEnableHelper;
import cn.com.garrivik.user.module.adapter.ListPopupAdapter;
import cn.com.garrivik.user.module.bean.CountrySelectBean;
import cn.com.garrivik.user.module.control.inter.operate.ILoginOperate;
import cn.com.garrivik.user.module.control.inter.operate.IRegisterOperate;
import cn.com.garrivik.user.module.control.register.RegisterContract;
import cn.com.garrivik.user.module.control.register.RegisterPresenter;
import cn.com.garrivik.user.module.widget.RegisterWayPop;
import cn.yw.library.base.BaseActivity;
import cn.yw.library.base.recy.OnItemClickListener;
import cn.yw.library.event.EventBean;
import cn.yw.library.event.EventUtil;
import cn.yw.library.helper.EditTextHelper;
import cn.yw.library.utils.DensityUtils;
import cn.yw.library.utils.KeyBoardUtil;
import cn.yw.library.utils.NetUtil;
import cn.yw.library.utils.ToastUtil;
import cn.yw.library.utils.url.UrlValidator;
import cn.yw.library.widget.ClearEditText;
import cn.yw.library.widget.dialog.DialogSingleButtonCallBack;
import cn.yw.library.widget.dialog.InputDialog;
import cn.yw.library.widget.dialog.TextDialog;

import java.util.Arrays;
import java.util.List;

/**
 * 用户登录
 */
public class LoginActivity extends BaseUserActivity implements View.OnClickListener
        , RegisterContract.View {


    /**
     * Extras key; when it is true, init shows the same kicked-out dialog as EXTRA_SERVER_KIC_OUT.
     */
    public final static String AUTO_EXCHANGE_TOKEN_PSW_ERROR = "exchange_token_psw_error";
    /**
     * Static and shared by every instance; the presenter receives whatever value it holds when
     * init runs.
     */
    private static IRegisterOperate iRegisterOperate;
    /**
     * Static, so it outlives the activity; init resets it from the area, setStatus reads it for
     * hints, and the presenter reads it through getRegisterType and in userRegister and updatePsw.
     */
    public static int registerWay = LoginActivity.REGISTER_WAY_PHONE;
    public static final String EXTRA_SERVER_KIC_OUT = "server_kic_out";
    private boolean isKicOut;
    /**
     * Request code that finishActivity closes when event code 1 arrives.
     */
    private static final int LOGIN_CODE = 100;
    /**
     * Step values: login goes to REGISTER then REGISTER_NEXT, or to FORGET_PSW then
     * FORGET_PSW_NEXT; the NEXT steps come only from authCodeCheckSuccess.
     */
    private final static int STATUS_LOGIN = 0;
    private final static int STATUS_REGISTER = 1;
    private final static int STATUS_REGISTER_NEXT = 2;
    private final static int STATUS_FORGET_PSW = 3;
    private final static int STATUS_FORGET_PSW_NEXT = 4;
    /**
     * These values match the RegisterWayPop positions mapped in showPopWindow: 0 is phone, 1 is
     * email.
     */
    public static final int REGISTER_WAY_PHONE = 0;
    public static final int REGISTER_WAY_EMAIL = 1;
    /**
     * Taken from the "um_msg" extra and passed unchanged to goMainActivity.
     */
    private String umMsg;
    private static ILoginOperate iLoginOperate;
    private ImageView ic_welcome;
    private View view_line;
    private View view_line_right;
    private ClearEditText et_phone;
    private ClearEditText et_psw;
    private Button bt_login;
    private TextView tv_forgetPsw;
    private TextView tv_register;
    private View frame_switch_language;

    @Override
    protected boolean isEventBindHere() {
        return true;
    }

    @Override
    protected void onEventMainThread(EventBean event) {
        super.onEventMainThread(event);

        // Code 1 is also posted by registerLoginSuccess; it sets RESULT_OK and closes any activity
        // this one started with LOGIN_CODE.
        if (event.eventCode == 1) {
            setResult(RESULT_OK);
            finishActivity(LOGIN_CODE);
        } else if (event.eventCode == 2) {
            // Code 2 must carry a CountrySelectBean; any other payload is ignored.
            if (event.obj != null && event.obj instanceof CountrySelectBean) {
                CountrySelectBean bean = (CountrySelectBean) event.obj;
                selectCountry(bean);
            }
        } else if (event.eventCode == 311) {
            finish();
        }

    }

    public static void initOperate(ILoginOperate operate) {
        iLoginOperate = operate;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        // A missing key reads as false, so the dialog shows only when either flag is set to true.
        isKicOut = extras.getBoolean(EXTRA_SERVER_KIC_OUT) || extras.getBoolean(AUTO_EXCHANGE_TOKEN_PSW_ERROR);
        umMsg = extras.getString("um_msg");
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.login_activity_login_new;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    private RelativeLayout rl_center_content;
    private RelativeLayout rl_center;


    private RelativeLayout activity_main;

    //国家
    private LinearLayout ll_country;
    private TextView tv_country_code;
    private CountrySelectBean selectBean;
    private TextView tv_send;

    // 选择方式
    private View rl_choice;
    // 账号
    private View rl_account;
    private ListPopupWindow listPopup;
    private List<String> list;
    private ListPopupAdapter adapter;

    /**
     * The account, verification code and temp token captured when the step-one code check
     * succeeds; the step-two calls send them with the new password.
     */
    private String codeCheckAccount;
    private String codeCheckAuthCode;
    private String codeCheckTempToken;

    /**
     * Created in init and released in onDestroy.
     */
    private RegisterContract.Presenter presenter;

    @Override

    protected void findView(View view) {
        ic_welcome = (ImageView) findViewById(R.id.ic_welcome);
        view_line = (View) findViewById(R.id.view_line);
        view_line_right = (View) findViewById(R.id.view_line_right);
        et_phone = (ClearEditText) findViewById(R.id.et_phone);
        et_psw = (ClearEditText) findViewById(R.id.et_psw);
        tv_forgetPsw = (TextView) findViewById(R.id.tv_forgetPsw);
        tv_forgetPsw.setOnClickListener(this);
        rl_center_content = (RelativeLayout) findViewById(R.id.rl_center_content);
        bt_login = (Button) findViewById(R.id.bt_login);
        bt_login.setOnClickListener(this);
        rl_center = (RelativeLayout) findViewById(R.id.rl_center);

        tv_register = (TextView) findViewById(R.id.tv_register);
        tv_register.setOnClickListener(this);

        activity_main = (RelativeLayout) findViewById(R.id.activity_main);
        ll_line = (LinearLayout) findViewById(R.id.ll_line);

        ll_country = (LinearLayout) findViewById(R.id.ll_country);
        tv_send = (TextView) findViewById(R.id.tv_send);
        tv_send.setOnClickListener(this);
        tv_country_code = (TextView) findViewById(R.id.tv_country_code);
        rl_choice = findViewById(R.id.rl_choice);
        rl_choice.setOnClickListener(this);
        frame_switch_language = findViewById(R.id.frame_switch_language);
        frame_switch_language.setOnClickListener(this);

        // rl_account's width sizes the registration-way popup in showPopWindow.
        rl_account = view.findViewById(R.id.rl_account);

    }


    /**
     * A null bean clears selectBean but leaves the shown code as it was; sendCodeClick reads
     * selectBean.code.
     */
    private void selectCountry(CountrySelectBean bean) {
        this.selectBean = bean;
        if (bean != null) {
            tv_country_code.setText(bean.code);
        }
    }


    @Override
    protected boolean handleTitleBar() {
        return false;
    }


    @Override
    protected void init() {
        // Because registerWay is static, this replaces any way chosen earlier each time the screen
        // starts: phone for the China area, email otherwise.
        if (LanguageConfig.areaIsChina()) {
            setRegisterWay(REGISTER_WAY_PHONE);

        } else {
            setRegisterWay(REGISTER_WAY_EMAIL);
        }
        // The server address entry appears only when the hook reports not online.
        if (!iLoginOperate.isOnline()) {
            View frame_setting = findViewById(R.id.frame_setting);
            frame_setting.setVisibility(View.VISIBLE);
            frame_setting.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showEditAddressDialog();
                }
            });
        }


        setEndTransitionMode(TransitionMode.NONE);
        setSwipeBackEnable(false);
        //设置密码输入为英文或者密码
        EditTextHelper.setEditTextPswFilter(getApplicationContext(), et_psw);
        // This must run before initUserView: setStatus copies savePhoneText (still null here) into
        // et_phone, which would wipe a prefilled account.
        setStatus(STATUS_LOGIN);
        // Default country code used for code requests until event code 2 supplies another.
        CountrySelectBean bean = new CountrySelectBean();
        bean.code = "+86";
        bean.name = getString(R.string.china);
        selectCountry(bean);
        initUserView();

        if (isKicOut) {
            showKicOutDialog();
        }

        // The presenter is built only here, after the first setStatus; onDestroy relies on it
        // existing.
        presenter = new RegisterPresenter(this, this, iRegisterOperate);
        presenter.checkCountDown();
        // Android's password input types fall back to a monospace face, so this restores the
        // default typeface.
        et_psw.setTypeface(Typeface.DEFAULT);
    }

    private void showKicOutDialog() {
        // No button callbacks are attached, so the dialog only informs the user.
        TextDialog.newInstance(getString(R.string.tips), getString(R.string.tip_had_login), getString(R.string.sure), getString(R.string.cancel), true)
                .show(getSupportFragmentManager());
    }


    // 显示编辑服务器的地址窗口
    private void showEditAddressDialog() {
        // If no login hook is installed, no dialog opens.
        if (iLoginOperate != null) {
            String url = iLoginOperate.getBaseIp();
            InputDialog.newInstance(getString(R.string.setting_server), url, false)
                    .initEditTextCallBack(new InputDialog.InitEditTextCallBack() {
                        @Override
                        public void initEditText(EditText editText) {
                            editText.setHint(getString(R.string.setting_server_input));
                            // Caps the typed address at 120 characters.
                            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(120)});
                        }
                    })
                    .onPositive(new DialogSingleButtonCallBack() {
                        @Override
                        public void onSingleButtonCallBack(@NonNull DialogFragment dialog) {
                            InputDialog inputDialog = (InputDialog) dialog;
                            String editTextInput = inputDialog.getEditTextInput();
                            // An invalid URL shows a toast and keeps the dialog open; a valid one
                            // is saved, confirmed and the dialog closed.
                            UrlValidator urlValidator = new UrlValidator();
                            boolean valid = urlValidator.isValid(editTextInput);
                            if (!valid) {
                                ToastUtil.showToast(getApplicationContext(), getString(R.string.setting_server_error));
                            } else {
                                iLoginOperate.saveBaseIp(editTextInput);
                                showMsg(getString(R.string.setting_server_save), true);
                                dialog.dismiss();
                            }
                        }
                    }).onNegative(new DialogSingleButtonCallBack() {
                @Override
                public void onSingleButtonCallBack(@NonNull DialogFragment dialog) {
                    dialog.dismiss();
                }
            })
                    .show(getSupportFragmentManager());
        }
    }

    private void initUserView() {
        String userAccount = null;
        if (iLoginOperate != null) {
            userAccount = iLoginOperate.getUserAccount();
        }
        // A stored account is filled in; otherwise the keyboard opens through post, which defers
        // the call until after the current UI work so the field is laid out first.
        if (!TextUtils.isEmpty(userAccount)) {
            et_phone.setText(userAccount);
        } else {
            et_phone.post(new Runnable() {
                @Override
                public void run() {
                    KeyBoardUtil.showKeyBoard(et_phone);
                }
            });
        }
    }


    @Override
    protected void setListener() {
        // Ties bt_login's enabled state to the contents of et_phone and et_psw.
        EditTextButtonEnableHelper.handlerButtonEnable(Arrays.asList(et_phone, et_psw), bt_login);
        et_psw.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter on key-down acts like tapping the button; returning false lets the key
                // event continue to default handling.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    btLoginClick();
                }
                return false;
            }
        });
    }

    private void btLoginClick() {
        if (status == STATUS_LOGIN) {
            String account = et_phone.getText().toString().trim();
            String psw = et_psw.getText().toString().trim();
            userLogin(account, psw);
        } else if (status == STATUS_REGISTER) {
            String account = et_phone.getText().toString().trim();
            String authCode = et_psw.getText().toString().trim();
            presenter.checkAuthCode(account, authCode, true);

        } else if (status == STATUS_REGISTER_NEXT) {
            String account = et_phone.getText().toString().trim();
            String psw = et_psw.getText().toString().trim();
            presenter.userRegister(codeCheckAccount, account, psw, codeCheckTempToken
                    , codeCheckAuthCode, registerWay);
        } else if (status == STATUS_FORGET_PSW) {
            String account = et_phone.getText().toString().trim();
            String authCode = et_psw.getText().toString().trim();
            presenter.checkAuthCode(account, authCode, false);
        } else if (status == STATUS_FORGET_PSW_NEXT) {
            String account = et_phone.getText().toString().trim();
            String psw = et_psw.getText().toString().trim();
            presenter.updatePsw(codeCheckAccount, account, psw, codeCheckTempToken
                    , codeCheckAuthCode, registerWay);
        }
    }

    @Override
    public void loadNetData() {

    }

    @Override
    protected TransitionMode getStartOverridePendingTransitionMode() {
        return TransitionMode.NONE;
    }

    private boolean pswVisible;

    /**
     * Checks run in order: no hook does nothing, an empty password shows a message, no network
     * shows a message, and only then is the loading dialog shown and the request sent.
     */
    public void userLogin(String account, String psw) {
        if (iLoginOperate != null) {
            if (TextUtils.isEmpty(psw)) {
                showMsg(getString(R.string.empty_pw), false);
            } else if (!NetUtil.checkNet(getAppContext())) {
                showMsg(getString(R.string.check_networkerror), false);
            } else {
                showLoadingDialog(getString(R.string.logining));
                LoginInput input = LoginInput.createLoginInput(account, psw);
                UserHelper.userLogin(this, true, input, new UserHelper.OnInitUserLoginListener() {
                    @Override
                    public void onLoginSuccess(LoginOutput loginOutput) {
                        //登陆成功
                        iLoginOperate.goMainActivity(LoginActivity.this, umMsg);
                        // Main page opens before the loading dialog is hidden and this screen
                        // finishes.
                        hideLoadingDialog();
                        ToastUtil.showToast(getApplicationContext(), getString(R.string.login_success));
                        finish();
                    }

                    @Override
                    public void onLoginSuccessNeedOrg(int state, LoginOutput loginOutput) {
                        // -1000 opens SelectOrgActivity with the credentials; -2000 opens
                        // OrgJoinedActivity and also passes loginOutput; any other state opens
                        // nothing but still hides the loading dialog.
                        if (state == -1000) {
                            // 去选择组织界面
                            Bundle bundle = new Bundle();
                            bundle.putString("account", account);
                            bundle.putString("psw", psw);
                            readyGo(SelectOrgActivity.class, bundle);
                        } else if (state == -2000) {
                            // 去选择组织界面
                            Bundle bundle = new Bundle();
                            bundle.putString("account", account);
                            bundle.putString("psw", psw);
                            bundle.putParcelable("loginOutput", loginOutput);
                            readyGo(OrgJoinedActivity.class, bundle);

                        }
                        hideLoadingDialog();
                    }

                    @Override
                    public void onLoginFailed(int state, String msg) {
                        //登陆失败
                        showMsg(msg, false);
                        // The server message is shown as a failure message and the screen stays
                        // open.
                        hideLoadingDialog();
                    }
                });
            }
        }
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.bt_login) {
            btLoginClick();
        } else if (id == R.id.tv_forgetPsw) {
            forgetPswClick();
        } else if (id == R.id.tv_register) {
            registerClick();
        } else if (id == R.id.ll_country) {
            iLoginOperate.openSelectCountryPage(this);
        } else if (id == R.id.tv_send) {
            sendCodeClick();
        } else if (id == R.id.rl_choice) {
            showPopWindow();
        } else if (id == R.id.frame_switch_language) {
            iLoginOperate.goSwitchLanguage(this);
        }
    }

    private void showPopWindow() {
        // The 2dp offset, converted to pixels, is passed as a negative y offset, so the popup sits
        // 2dp higher than directly under rl_account.
        int offset = DensityUtils.dp2px(getAppContext(), 2);

        RegisterWayPop pop = new RegisterWayPop(getActivity());
        pop.setWidth(rl_account.getWidth());
        pop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        pop.setRegisterWay(registerWay);
        pop.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Only positions 0 and 1 change the way; the popup closes on any tap.
                if (position == 0) {
                    setRegisterWay(REGISTER_WAY_PHONE);
                } else if (position == 1) {
                    setRegisterWay(REGISTER_WAY_EMAIL);
                }
                pop.dismiss();
            }
        });
        pop.showAsDropDown(rl_account, 0, -offset);
    }

    /**
     * Changes the static shared value only; nothing on screen is refreshed here, and hints pick up
     * the new way on the next setStatus.
     */
    public static void setRegisterWay(int way) {
        if (registerWay != way) {
            registerWay = way;
        }
    }


    private void sendCodeClick() {
        // Only the two first steps send codes; the boolean tells the presenter registration (true)
        // or password reset (false). Other steps do nothing.
        if (status == STATUS_REGISTER) {
            String account = et_phone.getText().toString().trim();
            presenter.checkPhoneHasRegister(account, selectBean.code, true);
        } else if (status == STATUS_FORGET_PSW) {
            String account = et_phone.getText().toString().trim();
            presenter.checkPhoneHasRegister(account, selectBean.code, false);
        }
    }


    /**
     * tv_register toggles: from login it saves the password visibility and typed account and goes
     * to registration. From REGISTER or FORGET_PSW it saves the account and returns to login. From
     * REGISTER_NEXT it steps back to REGISTER. Stepping back restores savePhoneText, which still
     * holds the account saved on leaving login, not the one typed in step one.
     */
    private void registerClick() {
        if (status == STATUS_LOGIN) {
            pswVisible = et_psw.getPswVisible();
            savePhoneText = et_phone.getText().toString().trim();
            setStatus(STATUS_REGISTER);
        } else if (status == STATUS_REGISTER) {
            savePhoneText = et_phone.getText().toString().trim();
            setStatus(STATUS_LOGIN);
        } else if (status == STATUS_REGISTER_NEXT) {
            setStatus(STATUS_REGISTER);
        } else if (status == STATUS_FORGET_PSW) {
            savePhoneText = et_phone.getText().toString().trim();
            setStatus(STATUS_LOGIN);
        } else if (status == STATUS_FORGET_PSW_NEXT) {
            setStatus(STATUS_FORGET_PSW);
        }
    }

    /**
     * Carries the account text across steps, because setStatus overwrites et_phone.
     */
    private String savePhoneText;
    private int status = STATUS_LOGIN;
    private LinearLayout ll_line;

    /**
     * Login shows the password field with its visibility toggle restored from pswVisible. REGISTER
     * and FORGET_PSW show the left progress line, a plain-text code field with no toggle, and the
     * send button. The NEXT steps show the right line and turn both fields into hidden password
     * entries with toggles. The account field is kept in plain text in the first two layouts.
     */
    private void setStatus(int status) {
        this.status = status;


        if (status == STATUS_LOGIN) {
            tv_forgetPsw.setVisibility(View.VISIBLE);
            ll_line.setVisibility(View.GONE);

            bt_login.setText(getString(R.string.login_login));
            tv_register.setText(getString(R.string.register));

            // On the first call savePhoneText is null, which leaves the field empty.
            et_phone.setText(savePhoneText);
            if (registerWay == REGISTER_WAY_PHONE) {
                et_phone.setHint(getString(R.string.account_phone_hint));
            } else {
                et_phone.setHint(getString(R.string.account_email_hint));
            }
            et_phone.setPswVisibleEnable(false);
            et_phone.setPswVisible(true);
            et_psw.setText("");
            et_psw.setPswVisible(pswVisible);
            et_psw.setPswVisibleEnable(true);
            et_psw.setHint(getString(R.string.login_psw));
            tv_send.setVisibility(View.GONE);
            rl_choice.setVisibility(View.GONE);
        } else if (status == STATUS_REGISTER || status == STATUS_FORGET_PSW) {
            tv_forgetPsw.setVisibility(View.GONE);
            ll_line.setVisibility(View.VISIBLE);
            view_line.setVisibility(View.VISIBLE);
            view_line_right.setVisibility(View.INVISIBLE);
            bt_login.setText(getString(R.string.login_next_step));
            tv_register.setText(getString(R.string.login_login));

            et_phone.setText(savePhoneText);
            if (registerWay == REGISTER_WAY_PHONE) {
                et_phone.setHint(getString(R.string.account_phone_hint));
            } else {
                et_phone.setHint(getString(R.string.account_email_hint));
            }
            et_phone.setPswVisibleEnable(false);
            et_phone.setPswVisible(true);
            et_psw.setText("");
            et_psw.setPswVisible(true);
            et_psw.setPswVisibleEnable(false);
            et_psw.setHint(getString(R.string.verification_code));
            tv_send.setVisibility(View.VISIBLE);
            rl_choice.setVisibility(View.GONE);
        } else if (status == STATUS_REGISTER_NEXT || status == STATUS_FORGET_PSW_NEXT) {
            tv_forgetPsw.setVisibility(View.GONE);
            ll_line.setVisibility(View.VISIBLE);

            view_line.setVisibility(View.INVISIBLE);
            view_line_right.setVisibility(View.VISIBLE);
            bt_login.setText(getString(R.string.login_finish));
            tv_register.setText(getString(R.string.return_str));

            et_phone.setText("");
            et_phone.setPswVisibleEnable(true);
            et_phone.setPswVisible(false);
            et_phone.setHint(getString(R.string.user_set_psw_hint));
            et_psw.setText("");
            et_psw.setPswVisibleEnable(true);
            et_psw.setPswVisible(false);
            et_psw.setHint(getString(R.string.enter_psw_agin));
            tv_send.setVisibility(View.GONE);
            rl_choice.setVisibility(View.GONE);

        }
    }

    /**
     * Mirrors registerClick for the reset path; in registration steps it does nothing.
     */
    private void forgetPswClick() {
        if (status == STATUS_LOGIN) {
            pswVisible = et_psw.getPswVisible();
            savePhoneText = et_phone.getText().toString().trim();
            setStatus(STATUS_FORGET_PSW);
        } else if (status == STATUS_FORGET_PSW) {
            savePhoneText = et_phone.getText().toString().trim();
            setStatus(STATUS_LOGIN);
        } else if (status == STATUS_FORGET_PSW_NEXT) {
            setStatus(STATUS_FORGET_PSW);
        }
    }


    /**
     * Must be called before init, since the presenter keeps the value it receives at construction.
     */
    public static void initRegisterOperate(IRegisterOperate operate) {
        iRegisterOperate = operate;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy and needs init to have created the presenter.
        presenter.onDestroy();
    }


    @Override
    public void authCodeCheckSuccess(String tempToken, boolean isRegister) {
        // The field values must be read before setStatus clears both fields for the new-password
        // step.
        codeCheckAccount = et_phone.getText().toString().trim();
        codeCheckAuthCode = et_psw.getText().toString().trim();
        codeCheckTempToken = tempToken;
        if (isRegister) {
            setStatus(STATUS_REGISTER_NEXT);
        } else {
            setStatus(STATUS_FORGET_PSW_NEXT);
        }
    }

    @Override
    public void setAuthCodeBtnEnable(boolean enable) {
        tv_send.setEnabled(enable);
    }

    @Override
    public void setAuthCodeBtnText(String btText) {
        tv_send.setText(btText);
    }


    @Override
    public void showMsgHint(boolean isSuccess, String msg) {
        // Swaps the argument order to match showMsg(message, success).
        showMsg(msg, isSuccess);
    }


    /***
     * 注册成功后执行登录
     */

    public void registerLoginSuccess() {
        // Event code 1 also reaches this activity's onEventMainThread, which sets RESULT_OK and
        // closes the LOGIN_CODE child before the main page opens.
        EventUtil.post(1, null);
        ToastUtil.showToast(getApplicationContext(), getString(R.string.regist_success));
        iLoginOperate.goMainActivity(LoginActivity.this, umMsg);
        finish();
        hideLoadingDialog();
    }

    @Override
    public void updatePswSuccess() {
        // Returns to login, where et_phone shows the account saved when the user left login.
        showMsg(getString(R.string.reset_psw_success), true);
        setStatus(STATUS_LOGIN);
    }

    @Override
    public int getRegisterType() {
        return registerWay;
    }

    @Override
    public void setLoginStatus() {
        setStatus(STATUS_LOGIN);
    }

    @Override
    public void registerSuccessWithLoading(final String account, final String psw) {
        LoginInput input = LoginInput.createLoginInput(account, psw);
        UserHelper.userLogin(this, true, input, new UserHelper.OnInitUserLoginListener() {
            @Override
            public void onLoginSuccess(LoginOutput loginOutput) {
                registerLoginSuccess();
            }

            @Override
            public void onLoginSuccessNeedOrg(int state, LoginOutput loginOutput) {
                if (state == -1000) {
                    // 去选择组织界面
                    Bundle bundle = new Bundle();
                    bundle.putString("account", account);
                    bundle.putString("psw", psw);
                    readyGo(SelectOrgActivity.class, bundle);
                } else if (state == -2000) {
                    // 去选择组织界面
                    Bundle bundle = new Bundle();
                    bundle.putString("account", account);
                    bundle.putString("psw", psw);
                    bundle.putParcelable("loginOutput", loginOutput);
                    readyGo(OrgJoinedActivity.class, bundle);

                }
                setLoginStatus();
                hideLoadingDialog();
            }

            @Override
            public void onLoginFailed(int state, String msg) {
                setLoginStatus();
                hideLoadingDialog();
            }
        });
    }
}

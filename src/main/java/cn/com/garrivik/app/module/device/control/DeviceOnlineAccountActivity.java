/*
 * Collects a PPPoE broadband account name and password and hands them back through the event bus
 * instead of a result intent. The toolbar's save action, set up in init, checks both fields. Only
 * when both are non-blank does it post an OnlineAccountBean and close the screen. The launching
 * bundle decides the event code: extra "ap_choose_online" set to true posts 230, otherwise 211,
 * which DeviceOnlineActivity listens for. Labels and hints are filled in code by initTextView
 * after the toolbar is set up.
 */
package cn.com.garrivik.app.module.device.control;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import cn.com.garrivik.app.R;
import cn.com.garrivik.app.common.base.activity.BaseAppActivity;
import cn.com.garrivik.app.module.device.bean.OnlineAccountBean;
import cn.yw.library.event.EventBean;
import cn.yw.library.event.EventUtil;
import cn.yw.library.helper.ToolBarUtil;
import cn.yw.library.utils.LogUtil;
import cn.yw.library.utils.ToastUtil;
import cn.yw.library.widget.ClearEditText;

/**
 * 宽带账号
 */
public class DeviceOnlineAccountActivity extends BaseAppActivity {
    public static final String TAG = DeviceOnlineAccountActivity.class
            .getSimpleName();
    @BindView(R.id.online_account)
    TextView onlineAccount;
    @BindView(R.id.online_account_edtx)
    ClearEditText onlineAccountEdtx;
    @BindView(R.id.online_pw)
    TextView onlinePw;
    @BindView(R.id.online_pw_edtx)
    ClearEditText onlinePwEdtx;
    /**
     * Picks the event code used on save; getBoolean yields false when the extra is absent, so the
     * default is 211.
     */
    boolean isSelect = false;

    @Override
    protected boolean isEventBindHere() {
        return true;
    }

    @Override
    protected void onEventMainThread(EventBean event) {

    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        // Read once per launch; the value is only consulted when save is tapped.
        isSelect = extras.getBoolean("ap_choose_online");

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_device_online_account;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void findView(View view) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void init() {

        LogUtil.d("init");

        ToolBarUtil.setToolBarAttrs(this, toolbar, getString(R.string.broadband_account), 1);
        ToolBarUtil.setToolBarRightTitle(toolbar, getString(R.string.save), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Input is trimmed before the check, so a name of only spaces, e.g. "   ", becomes
                // "" and triggers the account prompt instead of being saved.
                String accountName = null;
                if (onlineAccountEdtx.getText() != null) {
                    accountName = onlineAccountEdtx.getText().toString().trim();
                }
                if (TextUtils.isEmpty(accountName)) {
                    ToastUtil.showToast(getAppContext(), getString(R.string.pppoe_account_input));
                } else {
                    String accountPw = null;
                    if (onlinePwEdtx.getText() != null) {
                        accountPw = onlinePwEdtx.getText().toString().trim();
                    }
                    if (TextUtils.isEmpty(accountPw)) {
                        ToastUtil.showToast(getAppContext(), getString(R.string.pppoe_pw_input));
                        // Stops here so nothing is posted and the screen stays open for the user
                        // to enter a password.
                        return;
                    }
                    // Both branches build the same bean from the trimmed values; only the event
                    // code differs, and finish is called right after posting.
                    if (isSelect) {
                        OnlineAccountBean bean = new OnlineAccountBean();
                        bean.name = accountName;
                        bean.password = accountPw;
                        EventUtil.post(230, bean);
                        finish();
                    } else {
                        OnlineAccountBean bean = new OnlineAccountBean();
                        bean.name = accountName;
                        bean.password = accountPw;

                        EventUtil.post(211, bean);
                        finish();
                    }
                }
            }
        });
        // Resets the password field to the default typeface, overriding any font its input type
        // would otherwise apply.
        onlinePwEdtx.setTypeface(Typeface.DEFAULT);

        initTextView();

    }

    @Override
    protected void setListener() {

    }

    public void initTextView() {

        //宽带账号
        onlineAccount.setText(getString(R.string.pppoe_account));
        //宽带密码
        onlinePw.setText(getString(R.string.pppoe_pw));
        //请输入宽带账号
        onlineAccountEdtx.setHint(getString(R.string.pppoe_account_input));
        //请输入宽带密码
        onlinePwEdtx.setHint(getString(R.string.pppoe_pw_input));
    }

    @Override
    public void loadNetData() {

    }
}

/*
 * Joins an existing organization with an invitation code and signs the user into it, or hands off
 * to OrgCreateActivity instead. account and psw arrive as extras and are used only for that login
 * or passed on to the create screen. joinOrg sends the trimmed code with method "code" and passes
 * the returned organization_id to userLogin. A successful login posts event 311, opens the main
 * screen from LanguageConfig and finishes this activity. Errors from either request are shown as
 * messages and the dialog is closed.
 */
package cn.com.garrivik.app.module.user.control;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.com.garrivik.app.R;
import cn.com.garrivik.app.common.base.activity.BaseAppActivity;
import cn.com.garrivik.app.en.LanguageConfig;
import cn.com.garrivik.app.model.api.bean.user.JoinOrgInput;
import cn.com.garrivik.app.model.api.bean.user.JoinOrgOutput;
import cn.com.garrivik.app.model.api.bean.user.LoginInput;
import cn.com.garrivik.app.model.api.bean.user.LoginOutput;
import cn.com.garrivik.app.model.api.service.UserService;
import cn.com.garrivik.app.module.main.helper.UserHelper;
import cn.yw.library.event.EventUtil;
import cn.yw.library.helper.ToolBarUtil;
import cn.yw.library.http.ProgressSubscriber;
import cn.yw.library.http.RetrofitHelper;
import cn.yw.library.utils.NetUtil;
import cn.yw.library.widget.ClearEditText;

import rx.Observable;

/**
 * 加入组织
 *
 */

public class SelectOrgActivity extends BaseAppActivity implements View.OnClickListener {

    /**
     * 邀请码
     */
    private ClearEditText et_phone;
    private Button bt_confirm;
    private TextView tv_create_org;
    private String account;
    private String psw;

    @Override
    protected void getBundleExtras(Bundle extras) {
        account = extras.getString("account");
        psw = extras.getString("psw");
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activiti_select_org;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void findView(View view) {
        // joinOrg sends the text of et_phone as the invitation code.
        et_phone = (ClearEditText) findViewById(R.id.et_phone);
        bt_confirm = (Button) findViewById(R.id.bt_confirm);
        bt_confirm.setOnClickListener(this);
        tv_create_org = (TextView) findViewById(R.id.tv_create_org);
        // Both the confirm button and the create-organization link are routed by view id in
        // onClick.
        tv_create_org.setOnClickListener(this);
    }

    @Override
    protected void init() {
        ToolBarUtil.setToolBarAttrs(this, toolbar, getString(R.string.org_enter_title), 1);
    }

    @Override
    protected void setListener() {

    }

    @Override
    public void loadNetData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_confirm:
                joinOrg();
                break;
            case R.id.tv_create_org:
                // These keys must match the ones OrgCreateActivity reads in getBundleExtras;
                // otherwise Bundle.getString returns null there and its login has no credentials.
                Bundle bundle = new Bundle();
                bundle.putString("account", account);
                bundle.putString("psw", psw);
                readyGoThenFinish(OrgCreateActivity.class,bundle);
                break;
        }
    }

    /**
     * 通过邀请码加入组织
     */
    private void joinOrg() {
        String code = et_phone.getText().toString().trim();
        // An empty or whitespace-only code sends nothing and shows no message.
        if(!TextUtils.isEmpty(code)){
            showLoadingDialog(getString(R.string.req_saving));
            JoinOrgInput joinOrgInput = new JoinOrgInput();
            joinOrgInput.code = code;
            // method is fixed to "code" for every request from this screen.
            joinOrgInput.method = "code";
            Observable<JoinOrgOutput> observable = RetrofitHelper.tokenCreate(UserService.class).joinOrgByCode(joinOrgInput);
            sendHttpRequestAutoCancel(observable, new ProgressSubscriber<JoinOrgOutput>() {
                @Override
                protected void onSucceed(JoinOrgOutput response) {
                    // The organization id comes first here, then account and password, unlike the
                    // argument order of OrgCreateActivity.userLogin. The saving dialog is left for
                    // the login step to follow and hide.
                    userLogin(response.organization_id,account,psw);
                }
                @Override
                protected void onFailed(int httpCode, int retCode, String errorMsg, Throwable e) {
                    // The base handling runs first, then the message is shown and the dialog is
                    // closed.
                    super.onFailed(httpCode, retCode, errorMsg, e);
                    showMsg(errorMsg,false);
                    hideLoadingDialog();
                }
            });
        }
    }

    //最终跳转MainActivity
    public void userLogin(String organId, String phone, String psw) {
        // An empty password is reported before the network check, and either failure only shows a
        // message.
        if (TextUtils.isEmpty(psw)) {
            showMsg(getString(R.string.empty_pw), false);
        } else if (!NetUtil.checkNet(getAppContext())) {
            showMsg(getString(R.string.check_networkerror), false);
        } else {
            showLoadingDialog(getString(R.string.logining));
            LoginInput loginInput = LoginInput.createLoginInput(phone, psw);
            UserHelper.userLoginWithOrg(this, organId, loginInput, new UserHelper.OnInitUserLoginListener() {
                @Override
                public void onLoginSuccess(LoginOutput loginOutput) {
                    EventUtil.post(311, null);
                    Intent intent = LanguageConfig.getMainIntent(SelectOrgActivity.this);
                    startActivity(intent);
                    // The main screen has already been started when finish runs, and the dialog is
                    // hidden afterwards, the reverse of OrgCreateActivity's order.
                    finish();
                    hideLoadingDialog();
                }

                @Override
                public void onLoginSuccessNeedOrg(int retCode, LoginOutput loginOutput){}

                @Override
                public void onLoginFailed(int retCode, String s) {
                    // The activity stays open after a failed login, so the user can enter the code
                    // again and retry.
                    showMsg(s, false);
                    hideLoadingDialog();
                }
            });
        }
    }

}

/*
 * Creates an organization from a typed name and then signs the user into it. account and psw
 * arrive as extras; SelectOrgActivity passes them under the same keys. createOrg posts the name
 * with a license whose expire is 0 and feeds the organization_id from the response to userLogin. A
 * successful login posts event 311, opens the main screen chosen by LanguageConfig and finishes
 * this activity. Failures at either step show the message and close the dialog.
 */
package cn.com.garrivik.app.module.user.control;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import cn.com.garrivik.app.R;
import cn.com.garrivik.app.common.base.activity.BaseAppActivity;
import cn.com.garrivik.app.en.LanguageConfig;
import cn.com.garrivik.app.model.api.bean.user.CreateOrgInput;
import cn.com.garrivik.app.model.api.bean.user.CreateOrgOutput;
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
 * 创建组织
 *
 */

public class OrgCreateActivity extends BaseAppActivity implements View.OnClickListener {

    /**
     * 组织名称
     */
    private ClearEditText et_input_org;
    private Button bt_create;
    /**
     * Kept only for the login that follows creation; read under the keys "account" and "psw".
     */
    private String account;
    private String psw;

    @Override
    protected void getBundleExtras(Bundle extras) {
        account = extras.getString("account");
        psw = extras.getString("psw");
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activiti_create_org;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void findView(View view) {
        et_input_org = (ClearEditText) findViewById(R.id.et_input_org);
        bt_create = (Button) findViewById(R.id.bt_create);
        // This activity is the click listener and onClick routes by view id; only the create
        // button is registered.
        bt_create.setOnClickListener(this);
    }

    @Override
    protected void init() {
        ToolBarUtil.setToolBarAttrs(this, toolbar, getString(R.string.org_create_title), 1);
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
            case R.id.bt_create:
                createOrg();
                break;
        }
    }

    private void createOrg() {
        // Because the name is trimmed, a name of only spaces counts as empty, and then no request
        // is sent and no message is shown.
        String org = et_input_org.getText().toString().trim();
        if(!TextUtils.isEmpty(org)){
            showLoadingDialog(getString(R.string.req_saving));
            CreateOrgInput createInput = new CreateOrgInput();
            createInput.name = org;
            CreateOrgInput.LicenseInput license = new CreateOrgInput.LicenseInput();
            // expire is sent as 0 in every request from this screen.
            license.expire = 0;
            createInput.license = license;
            // The service here is built with tokenCreate, unlike the plain create used for the
            // country list.
            Observable<CreateOrgOutput> observable = RetrofitHelper.tokenCreate(UserService.class).createOrg(createInput);
            sendHttpRequestAutoCancel(observable, new ProgressSubscriber<CreateOrgOutput>() {
                @Override
                protected void onSucceed(CreateOrgOutput response) {
                    // Success does not hide the saving dialog; the login step shows its own dialog
                    // and hides it in its callbacks.
                    userLogin(account,psw,response.organization_id);
                }

                @Override
                protected void onFailed(int httpCode, int retCode, String errorMsg, Throwable e) {
                    // The base handling runs first, then the error text is shown and the dialog is
                    // closed.
                    super.onFailed(httpCode, retCode, errorMsg, e);
                    showMsg(errorMsg,false);
                    hideLoadingDialog();
                }
            });
        }
    }


    //最终跳转MainActivity
    public void userLogin(String phone, String psw, String orgId) {
        // Arguments are phone, password, then organization id. SelectOrgActivity.userLogin takes
        // the organization id first, so calls cannot be copied between the two unchanged. An empty
        // password is reported before the network check.
        if (TextUtils.isEmpty(psw)) {
            showMsg(getString(R.string.empty_pw), false);
        } else if (!NetUtil.checkNet(getAppContext())) {
            showMsg(getString(R.string.check_networkerror), false);
        } else {
            showLoadingDialog(getString(R.string.logining));
            LoginInput loginInput = LoginInput.createLoginInput(phone, psw);
            UserHelper.userLoginWithOrg(this, orgId, loginInput, new UserHelper.OnInitUserLoginListener() {
                @Override
                public void onLoginSuccess(LoginOutput loginOutput) {
                    // Event 311 is posted with no payload before the main screen starts.
                    EventUtil.post(311, null);
                    Intent intent = LanguageConfig.getMainIntent(OrgCreateActivity.this);
                    startActivity(intent);
                    hideLoadingDialog();
                    // finish removes this screen from the back stack, so going back from the main
                    // screen does not return to organization creation.
                    finish();
                }
                @Override
                public void onLoginSuccessNeedOrg(int retCode, LoginOutput loginOutput){}
                @Override
                public void onLoginFailed(int retCode, String s) {
                    showMsg(s, false);
                    hideLoadingDialog();
                }
            });
        }
    }

}

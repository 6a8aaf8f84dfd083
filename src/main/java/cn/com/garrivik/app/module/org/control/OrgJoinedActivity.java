/*
 * Shows the organizations the signed-in user belongs to and logs in again under the one the user
 * taps. Account and password arrive as intent extras. loadNetData fetches user info with a
 * token-bearing request and hands the organization list to setRecyclerData, which builds or
 * refreshes the list. A tap sends the stored credentials and the item id to userLogin. On success
 * it posts event 311, opens the main screen and finishes; on failure it shows the message and
 * stays open.
 */
package cn.com.garrivik.app.module.org.control;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import cn.com.garrivik.app.R;
import cn.com.garrivik.app.common.base.activity.BaseAppActivity;
import cn.com.garrivik.app.en.LanguageConfig;
import cn.com.garrivik.app.model.api.bean.user.LoginInput;
import cn.com.garrivik.app.model.api.bean.user.LoginOutput;
import cn.com.garrivik.app.model.api.bean.user.UserInfoOutput;
import cn.com.garrivik.app.model.api.service.UserService;
import cn.com.garrivik.app.module.main.helper.UserHelper;
import cn.com.garrivik.app.module.org.adapter.OrgJoinAdapter;
import cn.yw.library.event.EventUtil;
import cn.yw.library.helper.ToolBarUtil;
import cn.yw.library.http.ProgressSubscriber;
import cn.yw.library.http.RetrofitHelper;
import cn.yw.library.utils.NetUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class OrgJoinedActivity extends BaseAppActivity {


    /**
     * Credentials taken from the launching intent's extras; the same pair is reused for every
     * per-organization login attempt.
     */
    private String account;
    private String psw;
    private LoginOutput loginOutput;

    protected OrgJoinAdapter orgJoinAdapter;
    private RecyclerView recycler_org;

    @Override
    protected void getBundleExtras(Bundle extras) {
        account = extras.getString("account");
        psw = extras.getString("psw");
        loginOutput = extras.getParcelable("loginOutput");
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_org_joined;
    }

    @Override
    protected int getContentBgColor() {
        return Color.WHITE;
    }

    @Override
    protected View getLoadingTargetView() {
        return getContentView();
    }

    @Override
    protected void findView(View view) {
        recycler_org = (RecyclerView) findViewById(R.id.recycler_org);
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
        // The loading layout covers the content view until the request either succeeds and
        // restores the layout or fails and swaps in the error layout with the server message.
        replace2LoadLayout(getString(R.string.loading));
        Observable<UserInfoOutput> observable = RetrofitHelper.tokenCreate(UserService.class).getUserInfo();
        sendHttpRequestAutoCancel(observable, new ProgressSubscriber<UserInfoOutput>() {
            @Override
            protected void onSucceed(UserInfoOutput response) {
                // Starts as an empty list, so a null response, user or org field still gives the
                // adapter an empty list rather than null.
                List<UserInfoOutput.UserOutput.OrgOutput> orgDatas = new ArrayList<>();
                if (response != null && response.user != null && response.user.org != null) {
                    orgDatas = response.user.org;
                }
                setRecyclerData(orgDatas);

                restoreLayout();
            }

            @Override
            protected void onFailed(int httpCode, int retCode, String errorMsg, Throwable t) {
                super.onFailed(httpCode, retCode, errorMsg, t);
                replace2ErrorLayout(errorMsg);
            }
        });
    }

    protected void setRecyclerData(List<UserInfoOutput.UserOutput.OrgOutput> orgDatas) {
        // The adapter, click listener and layout manager are set up only on the first result;
        // later loads just replace the adapter's data.
        if (orgJoinAdapter != null) {
            orgJoinAdapter.setNewData(orgDatas);
        }else {
            orgJoinAdapter = new OrgJoinAdapter(getAppContext(), orgDatas);
            orgJoinAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Organizations whose expire_enable is 1 are ignored on tap; any other value
                    // starts a login. The id becomes a string by concatenation, e.g. id 42 is sent
                    // as "42".
                    UserInfoOutput.UserOutput.OrgOutput orgOutput = orgJoinAdapter.getItem(position);
                    if (orgOutput != null && orgOutput.expire_enable != 1) {
                        userLogin(account, psw, orgOutput.id+"");
                    }
                }
            });

            recycler_org.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
            recycler_org.setHasFixedSize(true);

            recycler_org.setAdapter(orgJoinAdapter);
        }
    }

    /**
     * login
     *
     * @param phone
     * @param psw
     */
    public void userLogin(String phone, String psw,String oid) {
        // An empty password and then a missing network each show a message and return before the
        // loading dialog opens, so neither early exit leaves a dialog on screen.
        if (TextUtils.isEmpty(psw)) {
            showMsg(getString(R.string.empty_pw), false);
            return;
        }
        if (!NetUtil.checkNet(getAppContext())) {
            showMsg(getString(R.string.check_networkerror), false);
            return;
        }
        showLoadingDialog(getString(R.string.logining));
        LoginInput loginInput = LoginInput.createLoginInput(phone, psw);
        UserHelper.userLoginWithOrg(this, oid, loginInput, new UserHelper.OnInitUserLoginListener() {
            @Override
            public void onLoginSuccess(LoginOutput loginOutput) {
                // Event 311 is posted first; the dialog is hidden and this screen finished only
                // after the main screen has been started.
                EventUtil.post(311, null);
                Intent intent = LanguageConfig.getMainIntent(OrgJoinedActivity.this);
                startActivity(intent);
                hideLoadingDialog();
                finish();
            }

            @Override
            public void onLoginSuccessNeedOrg(int needOrg, LoginOutput loginOutput) {

            }

            @Override
            public void onLoginFailed(int loginFailTime, String msg) {
                // On failure the screen stays open with the list intact, so the user can tap
                // another organization.
                showMsg(msg, false);
                hideLoadingDialog();
            }
        });
    }

}

/*
 * Screen for adding traffic and time quota to one account, identified by the "account_id" extra.
 * loadNetData queries the account first. On success, initAccount fills the name, status and
 * remaining-quota views, shows the two quota rows and fills the unit spinners; on failure an error
 * layout is shown. The toolbar's right action runs rechargeAccount, which converts the entered
 * amounts by the selected units and posts a RechargeAccountInput, then closes the screen once the
 * save succeeds. Traffic is sent in KB and duration in minutes, the same units AccountHelper uses
 * when showing the remaining quota.
 */
package cn.com.garrivik.account.control;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.garrivik.account.R;
import cn.com.garrivik.account.helper.AccountHelper;
import cn.com.garrivik.account.model.api.bean.account.AccountOutput;
import cn.com.garrivik.account.model.api.bean.account.RechargeAccountInput;
import cn.com.garrivik.account.model.api.service.AccountService;
import cn.yw.library.base.BaseActivity;
import cn.yw.library.helper.ToolBarUtil;
import cn.yw.library.http.ProgressSubscriber;
import cn.yw.library.http.RetrofitHelper;
import cn.yw.library.utils.ToastUtil;
import cn.yw.library.widget.ClearEditText;
import cn.yw.library.widget.spinner.NiceSpinner;

import java.util.ArrayList;

import rx.Observable;

/**
 * Description: 充值账号
 */
public class RechargeActivity extends BaseActivity {

    private ClearEditText et_flow_quota;
    private NiceSpinner spinner_flow;
    private RelativeLayout rl_flow_quota;
    private ClearEditText et_time_quota;
    private NiceSpinner spinner_time;
    private RelativeLayout rl_time_quota;

    /**
     * Read from the launching extras; used both as the request path argument and as the body id of
     * the recharge request.
     */
    private String account_id;

    private TextView tv_name;
    private TextView tv_status;
    private TextView tv_left_time;
    private TextView tv_left_flow;

    /**
     * Set by initAccount whenever the query returns a non-null account.
     */
    private AccountOutput accountInfo;

    @Override
    protected void getBundleExtras(Bundle extras) {
        account_id = extras.getString("account_id");
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_recharge;
    }

    @Override
    protected View getLoadingTargetView() {
        return getContentView();
    }

    @Override
    protected void findView(View view) {
        et_flow_quota = (ClearEditText) findViewById(R.id.et_flow_quota);
        spinner_flow = (NiceSpinner) findViewById(R.id.spinner_flow);
        rl_flow_quota = (RelativeLayout) findViewById(R.id.rl_flow_quota);

        et_time_quota = (ClearEditText) findViewById(R.id.et_time_quota);
        spinner_time = (NiceSpinner) findViewById(R.id.spinner_time);
        rl_time_quota = (RelativeLayout) findViewById(R.id.rl_time_quota);

        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_status = (TextView) findViewById(R.id.tv_status);
        tv_left_time = (TextView) findViewById(R.id.tv_left_time);
        tv_left_flow = (TextView) findViewById(R.id.tv_left_flow);
    }

    @Override
    protected void init() {
        ToolBarUtil.setToolBarAttrs(this, toolbar, getString(R.string.account_recharge), 1);
        // The right toolbar title acts as the submit action; each tap runs rechargeAccount with
        // whatever the fields hold at that moment.
        ToolBarUtil.setToolBarRightTitle(toolbar, getString(R.string.action_down), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rechargeAccount();
            }
        });
    }

    /**
     * Sends a recharge request only if at least one field is filled and each filled field parses
     * to a positive int; otherwise it shows a message and sends nothing. An empty field leaves its
     * value in the input at the default 0.
     */
    private void rechargeAccount() {
        String flow = et_flow_quota.getText().toString().trim();
        String time = et_time_quota.getText().toString().trim();
        if (TextUtils.isEmpty(flow) && TextUtils.isEmpty(time)) {
            showMsg(getString(R.string.account_recharge_flow_time_empty), false);
        } else {
            RechargeAccountInput input = new RechargeAccountInput();
            input.id = account_id;
            if (!TextUtils.isEmpty(flow)) {
                int flowInt = 0;
                // A non-numeric or out-of-range entry leaves flowInt at 0, so the check below
                // rejects it instead of throwing.
                try {
                    flowInt = Integer.parseInt(flow);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                if (flowInt <= 0) {
                    showMsg(getString(R.string.create_account_flow_error), false);
                    return;
                }
                // Index 0 is MB (see initSpinnerFlow), stored as KB by multiplying by 1024; any
                // other index is GB, so 2 GB becomes 2 * 1024 * 1024 = 2097152.
                int flowIndex = spinner_flow.getSelectedIndex();
                if (flowIndex == 0) {
                    input.traffic = (flowInt * 1024);
                } else {
                    input.traffic = (flowInt * 1024 * 1024);
                }

            }
            if (!TextUtils.isEmpty(time)) {
                int timeInt = 0;
                // As with flow, a value that fails to parse stays 0 and is rejected by the
                // positive check.
                try {
                    timeInt = Integer.parseInt(time);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                if (timeInt <= 0) {
                    showMsg(getString(R.string.create_account_flow_error), false);
                    return;
                }
                // Indexes follow initSpinnerTime: minute, hour, day, month, with a month counted
                // as 30 days. For example, 3 days becomes 3 * 60 * 24 = 4320 minutes.
                int timeIndex = spinner_time.getSelectedIndex();
                if (timeIndex == 0) {
                    input.duration = timeInt;
                } else if (timeIndex == 1) {
                    input.duration = (timeInt * 60);
                } else if (timeIndex == 2) {
                    input.duration = (timeInt * 60 * 24);
                } else if (timeIndex == 3) {
                    input.duration = (timeInt * 60 * 24 * 30);
                }
            }
            // The account id goes both into the request path and into input.id.
            Observable<String> observable = RetrofitHelper.tokenCreate(AccountService.class)
                    .rechargeAccount(account_id, input);
            // A saving progress message shows while the request runs. On success a toast appears
            // and the screen closes; on failure the error message is shown and the entered values
            // stay in place.
            sendHttpRequestAutoCancel(observable, new ProgressSubscriber<String>(getActivity(), getString(R.string.req_saving)) {
                @Override
                protected void onSucceed(String response) {
                    ToastUtil.showToast(getApplicationContext(), getString(R.string.req_save_success));
                    finish();
                }

                @Override
                protected void onFailed(int httpCode, int retCode, String errorMsg, Throwable e) {
                    super.onFailed(httpCode, retCode, errorMsg, e);
                    RechargeActivity.this.showMsg(errorMsg, false);
                }
            });
        }
    }

    @Override
    protected void setListener() {

    }

    @Override
    public void loadNetData() {
        // Every outcome leaves the loading state: success calls restoreLayout after filling the
        // views, and failure replaces it with the error layout.
        replace2LoadLayout(getString(R.string.req_loading));

        Observable<AccountOutput> observable = RetrofitHelper.tokenCreate(AccountService.class).queryAccount(account_id);
        sendHttpRequestAutoCancel(observable, new ProgressSubscriber<AccountOutput>() {

            @Override
            protected void onSucceed(AccountOutput response) {
                RechargeActivity.this.initAccount(response);
                restoreLayout();
            }

            @Override
            protected void onFailed(int httpCode, int retCode, String errorMsg, Throwable e) {
                super.onFailed(httpCode, retCode, errorMsg, e);
                replace2ErrorLayout(errorMsg);
            }
        });
    }

    /**
     * A null response leaves every view untouched, including the quota rows and the spinners.
     */
    private void initAccount(AccountOutput accountInfo) {
        if (accountInfo != null) {
            this.accountInfo = accountInfo;
            // The quota rows and their unit spinners are set up only here, after the account has
            // loaded.
            rl_flow_quota.setVisibility(View.VISIBLE);
            initSpinnerFlow();
            rl_time_quota.setVisibility(View.VISIBLE);
            initSpinnerTime();

            tv_name.setText(accountInfo.name);

            // Only the "normal" status gets the blue colour; any other value, including null, uses
            // the stop colour.
            if ("normal".equals(accountInfo.status)) {
                tv_status.setTextColor(getResources().getColor(R.color.common_text_blue));
            } else {
                tv_status.setTextColor(getResources().getColor(R.color.status_stop_color));
            }
            tv_status.setText(AccountHelper.getAccountStatus(getAppContext(), accountInfo.status));

            // A quota of 0 or less means no limit. Otherwise the remaining traffic, in KB, is
            // formatted by getShowFlow.
            if (accountInfo.quota.traffic.quota > 0) {
                tv_left_flow.setText(AccountHelper.getShowFlow(accountInfo.quota.traffic.remaining));
            } else {
                tv_left_flow.setText(getString(R.string.unlimited));
            }
            if (accountInfo.quota.duration.quota > 0) {
                // Zero or negative remaining time is shown as 0 minutes, because getShowLeftTime
                // returns an empty string for such values.
                if (accountInfo.quota.duration.remaining <= 0) {
                    tv_left_time.setText("0" + getString(R.string.str_minute));
                } else {
                    tv_left_time.setText(AccountHelper.getShowLeftTime(getAppContext(), accountInfo.quota.duration.remaining));
                }
            } else {
                tv_left_time.setText(getString(R.string.unlimited));
            }
        }
    }

    /**
     * The order matters because rechargeAccount treats index 0 as MB and any other index as GB.
     */
    private void initSpinnerFlow() {
        ArrayList<String> dataset = new ArrayList<>();
        dataset.add(" MB ");
        dataset.add(" GB ");
        spinner_flow.attachDataSource(dataset);
        spinner_flow.setSelectedIndex(0);
    }

    /**
     * The order must match the duration branches in rechargeAccount: minute, hour, day, month.
     */
    private void initSpinnerTime() {
        ArrayList<String> dataset = new ArrayList<>();
        dataset.add(getString(R.string.str_minute));
        dataset.add(getString(R.string.str_hour));
        dataset.add(getString(R.string.str_day));
        dataset.add(getString(R.string.str_month));
        spinner_time.attachDataSource(dataset);
        spinner_time.setSelectedIndex(0);
    }

}

/*
 * Collects the settings for a batch of new accounts and sends one create request when the
 * toolbar's right-hand action is pressed. init fills in default quotas, units and lengths.
 * setListener makes the two quota switches show or hide their input rows, and the two rule rows
 * open a picker dialog that stores a zero-based index into ruleList. createAccounts then checks
 * each field in turn and stops at the first failure with a message. Only when every check passes
 * does it build an AccountsCreateInput and post it through AccountService. On success it closes
 * the screen.
 */
package cn.com.garrivik.account.control;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.garrivik.account.R;
import cn.com.garrivik.account.common.base.BaseAccountActivity;
import cn.com.garrivik.account.model.api.bean.account.AccountsCreateInput;
import cn.com.garrivik.account.model.api.service.AccountService;
import cn.com.garrivik.account.widget.AccountRuleDialog;
import cn.yw.library.helper.ToolBarUtil;
import cn.yw.library.http.ProgressSubscriber;
import cn.yw.library.http.RetrofitHelper;
import cn.yw.library.utils.ToastUtil;
import cn.yw.library.widget.ClearEditText;
import cn.yw.library.widget.ClearEditTextNew;
import cn.yw.library.widget.SwitchButton;
import cn.yw.library.widget.spinner.NiceSpinner;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;

import rx.Observable;

public class AccountsAddActivity extends BaseAccountActivity implements View.OnClickListener {

    private ClearEditTextNew et_account;
    private ClearEditTextNew et_accounts_prefix;
    private LinearLayout ll_account_type;
    private LinearLayout ll_psw_type;
    private RelativeLayout rl_flow_quota;
    private RelativeLayout rl_time_quota;
    private SwitchButton switch_flow, switch_time;
    private View view_divider_flow, view_divider_time;
    private ClearEditText et_flow_quota, et_time_quota;
    private NiceSpinner spinner_flow, spinner_time;
    private TextView tv_psw_type;
    private ClearEditTextNew et_psw_length;
    private TextView tv_account_type;
    private ClearEditTextNew et_account_length;

    /**
     * Holds the seven rule labels from the account_type strings. Both pickers use this one list,
     * so the account rule and the password rule share the same choices and index space.
     */
    private ArrayList<String> ruleList;
    /**
     * Zero-based position in ruleList. Both this and accountRuleIndex start at 0, so the first
     * label is shown and sent until the user picks another.
     */
    private int pswRuleIndex = 0;
    private int accountRuleIndex = 0;

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_accounts_add;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void findView(View view) {
        // Only the two rule rows are given click handlers here; the switch listeners are attached
        // in setListener.
        et_account = (ClearEditTextNew) findViewById(R.id.et_account);
        et_accounts_prefix = (ClearEditTextNew) findViewById(R.id.et_accounts_prefix);

        ll_account_type = (LinearLayout) findViewById(R.id.ll_account_type);
        ll_psw_type = (LinearLayout) findViewById(R.id.ll_psw_type);
        switch_flow = (SwitchButton) findViewById(R.id.switch_flow);
        view_divider_flow = findViewById(R.id.view_divider_flow);
        et_flow_quota = (ClearEditText) findViewById(R.id.et_flow_quota);
        spinner_flow = (NiceSpinner) findViewById(R.id.spinner_flow);
        rl_flow_quota = (RelativeLayout) findViewById(R.id.rl_flow_quota);
        switch_time = (SwitchButton) findViewById(R.id.switch_time);
        view_divider_time = findViewById(R.id.view_divider_time);
        et_time_quota = (ClearEditText) findViewById(R.id.et_time_quota);
        spinner_time = (NiceSpinner) findViewById(R.id.spinner_time);
        rl_time_quota = (RelativeLayout) findViewById(R.id.rl_time_quota);
        tv_psw_type = (TextView) findViewById(R.id.tv_psw_type);
        et_psw_length = (ClearEditTextNew) findViewById(R.id.et_psw_length);
        tv_account_type = (TextView) findViewById(R.id.tv_account_type);
        et_account_length = (ClearEditTextNew) findViewById(R.id.et_account_length);

        ll_account_type.setOnClickListener(this);
        ll_psw_type.setOnClickListener(this);
    }

    @Override
    protected void init() {
        ToolBarUtil.setToolBarAttrs(this, toolbar, getString(R.string.menu_add_acounts), 1);
        // The right-hand toolbar title is the only trigger for createAccounts.
        ToolBarUtil.setToolBarRightTitle(toolbar, getString(R.string.action_down), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createAccounts();
            }
        });
        // Defaults are 500 in the first flow unit and 24 in the second time unit. With the spinner
        // indexes set below, that is 500 MB and 24 hours.
        et_time_quota.setClearIconVisible(false);
        et_time_quota.setText("24");
        et_flow_quota.setClearIconVisible(false);
        et_flow_quota.setText("500");
        initSpinnerFlow();
        initSpinnerTime();
        //密码规则
        ruleList = new ArrayList<>();
        // Order matters: a picked position is used directly as an index into this list and sent as
        // index + 1.
        ruleList.add(getString(R.string.account_type1));
        ruleList.add(getString(R.string.account_type2));
        ruleList.add(getString(R.string.account_type3));
        ruleList.add(getString(R.string.account_type4));
        ruleList.add(getString(R.string.account_type5));
        ruleList.add(getString(R.string.account_type6));
        ruleList.add(getString(R.string.account_type7));
        tv_psw_type.setText(ruleList.get(pswRuleIndex));
        et_psw_length.setText("6");
        //帐号规则
        tv_account_type.setText(ruleList.get(accountRuleIndex));
        et_account_length.setText("5");

        // Posting defers the focus request until the view has been attached and laid out, rather
        // than asking while init is still running.
        et_account.post(new Runnable() {
            @Override
            public void run() {
                et_account.requestFocus();
            }
        });
    }

    /**
     * Validation runs in a fixed order: count, flow, time, account length, password length. Each
     * failure shows a message and returns before any request is built or sent, so at most one
     * message appears per press.
     */
    private void createAccounts() {
        String accountNum = et_account.getText().toString().trim();
        if(TextUtils.isEmpty(accountNum)) {
            showMsg(getString(R.string.account_num_empty_hint), false);
        }else{
            // A non-numeric entry leaves the value at 0, which the range check below rejects. So
            // "abc" gets the same message as "0" or "101".
            int accountNumInt = 0;
            try {
                accountNumInt = Integer.parseInt(accountNum);
            }catch (NumberFormatException e){
                e.printStackTrace();
            }
            if(accountNumInt<=0||accountNumInt>100){
                showMsg(getString(R.string.account_num_error_hint), false);
                return;
            }

            AccountsCreateInput input = new AccountsCreateInput();
            input.size = accountNumInt;
            String account = et_accounts_prefix.getText().toString().trim();
            // An empty prefix is sent as an empty string rather than left unset.
            if(TextUtils.isEmpty(account)){
                input.prefix = "";
            }else {
                input.prefix = account;
            }
            // The quota object is always created, so traffic and duration are both sent even when
            // a limit is switched off.
            input.quota = new AccountsCreateInput.QuotaInput();
            boolean flowChecked = switch_flow.isChecked();
            if(flowChecked){
                //流量有限制,判断流量
                String flow = et_flow_quota.getText().toString().trim();
                if(TextUtils.isEmpty(flow)) {
                    showMsg(getString(R.string.create_account_flow_empty), false);
                    return;
                }else{
                    int flowInt = 0;
                    try {
                        flowInt = Integer.parseInt(flow);
                    }catch (NumberFormatException e){
                        e.printStackTrace();
                    }
                    // After the 0 fallback for unparsable text, this check rejects both
                    // non-numbers and non-positive values.
                    if(flowInt<=0){
                        showMsg(getString(R.string.create_account_flow_error), false);
                        return;
                    }
                    //流量
                    int flowIndex = spinner_flow.getSelectedIndex();
                    // Index 0 is the " MB " entry, and the value sent is 1024 times the number
                    // entered. For example, 500 gives 512000.
                    if(flowIndex==0){
                        input.quota.traffic = flowInt*1024;
                    }else{
                        // Index 1 is " GB ", which multiplies by 1024 twice. For example, 2 gives
                        // 2097152.
                        input.quota.traffic = flowInt*1024*1024;
                    }
                }
            }else{
                // When the switch is off, the value 0 is sent for traffic.
                input.quota.traffic = 0;
            }

            boolean timeChecked = switch_time.isChecked();
            if(timeChecked){
                //时长有限制,判断时长
                String time = et_time_quota.getText().toString().trim();
                if(TextUtils.isEmpty(time)) {
                    showMsg(getString(R.string.create_account_time_empty), false);
                    return;
                }else{
                    int timeInt = 0;
                    try {
                        timeInt = Integer.parseInt(time);
                    }catch (NumberFormatException e){
                        e.printStackTrace();
                    }
                    if(timeInt<=0){
                        showMsg(getString(R.string.create_account_flow_error), false);
                        return;
                    }
                    //时长,换算为分钟
                    int timeIndex = spinner_time.getSelectedIndex();
                    // The units are minute, hour, day and month, all converted to minutes. For
                    // example, the default 24 hours gives 1440, 3 days gives 4320, and 1 month
                    // counts as 30 days, which gives 43200.
                    if(timeIndex==0){
                        input.quota.duration = timeInt;
                    }else if(timeIndex==1){
                        input.quota.duration = timeInt*60;
                    }else if(timeIndex==2){
                        input.quota.duration = timeInt*60*24;
                    }else if(timeIndex==3){
                        input.quota.duration = timeInt*60*24*30;
                    }
                }
            }else{
                input.quota.duration = 0;
            }
            // Rules are sent one-based, so the first label in ruleList is sent as 1.
            input.name_rule = accountRuleIndex+1;

            String accountLength = et_account_length.getText().toString().trim();
            if(TextUtils.isEmpty(accountLength)) {
                showMsg(getString(R.string.number_account_empty), false);
                return;
            }
            int accountInt = 0;
            try {
                accountInt = Integer.parseInt(accountLength);
            }catch (NumberFormatException e){
                e.printStackTrace();
            }
            // Account name length must be between 4 and 64 inclusive. Unparsable text becomes 0
            // and is rejected here.
            if(accountInt<4||accountInt>64){
                showMsg(getString(R.string.number_account_error), false);
                return;
            }
            input.name_length = accountInt;
            // The password rule uses the same one-based mapping as name_rule, and its length has
            // the same bounds of 4 to 64.
            input.password_rule = pswRuleIndex+1;
            String pswLength = et_psw_length.getText().toString().trim();
            if(TextUtils.isEmpty(pswLength)) {
                showMsg(getString(R.string.number_psw_length_empty), false);
                return;
            }
            int pswLengthInt = 0;
            try {
                pswLengthInt = Integer.parseInt(pswLength);
            }catch (NumberFormatException e){
                e.printStackTrace();
            }
            if(pswLengthInt<4||pswLengthInt>64){
                showMsg(getString(R.string.number_psw_length_error), false);
                return;
            }
            input.password_length = pswLengthInt;

            // The binding always carries an empty MAC list; this screen offers no way to add
            // entries.
            input.binding = new AccountsCreateInput.BindingInput();
            input.binding.macs = new ArrayList<>();

            // The request is sent with an authenticated service instance, and the response body is
            // read as a plain string.
            Observable<String> observable = RetrofitHelper.tokenCreate(AccountService.class).createAccounts(input);
            // A progress indicator with the adding text is shown while the request runs. The
            // auto-cancel helper ties the request to this screen.
            sendHttpRequestAutoCancel(observable, new ProgressSubscriber<String>(getActivity(), getString(R.string.req_adding)) {
                @Override
                protected void onSucceed(String response) {
                    // The application context is used for the toast, so it stays visible after
                    // finish() closes this activity.
                    ToastUtil.showToast(AccountsAddActivity.this.getApplicationContext(), getString(R.string.req_add_success));
                    finish();
                }

                @Override
                protected void onFailed(int httpCode, int retCode, String errorMsg, Throwable e) {
                    // The base failure handling runs first. Then the server's error message is
                    // shown on this screen, which stays open so the user can correct the input and
                    // try again.
                    super.onFailed(httpCode, retCode, errorMsg, e);
                    showMsg(errorMsg, false);
                }
            });
        }
    }

    @Override
    protected void setListener() {
        // These listeners only change visibility. createAccounts reads isChecked() directly, so a
        // hidden row's text is ignored rather than cleared.
        switch_flow.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                if(isChecked){
                    rl_flow_quota.setVisibility(View.VISIBLE);
                    view_divider_flow.setVisibility(View.VISIBLE);
                }else {
                    rl_flow_quota.setVisibility(View.GONE);
                    view_divider_flow.setVisibility(View.GONE);
                }
            }
        });
        switch_time.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                if(isChecked){
                    rl_time_quota.setVisibility(View.VISIBLE);
                    view_divider_time.setVisibility(View.VISIBLE);
                }else {
                    rl_time_quota.setVisibility(View.GONE);
                    view_divider_time.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void loadNetData() {

    }

    /**
     * The index order here must match the unit branches in createAccounts: 0 is MB and 1 is GB.
     */
    private void initSpinnerFlow(){
        ArrayList<String> items = new ArrayList<>();
        items.add(" MB ");
        items.add(" GB ");
        spinner_flow.attachDataSource(items);
        spinner_flow.setSelectedIndex(0);
    }

    /**
     * The index order here must match the duration branches in createAccounts: 0 is minute, 1 is
     * hour, 2 is day and 3 is month. Hour is preselected to match the default of 24.
     */
    private void initSpinnerTime(){
        ArrayList<String> items = new ArrayList<>();
        items.add(getString(R.string.str_minute));
        items.add(getString(R.string.str_hour));
        items.add(getString(R.string.str_day));
        items.add(getString(R.string.str_month));
        spinner_time.attachDataSource(items);
        spinner_time.setSelectedIndex(1);
    }



    /**
     * A new dialog is built on each click. The chosen position updates accountRuleIndex and the
     * label, then the dialog closes.
     */
    private void showAccountPopWindow() {
        final AccountRuleDialog dialog = new AccountRuleDialog(getActivity());
        dialog.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                accountRuleIndex = position;
                tv_account_type.setText(ruleList.get(accountRuleIndex));
                dialog.dismiss();
            }
        });
        dialog.setData(ruleList);

        dialog.show();
    }

    /**
     * This mirrors showAccountPopWindow but writes pswRuleIndex, so the two rules can differ even
     * though they share ruleList.
     */
    private void showPswPopWindow() {
        final AccountRuleDialog dialog = new AccountRuleDialog(getActivity());
        dialog.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                pswRuleIndex = position;
                tv_psw_type.setText(ruleList.get(pswRuleIndex));
                dialog.dismiss();
            }
        });
        dialog.setData(ruleList);
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id, since this activity is the click listener for both rule rows.
        int id = v.getId();
        if (id == R.id.ll_account_type) {
            showAccountPopWindow();
        } else if (id == R.id.ll_psw_type) {
            showPswPopWindow();
        }
    }
}

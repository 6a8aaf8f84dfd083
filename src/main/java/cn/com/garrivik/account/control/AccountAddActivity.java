/*
 * Collects a new account's name, password, optional traffic and duration quotas, login limit and
 * expiry date, checks them, and posts them through AccountService.createAccount. The base
 * activity's hooks set up the screen: findView binds widgets, init fills defaults and spinners,
 * and setListener wires the two switches and the advanced-config toggle. The date picker callback
 * stores the chosen expiry in selectTime, and createAccount reads it when the toolbar's done
 * action fires. A successful request closes the screen, while a failure shows the server's message
 * and keeps the form.
 */
package cn.com.garrivik.account.control;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.garrivik.account.R;
import cn.com.garrivik.account.common.base.BaseAccountActivity;
import cn.com.garrivik.account.model.api.bean.account.AccountCreateInput;
import cn.com.garrivik.account.model.api.service.AccountService;
import cn.yw.library.helper.EditTextHelper;
import cn.yw.library.helper.ToolBarUtil;
import cn.yw.library.http.ProgressSubscriber;
import cn.yw.library.http.RetrofitHelper;
import cn.yw.library.utils.ToastUtil;
import cn.yw.library.widget.ClearEditText;
import cn.yw.library.widget.ClearEditTextNew;
import cn.yw.library.widget.SwitchButton;
import cn.yw.library.widget.spinner.NiceSpinner;

import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import rx.Observable;

public class AccountAddActivity extends BaseAccountActivity implements View.OnClickListener,
		DatePickerDialog.OnDateSetListener {

	private ClearEditTextNew et_account;        // 账号名称
	private ClearEditTextNew et_psw;            // 密码
	private ClearEditTextNew et_confirm_psw;    // 确认密码

	private SwitchButton switch_flow;           // 流量配额开关
	private View view_divider_flow;             // 流量配额底边分割线
	private ClearEditText et_flow_quota;        // 流量
	private NiceSpinner spinner_flow;           // 单位
	private RelativeLayout rl_flow_quota;       // 流量配额布局

	private SwitchButton switch_time;           // 时长配额开关
	private View view_divider_time;             // 时长配额底边分割线
	private ClearEditText et_time_quota;        // 时长
	private NiceSpinner spinner_time;           // 单位
	private RelativeLayout rl_time_quota;       // 时长配额布局

	private ImageView iv_advanced_config;       // 高级配置
	private ClearEditText et_login_number;      // 允许登录数量
	private RelativeLayout rl_allow_login_num;  // 允许登录数量布局

	private TextView et_expiration_date;             // 过期时间
	private RelativeLayout rl_expiration_date;  // 过期时间布局

	/**
	 * Created on first use and re-initialised on later opens, so one dialog instance is reused.
	 */
	private DatePickerDialog dpd;
	/**
	 * Stays 0 until a date is picked, and createAccount treats 0 as no expiry.
	 */
	private long selectTime;                    // 选择的过期时间，秒

	@Override
	protected int getContentViewLayoutID() {
		return R.layout.activity_account_add;
	}

	@Override
	protected void getBundleExtras(Bundle extras) {

	}

	@Override
	protected View getLoadingTargetView() {
		// Returns null because this screen fetches nothing before showing the form, and
		// loadNetData is empty.
		return null;
	}

	@Override
	protected void findView(View view) {
		et_account = (ClearEditTextNew) findViewById(R.id.et_account);
		et_psw = (ClearEditTextNew) findViewById(R.id.et_psw);
		et_confirm_psw = (ClearEditTextNew) findViewById(R.id.et_confirm_psw);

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

		iv_advanced_config = (ImageView) findViewById(R.id.iv_advanced_config);
		et_login_number = (ClearEditText) findViewById(R.id.et_login_number);
		rl_allow_login_num = (RelativeLayout) findViewById(R.id.rl_allow_login_num);
		et_expiration_date = (TextView) findViewById(R.id.et_expiration_date);
		rl_expiration_date = (RelativeLayout) findViewById(R.id.rl_expiration_date);

		// Only the expiry field goes through the activity's own onClick; the other clicks use
		// anonymous listeners.
		et_expiration_date.setOnClickListener(this);
	}

	@Override
	protected void init() {
		ToolBarUtil.setToolBarAttrs(this, toolbar, getString(R.string.menu_add_acount),
				1);
		ToolBarUtil.setToolBarRightTitle(toolbar, getString(R.string.action_down), new View
				.OnClickListener() {
			@Override
			public void onClick(View v) {
				createAccount();
			}
		});

		EditTextHelper.setEditTextPswFilter(getApplicationContext(), et_psw.getEditText(), et_psw.getEditText());
		et_time_quota.setClearIconVisible(false);
		// These defaults pair with the spinners' initial units: 24 goes with hours (index 1) and
		// 500 with MB (index 0).
		et_time_quota.setText("24");

		et_flow_quota.setClearIconVisible(false);
		et_flow_quota.setText("500");

		// Left as is, 0 is sent as the connection quota.
		et_login_number.setText("0");

		initSpinnerFlow();
		initSpinnerTime();
	}

	@Override
	protected void setListener() {
		switch_flow.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(SwitchButton view, boolean isChecked) {
				if (isChecked) {
					rl_flow_quota.setVisibility(View.VISIBLE);
					view_divider_flow.setVisibility(View.VISIBLE);
				} else {
					rl_flow_quota.setVisibility(View.GONE);
					view_divider_flow.setVisibility(View.GONE);
				}
			}
		});

		switch_time.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(SwitchButton view, boolean isChecked) {
				if (isChecked) {
					rl_time_quota.setVisibility(View.VISIBLE);
					view_divider_time.setVisibility(View.VISIBLE);
				} else {
					rl_time_quota.setVisibility(View.GONE);
					view_divider_time.setVisibility(View.GONE);
				}
			}
		});

		iv_advanced_config.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The login-number row's visibility stands for the whole advanced section, so both
				// rows and the arrow rotation flip together.
				int visibility = rl_allow_login_num.getVisibility();
				if (visibility == View.GONE) {
					rl_allow_login_num.setVisibility(View.VISIBLE);
					rl_expiration_date.setVisibility(View.VISIBLE);
					iv_advanced_config.setRotation(180f);
				} else {
					rl_allow_login_num.setVisibility(View.GONE);
					rl_expiration_date.setVisibility(View.GONE);
					iv_advanced_config.setRotation(0f);
				}
			}
		});
	}

	@Override
	public void loadNetData() {

	}

	/**
	 * Checks in order the account, the password, the confirmation and their match. The first
	 * failure shows a message and returns before any request is built.
	 */
	private void createAccount() {
		String account = et_account.getText().toString().trim();
		if (TextUtils.isEmpty(account)) {
			showMsg(getString(R.string.create_account_account_empty), false);
			return;
		} else {
			String psw = et_psw.getText().toString().trim();
			if (TextUtils.isEmpty(psw)) {
				showMsg(getString(R.string.create_account_psw_empty), false);
				return;
			} else {
				String confirmPsw = et_confirm_psw.getText().toString().trim();
				if (TextUtils.isEmpty(confirmPsw)) {
					showMsg(getString(R.string.create_account_confirm_psw_empty), false);
					return;
				} else {
					if (!psw.equals(confirmPsw)) {
						showMsg(getString(R.string.create_account_psw_confirm_not_equal), false);
						return;
					}
				}
			}
		}

		AccountCreateInput input = new AccountCreateInput();
		input.name = account;
		input.password = et_psw.getText().toString().trim();

		input.quota = new AccountCreateInput.QuotaInput();
		boolean flowChecked = switch_flow.isChecked();
		if (flowChecked) {
			String flow = et_flow_quota.getText().toString().trim();
			if (TextUtils.isEmpty(flow)) {
				showMsg(getString(R.string.create_account_flow_empty), false);
				return;
			} else {
				// A non-numeric entry leaves flowInt at 0, so the <= 0 check below rejects it
				// rather than the parse crashing.
				int flowInt = 0;
				try {
					flowInt = Integer.parseInt(flow);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}

				if (flowInt <= 0) {
					showMsg(getString(R.string.create_account_flow_error), false);
					return;
				} else {
					// Index 0 is MB and index 1 is GB, per initSpinnerFlow. For example, 500 MB
					// sends 500*1024 = 512000 and 2 GB sends 2*1024*1024 = 2097152.
					int flowIndex = spinner_flow.getSelectedIndex();
					if (flowIndex == 0) {
						input.quota.traffic = flowInt * 1024;
					} else {
						input.quota.traffic = flowInt * 1024 * 1024;
					}
				}
			}
		} else {
			// A switched-off quota is sent as 0.
			input.quota.traffic = 0;
		}

		boolean timeChecked = switch_time.isChecked();
		if (timeChecked) {
			String time = et_time_quota.getText().toString().trim();
			if (TextUtils.isEmpty(time)) {
				showMsg(getString(R.string.create_account_time_empty), false);
				return;
			} else {
				// As with the flow entry, unparsable text stays 0 and is rejected below.
				int timeInt = 0;
				try {
					timeInt = Integer.parseInt(time);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}

				if (timeInt <= 0) {
					showMsg(getString(R.string.create_account_flow_error), false);
					return;
				} else {
					// Converts to minutes using the initSpinnerTime order of minute, hour, day and
					// month (30 days). The default 24 hours gives 24*60 = 1440, and 2 months give
					// 2*60*24*30 = 86400.
					int timeIndex = spinner_time.getSelectedIndex();
					if (timeIndex == 0) {
						input.quota.duration = timeInt;
					} else if (timeIndex == 1) {
						input.quota.duration = timeInt * 60;
					} else if (timeIndex == 2) {
						input.quota.duration = timeInt * 60 * 24;
					} else if (timeIndex == 3) {
						input.quota.duration = timeInt * 60 * 24 * 30;
					}
				}
			}
		} else {
			input.quota.duration = 0;
		}

		// Empty or non-numeric input falls back to 0.
		String loginNum = et_login_number.getText().toString().trim();
		int loginNumInt = 0;
		if (!TextUtils.isEmpty(loginNum)) {
			try {
				loginNumInt = Integer.parseInt(loginNum);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		input.quota.connection = loginNumInt;

		// 过期时间
		if (selectTime > 0) {
			// A picked date sends its seconds value with never_enable 0; the else branch sends 0
			// with never_enable 1.
			input.expired_time = selectTime;
			input.never_enable = 0;
		} else {
			input.expired_time = 0;
			input.never_enable = 1;
		}
		input.binding = new AccountCreateInput.BindingInput();
		// No MAC bindings are collected on this screen, so an empty list is sent.
		input.binding.macs = new ArrayList<String>();

		Observable<String> observable = RetrofitHelper.tokenCreate(AccountService.class)
				.createAccount(input);
		// The progress subscriber shows the adding message while the request runs. On failure it
		// calls super before showing the server's error text.
		sendHttpRequestAutoCancel(observable, new ProgressSubscriber<String>(getActivity(), getString(R.string.req_adding)) {
			@Override
			protected void onSucceed(String response) {
				ToastUtil.showToast(getApplicationContext(), getString(R.string.req_add_success));
				AccountAddActivity.this.finish();
			}

			@Override
			protected void onFailed(int httpCode, int retCode, String errorMsg, Throwable e) {
				super.onFailed(httpCode, retCode, errorMsg, e);
				showMsg(errorMsg, false);
			}
		});
	}

	/**
	 * Index order matters here, because createAccount maps index 0 to MB and any other index to
	 * GB.
	 */
	private void initSpinnerFlow() {
		List<String> dataset = new ArrayList<>();
		dataset.add("   MB   ");
		dataset.add("   GB   ");
		spinner_flow.attachDataSource(dataset);
		spinner_flow.setSelectedIndex(0);
	}

	/**
	 * createAccount relies on this order to pick the minute multiplier, and index 1 (hours) is the
	 * default.
	 */
	private void initSpinnerTime() {
		List<String> dataset = new ArrayList<>();
		dataset.add(getString(R.string.str_minute));
		dataset.add(getString(R.string.str_hour));
		dataset.add(getString(R.string.str_day));
		dataset.add(getString(R.string.str_month));
		spinner_time.attachDataSource(dataset);
		spinner_time.setSelectedIndex(1);
	}


	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.et_expiration_date) {
			showSelectDataDialog();
		}
	}

	/**
	 * Opens the picker on today's date and blocks earlier days through setMinDate.
	 */
	private void showSelectDataDialog() {
		Calendar now = Calendar.getInstance();

		if (dpd == null) {
			dpd = DatePickerDialog.newInstance(this,
					now.get(Calendar.YEAR),
					now.get(Calendar.MONTH),
					now.get(Calendar.DAY_OF_MONTH));
		} else {
			dpd.initialize(this,
					now.get(Calendar.YEAR),
					now.get(Calendar.MONTH),
					now.get(Calendar.DAY_OF_MONTH));
		}

		dpd.setThemeDark(false);
		dpd.vibrate(true);
		dpd.dismissOnPause(false);
		dpd.showYearPickerFirst(false);
		dpd.setVersion(DatePickerDialog.Version.VERSION_2);
		dpd.setAccentColor(Color.parseColor("#44a3ee"));
		dpd.setMinDate(now);

		dpd.show(getFragmentManager(), DatePickerDialog.class.getSimpleName());
	}

	@Override
	public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
		// Rebuilds a zero-padded yyyy-MM-dd string and shows it, then parses it back to get local
		// midnight of that day.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

		// monthOfYear is zero-based, hence the +1, so month 0 prints as 01.
		String selectTimeStr = String.format("%04d", year) + "-"
				+ String.format("%02d", monthOfYear + 1) + "-"
				+ String.format("%02d", dayOfMonth);
		et_expiration_date.setText(selectTimeStr);

		try {
			Date date = sdf.parse(selectTimeStr);

			// Takes seconds at local midnight and adds 86400 - 60 = 86340, which makes the stored
			// value 23:59:00 of the chosen day. A parse failure leaves selectTime as it was.
			selectTime = date.getTime() / 1000 + 60 * 60 * 24 - 60;
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}

}

/*
 * Loads one account by the id passed in the launching extras, fills the form with its name,
 * password, login limit and expiry, and saves edits back through AccountService.editAccount.
 * loadNetData fetches the record and initAccount caches it in accountInfo. editAccount and the
 * date picker check that cache and do nothing until it is set. Only the password, login limit and
 * expiry come from the form; the name, never_enable flag and MAC bindings are copied from the
 * loaded record. A successful save closes the screen, and a failed load swaps in an error layout
 * showing the server's message.
 */
package cn.com.garrivik.account.control;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.garrivik.account.R;
import cn.com.garrivik.account.common.base.BaseAccountActivity;
import cn.com.garrivik.account.model.api.bean.account.AccountEditInput;
import cn.com.garrivik.account.model.api.bean.account.AccountOutput;
import cn.com.garrivik.account.model.api.service.AccountService;
import cn.yw.library.helper.ToolBarUtil;
import cn.yw.library.http.ProgressSubscriber;
import cn.yw.library.http.RetrofitHelper;
import cn.yw.library.utils.ToastUtil;
import cn.yw.library.widget.ClearEditText;
import cn.yw.library.widget.ClearEditTextNew;

import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import rx.Observable;

public class AccountEditActivity extends BaseAccountActivity implements DatePickerDialog.OnDateSetListener,
		View.OnClickListener {

	/**
	 * Read from extras, then used both as the request path argument and as the id in the request
	 * body.
	 */
	private String account_id;

	private TextView et_account;        // 账号名称
	private ClearEditTextNew et_psw;            // 密码
	private ClearEditTextNew et_confirm_psw;    // 确认密码

	private ClearEditText et_login_number;      // 允许登录数量
	private RelativeLayout rl_allow_login_num;  // 允许登录数量布局

	private TextView et_expiration_date;             // 过期时间
	private RelativeLayout rl_expiration_date;  // 过期时间布局


	private DatePickerDialog dpd;
	private long selectTime;                    // 选择的过期时间，秒
	/**
	 * Null until loadNetData succeeds. onDateSet writes the new expiry straight into it, so
	 * editAccount sends the edited value.
	 */
	private AccountOutput accountInfo;          // 账号信息

	@Override
	protected int getContentViewLayoutID() {
		return R.layout.activity_accounts_edit;
	}

	@Override
	protected void getBundleExtras(Bundle extras) {
		// extras must be non-null here; a missing key leaves account_id null.
		account_id = extras.getString("account_id");
	}

	@Override
	protected View getLoadingTargetView() {
		return getContentView();
	}

	@Override
	protected void findView(View view) {
		et_account = (TextView) findViewById(R.id.et_account);
		et_psw = (ClearEditTextNew) findViewById(R.id.et_psw);
		et_confirm_psw = (ClearEditTextNew) findViewById(R.id.et_confirm_psw);

		et_login_number = (ClearEditText) findViewById(R.id.et_login_number);
		rl_allow_login_num = (RelativeLayout) findViewById(R.id.rl_allow_login_num);
		et_expiration_date = (TextView) findViewById(R.id.et_expiration_date);
		rl_expiration_date = (RelativeLayout) findViewById(R.id.rl_expiration_date);

		et_expiration_date.setOnClickListener(this);
	}

	@Override
	protected void init() {
		ToolBarUtil.setToolBarAttrs(this, toolbar, getString(R.string.account_edit_title),
				1);
		ToolBarUtil.setToolBarRightTitle(toolbar, getString(R.string.action_down), new View
				.OnClickListener() {
			@Override
			public void onClick(View v) {
				editAccount();
			}
		});
	}

	/**
	 * Uses the same password checks, in the same order, as account creation. No request is sent
	 * while accountInfo is still null.
	 */
	private void editAccount() {
		if (accountInfo != null) {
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

			AccountEditInput input = new AccountEditInput();

			input.id = account_id;
			input.name = accountInfo.name;
			input.password = psw;

			// never_enable and expired_time are sent as held in accountInfo, which onDateSet may
			// have changed.
			input.never_enable = accountInfo.never_enable;

			input.quota = new AccountEditInput.QuotaInput();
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

			input.expired_time = accountInfo.expired_time;

			input.binding = new AccountEditInput.BindingInput();
			// Passes the loaded record's MAC list along unchanged.
			input.binding.macs = accountInfo.binding.macs;
			Observable<String> observable = RetrofitHelper.tokenCreate(AccountService.class)
					.editAccount(account_id, input);
			sendHttpRequestAutoCancel(observable, new ProgressSubscriber<String>(getActivity(), getString(R.string.req_saving)) {
				@Override
				protected void onSucceed(String response) {
					ToastUtil.showToast(getApplicationContext(), getString(R.string.req_save_success));
					AccountEditActivity.this.finish();
				}

				@Override
				protected void onFailed(int httpCode, int retCode, String errorMsg, Throwable e) {
					super.onFailed(httpCode, retCode, errorMsg, e);
					showMsg(errorMsg, false);
				}
			});
		}
	}

	@Override
	protected void setListener() {

	}

	@Override
	public void loadNetData() {
		// Shows the loading layout before the query. Success restores the form, and failure
		// replaces it with an error layout.
		replace2LoadLayout(getString(R.string.req_loading));
		Observable<AccountOutput> observable =
				RetrofitHelper.tokenCreate(AccountService.class).queryAccount(account_id);
		sendHttpRequestAutoCancel(observable, new ProgressSubscriber<AccountOutput>() {
			@Override
			protected void onSucceed(AccountOutput response) {
				initAccount(response);
				restoreLayout();
			}

			@Override
			protected void onFailed(int httpCode, int retCode, String errorMsg, Throwable throwable) {
				super.onFailed(httpCode, retCode, errorMsg, throwable);
				replace2ErrorLayout(errorMsg);
			}
		});
	}

	/**
	 * A null response leaves accountInfo unset, which keeps editAccount and the picker inert.
	 */
	private void initAccount(AccountOutput response) {
		if (response != null) {
			accountInfo = response;

			et_account.setText(response.name);
			// Both password fields get the stored password, so saving without edits passes the
			// match check.
			et_psw.setText(response.password);
			et_confirm_psw.setText(response.password);

			int connected = 0;
			// A record without a quota shows 0 as its login limit.
			if (response.quota != null) {
				connected = response.quota.connection;
			}
			et_login_number.setText(String.valueOf(connected));

			if (response.expired_time > 0) {
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

				// expired_time is in seconds, so multiplying by 1000 gives the milliseconds that
				// SimpleDateFormat formats.
				long time = accountInfo.expired_time * 1000;
				String dateStr = sdf.format(time);
				et_expiration_date.setText(dateStr);
			} else {
				// An expiry of zero or less shows the choose-time prompt instead of a date.
				et_expiration_date.setText(getString(R.string.account_choice_time));
			}
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.et_expiration_date) {
			showSelectDataDialog();
		}
	}

	private void showSelectDataDialog() {
		if (accountInfo != null) {
			Calendar calendar = Calendar.getInstance();
			// The picker opens on the stored expiry date; with an expiry of 0, that is the epoch's
			// date.
			long time = accountInfo.expired_time * 1000;
			calendar.setTime(new Date(time));

			if (dpd == null) {
				dpd = DatePickerDialog.newInstance(this,
						calendar.get(Calendar.YEAR),
						calendar.get(Calendar.MONTH),
						calendar.get(Calendar.DAY_OF_MONTH));
			} else {
				dpd.initialize(this,
						calendar.get(Calendar.YEAR),
						calendar.get(Calendar.MONTH),
						calendar.get(Calendar.DAY_OF_MONTH));
			}

			dpd.setThemeDark(false);
			dpd.vibrate(true);
			dpd.dismissOnPause(false);
			dpd.showYearPickerFirst(false);
			dpd.setVersion(DatePickerDialog.Version.VERSION_2);
			dpd.setAccentColor(Color.parseColor("#44a3ee"));
			// Days before today cannot be chosen, whatever date is stored.
			dpd.setMinDate(Calendar.getInstance());

			dpd.show(getFragmentManager(), DatePickerDialog.class.getSimpleName());
		}
	}

	@Override
	public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
		// Uses the same conversion as account creation: parse the chosen day's local midnight,
		// then add 86340 seconds to reach 23:59:00. accountInfo is non-null here, since the picker
		// only opens once it is loaded.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

		String selectTimeStr = String.format("%04d", year) + "-"
				+ String.format("%02d", monthOfYear + 1) + "-"
				+ String.format("%02d", dayOfMonth);
		et_expiration_date.setText(selectTimeStr);

		try {
			Date date = sdf.parse(selectTimeStr);

			accountInfo.expired_time = date.getTime() / 1000 + 60 * 60 * 24 - 60;
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}
}

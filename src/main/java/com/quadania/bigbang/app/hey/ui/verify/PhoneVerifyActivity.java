/*
 * Shows a screen where the user types a code sent to a phone number, and returns RESULT_OK once
 * the presenter reports the code is accepted. Input goes to PhoneVerifyPresenter through the
 * contract, and results come back through the view callbacks. VerifyCodeThrottle is a process-wide
 * singleton: a successful check stamps the time for the given property, and a later launch inside
 * that window finishes at once with RESULT_OK, skipping the check.
 */
package com.quadania.bigbang.app.hey.ui.verify;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.quadania.bigbang.base.core.util.ToastUtil;
import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.app.BaseActivity;
import com.quadania.bigbang.app.hey.ui.widget.BEditText;
import com.quadania.bigbang.app.hey.ui.widget.CountDownTimerView;

public class PhoneVerifyActivity extends BaseActivity<PhoneVerifyContract.PhoneVerifyPresenterContract> implements PhoneVerifyContract.PhoneVerifyViewContract {

	private BEditText codeInput;
	private View nextButton;
	private CountDownTimerView countDownTimerView;

	/**
	 * The caller gets the outcome in onActivityResult under requestCode; property selects which
	 * throttle slot is checked and stamped.
	 */
	public static void start(Activity activity, long phone, CharSequence tip, int requestCode, int property) {
		Intent intent = new Intent(activity, PhoneVerifyActivity.class);
		intent.putExtra("extra_phone", phone);
		intent.putExtra("extra_tip", tip);
		intent.putExtra("extra_property", property);
		activity.startActivityForResult(intent, requestCode);
	}

	private long getPhone() {
		return getIntent().getLongExtra("extra_phone", 0);
	}

	private int getProperty() {
		return getIntent().getIntExtra("extra_property", 0);
	}

	private CharSequence getTip() {
		return getIntent().getStringExtra("extra_tip");
	}

	private void initViews() {
		nextButton = findViewById(R.id.next);
		nextButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// Parsing rejects empty or non-numeric input and anything beyond int range,
					// such as eleven digits, which falls into the catch and shows a toast instead
					// of calling the presenter.
					int code = Integer.valueOf(codeInput.getText().toString());
					presenter.verifyCode(getPhone(), code);
				} catch (Exception e) {
					ToastUtil.show("请输入正确的验证码");
				}
			}
		});

		TextView tipView = (TextView) findViewById(R.id.tip);

		tipView.setText(getTip());
		// A null or empty tip hides the view entirely rather than leaving a blank line.
		tipView.setVisibility(TextUtils.isEmpty(getTip()) ? View.GONE : View.VISIBLE);

		((TextView) findViewById(R.id.phone_number)).setText(getPhone() + "");

		codeInput = (BEditText) findViewById(R.id.code);
		codeInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				updateNextButton();
			}
		});
		countDownTimerView = (CountDownTimerView) findViewById(R.id.count_down_timer_view);
		// Each time the widget asks canStart, a new code is requested for the shown phone and true
		// is returned unconditionally.
		countDownTimerView.setCallBack(new CountDownTimerView.ClickInterceptor() {
			@Override
			public boolean canStart() {
				presenter.sendCode(getPhone());
				return true;
			}
		});

		// This runs after every listener is set up; if the property was verified in the last 300
		// seconds, the activity closes right away as though verification had succeeded.
		if (!VerifyCodeThrottle.getInstance().canSend(getProperty())) {
			setResult(RESULT_OK);
			finish();
		}
	}

	private void updateNextButton() {
		nextButton.setEnabled(!TextUtils.isEmpty(codeInput.getText().toString()));
	}

	@Override
	public void onCodeSent(long to) {
		ToastUtil.show("验证码发送成功");
	}

	@Override
	public void showError(String error) {
		ToastUtil.show(error);
	}

	@Override
	public void showToast(String msg) {
		ToastUtil.show(msg);
	}

	@Override
	public void hideLoading() {
		dismissLoadingDialog();
	}

	@Override
	public void showLoading() {
		showLoadingDialog("");
	}

	@Override
	public void finish() {
		super.finish();
		// Zero resources turn off the exit animation for every way out, including the early
		// throttle exit.
		overridePendingTransition(0, 0);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.phone_verify_activity);
		// The presenter must exist before any listener added in initViews can fire.
		setPresenter(new PhoneVerifyPresenter(this));
		initViews();
	}

	@Override
	public void onVerifySuccess() {
		// Stamping only on success means failed or abandoned attempts leave the throttle open.
		VerifyCodeThrottle.getInstance().markSent(getProperty());
		setResult(RESULT_OK);
		finish();
	}
}

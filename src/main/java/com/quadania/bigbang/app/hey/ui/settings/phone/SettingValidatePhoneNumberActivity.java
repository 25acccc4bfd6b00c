/*
 * Verifies the new phone number with an SMS code. The number arrives as a long extra read in
 * onCreate; 0 means it was absent, and validateInput then blocks verification. Tapping the
 * countdown view asks the presenter to send a code, and the countdown runs only once onCodeSent
 * reports success. Confirm parses the typed code and calls verifyCode; on success the presenter
 * stores the number and calls onExit, which closes the screen. Loading, error and message
 * callbacks map to the base activity's dialog and toasts.
 */
package com.quadania.bigbang.app.hey.ui.settings.phone;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.quadania.bigbang.lib.base.app.AppContextHolder;
import com.quadania.bigbang.base.core.util.ToastUtil;
import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.app.BaseActivity;
import com.quadania.bigbang.app.hey.ui.widget.BEditText;
import com.quadania.bigbang.app.hey.ui.widget.BToolBar;
import com.quadania.bigbang.app.hey.ui.widget.CountDownTimerView;

public class SettingValidatePhoneNumberActivity extends BaseActivity<SettingPhoneContract.Presenter> implements SettingPhoneContract.View2 {

    /**
     * Read from the intent in onCreate before initViews shows it in the header.
     */
    private long phoneNumber;
    private BEditText codeInput;
    /**
     * Started only from onCodeSent, not by the tap itself.
     */
    private CountDownTimerView countDownView;

    public static void start(final Context context, long pass) {
        Intent starter = new Intent(context, SettingValidatePhoneNumberActivity.class);
        // the extra carries the new phone number
        starter.putExtra("new_pass_word", pass);
        context.startActivity(starter);
    }

    private void initViews() {
        BToolBar toolbar = (BToolBar) findViewById(R.id.toolbar);
        toolbar.setTitle("输入短信验证码");
        toolbar.setNavigationIcon(R.mipmap.toolsbar_back);
        toolbar.setNavigationOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SettingValidatePhoneNumberActivity.this.finish();
                    }
                }
        );
        toolbar.setPrimaryMenuIcon(R.mipmap.titlebar_confirm, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                if (validateInput()) {
                    String tempS = codeInput.getText().toString();
                    // A code that fails to parse, or parses to 0 such as "0000", leaves tempNumber
                    // 0 and nothing is sent, with no toast. Leading zeros are lost: "0123" is sent
                    // as 123.
                    int tempNumber = 0;
                    try {
                        tempNumber = Integer.valueOf(tempS);
                    }catch (NumberFormatException e) {
                        e.printStackTrace();
                    }

                    if (tempNumber != 0) {
                        presenter.verifyCode(phoneNumber, tempNumber);
                    }
                } else {
                    ToastUtil.show("请输入验证码");
                }
            }

        });

        TextView phoneNumberText = (TextView) findViewById(R.id.user_phone_number);
        phoneNumberText.setText("手机号 " + phoneNumber);

        codeInput = (BEditText) findViewById(R.id.validate_phone);
        codeInput.setHint("请输入验证码");
        codeInput.setSingleLine(true);
        codeInput.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

        codeInput.postDelayed(new Runnable() {
            @Override
            public void run() {
                codeInput.setFocusable(true);
                codeInput.setFocusableInTouchMode(true);
                codeInput.requestFocus();
                showSoftKeyboard();
            }
        }, 300);

        countDownView = (CountDownTimerView) findViewById(R.id.count_down_timer_view);
        // canStart asks the presenter for a code and returns false; the countdown starts
        // separately in onCodeSent, so a failed send leaves it idle.
        countDownView.setCallBack(new CountDownTimerView.ClickInterceptor() {
            @Override
            public boolean canStart() {
                presenter.sendCode(phoneNumber);
                return false;
            }
        });
    }

    private boolean validateInput() {
        // Needs non-empty text and a nonzero number; whether the text is numeric is checked only
        // when it is parsed.
        return !TextUtils.isEmpty(codeInput.getText().toString()) && phoneNumber != 0;
    }

    private void showSoftKeyboard() {
        InputMethodManager manager = (InputMethodManager) AppContextHolder.context.getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.showSoftInput(codeInput, 0);
    }

    private void hideKeyboard() {
        InputMethodManager manager = (InputMethodManager) AppContextHolder.context.getSystemService(Context.INPUT_METHOD_SERVICE);

        View focus = getCurrentFocus();
        if (focus != null) {
            manager.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    @Override
    public void onExit() {
        finish();
    }

    @Override
    public void onCodeSent(long id) {
        ToastUtil.show("验证码发送成功");
        countDownView.startCountDown();
    }

    @Override
    public void showError(String msg) {
        ToastUtil.show(msg);
    }

    @Override
    public void showMessage(String msg) {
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
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_phone_validate_activity);
        // Defaults to 0 when the extra is absent, which validateInput rejects.
        phoneNumber = getIntent().getLongExtra("new_pass_word", 0);
        // Set before initViews, whose listeners call the presenter.
        setPresenter(new SettingValidatePhonePresenter(this));
        initViews();
    }
}

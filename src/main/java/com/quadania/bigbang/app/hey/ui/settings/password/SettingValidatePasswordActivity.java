/*
 * Collects a verification code before a new password can be set. The countdown view's callback
 * asks ValidatePresenter to send a code for the number parsed from the AppContext token. The
 * confirm icon parses that token and the typed code and calls verifyCode. Results come back
 * through View2: onSendCodeSuccess starts the countdown, onSendCodeFailed reports a failed send, and
 * onValidateSuccess swaps this screen for SettingSetPasswordActivity with the returned session and
 * uid. Unlike the two password screens, onCreate sets the presenter before bindViews.
 */
package com.quadania.bigbang.app.hey.ui.settings.password;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.app.BaseActivity;
import com.quadania.bigbang.app.hey.service.AppContext;
import com.quadania.bigbang.app.hey.ui.widget.BEditText;
import com.quadania.bigbang.app.hey.ui.widget.BToolBar;
import com.quadania.bigbang.app.hey.ui.widget.CountDownTimerView;
import com.quadania.bigbang.lib.base.app.AppContextHolder;
import com.quadania.bigbang.base.core.util.ToastUtil;

public class SettingValidatePasswordActivity extends BaseActivity<ValidateContract.Presenter> implements ValidateContract.View2 {
    private BEditText codeInput;
    private CountDownTimerView countDownView;

    public static void start(Context context) {
        Intent intent = new Intent(context, SettingValidatePasswordActivity.class);
        context.startActivity(intent);
    }

    private void bindViews() {
        BToolBar toolbar = (BToolBar) findViewById(R.id.toolbar);
        toolbar.setTitle("输入验证码");
        toolbar.setNavigationIcon(R.mipmap.toolsbar_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        toolbar.setPrimaryMenuIcon(R.mipmap.titlebar_confirm, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboard();
                // Both parses share one try block. If the token does not parse, the code parse is
                // skipped and verifyCode stays 0. A code that does not fit an int also leaves it
                // at 0. In both cases no request is sent. Typing "0123" sends 123, and typing
                // "000" parses to 0, so nothing is sent.
                if (validateInput()) {
                    String phone = AppContext.getInstance().getToken();
                    String verifyCodeText = codeInput.getText().toString();
                    int verifyCode = 0;
                    long uid = 0;
                    try {
                        uid = Long.valueOf(phone);
                        verifyCode = Integer.valueOf(verifyCodeText);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    if (verifyCode != 0) {
                        presenter.verifyCode(uid, verifyCode);
                    } else {
                        ToastUtil.show("请输入验证码");
                    }
                } else {
                    // Reached only for an empty field, the one case validateInput rejects.
                    ToastUtil.show("请输入验证码");
                }
            }
        });
        // This local is captured by the canStart callback below, which reads the token as it was
        // when bindViews ran.
        String phone = AppContext.getInstance().getToken();
        TextView phoneText = (TextView) findViewById(R.id.user_phone_number);
        phoneText.setText("手机号 " + phone);

        codeInput = (BEditText) findViewById(R.id.validate_password);
        codeInput.setHint("请输入验证码");
        codeInput.setSingleLine(true);
        codeInput.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        codeInput.postDelayed(new Runnable() {
            @Override
            public void run() {
                codeInput.setFocusable(true);
                codeInput.setFocusableInTouchMode(true);
                codeInput.requestFocus();
                showKeyboard();
            }
        }, 300);

        countDownView = (CountDownTimerView) findViewById(R.id.count_down_timer_view);
        countDownView.setCallBack(new CountDownTimerView.ClickInterceptor() {
            @Override
            public boolean canStart() {
                if (!TextUtils.isEmpty(phone)) {
                    try {
                        presenter.sendVerifyCode(Long.valueOf(phone));
                    } catch (NumberFormatException e) {
                        ToastUtil.show("验证码发送失败");
                    }
                }
                return false;
            }
        });
    }

    /**
     * Only rejects an empty field; format problems are found later, when the click handler parses
     * the code.
     */
    private boolean validateInput() {
        String verifyCode = codeInput.getText().toString();

        boolean result = false;
        if (!TextUtils.isEmpty(verifyCode)) {
            result = true;
        }

        return result;
    }

    private void showKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) AppContextHolder.context.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(codeInput, 0);
    }

    private void hideKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) AppContextHolder.context.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
    }

    @Override
    public void showError(String message) {
        ToastUtil.show(message);
    }

    @Override
    public void onValidateSuccess(String session, String token, long uid) {
        finish();
        SettingSetPasswordActivity.start(this, session, uid);
    }

    //Loading View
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
        setContentView(R.layout.setting_password_validate_activity);
        // Set before bindViews, so the presenter already exists when the countdown callback is
        // registered.
        setPresenter(new ValidatePresenter(this));
        bindViews();
    }

    @Override
    public void onSendCodeSuccess() {
        ToastUtil.show("验证码发送成功");
        countDownView.startCountDown();
    }

    @Override
    public void onSendCodeFailed() {
        ToastUtil.show("验证码发送失败");
    }
}

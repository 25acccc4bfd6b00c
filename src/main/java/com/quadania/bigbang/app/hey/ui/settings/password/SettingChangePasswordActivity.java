/*
 * Lets a signed-in user replace the current password. bindViews wires the toolbar, three password
 * fields and a rule label, and the confirm icon runs validateInput before passing the old and new
 * passwords to the PasswordPresenter created in onCreate. Validation failures appear in the label
 * through showTip, not as toasts. Presenter results come back through the View2 callbacks, which
 * toast and then finish the screen. The click listener reads the inherited presenter field only
 * when clicked, so setting it after bindViews is enough.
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

import com.github.florent37.viewanimator.ViewAnimator;
import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.app.BaseActivity;
import com.quadania.bigbang.app.hey.service.AppContext;
import com.quadania.bigbang.app.hey.ui.widget.BEditText;
import com.quadania.bigbang.app.hey.ui.widget.BToolBar;
import com.quadania.bigbang.lib.base.app.AppContextHolder;
import com.quadania.bigbang.lib.core.util.ScreenInfo;
import com.quadania.bigbang.base.core.util.ToastUtil;
import com.quadania.bigbang.ui.UiUtils;

public class SettingChangePasswordActivity extends BaseActivity<PasswordContract.Presenter> implements PasswordContract.View2 {
    /**
     * Shared by validateInput and showTip; assigned at the end of bindViews, before any click can
     * call showTip.
     */
    private TextView ruleView;
    private BEditText oldPasswordInput, confirmPasswordInput, newPasswordInput;

    public static void start(Context context) {
        Intent intent = new Intent(context, SettingChangePasswordActivity.class);
        context.startActivity(intent);
    }


    /**
     * Posts the update to ruleView's queue 200 ms later, so it runs on the UI thread after the
     * click that called it. Repeated calls each post their own runnable, and the last one to run
     * decides the text shown.
     */
    private void showTip(final String tip) {
        ruleView.postDelayed(new Runnable() {
            @Override
            public void run() {
                int color = UiUtils.resolveThemeColor(SettingChangePasswordActivity.this, R.attr.default_yellow);
                ruleView.setTextColor(color);
                ruleView.setText(tip);
                ViewAnimator.animate(new View[]{ruleView})
                        .fadeIn()
                        .duration(200L)
                        .pulse()
                        .decelerate()
                        .start();
            }
        }, 200L);
    }

    private void bindViews() {
        BToolBar toolbar = (BToolBar) findViewById(R.id.toolbar);
        toolbar.setTitle("修改密码");
        toolbar.setNavigationIcon(R.mipmap.toolsbar_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Hides the keyboard first and calls changePassword only when validateInput returns true.
        // The confirm field is checked but not sent, since by then it equals the new password.
        toolbar.setPrimaryMenuIcon(R.mipmap.titlebar_confirm, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboard();
                if (validateInput()) {
                    String oldPassword = oldPasswordInput.getText().toString();
                    String newPassword = newPasswordInput.getText().toString();
                    presenter.changePassword(oldPassword, newPassword);
                }
            }
        });
        // The text after the label is whatever AppContext.getToken returns; the other two password
        // screens display the same value.
        String phone = AppContext.getInstance().getToken();
        TextView phoneText = (TextView) findViewById(R.id.user_phone_number);
        phoneText.setText("手机号 " + phone);

        oldPasswordInput = (BEditText) findViewById(R.id.old_password);
        oldPasswordInput.setHint("请填写旧密码");
        oldPasswordInput.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        // After 300 ms the field is made focusable, takes focus, and showKeyboard opens the input
        // method for this same field.
        oldPasswordInput.postDelayed(new Runnable() {
            @Override
            public void run() {
                oldPasswordInput.setFocusable(true);
                oldPasswordInput.setFocusableInTouchMode(true);
                oldPasswordInput.requestFocus();
                showKeyboard();
            }
        }, 300);

        newPasswordInput = (BEditText) findViewById(R.id.new_password);
        newPasswordInput.setHint("请输入新密码");
        newPasswordInput.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);


        confirmPasswordInput = (BEditText) findViewById(R.id.confirm_password);
        confirmPasswordInput.setHint("请再次输入新密码");
        confirmPasswordInput.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);

        ruleView = (TextView) findViewById(R.id.setting_set_password_rule);

        // Opens the verification-code screen and finishes this one, so going back from there does
        // not return here.
        View forgotPassword = findViewById(R.id.forgot_password);
        forgotPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SettingValidatePasswordActivity.start(SettingChangePasswordActivity.this);
                finish();
            }
        });
    }

    /**
     * Returns true only when all three fields are non-empty, each passes
     * ScreenInfo.isValidPassword, and new equals confirm. The checks run in that order and stop at
     * the first failure, so only one tip is posted. An empty field takes the else branch and shows
     * the same rule text as an invalid password, not a separate message.
     */
    private boolean validateInput() {
        String oldPassword = oldPasswordInput.getText().toString();
        String newPassword = newPasswordInput.getText().toString();
        String confirmPassword = confirmPasswordInput.getText().toString();
        boolean result = false;
        if (!TextUtils.isEmpty(oldPassword) && !TextUtils.isEmpty(newPassword) && !TextUtils.isEmpty(confirmPassword)) {
            if (!ScreenInfo.isValidPassword(oldPassword)) {
                showTip(getString(R.string.setting_password_rule_text));
                return result;
            }
            if (!ScreenInfo.isValidPassword(newPassword)) {
                showTip(getString(R.string.setting_password_rule_text));
                return result;
            }
            if (!ScreenInfo.isValidPassword(confirmPassword)) {
                showTip(getString(R.string.setting_password_rule_text));
                return result;
            }

            // Exact, case-sensitive String.equals comparison. It is reached only after all three
            // values have passed the rule check.
            if (!newPassword.equals(confirmPassword)) {
                showTip("两次填写的密码不一致");
                return result;
            }

            result = true;
        } else {
            showTip(getString(R.string.setting_password_rule_text));
        }
        return result;
    }

    private void showKeyboard() {
        // Uses the application-wide context from AppContextHolder to reach the input method
        // service, not the activity itself.
        InputMethodManager inputMethodManager = (InputMethodManager) AppContextHolder.context.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(oldPasswordInput, 0);
    }

    private void hideKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) AppContextHolder.context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the input method using the window token of whichever view currently has focus.
        inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
    }

    @Override
    public void showError(String message) {
        ToastUtil.show(message);
    }

    @Override
    public void onChangePasswordFailed(String tag) {
        ToastUtil.show(tag);
        finish();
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
        setContentView(R.layout.setting_password_change_activity);
        bindViews();
        // Set after bindViews; nothing reads presenter until a click.
        setPresenter(new PasswordPresenter(this));
    }

    @Override
    public void onSetPasswordSuccess() {
        ToastUtil.show("设置密码成功");
        finish();
    }

    @Override
    public void onChangePasswordSuccess() {
        ToastUtil.show("修改密码成功");
        finish();
    }
}

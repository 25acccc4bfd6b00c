/*
 * Sets a new password for a user who has just passed code verification. start puts a session and
 * uid into the intent, onCreate reads them back before binding views, and the confirm icon sends
 * them with the confirmed password to PasswordPresenter.setPassword. Input checks match the change
 * screen without an old-password field, and failures appear in the rule label after 200 ms. On
 * success the presenter updates the app status and calls onSetPasswordSuccess, which toasts and
 * closes. Errors reported through showError only toast, so the screen stays open for another try.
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

public class SettingSetPasswordActivity extends BaseActivity<PasswordContract.Presenter> implements PasswordContract.View2 {
    /**
     * Keys shared by start, which writes the extras, and onCreate, which reads them; both must use
     * the same string.
     */
    private static String EXTRA_UID = "extra_uid";
    private static String EXTRA_SESSION = "extra_session";
    private TextView ruleView;
    private BEditText newPasswordInput, confirmPasswordInput;
    /**
     * Falls back to 0 when the intent has no uid extra; session is null when its extra is missing.
     */
    private long uid;
    private String session;

    public static void start(Context context, String session, long uid) {
        Intent intent = new Intent(context, SettingSetPasswordActivity.class);
        intent.putExtra(EXTRA_UID, uid);
        intent.putExtra(EXTRA_SESSION, session);
        context.startActivity(intent);
    }

    /**
     * Same deferred update as the change screen: after 200 ms the label turns the theme's
     * default_yellow colour, the tip is set, and the ViewAnimator chain runs on ruleView.
     */
    private void showTip(final String tip) {
        ruleView.postDelayed(new Runnable() {
            @Override
            public void run() {
                int color = UiUtils.resolveThemeColor(SettingSetPasswordActivity.this, R.attr.default_yellow);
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
        toolbar.setTitle("设置密码");
        toolbar.setNavigationIcon(R.mipmap.toolsbar_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Hides the keyboard, then sends only if validateInput passed. It sends the confirm
        // field's text, which validation has already shown to equal the new password, along with
        // the session and uid read in onCreate.
        toolbar.setPrimaryMenuIcon(R.mipmap.titlebar_confirm, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboard();
                if (validateInput()) {
                    String password = confirmPasswordInput.getText().toString();
                    presenter.setPassword(session, uid, password);
                }

            }
        });
        String phone = AppContext.getInstance().getToken();
        TextView phoneText = (TextView) findViewById(R.id.user_phone_number);
        phoneText.setText("手机号 " + phone);

        newPasswordInput = (BEditText) findViewById(R.id.new_password);
        newPasswordInput.setHint("填写密码");
        newPasswordInput.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        // After 300 ms the first field takes focus and showKeyboard opens the input method for
        // newPasswordInput.
        newPasswordInput.postDelayed(new Runnable() {
            @Override
            public void run() {
                newPasswordInput.setFocusable(true);
                newPasswordInput.setFocusableInTouchMode(true);
                newPasswordInput.requestFocus();
                showKeyboard();
            }
        }, 300);

        confirmPasswordInput = (BEditText) findViewById(R.id.confirm_password);
        confirmPasswordInput.setHint("再次填写确认");
        confirmPasswordInput.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);

        ruleView = (TextView) findViewById(R.id.setting_set_password_rule);
    }

    /**
     * Returns true only when both fields are non-empty, both pass ScreenInfo.isValidPassword, and
     * they are equal. If both pass the rule check but differ in one character, the mismatch text
     * is posted instead of the rule text. An empty field posts the rule text.
     */
    private boolean validateInput() {
        String newPassword = newPasswordInput.getText().toString();
        String confirmPassword = confirmPasswordInput.getText().toString();
        boolean result = false;
        if (!TextUtils.isEmpty(newPassword) && !TextUtils.isEmpty(confirmPassword)) {

            if (!ScreenInfo.isValidPassword(newPassword)) {
                showTip(getString(R.string.setting_password_rule_text));
                return result;
            }

            if (!ScreenInfo.isValidPassword(confirmPassword)) {
                showTip(getString(R.string.setting_password_rule_text));
                return result;
            }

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
        InputMethodManager inputMethodManager = (InputMethodManager) AppContextHolder.context.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(newPasswordInput, 0);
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
    public void onChangePasswordFailed(String tag) {
        ToastUtil.show("修改密码失败");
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
        setContentView(R.layout.setting_password_set_activity);
        // Both extras are read before bindViews; the confirm listener reads these fields only when
        // clicked.
        uid = getIntent().getLongExtra(EXTRA_UID, 0);
        session = getIntent().getStringExtra(EXTRA_SESSION);
        bindViews();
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

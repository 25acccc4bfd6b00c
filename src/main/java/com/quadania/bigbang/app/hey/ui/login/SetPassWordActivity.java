/*
 * Screen where the user types a new password twice, either to continue sign-up or, when started
 * with the set-password flag, to set a password for the account already held in AppContext. start
 * writes the user id and the flag as intent extras, and getExtraUserId and isSetPassword read them back.
 * onCreate uses the flag to hide the progress view, drop the back icon, relabel the button and
 * choose the summary string. The next button stays disabled until both editors hold text, then
 * checks that they match and pass the format rule before calling the presenter or opening
 * LoginEditNameActivity.
 */
package com.quadania.bigbang.app.hey.ui.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.app.BaseActivity;
import com.quadania.bigbang.app.hey.service.AppContext;
import com.quadania.bigbang.app.hey.event.EventBus;
import com.quadania.bigbang.app.hey.event.bind.KeyedValue;
import com.quadania.bigbang.app.hey.ui.main.MainActivity;
import com.quadania.bigbang.app.hey.ui.settings.password.PasswordContract;
import com.quadania.bigbang.app.hey.ui.settings.password.PasswordPresenter;
import com.quadania.bigbang.app.hey.ui.widget.BToolBar;
import com.quadania.bigbang.app.hey.ui.widget.PassWordEditor;
import com.quadania.bigbang.app.hey.ui.widget.PassWordEditorCallbacks;
import com.quadania.bigbang.app.hey.ui.widget.dialog.DialogUtils;
import com.quadania.bigbang.lib.core.util.ScreenInfo;
import com.quadania.bigbang.base.core.util.ToastUtil;
import com.quadania.bigbang.ui.UiUtils;

/**
 * 设置密码界面
 */

public class SetPassWordActivity extends BaseActivity<PasswordContract.Presenter>
        implements PasswordContract.View2, PassWordEditorCallbacks.PassWordEditorCallback {


    /**
     * Starts the sign-up mode, because the set-password flag defaults to false.
     */
    public static void start(Context context, long user_id) {
        start(context, user_id, false);
    }


    /**
     * The keys "extra" and "extra_setpass" must match the ones read by getExtraUserId and isSetPassword.
     * The showLoding argument is stored as the set-password flag.
     */
    public static void start(Context context, long user_id, boolean showLoding) {
        Intent intent = new Intent(context, SetPassWordActivity.class);
        intent.putExtra("extra", user_id);
        intent.putExtra("extra_setpass", showLoding);
        context.startActivity(intent);
    }

    /**
     * Returns the set-password flag, or false when the extra is absent, so a plain launch runs the
     * sign-up flow.
     */
    private boolean isSetPassword() {
        return getIntent().getBooleanExtra("extra_setpass", false);
    }

    /**
     * A missing extra gives 0, which the summary would then show as "0".
     */
    private long getExtraUserId() {
        return getIntent().getLongExtra("extra", 0L);
    }

    @Override
    public void onChangePasswordSuccess() {

    }

    private PassWordEditor passwordEditor = null;
    private PassWordEditor recheckEditor = null;
    private TextView nextButton;

    /**
     * Finishes this screen when a KeyedValue whose key equals this class's name arrives on the
     * event bus. The subscription is handed to addDisposable.
     */
    private void bindLogoutListener() {
        addDisposable(EventBus.getInstance().observe(KeyedValue.class).subscribe(new rx.functions.Action1<KeyedValue>() {
            @Override
            public void call(KeyedValue v) {
                if (v.getKey().equals(SetPassWordActivity.class.getName())) {
                    finish();
                }
            }
        }));
    }

    @Override
    public void showError(String error) {
        ToastUtil.show(error);
    }

    @Override
    public void onChangePasswordFailed(String error) {
        ToastUtil.show(error);
    }

    /**
     * Ignores passwordChanged and re-reads both editors. The button is enabled only when neither
     * editor is empty; for example, "abc" and "" leave it disabled.
     */
    @Override
    public void updateNextButton(boolean passwordChanged) {
        String password = passwordEditor.getText();
        String recheckPass = recheckEditor.getText();
        if (!TextUtils.isEmpty(password) && !TextUtils.isEmpty(recheckPass)) {
            nextButton.setEnabled(true);
        } else {
            nextButton.setEnabled(false);
        }
    }

    @Override
    public void hideLoading() {

        dismissLoadingDialog();
    }

    @Override
    public void showLoading() {

        showLoadingDialog("");
    }

    /**
     * In set-password mode the back key does nothing, so the screen can't be left that way; in
     * sign-up mode it behaves normally.
     */
    @Override
    public void onBackPressed() {
        if (!isSetPassword()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set_password_activity);
        LoginProgressView progress = (LoginProgressView) findViewById(R.id.progress);
        progress.setProgress(2);
        if (isSetPassword()) {
            progress.setVisibility(View.GONE);
        }
        BToolBar mToolBar = (BToolBar) findViewById(R.id.toolbar);
        mToolBar.setTitle("");

        // The editors and the button are bound here, before the click listener that reads them is
        // installed.
        nextButton = (TextView) findViewById(R.id.next);
        passwordEditor = (PassWordEditor) findViewById(R.id.password_edit);
        passwordEditor.setCallBack(this);
        passwordEditor.setHint("请填写密码");
        recheckEditor = (PassWordEditor) findViewById(R.id.password_edit_recheck);
        recheckEditor.setCallBack(this);
        recheckEditor.setHint("请再次填写密码");

        // Only the first editor gets setPasswordVisible(true); the recheck editor keeps its
        // default.
        passwordEditor.setPasswordVisible(true);
        // Captured as final so the click listener uses the mode read at creation.
        final boolean isSetPassword = isSetPassword();
        if (isSetPassword) {
            TextView title = (TextView) findViewById(R.id.title);
            title.setText("请设置登录密码");
            mToolBar.setNavigationIcon(null);
            nextButton.setText("完成");
        }

        setPresenter(new PasswordPresenter(this));

        TextView summary = (TextView) findViewById(R.id.summary);
        // Picks a different summary string for each mode and highlights the user id in the theme's
        // default_black colour.
        summary.setText(UiUtils.formatHighlighted(this, isSetPassword() ? R.string.login_setpassword_summery_set : R.string.login_setpassword_summery, UiUtils.resolveThemeColor(this, R.attr.default_black), 1, getExtraUserId() + ""));
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The match check runs before the format check, so two different entries always
                // get the mismatch message first.
                if (!passwordEditor.getText().equals(recheckEditor.getText())) {
                    DialogUtils.showMessage(SetPassWordActivity.this, "两次填写的密码不一致");
                    return;
                }
                String password = passwordEditor.getText();
                // ScreenInfo.isValidPassword decides the rule; the message describes it as 8 to 16
                // characters combining at least two of digits, letters and symbols.
                if (!ScreenInfo.isValidPassword(password)) {
                    DialogUtils.showMessage(SetPassWordActivity.this, "密码须8-16位，至少含数字、字母、字符2种组合");
                    return;
                }
                // Set-password mode sends the session id and uid from AppContext, not the intent's
                // user id. Sign-up mode makes no request here and passes the password on to the
                // next screen.
                if (isSetPassword) {
                    presenter.setPassword(AppContext.getInstance().getAddress().getSessionId(), AppContext.getInstance().getUser().getUid(), password);
                } else {
                    LoginEditNameActivity.start(SetPassWordActivity.this, getExtraUserId(), password);
                }
            }
        });
        // Starts disabled; only updateNextButton enables it.
        nextButton.setEnabled(false);
        bindLogoutListener();
    }

    /**
     * On success, opens MainActivity and closes this screen so it is not left underneath.
     */
    @Override
    public void onSetPasswordSuccess() {
        ToastUtil.show("设置密码成功");
        MainActivity.start(this, false);
        finish();
    }
}

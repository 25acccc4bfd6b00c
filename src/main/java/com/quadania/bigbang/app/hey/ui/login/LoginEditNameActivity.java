/*
 * Collects a display name as step 3 of registration. The user id and password come from the
 * launching intent and are passed, together with the typed name, to RegisterPresenter.register.
 * The next button is enabled only while the name field has text, and leaving by back or by the
 * toolbar asks for confirmation first. On success the screen publishes finish events for the
 * earlier login screens and opens LoginFinishActivity.
 */
package com.quadania.bigbang.app.hey.ui.login;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;

import com.quadania.bigbang.base.core.util.ToastUtil;
import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.app.BaseActivity;
import com.quadania.bigbang.app.hey.event.EventBus;
import com.quadania.bigbang.app.hey.event.bind.KeyedValue;
import com.quadania.bigbang.app.hey.ui.widget.BToolBar;
import com.quadania.bigbang.app.hey.ui.widget.TextInput;

public class LoginEditNameActivity extends BaseActivity<LoginContract.Presenter> implements LoginContract.View2, TextInput.Callback {
    private View nextButton;
    private TextInput usernameEdit = null;

    public static void start(Context context, long userId, String password) {
        Intent intent = new Intent(context, LoginEditNameActivity.class);
        intent.putExtra("extra", userId);
        intent.putExtra("extra_pass", password);
        context.startActivity(intent);
    }

    /**
     * Returns 0 when the intent has no "extra" value.
     */
    private long getExtraUserId() {
        return getIntent().getLongExtra("extra", 0);
    }

    private String getPassword() {
        return getIntent().getStringExtra("extra_pass");
    }

    private void showExitDialog() {
        // Built with create() and configured afterwards, so both buttons are attached before show.
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.LightDialogStyle);
        final AlertDialog dialog = builder.create();

        dialog.setMessage("完成这一步就注册成功了，确定要返回么？");
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        // Confirming cancels the dialog, ignoring any error, and then closes this screen; the
        // negative button only dismisses the dialog.
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.ok), (DialogInterface.OnClickListener) (dialogInterface, which) -> {
            try {
                dialogInterface.cancel();
            } catch (Throwable e) {
                // ignore
            }
            LoginEditNameActivity.this.finish();
        });

        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.cancel), (DialogInterface.OnClickListener) (dialogInterface, which) -> {
            try {
                dialogInterface.cancel();
            } catch (Throwable ignored) {

            }
        });
        dialog.show();
    }

    @Override
    public void showError(String error) {
        ToastUtil.show(error);
    }

    @Override
    public void onTextChanged(boolean empty) {
        // The empty flag passed in is not used; the current text is read again instead.
        if (TextUtils.isEmpty(usernameEdit.getText())) {
            nextButton.setEnabled(false);
        } else {
            nextButton.setEnabled(true);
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

    @Override
    public void onLoginSuccess() {
        // Each key is a class name. LoginActivity finishes itself when it sees its own key, and
        // the other two keys name the password and phone-verification screens.
        EventBus.getInstance().publish(new KeyedValue(LoginActivity.class.getName()));
        EventBus.getInstance().publish(new KeyedValue(SetPassWordActivity.class.getName()));
        EventBus.getInstance().publish(new KeyedValue(LoginVerifyPhoneActivity.class.getName()));

        // The finish screen is started before this one closes.
        LoginFinishActivity.startFinish(this);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back never leaves directly; only the dialog's confirm button finishes the screen.
        showExitDialog();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_name_edit_activity);
        setPresenter(new RegisterPresenter(this));

        LoginProgressView progressView = findViewById(R.id.progress);
        // Marks this as step 3; LoginFinishActivity shows step 4.
        progressView.setProgress(3);
        BToolBar toolBar = findViewById(R.id.toolbar);
        toolBar.setTitle("");
        toolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showExitDialog();
            }
        });

        nextButton = findViewById(R.id.next);
        usernameEdit = findViewById(R.id.username_edit);
        usernameEdit.setCallBack(this);
        usernameEdit.setAutoFocus(true);

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the name at click time; the id and password are taken from the intent on
                // each click.
                presenter.register(getExtraUserId(), getPassword(), usernameEdit.getText());
            }
        });
        // Starts disabled until a text change enables it.
        nextButton.setEnabled(false);

    }
}

/*
 * Password login for the phone number passed in the intent. The next button sends the typed
 * password through verifyLogin with the fourth flag true. The code-login link sets
 * codeLoginRequested and then asks for loginByUserId, and only with that flag set does
 * onVerifySuccess open the code screen as type 1. onLoginComplete closes the login screen through an
 * EventBus event, opens MainActivity and finishes. The screen also closes when its own class name
 * is published.
 */
package com.quadania.bigbang.app.hey.ui.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.quadania.bigbang.base.core.util.ToastUtil;
import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.app.BaseActivity;
import com.quadania.bigbang.app.hey.event.EventBus;
import com.quadania.bigbang.app.hey.event.bind.KeyedValue;
import com.quadania.bigbang.app.hey.model.BaseInfo;
import com.quadania.bigbang.app.hey.service.AppContext;
import com.quadania.bigbang.app.hey.ui.main.MainActivity;
import com.quadania.bigbang.app.hey.ui.settings.password.SettingValidatePasswordActivity;
import com.quadania.bigbang.app.hey.ui.widget.BaseEditor;
import com.quadania.bigbang.app.hey.ui.widget.PassWordEditor;
import com.quadania.bigbang.app.hey.ui.widget.dialog.DialogUtils;
import com.quadania.bigbang.ui.UiUtils;

import rx.functions.Action1;

public class PassWordLoginActivity extends BaseActivity<PhoneVerifyContracts.PhoneVerifyPresenterContract> implements PhoneVerifyContracts.PhoneVerifyViewContract, BaseEditor.PassWordEditorCallback {
    private PassWordEditor passwordEditor = null;
    private View nextButton;

    public static void start(Context context, long phoneNo) {
        Intent intent = new Intent(context, PassWordLoginActivity.class);
        intent.putExtra("extra", phoneNo);
        context.startActivity(intent);
    }

    private long getPhoneNumber() {
        return getIntent().getLongExtra("extra", 0);
    }

    // Finishes this screen when an event carrying its class name is published.
    private void listenForFinish() {
        addDisposable(EventBus.getInstance().observe(KeyedValue.class).subscribe(new Action1<KeyedValue>() {
            @Override
            public void call(KeyedValue keyedValue) {
                if (keyedValue.getKey().equals(PassWordLoginActivity.class.getName())) {
                    finish();
                }
            }
        }));
    }

    /**
     * Set to true by the code-login tap and never reset, so after one tap every later verify
     * success also opens the code screen.
     */
    private boolean codeLoginRequested = false;

    @Override
    public void onVerifySuccess(long phoneNo, BaseInfo baseInfo) {
        if (codeLoginRequested){
            LoginVerifyPhoneActivity.start(this, getPhoneNumber(), 1);
        }
    }

    @Override
    public void onVerifyError(String msg) {
        ToastUtil.show(msg);
    }

    @Override
    public void updateNextButton(boolean visible) {
        // Ignores the visible argument and enables the button only when the password field is
        // non-empty.
        if (TextUtils.isEmpty(passwordEditor.getText())) {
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
    public void onVerifyFailed(String msg) {
        ToastUtil.show(msg);
    }

    @Override
    public void showLoading() {
        showLoadingDialog("");
    }

    @Override
    public void onAccountNotFound() {
        // Shows a dialog in place, unlike the other screens, which open the error screen.
        DialogUtils.showMessage(this, "手机号码或密码错误，请重新填写。");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.password_login_activity);
        nextButton = findViewById(R.id.next);
        passwordEditor = (PassWordEditor) findViewById(R.id.password_edit);
        passwordEditor.setCallBack(this);
        // Password mode with no clear control and a fixed hint.
        passwordEditor.setHint("请填写密码");
        passwordEditor.setClearable(false);
        passwordEditor.setPasswordMode(true);
        // The presenter is set before any listener below can use it.
        setPresenter(new VerifyLoginPresenter(this));
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String text = passwordEditor.getText();
                // Sends the text as typed; the third flag is false and the fourth true, while the
                // code screen always passes false as the fourth.
                presenter.verifyLogin(getPhoneNumber(), text, false, true);
            }
        });
        // Starts disabled until updateNextButton sees text.
        nextButton.setEnabled(false);
        listenForFinish();
        findViewById(R.id.code_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before the request so the success callback knows this flow began from the
                // code-login link.
                codeLoginRequested = true;
                presenter.loginByUserId(getPhoneNumber());
            }
        });

        findViewById(R.id.find_password).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With any status other than 1 the tap does nothing.
                if (AppContext.getInstance().getStatus() == 1) {
                    SettingValidatePasswordActivity.start(PassWordLoginActivity.this);
                }
            }
        });

        TextView summary = ((TextView) findViewById(R.id.summary));
        // Inserts the phone number into the summary string as the highlighted argument.
        summary.setText(UiUtils.formatHighlighted(this, R.string.login_password_summary, UiUtils.resolveThemeColor(this, R.attr.default_black), 1, "" + getPhoneNumber()));
    }

    @Override
    public void onLoginComplete() {
        // Only the login screen is closed by event here, because this screen finishes itself right
        // after opening MainActivity.
        EventBus.getInstance().publish(new KeyedValue(LoginActivity.class.getName()));
        MainActivity.start(PassWordLoginActivity.this, false);
        finish();
    }
}

/*
 * Screen where the user types a verification code for the phone number passed in the intent.
 * Keypad input goes to the code editor, and a completed code goes to presenter.verifyLogin. The
 * presenter reports back through toasts, the loading dialog, the error screen and onLoginComplete. The
 * type extra (0, 1 or 2) picks both the progress display in onCreate and the next screen in
 * onLoginComplete. The screen also finishes itself when an EventBus KeyedValue carrying its class name
 * is published.
 */
package com.quadania.bigbang.app.hey.ui.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import com.quadania.bigbang.lib.base.util.NetworkInfo2;
import com.quadania.bigbang.base.core.util.ToastUtil;
import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.app.BaseActivity;
import com.quadania.bigbang.app.hey.event.EventBus;
import com.quadania.bigbang.app.hey.event.bind.KeyedValue;
import com.quadania.bigbang.app.hey.model.BaseInfo;
import com.quadania.bigbang.app.hey.service.AppContext;
import com.quadania.bigbang.app.hey.ui.error.PhoneNumberErrorActivity;
import com.quadania.bigbang.app.hey.ui.main.MainActivity;
import com.quadania.bigbang.app.hey.ui.widget.BToolBar;
import com.quadania.bigbang.app.hey.ui.widget.CodeKeyBoard;
import com.quadania.bigbang.app.hey.ui.widget.LoginCheckCodeEditor;
import com.quadania.bigbang.ui.UiUtils;

import rx.functions.Action1;

public class LoginVerifyPhoneActivity extends BaseActivity<PhoneVerifyContracts.PhoneVerifyPresenterContract> implements PhoneVerifyContracts.PhoneVerifyViewContract, CodeKeyBoard.KeyBoardCallback, LoginCheckCodeEditor.Callback {

    private CodeKeyBoard keyBoard;
    private LoginCheckCodeEditor codeEditor = null;
    /**
     * Stays 0 until onCreate reads the "extra_id" extra at its end; it is forwarded to
     * MainActivity only in the type 2 branch of onLoginComplete.
     */
    private long extraId = 0;

    /**
     * Passes an extra id of 0, so the type 2 branch would hand 0 to MainActivity.
     */
    public static void start(Context context, long phoneNo, int type) {
        startWithId(context, phoneNo, type, 0);
    }

    public static void startWithId(Context context, long phoneNo, int type, long extraId) {
        Intent intent = new Intent(context, LoginVerifyPhoneActivity.class);
        intent.putExtra("extra", phoneNo);
        intent.putExtra("extra_type", type);
        intent.putExtra("extra_id", extraId);
        context.startActivity(intent);
    }

    private int getVerifyType() {
        // Defaults to 0 when the extra is missing, so an intent without a type follows the type 0
        // path everywhere.
        return getIntent().getIntExtra("extra_type", 0);
    }

    private long getPhoneNumber() {
        // Defaults to 0 when the extra is missing, and every presenter call and the summary text
        // then use 0.
        return getIntent().getLongExtra("extra", 0);
    }

    // Finishes this screen when an event carrying its class name is published.
    private void listenForFinish() {
        // Matches on the full class name, so keys published for other screens are ignored.
        addDisposable(EventBus.getInstance().observe(KeyedValue.class).subscribe(new Action1<KeyedValue>() {
            @Override
            public void call(KeyedValue keyedValue) {
                if (keyedValue.getKey().equals(LoginVerifyPhoneActivity.class.getName())) {
                    finish();
                }
            }
        }));
    }

    @Override
    public void onCodeComplete(long code) {
        // The code is sent as the decimal text of a long, so it carries no leading zeros. The
        // third flag is true only for type 2, and the fourth is always false here.
        presenter.verifyLogin(getPhoneNumber(), String.valueOf(code), getVerifyType() == 2, false);
    }


    @Override
    public void onVerifySuccess(long phoneNo, BaseInfo baseInfo) {
        if (getVerifyType() == 2) {
        }
    }

    @Override
    public void onTextInput(CharSequence text) {
        // Mirrors each keypad change into the editor, which owns the displayed code.
        codeEditor.setCode(text);
    }

    @Override
    public void onVerifyError(String msg) {
        ToastUtil.show(msg);
    }

    @Override
    public void updateNextButton(boolean visible) {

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
        // Unlike the bind screens, this opens the error screen without a custom message.
        PhoneNumberErrorActivity.start(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.verify_activity);

        // The presenter is set before the keyboard and editor callbacks are wired, so the first
        // code or resend request already finds it.
        setPresenter(new VerifyLoginPresenter(this));
        keyBoard = (CodeKeyBoard) findViewById(R.id.code_key_board);
        keyBoard.setCallBack(this);

        LoginProgressView loginProgressView = ((LoginProgressView) findViewById(R.id.progress));

        // Type 0 shows the first segment of the inflated bar, type 1 hides the bar, and type 2
        // rebuilds it as two segments with the first filled. Any other value leaves the bar as
        // inflated.
        switch (getVerifyType()) {
            case 0:
                loginProgressView.setProgress(1);
                break;
            case 1:
                loginProgressView.setVisibility(View.GONE);
                break;
            case 2:
                loginProgressView.initSteps(1, 2);
                break;
        }

        BToolBar bToolBar = (BToolBar) findViewById(R.id.toolbar);
        bToolBar.setTitle("");

        TextView summary = ((TextView) findViewById(R.id.summary));
        // Inserts the phone number into the summary string as the highlighted argument.
        summary.setText(UiUtils.formatHighlighted(this, R.string.login_verify_summery, UiUtils.resolveThemeColor(this, R.attr.default_black), 1, "" + getPhoneNumber()));

        codeEditor = (LoginCheckCodeEditor) findViewById(R.id.login_phone_editor);
        codeEditor.setCountNo(getPhoneNumber());
        // The countdown says a code was just sent: the first one goes out as the screen opens,
        // unless the screen before this one sent it within the minute.
        Long sentAt = SendCodeTimeStore.getSendTime(getPhoneNumber());
        if (sentAt == null || SystemClock.elapsedRealtime() - sentAt >= 60000) {
            presenter.loginByUserId(getPhoneNumber());
        }
        codeEditor.startCountdown();

        codeEditor.setCallBack(this);

        listenForFinish();

        extraId = getIntent().getLongExtra("extra_id", 0);
    }

    @Override
    public boolean onSendCode() {
        if (!NetworkInfo2.isConnected()) {
            ToastUtil.show(R.string.bad_net_info);
            return false;
        }
        presenter.loginByUserId(getPhoneNumber());
        return true;
    }

    @Override
    public void onLoginComplete() {
        if (getVerifyType() == 0) {
            SetPassWordActivity.start(this, getPhoneNumber());
        } else if (getVerifyType() == 1) {
            if (AppContext.getInstance().getStatus() == 1) {
                EventBus.getInstance().publish(new KeyedValue(LoginActivity.class.getName()));
                EventBus.getInstance().publish(new KeyedValue(PassWordLoginActivity.class.getName()));
                MainActivity.start(this, false);
                finish();
            } else {
                SetPassWordActivity.start(this, getPhoneNumber(), true);
                finish();
            }
        } else if (getVerifyType() == 2) {

            EventBus.getInstance().publish(new KeyedValue(LoginActivity.class.getName()));
            EventBus.getInstance().publish(new KeyedValue(OtherLoginBindActivity.class.getName()));
            EventBus.getInstance().publish(new KeyedValue(OtherLoginBindChooseActivity.class.getName()));

            MainActivity.start(this, false, extraId);
        }
    }

    @Override
    public void onDelete() {
        // Clears the typed code in the editor.
        codeEditor.reset();
    }
}

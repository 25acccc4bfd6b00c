/*
 * Screen where a user enters a phone number to bind; the next button parses it and calls
 * presenter.login with the type from the intent. A login result carrying a BaseInfo opens the
 * bind-choose screen, and a null one falls back to loginByUserId. A verify success opens the code
 * screen as type 2. The long extra under "extra" is carried through as roomId, and the screen
 * closes when its class name is published on the EventBus.
 */
package com.quadania.bigbang.app.hey.ui.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.quadania.bigbang.lib.base.util.NetworkInfo2;
import com.quadania.bigbang.base.core.util.ToastUtil;
import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.app.BaseActivity;
import com.quadania.bigbang.app.hey.event.EventBus;
import com.quadania.bigbang.app.hey.event.bind.KeyedValue;
import com.quadania.bigbang.app.hey.model.BaseInfo;
import com.quadania.bigbang.app.hey.ui.error.PhoneNumberErrorActivity;
import com.quadania.bigbang.app.hey.ui.widget.BaseEditor;
import com.quadania.bigbang.app.hey.ui.widget.PhoneEditor;

import rx.functions.Action1;

public class OtherLoginBindActivity extends BaseActivity<LoginPresenterContracts.LoginPresenterContract> implements LoginPresenterContracts.LoginViewContract, BaseEditor.PassWordEditorCallback {

    /**
     * start writes these keys and onCreate reads them, so both sides must stay in step.
     */
    private static String extraKey = "extra";
    private static String extraTypeKey = "extra_type";
    private PhoneEditor phoneEditor = null;
    private View nextButton;

    /**
     * The long stored under "extra" is read back in onCreate as roomId.
     */
    public static void start(Context context, long roomId, int type) {
        Intent intent = new Intent(context, OtherLoginBindActivity.class);
        intent.putExtra(extraKey, roomId);
        intent.putExtra(extraTypeKey, type);
        context.startActivity(intent);
    }

    /**
     * Stays 0 until the end of onCreate and is then forwarded to the bind-choose and code screens.
     */
    private long roomId = 0;

    // Finishes this screen when an event carrying its class name is published.
    private void listenForFinish() {
        addDisposable(EventBus.getInstance().observe(KeyedValue.class)
                .subscribe(new Action1<KeyedValue>() {
                    @Override
                    public void call(KeyedValue keyedValue) {
                        if (keyedValue.getKey().equals(OtherLoginBindActivity.class.getName())) {
                            finish();
                        }
                    }
                }));
    }

    @Override
    public void onLoginSuccess(long phoneNo, BaseInfo baseInfo) {
        if (baseInfo != null) {
            // Passes roomId on so the later screens can forward it to the code screen.
            OtherLoginBindChooseActivity.start(this, phoneNo, baseInfo, roomId);
        } else {
            // With no BaseInfo, the flow re-requests by phone number instead of opening the choose
            // screen.
            presenter.loginByUserId(phoneNo);
        }
    }

    @Override
    public void onLoginError(String msg) {
        ToastUtil.show(msg);
    }

    @Override
    public void onVerifySuccess(long phoneNo, BaseInfo baseInfo) {
        // Type 2 makes the code screen draw a two-step bar and route to MainActivity with roomId.
        LoginVerifyPhoneActivity.startWithId(this, phoneNo, 2, roomId);
    }

    @Override
    public void onVerifyError(String msg) {

    }

    @Override
    public void updateNextButton(boolean visible) {
        // Ignores the visible argument; the button is enabled exactly when the editor text is
        // non-empty.
        if (TextUtils.isEmpty(phoneEditor.getText())) {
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
        // Shows the error screen with a fixed message instead of its default.
        PhoneNumberErrorActivity.start(this, "由于检测到你的手机号码（登录行为）存在不安全情况，所以目前无法成功登录。请尝试更换手机号码或者明天再试。");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.other_login_bind_activity);
        nextButton = findViewById(R.id.next);
        phoneEditor = (PhoneEditor) findViewById(R.id.phone_edit);
        phoneEditor.setCallBack(this);
        // Restricts input to digits, though the click handler below still guards the parse.
        phoneEditor.setNumberOnly(true);
        setPresenter(new LoginPresenter2(this));
        // Read once and captured by the click listener; it defaults to 0 when the extra is
        // missing.
        final int type = getIntent().getIntExtra(extraTypeKey, 0);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!NetworkInfo2.isConnected()) {
                    ToastUtil.show(R.string.bad_net_info);
                    return;
                }
                final String phoneNo = phoneEditor.getText();
                long phoneNumber;
                // Empty text or a value above Long.MAX_VALUE makes parseLong throw, so the user
                // sees a toast and no request is sent.
                try {
                    phoneNumber = Long.parseLong(phoneNo);
                } catch (Exception e) {
                    Toast.makeText(OtherLoginBindActivity.this, R.string.check_phone_no_failed, Toast.LENGTH_SHORT).show();
                    return;
                }
                presenter.login(type, phoneNumber);
            }
        });
        // Starts disabled until updateNextButton sees non-empty text.
        nextButton.setEnabled(false);
        listenForFinish();
        roomId = getIntent().getLongExtra(extraKey, 0);
    }

    @Override
    public void onLoginComplete() {
    }
}

/*
 * Runs the entry login screen. A phone number typed into the editor is checked locally and then
 * passed to the presenter's checkPhoneNumber. The other buttons start presenter logins with
 * numeric types 1, 2 or 3, or call loginQiuqiu. The presenter answers through the View2 callbacks,
 * which lead to password entry, phone verification, account binding or the main screen. On
 * creation the screen may also open an error, appeal or update screen from the launch code, and it
 * closes itself when a KeyedValue carrying its class name is published on the EventBus.
 */
package com.quadania.bigbang.app.hey.ui.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.quadania.bigbang.lib.base.util.NetworkInfo2;
import com.quadania.bigbang.lib.core.util.ScreenInfo;
import com.quadania.bigbang.base.core.util.ToastUtil;
import com.quadania.bigbang.app.hey.AppConfig;
import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.analytics.AnalyticsHelper;
import com.quadania.bigbang.app.hey.api.BaseApiClient;
import com.quadania.bigbang.app.hey.app.BaseActivity;
import com.quadania.bigbang.app.hey.event.EventBus;
import com.quadania.bigbang.app.hey.event.bind.KeyedValue;
import com.quadania.bigbang.app.hey.image.AccountStore;
import com.quadania.bigbang.app.hey.service.AppContext;
import com.quadania.bigbang.app.hey.test.DebugFragment;
import com.quadania.bigbang.app.hey.ui.error.AppealEditActivity;
import com.quadania.bigbang.app.hey.ui.error.ErrorActivity;
import com.quadania.bigbang.app.hey.ui.error.PhoneNumberErrorActivity;
import com.quadania.bigbang.app.hey.ui.main.MainActivity;
import com.quadania.bigbang.app.hey.ui.settings.WebViewActivity;
import com.quadania.bigbang.app.hey.ui.update.ForceUpdateActivity;
import com.quadania.bigbang.app.hey.ui.widget.PhoneEditor;
import com.quadania.bigbang.app.hey.ui.widget.TextInput;

public class LoginActivity extends BaseActivity<LoginPageContract.Presenter> implements View.OnClickListener, IUiListener, LoginPageContract.View2, TextInput.Callback {

    /**
     * Prefilled from AppContext's token in bindViews; its text callback drives the enabled state
     * of loginButton.
     */
    private PhoneEditor phoneEditor = null;
    private TextView loginButton = null;
    /**
     * Time in ms when autoLoginWechat was called in onCreate; it stays 0 otherwise, which makes
     * onUserIdReceived discard any id.
     */
    private long lastWechatTime = 0;
    /**
     * User id accepted by onUserIdReceived and passed on by onLoginResult; 0 means none was
     * accepted.
     */
    private long userId = 0;

    /**
     * The code is read once in onCreate; 0, the default when the extra is absent, means no
     * follow-up screen.
     */
    public static void startWithCode(Context context, int code) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("extra_code", code);
        context.startActivity(intent);
    }

    /**
     * The code is read only in onNewIntent, so it takes effect when this intent reaches an
     * existing instance; onCreate does not look at this extra.
     */
    public static void startWithWechatCode(Context context, String code) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("extra_wechat_code", code);
        context.startActivity(intent);
    }

    // Finishes this screen when another screen posts an event keyed with this class name
    private void listenForFinish() {
        // The subscription goes through addDisposable, so its lifetime follows the base activity's
        // disposable handling; events with any other key are ignored.
        addDisposable(EventBus.getInstance().observe(KeyedValue.class).subscribe(new rx.functions.Action1<KeyedValue>() {
            @Override
            public void call(KeyedValue keyedValue) {
                if (keyedValue.getKey().equals(LoginActivity.class.getName())) {
                    finish();
                }
            }
        }));
    }

    private void bindViews() {
        phoneEditor = findViewById(R.id.login_phone_editor);
        phoneEditor.setText(AppContext.getInstance().getToken());
        phoneEditor.setCallBack(this);

        loginButton = findViewById(R.id.login_do_login);
        loginButton.setOnClickListener(this);
        // Sets the initial enabled state, since the text callback only fires on later edits.
        updateLoginButton();
    }

    private void updateLoginButton() {
        loginButton.setEnabled(!phoneEditor.isEmpty());
    }

    @Override
    public void onLoginResult(int type, boolean needUserInfo) {
        // userId here is the value kept by onUserIdReceived, and it is 0 unless an id arrived
        // inside the two-second window.
        if (needUserInfo) {
            OtherLoginBindActivity.start(this, userId, type);
        } else {
            MainActivity.start(this, false, userId);
            // Only the main-screen branch closes this screen; the binding screen opens on top of
            // it.
            finish();
        }
    }

    @Override
    public void onPhoneVerifyRequired(long userId) {
        LoginVerifyPhoneActivity.start(this, userId, 0);
    }

    @Override
    public void onPasswordCheck(long userId, boolean hasPassword) {
        // Users with a password go to password entry; others go to phone verification with mode 1,
        // instead of the 0 used by onPhoneVerifyRequired.
        if (hasPassword) {
            PassWordLoginActivity.start(this, userId);
        } else {
            LoginVerifyPhoneActivity.start(this, userId, 1);
        }
    }


    @Override
    public void onError(UiError uiError) {

    }

    @Override
    public void onComplete(Object response) {

    }

    @Override
    public void onLoginError(String error) {
        ToastUtil.show(error);
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void showMessage(String msg) {
        // Empty or null messages produce no toast.
        if (!TextUtils.isEmpty(msg)) {
            ToastUtil.show(msg);
        }
    }

    @Override
    public void onTextChanged(boolean empty) {
        updateLoginButton();
    }

    @Override
    public void onUserIdReceived(long userId) {
        // Accepts the id only if it arrives within 2000 ms of lastWechatTime, on either side
        // because of Math.abs. Example: autoLoginWechat at t=10,000 ms and the id at t=11,500
        // gives a gap of 1,500 ≤ 2,000, so the id is kept. If lastWechatTime is still 0, the gap
        // is the whole clock value and the id is reset to 0.
        if (Math.abs(lastWechatTime - System.currentTimeMillis()) <= 1000 * 2) {
            this.userId = userId;
        } else {
            this.userId = 0;
        }
        // A kept id triggers loginQiuqiu at once; a rejected id leads to nothing further.
        if (this.userId != 0) {
            presenter.loginQiuqiu();
        }
    }

    @Override
    public void hideLoading() {
        dismissLoadingDialog();
    }

    @Override
    public void onOtherLogin(int platform) {
        // Platform logins reported here use type 2 and carry the platform value, while the buttons
        // in onClick pass 0.
        presenter.login(2, this, platform);
    }

    @Override
    public void showLoading() {
        showLoadingDialog("");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is handed to the presenter before the base class sees it.
        presenter.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.qiuqiu_login: {
                presenter.loginQiuqiu();
                break;
            }
            case R.id.qq_login:
                presenter.login(1, this, 0);
                break;
            case R.id.wechat_login:
                presenter.login(3, this, 0);
                break;
            case R.id.testinfo: {
                new DebugFragment().showDialog(getSupportFragmentManager());
                break;
            }
            // Reached by any other view that uses this listener, which includes loginButton
            // (login_do_login).
            default: {
                // The checks run in order: network, then empty text, then numeric parse. Each
                // failure shows a toast and stops before the presenter is called.
                if (!NetworkInfo2.isAvailable()) {
                    ToastUtil.show(R.string.bad_net_info);
                    return;
                }

                String phone = phoneEditor.getText();
                if (TextUtils.isEmpty(phone)) {
                    Toast.makeText(this, R.string.check_phone_no_failed, Toast.LENGTH_SHORT).show();
                    return;
                }

                long tel;
                try {
                    // Parsing rejects anything that is not a plain integer within long range, such
                    // as text with spaces or dashes.
                    tel = Long.parseLong(phone);
                } catch (Exception ex) {
                    Toast.makeText(this, R.string.check_phone_no_failed, Toast.LENGTH_SHORT).show();
                    // break here ends the switch just as return would, so checkPhoneNumber is not
                    // reached.
                    break;
                }
                presenter.checkPhoneNumber(tel);
                break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity);
        // The presenter is set before any listener can fire, since every click path uses it.
        setPresenter(new LoginPresenter(this));
        bindViews();

        findViewById(R.id.private_user).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String title = LoginActivity.this.getString(R.string.setting_help_title);
                String url = BaseApiClient.protoUrl;

                WebViewActivity.start(LoginActivity.this, title, url);
            }
        });

        findViewById(R.id.qq_login).setOnClickListener(this);
        findViewById(R.id.qiuqiu_login).setOnClickListener(this);
        findViewById(R.id.wechat_login).setOnClickListener(this);
        // The test info view is made visible only in debug builds.
        if (AppConfig.DEBUG) {
            TextView testInfo = findViewById(R.id.testinfo);
            testInfo.setVisibility(View.VISIBLE);
            if (AppConfig.DEBUG) {
                testInfo.setText("公测包");
            } else {
                testInfo.setText("服务器地址(" + BaseApiClient.baseUrl + ")\n渠道号(H10014)\n点击可以切换服务器");
                testInfo.setOnClickListener(this);
            }
        }

        // A failure to find or load the web view is caught and logged as an analytics event, so
        // onCreate does not abort.
        try {
            WebView webView = findViewById(R.id.webview);
            webView.loadUrl("https://api.chat.example:9876/test/");
        } catch (Throwable throwable) {
            AnalyticsHelper.getInstance().onEvent("android_event_login_check_web_test_failed");
        }
        listenForFinish();

        // Example: code 20106 opens AppealEditActivity only when AppContext holds a non-zero user
        // id. With an id of 0 it falls through to ErrorActivity, as does every code other than
        // 20111, which opens ForceUpdateActivity.
        int code = getIntent().getIntExtra("extra_code", 0);
        if (code != 0) {
            if (code == 20106 && AppContext.getInstance().getUserId() != 0L) {
                AppealEditActivity.start(this, AppContext.getInstance().getUserId());
            } else if (code == 20111) {
                ForceUpdateActivity.start(this);
            } else {
                ErrorActivity.start(this, 0, code);
            }
        }

        // The flag is stored before the attempt, so automatic login is tried at most once per
        // stored flag, even if the checks below fail or throw.
        if (!AccountStore.getInstance().isLoginGuideShown()) {
            AccountStore.getInstance().setLoginGuideShown(true);
            try {
                if (ScreenInfo.isWeChatInstalled(this)) {
                    // Automatic login also needs a non-empty channel from ChannelReader.
                    if (!TextUtils.isEmpty(com.quadania.bigbang.app.hey.e.ChannelReader.getChannel(this))) {
                        presenter.autoLoginWechat();
                        // Recorded right after the call so that onUserIdReceived can time the
                        // returned id against it.
                        lastWechatTime = System.currentTimeMillis();
                    }
                }
            } catch (Exception e) {

            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The extra is read twice: once for the empty check and once for the call.
        if (!TextUtils.isEmpty(intent.getStringExtra("extra_wechat_code"))) {
            presenter.loginWithWechatCode(intent.getStringExtra("extra_wechat_code"));
        }
    }

    @Override
    public void onPhoneNumberError() {
        PhoneNumberErrorActivity.start(this);
    }
}

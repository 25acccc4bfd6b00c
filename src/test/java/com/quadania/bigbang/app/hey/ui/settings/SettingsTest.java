/*
 * Drives the app's settings screens under Robolectric against the test server, with a new account
 * signed in before each test. Each test opens a screen, types into fields or taps rows and dialog
 * buttons, then waits on a toast, a started activity or the server's state, since answers arrive
 * asynchronously. Results are checked on both sides: in the app through AppContext and on the
 * server through its wallets, logins, settings and gateway. The typeIn helper sets focus before
 * text, and after waits for a started screen before taking it.
 */
package com.quadania.bigbang.app.hey.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import com.obbevel.sdk.web.QIUQIUSdkWebActivity;
import com.quadania.bigbang.app.hey.Device;
import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.StandInTest;
import com.quadania.bigbang.app.hey.proto.HttpLogin;
import com.quadania.bigbang.app.hey.service.AppContext;
import com.quadania.bigbang.app.hey.ui.login.LoginActivity;
import com.quadania.bigbang.app.hey.ui.main.MainActivity;
import com.quadania.bigbang.app.hey.ui.settings.password.SettingChangePasswordActivity;
import com.quadania.bigbang.app.hey.ui.settings.phone.SettingChangePhoneNumberActivity;
import com.quadania.bigbang.app.hey.ui.settings.phone.SettingValidatePhoneNumberActivity;
import com.quadania.bigbang.app.hey.ui.signpost.SignpostActivity;
import com.quadania.bigbang.app.hey.ui.widget.TextCounterEditor;
import com.quadania.bigbang.standin.State;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * The settings rows, from the settings screen through the app's screens to the stand-in.
 */
public class SettingsTest extends StandInTest {
    /**
     * The signed-in account, made anew by signInFirst before every test; changePhone checks its
     * phone field afterwards, so it relies on this same object being updated.
     */
    private State.Account me;

    /**
     * Runs before each test, so every test starts signed in with a fresh account.
     */
    @Before
    public void signInFirst() {
        me = account(13900001111L, "小明");
        signIn(me);
    }

    /** A new password replaces the old one: the new one logs in, the old one is refused. */
    @Test
    public void changePassword() throws Exception {
        SettingsAccountActivity account = accountScreen();
        account.findViewById(R.id.set_password).performClick();
        SettingChangePasswordActivity change = next(account, SettingChangePasswordActivity.class);
        // This must be the password the account was created with, or the change is not accepted.
        typeIn(change, R.id.old_password, "pw123456");
        typeIn(change, R.id.new_password, "new12345");
        typeIn(change, R.id.confirm_password, "new12345");
        // The toolbar's menu icon submits the form.
        change.findViewById(R.id.toolbar_menu_icon).performClick();
        waitFor("the change", () -> "修改密码成功".equals(lastToast()));
        // A second client logs in as the same account; try-with-resources closes it even when the
        // assertion fails.
        try (Device device = Device.login(server, me)) {
            // A login check with the old password must now answer the code 20607.
            assertEquals(20607, device.code("login/check/", HttpLogin.ReqLoginCheck.newBuilder()
                    .setUserId(me.phone).setPassword("pw123456").build()));
        }
    }

    /** The phone row, behind the password, moves the account to a new number with the code sent to it. */
    @Test
    public void changePhone() {
        SettingsAccountActivity account = accountScreen();
        account.findViewById(R.id.phone).performClick();
        // The phone row first asks for the password in an alert dialog whose input is the first
        // child of its content view.
        Dialog password = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) ((ViewGroup) password.findViewById(R.id.message_content_view)).getChildAt(0)).setText(me.password);
        password.findViewById(R.id.btn_p).performClick();
        // The change screen starts only once the request is answered, hence after rather than
        // next.
        SettingChangePhoneNumberActivity change = after(account, SettingChangePhoneNumberActivity.class);
        typeIn(change, R.id.new_phone_number, "13900002222");
        change.findViewById(R.id.toolbar_menu_icon).performClick();
        SettingValidatePhoneNumberActivity validate = next(change, SettingValidatePhoneNumberActivity.class);
        // Tapping the countdown text requests a code, which the server records for the new number.
        validate.findViewById(R.id.count_down_timer_text_view).performClick();
        waitFor("the code", () -> server.getState().lastCode(13900002222L) != null);
        // The string concatenation turns the recorded code into the text to type.
        typeIn(validate, R.id.validate_phone, "" + server.getState().lastCode(13900002222L));
        validate.findViewById(R.id.toolbar_menu_icon).performClick();
        waitFor("the new number", validate::isFinishing);
        assertEquals(13900002222L, me.phone);
        // The app's token now equals the new number as text.
        assertEquals("13900002222", AppContext.getInstance().getToken());
    }

    /** QiuQiu's sign-in page binds its user to the account; the row then unbinds it. */
    @Test
    public void bindAndUnbindQiuQiu() {
        SettingsAccountActivity account = accountScreen();
        // Waiting for the unbound label makes sure the bindings have loaded before the row is
        // tapped.
        waitFor("the bindings", () -> shows(account.findViewById(R.id.bind_qiuqiu), "未绑定"));
        account.findViewById(R.id.bind_qiuqiu).performClick();
        QIUQIUSdkWebActivity page = after(account, QIUQIUSdkWebActivity.class);
        // The page's web view is the first child of the activity's content view.
        WebView web = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        // Stands in for the page's redirect to the qiuqiusdk scheme, carrying a code the server
        // granted for key 2 and open id qq-9; openId below is read with the same key.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "qiuqiusdk://local?method=authorize_code"
                + "&error_code=0&openid=qq-9&code=" + server.logins().grant(2, "qq-9"));
        waitFor("the bind", () -> "绑定球球成功".equals(lastToast()));
        assertFalse("the loading dialog stays", ShadowDialog.getLatestDialog().isShowing());
        assertEquals("qq-9", server.logins().openId(2, me.uid));

        // A second tap on the now bound row asks for confirmation, and btn_p accepts it.
        account.findViewById(R.id.bind_qiuqiu).performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btn_p).performClick();
        waitFor("the unbind", () -> "解绑球球成功".equals(lastToast()));
        assertNull(server.logins().openId(2, me.uid));
    }

    /** Feedback reaches the stand-in. */
    @Test
    public void sendFeedback() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.setting_feedback).performClick();
        SettingsFeedBackActivity feedback = next(settings, SettingsFeedBackActivity.class);
        ((TextCounterEditor) feedback.findViewById(R.id.sign_edit)).setText("希望多一些房间皮肤");
        feedback.findViewById(R.id.confirm).performClick();
        waitFor("the feedback sent", feedback::isFinishing);
        // Reads the first suggestion, which assumes the server held none before this test.
        assertEquals("希望多一些房间皮肤", server.settings().suggestions().get(0).content);
    }

    /** The talk switch is saved on the stand-in and shown as saved the next time. */
    @Test
    public void talkSwitchIsKept() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        SettingItem talk = settings.findViewById(R.id.setting_talk);
        // The switch starts on once the saved setting has been read from the server.
        waitFor("the talk setting", talk::isChecked);
        // Clicks the switch itself rather than the row.
        talk.getCompoundButton().performClick();
        waitFor("the setting saved", () -> !server.settings().talkAllowed(me.uid));
        SettingItem again = Robolectric.buildActivity(SettingActivity.class).setup().get().findViewById(R.id.setting_talk);
        // The new screen's request must be answered before its switch is read; pass gives it that
        // time.
        pass(500);
        assertFalse(again.isChecked());
    }

    /** Logout from the side menu's settings returns to the login screen. */
    @Test
    public void logoutReturnsToLogin() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.setting).performClick();
        SettingActivity settings = next(main, SettingActivity.class);
        settings.findViewById(R.id.setting_logout).performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btn_p).performClick();
        // Logout starts its screen from the application context, so the application's started
        // activities are watched.
        waitFor("the logout", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        // Builds the started screen from that intent so it can forward to login.
        SignpostActivity signpost = Robolectric.buildActivity(SignpostActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        after(signpost, LoginActivity.class);
        assertNull(AppContext.getInstance().getUser());
        // The server's gateway must also see the account go offline.
        waitFor("gateway offline", () -> !server.getGateway().isOnline(me.uid));
    }

    /** The account and security screen, from the settings' first row. */
    private static SettingsAccountActivity accountScreen() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.setting_account).performClick();
        return next(settings, SettingsAccountActivity.class);
    }

    /** Focuses a field and types into it. */
    static void typeIn(Activity screen, int id, String text) {
        EditText field = screen.findViewById(id);
        field.requestFocus();
        // The activity's shadow is told of the focus too, for code that reads the activity's
        // current focus.
        shadowOf(screen).setCurrentFocus(field);
        field.setText(text);
    }

    /** The screen that the given one starts once its request is answered. */
    static <T extends Activity> T after(Activity from, Class<T> expected) {
        // Polls until the screen has started another; next then takes that start as the expected
        // class.
        waitFor(expected.getSimpleName(), () -> shadowOf(from).peekNextStartedActivity() != null);
        return next(from, expected);
    }
}

/*
 * Drives the login and sign-up screens under Robolectric against the test server and checks both
 * what the screens show and what the server holds afterwards. Each test builds its first screen
 * itself and moves on with after, which first waits until a screen has started another, or with
 * next directly. sentCode reads the code the server sent from its state. Logouts start the
 * launcher on the application, so launcher and pastLaunchers take intents queued there rather than
 * on a screen. The keypad helpers walk the code screen's view tree to find keys by label.
 */
package com.quadania.bigbang.app.hey.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.obbevel.sdk.web.QIUQIUSdkWebActivity;

import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.StandInTest;
import com.quadania.bigbang.app.hey.model.BaseInfo;
import com.quadania.bigbang.app.hey.service.AppContext;
import com.quadania.bigbang.app.hey.service.RetCodeUtil;
import com.quadania.bigbang.app.hey.ui.callback.LogoutPresenter;
import com.quadania.bigbang.app.hey.ui.error.AppealEditActivity;
import com.quadania.bigbang.app.hey.ui.error.AppealFinishActivity;
import com.quadania.bigbang.app.hey.ui.error.ErrorActivity;
import com.quadania.bigbang.app.hey.ui.error.FreezeUserActivity;
import com.quadania.bigbang.app.hey.ui.error.PhoneNumberErrorActivity;
import com.quadania.bigbang.app.hey.ui.main.MainActivity;
import com.quadania.bigbang.app.hey.ui.main.account.AccountActivity;
import com.quadania.bigbang.app.hey.ui.settings.password.SettingSetPasswordActivity;
import com.quadania.bigbang.app.hey.ui.settings.password.SettingValidatePasswordActivity;
import com.quadania.bigbang.app.hey.ui.signpost.SignpostActivity;
import com.quadania.bigbang.app.hey.ui.update.ForceUpdateActivity;
import com.quadania.bigbang.app.hey.ui.widget.TextCounterEditor;
import com.quadania.bigbang.app.hey.ui.widget.TextInput;
import com.quadania.bigbang.app.hey.wxapi.WXEntryActivity;
import com.quadania.bigbang.standin.Logins;
import com.quadania.bigbang.standin.State;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

/**
 * Sign-up, logins and account problems, from the login screen through the app's screens to the
 * stand-in.
 */
public class LoginTest extends StandInTest {

    /** A new number keys the code it was sent, sets a password and a name, and reaches the main screen online. */
    @Test
    public void signUp() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.login_phone_editor, "13800001111");
        login.findViewById(R.id.login_do_login).performClick();
        // after waits until the login screen has started another screen before building it as the
        // verify screen.
        LoginVerifyPhoneActivity verify = after(login, LoginVerifyPhoneActivity.class);
        // The server records the code it sent, so the test keys in the real code.
        keyIn(verify, sentCode(13800001111L));
        SetPassWordActivity password = after(verify, SetPassWordActivity.class);
        type(password, R.id.password_edit, "abc12345");
        type(password, R.id.password_edit_recheck, "abc12345");
        password.findViewById(R.id.next).performClick();
        // next takes the started screen here without the wait that after adds.
        LoginEditNameActivity name = next(password, LoginEditNameActivity.class);
        type(name, R.id.username_edit, "小红");
        name.findViewById(R.id.next).performClick();
        LoginFinishActivity finish = after(name, LoginFinishActivity.class);
        // Backing out of the finish screen is what leads on to the main screen.
        finish.onBackPressed();
        next(finish, MainActivity.class);

        // The checks are made on the server's account record, found by the new number.
        State.Account account = server.getState().findByPhone(13800001111L);
        assertEquals("小红", account.name);
        assertEquals("abc12345", account.password);
        // Reaching the gateway is polled for rather than asserted at once.
        waitFor("gateway online", () -> server.getGateway().isOnline(account.uid));
    }

    /** The sign-up's detail step sends what is picked and keeps the birthday that was not. */
    @Test
    public void fillingInDetailsKeepsWhatIsNotPicked() {
        State.Account account = account(13800001112L, "小红");
        // A birthday is put on the account before sign-in, and none is picked on the screen.
        account.birthday = 946684800;
        signIn(account);
        LoginFillDetailActivity detail = Robolectric.buildActivity(LoginFillDetailActivity.class).setup().get();
        detail.findViewById(R.id.set_sex_girl).performClick();
        detail.findViewById(R.id.next).performClick();
        // The server stores the girl choice as sex 0; the birthday must still be the value set
        // above.
        waitFor("the sex saved", () -> account.sex == 0);
        assertEquals(946684800, account.birthday);
    }

    /** A wrong password is refused with the app's message; the right one reaches the main screen. */
    @Test
    public void passwordLogin() {
        State.Account account = account(13800002222L, "小明");
        PassWordLoginActivity password = passwordScreen(Robolectric.buildActivity(LoginActivity.class).setup().get(), account.phone);
        type(password, R.id.password_edit, "wrong123");
        password.findViewById(R.id.next).performClick();
        // The refusal is an alert dialog, so the test polls for one and then reads its message
        // view.
        waitFor("the refusal", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("手机号码或密码错误，请重新填写。",
                ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.message)).getText().toString());
        // The same password screen takes the right password; no new screen is opened for the
        // retry.
        type(password, R.id.password_edit, account.password);
        password.findViewById(R.id.next).performClick();
        after(password, MainActivity.class);
        waitFor("gateway online", () -> server.getGateway().isOnline(account.uid));
    }

    /** The password screen's code link: a wrong code is refused, the right one logs in. */
    @Test
    public void codeLogin() {
        State.Account account = account(13800003333L, "小明");
        PassWordLoginActivity password = passwordScreen(Robolectric.buildActivity(LoginActivity.class).setup().get(), account.phone);
        password.findViewById(R.id.code_login).performClick();
        LoginVerifyPhoneActivity verify = after(password, LoginVerifyPhoneActivity.class);
        int code = sentCode(account.phone);
        // A wrong code one below the sent one: 4321 keys 4320, but 1000 would give 999, a digit
        // fewer, so 1001 is keyed instead.
        keyIn(verify, code == 1000 ? 1001 : code - 1);
        waitFor("the refusal", () -> verify.getString(R.string.error_code_default).equals(lastToast()));
        // key with a null label finds the keypad's delete key, the first ImageView in its tree,
        // which is tapped once before the right code.
        key(verify.findViewById(R.id.code_key_board), null).performClick();
        keyIn(verify, code);
        after(verify, MainActivity.class);
        waitFor("gateway online", () -> server.getGateway().isOnline(account.uid));
    }

    /** Forgotten password: a code to the number last logged in sets a new password, which logs in. */
    @Test
    public void forgottenPassword() {
        State.Account account = account(13800004444L, "小明");
        signIn(account);
        // Logging out starts the launcher, which passwordScreen reaches through the login screen.
        new LogoutPresenter(null).onLogout(0);
        PassWordLoginActivity password = passwordScreen(after(launcher(), LoginActivity.class), account.phone);
        password.findViewById(R.id.find_password).performClick();
        SettingValidatePasswordActivity validate = next(password, SettingValidatePasswordActivity.class);
        // Tapping the countdown text asks for the code that sentCode then reads.
        validate.findViewById(R.id.count_down_timer_text_view).performClick();
        // typeIn is used, not type, because these are plain EditText fields rather than TextInput.
        typeIn(validate, R.id.validate_password, "" + sentCode(account.phone));
        validate.findViewById(R.id.toolbar_menu_icon).performClick();
        SettingSetPasswordActivity set = after(validate, SettingSetPasswordActivity.class);
        typeIn(set, R.id.new_password, "new12345");
        typeIn(set, R.id.confirm_password, "new12345");
        set.findViewById(R.id.toolbar_menu_icon).performClick();
        waitFor("the new password", () -> "设置密码成功".equals(lastToast()));
        // Back on the password screen opened earlier, the new password logs in.
        type(password, R.id.password_edit, "new12345");
        password.findViewById(R.id.next).performClick();
        after(password, MainActivity.class);
    }

    /** WeChat's answer with the code of a user bound to an account logs that account in. */
    @Test
    public void wechatLoginOfABoundAccount() {
        State.Account account = account(13800006666L, "小明");
        // Binds the id wx-6 to the account, and grant below returns a code for the same pair to
        // put in WeChat's answer.
        server.logins().bind(3, "wx-6", account.uid);
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
        WXEntryActivity wechat = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        SendAuth.Resp granted = new SendAuth.Resp();
        granted.errCode = BaseResp.ErrCode.ERR_OK;
        granted.code = server.logins().grant(3, "wx-6");
        wechat.onResp(granted);
        // The intent WXEntryActivity starts is handed to the already running login screen as a new
        // intent.
        login.newIntent(shadowOf(wechat).getNextStartedActivity());
        after(login.get(), MainActivity.class);
        waitFor("gateway online", () -> server.getGateway().isOnline(account.uid));
    }

    /** QiuQiu's sign-in page grants a new user, who binds a new number with its code. */
    @Test
    public void qiuqiuLoginOfANewUserBindsAPhone() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.qiuqiu_login).performClick();
        QIUQIUSdkWebActivity page = next(login, QIUQIUSdkWebActivity.class);
        WebView web = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        // The page's WebViewClient is fed the sign-in result as a redirect URL carrying openid
        // qq-7 and a code granted for it.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "qiuqiusdk://local?method=authorize_code"
                + "&error_code=0&openid=qq-7&code=" + server.logins().grant(2, "qq-7"));
        // The bind screen is started by the login screen, not by the web page.
        OtherLoginBindActivity bind = after(login, OtherLoginBindActivity.class);
        type(bind, R.id.phone_edit, "13800005555");
        bind.findViewById(R.id.next).performClick();
        LoginVerifyPhoneActivity verify = after(bind, LoginVerifyPhoneActivity.class);
        // The check's loading dialog must be dismissed by the time the code screen opens.
        assertFalse("the check's loading is gone", ShadowDialog.getLatestDialog().isShowing());
        keyIn(verify, sentCode(13800005555L));
        after(verify, MainActivity.class);
        State.Account account = server.getState().findByPhone(13800005555L);
        // The new account, found by the typed number, carries qq-7 as its bound openid.
        assertEquals("qq-7", server.logins().openId(2, account.uid));
        waitFor("gateway online", () -> server.getGateway().isOnline(account.uid));
    }

    /**
     * A frozen account's login, after another account's, opens its own appeal form, which shows the
     * freeze, can't be sent empty and sends an appeal; its profile shows as frozen.
     */
    @Test
    public void frozenAccountAppeals() {
        // Another account signs in and out first, so the frozen login follows a different last
        // user.
        State.Account other = account(13800007778L, "小刚");
        signIn(other);
        new LogoutPresenter(null).onLogout(0);
        State.Account account = account(13800007777L, "小明");
        account.frozenReason = "发布违规内容";
        // Frozen for two days from now in milliseconds: 2 × 86400000 ms is the 2天 the form shows
        // below.
        account.frozenUntil = System.currentTimeMillis() + 2 * 86400000L;
        PassWordLoginActivity password = passwordScreen(after(launcher(), LoginActivity.class), account.phone);
        type(password, R.id.password_edit, account.password);
        password.findViewById(R.id.next).performClick();
        // The refused login logs out, starting the launcher, which starts the login screen again.
        after(launcher(), LoginActivity.class);
        // The appeal form is reached past any further launcher starts queued on the application.
        AppealEditActivity appeal = pastLaunchers(AppealEditActivity.class);
        waitFor("the freeze", () -> "发布违规内容".contentEquals(((TextView) appeal.findViewById(R.id.text_des)).getText()));
        assertEquals("2天", ((TextView) appeal.findViewById(R.id.text_time)).getText().toString());
        assertEquals(String.valueOf(account.heyId), ((TextView) appeal.findViewById(R.id.text_heyID)).getText().toString());
        // The send button is disabled while the reason is empty.
        assertFalse(appeal.findViewById(R.id.next).isEnabled());
        ((TextCounterEditor) appeal.findViewById(R.id.edit_text)).setText("我没有违规");
        appeal.findViewById(R.id.next).performClick();
        pastLaunchers(AppealFinishActivity.class);
        // The server keeps the appeal as its first report, from the frozen uid and with the typed
        // text.
        Logins.Report report = server.logins().reports().get(0);
        assertEquals(account.uid, report.uid);
        assertEquals("我没有违规", report.content);

        signIn(other);
        // A profile opened for the frozen uid, with the other account signed in, leads straight to
        // the frozen-user screen.
        Intent toProfile = new Intent(RuntimeEnvironment.getApplication(), AccountActivity.class)
                .putExtra("extras", BaseInfo.createEmpty(account.uid));
        after(Robolectric.buildActivity(AccountActivity.class, toProfile).setup().get(), FreezeUserActivity.class);
    }

    /** Each forced-logout code goes through the launcher and the login screen to its own screen. */
    @Test
    public void forcedLogoutCodesReachTheirScreens() throws Exception {
        // A nonzero user id is set for the first codes. With 0, as at the end, 20106 leads to the
        // error screen instead of the appeal form.
        AppContext.getInstance().setUserId(10001);
        assertEquals(AppealEditActivity.class, screenAfter(20106));
        assertEquals(ForceUpdateActivity.class, screenAfter(20111));
        // These three codes all end on the same error screen.
        for (int code : new int[]{20103, 20104, 20107}) {
            assertEquals(ErrorActivity.class, screenAfter(code));
        }
        AppContext.getInstance().setUserId(0);
        assertEquals(ErrorActivity.class, screenAfter(20106));
    }

    /** A number the stand-in finds unsafe opens the unsafe-number screen. */
    @Test
    public void aBadNumberIsRefused() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.login_phone_editor, "12345");
        login.findViewById(R.id.login_do_login).performClick();
        after(login, PhoneNumberErrorActivity.class);
        assertFalse("the check's loading is gone", ShadowDialog.getLatestDialog().isShowing());
    }

    /** The screen the launcher and the login screen lead to after a forced logout with the code. */
    private static Class<?> screenAfter(int code) throws Exception {
        // The code is handled directly, which starts the launcher on the application; from then on
        // each screen's started intent is followed.
        RetCodeUtil.handleErrorCode(code);
        Activity screen = launcher();
        while (true) {
            Activity from = screen;
            waitFor(from.getClass().getSimpleName() + "'s next", () -> shadowOf(from).peekNextStartedActivity() != null);
            Intent intent = shadowOf(from).getNextStartedActivity();
            // The class is read from the intent's component, so any screen can be built from it.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // Login screens are built and followed on. The first other screen started is the
            // answer, and it is not built.
            if (type != LoginActivity.class) {
                return type;
            }
            // Building the login screen with its intent lets it act on what the launcher passed.
            screen = Robolectric.buildActivity(type, intent).setup().get();
        }
    }

    /** The next screen started, past any launchers started meanwhile. */
    private static <T extends Activity> T pastLaunchers(Class<T> expected) {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        waitFor(expected.getSimpleName(), () -> {
            // Queued launcher intents are dropped on each poll, so the wait ends only when some
            // other start is next.
            while (app.peekNextStartedActivity() != null
                    && SignpostActivity.class.getName().equals(app.peekNextStartedActivity().getComponent().getClassName())) {
                app.getNextStartedActivity();
            }
            return app.peekNextStartedActivity() != null;
        });
        Intent intent = app.getNextStartedActivity();
        // The intent that remains must be for the expected screen.
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** The launcher, as a logout starts it. */
    private static SignpostActivity launcher() {
        // Waits on the application, where a logout's start lands, not on any screen.
        waitFor("the launcher", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Anything but the launcher started first fails the test.
        assertEquals(SignpostActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(SignpostActivity.class, intent).setup().get();
    }

    /** The number typed on the login screen, and the password screen it opens for an account. */
    private static PassWordLoginActivity passwordScreen(LoginActivity login, long phone) {
        // The account's number is typed as a string.
        type(login, R.id.login_phone_editor, "" + phone);
        login.findViewById(R.id.login_do_login).performClick();
        return after(login, PassWordLoginActivity.class);
    }

    /** The code the stand-in sent to the number (once it has sent one); a good code is used once. */
    private int sentCode(long phone) {
        // Polls until the server holds a code for the number; the value is then read again and
        // unboxed.
        waitFor("a code to " + phone, () -> server.getState().lastCode(phone) != null);
        return server.getState().lastCode(phone);
    }

    /** Types into a text field as a user would. */
    static void type(Activity screen, int id, String text) {
        ((TextInput) screen.findViewById(id)).setText(text);
    }

    /** Focuses a plain edit field and types into it. */
    static void typeIn(Activity screen, int id, String text) {
        EditText field = screen.findViewById(id);
        // The field gets focus both as a view and as the screen's current focus in Robolectric's
        // shadow.
        field.requestFocus();
        shadowOf(screen).setCurrentFocus(field);
        field.setText(text);
    }

    /** Taps the code's digits on the code screen's keypad. */
    static void keyIn(LoginVerifyPhoneActivity verify, int code) {
        ViewGroup keys = verify.findViewById(R.id.code_key_board);
        // Each decimal digit is tapped in order, so 4321 taps 4, 3, 2 then 1.
        for (char digit : String.valueOf(code).toCharArray()) {
            key(keys, String.valueOf(digit)).performClick();
        }
    }

    /** The keypad's key of that label; with none, its delete key. */
    private static View key(ViewGroup group, String label) {
        // Searches depth first over the children. A nested group with no match returns null, and
        // the search goes on with the next child.
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            // With no label, the first ImageView found counts as the delete key. With a label,
            // only a TextView of exactly that text matches.
            View found = child instanceof ViewGroup ? key((ViewGroup) child, label)
                    : label == null ? (child instanceof ImageView ? child : null)
                    : child instanceof TextView && label.contentEquals(((TextView) child).getText()) ? child : null;
            if (found != null) {
                return found;
            }
        }
        // No match anywhere in the tree gives null.
        return null;
    }

    /** The screen that the given one starts once its request is answered. */
    static <T extends Activity> T after(Activity from, Class<T> expected) {
        // Waits on the given screen for a started intent, then hands it to next.
        waitFor(expected.getSimpleName(), () -> shadowOf(from).peekNextStartedActivity() != null);
        return next(from, expected);
    }
}

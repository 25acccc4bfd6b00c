package com.quadania.bigbang.app.hey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quadania.bigbang.app.hey.api.BaseApiClient;
import com.quadania.bigbang.app.hey.model.BaseInfo;
import com.quadania.bigbang.app.hey.model.UserInfo;
import com.quadania.bigbang.app.hey.service.AppContext;
import com.quadania.bigbang.app.hey.socket.RequestManager;
import com.quadania.bigbang.app.hey.socket.SocketClient;
import com.quadania.bigbang.app.hey.ui.room.RoomActivity;
import com.quadania.bigbang.app.hey.ui.room.RoomService;
import com.quadania.bigbang.app.hey.ui.room.join.RoomJoinActivity;
import com.quadania.bigbang.app.hey.ui.login.PhoneVerifyContracts;
import com.quadania.bigbang.app.hey.ui.login.VerifyLoginPresenter;
import com.quadania.bigbang.standin.StandInServer;
import com.quadania.bigbang.standin.State;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * A job test: the stand-in server on loopback with the app pointed at it, and the steps a user's
 * device takes (signing in, waiting for replies, following the screens the app starts).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class StandInTest {
    protected StandInServer server;
    /** The RoomService that roomScreen started. */
    protected RoomService roomService;

    @Before
    public void startServer() throws Exception {
        server = new StandInServer(0).start();
        BaseApiClient.setBaseUrl(server.getBaseUrl());
        BaseApiClient.reset();
    }

    @After
    public void stopServer() {
        SocketClient.getInstance().disconnect();
        server.stop();
    }

    /**
     * Runs the main looper, its clock moving with real time, until the condition holds: replies
     * come on background threads and post to the main looper.
     */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            pass(20);
        }
    }

    /** Lets the app run for a while, the main looper's clock moving with real time. */
    protected static void pass(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** An account on the stand-in, signed up with a name and the password "pw123456". */
    protected State.Account account(long phone, String name) {
        State.Account account = server.getState().createAccount(phone);
        account.name = name;
        account.password = "pw123456";
        return account;
    }

    /**
     * Signs the app in to the account as a password login does (VerifyLoginPresenter), and waits
     * until the gateway has the user online.
     */
    protected UserInfo signIn(State.Account account) {
        logIn(account);
        waitFor("gateway login of " + account.phone,
                () -> RequestManager.getInstance().isOnline() && server.getGateway().isOnline(account.uid));
        return AppContext.getInstance().getUser();
    }

    /** The password login alone (VerifyLoginPresenter), up to the main screen's start. */
    protected void logIn(State.Account account) {
        final boolean[] done = {false};
        new VerifyLoginPresenter(new SignInView() {
            @Override
            public void onLoginComplete() {
                done[0] = true;
            }
        }).verifyLogin(account.phone, account.password, false, true);
        waitFor("login of " + account.phone, () -> done[0]);
    }

    /** The activity that the given one started last, built and shown as Android would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            fail(from.getClass().getSimpleName() + " started nothing");
        }
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** Grants what the room screens ask for: storage and the microphone. */
    protected static void allowRoomPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.MODIFY_AUDIO_SETTINGS);
    }

    /**
     * The room screen that a join started, with the RoomService it started running and bound as
     * Android binds it (Robolectric hands a bound service a null binder unless told the service's).
     */
    protected RoomActivity roomScreen(Activity from) {
        Application app = RuntimeEnvironment.getApplication();
        Intent started = shadowOf(app).getNextStartedService();
        // Robolectric lists binds as starts too, and a RoomService starts its InnerService
        while (!started.hasExtra("room")) {
            started = shadowOf(app).getNextStartedService();
        }
        assertEquals(RoomService.class.getName(), started.getComponent().getClassName());
        roomService = Robolectric.buildService(RoomService.class, started).create().startCommand(0, 1).get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, RoomService.class), roomService.onBind(started));
        RoomActivity room = next(from, RoomActivity.class);
        pass(100);
        return room;
    }

    /** The room screen of the room that a tap on the screen opened, joined as the app joins. */
    protected RoomActivity joinFrom(Activity from) {
        RoomJoinActivity join = next(from, RoomJoinActivity.class);
        waitFor("the room joined", join::isFinishing);
        return roomScreen(join);
    }

    /** Hands the result that the screen finished with to the screen that started it for one. */
    protected static void returnResult(Activity from, Activity screen) {
        shadowOf(from).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        pass(20);
    }

    /** Taps the view, or the nearest of its parents that takes taps. */
    protected static void tap(View view) {
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
        pass(20);
    }

    /** The visible view whose text is the given text, for a tap. */
    protected static View viewWithText(Activity screen, String text) {
        return viewWithText(screen.getWindow().getDecorView(), text);
    }

    protected static View viewWithText(View root, String text) {
        View view = find(root, text);
        if (view == null) {
            fail("no \"" + text + "\" shown");
        }
        return view;
    }

    /** Whether the screen, or the view, shows the text. */
    protected static boolean shows(Activity screen, String text) {
        return shows(screen.getWindow().getDecorView(), text);
    }

    protected static boolean shows(View view, String text) {
        return find(view, text) != null;
    }

    /** The view whose text is the given text in the dialog shown last, or null. */
    protected static View dialogView(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null || !dialog.isShowing() ? null : find(dialog.getWindow().getDecorView(), text);
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The text of the last toast shown, or null. */
    protected static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** A verify view that only waits for onLoginComplete. */
    private abstract static class SignInView implements PhoneVerifyContracts.PhoneVerifyViewContract {
        @Override
        public void onVerifySuccess(long userId, BaseInfo user) {
        }

        @Override
        public void onVerifyError(String error) {
            fail("login: " + error);
        }

        @Override
        public void onVerifyFailed(String error) {
            fail("login: " + error);
        }

        @Override
        public void onAccountNotFound() {
            fail("login: no account");
        }

        @Override
        public void showLoading() {
        }

        @Override
        public void hideLoading() {
        }
    }
}

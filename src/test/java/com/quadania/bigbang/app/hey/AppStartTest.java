/*
 * Starts the app from its launcher screen under Robolectric, against a StandInServer that each
 * test starts and stops, and checks which screen the launcher hands on to. launch builds
 * SignpostActivity and lets the main looper run. It then follows the one activity the signpost
 * started and prints that screen's visible texts. The two tests differ only in whether AppContext
 * holds a user before the launch, which picks LoginActivity or MainActivity.
 */
package com.quadania.bigbang.app.hey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quadania.bigbang.app.hey.api.BaseApiClient;
import com.quadania.bigbang.app.hey.model.UserInfo;
import com.quadania.bigbang.app.hey.service.AppContext;
import com.quadania.bigbang.app.hey.ui.login.LoginActivity;
import com.quadania.bigbang.app.hey.ui.main.MainActivity;
import com.quadania.bigbang.app.hey.ui.signpost.SignpostActivity;
import com.quadania.bigbang.standin.StandInServer;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start, from the launcher, against the stand-in server; prints the screen it reaches.
 * README: `mvn -B -q test -Dtest=AppStartTest`.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        // A new server for each test, stopped again in stopServer; the API client is pointed at
        // its base URL before any screen is built.
        server = new StandInServer(0).start();
        BaseApiClient.setBaseUrl(server.getBaseUrl());
        BaseApiClient.reset();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** The screen the launcher hands on to, built and shown. */
    private Activity launch() {
        SignpostActivity signpost = Robolectric.buildActivity(SignpostActivity.class).setup().get();
        // Moves the main looper's clock on 3 s so that delayed work the signpost posts can run; if
        // the signpost has not finished by then, the assertion below fails.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(signpost.isFinishing());
        Intent next = shadowOf(signpost).getNextStartedActivity();
        // The intent is passed on so the next screen sees its extras as it would when Android
        // starts it.
        Activity screen = Robolectric.buildActivity(activityClass(next), next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        print(screen);
        return screen;
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static void print(Activity screen) {
        // The output is a "Screen: <class>" line and then one line "  [text]" for each non-empty
        // visible text, in depth-first order.
        StringBuilder out = new StringBuilder("Screen: " + screen.getClass().getSimpleName() + "\n");
        texts(screen.getWindow().getDecorView(), out);
        System.out.println(out);
    }

    private static void texts(View view, StringBuilder out) {
        // An invisible or gone view is skipped together with its whole subtree, so hidden texts
        // never reach the output.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("  [").append(((TextView) view).getText()).append("]\n");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    @Test
    public void withNoSavedUserTheLauncherShowsLogin() {
        assertEquals(LoginActivity.class, launch().getClass());
    }

    @Test
    public void withASavedUserTheLauncherShowsMain() {
        UserInfo user = new UserInfo();
        // A user in AppContext before the launch is what sends the signpost to the main screen
        // instead of login.
        user.setHeyId(10001);
        AppContext.getInstance().setUser(user);
        assertEquals(MainActivity.class, launch().getClass());
    }
}

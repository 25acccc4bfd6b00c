/*
 * Drives HeyApiClient against a StandInServer through the sign-up path. A lookup of a new phone
 * number fails with code 20109. A code is then requested and read back from the server's state,
 * and logging in with it yields session details whose login info names the server's gateway
 * address. A plain Application is configured, so the app's own onCreate does not run.
 */
package com.quadania.bigbang.app.hey.api;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.quadania.bigbang.app.hey.proto.HttpLogin;
import com.quadania.bigbang.lib.base.app.AppContextHolder;
import com.quadania.bigbang.standin.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import rx.Observable;
import rx.observers.TestSubscriber;

/**
 * The app's API client against the stand-in: an unknown number comes back as code 20109 on the
 * error path; a verification code signs it up, and the login info names the stand-in's gateway.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HeyApiClientTest {

    /** The client delivers on the main thread: run its looper until the call ends. */
    private static <T> TestSubscriber<T> await(Observable<T> observable) throws InterruptedException {
        TestSubscriber<T> subscriber = new TestSubscriber<>();
        observable.subscribe(subscriber);
        // At most 500 rounds of idling the main looper and sleeping 10 ms, about 5 s in all; the
        // subscriber is returned even if the call has not ended, and the caller's assertions then
        // fail.
        for (int i = 0; i < 500 && subscriber.getCompletions() == 0 && subscriber.getOnErrorEvents().isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return subscriber;
    }

    @Test
    public void unknownNumberThenSignUpByCode() throws Exception {
        StandInServer server = new StandInServer(0).start();
        try {
            AppContextHolder.context = RuntimeEnvironment.getApplication();
            BaseApiClient.setBaseUrl(server.getBaseUrl());
            BaseApiClient.reset();
            HeyApiClient api = HeyApiClient.getInstance();
            long phone = 13800000002L;
            TestSubscriber<HttpLogin.RetGetUserInfoByPhone> lookup = await(api.login(0, phone));
            assertEquals(20109, ((BaseApiClient.ApiException) lookup.getOnErrorEvents().get(0)).getCode());

            await(api.loginByUserId(phone)).assertNoErrors();
            // The code is read from the server's state instead of being typed in.
            int code = server.getState().lastCode(phone);
            HttpLogin.RetLoginCheck check = await(api.loginByCode(phone, code)).getOnNextEvents().get(0);
            // Called directly and not through await, because it returns its result instead of an
            // Observable.
            HttpLogin.RetFetchLoginInfo info = api.fetchLoginInfo(check.getUserId(), check.getSessionId());
            assertEquals(phone, info.getPhoneNum());
            assertEquals("127.0.0.1:" + server.getGatewayPort(), info.getGwAddr());
        } finally {
            BaseApiClient.reset();
            server.stop();
        }
    }
}

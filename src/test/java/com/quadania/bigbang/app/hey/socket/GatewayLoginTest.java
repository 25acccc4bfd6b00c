/*
 * Connects the app's SocketClient to a StandInServer's gateway and checks the gateway login and
 * then a heartbeat round trip. The account and session are made directly in the server's state and
 * saved into AccountStore as an HTTP login would leave them. A connect listener starts
 * GwLoginManager's login once the socket is up. The results of both steps pass through one
 * blocking queue, each polled with a 5 s limit.
 */
package com.quadania.bigbang.app.hey.socket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.quadania.bigbang.app.hey.image.AccountStore;
import com.quadania.bigbang.app.hey.model.AddressInfo;
import com.quadania.bigbang.app.hey.model.UserInfo;
import com.quadania.bigbang.app.hey.proto.SocketLogin;
import com.quadania.bigbang.lib.base.app.AppContextHolder;
import com.quadania.bigbang.standin.StandInServer;
import com.quadania.bigbang.standin.State;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The app's socket classes log in to the stand-in gateway with the token of an HTTP login, and
 * the gateway echoes a heartbeat's messageId.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GatewayLoginTest {

    @Test
    public void gatewayLoginThenHeartbeat() throws Exception {
        StandInServer server = new StandInServer(0).start();
        try {
            AppContextHolder.context = RuntimeEnvironment.getApplication();
            State.Account account = server.getState().createAccount(13800000001L);
            State.Session session = server.getState().login(account.uid);
            UserInfo user = new UserInfo();
            user.setUid(account.uid);
            user.setName("小明");
            AccountStore.getInstance().saveUserInfo(user);
            // The address config holds the session id, the gateway token and the gateway address;
            // the last field is left empty.
            AccountStore.getInstance().saveAddressConfig(new AddressInfo(session.id, session.gwToken,
                    "127.0.0.1:" + server.getGatewayPort(), ""));

            final BlockingQueue<Object> results = new LinkedBlockingQueue<>();
            SocketClient.getInstance().addConnectListener(() -> GwLoginManager.getInstance().login(
                    new ResponseCallback<SocketLogin.RetSocketGWLogin>() {
                        @Override
                        public void onSuccess(SocketLogin.RetSocketGWLogin res) {
                            results.add(res);
                        }

                        @Override
                        public void onError(int errorCode) {
                            results.add(errorCode);
                        }
                    }));
            SocketClient.getInstance().connect("127.0.0.1", String.valueOf(server.getGatewayPort()));
            // The queue holds either the login reply or an Integer error code, so the message
            // shows which one came; null means nothing arrived within 5 s.
            Object login = results.poll(5, TimeUnit.SECONDS);
            assertTrue("gateway login: " + login, login instanceof SocketLogin.RetSocketGWLogin);
            assertTrue(server.getGateway().isOnline(account.uid));

            // A time-based id, in the same form as Device's ids, for the gateway to echo back.
            long messageId = System.currentTimeMillis() << 22;
            // Registered before the send so the echo cannot be missed; the reply is parsed as a
            // ReqSocketHeartBeat, the same message type as the request.
            SocketClient.getInstance().addReceiveListener(241, 242,
                    msg -> results.add(parseHeartBeat(msg.getData()).getMessageId()));
            SocketClient.getInstance().send(241, 242,
                    SocketLogin.ReqSocketHeartBeat.newBuilder().setMessageId(messageId).build().toByteArray());
            // The queued id is a boxed Long, so it equals the expected value only when the echoed
            // id is the same number.
            assertEquals(messageId, results.poll(5, TimeUnit.SECONDS));
        } finally {
            SocketClient.getInstance().disconnect();
            server.stop();
        }
    }

    private static SocketLogin.ReqSocketHeartBeat parseHeartBeat(byte[] data) {
        try {
            return SocketLogin.ReqSocketHeartBeat.parseFrom(data);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}

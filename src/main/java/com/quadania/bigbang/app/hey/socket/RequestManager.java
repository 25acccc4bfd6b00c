/*
 * Owns the gateway connection life cycle for the app. Connecting goes through forceReconnect,
 * which resets state and asks SocketClient to open the socket. SocketClient's connect event
 * triggers the gateway login, and only a successful login marks the manager connected, enables
 * heartbeats and notifies listeners. Pending replies live in a RequestTimeoutManager, and a
 * timed-out reply forces a fresh reconnect. Socket and login events post their state changes to
 * the handler's thread.
 */
package com.quadania.bigbang.app.hey.socket;

import android.os.Handler;
import android.text.TextUtils;

import com.gardavan.core.client.listener.SocketListener;
import com.quadania.bigbang.app.hey.image.AccountStore;
import com.quadania.bigbang.app.hey.log.AppLogger;
import com.quadania.bigbang.app.hey.model.AddressInfo;
import com.quadania.bigbang.app.hey.proto.SocketLogin;
import com.quadania.bigbang.app.hey.service.RetCodeUtil;
import com.quadania.bigbang.app.hey.socket.chat.ChatMessageService;
import com.quadania.bigbang.base.common.log.LogUtil;
import com.quadania.bigbang.lib.base.util.NetworkInfo2;
import com.quadania.bigbang.base.core.util.ToastUtil;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Manage the request and response.
 */
public class RequestManager {
    public interface ConnectionCallback {
        void onDisconnected();
        void onConnected();
    }

    private static volatile RequestManager instance;
    /**
     * Used as a set of state listeners: the Integer value is ignored, and adding the same listener
     * twice keeps one entry.
     */
    private static ConcurrentHashMap<RequestManager.ConnectionCallback, Integer> callbacks = new ConcurrentHashMap<>();
    /**
     * Holds the single callback of the current connect attempt; reset clears it and
     * connectWithCallback replaces it.
     */
    private static RequestManager.ConnectionCallback connectCallback;
    /**
     * A no-argument Handler binds to the Looper of the thread that first calls getInstance, so
     * that thread must have one.
     */
    private Handler handler = new Handler();
    private boolean connected = false;
    private boolean reconnecting = false; // 是否重连中
    private RequestTimeoutManager timeoutManager;
    private HeartBeatManager heartBeat;

    private RequestManager() {
        timeoutManager = new RequestTimeoutManager(handler);
        // Any reply overdue by more than six seconds, heartbeats included, tears the connection
        // down and reconnects.
        timeoutManager.setTimeoutListener(new RequestTimeoutManager.TimeoutListener() {
            @Override
            public void onTimeout(long messageId) {
                AppLogger.getInstance().log("Timeout", "SocketStateManager  onTimeout -> messageId :" + messageId);
                forceReconnect(new RequestManager.ConnectionCallback() {
                    @Override
                    public void onDisconnected() {

                    }

                    @Override
                    public void onConnected() {

                    }
                });
            }
        });
        heartBeat = new HeartBeatManager();

        SocketClient.getInstance().addConnectListener(new SocketListener.ConnectCallback() {
            @Override
            public void onComplete() {
                // Each socket connect is followed by a gateway login; the socket alone does not
                // count as connected.
                GwLoginManager.getInstance().login(new ResponseCallback<SocketLogin.RetSocketGWLogin>() {
                    @Override
                    public void onError(final int code) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                connected = false;
                                if (connectCallback != null) {
                                    connectCallback.onDisconnected();
                                }
                                RetCodeUtil.handleErrorCode(code);
                                ToastUtil.show("连接服务器异常,请退出后重新登录");
                            }
                        });
                    }

                    @Override
                    public void onSuccess(SocketLogin.RetSocketGWLogin res) {
                        // Clears replies left over from before the login, so they cannot time out
                        // and trigger another reconnect.
                        timeoutManager.clear();
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                connected = true; // update state.
                                heartBeat.enable();
                                if (connectCallback != null) {
                                    connectCallback.onConnected();
                                }
                                notifyConnected();
                                // Private messages load three seconds after the connected
                                // notifications.
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        ChatMessageService.getInstance().loadPrivateMessages();
                                    }
                                },3000L);

                            }
                        });
                    }
                });
            }
        });

        // SocketClient calls this on each client error. It drops the connected flag and tells both
        // the current attempt's callback and the state listeners.
        SocketClient.getInstance().addCloseListener(new SocketListener.DisconnectCallback() {
            @Override
            public void onComplete() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        connected = false;
                        if (connectCallback != null) {
                            connectCallback.onDisconnected();
                        }
                        notifyDisconnected();
                    }
                });
            }
        });

        // Runs last, so the timeout, connect and close listeners above are in place before the
        // first connect starts.
        init();
    }

    public static RequestManager getInstance() {
        if (instance == null) {
            synchronized (RequestManager.class) {
                if (instance == null) {
                    instance = new RequestManager();
                }
            }
        }
        return instance;
    }

    /**
     * Does nothing when the address config or its gateway ip or port is missing; the callback is
     * then never stored or called.
     */
    private void connectWithCallback(RequestManager.ConnectionCallback callback) {
        AddressInfo address = AccountStore.getInstance().getAddressConfig();
        if (address != null) {
            String ip = address.getGwIp();
            String port = address.getGwPort();
            if (!TextUtils.isEmpty(ip) && !TextUtils.isEmpty(port)) {
                RequestManager.connectCallback = callback;
                SocketClient.getInstance().connect(ip, port);
            }
        }
    }

    /**
     * 强制重连
     * @param callback The callback for the reconnect result.
     */
    private synchronized void forceReconnect(final RequestManager.ConnectionCallback callback) {
        // A call made while another is between its reset and its connect request is only logged.
        if (reconnecting) { // 不需要执行重连
            LogUtil.d("socktrace", "mIsReConnectionIng ："+reconnecting);
        } else {
            reconnecting = true;
            synchronized (RequestManager.class) {
                try {
                    reset();
                    LogUtil.d("socktrace", "forcedConnection  开始重连");
                    connectWithCallback(new RequestManager.ConnectionCallback() {
                        @Override
                        public void onDisconnected() {
                            if (callback != null) {
                                callback.onDisconnected();
                            }
                        }

                        @Override
                        public void onConnected() {
                            if (callback != null) {
                                callback.onConnected();
                            }
                        }
                    });
                    // The flag is cleared once the connect request has been issued, not when it
                    // completes, so it only guards the synchronous part. The second clear below
                    // still runs if something inside threw.
                    reconnecting = false;
                } catch (Exception e) {
                }
                reconnecting = false;
                LogUtil.d("socktrace", "forcedConnection  结束重连");
            }
        }

    }

    /**
     * Takes the pending callback out of the timeout table; returns null if it already timed out or
     * was never added.
     */
    public ResponseCallback removeCallback(long messageId) {
        return timeoutManager.removeCallback(messageId);
    }

    /**
     * Takes the callback waiting for the reply with this id, as removeCallback does.
     */
    public ResponseCallback getCallback(long messageId) {
        return removeCallback(messageId);
    }

    public void addCallback(long messageId, ResponseCallback callback) {
        timeoutManager.addCallback(messageId, callback);
    }

    public void addStateCallback(ConnectionCallback callback) {
        callbacks.put(callback, 0);
    }

    public void removeStateCallback(ConnectionCallback callback) {
        callbacks.remove(callback);
    }

    /**
     * Online needs all three: an available network, a successful gateway login, and a socket that
     * still reports connected.
     */
    public boolean isOnline() {
        return NetworkInfo2.isAvailable() && connected && SocketClient.getInstance().isConnected();
    }

    public boolean isConnected() {
        return isOnline();
    }

    public void notifyConnected() {

        for (ConnectionCallback callback : callbacks.keySet()) {
            callback.onConnected();
        }
    }

    public void notifyDisconnected() {
        for(ConnectionCallback callback : callbacks.keySet()) {
            callback.onDisconnected();
        }
    }

    public void init() {
        LogUtil.d("socktrace", "initSocket");
        forceReconnect(new RequestManager.ConnectionCallback() {
            @Override
            public void onDisconnected() {

            }

            @Override
            public void onConnected() {

            }
        });
    }

    /**
     * Clears pending replies and stops heartbeats before disconnecting, so nothing from the old
     * socket can time out or beat. SocketClient then drops its client, and the next connect builds
     * a new one.
     */
    public void reset() {
        connected = false;
        connectCallback = null;
        timeoutManager.clear();
        heartBeat.disable();
        SocketClient.getInstance().disconnect();
    }

    /**
     * Skips the beat when offline; HeartBeatManager checks running and the online state again
     * itself.
     */
    public void sendHeartBeat() {
        if (isOnline() && heartBeat != null) {
            heartBeat.sendHeartBeat();
        }
    }
}

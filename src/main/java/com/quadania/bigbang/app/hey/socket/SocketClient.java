/*
 * Wraps a single TCP client and fans its events out to app listeners. Received messages are routed
 * by their from and to numbers to one ReceiveCallback per route. Connect events go to every
 * connect listener, and any client error goes to every close listener. RequestManager drives
 * connect and disconnect, while other classes send payloads and register route listeners.
 */
package com.quadania.bigbang.app.hey.socket;

import com.gardavan.lib.client.TcpClient;
import com.gardavan.lib.client.TcpConfig;
import com.gardavan.core.client.bean.TargetInfo;
import com.gardavan.core.client.bean.TcpMsg;
import com.gardavan.core.client.listener.SocketListener;
import com.tencent.mm.opensdk.utils.Log;
import com.quadania.bigbang.app.hey.log.AppLogger;
import com.quadania.bigbang.base.common.log.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public class SocketClient {
    private static String TAG = "SocketServer";
    private static volatile SocketClient instance = null;
    private TcpClient client;
    /**
     * Keyed by "from-to", such as "241-242"; static, so registrations outlive client recreation in
     * connect.
     */
    private static ConcurrentMap<String, SocketListener.ReceiveCallback> receiveListeners = new ConcurrentHashMap<>();
    private static List<SocketListener.ConnectCallback> connectListeners = new ArrayList<>();
    private static List<SocketListener.DisconnectCallback> closeListeners = new ArrayList<>();

    private SocketClient() {
    }

    public static SocketClient getInstance() {
        if (instance == null) {
            synchronized (SocketClient.class) {
                if (instance == null) {
                    instance = new SocketClient();
                }
            }
        }
        return instance;
    }

    /**
     * One listener object for the life of this instance; connect re-attaches it to each new
     * client.
     */
    SocketListener listener = new SocketListener() {
        @Override
        public void onConnected(TcpClient client) {
            notifyConnected();
        }

        @Override
        public void onReceive(TcpClient client, TcpMsg message) {
            dispatchMessage(message);
        }

        // Every client error is reported to close listeners as a disconnect, whether or not an
        // exception came with it.
        @Override
        public void onError(TcpClient client, String message, Exception exception) {
            notifyClosed();
            if (exception != null) {
                AppLogger.getInstance().log(TAG,"msg :"+message+"   e:"+exception.getLocalizedMessage());
            }
        }

        @Override
        public void onSent(TcpClient client, TcpMsg message) {
        }
    };

    /**
     * Dispatch the receive msg from server to someone listen it.
     */
    private void dispatchMessage(TcpMsg message) {
        // Messages without data are dropped, and so is a message on a route with no listener.
        if (message == null || message.getData() == null) {
            return;
        }
        String key = message.getFrom() + "-" +message.getTo();
        Log.i("socktrace", "SocketServerListener dispatch->" + key);
        SocketListener.ReceiveCallback callback = receiveListeners.get(key);
        if(callback != null) {
            callback.onMessage(message);
        }
    }

    private void notifyConnected() {
        for(SocketListener.ConnectCallback listener : connectListeners) {
            listener.onComplete();
        }
    }

    private void notifyClosed() {
        for(SocketListener.DisconnectCallback listener : closeListeners) {
            listener.onComplete();
        }
    }

    public void addReceiveListener(int from, int to, SocketListener.ReceiveCallback callback) {
        String key = from + "-" + to;
        Log.i("socktrace", "SocketServerListener addReceiveListener ------------------");
        if (!receiveListeners.containsKey(key)) { // Only the first listener for a route is kept.
            Log.i("socktrace", "SocketServerListener add->" + key);
            receiveListeners.put(key, callback);
        }
    }

    /**
     * Sends nothing and reports nothing when there is no client or it is not connected; the caller
     * gets no error.
     */
    public void send(int from, int to, byte[] payload) {
        if (client != null && client.isConnected()) {
            TcpMsg message = new TcpMsg(from, to, payload, TcpMsg.MsgType.Send);
            message.updateTimestamp();
            client.send(message);
        }
    }

    public void addConnectListener(SocketListener.ConnectCallback callback) {
        if (!connectListeners.contains(callback)) {
            connectListeners.add(callback);
        }
    }

    public void addCloseListener(SocketListener.DisconnectCallback callback) {
        if (!closeListeners.contains(callback)) {
            closeListeners.add(callback);
        }
    }

    /**
     * Package-private, so only classes in this package, RequestManager among them, start
     * connections.
     */
    void connect(String ip, String port) {
        // A port that is not a decimal number makes Integer.valueOf throw NumberFormatException.
        TargetInfo target = new TargetInfo(ip, Integer.valueOf(port));
        // An existing client is kept with its original target, so a new ip or port takes effect
        // only after disconnect has set client to null.
        if(client == null) {
            client = TcpClient.create(
                    target,
                    new TcpConfig.Builder()
                            .setHeartbeatEnabled(true)
                            .setTimeout(15000L)
                            .build());
        }
        LogUtil.d("socktrace","初始化socket Client");
        // A client that does not report itself disconnected is left as it is.
        if (client.isDisconnected()) {
            LogUtil.d("socktrace", "SocketStateManager startWork");
            // Removing before adding keeps the listener registered once across reconnects. It is
            // added before connect, which reports onConnected from the client's own thread.
            client.removeListener(listener);
            client.addListener(listener);
            client.connect();
        }
    }

    public boolean isConnected() {
        return client != null ? client.isConnected() : false;
    }

    /**
     * Nulling the client makes the next connect create a fresh one with the current address.
     */
    public void disconnect() {
        if (client != null) {
            client.disconnect();
            client = null;
        }
    }
}

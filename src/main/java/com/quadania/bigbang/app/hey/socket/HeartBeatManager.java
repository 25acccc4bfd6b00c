/*
 * Keeps the gateway connection checked with a heartbeat every 20 seconds. Each beat registers an
 * empty callback in RequestManager under a fresh message id and sends that id on route 241-242.
 * The echoed reply removes that callback, while a missing reply lets the timeout check fail it and
 * start a reconnect. Beats go out only after enable and while RequestManager reports the
 * connection online.
 */
package com.quadania.bigbang.app.hey.socket;

import com.google.protobuf.InvalidProtocolBufferException;
import com.gardavan.core.client.bean.TcpMsg;
import com.gardavan.core.client.listener.SocketListener;
import com.quadania.bigbang.app.hey.proto.SocketLogin;

public class HeartBeatManager {
    private boolean running;
    private HeartBeatThread heartBeatThread;

    /**
     * Starts the beat thread at construction; it idles until enable sets running.
     */
    public HeartBeatManager() {
        getThread().start();
        SocketClient.getInstance().addReceiveListener(241, 242, new SocketListener.ReceiveCallback() {
            @Override
            public void onMessage(TcpMsg tcpMsg) {
                try {
                    SocketLogin.ReqSocketHeartBeat heartBeatReply = SocketLogin.ReqSocketHeartBeat.parseFrom(tcpMsg.getData());
                    long messageId = heartBeatReply.getMessageId();
                    RequestManager.getInstance().removeCallback(messageId);
                } catch (InvalidProtocolBufferException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void enable() {
        running = true;
    }

    public void disable() {
        running = false;
    }

    /**
     * Registering the callback before sending means a reply that arrives quickly still finds its
     * entry to remove.
     */
    public void sendHeartBeat() {
        if (running && RequestManager.getInstance().isOnline()) {

            SocketLogin.ReqSocketHeartBeat.Builder builder = SocketLogin.ReqSocketHeartBeat.newBuilder();
            long messageId = MessageIdGenerator.generateMessageId();
            builder.setMessageId(messageId);
            // The callback bodies are empty; only its presence in the timeout table matters, as
            // the marker the timeout check watches.
            RequestManager.getInstance().addCallback(messageId, new ResponseCallback<SocketLogin.ReqSocketHeartBeat>() {
                @Override
                public void onSuccess(SocketLogin.ReqSocketHeartBeat heartBeatReply) {
                }

                @Override
                public void onError(int errorCode) {
                }
            });
            SocketClient.getInstance().send(241, 242, builder.build().toByteArray());

        }
    }

    protected HeartBeatThread getThread() {
        if (heartBeatThread == null) {
            heartBeatThread = new HeartBeatThread();
        }
        return heartBeatThread;
    }

    /**
     * Loops forever; an interrupt is logged and the loop keeps going, so the thread never ends.
     */
    private class HeartBeatThread extends Thread {
        @Override
        public void run() {
            while (true) {
                if (running) {
                    sendHeartBeat();
                }
                try {
                    Thread.sleep(20000L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}

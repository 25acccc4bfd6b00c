/*
 * Tracks requests that await a reply, keyed by message id, and fails those that wait too long. A
 * background thread checks every two seconds. An id's send time comes from its upper bits, so no
 * separate timestamp is stored.
 */
package com.quadania.bigbang.app.hey.socket;

import android.os.Handler;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public class RequestTimeoutManager {
    public interface TimeoutListener {
        void onTimeout(long id);
    }

    private TimeoutListener listener;
    private Handler handler;
    private ConcurrentMap<Long, ResponseCallback> pending = new ConcurrentHashMap<>();
    public RequestTimeoutManager(Handler handler) {
        this.handler = handler;
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (true) {
                    checkTimeouts();
                    try {
                        Thread.sleep(2000L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    /**
     * Example: an id made at server time 10000 expires at the first check where now is above
     * 16000. Checks run every 2 s, so a request fails between six and about eight seconds after it
     * was sent.
     */
    private synchronized  void checkTimeouts() {
        long now = MessageIdGenerator.getServerTime();
        Long expired = null;
        for(Long key : pending.keySet()) {
            long timestamp = MessageIdGenerator.getTimestampFromId(key);
            if (now - timestamp > 6000L) {
                final ResponseCallback callback = pending.remove(key);
                // onError runs on the handler's thread, not on the checking thread.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onError(SocketErrors.ERROR_TIMEOUT);
                        }
                    }
                });
                // A null from remove means another thread took the entry first, so it does not
                // count toward the listener call. Only one expired id is reported per pass.
                if (callback != null) {
                    expired = key;
                }
            }
        }
        // Every expired entry is failed before the listener's reconnect clears the rest.
        if (listener != null && expired != null) {
            listener.onTimeout(expired);
        }
    }

    public ResponseCallback removeCallback(long id) {
        return pending.remove(id);
    }

    public void clear() {
        pending.clear();
    }

    public void addCallback(long messageId, ResponseCallback callback) {
        pending.put(messageId, callback);
    }

    public void setTimeoutListener(TimeoutListener listener) {
        this.listener = listener;
    }
}

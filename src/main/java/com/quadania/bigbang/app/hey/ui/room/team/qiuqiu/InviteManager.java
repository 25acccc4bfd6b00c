/*
 * Tracks, for the whole process, which user ids have an invite still waiting, and expires each one
 * after 5000 ms. Adding an id stores its callback in a map and posts a delayed message on a
 * main-looper Handler. When the message fires, the handler removes the id and then calls the
 * callback's onTimeout, so isPending is already false during that call. clearPending cancels all
 * outstanding timeouts and forgets every id. The map is a plain HashMap that the handler changes
 * on the main thread.
 */
package com.quadania.bigbang.app.hey.ui.room.team.qiuqiu;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.HashMap;
import java.util.Map;

public class InviteManager {
    private static volatile InviteManager instance = null;
    private Map<Long, InviteCallback> pendingInvites = new HashMap<>();
    /**
     * Bound to the main looper, so timeouts and the callbacks they trigger always run on the UI
     * thread, whatever thread posted them.
     */
    private Handler handler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == 0) {
                if (msg.obj instanceof InviteEntry) {
                    InviteEntry entry = (InviteEntry) msg.obj;
                    // The entry is removed before the callback runs, so a callback that rebinds
                    // its row already sees the invite as no longer pending.
                    pendingInvites.remove(entry.uid);

                    entry.callback.onTimeout(entry.uid);
                }
            }
        }
    };

    private InviteManager() {}

    public static InviteManager getInstance() {
        if (instance == null) {
            synchronized (InviteManager.class) {
                if (instance == null) {
                    instance = new InviteManager();
                }
            }
        }
        return instance;
    }

    /**
     * 添加邀请对象
     */
    public void addPendingInvite(long hayId, InviteCallback callback) {
        // A second add for an id that is still pending is ignored: the first callback and its
        // original timer stay. For example, tapping at 0 s and again at 3 s still expires at 5 s.
        if (!isPending(hayId)) {
            pendingInvites.put(hayId, callback);
            Message msg = new Message();
            msg.what = 0;
            InviteEntry entry = new InviteEntry();
            entry.uid = hayId;
            entry.callback = callback;
            msg.obj = entry;

            // Each invite blocks re-inviting for 5000 ms, counted from the moment it was added.
            handler.sendMessageDelayed(msg,5000);
        }
    }

    /**
     * 是否仍在等待中
     */
    public boolean isPending(long hayId) {
        return pendingInvites.containsKey(hayId);
    }

    /**
     * 清空邀请
     */
    public void clearPending() {
        handler.removeCallbacks(null);
        // Drops every queued timeout message of kind 0, so no onTimeout fires after a clear, even
        // for ids added from other screens.
        handler.removeMessages(0);
        pendingInvites.clear();
    }

    /**
     * Carried in msg.obj so the timeout knows which id to report and which callback to notify,
     * without looking anything up in the map.
     */
    private static class InviteEntry {
        long uid;
        InviteCallback callback;
    }

    public interface InviteCallback {
        void onTimeout(long hayId);
    }
}

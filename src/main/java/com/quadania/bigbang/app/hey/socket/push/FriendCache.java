package com.quadania.bigbang.app.hey.socket.push;

import com.eventkit.core.event.notify.EventNotifier;
import com.quadania.bigbang.app.hey.common.DbManager;
import com.quadania.bigbang.app.hey.socket.push.entity.AttentionAdd2;
import com.quadania.bigbang.app.hey.socket.push.entity.FriendRequest2;
import com.quadania.bigbang.base.lib.app.AppContextHolder;

import java.util.List;

/**
 * Keeps counts of stored friend requests and attention entries. The entries themselves live in the
 * local database.
 */
public class FriendCache {

    private int requestCount;
    private int otherCount;

    /**
     * Both counts are read from the database once, at construction. The attention count is never
     * reloaded afterwards.
     */
    public FriendCache() {
        requestCount = getRequests().size();
        otherCount = getOthers().size();
    }

    public List<FriendRequest2> getRequests() {
        return DbManager.getInstance(AppContextHolder.context).getFriendRequestDao().query().list();
    }

    public void addRequest(FriendRequest2 friendRequest2) {
        DbManager.getInstance(AppContextHolder.context).getFriendRequestDao().insert(friendRequest2);
    }

    /**
     * Whether anything is deleted depends on the cached count, not on the table. With a count of 0
     * no delete runs and event 5 is not posted.
     */
    public void clearRequests() {
        if (requestCount != 0) {
            DbManager.getInstance(AppContextHolder.context).getFriendRequestDao().deleteAll();
            requestCount = 0;
            EventNotifier.post(5);
        }
    }

    public List<AttentionAdd2> getOthers() {
        return DbManager.getInstance(AppContextHolder.context).getAttentionDao().query().list();
    }

    public int getRequestCount() {
        return requestCount;
    }

    /**
     * Call this after addRequest. The insert does not update requestCount by itself.
     */
    public void refreshRequestCount() {
        requestCount = getRequests().size();
    }

    public int getOtherCount() {
        return otherCount;
    }
}

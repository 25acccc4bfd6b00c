/*
 * Keeps friend requests and attention-add records in local database tables, and keeps their row
 * counts in memory so callers can read a count without a query. The constructor takes both counts
 * from full-table queries. After that, the request count changes only through refreshRequestCount
 * and clearRequests. The other count keeps the value it had when the cache was built.
 */
package com.quadania.bigbang.app.hey.socket.push;

import com.quadania.bigbang.app.hey.event.EventBus;
import com.quadania.bigbang.app.hey.event.bind.IntBox;
import com.quadania.bigbang.app.hey.service.DbManager;
import com.quadania.bigbang.app.hey.socket.model2.AttentionAdd2;
import com.quadania.bigbang.app.hey.socket.model2.FriendRequest2;
import com.quadania.bigbang.lib.base.app.AppContextHolder;

import java.util.List;

public class FriendCache {

    private int requestCount;
    private int otherCount;

    public FriendCache() {
        // Each count is the size of a list holding every row, so building the cache reads the
        // whole of both tables.
        requestCount = getRequests().size();
        otherCount = getOthers().size();
    }

    public List<FriendRequest2> getRequests() {
        // The query builder has no conditions, so this returns every stored request.
        return DbManager.getDao(AppContextHolder.context).getFriendRequestDao().queryBuilder().list();
    }

    public void addRequest(FriendRequest2 friendRequest2) {
        // Inserting does not update requestCount, so a caller that needs the new count must call
        // refreshRequestCount afterwards.
        DbManager.getDao(AppContextHolder.context).getFriendRequestDao().insert(friendRequest2);
    }

    /**
     * Whether anything is deleted depends on the cached count, not on the table. With a count of 0
     * no delete runs and no IntBox event is posted.
     */
    public void clearRequests() {
        if (requestCount != 0) {
            DbManager.getDao(AppContextHolder.context).getFriendRequestDao().deleteAll();
            requestCount = 0;
            // The count is reset before the event is published, so a subscriber that reads
            // getRequestCount while handling it sees 0.
            EventBus.getInstance().publish(new IntBox(IntBox.EVENT_ID));
        }
    }

    public List<AttentionAdd2> getOthers() {
        return DbManager.getDao(AppContextHolder.context).getAttentionAddDao().queryBuilder().list();
    }

    public int getRequestCount() {
        return requestCount;
    }

    public void refreshRequestCount() {
        // This recounts by loading all rows, so 3 stored rows plus one insert give 4.
        requestCount = getRequests().size();
    }

    public int getOtherCount() {
        return otherCount;
    }
}

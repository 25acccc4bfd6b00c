/*
 * Relation member entry for a fan, built from a BaseInfo, that adds its fan count (kept in
 * timestamp), its follow count (kept in count) and a followed flag; followed starts false, and
 * besides its setter the package can also write it directly.
 */
package com.quadania.bigbang.app.hey.ui.relation.fans;

import com.quadania.bigbang.app.hey.model.BaseInfo;
import com.quadania.bigbang.app.hey.ui.relation.RelationMemberInfo;

public class FanInfo extends RelationMemberInfo {

    private long timestamp;
    private long count;
    boolean followed = false;


    public FanInfo(BaseInfo bInfo) {
        super(bInfo);
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setFanCount(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setFollowed(boolean followed) {
        this.followed = followed;
    }

    public long getCount() {
        return count;
    }

    public void setAttentionCount(long count) {
        this.count = count;
    }

    public boolean isFollowed() {
        return followed;
    }
}

/*
 * A Qiuqiu friend row for someone registered on the app. It holds their app user info, room id and
 * relation type alongside the inherited Qiuqiu profile. roomId and relationType stay 0 until set.
 */
package com.quadania.bigbang.app.hey.ui.relation.friend.add.qiuqiu;

import com.quadania.bigbang.app.hey.model.BaseInfo;

public class HeyFriendItem extends QiuqiuItem<QiuQiuInfo> {
    private BaseInfo user;
    private long roomId = 0L;
    private int relationType = 0;

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public void setUser(BaseInfo user) {
        this.user = user;
    }

    public void setRelationType(int relationType) {
        this.relationType = relationType;
    }

    public BaseInfo getUser() {
        return user;
    }

    public long getRoomId() {
        return roomId;
    }

    public int getRelationType() {
        return relationType;
    }
}

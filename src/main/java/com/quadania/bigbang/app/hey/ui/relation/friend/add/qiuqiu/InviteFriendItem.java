/*
 * A Qiuqiu friend row for someone not yet registered on the app, carrying the server's inviteToday
 * count.
 */
package com.quadania.bigbang.app.hey.ui.relation.friend.add.qiuqiu;

public class InviteFriendItem extends QiuqiuItem<QiuQiuInfo> {
    private int inviteToday = 0;

    public void setInviteToday(int inviteToday) {
        this.inviteToday = inviteToday;
    }

    public int getInviteToday() {
        return inviteToday;
    }
}

/*
 * Mutable holder for a push notice: icon, description text, a jump flag and a room id. Until their
 * setters run, the strings are null, jump is false and roomId is zero; the class does not
 * implement Parcelable.
 */
package com.quadania.bigbang.app.hey.model.push;

public class PushNotice {
    private String icon;
    private String des;
    private boolean jump;
    private long roomId;

    public String getDes() {
        return des;
    }

    public String getIcon() {
        return icon;
    }

    public long getRoomId() {
        return roomId;
    }

    public boolean isJump() {
        return jump;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setJump(boolean jump) {
        this.jump = jump;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }
}

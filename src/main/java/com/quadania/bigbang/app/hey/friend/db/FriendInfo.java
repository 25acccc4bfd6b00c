/*
 * Plain holder for one friend row, filled either through the no-argument constructor and the
 * setters or all at once through the five-argument constructor; no value is checked, so fields can
 * stay null or zero.
 */
package com.quadania.bigbang.app.hey.friend.db;

/**
 * A friend kept in the local friend table: uid, hey id, icon, name and signature.
 */
public class FriendInfo {

    private long uid;
    private long heyId;
    private String icon;
    private String name;
    private String sign;

    public FriendInfo() {
    }

    /**
     * Takes the values in field order and stores them as given.
     */
    public FriendInfo(long uid, long heyId, String icon, String name, String sign) {
        this.uid = uid;
        this.heyId = heyId;
        this.icon = icon;
        this.name = name;
        this.sign = sign;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public long getHeyId() {
        return heyId;
    }

    public void setHeyId(long heyId) {
        this.heyId = heyId;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}

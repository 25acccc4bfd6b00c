/*
 * A plain holder for the login values handed to the game; every field is null until its setter
 * runs.
 */
package com.quadania.mobileappsdk.sdk;

/**
 * The logged-in account as the game sees it: account id, channel, sign, token and entity.
 */
public class GiantUserInfo {

    /**
     * The setters store values as given, with no checks, so null and empty strings are kept.
     */
    private String accid;
    private String channel;
    private String sign;
    private String token;
    private String entity;

    public GiantUserInfo() {
    }

    public String getAccid() {
        return accid;
    }

    public void setAccid(String accid) {
        this.accid = accid;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getEntity() {
        return entity;
    }

    public void setEntity(String entity) {
        this.entity = entity;
    }
}

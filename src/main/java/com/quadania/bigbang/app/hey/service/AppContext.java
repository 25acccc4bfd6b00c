/*
 * Keeps an in-memory copy of the user, token and address, read from AccountStore once when the
 * single instance is built, and writes each later change both to that copy and through to
 * AccountStore. User id and status are not cached: each get or set for them goes straight to
 * AccountStore. The instance is created lazily with double-checked locking.
 */
package com.quadania.bigbang.app.hey.service;

import com.quadania.bigbang.app.hey.image.AccountStore;
import com.quadania.bigbang.app.hey.model.AddressInfo;
import com.quadania.bigbang.app.hey.model.BaseInfo;
import com.quadania.bigbang.app.hey.model.UserInfo;

public class AppContext {
    /**
     * Volatile so that a thread passing the unlocked null check in getInstance sees a fully
     * constructed object.
     */
    private static volatile AppContext instance = null;

    private UserInfo user;
    private String token;
    private AddressInfo address;

    /**
     * Reads a snapshot once, so changes made directly in AccountStore afterward are not seen by
     * getUser, getToken or getAddress.
     */
    private AppContext() {
        user = AccountStore.getInstance().getUserInfo();
        token = AccountStore.getInstance().getToken();
        address = AccountStore.getInstance().getAddressConfig();
    }

    public static AppContext getInstance() {
        if (instance == null) {
            synchronized (AppContext.class) {
                if (instance == null) {
                    instance = new AppContext();
                }
            }
        }

        return instance;
    }

    public long getUserId() {
        return AccountStore.getInstance().getUserId();
    }

    public void setStatus(int status) {
        AccountStore.getInstance().setStatus(status);
    }

    public void setUserId(long userId) {
        AccountStore.getInstance().setUserId(userId);
    }

    public void setUser(UserInfo user) {
        this.user = user;
        AccountStore.getInstance().saveUserInfo(user);
    }

    public void setToken(String val) {
        this.token = val;
        AccountStore.getInstance().setToken(val);
    }

    /**
     * The in-memory address is replaced even when the store's save returns false; the boolean only
     * reports the save.
     */
    public boolean setAddress(AddressInfo address) {
        this.address = address;
        return AccountStore.getInstance().saveAddressConfig(address);
    }

    public int getStatus() {
        return AccountStore.getInstance().getStatus();
    }

    public String getToken() {
        return token;
    }

    public AddressInfo getAddress() {
        return address;
    }

    public UserInfo getUser() {
        return user;
    }

    /**
     * Copies five fields from the cached user; if no user was loaded or set, the first getter call
     * throws a NullPointerException.
     */
    public BaseInfo toBaseInfo() {
        BaseInfo baseInfo = new BaseInfo();
        baseInfo.setUid(user.getUid());
        baseInfo.setHeyId(user.getHeyId());
        baseInfo.setIcon(user.getIcon());
        baseInfo.setMark(user.getMark());
        baseInfo.setName(user.getName());
        return baseInfo;
    }
}

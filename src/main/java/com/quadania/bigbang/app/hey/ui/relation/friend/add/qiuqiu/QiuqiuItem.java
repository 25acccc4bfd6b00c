/*
 * A generic list row holding one Qiuqiu profile, which stays null until setProfile is called.
 */
package com.quadania.bigbang.app.hey.ui.relation.friend.add.qiuqiu;

public class QiuqiuItem<T extends QiuQiuInfo> {
    private T profile;

    public void setProfile(T t) {
        profile = t;
    }

    public T getProfile() {
        return profile;
    }
}

/*
 * Base class for platform login handlers. create maps a type number to a subclass and records the
 * type on it. The default login, onActivityResult and release do nothing, so subclasses override
 * only what they need.
 */
package com.quadania.bigbang.app.hey.ui.login;

import android.app.Activity;
import android.content.Intent;

/**
 * 登录
 */

public abstract class LoginHandler {
    /**
     * Types 1, 2 and 3 give QqLoginHandler, QiuQiuLoginHandler and WeChatLoginHandler. Any other
     * value throws RuntimeException, so create never returns null.
     */
    public static LoginHandler create(int type) {
        LoginHandler handler = null;
        switch (type) {
            case 1:
                handler = new QqLoginHandler();
                break;
            case 2:
                handler = new QiuQiuLoginHandler();
                break;
            case 3:
                handler = new WeChatLoginHandler();
                break;
        }
        if (null == handler) {
            throw new RuntimeException("这是啥类型，不认识 type = " + type);
        }
        handler.setType(type);
        return handler;
    }

    private int type;

    private void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void login(Activity context, LoginCallback callback, int requestCode) {

    }

    public void release() {

    }

    public interface LoginCallback {
        void onError(String error);

        void onCredentials(String openId, String accessToken, String refreshToken, int expiresTime, String unionId);
    }
}

/*
 * Drives a third-party sign-in. A LoginHandler created for the type gathers credentials from the
 * platform, and the credentials are sent to the server. When the server returns a non-zero user
 * id, the login info for that id is fetched inside the mapping step and saved into app state. The
 * mapping produces a pair of user and address; onSuccess stores the pair and tells the view
 * whether a user came back. The host must forward onActivityResult, which goes to the current
 * handler, and dispose releases that handler.
 */
package com.quadania.bigbang.app.hey.ui.login;

import android.app.Activity;
import android.content.Intent;
import android.util.Pair;

import com.quadania.bigbang.app.hey.app.BasePresenter;
import com.quadania.bigbang.app.hey.api.BaseCallback;
import com.quadania.bigbang.app.hey.service.AppContext;
import com.quadania.bigbang.app.hey.service.DbManager;
import com.quadania.bigbang.app.hey.model.AddressInfo;
import com.quadania.bigbang.app.hey.model.UserInfo;
import com.quadania.bigbang.app.hey.errors.ProgressListener;
import com.quadania.bigbang.app.hey.errors.ProtoConverter;
import com.quadania.bigbang.app.hey.proto.HttpLogin;
import com.quadania.bigbang.app.hey.socket.RequestManager;
import com.quadania.bigbang.app.hey.image.AccountStore;
import com.quadania.bigbang.lib.base.app.AppContextHolder;

import rx.Subscription;

/**
 * 第三方登录助手
 */

public class ThirdPartyLoginHelper extends BasePresenter<ThirdPartyContracts.ThirdPartyViewContract> implements ThirdPartyContracts.ThirdPartyPresenterContract {


    public ThirdPartyLoginHelper(ThirdPartyContracts.ThirdPartyViewContract view) {
        super(view);
    }

    /**
     * Kept across calls so that onActivityResult reaches the handler that started the login.
     */
    private LoginHandler handler = null;


    @Override
    public void dispose() {
        super.dispose();
        if (null != handler) {
            handler.release();
            handler = null;
        }
    }

    @Override
    public void login(final int type, Activity activity, int requestCode) {
        // A handler of a different type is released before a new one is created; a handler of the
        // same type is reused.
        if (null != handler && handler.getType() != type) {
            handler.release();
            handler = null;
        }
        if (null == handler) {
            handler = LoginHandler.create(type);
        }
        handler.login(activity, new LoginHandler.LoginCallback() {
            @Override
            public void onError(String error) {
                view.onLoginError(error);
            }

            @Override
            public void onCredentials(String openId, String accessToken, String refreshToken, int expiresTime, String unionId) {
                // expiresTime is received but not passed to the server.
                loginThirdParty(type, openId, accessToken, refreshToken, unionId);
            }
        }, requestCode);
    }


    public void loginThirdParty(final int type, String openId, String accessToken, String refreshToken, String unionId) {
        view.showLoading();
        Subscription subscribe = api.thirdLogin(type, openId, accessToken, refreshToken, unionId).subscribeOn(rx.schedulers.Schedulers.io()).map(new rx.functions.Func1<HttpLogin.RetThirdLogin, Pair<UserInfo, AddressInfo>>() {
            @Override
            public Pair<UserInfo, AddressInfo> call(HttpLogin.RetThirdLogin retThirdLogin) {
                AddressInfo addressInfo = null;
                UserInfo userInfo = null;
                long userId = retThirdLogin.getUserID();
                // With a zero user id, only the session id and token are kept, with empty gateway
                // and upload addresses. The user stays null, so onSuccess reports isNewUser true.
                if (userId == 0) {
                    addressInfo = new AddressInfo(retThirdLogin.getSessionId(), retThirdLogin.getToken(), "", "");
                } else {
                    // This call returns its reply directly, so the fetch finishes inside the
                    // mapping step before the pair is emitted.
                    HttpLogin.RetFetchLoginInfo fetchLoginInfo = api.fetchLoginInfo(userId, retThirdLogin.getSessionId());
                    long phoneNum = fetchLoginInfo.getPhoneNum();
                    String token = AppContext.getInstance().getToken();
                    // The stored token holds the previous phone number as a string, and local
                    // tables are reset only when it differs. For example, a stored "100" and a
                    // fetched 200 trigger a reset; a null token does not.
                    if (null != token && !String.valueOf(phoneNum).equals(token)) {
                        DbManager.resetTables(AppContextHolder.context);
                    }
                    addressInfo = new AddressInfo(retThirdLogin.getSessionId(), retThirdLogin.getToken(), fetchLoginInfo.getGwAddr(), fetchLoginInfo.getUploadAddr());
                    AccountStore.getInstance().setSharedUrl(fetchLoginInfo.getShareUrl());
                    // The token is overwritten only after the comparison above, so that check
                    // always sees the previous login's value.
                    AppContext.getInstance().setToken(String.valueOf(fetchLoginInfo.getPhoneNum()));
                    AppContext.getInstance().setStatus(fetchLoginInfo.getPwdSet());
                    userInfo = ProtoConverter.toBaseInfo(fetchLoginInfo.getUser());
                }
                return new Pair<>(userInfo, addressInfo);
            }
        }).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(createCallback(new BaseCallback<Pair<UserInfo, AddressInfo>>() {
            @Override
            public void onSuccess(Pair<UserInfo, AddressInfo> data) {
                // The address is saved whenever present, even for a new user. Saving the user, the
                // ComponentSignalManager.sendSignal call, RequestManager init and the existing-user result all
                // happen only when a user came back.
                if (null != data.second) {
                    AppContext.getInstance().setAddress(data.second);
                }
                if (null != data.first) {
                    AppContext.getInstance().setUser(data.first);
                    com.app.lib.life.signal.ComponentSignalManager.sendSignal(8);
                    RequestManager.getInstance().init();
                    view.onLoginResult(type, false);
                } else {
                    view.onLoginResult(type, true);
                }
            }

            // Every failure reported through the listener goes to onLoginError with its message,
            // without checking the status.
            @Override
            public void onError(ProgressListener progressListener) {
                view.onLoginError(progressListener.getMessage());
            }
        }));
        disposables.add(subscribe);
    }

    /**
     * Returns false when no login has started yet, leaving the result to the caller.
     */
    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (null != handler) {
            return handler.onActivityResult(requestCode, resultCode, data);
        }
        return false;
    }
}

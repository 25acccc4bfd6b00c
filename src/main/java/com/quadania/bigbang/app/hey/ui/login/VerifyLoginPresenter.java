/*
 * Completes login for a user id in three ways: lookup by id, binding with a numeric code, and
 * checking a password or numeric code. The bind and check paths fetch login info inside a mapping
 * step, reset local tables if the phone number changed, and store the token, status and share URL.
 * The subscriber then saves the address and user, initialises RequestManager and calls onLoginComplete.
 * Status 20606, and 20607 for password logins, goes to onAccountNotFound; other failures go to the
 * error callbacks with the listener's message.
 */
package com.quadania.bigbang.app.hey.ui.login;

import android.os.SystemClock;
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
 * 验证登录
 */

public class VerifyLoginPresenter extends BasePresenter<PhoneVerifyContracts.PhoneVerifyViewContract> implements PhoneVerifyContracts.PhoneVerifyPresenterContract {


    public VerifyLoginPresenter(PhoneVerifyContracts.PhoneVerifyViewContract view) {
        super(view);
    }


    @Override
    public void loginByUserId(final long userId) {
        // Unlike verifyLogin, this stores nothing in AppContext; it only passes the converted
        // user, or null, to onVerifySuccess.
        view.showLoading();
        Subscription subscribe = api.loginByUserId(userId).subscribe(createCallback(new BaseCallback<HttpLogin.RetLoginVerify>() {
            @Override
            public void onError(ProgressListener progressListener) {
                view.hideLoading();
                if (progressListener.getCode() == 20606) {
                    view.onAccountNotFound();
                } else {
                    // Failures here go to onVerifyFailed, while verifyLogin uses onVerifyError.
                    view.onVerifyFailed(progressListener.getMessage());
                }
            }

            @Override
            public void onSuccess(HttpLogin.RetLoginVerify data) {
                view.hideLoading();
                // The code screen's countdown runs from this send.
                SendCodeTimeStore.putSendTime(userId, SystemClock.elapsedRealtime());
                view.onVerifySuccess(userId, data.getUser() == null ? null : ProtoConverter.toBaseInfo(data.getUser()));
            }
        }));
        disposables.add(subscribe);
    }

    @Override
    public void verifyLogin(final long userId, final String password, boolean bind, final boolean useAccountPass) {

        // Read once before the request. The bind path takes its session id and gateway token from
        // this address and fetches nothing when it is null.
        final AddressInfo address = AppContext.getInstance().getAddress();
        view.showLoading();
        Subscription subscribe;

        if (bind) {
            // Integer.valueOf parses the code, so a non-numeric value such as "12a4" throws
            // NumberFormatException from verifyLogin before any request is built.
            subscribe = api.bindVerify(userId, Integer.valueOf(password)).subscribeOn(rx.schedulers.Schedulers.io()).map(new rx.functions.Func1<HttpLogin.RetBindVerify, Pair<UserInfo, AddressInfo>>() {
                @Override
                public Pair<UserInfo, AddressInfo> call(HttpLogin.RetBindVerify retBindVerify) {
                    AddressInfo addressInfo = null;
                    UserInfo userInfo = null;
                    // With no stored address, both members of the pair stay null. onSuccess then
                    // stores nothing, but it still initialises RequestManager and calls
                    // onLoginComplete.
                    if (null != address) {
                        HttpLogin.RetFetchLoginInfo fetchLoginInfo = api.fetchLoginInfo(retBindVerify.getUserid(), address.getSessionId());
                        long phoneNum = fetchLoginInfo.getPhoneNum();
                        String token = AppContext.getInstance().getToken();
                        // Compares the fetched number with the previous login's token, which is
                        // overwritten just below. A differing number resets the local tables; a
                        // null token does not.
                        if (null != token && !String.valueOf(phoneNum).equals(token)) {
                            DbManager.resetTables(AppContextHolder.context);
                        }
                        AppContext.getInstance().setToken(String.valueOf(fetchLoginInfo.getPhoneNum()));
                        AppContext.getInstance().setStatus(fetchLoginInfo.getPwdSet());
                        // Keeps the stored session id and gateway token and replaces only the
                        // gateway and upload addresses.
                        addressInfo = new AddressInfo(address.getSessionId(), address.getGwToken(), fetchLoginInfo.getGwAddr(), fetchLoginInfo.getUploadAddr());
                        userInfo = ProtoConverter.toBaseInfo(fetchLoginInfo.getUser());
                        AccountStore.getInstance().setSharedUrl(fetchLoginInfo.getShareUrl());
                    }
                    return new Pair<>(userInfo, addressInfo);
                }
            }).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(createCallback(new BaseCallback<Pair<UserInfo, AddressInfo>>() {
                @Override
                public void onSuccess(Pair<UserInfo, AddressInfo> data) {
                    if (null != data.second) {
                        AppContext.getInstance().setAddress(data.second);
                    }
                    if (null != data.first) {
                        AppContext.getInstance().setUser(data.first);
                        com.app.lib.life.signal.ComponentSignalManager.sendSignal(8);
                    }
                    // Runs whether or not a user came back, unlike the third-party helper, which
                    // initialises only for an existing user.
                    RequestManager.getInstance().init();
                    view.onLoginComplete();
                }

                @Override
                public void onError(ProgressListener progressListener) {
                    if (progressListener.getCode() == 20606) {
                        view.onAccountNotFound();
                    } else {
                        view.onVerifyError(progressListener.getMessage());
                    }
                }
            }));
        } else {
            // With useAccountPass, the raw string is sent as a password. Otherwise it is parsed as
            // an integer code, and non-numeric input throws NumberFormatException the same way.
            subscribe = (useAccountPass ? api.loginByPassword(userId, password) : api.loginByCode(userId, Integer.valueOf(password)))
                    .subscribeOn(rx.schedulers.Schedulers.io()).map(new rx.functions.Func1<HttpLogin.RetLoginCheck, Pair<UserInfo, AddressInfo>>() {
                @Override
                public Pair<UserInfo, AddressInfo> call(HttpLogin.RetLoginCheck retLoginCheck) {
                    AddressInfo addressInfo;
                    UserInfo userInfo = null;
                    // A zero user id keeps only the session id and token with empty addresses, and
                    // leaves the user null.
                    if (retLoginCheck.getUserId() != 0) {

                        HttpLogin.RetFetchLoginInfo fetchLoginInfo = api.fetchLoginInfo(retLoginCheck.getUserId(), retLoginCheck.getSessionId());
                        long phoneNum = fetchLoginInfo.getPhoneNum();
                        String token = AppContext.getInstance().getToken();
                        if (null != token && !String.valueOf(phoneNum).equals(token)) {
                            DbManager.resetTables(AppContextHolder.context);
                        }
                        addressInfo = new AddressInfo(retLoginCheck.getSessionId(), retLoginCheck.getToken(), fetchLoginInfo.getGwAddr(), "" + fetchLoginInfo.getUploadAddr());
                        AccountStore.getInstance().setSharedUrl(fetchLoginInfo.getShareUrl());
                        userInfo = ProtoConverter.toBaseInfo(fetchLoginInfo.getUser());
                        // Status and token are written after the reset check, so that check
                        // compares against the previous login's number.
                        AppContext.getInstance().setStatus(fetchLoginInfo.getPwdSet());
                        AppContext.getInstance().setToken(String.valueOf(fetchLoginInfo.getPhoneNum()));
                    } else {
                        addressInfo = new AddressInfo(retLoginCheck.getSessionId(), retLoginCheck.getToken(), "", "");
                    }
                    return new Pair<>(userInfo, addressInfo);
                }
            }).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(createCallback(new BaseCallback<Pair<UserInfo, AddressInfo>>() {
                @Override
                public void onSuccess(Pair<UserInfo, AddressInfo> data) {
                    if (null != data.second) {
                        AppContext.getInstance().setAddress(data.second);
                    }
                    if (null != data.first) {
                        //存在账户数据
                        AppContext.getInstance().setUser(data.first);
                        com.app.lib.life.signal.ComponentSignalManager.sendSignal(8);
                    }
                    RequestManager.getInstance().init();
                    view.onLoginComplete();
                }

                @Override
                public void onError(ProgressListener progressListener) {
                    // Status 20607 counts as account not found only for password logins. For
                    // example, 20607 with useAccountPass false goes to onVerifyError.
                    if (progressListener.getCode() == 20606 || (useAccountPass && progressListener.getCode() == 20607)) {
                        view.onAccountNotFound();
                    } else {
                        view.onVerifyError(progressListener.getMessage());
                    }
                }
            }));
        }

        // Each call produces exactly one subscription, whichever branch built it.
        disposables.add(subscribe);
    }

}

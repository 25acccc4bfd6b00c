/*
 * Registers the account of a verified phone number with its password and name, then fetches the
 * login info of the new user and stores the user, address, token and status, as the login
 * presenters do, before the view hears onLoginSuccess.
 */
package com.quadania.bigbang.app.hey.ui.login;

import android.util.Pair;

import com.app.lib.life.signal.ComponentSignalManager;
import com.quadania.bigbang.app.hey.app.BasePresenter;
import com.quadania.bigbang.app.hey.api.BaseCallback;
import com.quadania.bigbang.app.hey.errors.ProgressListener;
import com.quadania.bigbang.app.hey.errors.ProtoConverter;
import com.quadania.bigbang.app.hey.image.AccountStore;
import com.quadania.bigbang.app.hey.model.AddressInfo;
import com.quadania.bigbang.app.hey.model.UserInfo;
import com.quadania.bigbang.app.hey.proto.HttpLogin;
import com.quadania.bigbang.app.hey.service.AppContext;
import com.quadania.bigbang.app.hey.socket.RequestManager;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 注册
 */

public class RegisterPresenter extends BasePresenter<LoginContract.View2> implements LoginContract.Presenter {

    public RegisterPresenter(LoginContract.View2 view) {
        super(view);
    }

    @Override
    public void register(long userId, String password, String name) {
        // The code check before this step stored the session of the number.
        final AddressInfo address = AppContext.getInstance().getAddress();
        view.showLoading();
        // After the register reply, the map step runs on an io thread and calls fetchLoginInfo
        // synchronously with the new user id and the stored session id. It builds the address from
        // the old session and gateway token plus the fetched gateway and upload addresses, and it
        // stores the share url, the phone number as token and the password status.
        Subscription subscribe = api.register(userId, password, name).observeOn(Schedulers.io()).map(new Func1<HttpLogin.RetRegist, Pair<UserInfo, AddressInfo>>() {
            @Override
            public Pair<UserInfo, AddressInfo> call(HttpLogin.RetRegist retRegist) {
                // The address was read before the request, so this session id is the one stored
                // before register was called.
                HttpLogin.RetFetchLoginInfo fetchLoginInfo = api.fetchLoginInfo(retRegist.getUserId(), address.getSessionId());
                AddressInfo addressInfo = new AddressInfo(address.getSessionId(), address.getGwToken(), fetchLoginInfo.getGwAddr(), fetchLoginInfo.getUploadAddr());
                AccountStore.getInstance().setSharedUrl(fetchLoginInfo.getShareUrl());
                AppContext.getInstance().setToken(String.valueOf(fetchLoginInfo.getPhoneNum()));
                AppContext.getInstance().setStatus(fetchLoginInfo.getPwdSet());
                // Only the user and the address travel on; they are stored on the main thread in
                // onSuccess.
                return new Pair<>(ProtoConverter.toBaseInfo(fetchLoginInfo.getUser()), addressInfo);
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(createCallback(new BaseCallback<Pair<UserInfo, AddressInfo>>() {
            @Override
            public void onSuccess(Pair<UserInfo, AddressInfo> data) {
                // Address and user are stored first, then signal 8 is sent and RequestManager is
                // initialised; onLoginSuccess comes last.
                AppContext.getInstance().setAddress(data.second);
                AppContext.getInstance().setUser(data.first);
                ComponentSignalManager.sendSignal(8);
                RequestManager.getInstance().init();
                view.onLoginSuccess();
            }

            @Override
            public void onError(ProgressListener progressListener) {
                // A failure in register or in any step of the map, fetchLoginInfo included,
                // arrives here.
                view.showError(progressListener.getMessage());
            }
        }));
        // Kept in disposables so that release cancels a registration still in flight.
        disposables.add(subscribe);
    }
}

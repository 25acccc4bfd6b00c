/*
 * Does the main screen's background work and reports back through MainContract.MainView. Update
 * checks go to a separate UpdatePresenterImpl that shares the same view. loadUserInfo refetches
 * login info, writes the token, status and share url as it goes, and saves the user and address in
 * its callback. loadFriendAttention fetches the attention list and passes non-empty results to the
 * view; both requests wrap their callbacks with createCallback.
 */
package com.quadania.bigbang.app.hey.ui.main;

import android.util.Pair;

import com.quadania.bigbang.lib.base.app.AppContextHolder;
import com.quadania.bigbang.app.hey.api.BaseCallback;
import com.quadania.bigbang.app.hey.app.BasePresenter;
import com.quadania.bigbang.app.hey.errors.ProgressListener;
import com.quadania.bigbang.app.hey.errors.ProtoConverter;
import com.quadania.bigbang.app.hey.image.AccountStore;
import com.quadania.bigbang.app.hey.model.AddressInfo;
import com.quadania.bigbang.app.hey.model.UserInfo;
import com.quadania.bigbang.app.hey.proto.HttpLogin;
import com.quadania.bigbang.app.hey.proto.HttpRelation;
import com.quadania.bigbang.app.hey.service.AppContext;
import com.quadania.bigbang.app.hey.service.DbManager;
import com.quadania.bigbang.app.hey.ui.relation.friend.add.qiuqiu.QiuQiuInfo;
import com.quadania.bigbang.app.hey.ui.signpost.SignpostFlags;
import com.quadania.bigbang.app.hey.ui.update.UpdatePresenterImpl;

import rx.Subscription;

import java.util.List;

public class MainPresenterImpl extends BasePresenter<MainContract.MainView> implements MainContract.MainPresenter {
    /**
     * Built in the constructor with the same view, so update results reach MainActivity directly.
     */
    private UpdatePresenterImpl updatePresenter;

    public MainPresenterImpl(MainContract.MainView view) {
        super(view);
        updatePresenter = new UpdatePresenterImpl(view);
    }

    @Override
    public void dispose() {
        updatePresenter.dispose();
        super.dispose();
    }

    /*
     * 重新拉取登录信息
     */
    @Override
    public void loadUserInfo() {
        // The mapping function yields a (user, address) pair; both are null when either the stored
        // address or the stored user is missing, and then onSuccess only sets the ready flag.
        Subscription subscription = rx.Observable.just(0).subscribeOn(rx.schedulers.Schedulers.io()).map(new rx.functions.Func1<Integer, Pair<UserInfo, AddressInfo>>() {
            @Override
            public Pair<UserInfo, AddressInfo> call(Integer integer) {
                UserInfo user = null;
                AddressInfo address = AppContext.getInstance().getAddress();
                UserInfo account = AppContext.getInstance().getUser();
                if (address != null && account != null) {
                    // The fetch uses the current uid and session id, so both must already be
                    // stored.
                    HttpLogin.RetFetchLoginInfo retFetchLoginInfo = api.fetchLoginInfo(account.getUid(), address.getSessionId());
                    long phoneNum = retFetchLoginInfo.getPhoneNum();
                    String token = AppContext.getInstance().getToken();
                    // The token holds the phone number as a string, written at the end of the
                    // previous refetch. If it differs from the fetched number, local tables are
                    // reset; a null token skips the reset.
                    if (token != null && !String.valueOf(phoneNum).equals(token)) {
                        // 登录有变化
                        DbManager.resetTables(AppContextHolder.context);
                    }
                    // Keeps the existing session id and gateway token but takes the gateway and
                    // upload addresses from the response.
                    address = new AddressInfo(address.getSessionId(), address.getGwToken(), retFetchLoginInfo.getGwAddr(), retFetchLoginInfo.getUploadAddr());
                    AccountStore.getInstance().setSharedUrl(retFetchLoginInfo.getShareUrl());
                    AppContext.getInstance().setToken(String.valueOf(retFetchLoginInfo.getPhoneNum()));
                    AppContext.getInstance().setStatus(retFetchLoginInfo.getPwdSet());
                    user = ProtoConverter.toBaseInfo(retFetchLoginInfo.getUser());
                } else {
                    address = null;
                }
                return new Pair<>(user, address);
            }
        }).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(createCallback(new BaseCallback<Pair<UserInfo, AddressInfo>>() {
            @Override
            public void onSuccess(Pair<UserInfo, AddressInfo> datas) {
                // The ready flag is set on any success, even with no stored account, so
                // MainActivity won't request this refetch again.
                if (datas.second != null) {
                    AppContext.getInstance().setAddress(datas.second);
                }
                SignpostFlags.getInstance().setReady(true);
                if (datas.first != null) {
                    AppContext.getInstance().setUser(datas.first);
                    // Runs only when a user came back from the fetch.
                    com.app.lib.life.signal.ComponentSignalManager.sendSignal(8);
                }
            }

            @Override
            public void onError(ProgressListener listener) {
                super.onError(listener);
            }


        }));
        disposables.add(subscription);
    }

    @Override
    public void loadFriendAttention() {
        // The returned subscription is added to disposables along with the presenter's other work.
        Subscription subscription = api.fetchQiuqiuHeyAttention().subscribe(createCallback(new BaseCallback<HttpRelation.RetQiuqiuHeyAttention>() {
            @Override
            public void onError(ProgressListener listener) {
                super.onError(listener);
            }

            @Override
            public void onSuccess(HttpRelation.RetQiuqiuHeyAttention result) {
                List<QiuQiuInfo> infoList = ProtoConverter.toQiuqiuFriendInfoList(result.getAttentionList());
                // Empty lists are dropped, so the friend-attention dialog only opens when it has
                // entries.
                if (infoList.size() > 0) {
                    view.showFriendAttention(infoList);
                }
            }
        }));
        disposables.add(subscription);
    }


    @Override
    public void checkUpdate() {
        // Forwards to the delegate built in the constructor.
        updatePresenter.checkUpdate();
    }
}

/*
 * Fetches one user's profile by uid and passes it to the view. When the uid is the logged-in
 * user's, it also replaces the stored current user. loadUserInfo shows loading and subscribes
 * through createCallback, and the subscription is tracked in disposables. On success the first
 * returned user is converted with ProtoConverter, and its sysState is passed to showUserInfo as
 * the relation argument.
 */
package com.quadania.bigbang.app.hey.ui.main.account;

import com.quadania.bigbang.app.hey.api.BaseCallback;
import com.quadania.bigbang.app.hey.app.BasePresenter;
import com.quadania.bigbang.app.hey.errors.ProgressListener;
import com.quadania.bigbang.app.hey.errors.ProtoConverter;
import com.quadania.bigbang.app.hey.model.UserInfo;
import com.quadania.bigbang.app.hey.proto.HeyBase;
import com.quadania.bigbang.app.hey.proto.HttpUser;
import com.quadania.bigbang.app.hey.service.AppContext;
import com.quadania.bigbang.app.hey.ui.main.account.UserInfoContract.UserInfoPresenter;
import com.quadania.bigbang.app.hey.ui.main.account.UserInfoContract.UserInfoView;

import rx.Subscription;

public class UserInfoPresenterImpl extends BasePresenter<UserInfoView>
        implements UserInfoPresenter {

    public UserInfoPresenterImpl(UserInfoView userInfoView) {
        super(userInfoView);
    }

    @Override
    public void loadUserInfo(final long uid) {
        view.showLoading();
        Subscription subscription = api.getUserInfo(uid)
                .subscribe(createCallback(new BaseCallback<HttpUser.RetGetUserList>() {
                    @Override
                    public void onError(ProgressListener listener) {
                        // Errors arrive through the progress listener; its message goes to
                        // showUserInfoError.
                        super.onError(listener);
                        view.showUserInfoError(listener.getMessage());
                    }

                    @Override
                    public void onSuccess(HttpUser.RetGetUserList retGetUserList) {
                        // Only the first entry is used, so the response must hold at least one
                        // user.
                        HeyBase.UserInfo info = retGetUserList.getUserList(0);
                        UserInfo copyInfo = ProtoConverter.toBaseInfo(info);
                        // The uid is compared with the stored user's. For example, loading one's
                        // own profile replaces the AppContext user with the fresh copy, while
                        // loading another user's profile leaves it as it was.
                        if (uid == AppContext.getInstance().getUser().getUid()) {
                            AppContext.getInstance().setUser(copyInfo);
                        }
                        // The raw sysState from the response is passed as the relation code.
                        view.showUserInfo(copyInfo, info.getSysState());
                    }
                }));
        // The subscription is kept with this presenter's others.
        disposables.add(subscription);
    }
}

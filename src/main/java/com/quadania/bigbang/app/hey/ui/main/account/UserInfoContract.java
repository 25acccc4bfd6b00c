/*
 * Defines the profile-view contract. The presenter loads a user by uid and is Releasable; the view
 * receives the user with a relation code, or an error string.
 */
package com.quadania.bigbang.app.hey.ui.main.account;

import com.quadania.bigbang.app.hey.app.LoadingView;
import com.quadania.bigbang.app.hey.app.Releasable;
import com.quadania.bigbang.app.hey.model.UserInfo;

public interface UserInfoContract {

    interface UserInfoView extends LoadingView {

        void showUserInfo(UserInfo info, int relation);

        void showUserInfoError(String err);
    }

    interface UserInfoPresenter extends Releasable {

        void loadUserInfo(long uid);
    }
}

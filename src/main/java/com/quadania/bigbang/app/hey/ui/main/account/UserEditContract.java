/*
 * Defines the profile-edit contract. The view reports loading, success, or an error given as a
 * ProgressListener; the presenter takes a UserInfo to save and is Releasable.
 */
package com.quadania.bigbang.app.hey.ui.main.account;

import com.quadania.bigbang.app.hey.app.LoadingView;
import com.quadania.bigbang.app.hey.app.Releasable;
import com.quadania.bigbang.app.hey.errors.ProgressListener;
import com.quadania.bigbang.app.hey.model.UserInfo;

public interface UserEditContract {

    interface UserEditView extends LoadingView {

        void onUpdateSuccess();

        void showUpdateError(ProgressListener listener);
    }

    interface UserEditPresenter extends Releasable {

        void updateUserInfo(UserInfo info);
    }
}

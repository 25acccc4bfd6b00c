/*
 * Account settings presenter that hands every user-info update to a UserEditPresenterImpl built
 * around the same view, and tears that helper down together with itself.
 */
package com.quadania.bigbang.app.hey.ui.settings;

import com.quadania.bigbang.app.hey.app.BasePresenter;
import com.quadania.bigbang.app.hey.model.UserInfo;
import com.quadania.bigbang.app.hey.ui.main.account.UserEditPresenterImpl;

public class AccountSettingsPresenter
    extends BasePresenter<SettingsAccountContracts.AccountViewContract>
    implements SettingsAccountContracts.AccountPresenterContract {
    private UserEditPresenterImpl accountController = null;
    public AccountSettingsPresenter(SettingsAccountContracts.AccountViewContract view) {
        super(view);
        accountController = new UserEditPresenterImpl(view);
    }

    @Override
    public void dispose() {
        // The helper is created once in the constructor and never replaced. It is disposed before
        // the base presenter's own dispose runs.
        accountController.dispose();
        super.dispose();
    }

    @Override
    public void updateUserInfo(UserInfo userInfo) {
        accountController.updateUserInfo(userInfo);
    }
}

/*
 * Settings presenter that owns three sub-presenters built on the same view: one for talk
 * configuration, one for user-info editing and one for logout. Each contract method is forwarded
 * to the matching sub-presenter without added logic. Disposing it disposes all three, then the
 * base presenter.
 */
package com.quadania.bigbang.app.hey.ui.settings;

import com.quadania.bigbang.app.hey.app.BasePresenter;
import com.quadania.bigbang.app.hey.model.UserInfo;
import com.quadania.bigbang.app.hey.ui.callback.LogoutPresenter;
import com.quadania.bigbang.app.hey.ui.main.account.UserEditPresenterImpl;

public class MultiSettingsPresenter
    extends BasePresenter<MultiSettingsContracts.MultiSettingsViewContract>
    implements MultiSettingsContracts.MultiSettingsPresenterContract {
    private TalkSettingsPresenter talkPresenter = null;
    private UserEditPresenterImpl accountController = null;
    private LogoutPresenter miscPresenter = null;

    public MultiSettingsPresenter(MultiSettingsContracts.MultiSettingsViewContract view) {
        super(view);
        // Each helper receives the combined view, which satisfies the narrower view contract each
        // one expects because MultiSettingsViewContract extends all of them.
        talkPresenter = new TalkSettingsPresenter(view);
        accountController = new UserEditPresenterImpl(view);
        miscPresenter = new LogoutPresenter(view);
    }

    @Override
    public void dispose() {
        talkPresenter.dispose();
        accountController.dispose();
        miscPresenter.dispose();
        super.dispose();
    }

    @Override
    public void onLogout(int type) {
        miscPresenter.onLogout(type);
    }

    @Override
    public void loadTalkConfig(long uid) {
        talkPresenter.loadTalkConfig(uid);
    }

    @Override
    public void saveTalkConfig(long uid, boolean enable) {
        // The call is forwarded to the TalkSettingsPresenter, and its results arrive on this same
        // view through onTalkConfigSaved or showError.
        talkPresenter.saveTalkConfig(uid, enable);
    }

    @Override
    public void updateUserInfo(UserInfo userInfo) {
        accountController.updateUserInfo(userInfo);
    }
}

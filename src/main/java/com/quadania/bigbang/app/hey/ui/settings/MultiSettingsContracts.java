/*
 * Combines exit guarding, talk settings and user editing into one view contract, and logout, talk
 * settings and user editing into one presenter contract, so a single settings screen can serve all
 * of them.
 */
package com.quadania.bigbang.app.hey.ui.settings;

import com.quadania.bigbang.app.hey.ui.callback.Callbacks;
import com.quadania.bigbang.app.hey.ui.main.account.UserEditContract;

public interface MultiSettingsContracts {
    interface MultiSettingsViewContract extends
        Callbacks.ExitGuard,
        TalkSettingsContracts.TalkViewContract,
        UserEditContract.UserEditView {
    }

    interface MultiSettingsPresenterContract extends
        Callbacks.LogoutListener,
        TalkSettingsContracts.TalkPresenterContract,
        UserEditContract.UserEditPresenter {
    }
}

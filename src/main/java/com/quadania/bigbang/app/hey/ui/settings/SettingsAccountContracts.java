/*
 * Narrows the user-edit view and presenter contracts to names used by the account settings screen,
 * adding no methods.
 */
package com.quadania.bigbang.app.hey.ui.settings;

import com.quadania.bigbang.app.hey.ui.main.account.UserEditContract;

public class SettingsAccountContracts {
    interface AccountViewContract extends UserEditContract.UserEditView {}
    interface AccountPresenterContract extends UserEditContract.UserEditPresenter {}
}

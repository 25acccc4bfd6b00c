/*
 * Defines the screen's contract: the presenter loads widget groups and edits user info, and the
 * view shows the groups or an error message.
 */
package com.quadania.bigbang.app.hey.ui.main.account.headerwidget;

import com.quadania.bigbang.app.hey.model.UserHeaderGroup;
import com.quadania.bigbang.app.hey.ui.main.account.UserEditContract;

import java.util.List;

public interface AccountUserWidgetContract {
    interface Presenter extends UserEditContract.UserEditPresenter {
        void loadHeaders();
    }

    interface View2 extends UserEditContract.UserEditView {
        void showHeaderGroups(List<UserHeaderGroup> list);
        void showError(String err);
    }
}

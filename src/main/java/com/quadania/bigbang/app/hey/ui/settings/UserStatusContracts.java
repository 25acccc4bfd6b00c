/*
 * Extends the report contracts with loading a user's system status, so one view and presenter
 * handle both reporting and status display.
 */
package com.quadania.bigbang.app.hey.ui.settings;

import com.quadania.bigbang.app.hey.proto.HttpUser;

public interface UserStatusContracts {
    interface UserStatusViewContract extends ReportContracts.ReportViewContract {
        void showError(String errMsg);
        void showUserSysStatus(HttpUser.RetGetUserSysStatus status);
    }

    interface UserStatusPresenterContract extends ReportContracts.ReportPresenterContract {
        void loadUserSysStatus(String account, long uid, long tuid);
    }
}

/*
 * Opens the account screen for the user currently held by AppContext.
 */
package com.quadania.bigbang.app.hey.ui.main.account.launcher;

import android.content.Context;

import com.quadania.bigbang.app.hey.service.AppContext;
import com.quadania.bigbang.app.hey.ui.main.account.AccountActivity;

public class AccountLauncher {
    public static void open(Context context) {
        AccountActivity.start(context, AppContext.getInstance().getUser());
    }
}

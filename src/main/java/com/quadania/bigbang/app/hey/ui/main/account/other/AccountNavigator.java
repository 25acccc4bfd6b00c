/*
 * Opens the account screen only while the network is connected; otherwise it shows the bad-network
 * toast and does nothing else.
 */
package com.quadania.bigbang.app.hey.ui.main.account.other;

import android.content.Context;

import com.quadania.bigbang.lib.base.util.NetworkInfo2;
import com.quadania.bigbang.base.core.util.ToastUtil;
import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.model.BaseInfo;
import com.quadania.bigbang.app.hey.ui.main.account.AccountActivity;

public class AccountNavigator {

    public static void openAccount(Context context, BaseInfo user) {
        if (!NetworkInfo2.isConnected()) {
            ToastUtil.show(R.string.bad_net_info);
        } else {
            AccountActivity.start(context, user);
        }
    }
}

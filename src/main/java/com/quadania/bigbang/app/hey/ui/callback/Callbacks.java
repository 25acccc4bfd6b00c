/*
 * Groups two view callbacks: ExitGuard, a LoadingView that also reports canExit, and
 * LogoutListener, which is notified with a reason code.
 */
package com.quadania.bigbang.app.hey.ui.callback;

import com.quadania.bigbang.app.hey.app.LoadingView;

public interface Callbacks {
    interface ExitGuard extends LoadingView {
        boolean canExit();
    }

    interface LogoutListener {
        void onLogout(int reasonCode);
    }
}

/*
 * Handles logout for an ExitGuard view: it resets RequestManager, tears down analytics, the room
 * reminder, the room service and the RTC engine, clears the signed-in user and address, and opens
 * SignpostActivity. When no user is signed in, it skips all teardown and opens SignpostActivity at
 * once. The view is used only to show and hide loading and may be null.
 */
package com.quadania.bigbang.app.hey.ui.callback;

import android.content.Intent;

import com.app.lib.life.signal.ComponentSignalManager;
import com.quadania.bigbang.lib.base.app.AppContext;
import com.quadania.bigbang.app.hey.manager.UserManager;
import com.quadania.bigbang.app.hey.analytics.AnalyticsHelper;
import com.quadania.bigbang.app.hey.app.BasePresenter;
import com.quadania.bigbang.app.hey.log.AppLogger;
import com.quadania.bigbang.app.hey.reminder.RoomReminderManager;
import com.quadania.bigbang.app.hey.rtc.RtcEngineManager;
import com.quadania.bigbang.app.hey.socket.RequestManager;
import com.quadania.bigbang.app.hey.ui.room.RoomService;
import com.quadania.bigbang.app.hey.ui.signpost.SignpostActivity;

public class LogoutPresenter extends BasePresenter<Callbacks.ExitGuard> implements Callbacks.LogoutListener {

    public LogoutPresenter(Callbacks.ExitGuard view) {
        super(view);
    }

    /**
     * Starts SignpostActivity from the application context, which is why FLAG_ACTIVITY_NEW_TASK is
     * added; the from and extra_code extras are set only for a nonzero reasonCode, so reason 0
     * sends neither.
     */
    private void launchSignpost(int reasonCode) {
        ComponentSignalManager.sendSignal(0);
        Intent loginIntent = new Intent(AppContext.context, SignpostActivity.class);
        loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (reasonCode != 0) {
            loginIntent.putExtra("from", 1);
            loginIntent.putExtra("extra_code", reasonCode);
        }

        AppContext.context.startActivity(loginIntent);

    }

    @Override
    public synchronized void onLogout(final int reasonCode) {
        if (UserManager.getInstance().getUser() == null) {
            launchSignpost(reasonCode);
            return;
        }

        if (view != null) {
            view.showLoading();
        }

        // The chain starts from the value 0; the function step resets RequestManager, the Integer
        // callback then does the remaining teardown, and the Throwable callback only logs.
        f.a_2.b(0)
                .b(f.g.d_2.c())
                .c(new f.c.e_2<Integer, Integer>() {
                    @Override
                    public Integer a(Integer o) {

                        RequestManager.getInstance().reset();
                        return 0;
                    }
                })
                .a(f.a.b.a_2.a())
                .a(new f.c.b_2<Integer>() {
                    @Override
                    public void a(Integer integer) {

                        AnalyticsHelper.getInstance().flushEvents();
                        RoomReminderManager.getInstance().dismiss();

                        Intent intent = new Intent(AppContext.context, RoomService.class);
                        AppContext.context.stopService(intent);

                        // Any exception from releasing the RTC engine is swallowed, so the user is
                        // still cleared and SignpostActivity is still opened.
                        try {
                            RtcEngineManager.getInstance().release();
                        } catch (Exception e) {
                        }
                        // For reasonCode 20111 the user and address are kept; every other code
                        // clears them.
                        if (reasonCode != 20111) {
                            UserManager.getInstance().setUser(null);
                            UserManager.getInstance().setAddress(null);
                        }

                        if (view != null) {
                            view.hideLoading();
                        }

                        if (view != null) {
                            view.canExit();
                        }
                        launchSignpost(reasonCode);
                    }
                },new f.c.b_2<Throwable>() {
                    @Override
                    public void a(Throwable throwable) {
                        // On this path hideLoading and launchSignpost are not reached.
                        AppLogger.getInstance().log("LogoutPresenter", "" + throwable.getLocalizedMessage());
                    }
                });

    }

}

/*
 * Handles logout for an ExitGuard view: it resets RequestManager, tears down analytics, the room
 * reminder, the room service and the RTC engine, clears the signed-in user and address, and opens
 * SignpostActivity. When no user is signed in, it skips all teardown and opens SignpostActivity at
 * once. The view is used only to show and hide loading and may be null.
 */
package com.quadania.bigbang.app.hey.ui.callback;

import android.content.Intent;

import com.app.lib.life.signal.ComponentSignalManager;
import com.quadania.bigbang.app.hey.service.AppContext;
import com.quadania.bigbang.lib.base.app.AppContextHolder;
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
        Intent loginIntent = new Intent(AppContextHolder.context, SignpostActivity.class);
        loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (reasonCode != 0) {
            loginIntent.putExtra("from", 1);
            loginIntent.putExtra("extra_code", reasonCode);
        }

        AppContextHolder.context.startActivity(loginIntent);

    }

    @Override
    public synchronized void onLogout(final int reasonCode) {
        if (com.quadania.bigbang.app.hey.service.AppContext.getInstance().getUser() == null) {
            launchSignpost(reasonCode);
            return;
        }

        if (view != null) {
            view.showLoading();
        }

        // The chain starts from the value 0; the function step resets RequestManager and only logs
        // a failed reset, the Integer callback then does the remaining teardown, and the Throwable
        // callback only logs.
        rx.Observable.just(0)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .map(new rx.functions.Func1<Integer, Integer>() {
                    @Override
                    public Integer call(Integer o) {

                        try {
                            RequestManager.getInstance().reset();
                        } catch (Exception e) {
                            AppLogger.getInstance().log("LogoutPresenter", "" + e.getLocalizedMessage());
                        }
                        return 0;
                    }
                })
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new rx.functions.Action1<Integer>() {
                    @Override
                    public void call(Integer integer) {

                        AnalyticsHelper.getInstance().flushEvents();
                        RoomReminderManager.getInstance().dismiss();

                        Intent intent = new Intent(AppContextHolder.context, RoomService.class);
                        AppContextHolder.context.stopService(intent);

                        // Any exception from releasing the RTC engine is swallowed, so the user is
                        // still cleared and SignpostActivity is still opened.
                        try {
                            RtcEngineManager.getInstance().release();
                        } catch (Exception e) {
                        }
                        // For reasonCode 20111 the user and address are kept; every other code
                        // clears them.
                        if (reasonCode != 20111) {
                            com.quadania.bigbang.app.hey.service.AppContext.getInstance().setUser(null);
                            com.quadania.bigbang.app.hey.service.AppContext.getInstance().setAddress(null);
                        }

                        if (view != null) {
                            view.hideLoading();
                        }

                        if (view != null) {
                            view.canExit();
                        }
                        launchSignpost(reasonCode);
                    }
                },new rx.functions.Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // On this path hideLoading and launchSignpost are not reached.
                        AppLogger.getInstance().log("LogoutPresenter", "" + throwable.getLocalizedMessage());
                    }
                });

    }

}

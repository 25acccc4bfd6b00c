package com.quadania.bigbang.app.hey.app;

import android.app.Dialog;
import android.os.Bundle;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.Window;

import com.app.lib.life.signal.ComponentSignalListener;
import com.app.lib.life.signal.ComponentSignalManager;
import com.quadania.bigbang.app.hey.reminder.RoomReminderManager;
import com.quadania.bigbang.app.hey.ui.room.RoomService;
import com.quadania.bigbang.app.hey.ui.widget.LoadingView;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Base of the app's screens. A screen hands its presenter to setPresenter; unless it says
 * otherwise through needsPresenterLifecycle, the presenter is disposed with the screen, and so are
 * the subscriptions given to addDisposable. showLoadingDialog blocks the screen with a text until
 * dismissLoadingDialog. Unless isSwipeBackEnabled says otherwise, a swipe from the left edge over a
 * third of the screen's width closes the screen (never the task's first screen).
 */
public abstract class BaseActivity<T extends Releasable> extends AppCompatActivity {
    protected T presenter;
    private boolean destroyed = false;
    protected final CompositeSubscription disposables = new CompositeSubscription();
    private Dialog loadingDialog;
    private LoadingView loadingView;
    private float swipeStartX = -1;
    private boolean paused = false;
    private boolean reminderAttached = false;
    /**
     * Hands each component signal to onStateChanged while the screen lives; held here because the
     * manager keeps listeners only softly.
     */
    private final ComponentSignalListener signalListener = new ComponentSignalListener() {
        @Override
        public void onSignal(int signal) {
            onStateChanged(signal);
        }
    };

    public void setPresenter(T presenter) {
        this.presenter = presenter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!hasTitleBar() && getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        ComponentSignalManager.addListener(signalListener);
    }

    /**
     * Screens without a title bar return false; the theme's action bar, if any, is hidden for them.
     */
    public boolean hasTitleBar() {
        return true;
    }

    /**
     * Screens that keep their presenter's work running past onDestroy, or dispose it themselves,
     * return false.
     */
    protected boolean needsPresenterLifecycle() {
        return true;
    }

    public void addDisposable(Subscription subscription) {
        disposables.add(subscription);
    }

    /**
     * Screens that return false can be left with back while the loading dialog shows.
     */
    public boolean isLoadingBlocked() {
        return true;
    }

    protected boolean isSwipeBackEnabled() {
        return true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (isSwipeBackEnabled() && !isTaskRoot()) {
            float edge = 20 * getResources().getDisplayMetrics().density;
            int width = getResources().getDisplayMetrics().widthPixels;
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    swipeStartX = ev.getX() <= edge ? ev.getX() : -1;
                    break;
                case MotionEvent.ACTION_UP:
                    if (swipeStartX >= 0 && ev.getX() - swipeStartX > width / 3f) {
                        swipeStartX = -1;
                        finish();
                        return true;
                    }
                    swipeStartX = -1;
                    break;
                case MotionEvent.ACTION_CANCEL:
                    swipeStartX = -1;
                    break;
                default:
                    break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Reuses one dialog per screen; a screen that is going away shows nothing.
     */
    public void showLoadingDialog(CharSequence text) {
        if (destroyed || isFinishing()) {
            return;
        }
        if (loadingDialog == null) {
            loadingView = new LoadingView(this);
            loadingDialog = new Dialog(this);
            loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            loadingDialog.setContentView(loadingView);
            loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        loadingView.setText(text == null ? "" : text.toString());
        loadingDialog.setCancelable(!isLoadingBlocked());
        loadingDialog.show();
    }

    public void showLoadingDialogRes(int textRes) {
        showLoadingDialog(getString(textRes));
    }

    public void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * True once onDestroy has run: late callbacks check it before touching the screen.
     */
    public boolean wasDestroyed() {
        return destroyed;
    }

    /**
     * True from onPause until the next onResume.
     */
    public boolean isPaused() {
        return paused;
    }

    /**
     * A component signal of type state reached the screen; the base does nothing with it.
     */
    public void onStateChanged(int state) {
    }

    /**
     * While the user is in a room, its float view shows over the screen; the room screen itself
     * returns false.
     */
    protected boolean showsRoomReminder() {
        return RoomService.getRoomInfo() != null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
        reminderAttached = showsRoomReminder();
        if (reminderAttached) {
            RoomReminderManager.getInstance().attachActivity(this);
        }
    }

    @Override
    protected void onPause() {
        paused = true;
        if (reminderAttached) {
            reminderAttached = false;
            RoomReminderManager.getInstance().detachActivity(this);
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        destroyed = true;
        ComponentSignalManager.removeListener(signalListener);
        dismissLoadingDialog();
        disposables.clear();
        super.onDestroy();
        if (presenter != null && needsPresenterLifecycle()) {
            presenter.dispose();
        }
    }
}

/*
 * A subclass builds its content in createView, and its start method runs its logic. Timers made
 * through startTimer and delayed steps made through postDelayed are kept in two lists, and stop
 * empties both. Each entry removes itself from its list when it finishes or runs, so the lists
 * hold only pending work. Static helpers give every state the same dark column, centered rows,
 * white text and buttons, and convert dp to pixels and milliseconds to whole seconds.
 */
package com.quadania.bigbang.app.hey.ui.room.exam.answer.state;

import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * One state of the answer view. The view asks it for its content, starts it when shown and stops
 * it when another state replaces it; stopping cancels every timer and delayed step it started.
 */
public abstract class AnswerState {

    public interface TimerCallback {
        void onTick(long millisUntilFinished);

        void onFinish();
    }

    /**
     * The handler is bound to the main looper, so delayed steps run on the UI thread and may
     * change views.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<CountDownTimer> timers = new ArrayList<>();
    private final List<Runnable> delayed = new ArrayList<>();

    /**
     * Builds the content shown for this state.
     */
    public abstract View createView(Context context);

    /**
     * Called once the content is shown.
     */
    public void start() {
    }

    /**
     * Called when the state leaves the view.
     */
    public void stop() {
        for (CountDownTimer timer : timers) {
            timer.cancel();
        }
        timers.clear();
        for (Runnable runnable : delayed) {
            handler.removeCallbacks(runnable);
        }
        delayed.clear();
    }

    protected CountDownTimer startTimer(long duration, long interval, final TimerCallback callback) {
        // The one-slot array lets the anonymous onFinish refer to its own timer, which exists only
        // after construction.
        final CountDownTimer[] holder = new CountDownTimer[1];
        CountDownTimer timer = new CountDownTimer(duration, interval) {
            @Override
            public void onTick(long millisUntilFinished) {
                callback.onTick(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                // A timer that finishes removes itself, so stop cancels only timers that are still
                // running.
                timers.remove(holder[0]);
                callback.onFinish();
            }
        };
        holder[0] = timer;
        timers.add(timer);
        timer.start();
        return timer;
    }

    /**
     * A null timer is ignored. A timer not made by startTimer is still cancelled, and the remove
     * then finds nothing.
     */
    protected void cancelTimer(CountDownTimer timer) {
        if (timer != null) {
            timer.cancel();
            timers.remove(timer);
        }
    }

    protected void postDelayed(final Runnable runnable, long delay) {
        Runnable wrapper = new Runnable() {
            @Override
            public void run() {
                // Here "this" is the wrapper, the same object that was added to delayed, so the
                // list entry goes away once it has run.
                delayed.remove(this);
                runnable.run();
            }
        };
        delayed.add(wrapper);
        handler.postDelayed(wrapper, delay);
    }

    protected static LinearLayout column(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        int padding = dp(context, 12);
        layout.setPadding(padding, padding, padding, padding);
        layout.setBackgroundColor(0xff2b2130);
        return layout;
    }

    protected static LinearLayout row(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER);
        return layout;
    }

    protected static TextView text(Context context, CharSequence value) {
        TextView view = new TextView(context);
        view.setText(value);
        view.setTextColor(Color.WHITE);
        view.setGravity(Gravity.CENTER);
        int padding = dp(context, 4);
        view.setPadding(padding, padding, padding, padding);
        return view;
    }

    protected static Button button(Context context, int textRes, View.OnClickListener listener) {
        Button button = new Button(context);
        button.setText(textRes);
        button.setOnClickListener(listener);
        return button;
    }

    protected static int dp(Context context, int value) {
        // The result is truncated: 12 dp at density 2.0 gives 24 px, and 3 dp at density 1.5 gives
        // 4 px.
        return (int) (value * context.getResources().getDisplayMetrics().density);
    }

    protected static String seconds(long millis) {
        // Rounds up to whole seconds: 1001 ms gives "2", 1000 ms gives "1" and 0 gives "0".
        return String.valueOf((millis + 999) / 1000);
    }
}

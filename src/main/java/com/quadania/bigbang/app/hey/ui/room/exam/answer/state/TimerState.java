/*
 * Builds a large countdown line and, once start runs, counts the duration down by the given
 * interval, rewriting the line and passing each tick to the listener. The timer field tracks
 * whether a countdown is live: start sets it, and both onFinish and stop clear it, so stop reports
 * onTimerCancel only for a countdown cut short.
 */
package com.quadania.bigbang.app.hey.ui.room.exam.answer.state;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.ui.room.exam.answer.listener.TimerStateListener;

/**
 * A countdown of the given duration that ticks every interval. Leaving the view before it ends
 * cancels it.
 */
public class TimerState extends AnswerState {

    private final long duration;
    private final long interval;
    private final TimerStateListener listener;
    /**
     * Assigned in createView and used by the timer callbacks, so createView has to come before
     * start.
     */
    private TextView countView;
    private CountDownTimer timer;

    private TimerState(Builder builder) {
        this.duration = builder.duration;
        this.interval = builder.interval;
        this.listener = builder.listener;
    }

    @Override
    public View createView(Context context) {
        LinearLayout layout = column(context);
        countView = text(context, context.getString(R.string.answer_timer, seconds(duration)));
        countView.setTextSize(24);
        layout.addView(countView);
        return layout;
    }

    @Override
    public void start() {
        timer = startTimer(duration, interval, new TimerCallback() {
            @Override
            public void onTick(long millisUntilFinished) {
                countView.setText(countView.getContext().getString(R.string.answer_timer, seconds(millisUntilFinished)));
                if (listener != null) {
                    listener.onTick(millisUntilFinished);
                }
            }

            @Override
            public void onFinish() {
                // Cleared first so a stop after the end does not report a cancel.
                timer = null;
                countView.setText(countView.getContext().getString(R.string.answer_timer, "0"));
                if (listener != null) {
                    listener.onTimerFinish();
                }
            }
        });
    }

    @Override
    public void stop() {
        // Read before the field is cleared; for example a 10 s countdown stopped at 4 s gives
        // onTimerCancel, while one stopped after onFinish, or before start, gives none.
        boolean running = timer != null;
        timer = null;
        super.stop();
        if (running && listener != null) {
            listener.onTimerCancel();
        }
    }

    public static class Builder {
        private long duration;
        /**
         * Tick interval in ms unless set; an unset duration stays 0.
         */
        private long interval = 1000;
        private TimerStateListener listener;

        public Builder setDuration(long duration) {
            this.duration = duration;
            return this;
        }

        public Builder setInterval(long interval) {
            this.interval = interval;
            return this;
        }

        public Builder setListener(TimerStateListener listener) {
            this.listener = listener;
            return this;
        }

        public TimerState build() {
            return new TimerState(this);
        }
    }
}

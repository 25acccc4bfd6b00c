/*
 * Builds the exam's start screen and runs its countdown. createView makes the views and keeps the
 * countdown text; start then runs the timer, whose ticks rewrite that text and go on to the
 * listener, and with auto start posts startExam after the delay. The start button and the posted
 * task both lead to startExam, which the started flag lets through once.
 */
package com.quadania.bigbang.app.hey.ui.room.exam.answer.state;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.image.ImageLoader;
import com.quadania.bigbang.app.hey.model.BaseInfo;
import com.quadania.bigbang.app.hey.ui.room.exam.answer.listener.StartStateListener;

/**
 * The start page of an exam, with its host's avatar. The exam starts by the button or, with auto
 * start, by itself after the delay; a countdown of the timeout runs until then.
 */
public class StartState extends AnswerState {

    private final long timeout;
    private final long delay;
    private final boolean autoStart;
    private final BaseInfo info;
    private final StartStateListener listener;
    /**
     * Set by createView and used by the timer callbacks, so createView must run before start or
     * the first tick fails on a null view.
     */
    private TextView countView;
    private CountDownTimer timer;
    /**
     * Becomes true on the first startExam and never resets, so a tap after the auto start, or the
     * reverse, sends no second onStartExam.
     */
    private boolean started;

    private StartState(Builder builder) {
        this.timeout = builder.timeout;
        this.delay = builder.delay;
        this.autoStart = builder.autoStart;
        this.info = builder.info;
        this.listener = builder.listener;
    }

    @Override
    public View createView(Context context) {
        LinearLayout layout = column(context);
        // Without host info the avatar is left out and the countdown line comes first.
        if (info != null) {
            ImageView icon = new ImageView(context);
            int size = dp(context, 48);
            ImageLoader.loadAvatar(context, info.getIcon(), icon);
            layout.addView(icon, new LinearLayout.LayoutParams(size, size));
        }
        // Shows the full timeout until start is called; the text only changes once the timer
        // ticks.
        countView = text(context, context.getString(R.string.answer_start_countdown, seconds(timeout)));
        layout.addView(countView);
        LinearLayout buttons = row(context);
        buttons.addView(button(context, R.string.answer_start, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startExam();
            }
        }));
        buttons.addView(button(context, R.string.answer_close, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClose();
                }
            }
        }));
        layout.addView(buttons);
        return layout;
    }

    @Override
    public void start() {
        // Ticks every 1000 ms, the same interval TimerState uses by default.
        timer = startTimer(timeout, 1000, new TimerCallback() {
            @Override
            public void onTick(long millisUntilFinished) {
                countView.setText(countView.getContext().getString(R.string.answer_start_countdown, seconds(millisUntilFinished)));
                if (listener != null) {
                    listener.onTick(millisUntilFinished);
                }
            }

            @Override
            public void onFinish() {
                // Sets the text to 0 itself rather than waiting for a tick; finishing only reports
                // to the listener and does not start the exam.
                countView.setText(countView.getContext().getString(R.string.answer_start_countdown, "0"));
                if (listener != null) {
                    listener.onTimerFinish();
                }
            }
        });
        // Without auto start the exam starts only from the button; with it, the delay counts from
        // start, not from createView.
        if (autoStart) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    startExam();
                }
            }, delay);
        }
    }

    /**
     * Starts the exam once; the countdown stops then.
     */
    private void startExam() {
        if (started) {
            return;
        }
        // Set before the timer is cancelled and the listener called, so a second call made from
        // inside onStartExam returns at once.
        started = true;
        cancelTimer(timer);
        if (listener != null) {
            listener.onStartExam();
        }
    }

    public static class Builder {
        private long timeout;
        private long delay;
        private boolean autoStart;
        private BaseInfo info;
        private StartStateListener listener;

        public Builder setTimeout(long timeout) {
            this.timeout = timeout;
            return this;
        }

        public Builder setDelay(long delay) {
            this.delay = delay;
            return this;
        }

        public Builder setAutoStart(boolean autoStart) {
            this.autoStart = autoStart;
            return this;
        }

        public Builder setInfo(BaseInfo info) {
            this.info = info;
            return this;
        }

        public Builder setListener(StartStateListener listener) {
            this.listener = listener;
            return this;
        }

        public StartState build() {
            return new StartState(this);
        }
    }
}

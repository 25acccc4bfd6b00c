/*
 * Small overlay that shows one centered white TextView and changes its look according to an
 * integer state. State 0 runs a one-second countdown: it shows the remaining whole seconds with a
 * pulse animation and forwards each tick and the finish to a TickListener. States 1 to 7 set fixed
 * images, texts and backgrounds. setCountDownTime must come before setState(0), because the
 * duration is read when the timer is created. Any running timer is cancelled when the view leaves
 * the window.
 */
package com.quadania.bigbang.app.hey.ui.room.exam.answer.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.github.florent37.viewanimator.ViewAnimator;
import com.quadania.bigbang.app.hey.R;

public class QuizStateView extends FrameLayout {
    private TextView countText;
    /**
     * Only 0 to 7 are handled. Any other value leaves the text cleared and the background
     * unchanged.
     */
    private int state;
    private CountDownTimer countDownTimer;
    /**
     * Defaults to 10 * 1000 ms and is read only when a countdown starts, so later changes do not
     * affect a running timer.
     */
    private long countDownMillis = 10 * 1000;
    private TickListener callback;

    public QuizStateView(Context context) {
        this(context, null);
    }

    public QuizStateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QuizStateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        countText = new TextView(context);
        countText.setTextColor(Color.WHITE);
        countText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        countText.setGravity(Gravity.CENTER);
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        addView(countText, params);
    }

    private void updateState() {
        // Clearing first stops text or an image from the previous state from lingering, since most
        // cases set only one of them.
        clearText();
        switch (state) {
            case 0:
                // The size is reset to 20sp because states 3, 4, 5 and 7 shrink it to 14sp.
                countText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                setBackgroundResource(R.drawable.quiz_state_count_down_shape);
                startCountDown();
                break;
            case 1:
                countText.setBackgroundResource(R.drawable.answer_right);
                setBackgroundResource(R.drawable.quiz_state_right_shape);
                break;
            case 2:
                countText.setBackgroundResource(R.drawable.answer_wrong);
                setBackgroundResource(R.drawable.quiz_state_wrong_shape);
                break;
            case 3:
                countText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                countText.setText("已复活");
                setBackgroundResource(R.drawable.quiz_state_right_shape);
                break;
            case 4:
                countText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                countText.setText("答案");
                setBackgroundResource(R.drawable.quiz_state_right_shape);
                break;
            case 5:
                countText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                countText.setText("观战");
                setBackgroundResource(R.drawable.quiz_state_wrong_shape);
                break;
            case 6:
                // Only the background is set here, and the text stays empty from clearText.
                setBackgroundResource(R.drawable.answer_late);
                break;
            case 7:
                countText.setText("未作答");
                countText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                setBackgroundResource(R.drawable.quiz_state_wrong_shape);
                break;
            default:
                break;
        }
    }

    private void clearText() {
        countText.setText("");
        // Passing 0 removes the text's background drawable, undoing the images set by states 1 and
        // 2.
        countText.setBackgroundResource(0);
    }

    private void startCountDown() {
        // Cancelling first means repeated setState(0) calls restart the countdown instead of
        // running two timers at once.
        cancelCountDown();
        // With zero or a negative duration, no timer is made, so the callback never receives
        // onTick or onFinish.
        if (countDownMillis > 0) {
            countDownTimer = new CountDownTimer(countDownMillis, 1000) {
                @Override
                public void onFinish() {
                    // Nulls the field, so a later cancelCountDown call does nothing.
                    cancelCountDown();
                    if (callback != null) {
                        callback.onFinish();
                    }
                }

                @Override
                public void onTick(long millisUntilFinished) {
                    // Integer division truncates, so 3999 ms remaining shows as 3.
                    int second = (int) (millisUntilFinished / 1000);
                    // Switch to the warning background for the last seconds
                    if (second == 3) {
                        // Switches to the warning background only on the tick that truncates to
                        // exactly 3, and it stays until the state changes.
                        setBackgroundResource(R.drawable.quiz_state_wrong_shape);
                    }
                    countText.setText(second + "");
                    // The pulse goes 1 to 1.7 to 1 over 300 ms, which finishes well before the
                    // next 1000 ms tick.
                    ViewAnimator.animate(countText).scale(1, 1.7f, 1).duration(300).interpolator(new AccelerateDecelerateInterpolator()).start();
                    if (callback != null) {
                        callback.onTick(millisUntilFinished);
                    }
                }
            };
            countDownTimer.start();
        }
    }


    /**
     * Does nothing when no timer is running.
     */
    public void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops ticks from updating the text or reaching the callback after the view is detached.
        cancelCountDown();
    }

    public void setCallback(TickListener callback) {
        // May be null, because both timer callbacks check it before calling.
        this.callback = callback;
    }

    public void setCountDownTime(long countDownMillis) {
        this.countDownMillis = countDownMillis;
    }

    public void setState(int state) {
        this.state = state;
        // Every call reapplies the state, even with the same value, so setState(0) restarts the
        // countdown.
        updateState();
    }

    public interface TickListener {
        void onFinish();

        /**
         * Receives the remaining milliseconds passed to CountDownTimer.onTick, not an interval.
         */
        void onTick(long interval);
    }
}

/*
 * Shows a four-slot verification code entered one character at a time, plus a resend button with a
 * 60-second cooldown. setCode fills the first empty slot and deleteLast clears the last filled
 * one; both re-check completeness, which reports blank-state changes to the callback, and a full
 * code is passed on parsed as a long. Clicking the count view starts the countdown, whose start
 * time is kept in SendCodeTimeStore under countNo, so a countdown started again within 60 seconds
 * resumes from it. The inner timer drives its ticks through a Handler message loop and is
 * cancelled on detach.
 */
package com.quadania.bigbang.app.hey.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quadania.bigbang.lib.base.app.AppContextHolder;
import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.ui.login.SendCodeTimeStore;

public class CheckCodeEditor extends FrameLayout implements View.OnClickListener {
    /**
     * Slots are filled left to right by setCode and emptied right to left by deleteLast, so the
     * filled ones are always a prefix.
     */
    private TextView[] editTexts = null;
    private BTextView countView = null;
    private CodeCallback callBack = null;
    private CountDownTimer countDown = null;
    /**
     * True from startCountdown until onFinish or detach; while true, clicks on the count view are
     * ignored.
     */
    private boolean counting = false;
    /**
     * Starts true, so the first time all slots are filled onBlankStateChanged(false) fires; after
     * that only changes are reported.
     */
    private boolean hasBlank = true;
    /**
     * Key into SendCodeTimeStore; it should be set before startCountdown so each key keeps its own
     * start time.
     */
    private long countNo = 0;

    public CheckCodeEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.z_check_code_editor, this);
        editTexts = new TextView[4];
        editTexts[0] = findViewById(R.id.check_code_editor_edit_0);
        editTexts[1] = findViewById(R.id.check_code_editor_edit_1);
        editTexts[2] = findViewById(R.id.check_code_editor_edit_2);
        editTexts[3] = findViewById(R.id.check_code_editor_edit_3);
        countView = findViewById(R.id.check_code_editor_count);
        countView.setOnClickListener(this);
    }

    public void setCallBack(CodeCallback callBack) {
        this.callBack = callBack;
    }

    public void setCountNo(long countNo) {
        this.countNo = countNo;
    }

    /**
     * When all four slots are already filled, isFinish stays false and completion is not reported
     * again. Example: slots hold 1, 2, 3; setCode("4") fills slot 3 and the callback receives
     * 1234.
     */
    public void setCode(CharSequence subText) {
        boolean isFinish = false;
        for (int i = 0; i < editTexts.length; i++) {
            if (TextUtils.isEmpty(editTexts[i].getText())) {
                editTexts[i].setText(subText);
                isFinish = true;
                break;
            }
        }

        boolean checkComplete = checkComplete();
        if (checkComplete && isFinish && callBack != null) {
            callBack.onCodeComplete(Long.parseLong(getText()));
        }
    }

    /**
     * Returns whether every slot is non-empty, and keeps hasBlank as its inverse, calling
     * onBlankStateChanged only when that value flips.
     */
    private boolean checkComplete() {
        boolean checkComplete = true;
        for (TextView editText : editTexts) {
            if (TextUtils.isEmpty(editText.getText())) {
                checkComplete = false;
                break;
            }
        }

        if (checkComplete) {
            if (hasBlank) {
                hasBlank = false;
                if (callBack != null) {
                    callBack.onBlankStateChanged(hasBlank);
                }
            }
        } else {
            if (!hasBlank) {
                hasBlank = true;
                if (callBack != null) {
                    callBack.onBlankStateChanged(hasBlank);
                }
            }
        }
        return checkComplete;
    }

    /**
     * On an empty editor nothing changes; clearing a slot of a full code makes checkComplete
     * report the blank state.
     */
    public void deleteLast() {
        for (int i = editTexts.length - 1; i >= 0; i--) {
            if (!TextUtils.isEmpty(editTexts[i].getText())) {
                editTexts[i].setText("");
                break;
            }
        }
        checkComplete();
    }

    /**
     * Empty slots are skipped, so the result has between zero and four characters.
     */
    public String getText() {
        StringBuilder stringBuilder = new StringBuilder();
        for (TextView textView : editTexts) {
            if (!TextUtils.isEmpty(textView.getText())) {
                stringBuilder.append(textView.getText());
            }
        }
        return stringBuilder.toString();
    }

    @Override
    public void onClick(View v) {
        // With a callback, canRequestCode can refuse the request; without one the countdown starts
        // directly.
        if (!counting) {
            if (callBack != null) {
                if (callBack.canRequestCode()) {
                    startCountdown();
                }
            } else {
                startCountdown();
            }
        }
    }

    /**
     * Example: a start time stored 20 seconds ago is reused, so the deadline is 40 seconds away
     * and the first tick shows 40.
     */
    public void startCountdown() {
        Long codeTime = SendCodeTimeStore.getSendTime(countNo);
        long now = SystemClock.elapsedRealtime();
        // Reuse the stored start time while it is less than 60 seconds old, otherwise restart
        if (codeTime == null) {
            SendCodeTimeStore.putSendTime(countNo, now);
        } else if ((now - codeTime) >= 60000) {
            SendCodeTimeStore.putSendTime(countNo, now);
        } else {
            now = codeTime;
        }

        // Cancelling first keeps two timers from both writing to countView.
        if (countDown != null) {
            countDown.cancel();
        }
        countDown = new CountDownTimer() {
            @Override
            public void onFinish() {
                counting = false;
                countView.setText(AppContextHolder.context.getString(R.string.login_activity_check_code_count_resend));
                countView.setEnabled(true);
            }

            @Override
            public void onTick(long millisUntilFinished) {
                countView.setText(AppContextHolder.context.getString(R.string.login_activity_check_code_count_resend_cout, "" + (millisUntilFinished / 1000)));
            }
        }.start(now, 60000, 1000);
        // start only posts the first message, so these run before any tick or onFinish is handled.
        counting = true;
        countView.setEnabled(false);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The handler is stopped on detach; SendCodeTimeStore keeps the start time, so re-attaching
        // and calling startCountdown resumes from it.
        if (countDown != null) {
            counting = false;
            countDown.cancel();
        }
    }

    /**
     * Deadline-based timer: each message recomputes the time left from elapsedRealtime instead of
     * counting ticks.
     */
    private static abstract class CountDownTimer {
        private long millisInFuture;
        private long countDownInterval;
        private long stopTimeInFuture;

        /**
         * Checked inside handleMessage, so a message already being handled does nothing once
         * cancel has run.
         */
        private boolean cancelled = false;

        public abstract void onFinish();

        public abstract void onTick(long millisUntilFinished);

        public final synchronized void cancel() {
            cancelled = true;
            handler.removeMessages(1);
        }

        public final synchronized CountDownTimer start(long base, long millisInFuture, long countDownInterval) {
            this.millisInFuture = millisInFuture;
            this.countDownInterval = countDownInterval;
            cancelled = false;
            handler.removeMessages(1);
            if (this.millisInFuture <= 0) {
                onFinish();
            } else {
                // The deadline is counted from base, not from now, so a start time reused from
                // SendCodeTimeStore resumes a countdown part-way through.
                stopTimeInFuture = this.millisInFuture + base;
                handler.sendMessage(handler.obtainMessage(1));
            }
            return this;
        }

        /**
         * Created without a Looper argument, so it runs on the looper of the thread that creates
         * the timer.
         */
        private Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                synchronized (CountDownTimer.this) {
                    if (!cancelled) {
                        final long millisLeft = stopTimeInFuture - SystemClock.elapsedRealtime();
                        if (millisLeft <= 0) {
                            onFinish();
                        } else if (millisLeft < countDownInterval) {
                            sendMessageDelayed(obtainMessage(1), millisLeft);
                        } else {
                            long lastTickStart = SystemClock.elapsedRealtime();
                            onTick(millisLeft);
                            // Subtracts the time spent in onTick; the loop skips whole missed
                            // intervals. Example: interval 1000, onTick took 2300, delay -1300
                            // becomes 700.
                            long delay = lastTickStart + countDownInterval - SystemClock.elapsedRealtime();
                            while (delay < 0) delay += countDownInterval;
                            sendMessageDelayed(obtainMessage(1), delay);
                        }
                    }
                }
            }
        };
    }

    public interface CodeCallback {
        void onCodeComplete(long code);
        void onBlankStateChanged(boolean hasBlank);
        /**
         * Returning false keeps a click from starting the countdown.
         */
        boolean canRequestCode();
    }
}

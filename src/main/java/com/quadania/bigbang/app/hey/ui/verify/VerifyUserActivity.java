/*
 * Runs a slider-puzzle check: the user drags a bar, and the drag is accepted when its progress
 * lands within 0.03 of the puzzle view's target. Failures are counted in SettingsHelper under one
 * key as count;;retryTime. From the third failure on, dragging is locked and a per-second
 * countdown runs until the stored time; restoreRetryState resumes it when the screen is reopened.
 * In mandatory mode the close button is hidden, back is ignored, and success closes the screen
 * after one second through finishHandler; otherwise success calls VerifyNotifier.
 */
package com.quadania.bigbang.app.hey.ui.verify;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.quadania.bigbang.lib.base.util.NetworkInfo2;
import com.quadania.bigbang.base.core.util.ToastUtil;
import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.content.SettingsHelper;
import com.quadania.bigbang.app.hey.ui.widget.other.VerifyScrollView;
import com.quadania.bigbang.app.hey.ui.widget.other.VerifyUserView;

public class VerifyUserActivity extends com.quadania.bigbang.app.hey.app.BaseActivity<VerifyContract.Presenter>
        implements VerifyContract.View, VerifyScrollView.VerifyScrollCallback {


    /**
     * Shows a network toast and starts nothing when offline. Adds FLAG_ACTIVITY_NEW_TASK for
     * non-Activity contexts, which Android requires to start an activity from outside an activity
     * task.
     */
    public static void start(Context fromContext, boolean isMandatory) {
        if (!NetworkInfo2.isAvailable()) {
            ToastUtil.show(R.string.bad_net_info);
        } else {
            Intent intent = new Intent(fromContext, VerifyUserActivity.class);
            if (!(fromContext instanceof Activity)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            intent.putExtra("extra", isMandatory);
            fromContext.startActivity(intent);
        }
    }

    private VerifyUserView verifyView = null;
    private VerifyScrollView scrollView = null;
    private TextView hintText;
    private TextView resultText;
    private CountDownTimer retryTimer = null;

    /**
     * Overwritten in onCreate from the extra, which defaults to false when absent.
     */
    private boolean mandatory = true;

    /**
     * Finishes the screen when message 0 arrives; both success paths post it with a one-second
     * delay, and onDestroy removes it.
     */
    private Handler finishHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            finish();
            return false;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_verify_activity);
        verifyView = findViewById(R.id.verify_user_view);
        scrollView = findViewById(R.id.touch_scroll);
        hintText = findViewById(R.id.text_view);
        resultText = findViewById(R.id.check_result);
        mandatory = getIntent().getBooleanExtra("extra", false);
        scrollView.setCallBack(this);
        setPresenter(new VerifyPresenter(this));

        View closeView = findViewById(R.id.close);
        if (!mandatory) {
            closeView.setVisibility(View.VISIBLE);
            closeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    VerifyUserActivity.this.finish();
                }
            });
        } else {
            closeView.setVisibility(View.GONE);
        }
        // Resumes any lockout saved by an earlier failure, or otherwise shows the normal ready
        // hint.
        restoreRetryState();
    }

    @Override
    protected void onDestroy() {
        // Drops a pending delayed finish and stops the countdown so neither runs after the
        // activity is destroyed.
        finishHandler.removeMessages(0);
        if (retryTimer != null) {
            retryTimer.cancel();
            retryTimer = null;
        }
        super.onDestroy();
    }

    @Override
    public void showLoading() {
        showLoadingDialog("");
    }

    @Override
    public void hideLoading() {
        dismissLoadingDialog();
    }

    @Override
    public void onDragSuccess() {
        finishHandler.sendEmptyMessageDelayed(0, 1000);
        showSuccess();
    }

    @Override
    public void onVerifyError(String msg) {
        ToastUtil.show(msg);
        // After a presenter error the UI returns to the locked or ready state that the stored
        // failure record implies.
        restoreRetryState();
    }

    @Override
    public void onBackPressed() {
        // In mandatory mode the back press is consumed and the screen stays open.
        if (!mandatory) {
            super.onBackPressed();
        }
    }

    private void restoreRetryState() {
        long retryTimeMillis = getRetryTimeMillis();
        // A stored time already in the past means the lockout is over.
        if (retryTimeMillis > System.currentTimeMillis()) {
            startRetryCountdown(retryTimeMillis);
        } else {
            resetVerifyState();
        }
    }

    /**
     * Clears progress, disables touch and gives the hint the same colour as the failure banner;
     * any earlier timer is cancelled so only the newest one updates the hint.
     */
    private void startRetryCountdown(long retryTimeMillis) {
        hintText.setText("");
        hintText.setTextColor(0xFFdd715b);
        hintText.setVisibility(View.VISIBLE);
        verifyView.setProgress(0);
        verifyView.setShowMask(false);
        scrollView.resetBar();
        scrollView.setTouchEnabled(false);
        if (retryTimer != null) {
            retryTimer.cancel();
        }
        // Runs for the remaining time with one tick per second; integer division shows 9 when
        // 9,400 ms are left, and onFinish re-enables dragging through resetVerifyState.
        retryTimer = new CountDownTimer(retryTimeMillis - System.currentTimeMillis(), 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                long seconds = millisUntilFinished / 1000;
                hintText.setText("请" + seconds + "秒后重试");
            }

            @Override
            public void onFinish() {
                resetVerifyState();
            }
        };
        retryTimer.start();
    }

    private void resetVerifyState() {
        verifyView.setProgress(0);
        verifyView.setShowMask(false);
        scrollView.resetBar();
        hintText.setText("拖动左边滑块完成上方拼图");
        hintText.setTextColor(0xFF838c93);
        hintText.setVisibility(View.VISIBLE);
        scrollView.setTouchEnabled(true);
    }

    /**
     * 失败次数;;下一次可验证的时间
     */
    private long getRetryTimeMillis() {
        // Returns the stored retry time only when the record holds at least 3 failures, a
        // non-empty time, and that time is still ahead; a value without the separator, a parse
        // error or any other case gives 0.
        String string = SettingsHelper.getString("key_failed_drag", "");
        if (string.contains(";;")) {
            String[] split = string.split(";;");
            try {
                int failedCount = Integer.parseInt(split[0]);
                // For a record like 2;; the split yields one element because trailing empty
                // strings are dropped, but the count test fails first, so split[1] is read only
                // from 3 failures on, when onVerifyResult always writes a time.
                if (failedCount >= 3 && !split[1].isEmpty()) {
                    long retryTime = Long.parseLong(split[1]);
                    if (retryTime > System.currentTimeMillis()) {
                        return retryTime;

                    }
                }
            } catch (Exception e) {
            }
        }
        return 0;
    }

    /**
     * A match clears the record. A miss increments the count; from 3 failures on it stores a
     * lockout and starts the countdown, in which case the ready state is not restored below.
     */
    private void onVerifyResult(boolean matched) {
        boolean restored = false;
        if (matched) {
            SettingsHelper.putString("key_failed_drag", "");
            if (mandatory) {
                showSuccess();
                finishHandler.sendEmptyMessageDelayed(0, 1000);
            } else {
                // A non-mandatory success notifies instead of finishing, and resetVerifyState
                // below then clears the puzzle.
                VerifyNotifier.notifyVerified();
            }
        } else {
            showFailure();
            String string = SettingsHelper.getString("key_failed_drag", "");
            if (string.contains(";;")) {
                String[] split = string.split(";;");
                try {
                    int failedCount = Integer.parseInt(split[0]);
                    failedCount++;
                    if (failedCount >= 3) {
                        // The lock grows 10 s for each failure past the second and is capped at
                        // one day: the 3rd failure locks for 10 s, the 4th for 20 s, and from the
                        // 8642nd on for 86,400,000 ms.
                        long retryTimeMillis = System.currentTimeMillis() + Math.min((failedCount - 2) * 10 * 1000L, 24 * 60 * 60 * 1000);
                        SettingsHelper.putString("key_failed_drag", failedCount + ";;" + retryTimeMillis);
                        startRetryCountdown(retryTimeMillis);
                        restored = true;
                    } else {
                        SettingsHelper.putString("key_failed_drag", failedCount + ";;");
                    }
                } catch (Exception e) {
                    // A record that cannot be parsed restarts the count at 1.
                    SettingsHelper.putString("key_failed_drag", 1 + ";;");
                }
            } else {
                // First failure, or a stored value without the separator: the count starts at 1
                // with no time.
                SettingsHelper.putString("key_failed_drag", 1 + ";;");
            }
        }
        if (!restored) {
            resetVerifyState();
        }
    }

    private void showSuccess() {
        resultText.setVisibility(View.VISIBLE);
        resultText.setBackgroundColor(0xFF63c602);
        resultText.setText("您已验证成功");
    }

    private void showFailure() {
        resultText.setVisibility(View.VISIBLE);
        resultText.setBackgroundColor(0xFFdd715b);
        resultText.setText("验证失败");
    }

    @Override
    public boolean canStartDrag(final float progress) {
        // Accepted only inside the open band around the target; with a target of 0.5, progress
        // from just above 0.47 to just below 0.53 passes. The result is recorded before it is
        // returned to the scroll view.
        boolean verified = progress > verifyView.getTarget() - 0.03f && progress < verifyView.getTarget() + 0.03f;
        onVerifyResult(verified);
        return verified;
    }

    @Override
    public void onProgressChanged(float progress) {
        // While dragging, the mask is shown and both the hint and any earlier result are hidden.
        verifyView.setProgress(progress);
        verifyView.setShowMask(true);
        hintText.setVisibility(View.GONE);
        resultText.setVisibility(View.GONE);
    }

    @Override
    public void onReset() {
        resetVerifyState();
    }
}

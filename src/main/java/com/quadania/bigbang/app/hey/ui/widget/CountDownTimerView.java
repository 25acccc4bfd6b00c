package com.quadania.bigbang.app.hey.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.ui.login.SendCodeTimeStore;
import com.quadania.bigbang.lib.base.app.AppContextHolder;

/**
 * This is a resend-code countdown of one minute. The start time is stored per countNo in
 * SendCodeTimeStore, so a new view continues a running minute instead of restarting it.
 */
public class CountDownTimerView extends LinearLayout implements View.OnClickListener {

	private long countNo = 0;
	private BTextView timerText = null;
	private ClickInterceptor callback = null;
	private CountDownHelper timer = null;
	private boolean counting = false;
	private boolean clickable = true;

	/**
	 * This is a countdown that takes an explicit start time, so it can resume from an earlier
	 * elapsedRealtime.
	 */
	private static abstract class CountDownHelper {
		/**
		 * Length of the countdown in millis.
		 */
		private long millisInFuture;

		/**
		 * The interval in millis that the user receives callbacks
		 */
		private long countDownInterval;

		/**
		 * Elapsed realtime in millis when the countdown should stop.
		 */
		private long stopTimeInFuture;

		/**
		 * boolean representing if the timer was cancelled
		 */
		private boolean cancelled = false;

		public CountDownHelper() {
		}

		/**
		 * Callback fired on regular interval.
		 * 
		 * @param millisUntilFinished
		 *            The amount of time until finished.
		 */
		public abstract void onTick(long millisUntilFinished);

		/**
		 * Callback fired when the time is up.
		 */
		public abstract void onFinish();

		/**
		 * Cancel the countdown.
		 */
		public synchronized final void cancel() {
			cancelled = true;
			mHandler.removeMessages(1);
		}

		/**
		 * Start the countdown.
		 */
		public synchronized final CountDownHelper start(long startTime, long millisInFuture, long countInterval) {
			this.millisInFuture = millisInFuture;
			this.countDownInterval = countInterval;
			cancelled = false;
			mHandler.removeMessages(1);
			// A non-positive length finishes at once, synchronously, without sending a message.
			if (this.millisInFuture <= 0) {
				onFinish();
			} else {
				// A start time in the past shortens the run. Started 20 s ago with 60 s, about 40
				// s remain; started 60 s or more ago, the first message finishes.
				stopTimeInFuture = startTime + this.millisInFuture;
				mHandler.sendMessage(mHandler.obtainMessage(1));
			}
			return this;
		}

		/**
		 * The handler is bound to the looper of the thread that creates the helper, so ticks run
		 * there.
		 */
		private Handler mHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {

				synchronized (CountDownHelper.this) {
					if (cancelled) {
						return;
					}

					final long millisLeft = stopTimeInFuture - SystemClock.elapsedRealtime();

					if (millisLeft <= 0) {
						onFinish();
					} else if (millisLeft < countDownInterval) {
						// no tick, just delay until done
						sendMessageDelayed(obtainMessage(1), millisLeft);
					} else {
						long lastTickStart = SystemClock.elapsedRealtime();
						onTick(millisLeft);

						// take into account user's onTick taking time to
						// execute
						long delay = lastTickStart + countDownInterval - SystemClock.elapsedRealtime();

						// special case: user's onTick took more than interval
						// to
						// complete, skip to next interval
						while (delay < 0)
							delay += countDownInterval;

						sendMessageDelayed(obtainMessage(1), delay);
					}
				}
			}
		};
	}

	public CountDownTimerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.z_count_down_timer_view, this);
		timerText = (BTextView) findViewById(R.id.count_down_timer_text_view);
		timerText.setOnClickListener(this);
	}

	public void startCountDown() {
		Long time = SendCodeTimeStore.getSendTime(countNo);
		long newCountTime = SystemClock.elapsedRealtime();
		if (time == null) {
			SendCodeTimeStore.putSendTime(countNo, newCountTime);
		} else {
			// Within a minute of the stored time, the countdown resumes from it; otherwise a new
			// minute starts and is stored. For example, a time stored 25 s ago shows about 35 s
			// left.
			if (newCountTime - time < 60 * 1000) {
				newCountTime = time;
			} else {
				SendCodeTimeStore.putSendTime(countNo, newCountTime);
			}
		}
		if (timer != null) {
			timer.cancel();
		}
		timer = new CountDownHelper() {

			@Override
			public void onTick(long millisUntilFinished) {
				// Integer division truncates, so 59999 ms shows 59.
				timerText.setText(AppContextHolder.context.getString(R.string.login_activity_check_code_count_resend_cout, millisUntilFinished / 1000 + ""));
			}

			@Override
			public void onFinish() {
				counting = false;
				timerText.setText(AppContextHolder.context.getString(R.string.login_activity_check_code_count_resend));
				timerText.setEnabled(true);
			}
		};
		timer.start(newCountTime, DateUtils.MINUTE_IN_MILLIS, DateUtils.SECOND_IN_MILLIS);
		counting = true;
		timerText.setEnabled(false);
	}

	@Override
	public void onClick(View v) {

		if (counting) {
			return;
		}

		// Without an interceptor, a click always starts the countdown.
		if (callback != null ? callback.canStart() : true) {
			startCountDown();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();

		// This stops further ticks from touching the text. The stored send time is kept, so a
		// later startCountDown resumes from it.
		if (timer != null) {
			counting = false;
			timer.cancel();
		}
	}

	public void setCallBack(ClickInterceptor callBack) {
		this.callback = callBack;
	}

	public interface ClickInterceptor {
		/**
		 * can start count down
		 * 
		 * @return whether the count down may start
		 */
		boolean canStart();
	}

	/**
	 * This is the key for the stored send time, and it defaults to 0. Set it before startCountDown
	 * so separate counters do not share a minute.
	 */
	public void setCountNo(long countNo) {
		this.countNo = countNo;
	}
}

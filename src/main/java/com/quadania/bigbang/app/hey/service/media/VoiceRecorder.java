/*
 * Records microphone audio into a new AMR-NB file in a voice directory and streams progress to one
 * listener. start builds a fresh MediaRecorder and file, records the start time, then launches two
 * self-rescheduling Handler tasks. One task samples loudness every 200 ms; the other updates the
 * elapsed seconds once a second and stops the recording at the maximum. stop and cancel both
 * release the recorder and remove both tasks. stop then reports onTooShort or onFinished from
 * elapsedSeconds, while cancel reports onCancelled.
 */
package com.quadania.bigbang.app.hey.service.media;

import android.media.MediaRecorder;
import android.os.Handler;

import com.quadania.bigbang.app.hey.e.AppPaths;

import java.io.File;
import java.util.UUID;

public class VoiceRecorder {

	// 最短录音秒数，短于此值视为过短
	public static int minDurationSeconds = 1;
	// 最长录音秒数，到达后自动停止
	public static int maxDurationSeconds = 60;

	// 超过此秒数后开始倒计时提示
	public static int warningSeconds  = 50;
	
	// 录音回调接口
	public interface RecordListener {

		public void onCountdown(int seconds);

		public void onFinished(String filePath, int seconds);

		public void onAmplitude(float score, float maxScore);

		public void onTooShort();

		public void onProgress(int seconds);

		public void onError(String msg);

		public void onCancelled();

	}

	// 媒体录制器
	private MediaRecorder recorder = null;

	private File outputFile;

	private String directory;

	// 使用处理程序线程安排任务
	private final Handler handler;

	private RecordListener listener;

	// 振幅换算基准值
	private int amplitudeScale = 600;

	// 分贝采样周期（毫秒）
	private int meterIntervalMs = 200;

	// 录音开始时间
	private long startTime;

	// 已录音秒数
	private int elapsedSeconds;

	private Runnable meterTask = new Runnable() {
		public void run() {
			sampleAmplitude();
		}
	};

	private Runnable timerTask = new Runnable() {
		public void run() {
			updateTimer();
		}
	};

	private static VoiceRecorder instance;

	/**
	 * The no-argument Handler binds to the Looper of the constructing thread, so getInstance must
	 * first run on a thread that has one.
	 */
	private VoiceRecorder() {
		handler = new Handler();
		directory = AppPaths.getVoiceDirectory();
		ensureDirectory(directory);
	}

	public static VoiceRecorder getInstance() {
		if (instance == null) {
			instance = new VoiceRecorder();
		}
		return instance;
	}

	private void ensureDirectory(String record) {
		try {
			File dir = new File(record);
			if (!dir.exists()) {
				dir.mkdirs();
			}
		} catch (Exception ex) {
		}
	}

	/**
	 * recorder.stop may throw, for example when no audio was captured. The finally block still
	 * resets and releases the recorder, and the exception reaches the outer catch, which reports
	 * onError. The tasks are removed after the try, so a failure there still cancels them.
	 */
	private void releaseRecorder() {
		try {
			if (null != recorder) {
				recorder.setOnErrorListener(null);
				recorder.setOnInfoListener(null);
				recorder.setPreviewDisplay(null);
				try {
					recorder.stop();
				} finally {
					recorder.reset();
					recorder.release();
					recorder = null;
				}
				System.gc();
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (listener != null) {
				listener.onError("\u91ca\u653e\u8d44\u6e90\u5931\u8d25");
			}
		}

		handler.removeCallbacks(meterTask);
		handler.removeCallbacks(timerTask);
	}

	private void sampleAmplitude() {
		if (recorder != null) {

			//把振幅换算成分贝，越大说明音量越大
			//mediaRecorder.getMaxAmplitude()的范围是0-32767。
			//20 * lg(振幅/amplitudeScale)
			int value = recorder.getMaxAmplitude() / amplitudeScale;
			// Example: a peak of 32767 gives 32767/600 = 54, and 20·log10(54) ≈ 34.6, truncated to
			// 34. Any peak below 1200 gives a value of at most 1 and so 0 dB, which also keeps
			// log10 away from 0.
			int db = value <= 1 ? 0 : (int) (20.0 * Math.log10(value));
			System.out.println("\u5206\u8d1d\u503c\uff1a" + db + "     " + Math.log10(value));
			// The task keeps rescheduling until releaseRecorder removes it or the recorder is null
			// at the next tick.
			handler.postDelayed(meterTask, meterIntervalMs);
			if (listener != null) {
				int floor = 34;
				// Readings are capped at 34 and reported against that same 34 as maxScore.
				if (db >= floor) {
					db = 34;
				}
				listener.onAmplitude(db, floor);
			}
		}
	}

	private void updateTimer() {
		// The elapsed time is truncated to whole seconds, so 1999 ms counts as 1.
		int seconds = (int) ((System.currentTimeMillis() - startTime) / 1000);
		elapsedSeconds = seconds;

		// With the default 60, recording stops once 60 whole seconds have passed, and stop then
		// reports onFinished with 60.
		if (seconds > (maxDurationSeconds - 1)) {
			stop();
		} else {
			// 每秒定时触发,刷新录音时间
			handler.postDelayed(timerTask, 1000);
			if (listener != null) {
				listener.onProgress(seconds);

				// The countdown starts one tick after warningSeconds: at 51 s it reports 60 - 51 =
				// 9.
				if (seconds > warningSeconds) {
					int remain = maxDurationSeconds - seconds;
					listener.onCountdown(remain);
				}
			}
		}
	}

	private String newFileName() {
		// A random UUID gives each recording its own file, so earlier recordings are not
		// overwritten.
		return UUID.randomUUID().toString() + ".amr";
	}

	public void setListener(RecordListener listener) {
		this.listener = listener;
	}

	public void setDirectory(String directory) {
		this.directory = directory;
	}

	/**
	 * The recorder calls must keep this order (source, format, encoder, output file, prepare,
	 * start), because MediaRecorder rejects them in any other state.
	 */
	public void start() {
		try {
			if (null != recorder) {
				recorder.reset();
				recorder.release();
				recorder = null;
			}

			File dir = new File(directory);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			String fileName = newFileName();
			outputFile = new File(dir, fileName);

			recorder = new MediaRecorder();
			// 设置音频来源
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			// 设置音频编码的输出格式
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			recorder.setOutputFile(outputFile.getAbsolutePath());
			recorder.prepare();
			recorder.start();

			//记录开始时间，结束时用于判断是否过短
			startTime = System.currentTimeMillis();
			// startTime is set first, so the immediate timer tick reads 0 seconds and resets
			// elapsedSeconds left over from an earlier recording.
			sampleAmplitude();//录音开始的同时执行定时器
			updateTimer();//录音开始的同时执行定时器
		} catch (Exception ex) {
			ex.printStackTrace();
			if (listener != null) {
				listener.onError("\u672a\u51c6\u5907\u597d");
			}
		}
	}

	public void stop() {
		releaseRecorder();
		if (listener != null) {
			// elapsedSeconds holds the value from the last timer tick. With the default minimum of
			// 1, a recording stopped before its first full second reports onTooShort.
			if (elapsedSeconds < minDurationSeconds) {
				listener.onTooShort();
			} else {
				listener.onFinished(outputFile.getAbsolutePath(),
						elapsedSeconds);
			}
		}
	}

	public void cancel() {
		releaseRecorder();
		if (listener != null) {
			listener.onCancelled();
		}
	}

	public boolean isMaxReached() {
		return elapsedSeconds >= maxDurationSeconds;
	}

	/**
	 * This uses >=, so it is true at exactly 50 seconds, one tick before updateTimer starts the
	 * countdown.
	 */
	public boolean isWarningReached() {
		return elapsedSeconds >= warningSeconds;
	}

	public void notifyRemaining() {
		// Repeats the timer's countdown on demand with the same threshold. Nothing is reported at
		// or below warningSeconds.
		if (elapsedSeconds > warningSeconds) {
			int remaining = maxDurationSeconds - elapsedSeconds;
			listener.onCountdown(remaining);
		}
	}

}

/*
 * Plays one audio path or URL at a time through a single shared MediaPlayer and reports completion
 * and errors to one registered listener. getInstance creates the instance on its first call and
 * returns that same one afterwards. play resets the player, loads the source, prepares it
 * asynchronously and starts playback once it is prepared. stop and isPlaying work on that same
 * player.
 */
package com.quadania.bigbang.app.hey.service.media;

import android.media.MediaPlayer;

import java.io.File;

public class AudioPlayer {

	// 播放回调接口
	public interface PlaybackListener {

		public void onComplete();

		public void onError();

	}

	private static AudioPlayer instance;

	private MediaPlayer player;

	private PlaybackListener listener;

	private AudioPlayer() {
		player = new MediaPlayer();
	}

	public static AudioPlayer getInstance() {
		if (instance == null) {
			instance = new AudioPlayer();
		}
		return instance;
	}

	/**
	 * Creates the directory and any missing parents when they are absent. A bare file name has a
	 * null parent, so new File(null) throws a NullPointerException, and the empty catch absorbs
	 * it.
	 */
	private void ensureDirectory(String record) {
		try {
			File dir = new File(record);
			if (!dir.exists()) {
				dir.mkdirs();
			}
		} catch (Exception ex) {
		}
	}

	public void setListener(PlaybackListener listener) {
		this.listener = listener;
	}

	public void play(String url) {
		// 每次播放前调用 reset 重置 MediaPlayer 的状态
		if (player != null) {
			try {
				// 加载给定路径的音频
				ensureDirectory(new File(url).getParent());
				player.reset();
				player.setDataSource(url);
				player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
					@Override
					public boolean onError(MediaPlayer mp, int what, int extra) {
						if (listener != null) {
							listener.onError();
						}
						// Returning true marks the error as handled, so MediaPlayer does not also
						// fire the completion listener for the same failure.
						return true;
					}
				});
				player.prepareAsync();

				player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

					@Override
					public void onPrepared(MediaPlayer mp) {
						// 当Media Player进入prepared状态，即可调用它的start方法开始播放
						mp.start();
					}
				});

				player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer arg0) {
						if (listener != null) {
							listener.onComplete();
						}
					}
				});

			} catch (Exception ex) {
				// Failures from setDataSource or prepareAsync land here and reach the listener
				// through the same onError as playback errors.
				ex.printStackTrace();
				if (listener != null) {
					listener.onError();
				}
			}
		}
	}

	public void stop() {
		// The isPlaying guard makes this a no-op on a player that is paused or was never started.
		if (player != null && player.isPlaying()) {
			player.stop();
		}
	}

	public boolean isPlaying() {
		if (player != null) {
			return player.isPlaying();
		} else {
			return false;
		}
	}

}

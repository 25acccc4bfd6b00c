/*
 * Shows the shared MusicPlayer's current track as a bottom bar with play and pause buttons, a seek
 * bar, elapsed and total time, the song name and a play-mode button. initView builds the views,
 * fills them from the player, registers playerListener, and hides the bar when no track is loaded.
 * Player events and button clicks all lead into the update methods, which read the player's state
 * afresh each time. While the player is playing, progressRunnable refreshes the seek bar and times
 * once per second on the main-thread handler. release must be called when the bar is discarded, to
 * stop that loop and unregister the listener.
 */
package com.quadania.bigbang.app.hey.ui.room.music;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.quadania.bigbang.base.core.util.ToastUtil;
import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.image.TimeFormatter;
import com.quadania.bigbang.app.hey.model.MusicInfo;
import com.quadania.bigbang.app.hey.music.MusicPlayer;

public class MusicPlayerBottomWidget extends FrameLayout {

    private ImageView resumeButton;
    private ImageView pauseButton;
    private SeekBar progressBar;
    private TextView songNameView;
    private TextView currentTimeView;
    private TextView totalTimeView;
    private ImageView modeButton;

    /**
     * Delay in milliseconds between progress refreshes, and also before the first refresh after
     * playback starts or a seek ends.
     */
    private final int updateIntervalMs = 1000;
    /**
     * Bound to the main looper, so progressRunnable always touches the views on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Each run refreshes and then reposts itself, so the loop continues until removeCallbacks is
     * called from updatePlayState, onStartTrackingTouch or release.
     */
    private Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            handler.postDelayed(progressRunnable, updateIntervalMs);
        }
    };

    /**
     * Every event re-reads the button state from the player. Only onPlayStart makes the bar
     * visible and refreshes the mode, progress and name, because a new track changes all of them.
     */
    private MusicPlayer.PlayerListener playerListener = new MusicPlayer.PlayerListener() {
        @Override
        public void onPlayStart(MusicInfo music) {
            setVisibility(View.VISIBLE);
            updatePlayState();
            updateModeIcon();
            updateProgress();
            updateSongName();
        }

        @Override
        public void onPlayPause(MusicInfo music) {
            updatePlayState();
        }

        @Override
        public void onPlayResume(MusicInfo music) {
            updatePlayState();
        }

        @Override
        public void onPlayStop(MusicInfo music) {
            updatePlayState();
        }

        @Override
        public void onPlayComplete(MusicInfo music) {
            updatePlayState();
        }

        @Override
        public void onPlayError(MusicInfo music) {
            updatePlayState();
        }
    };

    public MusicPlayerBottomWidget(Context context) {
        super(context);
        initView(context);
    }

    public MusicPlayerBottomWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MusicPlayerBottomWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * All view fields must be assigned before the update calls below run. Visibility is decided
     * last, from whether the player has a current track.
     */
    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.music_player_bottom_widget_layout, this);
        resumeButton = (ImageView) findViewById(R.id.music_resume);
        resumeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MusicPlayer.getInstance().resume();
                // Refreshes right away instead of waiting for onPlayResume, so the buttons and the
                // tick loop switch as soon as the user taps.
                updatePlayState();
            }
        });
        pauseButton = (ImageView) findViewById(R.id.music_pause);
        pauseButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MusicPlayer.getInstance().pause();
                updatePlayState();
            }
        });
        progressBar = (SeekBar) findViewById(R.id.music_progress_bar);
        progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Stops the tick while the user drags, so a refresh can't jump the thumb back to
                // the player's position under the finger.
                handler.removeCallbacks(progressRunnable);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int progress = seekBar.getProgress();
                // updateProgress set the bar's max to getDuration, so the bar's progress is
                // already in the player's units and goes straight to seekTo.
                MusicPlayer.getInstance().seekTo(progress);
                // Resumes the refresh loop one interval after the seek.
                handler.postDelayed(progressRunnable, updateIntervalMs);
            }
        });
        songNameView = (TextView) findViewById(R.id.music_song_name);
        currentTimeView = (TextView) findViewById(R.id.current_time);
        totalTimeView = (TextView) findViewById(R.id.time);
        modeButton = (ImageView) findViewById(R.id.music_mode);
        modeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // cycle through the three play modes
                int mode = MusicPlayer.getInstance().getPlayMode();
                // Cycles 0 to 1, 1 to 2 and 2 to 0. A stored value above 2, such as 5, wraps to 6
                // % 3 = 0.
                mode++;
                mode %= 3;
                MusicPlayer.getInstance().setPlayMode(mode);
                updateModeIcon();
                showModeToast();
            }
        });
        updateSongName();
        updatePlayState();
        updateModeIcon();
        updateProgress();
        MusicPlayer.getInstance().addListener(playerListener);
        if (MusicPlayer.getInstance().getCurrentMusic() != null) {
            setVisibility(View.VISIBLE);
        } else {
            setVisibility(View.GONE);
        }
    }

    /**
     * The two buttons are exclusive. removeCallbacks runs before postDelayed so that repeated
     * calls while playing, such as onPlayStart followed by a click, keep a single tick chain
     * instead of stacking one per call.
     */
    private void updatePlayState() {
        if (MusicPlayer.getInstance().isPlaying()) {
            resumeButton.setVisibility(GONE);
            pauseButton.setVisibility(VISIBLE);
            handler.removeCallbacks(progressRunnable);
            handler.postDelayed(progressRunnable, updateIntervalMs);
        } else {
            resumeButton.setVisibility(VISIBLE);
            pauseButton.setVisibility(GONE);
            handler.removeCallbacks(progressRunnable);
        }
    }

    private void updateSongName() {
        MusicInfo music = MusicPlayer.getInstance().getCurrentMusic();
        if (music != null) {
            songNameView.setText(music.getName());
        } else {
            songNameView.setText(null);
        }
    }

    private void updateModeIcon() {
        int mode = MusicPlayer.getInstance().getPlayMode();
        // Mode 0 shows the all-loop icon and 1 the single icon. Any other value falls through to
        // the random icon, the same branches showModeToast uses.
        if (mode == 0) {
            modeButton.setImageResource(R.mipmap.music_mode_all_loop);
        } else if (mode == 1) {
            modeButton.setImageResource(R.mipmap.music_mode_single);
        } else {
            modeButton.setImageResource(R.mipmap.music_mode_random);
        }
    }

    /**
     * Picks the toast text with the same three-way branching as updateModeIcon, so the icon and
     * the message always agree.
     */
    private void showModeToast() {
        int mode = MusicPlayer.getInstance().getPlayMode();
        if (mode == 0) {
            ToastUtil.show("列表循环");
        } else if (mode == 1) {
            ToastUtil.show("单曲循环");
        } else {
            ToastUtil.show("随机循环");
        }
    }

    private void updateProgress() {
        int current = MusicPlayer.getInstance().getProgress();
        int total = MusicPlayer.getInstance().getDuration();
        // Max is set before progress because SeekBar clamps progress to the current max. With an
        // old max of 100, a position of 5000 would otherwise be cut to 100.
        progressBar.setMax(total);
        progressBar.setProgress(current);
        // Integer division by 1000 truncates, so 65999 becomes 65 before formatting.
        currentTimeView.setText(TimeFormatter.formatDuration(current / 1000));
        totalTimeView.setText(TimeFormatter.formatDuration(total / 1000));
    }

    /**
     * Undoes the registrations made during setup: the pending tick on the handler and the listener
     * on the shared player.
     */
    public void release() {
        handler.removeCallbacks(progressRunnable);
        MusicPlayer.getInstance().removeListener(playerListener);
    }
}

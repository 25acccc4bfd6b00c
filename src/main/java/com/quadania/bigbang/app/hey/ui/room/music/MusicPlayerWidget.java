/*
 * Floating music control that switches between a small spinning icon and an expanded panel, both
 * inflated into this frame. Tapping the icon refreshes the volume, buttons and song info from the
 * shared MusicPlayer and slides the panel in. Tapping the panel or its close button slides it back
 * out to the icon. Playback buttons call the player directly, and the UI then follows through
 * playerListener, which updates the buttons and the spin and fades the panel out on stop. The host
 * supplies a PlayerCallback for stop and list taps and must call release to cancel the spin and
 * unregister the listener.
 */
package com.quadania.bigbang.app.hey.ui.room.music;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.github.florent37.viewanimator.ViewAnimator;
import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.model.MusicInfo;
import com.quadania.bigbang.app.hey.music.MusicPlayer;
import com.quadania.bigbang.ui.UiUtils;

public class MusicPlayerWidget extends FrameLayout {

    private FrameLayout iconLayout;
    private FrameLayout widgetLayout;
    private ImageView iconView;
    private ImageView resumeButton;
    private ImageView pauseButton;
    private SeekBar volumeSeekBar;
    private TextView songNameView;
    private TextView singerNameView;
    /**
     * One full turn every 4 seconds, repeating without end. updatePlayButtons starts it and
     * cancels it.
     */
    private RotateAnimation rotateAnimation;

    /**
     * Optional, and every use checks it for null.
     */
    private PlayerCallback callback;

    public interface PlayerCallback {
        void onStop();

        void onListClick();
    }

    public MusicPlayerWidget(Context context) {
        super(context);
        initView(context);
    }

    public MusicPlayerWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MusicPlayerWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Both layouts are inflated into the same frame, so the icon and the panel occupy the same
        // area. The code below keeps at most one of them visible.
        LayoutInflater.from(context).inflate(R.layout.music_player_widget_icon_layout, this);
        LayoutInflater.from(context).inflate(R.layout.music_player_widget_layout, this);

        // Pivot values of 0.5 relative to the view itself spin it around its centre. The linear
        // interpolator keeps the speed constant, so each repeat joins the last without easing.
        rotateAnimation = new RotateAnimation(0, 360,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(4000L);
        rotateAnimation.setRepeatMode(RotateAnimation.RESTART);
        rotateAnimation.setRepeatCount(RotateAnimation.INFINITE);
        rotateAnimation.setInterpolator(new LinearInterpolator());

        iconLayout = (FrameLayout) findViewById(R.id.music_widget_icon_layout);
        iconLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshAll();
            }
        });
        iconView = (ImageView) findViewById(R.id.music_widget_icon);
        // setAnimation only attaches the animation; the spin actually starts through
        // startAnimation in updatePlayButtons.
        iconView.setAnimation(rotateAnimation);

        widgetLayout = (FrameLayout) findViewById(R.id.widget_layout);
        findViewById(R.id.music_stop).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Releases the player first and then tells the host. Nothing is sent when no
                // callback was set.
                MusicPlayer.getInstance().release();
                if (callback != null) {
                    callback.onStop();
                }
            }
        });
        findViewById(R.id.music_widget_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleLayout();
            }
        });
        findViewById(R.id.music_list).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onListClick();
                }
            }
        });
        resumeButton = (ImageView) findViewById(R.id.music_resume);
        resumeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MusicPlayer.getInstance().resume();
            }
        });
        pauseButton = (ImageView) findViewById(R.id.music_pause);
        pauseButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MusicPlayer.getInstance().pause();
            }
        });
        findViewById(R.id.music_previous).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MusicPlayer.getInstance().playPrevious();
            }
        });
        findViewById(R.id.music_next).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MusicPlayer.getInstance().playNext();
            }
        });
        findViewById(R.id.music_volume_icon).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        songNameView = (TextView) findViewById(R.id.music_song_name);
        singerNameView = (TextView) findViewById(R.id.music_singer_name);
        volumeSeekBar = (SeekBar) findViewById(R.id.music_volume_seek_bar);
        // Makes the bar's range match the player's volume range, so each bar position is a volume
        // level.
        volumeSeekBar.setMax(MusicPlayer.getInstance().getMaxVolume());
        volumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int progress = seekBar.getProgress();
                // The volume is applied only when the drag ends, not on every intermediate change.
                MusicPlayer.getInstance().setVolume(false, progress);
            }
        });
        widgetLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleLayout();
            }
        });
        // Player state 0 hides both parts. Any other state starts collapsed, with the icon
        // showing.
        if (MusicPlayer.getInstance().getState() == 0) {
            iconLayout.setVisibility(GONE);
            widgetLayout.setVisibility(GONE);
        } else {
            iconLayout.setVisibility(VISIBLE);
            widgetLayout.setVisibility(GONE);
        }

        // The listener is registered only after every view it updates has been found.
        MusicPlayer.getInstance().addListener(playerListener);
    }

    /**
     * Data is refreshed before showWidget starts, so the panel slides in already showing current
     * values.
     */
    private void refreshAll() {
        resetLayoutAlpha();
        updateVolume();
        updatePlayButtons();
        updateSongInfo();
        showWidget();
    }

    /**
     * Both the close button and a tap on the panel background lead here, and it only ever
     * collapses to the icon.
     */
    private void toggleLayout() {
        showIcon();
    }

    /**
     * Hides the icon at once and fades the panel from alpha 1 to 0 over 300 ms. It then marks the
     * panel GONE and resets it, so the next expand starts opaque and untranslated.
     */
    private void fadeOutWidget() {
        iconLayout.setVisibility(GONE);
        ViewAnimator.animate(new View[]{widgetLayout})
                .alpha(1.0f, 0)
                .accelerate().duration(300L)
                .onStop(new com.github.florent37.viewanimator.AnimationListener.Stop() {
                    @Override
                    public void onStop() {
                        widgetLayout.setVisibility(GONE);
                        resetLayoutAlpha();
                    }
                }).start();
    }

    /**
     * Two chained 200 ms slides. First the icon moves left by its measured width and is hidden.
     * Then the panel becomes visible and slides from one screen width to the left into place; on a
     * 1080-pixel screen it starts at translationX -1080. The final reset clears the icon's
     * leftover offset.
     */
    private void showWidget() {
        final int offset = UiUtils.getScreenWidth(getContext()) * -1;
        ViewAnimator.animate(new View[]{iconLayout})
                .translationX(0, -iconLayout.getMeasuredWidth())
                .accelerate().duration(200L)
                .onStop(new com.github.florent37.viewanimator.AnimationListener.Stop() {
                    @Override
                    public void onStop() {
                        iconLayout.setVisibility(GONE);
                        widgetLayout.setVisibility(VISIBLE);
                        ViewAnimator.animate(new View[]{widgetLayout})
                                .translationX(offset, 0)
                                .accelerate().duration(200L)
                                .onStop(new com.github.florent37.viewanimator.AnimationListener.Stop() {
                                    @Override
                                    public void onStop() {
                                        resetLayoutAlpha();
                                    }
                                }).start();
                    }
                }).start();
    }

    /**
     * The reverse of showWidget: the panel slides one screen width left and is hidden, then the
     * icon slides in from minus its own width to 0.
     */
    private void showIcon() {
        final int offset = UiUtils.getScreenWidth(getContext()) * -1;
        ViewAnimator.animate(new View[]{widgetLayout})
                .translationX(0, offset)
                .accelerate().duration(200L)
                .onStop(new com.github.florent37.viewanimator.AnimationListener.Stop() {
                    @Override
                    public void onStop() {
                        widgetLayout.setVisibility(GONE);
                        iconLayout.setVisibility(VISIBLE);
                        ViewAnimator.animate(new View[]{iconLayout})
                                .translationX(-iconLayout.getMeasuredWidth(), 0)
                                .accelerate().duration(200L)
                                .onStop(new com.github.florent37.viewanimator.AnimationListener.Stop() {
                                    @Override
                                    public void onStop() {
                                        resetLayoutAlpha();
                                    }
                                }).start();
                    }
                }).start();
    }

    /**
     * The hasEnded check keeps a running spin from restarting at 0 degrees on every play event.
     * Cancelling it when not playing stops the icon.
     */
    private void updatePlayButtons() {
        if (MusicPlayer.getInstance().isPlaying()) {
            resumeButton.setVisibility(GONE);
            pauseButton.setVisibility(VISIBLE);
            if (rotateAnimation.hasEnded()) {
                iconView.startAnimation(rotateAnimation);
            }
        } else {
            resumeButton.setVisibility(VISIBLE);
            pauseButton.setVisibility(GONE);
            rotateAnimation.cancel();
        }
    }

    private void updateVolume() {
        // a muted player shows zero volume
        boolean muted = MusicPlayer.getInstance().isMuted();
        int volume = MusicPlayer.getInstance().getVolume();
        volumeSeekBar.setProgress(muted ? 0 : volume);
    }

    private void updateSongInfo() {
        MusicInfo info = MusicPlayer.getInstance().getCurrentMusic();
        if (info != null) {
            songNameView.setText(info.getName());
            singerNameView.setText(info.getArtist());
        } else {
            songNameView.setText(null);
            singerNameView.setText(null);
        }
    }

    /**
     * Also zeroes translationX, because the animations leave views at their end values, such as
     * the icon at minus its width after showWidget. Restoring both properties lets the next
     * animation or plain visibility change start from the resting position.
     */
    private void resetLayoutAlpha() {
        ViewCompat.setAlpha(iconLayout, 1.0f);
        ViewCompat.setAlpha(widgetLayout, 1.0f);
        ViewCompat.setTranslationX(iconLayout, 0f);
        ViewCompat.setTranslationX(widgetLayout, 0f);
    }

    /**
     * On start, the icon is forced visible only when the previous state was 0, when both parts
     * were hidden. Otherwise the current collapsed or expanded layout is kept and only its
     * contents are refreshed.
     */
    private MusicPlayer.PlayerListener playerListener = new MusicPlayer.PlayerListener() {
        @Override
        public void onPlayStart(MusicInfo music) {
            if (MusicPlayer.getInstance().getPreviousState() == 0) {
                iconLayout.setVisibility(VISIBLE);
                widgetLayout.setVisibility(GONE);
            }
            resetLayoutAlpha();
            updatePlayButtons();
            updateVolume();
            updateSongInfo();
        }

        @Override
        public void onPlayPause(MusicInfo music) {
            updatePlayButtons();
        }

        @Override
        public void onPlayResume(MusicInfo music) {
            updatePlayButtons();
        }

        @Override
        public void onPlayStop(MusicInfo music) {
            // Besides updating the buttons, a stop hides the icon and fades the panel out, leaving
            // nothing shown.
            updatePlayButtons();
            fadeOutWidget();
        }

        @Override
        public void onPlayComplete(MusicInfo music) {
            updatePlayButtons();
        }

        @Override
        public void onPlayError(MusicInfo music) {
            updatePlayButtons();
        }
    };

    /**
     * Stops the spin and detaches from the shared player, which would otherwise keep calling into
     * this view.
     */
    public void release() {
        rotateAnimation.cancel();
        MusicPlayer.getInstance().removeListener(playerListener);
    }

    /**
     * Replaces any earlier callback. Passing null turns off both the stop and the list
     * notifications.
     */
    public void setCallBack(PlayerCallback callback) {
        this.callback = callback;
    }
}

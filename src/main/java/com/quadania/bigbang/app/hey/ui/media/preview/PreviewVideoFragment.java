/*
 * Page that plays one video in a VideoView over a thumbnail, with a play button, a loading spinner
 * and a progress bar updated by a timer. Arguments are either a VideoComment under "extra_info"
 * (video URL and thumbnail path) or a bare path under "extra". The inflating method a picks the
 * source, builds the views, loads the thumbnail and may start playback at once. playVideo only
 * sets the URI and shows the spinner; the prepared listener starts playback and the timer, and
 * completion restores the play button. Losing visibility and onDestroy() both cancel the timer and stop
 * playback.
 */
package com.quadania.bigbang.app.hey.ui.media.preview;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.VideoView;

import com.quadania.bigbang.base.common.log.LogUtil;
import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.app.BaseFragment;
import com.quadania.bigbang.app.hey.ui.main.dynamic.VideoComment;
import com.quadania.bigbang.app.hey.image.ImageLoader;

import java.util.Timer;
import java.util.TimerTask;

public class PreviewVideoFragment extends BaseFragment {

    private ImageView thumbnailView;
    private VideoView videoView;
    private View playButton;
    private ProgressBar progressBar;
    private ProgressBar seekBar;
    /**
     * Replaced on each startProgressTimer call. resetPlayback and onDestroy() cancel it and set it to
     * null.
     */
    private Timer progressTimer;

    /**
     * Used for VideoComment sources, whose isPlayable flag decides whether the page autoplays.
     */
    public static PreviewVideoFragment newInstance(VideoComment videoComment) {
        PreviewVideoFragment fragment = new PreviewVideoFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("extra_info", videoComment);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static PreviewVideoFragment newInstance(PreviewItem item) {
        // Only the path is kept, under "extra". The item's type is not stored.
        return newInstance(item.getPath());
    }

    private void startProgressTimer() {
        // Cancels any earlier timer so that restarting playback never leaves two timers updating
        // the bar.
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer.purge();
        }
        seekBar.setVisibility(View.VISIBLE);
        progressTimer = new Timer();
        progressTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Runs every 100 ms from the start, on the Timer's own thread, and updates the bar
                // only while the video is playing.
                if (videoView != null && videoView.isPlaying()) {
                    int duration = 0;
                    int current = 0;
                    try {
                        // Positions are in milliseconds. For example, 2.5 s into a 10 s clip sets
                        // progress 2500 with max 10000. If reading either value throws, both stay
                        // 0.
                        duration = videoView.getDuration();
                        current = videoView.getCurrentPosition();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    seekBar.setProgress(current);
                    seekBar.setMax(duration);
                }
            }
        }, 0, 100);
    }

    private void initViews(View rootView, final String path) {
        thumbnailView = (ImageView) rootView.findViewById(R.id.video_thumbnail_view);
        videoView = (VideoView) rootView.findViewById(R.id.video_view);
        // Puts the video surface in the media-overlay layer so it draws above ordinary
        // SurfaceViews in the window.
        videoView.setZOrderMediaOverlay(true);
        playButton = rootView.findViewById(R.id.play_button);
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playVideo(path);
            }
        });
        seekBar = (ProgressBar) rootView.findViewById(R.id.seek_bar);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progressbar);
        // The listeners are attached before any playVideo call, so onPrepared is in place when the
        // URI is set.
        setupListeners(path);
        // The progress bar stays hidden until the prepared listener starts the timer.
        hideSeekBar();
    }

    private void loadThumbnail(String videoPath, String thumbPath) {
        // A given thumbnail path is used when present. Otherwise a frame is taken from the video
        // itself, but only for local paths.
        if (!TextUtils.isEmpty(thumbPath)) {
            ImageLoader.loadOrDefault(getContext(), thumbPath, thumbnailView);
        } else  {
            // Paths starting with "http" get no extracted frame, so the thumbnail view is left as
            // it is.
            if (videoPath.startsWith("http")) return;
            rx.Observable.just(videoPath)
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .map(new rx.functions.Func1<String, Bitmap>() {
                        @Override
                        public Bitmap call(String s) {
                            MediaMetadataRetriever media = null;
                            Bitmap bitmap = null;
                            try {
                                media = new MediaMetadataRetriever();
                                media.setDataSource(s);
                                // A negative time asks for a representative frame, and
                                // OPTION_CLOSEST_SYNC snaps to the nearest sync frame. Any failure
                                // leaves bitmap null.
                                bitmap = media.getFrameAtTime(-1, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                if (media != null) {
                                    try {
                                        media.release();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            return bitmap;
                        }
                    }).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new rx.functions.Action1<Bitmap>() {
                        @Override
                        public void call(Bitmap bitmap) {
                            // A null bitmap from a failed extraction leaves the current thumbnail
                            // unchanged.
                            if (bitmap != null) {
                                thumbnailView.setImageBitmap(bitmap);
                            }
                        }
                    });
        }
    }

    /**
     * Returns the page to its idle state: spinner hidden, play button and thumbnail shown,
     * progress at 0, timer cancelled and cleared, playback stopped. The null checks let it run
     * before initViews has assigned the views.
     */
    private void resetPlayback() {
        if (progressBar != null) progressBar.setVisibility(View.GONE);
        if (playButton != null) playButton.setVisibility(View.VISIBLE);
        if (thumbnailView != null) thumbnailView.setVisibility(View.VISIBLE);
        if (seekBar != null) seekBar.setProgress(0);
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer.purge();
            progressTimer = null;
        }
        if (videoView != null) {
            try {
                videoView.pause();
                videoView.stopPlayback();
            } catch (Exception e) {
            }
        }
    }

    public static PreviewVideoFragment newInstance(String path) {
        PreviewVideoFragment fragment = new PreviewVideoFragment();
        Bundle bundle = new Bundle();
        // The inflating method reads this "extra" key when no VideoComment is present.
        bundle.putString("extra", path);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void hideSeekBar() {
        seekBar.setVisibility(View.GONE);
    }

    /**
     * 播放视频
     */
    private void playVideo(String path) {
        try {
            // suspend drops any earlier player before the new URI is set, so each press opens the
            // video again from the start.
            videoView.suspend();
            videoView.setVideoURI(Uri.parse(path));
            // The spinner stays until onPrepared hides it. The play button hides now to block
            // repeated presses during loading.
            progressBar.setVisibility(View.VISIBLE);
            playButton.setVisibility(View.GONE);
        } catch (Exception e) {
            if (e != null) {
                LogUtil.log("devtag2", e.getLocalizedMessage());
            }
        }
    }

    private void setupListeners(String path) {
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Playback starts only here, once the media is prepared. The transparent
                // background stops the view's background from covering the video.
                mp.start();
                videoView.setBackgroundColor(Color.TRANSPARENT);
                playButton.setVisibility(View.GONE);
                thumbnailView.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                startProgressTimer();
            }
        });

        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Completion shows the play button and thumbnail again but does not cancel the
                // timer. The timer only updates while the video is playing, so it stays idle until
                // the next prepare replaces it.
                playButton.setVisibility(View.VISIBLE);
                thumbnailView.setVisibility(View.VISIBLE);
                hideSeekBar();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.meida_preview_video_fragment, container, false);
        VideoComment videoComment = getArguments().getParcelable("extra_info");
        String path;
        String thumbPath;
        // Without a VideoComment the bare path is used and thumbPath is empty, so loadThumbnail
        // falls back to extracting a frame.
        if (videoComment == null) {
            path = getArguments().getString("extra");
            thumbPath = "";
        } else {
            path = videoComment.getVideoUrl();
            // The VideoComment's content field is used as the thumbnail path.
            thumbPath = videoComment.getContent();
        }
        initViews(rootView, path);
        loadThumbnail(path, thumbPath);
        // A VideoComment page autoplays only while isPlayable is true, and the flag is cleared on
        // that object right after starting. Bare-path pages always autoplay.
        if (videoComment != null) {
            if (videoComment.isPlayable()) {
                playVideo(path);
                videoComment.setPlayable(false);
            }
        } else
            playVideo(path);
        return rootView;

    }

    @Override
    protected void onVisible() {
        super.onVisible();
    }

    @Override
    protected void onInvisible() {
        super.onInvisible();
        // Leaving the page stops playback and returns it to the idle state.
        resetPlayback();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only the hidden case resets. Becoming visible again does not restart playback, so the
        // user must press play.
        if (!isVisibleToUser) {
            resetPlayback();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the timer and stops playback but, unlike resetPlayback, leaves the views'
        // visibility untouched.
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer.purge();
            progressTimer = null;
        }
        if (videoView != null) {
            videoView.stopPlayback();
        }
    }
}

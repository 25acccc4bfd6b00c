package org.wysaid.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

/**
 * Stand-in for gpuimage-plus's VideoPlayerGLSurfaceView (not served): a plain surface that plays
 * a video with the platform MediaPlayer, without GL filters.
 */
public class VideoPlayerGLSurfaceView extends SurfaceView implements SurfaceHolder.Callback {

    private MediaPlayer player;
    private boolean fitFullView;
    private boolean surfaceReady;

    public VideoPlayerGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    /**
     * This stub only stores the flag and never reads it, so it has no effect on the picture; in
     * gpuimage-plus it chooses between filling and fitting the view with the video.
     */
    public void setFitFullView(boolean fit) {
        fitFullView = fit;
    }

    public MediaPlayer getPlayer() {
        return player;
    }

    /** Prepares the video; prepared runs when it can start, completion when it ends or fails. */
    public void setVideoUri(Uri uri, final PlayPreparedCallback prepared, final PlayCompletionCallback completion) {
        release();
        player = new MediaPlayer();
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (prepared != null) {
                    prepared.playPrepared(mp);
                }
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (completion != null) {
                    completion.playComplete(mp);
                }
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                return completion != null && completion.playFailed(mp, what, extra);
            }
        });
        try {
            player.setDataSource(getContext(), uri);
            if (surfaceReady) {
                player.setDisplay(getHolder());
            }
            player.prepareAsync();
        } catch (IOException | RuntimeException e) {
            if (completion != null) {
                completion.playFailed(player, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            }
        }
    }

    public void release() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    public void onResume() {
    }

    public void onPause() {
        if (player != null && player.isPlaying()) {
            player.pause();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        if (player != null) {
            player.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
        if (player != null) {
            player.setDisplay(null);
        }
    }

    public interface PlayPreparedCallback {
        void playPrepared(MediaPlayer player);
    }

    public interface PlayCompletionCallback {
        void playComplete(MediaPlayer player);

        boolean playFailed(MediaPlayer player, int what, int extra);
    }
}

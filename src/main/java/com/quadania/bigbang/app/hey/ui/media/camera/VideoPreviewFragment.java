/*
 * Plays the video at videoPath in a loop on a GL surface, starting playback on each resume and
 * releasing it on each pause. Confirm reports the path with the player's duration, and cancel
 * reports the path alone, each only when a listener is set. setVideoPath must be called before the
 * fragment resumes, because playback starts from that path then.
 */
package com.quadania.bigbang.app.hey.ui.media.camera;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quadania.bigbang.app.hey.R;

import org.wysaid.view.VideoPlayerGLSurfaceView;

/**
 * video play view
 */

public class VideoPreviewFragment extends Fragment {

    public interface VideoPreviewListener {
        void onConfirm(String videoPath, int duration);
        void onCancel(String videoPath);
    }

    /**
     * Read on each resume to start playback.
     */
    private String videoPath;
    private VideoPlayerGLSurfaceView videoView;

    private VideoPreviewListener listener;

    public static VideoPreviewFragment newInstance() {
        return new VideoPreviewFragment();
    }

    private void initViews(View rootView) {
        videoView = (VideoPlayerGLSurfaceView) rootView.findViewById(R.id.surface_view);
        videoView.setZOrderOnTop(true);
        videoView.setZOrderMediaOverlay(true);
        videoView.setFitFullView(true);

        View confirmButton = rootView.findViewById(R.id.confirm_button);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // MediaPlayer.getDuration reports milliseconds, and it is read only when a
                    // listener will receive it.
                    int duration = videoView.getPlayer().getDuration();
                    listener.onConfirm(videoPath, duration);
                }
            }
        });

        View cancelButton = rootView.findViewById(R.id.cancel_button);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null)
                listener.onCancel(videoPath);
            }
        });
    }

    private void playVideo(String videoPath) {
        // A plain file path parses to a Uri without a scheme.
        Uri uri = Uri.parse(videoPath);
        VideoPlayerGLSurfaceView.PlayPreparedCallback startListener = new VideoPlayerGLSurfaceView.PlayPreparedCallback() {
            @Override
            public void playPrepared(MediaPlayer mediaPlayer) {
                // With looping on, the player restarts at the end instead of completing.
                mediaPlayer.setLooping(true);
                mediaPlayer.start();
            }
        };
        VideoPlayerGLSurfaceView.PlayCompletionCallback finishListener = new VideoPlayerGLSurfaceView.PlayCompletionCallback() {
            @Override
            public boolean playFailed(MediaPlayer mediaPlayer, int i, int i1) {
                return false;
            }

            @Override
            public void playComplete(MediaPlayer player) {

            }
        };

        videoView.setVideoUri(uri, startListener, finishListener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.media_camera_video_preview_fragment, container, false);
        initViews(rootView);
        return rootView;
    }

    public void setListener(VideoPreviewListener listener) {
        this.listener = listener;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Playback is set up again on every resume, because onPause released it.
        if (videoView != null) {
            videoView.onResume();
            playVideo(videoPath);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (videoView != null) {
            // The player is released before the view's onPause, so a resumed fragment needs
            // playVideo again.
            videoView.release();
            videoView.onPause();
        }
    }
}

/*
 * Runs CameraActivity under Robolectric with permissions granted. A tap on the shutter takes a
 * photo and a held press records a video. Each capture is previewed in a fragment in
 * preview_container, and confirm finishes the activity with a list of MediaFile. Robolectric's
 * media player and metadata shadows are given a duration and a size so the video preview can play
 * and report its length.
 */
package com.quadania.bigbang.app.hey.ui.media.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.media.MediaMetadataRetriever;
import android.view.MotionEvent;
import android.view.View;

import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.StandInTest;
import com.quadania.bigbang.app.hey.e.AppPaths;
import com.quadania.bigbang.app.hey.model.MediaFile;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;

public class CameraJobTest extends StandInTest {

    private static void touch(View view, int action) {
        // Down and up events land at the same point, both stamped with time 0. The press length
        // comes from pass() between them in the caller: no pass takes a photo, while pass(1800)
        // records.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10, 10, 0));
    }

    private static CameraActivity openCamera() {
        return Robolectric.buildActivity(CameraActivity.class).setup().get();
    }

    private static boolean previewing(CameraActivity camera, Class<?> preview) {
        // The fragment in preview_container tells the photo preview, the video preview and the
        // live camera apart.
        return preview.isInstance(camera.getSupportFragmentManager().findFragmentById(R.id.preview_container));
    }

    @SuppressWarnings("unchecked")
    private static MediaFile result(CameraActivity camera, int code) {
        // Waits for the activity to finish, then checks the result code. The first MediaFile in
        // the extra must point to a non-empty file; a missing extra or an empty list throws rather
        // than failing an assertion.
        waitFor("result", camera::isFinishing);
        assertEquals(code, shadowOf(camera).getResultCode());
        List<MediaFile> files = (List<MediaFile>) shadowOf(camera).getResultIntent().getSerializableExtra(CameraActivity.EXTRA_MEDIA_KEY);
        assertTrue(new File(files.get(0).getPath()).length() > 0);
        return files.get(0);
    }

    @Test
    public void photoAndVideoAreCapturedPreviewedAndHandedBack() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO);

        // a tap takes a photo; the preview cancelled goes back to the camera, confirmed hands it back
        CameraActivity camera = openCamera();
        View shutter = camera.findViewById(R.id.capture_button);
        touch(shutter, MotionEvent.ACTION_DOWN);
        touch(shutter, MotionEvent.ACTION_UP);
        waitFor("photo preview", () -> previewing(camera, ImagePreviewFragment.class));
        pass(300);
        // Cancel drops the preview and returns to the camera. The pause after that lets the camera
        // come back before the second shot.
        camera.findViewById(R.id.cancel_button).performClick();
        waitFor("back to the camera", () -> !previewing(camera, ImagePreviewFragment.class));
        pass(500);
        touch(shutter, MotionEvent.ACTION_DOWN);
        touch(shutter, MotionEvent.ACTION_UP);
        waitFor("photo preview", () -> previewing(camera, ImagePreviewFragment.class));
        pass(300);
        camera.findViewById(R.id.confirm_button).performClick();
        assertEquals(MediaFile.TYPE_IMAGE, result(camera, CameraActivity.RESULT_IMAGE).getType());

        // holding records a video, which the preview plays and hands back (the phone's player
        // and metadata reader tell its length and size)
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1800, 0));
        CameraActivity recorder = openCamera();
        View button = recorder.findViewById(R.id.capture_button);
        touch(button, MotionEvent.ACTION_DOWN);
        pass(1800);
        touch(button, MotionEvent.ACTION_UP);
        waitFor("video preview", () -> previewing(recorder, VideoPreviewFragment.class));
        // The recording is taken to be the first file listed in the video directory.
        String video = new File(AppPaths.getVideoDirectory()).listFiles()[0].getPath();
        // The metadata is registered once the file exists and before confirm, because the path is
        // only known at this point.
        ShadowMediaMetadataRetriever.addMetadata(video, MediaMetadataRetriever.METADATA_KEY_DURATION, "1800");
        ShadowMediaMetadataRetriever.addMetadata(video, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "320");
        ShadowMediaMetadataRetriever.addMetadata(video, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "480");
        recorder.findViewById(R.id.confirm_button).performClick();
        MediaFile recorded = result(recorder, CameraActivity.RESULT_VIDEO);
        assertEquals(video, recorded.getPath());
        // The duration in the result is the 1800 the metadata reader was given.
        assertEquals(1800, recorded.getDuration());
    }
}

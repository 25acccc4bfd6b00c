package org.wysaid.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Stand-in for gpuimage-plus's CameraRecordGLSurfaceView (not served): the camera view that also
 * records. Recording needs gpuimage-plus's native video encoder, which is not here: the recording
 * written at the output path holds the view's plain frame as one still picture (JPEG), so that
 * the app's own preview, confirm and upload of the file run.
 */
public class CameraRecordGLSurfaceView extends CameraGLSurfaceView {

    private String recordingPath;

    public CameraRecordGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startRecording(String filename, StartRecordingCallback callback) {
        recordingPath = filename;
        if (callback != null) {
            callback.startRecordingOver(true);
        }
    }

    /** Writes the recording at the output path, then calls back. */
    public void endRecording(EndRecordingCallback callback) {
        if (recordingPath != null) {
            Bitmap frame = plainFrame();
            try (OutputStream out = new FileOutputStream(recordingPath)) {
                frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } catch (IOException e) {
                // nothing written: the app finds no file
            }
            frame.recycle();
            recordingPath = null;
        }
        if (callback != null) {
            callback.endRecordingOK();
        }
    }

    public interface StartRecordingCallback {
        void startRecordingOver(boolean success);
    }

    public interface EndRecordingCallback {
        void endRecordingOK();
    }
}

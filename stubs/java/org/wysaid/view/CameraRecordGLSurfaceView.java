package org.wysaid.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Stand-in for gpuimage-plus's CameraRecordGLSurfaceView (not served): the camera view that also
 * records. Recording needs the native video encoder, which is not here: a start is answered as
 * failed and an end at once, with no file written.
 */
public class CameraRecordGLSurfaceView extends CameraGLSurfaceView {

    public CameraRecordGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startRecording(String filename, StartRecordingCallback callback) {
        if (callback != null) {
            callback.startRecordingOver(false);
        }
    }

    public void endRecording(EndRecordingCallback callback) {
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

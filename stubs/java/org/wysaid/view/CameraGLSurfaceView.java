/*
 * Shows the device camera's preview on a plain surface: attaching opens and starts the camera and
 * reports the result to the create callback, pausing or detaching closes it, and the preview is
 * bound once both camera and surface exist.
 */
package org.wysaid.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.wysaid.camera.CameraInstance;

import java.io.IOException;

/**
 * Stand-in for gpuimage-plus's CameraGLSurfaceView (not served): a plain surface that shows the
 * device camera's preview, with no GL filters. Its renderer is up while the view is attached to a
 * window: the camera opens then and the create callback runs (opened or not); the preview goes to
 * the surface once it exists. takePicture hands back the camera's picture, or a plain frame of the
 * view's size where the camera gives none.
 */
public class CameraGLSurfaceView extends SurfaceView implements SurfaceHolder.Callback {

    private final CameraInstance cameraInstance = new CameraInstance();
    private OnCreateCallback onCreateCallback;
    private boolean fitFullView;
    private int recordWidth;
    private int recordHeight;
    private int pictureWidth;
    private int pictureHeight;
    private float[] clearColor = new float[4];
    private boolean surfaceReady;
    private boolean attached;

    public CameraGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    public CameraInstance cameraInstance() {
        return cameraInstance;
    }

    public void presetRecordingSize(int width, int height) {
        recordWidth = width;
        recordHeight = height;
    }

    /** The wanted picture size; isBigger picks the smallest supported size not below it. */
    public void setPictureSize(int width, int height, boolean isBigger) {
        // isBigger is not read; startCamera always picks the smallest supported size at least this
        // large on both sides, while the library passes the flag to its camera instance.
        pictureWidth = width;
        pictureHeight = height;
    }

    public void setFitFullView(boolean fit) {
        fitFullView = fit;
    }

    public void setClearColor(float r, float g, float b, float a) {
        // Only stored, like the recording size and fit-full-view flag; nothing here draws with it.
        clearColor = new float[]{r, g, b, a};
    }

    public void setOnCreateCallback(OnCreateCallback callback) {
        onCreateCallback = callback;
        if (attached && callback != null) {
            callback.createOver(cameraInstance.isCameraOpened());
        }
    }

    private boolean startCamera() {
        try {
            Camera camera = cameraInstance.getCameraDevice();
            Camera.Parameters parameters = camera.getParameters();
            Camera.Size best = null;
            for (Camera.Size size : parameters.getSupportedPictureSizes()) {
                if (size.width >= pictureWidth && size.height >= pictureHeight
                        && (best == null || size.width * size.height < best.width * best.height)) {
                    best = size;
                }
            }
            if (best != null) {
                parameters.setPictureSize(best.width, best.height);
                camera.setParameters(parameters);
            }
            if (surfaceReady) {
                camera.setPreviewDisplay(getHolder());
            }
            camera.startPreview();
            return true;
        } catch (IOException | RuntimeException e) {
            return false;
        }
    }

    public void switchCamera() {
        cameraInstance.switchFacing();
        if (attached) {
            startCamera();
        }
    }

    public void stopPreview() {
        if (cameraInstance.isCameraOpened()) {
            cameraInstance.getCameraDevice().stopPreview();
        }
    }

    public void takePicture(final TakePictureCallback callback, Camera.ShutterCallback shutter, String config,
                            float intensity, boolean isFrontMirror) {
        // config, intensity and isFrontMirror are not read, so the picture comes back unfiltered
        // and unmirrored, unlike the library, which applies the filter config at that intensity.
        cameraInstance.getCameraDevice().takePicture(shutter, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera camera) {
                Bitmap bitmap = data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
                if (bitmap == null) {
                    bitmap = plainFrame();
                }
                camera.startPreview();
                if (callback != null) {
                    callback.takePictureOK(bitmap);
                }
            }
        });
    }

    /** Closes the camera; the callback runs once it is closed. */
    public void release(ReleaseOKCallback callback) {
        cameraInstance.stopCamera();
        if (callback != null) {
            callback.releaseOK();
        }
    }

    /** A black picture of the view's size. */
    Bitmap plainFrame() {
        Bitmap frame = Bitmap.createBitmap(Math.max(1, getWidth()), Math.max(1, getHeight()), Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.BLACK);
        return frame;
    }

    public void onResume() {
        if (attached && !cameraInstance.isCameraOpened()) {
            startCamera();
        }
    }

    public void onPause() {
        cameraInstance.stopCamera();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        boolean opened = startCamera();
        if (onCreateCallback != null) {
            onCreateCallback.createOver(opened);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        attached = false;
        cameraInstance.stopCamera();
        super.onDetachedFromWindow();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        if (cameraInstance.isCameraOpened()) {
            try {
                cameraInstance.getCameraDevice().setPreviewDisplay(holder);
            } catch (IOException | RuntimeException e) {
                // no preview on this surface; pictures still come from the camera
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
    }

    public interface OnCreateCallback {
        void createOver(boolean success);
    }

    public interface ReleaseOKCallback {
        void releaseOK();
    }

    public interface TakePictureCallback {
        void takePictureOK(Bitmap bitmap);
    }
}

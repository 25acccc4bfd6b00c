package org.wysaid.camera;

import android.hardware.Camera;

/**
 * Stand-in for gpuimage-plus's CameraInstance (not served): the device camera that a camera view
 * shows, opened on first use, front or back, with its zoom.
 */
public class CameraInstance {

    private Camera camera;
    private int facing = Camera.CameraInfo.CAMERA_FACING_BACK;

    /** Opens the camera facing the current way if it is not open yet. */
    public Camera getCameraDevice() {
        if (camera == null) {
            int count = Camera.getNumberOfCameras();
            Camera.CameraInfo info = new Camera.CameraInfo();
            for (int i = 0; i < count; i++) {
                Camera.getCameraInfo(i, info);
                if (info.facing == facing) {
                    camera = Camera.open(i);
                    break;
                }
            }
            if (camera == null) {
                camera = Camera.open();
            }
        }
        return camera;
    }

    public boolean isCameraOpened() {
        return camera != null;
    }

    public void switchFacing() {
        stopCamera();
        facing = facing == Camera.CameraInfo.CAMERA_FACING_BACK
                ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
    }

    /** Sets the zoom level, kept within what the camera supports. */
    public void setZoom(int zoom) {
        Camera device = getCameraDevice();
        Camera.Parameters parameters = device.getParameters();
        if (parameters.isZoomSupported()) {
            parameters.setZoom(Math.max(0, Math.min(parameters.getMaxZoom(), zoom)));
            device.setParameters(parameters);
        }
    }

    public void stopCamera() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }
}

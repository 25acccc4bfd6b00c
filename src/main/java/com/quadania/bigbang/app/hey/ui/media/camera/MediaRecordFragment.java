/*
 * Runs a live camera preview with a capture button: a tap takes a photo, and a recording gesture
 * records video. Photos are written on the io scheduler to a timestamped file in the image
 * directory, and the path goes to onPhotoCaptured. Videos are written to a timestamped file in the
 * video directory and reported with the button's duration once recording has ended. Before any
 * capture, storage and audio permissions are checked and requested if missing. The capture, switch
 * and return buttons become visible once the camera view reports creation, and the camera is
 * released on every pause.
 */
package com.quadania.bigbang.app.hey.ui.media.camera;

import android.Manifest;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.rtc.RtcEngineManager;
import com.quadania.bigbang.app.hey.e.AppPaths;
import com.quadania.bigbang.app.hey.image.FileUtil;
import com.quadania.bigbang.lib.base.utils.PermissionUtils;
import com.quadania.bigbang.lib.core.util.ScreenInfo;
import com.quadania.bigbang.base.core.util.ToastUtil;

import org.wysaid.view.CameraRecordGLSurfaceView;

/**
 * A fragment to take photo or record video
 */
public class MediaRecordFragment extends Fragment {

    /**
     * In this code each callback is delivered on the UI thread, and only when a listener is set.
     */
    public interface MediaRecordListener {
        void onPhotoCaptured(String imagePath);
        void onVideoRecorded(String videoPath, long duration);
        void onChooseMedia();
    }

    private CameraRecordGLSurfaceView cameraView;
    private ProgressBar progressBar;
    private ImageView chooseMediaButton;
    private ImageView switchCameraButton;
    private ImageView returnButton;
    private CaptureButton captureButton;

    private MediaRecordListener listener;

    /**
     * Set by startRecording and read when recording ends, so it names the file being reported.
     */
    String videoPath;

    public static MediaRecordFragment newInstance() {
        return new MediaRecordFragment();
    }

    /**
     * Save the captured photo
     * @param bitmap a snapshot from the camera
     */
    private void saveCapturedPhoto(Bitmap bitmap) {
        // The capture button was disabled in takePhoto. The success and error handlers both hide
        // the progress bar and enable the button again.
        progressBar.setVisibility(View.VISIBLE);
        rx.Observable.just(bitmap)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .map(new rx.functions.Func1<Bitmap, String>() {
                    @Override
                    public String call(Bitmap bitmap) {
                        String imageDir = AppPaths.getImageDirectory();
                        String name = "image_" + FileUtil.createTimestampName() + ".jpg";
                        String path = imageDir + "/" + name;
                        FileUtil.saveBitmap(bitmap, imageDir, name);
                        bitmap.recycle();
                        return path;
                    }
                })
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new rx.functions.Action1<String>() {
                    @Override
                    public void call(String imagePath) {
                        progressBar.setVisibility(View.GONE);
                        captureButton.setEnabled(true);
                        if (listener != null)
                        listener.onPhotoCaptured(imagePath);
                    }
                }, new rx.functions.Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // A failed save restores the UI without calling the listener.
                        progressBar.setVisibility(View.GONE);
                        captureButton.setEnabled(true);
                    }
                });
    }

    private void setupCamera() {
        int width = ScreenInfo.getWidth();
        int height = ScreenInfo.getHeight();
        // Recording is half the screen size in each dimension, so a 1080x1920 screen records at
        // 540x960, while photos use the full 1080x1920.
        cameraView.presetRecordingSize(width / 2, height / 2);
        cameraView.setPictureSize(width, height, true);
        cameraView.setFitFullView(true);
        cameraView.setZOrderOnTop(false);
        cameraView.setOnCreateCallback(new org.wysaid.view.CameraGLSurfaceView.OnCreateCallback() {
            @Override
            public void createOver(boolean success) {
                // The buttons are shown whatever success reports, posted to run on the view's UI
                // thread.
                cameraView.post(new Runnable() {
                    @Override
                    public void run() {
                        switchCameraButton.setVisibility(View.VISIBLE);
                        captureButton.setVisibility(View.VISIBLE);
                        returnButton.setVisibility(View.VISIBLE);
                    }
                });
            }
        });
    }

    private void takePhoto() {
        try {
            // Disabled to block repeat taps. Every outcome re-enables it: a null bitmap, a thrown
            // exception, or a save that succeeds or fails.
            captureButton.setEnabled(false);
            cameraView.takePicture(new org.wysaid.view.CameraGLSurfaceView.TakePictureCallback() {
                @Override
                public void takePictureOK(Bitmap bitmap) {
                    if (bitmap != null) {
                        saveCapturedPhoto(bitmap);
                    } else {
                        // No bitmap arrived, so only the button is re-enabled, through post onto
                        // the UI thread.
                        cameraView.post(new Runnable() {
                            @Override
                            public void run() {
                                captureButton.setEnabled(true);
                            }
                        });
                    }
                }
            }, null, "", 1.0f, true);

        } catch (Exception e) {
          captureButton.setEnabled(true);
        }
    }

    private void startRecording() {
        String videoDir = AppPaths.getVideoDirectory();
        // Names the file by the current time in milliseconds, as video_<millis>.mp4 in the video
        // directory.
        videoPath = videoDir + "/video_" + System.currentTimeMillis() + ".mp4";
        // The clear color is set fully transparent before recording starts, and again before it
        // ends.
        cameraView.setClearColor(0.0F, 0.0F, 0.0F, 0.0F);
        cameraView.startRecording(videoPath, new CameraRecordGLSurfaceView.StartRecordingCallback() {
            @Override
            public void startRecordingOver(boolean result) {

            }
        });
    }

    private void initViews(View rootView) {
        cameraView = (CameraRecordGLSurfaceView) rootView.findViewById(R.id.surface_view);

        returnButton = (ImageView) rootView.findViewById(R.id.return_button);
        returnButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Return finishes the hosting activity rather than removing only this fragment.
                getActivity().finish();
            }
        });

        captureButton = (CaptureButton) rootView.findViewById(R.id.capture_button);
        captureButton.setCaptureListener(new CaptureButton.CaptureListener() {
            @Override
            public boolean canStartCapture() {
                // All three permissions are needed. If any is missing, all three are requested
                // with code 2 and the capture does not start.
                if(!PermissionUtils.hasPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                        || !PermissionUtils.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        || !PermissionUtils.hasPermission(Manifest.permission.RECORD_AUDIO)) {
                    PermissionUtils.requestPermissions(MediaRecordFragment.this, new String[]{Manifest.permission.RECORD_AUDIO,
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                    return false;
                }
                return true;
            }

            @Override
            public void onClick() {
                takePhoto();
            }

            @Override
            public void onRecordStart() {
                // RTC capture is switched off before the camera starts recording.
                RtcEngineManager.getInstance().setCaptureEnabled(false);
                startRecording();
            }

            @Override
            public void onRecordFinished(final long duration) {
                // Progress stays visible until the recorder reports the end. The preview is
                // stopped first, and the duration comes from the capture button, not from the
                // file.
                progressBar.setVisibility(View.VISIBLE);
                cameraView.stopPreview();
                cameraView.setClearColor(0.0F, 0.0F, 0.0F, 0.0F);
                cameraView.endRecording(new org.wysaid.view.CameraRecordGLSurfaceView.EndRecordingCallback() {
                    @Override
                    public void endRecordingOK() {
                        // Posted so the progress bar and listener are touched on the UI thread.
                        cameraView.post(new Runnable() {
                            @Override
                            public void run() {
                                progressBar.setVisibility(View.GONE);
                                if (listener != null)
                                listener.onVideoRecorded(videoPath, duration);
                            }
                        });
                    }
                });
            }

            @Override
            public void onRecordTooShort(long currentRecordedTime) {

            }

            @Override
            public void onZoom(float scale) {
                // The zoom level is scale divided by 10 and truncated: scale 25.0 gives level 2,
                // and any scale under 10 gives 0.
                cameraView.cameraInstance().setZoom((int) (scale / 10));
            }
        });

        switchCameraButton = (ImageView) rootView.findViewById(R.id.switch_camera);
        switchCameraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cameraView.switchCamera();
            }
        });

        chooseMediaButton = (ImageView) rootView.findViewById(R.id.choose_media_button);
        chooseMediaButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null)
                listener.onChooseMedia();
            }
        });

        progressBar = (ProgressBar) rootView.findViewById(R.id.seek_bar);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.media_camera_media_record_fragment, container, false);
        initViews(rootView);

        setupCamera();
        return rootView;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 2 matches the request in canStartCapture; a toast is shown only when some
        // permission was denied.
        if (requestCode == 2 && !PermissionUtils.isAllGranted(grantResults)) {
            ToastUtil.show(R.string.camera_permissions_hint);
        }
    }

    public void setListener(MediaRecordListener listener) {
        this.listener = listener;
    }

    public final void startPreview() {
        // cameraView is null before onCreateView. The same holds for stopPreview and the resume
        // and pause paths.
        if (cameraView != null) {
            // Acts on the camera device directly rather than through cameraView.
            cameraView.cameraInstance().getCameraDevice().startPreview();
        }
    }

    public final void stopPreview() {
        if (cameraView != null) {
            cameraView.cameraInstance().getCameraDevice().stopPreview();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        if (cameraView != null) {
            cameraView.onResume();
            // Both z-order flags are reset to false on every resume.
            cameraView.setZOrderOnTop(false);
            cameraView.setZOrderMediaOverlay(false);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (cameraView != null) {
            // The camera is released on every pause, before the GL view's own onPause.
            cameraView.release(null);
            cameraView.onPause();
        }
    }
}

/*
 * Runs a full-screen capture screen that returns media files to its caller as an activity result.
 * Once camera and storage permissions are held, a record fragment takes a photo or video, which is
 * shown in a preview fragment added over it. Confirming builds a MediaFile list, sets RESULT_IMAGE
 * or RESULT_VIDEO and finishes, while cancelling deletes the file, removes the preview and
 * restarts the camera preview. The recorder can also open a chooser leading to a gallery picker,
 * whose picks are returned in the same way under EXTRA_MEDIA_KEY.
 */
package com.quadania.bigbang.app.hey.ui.media.camera;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.WindowManager;

import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.app.BaseActivity;
import com.quadania.bigbang.app.hey.rtc.RtcEngineManager;
import com.quadania.bigbang.app.hey.image.FileUtil;
import com.quadania.bigbang.app.hey.model.MediaFile;
import com.quadania.bigbang.app.hey.e.PictureSelectorHelper;
import com.quadania.bigbang.lib.base.utils.PermissionUtils;
import com.quadania.bigbang.base.core.util.ToastUtil;

import rx.Subscription;

import java.util.ArrayList;
import java.util.List;

public class CameraActivity extends BaseActivity {

    /**
     * 0 is also the value of Activity.RESULT_CANCELED, which a caller receives, with no data, when
     * this screen finishes without setting a result, so a video result is told apart by its media
     * extra.
     */
    public static int RESULT_VIDEO = 0; //拍摄视频
    public static int RESULT_IMAGE = 1; //拍摄照片

    /**
     * Key of an ArrayList of MediaFile in every result this activity sets: one entry after
     * capture, one per item picked from the gallery.
     */
    public static String EXTRA_MEDIA_KEY = "extra_media";

    /**
     * All three are null until bindViews runs, which happens only once permissions are held, so
     * the public show and hide methods need it to have run.
     */
    private MediaRecordFragment recordFragment;
    private VideoPreviewFragment videoPreviewFragment;
    private ImagePreviewFragment photoPreviewFragment;

    /**
     * The slide-in played here is matched by the slide-out in finish.
     */
    public static void launchFromActivity(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, CameraActivity.class);
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(R.anim.camera_activity_translate_in, 0);
    }

    /**
     * Starting through the fragment sends the result to that fragment's onActivityResult; the
     * fragment must be attached, since getActivity is used for the animation.
     */
    public static void launchFromFragment(Fragment fragment, int requestCode) {
        Intent intent = new Intent(fragment.getContext(), CameraActivity.class);
        fragment.startActivityForResult(intent, requestCode);
        fragment.getActivity().overridePendingTransition(R.anim.camera_activity_translate_in, 0);
    }

    /**
     * Request code 0 still delivers a result to the activity's onActivityResult, as only negative
     * codes suppress it.
     */
    public static void start(Activity activity) {
        launchFromActivity(activity, 0);
    }


    @Override
    public void finish() {
        super.finish();
        // Set after super.finish so the slide-out replaces the default exit on every path that
        // finishes, including a permission denial.
        overridePendingTransition(0, R.anim.camera_activity_translate_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.media_camera_activity);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);//去掉信息栏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);//导航栏透明
        // If any one of the three permissions is missing, all three are requested together under
        // code 1; bindViews runs only when all are held, either here or in
        // onRequestPermissionsResult.
        if (!PermissionUtils.hasPermission(Manifest.permission.CAMERA) ||
                !PermissionUtils.hasPermission(Manifest.permission.READ_EXTERNAL_STORAGE) ||
                !PermissionUtils.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            PermissionUtils.requestPermissions(CameraActivity.this, new String[]{
                    Manifest.permission.CAMERA,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            }, 1);
        } else {
            bindViews();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any denied permission closes the screen without setting a result.
        if (requestCode == 1) {
            if (PermissionUtils.isAllGranted(grantResults)) {
                bindViews();
            } else {
                finish();
            }
        }
    }

    /**
     * Creates all three fragments once, the recorder unless it was restored, but adds only the
     * recorder; the previews are added to preview_container on demand.
     */
    private void bindViews() {
        // After a configuration change a restored recorder may already sit in record_container;
        // reusing it avoids adding a second one, and the listener is set on whichever instance is
        // used.
        recordFragment = (MediaRecordFragment) getSupportFragmentManager().findFragmentById(R.id.record_container);
        if (recordFragment == null) {
            recordFragment = MediaRecordFragment.newInstance();
        }
        recordFragment.setListener(new MediaRecordFragment.MediaRecordListener() {
            @Override
            public void onPhotoCaptured(String photoPath) {
                // The camera preview is stopped before the photo preview covers it; the photo
                // preview's onCancel starts it again.
                recordFragment.stopPreview();
                showPhotoPreview(photoPath);
            }

            @Override
            public void onVideoRecorded(String videoPath, long duration) {
                // The recorded clip is shown in a preview added to preview_container over the
                // recorder.
                showVideoPreview(videoPath);
            }

            @Override
            public void onChooseMedia() {
                showSourceDialog();
            }
        });
        videoPreviewFragment = VideoPreviewFragment.newInstance();
        videoPreviewFragment.setListener(new VideoPreviewFragment.VideoPreviewListener() {
            @Override
            public void onCancel(String videoPath) {
                // Any exception while restarting the preview, deleting the clip or removing the
                // preview closes the activity with no result set.
                try {
                    recordFragment.startPreview();
                    // The deletion runs asynchronously, so this call returns before the file is
                    // gone.
                    saveFile(videoPath);
                    hideVideoPreview();

                    // Capture on the shared RtcEngineManager is switched back on only when the
                    // steps above all succeed; an exception skips it.
                    RtcEngineManager.getInstance().setCaptureEnabled(true);
                } catch (Exception e) {
                    finish();
                }


            }

            @Override
            public void onConfirm(String videoPath, int duration) {
                // A null or empty path shows a toast saying the capture failed and leaves the
                // preview open, with no result set.
                if (TextUtils.isEmpty(videoPath)) {
                    ToastUtil.show("拍摄失败");
                } else {
                    // Duration, width and height come from the file's own metadata rather than the
                    // duration argument; each arrives as a string and is parsed to int, so a
                    // duration of "4321" becomes 4321 ms.
                    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                    int duration1;
                    int width;
                    int height;
                    try {
                        retriever.setDataSource(videoPath);
                        duration1 = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                        width = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                        height = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
                    } finally {
                        try {
                            retriever.release();
                        } catch (Exception ignored) {
                        }
                    }


                    // A one-entry list keeps the result in the same shape as the gallery picker's.
                    ArrayList<MediaFile> files = new ArrayList<>();
                    MediaFile mediaFile = new MediaFile(com.quadania.bigbang.app.hey.model.MediaFile.TYPE_VIDEO, videoPath);
                    mediaFile.setDuration(duration1);
                    mediaFile.setWidth(width);
                    mediaFile.setHeight(height);
                    files.add(mediaFile);

                    Intent intent = new Intent();
                    intent.putExtra(EXTRA_MEDIA_KEY, files);
                    // setResult has to come before finish for the caller to receive this result.
                    setResult(RESULT_VIDEO, intent);
                    finish();

                    // finish does not end this method, so capture is re-enabled after the finish
                    // request.
                    RtcEngineManager.getInstance().setCaptureEnabled(true);
                }
            }
        });
        photoPreviewFragment = ImagePreviewFragment.newInstance();
        photoPreviewFragment.setListener(new ImagePreviewFragment.ImagePreviewListener() {
            @Override
            public void onCancel(String photoPath) {
                try {
                    recordFragment.startPreview();
                    saveFile(photoPath);
                    hidePhotoPreview();
                } catch (Exception e) {
                    finish();
                }
            }

            @Override
            public void onConfirm(String photoPath) {
                // The photo's size is read back from the saved file by the picture library helper.
                int width = com.luck.picture.lib.tools.FileUtils.getImageWidth(photoPath);
                int height = com.luck.picture.lib.tools.FileUtils.getImageHeight(photoPath);

                ArrayList<MediaFile> files = new ArrayList<>();
                MediaFile mediaFile = new MediaFile(com.quadania.bigbang.app.hey.model.MediaFile.TYPE_IMAGE, photoPath);
                mediaFile.setWidth(width);
                mediaFile.setHeight(height);

                files.add(mediaFile);
                Intent intent = new Intent();
                intent.putExtra(EXTRA_MEDIA_KEY, files);
                setResult(RESULT_IMAGE, intent);
                finish();
            }
        });

        if (!recordFragment.isAdded()) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.record_container, recordFragment);
            transaction.commit();
        }
    }

    /**
     * Deletes the file at path on the io scheduler; both the next handler and the error handler
     * are empty, so success and failure are silent, and the subscription joins the activity's
     * disposables.
     */
    private void saveFile(String path) {
        Subscription subscription = rx.Observable.just(path)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .map(new rx.functions.Func1<String, Object>() {
                    @Override
                    public Object call(String path) {
                        FileUtil.deleteFile(path);
                        return null;
                    }
                })
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new rx.functions.Action1<Object>() {
                    @Override
                    public void call(Object result) {

                    }
                }, new rx.functions.Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                    }
                });

        disposables.add(subscription);
    }

    private void showSourceDialog() {
        // A new chooser is made for each request; its listener is set right after showDialog, and
        // each choice, cancel included, dismisses the dialog first.
        MediaChooseFragment chooseFragment = new MediaChooseFragment();
        chooseFragment.showDialog(getSupportFragmentManager());

        chooseFragment.setListener(new MediaChooseFragment.MediaChooseListener() {
            @Override
            public void onPhotoChosen() {
                chooseFragment.dismiss();
                pickImageFromGallery();
            }

            @Override
            public void onVideoChosen() {
                chooseFragment.dismiss();
                pickVideoFromGallery();
            }

            @Override
            public void onCancel() {
                chooseFragment.dismiss();
            }
        });
    }

    private void pickVideoFromGallery() {
        // The single-item callback wraps its item in a list and delegates, so both callback forms
        // end in the same result path.
        PictureSelectorHelper.openVideoPicker(this, new com.luck.picture.lib.model.PictureConfig.OnSelectResultCallback() {
            @Override
            public void onSelectSuccess(com.luck.picture.lib.entity.LocalMedia media) {
                List<com.luck.picture.lib.entity.LocalMedia> selectList = new ArrayList<>();
                selectList.add(media);

                onSelectSuccess(selectList);
            }

            @Override
            public void onSelectSuccess(List<com.luck.picture.lib.entity.LocalMedia> selectList) {
                ArrayList<MediaFile> files = new ArrayList<>();
                // Each item becomes a TYPE_VIDEO MediaFile with the picker's duration and size; an
                // empty list still sets RESULT_VIDEO with an empty list and finishes.
                for (com.luck.picture.lib.entity.LocalMedia localMedia : selectList) {
                    MediaFile mediaFile = new MediaFile(com.quadania.bigbang.app.hey.model.MediaFile.TYPE_VIDEO, localMedia.getPath());
                    mediaFile.setDuration(localMedia.getDuration());
                    mediaFile.setWidth(localMedia.getWidth());
                    mediaFile.setHeight(localMedia.getHeight());
                    files.add(mediaFile);
                }

                Intent intent = new Intent();
                intent.putExtra(EXTRA_MEDIA_KEY, files);
                setResult(RESULT_VIDEO, intent);
                finish();
            }
        });
    }

    private void pickImageFromGallery() {
        // Same flow as the video picker, but each item becomes TYPE_IMAGE with width and height
        // only, returned as RESULT_IMAGE.
        PictureSelectorHelper.openSinglePicker(this, new com.luck.picture.lib.model.PictureConfig.OnSelectResultCallback() {
            @Override
            public void onSelectSuccess(com.luck.picture.lib.entity.LocalMedia media) {
                List<com.luck.picture.lib.entity.LocalMedia> selectList = new ArrayList<>();
                selectList.add(media);
                onSelectSuccess(selectList);
            }

            @Override
            public void onSelectSuccess(List<com.luck.picture.lib.entity.LocalMedia> selectList) {
                ArrayList<MediaFile> files = new ArrayList<>();
                for (com.luck.picture.lib.entity.LocalMedia localMedia : selectList) {
                    MediaFile mediaFile = new MediaFile(com.quadania.bigbang.app.hey.model.MediaFile.TYPE_IMAGE, localMedia.getPath());
                    mediaFile.setWidth(localMedia.getWidth());
                    mediaFile.setHeight(localMedia.getHeight());
                    files.add(mediaFile);
                }

                Intent intent = new Intent();
                intent.putExtra(EXTRA_MEDIA_KEY, files);
                setResult(RESULT_IMAGE, intent);
                finish();
            }
        });
    }

    /**
     * When isAdded() is true the call does nothing, not even update the video path.
     */
    public void showVideoPreview(String videoPath) {
        if (!videoPreviewFragment.isAdded()) {
            videoPreviewFragment.setVideoPath(videoPath);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.preview_container, videoPreviewFragment);
            // commitAllowingStateLoss lets the add go through even after the activity's state is
            // saved, where commit would throw; such a change can be lost on restore.
            transaction.commitAllowingStateLoss();
        }
    }

    public void showPhotoPreview(String photoPath) {
        // As with the video preview, a second call while the preview is shown keeps the first
        // path.
        if (!photoPreviewFragment.isAdded()) {
            photoPreviewFragment.setImagePath(photoPath);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.preview_container, photoPreviewFragment);
            transaction.commitAllowingStateLoss();
        }
    }

    public void hideVideoPreview() {
        // Removing only when added makes repeated hides harmless.
        if (videoPreviewFragment.isAdded()) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.remove(videoPreviewFragment);
            transaction.commitAllowingStateLoss();
        }
    }

    public void hidePhotoPreview() {
        if (photoPreviewFragment.isAdded()) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.remove(photoPreviewFragment);
            transaction.commitAllowingStateLoss();
        }
    }
}

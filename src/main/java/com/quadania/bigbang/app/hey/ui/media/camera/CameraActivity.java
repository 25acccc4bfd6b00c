package com.quadania.bigbang.app.hey.ui.media.camera;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.support.v4.b.m;
import android.support.v4.b.x;
import android.text.TextUtils;
import android.view.WindowManager;

import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.app.BaseActivity;
import com.quadania.bigbang.app.hey.rtc.RtcEngineManager;
import com.quadania.bigbang.app.hey.image.FileUtil;
import com.quadania.bigbang.app.hey.model.MediaFile;
import com.quadania.bigbang.app.hey.e.PictureSelectorHelper;
import com.quadania.bigbang.lib.util.common.PermissionUtils;
import com.quadania.bigbang.lib.util.common.ToastUtil;

import f.h_2;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen capture screen. Returns an ArrayList<MediaFile> under EXTRA_MEDIA_KEY with
 * RESULT_VIDEO or RESULT_IMAGE as the result code; camera captures always put exactly one file in
 * it.
 */
public class CameraActivity extends BaseActivity {

    /**
     * Same value as Activity.RESULT_CANCELED, so callers tell a returned video from a cancelled
     * launch by the EXTRA_MEDIA_KEY extra.
     */
    public static int RESULT_VIDEO = 0; //拍摄视频
    public static int RESULT_IMAGE = 1; //拍摄照片

    public static String EXTRA_MEDIA_KEY = "extra_media";

    private MediaRecordFragment recordFragment;
    private VideoPreviewFragment videoPreviewFragment;
    private ImagePreviewFragment photoPreviewFragment;

    public static void launchFromActivity(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, CameraActivity.class);
        activity.startActivityForResult(intent, requestCode);
        // Called after starting the activity so the slide-in animation applies to this transition.
        activity.overridePendingTransition(R.anim.camera_activity_translate_in, 0);
    }

    public static void launchFromFragment(m fragment, int requestCode) {
        Intent intent = new Intent(fragment.j(), CameraActivity.class);
        fragment.a(intent, requestCode);
        fragment.k().overridePendingTransition(R.anim.camera_activity_translate_in, 0);
    }


    @Override
    public void finish() {
        super.finish();
        // Must follow super.finish() for the slide-out animation to replace the default exit
        // animation.
        overridePendingTransition(0, R.anim.camera_activity_translate_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.media_camera_activity);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);//去掉信息栏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);//导航栏透明
        // All three permissions are needed before any fragment is created; a missing one triggers
        // request code 1, handled in onRequestPermissionsResult.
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
        // 1 is the code passed in onCreate; any denied permission closes the screen without
        // setting a result.
        if (requestCode == 1) {
            if (PermissionUtils.isAllGranted(grantResults)) {
                bindViews();
            } else {
                finish();
            }
        }
    }

    /**
     * Creates all three fragments once but adds only the recorder; the previews are added to
     * preview_container on demand.
     */
    private void bindViews() {
        recordFragment = MediaRecordFragment.newInstance();
        recordFragment.setListener(new MediaRecordFragment.MediaRecordListener() {
            @Override
            public void onPhotoCaptured(String photoPath) {
                // The preview stays stopped while the photo is shown and restarts in the photo
                // preview's onCancel.
                recordFragment.stopPreview2();
                showPhotoPreview(photoPath);
            }

            @Override
            public void onVideoRecorded(String videoPath, long duration) {
                // The duration passed here is unused; onConfirm reads it from the file instead.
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
                // Discard path: restart the preview, hand the file to saveFile and remove the
                // preview. Any exception closes the whole screen.
                try {
                    recordFragment.startPreview2();
                    saveFile(videoPath);
                    hideVideoPreview();

                    RtcEngineManager.getInstance().setCaptureEnabled(true);
                } catch (Exception e) {
                    finish();
                }


            }

            @Override
            public void onConfirm(String videoPath, int duration) {
                if (TextUtils.isEmpty(videoPath)) {
                    ToastUtil.show("拍摄失败");
                } else {
                    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                    retriever.setDataSource(videoPath);
                    // Needs duration, width and height metadata in the file; a missing key gives
                    // null and parseInt throws.
                    int duration1 = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                    int width = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                    int height = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));


                    ArrayList<MediaFile> files = new ArrayList<>();
                    MediaFile mediaFile = new MediaFile(com.quadania.bigbang.app.hey.model.MediaFile.TYPE_VIDEO, videoPath);
                    mediaFile.setDuration(duration1);
                    mediaFile.setWidth(width);
                    mediaFile.setHeight(height);
                    files.add(mediaFile);

                    Intent intent = new Intent();
                    intent.putExtra(EXTRA_MEDIA_KEY, files);
                    setResult(RESULT_VIDEO, intent);
                    finish();

                    // Still runs after finish(), which only schedules closing.
                    RtcEngineManager.getInstance().setCaptureEnabled(true);
                }
            }
        });
        photoPreviewFragment = ImagePreviewFragment.newInstance();
        photoPreviewFragment.setListener(new ImagePreviewFragment.ImagePreviewListener() {
            @Override
            public void onCancel(String photoPath) {
                try {
                    recordFragment.startPreview2();
                    // Same discard steps as the video preview, but capture is not re-enabled
                    // through RtcEngineManager here.
                    saveFile(photoPath);
                    initWindow();
                } catch (Exception e) {
                    finish();
                }
            }

            @Override
            public void onConfirm(String photoPath) {
                int width = com.luck.picture.lib.i.a_2.b(photoPath);
                int height = com.luck.picture.lib.i.a_2.c(photoPath);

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

        x transaction = e().a();
        transaction.a(R.id.record_container, recordFragment);
        transaction.c();
    }

    /**
     * Deletes the file at path with FileUtil.deleteFile; both the result and any error are
     * dropped.
     */
    private void saveFile(String path) {
        h_2 subscription = f.a_2.b(path)
                .b(f.g.d_2.c())
                .c(new f.c.e_2<String, Object>() {
                    @Override
                    public Object a(String path) {
                        FileUtil.deleteFile(path);
                        return null;
                    }
                })
                .a(f.a.b.a_2.a())
                .a(new f.c.b_2<Object>() {
                    @Override
                    public void a(Object result) {

                    }
                }, new f.c.b_2<Throwable>() {
                    @Override
                    public void a(Throwable throwable) {
                    }
                });

        disposables.a(subscription);
    }

    private void showSourceDialog() {
        MediaChooseFragment chooseFragment = new MediaChooseFragment();
        chooseFragment.showDialog(e());

        chooseFragment.setListener(new MediaChooseFragment.MediaChooseListener() {
            @Override
            public void onPhotoChosen() {
                chooseFragment.a();
                pickImageFromGallery();
            }

            @Override
            public void onVideoChosen() {
                chooseFragment.a();
                pickVideoFromGallery();
            }

            @Override
            public void onCancel() {
                chooseFragment.a();
            }
        });
    }

    private void pickVideoFromGallery() {
        PictureSelectorHelper.openVideoPicker(this, new com.luck.picture.lib.f.c_2.a_2() {
            @Override
            public void a(com.luck.picture.lib.d.b_2 media) {
                List<com.luck.picture.lib.d.b_2> selectList = new ArrayList<>();
                selectList.add(media);

                // Wraps a single pick so both callback forms build the same result intent.
                a(selectList);
            }

            @Override
            public void a(List<com.luck.picture.lib.d.b_2> selectList) {
                ArrayList<MediaFile> files = new ArrayList<>();
                // An empty selection still returns RESULT_VIDEO with an empty list.
                for (com.luck.picture.lib.d.b_2 localMedia : selectList) {
                    MediaFile mediaFile = new MediaFile(com.quadania.bigbang.app.hey.model.MediaFile.TYPE_VIDEO, localMedia.e());
                    mediaFile.setDuration(localMedia.f());
                    mediaFile.setWidth(localMedia.h());
                    mediaFile.setHeight(localMedia.i());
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
        PictureSelectorHelper.openSinglePicker(this, new com.luck.picture.lib.f.c_2.a_2() {
            @Override
            public void a(com.luck.picture.lib.d.b_2 media) {
                List<com.luck.picture.lib.d.b_2> selectList = new ArrayList<>();
                selectList.add(media);
                a(selectList);
            }

            @Override
            public void a(List<com.luck.picture.lib.d.b_2> selectList) {
                // Same shape as the video handler but without duration; images return
                // RESULT_IMAGE.
                ArrayList<MediaFile> files = new ArrayList<>();
                for (com.luck.picture.lib.d.b_2 localMedia : selectList) {
                    MediaFile mediaFile = new MediaFile(com.quadania.bigbang.app.hey.model.MediaFile.TYPE_IMAGE, localMedia.e());
                    mediaFile.setWidth(localMedia.h());
                    mediaFile.setHeight(localMedia.i());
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
     * When p() is true the call does nothing, not even update the video path.
     */
    public void showVideoPreview(String videoPath) {
        if (!videoPreviewFragment.p()) {
            videoPreviewFragment.setVideoPath(videoPath);
            x transaction = e().a();
            transaction.a(R.id.preview_container, videoPreviewFragment);
            transaction.b();
        }
    }

    public void showPhotoPreview(String photoPath) {
        if (!photoPreviewFragment.p()) {
            photoPreviewFragment.setPhotoPath(photoPath);
            x transaction = e().a();
            transaction.a(R.id.preview_container, photoPreviewFragment);
            transaction.b();
        }
    }

    public void hideVideoPreview() {
        if (videoPreviewFragment.p()) {
            x transaction = e().a();
            transaction.a(videoPreviewFragment);
            transaction.b();
        }
    }

    /**
     * Removes the photo preview, the counterpart of hideVideoPreview.
     */
    public void initWindow() {
        if (photoPreviewFragment.p()) {
            x transaction = e().a();
            transaction.a(photoPreviewFragment);
            transaction.b();
        }
    }
}

/*
 * Lets the caller choose photos or videos, or open CameraActivity, and returns what was chosen as
 * an activity result. onCreate first subscribes to events from the picture library, then shows a
 * CameraChooser whose choice opens a MediaPickUtil picker. Picker callbacks convert the selected
 * items into an ArrayList of MediaFile under "extra_media" and finish. Events with codes 2777 or 2778,
 * and results for request 123, also end the activity by forwarding an intent. The subscription
 * created in onCreate is handed back in onDestroy.
 */
package com.quadania.bigbang.app.hey.ui.media.camera;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.quadania.bigbang.app.hey.model.MediaFile;
import com.luck.picture.lib.model.PictureConfig;
import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.app.BaseActivity;
import com.quadania.bigbang.app.hey.e.PictureSelectorHelper;

import rx.Subscription;

import java.util.ArrayList;
import java.util.List;

public class CameraPreActivity extends BaseActivity {

    /**
     * Only this variant applies an enter animation; either way the caller receives the result in
     * onActivityResult with the given code.
     */
    public static void start(Activity activity, int code) {
        Intent i = new Intent(activity, CameraPreActivity.class);
        activity.startActivityForResult(i, code);
        activity.overridePendingTransition(R.anim.camera_activity_translate_in, 0);
    }

    public static void start(Fragment fragment, int code) {
        Intent i = new Intent(fragment.getContext(), CameraPreActivity.class);
        fragment.startActivityForResult(i, code);
    }

    /**
     * Kept so onDestroy passes the same object that subscribeEvents registered.
     */
    private Subscription subscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The subscription is made before the chooser appears, so events raised while picking
        // reach this activity.
        subscribeEvents();
        showSourceDialog();
    }

    private void subscribeEvents() {
        subscription = com.luck.picture.lib.rxbus.RxBus.getDefault()
                .toObservable(com.luck.picture.lib.entity.EventEntity.class)
                .subscribe(new rx.functions.Action1<com.luck.picture.lib.entity.EventEntity>() {
                    @Override
                    public void call(com.luck.picture.lib.entity.EventEntity event) {
                        // Both codes finish with result 101 and the event's intent; any other code
                        // is ignored and the activity stays open.
                        switch (event.what) {
                            case 2777:
                            case 2778:
                                Log.d("MMM", "CameraPreActivity TAKE_PICTURE|TAKE_VIDEO");
                                CameraPreActivity.this.setResult(101, event.intent);
                                CameraPreActivity.this.finish();
                                break;
                        }
                    }
                });
        com.luck.picture.lib.rxbus.RxSubscriptions.add(subscription);
    }

    private void showSourceDialog() {
        final CameraChooser chooser = new CameraChooser();
        chooser.show(getSupportFragmentManager());

        chooser.setListener(new CameraChooser.CameraChooserListener() {
            @Override
            public void onPhotoChosen() {
                chooser.dismiss();
                pickImages();
            }

            @Override
            public void onVideoChosen() {
                chooser.dismiss();
                pickVideos();
            }

            @Override
            public void onCancel() {
                // Cancelling finishes without setResult, so the caller gets RESULT_CANCELED and no
                // data.
                chooser.dismiss();
                finish();
            }
        });
    }

    private void pickImages() {
        PictureSelectorHelper.openPickerWithLimit(this, 9, new PictureConfig.OnPickCallback() {
            @Override
            public void onCancel() {
                // This callback likewise finishes with no result set.
                finish();
            }

            @Override
            public void onOpenCamera(Activity activity) {
                CameraActivity.start(activity);
            }

            @Override
            public void onSelectSuccess(com.luck.picture.lib.entity.LocalMedia media) {
                // A single item is wrapped in a list and passed to the list overload, so one
                // conversion handles both cases.
                List<com.luck.picture.lib.entity.LocalMedia> mediaList = new ArrayList<>();
                mediaList.add(media);
                onSelectSuccess(mediaList);
            }

            @Override
            public void onSelectSuccess(List<com.luck.picture.lib.entity.LocalMedia> medias) {
                ArrayList<MediaFile> images = new ArrayList<>();
                for (com.luck.picture.lib.entity.LocalMedia m : medias) {
                    // Images are built with TYPE_IMAGE and copy duration, width and height from each item, then the
                    // activity returns result 100.
                    MediaFile img = new MediaFile(MediaFile.TYPE_IMAGE, m.getPath());
                    img.setDuration(m.getDuration());
                    img.setWidth(m.getWidth());
                    img.setHeight(m.getHeight());
                    images.add(img);
                }

                Intent intent = new Intent();
                intent.putExtra("extra_media", images);
                CameraPreActivity.this.setResult(100, intent);
                finish();
            }
        });
    }

    private void pickVideos() {
        PictureSelectorHelper.openVideoPicker(this, new PictureConfig.OnPickCallback() {
            @Override
            public void onCancel() {
                finish();
            }

            @Override
            public void onOpenCamera(Activity activity) {
                CameraActivity.start(activity);
            }

            @Override
            public void onSelectSuccess(com.luck.picture.lib.entity.LocalMedia media) {
                List<com.luck.picture.lib.entity.LocalMedia> mediaList = new ArrayList<>();
                mediaList.add(media);
                onSelectSuccess(mediaList);
            }

            @Override
            public void onSelectSuccess(List<com.luck.picture.lib.entity.LocalMedia> medias) {
                ArrayList<MediaFile> images = new ArrayList<>();
                for (com.luck.picture.lib.entity.LocalMedia m : medias) {
                    // Videos use TYPE_VIDEO and skip the duration, and they return 101, the same code the event
                    // path uses, so the code alone does not tell a picked video from an event
                    // result.
                    MediaFile img = new MediaFile(MediaFile.TYPE_VIDEO, m.getPath());
                    img.setWidth(m.getWidth());
                    img.setHeight(m.getHeight());
                    images.add(img);
                }

                Intent intent = new Intent();
                intent.putExtra("extra_media", images);
                CameraPreActivity.this.setResult(101, intent);
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 123 with non-null data is forwarded, with the result code and intent passed
        // through unchanged; otherwise the activity stays open.
        if (requestCode == 123 && data != null) {
            setResult(resultCode, data);
            finish();
        }
    }

    @Override
    protected boolean isSwipeBackEnabled() {
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passes back the subscription registered in subscribeEvents.
        com.luck.picture.lib.rxbus.RxSubscriptions.remove(subscription);
    }
}

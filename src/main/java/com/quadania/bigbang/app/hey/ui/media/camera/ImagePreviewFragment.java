/*
 * Shows the image at imagePath on a GL surface and lets the user swipe through filter effects,
 * applying each selected effect's config to the surface. Effects are loaded from the asset on a
 * background thread into a list shared with the pager adapter, so a page position indexes that
 * list directly. Confirm reads back the filtered bitmap, writes it to a new file, deletes the
 * previous file and reports the new path. Cancel reports the current path unchanged. setImagePath
 * must be called before the surface is created, because the image is decoded from that path at
 * that moment.
 */
package com.quadania.bigbang.app.hey.ui.media.camera;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.ObjectAnimator;
import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.model.FilterEffect;
import com.quadania.bigbang.app.hey.e.AppPaths;
import com.quadania.bigbang.app.hey.image.FileUtil;
import com.quadania.bigbang.lib.core.util.ScreenInfo;

import java.util.ArrayList;
import java.util.List;

import org.wysaid.view.ImageGLSurfaceView;

/**
 * Fragment to manipulate image
 */

public class ImagePreviewFragment extends Fragment {

    public interface ImagePreviewListener {
        void onConfirm(String imagePath);
        void onCancel(String imagePath);
    }

    /**
     * Source image path, replaced by the path of the saved filtered image once a confirm succeeds.
     */
    private String imagePath;

    private ImageGLSurfaceView surfaceView;
    private ImagePreviewListener listener;
    /**
     * The same list instance is handed to pagerAdapter, so it is refilled in place rather than
     * replaced.
     */
    List<FilterEffect> effects = new ArrayList<>();
    FilterPagerAdapter pagerAdapter;

    public static ImagePreviewFragment newInstance() {
        return new ImagePreviewFragment();
    }

    /**
     * Save the given bitmap to the filesystem, replacing the previous image
     * @param bitmap a bitmap
     */
    private void saveBitmap(Bitmap bitmap) {
        // The mapping step writes the bitmap to a new generated file name, deletes the file at
        // imagePath and recycles the bitmap. The subscriber then stores the new path before
        // calling onConfirm.
        rx.Observable.just(bitmap)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .map(new rx.functions.Func1<Bitmap, String>() {
                    @Override
                    public String call(Bitmap bitmap) {
                        String imageDir = AppPaths.getImageDirectory();
                        String name = "image_" + FileUtil.createTimestampName() + ".jpg";
                        String path = imageDir + "/" + name;
                        // The previous file is deleted only once the new one is written.
                        if (!FileUtil.saveBitmap(bitmap, imageDir, name)) {
                            // Throwing sends the error to the empty error handler, so the old file
                            // stays, imagePath is unchanged and onConfirm is not called.
                            throw new IllegalStateException("not saved: " + path);
                        }
                        // imagePath here is the fragment field, still holding the previous path.
                        FileUtil.deleteFile(imagePath);
                        // Recycled only after writing; the bitmap from getResultBitmap is unusable
                        // afterwards.
                        bitmap.recycle();
                        return path;
                    }
                })
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new rx.functions.Action1<String>() {
                    @Override
                    public void call(String imagePath) {
                        // The parameter shadows the field, hence the qualified assignment.
                        ImagePreviewFragment.this.imagePath = imagePath;
                        if (listener != null)
                        listener.onConfirm(ImagePreviewFragment.this.imagePath);
                    }
                }, new rx.functions.Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                    }
                });
    }

    /**
     * Load filters from the effect_configs.txt asset and show them as a pager in UI
     */
    private void loadFilters() {
        // The emitted 0 only triggers the chain; its value is ignored and loading runs on the
        // computation scheduler.
        rx.Observable.just(0)
                .subscribeOn(rx.schedulers.Schedulers.computation())
                .map(new rx.functions.Func1<Integer, List<FilterEffect>>() {
                    @Override
                    public List<FilterEffect> call(Integer integer) {
                        return FilterEffectLoader.loadEffects(getContext());
                    }
                })
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new rx.functions.Action1<List<FilterEffect>>() {
                    @Override
                    public void call(List<FilterEffect> filterEffects) {
                        // Refilling the shared list in place and then notifying rebuilds every
                        // page, because the adapter returns POSITION_NONE.
                        effects.clear();
                        effects.addAll(filterEffects);
                        pagerAdapter.setEffects(effects);
                        pagerAdapter.notifyDataSetChanged();
                    }
                }, new rx.functions.Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                    }
                });
    }

    private void initViews(View rootView) {
        surfaceView = (ImageGLSurfaceView) rootView.findViewById(R.id.surface_view);
        // These flags place the image surface above its window.
        surfaceView.setZOrderOnTop(true);
        surfaceView.setZOrderMediaOverlay(true);
        surfaceView.setDisplayMode(ImageGLSurfaceView.DisplayMode.DISPLAY_ASPECT_FIT);
        surfaceView.setSurfaceCreatedCallback(new ImageGLSurfaceView.OnSurfaceCreatedCallback() {
            @Override
            public void surfaceCreated() {
                // Runs through post once the surface exists. decodeFile reads imagePath at this
                // moment, so the path must already be set.
                surfaceView.post(new Runnable() {
                    @Override
                    public void run() {
                        Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
                        surfaceView.setImageBitmap(bitmap);
                    }
                });
            }
        });

        pagerAdapter = new FilterPagerAdapter(getContext());

        ViewPager pager = (ViewPager) rootView.findViewById(R.id.filter_pager);
        pager.setAdapter(pagerAdapter);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                // Position maps one-to-one to effects because the adapter shows this same list.
                FilterEffect effect = effects.get(position);
                surfaceView.setFilterWithConfig(effect.getConfig());
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        View confirmButton = rootView.findViewById(R.id.confirm_button);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The filtered result arrives through a callback; saveBitmap then moves the file
                // work to the io scheduler.
                surfaceView.getResultBitmap(new ImageGLSurfaceView.QueryResultBitmapCallback() {
                    @Override
                    public void get(Bitmap bitmap) {
                        saveBitmap(bitmap);
                    }
                });
            }
        });

        View cancelButton = rootView.findViewById(R.id.cancel_button);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null)
                listener.onCancel(imagePath);
            }
        });

        // Buttons stay unclickable until the slide-in animation ends.
        animateButtons(confirmButton, cancelButton);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.media_camera_image_preview_fragment, container, false);
        // initViews must run first, because the loadFilters subscriber uses the pagerAdapter
        // created there.
        initViews(rootView);
        loadFilters();
        return rootView;
    }

    /**
     * Animate buttons from different sides
     *
     * @param firstButton first button to move in from the left
     * @param secondButton second button to move in from the right
     */
    public void animateButtons(final View firstButton, final View secondButton) {
        firstButton.setClickable(false);
        secondButton.setClickable(false);

        // The start offset is a quarter of the screen width. On a 1080 px wide screen the second
        // button starts 270 px to the right and the first 270 px to the left, and both end at 0.
        int width = ScreenInfo.getWidth() / 4;
        ObjectAnimator confirm = ObjectAnimator.ofFloat(secondButton, "translationX", width, 0);
        confirm.setDuration(200).start();

        ObjectAnimator cancel = ObjectAnimator.ofFloat(firstButton, "translationX", -width, 0);
        cancel.setDuration(200).start();

        // Only the first button's animator has an end listener. Both run for 200 ms and are
        // started back to back, so clicks come back once both slides are done.
        cancel.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                firstButton.setClickable(true);
                secondButton.setClickable(true);
            }
        });
    }

    public void setListener(ImagePreviewListener listener) {
        this.listener = listener;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    @Override
    public void onResume() {
        super.onResume();
        // surfaceView is null until onCreateView has run.
        if (surfaceView != null) {
            surfaceView.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (surfaceView != null) {
            surfaceView.release();
            surfaceView.onPause();
        }
    }
}

/*
 * Opens the picture selector in several setups: multiple images up to a caller limit, a single
 * image, up to nine videos, and single-image pickers with the camera and cropping enabled. Each
 * method builds a FunctionOptions, passes it to the PictureConfig instance through init and then
 * calls openPhoto with the listener, so init always runs before the picker opens.
 */
package com.quadania.bigbang.app.hey.e;

import android.app.Activity;

import com.quadania.bigbang.lib.core.util.ScreenInfo;
import com.quadania.bigbang.app.hey.R;

/**
 * Every picker passes the colorPrimary color to setThemeStyle and ends with setImageSpanCount(3)
 * and setCompress(false). They differ in the setType, setMaxSelectNum and setSelectMode calls and
 * in the extra flags.
 */
public class PictureSelectorHelper {

    /**
     * limit goes straight to setMaxSelectNum with no range check; openSinglePicker passes 1.
     */
    public static void openPickerWithLimit(Activity activity, int limit, com.luck.picture.lib.model.PictureConfig.OnSelectResultCallback listener) {

        // Example: a limit of 4 allows up to four images in multiple mode; openSinglePicker passes
        // 1 and so keeps multiple mode with a cap of one.
        com.luck.picture.lib.model.FunctionOptions config = new com.luck.picture.lib.model.FunctionOptions.Builder().setType(com.luck.picture.lib.model.FunctionOptions.TYPE_IMAGE)
                .setMaxSelectNum(limit)
                .setMinSelectNum(0)
                .setSelectMode(com.luck.picture.lib.model.FunctionOptions.MODE_MULTIPLE)
                .setShowCamera(false)
                .setEnablePreview(true)
                .setThemeStyle(android.support.v4.content.ContextCompat.getColor(activity, R.color.colorPrimary))
                .setEnableCrop(false)
                .setImageSpanCount(3)
                .setCompress(false)
                .create();
        // init and openPhoto run on the same instance from getInstance, so the picker opens with
        // the options built just above.
        com.luck.picture.lib.model.PictureConfig.getInstance()
                .init(config)
                .openPhoto(activity, listener);
    }

    public static void openSinglePicker(Activity activity, com.luck.picture.lib.model.PictureConfig.OnSelectResultCallback listener) {
        // Selection mode stays MODE_MULTIPLE; only the count is capped at one.
        openPickerWithLimit(activity, 1, listener);
    }

    /**
     * This is the same chain as openPickerWithLimit except for setType(2), setMaxSelectNum fixed at
     * 9 and setPreviewVideo(true) in place of setEnablePreview(true).
     */
    public static void openVideoPicker(Activity activity, com.luck.picture.lib.model.PictureConfig.OnSelectResultCallback listener) {

        com.luck.picture.lib.model.FunctionOptions config = new com.luck.picture.lib.model.FunctionOptions.Builder()
                .setType(com.luck.picture.lib.model.FunctionOptions.TYPE_VIDEO)
                .setMaxSelectNum(9)
                .setMinSelectNum(0)
                .setSelectMode(com.luck.picture.lib.model.FunctionOptions.MODE_MULTIPLE)
                .setShowCamera(false)
                .setPreviewVideo(true)
                .setThemeStyle(android.support.v4.content.ContextCompat.getColor(activity, R.color.colorPrimary))
                .setEnableCrop(false)
                .setImageSpanCount(3)
                .setCompress(false)
                .create();
        com.luck.picture.lib.model.PictureConfig.getInstance()
                .init(config)
                .openPhoto(activity, listener);
    }


    /**
     * Picks one image, with the camera shown, GIFs excluded and a circular crop whose width and
     * height both equal the screen width; a width of 1080 gives a 1080 by 1080 crop.
     */
    public static void openPickerWithUserId(Activity activity, com.luck.picture.lib.model.PictureConfig.OnSelectResultCallback listener) {
        // Screen width is read once per call and passed to both setCropW and setCropH, so the two always match.
        int size = ScreenInfo.getWidth();
        // setCheckNumMode and setShowSelectedNum are enabled only here and in openMultiPicker.
        com.luck.picture.lib.model.FunctionOptions config = new com.luck.picture.lib.model.FunctionOptions.Builder().setType(com.luck.picture.lib.model.FunctionOptions.TYPE_IMAGE)
                .setGif(false)
                .setCheckNumMode(true)
                .setShowSelectedNum(true)
                .setMaxSelectNum(1)
                .setMinSelectNum(0)
                .setSelectMode(com.luck.picture.lib.model.FunctionOptions.MODE_SINGLE)
                .setShowCamera(true)
                .setEnablePreview(true)
                .setThemeStyle(android.support.v4.content.ContextCompat.getColor(activity, R.color.colorPrimary))
                .setEnableCrop(true)
                .setCircularCut(true)
                .setCropW(size)
                .setCropH(size)
                .setImageSpanCount(3)
                .setCompress(false)
                .create();
        com.luck.picture.lib.model.PictureConfig.getInstance()
                .init(config)
                .openPhoto(activity, listener);
    }

    /**
     * This matches openPickerWithUserId except for setCircularCut(false) and no crop size.
     */
    public static void openMultiPicker(Activity activity, com.luck.picture.lib.model.PictureConfig.OnSelectResultCallback listener) {
        // Despite the method name, selection is capped at one in MODE_SINGLE; cropping is on but
        // not circular, and no crop width or height is set.
        com.luck.picture.lib.model.FunctionOptions config = new com.luck.picture.lib.model.FunctionOptions.Builder().setType(com.luck.picture.lib.model.FunctionOptions.TYPE_IMAGE)
                .setGif(false)
                .setCheckNumMode(true)
                .setShowSelectedNum(true)
                .setMaxSelectNum(1)
                .setMinSelectNum(0)
                .setSelectMode(com.luck.picture.lib.model.FunctionOptions.MODE_SINGLE)
                .setShowCamera(true)
                .setEnablePreview(true)
                .setThemeStyle(android.support.v4.content.ContextCompat.getColor(activity, R.color.colorPrimary))
                .setEnableCrop(true)
                .setCircularCut(false)
                .setImageSpanCount(3)
                .setCompress(false)
                .create();
        com.luck.picture.lib.model.PictureConfig.getInstance()
                .init(config)
                .openPhoto(activity, listener);
    }
}

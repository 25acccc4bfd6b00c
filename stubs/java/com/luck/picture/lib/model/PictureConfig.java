package com.luck.picture.lib.model;

import android.app.Activity;

import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.ui.PictureImageGridDialog;

import java.util.List;

/**
 * Stand-in for PictureSelector 1.x's PictureConfig (not served): holds the options of the next
 * pick and opens the picker; the result goes to the callback, one item in single mode, the list
 * otherwise.
 */
public class PictureConfig {

    private static final PictureConfig INSTANCE = new PictureConfig();

    private FunctionOptions options = new FunctionOptions.Builder().create();

    public static PictureConfig getInstance() {
        return INSTANCE;
    }

    public PictureConfig init(FunctionOptions options) {
        this.options = options;
        return this;
    }

    public void openPhoto(Activity activity, OnSelectResultCallback callback) {
        new PictureImageGridDialog(activity, options, callback).show();
    }

    public interface OnSelectResultCallback {

        void onSelectSuccess(List<LocalMedia> medias);

        void onSelectSuccess(LocalMedia media);
    }

    /**
     * A result callback that is also told when the picker is cancelled, and whose picker offers a
     * button that hands over to the caller's own camera screen.
     */
    public interface OnPickCallback extends OnSelectResultCallback {

        void onCancel();

        void onOpenCamera(Activity activity);
    }
}

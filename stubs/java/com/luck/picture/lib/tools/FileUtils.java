package com.luck.picture.lib.tools;

import android.graphics.BitmapFactory;

/**
 * Stand-in for PictureSelector 1.x's file helpers (not served): an image file's size in pixels,
 * read from its header without decoding it.
 */
public class FileUtils {

    private static BitmapFactory.Options bounds(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return options;
    }

    public static int getImageWidth(String path) {
        return Math.max(0, bounds(path).outWidth);
    }

    public static int getImageHeight(String path) {
        return Math.max(0, bounds(path).outHeight);
    }
}

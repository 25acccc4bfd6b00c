/*
 * Builds each folder as <external storage>/hey/<name>, creates it and any missing parents, and
 * returns its absolute path; the getters do not check storage state, so callers can ask
 * isSdcardAvailable first.
 */
package com.quadania.bigbang.app.hey.e;

import android.os.Environment;

import java.io.File;

/**
 * The app's folders on external storage; each getter creates its folder when it is missing.
 */
public class AppPaths {

    private static final String ROOT = "hey";

    public static boolean isSdcardAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    private static String dir(String name) {
        // Nested names resolve under the root: "cache/image" gives <external
        // storage>/hey/cache/image.
        File dir = new File(new File(Environment.getExternalStorageDirectory(), ROOT), name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    public static String getCacheDir() {
        return dir("cache");
    }

    public static String getDownloadDir() {
        return dir("download");
    }

    public static String getImageCacheDir() {
        return dir("cache/image");
    }

    public static String getImageDir() {
        return dir("image");
    }

    /**
     * Returns the same folder as getImageDir.
     */
    public static String getImageDirectory() {
        return getImageDir();
    }

    public static String getVideoDirectory() {
        return dir("video");
    }

    public static String getVoiceDirectory() {
        return dir("voice");
    }

    public static String getMusicDirectory() {
        return dir("music");
    }

    public static String getLogDir() {
        return dir("log");
    }
}

/*
 * Resolves and creates directories under the app's internal cache directory for the log server.
 */
package com.quadania.mobileappsdk.sdk.logserver;

import android.content.Context;
import android.util.Log;

import java.io.File;

public class LogUtil {
    public static String LOG_FILE_NAME = "log.html";
    public static String LOG_DIR_NAME = "LOG";

    /**
     * 获取目录文件
     *
     * @param dir     目录
     * @param context context对象
     */
    public static File getDiskCacheDir(String dir, Context context) {
        // For dir "LOG" this gives <cacheDir>/LOG/. A failed mkdirs only skips the debug log, and
        // the File is returned either way.
        String path = String.format("%s/%s/", getDiskCacheRootDir(context), dir);
        File f = new File(path);
        if (!f.exists()) {
            if (f.mkdirs()) {
                Log.d("Llog", "dir mkdirs success");
            }
        }
        return f;
    }

    public static String getDiskCacheRootDir(Context context) {
        File rootDir = context.getCacheDir();
        if (rootDir == null) {
            // Fails fast instead of building a path from a null root.
            throw new IllegalArgumentException("disk is invalid");
        }
        return rootDir.getPath();
    }

}

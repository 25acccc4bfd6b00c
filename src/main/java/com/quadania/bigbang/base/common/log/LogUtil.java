/*
 * Thin wrappers over android.util.Log at debug, info and error levels; String.valueOf turns a null
 * message into "null" before it reaches Log.
 */
package com.quadania.bigbang.base.common.log;

import android.util.Log;

/**
 * Debug logging under a tag.
 */
public class LogUtil {

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void log(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void logWithThrowable(String tag, String msg, Throwable throwable) {
        Log.e(tag, String.valueOf(msg), throwable);
    }
}

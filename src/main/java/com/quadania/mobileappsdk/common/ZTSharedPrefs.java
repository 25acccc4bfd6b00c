/*
 * Keeps the SDK's key-value strings in one private preferences file. Reads and writes go through
 * the same file, and each call looks it up by name on the given context.
 */
package com.quadania.mobileappsdk.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's own preferences; a missing string reads as "".
 */
public class ZTSharedPrefs {

    private static final String NAME = "ztsdk_prefs";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    public static void putPair(Context context, String key, String value) {
        // apply updates memory at once and writes to disk in the background, so a getString right
        // after sees the new value.
        prefs(context).edit().putString(key, value).apply();
    }
}

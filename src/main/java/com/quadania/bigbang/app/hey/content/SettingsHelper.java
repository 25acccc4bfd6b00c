/*
 * Wraps one private SharedPreferences file, fetched through the app context on every call, with
 * static put, commit and get methods for each value type; each write opens its own editor and
 * stores a single key.
 */
package com.quadania.bigbang.app.hey.content;

import android.content.Context;
import android.content.SharedPreferences;

import com.quadania.bigbang.lib.base.app.AppContextHolder;

/**
 * The app's settings file. put* writes in the background (apply), commit* writes at once and
 * returns whether it was stored.
 */
public class SettingsHelper {
    private static final String PREFS_NAME = "hey_settings";

    private static SharedPreferences prefs() {
        return AppContextHolder.context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    /**
     * Unlike putString, waits until the value is on disk and returns false when writing fails.
     */
    public static boolean commitString(String key, String value) {
        return prefs().edit().putString(key, value).commit();
    }

    public static void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public static void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    public static void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    /**
     * Returns defValue when the key is absent; a key stored under another type makes the platform
     * throw ClassCastException.
     */
    public static String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public static int getInt(String key, int defValue) {
        return prefs().getInt(key, defValue);
    }

    public static long getLong(String key, long defValue) {
        return prefs().getLong(key, defValue);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }
}

/*
 * Hands out one lazily created logger and writes each message to logcat at info level under the
 * given tag.
 */
package com.quadania.bigbang.app.hey.log;

import android.util.Log;

/**
 * The app's logger for connection and room events.
 */
public class AppLogger {

    /**
     * Volatile so that the double-checked read in getInstance sees a fully built instance.
     */
    private static volatile AppLogger instance = null;

    private AppLogger() {
    }

    public static AppLogger getInstance() {
        if (instance == null) {
            synchronized (AppLogger.class) {
                if (instance == null) {
                    instance = new AppLogger();
                }
            }
        }
        return instance;
    }

    public void log(String tag, String message) {
        Log.i(tag, message);
    }
}

package com.quadania.bigbang.app.hey.manager.crash;

import android.util.Log;

import org.acra.ACRA;

/**
 * Reports a caught exception: to the crash reporter once it is set up, and to the log.
 */
public class ErrorReporter {

    private static volatile ErrorReporter instance = null;

    private ErrorReporter() {
    }

    public static ErrorReporter getInstance() {
        if (instance == null) {
            synchronized (ErrorReporter.class) {
                if (instance == null) {
                    instance = new ErrorReporter();
                }
            }
        }
        return instance;
    }

    public void report(Throwable e) {
        Log.e("ErrorReporter", "caught exception", e);
        if (ACRA.isInitialised()) {
            ACRA.getErrorReporter().handleSilentException(e);
        }
    }
}

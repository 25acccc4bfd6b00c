package com.quadania.bigbang.base.core.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.quadania.bigbang.lib.base.app.AppContextHolder;

/**
 * Short toasts from anywhere: a call off the main thread is posted to it, and a new toast replaces
 * the one still showing.
 */
public class ToastUtil {
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static Toast toast;

    public static void show(int resId) {
        show(AppContextHolder.context.getString(resId));
    }

    public static void show(final CharSequence text) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showNow(text);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    showNow(text);
                }
            });
        }
    }

    private static void showNow(CharSequence text) {
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(AppContextHolder.context, text, Toast.LENGTH_SHORT);
        toast.show();
    }
}

/*
 * Holds the SDK's logging, toast and alert helpers. Log calls are dropped unless an IZTLibBase
 * instance exists and reports debug mode. Toasts and alerts are shown directly on the caller's
 * context or activity.
 */
package com.quadania.mobileappsdk.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

public class ZTGiantCommonUtils {

    /**
     * Tag used by the one-argument d.
     */
    private static final String TAG = "giant";

    /**
     * Logs only while the SDK prints logs (enableDebugMode or "config.log").
     */
    public static class ZTLog {

        private static boolean enabled() {
            // Before the IZTLibBase instance exists, enabled is false and every log call is
            // silently dropped.
            return IZTLibBase.getInstance() != null && IZTLibBase.getInstance().getDebugMode();
        }

        public static void i(String tag, String msg) {
            if (enabled()) {
                Log.i(tag, msg);
            }
        }

        public static void d(String msg) {
            d(TAG, msg);
        }

        public static void d(String tag, String msg) {
            if (enabled()) {
                Log.d(tag, msg);
            }
        }

        public static void e(String tag, String msg) {
            if (enabled()) {
                Log.e(tag, msg);
            }
        }
    }

    public static class ZTToast {

        public static void showLong(Context context, String msg) {
            Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
        }
    }

    public static void showDialogAlert(Activity activity, String title, String msg) {
        // No dialog is shown for a missing or finishing activity; the call just returns.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton("确定", null)
                .show();
    }
}

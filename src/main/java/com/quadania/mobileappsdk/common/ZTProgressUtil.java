/*
 * Shows a progress dialog on the activity and returns it, so the caller can dismiss it.
 */
package com.quadania.mobileappsdk.common;

import android.app.Activity;
import android.app.ProgressDialog;

public class ZTProgressUtil {

    public static ProgressDialog show(Activity activity, String title, String message) {
        return ProgressDialog.show(activity, title, message);
    }
}

/*
 * Looks up a package's versionCode, returning 0 when the package cannot be read or its versionName
 * is null or empty.
 */
package com.obbevel.sdk;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.util.Log;

public class VersionInfo {

    private static final String TAG = VersionInfo.class.getName();

    public static int getVersionCode(Context context, String packageName) {
        int version = 0;
        try {
            PackageInfo manager = context.getPackageManager().getPackageInfo(
                    packageName, 0);
            String name = manager.versionName;
            version = manager.versionCode;
            if (name == null || name.length() <= 0) {
                return 0;
            }
        } catch (Exception e) {
            Log.e("VersionInfo", "Exception", e);
        }
        return version;
    }
}

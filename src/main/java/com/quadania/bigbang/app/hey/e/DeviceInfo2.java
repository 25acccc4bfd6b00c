/*
 * Reads and caches the device's Android ID, the app package name and a hash of the first signing
 * certificate, each returned as an empty string when unavailable. The package name and the hash
 * are filled together by one package-manager lookup, which either getter triggers while its own
 * field is still null.
 */
package com.quadania.bigbang.app.hey.e;

import android.annotation.SuppressLint;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.quadania.bigbang.lib.base.app.AppContextHolder;
import com.quadania.bigbang.lib.core.util.ScreenInfo;

/**
 * 手机相关信息
 */
public class DeviceInfo2 {

    /**
     * Cached after the first non-null read; a null result is fetched again on the next call.
     */
    static private String androidId = null;

    static public String getAndroidId() {
        if (null == androidId) {
            androidId = Settings.Secure.getString(AppContextHolder.context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return androidId != null ? androidId : "";
    }

    static private String packageName = null;
    static private String signatureHash = null;

    static public String getPackageName() {
        if (packageName == null) {
            loadPackageInfo();
        }
        return packageName != null ? packageName : "";
    }

    static public String getSignatureHash() {
        // When the package has no signatures, signatureHash stays null, so every call repeats the
        // lookup and returns an empty string.
        if (signatureHash == null) {
            loadPackageInfo();
        }
        return signatureHash != null ? signatureHash : "";
    }


    static private void loadPackageInfo() {
        PackageManager pm = AppContextHolder.context.getPackageManager();
        // Set before the lookup, so the package name is cached even when the signature read fails
        // or finds nothing.
        packageName = AppContextHolder.context.getPackageName();
        try {
            @SuppressLint("PackageManagerGetSignatures")
            PackageInfo pi = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            if (pi != null) {
                if (pi.signatures == null || pi.signatures.length <= 0) {
                    return;
                }

                // Only the first signature is hashed; any further signing certificates are
                // ignored.
                signatureHash = ScreenInfo.hashBytes(pi.signatures[0].toByteArray());
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
    }
}

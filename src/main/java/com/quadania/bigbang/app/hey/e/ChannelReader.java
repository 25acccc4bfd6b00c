package com.quadania.bigbang.app.hey.e;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Reads the install channel that the package was built for, from the "CHANNEL" meta-data of the
 * application's manifest entry.
 */
public class ChannelReader {

    private static final String KEY_CHANNEL = "CHANNEL";

    /**
     * Returns the channel name, or an empty string when the package names none.
     */
    public static String getChannel(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData != null) {
                Object channel = metaData.get(KEY_CHANNEL);
                if (channel != null) {
                    return String.valueOf(channel);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // No entry for this package: no channel.
        }
        return "";
    }
}

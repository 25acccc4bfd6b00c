/*
 * Fills the shared ZTDeviceInfo from the device. The model, Android id and OS version are set
 * first and turned to "" when null. Then the network interfaces are walked in order to find the
 * first non-loopback IPv4 address, which gives the IP and the MAC of its interface.
 */
package com.quadania.mobileappsdk.common;

import android.app.Activity;
import android.os.Build;
import android.provider.Settings;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

public class ZTDeviceUtil {

    /**
     * Reads the model, Android id, OS version and the first non-loopback IPv4 address with its
     * interface's hardware address.
     */
    public static void initDeviceInfo(Activity activity) {
        ZTDeviceInfo info = ZTDeviceInfo.getInstance();
        info.setDeviceModel(Build.MODEL == null ? "" : Build.MODEL);
        String androidId = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        info.setDeviceId(androidId == null ? "" : androidId);
        info.setOsVersion(Build.VERSION.RELEASE == null ? "" : Build.VERSION.RELEASE);
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    // An address of 4 bytes is IPv4; IPv6 addresses have 16 and are skipped.
                    if (!address.isLoopbackAddress() && address.getAddress().length == 4) {
                        info.setAppIp(address.getHostAddress());
                        // The hardware address can be null for some interfaces; the MAC then keeps
                        // its earlier value.
                        byte[] mac = ni.getHardwareAddress();
                        if (mac != null) {
                            StringBuilder builder = new StringBuilder();
                            for (byte b : mac) {
                                if (builder.length() > 0) {
                                    builder.append(':');
                                }
                                // The & 0xff drops the byte's sign, so -1 prints as "ff" and not
                                // as a negative value.
                                builder.append(String.format("%02x", b & 0xff));
                            }
                            info.setAppMac(builder.toString());
                        }
                        // Returns at the first match, so later interfaces and addresses are never
                        // looked at. When nothing matches, IP and MAC keep their earlier values,
                        // "" by default.
                        return;
                    }
                }
            }
        } catch (Exception e) {
            // Any failure in the walk is only logged; the model, id and OS version set above stay
            // in place.
            ZTGiantCommonUtils.ZTLog.e("initDeviceInfo", "" + e.getMessage());
        }
    }
}

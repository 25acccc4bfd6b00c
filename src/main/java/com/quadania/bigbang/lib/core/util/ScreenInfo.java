package com.quadania.bigbang.lib.core.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.util.DisplayMetrics;

import com.quadania.bigbang.lib.base.app.AppContextHolder;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Device facts (screen, installed apps, device id) and the display formats of counts, sizes and
 * times, plus the input rules for passwords and phone numbers.
 */
public class ScreenInfo {
    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    private static DisplayMetrics metrics() {
        return AppContextHolder.context.getResources().getDisplayMetrics();
    }

    public static int getWidth() {
        return metrics().widthPixels;
    }

    public static int getHeight() {
        return metrics().heightPixels;
    }

    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Below 10000 the number itself; then one decimal in 万 (10^4) or 亿 (10^8): 12345 gives
     * "1.2万".
     */
    public static String formatCount(long count) {
        if (count < 10000) {
            return String.valueOf(count);
        }
        if (count < 100000000L) {
            return String.format(Locale.US, "%.1f万", count / 10000.0);
        }
        return String.format(Locale.US, "%.1f亿", count / 100000000.0);
    }

    /**
     * Bytes as B, K or M with one decimal: 3355443 gives "3.2M".
     */
    public static String formatSize(long size) {
        if (size < 1024) {
            return size + "B";
        }
        if (size < 1024 * 1024) {
            return String.format(Locale.US, "%.1fK", size / 1024.0);
        }
        return String.format(Locale.US, "%.1fM", size / (1024.0 * 1024.0));
    }

    /**
     * time and now in milliseconds. Less than a minute ago: 刚刚; less than an hour: N分钟前; less
     * than a day: N小时前; then the date, with the year only when it is not now's year.
     */
    public static String formatTime(long time, long now) {
        long diff = now - time;
        if (diff < MINUTE) {
            return "刚刚";
        }
        if (diff < HOUR) {
            return (diff / MINUTE) + "分钟前";
        }
        if (diff < DAY) {
            return (diff / HOUR) + "小时前";
        }
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        Calendar current = Calendar.getInstance();
        current.setTimeInMillis(now);
        String pattern = then.get(Calendar.YEAR) == current.get(Calendar.YEAR) ? "MM月dd日" : "yyyy-MM-dd";
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }

    /**
     * 8 to 16 characters, with at least two of digits, letters and other characters.
     */
    public static boolean isValidPassword(String password) {
        if (password == null || password.length() < 8 || password.length() > 16) {
            return false;
        }
        boolean digit = false;
        boolean letter = false;
        boolean other = false;
        for (int i = 0; i < password.length(); i++) {
            char c = password.charAt(i);
            if (c >= '0' && c <= '9') {
                digit = true;
            } else if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
                letter = true;
            } else {
                other = true;
            }
        }
        return (digit ? 1 : 0) + (letter ? 1 : 0) + (other ? 1 : 0) >= 2;
    }

    /**
     * A mainland mobile number: 11 digits starting with 1.
     */
    public static boolean isValidPhoneNumber(String phone) {
        return phone != null && phone.matches("1\\d{10}");
    }

    public static boolean isWeChatInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * The game is there when something handles its qiuqiudazuozhan:// links.
     */
    public static boolean isGameInstalled(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("qiuqiudazuozhan://watchGame"));
        return !context.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }

    public static void installApk(Context context, File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static String md5(String text) {
        return hashBytes(text.getBytes());
    }

    /**
     * MD5 of the bytes as 32 lower-case hex digits.
     */
    public static String hashBytes(byte[] bytes) {
        MessageDigest digest = md5Digest();
        digest.update(bytes);
        return toHex(digest.digest());
    }

    /**
     * null when the file can't be read.
     */
    public static String getFileMd5(File file) {
        MessageDigest digest = md5Digest();
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                digest.update(buffer, 0, n);
            }
            return toHex(digest.digest());
        } catch (IOException e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    private static MessageDigest md5Digest() {
        try {
            return MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return sb.toString();
    }
}

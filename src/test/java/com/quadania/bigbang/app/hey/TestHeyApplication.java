package com.quadania.bigbang.app.hey;

import android.os.Environment;

import com.app.lib.life.signal.ComponentSignalManager;

import java.lang.reflect.Field;

import org.robolectric.shadows.ShadowEnvironment;

/**
 * Robolectric creates the app anew for every test in one JVM, where a real device starts a new
 * process: the process-wide once-only flag is cleared first, and the device has its sdcard.
 */
public class TestHeyApplication extends HeyApplication {

    @Override
    public void onCreate() {
        try {
            Field registered = ComponentSignalManager.class.getDeclaredField("registered");
            registered.setAccessible(true);
            registered.setBoolean(null, false);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        super.onCreate();
    }
}

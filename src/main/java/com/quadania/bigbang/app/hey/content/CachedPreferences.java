/*
 * Creates one settings binder per process on first use and hands out that same object each time;
 * the constructor registers it under the interface name.
 */
package com.quadania.bigbang.app.hey.content;

import android.os.Binder;
import android.os.IBinder;

/**
 * This process's settings binder; other processes reach it through BinderRegistry.
 */
public class CachedPreferences extends Binder implements SettingsService {

    private static CachedPreferences localStub;

    private CachedPreferences() {
        // Makes queryLocalInterface with that name return this object itself within this process.
        attachInterface(this, SettingsService.class.getName());
    }

    public static synchronized IBinder getLocalStub() {
        if (localStub == null) {
            localStub = new CachedPreferences();
        }
        return localStub;
    }

    @Override
    public IBinder asBinder() {
        return this;
    }
}

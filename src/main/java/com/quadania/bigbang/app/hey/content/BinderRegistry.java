package com.quadania.bigbang.app.hey.content;

import android.os.IBinder;

import com.quadania.bigbang.a.a.BinderProvider;

public class BinderRegistry implements BinderProvider {
    public BinderRegistry(){
    }

    /**
     * Returns the binder for a matching class name, or null for any other name; a null name throws
     * NullPointerException.
     */
    @Override
    public IBinder lookupBinder(String name) {
        if (name.equals(SettingsService.class.getName())) {
             return CachedPreferences.getLocalStub();
        }
        else if (name.equals(com.c.a.a.a.b_2.class.getName())) {
             return com.c.a.a.a.a_2.b();
        }
        return null;
    }
}

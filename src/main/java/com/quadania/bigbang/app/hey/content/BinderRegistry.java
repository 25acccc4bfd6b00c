/*
 * Resolves a service name to a local binder by comparing it with the fully qualified class names
 * of two interfaces, returning the matching binder or null.
 */
package com.quadania.bigbang.app.hey.content;

import android.os.IBinder;

import com.quadania.bigbang.lib.ipc.ServiceBinderSource;

public class BinderRegistry implements ServiceBinderSource {
    public BinderRegistry(){
    }

    @Override
    public IBinder getBinder(String name) {
        if (name.equals(SettingsService.class.getName())) {
             return CachedPreferences.getLocalStub();
        }
        else if (name.equals(com.app.lib.life.signal.IComponentSignal.class.getName())) {
             return com.app.lib.life.signal.ComponentSignalManager.getSignalDelegate();
        }
        // Any other name yields null; a null name throws NullPointerException at the first equals
        // call.
        return null;
    }
}

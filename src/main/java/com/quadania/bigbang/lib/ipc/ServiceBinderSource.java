package com.quadania.bigbang.lib.ipc;

import android.os.IBinder;

/**
 * Hands out the binder of a service interface, by the interface's class name; null for names it
 * does not serve.
 */
public interface ServiceBinderSource {
    IBinder getBinder(String className);
}

package com.quadania.bigbang.lib.ipc;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.BundleCompat;

import com.quadania.bigbang.lib.ipc.provider.BaseProvider;

/**
 * Fetches a service binder from the BaseProvider with the given authority, which may run in
 * another process.
 */
public class BinderLocator {

    public interface ServiceCallback {
        /**
         * Told why no binder came back.
         */
        void onResult(String s);
    }

    public static IBinder getBinder(Context context, String className, String authority) {
        return getBinder(context, className, authority, null);
    }

    /**
     * null when the provider is missing or serves no binder for className.
     */
    public static IBinder getBinder(Context context, String className, String authority, ServiceCallback callback) {
        Bundle result = null;
        String error = null;
        try {
            result = context.getContentResolver().call(Uri.parse("content://" + authority),
                    BaseProvider.METHOD_GET_BINDER, className, null);
        } catch (RuntimeException e) {
            error = String.valueOf(e.getMessage());
        }
        IBinder binder = result == null ? null : BundleCompat.getBinder(result, BaseProvider.KEY_BINDER);
        if (binder == null && callback != null) {
            callback.onResult(error != null ? error : "no binder for " + className);
        }
        return binder;
    }
}

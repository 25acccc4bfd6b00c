package com.quadania.bigbang.lib.ipc.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.BundleCompat;

import com.quadania.bigbang.lib.ipc.ServiceBinderSource;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A provider that serves no data, only binders: call(METHOD_GET_BINDER, className) answers with a
 * bundle holding, under KEY_BINDER, the binder that the first registered source has for that
 * class name (no bundle when none has one). BinderLocator is its client.
 */
public abstract class BaseProvider extends ContentProvider {
    public static final String METHOD_GET_BINDER = "getBinder";
    public static final String KEY_BINDER = "binder";

    private static final List<ServiceBinderSource> sources = new CopyOnWriteArrayList<>();

    /**
     * Called at start, in the process named by getProcessName, for each source of binders.
     */
    public static void addBinderSource(ServiceBinderSource source) {
        sources.add(source);
    }

    /**
     * The process this provider runs in (its android:process in the manifest).
     */
    public abstract String getProcessName();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        if (METHOD_GET_BINDER.equals(method) && arg != null) {
            for (ServiceBinderSource source : sources) {
                IBinder binder = source.getBinder(arg);
                if (binder != null) {
                    Bundle result = new Bundle();
                    BundleCompat.putBinder(result, KEY_BINDER, binder);
                    return result;
                }
            }
        }
        return null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}

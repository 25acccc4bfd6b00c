/*
 * Wraps the system DownloadManager for APK downloads through one lazily created instance that
 * remembers the ids it enqueued. Records are found by comparing each one's local file path with
 * the caller's path, so lookups by path scan all records the query returns. download() removes any
 * earlier record and file for the path before enqueueing a fresh request. The receiver registered
 * in the constructor installs a finished file when its id is in the remembered list.
 */
package com.quadania.bigbang.app.hey.ui.update;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;

import com.quadania.bigbang.lib.base.app.AppContextHolder;
import com.quadania.bigbang.lib.core.util.ScreenInfo;

import java.io.File;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

public class UpdateDownloader {
    /**
     * Declared volatile so the double-checked locking in getInstance publishes a fully constructed
     * instance.
     */
    private static volatile UpdateDownloader instance = null;

    /**
     * Ids enqueued by this instance in the current process; completion broadcasts for other ids
     * are ignored. The list is kept only in memory and starts empty whenever the instance is
     * created.
     */
    private List<Long> downloadIds = new ArrayList<>();

    /**
     * Returns the status of one download id, or STATUS_FAILED when no record has that id.
     */
    public static int queryStatus(Context context, long id) {
        int result = DownloadManager.STATUS_FAILED;
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(id);
        Cursor c = downloadManager.query(query);
        if (c.moveToFirst()) {
            int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
            result = status;
        }
        c.close();
        return result;
    }

    /**
     * Runs once, when the singleton is first created, and this class has no matching unregister,
     * so the install receiver stays registered for the life of the process.
     */
    private UpdateDownloader() {
        AppContextHolder.context.registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    public static UpdateDownloader getInstance() {
        if (instance == null) {
            synchronized (UpdateDownloader.class) {
                if (instance == null) {
                    instance = new UpdateDownloader();
                }
            }
        }

        return instance;
    }

    /**
     * Returns the filesystem path of a download's local URI. It returns an empty string when the
     * id has no record or the URI cannot be parsed, for example a null column value.
     */
    public static String getLocalPath(Context context, long id) {
        String path = "";
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(id);
        Cursor c = downloadManager.query(query);
        if (c.moveToFirst()) {
            URI localURI = null;
            try {
                localURI = new URI(c.getString(
                        c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI)));
            } catch (Exception e) {

            }

            path = (localURI == null ? "" : localURI.getPath());
        }
        c.close();

        return path;
    }

    /**
     * Returns the status of the first record whose local path exactly equals path. With no match
     * or a null cursor the result is STATUS_FAILED, which the activity treats as a signal to start
     * a download.
     */
    public int queryStatusByPath(Context context, String path) {
        int result = DownloadManager.STATUS_FAILED;
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        Cursor c = downloadManager.query(new DownloadManager.Query());
        if (c != null) {
            while (c.moveToNext()) {
                int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
                URI localURI = null;
                try {
                    localURI = new URI(c.getString(
                            c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI)));
                } catch (Exception e) {

                }

                String localPath = (localURI == null ? "" : localURI.getPath());
                // path must be non-null. localPath is empty when the URI column is missing or
                // cannot be parsed, so such records never match a non-empty path.
                if (path.equals(localPath)) {
                    result = status;
                    break;
                }
            }
            c.close();
        }

        return result;
    }

    /**
     * Replaces any earlier download for filePath: the old record is removed (id -1 when none, with
     * errors ignored), the old file is deleted and its id forgotten. A new request to the same
     * file is then enqueued, and its id is remembered and returned.
     */
    public long download(Context context, String filePath, String downloadUrl) {
        long id = getIdByPath(context, filePath);
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        try {
            downloadManager.remove(id);
        } catch (Exception e) {

        }

        File file = new File(filePath);
        if (file != null && file.exists()) {
            file.delete();
        }

        if (downloadIds.contains(id)) {
            downloadIds.remove(id);
        }

        DownloadManager.Request request = new DownloadManager.Request(Uri
                .parse(downloadUrl));
        // 设置允许使用的网络类型，这里是移动网络和wifi都可以
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // Because the destination is exactly the caller's path, queryStatusByPath and getIdByPath
        // can find this record again by that path.
        request.setDestinationUri(Uri.fromFile(new File(filePath)));
        request
                .setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE
                        | DownloadManager.Request.NETWORK_WIFI);
        long result = downloadManager.enqueue(request);
        downloadIds.add(result);
        return result;
    }

    /**
     * Does the same path scan as queryStatusByPath but returns the record id, or -1 when nothing
     * matches.
     */
    public long getIdByPath(Context context, String path) {
        long result = -1;
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        Cursor c = downloadManager.query(new DownloadManager.Query());
        if (c != null) {
            while (c.moveToNext()) {
                long id = c.getLong(c.getColumnIndex(DownloadManager.COLUMN_ID));
                URI localURI = null;
                try {
                    localURI = new URI(c.getString(
                            c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI)));
                } catch (Exception e) {

                }

                String localPath = (localURI == null ? "" : localURI.getPath());
                if (localPath.equals(path)) {
                    result = id;
                    break;
                }
            }
            c.close();
        }

        return result;
    }

    /**
     * Installs the finished APK for ids this instance enqueued, even with no activity open. An
     * empty local path gives a File that does not exist, so nothing is installed.
     */
    private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // 这里可以取得下载的id，这样就可以知道哪个文件下载完成了。适用与多个下载任务的监听
            long reference = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            if (reference != -1 && downloadIds.contains(reference)) {
                File file = new File(getLocalPath(context, reference));
                if (file != null && file.exists()) {
                    ScreenInfo.installApk(context, file);
                }
            }
        }
    };

    /**
     * Returns the live field itself, so callers see ids added later and any changes they make
     * affect this instance.
     */
    public List<Long> getDownloadIds() {
        return downloadIds;
    }
}

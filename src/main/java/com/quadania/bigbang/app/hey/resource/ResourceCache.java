/*
 * Keeps versioned gift resources in the app's files directory in step with the copies bundled in
 * assets and with the server. An asset counts as versioned when a companion name ending in ".v"
 * sits at the asset root, and FileUtil supplies the local and bundled version numbers that are
 * compared. refreshAll copies newer bundled assets over the local ones on an I/O thread, posts one
 * FlaggedName event per resource on the main thread, and then starts checkAllResources, which runs
 * checkResource for each versioned asset. checkResource leads to downloadResource, which asks the
 * server for a newer version, downloads it, verifies its MD5, records the version and posts a
 * FlaggedName. The lock field serializes asset extraction between extractResource and refreshAll,
 * while downloadResource runs outside it.
 */
package com.quadania.bigbang.app.hey.resource;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.quadania.bigbang.lib.base.app.AppContextHolder;
import com.quadania.bigbang.lib.base.util.NetworkInfo2;
import com.quadania.bigbang.lib.core.util.ScreenInfo;
import com.quadania.bigbang.app.hey.api.HeyApiClient;
import com.quadania.bigbang.app.hey.event.EventBus;
import com.quadania.bigbang.app.hey.event.bind.FlaggedName;
import com.quadania.bigbang.app.hey.image.FileUtil;
import com.quadania.bigbang.app.hey.proto.HttpSystem;
import com.quadania.bigbang.app.hey.service.DownloadManager2;
import com.quadania.bigbang.app.hey.resource2.GiftCache;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 对礼物资源的在线缓存
 */
public class ResourceCache {
    /**
     * Volatile so that the double-checked creation in getInstance publishes a fully built object
     * to other threads.
     */
    private static volatile ResourceCache instance = null;
    /**
     * Set at the start of refreshAll and cleared only when that refresh completes; read through
     * isRefreshing.
     */
    private volatile boolean refreshing = false;
    /**
     * Held while copying assets in extractResource and in refreshAll's scan, so those copies never
     * interleave.
     */
    private final Object lock = new Object();

    private ResourceCache() {
    }

    /**
     * Lazily creates the single instance; the second null check inside the synchronized block
     * stops two racing threads from each building one.
     */
    public static ResourceCache getInstance() {
        if (instance == null) {
            synchronized (GiftCache.class) {
                if (instance == null) {
                    instance = new ResourceCache();
                }
            }
        }
        return instance;
    }

    /**
     * Copies the bundled asset without comparing versions, then records the asset's version as the
     * local one. It runs on the caller's thread and returns false when the copy fails, in which
     * case no version is written.
     */
    public boolean extractResource(String resourceName) {
        synchronized (lock) {
            // The version is read before the copy so that the recorded number belongs to the asset
            // that is about to be copied.
            long ver = FileUtil.readVersionFromAssets(AppContextHolder.context, resourceName);
            if (this.extractAsset(resourceName)) {
                this.updateFileTime(resourceName, ver);
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * 刷新asset内的所有版本化资源
     */
    public void refreshAll() {
        // Set before subscribing, so isRefreshing reports true as soon as this returns, even
        // though the work itself runs later on an I/O thread.
        refreshing = true;
        Observable
                .just(0)
                .subscribeOn(Schedulers.io())
                .map(new Func1<Integer, List<Pair<String, Boolean>>>() {
                    @Override
                    public List<Pair<String, Boolean>> call(Integer integer) {
                        // The whole scan holds the lock so that extractResource cannot copy the
                        // same file halfway through an update.
                        synchronized (lock) {
                            List<String> resourceNames = listVersionedAssets();
                            List<Pair<String, Boolean>> result = new ArrayList<>();

                            for (String name : resourceNames) {
                                // For example, a local version of 3 and an asset version of 5
                                // copies the asset and gives true, while 5 and 5 leaves the file
                                // alone and gives false.
                                boolean updated = updateIfNewer(name);
                                Pair<String, Boolean> pair = new Pair<String, Boolean>(name, updated);
                                result.add(pair);
                            }

                            return result;

                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<Pair<String, Boolean>>>() {
                    @Override
                    public void onCompleted() {
                        // Once the bundled copies are settled, each versioned resource is checked
                        // online, and the server request then carries the local version that was
                        // just written.
                        refreshing = false;
                        checkAllResources();
                    }

                    @Override
                    public void onError(Throwable throwable) {

                    }

                    @Override
                    public void onNext(List<Pair<String, Boolean>> success) {
                        for (Pair<String, Boolean> pair : success) {
                            // One event is posted per versioned asset, unchanged ones included
                            // with a false flag; the listeners in this code reload only when the
                            // flag is true.
                            postUpdateEvent(pair.first, pair.second);
                        }
                    }
                });
    }

    /**
     * 如果asset内有某个资源，那么在线刷新这个资源
     */
    public void checkResource(String resourceName) {

        // Only a name whose ".v" companion is present at the asset root goes on to download; for
        // example, "baseprop.prop" needs "baseprop.prop.v".
        Observable
                .just(resourceName)
                .subscribeOn(Schedulers.io())
                .map(new Func1<String, List<String>>() {
                    @Override
                    public List<String> call(String name) {
                        String versionFile = name + ".v";

                        List<String> result = new ArrayList();

                        try {

                            // Lists only the top level of assets, the same place
                            // listVersionedAssets looks.
                            String[] nameList = AppContextHolder.context.getAssets().list("");

                            for ( String fileName : nameList ) {
                                if (versionFile.equals(fileName) ) {
                                    result.add(name);
                                    break;
                                }
                            }

                        } catch (IOException e) {

                        }

                        return result;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<String>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {

                    }

                    @Override
                    public void onNext(List<String> resources) {
                        if (!resources.isEmpty()) {
                            for (String name : resources) {
                                // Each download runs in its own stream and posts its own event.
                                downloadResource(name);
                            }
                        }
                    }
                });
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /**
     * 刷新那些标有版本号的本地资源
     */
    public void checkAllResources() {
        // Lists the versioned assets on an I/O thread and hands each name to checkResource on the
        // main thread.
        Observable
                .just(0)
                .subscribeOn(Schedulers.io())
                .map(new Func1<Integer, List<String>>() {
                    @Override
                    public List<String> call(Integer integer) {
                        return listVersionedAssets();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<String>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {

                    }

                    @Override
                    public void onNext(List<String> resources) {
                        if (!resources.isEmpty()) {
                            for (String name : resources) {
                                checkResource(name);
                            }
                        }
                    }
                });
    }

    /**
     * Copies into the root of the files directory under the same name; version bookkeeping is left
     * to the callers.
     */
    private boolean extractAsset(String resourceName) {

        Context context = AppContextHolder.context;
        String destDir = context.getFilesDir().getAbsolutePath();

        return FileUtil.copyAsset(context, resourceName, destDir);
    }

    /**
     * Copies the asset only when its version is strictly greater than the local one, and records
     * the new version only if the copy succeeded.
     */
    private boolean updateIfNewer(String name) {
        boolean updated = false;
        long local = FileUtil.readVersion(AppContextHolder.context, name);
        long asset = FileUtil.readVersionFromAssets(AppContextHolder.context, name);

        if (asset > local) {
            if (extractAsset(name)) {
                updateFileTime(name, asset);
                updated = true;
            }
        }

        return updated;
    }

    private void postUpdateEvent(String name, boolean updated) {
        EventBus.getInstance().publish(new FlaggedName(name, updated));
    }

    /**
     * Returns the base names of assets that carry a ".v" companion by dropping the last dot
     * segment. For example, "share.json.v" splits into ["share", "json", "v"] and is rebuilt as
     * "share.json". Names that do not end in "v" are skipped.
     */
    private List<String> listVersionedAssets() {
        List<String> result = new ArrayList();

        Context context = AppContextHolder.context;

        try {

            String[] nameList = context.getAssets().list("");

            for (String assetName : nameList) {

                if (TextUtils.isEmpty(assetName)) {
                    continue;
                }
                // split takes a regular expression, so the dot must be escaped.
                String[] nms = assetName.split("\\.");

                if (nms.length > 0 && "v".equals(nms[nms.length - 1])) {
                    StringBuilder sb = new StringBuilder();
                    for (int i = 0; i < nms.length - 1; i++) {
                        sb.append(nms[i]);
                        // A dot is put back only between segments, never after the last kept one.
                        if (i < nms.length - 2) {
                            sb.append(".");
                        }
                    }

                    result.add(sb.toString());
                }
            }
        } catch (IOException e) {

        }

        return result;
    }

    /**
     * Records ver against the copy in the files directory through FileUtil.writeVersion.
     */
    private void updateFileTime(String fileName, long ver) {
        Context context = AppContextHolder.context;
        FileUtil.writeVersion(context, context.getFilesDir() + File.separator + fileName, ver);
    }

    /**
     * Sends the name and the local version narrowed to int, and returns null when the call throws
     * IOException.
     */
    private HttpSystem.RetGetGiftPackageString fetchRemoteInfo(String resourceName, long ver) {
        HeyApiClient apiClient = new HeyApiClient();
        HttpSystem.RetGetGiftPackageString result = null;

        try {
            result = apiClient.getGiftPackageString(resourceName, (int) ver);
        } catch (IOException e) {

        }

        return result;
    }

    /**
     * Downloads into "<name>.temp" in the files directory, removing any stale temp file first. The
     * result is kept only when its MD5 equals the expected value: it is then renamed over "<name>"
     * and that File is returned, otherwise null is returned.
     */
    private File downloadFile(String resourceName, String url, String md5) {

        File tmpFile = new File(AppContextHolder.context.getFilesDir() + File.separator + resourceName + ".temp");
        if ( tmpFile.exists() ) {
            tmpFile.delete();
        }

        try {
            tmpFile.createNewFile();
        } catch (IOException e) {

        }

        DownloadManager2 dl = DownloadManager2.getInstance();

        dl.resolveFile(tmpFile, url);

        File file = null;

        if (tmpFile != null) {
            String tmpMd5 = ScreenInfo.getFileMd5(tmpFile);
            // String equality is case-sensitive, so the server's digest must be in the same letter
            // case as getFileMd5's.
            if (md5.equals(tmpMd5)) {
                file = new File(AppContextHolder.context.getFilesDir()
                        + File.separator + resourceName);
                tmpFile.renameTo(file);
            }
        }

        return file;
    }

    /**
     * Runs the server check and download for one resource on an I/O thread and reports the outcome
     * as a FlaggedName on the main thread.
     */
    private void downloadResource(String resourceName) {
        Observable.just(resourceName)
                .subscribeOn(Schedulers.io())
                .map(new Func1<String, Boolean>() {
                    @Override
                    public Boolean call(String name) {
                        boolean updated = false;


                        // The local version is sent to the server and compared against its answer;
                        // only a strictly greater remote version starts a download.
                        long ver = FileUtil.readVersion(AppContextHolder.context, name);
                        //如果网络可用就请求远程的礼物信息
                        if (NetworkInfo2.isAvailable()) {
                            HttpSystem.RetGetGiftPackageString ret = fetchRemoteInfo(name, ver);
                            if (ret != null) {
                                //如果远程的礼物信息比本地的要新，就下载。
                                if (ver < ret.getVer()) {
                                    File result = downloadFile(name, ret.getUrl(), ret.getMdg5());
                                    if (result != null) {
                                        // Storing the server's version makes the next check
                                        // compare against what was actually downloaded.
                                        updateFileTime(name, ret.getVer());
                                        updated = true;
                                    }
                                }
                            }
                        }

                        return updated;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // A failure is still reported, with a false flag, so that each request
                        // produces an event.
                        postUpdateEvent(resourceName, false);
                    }

                    @Override
                    public void onNext(Boolean updated) {
                        postUpdateEvent(resourceName, updated);
                    }
                });
    }
}

/*
 * Runs a force-update screen. onCreate hides the confirm button, asks the presenter to check for
 * an update and registers a download-complete receiver on the application context. When the
 * presenter delivers an UpdateInfo, showUpdateInfo fills in the title and summary, shows the
 * button and labels it from the DownloadManager status of the APK path built from the version
 * name. Taps go through onDownloadClick, which gets storage permissions, drops rapid repeats, then
 * installs, downloads again or does nothing depending on that status. The updateInfo field set in
 * showUpdateInfo is what the receiver uses to relabel the button when a tracked download finishes.
 */
package com.quadania.bigbang.app.hey.ui.update;

import android.Manifest;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.quadania.bigbang.lib.base.app.AppContextHolder;
import com.quadania.bigbang.lib.base.utils.PermissionUtils;
import com.quadania.bigbang.lib.core.util.ScreenInfo;
import com.quadania.bigbang.base.core.util.ToastUtil;
import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.app.BaseActivity;
import com.quadania.bigbang.app.hey.e.AppPaths;
import com.quadania.bigbang.app.hey.model.UpdateInfo;

import java.io.File;

public class ForceUpdateActivity extends BaseActivity<UpdateContract.UpdatePresenter> implements UpdateContract.UpdateView {

    /**
     * Time in ms of the last accepted download tap. It starts at 0, so the first tap always passes
     * the one-second check.
     */
    private long lastClickTime;

    /**
     * Set by showUpdateInfo. While it is null, the download receiver ignores every broadcast.
     */
    private UpdateInfo updateInfo;

    /**
     * Assigned in onCreate. Every method here that sets its text, visibility or listener relies on
     * onCreate having run first.
     */
    private TextView confirmButton = null;

    /**
     * Labels the button from one specific download id. It is used right after enqueueing, so the
     * label reflects the new request instead of a lookup by path.
     */
    private void refreshStatus(long downloadId) {
        setButtonState(UpdateDownloader.getInstance().queryStatus(this, downloadId));
    }

    public static void start(Context params) {
        params.startActivity(new Intent(params, ForceUpdateActivity.class));
    }

    /**
     * Without both storage permissions, this only requests them with request code 0, and the user
     * must tap again after granting. With them, it looks up the status by APK path: running,
     * pending and paused do nothing, so no second download is queued for an active one.
     */
    private void onDownloadClick(View view, UpdateInfo info) {
        if (PermissionUtils.hasPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                && PermissionUtils.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            long curTime = System.currentTimeMillis();
            if (Math.abs(curTime - lastClickTime) < 1000) return;// 1s间隔
            lastClickTime = curTime;
            int status = UpdateDownloader.getInstance().queryStatusByPath(this, getApkPath(info));
            switch (status) {
                case DownloadManager.STATUS_RUNNING:
                case DownloadManager.STATUS_PENDING:
                case DownloadManager.STATUS_PAUSED: {
                    break;
                }
                // A successful record only means a matching entry exists, so the file is checked
                // on disk before installing and fetched again if it is gone.
                case DownloadManager.STATUS_SUCCESSFUL: {
                    File file = new File(getApkPath(info));
                    if (file != null && file.exists()) {
                        ScreenInfo.installApk(view.getContext(), new File(getApkPath(info)));
                    } else {
                        // Enqueues a new download, relabels the button from the new id, and tells
                        // the user it will install automatically once finished.
                        long id = UpdateDownloader.getInstance().download(view.getContext(), getApkPath(info), info.getUrl());
                        refreshStatus(id);
                        ToastUtil.show("下载中，完成后将自动安装。");
                    }

                    break;
                }
                // Also reached when no record matches the path, because the path lookup defaults
                // to STATUS_FAILED, so the first tap starts the initial download. A status outside
                // these five cases does nothing.
                case DownloadManager.STATUS_FAILED: {
                    long id = UpdateDownloader.getInstance().download(view.getContext(), getApkPath(info), info.getUrl());
                    refreshStatus(id);
                    break;
                }
            }
        } else {
            PermissionUtils.requestPermissions(this, new String[]{
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            }, 0);
        }
    }

    private void refreshButton(UpdateInfo info) {
        setButtonState(UpdateDownloader.getInstance().queryStatusByPath(this, getApkPath(info)));
    }

    /**
     * Appends the version name directly to the package name. For example, package a.b with version
     * 2.1 gives a.b2.1.apk, so each version gets its own file.
     */
    private String getApkName(UpdateInfo info) {
        return getPackageName() + info.getVersionName() + ".apk";
    }

    /**
     * The three in-progress states share a "downloading" label, success shows "install", and
     * failure or any unknown value shows "update".
     */
    private void setButtonState(int state) {
        switch (state) {
            case DownloadManager.STATUS_RUNNING:
                confirmButton.setText("下载中");
                break;
            case DownloadManager.STATUS_PENDING:
                confirmButton.setText("下载中");
                break;
            case DownloadManager.STATUS_PAUSED:
                confirmButton.setText("下载中");
                break;
            case DownloadManager.STATUS_SUCCESSFUL:
                confirmButton.setText("安装");
                break;
            case DownloadManager.STATUS_FAILED:
            default:
                confirmButton.setText("更新");
                break;
        }
    }

    /**
     * The download is enqueued to this exact path, and status lookups compare it against the paths
     * DownloadManager reports, so both sides must build it the same way.
     */
    private String getApkPath(UpdateInfo info) {
        return new File(AppPaths.getDownloadDir(), getApkName(info)).getAbsolutePath();
    }

    @Override
    public void showUpdate(UpdateInfo info) {
        showUpdateInfo(info);
    }

    @Override
    public void showError(String message) {
        ToastUtil.show(message);
    }

    /**
     * Stores info for the receiver first, then renders the description as HTML and labels the
     * button before attaching the click listener.
     */
    public void showUpdateInfo(final UpdateInfo info) {
        confirmButton.setVisibility(View.VISIBLE);

        updateInfo = info;

        TextView title = (TextView) findViewById(R.id.title);
        TextView summary = (TextView) findViewById(R.id.summary);

        title.setText("发现新版本:" + info.getVersionName());
        summary.setText(Html.fromHtml(info.getDesc()));

        refreshButton(info);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any exception from the download flow falls back to opening the update URL with
                // ACTION_VIEW, leaving the download to whichever app handles the link.
                try {
                    onDownloadClick(v, info);
                } catch (Exception e) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    Uri content_url = Uri.parse(info.getUrl());
                    intent.setData(content_url);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void hideLoading() {
        dismissLoadingDialog();
    }

    @Override
    public void showLoading() {
        showLoadingDialog("");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.force_update_activity);

        setPresenter(new UpdatePresenterImpl(this));

        confirmButton = (TextView) findViewById(R.id.confirm);
        // Hidden until an update arrives, so it cannot be tapped before updateInfo exists.
        confirmButton.setVisibility(View.GONE);

        // The check runs asynchronously and its result reaches showUpdateInfo, which needs
        // confirmButton to be assigned already.
        presenter.checkUpdate();

        // Registered on the application context, not the activity, so it must stay paired with the
        // unregister in onDestroy.
        AppContextHolder.context.registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    /**
     * Only relabels the button; installing on completion is done by the downloader's own receiver.
     * A broadcast is ignored unless its id, or -1 when the extra is absent, is in the downloader's
     * list.
     */
    private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (updateInfo != null) {
                long reference = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                if (UpdateDownloader.getInstance().getDownloadIds().contains(reference)) {
                    refreshButton(updateInfo);
                }
            }

        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();

        AppContextHolder.context.unregisterReceiver(downloadReceiver);
    }


}

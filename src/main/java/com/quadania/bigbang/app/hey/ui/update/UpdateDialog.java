/*
 * Shows the version name and HTML description from the UpdateInfo given to setUpdateInfo, which
 * must be called before the dialog is first shown because onCreate reads it without a null check.
 * Confirm builds a target file in the app's download directory and hands it, with the download
 * URL, to the UpdateDownloader singleton. Cancel only dismisses.
 */
package com.quadania.bigbang.app.hey.ui.update;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.quadania.bigbang.base.core.util.ToastUtil;
import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.e.AppPaths;
import com.quadania.bigbang.app.hey.model.UpdateInfo;

import java.io.File;

/**
 * Offers a new version found by the update check. Update downloads the package through
 * UpdateDownloader, which installs it when the download completes; later closes the dialog. A
 * forced version has no later button.
 */
public class UpdateDialog extends Dialog {

    private UpdateInfo updateInfo;

    public UpdateDialog(Context context) {
        super(context);
    }

    public void setUpdateInfo(UpdateInfo updateInfo) {
        this.updateInfo = updateInfo;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.update_dialog);

        TextView title = (TextView) findViewById(R.id.title);
        TextView summary = (TextView) findViewById(R.id.summary);
        title.setText("发现新版本:" + updateInfo.getVersionName());
        summary.setText(Html.fromHtml(updateInfo.getDesc()));

        View cancel = findViewById(R.id.cancel);
        // GONE rather than INVISIBLE, so the hidden button also gives up its space in the layout.
        cancel.setVisibility(updateInfo.isForce() ? View.GONE : View.VISIBLE);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Package name and version name are joined with no separator, so version 2.1 gives
                // <package>2.1.apk in the download directory, and the same version always maps to
                // the same file.
                String path = new File(AppPaths.getDownloadDir(), getContext().getPackageName() + updateInfo.getVersionName() + ".apk").getAbsolutePath();
                UpdateDownloader.getInstance().download(getContext(), path, updateInfo.getUrl());
                ToastUtil.show("下载中，完成后将自动安装。");
                // For a forced update the dialog stays open after the download starts, so it keeps
                // covering the screen.
                if (!updateInfo.isForce()) {
                    dismiss();
                }
            }
        });
    }
}

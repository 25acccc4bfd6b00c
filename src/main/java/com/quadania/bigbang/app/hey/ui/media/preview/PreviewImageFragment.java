/*
 * Page that shows one image from the path stored under "extra" and offers a single save option on
 * long press. After the layout is inflated and a(View, Bundle) runs, initView binds the PhotoView,
 * whose long-press listener opens showSaveDialog. Choosing the option calls saveImage, which
 * downloads the path through DownloadManager2 into AppPaths.getDownloadDir(). On success it asks
 * the media scanner to index the file and toasts where it was saved.
 */
package com.quadania.bigbang.app.hey.ui.media.preview;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quadania.bigbang.base.core.util.ToastUtil;
import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.app.BaseFragment;
import com.quadania.bigbang.app.hey.e.AppPaths;
import com.quadania.bigbang.app.hey.service.DownloadManager2;
import com.quadania.bigbang.app.hey.image.FileUtil;
import com.quadania.bigbang.app.hey.image.ImageLoader;

import java.io.File;

import uk.co.senab.photoview.PhotoView;

public class PreviewImageFragment extends BaseFragment {

    public static PreviewImageFragment newInstance(PreviewItem item) {
        PreviewImageFragment fragment = new PreviewImageFragment();
        Bundle bundle = new Bundle();
        // getImagePath reads the path back from this same "extra" key.
        bundle.putString("extra", item.getPath());
        fragment.setArguments(bundle);
        return fragment;
    }

    private void initView(View rootView) {
        bindImage((PhotoView) rootView.findViewById(R.id.image_view));
    }

    private void showSaveDialog(final String path) {
        // The dialog has a single entry, so the click handler ignores which and always saves.
        CharSequence items[] = new CharSequence[]{"保存到本地"};
        new AlertDialog.Builder(getContext()).setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                saveImage(path);
                dialog.dismiss();
            }
        }).show();
    }

    private void saveImage(String path) {
        // The loading dialog is shown here, and both download callbacks dismiss it
        // when they finish.
        showLoadingDialog("");
        // The file name is "image_" plus the name from FileUtil.createTimestampName plus ".jpg", placed in
        // the app download directory.
        String fileName = "image_" + FileUtil.createTimestampName() + ".jpg";
        final Context appContext = getContext().getApplicationContext();
        DownloadManager2.getInstance().downloadFile(AppPaths.getDownloadDir(), fileName, path, new DownloadManager2.FileCallback<File>() {
            @Override
            public void onSuccess(File result) {
                // A media-scanner broadcast for this one file makes gallery apps see the new
                // image.
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                intent.setData(Uri.fromFile(result));
                appContext.sendBroadcast(intent);
                // The success string takes the saved file's absolute path as its format argument.
                ToastUtil.show(appContext.getResources().getString(R.string.account_widget_icon_save_succ, result.getAbsolutePath()));
                dismissLoadingDialog();
            }

            @Override
            public void onError(String msg) {
                // On failure the message from DownloadManager2 is toasted as-is.
                dismissLoadingDialog();
                ToastUtil.show(msg);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.meida_preview_image_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    protected void bindImage(PhotoView imageView) {
        // The image is loaded with loadCircle into the zoomable PhotoView. The long-press handler
        // re-reads the path through getImagePath when it fires, instead of keeping a copy.
        ImageLoader.loadCircle(getContext(), getImagePath(), imageView);
        imageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showSaveDialog(getImagePath());
                // Returning true consumes the long press, so no click is delivered after it.
                return true;
            }
        });
    }

    protected String getImagePath() {
        return getArguments().getString("extra");
    }

}

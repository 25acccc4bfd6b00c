package com.luck.picture.lib.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.model.FunctionOptions;
import com.luck.picture.lib.model.PictureConfig;
import com.quadania.bigbang.app.hey.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for PictureSelector 1.x's picker screen (not served): a full-screen dialog with a grid
 * of the device's images or videos from the media store, newest first. In single mode a tap picks
 * the item; otherwise taps mark up to the maximum and "done" returns them in pick order. A picked
 * image is cropped to the crop size, centred, when cropping is on. Camera capture is not offered.
 */
public class PictureImageGridDialog extends Dialog {

    private final Activity activity;
    private final FunctionOptions options;
    private final PictureConfig.OnSelectResultCallback callback;
    private final List<LocalMedia> medias = new ArrayList<>();
    private final List<LocalMedia> selected = new ArrayList<>();
    private TextView doneView;
    private BaseAdapter adapter;

    public PictureImageGridDialog(Activity activity, FunctionOptions options, PictureConfig.OnSelectResultCallback callback) {
        super(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        this.activity = activity;
        this.options = options;
        this.callback = callback;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(buildContent());
        loadMedias();
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (PictureImageGridDialog.this.callback instanceof PictureConfig.OnPickCallback) {
                    ((PictureConfig.OnPickCallback) PictureImageGridDialog.this.callback).onCancel();
                }
            }
        });
    }

    private View buildContent() {
        float density = activity.getResources().getDisplayMetrics().density;
        int padding = (int) (12 * density);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.BLACK);

        LinearLayout bar = new LinearLayout(activity);
        bar.setBackgroundColor(options.getThemeStyle());
        bar.setGravity(Gravity.CENTER_VERTICAL);
        TextView cancel = new TextView(activity);
        cancel.setText(R.string.ps_cancel);
        cancel.setTextColor(Color.WHITE);
        cancel.setPadding(padding, padding, padding, padding);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
        TextView title = new TextView(activity);
        title.setText(options.getType() == FunctionOptions.TYPE_VIDEO ? R.string.ps_all_videos : R.string.ps_all_images);
        title.setTextColor(Color.WHITE);
        title.setGravity(Gravity.CENTER);
        doneView = new TextView(activity);
        doneView.setTextColor(Color.WHITE);
        doneView.setPadding(padding, padding, padding, padding);
        doneView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selected.size() >= Math.max(1, options.getMinSelectNum())) {
                    finishPick();
                }
            }
        });
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        if (callback instanceof PictureConfig.OnPickCallback) {
            TextView camera = new TextView(activity);
            camera.setText(R.string.ps_camera);
            camera.setTextColor(Color.WHITE);
            camera.setPadding(padding, padding, padding, padding);
            camera.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    ((PictureConfig.OnPickCallback) callback).onOpenCamera(activity);
                }
            });
            bar.addView(camera);
        }
        bar.addView(doneView);
        doneView.setVisibility(options.getSelectMode() == FunctionOptions.MODE_SINGLE ? View.INVISIBLE : View.VISIBLE);
        root.addView(bar);

        GridView grid = new GridView(activity);
        grid.setNumColumns(Math.max(1, options.getImageSpanCount()));
        grid.setHorizontalSpacing((int) (2 * density));
        grid.setVerticalSpacing((int) (2 * density));
        adapter = new GridAdapter();
        grid.setAdapter(adapter);
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        updateDone();
        return root;
    }

    private void updateDone() {
        doneView.setText(activity.getString(R.string.ps_done, selected.size(), options.getMaxSelectNum()));
    }

    private void loadMedias() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<LocalMedia> found = queryMedias();
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        medias.clear();
                        medias.addAll(found);
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        }).start();
    }

    private List<LocalMedia> queryMedias() {
        List<LocalMedia> found = new ArrayList<>();
        boolean video = options.getType() == FunctionOptions.TYPE_VIDEO;
        Uri uri = video ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String[] projection = video
                ? new String[]{MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.WIDTH, MediaStore.MediaColumns.HEIGHT,
                MediaStore.Video.VideoColumns.DURATION}
                : new String[]{MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.WIDTH, MediaStore.MediaColumns.HEIGHT,
                MediaStore.MediaColumns.MIME_TYPE};
        String selection = !video && !options.isGif() ? MediaStore.MediaColumns.MIME_TYPE + "!=?" : null;
        String[] args = selection == null ? null : new String[]{"image/gif"};
        Cursor cursor = null;
        try {
            cursor = activity.getContentResolver().query(uri, projection, selection, args,
                    MediaStore.MediaColumns.DATE_ADDED + " DESC");
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (path == null || !new File(path).exists()) {
                    continue;
                }
                long duration = video ? cursor.getLong(3) : 0;
                found.add(new LocalMedia(path, duration, cursor.getInt(1), cursor.getInt(2)));
            }
        } catch (RuntimeException e) {
            // no permission to read the media store: the grid stays empty
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return found;
    }

    private void onItemClick(LocalMedia media) {
        if (options.getSelectMode() == FunctionOptions.MODE_SINGLE) {
            selected.clear();
            selected.add(media);
            finishPick();
            return;
        }
        if (selected.contains(media)) {
            selected.remove(media);
        } else if (selected.size() < options.getMaxSelectNum()) {
            selected.add(media);
        }
        updateDone();
        adapter.notifyDataSetChanged();
    }

    private void finishPick() {
        List<LocalMedia> result = new ArrayList<>();
        for (LocalMedia media : selected) {
            result.add(options.isEnableCrop() && options.getType() == FunctionOptions.TYPE_IMAGE ? crop(media) : media);
        }
        dismiss();
        if (callback == null) {
            return;
        }
        if (options.getSelectMode() == FunctionOptions.MODE_SINGLE) {
            callback.onSelectSuccess(result.get(0));
        } else {
            callback.onSelectSuccess(result);
        }
    }

    /** Cuts the centre of the image at the crop size's aspect and scales it to that size. */
    private LocalMedia crop(LocalMedia media) {
        Bitmap source = BitmapFactory.decodeFile(media.getPath());
        if (source == null) {
            return media;
        }
        int targetW = options.getCropW() > 0 ? options.getCropW() : Math.min(source.getWidth(), source.getHeight());
        int targetH = options.getCropH() > 0 ? options.getCropH() : targetW;
        float scale = Math.max((float) targetW / source.getWidth(), (float) targetH / source.getHeight());
        int cutW = Math.min(source.getWidth(), Math.round(targetW / scale));
        int cutH = Math.min(source.getHeight(), Math.round(targetH / scale));
        Bitmap cut = Bitmap.createBitmap(source, (source.getWidth() - cutW) / 2, (source.getHeight() - cutH) / 2, cutW, cutH);
        Bitmap scaled = Bitmap.createScaledBitmap(cut, targetW, targetH, true);
        File file = new File(activity.getCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg");
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            scaled.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            return media;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                    // the file is complete once compress has returned
                }
            }
        }
        return new LocalMedia(file.getAbsolutePath(), 0, targetW, targetH);
    }

    private class GridAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return medias.size();
        }

        @Override
        public Object getItem(int position) {
            return medias.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            FrameLayout cell = (FrameLayout) convertView;
            if (cell == null) {
                int size = parent.getWidth() / Math.max(1, options.getImageSpanCount());
                cell = new FrameLayout(activity);
                cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
                ImageView image = new ImageView(activity);
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                cell.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                TextView mark = new TextView(activity);
                mark.setTextColor(Color.WHITE);
                mark.setGravity(Gravity.CENTER);
                mark.setBackgroundColor(0xcc0288ce);
                int markSize = (int) (22 * activity.getResources().getDisplayMetrics().density);
                cell.addView(mark, new FrameLayout.LayoutParams(markSize, markSize, Gravity.TOP | Gravity.END));
            }
            final LocalMedia media = medias.get(position);
            ImageView image = (ImageView) cell.getChildAt(0);
            TextView mark = (TextView) cell.getChildAt(1);
            Glide.with(activity).load(new File(media.getPath())).into(image);
            int index = selected.indexOf(media);
            mark.setVisibility(index >= 0 ? View.VISIBLE : View.GONE);
            mark.setText(options.isCheckNumMode() ? String.valueOf(index + 1) : "✓");
            cell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClick(media);
                }
            });
            return cell;
        }
    }
}

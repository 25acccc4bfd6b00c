/*
 * Wraps the app's Glide request builder in static helpers. Each helper chooses placeholder and
 * error drawables, disk caching, sizing and cropping, then loads a URL or resource into an
 * ImageView. Several helpers set a default picture straight on the view when the URL is empty,
 * without starting a request. loadDrawable hands its result to a callback instead of a view, and
 * load builds on it to set the view and then forward the drawable. The short methods near the end
 * only delegate to the earlier helpers under other names.
 */
package com.quadania.bigbang.app.hey.image;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.RequestBuilder;
import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.e.GlideHelper;
import com.quadania.bigbang.app.hey.ui.widget.c.CenteredImageDrawable;
import com.quadania.bigbang.app.hey.ui.widget.c.RotatingProgressDrawable;

public class ImageLoader {

    public static void clearMemoryCache(Context context) {
        // Clears only Glide's in-memory cache; disk-cached files remain. Glide requires
        // clearMemory to run on the main thread.
        com.bumptech.glide.Glide.get(context).clearMemory();
    }

    /**
     * Disk caching is off, so each load decodes straight from the packaged resource.
     */
    public static void loadResId(Context context, int resId, ImageView image) {
        GlideHelper.getGlideApp(context)
                .load(resId)
                .dontTransform()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(image);

    }

    public static void loadWithSize(Context context, String url, int width, int height, ImageView image) {
        // Passes DecodeFormat.DEFAULT, so only the size differs from a direct call to
        // loadWithSizeAndTransform.
        loadWithSizeAndTransform(context, url, width, height, DecodeFormat.DEFAULT, image);
    }

    /**
     * The transformation parameter is a DecodeFormat handed to downsample. DiskCacheStrategy.ALL
     * keeps both the source data and the processed result on disk.
     */
    public static void loadWithSizeAndTransform(Context context, String url, int width, int height, DecodeFormat transformation, ImageView image) {
        GlideHelper.getGlideApp(context)
                .load(url)
                .overrideSize(width, height)
                .downsample(transformation)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(image);
    }

    /**
     * The same drawable id serves as the placeholder while loading and as the picture shown on
     * failure.
     */
    public static void loadWithPlaceholder(Context context, String url, int drawble, ImageView image) {
        GlideHelper.getGlideApp(context)
                .load(url)
                .dontTransform()
                .centerCrop()
                .placeholderId(drawble)
                .errorId(drawble)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(image);
    }

    public static void loadWithDefault(Context context, String url, ImageView image) {
        // Uses gift_default as both placeholder and error picture.
        loadWithPlaceholder(context, url, R.mipmap.gift_default, image);
    }

    /**
     * width and height go to overrideSize.
     */
    public static void loadSized(Context context, String url, ImageView image, int width, int height) {
        if (!TextUtils.isEmpty(url)) {
            GlideHelper.getGlideApp(context)
                    .load(url)
                    .dontTransform()
                    .placeholderId(R.mipmap.default_pic)
                    .errorId(R.mipmap.default_pic)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .overrideSize(width, height)
                    .into(image);
        } else {
            // An empty or null URL skips Glide and shows default_pic, the same picture a failed
            // request would show.
            image.setImageResource(R.mipmap.default_pic);
        }
    }

    /**
     * Single-method callback that loadDrawable and load use to hand back a result.
     */
    public interface ResultCallback<T> {
        void onResult(T result);
    }

    /**
     * Loads into a SimpleTarget rather than a view, so the callback receives the drawable. Disk
     * caching is off for this request.
     */
    public static void loadDrawable(Context context, String url, final ImageLoader.ResultCallback<Drawable> callback) {
        GlideHelper.getGlideApp(context)
                .load(url)
                .errorId(R.mipmap.default_image)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource, com.bumptech.glide.request.transition.Transition<? super Drawable> transition) {
                        callback.onResult(resource);
                    }

                    @Override
                    public void onLoadFailed(Drawable placeholder) {
                        // The error drawable Glide passes in is ignored, and the callback gets a
                        // transparent ColorDrawable instead, so it runs on both the success and
                        // the failure path.
                        callback.onResult(new ColorDrawable(Color.TRANSPARENT));
                    }
                });
    }

    public static void loadWithThumbnail(Context context, String thumbnail, String image, ImageView view) {
        // This thumbnail request goes through Glide.with directly and carries none of the options
        // set on the main request. Glide shows it until the full image is ready.
        RequestBuilder<Drawable> thumbnailRequest = com.bumptech.glide.Glide.with(context).load(thumbnail);
        GlideHelper.getGlideApp(context)
                .load(image)
                .thumbnail(thumbnailRequest)
                .dontTransform()
                .errorId(R.mipmap.default_image)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(view);
    }

    /**
     * Works like loadWithPlaceholder, but centerInside fits the whole picture inside the view
     * instead of cropping it to fill.
     */
    public static void loadCropped(Context context, String url, int placeholder, ImageView image) {
        GlideHelper.getGlideApp(context)
                .load(url)
                .dontTransform()
                .centerInside()
                .placeholderId(placeholder)
                .errorId(placeholder)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(image);
    }

    public static void loadOrDefault(Context context, String url, ImageView image) {
        // An empty or null URL shows default_image without a request. Otherwise default_image is
        // also the picture shown on failure.
        if(TextUtils.isEmpty(url)) {
            image.setImageResource(R.mipmap.default_image);
        } else {
            GlideHelper.getGlideApp(context)
                    .load(url)
                    .dontTransform()
                    .errorId(R.mipmap.default_image)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(image);
        }
    }

    public static void loadCircle(Context context, String url, ImageView image) {
        // While the request runs, a fresh RotatingProgressDrawable is shown. An empty URL sets
        // default_image directly.
        if(!TextUtils.isEmpty(url)) {
            GlideHelper.getGlideApp(context)
                    .load(url)
                    .dontTransform()
                    .errorId(R.mipmap.default_image)
                    .placeholder(new RotatingProgressDrawable(context))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(image);
        } else {
            image.setImageResource(R.mipmap.default_image);
        }
    }

    public static void loadGifOrImage(Context context, String urlOrResId, ImageView image) {
        // Integer.MIN_VALUE keeps the original image size
        if(!TextUtils.isEmpty(urlOrResId) && urlOrResId.endsWith(".gif")) {
            GlideHelper.getGlideApp(context)
                    .asGif()
                    .load(urlOrResId)
                    .dontTransform()
                    .placeholderId(0)
                    .overrideSize(Integer.MIN_VALUE, Integer.MIN_VALUE)
                    .into(image);
        } else {
            GlideHelper.getGlideApp(context)
                    .load(urlOrResId)
                    .dontTransform()
                    .placeholderId(0)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .overrideSize(Integer.MIN_VALUE, Integer.MIN_VALUE)
                    .into(image);
        }
    }

    public static void loadWithDrawablePlaceholder(Context context, String url, ImageView image) {
        // With an empty URL, a new CenteredImageDrawable is set directly. Otherwise a separate
        // instance is given to the request as fallback.
        if(TextUtils.isEmpty(url)) {
            image.setImageDrawable(new CenteredImageDrawable(context));
        } else {
            GlideHelper.getGlideApp(context)
                    .load(url)
                    .dontTransform()
                    .fallback(new CenteredImageDrawable(context))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .centerCrop()
                    .into(image);
        }
    }

    public static void loadRoundedCorners(Context context, String url, ImageView view) {
        // Applies CircleCrop to the bitmap and uses default_pic as placeholder and error picture.
        // An empty URL shows default_pic at once.
        if (!TextUtils.isEmpty(url)) {
            GlideHelper.getGlideApp(context)
                    .load(url)
                    .dontTransform()
                    .transformBitmap(new CircleCrop(context))
                    .placeholderId(R.mipmap.default_pic)
                    .errorId(R.mipmap.default_pic)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(view);
        } else {
            view.setImageResource(R.mipmap.default_pic);
        }
    }

    public static void loadImage(Context context, String url, ImageView image) {
        // Delegates to loadOrDefault: an empty URL or a failed load shows default_image.
        loadOrDefault(context, url, image);
    }

    public static void loadImage(Context context, String url, int placeholder, ImageView image) {
        // Delegates to loadWithPlaceholder with the caller's drawable id.
        loadWithPlaceholder(context, url, placeholder, image);
    }

    public static void loadIcon(Context context, String url, ImageView image) {
        // Behaves exactly like loadImage(context, url, image).
        loadOrDefault(context, url, image);
    }

    public static void loadAvatar(Context context, String url, ImageView image) {
        // Delegates to loadCircle.
        loadCircle(context, url, image);
    }

    public static void loadCircleImage(Context context, String url, ImageView image) {
        // Delegates to loadCircle, the same as loadAvatar.
        loadCircle(context, url, image);
    }

    public static void loadResource(Context context, int resId, ImageView image) {
        // Delegates to loadResId, so disk caching is off.
        loadResId(context, resId, image);
    }

    public static void loadOverlay(Context context, String url, ImageView image) {
        // Delegates to loadGifOrImage, which decides by the .gif suffix.
        loadGifOrImage(context, url, image);
    }

    public static void load(Context context, String url, ImageView image) {
        // Passes a null callback, so the view is set and no one else is notified.
        load(context, url, image, null);
    }

    /**
     * Shows the loaded picture in image, then hands it to callback when one is given.
     */
    public static void load(Context context, String url, final ImageView image, final ResultCallback<Drawable> callback) {
        // loadDrawable reports a failure as a transparent drawable, so a failed load leaves the
        // view transparent rather than showing default_image. The drawable reaches the view before
        // the caller's callback runs.
        loadDrawable(context, url, new ResultCallback<Drawable>() {
            @Override
            public void onResult(Drawable result) {
                image.setImageDrawable(result);
                if (callback != null) {
                    callback.onResult(result);
                }
            }
        });
    }
}

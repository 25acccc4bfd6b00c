package com.quadania.bigbang.app.hey.image;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.c.b.h;
import com.bumptech.glide.c.b_2;
import com.bumptech.glide.c.d.a.j;
import com.bumptech.glide.g.a.f_2;
import com.bumptech.glide.k;
import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.e.GlideHelper;
import com.quadania.bigbang.app.hey.ui.widget.c.CenteredImageDrawable;
import com.quadania.bigbang.app.hey.ui.widget.c.RotatingProgressDrawable;

public class ImageLoader {

    public static void clearMemoryCache(Context context) {
        com.bumptech.glide.e_2.a(context).f();
    }

    public static void loadResId(Context context, int resId, ImageView image) {
        GlideHelper.getGlideApp(context)
                .b(resId)
                .e()
                .a(h.b)
                .a(image);

    }

    public static void loadWithSize(Context context, String url, int width, int height, ImageView image) {
        loadWithSizeAndTransform(context, url, width, height, b_2.d, image);
    }

    public static void loadWithSizeAndTransform(Context context, String url, int width, int height, b_2 transformation, ImageView image) {
        GlideHelper.getGlideApp(context)
                .b(url)
                .a(width)
                .b(height)
                .a(transformation)
                .a(h.a)
                .a(image);
    }

    public static void loadWithPlaceholder(Context context, String url, int drawble, ImageView image) {
        GlideHelper.getGlideApp(context)
                .b(url)
                .e()
                .c()
                .a(drawble)
                .b(drawble)
                .a(h.a)
                .a(image);
    }

    public static void loadWithDefault(Context context, String url, ImageView image) {
        loadWithPlaceholder(context, url, R.mipmap.gift_default, image);
    }

    public static void loadSized(Context context, String url, ImageView image, int width, int height) {
        if (!TextUtils.isEmpty(url)) {
            GlideHelper.getGlideApp(context)
                    .b(url)
                    .e()
                    .a(R.mipmap.default_pic)
                    .b(R.mipmap.default_pic)
                    .a(h.a)
                    .a(width, height)
                    .a(image);
        } else {
            image.setImageResource(R.mipmap.default_pic);
        }
    }

    public interface ResultCallback<T> {
        void onResult(T result);
    }

    public static void loadDrawable(Context context, String url, final ImageLoader.ResultCallback<Drawable> callback) {
        GlideHelper.getGlideApp(context)
                .b(url)
                .b(R.mipmap.default_image)
                .a(h.b)
                .a(new f_2<Drawable>() {
                    @Override
                    public void a(Drawable resource, com.bumptech.glide.g.b.d_2<? super Drawable> transition) {
                        callback.onResult(resource);
                    }

                    @Override
                    public void c(Drawable placeholder) {
                        callback.onResult(new ColorDrawable(Color.TRANSPARENT));
                    }
                });
    }

    public static void loadWithThumbnail(Context context, String thumbnail, String image, ImageView view) {
        k<Drawable> thumbnailRequest = com.bumptech.glide.e_2.b(context).a(thumbnail);
        GlideHelper.getGlideApp(context)
                .b(image)
                .b(thumbnailRequest)
                .e()
                .b(R.mipmap.default_image)
                .a(h.a)
                .a(view);
    }

    public static void loadCropped(Context context, String url, int placeholder, ImageView image) {
        GlideHelper.getGlideApp(context)
                .b(url)
                .e()
                .d()
                .a(placeholder)
                .b(placeholder)
                .a(h.a)
                .a(image);
    }

    public static void loadOrDefault(Context context, String url, ImageView image) {
        if(TextUtils.isEmpty(url)) {
            image.setImageResource(R.mipmap.default_image);
        } else {
            GlideHelper.getGlideApp(context)
                    .b(url)
                    .e()
                    .b(R.mipmap.default_image)
                    .a(h.a)
                    .a(image);
        }
    }

    public static void loadCircle(Context context, String url, ImageView image) {
        if(!TextUtils.isEmpty(url)) {
            GlideHelper.getGlideApp(context)
                    .b(url)
                    .e()
                    .b(R.mipmap.default_image)
                    .a(new RotatingProgressDrawable(context))
                    .a(h.a)
                    .a(image);
        } else {
            image.setImageResource(R.mipmap.default_image);
        }
    }

    public static void loadGifOrImage(Context context, String urlOrResId, ImageView image) {
        // Integer.MIN_VALUE keeps the original image size
        if(!TextUtils.isEmpty(urlOrResId) && urlOrResId.endsWith(".gif")) {
            GlideHelper.getGlideApp(context)
                    .k()
                    .b(urlOrResId)
                    .e()
                    .a(0)
                    .a(Integer.MIN_VALUE, Integer.MIN_VALUE)
                    .a(image);
        } else {
            GlideHelper.getGlideApp(context)
                    .b(urlOrResId)
                    .e()
                    .a(0)
                    .a(h.a)
                    .a(Integer.MIN_VALUE, Integer.MIN_VALUE)
                    .a(image);
        }
    }

    public static void loadWithDrawablePlaceholder(Context context, String url, ImageView image) {
        if(TextUtils.isEmpty(url)) {
            image.setImageDrawable(new CenteredImageDrawable(context));
        } else {
            GlideHelper.getGlideApp(context)
                    .b(url)
                    .e()
                    .b(new CenteredImageDrawable(context))
                    .a(h.a)
                    .c()
                    .a(image);
        }
    }

    public static void loadRoundedCorners(Context context, String url, ImageView view) {
        if (!TextUtils.isEmpty(url)) {
            GlideHelper.getGlideApp(context)
                    .b(url)
                    .a(new j(context))
                    .e()
                    .a(R.mipmap.default_pic)
                    .b(R.mipmap.default_pic)
                    .a(h.a)
                    .a(view);
        } else {
            view.setImageResource(R.mipmap.default_pic);
        }
    }
}

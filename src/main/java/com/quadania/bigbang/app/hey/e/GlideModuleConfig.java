package com.quadania.bigbang.app.hey.e;

import android.content.Context;

import com.bumptech.glide.c.b.a.k;

import java.io.InputStream;

public class GlideModuleConfig extends com.bumptech.glide.e.a_2 {

    @Override
    public boolean c() {
        return false;
    }

    @Override
    public void a(Context context, com.bumptech.glide.f_2 builder) {
        // 获取Glide默认内存大小
        final com.bumptech.glide.c.b.b.j calculator = new com.bumptech.glide.c.b.b.j.a_2(context)
                .a(3.0F)
                .a();

        final int defaultMemoryCacheSize = calculator.a();
        final int defaultBitmapPoolSize = calculator.b();

        // 在矫正的数值上做一些比例上的缩放
        final int memoryCacheSize = (int) (1.2 * defaultMemoryCacheSize); //调大图片内存大小
        final int bitmapPoolSize = (int) (1.2 * defaultBitmapPoolSize);   //调大复用图片内存大小

        // 设置内存缓存的大概大小
        builder.a(new com.bumptech.glide.c.b.b.h(memoryCacheSize));
        // 设置图片池的大小
        builder.a(new k(bitmapPoolSize));
        // 设置图片缓存在手机中的大小
        builder.a(new com.bumptech.glide.c.b.b.f_2(context, AppPaths.getImageCacheDir(), 1024 * 1024 * 250));
    }

    @Override
    public void a(Context context, com.bumptech.glide.e_2 glide, com.bumptech.glide.j registry) {
        // Registers the okhttp3 integration factory for the g to InputStream pair.
        registry.b(com.bumptech.glide.c.c.g.class, InputStream.class,
                new com.bumptech.glide.integration.okhttp3.c_2.a_2());
    }
}

/*
 * Configures Glide at startup: sizes the memory cache and bitmap pool from Glide's own calculator
 * scaled up by 1.2, keeps a disk cache of 1024 * 1024 * 250 = 262,144,000 bytes under the app's
 * image cache directory, and routes URL loading through the OkHttp integration. Manifest parsing
 * of modules is turned off.
 */
package com.quadania.bigbang.app.hey.e;

import android.content.Context;

import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;

import java.io.InputStream;

public class GlideModuleConfig extends com.bumptech.glide.module.AppGlideModule {

    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }

    @Override
    public void applyOptions(Context context, com.bumptech.glide.GlideBuilder builder) {
        // 获取Glide默认内存大小
        final com.bumptech.glide.load.engine.cache.MemorySizeCalculator calculator = new com.bumptech.glide.load.engine.cache.MemorySizeCalculator.Builder(context)
                .setMemoryCacheScreens(3.0F)
                .build();

        final int defaultMemoryCacheSize = calculator.getMemoryCacheSize();
        final int defaultBitmapPoolSize = calculator.getBitmapPoolSize();

        // 在矫正的数值上做一些比例上的缩放
        final int memoryCacheSize = (int) (1.2 * defaultMemoryCacheSize); //调大图片内存大小
        // Both sizes scale by 1.2 and truncate; for example a default of 10,000,000 bytes becomes
        // 12,000,000.
        final int bitmapPoolSize = (int) (1.2 * defaultBitmapPoolSize);   //调大复用图片内存大小

        // 设置内存缓存的大概大小
        builder.setMemoryCache(new com.bumptech.glide.load.engine.cache.LruResourceCache(memoryCacheSize));
        // 设置图片池的大小
        builder.setBitmapPool(new LruBitmapPool(bitmapPoolSize));
        // 设置图片缓存在手机中的大小
        builder.setDiskCache(new com.bumptech.glide.load.engine.cache.ExternalCacheDiskCacheFactory(context, AppPaths.getImageCacheDir(), 1024 * 1024 * 250));
    }

    /**
     * Swapping the GlideUrl loader makes every network image fetch go through OkHttp instead of
     * Glide's default URL connection.
     */
    @Override
    public void registerComponents(Context context, com.bumptech.glide.Glide glide, com.bumptech.glide.Registry registry) {
        // Registers the okhttp3 integration factory for the GlideUrl to InputStream pair.
        registry.replace(com.bumptech.glide.load.model.GlideUrl.class, InputStream.class,
                new com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader.Factory());
    }
}

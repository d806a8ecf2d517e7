/*
 * Configures Glide for the whole app by giving it a disk cache in the app's internal cache
 * directory.
 */
package com.gartevia.weatherforecast3.ui.base.glide;

import android.content.Context;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.module.AppGlideModule;
import com.obralix.cn.weather.forecast.R;

public final class MyAppGlideModule extends AppGlideModule {

    // Disk cache of 100 MB named after the app.
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        // 100 * 1024 * 1024 is 104,857,600 bytes; the app name string names the cache folder.
        builder.setDiskCache(new InternalCacheDiskCacheFactory(context, context.getString(R.string.app_name), 100 * 1024 * 1024));
    }
}

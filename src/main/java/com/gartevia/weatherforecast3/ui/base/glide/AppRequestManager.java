package com.gartevia.weatherforecast3.ui.base.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.h_2;
import com.bumptech.glide.manager.m;
import com.bumptech.glide.request.RequestOptions;

/**
 * Hands out AppRequestBuilder instead of the library builder so chained calls keep the app's
 * types.
 */
public class AppRequestManager extends RequestManager {

    /**
     * The arguments go unchanged to the superclass.
     */
    public AppRequestManager(@NonNull Glide glide, @NonNull h_2 treeNode,
                             @NonNull m connectivityMonitor, @NonNull Context context) {
        super(glide, treeNode, connectivityMonitor, context);
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestBuilder<Bitmap> j() {
        return (AppRequestBuilder<Bitmap>) super.j();
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestBuilder<Drawable> k() {
        return (AppRequestBuilder<Drawable>) super.k();
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestBuilder<Drawable> load(@DrawableRes @RawRes @Nullable Integer resourceId) {
        return (AppRequestBuilder<Drawable>) super.load(resourceId);
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestBuilder<Drawable> load(@Nullable Object model) {
        return (AppRequestBuilder<Drawable>) super.load(model);
    }

    // Plain options are wrapped so that the app's own options type is always used.
    @Override
    protected void v(@NonNull RequestOptions requestOptions) {
        // A null argument fails instanceof and takes the wrapping branch.
        if (requestOptions instanceof AppRequestOptions) {
            super.v(requestOptions);
        } else {
            super.v(new AppRequestOptions().apply(requestOptions));
        }
    }

    /**
     * Builders are created here. The casts in j, k and load succeed only if the inherited versions
     * obtain their builder through this method.
     */
    @NonNull
    @Override
    @CheckResult
    public <ResourceType> AppRequestBuilder<ResourceType> as(@NonNull Class<ResourceType> resourceClass) {
        return new AppRequestBuilder<>(t, this, resourceClass, u);
    }
}

package com.gartevia.weatherforecast3.ui.base.glide;

import android.graphics.Bitmap;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

/**
 * Each override only narrows the return type so chained calls keep AppRequestOptions. Every cast
 * throws ClassCastException if the inherited method returns another options class.
 */
public final class AppRequestOptions extends RequestOptions implements Cloneable {

    @Override
    @CheckResult
    @NonNull
    public AppRequestOptions P() {
        return (AppRequestOptions) super.P();
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestOptions Q() {
        return (AppRequestOptions) super.Q();
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestOptions override(int width, int height) {
        return (AppRequestOptions) super.override(width, height);
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestOptions U(@DrawableRes int resourceId) {
        return (AppRequestOptions) super.U(resourceId);
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestOptions priority(@NonNull Priority priority) {
        return (AppRequestOptions) super.priority(priority);
    }

    /**
     * Y ties the value type to the option, so a mismatched pair fails to compile.
     */
    @Override
    @CheckResult
    @NonNull
    public <Y> AppRequestOptions set(@NonNull Option<Y> option, @NonNull Y value) {
        return (AppRequestOptions) super.set(option, value);
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestOptions a0(@NonNull com.bumptech.glide.load.g_2 key) {
        return (AppRequestOptions) super.a0(key);
    }

    /**
     * FloatRange limits the multiplier to 0 through 1 inclusive, and lint flags constants outside
     * it.
     */
    @Override
    @CheckResult
    @NonNull
    public AppRequestOptions sizeMultiplier(@FloatRange(from = 0.0, to = 1.0) float sizeMultiplier) {
        return (AppRequestOptions) super.sizeMultiplier(sizeMultiplier);
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestOptions g0(boolean flag) {
        return (AppRequestOptions) super.g0(flag);
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestOptions h0(@NonNull Transformation<Bitmap> transformation) {
        return (AppRequestOptions) super.h0(transformation);
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestOptions l0(boolean flag) {
        return (AppRequestOptions) super.l0(flag);
    }

    /**
     * Accepts options of any subclass, and the result is still typed as AppRequestOptions.
     */
    @Override
    @CheckResult
    @NonNull
    public AppRequestOptions apply(@NonNull BaseRequestOptions<?> options) {
        return (AppRequestOptions) super.apply(options);
    }

    @Override
    @NonNull
    public AppRequestOptions b() {
        return (AppRequestOptions) super.b();
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestOptions d() {
        return (AppRequestOptions) super.d();
    }

    /**
     * The cast holds only while the inherited clone keeps the runtime class, as Object.clone does.
     */
    @Override
    @CheckResult
    public AppRequestOptions clone() {
        return (AppRequestOptions) super.clone();
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestOptions decode(@NonNull Class<?> resourceClass) {
        return (AppRequestOptions) super.decode(resourceClass);
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestOptions diskCacheStrategy(@NonNull DiskCacheStrategy diskCacheStrategy) {
        return (AppRequestOptions) super.diskCacheStrategy(diskCacheStrategy);
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestOptions i() {
        return (AppRequestOptions) super.i();
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestOptions downsample(@NonNull DownsampleStrategy strategy) {
        return (AppRequestOptions) super.downsample(strategy);
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestOptions k(@DrawableRes int placeholderId) {
        return (AppRequestOptions) super.k(placeholderId);
    }

    /**
     * As with b(), the result may be discarded without a lint warning.
     */
    @Override
    @NonNull
    public AppRequestOptions N() {
        return (AppRequestOptions) super.N();
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestOptions O() {
        return (AppRequestOptions) super.O();
    }
}

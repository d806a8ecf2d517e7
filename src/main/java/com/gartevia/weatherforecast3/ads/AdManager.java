package com.gartevia.weatherforecast3.ads;

import android.annotation.SuppressLint;

import com.gartevia.weatherforecast3.adformats.BannerAd;
import com.gartevia.weatherforecast3.adformats.NativeAdLoader;
import com.gartevia.weatherforecast3.adformats.NativeListAds;

/**
 * Holds the app-wide banner and native ad objects and frees them. releaseAll destroys the banner
 * and the list ad but leaves nativeAd alone; only releaseNativeAd frees that one.
 */
public class AdManager {
    @SuppressLint("StaticFieldLeak")
    public static NativeAdLoader nativeAd;
    public static BannerAd bannerAd;

    public static void releaseNativeAd() {
        if (nativeAd != null) {
            nativeAd.destroyAd();
            nativeAd = null;
        }
    }

    public static void releaseAll() {
        if(bannerAd != null){
            bannerAd.destroyBanner();
            bannerAd = null;
        }
        NativeListAds.releaseNativeListAd();
    }
}

/*
 * Time-based ad throttle: shouldShowAds compares the time of the last shown ad, kept in
 * preferences, with the configured interval, and recordShowTime writes the current time under the
 * same key, so it should be called each time an ad is shown.
 */
package com.gartevia.weatherforecast3.adformats;

import android.content.Context;

import com.gartevia.weatherforecast3.config.AppConfig;
import com.utility.PreferenceHelper;

public class AdsTimer {
    /**
     * With nothing stored, the default 0 makes the gap the whole epoch time, so the first check
     * passes.
     */
    public static boolean shouldShowAds(Context context) {
        long lastShowTime = PreferenceHelper.getLong(context, "com.obralix.cn.weather.forecast.last_time_show_ads", 0L);
        return System.currentTimeMillis() - lastShowTime > AppConfig.getInstance().getAdsInterval();
    }
    public static void recordShowTime(Context context) {
        String key = "com.obralix.cn.weather.forecast.last_time_show_ads";
        PreferenceHelper.putLong(context, key, System.currentTimeMillis());
    }
    public interface AdsListener {
        void showGiftButton(boolean isShow);

        void onAdsClosed();
    }
}

package com.gartevia.weatherforecast3.adformats;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.ViewGroup;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.obralix.cn.weather.forecast.R;
import com.gartevia.weatherforecast3.config.AppConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds one shared NativeAdLoader for ads shown inside lists. The loader is built on first use
 * from the list ids resource, and static calls release, pause or resume it. A helper also inserts
 * null slots into a list where the ads go.
 */
public class NativeListAds {
    @SuppressLint("StaticFieldLeak")
    public static NativeAdLoader nativeListAd;

    public static List<Integer> insertAdPlaceholders(List<?> originalList) {
        List<Integer> adPositions = new ArrayList<>();
        if(originalList != null){
            // The loop bound grows as nulls are inserted. With 12 items: a null goes in at 5 (size
            // 13), then at 11 (size 14), and 17 ends the loop, so the result is [5, 11]. Lists of
            // 5 or fewer items get no slots, and the list must support add.
            for (int i = 5; i < originalList.size(); i += 6) {
                originalList.add(i, null); // null marks an ad slot
                adPositions.add(i); // Store ad position
            }
        }
        return adPositions;
    }

    public static void showNativeListAd(final Context context, final ViewGroup parentView) {
        if (AppConfig.adsEnabled && context != null) {
            if (nativeListAd == null) {
                nativeListAd = new NativeAdLoader(context, context.getResources().getStringArray(R.array.native_in_list_ids));
                // Screen width minus 10 dp on each side; setAdWidth then sets the height to three
                // quarters of this.
                int adWidth = ScreenUtils.getScreenWidth() - SizeUtils.dp2px(10.0F) * 2;
                nativeListAd.setAdWidth(adWidth);
                nativeListAd.setNoPadding(true);
            }
            nativeListAd.showNativeAd(parentView);
        }
    }

    public static void releaseNativeListAd() {
        if (nativeListAd != null) {
            nativeListAd.destroyAd();
            nativeListAd = null;
        }
    }

    public static void pauseNativeListAd() {
        if (nativeListAd != null) {
            nativeListAd.pauseAd();
        }
    }

    public static void resumeNativeListAd() {
        if (nativeListAd != null) {
            nativeListAd.resumeAd();
        }
    }
}

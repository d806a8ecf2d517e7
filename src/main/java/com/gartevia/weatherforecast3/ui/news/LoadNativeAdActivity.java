/*
 * Starts loading a native ad for the news dialog and closes itself about 250 ms after creation.
 * When ads are enabled, the loader is kept in the static AdManager.nativeAd, so it outlives this
 * activity. A successful load is announced on the default EventBus as NATIVE_AD_NEWS_LOADED.
 */
package com.gartevia.weatherforecast3.ui.news;

import android.os.Bundle;
import android.os.Handler;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.gartevia.weatherforecast3.config.AppConfig;
import com.gartevia.weatherforecast3.ads.AdListener;
import com.gartevia.weatherforecast3.ads.AdManager;
import com.gartevia.weatherforecast3.adformats.NativeAdLoader;
import com.gartevia.weatherforecast3.models.eventbus.Event;
import com.obralix.cn.weather.forecast.R;

import org.greenrobot.eventbus.EventBus;

public class LoadNativeAdActivity extends AppCompatActivity {

    private void initLargeBanner() {
        if (AppConfig.adsEnabled) {
            AdManager.nativeAd = new NativeAdLoader(this, getResources().getStringArray(R.array.native_dialog_news_ids));
            AdManager.nativeAd.setNoPadding(true);
            // The listener is set before loading starts so that the load callback is not missed;
            // failures are ignored.
            AdManager.nativeAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    EventBus.getDefault().post(Event.NATIVE_AD_NEWS_LOADED);
                }

                @Override
                public void onAdFailed(int errorCode) {
                }
            });
            // Called with null, so no container is given to the ad at this point.
            AdManager.nativeAd.showNativeAd(null);
        }


    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initLargeBanner();
        // Handler() attaches to the main looper here, since onCreate runs on the main thread.
        new Handler().postDelayed(() -> {
            finish();
        }, 250);
    }
}

/*
 * Refreshes weather for one widget address as a background job. onHandleWork needs both
 * WIDGET_REFRESH and a nonzero ADDRESS_ID, loads that address and posts refreshWeatherData to a
 * handler, then waits on isRunning. Every early exit and each weather callback in
 * refreshWeatherData ends in refreshDone. refreshDone clears the flag and the widget's refreshing
 * mark, redraws all widgets and stops the service. onCreate builds a private SDK instance, which
 * onDestroy releases.
 */
package com.gartevia.weatherforecast3.services;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

import com.gartevia.weatherforecast3.config.AppConfig;
import com.gartevia.weatherforecast3.common.LocaleHelper;
import com.gartevia.weatherforecast3.common.ScreenUtils;
import com.gartevia.weatherforecast3.common.WeatherUtils;
import com.gartevia.weatherforecast3.ui.widgets.WidgetUtils;
import com.obralix.weathersdk.WeatherSdk;
import com.obralix.weathersdk.callback.WeatherCallback;
import com.obralix.weathersdk.helper.LocationCallback;
import com.obralix.weathersdk.helper.LocationFetcher;
import com.obralix.weathersdk.presenter.WeatherPresenter;
import com.obralix.weathersdk.models.Address;
import com.obralix.weathersdk.models.weather.WeatherEntity;
import com.utility.Logger;
import com.utility.NetworkUtils;

public class WidgetDataService extends JobIntentService {
    private static final int JOB_ID = 1001;
    private WeatherSdk weatherSdk;
    private Handler handler = new Handler();
    private Address address;
    /**
     * Keeps onHandleWork waiting, so onDestroy cannot release the SDK while the posted refresh
     * still uses it. refreshDone clears it.
     */
    private volatile boolean isRunning = false;

    /** Enqueue widget data sync work. */
    public static void enqueueWork(Context context, Intent work) {
        try {
            enqueueWork(context, WidgetDataService.class, JOB_ID, work);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The flag is cleared first, so the waiting job ends even if the widget updates below throw.
     */
    private void refreshDone() {
        isRunning = false;
        try {
            // Refreshing marks are keyed by the address id as a string.
            if (address != null) WidgetUtils.clearRefreshing(String.valueOf(address.getId()));
            WeatherUtils.updateAllWidgets(WidgetDataService.this);
            stopSelf();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Job IntentService.
     */

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            // A separate SDK instance is created for this service instead of the shared one. If
            // init fails, it is set to null so onHandleWork stops without work.
            weatherSdk = new WeatherSdk();
            weatherSdk.init(this, "com.obralix.cn.weather.forecast");
        } catch (Exception e) {
            weatherSdk = null;
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (weatherSdk != null) weatherSdk.release(this);
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        if (weatherSdk == null) {
            stopSelf();
            return;
        }

        if (intent.getExtras() != null) {
            try {
                Bundle bundle = intent.getExtras();
                // Both keys are required. An id of 0 means no refresh is posted, so the job
                // returns at once.
                if (bundle.containsKey("WIDGET_REFRESH") && bundle.containsKey("ADDRESS_ID")) {
                    long addId = bundle.getLong("ADDRESS_ID");
                    if (addId != 0) {
                        address = WeatherSdk.getInstance().getRepository().getAddressById(addId);
                        // Set before the post, so the job waits below until refreshDone and the
                        // SDK is not released while the refresh still uses it.
                        isRunning = true;
                        handler.post(() -> refreshWeatherData(address));
                    }
                }
            } catch (Exception e) {
                Logger.logError(e);
                isRunning = false;
            }
        }
        while (isRunning) ;
    }

    public void refreshWeatherData(Address address) {
        // A missing address or SDK ends the refresh at once, which still clears the mark and
        // redraws widgets.
        if (address == null || weatherSdk == null || weatherSdk.getRepository() == null) {
            refreshDone();
            return;
        }

        // Set again here because the method is public and is re-entered from the location
        // callback.
        isRunning = true;
        if (!NetworkUtils.isNetworkAvailable(WidgetDataService.this)) {
            // Without network the refresh ends after 1500 ms with no fetch.
            handler.postDelayed(this::refreshDone, 1500);
            return;
        }
        Logger.log("WIDGET_REFRESH MANUAL: " + address.getAddressName());

        // With the screen off the refresh ends at once without fetching.
        if (!ScreenUtils.isScreenOn(WidgetDataService.this)) {
            refreshDone();
            return;
        }

        // For current location
        if (address.getIsCurrentAddress() && address.getLatitude() == 0 && address.getLongitude() == 0) {
            handler.post(() -> {
                LocationCallback callback = new LocationCallback() {
                    @Override
                    public void onSuccess(long addressId) {
                        WidgetDataService.this.refreshWeatherData(weatherSdk.getRepository().getCurrentAddress());
                    }

                    @Override
                    public void onFailure(Exception e) {
                        // On location failure the address is marked updated and the refresh ends.
                        WidgetUtils.markUpdated(address.getId());
                        refreshDone();
                    }
                };
                LocationFetcher locationFetcher = new LocationFetcher(LocaleHelper.wrapContext(WidgetDataService.this), AppConfig.getInstance().getLanguageCheck(), callback);
                locationFetcher.startLocating(WidgetDataService.this);
            });
            return;
        }

        double lat = address.getLatitude();
        double lng = address.getLongitude();
        WeatherEntity weatherEntity = weatherSdk.getRepository().getWeatherByAddressId(address.getId());
        // Skip fetching when the weather was updated less than 30 mins ago
        if (weatherEntity != null) {
            long currentTimestamp = System.currentTimeMillis();
            if (currentTimestamp - weatherEntity.getUpdated() < 1800000) {
                handler.postDelayed(this::refreshDone, 3000);
                return;
            }
        }

        handler.post(() -> {
            WeatherPresenter presenter = new WeatherPresenter(LocaleHelper.wrapContext(WidgetDataService.this), AppConfig.getInstance().getLanguageCheck(), new WeatherCallback() {
                @Override
                public void onWeatherReceived(String message, long addressId) {
                    // On success the refreshing mark and the stored update time are cleared, and
                    // refreshDone runs one second later.
                    WidgetUtils.clearRefreshing(String.valueOf(addressId));
                    handler.postDelayed(() -> finishRefresh(), 1000);
                    WidgetUtils.clearUpdateTime(addressId);
                }

                private void finishRefresh() {
                    refreshDone();
                }

                @Override
                public void onWeatherFailed(String message, long addressId) {
                    // On failure the address is marked updated so that the widget stops showing a
                    // refresh, and the refresh ends at once.
                    WidgetUtils.markUpdated(addressId);
                    refreshDone();
                }
            });
            presenter.fetchCurrentWeather(lat, lng, address.getId());
        });
    }
}

/*
 * Runs as a background job that, when there is network and auto-location is enabled, detects the
 * current location again and then refreshes widgets and restarts the ongoing notification.
 * onHandleWork posts detectCurrentLocation to a handler and loops on isRunning until the location
 * callback or an exception clears it, so the job lasts until the lookup ends. enqueueWork stops a
 * running instance before queuing the work under JOB_ID.
 */
package com.gartevia.weatherforecast3.services;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

import com.gartevia.weatherforecast3.config.AppConfig;
import com.gartevia.weatherforecast3.common.LocaleHelper;
import com.gartevia.weatherforecast3.common.WeatherUtils;
import com.gartevia.weatherforecast3.prefs.AppSettings;
import com.obralix.weathersdk.helper.LocationCallback;
import com.obralix.weathersdk.helper.LocationFetcher;
import com.utility.ConnectionChecker;
import com.utility.Logger;
import com.utility.NetworkUtils;

public class UpdateDataService extends JobIntentService {
    private static final int JOB_ID = 1000;
    private Context mContext;
    private Handler handler = new Handler();
    /**
     * Set by onHandleWork just before posting, and cleared by onSuccess, onFailure or an exception
     * in detectCurrentLocation. It is volatile because the job thread reads it while the handler
     * thread writes it.
     */
    private volatile boolean isRunning = false;

    /** Only update current location. */
    private void detectCurrentLocation() {
        try {
            LocationCallback callback = new LocationCallback() {
                @Override
                public void onSuccess(long addressId) {
                    Logger.log("");
                    // Widgets are redrawn only when at least one is placed.
                    if (WeatherUtils.hasActiveWidgets(mContext))
                        WeatherUtils.updateAllWidgets(mContext);
                    AppSettings appSettings = new AppSettings(mContext);
                    // startIfEnabled checks the setting again through its own settings instance
                    // before starting the foreground service.
                    if (appSettings.isOnGoingNotification())
                        OnGoingNotificationService.startIfEnabled(mContext);

                    isRunning = false;
                }

                @Override
                public void onFailure(Exception e) {
                    Logger.logError(e);
                    isRunning = false;
                }
            };

            LocationFetcher locationFetcher = new LocationFetcher(LocaleHelper.wrapContext(UpdateDataService.this), AppConfig.getInstance().getLanguageCheck(), callback);
            locationFetcher.startLocating(mContext.getApplicationContext());
        } catch (Exception e) {
            Logger.logError(e);
            isRunning = false;
        }

    }

    /** Enqueue data sync work. */
    public static void enqueueWork(Context context, Intent work) {
        try {
            // An already running instance is stopped first, then the new work is queued under the
            // same JOB_ID.
            if (NetworkUtils.isServiceRunning(context, UpdateDataService.class)) {
                context.stopService(new Intent(context, UpdateDataService.class));
            }
        } catch (Exception e) {
            Logger.logError(e);
        }
        try {
            enqueueWork(context, UpdateDataService.class, JOB_ID, work);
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
        mContext = UpdateDataService.this;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.log("");
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        if (ConnectionChecker.isNetworkAvailable(mContext)) {
            if (WeatherUtils.isAutoLocationEnabled(mContext)) {
                isRunning = true;
                // The handler was built on the thread that created the service, so the lookup runs
                // there while the job thread waits on isRunning. If network or auto-location is
                // missing, isRunning stays false and the job ends at once.
                handler.post(UpdateDataService.this::detectCurrentLocation);
            }
        }

        while (isRunning) ;
    }
}

/*
 * On screen on or user present broadcasts, starts the weather news foreground service when news
 * should show, the network is up and the service isn't already running. It then records the
 * screen-on time and enqueues UpdateDataService when more than a minute has passed since the
 * previous screen-on.
 */
package com.gartevia.weatherforecast3.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.core.content.ContextCompat;

import com.gartevia.weatherforecast3.services.GetDataNewsService;
import com.gartevia.weatherforecast3.services.UpdateDataService;
import com.gartevia.weatherforecast3.ui.news.WeatherNewsManager;
import com.utility.ConnectionChecker;
import com.utility.Logger;
import com.utility.NetworkUtils;
import com.utility.PreferenceHelper;

public class ScreenStateReceiver extends BroadcastReceiver {

    public void updateLastScreenOn(Context context) {
        // The old time is read before the new one is stored; with no stored value it defaults to
        // 0, so the first screen-on always enqueues an update.
        long lastTimeScreenOn = PreferenceHelper.getLong(context, "last_time_screen_on", 0L);
        PreferenceHelper.putLong(context, "last_time_screen_on", System.currentTimeMillis());

        if ((System.currentTimeMillis() - lastTimeScreenOn) > 60000L) {
            Logger.debug("LAST_TIME_SCREEN_ON greater than 1 minute");
            UpdateDataService.enqueueWork(context, new Intent());
        }
    }

    public void startNewsService(Context context) {
        Logger.debug("can Show Weather News: " + WeatherNewsManager.shouldShowWeatherNews(context));
        if (WeatherNewsManager.shouldShowWeatherNews(context) && ConnectionChecker.isNetworkAvailable(context)) {
            try {
                if (!NetworkUtils.isServiceRunning(context, GetDataNewsService.class)) {
                    ContextCompat.startForegroundService(context, new Intent(context, GetDataNewsService.class));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Logger.debug("action: " + action);

        // An unlock can send both screen on and user present; if user present follows 5 s after
        // screen on, 5000 is not above 60000, so no second update is enqueued.
        if (action != null && (action.equals(Intent.ACTION_SCREEN_ON) || action.equals(Intent.ACTION_USER_PRESENT))) {
            startNewsService(context);
            updateLastScreenOn(context);
        }
    }
}

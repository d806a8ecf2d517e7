/*
 * Restores background work when the broadcast arrives, whatever its action. It reads AppSettings
 * once, then starts the ongoing notification service and its job, schedules daily notifications
 * and starts the lock screen check, each only if its setting is on. The weather news screen
 * receiver is registered unconditionally, and below Android O LocationService is started directly.
 */
package com.gartevia.weatherforecast3.receivers;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.gartevia.weatherforecast3.BaseApplication;
import com.gartevia.weatherforecast3.alerts.OngoingNotificationJob;
import com.gartevia.weatherforecast3.common.NotificationScheduler;
import com.gartevia.weatherforecast3.common.state.AppCommon;
import com.gartevia.weatherforecast3.prefs.AppSettings;
import com.gartevia.weatherforecast3.services.LocationService;
import com.gartevia.weatherforecast3.services.OnGoingNotificationService;
import com.gartevia.weatherforecast3.ui.news.WeatherNewsManager;

public class BootCompletedReceiver extends BroadcastReceiver {

    @SuppressLint("UnsafeProtectedBroadcastReceiver")
    @Override
    public void onReceive(Context context, Intent intent) {
        // A null context stops everything, since every step below needs one.
        if (context == null) return;
        AppCommon.metricEnabled = true;

        AppSettings appSettings = new AppSettings(context);
        // Ongoing Notification Service - start if enabled
        if (appSettings.isOnGoingNotification()) {
            OnGoingNotificationService.startIfEnabled(context);
            // The service start and the job schedule are both tied to the ongoing notification
            // setting.
            OngoingNotificationJob.scheduleJob();
        }

        // Daily Notification
        if (appSettings.isDailyNotification())
            NotificationScheduler.scheduleDailyNotifications();

        // Weather News
        WeatherNewsManager.registerScreenReceiver(context);

        // Lock Screen Service
        if (appSettings.isLockScreenEnable())
            BaseApplication.startCheckLockScreenState(context);

        //Location - start LocationService
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O)
            context.startService(new Intent(context, LocationService.class));
    }
}

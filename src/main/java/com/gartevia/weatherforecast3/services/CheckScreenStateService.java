/*
 * Service that registers a LockScreenReceiver for screen on, screen off and user present
 * broadcasts in onCreate and unregisters it in onDestroy. On Android O and above it also posts a
 * silent ongoing notification on its own channel and runs in the foreground under id 114; below O
 * no notification is posted. It returns START_NOT_STICKY, so the system does not restart it on its
 * own after killing it.
 */
package com.gartevia.weatherforecast3.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;

import com.gartevia.weatherforecast3.receivers.LockScreenReceiver;
import com.obralix.cn.weather.forecast.R;
import com.utility.Logger;

public class CheckScreenStateService extends Service {
    private final static String CHANNEL_ID = "weather_register_lock_screen_mute_new";
    /**
     * Kept so onDestroy can unregister the same instance; the receiver acts only on screen on and
     * off, so user present broadcasts reach it but do nothing.
     */
    LockScreenReceiver lockScreenReceiver;

    private void startForegroundNotification() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Notification.Builder builder = new Notification.Builder(this, CHANNEL_ID);
                builder
                        .setOngoing(true)
                        .setContentTitle(getString(R.string.app_name))
                        .setContentText(getString(R.string.txt_lock_screen))
                        .setSmallIcon(R.drawable.ic_lock)
                        .setChannelId(CHANNEL_ID)
                        .setCategory(Notification.CATEGORY_SERVICE);
                // The channel is created before startForeground, with sound, lights, vibration and
                // badge off.
                NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID,  "Weather Register Lock Screen Service.", NotificationManager.IMPORTANCE_DEFAULT);
                notificationChannel.setSound(null, null);
                notificationChannel.enableLights(false);
                notificationChannel.enableVibration(false);
                notificationChannel.setShowBadge(false);
                NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                // Without a NotificationManager, startForeground is skipped.
                if (notificationManager != null) {
                    notificationManager.createNotificationChannel(notificationChannel);
                    startForeground(114, builder.build());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            stopSelf();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            IntentFilter filters = new IntentFilter();
            filters.addAction(Intent.ACTION_SCREEN_ON);
            filters.addAction(Intent.ACTION_SCREEN_OFF);
            filters.addAction(Intent.ACTION_USER_PRESENT);
            lockScreenReceiver = new LockScreenReceiver();
            registerReceiver(lockScreenReceiver, filters);
        } catch (Exception e) {
            Logger.error(e);
        }
        // Called from both onCreate and onStartCommand; posting again under id 114 replaces the
        // existing notification.
        startForegroundNotification();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try{
            // If registration failed in onCreate, unregistering throws; the error is logged.
            unregisterReceiver(lockScreenReceiver);
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startForegroundNotification();
        return START_NOT_STICKY;
    }
}

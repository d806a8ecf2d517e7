/*
 * Keeps app widgets redrawn while the service runs in the foreground, and stops itself when no
 * widgets are placed. It posts a low-priority ongoing notification under id 111 on create and on
 * each start. The time receiver redraws all widgets on each minute tick or clock change when there
 * is network; otherwise it sets pendingRefresh. The screen receiver then does that delayed redraw
 * when the screen turns on or the user unlocks. onCreate registers both receivers and onDestroy
 * unregisters them.
 */
package com.gartevia.weatherforecast3.services;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.gartevia.weatherforecast3.common.LocaleHelper;
import com.gartevia.weatherforecast3.common.WeatherUtils;
import com.gartevia.weatherforecast3.ui.home.main.MainActivity;
import com.obralix.cn.weather.forecast.R;
import com.utility.Logger;
import com.utility.NetworkUtils;

public class WidgetService extends Service {
    /**
     * Shared by the two receivers. It is set when a time event found no network, and cleared by
     * whichever receiver redraws next.
     */
    private boolean pendingRefresh;
    private Context appContext;
    private NotificationManager notificationManager;
    private NotificationCompat.Builder notificationBuilder;
    private BroadcastReceiver timeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (NetworkUtils.isNetworkAvailable(context)) {
                // Every placed widget is redrawn, and any delayed redraw counts as done.
                WeatherUtils.updateAllWidgets(context);
                pendingRefresh = false;
            } else {
                pendingRefresh = true;
            }
        }
    };
    private BroadcastReceiver screenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && intent.getAction() != null) {
                // SCREEN_OFF is in the filter but falls through here with no action.
                if (TextUtils.equals(intent.getAction(), Intent.ACTION_SCREEN_ON) || TextUtils.equals(intent.getAction(), Intent.ACTION_USER_PRESENT)) {
                    if (pendingRefresh) {
                        WeatherUtils.updateAllWidgets(context);
                        pendingRefresh = false;
                    }
                }
            }
        }
    };

    /**
     * Check network.
     */
    private void registerTimeReceiver() {
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_TIME_TICK);
            filter.addAction(Intent.ACTION_TIME_CHANGED);
            registerReceiver(timeReceiver, filter);
        } catch (Exception e) {
            Logger.logError(e);
        }
    }

    /**
     * Check screen.
     */
    private void registerScreenReceiver() {
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_SCREEN_ON);
            filter.addAction(Intent.ACTION_USER_PRESENT);
            // Covers screen-on and unlock, the two events that flush a delayed redraw.
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            registerReceiver(screenReceiver, filter);
        } catch (Exception e) {
            Logger.logError(e);
        }
    }

    /**
     * The builder is made once and reused on later starts, so its texts keep the locale they had
     * at first build. startForeground is called on every call.
     */
    private void showNotification() {
        if (notificationBuilder == null) {
            Intent intent = new Intent(appContext, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // Tapping the notification opens MainActivity. Request code 0 and flags 0 are passed
            // to getActivity.
            PendingIntent pendingIntent = PendingIntent.getActivity(appContext, 0, intent, 0);
            notificationBuilder = new NotificationCompat.Builder(getApplicationContext(), "Weather_Widget_Service")
                    .setContentTitle(getString(R.string.lbl_app_widgets))
                    .setContentText(getString(R.string.lbl_keep_control_widget_service_running))
                    .setContentIntent(pendingIntent)
                    .setOngoing(true)
                    .setPriority(NotificationCompat.PRIORITY_MIN)
                    .setSmallIcon(R.mipmap.ic_launcher);
            // Replaces the launcher icon set in the chain above as the small icon.
            notificationBuilder.setSmallIcon(R.drawable.ic_widget);
            notificationBuilder.setGroup("Weather Widget");

            // Set the Channel ID for Android O.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // On Android O and later a silent channel (no sound, vibration or lights) is
                // created and set on the builder.
                NotificationChannel notificationChannel = new NotificationChannel("Weather_Widget_Service", "Weather Widget Service", NotificationManager.IMPORTANCE_DEFAULT);
                notificationChannel.setSound(null, null);
                notificationChannel.enableVibration(false);
                notificationChannel.enableLights(false);
                notificationBuilder.setColorized(true);
                notificationBuilder.setChannelId("Weather_Widget_Service");
                // Channel creation is skipped when the manager was not obtained.
                if (notificationManager != null)
                    notificationManager.createNotificationChannel(notificationChannel);
            }
        }

        startForeground(111, notificationBuilder.build());
    }

    /**
     * Starts the service in the foreground. A null context is ignored. onCreate and onStartCommand
     * call startForeground, as the platform requires after startForegroundService.
     */
    public static void start(Context context) {
        if (context != null) {
            Intent intent = new Intent(context, WidgetService.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ContextCompat.startForegroundService(context, intent);
        }
    }

    /**
     * Sends a stop only when NetworkUtils reports the service as running.
     */
    public static void stop(Context context) {
        if (context != null && NetworkUtils.isServiceRunning(context, WidgetService.class)) {
            Intent intent = new Intent(context, WidgetService.class);
            context.stopService(intent);
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The base context is wrapped so that getString and other resource lookups follow the app
        // locale.
        super.attachBaseContext(LocaleHelper.wrapContext(newBase));
    }

    /**
     * Service lifecycle.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        appContext = LocaleHelper.wrapContext(WidgetService.this);

        // Must be set before showNotification, which uses it to create the channel.
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        showNotification();
        registerTimeReceiver();
        registerScreenReceiver();
    }

    @Override
    public void onDestroy() {
        // Removes the foreground notification, then unregisters both receivers. Unregister
        // failures are logged, not thrown.
        stopForeground(true);
        unregisterTimeReceiver();
        unregisterScreenReceiver();
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Re-wrapped on each start. The cached builder keeps its earlier texts.
        appContext = LocaleHelper.wrapContext(WidgetService.this);
        showNotification();

        // startForeground above runs first, so the foreground requirement is met even when the
        // service stops at once because no widget is placed.
        if (!WeatherUtils.hasActiveWidgets(appContext)) {
            stopForeground(true);
            stopSelf();
        }

        return START_STICKY;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * unregisterReceiver throws if the receiver was never registered, so the exception is logged
     * instead.
     */
    private void unregisterTimeReceiver() {
        try {
            unregisterReceiver(timeReceiver);
        } catch (Exception e) {
            Logger.logError(e);
        }
    }

    private void unregisterScreenReceiver() {
        try {
            unregisterReceiver(screenReceiver);
        } catch (Exception e) {
            Logger.logError(e);
        }
    }
}

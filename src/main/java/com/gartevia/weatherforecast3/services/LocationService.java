/*
 * Keeps a foreground service running that, every three minutes, asks the location fetcher for a
 * new fix when the current-location setting is on, and fetches current weather once the stored
 * location has moved at least 2000 metres. onCreate builds the locale-wrapped context, settings,
 * fetcher and presenter, reads the stored last location and queues the first run; onStartCommand
 * shows the notification and runs refreshLocation at once, which then re-queues itself. The
 * service is the callback of both the fetcher and the presenter, so the fetcher's address id
 * arrives in onSuccess and weather results in onWeatherReceived, and both can refresh the home
 * screen widgets. lastLocation, read at the start of each run, is the reference that onSuccess
 * measures movement against.
 */
package com.gartevia.weatherforecast3.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.gartevia.weatherforecast3.config.AppConfig;
import com.gartevia.weatherforecast3.common.LocaleHelper;
import com.gartevia.weatherforecast3.common.WeatherUtils;
import com.gartevia.weatherforecast3.prefs.AppSettings;
import com.gartevia.weatherforecast3.ui.widgets.WidgetSettings;
import com.obralix.cn.weather.forecast.R;
import com.obralix.weathersdk.helper.LocationCallback;
import com.obralix.weathersdk.helper.LocationFetcher;
import com.obralix.weathersdk.helper.WeatherPrefs;
import com.obralix.weathersdk.callback.WeatherCallback;
import com.obralix.weathersdk.presenter.WeatherPresenter;
import com.utility.ConnectionChecker;
import com.utility.Logger;
import com.utility.NetworkUtils;

public class LocationService extends Service implements LocationCallback,
        WeatherCallback {
    /**
     * Created in onCreate with this service as its LocationCallback, so a finished search lands in
     * onSuccess or onFailure below.
     */
    private LocationFetcher locationFetcher;
    private Handler handler;
    private Context context;
    private AppSettings preferences;
    private WeatherPresenter weatherLoader;
    /**
     * Location read from WeatherPrefs before each search; when it is null, onSuccess skips the
     * distance check and never fetches weather.
     */
    private Location lastLocation;
    /**
     * One Runnable instance, so that removeCallbacks in refreshLocation and onDestroy matches
     * every run queued with it.
     */
    private Runnable periodicTask = () -> refreshLocation();

    private void refreshLocation() {
        lastLocation = WeatherPrefs.getLastLocation(context);
        boolean traceLocation = preferences.isSettingCurrentLocation();
        // If any of the three checks fails, no search starts this round, but the next run is still
        // queued below.
        if (traceLocation && NetworkUtils.isLocationEnabled(context) && ConnectionChecker.hasLocationPermission(context)) {
            if (NetworkUtils.isLocationProviderAvailable(context)) {
                locationFetcher.startLocating(context);
            }
        }
        // 3 * 60 * 1000 = 180000 ms, three minutes. A run queued earlier, as by onCreate, is
        // removed first, so one loop runs however often the service is started.
        handler.removeCallbacks(periodicTask);
        handler.postDelayed(periodicTask, 3 * 60 * 1000L);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Started only, never bound.
        return null;
    }

    /**
     * Below Android O nothing is built and startForeground is not called; the channel must exist
     * before startForeground posts a notification on it.
     */
    private void showForegroundNotification() {
        try {
            // Create notification builder.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Notification.Builder builder = new Notification.Builder(this, "weather_location_service");

                builder.setOngoing(true)
                        .setContentTitle(getString(R.string.app_name))
                        .setContentText(getString(R.string.search_location))
                        .setSmallIcon(R.drawable.ic_location_setting)
                        .setChannelId("weather_location_service")
                        .setCategory(Notification.CATEGORY_SERVICE);


                NotificationChannel mChannel = new NotificationChannel("weather_location_service", "Weather Detect Location Service.", NotificationManager.IMPORTANCE_DEFAULT);
                mChannel.setSound(null, null);
                mChannel.enableLights(false);
                mChannel.enableVibration(false);
                mChannel.setShowBadge(false);

                NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

                if (notificationManager != null) {
                    notificationManager.createNotificationChannel(mChannel);
                    // If the NotificationManager is null, the service stays a plain background
                    // service.
                    startForeground(115, builder.build());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure while going foreground stops the service.
            stopSelf();
        }
    }

    @Override
    public void onSuccess(long addressId) {
        if (WidgetSettings.isShowLocationName(context)) {
            WeatherUtils.updateAllWidgets(context);
        }
        if (lastLocation != null) {
            Location currLocation = WeatherPrefs.getLastLocation(context);
            if (currLocation != null) {
                // distanceTo gives metres: a move of 1500 m from lastLocation fetches nothing, a
                // move of 2500 m fetches weather for the new coordinates under the address id the
                // fetcher reported.
                if (currLocation.distanceTo(lastLocation) >= 2000) {
                    weatherLoader.fetchCurrentWeather(
                            currLocation.getLatitude(),
                            currLocation.getLongitude(), addressId);
                }
            }
        }
    }

    @Override
    public void onWeatherReceived(String result, long addressId) {
        // Every received result refreshes all widgets, whatever address it belongs to.
        WeatherUtils.updateAllWidgets(context);
    }

    @Override
    public void onFailure(Exception e) {
        Logger.error(e);
    }

    @Override
    public void onWeatherFailed(String error, long addressId) {
        Logger.debug(error);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // All helpers below get this locale-wrapped context, not the service itself.
        context = LocaleHelper.wrapContext(this);
        // Created in onCreate, which runs on the main thread, so periodic runs also run there.
        handler = new Handler();
        preferences = new AppSettings(context);
        locationFetcher = new LocationFetcher(context, AppConfig.getInstance().getLanguageCheck(), this);
        weatherLoader = new WeatherPresenter(context, AppConfig.getInstance().getLanguageCheck(), this);
        lastLocation = WeatherPrefs.getLastLocation(context);
        // First run in three minutes; the refreshLocation call in onStartCommand removes it and
        // queues its own.
        handler.postDelayed(periodicTask, 3 * 60 * 1000L);
        showForegroundNotification();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(periodicTask);
        Logger.info("LocationService Destroy");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        showForegroundNotification();
        refreshLocation();
        // START_STICKY lets the system recreate the service after killing it, so the loop resumes.
        return START_STICKY;
    }

}

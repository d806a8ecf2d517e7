/*
 * Keeps a foreground notification that shows the first stored address's current temperature,
 * summary, weather icon and local time, and refreshes it from the network. onCreate and
 * onStartCommand first post a plain placeholder, then updateWeather picks the address, draws any
 * cached weather, asks a WeatherPresenter for fresh data and redraws the custom notification
 * through scheduleNotificationUpdate. A handler re-runs updateWeather every 15 minutes, a clock
 * receiver redraws on each minute tick or time change, and EventBus data-change events for the
 * shown address trigger a refresh. These paths share currentAddress, currentWeather, addressName
 * and refreshing, and they all post under notification id 2221.
 */
package com.gartevia.weatherforecast3.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.view.View;
import android.widget.RemoteViews;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.gartevia.weatherforecast3.config.AppConfig;
import com.gartevia.weatherforecast3.common.DateFormatter;
import com.gartevia.weatherforecast3.common.LocaleHelper;
import com.gartevia.weatherforecast3.common.ResourceUtils;
import com.gartevia.weatherforecast3.common.WeatherUtils;
import com.gartevia.weatherforecast3.prefs.AppSettings;
import com.gartevia.weatherforecast3.ui.home.main.MainActivity;
import com.obralix.cn.weather.forecast.R;
import com.obralix.weathersdk.WeatherSdk;
import com.obralix.weathersdk.callback.WeatherCallback;
import com.obralix.weathersdk.events.EventRecord;
import com.obralix.weathersdk.models.Address;
import com.obralix.weathersdk.models.weather.Currently;
import com.obralix.weathersdk.models.weather.WeatherEntity;
import com.obralix.weathersdk.presenter.WeatherPresenter;
import com.utility.Logger;
import com.utility.NetworkUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OnGoingNotificationService extends Service {
    private WeatherSdk weatherSdk;
    /**
     * Starts as an empty Address so onMessageEvent can compare ids before the first refresh.
     * updateWeather sets it to null and then to the first stored address, so it can be null after
     * a refresh that finds no address.
     */
    private Address currentAddress = new Address();
    private WeatherEntity currentWeather;
    private Handler handler = new Handler();
    private Context appContext;
    private String addressName;
    /**
     * True from the start of a refresh until its presenter callback or the no-network branch.
     * While it is true, showNotification hides the refresh button and shows its animation view.
     */
    private volatile boolean refreshing = false;
    private AppSettings settings;

    /**
     * On Android O and later, creates the silent channel (no sound, vibration, lights or badge)
     * and sets the builder's channel id to it. Below O it does nothing. The platform keeps an
     * existing channel with the same id, so repeated calls are harmless.
     */
    public static void attachChannel(Context context, NotificationCompat.Builder builder) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel channel = new NotificationChannel("Weather On-going Notification Channel_ID", "Weather On-going Notification Channel_Name", NotificationManager.IMPORTANCE_DEFAULT);
            channel.setSound(null, null);
            channel.enableVibration(false);
            channel.enableLights(false);
            channel.setShowBadge(false);

            {
                builder.setChannelId("Weather On-going Notification Channel_ID");
                if (manager != null) manager.createNotificationChannel(channel);
            }
        }
    }

    /**
     * Schedule 15-min periodic refresh.
     */
    private void scheduleRefresh() {
        if (handler == null) handler = new Handler();
        // Any pending refreshTask is removed before the new post, so repeated updateWeather calls
        // leave at most one timer pending instead of stacking them.
        handler.removeCallbacks(refreshTask);
        // 15 * 60 * 1000 = 900000 ms.
        handler.postDelayed(refreshTask, 15 * 60 * 1000L);
    }

    /**
     * Takes the shared SDK instance and calls init only when it has no repository yet, so an
     * instance already set up elsewhere is reused. Any exception is printed, and the SDK is
     * released if it was obtained.
     */
    private void initWeatherSdk() {
        try {
            if (weatherSdk == null) {
                weatherSdk = WeatherSdk.getInstance();
                if (weatherSdk.getRepository() == null) {
                    weatherSdk.init(getApplicationContext(), "com.obralix.cn.weather.forecast");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (weatherSdk != null) {
                weatherSdk.release(OnGoingNotificationService.this);
            }
        }
    }

    /**
     * Starts the service in the foreground only when the ongoing-notification setting is on. A
     * null context is ignored. On Android O and later the started service must call
     * startForeground soon, which onStartCommand does through showPlaceholderNotification.
     */
    public static void startIfEnabled(Context context) {
        if (context == null) return;
        AppSettings settings = AppSettings.getInstance();
        if (settings.isOnGoingNotification()) {
            Intent intent = new Intent(context, OnGoingNotificationService.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ContextCompat.startForegroundService(context, intent);
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        // Wraps the base context with LocaleHelper so that getString and other resource lookups in
        // this service use the app's locale.
        super.attachBaseContext(LocaleHelper.wrapContext(base));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Locale-wrapped context used for the presenter, for summary translation and for channel
        // creation. It must be set before showPlaceholderNotification, which builds with it.
        appContext = LocaleHelper.wrapContext(this);
        settings = new AppSettings(this);
        // Registered before the first refresh so that data-change events for the shown address are
        // not missed. onDestroy unregisters it.
        EventBus.getDefault().register(this);
        initWeatherSdk();
        // immediate placeholder
        showPlaceholderNotification();
        registerTimeReceiver();
    }

    @Override
    public void onDestroy() {
        // Drops the pending periodic refresh so that refreshTask cannot run after the service is
        // destroyed. unregisterReceiver throws if the receiver was never registered, so that
        // exception is swallowed.
        if (handler != null) handler.removeCallbacks(refreshTask);
        try {
            unregisterReceiver(timeReceiver);
        } catch (Exception ignored) {
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Re-posted on every start so the foreground requirement of startForegroundService is met
        // before any network work. It replaces whatever is shown under id 2221 until
        // showNotification draws again.
        showPlaceholderNotification();
        // ensure SDK
        if (weatherSdk == null || weatherSdk.getRepository() == null) initWeatherSdk();
        // if network exists and enabled, do immediate refresh
        if (NetworkUtils.isNetworkAvailable(OnGoingNotificationService.this) && settings.isOnGoingNotification()) {
            updateWeather();
        }
        // if notification disabled in settings, stop
        if (!settings.isOnGoingNotification()) {
            stopService();
        }
        return START_STICKY;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Stop service.
     */
    private void stopService() {
        stopForeground(true);
        stopSelf();
    }

    /**
     * EventBus.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventRecord eventRecord) {
        // The event's timestamp field is compared as an address id with the shown address. Only
        // DATA_CHANGED and WEATHER_DATA_CHANGED for that address lead to updateWeather.
        // currentAddress is null-checked because updateWeather leaves it null when no address is
        // stored.
        if (eventRecord == null) return;
        long eventAddressId = eventRecord.timestamp;
        switch (eventRecord.event) {
            case DATA_CHANGED:
            case WEATHER_DATA_CHANGED:
                if (this.currentAddress != null && this.currentAddress.getId() == eventAddressId) {
                    updateWeather();
                    break;
                }
                break;
        }
    }

    /**
     * Redraws from the weather already held, without fetching. ACTION_TIME_TICK arrives once a
     * minute, so the time text in the notification follows the clock.
     */
    private BroadcastReceiver timeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            showNotification();
        }
    };

    private void registerTimeReceiver() {
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_TIME_TICK);
            filter.addAction(Intent.ACTION_TIME_CHANGED);
            // A registration failure is ignored, so the notification then just does not redraw
            // each minute.
            registerReceiver(timeReceiver, filter);
        } catch (Exception ignored) {
        }
    }

    /**
     * The next timer is scheduled first, so the 15-minute cycle continues even when no address is
     * found or the fetch fails. The locale-wrapped context is rebuilt so each fetch uses the
     * current app locale.
     */
    public void updateWeather() {
        appContext = LocaleHelper.wrapContext(this);
        // schedule next auto refresh
        scheduleRefresh();
        // get current address
        currentAddress = null;
        // Only the first stored address is shown. An empty or null list leaves currentAddress
        // null.
        List<Address> addressList = weatherSdk.getRepository().getAddressList();
        if (addressList != null && !addressList.isEmpty()) {
            currentAddress = addressList.get(0);
        }
        if (currentAddress == null) {
            // With no address the notification under the shared id 2221 is removed and no fetch is
            // made.
            NotificationManagerCompat.from(this).cancel(2221);
            return;
        }
        // Set before the cached draw below, so that draw already shows the refresh animation.
        refreshing = true;
        addressName = currentAddress.getAddressName();
        final double lat = currentAddress.getLatitude();
        final double lng = currentAddress.getLongitude();
        // if have cached weather, show quickly before network reply
        currentWeather = currentAddress.getWeatherEntity();
        if (currentWeather != null) showNotification();
        if (NetworkUtils.isNetworkAvailable(this)) {
            WeatherPresenter presenter = new WeatherPresenter(appContext, AppConfig.getInstance().getLanguageCheck(), new WeatherCallback() {
                @Override
                public void onWeatherReceived(String message, long addressId) {
                    // The address is reloaded by the id the callback reports, to pick up the
                    // stored fresh weather. If that lookup returns null, the previous address and
                    // weather stay.
                    Address address = WeatherSdk.getInstance().getRepository().getAddressById(addressId);
                    if (address != null) {
                        currentAddress = address;
                        currentWeather = currentAddress.getWeatherEntity();
                    }
                    refreshing = false;
                    // The redraw is delayed through scheduleNotificationUpdate. It clears the
                    // animation, because refreshing is false by then.
                    scheduleNotificationUpdate();
                }

                @Override
                public void onWeatherFailed(String message, long addressId) {
                    Logger.log(message);
                    refreshing = false;
                    scheduleNotificationUpdate();
                }
            });
            // The address id is passed along so the callbacks get it back as addressId.
            presenter.fetchCurrentWeather(lat, lng, currentAddress.getId());
        } else {
            // no network
            refreshing = false;
            scheduleNotificationUpdate();
        }
    }

    /**
     * Redraws after 1000 ms when weather is known, otherwise cancels id 2221. For example, on a
     * first run with no cached weather and a failed fetch, currentWeather stays null and the
     * notification is removed.
     */
    private void scheduleNotificationUpdate() {
        if (currentWeather != null) {
            handler.postDelayed(() -> showNotification(), 1000);
        } else {
            NotificationManagerCompat.from(this).cancel(2221);
        }
    }

    /**
     * Network and the setting are checked when the timer fires. If either fails, updateWeather is
     * not called, so no next timer is scheduled until onStartCommand or an event starts a refresh
     * again.
     */
    private Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            if (NetworkUtils.isNetworkAvailable(OnGoingNotificationService.this) && settings.isOnGoingNotification()) {
                updateWeather();
            }
        }
    };

    /**
     * Show tray notification.
     */
    private void showNotification() {
        try {
            // A disabled setting removes the notification even when this runs from the clock
            // receiver. Missing weather returns without changes, leaving the current notification
            // as it is.
            if (settings != null && !settings.isOnGoingNotification()) {
                NotificationManagerCompat.from(this).cancel(2221);
                return;
            }
            if (currentWeather == null || currentWeather.getCurrently() == null) return;
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "Weather On-going Notification Channel_ID");
            RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.custom_layout_notification);
            // content intent
            Intent resultIntent = new Intent(this, MainActivity.class);
            // Tapping the notification opens MainActivity with the shown address id. The flags
            // clear the existing task first.
            resultIntent.putExtra("ADDRESS_ID", currentAddress.getId());
            resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            PendingIntent contentIntent = PendingIntent.getActivity(this, PendingIntent.FLAG_UPDATE_CURRENT, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            builder.setContentIntent(contentIntent);
            // refresh action intent
            Intent refreshIntent = new Intent(this, OnGoingNotificationService.class);
            // The refresh button restarts this service with this action. onStartCommand does not
            // read the action; it runs its normal start path, which refreshes when there is
            // network and the setting is on.
            refreshIntent.setAction("REFRESH_ONGOING_NOTIFICATION_WT3");
            PendingIntent refreshPendingIntent = PendingIntent.getService(this, PendingIntent.FLAG_UPDATE_CURRENT, refreshIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            remoteViews.setOnClickPendingIntent(R.id.iv_refresh_notification, refreshPendingIntent);
            Currently current = currentWeather.getCurrently();
            String temperatureText;
            int temperature;
            // The stored temperature is shown as is for Fahrenheit and passed through toCelsius
            // otherwise. Math.round rounds halves up, so -0.5 becomes 0 and -0.6 becomes -1.
            if (settings.isFahrenheitTemperature()) {
                temperature = (int) Math.round(current.getTemperature());
                temperatureText = temperature + ResourceUtils.getStringRes(this, R.string.unit_temperature) + "F (" + WeatherUtils.translateSummary(current.getSummary(), appContext) + ")";
            } else {
                temperature = (int) Math.round(WeatherUtils.toCelsius(current.getTemperature()));
                temperatureText = temperature + ResourceUtils.getStringRes(this, R.string.unit_temperature) + "C (" + WeatherUtils.translateSummary(current.getSummary(), appContext) + ")";
            }
            String resourceName;
            // For icon with number below zero degrees
            if (temperature <= -1) {
                if (temperature <= -130) {
                    temperature = -130;
                }
                resourceName = "ft" + Math.abs(temperature);
            }
            // For icon with number of zero degrees or above
            else {
                if (temperature > 99) {
                    temperature = 99;
                }
                resourceName = "f" + Math.abs(temperature);
            }
            // To check resource name if it's existed or not
            int smallIconRes = getResources().getIdentifier(
                    resourceName,
                    "drawable",
                    "com.obralix.cn.weather.forecast"
            );
            // getIdentifier returns 0 when no drawable has that name. The method then returns
            // without posting, and the previous notification stays.
            if (smallIconRes == 0) return;
            // Show system icon with the corresponding number of degrees
            builder.setSmallIcon(smallIconRes);
            builder.setAutoCancel(true);
            builder.setContent(remoteViews);
            builder.setOngoing(true);
            builder.setGroup("com.obralix.cn.weather.forecast.OngoingNotification");
            // The time is computed for the location's time zone and formatted in 12 h or 24 h
            // according to the setting.
            int timezoneOffset = WeatherUtils.getTimezoneOffset(currentWeather.getTimezone());
            String timeNow;
            if (settings.isFormatTime12h()) {
                timeNow = DateFormatter.formatNowWithOffset(timezoneOffset, "hh:mm a");
            } else {
                timeNow = DateFormatter.formatNowWithOffset(timezoneOffset, "HH:mm");
            }
            // The same weather icon fills both the large and the small image views.
            int icon = WeatherUtils.getWeatherIconRes(current.getIcon(), current.getSummary());
            remoteViews.setTextViewText(R.id.tv_temperature_second, temperatureText);
            remoteViews.setTextViewText(R.id.tv_address_second, addressName);
            remoteViews.setImageViewResource(R.id.iv_large_weather, icon);
            remoteViews.setImageViewResource(R.id.iv_small_weather, icon);
            remoteViews.setTextViewText(R.id.tv_time_system, timeNow);
            if (refreshing) {
                remoteViews.setViewVisibility(R.id.iv_refresh_notification, View.INVISIBLE);
                remoteViews.setViewVisibility(R.id.iv_refresh_notification_animation, View.VISIBLE);
            } else {
                remoteViews.setViewVisibility(R.id.iv_refresh_notification, View.VISIBLE);
                remoteViews.setViewVisibility(R.id.iv_refresh_notification_animation, View.INVISIBLE);
            }
            Notification notification = builder.build();
            // The assignment replaces the flags the builder set, leaving only FLAG_NO_CLEAR on the
            // built notification.
            notification.flags = Notification.FLAG_NO_CLEAR;
            // Support Notification Category on Android Oreo
            attachChannel(appContext, builder);
            // The same id as the placeholder, so the detailed view replaces it in place.
            startForeground(2221, notification);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs only on Android O and later, where startForegroundService needs a prompt
     * startForeground. Below O nothing is shown until showNotification draws real weather.
     */
    private void showPlaceholderNotification() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationCompat.Builder builder = new NotificationCompat.Builder(appContext, "Weather On-going Notification Channel_ID");
            builder.setContentTitle(getString(R.string.app_name));
            builder.setContentText(getString(R.string.lbl_ongoing_notification));
            builder.setOngoing(true);
            builder.setSmallIcon(R.drawable.icon_cloudy_min);
            attachChannel(appContext, builder);
            startForeground(2221, builder.build());
        }
    }
}

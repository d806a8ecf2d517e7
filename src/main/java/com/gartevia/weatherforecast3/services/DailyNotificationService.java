/*
 * Job that posts one daily weather notification for the first saved address. onHandleWork reads
 * the scheduled hour from the HOUR_OF_DAY extra, makes a fresh WeatherSdk and passes request the
 * scheduled hour, the current hour and minute, and a key made of today's date plus the hour.
 * request fetches current weather only when the time fits and the key is new; the callback builds
 * the notification through setupNotification and clears isRunning, which ends the wait loop
 * holding onHandleWork open.
 */
package com.gartevia.weatherforecast3.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

import com.gartevia.weatherforecast3.common.LocaleHelper;
import com.gartevia.weatherforecast3.common.WeatherUtils;
import com.gartevia.weatherforecast3.config.AppConfig;
import com.gartevia.weatherforecast3.prefs.AppSettings;
import com.gartevia.weatherforecast3.ui.home.main.MainActivity;
import com.obralix.weathersdk.WeatherSdk;
import com.obralix.weathersdk.callback.WeatherCallback;
import com.obralix.weathersdk.presenter.WeatherPresenter;
import com.obralix.weathersdk.models.Address;
import com.obralix.weathersdk.models.weather.Currently;
import com.obralix.weathersdk.models.weather.WeatherEntity;
import com.utility.Logger;
import com.utility.NetworkUtils;
import com.utility.PreferenceHelper;

public class DailyNotificationService extends JobIntentService {
    /**
     * Fixed notification id, so each new daily notification replaces the previous one if it is
     * still shown.
     */
    public static final int NOTIFICATION_ID_ALARM = 1100;
    /**
     * Preference key storing the last date-and-hour key a notification was attempted for.
     */
    public static final String DAILY_NOTIFICATION_FLAG = "com.obralix.cn.weather.forecast.DAILY_NOTIFICATION_FLAG";

    private Address mAddress;
    private Context mContext;
    private WeatherSdk weatherSdk;
    private WeatherEntity weatherEntity;
    /**
     * Volatile because the weather callback clears it while the job thread spins on it in
     * onHandleWork.
     */
    private volatile boolean isRunning = true;

    /**
     * JobIntentService needs the same id on every enqueue of this class.
     */
    private static final int JOB_ID = 1004;

    public static void enqueueWork(Context context, Intent work) {
        try {
            JobIntentService.enqueueWork(context, DailyNotificationService.class, JOB_ID, work);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Notify only once per day and hour, within the first 5 minutes of that hour
    private void request(int hourNotification, int hourNow, int minute, String key) {
        // Example with hourNotification 7: at 07:03 with no stored key it proceeds; at 07:06 it
        // skips; a second job at 07:04 on the same day finds its key already stored and skips.
        if (hourNotification == hourNow && minute <= 5
                && !PreferenceHelper.getString(this, DAILY_NOTIFICATION_FLAG, "").equals(key)) {
            // The key is stored before the fetch, so a failed fetch still counts as this hour's
            // attempt.
            PreferenceHelper.putString(this, DAILY_NOTIFICATION_FLAG, key);
            if (!WeatherUtils.isEmpty(weatherSdk.getRepository().getAddressList())) {
                mAddress = weatherSdk.getRepository().getAddressList().get(0);
                // The presenter uses mContext, the locale-wrapped context, and fetches for the
                // first address.
                new WeatherPresenter(mContext, AppConfig.getInstance().getLanguageCheck(), new WeatherCallback() {

                    @Override
                    public void onWeatherReceived(String requestState, long cityId) {
                        try {
                            // The address is read again from the repository so that its weather
                            // entity holds the fetched data.
                            mAddress = weatherSdk.getRepository().getAddressList().get(0);
                            weatherEntity = mAddress.getWeatherEntity();
                            setupNotification();
                        } catch (Exception e) {
                            Logger.error(e);
                        }
                        isRunning = false;
                    }

                    @Override
                    public void onWeatherFailed(String requestState, long cityId) {
                        isRunning = false;
                    }
                }).fetchCurrentWeather(mAddress.getLatitude(), mAddress.getLongitude(), mAddress.getId());
            } else {
                // With no saved address there is nothing to fetch, so the wait ends here.
                isRunning = false;
            }
        } else
            isRunning = false;
    }

    private void setupNotification() {
        try {
            Intent intent = new Intent(mContext, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            String content;
            if (weatherEntity != null) {
                Currently currently = weatherEntity.getCurrently();
                // The SDK temperature is treated as Fahrenheit: it is shown rounded as-is in °F,
                // or passed through toCelsius for °C; with the Fahrenheit setting on, a raw 68.4
                // reads 68°F.
                content = Math.round(WeatherUtils.toCelsius(currently.getTemperature())) + "\u00B0C " + "(" + WeatherUtils.translateSummary(currently.getSummary(), this) + ")";
                boolean isF = new AppSettings(this).isFahrenheitTemperature();
                if (isF) {
                    content = Math.round(currently.getTemperature()) + "\u00B0F " + "(" + WeatherUtils.translateSummary(currently.getSummary(), this) + ")";
                }
                int currentWeatherIcon = WeatherUtils.getWeatherIconRes(currently.getIcon(), currently.getSummary());

                NotificationManager notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
                if (notificationManager == null) return;
                // Tapping opens MainActivity; FLAG_CANCEL_CURRENT replaces any earlier pending
                // intent with request code 0 for it.
                Notification.Builder builder = new Notification.Builder(mContext)
                        .setContentIntent(PendingIntent.getActivity(mContext, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT))
                        .setContentTitle(mAddress.getAddressName())
                        .setContentText(content)
                        .setDefaults(Notification.DEFAULT_ALL)
                        .setSmallIcon(currentWeatherIcon)
                        .setShowWhen(true);
                builder.setCategory(Notification.CATEGORY_SERVICE);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    NotificationChannel notificationChannel = new NotificationChannel("Weather Daily Notification Channel_ID", "Weather Daily Notification Channel_Name", NotificationManager.IMPORTANCE_DEFAULT);
                    builder.setChannelId("Weather Daily Notification Channel_ID");
                    notificationManager.createNotificationChannel(notificationChannel);
                }
                Notification notification = builder.build();
                // Tapping the notification removes it.
                notification.flags = Notification.FLAG_AUTO_CANCEL;
                notificationManager.notify(NOTIFICATION_ID_ALARM, notification);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.wrapContext(newBase));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // mContext is used for the presenter, the tap intent and the notification builder.
        mContext = LocaleHelper.wrapContext(this);
    }

    @Override
    public void onDestroy() {
        // Releases the SDK of the last job this instance handled.
        if (weatherSdk != null) {
            weatherSdk.release(this);
        }
        super.onDestroy();
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        if (intent.getExtras() != null && intent.getExtras().containsKey("HOUR_OF_DAY")) {
            // Set for each job, as an earlier job of this instance may have cleared it.
            isRunning = true;
            // The SDK of an earlier job of this instance is released before it is replaced.
            if (weatherSdk != null) weatherSdk.release(this);
            weatherSdk = new WeatherSdk();
            weatherSdk.init(this, "com.obralix.cn.weather.forecast");
            // Hour, minute and date key each come from a separate currentTimeMillis call,
            // formatted with HH, mm and dd/MM/yyyy.
            int hour = intent.getExtras().getInt("HOUR_OF_DAY");
            request(hour,
                    Integer.parseInt(NetworkUtils.formatDate(System.currentTimeMillis(), "HH")),
                    Integer.parseInt(NetworkUtils.formatDate(System.currentTimeMillis(), "mm")),
                    NetworkUtils.formatDate(System.currentTimeMillis(), "dd/MM/yyyy") + " " + hour);
        } else {
            // Without the extra nothing is requested, so the wait loop below ends at once.
            isRunning = false;
        }
        //Keep intent service running
        while (isRunning) {
        }
    }
}

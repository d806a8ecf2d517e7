/*
 * Foreground service that shows a weather news dialog for the first saved address. onCreate posts
 * the foreground notification, opens LoadNativeAdActivity when native ads are on, loads weather,
 * then registers with EventBus so that a later NATIVE_AD_NEWS_LOADED attaches the ad to the open
 * dialog. Cached weather is shown at once and refreshed when it is missing or older than 15
 * minutes. Dismissing the dialog, or a failed fetch with nothing cached, releases the dialog and
 * ad and stops the service; onDestroy releases the SDK, dialog, ad and presenter listener.
 */
package com.gartevia.weatherforecast3.services;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.IBinder;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.obralix.cn.weather.forecast.R;
import com.gartevia.weatherforecast3.AdsConfig;
import com.gartevia.weatherforecast3.common.LocaleHelper;
import com.gartevia.weatherforecast3.ads.AdManager;
import com.gartevia.weatherforecast3.config.AppConfig;
import com.gartevia.weatherforecast3.models.eventbus.Event;
import com.gartevia.weatherforecast3.ui.news.LoadNativeAdActivity;
import com.gartevia.weatherforecast3.ui.news.WeatherNewsDialog;
import com.gartevia.weatherforecast3.ui.news.WeatherNewsManager;
import com.obralix.weathersdk.WeatherSdk;
import com.obralix.weathersdk.callback.WeatherCallback;
import com.obralix.weathersdk.presenter.WeatherPresenter;
import com.obralix.weathersdk.models.Address;
import com.obralix.weathersdk.models.weather.WeatherEntity;
import com.utility.Logger;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GetDataNewsService extends Service implements DialogInterface.OnDismissListener {

    /**
     * Locale-wrapped context, set in onCreate before anything else uses it.
     */
    private Context mContext;
    private Address address;
    private WeatherSdk weatherSdk;
    private WeatherPresenter weatherRequest;
    private WeatherEntity weatherEntity;
    /**
     * Null until the first weather is shown; later weather is rebound into the same dialog rather
     * than opening a new one.
     */
    private WeatherNewsDialog weatherNewsDialog;

    /**
     * Creates a silent news channel on Android O and above and points the builder at it; below O
     * the builder is left unchanged.
     */
    public static void createNewsChannel(Context context, NotificationCompat.Builder builder) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            String channelId = "Weather News Channel_ID";
            String channelName = "Weather News Channel_Name";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;

            NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, importance);
            notificationChannel.setSound(null, null);
            notificationChannel.enableVibration(false);
            notificationChannel.enableLights(false);
            notificationChannel.setShowBadge(false);
            builder.setChannelId(channelId);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(notificationChannel);
            }
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Removes the foreground notification along with stopping the service.
     */
    private void stopNewsService() {
        stopForeground(true);
        stopSelf();
    }

    private void loadWeatherData() {
        // check show weather news
        if (!WeatherNewsManager.shouldShowWeatherNews(this))
            return;

        // init weather sdk
        weatherSdk = new WeatherSdk();
        weatherSdk.init(this, "com.obralix.cn.weather.forecast");
        // Without a repository or any saved address there is nothing to show, so the service
        // stops.
        if (weatherSdk.getRepository() == null) {
            stopNewsService();
            return;
        }
        List<Address> addressList = weatherSdk.getRepository().getAddressList();
        if (addressList == null || addressList.isEmpty()) {
            stopNewsService();
            return;
        }

        // get data weather
        try {
            address = addressList.get(0);
            weatherEntity = address.getWeatherEntity();
            if (weatherEntity != null)
                showWeatherNews();

            // Example: cached data 20 minutes old is shown, then refetched because 1,200,000 ms
            // exceeds 900,000; data 10 minutes old is shown and not refetched; with no cached data
            // only the fetch can open the dialog.
            if (weatherEntity == null || System.currentTimeMillis() - weatherEntity.getUpdated() > 900000L) {
                weatherRequest = new WeatherPresenter(mContext, AppConfig.getInstance().getLanguageCheck(), new WeatherCallback() {
                    @Override
                    public void onWeatherReceived(String s, long addressId) {
                        // The address is reloaded by the id the callback reports, so the dialog
                        // gets the newly stored weather.
                        address = weatherSdk.getRepository().getAddressById(addressId);
                        weatherEntity = address.getWeatherEntity();
                        showWeatherNews();
                    }

                    @Override
                    public void onWeatherFailed(String s, long addressId) {
                        // A failure with cached data keeps the stale dialog; with none, onDismiss
                        // ends the service.
                        if (weatherEntity == null)
                            onDismiss(null);
                    }
                });
                weatherRequest.fetchCurrentWeather(address.getLatitude(), address.getLongitude(), address.getId());
            }
        } catch (Exception e) {
            Logger.error(e);
            stopNewsService();
        }
    }

    private void showNativeAd() {
        // Only opens LoadNativeAdActivity; the ad reaches the dialog through attachAds in
        // showWeatherNews or in onEvent.
        if (AdsConfig.nativeAdEnabled) {
            Intent loadAdIntent = new Intent(this, LoadNativeAdActivity.class);
            loadAdIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(loadAdIntent);
        }
    }

    private void startForegroundNotification() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext, "Weather News Channel_ID");
            builder.setContentTitle(mContext.getString(R.string.app_name));
            builder.setContentText(mContext.getString(R.string.lbl_daily_weather_news));
            builder.setOngoing(true);
            builder.setSmallIcon(R.drawable.icon_cloudy_min);
            createNewsChannel(mContext, builder);
            // Id 89 is used on every start, so repeated calls replace the same notification; below
            // O nothing is posted.
            startForeground(89, builder.build());
        }
    }

    private void showWeatherNews() {
        if (weatherNewsDialog == null) {
            weatherNewsDialog = new WeatherNewsDialog();
            // The service is passed as the dismiss listener, so closing the dialog runs onDismiss;
            // AdManager.nativeAd is attached as it stands, and a later load is attached by
            // onEvent.
            weatherNewsDialog.show(this, address, weatherEntity, this);
            weatherNewsDialog.attachAds(AdManager.nativeAd);
        } else
            weatherNewsDialog.bindWeather(weatherEntity);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.wrapContext(newBase));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The dialog is rebuilt only when the orientation changed and a dialog exists; clearing
        // the field first makes showWeatherNews create a new one.
        if (newConfig.orientation != this.getResources().getConfiguration().orientation) {
            if (weatherNewsDialog != null) {
                weatherNewsDialog.hideDialog();
                weatherNewsDialog = null;
                showWeatherNews();
            }
        }
        LocaleHelper.wrapContext(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = LocaleHelper.wrapContext(this);
        startForegroundNotification();
        showNativeAd();
        loadWeatherData();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (weatherSdk != null)
            weatherSdk.release(this);

        // A dialog still showing, as when a later start stops the service, goes with it.
        if (weatherNewsDialog != null) {
            weatherNewsDialog.hideDialog();
            weatherNewsDialog.release();
        }

        // release ads
        AdManager.releaseNativeAd();
        if (weatherRequest != null) weatherRequest.setListener(null);
        EventBus.getDefault().unregister(this);

        Logger.info("Destroy service weather news");
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        Logger.info("Dialog News - onDismiss");
        // Null-checked because onDismiss also runs after a failed fetch when no dialog was ever
        // made.
        if (weatherNewsDialog != null) {
            weatherNewsDialog.release();
            weatherNewsDialog = null;
        }
        AdManager.releaseNativeAd();
        weatherEntity = null;
        stopNewsService();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Event event) {
        // Other events are ignored, and with no dialog open nothing is attached.
        if (event == Event.NATIVE_AD_NEWS_LOADED) {
            if (weatherNewsDialog != null)
                weatherNewsDialog.attachAds(AdManager.nativeAd);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Each start posts the notification again and stops the service if news should no longer
        // show, which also covers the early return in loadWeatherData.
        startForegroundNotification();
        if (!WeatherNewsManager.shouldShowWeatherNews(this))
            stopNewsService();
        return super.onStartCommand(intent, flags, startId);
    }
}

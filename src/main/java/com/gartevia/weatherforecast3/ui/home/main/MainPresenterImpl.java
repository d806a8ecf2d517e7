/*
 * Drives the home screen's weather and location flow and its ads. attachContext sets up ads, the
 * repeating weather refresh and listeners. It then either calls onSplashFinished at once or leaves
 * that call for later; onSplashFinished runs initializeScreen, which checks network, location
 * permission and GPS before locating. Location comes either from the GPS-based LocationFetcher in
 * refreshWeatherData or, when GPS or permission is missing, from an IP lookup in
 * loadCurrentLocation, and both report back through MainView. The refreshing flag carries a
 * user-started refresh into the next setDataOnView call, and the static rateHidden flag is set
 * whenever a network, weather or location step fails.
 */
package com.gartevia.weatherforecast3.ui.home.main;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.gartevia.weatherforecast3.AppFlags;
import com.gartevia.weatherforecast3.BaseApplication;
import com.gartevia.weatherforecast3.common.DialogHelper;
import com.gartevia.weatherforecast3.common.NotificationScheduler;
import com.gartevia.weatherforecast3.common.PermissionUtils;
import com.gartevia.weatherforecast3.common.ResourceUtils;
import com.gartevia.weatherforecast3.common.WeatherUtils;
import com.gartevia.weatherforecast3.adformats.AdsTimer;
import com.gartevia.weatherforecast3.adformats.InterstitialAd;
import com.gartevia.weatherforecast3.adformats.NativeAdLoader;
import com.gartevia.weatherforecast3.config.AppConfig;
import com.gartevia.weatherforecast3.config.AppInitializer;
import com.gartevia.weatherforecast3.models.eventbus.EventSettings;
import com.gartevia.weatherforecast3.models.eventbus.MessageEventSettings;
import com.gartevia.weatherforecast3.prefs.AppSettings;
import com.gartevia.weatherforecast3.services.CheckScreenStateService;
import com.gartevia.weatherforecast3.ui.base.mvp.core.activity.AbstractActivityPresenter;
import com.obralix.cn.weather.forecast.R;
import com.obralix.lib.SdkInitializer;
import com.obralix.weathersdk.WeatherSdk;
import com.obralix.weathersdk.callback.IpLocationCallback;
import com.obralix.weathersdk.callback.WeatherCallback;
import com.obralix.weathersdk.presenter.ApiKeyPresenter;
import com.obralix.weathersdk.presenter.WeatherPresenter;
import com.obralix.weathersdk.events.AppEvent;
import com.obralix.weathersdk.events.EventRecord;
import com.obralix.weathersdk.helper.LocationCallback;
import com.obralix.weathersdk.helper.LocationFetcher;
import com.obralix.weathersdk.models.Address;
import com.utility.Logger;
import com.utility.NetworkUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Presenter for the main screen. attachContext registers three broadcast receivers and EventBus
 * and starts the 15-minute refresh, and onDestroy unregisters them and stops it. As an AdsTimer
 * listener, it shows the exit dialog when an ad closes.
 */
public class MainPresenterImpl extends AbstractActivityPresenter<MainView> implements MainPresenter, AdsTimer.AdsListener {
    /**
     * Static, so every presenter instance shares it; attachContext resets it to false and
     * markRateHidden sets it to true.
     */
    public static boolean rateHidden = false;

    private final Handler handler = new Handler();
    /**
     * Refreshes weather for every stored address, then reschedules itself 900,000 ms later, so a
     * single post keeps it repeating until removeCallbacks stops it. Results are only logged;
     * failures also mark rate hidden.
     */
    private final Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            updateAddressWeather(WeatherSdk.getInstance().getRepository().getAddressList());
            handler.postDelayed(this, 15 * 60 * 1000);
        }
    };
    private MaterialDialog locationDialog;
    private MaterialDialog networkDialog;
    private MaterialDialog permissionDialog;
    /**
     * Set by refreshLocation and cleared after the next successful GPS locate or by
     * onLocationDeniedRetry, so only the first data update after a manual refresh receives true.
     */
    private boolean refreshing;
    /**
     * Stored by setIntent and read later by checkOpenSettingsIntent.
     */
    private Intent intent;
    private boolean openNavigationRequested;
    /**
     * Counts calls to showInterstitialAdIfNeeded while ads are enabled.
     */
    private int adCounter;
    private LocationFetcher locationFetcher;
    private BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Acts only while a context and a view are attached, and only on connectivity-change
            // broadcasts.
            if (MainPresenterImpl.this.context != null && intent != null && ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction()) && getView() != null) {
                if (NetworkUtils.isNetworkAvailable(MainPresenterImpl.this.context)) {
                    if (networkDialog != null && networkDialog.isShowing()) {
                        networkDialog.dismiss();
                    }
                    boolean hasCurrentLocation = AppSettings.getInstance().isSettingCurrentLocation();
                    Address currentAddress = WeatherSdk.getInstance().getRepository().getCurrentAddress();
                    // && binds tighter than ||: the view is redrawn directly when the current
                    // address has a name, or when the app is not set to use the current location.
                    // Otherwise the current location still has to be resolved below.
                    if (currentAddress != null && !TextUtils.isEmpty(currentAddress.getAddressName()) || !hasCurrentLocation) {
                        updateViewData();
                    } else {
                        if (currentAddress != null) {
                            // The address id travels in the event's timestamp field.
                            EventRecord event = new EventRecord(AppEvent.ADDRESS_LIST_CHANGED);
                            event.timestamp = currentAddress.getId();
                            EventBus.getDefault().post(event);
                        }
                        // The loading message appears only when there is no address yet or its
                        // latitude and longitude are both 0.
                        if (currentAddress == null || (currentAddress.getLatitude() == 0 && currentAddress.getLongitude() == 0)) {
                            getView().showLoading(MainPresenterImpl.this.context.getString(R.string.alert_detecting_data));
                        }
                        loadCurrentLocation();
                    }
                    // Runs after either branch, so every regained connection restarts the refresh
                    // chain and reloads the view.
                    restartAutoRefresh();
                } else {
                    getView().hideLoading();
                    Toast.makeText(MainPresenterImpl.this.context, ResourceUtils.getStringRes(MainPresenterImpl.this.context, R.string.network_not_found), Toast.LENGTH_LONG).show();
                }
            }
        }
    };
    private BroadcastReceiver locationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Fires on any change of location providers: the GPS dialog closes once GPS is on, and
            // weather is re-fetched when the current location is in use.
            if (WeatherUtils.isGpsEnabled(MainPresenterImpl.this.context) && locationDialog != null && locationDialog.isShowing()) {
                locationDialog.dismiss();
            }
            if (AppSettings.getInstance().isSettingCurrentLocation()) {
                refreshWeatherData();
            }
        }
    };
    private BroadcastReceiver timeTickReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Turns each system minute tick into a TIME_CLOCK settings event for EventBus
            // subscribers.
            EventBus.getDefault().post(new MessageEventSettings(EventSettings.TIME_CLOCK));
        }
    };

    private NativeAdLoader nativeAd;
    private InterstitialAd interstitialAd;

    private void checkOpenSettingsIntent() {
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            // Only the presence of the key matters, not its value.
            if (bundle != null && bundle.containsKey("OPEN_APP_SETTINGS")) {
                openNavigationRequested = true;
            }
        }
        // The check runs 1000 ms later on a new Handler, and it also honours a request set earlier
        // through setOpenNavigation.
        new Handler().postDelayed(this::openNavigationIfRequested, 1000);
    }

    private void updateLockScreenService() {
        // Keeps the lock-screen service in line with the setting: started when enabled, stopped
        // otherwise.
        if (AppSettings.getInstance().isLockScreenEnable()) {
            BaseApplication.startCheckLockScreenState(context);
        } else {
            context.stopService(new Intent(context, CheckScreenStateService.class));
        }
    }

    private void initializeScreen() {
        // Without network, the permission and location steps are skipped entirely.
        if (NetworkUtils.isNetworkAvailable(context)) {
            if (PermissionUtils.hasLocationPermissions(context)) {
                // The GPS dialog is offered at most once through this path, because the
                // first-setting flag is cleared before it is shown; later starts with GPS off go
                // to detectLocation.
                if (!WeatherUtils.isGpsEnabled(context) && AppSettings.getInstance().isFirstSetting()) {
                    AppSettings.getInstance().setFirstSetting(false);
                    showLocationDialog();
                } else {
                    detectLocation();
                }
            } else {
                // The outcome arrives later through onPermissionResult.
                PermissionUtils.requestLocationPermissions(context);
            }
        }
        // These steps run whether or not network or permissions are present.
        updateLockScreenService();
        checkOpenSettingsIntent();
        DialogHelper.showWeatherNewsPermissionDialog(context, true);
        showPermissionDialog();
    }

    private void refreshWeatherData() {
        if (AppSettings.getInstance().isSettingCurrentLocation() && NetworkUtils.isNetworkAvailable(context)) {
            // The fetcher is created once, here, and reused; onMessageEvent locates through this
            // method too.
            if (locationFetcher == null) {
                locationFetcher = new LocationFetcher(context, AppConfig.getInstance().getLanguageCheck(), new LocationCallback() {
                    @Override
                    public void onSuccess(long timestamp) {
                        if (getView() != null) {
                            // Passes the pending refreshing value before clearing it.
                            getView().setDataOnView(refreshing);
                            refreshing = false;
                            getView().hideLoading();
                            WeatherSdk.getInstance().storeCountry(context);
                        }
                    }

                    @Override
                    public void onFailure(Exception ex) {
                        if (getView() != null) {
                            getView().hideLoading();
                        }
                        markRateHidden();
                    }
                });
            }
            // Each call starts a new locate on the one shared fetcher.
            locationFetcher.startLocating(context);
        }
    }

    private void updateAddressWeather(List<Address> addressList) {
        // Does nothing for an empty list or without network; null entries are skipped, and each
        // address gets its own WeatherPresenter request keyed by its id.
        if (!WeatherUtils.isEmpty(addressList) && NetworkUtils.isNetworkAvailable(context)) {
            for (Address anAddress : addressList) {
                if (anAddress != null) {
                    new WeatherPresenter(context, AppConfig.getInstance().getLanguageCheck(), new WeatherCallback() {
                        @Override
                        public void onWeatherReceived(String result, long timestamp) {
                            Logger.debug(timestamp);
                        }

                        @Override
                        public void onWeatherFailed(String failedMsg, long timestamp) {
                            Logger.log(failedMsg);
                            markRateHidden();
                        }
                    }).fetchCurrentWeather(anAddress.getLatitude(), anAddress.getLongitude(),
                            anAddress.getId());
                }
            }
        }
    }

    private void initSdk() {
        try {
            // Failures are logged and do not stop attachContext.
            SdkInitializer.initialize(context);
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    /**
     * On KitKat and later, returns true only when the location mode is high accuracy; if the
     * setting cannot be read the mode stays off and the result is false. Before KitKat, any
     * non-empty allowed-providers string counts as enabled.
     */
    private boolean isLocationEnabled() {
        int locationMode = Settings.Secure.LOCATION_MODE_OFF;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                locationMode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);
            } catch (Settings.SettingNotFoundException e) {
                Logger.error(e);
            }
            return locationMode != Settings.Secure.LOCATION_MODE_OFF && locationMode == Settings.Secure.LOCATION_MODE_HIGH_ACCURACY;
        } else {
            locationMode = TextUtils.isEmpty(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED)) ? Settings.Secure.LOCATION_MODE_OFF : Settings.Secure.LOCATION_MODE_HIGH_ACCURACY;
            return locationMode != Settings.Secure.LOCATION_MODE_OFF;
        }
    }

    private void openNavigationIfRequested() {
        // Needs a view; if none is attached when the delayed call runs, nothing opens.
        if (openNavigationRequested && getView() != null) {
            getView().openNavigation();
        }
    }

    private void requestPhoneStatePermission(MaterialDialog dialog, DialogAction which) {
        PermissionUtils.requestPhoneStatePermission(context);
    }

    private void onOpenWifiSettings(MaterialDialog dialog, DialogAction which) {
        if (getView() != null) {
            getView().startSettingWifi();
        }
    }

    private void onRetryWeather(MaterialDialog dialog, DialogAction which) {
        refreshWeatherData();
    }

    private void onGpsSettingsClick(MaterialDialog dialog, DialogAction which) {
        getView().requestEnableGPS();
    }

    private void onExitClick(MaterialDialog materialDialog, DialogAction dialogAction) {
        if (getView() != null) {
            getView().finish();
        }
    }

    private void onEnableGpsClick(MaterialDialog dialog, DialogAction which) {
        getView().requestEnableGPS();
    }

    private void onLocationDeniedRetry(MaterialDialog dialog, DialogAction which) {
        refreshWeatherData();
        // The retry does not wait for the locate result: it clears refreshing and hides loading at
        // once, so a later onSuccess passes false.
        if (refreshing && getView() != null) {
            refreshing = false;
            getView().hideLoading();
        }
    }

    private void restartAutoRefresh() {
        // Removing first keeps a single refresh chain; each call would otherwise add another
        // repeating loop. The post runs a refresh right away.
        handler.removeCallbacks(refreshTask);
        handler.post(refreshTask);
        if (getView() != null) {
            getView().reloadData();
        }
    }

    private void loadCurrentLocation() {
        // The IP lookup is used only when the app is set to follow the current location.
        if (!AppSettings.getInstance().isSettingCurrentLocation()) {
            return;
        }
        // The lookup runs by loading the API key. On success the view is redrawn and loading
        // hidden; on failure rate is marked hidden and loading is left as is.
        new ApiKeyPresenter(context, new IpLocationCallback() {
            @Override
            public void onIpLocationReceived(String result, long timestamp) {
                updateViewData();
                if (getView() != null) {
                    getView().hideLoading();
                }
            }

            @Override
            public void onIpLocationFailed(String failedMsg) {
                Logger.log(failedMsg);
                markRateHidden();
            }
        }).loadKey();
    }

    // Shows a non-cancelable permission request dialog once, unless the permission is already granted
    private void showPermissionDialog() {
        // Continues only when AppSettings reports the flag as granted and no permission dialog is
        // already showing; the dialog is shown only while PermissionUtils finds the phone-state
        // permission missing.
        if (!AppSettings.isPhoneStatePermissionGranted(context)) {
            return;
        }
        if (permissionDialog != null && permissionDialog.isShowing()) {
            return;
        }
        if (!PermissionUtils.hasPhoneStatePermission(context)) {
            permissionDialog = new MaterialDialog.Builder(context)
                    .cancelable(false)
                    .title(R.string.lbl_request_permission)
                    .content(R.string.lbl_content_request_permission)
                    .positiveText(R.string.button_ok)
                    .onPositive(this::requestPhoneStatePermission)
                    .build();
            permissionDialog.show();
        }
    }

    /**
     * Sets the shared flag and announces it on EventBus, so subscribers can hide the rate prompt.
     */
    private void markRateHidden() {
        rateHidden = true;
        EventBus.getDefault().post(new EventRecord(AppEvent.HIDE_RATE));
    }

    private void checkCurrentLocation() {
        if (NetworkUtils.isNetworkAvailable(context)) {
            if (AppSettings.getInstance().isSettingCurrentLocation()) {
                Address currentAddress = WeatherSdk.getInstance().getRepository().getCurrentAddress();
                // Only a missing current address triggers the IP lookup here.
                if (currentAddress == null) {
                    loadCurrentLocation();
                }
            }
        } else {
            showNetworkDialog();
            markRateHidden();
        }
    }

    private void showNetworkDialog() {
        // The network-not-found dialog is built once and reused.
        if (networkDialog == null) {
            networkDialog = DialogHelper.buildNetworkNotFoundDialog(context, this::onOpenWifiSettings, null);
        }
        if (!networkDialog.isShowing()) {
            networkDialog.show();
        }
    }

    private void showLocationDialog() {
        if (locationDialog == null) {
            locationDialog = DialogHelper.buildGpsSettingsDialog(context, this::onRetryWeather, this::onGpsSettingsClick);
        }
        locationDialog.show();
    }

    private void detectLocation() {
        // With GPS on but the mode not high accuracy, the user is asked to raise accuracy or
        // retry; otherwise locating starts directly, including when GPS is off.
        if (!isLocationEnabled() && WeatherUtils.isGpsEnabled(context)) {
            DialogHelper.showLowAccuracyGpsDialog(context, this::onEnableGpsClick, this::onLocationDeniedRetry);
        } else {
            refreshWeatherData();
        }
    }

    private void updateViewData() {
        if (getView() != null) {
            getView().setDataOnView(refreshing);
        }
    }

    @Override
    public void attachContext(Context ctx) {
        super.attachContext(ctx);

        rateHidden = false;

        // Must run before the availability checks below that use it.
        NetworkUtils.initialize(context);
        handler.post(refreshTask);
        WeatherSdk.getInstance().loadFamousCities(context);

        // With ads, onSplashFinished is not called here; without ads or network it runs right
        // away. The cast requires the context to be an Activity.
        if (AppFlags.adsEnabled && NetworkUtils.isNetworkAvailable(context)) {
            interstitialAd = new InterstitialAd((Activity) context, context.getResources().getStringArray(R.array.interstitial_ids), this);
            interstitialAd.reloadAd();

            nativeAd = new NativeAdLoader(context, context.getResources().getStringArray(R.array.native_ids));
            nativeAd.showNativeAd(null);
        } else {
            onSplashFinished();
        }

        initSdk();
        checkCurrentLocation();

        // check for showing notification
        if (AppSettings.getInstance().isDailyNotification()) {
            NotificationScheduler.scheduleDailyNotifications();
        }

        // Each receiver and the EventBus registration here is undone in onDestroy.
        context.registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        context.registerReceiver(timeTickReceiver, new IntentFilter(Intent.ACTION_TIME_TICK));
        context.registerReceiver(locationReceiver, new IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION));

        EventBus.getDefault().register(this);

        AppInitializer.initialize(context);
        AppInitializer.initializeTracking(context.getApplicationContext());
    }

    @Override
    public void refreshLocation() {
        refreshing = true;
        com.blankj.utilcode.util.LogUtils.i("refreshDetectLocation");

        if (NetworkUtils.isNetworkAvailable(context)) {
            if (PermissionUtils.hasLocationPermissions(context)) {
                if (WeatherUtils.isGpsEnabled(context)) {
                    // Hidden again by the locate callbacks or by onLocationDeniedRetry.
                    getView().showLoading(context.getString(R.string.alert_detecting_data));
                    detectLocation();
                } else {
                    showLocationDialog();
                }
            } else {
                PermissionUtils.requestLocationPermissions(context);
            }
        } else {
            showNetworkDialog();
        }
    }

    public void hideSplashScreen() {
        if (getView() != null) {
            getView().setGoneSplash();
        }
    }

    @Override
    public void onSplashFinished() {
        hideSplashScreen();
        // The loading view is hidden directly, in addition to the splash.
        if (getView() != null && getView().getLoadingView() != null) {
            getView().getLoadingView().setVisibility(View.GONE);
        }
        initializeScreen();
    }

    @Override
    public void refreshOnResume() {
        // Without network only the dialog is shown and the method returns.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            showNetworkDialog();
            return;
        }

        if (networkDialog != null && networkDialog.isShowing()) {
            networkDialog.dismiss();
        }

        if (AppSettings.getInstance().isSettingCurrentLocation()) {
            if (PermissionUtils.hasLocationPermissions(context)) {
                // With permission but GPS off, the GPS dialog is shown and the code below still
                // runs.
                if (!WeatherUtils.isGpsEnabled(context)) {
                    showLocationDialog();
                }
            }

            Address currentAddress = WeatherSdk.getInstance().getRepository().getCurrentAddress();
            // With no current address, locating uses GPS when it is on and permitted, else IP; an
            // existing address only restarts the refresh chain.
            if (currentAddress == null) {
                if (WeatherUtils.isGpsEnabled(context) && PermissionUtils.hasLocationPermissions(context)) {
                    detectLocation();
                } else {
                    loadCurrentLocation();
                }
            } else {
                restartAutoRefresh();
            }
        }
    }

    @Override
    public void onAdsClosed() {
        // The exit dialog reuses the native ad from attachContext, which is null when ads were not
        // set up.
        DialogHelper.showExitAppDialog(context, nativeAd, this::onExitClick);
    }

    @Override
    public void onRequestCodeResult(int code) {
        Logger.log("requestCode: " + code);
        // Only these request codes, including the location-settings one, can show an interstitial,
        // and only when it is loaded and AdsTimer allows it.
        if (code == 888 || code == 666 || code == 777 || code == MainActivity.REQUEST_MANAGER_LOCATION) {
            if (interstitialAd != null && interstitialAd.isReady() && AdsTimer.shouldShowAds(context)) {
                interstitialAd.showIfReady();
            }
        }
    }

    @Override
    public void releaseInterstitialAd() {
        if (interstitialAd != null) {
            interstitialAd.showIfReady();
        }
    }

    @Override
    public void setOpenNavigation(boolean open) {
        this.openNavigationRequested = open;
    }

    @Override
    public boolean hasWeatherNews() {
        return DialogHelper.isWeatherNewsDialogShowing();
    }

    /**
     * Shows the weather-news dialog, or closes it.
     */
    @Override
    public void showWeatherNews(boolean isShow) {
        if (isShow) {
            DialogHelper.showWeatherNewsPermissionDialog(context, false);
        } else {
            DialogHelper.dismissCurrentDialog();
        }
    }

    @Override
    public void showInterstitialAdIfNeeded() {
        if (AppFlags.adsEnabled) {
            // Shows on calls 1, 4, 7 and so on, where adCounter is 0, 3, 6 before the call. The
            // counter advances even when no ad is shown.
            if (adCounter == 0 || adCounter % 3 == 0) {
                if (interstitialAd != null && interstitialAd.isReady() && AdsTimer.shouldShowAds(context)) {
                    interstitialAd.showIfReady();
                }
            }
            adCounter++;
        }
    }

    @Override
    public void onDestroy() {
        try {
            // An exception from any unregister is printed, and teardown continues with EventBus
            // and the handler.
            context.unregisterReceiver(connectivityReceiver);
            context.unregisterReceiver(timeTickReceiver);
            context.unregisterReceiver(locationReceiver);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        EventBus.getDefault().unregister(this);
        // Stops the repeating refresh so no refresh runs after teardown.
        handler.removeCallbacks(refreshTask);
        if (nativeAd != null) {
            nativeAd.destroyAd();
        }
        super.onDestroy();
    }

    @Override
    public void onStop() {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventRecord event) {
        // Only ACTIVE_CURRENT_LOCATION starts a GPS locate; other events are ignored. The handler
        // runs on the main thread.
        if (event != null && event.event == AppEvent.ACTIVE_CURRENT_LOCATION) {
            refreshWeatherData();
        }
    }

    @Override
    public void onPause() {
        // The ad is paused before the base class and resumed after it.
        if (nativeAd != null) {
            nativeAd.pauseAd();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (nativeAd != null) {
            nativeAd.resumeAd();
        }
    }

    @Override
    public void showInterstitialAd() {
        // Without an interstitial, the exit flow goes straight to the dialog that onAdsClosed
        // shows.
        if (interstitialAd != null) {
            interstitialAd.showAd();
        } else {
            onAdsClosed();
        }
    }

    @Override
    public void setIntent(Intent intent) {
        // Stored even when null, which clears any earlier intent for checkOpenSettingsIntent.
        this.intent = intent;
        if (intent != null) {
            long addressId = 0;
            if (intent.hasExtra("ADDRESS_ID")) {
                // An unknown id finds no address and is ignored; a found one is shown without
                // opening navigation.
                addressId = intent.getLongExtra("ADDRESS_ID", 0);
                Address addressItem = WeatherSdk.getInstance().getRepository().getAddressById(addressId);
                if (addressItem != null && getView() != null) {
                    getView().onChangeAddress(addressItem, false);
                }
            }
            if (intent.hasExtra("OPEN_WIDGET_SETTINGS") && getView() != null) {
                getView().showWidgetSetting();
            }
            if (intent.hasExtra("ACTION_UNLOCK_WIDGET") && getView() != null) {
                getView().showWidgetGuide();
            }
        }
    }

    @Override
    public void showGiftButton(boolean show) {
        if (getView() != null) {
            getView().showGiftButton(show);
        }
    }

    @Override
    public void refreshLocationData() {
        if (WeatherUtils.isGpsEnabled(context)) {
            // Unlike refreshLocation, this does not set refreshing.
            getView().showLoading(context.getString(R.string.alert_detecting_data));
            detectLocation();
        } else {
            loadCurrentLocation();
        }
    }

    @Override
    public void onPermissionResult(int[] grantResults) {
        // Only the first result is checked; an empty array or a denial falls back to the IP
        // lookup.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (!WeatherUtils.isGpsEnabled(context)) {
                showLocationDialog();
            } else {
                detectLocation();
            }
        } else {
            loadCurrentLocation();
        }
    }

    @Override
    public boolean isOpenNavigationRequested() {
        return openNavigationRequested;
    }
}

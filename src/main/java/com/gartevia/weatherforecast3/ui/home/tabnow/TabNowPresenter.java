/*
 * Drives the Now tab: updateAddress takes an address with weather data, fills the view with
 * current conditions, hourly and daily lists and charts, clock and sun times, then starts or
 * repositions the radar map. The radar is a small state machine over radarLoading, radarLoaded and
 * clearHistoryPending, moved by loadRadar, the WebView client callbacks and a 60-second hide timer
 * on a lazily created Handler. attachContext must run first, since it builds the web clients and
 * registers for EventBus events that onDestroy unregisters. Lock-screen actions flip a stored
 * setting, start or stop a screen-state service and broadcast a settings event this presenter also
 * receives.
 */
package com.gartevia.weatherforecast3.ui.home.tabnow;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.gartevia.weatherforecast3.config.AppConfig;
import com.gartevia.weatherforecast3.BaseApplication;
import com.gartevia.weatherforecast3.common.DateFormatter;
import com.gartevia.weatherforecast3.common.DialogHelper;
import com.gartevia.weatherforecast3.common.LockScreenPermission;
import com.gartevia.weatherforecast3.common.WeatherUtils;
import com.gartevia.weatherforecast3.helpers.state.RadarUtils;
import com.gartevia.weatherforecast3.models.BarChartItem;
import com.gartevia.weatherforecast3.models.eventbus.EventSettings;
import com.gartevia.weatherforecast3.models.eventbus.MessageEventSettings;
import com.gartevia.weatherforecast3.prefs.AppSettings;
import com.gartevia.weatherforecast3.services.CheckScreenStateService;
import com.gartevia.weatherforecast3.ui.base.mvp.core.fragment.BasePresenter;
import com.gartevia.weatherforecast3.ui.home.tabhourly.HourlyDetailBuilder;
import com.obralix.cn.weather.forecast.R;
import com.obralix.weathersdk.events.AppEvent;
import com.obralix.weathersdk.events.EventRecord;
import com.obralix.weathersdk.models.Address;
import com.obralix.weathersdk.models.weather.Currently;
import com.obralix.weathersdk.models.weather.Daily;
import com.obralix.weathersdk.models.weather.DataDay;
import com.obralix.weathersdk.models.weather.DataHour;
import com.obralix.weathersdk.models.weather.WeatherEntity;
import com.obralix.weathersdk.callback.WeatherCallback;
import com.obralix.weathersdk.presenter.WeatherPresenter;
import com.utility.Logger;
import com.utility.NetworkUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TabNowPresenter extends BasePresenter<NowTabView> implements NowTabActions {
    /**
     * Package-visible so RadarReloader can read the coordinates; null means no location.
     */
    Address address;

    private RadarChromeClient chromeClient;
    private RadarWebViewClient webViewClient;
    private Handler handler;
    /**
     * Working copy of the hourly data, replaced rather than mutated by updateAddress and
     * trimHourlyList, and read on an io thread by emitHourlyTemperatures.
     */
    private List<DataHour> hourlyList = new ArrayList<>();
    /**
     * Timezone offset from the latest weather data; updateTime and updateSunriseSunset format with
     * it, so it must be set before they run.
     */
    private int timeOffset;
    /**
     * Loading holds between starting a load and its finish or timeout, loaded becomes true after a
     * finished page, and clearHistoryPending makes the next finished page wipe back history once.
     */
    private boolean radarLoading, radarLoaded, clearHistoryPending;
    private int loadProgress;

    @Override
    public void attachContext(Context context) {
        super.attachContext(context);
        // The clients are handed to the view by loadRadar, so they must exist before the first
        // updateAddress; the RadarReloader subclass also re-places the overlay after each finish.
        chromeClient = new RadarChromeClient();
        webViewClient = new RadarReloader(this);
        if (getView() != null) {
            getView().setImageLockScreen(AppSettings.getInstance().isLockScreenEnable());
        }
        // Paired with unregister in onDestroy; both subscriber methods below run on the main
        // thread.
        EventBus.getDefault().register(this);
    }

    /*
     * Shrinks the hourly list until the total width of its items stays below 10000 px
     */
    private void trimHourlyList() {
        // Width is item count times the per-item minimum for the current clock format, in pixels;
        // e.g. 48 hours at 300 px each gives 14400.
        int widthTotal = 0;
        if (AppSettings.getInstance().isFormatTime12h()) {
            widthTotal = hourlyList.size() * NetworkUtils.dpToPx(context, NowFragment.MINIMUM_WIDTH_ITEM_HOURLY_FORMAT_12H);
        } else {
            widthTotal = hourlyList.size() * NetworkUtils.dpToPx(context, NowFragment.MINIMUM_WIDTH_ITEM_HOURLY_FORMAT_24H);
        }
        // Over the limit, lists longer than 38 keep the 36 items at indexes 1 to 36, shorter ones
        // keep the first 24.
        if (widthTotal >= 10_000) {
            List<DataHour> trimmedList = new ArrayList<>();
            if (hourlyList.size() > 38) {
                trimmedList.addAll(hourlyList.subList(1, 37));
            } else {
                trimmedList.addAll(hourlyList.subList(0, 24));
            }
            this.hourlyList = new ArrayList<>(trimmedList);

            // Re-checks the shortened list: continuing the example, 36 items give 10800 and are
            // cut to 24, which give 7200 and stop.
            trimHourlyList();
        }
    }

    @Override
    public void onWeatherDetailClicked() {
        if (address != null && address.getWeatherEntity() != null) {
            WeatherEntity weatherEntity = address.getWeatherEntity();
            // Needs current conditions and at least one day, since the first day is passed as
            // today's details.
            if (weatherEntity.getCurrently() != null && weatherEntity.getDaily() != null && !WeatherUtils.isEmpty(weatherEntity.getDaily().getData())) {
                new HourlyDetailBuilder().showDailyDetails(context, weatherEntity.getCurrently(),
                        WeatherUtils.getTimezoneOffset(weatherEntity.getTimezone()), weatherEntity.getTimezone(),
                        weatherEntity.getDaily().getData().get(0));
            }
        }
    }

    @Override
    public void onDailyItemClicked(int index) {
        if (address != null && address.getWeatherEntity() != null && getView() != null) {
            Daily daily = address.getWeatherEntity().getDaily();
            if (daily != null && !WeatherUtils.isEmpty(daily.getData())) {
                // Indexes past the end of the daily list are ignored.
                if (daily.getData().size() > index) {
                    getView().openScreenHourlyByTime(address.getId(), daily.getData().get(index));
                }
            }
        }
    }

    @Override
    public void updateAddress(Address address) {
        // Stored before the view check so clicks, refreshData and RadarReloader use the newest
        // address even while no view is attached.
        this.address = address;
        if (getView() == null) return;
        // Any exception while filling the view is printed and ends the update, leaving the
        // remaining fields as they were.
        try {
            if (address != null && address.getWeatherEntity() != null) {
                getView().setVisibleLayout(View.VISIBLE);

                WeatherEntity weatherEntity = address.getWeatherEntity();

                // Everything but the radar needs both daily and hourly blocks; without either,
                // only layout visibility and the radar are updated.
                if (weatherEntity.getDaily() != null && weatherEntity.getHourly() != null) {
                    timeOffset = WeatherUtils.getTimezoneOffset(weatherEntity.getTimezone());

                    // With no hourly data the previous hourlyList is kept and trimmed again.
                    if (weatherEntity.getHourly().getData() != null)
                        hourlyList = new ArrayList<>(weatherEntity.getHourly().getData());
                    // Trimming comes before setListHourly and loadHourlyChart so the list and the
                    // chart show the same hours.
                    trimHourlyList();
                    getView().setTimeOffset(timeOffset);
                    getView().setListHourly(hourlyList);
                    loadHourlyChart();
                    getView().setListDaily(weatherEntity.getDaily().getData());
                    initDailyChart();
                    getView().setTimeZone(weatherEntity.getTimezone());


                    // Runs after timeOffset is set so the clock shows the address's local time.
                    updateTime();
                    Currently currently = weatherEntity.getCurrently();
                    // The first daily entry is taken as today for the summary, UV, rain and sun
                    // times.
                    DataDay dataDay = WeatherUtils.isEmpty(weatherEntity.getDaily().getData()) ? null : weatherEntity.getDaily().getData().get(0);
                    if (dataDay != null && currently != null) {
                        getView().setDateTime(currently, timeOffset, weatherEntity.getTimezone());
                        getView().setWeatherData(currently, dataDay, timeOffset);

                        // The number is truncated while the level name is looked up from the
                        // unrounded value, so 5.8 shows as 5 with the level of 5.8.
                        String uvIndex = (int) currently.getUvIndex() + " (" + WeatherUtils.getUvIndexLevel(context, currently.getUvIndex()) + ")";
                        getView().setUV(uvIndex);

                        String rainType = "(" + WeatherUtils.getPrecipTypeName(context, currently.getPrecipType()) + ") " + WeatherUtils.formatPrecipProbability(currently.getPrecipProbability());
                        getView().setRainProbability(rainType);

                        updateSunriseSunset(dataDay);
                    }
                }

                // The radar runs whenever weather exists, even if the daily or hourly block is
                // missing, unless AppConfig turns it off.
                if (!AppConfig.radarDisabled) loadRadar();
            } else {
                getView().setVisibleLayout(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void handleActivityResult() {
        // Called after returning from the permission request; a grant turns the feature on,
        // otherwise the icon shows it off.
        if (LockScreenPermission.getInstance().isGranted(context)) {
            enableLockScreen();
        } else if (getView() != null) {
            getView().setImageLockScreen(false);
        }
    }

    @Override
    public void refreshData() {
        if (address != null) {
            WeatherPresenter presenter = new WeatherPresenter(context, AppConfig.getInstance().getLanguageCheck(), new WeatherCallback() {
                @Override
                public void onWeatherReceived(String response, long targetTime) {

                }

                @Override
                public void onWeatherFailed(String error, long targetTime) {

                }
            });
            // Asks the weather SDK for current weather at the stored coordinates, keyed by the
            // address id.
            presenter.fetchCurrentWeather(address.getLatitude(), address.getLongitude(), address.getId());
        }
    }

    @Override
    public void onCurrentWeatherDetailClicked() {
        if (address != null && address.getWeatherEntity() != null) {
            WeatherEntity weatherEntity = address.getWeatherEntity();
            if (weatherEntity.getCurrently() != null) {
                new HourlyDetailBuilder().showCurrentDetails(context, weatherEntity, weatherEntity.getCurrently(),
                        WeatherUtils.getTimezoneOffset(weatherEntity.getTimezone()));
            }
        }
    }

    @Override
    public void onDestroy() {
        // Matches the register call in attachContext.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void cancelRadarHideTimer() {
        // The handler is created on first use, which scheduleRadarHideTimer relies on before
        // calling postDelayed.
        if (handler == null) handler = new Handler();
        handler.removeCallbacks(hideRadarTask);
    }

    private void scheduleRadarHideTimer() {
        // Cancelling first keeps at most one hide task pending.
        cancelRadarHideTimer();
        handler.postDelayed(hideRadarTask, RADAR_HIDE_TIMEOUT);
    }

    /**
     * Milliseconds a radar page may take before the placeholder image is shown instead.
     */
    final private int RADAR_HIDE_TIMEOUT = 60_000;

    /**
     * Runs when no page finished within the timeout: shows the placeholder, hides the spinner and,
     * if the first load is still pending, clears the loading flag and has the view release the
     * WebView so a later loadRadar starts over.
     */
    private Runnable hideRadarTask = new Runnable() {
        @Override
        public void run() {
            try {
                if (getView() != null) {
                    getView().setVisibleFakeRadar(View.VISIBLE);
                    getView().setVisibleProgressBar(View.GONE);
                    if (!radarLoaded && radarLoading) {
                        radarLoading = false;
                        getView().releaseWebView();
                    }
                }
            } catch (Exception e) {
                Logger.logException(e);
            }
        }
    };

    private void loadRadar() {
        if (getView() == null) return;
        // Without network or weather data the placeholder is shown and no load starts.
        if (!NetworkUtils.isNetworkAvailable(context) || address == null || address.getWeatherEntity() == null) {
            getView().setVisibleFakeRadar(View.VISIBLE);
            getView().setVisibleProgressBar(View.GONE);
            return;
        }
        // One load at a time: while a load is in progress further calls do nothing, and once
        // loaded, calls only move the overlay.
        if (!radarLoaded && !radarLoading) {
            String overlayKey = RadarUtils.toLayerKey(RadarUtils.defaultLayer);
            String urlParams = RadarUtils.buildUrlParams(context, RadarUtils.defaultLayer);
            // The query carries the address coordinates, the overlay key and extra parameters for
            // the default layer.
            final String URL_DYNAMIC_MAP = "http://radar.weather-maps.example/en/apiv2/weather.php?lat=" + address
                    .getLatitude() + "&lng=" + address.getLongitude() + "&overlay=" + overlayKey + urlParams;

            // Flags and timer are set before the load starts so the timeout and the finish
            // callback find a load in progress.
            radarLoading = true;
            clearHistoryPending = true;
            scheduleRadarHideTimer();
            getView().loadRadarMap(URL_DYNAMIC_MAP, chromeClient, webViewClient);
        } else if (radarLoaded) {
            // Already loaded: the page stays and only the overlay moves to the new coordinates.
            RadarUtils.showOverlayAt(context, getView().getWebView(), RadarUtils.defaultLayer,
                    address.getLatitude(), address.getLongitude());
        }
    }

    /**
     * Records the page's load progress into loadProgress.
     */
    public class RadarChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            loadProgress = newProgress;
        }
    }

    /**
     * Base radar page client; RadarReloader extends it to also re-place the overlay after each
     * finish.
     */
    public class RadarWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // The timeout is cancelled first, even with no view attached, so the finished load is
            // not later treated as timed out.
            cancelRadarHideTimer();
            if (getView() == null) return;
            // History is cleared only on the first finish after loadRadar started a load.
            if (clearHistoryPending) {
                clearHistoryPending = false;
                view.clearHistory();
            }
            radarLoaded = true;
            radarLoading = false;
            getView().setVisibleFakeRadar(View.GONE);
            getView().setVisibleProgressBar(View.GONE);
            // If offline when the page finishes, the placeholder stays over the loaded map.
            if (!NetworkUtils.isNetworkAvailable(context)) {
                getView().setVisibleFakeRadar(View.VISIBLE);
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            if (getView() != null) {
                getView().setVisibleProgressBar(View.VISIBLE);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventRecord event) {
        if (event == null) return;
        if (getView() != null) {
            if (event.event.equals(AppEvent.SHOW_ICON_WARNING)) {
                getView().setVisibleIconWarning(View.VISIBLE);
            } else if (event.event.equals(AppEvent.HIDE_ICON_WARNING)) {
                getView().setVisibleIconWarning(View.GONE);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEventSettings(MessageEventSettings event) {
        if (event == null) return;
        if (getView() == null) return;
        // LOCK_SCREEN_ENABLE also arrives from this presenter's own posts, so the icon is resynced
        // from the stored setting.
        switch (event.event) {
            case TIME_CLOCK:
                updateTime();
                break;
            case LOCK_SCREEN_ENABLE:
                getView().setImageLockScreen(AppSettings.getInstance().isLockScreenEnable());
                break;
            case SCROLL_TAB_NOW_TO_TOP:
                getView().scrollToTop();
                break;
            default:
                break;
        }
    }

    /**
     * The list is computed only when loadHourlyChart subscribes, on the io scheduler.
     */
    private Observable<ArrayList<Integer>> createHourlyTemperatureObservable() {
        return Observable.create(emitter -> {
            emitHourlyTemperatures(emitter);
        });
    }

    private void emitHourlyTemperatures(ObservableEmitter<ArrayList<Integer>> emitter) {
        ArrayList<Integer> temperatures = new ArrayList<>();
        // Without an address or hours an empty list is still emitted, so the view receives an
        // empty chart list.
        if (address != null && !WeatherUtils.isEmpty(hourlyList)) {
            for (DataHour item : hourlyList) {
                // Raw values are treated as Fahrenheit and converted unless Fahrenheit is chosen,
                // then rounded; e.g. 71.6 becomes 22 in Celsius mode.
                int temperature = (int) Math.round(item.getTemperature());
                if (!AppSettings.getInstance().isFahrenheitTemperature()) {
                    temperature = (int) Math.round(WeatherUtils.toCelsius(item.getTemperature()));
                }
                temperatures.add(temperature);
            }
        }
        // Nothing is emitted once the subscription is disposed.
        if (!emitter.isDisposed()) {
            emitter.onNext(temperatures);
            emitter.onComplete();
        }
    }

    private void loadHourlyChart() {
        // Each call starts a new subscription; results reach the view on the main thread only if
        // it is still attached.
        createHourlyTemperatureObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ArrayList<Integer>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ArrayList<Integer> items) {
                        if (getView() != null) {
                            getView().initChartHourly(items);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    @Override
    public void onLockScreenClicked() {
        // When off, enabling needs the permission first, and handleActivityResult finishes the
        // flow after a request; when on, a dialog asks before turning it off.
        if (!AppSettings.getInstance().isLockScreenEnable()) {
            if (LockScreenPermission.getInstance().isGranted(context)) {
                enableLockScreen();
            } else {
                LockScreenPermission.getInstance().request(context);
            }
        } else {
            DialogHelper.showLockScreenDialog(context, this::onLockScreenConfirmed, this::onLockScreenDismissed);
        }
    }

    /**
     * Confirming turns the feature off: icon, stored setting, settings event, then stopping the
     * screen-state service.
     */
    private void onLockScreenConfirmed(MaterialDialog dialog, DialogAction which) {
        if (getView() != null) getView().setImageLockScreen(false);
        AppSettings.getInstance().setLockScreenEnable(false);
        postLockScreenSettingsEvent();
        context.stopService(new Intent(context, CheckScreenStateService.class));
    }

    /**
     * Dismissing keeps the feature on, so the icon is set back to enabled.
     */
    private void onLockScreenDismissed(MaterialDialog dialog, DialogAction which) {
        if (getView() != null) getView().setImageLockScreen(true);
    }

    /**
     * The reverse of onLockScreenConfirmed, starting the screen-state check through
     * BaseApplication and announcing the change by event.
     */
    private void enableLockScreen() {
        if (getView() != null) getView().setImageLockScreen(true);
        AppSettings.getInstance().setLockScreenEnable(true);
        Toast.makeText(context, R.string.msg_lock_screen_on, Toast.LENGTH_LONG).show();
        BaseApplication.startCheckLockScreenState(context);
        postLockScreenSettingsEvent();
    }

    /*
     * Update sunrise & sunset time
     */
    private void updateSunriseSunset(final DataDay dataDay) {
        String sun_rise, sun_set;

        if (AppSettings.getInstance().isFormatTime12h()) {
            // Times are in seconds, so they are multiplied by 1000 for milliseconds, the long
            // literal keeping the product out of int range; the 12-hour form drops every period,
            // so a marker like "p.m." shows as "pm".
            sun_rise = DateFormatter.formatWithOffset(dataDay.getSunriseTime() * 1000L, timeOffset, "hh:mm a").replaceAll("\\.", "");
            sun_set = DateFormatter.formatWithOffset(dataDay.getSunsetTime() * 1000L, timeOffset, "hh:mm a").replaceAll("\\.", "");
        } else {
            sun_rise = DateFormatter.formatWithOffset(dataDay.getSunriseTime() * 1000L, timeOffset, "HH:mm");
            sun_set = DateFormatter.formatWithOffset(dataDay.getSunsetTime() * 1000L, timeOffset, "HH:mm");
        }
        // getView is not checked here; updateAddress calls this only after its own view check.
        getView().setSunRiseSet(sun_rise, sun_set);
    }

    private void postLockScreenSettingsEvent() {
        // Broadcast to every subscriber, including this presenter's onMessageEventSettings.
        MessageEventSettings messageEvent = new MessageEventSettings(EventSettings.LOCK_SCREEN_ENABLE);
        messageEvent.setFromNavigation(false);
        EventBus.getDefault().post(messageEvent);
    }

    private void updateTime() {
        String timeValue = "";
        String amPmText = "";
        // 12-hour mode splits the clock and the AM/PM marker; in 24-hour mode the marker stays
        // empty.
        if (AppSettings.getInstance().isFormatTime12h()) {
            timeValue = DateFormatter.formatNowWithOffset(timeOffset, "hh:mm");
            amPmText = DateFormatter.formatNowWithOffset(timeOffset, "a");
        } else {
            timeValue = DateFormatter.formatNowWithOffset(timeOffset, "HH:mm");
        }
        if (getView() != null) {
            getView().setTime(timeValue, amPmText);
        }
    }

    /**
     * Bars hold each day's rounded high and low in the chosen unit, while min and max are taken
     * from the daily highs only and shared by all bars as the chart scale.
     */
    private void initDailyChart() {
        if (address != null) {
            ArrayList<BarChartItem> items = new ArrayList<>();
            // Called from updateAddress only after the weather entity was checked non-null.
            WeatherEntity weatherEntity = address.getWeatherEntity();
            int pos = 0;
            if (weatherEntity.getDaily() != null && !WeatherUtils.isEmpty(weatherEntity.getDaily().getData())) {
                int max = 0, min = 0, padding = 0;
                for (DataDay dataDay : weatherEntity.getDaily().getData()) {
                    // Null days are skipped and do not advance pos, so the first non-null day
                    // seeds min and max.
                    if (dataDay == null) continue;
                    double d_max = dataDay.getTemperatureMax();
                    double d_min = dataDay.getTemperatureMin();
                    if (!AppSettings.getInstance().isFahrenheitTemperature()) {
                        d_max = WeatherUtils.toCelsius(d_max);
                        d_min = WeatherUtils.toCelsius(d_min);
                    }
                    d_max = Math.round(d_max);
                    d_min = Math.round(d_min);

                    if (pos == 0) {
                        min = max = (int) d_max;
                    }

                    int padding_tmp = (int) Math.abs(d_max - d_min);

                    if (padding < padding_tmp) padding = padding_tmp;

                    if (max < (int) d_max) max = (int) d_max;

                    if (min > (int) d_max) min = (int) d_max;

                    items.add(new BarChartItem((int) d_min, (int) d_max));
                    pos++;
                }
                // The scale range is the spread of daily highs plus 2; e.g. highs of 20, 25 and 18
                // give max 25, min 18 and a range of 9.
                padding = Math.abs(max - min) + 2;

                // Every bar gets the same range, min and max so all are drawn on one scale.
                for (int i = 0; i < items.size(); i++) {
                    items.get(i).setProgressMax(padding);
                    items.get(i).setMin(min);
                    items.get(i).setMax(max);
                }
                if (getView() != null) {
                    getView().initChartDaily(items);
                }
            }
        }
    }
}

/*
 * Loads the hourly forecast of one address and day for an HourlyByTimeView. handleArguments reads
 * the address id and DataDay from the Bundle, looks the address up in the WeatherSdk repository,
 * sets the toolbar title and calls loadWeather. loadWeather requests hourly data through a
 * WeatherPresenter. On success and on failure alike it reads the repository's WeatherEntity for
 * that address and day and posts it to the view, so a failed request still shows whatever entity
 * the repository holds.
 */
package com.gartevia.weatherforecast3.ui.home.hourly;

import android.os.Bundle;
import android.os.Handler;

import com.gartevia.weatherforecast3.BaseApplication;
import com.gartevia.weatherforecast3.config.AppConfig;
import com.gartevia.weatherforecast3.common.WeatherUtils;
import com.gartevia.weatherforecast3.ui.base.mvp.core.fragment.BasePresenter;
import com.obralix.cn.weather.forecast.R;
import com.obralix.weathersdk.WeatherSdk;
import com.obralix.weathersdk.callback.WeatherCallback;
import com.obralix.weathersdk.models.Address;
import com.obralix.weathersdk.models.weather.DataDay;
import com.obralix.weathersdk.models.weather.WeatherEntity;
import com.obralix.weathersdk.presenter.WeatherPresenter;
import com.utility.Logger;
import com.utility.NetworkUtils;

public class HourlyByTimePresenter extends BasePresenter<HourlyByTimeView> implements HourlyByTimePresenterContract {
    private Address address;
    /**
     * Day timestamp taken from DataDay.getTime; 0 means not set and stops loadWeather. It is
     * multiplied by 1000 before formatting the title.
     */
    private long dayTime;

    private void loadWeather() {
        // With no network the user gets a toast and the spinner is hidden; nothing is fetched or
        // read from the repository.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            NetworkUtils.showToast(context, context.getString(R.string.network_not_found));
            getView().hideLoading();
            return;
        }

        // Stops when handleArguments found no address or day, or the view is detached.
        if (dayTime == 0 || address == null || getView() == null) {
            return;
        }
        if (NetworkUtils.isNetworkAvailable(context)) {
            getView().showLoading();
        }

        // Both callbacks do the same work; the getView check skips it when the fragment has gone.
        WeatherPresenter weatherPresenter = new WeatherPresenter(context, AppConfig.getInstance().getLanguageCheck(), new WeatherCallback() {
            @Override
            public void onWeatherReceived(String requestKey, long requestTime) {
                if (getView() != null) {
                    getView().hideLoading();

                    WeatherEntity entity = WeatherSdk.getInstance().getRepository().getWeatherEntity(address.getId(), dayTime);
                    postHourlyData(entity);
                }
            }

            @Override
            public void onWeatherFailed(String requestKey, long requestTime) {
                if (getView() != null) {
                    getView().hideLoading();

                    WeatherEntity entity = WeatherSdk.getInstance().getRepository().getWeatherEntity(address.getId(), dayTime);
                    postHourlyData(entity);
                }
                // The request key is logged on every failure, also when the view is gone.
                Logger.logMessage(requestKey);
            }
        });
        weatherPresenter.fetchHourlyWeather(address.getLatitude(), address.getLongitude(), address.getId(), dayTime);
    }

    private void showHourlyData(WeatherEntity weatherEntity) {
        if (getView() == null || weatherEntity == null) {
            return;
        }

        // Only an entity flagged as hourly-by-time is shown; any other entity leaves the list
        // unchanged.
        if (weatherEntity.getIsHourlyByTime()) {
            getView().setData(weatherEntity.getHourly());
        }
    }

    private void postHourlyData(WeatherEntity weatherEntity) {
        // Handler() binds to the Looper of the calling thread, so showHourlyData runs as a later
        // message on that thread rather than inside the callback.
        Handler handler = new Handler();
        handler.post(() -> {
            showHourlyData(weatherEntity);
        });
    }

    @Override
    public void handleArguments(Bundle bundle) {
        if (bundle == null || getView() == null || context == null) {
            return;
        }

        // The keys match those written by HourlyByTimeFragment.newInstance.
        if (bundle.containsKey("ADDRESS_ID")) {
            long addressId = bundle.getLong("ADDRESS_ID");
            address = WeatherSdk.getInstance().getRepository().getAddressById(addressId);
        }
        // A null DataDay leaves dayTime unchanged. The analytics event is logged whenever the key
        // is present.
        if (bundle.containsKey("DATA_DAY")) {
            DataDay dataDay = bundle.getParcelable("DATA_DAY");
            if (dataDay != null) {
                dayTime = dataDay.getTime();
            }

            BaseApplication.getInstance().logEvent("InApplication", "show_hourly_by_time", "Show Hourly Weather By Time");

        }

        // The title is set only when the address has a weather entity with current data. It is the
        // title_hourly_weather string, a space, then the date from formatDateDay.
        if (address != null && address.getWeatherEntity() != null && address.getWeatherEntity().getCurrently() != null) {
            String timeFormat = context.getString(R.string.title_hourly_weather) + " " + WeatherUtils.formatDateDay(context, dayTime * 1000);
            getView().setDataToolbar(address.getAddressName(), timeFormat);
        }

        // Called even when the address or day is missing; loadWeather checks the network first and
        // then returns early.
        loadWeather();
    }
}

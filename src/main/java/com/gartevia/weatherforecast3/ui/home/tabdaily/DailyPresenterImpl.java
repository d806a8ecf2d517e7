/*
 * Turns an Address into the daily tab's display data and pushes it to the attached DailyView. It
 * sends the time zone first, then the first day's moon phase, then the list of days. That order
 * puts the adapter's time zone and moon phase in place before the list they format is replaced.
 */
package com.gartevia.weatherforecast3.ui.home.tabdaily;

import com.gartevia.weatherforecast3.common.WeatherUtils;
import com.gartevia.weatherforecast3.ui.base.mvp.core.fragment.BasePresenter;
import com.obralix.weathersdk.models.Address;
import com.obralix.weathersdk.models.weather.Daily;
import com.obralix.weathersdk.models.weather.DataDay;
import com.obralix.weathersdk.models.weather.WeatherEntity;

import java.util.ArrayList;

public class DailyPresenterImpl extends BasePresenter<DailyView> implements DailyPresenter {
    @Override
    public void loadAddress(Address address) {
        // With no view attached, the address is dropped and nothing is sent.
        if (getView() == null) return;
        // A missing address, weather entity or daily block empties the list.
        if (address == null || address.getWeatherEntity() == null || address.getWeatherEntity().getDaily() == null) {
            getView().setListDataDays(new ArrayList<>());
            return;
        }

        Daily dailyWeather = null;
        WeatherEntity weatherEntity = address.getWeatherEntity();
        // Sent as is, null included.
        String timeZone = weatherEntity.getTimezone();
        getView().setTimeZone(timeZone);
        if (weatherEntity.getDaily() != null && !WeatherUtils.isEmpty(weatherEntity.getDaily().getData())) {
            // Only the first day's moon phase is used, and the adapter shows it on every row. If
            // that element is null, the previously set moon phase stays.
            DataDay dataDay= weatherEntity.getDaily().getData().get(0);
            if(dataDay!=null) {
                getView().setMoonPhase(dataDay.getMoonPhase());
            }
        }
        if (weatherEntity.getDaily() != null) {
            dailyWeather = weatherEntity.getDaily();
        }

        if (dailyWeather != null && dailyWeather.getData() != null) {

            // A new ArrayList copy, so changes made downstream to the list do not reach the
            // weather entity's own data list.
            ArrayList<DataDay> listDataDay = new ArrayList<>(dailyWeather.getData());
            getView().setListDataDays(listDataDay);
        } else {
            getView().setListDataDays(new ArrayList<>());
        }
    }
}

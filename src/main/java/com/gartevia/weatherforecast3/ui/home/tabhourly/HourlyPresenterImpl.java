/*
 * Turns an address's weather data into calls on HourlyView for the hourly tab. It first sends the
 * time zone, then the first day's moon phase when daily data exists, then a copy of the hourly
 * rows. If the address, its weather or its hourly block is missing, or copying fails, it sends an
 * empty list instead, so the screen is cleared rather than left stale.
 */
package com.gartevia.weatherforecast3.ui.home.tabhourly;

import android.content.Context;

import com.gartevia.weatherforecast3.common.WeatherUtils;
import com.gartevia.weatherforecast3.ui.base.mvp.core.fragment.BasePresenter;
import com.gartevia.weatherforecast3.ui.home.tabhourly.adapter.HourlyAdapter;
import com.obralix.weathersdk.models.Address;
import com.obralix.weathersdk.models.weather.DataDay;
import com.obralix.weathersdk.models.weather.DataHour;
import com.obralix.weathersdk.models.weather.Hourly;
import com.obralix.weathersdk.models.weather.WeatherEntity;

import java.util.ArrayList;
import java.util.List;

public class HourlyPresenterImpl extends BasePresenter<HourlyView> implements HourlyPresenter {

    @Override
    public void attachContext(Context context) {
        super.attachContext(context);

    }

    @Override
    public void updateWeather(Address address) {
        // Without an attached view there is nothing to update, so even the empty-list fallback is
        // skipped.
        if (getView() == null) {
            return;
        }
        if (address != null && address.getWeatherEntity() != null && address.getWeatherEntity().getHourly() != null) {
            WeatherEntity entity = address.getWeatherEntity();
            String timeZone = entity.getTimezone();
            getView().setTimeZone(timeZone);
            if (entity.getDaily() != null && !WeatherUtils.isEmpty(entity.getDaily().getData())) {
                //Moon
                DataDay dataDay = entity.getDaily().getData().get(0);
                if(dataDay !=null) {
                    getView().setMoonPhase(dataDay.getMoonPhase());
                }
            }
            try {
                Hourly hourly = entity.getHourly();
                if (hourly != null) {
                    // The copy gives the view its own list; a null data list throws here and falls
                    // through to the empty list.
                    List<DataHour> data = new ArrayList<>(hourly.getData());
                    getView().setListDataHour(data, HourlyAdapter.TAB_HOURLY);
                    return;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        // Reached when any required part is null or the copy threw, and it shows an empty hourly
        // list.
        getView().setListDataHour(new ArrayList<DataHour>(), HourlyAdapter.TAB_HOURLY);
    }


}

/*
 * Callbacks the presenter drives: setData gets the hourly forecast and setDataToolbar the address
 * name and title.
 */
package com.gartevia.weatherforecast3.ui.home.hourly;

import com.gartevia.weatherforecast3.ui.base.mvp.core.fragment.FragmentView;
import com.obralix.weathersdk.models.weather.Hourly;

public interface HourlyByTimeView extends FragmentView {

    void setData(Hourly hourly);
    void setDataToolbar(String address, String time);
}

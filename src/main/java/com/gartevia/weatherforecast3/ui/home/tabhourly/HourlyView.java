/*
 * Callbacks the presenter uses to push the hourly rows with their view type, the moon phase and
 * the time zone to the screen.
 */
package com.gartevia.weatherforecast3.ui.home.tabhourly;

import com.gartevia.weatherforecast3.ui.base.mvp.core.fragment.FragmentView;
import com.obralix.weathersdk.models.weather.DataHour;

import java.util.List;

public interface HourlyView extends FragmentView {
    void setListDataHour(List<DataHour> dataHour, int viewType);

    void setMoonPhase(double moonPhase);

    void setTimeZone(String timeZone);
}

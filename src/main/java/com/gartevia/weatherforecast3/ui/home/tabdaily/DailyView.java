/*
 * Callbacks through which the daily presenter feeds its fragment: the list of days, plus the time
 * zone and moon phase used to format them.
 */
package com.gartevia.weatherforecast3.ui.home.tabdaily;

import com.gartevia.weatherforecast3.ui.base.mvp.core.fragment.FragmentView;
import com.obralix.weathersdk.models.weather.DataDay;

import java.util.List;

public interface DailyView extends FragmentView {
    void setListDataDays(List<DataDay> listDataDay);

    void setTimeZone(String timeZone);

    void setMoonPhase(double moonPhase);
}

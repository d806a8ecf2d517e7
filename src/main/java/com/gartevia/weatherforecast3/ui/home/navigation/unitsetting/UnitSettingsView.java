/*
 * Setters the presenter uses to show choices. Two set toggle states; four show already formatted
 * text for date, wind speed, pressure and precipitation.
 */
package com.gartevia.weatherforecast3.ui.home.navigation.unitsetting;

import com.gartevia.weatherforecast3.ui.base.presenter.contract.PresenterView;

public interface UnitSettingsView extends PresenterView {

    void setTemperature(boolean checked);

    void setTimeFormat(boolean checked);

    void setDateFormat(String date);

    void setWindSpeed(String windSpeed);

    void setPressure(String pressure);

    void setPrecipitation(String precipitation);
}

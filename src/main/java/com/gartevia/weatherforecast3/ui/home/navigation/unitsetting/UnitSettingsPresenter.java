/*
 * Callbacks the unit settings dialog sends to its presenter. Two carry a toggle's checked state;
 * the others report taps on rows and the done button.
 */
package com.gartevia.weatherforecast3.ui.home.navigation.unitsetting;

import com.gartevia.weatherforecast3.ui.base.presenter.contract.Presenter;

public interface UnitSettingsPresenter extends Presenter {

    void onTemperatureChecked(boolean checked);

    void onDateFormatClicked();

    void onWindSpeedClicked();

    void onPressureClicked();

    void onPrecipitationClicked();

    void onTimeFormatChecked(boolean checked);

    void onDoneClicked();
}

/*
 * Setters the presenter calls to push settings into the screen: toggles, the wind speed label,
 * notification enablement and the description's visibility.
 */
package com.gartevia.weatherforecast3.ui.settings;

import com.gartevia.weatherforecast3.ui.base.mvp.core.activity.ActivityView;

public interface SettingsView extends ActivityView {
    void setCheckedToggleTemperature(boolean isChecked);

    void setCheckedTimeFormat(boolean isChecked);

    void setWindSpeed(String speedFormat);

    void setEnableToggleNotify(boolean isEnabled);

    void showShareLocationDataDescription(boolean isVisible);
}

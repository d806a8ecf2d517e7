/*
 * Actions the settings screen forwards to its presenter: the initial load, taps, toggle changes
 * and showing the intro.
 */
package com.gartevia.weatherforecast3.ui.settings;

import android.content.Context;
import android.widget.CompoundButton;

import com.gartevia.weatherforecast3.ui.base.mvp.core.activity.ActivityPresenter;

public interface SettingsPresenter extends ActivityPresenter {
    void loadSettings();

    void onWindFormatClicked();

    void onCheckedChanged(CompoundButton buttonView, boolean isChecked);

    void onDoneClicked();

    void showIntro(Context context);
}

/*
 * Contract the fragment calls with its arguments Bundle to start loading the hourly forecast.
 */
package com.gartevia.weatherforecast3.ui.home.hourly;

import android.os.Bundle;

import com.gartevia.weatherforecast3.ui.base.mvp.core.fragment.FragmentPresenter;

public interface HourlyByTimePresenterContract extends FragmentPresenter {
    void handleArguments(Bundle bundle);
}

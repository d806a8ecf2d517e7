/*
 * Contract for the hourly tab's presenter: it receives an address and pushes its weather to the
 * view.
 */
package com.gartevia.weatherforecast3.ui.home.tabhourly;

import com.gartevia.weatherforecast3.ui.base.mvp.core.fragment.FragmentPresenter;
import com.obralix.weathersdk.models.Address;

public interface HourlyPresenter extends FragmentPresenter{
    void updateWeather(Address address);
}

/*
 * Declares the presenter-side actions for the now tab on top of FragmentPresenter: detail,
 * daily-item and lock-screen clicks, plus address update, activity-result handling and data
 * refresh.
 */
package com.gartevia.weatherforecast3.ui.home.tabnow;

import com.gartevia.weatherforecast3.ui.base.mvp.core.fragment.FragmentPresenter;
import com.obralix.weathersdk.models.Address;

public interface NowTabActions extends FragmentPresenter {
    void onWeatherDetailClicked();

    void onDailyItemClicked(int position);

    void updateAddress(Address address);

    void handleActivityResult();

    void refreshData();

    void onCurrentWeatherDetailClicked();

    void onLockScreenClicked();
}

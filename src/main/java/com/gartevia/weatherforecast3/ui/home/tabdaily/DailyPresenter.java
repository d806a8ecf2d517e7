/*
 * Presenter contract for the daily tab: the fragment hands it an address and it answers through
 * DailyView.
 */
package com.gartevia.weatherforecast3.ui.home.tabdaily;

import com.gartevia.weatherforecast3.ui.base.mvp.core.fragment.FragmentPresenter;
import com.obralix.weathersdk.models.Address;

public interface DailyPresenter extends FragmentPresenter {
    void loadAddress(Address address);
}

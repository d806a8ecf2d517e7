package com.gartevia.weatherforecast3.ui.radar.naivgation;

import android.view.View;

import com.gartevia.weatherforecast3.ui.home.navigation.NavigationPresenter;
import com.obralix.weathersdk.WeatherSdk;

/**
 * Drawer presenter for the radar screen. configEnabled is not used.
 */
public class RadarNavigationPresenter extends NavigationPresenter {

    @Override
    public void setDataOnView(boolean configEnabled) {
        // Nothing is loaded when no view is attached.
        if (getView() == null) return;

        addresses = WeatherSdk.getInstance().getRepository().getAddressList();

        int visibleMoreAddress = View.GONE;
        // More than three addresses, for example 4: collapseAddressList runs and the more row is
        // shown. With 3 or fewer, or null, the list goes to the view and the row stays hidden.
        if (addresses != null && addresses.size() > 3) {
            collapseAddressList();
            visibleMoreAddress = View.VISIBLE;
        } else {
            getView().setAddressList(addresses);
        }
        getView().setVisibleMoreAddress(visibleMoreAddress);
    }
}

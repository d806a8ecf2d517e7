/*
 * Calls the radar presenter makes on its screen: show an address, toggle the next/previous
 * controls, refresh temperatures, and rebuild the map.
 */
package com.gartevia.weatherforecast3.ui.radar;

import com.gartevia.weatherforecast3.ui.base.mvp.core.activity.ActivityView;
import com.obralix.weathersdk.models.Address;

public interface RadarView extends ActivityView, RadarMapView {
    void showAddressInfo(Address address);

    void showNextPreviousButton(boolean isShow);

    void changeRadarTemperature();
}

/*
 * Calls the presenter makes on the radar fragment: show or hide content and the layer label, load
 * or relocate the map, and reapply layer or temperature settings.
 */
package com.gartevia.weatherforecast3.ui.home.tabRadar;

import com.gartevia.weatherforecast3.ui.base.mvp.core.fragment.FragmentView;
import com.obralix.weathersdk.models.Address;

public interface TabRadarView extends FragmentView {
    void showAddressInfo(Address address);

    void visibleLayout(int visibility);

    void moveRadarToPosition();

    void loadMapRadar();

    void rebuildMapRadar();
    void changeRadarTemperatureUnit();
}

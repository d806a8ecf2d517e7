/*
 * Calls the fragment makes into the radar presenter: report a new address or the map's load state,
 * and ask whether a layer switch may reload the page.
 */
package com.gartevia.weatherforecast3.ui.home.tabRadar;

import com.gartevia.weatherforecast3.ui.base.mvp.core.fragment.FragmentPresenter;
import com.obralix.weathersdk.models.Address;

public interface TabRadarPresenter extends FragmentPresenter{
    void onAddressChanged(Address address);
    void setRadarMapShown(boolean shown);
    boolean isRadarTypeAllowed(String layerType);
}

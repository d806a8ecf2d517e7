/*
 * Operations the radar screen calls on its presenter: choose, step through and reload addresses,
 * set the shown address id, and read the first id.
 */
package com.gartevia.weatherforecast3.ui.radar;

import com.gartevia.weatherforecast3.ui.base.mvp.core.activity.ActivityPresenter;
import com.obralix.weathersdk.models.Address;

public interface RadarPresenterInterface extends ActivityPresenter {
    void selectAddress(Address address);

    void loadAddressById(long addressId);

    void setCurrentAddressId(long addressId);

    void previousAddress();

    void reloadCurrentAddress();

    void nextAddress();

    long getFirstAddressId();
}

/*
 * Callbacks for setting a title, reporting updated data, switching to an address (optionally
 * opening navigation) and closing navigation.
 */
package com.gartevia.weatherforecast3.ui.home.main;

import com.obralix.weathersdk.models.Address;

public interface MainListener {
    void setTitle(String title);

    void onUpdateData();

    void onChangeAddress(Address address, boolean openNavigation);

    void closeNavigation();
}

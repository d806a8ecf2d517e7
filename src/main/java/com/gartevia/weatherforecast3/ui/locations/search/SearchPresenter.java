/*
 * Operations the search screen calls on its presenter: feeding typed text, running a server search
 * with an optional offline message, and choosing a result.
 */
package com.gartevia.weatherforecast3.ui.locations.search;

import com.gartevia.weatherforecast3.ui.base.mvp.core.activity.ActivityPresenter;
import com.obralix.weathersdk.models.search.AddressComponent;

public interface SearchPresenter extends ActivityPresenter {

    void selectAddress(AddressComponent addressSearch);

    void searchAddressOnServer(String address, boolean showErrorMessage);

    void publishSearchText(String txtSearch);
}

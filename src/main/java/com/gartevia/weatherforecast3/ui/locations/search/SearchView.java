/*
 * Callbacks the search presenter uses to update the screen: show a result list, toggle the
 * recent-address label, and close.
 */
package com.gartevia.weatherforecast3.ui.locations.search;

import com.gartevia.weatherforecast3.ui.base.mvp.core.activity.ActivityView;
import com.obralix.weathersdk.models.search.AddressComponent;

import java.util.List;

public interface SearchView extends ActivityView {

    void finishActivity();

    void setListAddress(List<AddressComponent> listAddress);

    void setVisibilityRecentAddressSearched(int visibility);
}

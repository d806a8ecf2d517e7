/*
 * Declares what the location manager presenter can change on screen: the address list, the
 * current-location toggle, and the select and delete icons.
 */
package com.gartevia.weatherforecast3.ui.locations.manager;

import com.gartevia.weatherforecast3.ui.base.mvp.core.activity.ActivityView;
import com.obralix.weathersdk.models.Address;

import java.util.List;

public interface ManagerLocationView extends ActivityView {
	void setAddressList(List<Address> addressList);

	void setStatusCurrentLocation(boolean status);

	void setVisibilityIvDelete(int visibility);

	void setVisibilityIvSelect(int visibility);

	void setVisibilityLayout();
}

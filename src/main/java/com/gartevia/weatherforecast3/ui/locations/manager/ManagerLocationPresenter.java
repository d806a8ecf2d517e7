/*
 * Declares the presenter contract for the location manager screen, adding the current-location
 * switch.
 */
package com.gartevia.weatherforecast3.ui.locations.manager;

import com.gartevia.weatherforecast3.ui.base.mvp.core.activity.ActivityPresenter;

public interface ManagerLocationPresenter extends ActivityPresenter {
	void setCurrentLocationEnabled(boolean enabled);
}

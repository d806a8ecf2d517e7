/*
 * Keeps the location manager screen in step with the address repository and the current-location
 * setting. On attach it pushes the stored addresses to the view and subscribes to the default
 * EventBus, and address events then refresh the list and widgets until onDestroy unsubscribes.
 * Switch changes from the view go through setCurrentLocationEnabled, which saves the setting,
 * updates the repository and refreshes the ongoing notification.
 */
package com.gartevia.weatherforecast3.ui.locations.manager;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.gartevia.weatherforecast3.common.DialogHelper;
import com.gartevia.weatherforecast3.common.NotificationScheduler;
import com.gartevia.weatherforecast3.common.WeatherUtils;
import com.gartevia.weatherforecast3.prefs.AppSettings;
import com.gartevia.weatherforecast3.ui.base.mvp.core.activity.AbstractActivityPresenter;
import com.obralix.weathersdk.WeatherSdk;
import com.obralix.weathersdk.events.AppEvent;
import com.obralix.weathersdk.events.EventRecord;
import com.obralix.weathersdk.models.Address;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ManagerLocationPresenterImpl extends AbstractActivityPresenter<ManagerLocationView> implements ManagerLocationPresenter {
	@Override
	public void attachContext(Context context) {
		super.attachContext(context);
		// The view may be absent here, but the bus registration below still runs, so
		// onMessageEvent can fire and must check for a view itself.
		List<Address> addressList = WeatherSdk.getInstance().getRepository().getFreshAddressList();
		if (getView() != null) {
			getView().setAddressList(addressList);
			// The screen always opens outside delete mode, so only the select icon can show, and
			// only when there is something to select.
			getView().setVisibilityIvDelete(View.GONE);
			if (WeatherUtils.isEmpty(addressList)) {
				getView().setVisibilityIvSelect(View.GONE);
			} else {
				getView().setVisibilityIvSelect(View.VISIBLE);
			}
		}
		// Paired with the unregister in onDestroy; without it the bus would keep this presenter
		// reachable after the screen is gone.
		EventBus.getDefault().register(this);
	}

	@Override
	public void setCurrentLocationEnabled(boolean enabled) {
		// Prevent delete last current location
		if (!enabled) {
			List<Address> addressList = WeatherSdk.getInstance().getRepository().getAddressList();
			if (addressList != null && addressList.size() == 1) {
				Address address = addressList.get(0);
				if (address != null && address.getIsCurrentAddress()) {
					// Returning before anything is saved leaves the setting and repository
					// unchanged; the dialog callback only puts the toggle back on screen.
					DialogHelper.showDeleteLastLocationDialog(context, (dialog) -> restoreCurrentLocationStatus(dialog));
					return;
				}
			}
		}

		// The setting is saved before the repository changes, so code reading AppSettings sees the
		// new value even if the repository call fails.
		AppSettings.getInstance().setSettingCurrentLocation(enabled);

		if (enabled) {
			WeatherSdk.getInstance().getRepository().enableCurrentLocation();
		} else {
			WeatherSdk.getInstance().getRepository().disableCurrentLocation();
		}

		// The ongoing notification is restarted only when enabled, so it shows data for the new
		// location choice.
		if (AppSettings.getInstance().isOnGoingNotification()) {
			NotificationScheduler.startOngoingNotification(context);
		}
	}

	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	/**
	 * Setting the toggle back to checked fires the activity's change listener, which calls
	 * setCurrentLocationEnabled(true) again and saves the enabled setting.
	 */
	private void restoreCurrentLocationStatus(DialogInterface dialog) {
		if (getView() != null) {
			getView().setStatusCurrentLocation(true);
		}
	}

	/**
	 * MAIN thread mode delivers the event on the UI thread, so the view can be touched directly.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(EventRecord eventRecord) {
		if (getView() == null || eventRecord == null) return;

		AppEvent event = eventRecord.event;
		// List changes and deletions reload the list from the repository and reset the icon
		// visibility, since the item count may now be zero.
		if (event == AppEvent.ADDRESS_LIST_CHANGED || event == AppEvent.DELETE_ADDRESS) {
			getView().setAddressList(WeatherSdk.getInstance().getRepository().getFreshAddressList());
			getView().setVisibilityLayout();
			WeatherUtils.updateAllWidgets(context);
		}

		if (event == AppEvent.ACTIVE_CURRENT_LOCATION || event == AppEvent.DISABLE_CURRENT_LOCATION) {
			WeatherUtils.updateAllWidgets(context);
		}
	}
}

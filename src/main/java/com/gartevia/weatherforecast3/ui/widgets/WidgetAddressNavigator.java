/*
 * Picks which saved address a home-screen widget shows and steps it forward or backward through
 * the address list from WeatherDataManager. It then asks the widget provider to redraw. Each
 * widget's choice is saved through WidgetUtils.saveWidgetAddress as an address id plus its
 * position in the list. The step methods read that position back with getWidgetAddressPosition
 * before moving it, and wrap around at either end. After each step they broadcast an update for
 * every instance of the given provider class, so the provider's redraw reads the newly saved
 * address.
 */
package com.gartevia.weatherforecast3.ui.widgets;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.obralix.weathersdk.database.WeatherDataManager;
import com.obralix.weathersdk.models.Address;
import com.utility.Logger;

import java.util.List;

public class WidgetAddressNavigator {
    private WeatherDataManager addressDataSource;

    public WidgetAddressNavigator(WeatherDataManager addressDataSource) {
        this.addressDataSource = addressDataSource;
    }

    /**
     * Clamps the requested index into the list range and saves the result for this widget; for
     * example, with three addresses an index of 5 becomes 2 and -1 becomes 0.
     */
    public Address selectAddressForWidget(Context context, int selectAddressIndex, int appWidgetId) {
        Address address;

        List<Address> addressList = addressDataSource.getAddressList();
        // With no addresses, the widget is saved with address id -1 and position 0 and null is
        // returned, so callers must handle a null address.
        if (addressList.isEmpty()) {
            address = null;
            WidgetUtils.saveWidgetAddress(context, appWidgetId, -1, 0);
        } else {
            if (selectAddressIndex < 0) selectAddressIndex = 0;
            if (selectAddressIndex >= addressList.size()) selectAddressIndex = addressList.size() - 1;

            address = addressList.get(selectAddressIndex);
            WidgetUtils.saveWidgetAddress(context, appWidgetId, address.getId(), selectAddressIndex);
        }

        return address;
    }

    public void showNextAddress(Context context, int appWidgetId, Class<?> widgetProviderClass) {
        List<Address> addressList = addressDataSource.getAddressList();
        int addressPosition = WidgetUtils.getWidgetAddressPosition(context, appWidgetId);
        Logger.debug("[" + appWidgetId + "]: " + addressPosition);

        if (!addressList.isEmpty()) {
            // At or past the last position this wraps to the first address; a stored position of
            // -1 (no saved entry) with a non-empty list goes through the else branch to index 0.
            if (addressPosition >= addressList.size() - 1) {
                WidgetUtils.saveWidgetAddress(context, appWidgetId, addressList.get(0).getId(), 0);
            } else {
                addressPosition += 1;
                WidgetUtils.saveWidgetAddress(context, appWidgetId, addressList.get(addressPosition).getId(), addressPosition);
            }
        }
        // Runs even when the list is empty, so the widgets still redraw.
        updateWidgets(context, widgetProviderClass);
        Logger.debug("-> [" + appWidgetId + "]: " + WidgetUtils.getWidgetAddressPosition(context, appWidgetId));
    }

    public void showPreviousAddress(Context context, int appWidgetId, Class<?> widgetProviderClass) {
        List<Address> addressList = addressDataSource.getAddressList();
        int addressPosition = WidgetUtils.getWidgetAddressPosition(context, appWidgetId);
        Logger.debug("[" + appWidgetId + "]: " + addressPosition);

        if (!addressList.isEmpty()) {
            // Wraps to the last address when at the first position, when nothing is saved (-1), or
            // when the saved position lies beyond a list that has since shrunk; for example, size
            // 3 and position 5 gives index 2.
            if (addressPosition <= 0 || addressPosition > addressList.size() - 1) {
                WidgetUtils.saveWidgetAddress(context, appWidgetId, addressList.get(addressList.size() - 1).getId(), addressList.size() - 1);
            } else {
                addressPosition -= 1;
                WidgetUtils.saveWidgetAddress(context, appWidgetId, addressList.get(addressPosition).getId(), addressPosition);
            }
        }
        updateWidgets(context, widgetProviderClass);
        Logger.debug("-> [" + appWidgetId + "]: " + WidgetUtils.getWidgetAddressPosition(context, appWidgetId));
    }

    /**
     * Sends ACTION_APPWIDGET_UPDATE carrying every placed widget id of this provider, so all its
     * instances redraw, not only the one that was tapped; nothing is sent when no instance is
     * placed.
     */
    public void updateWidgets(Context context, Class<?> widgetProviderClass){
        Intent intent = new Intent(context, widgetProviderClass);
        intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        AppWidgetManager mgr = AppWidgetManager.getInstance(context);
        int[] ids = mgr.getAppWidgetIds(new ComponentName(context, widgetProviderClass));
        if (ids != null && ids.length > 0) {
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
            context.sendBroadcast(intent);
        }
    }
}

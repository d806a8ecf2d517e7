/*
 * Shared static state and preference-backed helpers for the home-screen widgets. The address each
 * widget shows is kept in one preference string holding a JSON object keyed by widget id.
 * saveWidgetAddress rewrites that object, and the two getters read it, falling back when an entry
 * is missing. Two in-memory maps throttle reloads per address and track which widgets are
 * mid-refresh; both are lost when the process ends. The remaining helpers map widget type labels
 * such as "Normal[4x2]" to provider classes, record unlocked types in a comma-separated
 * preference, and register or unregister one power-save-mode receiver.
 */
package com.gartevia.weatherforecast3.ui.widgets;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.os.PowerManager;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;

import com.gartevia.weatherforecast3.common.WeatherUtils;
import com.gartevia.weatherforecast3.receivers.PowerSaveModeReceiver;
import com.gartevia.weatherforecast3.ui.widgets.transparent.WidgetTransparentProvider_4x1;
import com.gartevia.weatherforecast3.ui.widgets.transparent.WidgetTransparentProvider_4x2;
import com.gartevia.weatherforecast3.ui.widgets.transparent.WidgetTransparentProvider_4x3;
import com.gartevia.weatherforecast3.ui.widgets.transparent.WidgetTransparentProvider_4x4;
import com.gartevia.weatherforecast3.ui.widgets.transparent.WidgetTransparentProvider_5x1;
import com.gartevia.weatherforecast3.ui.widgets.transparent.WidgetTransparentProvider_5x2;
import com.gartevia.weatherforecast3.ui.widgets.transparent.WidgetTransparentProvider_5x3;
import com.gartevia.weatherforecast3.ui.widgets.transparent.WidgetTransparentProvider_5x4;
import com.obralix.weathersdk.WeatherSdk;
import com.obralix.weathersdk.models.Address;
import com.utility.Logger;
import com.utility.PreferenceHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class WidgetUtils {
    /**
     * Preference key for the comma-separated list of unlocked widget type labels, read by
     * getUnlockedWidgets.
     */
    private static final String WIDGETS_UNLOCKED = "com.obralix.cn.weather.forecast" + "WIDGETS_UNLOCKED";

    /**
     * Types treated as unlocked until unlockWidget first writes the list; each label matches a
     * case in getProviderClass.
     */
    private static final String INITIAL_WIDGET_NORMAL_TYPES = "Normal[4x1],Normal[4x2],Transparent[4x1]";

    private static final String LARGE_RESOLUTION = "com.obralix.cn.weather.forecast" + "LARGE_RESOLUTION";

    /**
     * Preference key for the per-widget JSON, shaped like
     * {"17":{"address_id":3,"address_position":1}} where 17 is an appWidgetId.
     */
    private static final String WIDGET_APP_IDS = "com.obralix.cn.weather.forecast" + ".WIDGET_APP_IDS";

    /**
     * In-memory only, keyed by appWidgetId, holding the id of the address being refreshed. An empty
     * string counts as not refreshing in isRefreshing.
     */
    private static Map<Integer, String> refreshingWidgets = new HashMap<>();
    /**
     * Last update time in epoch milliseconds per address id, written by markUpdated and read by
     * needsRefresh.
     */
    private static Map<Long, Long> updateTimes = new HashMap<>();

    // Receiver registered by registerPowerSaveReceiver, kept so it can be unregistered later
    private static PowerSaveModeReceiver powerSaveModeReceiver;

    public static List<String> hourlyNextPageRequests = new ArrayList<>();
    public static List<String> dailyNextPageRequests = new ArrayList<>();

    // An address needs a refresh when it has not been updated within the last two minutes
    public static boolean needsRefresh(Long addressId) {
        // An address never marked updated always needs a refresh; marked 90 s ago gives 90000 <
        // 120000, so false, while marked 150 s ago gives true.
        boolean refresh = true;

        if (updateTimes.containsKey(addressId)) {
            long updateTime = updateTimes.get(addressId);
            refresh = System.currentTimeMillis() - updateTime >= 120 * 1000;
        }

        return refresh;
    }

    public static long getWidgetAddressId(Context context, int appWidgetId) {
        long addressId;
        try {
            String widgetJson = PreferenceHelper.getString(context, WIDGET_APP_IDS, "");
            // An unset preference becomes an empty object so parsing succeeds; a widget with no
            // entry then makes getJSONObject throw, which lands in the catch.
            if (widgetJson.isEmpty()) {
                widgetJson = "{}";
            }
            JSONObject configIdsObject = new JSONObject(widgetJson);
            JSONObject configIdObject = configIdsObject.getJSONObject(String.valueOf(appWidgetId));
            addressId = configIdObject.getLong("address_id");
        } catch (Exception e) {
            Logger.error(e);
            // Without a saved entry the widget falls back to the first stored address, or to -1
            // when there are none or the lookup fails.
            addressId = getFirstAddressId();
        }
        return addressId;
    }

    public static int getWidgetAddressPosition(Context context, int appWidgetId) {
        int addressPosition;
        try {
            String widgetJson = PreferenceHelper.getString(context, WIDGET_APP_IDS, "");
            if (widgetJson.isEmpty()) {
                widgetJson = "{}";
            }
            JSONObject configIdsObject = new JSONObject(widgetJson);
            JSONObject configIdObject = configIdsObject.getJSONObject(String.valueOf(appWidgetId));
            addressPosition = configIdObject.getInt("address_position");
        } catch (Exception e) {
            // -1 means no saved position; WidgetAddressNavigator steps from it to the first
            // address going forward and wraps to the last going back.
            addressPosition = -1;
        }
        return addressPosition;
    }

    private static long getFirstAddressId() {
        long firstAddressId = -1;
        try {
            List<Address> addressList = WeatherSdk.getInstance().getRepository().getAddressList();
            if (!WeatherUtils.isEmpty(addressList)) {
                firstAddressId = addressList.get(0).getId();
            }
        } catch (Exception e) {
            Logger.error(e);
        }
        return firstAddressId;
    }

    /**
     * Returns null for any label not listed; a null type throws NullPointerException, because a
     * switch on a String calls hashCode on it.
     */
    public static Class<?> getProviderClass(String type) {
        Class<?> providerClass;

        switch (type) {
            case "Normal[4x1]":
                providerClass = WidgetProvider_4x1.class;
                break;
            case "Normal[4x2]":
                providerClass = WidgetProvider_4x2.class;
                break;
            case "Normal[4x3]":
                providerClass = WidgetProvider_4x3.class;
                break;
            case "Normal[4x4]":
                providerClass = WidgetProvider_4x4.class;
                break;
            case "Normal[5x1]":
                providerClass = WidgetProvider_5x1.class;
                break;
            case "Normal[5x2]":
                providerClass = WidgetProvider_5x2.class;
                break;
            case "Normal[5x3]":
                providerClass = WidgetProvider_5x3.class;
                break;
            case "Normal[5x4]":
                providerClass = WidgetProvider_5x4.class;
                break;

            case "Transparent[4x1]":
                providerClass = WidgetTransparentProvider_4x1.class;
                break;
            case "Transparent[4x2]":
                providerClass = WidgetTransparentProvider_4x2.class;
                break;
            case "Transparent[4x3]":
                providerClass = WidgetTransparentProvider_4x3.class;
                break;
            case "Transparent[4x4]":
                providerClass = WidgetTransparentProvider_4x4.class;
                break;
            case "Transparent[5x1]":
                providerClass = WidgetTransparentProvider_5x1.class;
                break;
            case "Transparent[5x2]":
                providerClass = WidgetTransparentProvider_5x2.class;
                break;
            case "Transparent[5x3]":
                providerClass = WidgetTransparentProvider_5x3.class;
                break;
            case "Transparent[5x4]":
                providerClass = WidgetTransparentProvider_5x4.class;
                break;
            default:
                providerClass = null;
                break;
        }

        return providerClass;
    }

    public static String getUnlockedWidgets(Context context) {
        return PreferenceHelper.getString(context, WIDGETS_UNLOCKED, INITIAL_WIDGET_NORMAL_TYPES);
    }

    public static boolean isLargeResolution(Context context) {
        return PreferenceHelper.getBoolean(context, LARGE_RESOLUTION, false);
    }

    public static boolean isRefreshing(int appWidgetId) {
        return refreshingWidgets.containsKey(appWidgetId) && !refreshingWidgets.get(appWidgetId).isEmpty();
    }

    public static boolean isWidgetUnlocked(Context context, String type) {
        String unlockedWidgets = getUnlockedWidgets(context);

        // contains is a substring test on the comma-separated list, so a label must be written
        // exactly as in getProviderClass, including case and brackets.
        return context != null && !TextUtils.isEmpty(type) && unlockedWidgets.contains(type);
    }

    public static void markUpdated(Long addressId) {
        // Starts the two-minute window checked by needsRefresh for this address; clearUpdateTime
        // removes the time so the next check returns true.
        updateTimes.put(addressId, System.currentTimeMillis());
    }

    public static void clearUpdateTime(Long addressId) {
        updateTimes.remove(addressId);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public static void registerPowerSaveReceiver(Context context) {
        try {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(PowerManager.ACTION_POWER_SAVE_MODE_CHANGED);
            PowerSaveModeReceiver receiver = new PowerSaveModeReceiver();
            context.registerReceiver(receiver, intentFilter);
            // Stored only after registerReceiver returns, so a failed registration leaves the
            // previous reference unchanged.
            powerSaveModeReceiver = receiver;
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public static void saveWidgetAddress(Context context, int appWidgetId, long addressId, int addressPosition) {
        try {
            String widgetJson = PreferenceHelper.getString(context, WIDGET_APP_IDS, "");
            if (widgetJson.isEmpty()) {
                widgetJson = "{}";
            }

            JSONObject configIdsObject = new JSONObject(widgetJson);
            // A fresh entry replaces any earlier one for this widget, while other widgets' entries
            // are kept because the whole object is parsed, changed and written back; any exception
            // is ignored and leaves the stored JSON as it was.
            JSONObject configIdObject = new JSONObject();
            configIdObject.put("address_id", addressId);
            configIdObject.put("address_position", addressPosition);
            configIdsObject.put(String.valueOf(appWidgetId), configIdObject);
            PreferenceHelper.putString(context, WIDGET_APP_IDS, configIdsObject.toString());
        } catch (Exception ignored) {
        }
    }

    public static void setLargeResolution(Context context, boolean largeResolution) {
        PreferenceHelper.putBoolean(context, LARGE_RESOLUTION, largeResolution);
    }

    public static void unlockWidget(Context context, String widgetName) {
        // Appends without checking for duplicates, then redraws the widgets of the matching
        // provider class.
        PreferenceHelper.putString(context, WIDGETS_UNLOCKED, getUnlockedWidgets(context) + ',' + widgetName);
        Class<?> myWidget = getProviderClass(widgetName);
        WeatherUtils.updateWidget(context, myWidget);
    }

    public static void unregisterPowerSaveReceiver(Context context) {
        try {
            if (powerSaveModeReceiver != null) {
                context.unregisterReceiver(powerSaveModeReceiver);
                // Cleared after unregistering so that a second call does nothing.
                powerSaveModeReceiver = null;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Ends the refresh state set by markRefreshing, matching on the address id rather than on the
     * widget id.
     */
    public static void clearRefreshing(String addressId) {
        // The break is needed: removing through the map while iterating its keySet and then
        // continuing would throw ConcurrentModificationException. Only the first widget with this
        // address is cleared.
        for (Object key : refreshingWidgets.keySet()) {
            if (refreshingWidgets.get(key).equals(addressId)) {
                refreshingWidgets.remove(key);
                break;
            }
        }
    }

    public static void markRefreshing(int appWidgetId, String addressId) {
        // Overwrites any earlier address id for this widget; isRefreshing reports true for it
        // until clearRefreshing removes the entry.
        refreshingWidgets.put(appWidgetId, addressId);
    }
}

/*
 * Static getters and setters for widget display options, each backed by one PreferenceHelper key
 * with its own default. The location-name and date/time setters first compare against the stored
 * value. They ask WeatherUtils to redraw every widget only when that value changes. The other
 * setters only store the value, so their callers must refresh widgets themselves when the change
 * should show at once.
 */
package com.gartevia.weatherforecast3.ui.widgets;

import android.content.Context;

import com.gartevia.weatherforecast3.common.WeatherUtils;
import com.utility.PreferenceHelper;

public class WidgetSettings {
    private static final String SHOW_DATE_TIME = "SHOW_DATE_TIME";
    private static final String SHOW_CURRENT_LOCATION_NAME = "SHOW_CURRENT_LOCATION_NAME";
    private static final String OPEN_CALENDAR_WHEN_CLICK_DATE = "OPEN_CALENDAR_WHEN_CLICK_DATE";
    private static final String OPEN_ALARM_WHEN_CLICK_TIME = "OPEN_ALARM_WHEN_CLICK_TIME";
    private static final String SHOW_SETTING_ON_WIDGET = "SHOW_SETTING_ON_WIDGET";
    private static final String TRANSPARENT_WIDGET_OPACITY = "TRANSPARENT_WIDGET_OPACITY";

    // [Transparent Widget] Get opacity to draw background
    public static float getTransparentOpacity(Context context) {
        // Returns 0.05 until setTransparentOpacity has stored a value; the stored float is
        // returned as given.
        return PreferenceHelper.getFloat(context, TRANSPARENT_WIDGET_OPACITY, 0.05f);
    }

    public static boolean isOpenAlarmOnTimeClick(Context context) {
        return PreferenceHelper.getBoolean(context, OPEN_ALARM_WHEN_CLICK_TIME, false);
    }

    public static boolean isOpenCalendarOnDateClick(Context context) {
        return PreferenceHelper.getBoolean(context, OPEN_CALENDAR_WHEN_CLICK_DATE, false);
    }

    public static boolean isShowLocationName(Context context) {
        return PreferenceHelper.getBoolean(context, SHOW_CURRENT_LOCATION_NAME, false);
    }

    public static boolean isShowDateTime(Context context) {
        return PreferenceHelper.getBoolean(context, SHOW_DATE_TIME, false);
    }

    public static boolean isShowSettingOnWidget(Context context) {
        // Unlike the other flags this one defaults to true, so the settings control shows until it
        // is turned off.
        return PreferenceHelper.getBoolean(context, SHOW_SETTING_ON_WIDGET, true);
    }

    public static void setOpenAlarmOnTimeClick(Context context, boolean openAlarmOnTimeClick) {
        PreferenceHelper.putBoolean(context, OPEN_ALARM_WHEN_CLICK_TIME, openAlarmOnTimeClick);
    }

    public static void setOpenCalendarOnDateClick(Context context, boolean openCalendarOnDateClick) {
        PreferenceHelper.putBoolean(context, OPEN_CALENDAR_WHEN_CLICK_DATE, openCalendarOnDateClick);
    }

    public static void setShowLocationName(Context context, boolean showLocationName) {
        // Read before the write so a change can be detected; reading after putBoolean would always
        // match the new value and no widget would redraw.
        boolean oldVal = isShowLocationName(context);

        PreferenceHelper.putBoolean(context, SHOW_CURRENT_LOCATION_NAME, showLocationName);

        if (showLocationName != oldVal) {
            WeatherUtils.updateAllWidgets(context);
        }
    }

    public static void setShowDateTime(Context context, boolean showDateTime) {
        // Same read-compare-write order as setShowLocationName, so storing the value that is
        // already set causes no redraw.
        boolean oldVal = isShowDateTime(context);

        PreferenceHelper.putBoolean(context, SHOW_DATE_TIME, showDateTime);

        if (showDateTime != oldVal) {
            WeatherUtils.updateAllWidgets(context);
        }
    }

    public static void setShowSettingOnWidget(Context context, boolean showSettingOnWidget) {
        PreferenceHelper.putBoolean(context, SHOW_SETTING_ON_WIDGET, showSettingOnWidget);
    }

    public static void setTransparentOpacity(Context context, float opacity) {
        PreferenceHelper.setFloat(context, TRANSPARENT_WIDGET_OPACITY, opacity);
    }
}

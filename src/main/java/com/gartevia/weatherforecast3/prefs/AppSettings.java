/*
 * Wraps one private SharedPreferences file of user settings behind typed getters and setters, with
 * a lazily created shared instance. getInstance builds the object through the no-argument
 * constructor, which leaves preferences unset, so init(Context) must run on that instance before
 * any getter or setter. The Context constructor sets up the file at once. Three setters also log
 * an analytics event through BaseApplication. The two static methods keep the phone-state flag
 * through PreferenceHelper rather than this file.
 */
package com.gartevia.weatherforecast3.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.gartevia.weatherforecast3.BaseApplication;
import com.gartevia.weatherforecast3.helpers.state.RadarUtils;
import com.gartevia.weatherforecast3.models.Precipitation;
import com.gartevia.weatherforecast3.models.Pressure;
import com.gartevia.weatherforecast3.models.WindSpeed;
import com.utility.PreferenceHelper;

public class AppSettings {
    /**
     * Created by the first getInstance call, using the constructor that takes no Context.
     */
    private static AppSettings instance;
    /**
     * Stays null until init or the Context constructor receives a non-null context; every helper
     * below dereferences it, so calling them earlier throws NullPointerException.
     */
    private SharedPreferences preferences;

    public static AppSettings getInstance() {
        if (instance == null) {
            instance = new AppSettings();
        }
        return instance;
    }

    /**
     * Leaves preferences unset; getInstance relies on a later init call.
     */
    public AppSettings() {
    }

    public AppSettings(Context context) {
        if (context != null) {
            preferences = context.getSharedPreferences("com.gartevia.weatherforecast3", Context.MODE_PRIVATE);
        }
    }

    /**
     * Points this object at the private preferences file; a null context leaves any file already
     * set in place.
     */
    public void init(Context context) {
        if (context != null) {
            preferences = context.getSharedPreferences("com.gartevia.weatherforecast3", Context.MODE_PRIVATE);
        }
    }

    private void putBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(key, value);
        // apply updates memory at once and writes to disk in the background, so a getter called
        // right afterwards already sees the new value.
        editor.apply();
    }

    private boolean getBoolean(String key) {
        // Missing keys read as false.
        return preferences.getBoolean(key, false);
    }

    private boolean getBooleanOrDefault(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    private void putInt(String key, int value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    private int getInt(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    private String getStringValue(String key) {
        // Missing keys read as null, so getCountryCodeByIp returns null until setCountryCodeByIp
        // has run.
        return preferences.getString(key, null);
    }

    public void putString(String key, String value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        editor.apply();
    }

    public String getStringOrDefault(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public String getCountryCodeByIp() {
        return getStringValue("KEY_COUNTRY_CODE_BY_IP");
    }

    public String getDateFormat() {
        return getStringOrDefault("KEY_DATE_FORMAT", "SYSTEM_DATE_FORMAT");
    }

    /**
     * The OrDefault variants read the same key as the plain getter but let the caller choose the
     * fallback.
     */
    public String getDateFormatOrDefault(String defaultValue) {
        return getStringOrDefault("KEY_DATE_FORMAT", defaultValue);
    }

    public int getGrantOverlayPermission() {
        return getInt("KEY_GRANT_OVERLAY_PERMISSION", 0);
    }

    public String getPrecipitationUnit() {
        // Unit settings are kept as text, for example Precipitation.mm.toString() when nothing is
        // stored; the matching setters store whatever string they are given without checking it
        // against the enum.
        return getStringOrDefault("KEY_PRECIPITATION_UNIT", Precipitation.mm.toString());
    }


    public String getPrecipitationUnitOrDefault(String defaultValue) {
        return getStringOrDefault("KEY_PRECIPITATION_UNIT", defaultValue);
    }

    public String getPressureUnit() {
        return getStringOrDefault("KEY_PRESSURE_UNIT", Pressure.mBar.toString());
    }

    public String getPressureUnitOrDefault(String defaultValue) {
        return getStringOrDefault("KEY_PRESSURE_UNIT", defaultValue);
    }

    public String getRadarType() {
        return getStringOrDefault("KEY_RADAR_TYPE", RadarUtils.defaultLayer);
    }

    public String getWindSpeedUnit() {
        return getStringOrDefault("KEY_WIND_SPEED_UNIT", WindSpeed.Kmh.toString());
    }

    public String getWindSpeedUnitOrDefault(String defaultValue) {
        return getStringOrDefault("KEY_WIND_SPEED_UNIT", defaultValue);
    }

    public boolean isDailyNotification() {
        return getBoolean("KEY_DAILY_NOTIFICATION");
    }

    public boolean isDarkBackgroundEnable() {
        return getBoolean("KEY_DARK_BACKGROUND_ENABLE");
    }

    public boolean isFahrenheitTemperature() {
        return getBooleanOrDefault("KEY_FAHRENHEIT_TEMPERATURE", false);
    }

    public boolean isFirstSetting() {
        // Defaults to true, so a fresh install reports the first-setting state until
        // setFirstSetting(false) is stored.
        return getBooleanOrDefault("KEY_FIRST_SETTING", true);
    }

    public boolean isFormatTime12h() {
        return getBoolean("KEY_FORMAT_TIME_12H");
    }

    public boolean isLockScreenEnable() {
        return getBoolean("KEY_LOCK_SCREEN_ENABLE");
    }

    public boolean isMember() {
        return getBoolean("KEY_IS_MEMBER");
    }

    public boolean isSettingCurrentLocation() {
        return getBoolean("KEY_IS_SETTING_CURRENT_LOCATION");
    }

    public boolean isShareLocationData() {
        // Location sharing is on by default and reads false only after
        // setShareLocationData(false).
        return getBooleanOrDefault("SHARE_LOCATION_DATA", true);
    }

    public boolean isShowDialogExitAppAgain() {
        return getBoolean("KEY_SHOW_DIALOG_EXIT_APP_AGAIN");
    }

    public boolean isOnGoingNotification() {
        // OngoingNotificationJob reads this flag on each run, so turning it off makes later runs
        // report failure while the periodic schedule stays in place.
        return getBoolean("KEY_ON_GOING_NOTIFICATION");
    }

    public void setCountryCodeByIp(String countryCode) {
        putString("KEY_COUNTRY_CODE_BY_IP", countryCode);
    }

    public void setDailyNotification(boolean enable) {
        putBoolean("KEY_DAILY_NOTIFICATION", enable);
        // The preference is stored first, then an analytics event named after the new state is
        // logged.
        if (enable)
            BaseApplication.getInstance().logEvent("InApplication", "enable_daily_notification", "Enable Daily Notification");
        else
            BaseApplication.getInstance().logEvent("InApplication", "disable_daily_notification", "Disable Daily Notification");
    }

    public void setDateFormat(String format) {
        putString("KEY_DATE_FORMAT", format);
    }

    public void setDarkBackgroundEnable(boolean enable) {
        putBoolean("KEY_DARK_BACKGROUND_ENABLE", enable);
    }

    public void setFahrenheitTemperature(boolean isFahrenheit) {
        putBoolean("KEY_FAHRENHEIT_TEMPERATURE", isFahrenheit);
    }

    public void setFirstSetting(boolean isFirst) {
        putBoolean("KEY_FIRST_SETTING", isFirst);
    }

    public void setFormatTime12h(boolean is12h) {
        putBoolean("KEY_FORMAT_TIME_12H", is12h);
    }

    public void setLockScreenEnable(boolean enable) {
        putBoolean("KEY_LOCK_SCREEN_ENABLE", enable);
        if (enable)
            BaseApplication.getInstance().logEvent("InApplication", "enable_lock_screen", "Enable Lock Screen");
        else
            BaseApplication.getInstance().logEvent("InApplication", "disable_lock_screen", "Disable Lock Screen");
    }

    public void setMember(boolean isMember) {
        putBoolean("KEY_IS_MEMBER", isMember);
    }

    public void setShowDialogExitAppAgain(boolean needShowDialog) {
        putBoolean("KEY_SHOW_DIALOG_EXIT_APP_AGAIN", needShowDialog);
    }

    public void setOnGoingNotification(boolean enable) {
        putBoolean("KEY_ON_GOING_NOTIFICATION", enable);
        if (enable)
            BaseApplication.getInstance().logEvent("InApplication", "enable_ongoing_notification", "Enable On-going Notification");
        else
            BaseApplication.getInstance().logEvent("InApplication", "disable_ongoing_notification", "Disable On-going Notification");
    }

    public void setGrantOverlayPermission(int isGranted) {
        putInt("KEY_GRANT_OVERLAY_PERMISSION", isGranted);
    }

    public void setPrecipitationUnit(String unit) {
        putString("KEY_PRECIPITATION_UNIT", unit);
    }

    public void setPressureUnit(String unit) {
        putString("KEY_PRESSURE_UNIT", unit);
    }

    public void setRadarType(String type) {
        putString("KEY_RADAR_TYPE", type);
    }

    public void setSettingCurrentLocation(boolean settingCurrentLocation) {
        putBoolean("KEY_IS_SETTING_CURRENT_LOCATION", settingCurrentLocation);
    }

    public void setShareLocationData(boolean share) {
        putBoolean("SHARE_LOCATION_DATA", share);
    }

    public void setWindSpeedUnit(String unit) {
        putString("KEY_WIND_SPEED_UNIT", unit);
    }

    /**
     * These two static methods work through PreferenceHelper with the given Context, so they need
     * no init call.
     */
    public static void setCancelPhoneStatePermission(Context context, boolean cancel) {
        PreferenceHelper.putBoolean(context, "CANCEL_PHONE_STATE_PERMISSION", cancel);
    }

    public static boolean isPhoneStatePermissionGranted(Context context) {
        // Inverts the stored cancel flag; a missing flag reads false, so this returns true until
        // setCancelPhoneStatePermission(context, true) has run.
        boolean cancelPhoneStatePermission = PreferenceHelper.getBoolean(context, "CANCEL_PHONE_STATE_PERMISSION", Boolean.FALSE);
        return !cancelPhoneStatePermission;
    }
}

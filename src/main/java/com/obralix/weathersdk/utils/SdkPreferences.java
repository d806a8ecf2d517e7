/*
 * Reads and writes one stored boolean through PreferenceHelper; both methods must keep the same
 * key, or reads fall back to the default.
 */
package com.obralix.weathersdk.utils;

import android.content.Context;

import com.utility.PreferenceHelper;

public class SdkPreferences {

    /**
     * Defaults to true until setRadarRefreshAllowed stores a value.
     */
    public static boolean isRadarRefreshAllowed(Context context) {
        return PreferenceHelper.getBoolean(context, "radar_refresh_allowed", true);
    }

    public static void setRadarRefreshAllowed(Context context, boolean allowed) {
        PreferenceHelper.putBoolean(context, "radar_refresh_allowed", allowed);
    }
}

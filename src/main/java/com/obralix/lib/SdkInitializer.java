/*
 * Opens the shared WeatherSdk on demand. Because it checks for a null repository, repeated calls
 * do nothing, and a call after release opens the database again.
 */
package com.obralix.lib;

import android.content.Context;

import com.obralix.weathersdk.WeatherSdk;

public class SdkInitializer {

    /**
     * Opens the shared WeatherSdk instance for the app when it has no repository yet.
     */
    public static void initialize(Context context) {
        WeatherSdk weatherSdk = WeatherSdk.getInstance();
        if (weatherSdk.getRepository() == null) {
            weatherSdk.init(context.getApplicationContext(), WeatherSdk.getApplicationId(context));
        }
    }
}

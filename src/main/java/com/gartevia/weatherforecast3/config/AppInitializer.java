/*
 * Two entry points. initialize stores the application context in AppConfig and then starts the ads
 * SDK through BaseApplication; initializeTracking starts AppsFlyer.
 */
package com.gartevia.weatherforecast3.config;

import android.content.Context;

import com.gartevia.weatherforecast3.BaseApplication;

/**
 * Starts the ads and tracking SDKs from the main screen. Both start only after the privacy policy
 * is agreed, and only once per process.
 */
public class AppInitializer {

    public static void initialize(Context context) {
        AppConfig.getInstance().init(context);
        BaseApplication.getInstance().initTopOnSDK();
    }

    public static void initializeTracking(Context context) {
        BaseApplication.getInstance().initAppsFlyer();
    }
}

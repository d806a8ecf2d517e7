/*
 * Holds the state the whole process shares: the single instance, a visibility flag set through
 * activityResumed and activityPaused, a lazily built Volley queue and two flags that keep the ads
 * and tracking SDKs from starting twice. onCreate runs its setup in a fixed order and ends by
 * trying both SDK starts. Each start checks the privacy agreement and returns early without it, so
 * calling it again once the user agrees starts the SDK then.
 */
package com.gartevia.weatherforecast3;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import androidx.core.content.ContextCompat;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.anythink.core.api.ATSDK;
import com.appsflyer.AppsFlyerLib;
import com.evernote.android.job.JobManager;
import com.gartevia.weatherforecast3.alerts.AppJobCreator;
import com.gartevia.weatherforecast3.config.AppConfig;
import com.gartevia.weatherforecast3.prefs.AppSettings;
import com.gartevia.weatherforecast3.services.CheckScreenStateService;
import com.gartevia.weatherforecast3.ui.news.WeatherNewsManager;
import com.gartevia.weatherforecast3.ui.widgets.WidgetUtils;
import com.obralix.weathersdk.WeatherSdk;
import com.obralix.weathersdk.helper.WeatherPrefs;
import com.utility.Logger;

/**
 * The manifest's application. onCreate readies what screens, services, receivers and jobs take
 * for granted: the settings, the weather database, the job manager and the weather news screen
 * receiver. The ads and tracking SDKs start only once the privacy policy is agreed.
 */
public class BaseApplication extends Application {
    private static final String TOPON_APP_ID = "YOUR_TOPON_APP_ID";
    private static final String TOPON_APP_KEY = "YOUR_TOPON_APP_KEY";
    private static final String APPS_FLYER_DEV_KEY = "YOUR_APPS_FLYER_DEV_KEY";

    private static BaseApplication instance;
    /**
     * True between an activity's onResume and onPause.
     */
    private static boolean activityVisible;
    private RequestQueue requestQueue;
    private boolean topOnStarted;
    private boolean appsFlyerStarted;

    public static BaseApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before any other setup so that code reached from the inits below can already
        // use getInstance; before onCreate it returns null.
        instance = this;
        AppSettings.getInstance().init(this);
        AppConfig.getInstance().init(this);
        WeatherSdk.getInstance().init(this, WeatherSdk.getApplicationId(this));
        JobManager.create(this).addJobCreator(new AppJobCreator());
        WeatherNewsManager.registerScreenReceiver(this);
        WidgetUtils.registerPowerSaveReceiver(this);
        initTopOnSDK();
        initAppsFlyer();
    }

    public static boolean isActivityVisible() {
        return activityVisible;
    }

    public static void activityResumed() {
        activityVisible = true;
    }

    public static void activityPaused() {
        activityVisible = false;
    }

    /**
     * Starts the service that shows the lock screen on screen-off. Where the system refuses a
     * start from the background, the failure is logged.
     */
    public static void startCheckLockScreenState(Context context) {
        try {
            // ContextCompat uses startForegroundService on API 26+ and startService below; on 26+
            // the service must call startForeground promptly or the system raises an error against
            // the app.
            ContextCompat.startForegroundService(context, new Intent(context, CheckScreenStateService.class));
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    /**
     * Analytics events go to the log only.
     */
    public void logEvent(String category, String action, String label) {
        Logger.d("logEvent: " + category + " | " + action + " | " + label);
    }

    public RequestQueue getRequestQueue() {
        // Built on first use from the application context, so the queue outlives any activity and
        // all requests share one cache and set of dispatcher threads.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return requestQueue;
    }

    /**
     * The tag lets getRequestQueue().cancelAll(tag) drop the request.
     */
    public <T> void addToRequestQueue(Request<T> request, String tag) {
        request.setTag(tag);
        getRequestQueue().add(request);
    }

    public void initTopOnSDK() {
        // The started flag is checked first, so a call after a successful start returns without
        // reading preferences; without the agreement nothing starts and the flag stays false, so a
        // later call can still start the SDK.
        if (topOnStarted || !WeatherPrefs.isPrivacyPolicyAgreed(this)) return;
        ATSDK.init(this, TOPON_APP_ID, TOPON_APP_KEY);
        topOnStarted = true;
    }

    public void initAppsFlyer() {
        if (appsFlyerStarted || !WeatherPrefs.isPrivacyPolicyAgreed(this)) return;
        // init must come before start; the null is the conversion listener, so no attribution
        // callbacks are received.
        AppsFlyerLib.getInstance().init(APPS_FLYER_DEV_KEY, null, this);
        AppsFlyerLib.getInstance().start(this);
        appsFlyerStarted = true;
    }
}

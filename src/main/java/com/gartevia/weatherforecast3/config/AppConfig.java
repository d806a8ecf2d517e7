/*
 * Fixed app settings: public static flags that any code may read or reassign, and a lazily created
 * singleton whose getters return constants. The only state it stores is the application context,
 * set by init from the given context. The getters do not read that context, so they give the same
 * answers whether or not init has run.
 */
package com.gartevia.weatherforecast3.config;

import android.content.Context;

/**
 * The app's configuration: static feature flags, and the values read through getInstance(). No
 * remote configuration is fetched, so every value is the one a free install has.
 */
public class AppConfig {
    /**
     * Defaults are ads on, radar not disabled, standard layout, not pro and widgets locked.
     * Nothing here resets a value that another class has changed.
     */
    public static boolean adsEnabled = true;
    public static boolean radarDisabled = false;
    public static boolean isAlternateLayout = false;
    public static boolean isProVersion = false;
    public static boolean ALL_WIDGETS_UNLOCKED = false;

    private static AppConfig instance;
    private Context appContext;

    /**
     * Creates the single instance on the first call and returns that same object afterwards.
     */
    public static AppConfig getInstance() {
        if (instance == null) {
            instance = new AppConfig();
        }
        return instance;
    }

    /**
     * Keeps the application context, so a caller holding an activity does not leak it.
     */
    public void init(Context context) {
        // A null context is ignored, so any context stored earlier is kept.
        if (context != null) {
            appContext = context.getApplicationContext();
        }
    }

    /**
     * Passed to the SDK's presenters as languageCheck: requests carry the app language, and
     * stored weather of another language counts as outdated.
     */
    public boolean getLanguageCheck() {
        return true;
    }

    /**
     * With languageCheck on, summaries come in the app language, so they are shown for every
     * language rather than only for "en" and "vi".
     */
    public boolean isSummaryForAllLanguages() {
        return true;
    }

    /**
     * The weather news may appear only from the day's random start up to 09:00.
     */
    public boolean isShowTimeLimited(Context context) {
        return true;
    }

    /**
     * No weather site is configured, so its drawer row stays hidden.
     */
    public boolean isShowWeatherWebsite() {
        return false;
    }

    /**
     * No promotion is configured, so the gift icon shows no promotion image.
     */
    public boolean isPromotionEnabled() {
        return false;
    }

    /**
     * Shortest time between two full-screen ads, in milliseconds.
     */
    public long getAdsInterval() {
        // 30000 ms is 30 seconds.
        return 30000L;
    }

    /**
     * Empty: ShareHelper then opens the default store page of the pro version.
     */
    public String getProVersionLink() {
        return "";
    }
}

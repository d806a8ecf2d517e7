package com.obralix.weathersdk;

import com.obralix.weathersdk.database.WeatherDataManager;

/**
 * The WeatherSdk the widgets use, with the repository under the names they call it by.
 */
public class WeatherManager extends WeatherSdk {

    public WeatherDataManager getDbHelper() {
        return getRepository();
    }

    public WeatherDataManager getDataSource() {
        return getRepository();
    }

    /**
     * True while this thread holds the database lock; false when the database is not open.
     */
    public boolean isDatabaseLocked() {
        return database != null && database.isDbLockedByCurrentThread();
    }
}

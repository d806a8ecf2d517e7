/*
 * Reads the protected database field inherited from WeatherSdk to report a lock held by this
 * thread. It adds no state of its own.
 */
package com.obralix.weathersdk;

/**
 * The WeatherSdk the widgets use, which can also tell whether its database is busy.
 */
public class WeatherManager extends WeatherSdk {

    /**
     * True while this thread holds the database lock; false when the database is not open.
     */
    public boolean isDatabaseLocked() {
        return database != null && database.isDbLockedByCurrentThread();
    }
}

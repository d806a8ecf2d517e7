package com.obralix.weathersdk.callback;

/**
 * Forecast result passed on as raw JSON together with its location id.
 */
public interface ForecastCallback extends BaseCallback {
    void onForecastReceived(String jsonResponse, long locationId);

    void onForecastFailed(String error);
}

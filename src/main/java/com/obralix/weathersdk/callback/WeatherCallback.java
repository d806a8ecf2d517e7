package com.obralix.weathersdk.callback;

/**
 * Unlike IpLocationCallback, a failure also reports which location id failed.
 */
public interface WeatherCallback extends BaseCallback {
    void onWeatherReceived(String jsonResponse, long locationId);

    void onWeatherFailed(String error, long locationId);
}

package com.obralix.weathersdk.presenter;

import android.content.Context;

import com.obralix.weathersdk.WeatherSdk;
import com.obralix.weathersdk.api.WeatherResponseCallback;
import com.obralix.weathersdk.callback.ApiKeyCallback;
import com.obralix.weathersdk.callback.ForecastCallback;
import com.utility.Logger;
import com.utility.PreferenceHelper;

/**
 * Fetches a forecast with the stored key and falls back to requesting a key when the stored one is
 * empty or the forecast fails.
 */
public class ApiKeyPresenter {
    private WeatherSdk weatherSdk;
    private final Context context;
    private final ForecastCallback listener;
    private WeatherResponseCallback request;
    private boolean useFallback = false;

    public ApiKeyPresenter(Context context, ForecastCallback listener) {
        this.context = context;
        this.listener = listener;
        this.weatherSdk = new WeatherSdk();
        this.weatherSdk.initApiClient(context);
    }

    private String readApiKey(Context context) {
        return PreferenceHelper.getString(context, "API_KEY", "");
    }

    private void requestFallbackKey() {
        // Set before the request so that a later forecast failure goes to the listener instead of
        // asking for a key again.
        useFallback = true;
        request = new WeatherResponseCallback<>(context, new ApiKeyCallback() {
            @Override
            public void onKeyReceived(String apiKey) {
                Logger.info(apiKey);
                // Retries the forecast; loadKey reads the key from preferences again rather than
                // using the value received here.
                loadKey();
            }

            @Override
            public void onKeyFailed(String error) {
                if (listener != null) {
                    listener.onForecastFailed(error);
                }
            }
        });
        request.enqueue(weatherSdk.getApiClient().getApiKey());
    }

    public void loadKey() {
        String apiKey = readApiKey(context);
        // An empty stored key goes straight to the fallback without trying a forecast.
        if (apiKey.isEmpty()) {
            requestFallbackKey();
        } else {
            request = new WeatherResponseCallback<>(context, new ForecastCallback() {

                @Override
                public void onForecastReceived(String jsonResponse, long locationId) {
                    if (listener != null) {
                        listener.onForecastReceived(jsonResponse, locationId);
                    }
                }

                @Override
                public void onForecastFailed(String error) {
                    if (!useFallback) {
                        requestFallbackKey();
                    } else if (listener != null) {
                        listener.onForecastFailed(error);
                    }
                }
            });
            request.setDecodeResponse(false);
            request.enqueue(weatherSdk.getApiClient().getForecast(context));
        }
    }
}

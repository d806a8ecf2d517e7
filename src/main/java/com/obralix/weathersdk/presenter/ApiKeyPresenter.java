package com.obralix.weathersdk.presenter;

import android.content.Context;

import com.obralix.weathersdk.WeatherSdk;
import com.obralix.weathersdk.api.WeatherResponseCallback;
import com.obralix.weathersdk.callback.ApiKeyCallback;
import com.obralix.weathersdk.callback.IpLocationCallback;
import com.utility.Logger;
import com.utility.PreferenceHelper;

/**
 * Looks up the IP location with the stored key and falls back to requesting a key when the stored
 * one is empty or the lookup fails.
 */
public class ApiKeyPresenter {
    private WeatherSdk weatherSdk;
    private final Context context;
    private final IpLocationCallback listener;
    private WeatherResponseCallback request;
    private boolean useFallback = false;

    public ApiKeyPresenter(Context context, IpLocationCallback listener) {
        this.context = context;
        this.listener = listener;
        this.weatherSdk = new WeatherSdk();
        this.weatherSdk.initApiClient(context);
    }

    private String readApiKey(Context context) {
        return PreferenceHelper.getString(context, "API_KEY", "");
    }

    private void requestFallbackKey() {
        // Set before the request so that a later lookup failure goes to the listener instead of
        // asking for a key again.
        useFallback = true;
        request = new WeatherResponseCallback<>(context, new ApiKeyCallback() {
            @Override
            public void onKeyReceived(String apiKey) {
                Logger.info(apiKey);
                // Retries the lookup; loadKey reads the key from preferences again rather than
                // using the value received here.
                loadKey();
            }

            @Override
            public void onKeyFailed(String error) {
                if (listener != null) {
                    listener.onIpLocationFailed(error);
                }
            }
        });
        request.enqueue(weatherSdk.getApiClient().getApiKey());
    }

    public void loadKey() {
        String apiKey = readApiKey(context);
        // An empty stored key goes straight to the fallback without trying a lookup.
        if (apiKey.isEmpty()) {
            requestFallbackKey();
        } else {
            request = new WeatherResponseCallback<>(context, new IpLocationCallback() {

                @Override
                public void onIpLocationReceived(String jsonResponse, long locationId) {
                    if (listener != null) {
                        listener.onIpLocationReceived(jsonResponse, locationId);
                    }
                }

                @Override
                public void onIpLocationFailed(String error) {
                    if (!useFallback) {
                        requestFallbackKey();
                    } else if (listener != null) {
                        listener.onIpLocationFailed(error);
                    }
                }
            });
            request.setDecodeResponse(false);
            request.enqueue(weatherSdk.getApiClient().getIpLocation(context));
        }
    }
}

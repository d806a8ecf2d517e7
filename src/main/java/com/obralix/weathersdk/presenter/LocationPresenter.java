/*
 * Reverse-geocodes one latitude/longitude pair into a GeoPlace. The constructor creates and
 * initialises its own WeatherSdk and takes the repository from it. locate stores the coordinates
 * and enqueues a geocode request with this presenter as the callback. Each response handler then
 * notifies the listener and releases that SDK. On success the response is first turned into a
 * GeoPlace with the stored coordinates and saved.
 */
package com.obralix.weathersdk.presenter;

import android.content.Context;

import com.obralix.weathersdk.WeatherSdk;
import com.obralix.weathersdk.api.WeatherResponseCallback;
import com.obralix.weathersdk.callback.GeocodeCallback;
import com.obralix.weathersdk.database.WeatherDataManager;
import com.obralix.weathersdk.models.GeoPlace;
import com.obralix.weathersdk.util.AppUtils;
import com.obralix.weathersdk.util.PlaceUtils;

public class LocationPresenter implements GeocodeCallback {

    private WeatherSdk weatherSdk;
    private WeatherDataManager repository;
    private final Context context;
    private boolean languageCheck;
    private final LocationResultListener listener;

    /**
     * Kept for onGeocodeResult, since the geocode result carries only JSON; a later locate call
     * overwrites them.
     */
    private double latitude, longitude;
    private WeatherResponseCallback<GeocodeCallback> request;

    public LocationPresenter(Context context, boolean languageCheck, LocationResultListener listener) {
        this.context = context;
        this.languageCheck = languageCheck;
        this.listener = listener;
        //init weather sdk
        weatherSdk = new WeatherSdk();
        weatherSdk.init(context, WeatherSdk.getApplicationId(context));
        repository = weatherSdk.getRepository();
    }

    private void releaseSdk() {
        if (weatherSdk != null) {
            weatherSdk.release(context);
        }
    }

    public void locate(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
        //make api call
        request = new WeatherResponseCallback<>(context, this);
        request.enqueue(weatherSdk.getApiClient().getGeocode(latitude, longitude, AppUtils.getLanguageCode(context), languageCheck));
    }


    @Override
    public void onGeocodeResult(String jsonResponse) {
        // buildGeoPlace returns an empty GeoPlace when the response has no results, and null only
        // when it throws, so an empty result still reaches onPlaceFound.
        GeoPlace geoPlace = PlaceUtils.buildGeoPlace(context, jsonResponse, latitude, longitude);
        if (repository != null) {
            repository.saveGeoPlace(geoPlace);
        }
        if (listener != null) {
            if (geoPlace != null) {
                listener.onPlaceFound(geoPlace);
            } else {
                // Errors are reported with an empty message on both failure paths.
                listener.onError("");
            }
        }
        releaseSdk();
    }


    @Override
    public void onGeocodeFailed(String error) {
        // The failure path releases before notifying, while the success path notifies first.
        releaseSdk();
        if (listener != null) {
            listener.onError("");
        }
    }
}

/*
 * Declares what a geocode request reports back: the raw JSON or an error text to the callback, and
 * the parsed place or an error message to the nested listener.
 */
package com.obralix.weathersdk.callback;

import com.obralix.weathersdk.models.GeoPlace;

/**
 * Raw geocode outcome; LocationResultListener carries the parsed GeoPlace on to callers.
 */
public interface GeocodeCallback extends BaseCallback {
    void onGeocodeResult(String jsonResponse);

    void onGeocodeFailed(String error);

    interface LocationResultListener {
        void onPlaceFound(GeoPlace geoPlace);

        void onError(String errorMessage);
    }
}

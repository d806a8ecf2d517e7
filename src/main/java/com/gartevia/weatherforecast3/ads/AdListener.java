package com.gartevia.weatherforecast3.ads;

/**
 * NativeAdLoader sends onAdFailed only once per round, after every unit id has failed in turn.
 */
public interface AdListener {
    /* Called when native ads load successfully */
    void onAdLoaded();

    /* Called when native ads load fail */
    void onAdFailed(int errorCode);
}

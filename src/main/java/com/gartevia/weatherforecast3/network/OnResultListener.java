package com.gartevia.weatherforecast3.network;

/**
 * Callback that carries a success flag plus either the reply data or the error text.
 */
public interface OnResultListener {
    void onResult(boolean result, Object data);
}

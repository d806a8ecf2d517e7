/*
 * Reports either the key that a key request produced or an error message.
 */
package com.obralix.weathersdk.callback;

public interface ApiKeyCallback extends BaseCallback {
    void onKeyReceived(String apiKey);
    void onKeyFailed(String error);
}

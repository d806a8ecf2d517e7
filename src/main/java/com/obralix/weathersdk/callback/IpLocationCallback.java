/*
 * Callback for an IP location lookup: either the JSON response together with the stored address
 * id, or an error message.
 */
package com.obralix.weathersdk.callback;

/**
 * IP location result passed on as raw JSON together with the id of the current address it was
 * stored as.
 */
public interface IpLocationCallback extends BaseCallback {
    void onIpLocationReceived(String jsonResponse, long locationId);

    void onIpLocationFailed(String error);
}

/*
 * Reports a location lookup's stored address id, or the exception that ended it.
 */
package com.obralix.weathersdk.helper;

public interface LocationCallback {
    void onSuccess(long addressId);

    void onFailure(Exception ex);
}

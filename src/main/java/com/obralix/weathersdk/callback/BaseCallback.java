/*
 * Empty common supertype for the callback interfaces, declaring no methods itself.
 */
package com.obralix.weathersdk.callback;

public interface BaseCallback {
}

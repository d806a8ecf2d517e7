/*
 * Event values sent over EventBus; GetDataNewsService acts on NATIVE_AD_NEWS_LOADED.
 */
package com.gartevia.weatherforecast3.models.eventbus;

public enum Event {
    FIREBASE_FETCH_SUCCESS, NATIVE_AD_NEWS_LOADED
}

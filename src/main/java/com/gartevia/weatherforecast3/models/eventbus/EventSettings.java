/*
 * Ten constants, one per kind of change; a listener switches on the value carried in the message
 * to decide how to react.
 */
package com.gartevia.weatherforecast3.models.eventbus;

/**
 * Settings changes posted on EventBus inside a MessageEventSettings.
 */
public enum EventSettings {
    TEMPERATURE_UNIT_CHANGED,
    TIME_FORMAT_CHANGED,
    DATE_FORMAT_CHANGED,
    WIND_SPEED_UNIT_CHANGED,
    PRESSURE_FORMAT_CHANGED,
    PRECIPITATION_FORMAT_CHANGED,
    LOCK_SCREEN_ENABLE,
    DAILY_WEATHER_NEWS_ENABLE,
    SCROLL_TAB_NOW_TO_TOP,
    TIME_CLOCK
}

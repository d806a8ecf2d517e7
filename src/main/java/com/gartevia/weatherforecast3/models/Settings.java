/*
 * Plain holder of five on/off choices. Every field is false until it is set, and nothing here
 * saves them.
 */
package com.gartevia.weatherforecast3.models;

/**
 * Choices made on the first-run settings screen before they are saved to AppSettings.
 */
public class Settings {
    public boolean isTimeFormat12;
    public boolean isTemperatureF;
    public boolean isLockScreen;
    public boolean isDailyNotification;
    public boolean isOngoingNotification;
}

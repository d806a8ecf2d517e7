/*
 * Holds one process-wide flag that starts false in every new process.
 */
package com.gartevia.weatherforecast3.helpers.state;

/**
 * Process-wide state. MainActivity sets mainScreenCreated when it is created.
 */
public class AppState {
    public static boolean mainScreenCreated = false;
}

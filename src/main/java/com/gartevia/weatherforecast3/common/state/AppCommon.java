/*
 * Holds one process-wide flag; it starts false in each new process until some code sets it.
 */
package com.gartevia.weatherforecast3.common.state;

/**
 * Process-wide state. BootCompletedReceiver sets metricEnabled after a reboot.
 */
public class AppCommon {
    public static boolean metricEnabled = false;
}

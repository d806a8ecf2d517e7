/*
 * Three in-memory switches; each process start resets them to the values below.
 */
package com.gartevia.weatherforecast3;

/**
 * Switches of the home screen: the splash ad, the ads loaded with it, and swiping between tabs.
 */
public class AppFlags {
    public static boolean splashEnabled = true;
    public static boolean adsEnabled = true;
    public static boolean disablePaging = false;
}

/*
 * One in-memory switch; every process start resets it to true.
 */
package com.gartevia.weatherforecast3;

/**
 * Whether the weather news service loads its native ad.
 */
public class AdsConfig {
    public static boolean nativeAdEnabled = true;
}

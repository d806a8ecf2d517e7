/*
 * Plain holder of a lower and an upper temperature bound; both are 0 until set.
 */
package com.gartevia.weatherforecast3.models.radar;

/**
 * One band of the radar temperature scale, in Celsius.
 */
public class RadarModel {
    public int minTemperature;
    public int maxTemperature;
}

/*
 * A day's temperatures are fixed at construction. The scale values min, max and progressMax are
 * set afterwards and read as 0 until their setters run.
 */
package com.gartevia.weatherforecast3.models;

/**
 * One day of the daily bar chart: the day's temperatures and the scale shared by every bar.
 */
public class BarChartItem {
    private int tempMin;
    private int tempMax;
    private int min;
    private int max;
    private int progressMax;

    /**
     * Only the day's values are set here; the three scale fields stay 0 until their setters are
     * called.
     */
    public BarChartItem(int tempMin, int tempMax) {
        this.tempMin = tempMin;
        this.tempMax = tempMax;
    }

    public int getTempMin() {
        return tempMin;
    }

    public int getTempMax() {
        return tempMax;
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public void setMin(int min) {
        this.min = min;
    }

    public int getProgressMax() {
        return progressMax;
    }

    public void setProgressMax(int progressMax) {
        this.progressMax = progressMax;
    }
}

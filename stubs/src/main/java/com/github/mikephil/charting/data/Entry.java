/*
 * Stand-in for com.github.mikephil.charting.data.Entry of MPAndroidChart, which is not served to
 * this build: one point of a chart.
 */
package com.github.mikephil.charting.data;

public class Entry {
    private float x;
    private float y;
    private Object data;

    public Entry(float x, float y, Object data) {
        this.x = x;
        this.y = y;
        this.data = data;
    }
}

/*
 * Stand-in for com.github.mikephil.charting.formatter.ValueFormatter of MPAndroidChart, which is not
 * served to this build: the base class of the app's chart value formatter.
 */
package com.github.mikephil.charting.formatter;

public abstract class ValueFormatter {

    public String getFormattedValue(float value) {
        return String.valueOf(value);
    }
}

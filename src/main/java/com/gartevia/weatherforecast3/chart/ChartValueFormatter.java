/*
 * Turns each chart value into a rounded label; Math.round takes halves upward, so 22.5 gives "23ᵒ"
 * and -0.5 gives "0ᵒ".
 */
package com.gartevia.weatherforecast3.chart;

import com.github.mikephil.charting.formatter.ValueFormatter;

/**
 * Labels the points of the hourly temperature chart as whole degrees, e.g. 23.4 gives "23ᵒ", the
 * same mark the daily bars use.
 */
public class ChartValueFormatter extends ValueFormatter {

    @Override
    public String getFormattedValue(float value) {
        return Math.round(value) + "ᵒ";
    }
}

/*
 * Pressure units, each storing a string equal to its constant name, with a helper that formats
 * every unit into a display label.
 */
package com.gartevia.weatherforecast3.models;

import android.content.Context;

import com.gartevia.weatherforecast3.common.WeatherUtils;

import java.util.ArrayList;
import java.util.List;

public enum Pressure {
    mmHg("mmHg"),
    inHg("inHg"),
    hPa("hPa"),
    mBar("mBar");

    protected String value;

    Pressure(String val) {
        this.value = val;
    }

    /**
     * A new list is built per call, and index i holds the label for the constant with ordinal i.
     */
    public static List<String> getList(Context context) {
        List<String> list = new ArrayList<>();
        for (Pressure value : values()) {
            list.add(WeatherUtils.formatPressure(context, value));
        }
        return list;
    }

    public String getValue() {
        return this.value;
    }
}

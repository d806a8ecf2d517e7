/*
 * Wind speed units, each storing a string equal to its constant name; getList turns each unit into
 * a label through WeatherUtils.getWindSpeedString.
 */
package com.gartevia.weatherforecast3.models;

import android.content.Context;

import com.gartevia.weatherforecast3.common.WeatherUtils;

import java.util.ArrayList;
import java.util.List;

public enum WindSpeed {
    Mph("Mph"),
    Kmh("Kmh"),
    Ms("Ms"),
    Knot("Knot"),
    Fts("Fts");

    protected String value;

    WindSpeed(String val) {
        this.value = val;
    }

    /**
     * Label order follows values(), so a list index equals the matching constant's ordinal.
     */
    public static List<String> getList(Context context) {
        List<String> list = new ArrayList<>();
        for (WindSpeed value : values()) {
            list.add(WeatherUtils.getWindSpeedString(context, value));
        }
        return list;
    }

    public String getValue() {
        return this.value;
    }
}

/*
 * Holds four public values set together by the constructor: a display title, a layer key string,
 * and two int icons. Being public, they can be reassigned later.
 */
package com.gartevia.weatherforecast3.models.radar;

/**
 * A radar layer as listed in the drop menu: its label, its layer key and its two icons.
 */
public class RadarType {
    public String title;
    public String type;
    public int icon;
    public int iconActive;

    public RadarType(String title, String type, int icon, int iconActive) {
        this.title = title;
        this.type = type;
        this.icon = icon;
        this.iconActive = iconActive;
    }
}

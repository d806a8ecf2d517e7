package com.gartevia.weatherforecast3.common;

import com.obralix.cn.weather.forecast.R;

/**
 * Maps a weather icon name to the resource id of a widget background drawable. A null or unknown
 * name gives the default background.
 */
public class WidgetBackgrounds {

    public static int getWidgetBackgroundRes(String icon) {
        int widgetBg = R.drawable.default_bg_widget;
        if (icon == null) {
            return widgetBg;
        }
        // A switch on a String compares with equals, so matching is exact and case-sensitive:
        // "rain" picks the rain background, while "Rain" gets the default.
        switch (icon) {
            case "clear-day":
                widgetBg = R.drawable.clear_day_widget_bg;
                break;
            case "clear-night":
                widgetBg = R.drawable.clear_night_widget_bg;
                break;
            case "partly-cloudy-day":
                widgetBg = R.drawable.partly_cloudy_day_widget_bg;
                break;
            case "partly-cloudy-night":
                widgetBg = R.drawable.partly_cloudy_night_widget_bg;
                break;
            case "cloudy":
                widgetBg = R.drawable.cloudy_widget_bg;
                break;
            case "night":
                widgetBg = R.drawable.night_widget_bg;
                break;
            case "rain":
                widgetBg = R.drawable.rain_widget_bg;
                break;
            case "sleet":
                widgetBg = R.drawable.sleet_widget_bg;
                break;
            case "snow":
                widgetBg = R.drawable.snow_bg;
                break;
            case "fog":
                widgetBg = R.drawable.fog_widget_bg;
                break;
            case "wind":
                widgetBg = R.drawable.wind_widget_bg;
                break;
            default:
                widgetBg = R.drawable.default_bg_widget;
        }
        return widgetBg;
    }
}

/*
 * Overrides the four values that set the transparent 5x2 widget apart: its provider class, its
 * layout, the key Transparent[5x2] and two rows. The date line and extra info come from
 * TransparentWidgetWithDateExtendedInfo.
 */
package com.gartevia.weatherforecast3.ui.widgets.transparent;

import android.content.Context;

import com.obralix.cn.weather.forecast.R;

/**
 * Transparent 5x2 widget: current conditions with the date line, humidity, UV, moon, rain and
 * wind.
 */
public class WidgetTransparentProvider_5x2 extends TransparentWidgetWithDateExtendedInfo {

    @Override
    public Class<?> getProviderClass() {
        return WidgetTransparentProvider_5x2.class;
    }

    @Override
    public int getLayoutResource(Context context) {
        return R.layout.view_widget_transparent_5x2;
    }

    @Override
    public String getWidgetKey() {
        return "Transparent[5x2]";
    }

    @Override
    public int getRowCount() {
        return 2;
    }
}

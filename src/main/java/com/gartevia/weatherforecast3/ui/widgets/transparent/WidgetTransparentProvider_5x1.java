/*
 * Overrides the four values that set the transparent 5x1 widget apart: its provider class, its
 * layout, the key Transparent[5x1] and one row. The extra info comes from
 * TransparentWidgetExtendedInfo.
 */
package com.gartevia.weatherforecast3.ui.widgets.transparent;

import android.content.Context;

import com.obralix.cn.weather.forecast.R;

/**
 * Transparent 5x1 widget: current conditions with humidity, UV, moon, rain and wind.
 */
public class WidgetTransparentProvider_5x1 extends TransparentWidgetExtendedInfo {

    @Override
    public Class<?> getProviderClass() {
        return WidgetTransparentProvider_5x1.class;
    }

    @Override
    public int getLayoutResource(Context context) {
        return R.layout.view_widget_transparent_5x1;
    }

    @Override
    public String getWidgetKey() {
        return "Transparent[5x1]";
    }

    @Override
    public int getRowCount() {
        return 1;
    }
}

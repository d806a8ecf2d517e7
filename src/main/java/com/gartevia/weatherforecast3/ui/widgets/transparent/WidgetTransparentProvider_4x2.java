/*
 * Overrides the four values that set the transparent 4x2 widget apart: its provider class, its
 * layout, the key Transparent[4x2] and two rows. Everything else, the date line included, comes
 * from TransparentWidgetWithDate.
 */
package com.gartevia.weatherforecast3.ui.widgets.transparent;

import android.content.Context;

import com.obralix.cn.weather.forecast.R;

/**
 * Transparent 4x2 widget: current conditions with the date line.
 */
public class WidgetTransparentProvider_4x2 extends TransparentWidgetWithDate {

    @Override
    public Class<?> getProviderClass() {
        return WidgetTransparentProvider_4x2.class;
    }

    @Override
    public int getLayoutResource(Context context) {
        return R.layout.view_widget_transparent_4x2;
    }

    @Override
    public String getWidgetKey() {
        return "Transparent[4x2]";
    }

    @Override
    public int getRowCount() {
        return 2;
    }
}

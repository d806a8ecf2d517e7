/*
 * Overrides the four values that set the transparent 4x1 widget apart: its provider class, its
 * layout, the key Transparent[4x1] and one row. Everything else is inherited from
 * TransparentWidgetBase.
 */
package com.gartevia.weatherforecast3.ui.widgets.transparent;

import android.content.Context;

import com.obralix.cn.weather.forecast.R;

/**
 * Transparent 4x1 widget: current conditions.
 */
public class WidgetTransparentProvider_4x1 extends TransparentWidgetBase {

    @Override
    public Class<?> getProviderClass() {
        return WidgetTransparentProvider_4x1.class;
    }

    @Override
    public int getLayoutResource(Context context) {
        return R.layout.view_widget_transparent_4x1;
    }

    @Override
    public String getWidgetKey() {
        return "Transparent[4x1]";
    }

    @Override
    public int getRowCount() {
        return 1;
    }
}

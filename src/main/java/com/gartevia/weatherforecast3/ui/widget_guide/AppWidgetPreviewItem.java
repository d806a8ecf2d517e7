package com.gartevia.weatherforecast3.ui.widget_guide;

/**
 * One grid cell. widgetKey is the unlock key; title is only display text.
 */
class AppWidgetPreviewItem {
    int previewRes;
    String title;
    String widgetKey;
    int bgColor;

    AppWidgetPreviewItem(String widgetKey, int previewRes, String title, int bgColor) {
        this.widgetKey = widgetKey;
        this.previewRes = previewRes;
        this.bgColor = bgColor;
        this.title = title;
    }
}

/*
 * Holds the data for one tile in the widget preview grid: the key used to check its unlock state,
 * its preview image, display title and background resource.
 */
package com.gartevia.weatherforecast3.ui.widget_guide;

class AppWidgetPreviewItem {
    int previewRes;
    String title;
    String widgetKey;
    int backgroundRes;

    AppWidgetPreviewItem(String widgetKey, int previewRes, String title, int backgroundRes) {
        this.widgetKey = widgetKey;
        this.previewRes = previewRes;
        this.backgroundRes = backgroundRes;
        this.title = title;
    }
}

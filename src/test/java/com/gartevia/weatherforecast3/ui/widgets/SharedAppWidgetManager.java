/*
 * Robolectric shadow that makes every AppWidgetManager instance act on the one obtained from the
 * application context. Each overridden call first looks up that root shadow: the root runs the
 * stock ShadowAppWidgetManager code and any other instance forwards the same call to it. Widgets
 * placed through WidgetTestSupport are therefore seen and updated whichever context a provider
 * used to get its manager.
 */
package com.gartevia.weatherforecast3.ui.widgets;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.widget.RemoteViews;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.util.List;

/**
 * On a device every AppWidgetManager talks to the one system service; Robolectric keeps the
 * placed widgets per instance, and the widgets reach another instance through their locale
 * context. This shadow sends the calls of every instance to the application's one.
 */
@Implements(AppWidgetManager.class)
public class SharedAppWidgetManager extends ShadowAppWidgetManager {

    /**
     * Extracts the shadow of the application's AppWidgetManager; with this class registered as the
     * shadow, the result is a SharedAppWidgetManager.
     */
    private SharedAppWidgetManager root() {
        return Shadow.extract(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()));
    }

    @Implementation
    @Override
    protected void updateAppWidget(int appWidgetId, RemoteViews views) {
        // Comparing with this keeps the root from forwarding to itself, which would recurse
        // without end.
        if (root() == this) {
            super.updateAppWidget(appWidgetId, views);
        } else {
            root().updateAppWidget(appWidgetId, views);
        }
    }

    /** As a host does, a partial update applies its actions to the widget's current views. */
    @Implementation
    protected void partiallyUpdateAppWidget(int appWidgetId, RemoteViews views) {
        // Always reapplies onto the root's current view for the id, even when called on the root;
        // reapply changes that view in place, so what earlier full updates set stays and only
        // these actions are added.
        views.reapply(RuntimeEnvironment.getApplication(), root().getViewFor(appWidgetId));
    }

    @Implementation
    @Override
    protected int[] getAppWidgetIds(ComponentName provider) {
        return root() == this ? super.getAppWidgetIds(provider) : root().getAppWidgetIds(provider);
    }

    @Implementation
    @Override
    protected List<AppWidgetProviderInfo> getInstalledProviders() {
        return root() == this ? super.getInstalledProviders() : root().getInstalledProviders();
    }
}

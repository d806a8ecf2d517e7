/*
 * Checks the hourly and daily list factories behind the list widgets: with a place saved and tied
 * to widget id 7, a first load gives five hours and four days, and after next-page requests for
 * that id a second load starts on a different row. The factories are built directly with an intent
 * carrying the widget id, so no service or host is involved; the saved widget address is what
 * links the id to the place's stored weather.
 */
package com.gartevia.weatherforecast3.ui.widgets.items;

import static com.gartevia.weatherforecast3.ui.widgets.WidgetTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViewsService.RemoteViewsFactory;
import android.widget.TextView;

import com.gartevia.weatherforecast3.ui.widgets.SharedAppWidgetManager;
import com.gartevia.weatherforecast3.ui.widgets.WidgetUtils;
import com.obralix.cn.weather.forecast.R;
import com.obralix.weathersdk.models.Address;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = SharedAppWidgetManager.class)
public class WidgetListServicesTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void aRowTapShowsTheNextPageOfHoursAndDays() throws Exception {
        HttpServer server = start();
        Address address = addPlace("Paris", 48.8566, 2.3522, false);
        // Id 7 is chosen freely but must match the id in the intent and in the page requests
        // below.
        WidgetUtils.saveWidgetAddress(context, 7, address.getId(), 0);
        Intent intent = new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 7);
        RemoteViewsFactory hourly = new WidgetHourlyService.HourlyRemoteViewsFactory(context, intent);
        RemoteViewsFactory daily = new WidgetDailyService.DailyRemoteViewsFactory(context, intent);
        // onDataSetChanged loads the rows, so counts and rows are only valid after it has run.
        hourly.onDataSetChanged();
        daily.onDataSetChanged();
        assertEquals(5, hourly.getCount());
        assertEquals(4, daily.getCount());
        String firstHour = row(hourly, R.id.tv_hourly_time);
        String firstDay = row(daily, R.id.tv_daily_day);

        // Page requests are keyed by the widget id as a string; adding "7" makes the next load of
        // that widget move one page on.
        WidgetUtils.hourlyNextPageRequests.add("7");
        WidgetUtils.dailyNextPageRequests.add("7");
        hourly.onDataSetChanged();
        daily.onDataSetChanged();
        assertNotEquals(firstHour, row(hourly, R.id.tv_hourly_time));
        assertNotEquals(firstDay, row(daily, R.id.tv_daily_day));
        server.stop(0);
    }

    private String row(RemoteViewsFactory factory, int id) {
        // Inflates the first row's RemoteViews with no parent, only to read the text of one view.
        return ((TextView) factory.getViewAt(0).apply(context, null).findViewById(id)).getText().toString();
    }
}

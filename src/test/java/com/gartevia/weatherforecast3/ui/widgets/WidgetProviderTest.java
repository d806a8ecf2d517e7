/*
 * Tests the home-screen widget providers under Robolectric: each test saves places whose weather
 * comes from the local backend started in setUp, places widgets through WidgetTestSupport, and
 * reads the host views the providers built. Widget actions go out as broadcasts carrying the
 * widget id and an action string, then the main looper is drained so the provider's update lands
 * before the checks. Tests that need a drawn size other than 4x1 unlock it with
 * WidgetUtils.unlockWidget first, and the SharedAppWidgetManager shadow keeps every provider on
 * one widget host.
 */
package com.gartevia.weatherforecast3.ui.widgets;

import static com.gartevia.weatherforecast3.ui.widgets.WidgetTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.gartevia.weatherforecast3.common.WeatherUtils;
import com.gartevia.weatherforecast3.ui.settings.SettingsActivity;
import com.gartevia.weatherforecast3.ui.widgets.base.BaseWidgetProvider;
import com.gartevia.weatherforecast3.ui.widgets.transparent.WidgetTransparentProvider_4x1;
import com.obralix.cn.weather.forecast.R;
import com.obralix.weathersdk.models.Address;
import com.obralix.weathersdk.models.weather.Currently;
import com.sun.net.httpserver.HttpServer;
import com.utility.PreferenceHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = SharedAppWidgetManager.class)
public class WidgetProviderTest {
    /**
     * Started before and stopped after each test, so each test gets its own backend on a fresh
     * port.
     */
    private HttpServer server;
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = start();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void eachNormalProviderDrawsTheStoredWeather() {
        Currently currently = addPlace("Paris", 48.8566, 2.3522, false).getWeatherEntity().getCurrently();
        // Builds the expected text the way the widget must: round the stored temperature, convert
        // it with WeatherUtils.toCelsius, round again, then turn it into a string; a different
        // rounding order in the widget code would break this match.
        String celsius = String.valueOf(Math.round(WeatherUtils.toCelsius(Math.round(currently.getTemperature()))));
        Class<?>[] providers = {WidgetProvider_4x1.class, WidgetProvider_4x2.class, WidgetProvider_4x3.class, WidgetProvider_4x4.class,
                WidgetProvider_5x1.class, WidgetProvider_5x2.class, WidgetProvider_5x3.class, WidgetProvider_5x4.class};
        for (Class<?> provider : providers) {
            // substring(15) drops the 15 characters of "WidgetProvider_", leaving the size, so
            // WidgetProvider_4x2 gives the key Normal[4x2].
            WidgetUtils.unlockWidget(context, "Normal[" + provider.getSimpleName().substring(15) + "]");
            // The raw Class cast lets the Class<?> element pass where a provider class is
            // required; the layout passed only seeds the host view, and when the provider's first
            // update uses another layout the shadow inflates that one, so one layout serves all
            // eight sizes.
            int id = place((Class) provider, R.layout.view_widget_4x1);
            // The class name is the failure message, so a failing pass names the provider that
            // broke.
            assertEquals(provider.getSimpleName(), "Paris", text(id, R.id.tv_widget_address_name));
            assertEquals(celsius, text(id, R.id.tv_widget_temperature));
            assertEquals(WeatherUtils.translateSummary(currently.getSummary(), context), text(id, R.id.tv_widget_summary));
        }
    }

    @Test
    public void eachDeviceSizeLayoutDrawsTheStoredWeather() {
        addPlace("Paris", 48.8566, 2.3522, false);
        Class<?>[] providers = {WidgetProvider_4x1.class, WidgetProvider_4x2.class, WidgetProvider_4x3.class, WidgetProvider_4x4.class,
                WidgetProvider_5x1.class, WidgetProvider_5x2.class, WidgetProvider_5x3.class, WidgetProvider_5x4.class};
        String[] rows = {"ONE", "TWO", "THREE", "FOUR"};
        String[] suffixes = {"_note8", "_s8", "_hl"};
        // The smallest stored height of each row count that picks the layout of that suffix.
        int[][] heights = {{125, 270, 415, 560}, {100, 224, 345, 468}, {89, 198, 308, 417}};
        // For each layout family the four row heights are stored first, then every provider is
        // placed and must pick a layout resource whose name ends with that family's suffix.
        for (int level = 0; level < suffixes.length; level++) {
            for (int row = 0; row < rows.length; row++) {
                // Keys run from APPWIDGET_MAX_HEIGHT_ONE_ROW to APPWIDGET_MAX_HEIGHT_FOUR_ROW;
                // each level overwrites all four, so a pass sees only its own heights.
                PreferenceHelper.putInt(context, "APPWIDGET_MAX_HEIGHT_" + rows[row] + "_ROW", heights[level][row]);
            }
            for (Class<?> provider : providers) {
                WidgetUtils.unlockWidget(context, "Normal[" + provider.getSimpleName().substring(15) + "]");
                int id = place((Class) provider, R.layout.view_widget_4x1);
                // Asks the provider instance the shadow made for this id which layout it chooses
                // for the stored heights; the check is on the resource entry name, such as one
                // ending in _s8.
                int layout = ((BaseWidgetProvider) manager().getAppWidgetProviderFor(id)).getLayoutResource(context);
                String name = context.getResources().getResourceEntryName(layout);
                assertTrue(name, name.endsWith(suffixes[level]));
                assertEquals(name, "Paris", text(id, R.id.tv_widget_address_name));
            }
        }
    }

    @Test
    public void nextAndPreviousCycleThePlaces() {
        addPlace("Paris", 48.8566, 2.3522, false);
        addPlace("Berlin", 52.52, 13.405, false);
        int id = place(WidgetProvider_4x1.class, R.layout.view_widget_4x1);
        assertEquals("Paris", text(id, R.id.tv_widget_address_name));
        // WIDGET_NEXT moves this widget from Paris to Berlin and WIDGET_PREVIOUS back, following
        // the order the places were saved.
        send(id, "WIDGET_NEXT");
        assertEquals("Berlin", text(id, R.id.tv_widget_address_name));
        send(id, "WIDGET_PREVIOUS");
        assertEquals("Paris", text(id, R.id.tv_widget_address_name));
    }

    @Test
    public void refreshShowsTheSpinnerAndQueuesTheFetch() {
        addPlace("Paris", 48.8566, 2.3522, false);
        int id = place(WidgetProvider_4x1.class, R.layout.view_widget_4x1);
        // Only the spinner state is checked: the animated refresh icon shows and the static one is
        // hidden, and the fetch itself is not awaited.
        send(id, "WIDGET_REFRESH");
        assertEquals(View.VISIBLE, visibility(id, R.id.iv_refresh_widget_animation));
        assertEquals(View.GONE, visibility(id, R.id.iv_refresh_widget));
        // The host's views built again from the last full update still show the weather.
        manager().reconstructWidgetViewAsIfPhoneWasRotated(id);
        assertEquals("Paris", text(id, R.id.tv_widget_address_name));
    }

    @Test
    public void aLockedSizeShowsTheLockedViewUntilUnlocked() {
        addPlace("Paris", 48.8566, 2.3522, false);
        // 5x3 is placed without unlocking, so its first update shows the watch-video message in
        // tv_location_not_found instead of weather.
        int id = place(WidgetProvider_5x3.class, R.layout.view_widget_5x3);
        assertEquals(context.getString(R.string.lbl_watch_video_to_unlock), text(id, R.id.tv_location_not_found));
        // Unlocking alone must redraw the widget: nothing else is called before the looper is
        // drained and the weather is expected.
        WidgetUtils.unlockWidget(context, "Normal[5x3]");
        idle(0);
        assertEquals("Paris", text(id, R.id.tv_widget_address_name));
    }

    @Test
    public void theDateOpensTheCalendarOnlyWhenSwitchedOn() {
        addPlace("Paris", 48.8566, 2.3522, false);
        int id = place(WidgetProvider_4x1.class, R.layout.view_widget_4x1);
        // With the calendar switch off the date action opens SettingsActivity; once switched on it
        // starts an ACTION_VIEW intent.
        send(id, "WIDGET_OPEN_CALENDAR");
        // getNextStartedActivity removes the intent it returns, so the second check sees only the
        // intent from the second send.
        assertEquals(SettingsActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        WidgetSettings.setOpenCalendarOnDateClick(context, true);
        send(id, "WIDGET_OPEN_CALENDAR");
        assertEquals(Intent.ACTION_VIEW, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
    }

    @Test
    public void theDateAndHourFollowTheShowDateTimeSwitch() {
        addPlace("Paris", 48.8566, 2.3522, false);
        int id = place(WidgetProvider_4x1.class, R.layout.view_widget_4x1);
        WidgetUtils.unlockWidget(context, "Transparent[4x1]");
        // The transparent layouts hold the AM/PM marker in a view of their own.
        int transparent = place(WidgetTransparentProvider_4x1.class, R.layout.view_widget_transparent_4x1);
        // Both states are checked in turn, so the switch must both show and hide the views, on a
        // normal and a transparent widget at once.
        for (boolean shown : new boolean[]{true, false}) {
            // setShowDateTime is expected to redraw the placed widgets itself; idle(0) then runs
            // those updates.
            WidgetSettings.setShowDateTime(context, shown);
            idle(0);
            int visibility = shown ? View.VISIBLE : View.GONE;
            assertEquals(visibility, visibility(id, R.id.tv_widget_date));
            assertEquals(visibility, visibility(id, R.id.tv_widget_hour));
            assertEquals(visibility, visibility(transparent, R.id.tv_time_type));
        }
    }

    /**
     * Every action is addressed to WidgetProvider_4x1, whatever size the widget is; the widget id
     * extra picks the widget, and the action travels under the package prefix followed by
     * WIDGET_ACTION.
     */
    private void send(int appWidgetId, String action) {
        Intent intent = new Intent(context, WidgetProvider_4x1.class);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        intent.putExtra("com.obralix.cn.weather.forecastWIDGET_ACTION", action);
        context.sendBroadcast(intent);
        // Draining the looper delivers the broadcast and runs the update it posts before the
        // caller reads the views.
        idle(0);
    }
}

/*
 * Drives the Daily tab through the TabHost rule: it opens the home screen, takes tab 2, and waits
 * for the tab's list to fill. It then checks the row count against the current address's daily
 * data, and the first row's day name and temperatures. It also checks the detail dialog that a tap
 * opens, and that a rebind without hourly data keeps the count. Expected texts come from the same
 * WeatherUtils formatters the screen uses, so the checks compare data and wiring rather than
 * formatting rules.
 */
package com.gartevia.weatherforecast3.ui.home.tabdaily;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.gartevia.weatherforecast3.BaseApplication;
import com.gartevia.weatherforecast3.common.WeatherUtils;
import com.gartevia.weatherforecast3.ui.home.TabHost;
import com.obralix.cn.weather.forecast.R;
import com.obralix.weathersdk.WeatherSdk;
import com.obralix.weathersdk.models.Address;
import com.obralix.weathersdk.models.weather.DataDay;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J6: the Daily tab lists the stand-in's days with their details. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class DailyFragmentTest {
    @Rule
    public final TabHost host = new TabHost();

    @Test
    public void listsTheDaysOfThePlaceWithTheirDetails() {
        DailyFragment tab = (DailyFragment) TabHost.tab(host.home(), 2);
        RecyclerView rows = tab.getView().findViewById(R.id.rv_day);
        // The list fills after the data load, so await polls until at least one row exists;
        // without it the assertions below could run against an empty adapter.
        TabHost.await(() -> rows.getAdapter().getItemCount() > 0);
        Address paris = WeatherSdk.getInstance().getRepository().getCurrentAddress();

        List<DataDay> days = paris.getWeatherEntity().getDaily().getData();
        // Expected count is the days plus one extra row for each started group of five, minus one:
        // with 7 days, 7 + (7 + 4) / 5 - 1 = 7 + 2 - 1 = 8 rows, and with 5 days exactly 5.
        assertEquals(days.size() + (days.size() + 4) / 5 - 1, rows.getAdapter().getItemCount());
        DataDay first = days.get(0);
        View row = TabHost.row(rows, 0);
        assertEquals(WeatherUtils.getDayName(first.getTime(), paris.getWeatherEntity().getTimezone(), row.getContext()),
                ((TextView) row.findViewById(R.id.tvDay)).getText().toString());
        assertEquals(WeatherUtils.formatTemperature(first.getTemperatureMax()),
                ((TextView) row.findViewById(R.id.tvMaxTemperature)).getText().toString());
        assertEquals(WeatherUtils.formatTemperature(first.getTemperatureMin()),
                ((TextView) row.findViewById(R.id.tvMinTemperature)).getText().toString());

        // Idling after the click lets the posted work show the dialog before ShadowDialog is read;
        // the cloud cover is expected as the fraction times 100, rounded.
        row.findViewById(R.id.ll_detail_weather_item).performClick();
        TabHost.idle();
        String details = ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString();
        assertTrue(details, details.contains("Cloud cover: " + Math.round(first.getCloudCover() * 100) + " %"));
        assertTrue(details, details.contains("Sunrise: "));

        // Weather with days but no hours still lists the days.
        int listed = rows.getAdapter().getItemCount();
        // The stored entity is changed in place and pushed through notifyUpdateData directly, so
        // the same days are rebound without a new load and the counts before and after are
        // comparable.
        paris.getWeatherEntity().setHourly(null);
        tab.notifyUpdateData(paris);
        assertEquals(listed, rows.getAdapter().getItemCount());
    }
}

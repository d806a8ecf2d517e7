package com.gartevia.weatherforecast3.ui.home.tabhourly;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.gartevia.weatherforecast3.BaseApplication;
import com.gartevia.weatherforecast3.common.WeatherUtils;
import com.gartevia.weatherforecast3.ui.home.TabHost;
import com.gartevia.weatherforecast3.ui.home.tabhourly.adapter.HourlyAdapter;
import com.obralix.cn.weather.forecast.R;
import com.obralix.weathersdk.models.Address;
import com.obralix.weathersdk.models.weather.DataHour;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J5: the Hourly tab lists the stand-in's hours with in-list ad rows, and a row's details. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class HourlyFragmentTest {
    private HttpServer backend;

    @Before
    public void setUp() throws Exception {
        backend = stubs.backend.BackendStandIn.start(0);
        System.setProperty("outside.host", "http://127.0.0.1:" + backend.getAddress().getPort());
    }

    @After
    public void tearDown() {
        backend.stop(0);
        System.clearProperty("outside.host");
    }

    @Test
    public void listsTheHoursOfThePlaceWithAdRowsAndShowsAnHoursDetails() {
        HourlyFragment tab = HourlyFragment.newInstance();
        TabHost.start(tab);
        Address paris = TabHost.placeWithWeather("Paris", 48.8566, 2.3522);
        tab.notifyUpdateData(paris);

        List<DataHour> hours = paris.getWeatherEntity().getHourly().getData();
        RecyclerView rows = tab.getView().findViewById(R.id.rvHour);
        // A null ad row follows every five hours.
        assertEquals(hours.size() + (hours.size() + 4) / 5 - 1, rows.getAdapter().getItemCount());
        assertEquals(HourlyAdapter.AD_ITEM, rows.getAdapter().getItemViewType(5));
        DataHour first = hours.get(0);
        assertEquals(WeatherUtils.formatTemperature(first.getTemperature()),
                ((TextView) TabHost.row(rows, 0).findViewById(R.id.tvTemperature)).getText().toString());

        TabHost.row(rows, 0).findViewById(R.id.ll_detail_weather_item).performClick();
        TabHost.idle();
        String details = ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString();
        assertTrue(details, details.contains("Humidity: " + Math.round(first.getHumidity() * 100) + " %"));
        assertTrue(details, details.contains("Dew point: " + WeatherUtils.formatDewPoint(first.getDewPoint())));
    }
}

package com.gartevia.weatherforecast3.ui.home.hourly;

import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.gartevia.weatherforecast3.BaseApplication;
import com.gartevia.weatherforecast3.ui.home.TabHost;
import com.gartevia.weatherforecast3.ui.home.tabnow.NowFragment;
import com.obralix.cn.weather.forecast.R;
import com.obralix.weathersdk.WeatherSdk;
import com.obralix.weathersdk.models.Address;
import com.obralix.weathersdk.models.weather.DataDay;
import com.obralix.weathersdk.models.weather.WeatherEntity;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J8: a day of the Now tab opens its hours, fetched from the stand-in's time machine. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class HourlyByTimeFragmentTest {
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
    public void aDayOfTheNowTabListsTheHoursOfThatDay() {
        NowFragment now = NowFragment.newInstance();
        TabHost host = TabHost.start(now);
        Address paris = TabHost.placeWithWeather("Paris", 48.8566, 2.3522);
        now.notifyUpdateData(paris);
        TabHost.idle();

        DataDay secondDay = paris.getWeatherEntity().getDaily().getData().get(1);
        // The day's name is the tap target of the row.
        TabHost.row(now.getView().findViewById(R.id.rvDay), 1).findViewById(R.id.tv_day_of_week).performClick();
        TabHost.idle();
        Fragment shown = host.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertTrue(shown instanceof HourlyByTimeFragment);
        assertEquals("Paris", ((TextView) shown.getView().findViewById(R.id.tv_address_name)).getText().toString());

        RecyclerView rows = shown.getView().findViewById(R.id.rvHour);
        TabHost.await(() -> rows.getAdapter().getItemCount() > 0);
        WeatherEntity day = WeatherSdk.getInstance().getRepository().getWeatherEntity(paris.getId(), secondDay.getTime());
        assertTrue(day.getIsHourlyByTime());
        int hours = day.getHourly().getData().size();
        assertEquals(24, hours);
        assertEquals(hours + (hours + 4) / 5 - 1, rows.getAdapter().getItemCount());
        assertEquals(day.getHourly().getData().get(0).getTime(), secondDay.getTime());
    }
}

/*
 * Drives a home screen to its first tab, taps the second day's name and checks that the screen
 * which opens lists that day's hours. The expected values come from the repository's own data, so
 * the test follows whatever the server answers.
 */
package com.gartevia.weatherforecast3.ui.home.hourly;

import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.gartevia.weatherforecast3.BaseApplication;
import com.gartevia.weatherforecast3.ui.home.TabHost;
import com.gartevia.weatherforecast3.ui.home.main.MainActivity;
import com.obralix.cn.weather.forecast.R;
import com.obralix.weathersdk.WeatherSdk;
import com.obralix.weathersdk.models.Address;
import com.obralix.weathersdk.models.weather.DataDay;
import com.obralix.weathersdk.models.weather.WeatherEntity;

import org.junit.Rule;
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
    @Rule
    public final TabHost host = new TabHost();

    @Test
    public void aDayOfTheNowTabListsTheHoursOfThatDay() {
        // The day list fills only after the forecast arrives, hence the await before the place is
        // read.
        MainActivity home = host.home();
        Fragment now = TabHost.tab(home, 0);
        RecyclerView days = now.getView().findViewById(R.id.rvDay);
        TabHost.await(() -> days.getAdapter().getItemCount() > 0);
        // The current address is the place the home loaded; its daily data picks the day tapped
        // below.
        Address paris = WeatherSdk.getInstance().getRepository().getCurrentAddress();

        // Index 1 matches the row at adapter position 1 tapped below.
        DataDay secondDay = paris.getWeatherEntity().getDaily().getData().get(1);
        // The day's name is the tap target of the row.
        TabHost.row(days, 1).findViewById(R.id.tv_day_of_week).performClick();
        TabHost.idle();
        // The hours screen replaces what the activity's fragment_container holds, so it is looked
        // up there.
        Fragment shown = home.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertTrue(shown instanceof HourlyByTimeFragment);
        assertEquals("Paris, France", ((TextView) shown.getView().findViewById(R.id.tv_address_name)).getText().toString());

        RecyclerView rows = shown.getView().findViewById(R.id.rvHour);
        TabHost.await(() -> rows.getAdapter().getItemCount() > 0);
        // Looked up by the place's id and the tapped day's time, which is the entry fetched for
        // that day.
        WeatherEntity day = WeatherSdk.getInstance().getRepository().getWeatherEntity(paris.getId(), secondDay.getTime());
        assertTrue(day.getIsHourlyByTime());
        int hours = day.getHourly().getData().size();
        assertEquals(24, hours);
        // With 24 hours the count is 24 + (28 / 5 = 5) − 1 = 28, using integer division; the
        // adapter holds more items than hours.
        assertEquals(hours + (hours + 4) / 5 - 1, rows.getAdapter().getItemCount());
        // The first hour starts at the tapped day's time, so the hours belong to that day.
        assertEquals(day.getHourly().getData().get(0).getTime(), secondDay.getTime());
    }
}

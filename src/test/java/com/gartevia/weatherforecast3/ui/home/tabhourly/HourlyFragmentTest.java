/*
 * Checks the Hourly tab, tab 1 of the home screen, against the current address's hourly data. It
 * checks the row count including ad rows, the ad view type at position 5, and the first row's
 * temperature. It then checks the humidity and dew point shown in the detail dialog after a tap on
 * the first row.
 */
package com.gartevia.weatherforecast3.ui.home.tabhourly;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.gartevia.weatherforecast3.BaseApplication;
import com.gartevia.weatherforecast3.common.WeatherUtils;
import com.gartevia.weatherforecast3.ui.home.TabHost;
import com.gartevia.weatherforecast3.ui.home.tabhourly.adapter.HourlyAdapter;
import com.obralix.cn.weather.forecast.R;
import com.obralix.weathersdk.WeatherSdk;
import com.obralix.weathersdk.models.Address;
import com.obralix.weathersdk.models.weather.DataHour;

import org.junit.Rule;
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
    @Rule
    public final TabHost host = new TabHost();

    @Test
    public void listsTheHoursOfThePlaceWithAdRowsAndShowsAnHoursDetails() {
        HourlyFragment tab = (HourlyFragment) TabHost.tab(host.home(), 1);
        RecyclerView rows = tab.getView().findViewById(R.id.rvHour);
        // The adapter is filled asynchronously; await keeps polling until a row exists before any
        // count or position is read.
        TabHost.await(() -> rows.getAdapter().getItemCount() > 0);
        Address paris = WeatherSdk.getInstance().getRepository().getCurrentAddress();

        List<DataHour> hours = paris.getWeatherEntity().getHourly().getData();
        // A null ad row follows every five hours.
        assertEquals(hours.size() + (hours.size() + 4) / 5 - 1, rows.getAdapter().getItemCount());
        assertEquals(HourlyAdapter.AD_ITEM, rows.getAdapter().getItemViewType(5));
        DataHour first = hours.get(0);
        assertEquals(WeatherUtils.formatTemperature(first.getTemperature()),
                ((TextView) TabHost.row(rows, 0).findViewById(R.id.tvTemperature)).getText().toString());

        // Idling after the click lets the detail dialog show before ShadowDialog is read, so
        // getLatestDialog returns the dialog for this row.
        TabHost.row(rows, 0).findViewById(R.id.ll_detail_weather_item).performClick();
        TabHost.idle();
        String details = ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString();
        // Humidity is expected as the stored value times 100, rounded: 0.734 becomes 73, shown as
        // "73 %".
        assertTrue(details, details.contains("Humidity: " + Math.round(first.getHumidity() * 100) + " %"));
        assertTrue(details, details.contains("Dew point: " + WeatherUtils.formatDewPoint(first.getDewPoint())));
    }
}

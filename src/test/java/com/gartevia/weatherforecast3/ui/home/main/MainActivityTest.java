package com.gartevia.weatherforecast3.ui.home.main;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.gartevia.weatherforecast3.BaseApplication;
import com.gartevia.weatherforecast3.common.WeatherUtils;
import com.gartevia.weatherforecast3.ui.home.TabHost;
import com.obralix.cn.weather.forecast.R;
import com.obralix.weathersdk.WeatherSdk;
import com.obralix.weathersdk.models.Address;
import com.obralix.weathersdk.models.weather.WeatherEntity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J3 the home screen and J4 its Now tab, set up as a new user with the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class MainActivityTest {
    @Rule
    public final TabHost host = new TabHost();

    @Test
    public void homeShowsThePlaceAndTheWeatherOfTheStandIn() {
        MainActivity home = host.home();
        View now = TabHost.tab(home, 0).getView();
        TextView title = home.findViewById(R.id.tvTitle);
        TextView temperature = now.findViewById(R.id.tvTemperature);
        TabHost.await(() -> temperature.length() > 0);

        Address paris = WeatherSdk.getInstance().getRepository().getCurrentAddress();
        assertEquals("Paris, France", title.getText().toString());
        assertShowsWeatherOf(now, paris);
        WebView radar = now.findViewById(R.id.web_radar_address);
        assertEquals("http://radar.weather-maps.example/en/apiv2/weather.php?lat=48.8566&lng=2.3522&overlay=temp&metric=C",
                shadowOf(radar).getLastLoadedUrl());

        // Another saved place: the app fetches its weather, and choosing it shows that weather.
        Address london = new Address();
        london.setAddressName("London");
        london.setLatitude(51.5074);
        london.setLongitude(-0.1278);
        WeatherSdk.getInstance().getRepository().saveAddress(london);
        TabHost.await(() -> WeatherSdk.getInstance().getRepository().getAddressById(london.getId()).getWeatherEntity() != null);
        home.onChangeAddress(WeatherSdk.getInstance().getRepository().getAddressById(london.getId()), false);
        TabHost.await(() -> title.getText().toString().equals("London"));
        assertShowsWeatherOf(now, WeatherSdk.getInstance().getRepository().getAddressById(london.getId()));

        // Back asks before leaving.
        home.onBackPressed();
        TabHost.idle();
        MaterialDialog exit = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(home.getString(R.string.msg_exit_app), exit.getTitleView().getText().toString());
        exit.getActionButton(DialogAction.POSITIVE).performClick();
        TabHost.idle();
        assertTrue(home.isFinishing());
    }

    private static void assertShowsWeatherOf(View now, Address address) {
        WeatherEntity weather = address.getWeatherEntity();
        assertEquals(WeatherUtils.formatTemperature(weather.getCurrently().getTemperature()),
                ((TextView) now.findViewById(R.id.tvTemperature)).getText().toString());
        assertEquals(WeatherUtils.translateSummary(weather.getCurrently().getSummary(), now.getContext()),
                ((TextView) now.findViewById(R.id.tvSummary)).getText().toString());
        assertEquals(Math.round(weather.getCurrently().getHumidity() * 100) + "%",
                ((TextView) now.findViewById(R.id.tvHumidity)).getText().toString());
        assertEquals(weather.getDaily().getData().size(),
                ((RecyclerView) now.findViewById(R.id.rvDay)).getAdapter().getItemCount());
        assertTrue(((RecyclerView) now.findViewById(R.id.rvHour)).getAdapter().getItemCount() >= 24);
    }
}

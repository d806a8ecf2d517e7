package com.gartevia.weatherforecast3.ui.home.navigation.unitsetting;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.gartevia.weatherforecast3.BaseApplication;
import com.gartevia.weatherforecast3.prefs.AppSettings;
import com.gartevia.weatherforecast3.ui.home.TabHost;
import com.gartevia.weatherforecast3.ui.home.main.MainActivity;
import com.gartevia.weatherforecast3.ui.home.tabnow.NowFragment;
import com.gartevia.weatherforecast3.ui.settings.SettingsActivity;
import com.obralix.cn.weather.forecast.R;
import com.obralix.weathersdk.WeatherSdk;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J10: a unit chosen in the drawer's unit dialog is stored and the Now tab redraws in it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class UnitSettingsDialogFragmentTest {

    @Test
    public void fahrenheitRedrawsTheNowTab() throws Exception {
        HttpServer backend = stubs.backend.BackendStandIn.start(0);
        System.setProperty("outside.host", "http://127.0.0.1:" + backend.getAddress().getPort());
        try {
            SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
            TabHost.idle();
            settings.findViewById(R.id.tv_done).performClick();
            Intent homeIntent = shadowOf(settings).getNextStartedActivity();
            MainActivity home = Robolectric.buildActivity(MainActivity.class, homeIntent).setup().get();
            TextView temperature = null;
            for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
                if (fragment instanceof NowFragment) temperature = fragment.getView().findViewById(R.id.tvTemperature);
            }
            TextView now = temperature;
            TabHost.await(() -> now.length() > 0);
            // The backend gives degrees Fahrenheit; the Now tab starts in Celsius.
            long fahrenheit = Math.round(WeatherSdk.getInstance().getRepository().getCurrentAddress()
                    .getWeatherEntity().getCurrently().getTemperature());
            assertTrue(fahrenheit != Long.parseLong(now.getText().toString()));

            home.findViewById(R.id.lnl_unit_settings).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            DialogFragment units = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("dialog");
            units.getView().findViewById(R.id.tg_temperature).performClick();
            units.getView().findViewById(R.id.btn_done).performClick();
            TabHost.idle();

            assertTrue(AppSettings.getInstance().isFahrenheitTemperature());
            TabHost.await(() -> now.getText().toString().equals(String.valueOf(fahrenheit)));
        } finally {
            backend.stop(0);
            System.clearProperty("outside.host");
        }
    }
}

/*
 * Opens the unit dialog from the drawer, switches the temperature to Fahrenheit and checks that
 * the setting is stored and the Now tab shows the rounded Fahrenheit value from the repository.
 * The dialog appears after half a second of looper time, so the test advances the looper before
 * looking for it. It ends by leaving the home inside that half second, which must not raise.
 */
package com.gartevia.weatherforecast3.ui.home.navigation.unitsetting;

import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.gartevia.weatherforecast3.BaseApplication;
import com.gartevia.weatherforecast3.prefs.AppSettings;
import com.gartevia.weatherforecast3.ui.home.TabHost;
import com.gartevia.weatherforecast3.ui.home.main.MainActivity;
import com.obralix.cn.weather.forecast.R;
import com.obralix.weathersdk.WeatherSdk;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J10: a unit chosen in the drawer's unit dialog is stored and the Now tab redraws in it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class UnitSettingsDialogFragmentTest {
    @Rule
    public final TabHost host = new TabHost();

    @Test
    public void fahrenheitRedrawsTheNowTab() {
        MainActivity home = host.home();
        TextView now = TabHost.tab(home, 0).getView().findViewById(R.id.tvTemperature);
        // The temperature text is empty until the weather arrives.
        TabHost.await(() -> now.length() > 0);
        // The backend gives degrees Fahrenheit; the Now tab starts in Celsius.
        long fahrenheit = Math.round(WeatherSdk.getInstance().getRepository().getCurrentAddress()
                .getWeatherEntity().getCurrently().getTemperature());
        // Checks that the starting text is not the Fahrenheit figure, so the later match shows a
        // real change.
        assertTrue(fahrenheit != Long.parseLong(now.getText().toString()));

        TabHost.tap(TabHost.drawer(home), R.id.lnl_unit_settings);
        // Half a second of looper time brings the delayed dialog up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // The unit dialog is added under the tag "dialog".
        DialogFragment units = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("dialog");
        // One tap on the temperature toggle changes the unit to Fahrenheit.
        units.getView().findViewById(R.id.tg_temperature).performClick();
        units.getView().findViewById(R.id.btn_done).performClick();
        TabHost.idle();

        assertTrue(AppSettings.getInstance().isFahrenheitTemperature());
        // The redraw may come after network or posted work, so the new text is awaited.
        TabHost.await(() -> now.getText().toString().equals(String.valueOf(fahrenheit)));

        // Left within the half second before the dialog shows: it is not shown on the left home.
        TabHost.tap(TabHost.drawer(home), R.id.lnl_unit_settings);
        host.leave();
        // Runs the delayed show after the home is gone; the test passes as long as nothing throws.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }
}

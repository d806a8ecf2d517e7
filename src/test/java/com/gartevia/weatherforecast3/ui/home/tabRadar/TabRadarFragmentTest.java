/*
 * With the alternate layout flag on, the Radar tab leads the home pager; the test checks the page
 * it loads, how it handles a failed tile and a finished page, and how the layer menu changes the
 * layer and the reload URL. The WebView callbacks are called by hand in page order, and
 * Robolectric records the last URL and script. tearDown() resets the static layout state so later
 * tests see the usual three tabs.
 */
package com.gartevia.weatherforecast3.ui.home.tabRadar;

import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gartevia.weatherforecast3.BaseApplication;
import com.gartevia.weatherforecast3.config.AppConfig;
import com.gartevia.weatherforecast3.prefs.AppSettings;
import com.gartevia.weatherforecast3.ui.home.TabHost;
import com.gartevia.weatherforecast3.ui.home.main.adapter.HomePagerAdapter;
import com.obralix.cn.weather.forecast.R;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** J7: the Radar tab loads the radar page of the place, and the layer menu changes its layer. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class TabRadarFragmentTest {
    @Rule
    public final TabHost host = new TabHost();

    @After
    public void tearDown() {
        // The flag is static, so it is reset after every test, failed ones included.
        AppConfig.isAlternateLayout = false;
        // The pager keeps its page count in a static field, which the alternate layout leaves at 4.
        ReflectionHelpers.setStaticField(HomePagerAdapter.class, "TAB_SIZE", 3);
    }

    @Test
    public void loadsThePlacesRadarAndTheChosenLayer() {
        // The build's layout choice: the Radar tab leads the home tabs.
        AppConfig.isAlternateLayout = true;
        TabRadarFragment tab = (TabRadarFragment) TabHost.tab(host.home(), 0);
        WebView radar = tab.getView().findViewById(R.id.web_view_radar);
        assertEquals("https://radar.weather.example/en/apiv2/weatherRadar.php?lat=48.8566&lng=2.3522"
                + "&overlay=temp&metric=C&application_id=YOUR_APPLICATION_ID", shadowOf(radar).getLastLoadedUrl());
        // A tile that fails leaves the page working: once loaded, the map is set on the place.
        WebViewClient page = shadowOf(radar).getWebViewClient();
        // Every method of this request proxy answers false, so isForMainFrame() gives false.
        WebResourceRequest tile = (WebResourceRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{WebResourceRequest.class}, (proxy, method, args) -> false);
        // Started, then a tile error, then finished, in the order a real page reports them.
        page.onPageStarted(radar, shadowOf(radar).getLastLoadedUrl(), null);
        page.onReceivedHttpError(radar, tile, new WebResourceResponse("image/png", null, 404, "Not Found", null, null));
        page.onPageFinished(radar, shadowOf(radar).getLastLoadedUrl());
        // The map setup runs after a delay, so 1500 ms of looper time let it go out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        // Only the last script run is kept, so this checks the final metric call.
        assertEquals("W.overlays.temp.setMetric('°C')", shadowOf(radar).getLastEvaluatedJavascript());

        tab.getView().findViewById(R.id.iv_drop_menu).performClick();
        ViewGroup menu = tab.getView().findViewById(R.id.fr_drop_menu_radar);
        RecyclerView layers = menu.findViewById(R.id.rv_drop_menu);
        // The first layer offered is the wind.
        TabHost.row(layers, 0).findViewById(R.id.view_type_radar_item).performClick();
        // The chosen layer is stored as "WIND".
        assertEquals("WIND", AppSettings.getInstance().getRadarType());
        assertEquals("Wind", ((TextView) tab.getView().findViewById(R.id.tv_type_radar)).getText().toString());
        assertEquals("W.overlays.wind.setMetric('km/h')", shadowOf(radar).getLastEvaluatedJavascript());
        // Choosing a layer empties the menu's container, which closes the menu.
        assertEquals(0, menu.getChildCount());

        // The idle lets ButterKnife accept the next tap.
        TabHost.idle();
        tab.getView().findViewById(R.id.iv_radar_reload).performClick();
        TabHost.idle();
        // The reload builds its URL from the stored layer, so it carries the wind overlay and wind
        // metric instead of temperature.
        assertEquals("https://radar.weather.example/en/apiv2/weatherRadar.php?lat=48.8566&lng=2.3522"
                + "&overlay=wind&metricWind=kmh&application_id=YOUR_APPLICATION_ID", shadowOf(radar).getLastLoadedUrl());
    }
}

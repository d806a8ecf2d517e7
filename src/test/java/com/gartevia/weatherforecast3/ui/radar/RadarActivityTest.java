/*
 * Checks the radar screen with places saved directly in the repository. The first test opens it on
 * a chosen address id and checks the place name and the web map URL. It then steps with the next
 * and previous arrows and uses the drawer's Home, which must finish with the first place's id. The
 * second test saves four places and expects a drawer of three with the More entry visible.
 */
package com.gartevia.weatherforecast3.ui.radar;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gartevia.weatherforecast3.BaseApplication;
import com.obralix.cn.weather.forecast.R;
import com.obralix.weathersdk.WeatherSdk;
import com.obralix.weathersdk.models.Address;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J14: the radar screen of a saved place, the arrows through the places, and Home. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class RadarActivityTest {

    @Test
    public void opensOnThePlaceSwitchesPlacesAndReturnsHome() {
        Address paris = save("Paris", 48.8566, 2.3522);
        Address london = save("London", 51.5074, -0.1278);
        // London is the second place saved, so opening on its id shows that the ADDRESS_ID extra
        // chooses the place rather than the first one being taken.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), RadarActivity.class).putExtra("ADDRESS_ID", london.getId());
        RadarActivity radar = Robolectric.buildActivity(RadarActivity.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        TextView place = radar.findViewById(R.id.tv_address_radar);
        WebView map = radar.findViewById(R.id.web_view_radar);
        assertEquals("London", place.getText().toString());
        // Only the query part is checked: the coordinates must appear exactly as the saved
        // doubles, followed by the temperature overlay.
        assertTrue(shadowOf(map).getLastLoadedUrl().contains("?lat=51.5074&lng=-0.1278&overlay=temp"));

        // With two places, next from London shows Paris and previous returns to London; both
        // checks run right after the click, with no idling.
        radar.findViewById(R.id.iv_next_radar).performClick();
        assertEquals("Paris", place.getText().toString());
        assertTrue(shadowOf(map).getLastLoadedUrl().contains("?lat=48.8566&lng=2.3522&overlay=temp"));
        radar.findViewById(R.id.iv_previous_radar).performClick();
        assertEquals("London", place.getText().toString());

        // The drawer's Home returns to the home screen with the first place.
        radar.findViewById(R.id.lnl_home).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(radar.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(radar).getResultCode());
        // This relies on saveAddress having set the id on the Address object passed in, since
        // paris is that same object.
        assertEquals((long) paris.getId(), shadowOf(radar).getResultIntent().getLongExtra("ADDRESS_ID", 0));
    }

    @Test
    public void drawerListsThreeOfFourPlacesWithMore() {
        // All four places share coordinates, because only the number of drawer rows matters here.
        for (String name : new String[]{"Paris", "London", "Rome", "Berlin"}) save(name, 48.8566, 2.3522);
        // No ADDRESS_ID extra is given; the drawer is checked whichever place opens.
        RadarActivity radar = Robolectric.buildActivity(RadarActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, ((RecyclerView) radar.findViewById(R.id.rv_address)).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, radar.findViewById(R.id.lnl_more).getVisibility());
    }

    /**
     * Saves the Address and returns that same object, whose id the callers read afterwards.
     */
    private static Address save(String name, double lat, double lng) {
        Address address = new Address();
        address.setAddressName(name);
        address.setLatitude(lat);
        address.setLongitude(lng);
        WeatherSdk.getInstance().getRepository().saveAddress(address);
        return address;
    }
}

/*
 * Exercises the saved-places screen with two addresses saved before the activity is built, so its
 * list starts with them. One test deletes through the confirmation dialog until one place remains,
 * then checks that the last delete only shows a dialog. Another checks that a row tap finishes
 * with the address id and that the add entry opens the search screen. The third switches the
 * current-location toggle off and on from the home screen and expects the same current address
 * back. TabHost supplies the home screen, the GPS state and the waiting helpers.
 */
package com.gartevia.weatherforecast3.ui.locations.manager;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ToggleButton;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.gartevia.weatherforecast3.BaseApplication;
import com.gartevia.weatherforecast3.ui.home.TabHost;
import com.gartevia.weatherforecast3.ui.locations.search.SearchLocationActivity;
import com.obralix.cn.weather.forecast.R;
import com.obralix.weathersdk.WeatherSdk;
import com.obralix.weathersdk.database.WeatherDataManager;
import com.obralix.weathersdk.models.Address;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J12: the saved places are listed, deleted one by one but never the last, and a tap picks one. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class ManagerLocationsActivityTest {
    @Rule
    public TabHost host = new TabHost();
    /**
     * Repository, activity and list are set again in setUp before each test, and the tests read
     * them after acting on the screen.
     */
    private WeatherDataManager repository;
    private ManagerLocationsActivity activity;
    private RecyclerView list;

    @Before
    public void setUp() {
        repository = WeatherSdk.getInstance().getRepository();
        // Both places are saved as non-current before the activity is built, so its first bind
        // lists them and the position-based taps below have two rows.
        repository.saveAddress(place("Paris, France", 48.85, 2.35));
        repository.saveAddress(place("Lyon, France", 45.76, 4.84));
        activity = Robolectric.buildActivity(ManagerLocationsActivity.class).setup().get();
        // Idling runs whatever the activity posted while starting, so the adapter holds both rows
        // before the tests count them.
        shadowOf(Looper.getMainLooper()).idle();
        list = activity.findViewById(R.id.rv_my_location);
    }

    @Test
    public void deletesAPlaceButNeverTheLast() {
        assertEquals(2, list.getAdapter().getItemCount());

        // Deleting position 1 first opens a confirmation, and only its positive button removes the
        // place; the repository and the list must then both hold 1.
        tapDelete(1);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, repository.getAddressList().size());
        assertEquals(1, list.getAdapter().getItemCount());

        // Resetting the dialog record means the next getLatestDialog can only be one shown by this
        // tap; with one place left the tap shows a dialog and the repository keeps its single
        // entry.
        ShadowDialog.reset();
        tapDelete(0);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(1, repository.getAddressList().size());
    }

    @Test
    public void aTapReturnsThePlaceAndAddOpensTheSearch() {
        long id = repository.getAddressList().get(1).getId();
        // The tap must finish with RESULT_OK, the row's id in ADDRESS_ID and ON_CLICK_ADDRESS
        // true; the defaults 0 and false make a missing extra fail.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(id, result.getLongExtra("ADDRESS_ID", 0));
        assertTrue(result.getBooleanExtra("ON_CLICK_ADDRESS", false));

        activity.findViewById(R.id.ll_add_location).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(SearchLocationActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** From the home screen, with GPS on: the home locates through Play services, absent here. */
    @Test
    public void currentLocationSwitchedOffAndOnWithGpsComesBack() {
        // The home screen is opened first, and a separate manager activity is built afterwards, so
        // the toggle acts while the home exists.
        host.home();
        TabHost.gpsOn();
        // The id is read before switching off, so the current address found after switching back
        // on can be compared with it.
        long current = repository.getCurrentAddress().getId();
        ToggleButton toggle = Robolectric.buildActivity(ManagerLocationsActivity.class).setup().get().findViewById(R.id.tg_current_location);
        toggle.performClick();
        TabHost.idle();
        assertNull(repository.getCurrentAddress());

        toggle.performClick();
        // The home locates on Play services' threads; their answer, a failure here, comes within 2 s.
        long end = System.currentTimeMillis() + 2000;
        TabHost.await(() -> System.currentTimeMillis() > end);
        assertEquals(current, (long) repository.getCurrentAddress().getId());
    }

    /**
     * Clicks the delete icon of the row at the given position, which must already have a bound
     * view holder, and idles so any dialog the click opens exists.
     */
    private void tapDelete(int position) {
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.ivDelete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Builds an Address that is not yet saved, with the given name and coordinates, and marks it
     * as not current.
     */
    private static Address place(String name, double lat, double lng) {
        Address address = new Address();
        address.setAddressName(name);
        address.setLatitude(lat);
        address.setLongitude(lng);
        address.setIsCurrentAddress(false);
        return address;
    }
}

/*
 * Runs the search-location screen against a local HTTP server from BackendStandIn, whose address
 * goes into the outside.host system property before the application starts. Text set in the search
 * field starts a search, and waitUntil alternates main-looper idling with short sleeps until
 * results arrive. The tests pick and save a place, clear the query, and destroy the screen
 * mid-search while collecting RxJava errors. The last test checks bold highlighting on an address
 * whose lowercase form is longer than the original. Each test gets a new activity from setUp,
 * while the server lives for the whole class.
 */
package com.gartevia.weatherforecast3.ui.locations.search;

import android.os.Looper;
import android.text.Spanned;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gartevia.weatherforecast3.BaseApplication;
import com.gartevia.weatherforecast3.ui.locations.search.adapter.AddressSearchAdapter;
import com.obralix.cn.weather.forecast.R;
import com.obralix.weathersdk.WeatherSdk;
import com.obralix.weathersdk.models.Address;
import com.obralix.weathersdk.models.search.AddressComponent;
import com.sun.net.httpserver.HttpServer;

import io.reactivex.plugins.RxJavaPlugins;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubs.backend.BackendStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J13: typing a city searches the local store, then the server; a tap saves the place. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class SearchLocationActivityTest {
    /**
     * Shared by every test in the class: started once before the first test and stopped after the
     * last.
     */
    private static HttpServer server;
    private ActivityController<SearchLocationActivity> controller;
    private SearchLocationActivity activity;
    private RecyclerView list;

    /** Before the application, whose onCreate builds the SDK's API client for the outside host. */
    @BeforeClass
    public static void startBackend() throws Exception {
        server = BackendStandIn.start(0);
        // The port the server actually bound is read back, so the URL in the property always
        // matches it.
        System.setProperty("outside.host", "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @AfterClass
    public static void stopBackend() {
        server.stop(0);
        // The server and the property are both undone, so later test classes start without this
        // server's address.
        System.clearProperty("outside.host");
    }

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume; the controller is kept so a
        // test can drive it on to destroy.
        controller = Robolectric.buildActivity(SearchLocationActivity.class).setup();
        activity = controller.get();
        list = activity.findViewById(R.id.rv_address);
    }

    @Test
    public void searchingParisListsItAndATapSavesIt() {
        ((EditText) activity.findViewById(R.id.et_search_location)).setText("Paris");
        waitUntil(() -> list.getAdapter().getItemCount() > 0);

        List<AddressComponent> found = ((AddressSearchAdapter) list.getAdapter()).getDatas();
        int paris = -1;
        // Finds the first result whose formatted address starts with "Paris"; the loop stops as
        // soon as one is found, and -1 means none was.
        for (int i = 0; i < found.size() && paris < 0; i++) {
            if (found.get(i).formatted_address.startsWith("Paris")) paris = i;
        }
        assertTrue("Paris is listed", paris >= 0);
        list.findViewHolderForAdapterPosition(paris).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The first idle runs the click; idling 200 ms more also runs work the click posted with a
        // delay, before finishing and saving are checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));

        assertTrue(activity.isFinishing());
        List<Address> saved = WeatherSdk.getInstance().getRepository().getAddressList();
        assertEquals(1, saved.size());
        // The saved place must carry the result's formatted address and latitude; the delta of 0
        // demands the exact double.
        assertEquals(found.get(paris).formatted_address, saved.get(0).getAddressName());
        assertEquals(found.get(paris).geometry.location.lat, saved.get(0).getLatitude(), 0);
    }

    @Test
    public void clearingTheQueryEmptiesTheList() {
        EditText search = activity.findViewById(R.id.et_search_location);
        search.setText("Paris");
        waitUntil(() -> list.getAdapter().getItemCount() > 0);
        search.setText("");
        // Checked right after clearing, with no idling or waiting, so an empty query must empty
        // the list at once.
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void closingTheScreenDuringASearchEndsItQuietly() {
        List<Throwable> errors = new ArrayList<>();
        // Errors RxJava cannot deliver are collected in a list; the finally block restores the
        // default handler so later tests are not affected.
        RxJavaPlugins.setErrorHandler(errors::add);
        try {
            ((EditText) activity.findViewById(R.id.et_search_location)).setText("Paris");
            // Destroying right after typing leaves the search in flight; the 2 s of wall time let
            // any late answer arrive, and the error list must still be empty.
            controller.pause().stop().destroy();
            long end = System.currentTimeMillis() + 2000;
            waitUntil(() -> System.currentTimeMillis() > end);
            assertEquals(new ArrayList<>(), errors);
        } finally {
            RxJavaPlugins.reset();
        }
    }

    /** A dotted capital I lowercases to two letters: the bold part is still the query's place. */
    @Test
    public void theQueryIsBoldInAnAddressWithADottedCapitalI() {
        ((EditText) activity.findViewById(R.id.et_search_location)).setText("Turkey");
        AddressComponent izmir = new AddressComponent();
        // U+0130 lowercases to two chars in Java (i plus a combining dot), so "Turkey" sits at
        // 7..13 in the original but at 8..14 in the lowercased text; offsets taken from the
        // lowercase form would be off by one.
        izmir.formatted_address = "\u0130zmir, Turkey";
        // The list is set directly after the query text, so the row is bound with that query
        // without waiting for the server.
        activity.setListAddress(Collections.singletonList(izmir));
        shadowOf(Looper.getMainLooper()).idle();
        Spanned row = (Spanned) ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_address)).getText();
        // The first span of any type is taken as the bold one, so the row must carry no other span
        // before it.
        Object bold = row.getSpans(0, row.length(), Object.class)[0];
        assertEquals("Turkey", row.subSequence(row.getSpanStart(bold), row.getSpanEnd(bold)).toString());
    }

    /** Server answers and the 600 ms typing pause run on other threads: idle the main looper. */
    private static void waitUntil(BooleanSupplier condition) {
        // Gives up after 10 s; the final assertion checks again, so a timeout fails with a
        // message.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                // Each sleep gives the server and timer threads wall time between idles; an
                // interrupt is turned into a test failure.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("condition not met within 10 s", condition.getAsBoolean());
    }
}

/*
 * Robolectric tests of the SDK's location paths: the IP lookup through ApiKeyPresenter, reverse
 * geocoding of a device location through LocationFetcher, and address search through
 * AddressSearchRequest. Each path is answered by a local HTTP server from BackendStandIn. setUp
 * starts the server and points the outside.host property at it before init, and tearDown releases
 * the SDK, stops the server and clears the property. Each test stores its callback's outcome in an
 * AtomicReference and waits on it with await.
 */
package com.obralix.weathersdk.presenter;

import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.os.Looper;

import com.obralix.weathersdk.WeatherSdk;
import com.obralix.weathersdk.callback.IpLocationCallback;
import com.obralix.weathersdk.callback.SearchCallback;
import com.obralix.weathersdk.database.WeatherDataManager;
import com.obralix.weathersdk.helper.LocationCallback;
import com.obralix.weathersdk.helper.LocationFetcher;
import com.obralix.weathersdk.models.Address;
import com.obralix.weathersdk.models.GeoPlace;
import com.obralix.weathersdk.models.search.AddressComponent;
import com.obralix.weathersdk.models.search.ResultSearch;
import com.obralix.weathersdk.network.search.AddressSearchRequest;
import com.obralix.weathersdk.util.AppUtils;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicReference;

import stubs.backend.BackendStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * S3 device location and S4 IP location to the current address, and S5 address search on the
 * server, each answered by the backend stand-in and called as the app calls it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LocationJobsTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private HttpServer server;
    private WeatherDataManager repository;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system choose a free port, which is then read back from the server's
        // address.
        server = BackendStandIn.start(0);
        // The property is set before init, so that requests routed through outside.host reach this
        // server.
        System.setProperty("outside.host", "http://127.0.0.1:" + server.getAddress().getPort());
        WeatherSdk.getInstance().init(context, WeatherSdk.getApplicationId(context));
        repository = WeatherSdk.getInstance().getRepository();
    }

    @After
    public void tearDown() {
        WeatherSdk.getInstance().release(context);
        server.stop(0);
        System.clearProperty("outside.host");
    }

    @Test
    public void ipLocationBecomesTheCurrentAddress() throws Exception {
        // Holds either an id or a text starting with "failed: ". await tells the two apart by that
        // prefix.
        AtomicReference<Object> result = new AtomicReference<>();
        new ApiKeyPresenter(context, new IpLocationCallback() {
            @Override
            public void onIpLocationReceived(String jsonResponse, long locationId) {
                result.set(locationId);
            }

            @Override
            public void onIpLocationFailed(String error) {
                result.set("failed: " + error);
            }
        }).loadKey();
        await(result);

        // The reported id must be that of the new current address, which carries the server's home
        // city Paris.
        Address current = repository.getCurrentAddress();
        assertEquals(current.getId(), result.get());
        assertEquals("Paris, France", current.getAddressName());
        assertEquals("FR", current.getCountry_code());
        assertEquals(48.8566, current.getLatitude(), 0);
    }

    @Test
    public void deviceLocationIsReverseGeocodedToTheCurrentAddress() throws Exception {
        AtomicReference<Object> result = new AtomicReference<>();
        LocationFetcher fetcher = new LocationFetcher(context, true, new LocationCallback() {
            @Override
            public void onSuccess(long addressId) {
                result.set(addressId);
            }

            @Override
            public void onFailure(Exception ex) {
                result.set("failed: " + ex);
            }
        });
        // Robolectric has no fused location provider: the fix goes in where the location stream
        // would put it, and the fetcher goes on from there.
        Location fix = new Location("gps");
        fix.setLatitude(48.86);
        fix.setLongitude(2.34);
        // The private field location is set by reflection, so renaming that field breaks this
        // test.
        Field location = LocationFetcher.class.getDeclaredField("location");
        location.setAccessible(true);
        location.set(fetcher, fix);
        // resolveCachedAddress is called directly to continue from the injected location.
        fetcher.resolveCachedAddress();
        await(result);

        Address current = repository.getCurrentAddress();
        assertEquals(current.getId(), result.get());
        // The expected name depends on what AppUtils.isGpsEnabled reports under Robolectric, so
        // the test holds either way.
        assertEquals(AppUtils.isGpsEnabled(context) ? "Paris, Île-de-France, France" : "Île-de-France, France",
                current.getAddressName());
        assertEquals("FR", current.getCountry_code());
        assertEquals(48.86, current.getLatitude(), 0);
        // The place is expected to be stored under coordinates written as four-decimal strings.
        assertNotNull(repository.findGeoPlace("48.8600", "2.3400"));

        // The same fix again is served from the stored place, with the backend out of reach.
        System.setProperty("outside.host", "http://127.0.0.1:1");
        // Clearing the result makes await wait for the new answer instead of returning the old id
        // at once.
        result.set(null);
        fetcher.resolveCachedAddress();
        await(result);
        // Getting the same id back while the server is unreachable shows that the answer came from
        // the stored place.
        assertEquals(current.getId(), result.get());

        // A stored place the repository cannot save (no country code) is reported as a failure,
        // and the fetcher, busy during a GPS fix, takes requests again.
        GeoPlace sea = new GeoPlace();
        sea.setLatitude("40.0000");
        sea.setLongitude("-30.0000");
        sea.setFull_address_name("Atlantic Ocean");
        sea.setShort_address_name("Atlantic Ocean");
        repository.saveGeoPlace(sea);
        // The fetcher's field refers to this same Location object, so changing it moves the next
        // lookup to 40, -30.
        fix.setLatitude(40);
        fix.setLongitude(-30);
        Field requesting = LocationFetcher.class.getDeclaredField("requesting");
        requesting.setAccessible(true);
        // requesting is forced to true, as it would be during a GPS request, so the test can check
        // that the failure path resets it.
        requesting.set(fetcher, true);
        result.set(null);
        fetcher.resolveCachedAddress();
        // No await here: the result is checked right after the call, so the failure is expected
        // before resolveCachedAddress returns.
        assertTrue(String.valueOf(result.get()).startsWith("failed"));
        assertFalse(requesting.getBoolean(fetcher));
    }

    @Test
    public void serverSearchFindsTheCity() throws Exception {
        AtomicReference<Object> result = new AtomicReference<>();
        // The callback stores either the parsed ResultSearch or an error text prefixed with
        // "failed: ".
        new AddressSearchRequest(context, true, new SearchCallback() {
            @Override
            public void onSearchResult(String query, ResultSearch resultSearch) {
                result.set(resultSearch);
            }

            @Override
            public void onSearchError(String query, String error) {
                result.set("failed: " + error);
            }
        }).search("Berlin");
        await(result);

        AddressComponent berlin = ((ResultSearch) result.get()).results.get(0);
        assertEquals("Berlin, Germany", berlin.formatted_address);
        // getLastComponentName is expected to yield the country from the result's address
        // components.
        assertEquals("Germany", AppUtils.getLastComponentName(berlin));
        assertEquals(52.52, berlin.geometry.location.lat, 0);
        assertEquals(13.405, berlin.geometry.location.lng, 0);
    }

    private static void await(AtomicReference<Object> result) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (result.get() == null && System.currentTimeMillis() < end) {
            // Callbacks posted to the paused Robolectric main looper run only when it is idled, so
            // it is idled on every pass. The sleep leaves time for network work on other threads.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertNotNull("no answer within 10 s", result.get());
        // A text starting with "failed" fails the test, and that text becomes the assertion
        // message.
        assertFalse(String.valueOf(result.get()), String.valueOf(result.get()).startsWith("failed"));
    }
}

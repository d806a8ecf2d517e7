/*
 * Exercises the SDK's WeatherDataManager on a plain Application: the SDK is set up before and
 * released after each test, and the test class registers on the default EventBus so every posted
 * EventRecord is kept in order. One test walks the repository through the current address, saved
 * addresses, the current-location switch, weather save and delete, and address delete, checking
 * the last event and its address id after each change.
 */
package com.obralix.weathersdk.database;

import android.app.Application;
import android.content.Context;

import com.obralix.weathersdk.WeatherSdk;
import com.obralix.weathersdk.events.AppEvent;
import com.obralix.weathersdk.events.EventRecord;
import com.obralix.weathersdk.models.Address;
import com.obralix.weathersdk.models.weather.WeatherEntity;
import com.obralix.weathersdk.util.PlaceUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * S8 the repository: addresses, the current address, weather saved and deleted, with the events
 * that carry the address id.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WeatherDataManagerTest {
    /**
     * Minimal weather JSON with one current temperature, one hourly and one daily entry; the 21.5
     * and the single hourly entry are read back after storing.
     */
    private static final String WEATHER = "{\"timezone\":\"Asia/Tokyo\",\"currently\":{\"temperature\":21.5},"
            + "\"hourly\":{\"data\":[{\"temperature\":20.0}]},\"daily\":{\"data\":[{\"temperatureMax\":25.0}]}}";

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Filled by onEvent in posting order; assertEvent reads only the last entry.
     */
    private final List<EventRecord> events = new ArrayList<>();
    private WeatherDataManager repository;

    @Before
    public void setUp() {
        // Paired with release in tearDown, so each test starts the SDK again.
        WeatherSdk.getInstance().init(context, WeatherSdk.getApplicationId(context));
        repository = WeatherSdk.getInstance().getRepository();
        // Registered after init and unregistered before release, so only the events posted during
        // the test are recorded.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        WeatherSdk.getInstance().release(context);
    }

    @Subscribe
    public void onEvent(EventRecord record) {
        events.add(record);
    }

    @Test
    public void addressesCurrentAddressAndWeatherAreStoredAndRemoved() {
        // Must run before updateCurrentAddress, which fills the placeholder this creates.
        repository.initAddressList();
        // The placeholder at 0,0 takes the first fix, whatever its source.
        repository.updateCurrentAddress("Paris, France", "France", "FR", "Europe/Paris", 48.8566, 2.3522, false);
        Address current = repository.getCurrentAddress();
        assertEquals("Paris, France", current.getAddressName());
        assertEquals(48.8566, current.getLatitude(), 0);

        Address tokyo = address();
        repository.saveAddress(tokyo);
        repository.saveAddress(address()); // same name: not stored again
        // The event carries tokyo's id, which saveAddress has set on the object passed in.
        assertEvent(AppEvent.ADDRESS_LIST_CHANGED, tokyo.getId());
        assertEquals(Arrays.asList("Paris, France", "Tokyo, Japan"), names(repository.getAddressList()));
        // The fresh list leaves out the current address.
        assertEquals(Collections.singletonList("Tokyo, Japan"), names(repository.getFreshAddressList()));

        // Disabling hides the current address from getCurrentAddress and from the list; enabling
        // must bring back the same row, checked by id.
        repository.disableCurrentLocation();
        assertNull(repository.getCurrentAddress());
        assertEquals(Collections.singletonList("Tokyo, Japan"), names(repository.getAddressList()));
        repository.enableCurrentLocation();
        assertEquals(current.getId(), repository.getCurrentAddress().getId());

        repository.updateWeatherData(tokyo.getId(), PlaceUtils.fromJson(WEATHER, WeatherEntity.class));
        assertEvent(AppEvent.WEATHER_DATA_CHANGED, tokyo.getId());
        WeatherEntity weather = repository.getWeatherByAddressId(tokyo.getId());
        assertEquals(21.5, weather.getCurrently().getTemperature(), 0);
        // The stored weather carries the address id it was saved under.
        assertEquals(tokyo.getId().longValue(), weather.getAddressId());
        assertEquals(1, weather.getHourly().getData().size());
        repository.deleteWeatherEntity(weather);
        assertNull(repository.getWeatherByAddressId(tokyo.getId()));

        repository.deleteAddress(tokyo);
        assertEvent(AppEvent.DELETE_ADDRESS, tokyo.getId());
        assertEquals(Collections.singletonList("Paris, France"), names(repository.getAddressList()));
    }

    private static Address address() {
        Address address = new Address();
        address.setAddressName("Tokyo, Japan");
        address.setLatitude(35.6762);
        address.setLongitude(139.6503);
        return address;
    }

    private static List<String> names(List<Address> addresses) {
        List<String> names = new ArrayList<>();
        for (Address address : addresses) names.add(address.getAddressName());
        return names;
    }

    private void assertEvent(AppEvent event, long addressId) {
        // The address id travels in the record's timestamp field, which is why that field is
        // compared with it.
        EventRecord last = events.get(events.size() - 1);
        assertEquals(event, last.event);
        assertEquals(addressId, last.timestamp);
    }
}

/*
 * Robolectric tests that start the WeatherSdk singleton for each test and release it afterwards.
 * They load the bundled famous cities and the local cities of the current address's country, then
 * read suggestions back from AddressSearcher. Cities must be stored before a search is saved and
 * before suggestions are asked for, since the expected sets include them.
 */
package com.obralix.weathersdk.helper;

import android.app.Application;
import android.content.Context;

import com.obralix.weathersdk.WeatherSdk;
import com.obralix.weathersdk.database.WeatherDataManager;
import com.obralix.weathersdk.models.FamousCity;
import com.obralix.weathersdk.models.LocalCity;
import com.obralix.weathersdk.models.search.AddressComponent;
import com.obralix.weathersdk.models.search.ResultSearch;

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
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import io.reactivex.Observable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * S7 city import from the assets and S6 local suggestions over saved searches, famous and local
 * cities, called as the app calls them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LocalSuggestionsTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private WeatherDataManager repository;

    @Before
    public void setUp() {
        // The repository is read only after init, from the initialised instance, and it backs
        // every assertion below.
        WeatherSdk.getInstance().init(context, WeatherSdk.getApplicationId(context));
        repository = WeatherSdk.getInstance().getRepository();
    }

    @After
    public void tearDown() {
        WeatherSdk.getInstance().release(context);
    }

    @Test
    public void citiesAreImportedFromTheAssets() {
        WeatherSdk.getInstance().loadFamousCities(context);
        WeatherSdk.getInstance().loadFamousCities(context); // only while the table is empty
        List<String> famous = new ArrayList<>();
        for (FamousCity city : repository.getFamousCities()) famous.add(city.getAddress_name());
        // Ten names after two loads shows that the second call added no duplicate rows.
        assertEquals(10, famous.size());
        assertTrue(famous.contains("Berlin, Germany"));
        assertTrue(famous.contains("Singapore"));

        // The local cities of the current address's country.
        repository.updateCurrentAddress("Paris, France", "France", "FR", "Europe/Paris", 48.8566, 2.3522, true);
        // storeCountry must run after updateCurrentAddress, because the local cities checked below
        // belong to the country just set, France.
        WeatherSdk.getInstance().storeCountry(context);
        List<String> local = new ArrayList<>();
        for (LocalCity city : repository.getLocalCities()) local.add(city.getAddress_name());
        // A list is compared, not a set, so the stored order of the local cities is part of the
        // expectation, with Paris first.
        assertEquals(Arrays.asList("Paris, France", "Marseille, France", "Lyon, France", "Toulouse, France"), local);
        // Index 1 is Marseille, and delta 0 requires its latitude to be stored exactly.
        assertEquals(43.2965, repository.getLocalCities().get(1).getLatitude(), 0);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void suggestionsComeFromSavedSearchesFamousAndLocalCities() {
        WeatherSdk.getInstance().loadFamousCities(context);
        repository.updateCurrentAddress("Paris, France", "France", "FR", "Europe/Paris", 48.8566, 2.3522, true);
        WeatherSdk.getInstance().storeCountry(context);
        // The search result is built by hand: one AddressComponent for Lyon, with its location and
        // its country component filled in.
        AddressComponent lyon = new AddressComponent();
        lyon.formatted_address = "Lyon, Auvergne-Rhône-Alpes, France";
        lyon.insertLocation(45.764, 4.8357);
        lyon.insertComponents("France");
        ResultSearch found = new ResultSearch();
        found.results = new ArrayList<>(Collections.singletonList(lyon));
        // saveSearchResult returns a raw type, hence the cast. blockingFirst waits for the first
        // emitted value, which must be true.
        assertTrue(((Observable<Boolean>) AddressSearcher.saveSearchResult("Lyon", found)).blockingFirst());

        // Lowercase "lyon" is expected to match both the saved search and the local city, so
        // matching is expected to ignore case. Sets are compared, so the order of suggestions is
        // not checked.
        assertEquals(set("Lyon, Auvergne-Rhône-Alpes, France", "Lyon, France"), suggestions("lyon"));
        assertEquals(set("Tokyo, Japan"), suggestions("Tok"));
        assertEquals(set("Paris, France"), suggestions("Paris")); // famous and local, once
    }

    @SuppressWarnings("unchecked")
    private static Set<String> suggestions(String text) {
        Set<String> names = new HashSet<>();
        for (AddressComponent component : ((Observable<List<AddressComponent>>) AddressSearcher.findAddresses(text)).blockingFirst()) {
            names.add(component.formatted_address);
        }
        return names;
    }

    private static Set<String> set(String... names) {
        return new HashSet<>(Arrays.asList(names));
    }
}

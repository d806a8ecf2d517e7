/*
 * Looks up place suggestions for a typed query and caches geocoding results for later lookups.
 * findAddresses wraps loadAddressComponents in an Observable that emits one list. That list is
 * built from a saved result set for the query, then from the famous and local city tables, merged
 * by formatted address so the first source to supply an address keeps it. saveSearchResult stores
 * a ResultSearch under a normalized key once, turning each result into a SearchAddressEntity with
 * its name, country and coordinates. Both reach storage through the shared repository of
 * WeatherSdk.getInstance().
 */
package com.obralix.weathersdk.helper;

import com.obralix.weathersdk.WeatherSdk;
import com.obralix.weathersdk.database.WeatherDataManager;
import com.obralix.weathersdk.models.FamousCity;
import com.obralix.weathersdk.models.LocalCity;
import com.obralix.weathersdk.models.location.SearchAddress;
import com.obralix.weathersdk.models.location.SearchAddressEntity;
import com.obralix.weathersdk.models.search.AddressComponent;
import com.obralix.weathersdk.models.search.ResultSearch;
import com.obralix.weathersdk.util.AppUtils;
import com.utility.Logger;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddressSearcher {

    /**
     * The list is built only when a subscriber subscribes, and it follows HashMap iteration order,
     * so callers should not rely on the order of suggestions; a null or empty input emits an empty
     * list and completes.
     */
    public static Observable findAddresses(String input) {
        return Observable.create((ObservableEmitter<List<AddressComponent>> emitter) -> {
            List<AddressComponent> result = new ArrayList<>();
            Map<String, AddressComponent> componentMap = loadAddressComponents(input);
            if(!componentMap.isEmpty()) {
                for (Map.Entry<String, AddressComponent> entry : componentMap.entrySet()) {
                    AddressComponent value = entry.getValue();

                    result.add(value);
                }
            }
            emitter.onNext(result);
            emitter.onComplete();
        });
    }

    /**
     * Returns null instead of an Observable when the key is null or empty or there are no results,
     * so callers must check before subscribing.
     */
    public static Observable saveSearchResult(String keySearch, ResultSearch resultSearch) {
        if (keySearch == null || keySearch.isEmpty() || resultSearch == null || resultSearch.results == null) {
            return null;
        }
        return Observable.create((ObservableEmitter<Boolean> emitter) -> {

            try {
                WeatherDataManager weatherDataManager = WeatherSdk.getInstance().getRepository();
                // The key is run through AppUtils.removeAccents and lower-cased, so queries that
                // differ only in case are stored under one key.
                String key = AppUtils.removeAccents(keySearch).toLowerCase();
                // An existing entry is never overwritten: the Observable reports true and
                // completes without saving the new results.
                if (weatherDataManager.hasSearchAddress(key)) {
                    emitter.onNext(true);
                    emitter.onComplete();
                    return;
                }
                SearchAddress dictionary = new SearchAddress();
                dictionary.setKey(key);
                List<SearchAddressEntity> entities = new ArrayList<>();
                for (int i = 0; i < resultSearch.results.size(); i++) {
                    // Each result is converted inside its own try, so one result that throws is
                    // printed and skipped while the rest are still saved.
                    try {
                        AddressComponent cmp = resultSearch.results.get(i);
                        SearchAddressEntity entity = new SearchAddressEntity();
                        String address = cmp.formatted_address;
                        String country = AppUtils.getLastComponentName(cmp);
                        // Hong Kong and Taiwan addresses get ", China" appended and their country
                        // set to China. The same rule runs for famous cities in addFamousAndLocalCities
                        // and in loadAddressComponents.
                        if (address.contains("Hong Kong") || address.contains("Taiwan")) {
                            address += ", China";
                        }
                        if (country.contains("Hong Kong") || country.contains("Taiwan")) {
                            country = "China";
                        }

                        // A second pair of escaped names gets the same treatment, with an escaped
                        // suffix and country value in place of the English ones.
                        if (address.contains("\u9999\u6e2f") || address.contains("\u53f0\u6e7e")) {
                            address += ", \u4e2d\u56fd";
                        }
                        if (country.contains("\u9999\u6e2f") || country.contains("\u53f0\u6e7e")) {
                            country = "\u4e2d\u56fd";
                        }

                        entity.setAddress_name(address);
                        entity.setCountry_name(country);
                        entity.setLatitude(cmp.geometry.location.lat);
                        entity.setLongitude(cmp.geometry.location.lng);
                        entities.add(entity);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The entities are passed alongside the dictionary, which carries only the key at
                // this point.
                weatherDataManager.saveSearchAddress(dictionary, entities);
                emitter.onNext(true);
            } catch (Exception e) {
                e.printStackTrace();
                // After onError the onComplete below is ignored, because an RxJava emitter drops
                // calls after a terminal event.
                emitter.onError(e);
            }
            emitter.onComplete();
        });
    }

    /** Adds famous and local cities matching the input to the given map. */
    private static void addFamousAndLocalCities(String input, Map<String, AddressComponent> components) {
        // Famous cities are merged before local cities, so for an address present in both the
        // famous entry is kept; any exception is logged and leaves whatever was already added in
        // the map.
        try {
            WeatherDataManager weatherDataManager = WeatherSdk.getInstance().getRepository();

            List<FamousCity> famousCities = weatherDataManager.searchFamousCities(AppUtils.removeAccents(input));
            // Both searches use the accent-stripped input and run before either list is merged.
            List<LocalCity> localCities = weatherDataManager.searchLocalCities(AppUtils.removeAccents(input));

            if (famousCities != null) {
                for (int i = 0; i < famousCities.size(); i++) {
                    String address = famousCities.get(i).getAddress_name();
                    String country = famousCities.get(i).getCountry_name();

                    if (address.contains("Hong Kong") || address.contains("Taiwan")) {
                        address += ", China";
                    }
                    if (country.contains("Hong Kong") || country.contains("Taiwan")) {
                        country = "China";
                    }

                    AddressComponent cmp = new AddressComponent();
                    cmp.formatted_address = address;
                    cmp.insertLocation(famousCities.get(i).getLatitude(), famousCities.get(i).getLongitude());
                    cmp.insertComponents(country);
                    // The first component for a formatted address wins; later duplicates are
                    // dropped.
                    if (address != null) {
                        if (!components.containsKey(address))
                            components.put(address, cmp);
                    }
                }
            }

            // Local city names and countries are used as stored, without the Hong Kong and Taiwan
            // rewrite applied above.
            if (localCities != null) {
                for (int i = 0; i < localCities.size(); i++) {
                    String address = localCities.get(i).getAddress_name();

                    AddressComponent cmp = new AddressComponent();
                    cmp.formatted_address = address;
                    cmp.insertLocation(localCities.get(i).getLatitude(), localCities.get(i).getLongitude());
                    cmp.insertComponents(localCities.get(i).getCountry_name());
                    if (address != null) {
                        if (!components.containsKey(address))
                            components.put(address, cmp);
                    }
                }
            }

        } catch (Exception ex) {
            Logger.logError(ex);
        }

    }

    /** load list matching address components from cached search results and city lists */
    private static Map<String, AddressComponent> loadAddressComponents(String query) {

        // Sources are merged in a fixed order: the saved results for this query, then famous
        // cities, then local cities, each deduplicated by formatted address.
        Map<String, AddressComponent> components = new HashMap<>();
        WeatherDataManager weatherDataManager = WeatherSdk.getInstance().getRepository();

        // A null or empty query skips every lookup and returns the empty map.
        if (query != null && !query.isEmpty()) {
            // When no saved entry exists for the query, only the city tables contribute
            // suggestions.
            SearchAddress dictionary = weatherDataManager.findSearchAddress(AppUtils.removeAccents(query));
            if (dictionary != null && dictionary.getResults() != null) {
                for (int i = 0; i < dictionary.getResults().size(); i++) {

                    String address = dictionary.getResults().get(i).getAddress_name();
                    String country = dictionary.getResults().get(i).getCountry_name();

                    if (address.contains("Hong Kong") || address.contains("Taiwan")) {
                        address += ", China";
                    }
                    if (country.contains("Hong Kong") || country.contains("Taiwan")) {
                        country = "China";
                    }

                    AddressComponent cmp = new AddressComponent();
                    cmp.formatted_address = address;
                    cmp.insertLocation(dictionary.getResults().get(i).getLatitude(), dictionary.getResults().get(i).getLongitude());
                    cmp.insertComponents(country);
                    if (address != null) {
                        if (!components.containsKey(address))
                            components.put(address, cmp);
                    }
                }
            }
            //check famous and local cities
            addFamousAndLocalCities(query, components);
        }

        return components;
    }

}

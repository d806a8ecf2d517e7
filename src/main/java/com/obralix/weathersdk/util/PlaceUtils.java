/*
 * Turns a geocode JSON response into a GeoPlace using the first result only. That result gives
 * three values: a full address joining every component's long name, a short "region, country"
 * address and a country code. Hong Kong and Taiwan addresses get a China suffix in English or
 * Chinese. When GPS is off, the full address is replaced by the short one. Coordinates are stored
 * as text with four decimals.
 */
package com.obralix.weathersdk.util;

import android.content.Context;

import com.obralix.weathersdk.models.AddressLocation;
import com.obralix.weathersdk.models.CurrentLocation;
import com.obralix.weathersdk.models.GeoPlace;
import com.obralix.weathersdk.models.search.Components;
import com.utility.JsonUtils;
import com.utility.Logger;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class PlaceUtils {

    /**
     * Returns the short_name of the first component typed "country", for example "BR". Returns ""
     * for a null address, no match, or an exception such as a null component list.
     */
    public static String getCountryCode(AddressLocation address) {
        if (address == null)
            return "";
        try {
            ArrayList<Components> locationArr = address.address_components;
            for (int i = 0; i < locationArr.size(); i++) {
                if (locationArr.get(i).types.contains("country")) {
                    return locationArr.get(i).short_name;
                }
            }
        } catch (Exception e) {
            Logger.error(e);
        }
        return "";
    }

    /**
     * Components Recife (locality), Pernambuco (admin level 1) and Brazil (country) give
     * "Pernambuco, Brazil". Without an admin-level-1 component the text starts with ", ".
     * formatted_address is returned only if an exception is thrown.
     */
    private static String getAdministrativeAddress(AddressLocation address) {
        try {
            StringBuilder builder = new StringBuilder();
            ArrayList<Components> locationArr = address.address_components;
            for (int i = 0; i < locationArr.size(); i++) {
                if (locationArr.get(i).types.contains("administrative_area_level_1")) {
                    builder.append(locationArr.get(i).long_name);
                }
                if (locationArr.get(i).types.contains("country")) {
                    builder.append(", ");
                    builder.append(locationArr.get(i).long_name);
                }
            }
            return builder.toString().trim();
        } catch (Exception e) {
            Logger.error(e);
        }
        return address.formatted_address;
    }

    /**
     * Joins every component's long name in list order, for example "Recife, Pernambuco, Brazil".
     * The inner try lets one failing component be skipped without losing the rest.
     */
    private static String getFullAddress(AddressLocation address) {
        try {
            StringBuilder builder = new StringBuilder();
            ArrayList<Components> streetArr = address.address_components;
            for (int i = 0; i < streetArr.size(); i++) {
                try {
                    if (!builder.toString().isEmpty())
                        builder.append(", ");

                    builder.append(streetArr.get(i).long_name);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            return builder.toString().trim();
        } catch (Exception e) {
            Logger.error(e);
        }
        return address.formatted_address;
    }

    public static GeoPlace buildGeoPlace(Context context, String jsonResponse, double latitude, double longitude) {
        try {
            GeoPlace geoPlace = new GeoPlace();
            CurrentLocation currentLocation = JsonUtils.fromJson(jsonResponse, CurrentLocation.class);
            // No results yields a GeoPlace with no fields set, not null.
            if (currentLocation == null || currentLocation.results == null || currentLocation.results.isEmpty()) {
                return geoPlace;
            }
            String full_address_name = getFullAddress(currentLocation.results.get(0));
            String short_address_name = getAdministrativeAddress(currentLocation.results.get(0));
            String country_code = getCountryCode(currentLocation.results.get(0));

            // The suffix goes on both strings if either one matches. The English and Chinese
            // checks are separate, so text containing both names gets both suffixes.
            if (full_address_name.contains("Hong Kong") || full_address_name.contains("Taiwan")
                    || short_address_name.contains("Hong Kong") || short_address_name.contains("Taiwan")) {
                full_address_name += ", China";
                short_address_name += ", China";
            }
            if (full_address_name.contains("香港") || full_address_name.contains("台湾")
                    || short_address_name.contains("香港") || short_address_name.contains("台湾")) {
                full_address_name += ", 中国";
                short_address_name += ", 中国";
            }

            // With GPS off both names end up as the short administrative form.
            if (!AppUtils.isGpsEnabled(context)) {
                full_address_name = short_address_name;
            }

            // Rounds to four decimals, so 10.123456 becomes "10.1235". The integer part is
            // optional, so 0.5 becomes ".5000". The decimal separator follows the default locale.
            DecimalFormat df = new DecimalFormat("#.0000");
            geoPlace.setLatitude(df.format(latitude));
            geoPlace.setLongitude(df.format(longitude));
            geoPlace.setFull_address_name(full_address_name);
            geoPlace.setShort_address_name(short_address_name);
            geoPlace.setCountry_code(country_code);
            return geoPlace;
        } catch (Exception e) {
            Logger.error(e);
        }
        return null;
    }

    /**
     * Returns null for null input or when parsing throws JsonSyntaxException.
     */
    public static <T> T fromJson(String json, Class<T> cls) {
        if (json == null)
            return null;
        try {
            // Only JsonSyntaxException is caught; other Gson exceptions reach the caller.
            return new Gson().fromJson(json, new JsonUtils.ClassToken<T>(cls));
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return null;
    }
}

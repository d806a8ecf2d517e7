/*
 * Fills the repository's city tables from per-country data. loadCitiesForCountry accepts only
 * names listed in CountryConstants, ignoring case. It does nothing when local cities are already
 * stored; otherwise it reads the bundled file and passes the text to importLocalCities. Both
 * importers split the text into "[dev]"-separated records of ";"-separated quoted fields. They
 * build one entity per record and save it through the shared WeatherSdk repository. A malformed
 * record is logged and skipped without stopping the rest.
 */
package com.obralix.weathersdk.util;

import android.content.Context;

import com.obralix.weathersdk.WeatherSdk;
import com.obralix.weathersdk.models.FamousCity;
import com.obralix.weathersdk.models.LocalCity;
import com.utility.Logger;
import com.utility.NetworkUtils;

import java.util.List;

public class CityDataLoader {

    /**
     * Returns silently for a null context, a null or empty country, or a country not in the list.
     * Any exception is logged.
     */
    public static void loadCitiesForCountry(Context context, String country) {
        try {
            if (context == null || country == null || country.isEmpty()) {
                return;
            }

            for (int i = 0; i < CountryConstants.countries.length; i++) {
                if (CountryConstants.countries[i].equalsIgnoreCase(country)) {
                    List<LocalCity> localCities = WeatherSdk.getInstance().getRepository().getLocalCities();
                    // The check covers the whole local-city table, not one country, so any stored
                    // city prevents further imports.
                    if (localCities != null && !localCities.isEmpty()) {
                        return;
                    }

                    String data = AppUtils.readCityFile(context, country);
                    importLocalCities(data);
                    return;
                }
            }

        } catch (Exception e) {
            Logger.error(e);
        }
    }

    public static void importLocalCities(String data) {
        try {
            if (data == null || data.isEmpty()) {
                return;
            }
            // Field 0 of a record is not read; fields 1 to 4 are country, city, latitude and
            // longitude. Example: "x";"Brazil";"Recife";"-8.05";"-34.9" gives the address "Recife,
            // Brazil".
            String[] lines = data.split("\\[dev\\]");

            for (int i = 0; i < lines.length; i++) {
                try {
                    String line = lines[i];
                    // A record with fewer than five fields throws ArrayIndexOutOfBoundsException
                    // and is skipped. This includes the empty first piece produced when the data
                    // starts with "[dev]". A non-numeric coordinate is skipped through
                    // NumberFormatException.
                    String[] fields = line.split("\\;");

                    String country_name = fields[1].replaceAll("\"", "");
                    String city_name = fields[2].replaceAll("\"", "");

                    String address_name = city_name + ", " + country_name;
                    double latitude = Double.parseDouble(fields[3].replaceAll("\"", ""));
                    double longitude = Double.parseDouble(fields[4].replaceAll("\"", ""));


                    LocalCity localCity = new LocalCity();
                    localCity.setAddress_name(address_name);
                    // The search name is the normalised address in lower case.
                    localCity.setSearch_name(NetworkUtils.normalizeText(address_name).toLowerCase());
                    localCity.setCity_name(city_name);
                    localCity.setCountry_name(country_name);

                    localCity.setLatitude(latitude);
                    localCity.setLongitude(longitude);


                    // Each city is saved on its own, so records before a failing one stay stored.
                    WeatherSdk.getInstance().getRepository().saveLocalCity(localCity);
                } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
                    Logger.error(e);
                }
            }
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    public static void importFamousCities(String data) {
        try {
            if (data == null || data.isEmpty()) {
                return;
            }
            String[] lines = data.split("\\[dev\\]");

            for (int i = 0; i < lines.length; i++) {
                try {
                    String line = lines[i];
                    String[] fields = line.split("\\;");

                    String country_name = fields[1].replaceAll("\"", "");
                    String city_name = fields[2].replaceAll("\"", "");

                    String address_name = city_name + ", " + country_name;
                    double latitude = Double.parseDouble(fields[3].replaceAll("\"", ""));
                    double longitude = Double.parseDouble(fields[4].replaceAll("\"", ""));

                    // A city-state such as "Singapore";"Singapore" gets the address "Singapore"
                    // instead of "Singapore, Singapore".
                    if (city_name.equals(country_name)) {
                        address_name = country_name;
                    }

                    FamousCity famousCity = new FamousCity();
                    famousCity.setAddress_name(address_name);
                    famousCity.setSearch_name(NetworkUtils.normalizeText(address_name).toLowerCase());
                    famousCity.setCity_name(city_name);
                    famousCity.setCountry_name(country_name);

                    famousCity.setLatitude(latitude);
                    famousCity.setLongitude(longitude);


                    WeatherSdk.getInstance().getRepository().saveFamousCity(famousCity);
                } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
                    Logger.error(e);
                }
            }
        } catch (Exception e) {
            Logger.error(e);
        }
    }

}

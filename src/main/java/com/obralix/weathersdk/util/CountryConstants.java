/*
 * Countries whose bundled city data can be imported. CityDataLoader compares against these
 * ignoring case and skips any other country.
 */
package com.obralix.weathersdk.util;

public interface CountryConstants {

    String[] countries = new String[]{
            "Brazil",
            "China",
            "France",
            "Germany",
            "Indonesia",
            "Korea_South",
            "Malaysia",
            "Mexico",
            "Portugal",
            "Russia",
            "Spain",
            "Sweden",
            "Thailand",
            "Turkey",
            "Vietnam"
    };
}

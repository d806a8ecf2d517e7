/*
 * Defines two arrays of two-letter country codes; the secondary list repeats several primary
 * codes, including US, BS, BZ and KY.
 */
package com.gartevia.weatherforecast3.common;

public interface CountryCodes {
    // ISO 3166-1 alpha-2 country codes
    String[] primaryCountryCodes = {"BS", "BZ", "KY", "PW", "US"};

    String[] secondaryCountryCodes = {"GB",
            "US",
            "WS",
            "BS", "BZ",
            "VG", "VI",
            "KY", "DM",
            "DO", "GD",
            "MM"};
}

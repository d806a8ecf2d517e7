/*
 * Top-level search response: a list of results plus a status string.
 */
package com.obralix.weathersdk.models.search;

import java.util.ArrayList;

/**
 * Geocode response for an address query.
 */
public class ResultSearch {
    public ArrayList<AddressComponent> results;
    public String status;
}

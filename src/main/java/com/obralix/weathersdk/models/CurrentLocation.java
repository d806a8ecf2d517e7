/*
 * Data holder for a reverse geocode response: its result list and its status string.
 */
package com.obralix.weathersdk.models;

import java.util.ArrayList;

/**
 * Reverse geocode response for a coordinate.
 */
public class CurrentLocation {
    public ArrayList<AddressLocation> results;
    public String status;
}

/*
 * Holds one address-search result as public fields filled from the response, plus helpers that
 * build the nested parts by hand. insertLocation always replaces any earlier geometry with a new
 * one that holds only the given coordinates. insertComponents appends to address_components and
 * creates the list first when it is null.
 */
package com.obralix.weathersdk.models.search;

import java.util.ArrayList;

/**
 * One result of an address search: its formatted name, its components and its coordinates.
 */
public class AddressComponent {
    public String formatted_address;
    public ArrayList<Components> address_components;
    public Geometry geometry;

    public void insertLocation(double lat, double lng) {
        geometry = new Geometry();
        geometry.location = new Location();
        geometry.location.lat = lat;
        geometry.location.lng = lng;
    }

    /**
     * Adds a component whose long name is the given country, so it reads as the last component.
     */
    public void insertComponents(String country) {
        if (address_components == null) {
            address_components = new ArrayList<>();
        }
        Components components = new Components();
        components.long_name = country;
        address_components.add(components);
    }

    public static class Geometry {
        public Location location;
    }

    public static class Location {
        public double lat;
        public double lng;
    }
}

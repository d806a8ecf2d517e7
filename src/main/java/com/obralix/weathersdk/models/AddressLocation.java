/*
 * Data holder for one reverse geocode result: its formatted address text and its list of
 * components.
 */
package com.obralix.weathersdk.models;

import com.obralix.weathersdk.models.search.Components;

import java.util.ArrayList;

/**
 * One result of a reverse geocode response.
 */
public class AddressLocation {
    public String formatted_address;
    public ArrayList<Components> address_components;
}

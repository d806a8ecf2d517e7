/*
 * Public-field holder for one address component: its long name, its short name and its list of
 * type strings.
 */
package com.obralix.weathersdk.models.search;

import java.util.ArrayList;

/**
 * One address component of a geocode result, e.g. a locality or a country.
 */
public class Components {
    public String long_name;
    public String short_name;
    public ArrayList<String> types;
}

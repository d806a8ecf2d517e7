/*
 * Holds one geocoded place as a plain greenDAO entity, which GeoPlaceDao persists into GEO_PLACE.
 * Coordinates are kept as text, not numbers, so no parsing or range check happens on the way in or
 * out.
 */
package com.obralix.weathersdk.models;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * generateConstructors = false leaves only the implicit no-argument constructor, which
 * GeoPlaceDao.readEntity uses before filling each field through the setters.
 */
@Entity(generateConstructors = false)
public class GeoPlace {
    /**
     * Null until the row is inserted; GeoPlaceDao then writes the SQLite row id back through
     * setId.
     */
    @Id(autoincrement = true)
    private Long id;
    private String latitude;
    private String longitude;
    private String full_address_name;
    private String short_address_name;
    private String country_code;

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getLatitude() {
        return this.latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return this.longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getFull_address_name() {
        return this.full_address_name;
    }

    public void setFull_address_name(String full_address_name) {
        this.full_address_name = full_address_name;
    }

    public String getShort_address_name() {
        return this.short_address_name;
    }

    public void setShort_address_name(String short_address_name) {
        this.short_address_name = short_address_name;
    }

    public String getCountry_code() {
        return this.country_code;
    }

    public void setCountry_code(String country_code) {
        this.country_code = country_code;
    }
}

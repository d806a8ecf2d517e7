/*
 * Persistent record of a city, holding several name fields, coordinates and a selected flag. It is
 * handled by FamousCityDao, which DaoMaster registers and creates a table for, and which
 * DaoSession exposes.
 */
package com.obralix.weathersdk.models;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * Because generateConstructors is false, only the implicit no-argument constructor builds
 * instances, with each field set afterwards through its setter.
 */
@Entity(generateConstructors = false)
public class FamousCity {
    /**
     * Null until saved; because autoincrement is on, the database chooses the id on insert.
     */
    @Id(autoincrement = true)
    private Long id;
    private String address_name;
    private String search_name;
    private String city_name;
    private String country_name;
    private double latitude;
    private double longitude;
    /**
     * New instances start unselected, because a boolean field defaults to false.
     */
    private boolean selected;

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getAddress_name() {
        return this.address_name;
    }

    public void setAddress_name(String address_name) {
        this.address_name = address_name;
    }

    public String getSearch_name() {
        return this.search_name;
    }

    public void setSearch_name(String search_name) {
        this.search_name = search_name;
    }

    public String getCity_name() {
        return this.city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public String getCountry_name() {
        return this.country_name;
    }

    public void setCountry_name(String country_name) {
        this.country_name = country_name;
    }

    public double getLatitude() {
        return this.latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return this.longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public boolean getSelected() {
        return this.selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}

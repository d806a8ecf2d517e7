/*
 * Holds one result row of a SearchAddress lookup: a place name, a country and numeric coordinates.
 * The row is linked to its parent through searchAddressId, the field SearchAddress.getResults
 * queries on.
 */
package com.obralix.weathersdk.models.location;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

@Entity(generateConstructors = false)
public class SearchAddressEntity {
    /**
     * Null before insert, then set by SearchAddressEntityDao to the new row id.
     */
    @Id(autoincrement = true)
    private Long id;
    /**
     * Must hold the id of an existing SearchAddress for this row to show up in that address's
     * results. As a primitive it defaults to 0 when never set.
     */
    private long searchAddressId;
    private String address_name;
    private String country_name;
    private double latitude;
    private double longitude;

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getSearchAddressId() {
        return this.searchAddressId;
    }

    public void setSearchAddressId(long searchAddressId) {
        this.searchAddressId = searchAddressId;
    }

    public String getAddress_name() {
        return this.address_name;
    }

    public void setAddress_name(String address_name) {
        this.address_name = address_name;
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
}

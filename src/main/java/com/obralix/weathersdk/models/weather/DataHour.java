/*
 * Holds one hour's weather values as a greenDAO entity; DataHourDao maps each field to a DATA_HOUR
 * column through these getters and setters. Unlike DataDay it is not Parcelable and declares no
 * constructor, so the DAO builds it through Java's implicit no-argument constructor and fills
 * every field with setters. The fields here must stay in step with DataHourDao's Properties,
 * createTable, bindings and readEntity.
 */
package com.obralix.weathersdk.models.weather;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * generateConstructors = false keeps greenDAO from adding constructors; DataHourDao.readEntity
 * relies on the no-argument one.
 */
@Entity(generateConstructors = false)
public class DataHour {
    /**
     * A null id marks an hour that has not been stored yet; on insert the database assigns the id
     * and DataHourDao writes it back here.
     */
    @Id(autoincrement = true)
    private Long id;
    /**
     * Key of the parent row. DataHourDao's _queryHourly_Data returns the hours whose HOURLY_ID
     * equals it, so an hour left at the default 0 is found only under parent 0.
     */
    private long hourlyId;
    private long time;
    /**
     * Together with id, summary, icon and precipType are the only fields that can hold null,
     * matching the only nullable columns in DATA_HOUR.
     */
    private String summary;
    private String icon;
    private double temperature;
    private double apparentTemperature;
    private double precipIntensity;
    private double precipProbability;
    private String precipType;
    private double dewPoint;
    private double humidity;
    private double pressure;
    private double windSpeed;
    private double windBearing;
    private double cloudCover;
    private double uvIndex;
    private double visibility;
    private double ozone;

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getHourlyId() {
        return this.hourlyId;
    }

    public void setHourlyId(long hourlyId) {
        this.hourlyId = hourlyId;
    }

    public long getTime() {
        return this.time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getSummary() {
        return this.summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getIcon() {
        return this.icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public double getTemperature() {
        return this.temperature;
    }

    public void setTemperature(double temperature) {
        this.temperature = temperature;
    }

    public double getApparentTemperature() {
        return this.apparentTemperature;
    }

    public void setApparentTemperature(double apparentTemperature) {
        this.apparentTemperature = apparentTemperature;
    }

    public double getPrecipIntensity() {
        return this.precipIntensity;
    }

    public void setPrecipIntensity(double precipIntensity) {
        this.precipIntensity = precipIntensity;
    }

    public double getPrecipProbability() {
        return this.precipProbability;
    }

    public void setPrecipProbability(double precipProbability) {
        this.precipProbability = precipProbability;
    }

    public String getPrecipType() {
        return this.precipType;
    }

    public void setPrecipType(String precipType) {
        this.precipType = precipType;
    }

    public double getDewPoint() {
        return this.dewPoint;
    }

    public void setDewPoint(double dewPoint) {
        this.dewPoint = dewPoint;
    }

    public double getHumidity() {
        return this.humidity;
    }

    public void setHumidity(double humidity) {
        this.humidity = humidity;
    }

    public double getPressure() {
        return this.pressure;
    }

    public void setPressure(double pressure) {
        this.pressure = pressure;
    }

    public double getWindSpeed() {
        return this.windSpeed;
    }

    public void setWindSpeed(double windSpeed) {
        this.windSpeed = windSpeed;
    }

    public double getWindBearing() {
        return this.windBearing;
    }

    public void setWindBearing(double windBearing) {
        this.windBearing = windBearing;
    }

    public double getCloudCover() {
        return this.cloudCover;
    }

    public void setCloudCover(double cloudCover) {
        this.cloudCover = cloudCover;
    }

    public double getUvIndex() {
        return this.uvIndex;
    }

    public void setUvIndex(double uvIndex) {
        this.uvIndex = uvIndex;
    }

    public double getVisibility() {
        return this.visibility;
    }

    public void setVisibility(double visibility) {
        this.visibility = visibility;
    }

    public double getOzone() {
        return this.ozone;
    }

    public void setOzone(double ozone) {
        this.ozone = ozone;
    }
}

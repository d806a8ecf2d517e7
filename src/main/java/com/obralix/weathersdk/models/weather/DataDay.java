/*
 * Holds one day's weather values as a greenDAO entity that can also be passed between Android
 * components inside a Parcel. DataDayDao fills and reads these objects through the getters and
 * setters, matching each field to a column. writeToParcel and the Parcel constructor copy every
 * field in one fixed order. The two paths are independent, so a new field has to be added to the
 * DAO's table, bindings and cursor reads. It also has to go into both Parcel methods at the same
 * position, or later fields come back shifted.
 */
package com.obralix.weathersdk.models.weather;

import android.os.Parcel;
import android.os.Parcelable;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * generateConstructors = false keeps greenDAO from adding its own constructors, so the DAO builds
 * instances through the no-argument constructor and the setters.
 */
@Entity(generateConstructors = false)
public class DataDay implements Parcelable {
    /**
     * A boxed Long, so that null can mean the day has not been stored yet. DataDayDao leaves a
     * null id unbound on insert, the database assigns the row id, and the DAO writes it back here.
     */
    @Id(autoincrement = true)
    private Long id;
    /**
     * Key of the parent row. DataDayDao's relationship query selects the days whose DAILY_ID
     * equals this value, so a day saved with a wrong value, or the default 0, is not returned with
     * its parent.
     */
    private long dailyId;
    private long time;
    /**
     * Besides id, summary, icon and precipType are the only values that can be null. The DAO
     * stores them as NULL, and the Parcel code writes them with writeString, which carries null
     * through.
     */
    private String summary;
    private String icon;
    private long sunriseTime;
    private long sunsetTime;
    private double moonPhase;
    private double temperatureMin;
    private double temperatureMax;
    private double apparentTemperatureMin;
    private double apparentTemperatureMax;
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

    /**
     * Needed by DataDayDao.readEntity, which creates an empty instance and then sets every column
     * on it; all primitive fields hold 0 until then.
     */
    public DataDay() {
    }

    /**
     * Reads fields back in exactly the order writeToParcel wrote them, because a Parcel carries no
     * field names; a single read out of order shifts every later value.
     */
    protected DataDay(Parcel in) {
        // The leading byte says whether a long follows. An id of 42 was written as byte 1 and then
        // 42, while a null id was written as byte 0 alone, so no long is read for it.
        id = in.readByte() == 0 ? null : in.readLong();
        dailyId = in.readLong();
        time = in.readLong();
        summary = in.readString();
        icon = in.readString();
        sunriseTime = in.readLong();
        sunsetTime = in.readLong();
        moonPhase = in.readDouble();
        temperatureMin = in.readDouble();
        temperatureMax = in.readDouble();
        apparentTemperatureMin = in.readDouble();
        apparentTemperatureMax = in.readDouble();
        precipIntensity = in.readDouble();
        precipProbability = in.readDouble();
        precipType = in.readString();
        dewPoint = in.readDouble();
        humidity = in.readDouble();
        pressure = in.readDouble();
        windSpeed = in.readDouble();
        windBearing = in.readDouble();
        cloudCover = in.readDouble();
        uvIndex = in.readDouble();
        visibility = in.readDouble();
        ozone = in.readDouble();
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getDailyId() {
        return this.dailyId;
    }

    public void setDailyId(long dailyId) {
        this.dailyId = dailyId;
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

    public long getSunriseTime() {
        return this.sunriseTime;
    }

    public void setSunriseTime(long sunriseTime) {
        this.sunriseTime = sunriseTime;
    }

    public long getSunsetTime() {
        return this.sunsetTime;
    }

    public void setSunsetTime(long sunsetTime) {
        this.sunsetTime = sunsetTime;
    }

    public double getMoonPhase() {
        return this.moonPhase;
    }

    public void setMoonPhase(double moonPhase) {
        this.moonPhase = moonPhase;
    }

    public double getTemperatureMin() {
        return this.temperatureMin;
    }

    public void setTemperatureMin(double temperatureMin) {
        this.temperatureMin = temperatureMin;
    }

    public double getTemperatureMax() {
        return this.temperatureMax;
    }

    public void setTemperatureMax(double temperatureMax) {
        this.temperatureMax = temperatureMax;
    }

    public double getApparentTemperatureMin() {
        return this.apparentTemperatureMin;
    }

    public void setApparentTemperatureMin(double apparentTemperatureMin) {
        this.apparentTemperatureMin = apparentTemperatureMin;
    }

    public double getApparentTemperatureMax() {
        return this.apparentTemperatureMax;
    }

    public void setApparentTemperatureMax(double apparentTemperatureMax) {
        this.apparentTemperatureMax = apparentTemperatureMax;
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

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The marker byte goes first so the constructor knows whether to read a long; the boxed id
        // cannot be written as a long directly because it may be null.
        if (id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(id);
        }
        // From here on the order must match the Parcel constructor field by field.
        dest.writeLong(dailyId);
        dest.writeLong(time);
        dest.writeString(summary);
        dest.writeString(icon);
        dest.writeLong(sunriseTime);
        dest.writeLong(sunsetTime);
        dest.writeDouble(moonPhase);
        dest.writeDouble(temperatureMin);
        dest.writeDouble(temperatureMax);
        dest.writeDouble(apparentTemperatureMin);
        dest.writeDouble(apparentTemperatureMax);
        dest.writeDouble(precipIntensity);
        dest.writeDouble(precipProbability);
        dest.writeString(precipType);
        dest.writeDouble(dewPoint);
        dest.writeDouble(humidity);
        dest.writeDouble(pressure);
        dest.writeDouble(windSpeed);
        dest.writeDouble(windBearing);
        dest.writeDouble(cloudCover);
        dest.writeDouble(uvIndex);
        dest.writeDouble(visibility);
        dest.writeDouble(ozone);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    /**
     * Android looks for this public static field named CREATOR to rebuild DataDay objects from a
     * Parcel; createFromParcel hands the Parcel to the protected constructor.
     */
    public static final Creator<DataDay> CREATOR = new Creator<DataDay>() {
        @Override
        public DataDay createFromParcel(Parcel in) {
            return new DataDay(in);
        }

        @Override
        public DataDay[] newArray(int size) {
            // Returns an array of nulls of the requested size, used when a Parcel holds a typed
            // array of DataDay.
            return new DataDay[size];
        }
    };
}

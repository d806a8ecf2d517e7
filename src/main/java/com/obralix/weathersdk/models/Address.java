/*
 * Persistent record of a place, stored in the ADDRESS table by AddressDao, with a lazily loaded
 * link to its weather row. AddressDao.readEntity fills the fields through the setters, and
 * AddressDao.attachEntity hands over the DaoSession. Only after that can getWeatherEntity load the
 * linked WeatherEntity through that session's WeatherEntityDao. The loaded object is cached
 * together with the key it was loaded for, so a changed weatherEntityId triggers a reload on the
 * next read. setWeatherEntity updates the object, the id and the cached key together.
 */
package com.obralix.weathersdk.models;

import com.obralix.weathersdk.models.weather.WeatherEntity;
import com.obralix.weathersdk.models.weather.WeatherEntityDao;

import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.ToOne;

/**
 * Because generateConstructors is false, only the implicit no-argument constructor exists, and
 * AddressDao.readEntity relies on it.
 */
@Entity(generateConstructors = false)
public class Address {
    /**
     * Null until the first insert; AddressDao.updateKeyAfterInsert then writes the new row id
     * here.
     */
    @Id(autoincrement = true)
    private Long id;
    private String addressName;
    private String city;
    private String country;
    private String country_code;
    private String timezone;
    private double latitude;
    private double longitude;
    private long created;
    private long updated;
    /** Saved places list after the current address, which gets priority 1. */
    private int priority = 2;
    private boolean isCurrentAddress;
    /**
     * New instances start active; AddressDao.readEntity replaces this with the stored column
     * value.
     */
    private boolean isActive = true;
    private boolean isAds;
    private boolean fromLocationService;
    /**
     * Foreign key of the linked WeatherEntity. Null means no link and is stored as SQL NULL in
     * WEATHER_ENTITY_ID.
     */
    private Long weatherEntityId;

    /**
     * Holds the last resolved relation. Reading this field directly skips the lazy load, so it may
     * be stale or null; read it through getWeatherEntity instead.
     */
    @ToOne(joinProperty = "weatherEntityId")
    public WeatherEntity weatherEntity;

    /** Used to resolve relations */
    private transient DaoSession daoSession;
    /**
     * Key that the cached weatherEntity was loaded for. While weatherEntityId is null this also
     * stays null, so each getWeatherEntity call goes back to the DAO.
     */
    private transient Long weatherEntity__resolvedKey;

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getAddressName() {
        return this.addressName;
    }

    public void setAddressName(String addressName) {
        this.addressName = addressName;
    }

    public String getCity() {
        return this.city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCountry() {
        return this.country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getCountry_code() {
        return this.country_code;
    }

    public void setCountry_code(String country_code) {
        this.country_code = country_code;
    }

    public String getTimezone() {
        return this.timezone;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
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

    public long getCreated() {
        return this.created;
    }

    public void setCreated(long created) {
        this.created = created;
    }

    public long getUpdated() {
        return this.updated;
    }

    public void setUpdated(long updated) {
        this.updated = updated;
    }

    public int getPriority() {
        return this.priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public boolean getIsCurrentAddress() {
        return this.isCurrentAddress;
    }

    public void setIsCurrentAddress(boolean isCurrentAddress) {
        this.isCurrentAddress = isCurrentAddress;
    }

    public boolean getIsActive() {
        return this.isActive;
    }

    public void setIsActive(boolean isActive) {
        this.isActive = isActive;
    }

    public boolean getIsAds() {
        return this.isAds;
    }

    public void setIsAds(boolean isAds) {
        this.isAds = isAds;
    }

    public boolean getFromLocationService() {
        return this.fromLocationService;
    }

    public void setFromLocationService(boolean fromLocationService) {
        this.fromLocationService = fromLocationService;
    }

    public Long getWeatherEntityId() {
        return this.weatherEntityId;
    }

    public void setWeatherEntityId(Long weatherEntityId) {
        this.weatherEntityId = weatherEntityId;
    }

    /** To-one relationship, resolved on first access. */
    public WeatherEntity getWeatherEntity() {
        Long __key = this.weatherEntityId;
        // Reload when nothing has been resolved yet or the id has changed since the last load. For
        // example, cached key 5 with weatherEntityId now 7 loads row 7.
        if (weatherEntity__resolvedKey == null || !weatherEntity__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            // An Address created with new and never attached by AddressDao has no session, so the
            // relation cannot be loaded and this throws.
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            WeatherEntityDao targetDao = daoSession.getWeatherEntityDao();
            WeatherEntity weatherEntityNew = targetDao.load(__key);
            // The load runs outside the lock; only the object and its key are written under it, so
            // they are always set as a pair.
            synchronized (this) {
                weatherEntity = weatherEntityNew;
                weatherEntity__resolvedKey = __key;
            }
        }
        return weatherEntity;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void setWeatherEntity(WeatherEntity weatherEntity) {
        synchronized (this) {
            this.weatherEntity = weatherEntity;
            // Passing null clears the foreign key as well. Otherwise the id comes from the given
            // entity and is still null if that entity has not been inserted.
            weatherEntityId = weatherEntity == null ? null : weatherEntity.getId();
            // Marking this key as resolved stops the next getWeatherEntity call from loading over
            // the object just set.
            weatherEntity__resolvedKey = weatherEntityId;
        }
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }
}

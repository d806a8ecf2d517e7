/*
 * Stores one location's forecast as a greenDAO entity: coordinates, timezone, language and timing
 * values sit in its own columns, plus foreign keys to a Currently, an Hourly and a Daily row and a
 * list of Alert rows that point back to it. WeatherEntityDao fills the plain fields and attaches
 * the session. The relation getters then load the linked objects on demand through that session
 * and throw a DaoException if it was never set. The to-one getters cache each linked object
 * together with the key it was loaded for and reload when the key field changes.
 */
package com.obralix.weathersdk.models.weather;

import com.obralix.weathersdk.models.DaoSession;

import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.ToMany;
import org.greenrobot.greendao.annotation.ToOne;

import java.util.List;

@Entity(generateConstructors = false)
public class WeatherEntity {
    @Id(autoincrement = true)
    private Long id;
    private double latitude;
    private double longitude;
    private String timezone;
    private double offset;
    /**
     * Stored as a plain number; no relation getter loads anything from it.
     */
    private long addressId;
    private long updated;
    /**
     * Persisted as 1 or 0 in an integer column.
     */
    private boolean isHourlyByTime;
    private long timeHourlyByTime;
    private String language;
    /**
     * Nullable foreign keys; null means no linked row. Changing one through its setter leaves the
     * cached object in place until the matching getter notices the mismatch and reloads.
     */
    private Long currentlyId;
    private Long hourlyId;
    private Long dailyId;

    @ToOne(joinProperty = "currentlyId")
    public Currently currently;

    @ToOne(joinProperty = "hourlyId")
    public Hourly hourly;

    @ToOne(joinProperty = "dailyId")
    public Daily daily;

    @ToMany(referencedJoinProperty = "weatherEntityId")
    public List<Alert> alerts;

    /** Used to resolve relations */
    private transient DaoSession daoSession;
    /**
     * The key each cached to-one object was loaded for; null means nothing is cached yet.
     */
    private transient Long currently__resolvedKey;
    private transient Long hourly__resolvedKey;
    private transient Long daily__resolvedKey;

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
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

    public String getTimezone() {
        return this.timezone;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public double getOffset() {
        return this.offset;
    }

    public void setOffset(double offset) {
        this.offset = offset;
    }

    public long getAddressId() {
        return this.addressId;
    }

    public void setAddressId(long addressId) {
        this.addressId = addressId;
    }

    public long getUpdated() {
        return this.updated;
    }

    public void setUpdated(long updated) {
        this.updated = updated;
    }

    public boolean getIsHourlyByTime() {
        return this.isHourlyByTime;
    }

    public void setIsHourlyByTime(boolean isHourlyByTime) {
        this.isHourlyByTime = isHourlyByTime;
    }

    public long getTimeHourlyByTime() {
        return this.timeHourlyByTime;
    }

    public void setTimeHourlyByTime(long timeHourlyByTime) {
        this.timeHourlyByTime = timeHourlyByTime;
    }

    public String getLanguage() {
        return this.language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public Long getCurrentlyId() {
        return this.currentlyId;
    }

    public void setCurrentlyId(Long currentlyId) {
        this.currentlyId = currentlyId;
    }

    public Long getHourlyId() {
        return this.hourlyId;
    }

    public void setHourlyId(Long hourlyId) {
        this.hourlyId = hourlyId;
    }

    public Long getDailyId() {
        return this.dailyId;
    }

    public void setDailyId(Long dailyId) {
        this.dailyId = dailyId;
    }

    /** To-one relationship, resolved on first access. */
    public Currently getCurrently() {
        Long __key = this.currentlyId;
        // Reloads when nothing is cached or currentlyId differs from the cached key. For example,
        // after setCurrentlyId(7) replaces key 5, the next call loads row 7. While currentlyId is
        // null the cached key stays null, so every call repeats the lookup.
        if (currently__resolvedKey == null || !currently__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            CurrentlyDao targetDao = daoSession.getCurrentlyDao();
            Currently currentlyNew = targetDao.load(__key);
            // Assigned together under the lock so concurrent setCurrently calls cannot interleave
            // between the two writes; the load itself runs unlocked.
            synchronized (this) {
                currently = currentlyNew;
                currently__resolvedKey = __key;
            }
        }
        return currently;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void setCurrently(Currently currently) {
        synchronized (this) {
            this.currently = currently;
            // Takes the key from the given object, so it should already have been inserted. An
            // object with a null id leaves both keys null, and the next getCurrently call queries
            // again.
            currentlyId = currently == null ? null : currently.getId();
            currently__resolvedKey = currentlyId;
        }
    }

    /** To-one relationship, resolved on first access. */
    public Hourly getHourly() {
        Long __key = this.hourlyId;
        // Same key check as getCurrently, against hourlyId; a loaded Hourly still resolves its own
        // hour list lazily through getData.
        if (hourly__resolvedKey == null || !hourly__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            HourlyDao targetDao = daoSession.getHourlyDao();
            Hourly hourlyNew = targetDao.load(__key);
            synchronized (this) {
                hourly = hourlyNew;
                hourly__resolvedKey = __key;
            }
        }
        return hourly;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void setHourly(Hourly hourly) {
        synchronized (this) {
            this.hourly = hourly;
            // Keeps hourlyId and the cached key equal to the given object's id, so getHourly
            // returns it without a query as long as that id is non-null.
            hourlyId = hourly == null ? null : hourly.getId();
            hourly__resolvedKey = hourlyId;
        }
    }

    /** To-one relationship, resolved on first access. */
    public Daily getDaily() {
        Long __key = this.dailyId;
        if (daily__resolvedKey == null || !daily__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            DailyDao targetDao = daoSession.getDailyDao();
            Daily dailyNew = targetDao.load(__key);
            synchronized (this) {
                daily = dailyNew;
                daily__resolvedKey = __key;
            }
        }
        return daily;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void setDaily(Daily daily) {
        synchronized (this) {
            this.daily = daily;
            dailyId = daily == null ? null : daily.getId();
            daily__resolvedKey = dailyId;
        }
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<Alert> getAlerts() {
        // Loads Alert rows whose weatherEntityId equals this id only while the field is null.
        // Unlike the to-one getters it never rechecks the key, so an old list stays until the
        // field is set back to null.
        if (alerts == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            AlertDao targetDao = daoSession.getAlertDao();
            List<Alert> alertsNew = targetDao._queryWeatherEntity_Alerts(id);
            synchronized (this) {
                if (alerts == null) {
                    alerts = alertsNew;
                }
            }
        }
        return alerts;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }
}

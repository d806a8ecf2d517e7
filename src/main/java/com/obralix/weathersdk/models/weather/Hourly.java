/*
 * Holds one hourly forecast block (summary and icon) as a greenDAO entity whose hour rows live in
 * DataHour and are fetched lazily. HourlyDao fills and attaches instances and passes in the
 * session. getData then uses that session to query DataHour rows whose hourlyId equals this id,
 * and reading data before attachment throws.
 */
package com.obralix.weathersdk.models.weather;

import com.obralix.weathersdk.models.DaoSession;

import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.ToMany;

import java.util.List;

@Entity(generateConstructors = false)
public class Hourly {
    @Id(autoincrement = true)
    private Long id;
    private String summary;
    private String icon;

    /**
     * No column holds this list; the link is DataHour's hourlyId, so the list exists only after
     * getData runs or the field is assigned.
     */
    @ToMany(referencedJoinProperty = "hourlyId")
    public List<DataHour> data;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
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

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<DataHour> getData() {
        // A null field means not loaded yet, so setting data back to null makes the next call
        // query again. The query runs outside the lock, so two threads may both query, but the
        // inner check keeps whichever result arrived first.
        if (data == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            DataHourDao targetDao = daoSession.getDataHourDao();
            List<DataHour> dataNew = targetDao._queryHourly_Data(id);
            synchronized (this) {
                if (data == null) {
                    data = dataNew;
                }
            }
        }
        return data;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }
}

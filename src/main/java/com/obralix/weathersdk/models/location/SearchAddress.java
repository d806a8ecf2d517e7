/*
 * Groups stored geocoding results under one text key. A SearchAddress row owns the
 * SearchAddressEntity rows whose searchAddressId equals its id. getResults loads that list lazily
 * through the DaoSession that SearchAddressDao attaches, so only instances loaded or attached by
 * the DAO can resolve it.
 */
package com.obralix.weathersdk.models.location;

import com.obralix.weathersdk.models.DaoSession;

import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.ToMany;

import java.util.List;

@Entity(generateConstructors = false)
public class SearchAddress {
    @Id(autoincrement = true)
    private Long id;
    private String key;

    /**
     * Matched against SearchAddressEntity.searchAddressId. It stays null until getResults first
     * loads it, and setting it back to null makes the next call query again.
     */
    @ToMany(referencedJoinProperty = "searchAddressId")
    public List<SearchAddressEntity> results;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getKey() {
        return this.key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<SearchAddressEntity> getResults() {
        if (results == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            SearchAddressEntityDao targetDao = daoSession.getSearchAddressEntityDao();
            // id is unboxed to long here, so calling getResults before the address has been
            // inserted throws NullPointerException.
            List<SearchAddressEntity> resultsNew = targetDao._querySearchAddress_Results(id);
            // The query runs outside the lock. If two threads race, only the first list stored is
            // kept and the later result is dropped, so all callers share one list.
            synchronized (this) {
                if (results == null) {
                    results = resultsNew;
                }
            }
        }
        return results;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }
}

/*
 * Gives one unit of work its own set of DAOs over a shared database. The constructor takes the
 * per-class configs that DaoMaster registered and clones each, so this session's identity caches
 * are separate from those of other sessions. It then builds each DAO with a back reference to this
 * session and registers it under its entity class, so the inherited generic methods can find it.
 * Entities loaded through these DAOs receive this session, which Address uses to load its weather
 * link, and clear empties all identity caches at once.
 */
package com.obralix.weathersdk.models;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import com.obralix.weathersdk.models.location.SearchAddress;
import com.obralix.weathersdk.models.location.SearchAddressDao;
import com.obralix.weathersdk.models.location.SearchAddressEntity;
import com.obralix.weathersdk.models.location.SearchAddressEntityDao;
import com.obralix.weathersdk.models.weather.Alert;
import com.obralix.weathersdk.models.weather.AlertDao;
import com.obralix.weathersdk.models.weather.Currently;
import com.obralix.weathersdk.models.weather.CurrentlyDao;
import com.obralix.weathersdk.models.weather.Daily;
import com.obralix.weathersdk.models.weather.DailyDao;
import com.obralix.weathersdk.models.weather.DataDay;
import com.obralix.weathersdk.models.weather.DataDayDao;
import com.obralix.weathersdk.models.weather.DataHour;
import com.obralix.weathersdk.models.weather.DataHourDao;
import com.obralix.weathersdk.models.weather.Hourly;
import com.obralix.weathersdk.models.weather.HourlyDao;
import com.obralix.weathersdk.models.weather.WeatherEntity;
import com.obralix.weathersdk.models.weather.WeatherEntityDao;

// Laid out as the greenDAO generator writes it; no generator runs in this build, so keep it in
// step with the entities by hand.

/**
 * {@inheritDoc}
 *
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of DaoMaster's configs. Each one holds this session's identity scope, so
     * caching here does not affect other sessions.
     */
    private final DaoConfig addressDaoConfig;
    private final DaoConfig alertDaoConfig;
    private final DaoConfig currentlyDaoConfig;
    private final DaoConfig dailyDaoConfig;
    private final DaoConfig dataDayDaoConfig;
    private final DaoConfig dataHourDaoConfig;
    private final DaoConfig famousCityDaoConfig;
    private final DaoConfig geoPlaceDaoConfig;
    private final DaoConfig hourlyDaoConfig;
    private final DaoConfig localCityDaoConfig;
    private final DaoConfig searchAddressDaoConfig;
    private final DaoConfig searchAddressEntityDaoConfig;
    private final DaoConfig weatherEntityDaoConfig;

    /**
     * Built once in the constructor and returned by the getters, so every caller of one session
     * gets the same DAO instance and shares its cache.
     */
    private final AddressDao addressDao;
    private final AlertDao alertDao;
    private final CurrentlyDao currentlyDao;
    private final DailyDao dailyDao;
    private final DataDayDao dataDayDao;
    private final DataHourDao dataHourDao;
    private final FamousCityDao famousCityDao;
    private final GeoPlaceDao geoPlaceDao;
    private final HourlyDao hourlyDao;
    private final LocalCityDao localCityDao;
    private final SearchAddressDao searchAddressDao;
    private final SearchAddressEntityDao searchAddressEntityDao;
    private final WeatherEntityDao weatherEntityDao;

    /**
     * type decides caching for every DAO at once. daoConfigMap must contain every DAO class used
     * below, or get returns null and the clone call throws.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps identity-cache state out of the master's shared config. For example,
        // clearing one session leaves another session's cached Address objects in place.
        addressDaoConfig = daoConfigMap.get(AddressDao.class).clone();
        // Sets up the cache kind chosen by type on this session's copy only, before the DAO is
        // built from it.
        addressDaoConfig.initIdentityScope(type);

        alertDaoConfig = daoConfigMap.get(AlertDao.class).clone();
        alertDaoConfig.initIdentityScope(type);

        currentlyDaoConfig = daoConfigMap.get(CurrentlyDao.class).clone();
        currentlyDaoConfig.initIdentityScope(type);

        dailyDaoConfig = daoConfigMap.get(DailyDao.class).clone();
        dailyDaoConfig.initIdentityScope(type);

        dataDayDaoConfig = daoConfigMap.get(DataDayDao.class).clone();
        dataDayDaoConfig.initIdentityScope(type);

        dataHourDaoConfig = daoConfigMap.get(DataHourDao.class).clone();
        dataHourDaoConfig.initIdentityScope(type);

        famousCityDaoConfig = daoConfigMap.get(FamousCityDao.class).clone();
        famousCityDaoConfig.initIdentityScope(type);

        geoPlaceDaoConfig = daoConfigMap.get(GeoPlaceDao.class).clone();
        geoPlaceDaoConfig.initIdentityScope(type);

        hourlyDaoConfig = daoConfigMap.get(HourlyDao.class).clone();
        hourlyDaoConfig.initIdentityScope(type);

        localCityDaoConfig = daoConfigMap.get(LocalCityDao.class).clone();
        localCityDaoConfig.initIdentityScope(type);

        searchAddressDaoConfig = daoConfigMap.get(SearchAddressDao.class).clone();
        searchAddressDaoConfig.initIdentityScope(type);

        searchAddressEntityDaoConfig = daoConfigMap.get(SearchAddressEntityDao.class).clone();
        searchAddressEntityDaoConfig.initIdentityScope(type);

        weatherEntityDaoConfig = daoConfigMap.get(WeatherEntityDao.class).clone();
        weatherEntityDaoConfig.initIdentityScope(type);

        // Each DAO receives this session; AddressDao passes it on to entities in attachEntity.
        addressDao = new AddressDao(addressDaoConfig, this);
        alertDao = new AlertDao(alertDaoConfig, this);
        currentlyDao = new CurrentlyDao(currentlyDaoConfig, this);
        dailyDao = new DailyDao(dailyDaoConfig, this);
        dataDayDao = new DataDayDao(dataDayDaoConfig, this);
        dataHourDao = new DataHourDao(dataHourDaoConfig, this);
        famousCityDao = new FamousCityDao(famousCityDaoConfig, this);
        geoPlaceDao = new GeoPlaceDao(geoPlaceDaoConfig, this);
        hourlyDao = new HourlyDao(hourlyDaoConfig, this);
        localCityDao = new LocalCityDao(localCityDaoConfig, this);
        searchAddressDao = new SearchAddressDao(searchAddressDaoConfig, this);
        searchAddressEntityDao = new SearchAddressEntityDao(searchAddressEntityDaoConfig, this);
        weatherEntityDao = new WeatherEntityDao(weatherEntityDaoConfig, this);

        // Registering by entity class lets the inherited generic calls pick the right DAO for an
        // object; for example, an Address goes to addressDao.
        registerDao(Address.class, addressDao);
        registerDao(Alert.class, alertDao);
        registerDao(Currently.class, currentlyDao);
        registerDao(Daily.class, dailyDao);
        registerDao(DataDay.class, dataDayDao);
        registerDao(DataHour.class, dataHourDao);
        registerDao(FamousCity.class, famousCityDao);
        registerDao(GeoPlace.class, geoPlaceDao);
        registerDao(Hourly.class, hourlyDao);
        registerDao(LocalCity.class, localCityDao);
        registerDao(SearchAddress.class, searchAddressDao);
        registerDao(SearchAddressEntity.class, searchAddressEntityDao);
        registerDao(WeatherEntity.class, weatherEntityDao);
    }

    /**
     * Empties every DAO's identity cache, so the next load of any row builds a new object from the
     * database. Objects already handed out keep their current state.
     */
    public void clear() {
        addressDaoConfig.clearIdentityScope();
        alertDaoConfig.clearIdentityScope();
        currentlyDaoConfig.clearIdentityScope();
        dailyDaoConfig.clearIdentityScope();
        dataDayDaoConfig.clearIdentityScope();
        dataHourDaoConfig.clearIdentityScope();
        famousCityDaoConfig.clearIdentityScope();
        geoPlaceDaoConfig.clearIdentityScope();
        hourlyDaoConfig.clearIdentityScope();
        localCityDaoConfig.clearIdentityScope();
        searchAddressDaoConfig.clearIdentityScope();
        searchAddressEntityDaoConfig.clearIdentityScope();
        weatherEntityDaoConfig.clearIdentityScope();
    }

    /**
     * DAO for Address rows in this session; entities it loads carry this session for relation
     * lookups.
     */
    public AddressDao getAddressDao() {
        return addressDao;
    }

    public AlertDao getAlertDao() {
        return alertDao;
    }

    public CurrentlyDao getCurrentlyDao() {
        return currentlyDao;
    }

    public DailyDao getDailyDao() {
        return dailyDao;
    }

    public DataDayDao getDataDayDao() {
        return dataDayDao;
    }

    public DataHourDao getDataHourDao() {
        return dataHourDao;
    }

    public FamousCityDao getFamousCityDao() {
        return famousCityDao;
    }

    public GeoPlaceDao getGeoPlaceDao() {
        return geoPlaceDao;
    }

    public HourlyDao getHourlyDao() {
        return hourlyDao;
    }

    public LocalCityDao getLocalCityDao() {
        return localCityDao;
    }

    public SearchAddressDao getSearchAddressDao() {
        return searchAddressDao;
    }

    public SearchAddressEntityDao getSearchAddressEntityDao() {
        return searchAddressEntityDao;
    }

    /**
     * Address.getWeatherEntity loads its linked row through this DAO.
     */
    public WeatherEntityDao getWeatherEntityDao() {
        return weatherEntityDao;
    }

}

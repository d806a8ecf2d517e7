/*
 * Holds the weather SDK's database stack and backend client. init builds the helper, database, DAO
 * session and repository in that order, each on top of the previous one, and then creates the API
 * client. release closes and nulls the database part but keeps the client. getRepository,
 * loadFamousCities and storeCountry depend on init having run.
 */
package com.obralix.weathersdk;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.obralix.weathersdk.api.ApiService;
import com.obralix.weathersdk.api.IpFindService;
import com.obralix.weathersdk.api.WeatherRequests;
import com.obralix.weathersdk.database.WeatherDataManager;
import com.obralix.weathersdk.database.WeatherDbOpenHelper;
import com.obralix.weathersdk.models.Address;
import com.obralix.weathersdk.models.DaoMaster;
import com.obralix.weathersdk.models.DaoSession;
import com.obralix.weathersdk.util.AppUtils;
import com.obralix.weathersdk.util.CityDataLoader;

/**
 * Opens the weather database and the backend client. The app shares one instance through
 * getInstance(); the SDK's own requests create an instance each and release it when done.
 */
public class WeatherSdk {
    private static final String DATABASE_NAME = "weather-db";
    /**
     * Asset cities/famous.txt, in the record format CityDataLoader reads.
     */
    private static final String FAMOUS_CITIES = "famous";
    /**
     * Created lazily by the synchronized getInstance and never reset. After release, the same
     * instance can be initialised again.
     */
    private static WeatherSdk instance;

    private WeatherDbOpenHelper dbHelper;
    /**
     * Protected so that WeatherManager can query its lock. It is null before init and after
     * release.
     */
    protected SQLiteDatabase database;
    private DaoSession daoSession;
    private WeatherDataManager repository;
    private WeatherRequests apiClient;

    public static synchronized WeatherSdk getInstance() {
        if (instance == null) {
            instance = new WeatherSdk();
        }
        return instance;
    }

    public static String getApplicationId(Context context) {
        return context.getPackageName();
    }

    public void init(Context context, String applicationId) {
        dbHelper = new WeatherDbOpenHelper(context, DATABASE_NAME);
        // Opening the writable database must come first, because the DAO session and repository
        // are built on it.
        database = dbHelper.getWritableDatabase();
        daoSession = new DaoMaster(database).newSession();
        repository = new WeatherDataManager(daoSession);
        apiClient = createApiClient(applicationId);
    }

    /**
     * The backend client alone, without opening the database.
     */
    public void initApiClient(Context context) {
        // Leaves the repository as it was, so database-backed calls still need init.
        apiClient = createApiClient(getApplicationId(context));
    }

    private static WeatherRequests createApiClient(String applicationId) {
        // Combines the weather and IP lookup services with the application id into one request
        // client.
        return new WeatherRequests(ApiService.ApiServiceFactory.createService().create(ApiService.class),
                IpFindService.IpFindServiceFactory.createService().create(IpFindService.class),
                applicationId);
    }

    /**
     * Closes the database; getRepository() returns null until init runs again.
     */
    public void release(Context context) {
        // Covers a release before init, or a second release.
        if (dbHelper != null) {
            dbHelper.close();
        }
        dbHelper = null;
        database = null;
        daoSession = null;
        // apiClient is not cleared, so requests still work after the database is closed.
        repository = null;
    }

    public WeatherDataManager getRepository() {
        return repository;
    }

    public WeatherRequests getApiClient() {
        return apiClient;
    }

    public boolean isDaoSessionNull() {
        return daoSession == null;
    }

    /**
     * Imports the bundled famous cities once, while their table is empty.
     */
    public void loadFamousCities(Context context) {
        // Needs init first: with a null repository this line throws a NullPointerException. The
        // import runs whenever the famous table is empty, so it also runs again if that table is
        // ever emptied.
        if (repository.getFamousCities().isEmpty()) {
            CityDataLoader.importFamousCities(AppUtils.readCityFile(context, FAMOUS_CITIES));
        }
    }

    /**
     * Imports the bundled local cities of the current address's country, when there is a list for
     * it.
     */
    public void storeCountry(Context context) {
        // Without a current address nothing is imported.
        Address currentAddress = repository.getCurrentAddress();
        if (currentAddress != null) {
            CityDataLoader.loadCitiesForCountry(context, currentAddress.getCountry());
        }
    }
}

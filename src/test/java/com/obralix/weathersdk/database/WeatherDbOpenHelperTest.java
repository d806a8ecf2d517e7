/*
 * Builds a version 1 database file by hand at the path WeatherDbOpenHelper uses, with the old
 * GEO_PLACE and WEATHER_ENTITY tables and one row each, then opens it through the helper. Opening
 * for write runs the upgrade to DaoMaster.SCHEMA_VERSION, and the rows are read back through a
 * DaoSession to check that the old values survive and the added COUNTRY_CODE and LANGUAGE columns
 * read as empty strings.
 */
package com.obralix.weathersdk.database;

import android.app.Application;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.obralix.weathersdk.models.DaoMaster;
import com.obralix.weathersdk.models.DaoSession;
import com.obralix.weathersdk.models.GeoPlace;
import com.obralix.weathersdk.models.weather.WeatherEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

import static org.junit.Assert.assertEquals;

/**
 * A version 1 database (before GEO_PLACE.COUNTRY_CODE and WEATHER_ENTITY.LANGUAGE) opened through
 * WeatherDbOpenHelper is brought to the current schema with its rows kept.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WeatherDbOpenHelperTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void upgradeFromVersion1AddsTheColumnsAndKeepsTheRows() {
        File file = context.getDatabasePath("weather-db");
        // Creates the databases directory so the open below can create the file.
        file.getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
        old.execSQL("CREATE TABLE \"GEO_PLACE\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,\"LATITUDE\" TEXT,"
                + "\"LONGITUDE\" TEXT,\"FULL_ADDRESS_NAME\" TEXT,\"SHORT_ADDRESS_NAME\" TEXT);");
        old.execSQL("CREATE TABLE \"WEATHER_ENTITY\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,"
                + "\"LATITUDE\" REAL NOT NULL ,\"LONGITUDE\" REAL NOT NULL ,\"TIMEZONE\" TEXT,\"OFFSET\" REAL NOT NULL ,"
                + "\"ADDRESS_ID\" INTEGER NOT NULL ,\"UPDATED\" INTEGER NOT NULL ,\"IS_HOURLY_BY_TIME\" INTEGER NOT NULL ,"
                + "\"TIME_HOURLY_BY_TIME\" INTEGER NOT NULL ,\"CURRENTLY_ID\" INTEGER,\"HOURLY_ID\" INTEGER,\"DAILY_ID\" INTEGER);");
        // Latitude and longitude are stored as TEXT in GEO_PLACE but as REAL in WEATHER_ENTITY, so
        // the check reads the GeoPlace latitude back as the string "48.8566".
        old.execSQL("INSERT INTO GEO_PLACE (LATITUDE, LONGITUDE, FULL_ADDRESS_NAME, SHORT_ADDRESS_NAME) VALUES (?, ?, ?, ?)",
                new Object[]{"48.8566", "2.3522", "Paris, France", "France"});
        old.execSQL("INSERT INTO WEATHER_ENTITY (LATITUDE, LONGITUDE, TIMEZONE, OFFSET, ADDRESS_ID, UPDATED,"
                        + " IS_HOURLY_BY_TIME, TIME_HOURLY_BY_TIME) VALUES (?, ?, ?, ?, ?, ?, ?, ?)",
                new Object[]{48.8566, 2.3522, "Europe/Paris", 2.0, 7, 1000, 0, 0});
        // Version 1 makes the helper see an upgrade rather than a fresh create when it opens the
        // file.
        old.setVersion(1);
        // Closed so the helper opens the same file on its own connection.
        old.close();

        // The name must be weather-db, the file created above.
        WeatherDbOpenHelper helper = new WeatherDbOpenHelper(context, "weather-db");
        // getWritableDatabase runs the upgrade from 1 to the current version before returning.
        SQLiteDatabase db = helper.getWritableDatabase();
        DaoSession session = new DaoMaster(db).newSession();
        assertEquals(DaoMaster.SCHEMA_VERSION, db.getVersion());

        GeoPlace place = session.getGeoPlaceDao().loadAll().get(0);
        assertEquals("48.8566", place.getLatitude());
        assertEquals("Paris, France", place.getFull_address_name());
        // Rows that existed before the upgrade read the added column as an empty string, not null.
        assertEquals("", place.getCountry_code());
        WeatherEntity weather = session.getWeatherEntityDao().loadAll().get(0);
        assertEquals("Europe/Paris", weather.getTimezone());
        // ADDRESS_ID 7 and UPDATED 1000 are the inserted values, expected back unchanged.
        assertEquals(7, weather.getAddressId());
        assertEquals(1000, weather.getUpdated());
        assertEquals("", weather.getLanguage());
        helper.close();
    }
}

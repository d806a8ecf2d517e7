/*
 * Maps DataDay objects to rows of the DATA_DAY table for greenDAO, which calls these overrides
 * when it inserts, updates, loads and keys entities. Three numberings have to line up: the
 * Property ordinals, the column order in createTable and the cursor offsets in readEntity, all
 * running from 0 to 23. Statement bind indices run from 1 to 24 because SQL parameters are
 * 1-based. An insert binds the entity's fields and leaves a null id unbound so the database
 * assigns one; updateKeyAfterInsert then copies the new row id back. _queryDaily_Data reads the
 * day rows of one parent by DAILY_ID, reusing one compiled query.
 */
package com.obralix.weathersdk.models.weather;

import java.util.List;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

import com.obralix.weathersdk.models.DaoSession;

// Laid out as the greenDAO generator writes it; no generator runs in this build, so keep it in
// step with the entities by hand.
/**
 * DAO for table "DATA_DAY".
*/
public class DataDayDao extends AbstractDao<DataDay, Long> {

    /**
     * Must equal the quoted table name in createTable and dropTable.
     */
    public static final String TABLENAME = "DATA_DAY";

    /**
     * Properties of entity DataDay.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column's position in the table and cursor, and true marks the
         * primary key, stored in the column named "_id".
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * DAILY_ID is the column _queryDaily_Data filters on; in the table it is a plain integer
         * column with no foreign-key constraint.
         */
        public final static Property DailyId = new Property(1, long.class, "dailyId", false, "DAILY_ID");
        public final static Property Time = new Property(2, long.class, "time", false, "TIME");
        public final static Property Summary = new Property(3, String.class, "summary", false, "SUMMARY");
        public final static Property Icon = new Property(4, String.class, "icon", false, "ICON");
        public final static Property SunriseTime = new Property(5, long.class, "sunriseTime", false, "SUNRISE_TIME");
        public final static Property SunsetTime = new Property(6, long.class, "sunsetTime", false, "SUNSET_TIME");
        public final static Property MoonPhase = new Property(7, double.class, "moonPhase", false, "MOON_PHASE");
        public final static Property TemperatureMin = new Property(8, double.class, "temperatureMin", false, "TEMPERATURE_MIN");
        public final static Property TemperatureMax = new Property(9, double.class, "temperatureMax", false, "TEMPERATURE_MAX");
        public final static Property ApparentTemperatureMin = new Property(10, double.class, "apparentTemperatureMin", false, "APPARENT_TEMPERATURE_MIN");
        public final static Property ApparentTemperatureMax = new Property(11, double.class, "apparentTemperatureMax", false, "APPARENT_TEMPERATURE_MAX");
        public final static Property PrecipIntensity = new Property(12, double.class, "precipIntensity", false, "PRECIP_INTENSITY");
        public final static Property PrecipProbability = new Property(13, double.class, "precipProbability", false, "PRECIP_PROBABILITY");
        /**
         * PrecipType has ordinal 14, so it is column 14 in createTable, offset + 14 in readEntity
         * and bind index 15 in both bindValues overloads.
         */
        public final static Property PrecipType = new Property(14, String.class, "precipType", false, "PRECIP_TYPE");
        public final static Property DewPoint = new Property(15, double.class, "dewPoint", false, "DEW_POINT");
        public final static Property Humidity = new Property(16, double.class, "humidity", false, "HUMIDITY");
        public final static Property Pressure = new Property(17, double.class, "pressure", false, "PRESSURE");
        public final static Property WindSpeed = new Property(18, double.class, "windSpeed", false, "WIND_SPEED");
        public final static Property WindBearing = new Property(19, double.class, "windBearing", false, "WIND_BEARING");
        public final static Property CloudCover = new Property(20, double.class, "cloudCover", false, "CLOUD_COVER");
        public final static Property UvIndex = new Property(21, double.class, "uvIndex", false, "UV_INDEX");
        public final static Property Visibility = new Property(22, double.class, "visibility", false, "VISIBILITY");
        public final static Property Ozone = new Property(23, double.class, "ozone", false, "OZONE");
    }

    /**
     * Compiled once by _queryDaily_Data and then shared by every caller; it is only built while
     * holding this DAO's lock.
     */
    private Query<DataDay> daily_DataQuery;

    public DataDayDao(DaoConfig config) {
        super(config);
    }

    /**
     * This form receives the DaoSession that owns the DAO.
     */
    public DataDayDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists the statement does nothing when the table is already there, so it can
        // run on every open.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Every primitive column is NOT NULL to match Java types that cannot be null; only _id and
        // the three String columns accept NULL. AUTOINCREMENT keeps SQLite from handing out the id
        // of a deleted row again.
        db.execSQL("CREATE TABLE " + constraint + "\"DATA_DAY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"DAILY_ID\" INTEGER NOT NULL ," + // 1: dailyId
                "\"TIME\" INTEGER NOT NULL ," + // 2: time
                "\"SUMMARY\" TEXT," + // 3: summary
                "\"ICON\" TEXT," + // 4: icon
                "\"SUNRISE_TIME\" INTEGER NOT NULL ," + // 5: sunriseTime
                "\"SUNSET_TIME\" INTEGER NOT NULL ," + // 6: sunsetTime
                "\"MOON_PHASE\" REAL NOT NULL ," + // 7: moonPhase
                "\"TEMPERATURE_MIN\" REAL NOT NULL ," + // 8: temperatureMin
                "\"TEMPERATURE_MAX\" REAL NOT NULL ," + // 9: temperatureMax
                "\"APPARENT_TEMPERATURE_MIN\" REAL NOT NULL ," + // 10: apparentTemperatureMin
                "\"APPARENT_TEMPERATURE_MAX\" REAL NOT NULL ," + // 11: apparentTemperatureMax
                "\"PRECIP_INTENSITY\" REAL NOT NULL ," + // 12: precipIntensity
                "\"PRECIP_PROBABILITY\" REAL NOT NULL ," + // 13: precipProbability
                "\"PRECIP_TYPE\" TEXT," + // 14: precipType
                "\"DEW_POINT\" REAL NOT NULL ," + // 15: dewPoint
                "\"HUMIDITY\" REAL NOT NULL ," + // 16: humidity
                "\"PRESSURE\" REAL NOT NULL ," + // 17: pressure
                "\"WIND_SPEED\" REAL NOT NULL ," + // 18: windSpeed
                "\"WIND_BEARING\" REAL NOT NULL ," + // 19: windBearing
                "\"CLOUD_COVER\" REAL NOT NULL ," + // 20: cloudCover
                "\"UV_INDEX\" REAL NOT NULL ," + // 21: uvIndex
                "\"VISIBILITY\" REAL NOT NULL ," + // 22: visibility
                "\"OZONE\" REAL NOT NULL );"); // 23: ozone
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists, dropping an absent table is a no-op instead of an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DATA_DAY\"";
        db.execSQL(sql);
    }

    /**
     * Used when greenDAO works through its Database wrapper; the SQLiteStatement overload below
     * must bind the same values at the same indices.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, DataDay entity) {
        // The statement is reused, so this clears the previous entity's values; a field skipped
        // below for being null then goes in as NULL instead of the old value.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id stays unbound, so an insert passes NULL for _id and SQLite picks the id; a set
        // id is written as given.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Primitive fields are always bound because they cannot be null. Each index is the
        // Property ordinal plus one, so dailyId (ordinal 1) binds at 2 and ozone (ordinal 23) at
        // 24.
        stmt.bindLong(2, entity.getDailyId());
        stmt.bindLong(3, entity.getTime());

        String summary = entity.getSummary();
        if (summary != null) {
            stmt.bindString(4, summary);
        }

        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(5, icon);
        }
        stmt.bindLong(6, entity.getSunriseTime());
        stmt.bindLong(7, entity.getSunsetTime());
        stmt.bindDouble(8, entity.getMoonPhase());
        stmt.bindDouble(9, entity.getTemperatureMin());
        stmt.bindDouble(10, entity.getTemperatureMax());
        stmt.bindDouble(11, entity.getApparentTemperatureMin());
        stmt.bindDouble(12, entity.getApparentTemperatureMax());
        stmt.bindDouble(13, entity.getPrecipIntensity());
        stmt.bindDouble(14, entity.getPrecipProbability());

        String precipType = entity.getPrecipType();
        if (precipType != null) {
            stmt.bindString(15, precipType);
        }
        stmt.bindDouble(16, entity.getDewPoint());
        stmt.bindDouble(17, entity.getHumidity());
        stmt.bindDouble(18, entity.getPressure());
        stmt.bindDouble(19, entity.getWindSpeed());
        stmt.bindDouble(20, entity.getWindBearing());
        stmt.bindDouble(21, entity.getCloudCover());
        stmt.bindDouble(22, entity.getUvIndex());
        stmt.bindDouble(23, entity.getVisibility());
        stmt.bindDouble(24, entity.getOzone());
    }

    /**
     * Same bindings for Android's own SQLiteStatement; greenDAO calls whichever overload matches
     * the statement it holds.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, DataDay entity) {
        // As in the other overload, clearing keeps a null id or String from inheriting the last
        // entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getDailyId());
        stmt.bindLong(3, entity.getTime());

        String summary = entity.getSummary();
        if (summary != null) {
            stmt.bindString(4, summary);
        }

        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(5, icon);
        }
        stmt.bindLong(6, entity.getSunriseTime());
        stmt.bindLong(7, entity.getSunsetTime());
        stmt.bindDouble(8, entity.getMoonPhase());
        stmt.bindDouble(9, entity.getTemperatureMin());
        stmt.bindDouble(10, entity.getTemperatureMax());
        stmt.bindDouble(11, entity.getApparentTemperatureMin());
        stmt.bindDouble(12, entity.getApparentTemperatureMax());
        stmt.bindDouble(13, entity.getPrecipIntensity());
        stmt.bindDouble(14, entity.getPrecipProbability());

        String precipType = entity.getPrecipType();
        if (precipType != null) {
            stmt.bindString(15, precipType);
        }
        stmt.bindDouble(16, entity.getDewPoint());
        stmt.bindDouble(17, entity.getHumidity());
        stmt.bindDouble(18, entity.getPressure());
        stmt.bindDouble(19, entity.getWindSpeed());
        stmt.bindDouble(20, entity.getWindBearing());
        stmt.bindDouble(21, entity.getCloudCover());
        stmt.bindDouble(22, entity.getUvIndex());
        stmt.bindDouble(23, entity.getVisibility());
        stmt.bindDouble(24, entity.getOzone());
    }

    /**
     * Reads only the key, without building the entity; the isNull check keeps a NULL _id as null
     * instead of a number.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * Makes a blank entity through the no-argument constructor and fills it with the overload
     * below.
     */
    @Override
    public DataDay readEntity(Cursor cursor, int offset) {
        DataDay entity = new DataDay();
        readEntity(cursor, entity, offset);
        return entity;
    }

    /**
     * offset is the index of this entity's first column in the cursor, so the same code reads a
     * row wherever DATA_DAY's columns start in the result. With offset 0, ozone comes from column
     * 23.
     */
    @Override
    public void readEntity(Cursor cursor, DataDay entity, int offset) {
        // Only the nullable columns (_id, SUMMARY, ICON, PRECIP_TYPE) are tested with isNull
        // first, so a NULL stays null in Java.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // NOT NULL columns are read without a check and go straight into primitive fields.
        entity.setDailyId(cursor.getLong(offset + 1));
        entity.setTime(cursor.getLong(offset + 2));
        entity.setSummary(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setIcon(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSunriseTime(cursor.getLong(offset + 5));
        entity.setSunsetTime(cursor.getLong(offset + 6));
        entity.setMoonPhase(cursor.getDouble(offset + 7));
        entity.setTemperatureMin(cursor.getDouble(offset + 8));
        entity.setTemperatureMax(cursor.getDouble(offset + 9));
        entity.setApparentTemperatureMin(cursor.getDouble(offset + 10));
        entity.setApparentTemperatureMax(cursor.getDouble(offset + 11));
        entity.setPrecipIntensity(cursor.getDouble(offset + 12));
        entity.setPrecipProbability(cursor.getDouble(offset + 13));
        entity.setPrecipType(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setDewPoint(cursor.getDouble(offset + 15));
        entity.setHumidity(cursor.getDouble(offset + 16));
        entity.setPressure(cursor.getDouble(offset + 17));
        entity.setWindSpeed(cursor.getDouble(offset + 18));
        entity.setWindBearing(cursor.getDouble(offset + 19));
        entity.setCloudCover(cursor.getDouble(offset + 20));
        entity.setUvIndex(cursor.getDouble(offset + 21));
        entity.setVisibility(cursor.getDouble(offset + 22));
        entity.setOzone(cursor.getDouble(offset + 23));
     }

    /**
     * Receives the row id SQLite assigned on insert, for example 42, stores it as the entity's id
     * and returns it as the key, so a later update or delete of the same object finds its row.
     */
    @Override
    protected final Long updateKeyAfterInsert(DataDay entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    /**
     * Returns null both for a null entity and for one that was never stored.
     */
    @Override
    public Long getKey(DataDay entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Unlike getKey, this dereferences the entity, so it expects a non-null argument.
     */
    @Override
    public boolean hasKey(DataDay entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /** Internal query to resolve the "data" to-many relationship of Daily. */
    public List<DataDay> _queryDaily_Data(long dailyId) {
        // Locks on the DAO so two first callers cannot both build and store a query; only the
        // one-time build is locked.
        synchronized (this) {
            if (daily_DataQuery == null) {
                QueryBuilder<DataDay> queryBuilder = queryBuilder();
                // eq(null) only reserves parameter slot 0; every call fills it with setParameter
                // before running, so the query never runs with null.
                queryBuilder.where(Properties.DailyId.eq(null));
                daily_DataQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns a copy for the calling thread, so setting the parameter here
        // does not change another thread's query.
        Query<DataDay> query = daily_DataQuery.forCurrentThread();
        // For example, dailyId 7 makes the query match DAILY_ID = 7 and return every DataDay
        // stored with that value, or an empty list if none match.
        query.setParameter(0, dailyId);
        // list() loads all matching rows at once.
        return query.list();
    }

}

/*
 * Maps DataHour objects to rows of the DATA_HOUR table for greenDAO, which calls these overrides
 * to insert, update, load and key hour entities. The Property ordinals, the column order in
 * createTable and readEntity's cursor offsets run from 0 to 18. The 1-based bind indices in both
 * bindValues overloads run from 1 to 19. A column added in one of these places must be added at
 * the same position in all of them. A null id is left unbound on insert, and updateKeyAfterInsert
 * copies the assigned row id back. _queryHourly_Data returns the hours of one parent by HOURLY_ID
 * through a query compiled once and copied per thread.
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
 * DAO for table "DATA_HOUR".
*/
public class DataHourDao extends AbstractDao<DataHour, Long> {

    /**
     * Must equal the quoted name used in createTable and dropTable.
     */
    public static final String TABLENAME = "DATA_HOUR";

    /**
     * Properties of entity DataHour.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 with the primary-key flag, stored in the column named "_id".
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * HOURLY_ID is the column _queryHourly_Data matches against.
         */
        public final static Property HourlyId = new Property(1, long.class, "hourlyId", false, "HOURLY_ID");
        public final static Property Time = new Property(2, long.class, "time", false, "TIME");
        public final static Property Summary = new Property(3, String.class, "summary", false, "SUMMARY");
        public final static Property Icon = new Property(4, String.class, "icon", false, "ICON");
        public final static Property Temperature = new Property(5, double.class, "temperature", false, "TEMPERATURE");
        public final static Property ApparentTemperature = new Property(6, double.class, "apparentTemperature", false, "APPARENT_TEMPERATURE");
        public final static Property PrecipIntensity = new Property(7, double.class, "precipIntensity", false, "PRECIP_INTENSITY");
        public final static Property PrecipProbability = new Property(8, double.class, "precipProbability", false, "PRECIP_PROBABILITY");
        /**
         * PrecipType has ordinal 9, so it is column 9 in createTable, offset + 9 in readEntity and
         * bind index 10.
         */
        public final static Property PrecipType = new Property(9, String.class, "precipType", false, "PRECIP_TYPE");
        public final static Property DewPoint = new Property(10, double.class, "dewPoint", false, "DEW_POINT");
        public final static Property Humidity = new Property(11, double.class, "humidity", false, "HUMIDITY");
        public final static Property Pressure = new Property(12, double.class, "pressure", false, "PRESSURE");
        public final static Property WindSpeed = new Property(13, double.class, "windSpeed", false, "WIND_SPEED");
        public final static Property WindBearing = new Property(14, double.class, "windBearing", false, "WIND_BEARING");
        public final static Property CloudCover = new Property(15, double.class, "cloudCover", false, "CLOUD_COVER");
        public final static Property UvIndex = new Property(16, double.class, "uvIndex", false, "UV_INDEX");
        public final static Property Visibility = new Property(17, double.class, "visibility", false, "VISIBILITY");
        public final static Property Ozone = new Property(18, double.class, "ozone", false, "OZONE");
    }

    /**
     * Built lazily under this DAO's lock by _queryHourly_Data and reused for every later call.
     */
    private Query<DataHour> hourly_DataQuery;

    public DataHourDao(DaoConfig config) {
        super(config);
    }

    public DataHourDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists, a repeated create does nothing when the table is already there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only _id, SUMMARY, ICON and PRECIP_TYPE may be NULL; every other column is NOT NULL
        // because it holds a Java primitive, which cannot be null.
        db.execSQL("CREATE TABLE " + constraint + "\"DATA_HOUR\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"HOURLY_ID\" INTEGER NOT NULL ," + // 1: hourlyId
                "\"TIME\" INTEGER NOT NULL ," + // 2: time
                "\"SUMMARY\" TEXT," + // 3: summary
                "\"ICON\" TEXT," + // 4: icon
                "\"TEMPERATURE\" REAL NOT NULL ," + // 5: temperature
                "\"APPARENT_TEMPERATURE\" REAL NOT NULL ," + // 6: apparentTemperature
                "\"PRECIP_INTENSITY\" REAL NOT NULL ," + // 7: precipIntensity
                "\"PRECIP_PROBABILITY\" REAL NOT NULL ," + // 8: precipProbability
                "\"PRECIP_TYPE\" TEXT," + // 9: precipType
                "\"DEW_POINT\" REAL NOT NULL ," + // 10: dewPoint
                "\"HUMIDITY\" REAL NOT NULL ," + // 11: humidity
                "\"PRESSURE\" REAL NOT NULL ," + // 12: pressure
                "\"WIND_SPEED\" REAL NOT NULL ," + // 13: windSpeed
                "\"WIND_BEARING\" REAL NOT NULL ," + // 14: windBearing
                "\"CLOUD_COVER\" REAL NOT NULL ," + // 15: cloudCover
                "\"UV_INDEX\" REAL NOT NULL ," + // 16: uvIndex
                "\"VISIBILITY\" REAL NOT NULL ," + // 17: visibility
                "\"OZONE\" REAL NOT NULL );"); // 18: ozone
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without ifExists the statement fails when DATA_HOUR is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DATA_HOUR\"";
        db.execSQL(sql);
    }

    /**
     * Binding for greenDAO's Database wrapper; the SQLiteStatement overload below must set
     * identical values at identical indices.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, DataHour entity) {
        // The statement is reused across entities, so clearing first makes every value left
        // unbound go in as NULL instead of the previous hour's value.
        stmt.clearBindings();

        Long id = entity.getId();
        // Leaving a null id unbound lets SQLite choose the row id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Each index is the ordinal plus one: hourlyId (ordinal 1) binds at 2, and ozone (ordinal
        // 18) at 19.
        stmt.bindLong(2, entity.getHourlyId());
        stmt.bindLong(3, entity.getTime());

        String summary = entity.getSummary();
        if (summary != null) {
            stmt.bindString(4, summary);
        }

        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(5, icon);
        }
        stmt.bindDouble(6, entity.getTemperature());
        stmt.bindDouble(7, entity.getApparentTemperature());
        stmt.bindDouble(8, entity.getPrecipIntensity());
        stmt.bindDouble(9, entity.getPrecipProbability());

        String precipType = entity.getPrecipType();
        if (precipType != null) {
            stmt.bindString(10, precipType);
        }
        stmt.bindDouble(11, entity.getDewPoint());
        stmt.bindDouble(12, entity.getHumidity());
        stmt.bindDouble(13, entity.getPressure());
        stmt.bindDouble(14, entity.getWindSpeed());
        stmt.bindDouble(15, entity.getWindBearing());
        stmt.bindDouble(16, entity.getCloudCover());
        stmt.bindDouble(17, entity.getUvIndex());
        stmt.bindDouble(18, entity.getVisibility());
        stmt.bindDouble(19, entity.getOzone());
    }

    /**
     * Same bindings for Android's SQLiteStatement; the two overloads have to stay identical.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, DataHour entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getHourlyId());
        stmt.bindLong(3, entity.getTime());

        String summary = entity.getSummary();
        if (summary != null) {
            stmt.bindString(4, summary);
        }

        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(5, icon);
        }
        stmt.bindDouble(6, entity.getTemperature());
        stmt.bindDouble(7, entity.getApparentTemperature());
        stmt.bindDouble(8, entity.getPrecipIntensity());
        stmt.bindDouble(9, entity.getPrecipProbability());

        String precipType = entity.getPrecipType();
        if (precipType != null) {
            stmt.bindString(10, precipType);
        }
        stmt.bindDouble(11, entity.getDewPoint());
        stmt.bindDouble(12, entity.getHumidity());
        stmt.bindDouble(13, entity.getPressure());
        stmt.bindDouble(14, entity.getWindSpeed());
        stmt.bindDouble(15, entity.getWindBearing());
        stmt.bindDouble(16, entity.getCloudCover());
        stmt.bindDouble(17, entity.getUvIndex());
        stmt.bindDouble(18, entity.getVisibility());
        stmt.bindDouble(19, entity.getOzone());
    }

    /**
     * Reads only the key column; the isNull check keeps a NULL _id as null.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * Creates the entity with the implicit no-argument constructor, then fills it with the
     * overload below.
     */
    @Override
    public DataHour readEntity(Cursor cursor, int offset) {
        DataHour entity = new DataHour();
        readEntity(cursor, entity, offset);
        return entity;
    }

    /**
     * offset is where this entity's columns begin in the cursor. With offset 0, temperature is
     * read from column 5; in a wider result that starts elsewhere, every index moves by the same
     * amount.
     */
    @Override
    public void readEntity(Cursor cursor, DataHour entity, int offset) {
        // Only the nullable columns are tested with isNull; the primitive ones are read directly.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setHourlyId(cursor.getLong(offset + 1));
        entity.setTime(cursor.getLong(offset + 2));
        entity.setSummary(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setIcon(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTemperature(cursor.getDouble(offset + 5));
        entity.setApparentTemperature(cursor.getDouble(offset + 6));
        entity.setPrecipIntensity(cursor.getDouble(offset + 7));
        entity.setPrecipProbability(cursor.getDouble(offset + 8));
        entity.setPrecipType(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setDewPoint(cursor.getDouble(offset + 10));
        entity.setHumidity(cursor.getDouble(offset + 11));
        entity.setPressure(cursor.getDouble(offset + 12));
        entity.setWindSpeed(cursor.getDouble(offset + 13));
        entity.setWindBearing(cursor.getDouble(offset + 14));
        entity.setCloudCover(cursor.getDouble(offset + 15));
        entity.setUvIndex(cursor.getDouble(offset + 16));
        entity.setVisibility(cursor.getDouble(offset + 17));
        entity.setOzone(cursor.getDouble(offset + 18));
     }

    /**
     * Receives the row id SQLite assigned on insert, for example 42, stores it as the entity's id
     * and returns it as the key, so later updates and deletes of this object address that row.
     */
    @Override
    protected final Long updateKeyAfterInsert(DataHour entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    /**
     * Returns null for a null entity as well as for one not yet inserted.
     */
    @Override
    public Long getKey(DataHour entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Expects a non-null entity; returns true once the entity has been inserted or was given an
     * id.
     */
    @Override
    public boolean hasKey(DataHour entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /** Internal query to resolve the "data" to-many relationship of Hourly. */
    public List<DataHour> _queryHourly_Data(long hourlyId) {
        // The lock covers only the one-time build, so two first callers cannot both build and
        // store a query.
        synchronized (this) {
            if (hourly_DataQuery == null) {
                QueryBuilder<DataHour> queryBuilder = queryBuilder();
                // eq(null) creates parameter slot 0; every call sets it before running, so null is
                // never the value used.
                queryBuilder.where(Properties.HourlyId.eq(null));
                hourly_DataQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives this thread its own copy, so the setParameter below cannot change
        // another thread's query in progress.
        Query<DataHour> query = hourly_DataQuery.forCurrentThread();
        // For example, hourlyId 3 returns every DataHour row whose HOURLY_ID is 3, or an empty
        // list when none match.
        query.setParameter(0, hourlyId);
        return query.list();
    }

}

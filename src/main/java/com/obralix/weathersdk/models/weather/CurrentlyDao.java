/*
 * Converts Currently objects to and from rows of the 18-column CURRENTLY table through the hooks
 * that greenDAO's AbstractDao calls. Outbound, bindValues fills statement parameters 1 to 18.
 * Inbound, readEntity reads cursor columns offset to offset + 17, and updateKeyAfterInsert gives a
 * newly inserted object its row id. The table has no relations, so this DAO keeps no session and
 * attaches nothing of its own. All four places that address columns by fixed position must stay in
 * step.
 */
package com.obralix.weathersdk.models.weather;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.obralix.weathersdk.models.DaoSession;

// Laid out as the greenDAO generator writes it; no generator runs in this build, so keep it in
// step with the entities by hand.
/**
 * DAO for table "CURRENTLY".
*/
public class CurrentlyDao extends AbstractDao<Currently, Long> {

    /**
     * createTable and dropTable spell this table name out again in their SQL, so a rename must
     * change all three.
     */
    public static final String TABLENAME = "CURRENTLY";

    /**
     * Properties of entity Currently.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the zero-based column ordinal: readEntity reads the column at
         * offset + ordinal, and bindValues binds it at ordinal + 1. For example, Temperature has
         * ordinal 4 and is bound as parameter 5. Only Id is flagged as the primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Time = new Property(1, long.class, "time", false, "TIME");
        public final static Property Summary = new Property(2, String.class, "summary", false, "SUMMARY");
        public final static Property Icon = new Property(3, String.class, "icon", false, "ICON");
        public final static Property Temperature = new Property(4, double.class, "temperature", false, "TEMPERATURE");
        public final static Property ApparentTemperature = new Property(5, double.class, "apparentTemperature", false, "APPARENT_TEMPERATURE");
        public final static Property PrecipIntensity = new Property(6, double.class, "precipIntensity", false, "PRECIP_INTENSITY");
        public final static Property PrecipProbability = new Property(7, double.class, "precipProbability", false, "PRECIP_PROBABILITY");
        public final static Property PrecipType = new Property(8, String.class, "precipType", false, "PRECIP_TYPE");
        public final static Property DewPoint = new Property(9, double.class, "dewPoint", false, "DEW_POINT");
        public final static Property Humidity = new Property(10, double.class, "humidity", false, "HUMIDITY");
        public final static Property Pressure = new Property(11, double.class, "pressure", false, "PRESSURE");
        public final static Property WindSpeed = new Property(12, double.class, "windSpeed", false, "WIND_SPEED");
        public final static Property WindBearing = new Property(13, double.class, "windBearing", false, "WIND_BEARING");
        public final static Property CloudCover = new Property(14, double.class, "cloudCover", false, "CLOUD_COVER");
        public final static Property UvIndex = new Property(15, double.class, "uvIndex", false, "UV_INDEX");
        public final static Property Visibility = new Property(16, double.class, "visibility", false, "VISIBILITY");
        public final static Property Ozone = new Property(17, double.class, "ozone", false, "OZONE");
    }

    public CurrentlyDao(DaoConfig config) {
        super(config);
    }

    /**
     * Currently has no relations, so the session is passed to the superclass and not kept.
     */
    public CurrentlyDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // An empty constraint gives a plain CREATE TABLE, which fails if CURRENTLY already exists.
        // IF NOT EXISTS turns that case into a no-op.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // long fields become INTEGER NOT NULL, double fields become REAL NOT NULL, and Strings
        // become nullable TEXT. The trailing comments number each column by its Properties
        // ordinal.
        db.execSQL("CREATE TABLE " + constraint + "\"CURRENTLY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TIME\" INTEGER NOT NULL ," + // 1: time
                "\"SUMMARY\" TEXT," + // 2: summary
                "\"ICON\" TEXT," + // 3: icon
                "\"TEMPERATURE\" REAL NOT NULL ," + // 4: temperature
                "\"APPARENT_TEMPERATURE\" REAL NOT NULL ," + // 5: apparentTemperature
                "\"PRECIP_INTENSITY\" REAL NOT NULL ," + // 6: precipIntensity
                "\"PRECIP_PROBABILITY\" REAL NOT NULL ," + // 7: precipProbability
                "\"PRECIP_TYPE\" TEXT," + // 8: precipType
                "\"DEW_POINT\" REAL NOT NULL ," + // 9: dewPoint
                "\"HUMIDITY\" REAL NOT NULL ," + // 10: humidity
                "\"PRESSURE\" REAL NOT NULL ," + // 11: pressure
                "\"WIND_SPEED\" REAL NOT NULL ," + // 12: windSpeed
                "\"WIND_BEARING\" REAL NOT NULL ," + // 13: windBearing
                "\"CLOUD_COVER\" REAL NOT NULL ," + // 14: cloudCover
                "\"UV_INDEX\" REAL NOT NULL ," + // 15: uvIndex
                "\"VISIBILITY\" REAL NOT NULL ," + // 16: visibility
                "\"OZONE\" REAL NOT NULL );"); // 17: ozone
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // When ifExists is true, dropping a table that is not there does nothing instead of
        // raising an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CURRENTLY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Currently entity) {
        // Statements are reused. Without this clear, a null summary, icon or precipType would save
        // the previous entity's value instead of NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        // Leaving parameter 1 unbound makes it NULL, so the insert gets a key that SQLite assigns.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Numeric fields are bound with no check, because their columns are NOT NULL and
        // primitives cannot be null.
        stmt.bindLong(2, entity.getTime());

        String summary = entity.getSummary();
        if (summary != null) {
            stmt.bindString(3, summary);
        }

        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(4, icon);
        }
        stmt.bindDouble(5, entity.getTemperature());
        stmt.bindDouble(6, entity.getApparentTemperature());
        stmt.bindDouble(7, entity.getPrecipIntensity());
        stmt.bindDouble(8, entity.getPrecipProbability());

        // precipType is the one nullable field inside the run of numbers, so parameter 9 may stay
        // NULL while parameters 8 and 10 are always set.
        String precipType = entity.getPrecipType();
        if (precipType != null) {
            stmt.bindString(9, precipType);
        }
        stmt.bindDouble(10, entity.getDewPoint());
        stmt.bindDouble(11, entity.getHumidity());
        stmt.bindDouble(12, entity.getPressure());
        stmt.bindDouble(13, entity.getWindSpeed());
        stmt.bindDouble(14, entity.getWindBearing());
        stmt.bindDouble(15, entity.getCloudCover());
        stmt.bindDouble(16, entity.getUvIndex());
        stmt.bindDouble(17, entity.getVisibility());
        stmt.bindDouble(18, entity.getOzone());
    }

    /**
     * A copy of the DatabaseStatement version for callers that hold a raw Android SQLiteStatement.
     * Both versions must bind the same indexes, or the two paths would store rows differently.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Currently entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getTime());

        String summary = entity.getSummary();
        if (summary != null) {
            stmt.bindString(3, summary);
        }

        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(4, icon);
        }
        stmt.bindDouble(5, entity.getTemperature());
        stmt.bindDouble(6, entity.getApparentTemperature());
        stmt.bindDouble(7, entity.getPrecipIntensity());
        stmt.bindDouble(8, entity.getPrecipProbability());

        String precipType = entity.getPrecipType();
        if (precipType != null) {
            stmt.bindString(9, precipType);
        }
        stmt.bindDouble(10, entity.getDewPoint());
        stmt.bindDouble(11, entity.getHumidity());
        stmt.bindDouble(12, entity.getPressure());
        stmt.bindDouble(13, entity.getWindSpeed());
        stmt.bindDouble(14, entity.getWindBearing());
        stmt.bindDouble(15, entity.getCloudCover());
        stmt.bindDouble(16, entity.getUvIndex());
        stmt.bindDouble(17, entity.getVisibility());
        stmt.bindDouble(18, entity.getOzone());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key, from the first column of the block. With offset 18, for example, the
        // key comes from column 18 of the cursor row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Currently readEntity(Cursor cursor, int offset) {
        Currently entity = new Currently();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Currently entity, int offset) {
        // Only id, summary, icon and precipType get isNull checks, since only they can be NULL.
        // For id, the check keeps a NULL key as null where getLong would give 0.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTime(cursor.getLong(offset + 1));
        entity.setSummary(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIcon(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        // REAL NOT NULL columns are read directly with getDouble, so a stored 0.0 comes back as
        // 0.0.
        entity.setTemperature(cursor.getDouble(offset + 4));
        entity.setApparentTemperature(cursor.getDouble(offset + 5));
        entity.setPrecipIntensity(cursor.getDouble(offset + 6));
        entity.setPrecipProbability(cursor.getDouble(offset + 7));
        entity.setPrecipType(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setDewPoint(cursor.getDouble(offset + 9));
        entity.setHumidity(cursor.getDouble(offset + 10));
        entity.setPressure(cursor.getDouble(offset + 11));
        entity.setWindSpeed(cursor.getDouble(offset + 12));
        entity.setWindBearing(cursor.getDouble(offset + 13));
        entity.setCloudCover(cursor.getDouble(offset + 14));
        entity.setUvIndex(cursor.getDouble(offset + 15));
        entity.setVisibility(cursor.getDouble(offset + 16));
        entity.setOzone(cursor.getDouble(offset + 17));
     }

    @Override
    protected final Long updateKeyAfterInsert(Currently entity, long rowId) {
        // Receives the id SQLite assigned. An entity inserted with a null id that lands in row 5
        // gets id 5, and 5 is returned as its key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Currently entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Currently entity) {
        // entity is used without a null check, so a null argument throws NullPointerException.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}

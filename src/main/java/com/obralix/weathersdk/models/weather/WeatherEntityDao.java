/*
 * Maps WeatherEntity objects to the WEATHER_ENTITY table: it creates and drops the table, binds an
 * entity's thirteen fields into insert and update statements, rebuilds entities from cursor rows
 * and writes the generated key back after insert. One order (id, latitude, longitude, timezone,
 * offset, addressId, updated, isHourlyByTime, timeHourlyByTime, language, currentlyId, hourlyId,
 * dailyId) is shared by the Properties ordinals, the createTable columns, the bind positions and
 * the cursor offsets, so adding or moving a field means changing all four. attachEntity hands each
 * loaded entity the session its relation getters need.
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
 * DAO for table "WEATHER_ENTITY".
*/
public class WeatherEntityDao extends AbstractDao<WeatherEntity, Long> {

    public static final String TABLENAME = "WEATHER_ENTITY";

    /**
     * Properties of entity WeatherEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal equals the cursor column relative to offset and is one less than the bind
         * position: Language has ordinal 9, binds at 10 and is read from offset + 9.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Latitude = new Property(1, double.class, "latitude", false, "LATITUDE");
        public final static Property Longitude = new Property(2, double.class, "longitude", false, "LONGITUDE");
        public final static Property Timezone = new Property(3, String.class, "timezone", false, "TIMEZONE");
        public final static Property Offset = new Property(4, double.class, "offset", false, "OFFSET");
        public final static Property AddressId = new Property(5, long.class, "addressId", false, "ADDRESS_ID");
        public final static Property Updated = new Property(6, long.class, "updated", false, "UPDATED");
        public final static Property IsHourlyByTime = new Property(7, boolean.class, "isHourlyByTime", false, "IS_HOURLY_BY_TIME");
        public final static Property TimeHourlyByTime = new Property(8, long.class, "timeHourlyByTime", false, "TIME_HOURLY_BY_TIME");
        public final static Property Language = new Property(9, String.class, "language", false, "LANGUAGE");
        /**
         * The three foreign keys are Long so they can be null, matching the nullable INTEGER
         * columns; the related rows live in their own tables.
         */
        public final static Property CurrentlyId = new Property(10, Long.class, "currentlyId", false, "CURRENTLY_ID");
        public final static Property HourlyId = new Property(11, Long.class, "hourlyId", false, "HOURLY_ID");
        public final static Property DailyId = new Property(12, Long.class, "dailyId", false, "DAILY_ID");
    }

    /**
     * Set only by the two-argument constructor; with the one-argument constructor, attached
     * entities receive a null session and their relation getters throw.
     */
    private DaoSession daoSession;

    public WeatherEntityDao(DaoConfig config) {
        super(config);
    }

    public WeatherEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Primitive fields get NOT NULL columns because bindValues always binds them; object
        // fields stay nullable because a null value is left unbound.
        db.execSQL("CREATE TABLE " + constraint + "\"WEATHER_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"LATITUDE\" REAL NOT NULL ," + // 1: latitude
                "\"LONGITUDE\" REAL NOT NULL ," + // 2: longitude
                "\"TIMEZONE\" TEXT," + // 3: timezone
                "\"OFFSET\" REAL NOT NULL ," + // 4: offset
                "\"ADDRESS_ID\" INTEGER NOT NULL ," + // 5: addressId
                "\"UPDATED\" INTEGER NOT NULL ," + // 6: updated
                "\"IS_HOURLY_BY_TIME\" INTEGER NOT NULL ," + // 7: isHourlyByTime
                "\"TIME_HOURLY_BY_TIME\" INTEGER NOT NULL ," + // 8: timeHourlyByTime
                "\"LANGUAGE\" TEXT," + // 9: language
                "\"CURRENTLY_ID\" INTEGER," + // 10: currentlyId
                "\"HOURLY_ID\" INTEGER," + // 11: hourlyId
                "\"DAILY_ID\" INTEGER);"); // 12: dailyId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"WEATHER_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, WeatherEntity entity) {
        // Clearing first makes every skipped null field an SQL NULL instead of a value left over
        // from the previous entity. A null id also lets the table pick the next autoincrement key.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Primitives are always bound; an entity whose latitude was never set stores 0.0.
        stmt.bindDouble(2, entity.getLatitude());
        stmt.bindDouble(3, entity.getLongitude());

        String timezone = entity.getTimezone();
        if (timezone != null) {
            stmt.bindString(4, timezone);
        }
        stmt.bindDouble(5, entity.getOffset());
        stmt.bindLong(6, entity.getAddressId());
        stmt.bindLong(7, entity.getUpdated());
        // The boolean becomes 1 or 0. For example, true binds 1 at position 8, and readEntity
        // turns it back into true because getShort yields 1 and 1 != 0.
        stmt.bindLong(8, entity.getIsHourlyByTime() ? 1L: 0L);
        stmt.bindLong(9, entity.getTimeHourlyByTime());

        String language = entity.getLanguage();
        if (language != null) {
            stmt.bindString(10, language);
        }

        Long currentlyId = entity.getCurrentlyId();
        if (currentlyId != null) {
            stmt.bindLong(11, currentlyId);
        }

        Long hourlyId = entity.getHourlyId();
        if (hourlyId != null) {
            stmt.bindLong(12, hourlyId);
        }

        Long dailyId = entity.getDailyId();
        if (dailyId != null) {
            stmt.bindLong(13, dailyId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, WeatherEntity entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindDouble(2, entity.getLatitude());
        stmt.bindDouble(3, entity.getLongitude());

        String timezone = entity.getTimezone();
        if (timezone != null) {
            stmt.bindString(4, timezone);
        }
        stmt.bindDouble(5, entity.getOffset());
        stmt.bindLong(6, entity.getAddressId());
        stmt.bindLong(7, entity.getUpdated());
        stmt.bindLong(8, entity.getIsHourlyByTime() ? 1L: 0L);
        stmt.bindLong(9, entity.getTimeHourlyByTime());

        String language = entity.getLanguage();
        if (language != null) {
            stmt.bindString(10, language);
        }

        Long currentlyId = entity.getCurrentlyId();
        if (currentlyId != null) {
            stmt.bindLong(11, currentlyId);
        }

        Long hourlyId = entity.getHourlyId();
        if (hourlyId != null) {
            stmt.bindLong(12, hourlyId);
        }

        Long dailyId = entity.getDailyId();
        if (dailyId != null) {
            stmt.bindLong(13, dailyId);
        }
    }

    @Override
    protected final void attachEntity(WeatherEntity entity) {
        super.attachEntity(entity);
        // Without this the entity has no session, and getCurrently, getHourly, getDaily and
        // getAlerts throw a DaoException.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the id column, so a key can be taken from a row without building the whole
        // entity.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public WeatherEntity readEntity(Cursor cursor, int offset) {
        // The offset lets rows that hold several entities' columns side by side be read from a
        // given starting column.
        WeatherEntity entity = new WeatherEntity();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, WeatherEntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // NOT NULL columns are read directly; the nullable ones are checked with isNull first so
        // an absent key stays null rather than reading as 0.
        entity.setLatitude(cursor.getDouble(offset + 1));
        entity.setLongitude(cursor.getDouble(offset + 2));
        entity.setTimezone(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setOffset(cursor.getDouble(offset + 4));
        entity.setAddressId(cursor.getLong(offset + 5));
        entity.setUpdated(cursor.getLong(offset + 6));
        entity.setIsHourlyByTime(cursor.getShort(offset + 7) != 0);
        entity.setTimeHourlyByTime(cursor.getLong(offset + 8));
        entity.setLanguage(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setCurrentlyId(cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10));
        entity.setHourlyId(cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11));
        entity.setDailyId(cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12));
     }

    @Override
    protected final Long updateKeyAfterInsert(WeatherEntity entity, long rowId) {
        // Copies the generated row id into the entity so hasKey turns true and later saves update
        // that row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(WeatherEntity entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(WeatherEntity entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // True because every column has a setter, so an existing instance can be refilled through
        // the three-argument readEntity.
        return true;
    }

}

/*
 * Maps Address objects to and from the ADDRESS table for greenDAO's AbstractDao. Four layouts must
 * agree column by column: the Properties ordinals, the column list in createTable, the parameter
 * positions in both bindValues methods, and the cursor positions in readEntity. The statement
 * parameter index is the ordinal plus one, and the cursor index is the offset plus the ordinal.
 * Inserts report the new row id through updateKeyAfterInsert, and attachEntity passes the session
 * to each attached entity so its weather relation can load.
 */
package com.obralix.weathersdk.models;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

// Laid out as the greenDAO generator writes it; no generator runs in this build, so keep it in
// step with the entities by hand.
/**
 * DAO for table "ADDRESS".
*/
public class AddressDao extends AbstractDao<Address, Long> {

    /**
     * Must match the quoted table name used in createTable and dropTable.
     */
    public static final String TABLENAME = "ADDRESS";

    /**
     * Properties of entity Address.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property AddressName = new Property(1, String.class, "addressName", false, "ADDRESS_NAME");
        public final static Property City = new Property(2, String.class, "city", false, "CITY");
        public final static Property Country = new Property(3, String.class, "country", false, "COUNTRY");
        public final static Property Country_code = new Property(4, String.class, "country_code", false, "COUNTRY_CODE");
        public final static Property Timezone = new Property(5, String.class, "timezone", false, "TIMEZONE");
        public final static Property Latitude = new Property(6, double.class, "latitude", false, "LATITUDE");
        public final static Property Longitude = new Property(7, double.class, "longitude", false, "LONGITUDE");
        public final static Property Created = new Property(8, long.class, "created", false, "CREATED");
        public final static Property Updated = new Property(9, long.class, "updated", false, "UPDATED");
        public final static Property Priority = new Property(10, int.class, "priority", false, "PRIORITY");
        public final static Property IsCurrentAddress = new Property(11, boolean.class, "isCurrentAddress", false, "IS_CURRENT_ADDRESS");
        public final static Property IsActive = new Property(12, boolean.class, "isActive", false, "IS_ACTIVE");
        public final static Property IsAds = new Property(13, boolean.class, "isAds", false, "IS_ADS");
        public final static Property FromLocationService = new Property(14, boolean.class, "fromLocationService", false, "FROM_LOCATION_SERVICE");
        /**
         * Declared as Long rather than long, so an Address without a weather link keeps null here
         * and NULL in the column.
         */
        public final static Property WeatherEntityId = new Property(15, Long.class, "weatherEntityId", false, "WEATHER_ENTITY_ID");
    }

    /**
     * Stays null when the one-argument constructor is used; attachEntity then hands entities a
     * null session, and their getWeatherEntity throws.
     */
    private DaoSession daoSession;

    public AddressDao(DaoConfig config) {
        super(config);
    }

    public AddressDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Primitive fields get NOT NULL columns and object fields get nullable ones. This matches
        // which values bindValues may leave unbound and which values readEntity checks for NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"ADDRESS\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"ADDRESS_NAME\" TEXT," + // 1: addressName
                "\"CITY\" TEXT," + // 2: city
                "\"COUNTRY\" TEXT," + // 3: country
                "\"COUNTRY_CODE\" TEXT," + // 4: country_code
                "\"TIMEZONE\" TEXT," + // 5: timezone
                "\"LATITUDE\" REAL NOT NULL ," + // 6: latitude
                "\"LONGITUDE\" REAL NOT NULL ," + // 7: longitude
                "\"CREATED\" INTEGER NOT NULL ," + // 8: created
                "\"UPDATED\" INTEGER NOT NULL ," + // 9: updated
                "\"PRIORITY\" INTEGER NOT NULL ," + // 10: priority
                "\"IS_CURRENT_ADDRESS\" INTEGER NOT NULL ," + // 11: isCurrentAddress
                "\"IS_ACTIVE\" INTEGER NOT NULL ," + // 12: isActive
                "\"IS_ADS\" INTEGER NOT NULL ," + // 13: isAds
                "\"FROM_LOCATION_SERVICE\" INTEGER NOT NULL ," + // 14: fromLocationService
                "\"WEATHER_ENTITY_ID\" INTEGER);"); // 15: weatherEntityId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ADDRESS\"";
        db.execSQL(sql);
    }

    /**
     * Fills insert and update statements. Parameter n holds the property with ordinal n-1; for
     * example, latitude with ordinal 6 is bound to parameter 7.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Address entity) {
        // Clearing first means a field that is null and therefore not bound becomes NULL;
        // otherwise it would keep whatever value the statement held before.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves parameter 1 as NULL, so on insert the AUTOINCREMENT primary key chooses
        // the row id.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String addressName = entity.getAddressName();
        if (addressName != null) {
            stmt.bindString(2, addressName);
        }

        String city = entity.getCity();
        if (city != null) {
            stmt.bindString(3, city);
        }

        String country = entity.getCountry();
        if (country != null) {
            stmt.bindString(4, country);
        }

        String country_code = entity.getCountry_code();
        if (country_code != null) {
            stmt.bindString(5, country_code);
        }

        String timezone = entity.getTimezone();
        if (timezone != null) {
            stmt.bindString(6, timezone);
        }
        stmt.bindDouble(7, entity.getLatitude());
        stmt.bindDouble(8, entity.getLongitude());
        stmt.bindLong(9, entity.getCreated());
        stmt.bindLong(10, entity.getUpdated());
        stmt.bindLong(11, entity.getPriority());
        // Booleans are stored as 1 or 0; readEntity turns any non-zero value back into true.
        stmt.bindLong(12, entity.getIsCurrentAddress() ? 1L: 0L);
        stmt.bindLong(13, entity.getIsActive() ? 1L: 0L);
        stmt.bindLong(14, entity.getIsAds() ? 1L: 0L);
        stmt.bindLong(15, entity.getFromLocationService() ? 1L: 0L);

        // A null link leaves parameter 16 unbound, which stores NULL thanks to the clearBindings
        // call above.
        Long weatherEntityId = entity.getWeatherEntityId();
        if (weatherEntityId != null) {
            stmt.bindLong(16, weatherEntityId);
        }
    }

    /**
     * Same bindings for Android's raw statement type. Any change to a column must be made
     * identically here and in the DatabaseStatement version above.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Address entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String addressName = entity.getAddressName();
        if (addressName != null) {
            stmt.bindString(2, addressName);
        }

        String city = entity.getCity();
        if (city != null) {
            stmt.bindString(3, city);
        }

        String country = entity.getCountry();
        if (country != null) {
            stmt.bindString(4, country);
        }

        String country_code = entity.getCountry_code();
        if (country_code != null) {
            stmt.bindString(5, country_code);
        }

        String timezone = entity.getTimezone();
        if (timezone != null) {
            stmt.bindString(6, timezone);
        }
        stmt.bindDouble(7, entity.getLatitude());
        stmt.bindDouble(8, entity.getLongitude());
        stmt.bindLong(9, entity.getCreated());
        stmt.bindLong(10, entity.getUpdated());
        stmt.bindLong(11, entity.getPriority());
        stmt.bindLong(12, entity.getIsCurrentAddress() ? 1L: 0L);
        stmt.bindLong(13, entity.getIsActive() ? 1L: 0L);
        stmt.bindLong(14, entity.getIsAds() ? 1L: 0L);
        stmt.bindLong(15, entity.getFromLocationService() ? 1L: 0L);

        Long weatherEntityId = entity.getWeatherEntityId();
        if (weatherEntityId != null) {
            stmt.bindLong(16, weatherEntityId);
        }
    }

    @Override
    protected final void attachEntity(Address entity) {
        // The base class attaches the entity first; then the session is handed to the entity so
        // that Address.getWeatherEntity can resolve its relation.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Address readEntity(Cursor cursor, int offset) {
        Address entity = new Address();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Address entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAddressName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCity(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCountry(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCountry_code(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTimezone(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        // Primitive columns are read without a NULL check because createTable declares them NOT
        // NULL.
        entity.setLatitude(cursor.getDouble(offset + 6));
        entity.setLongitude(cursor.getDouble(offset + 7));
        entity.setCreated(cursor.getLong(offset + 8));
        entity.setUpdated(cursor.getLong(offset + 9));
        entity.setPriority(cursor.getInt(offset + 10));
        // Any non-zero stored value reads as true, matching the 1 or 0 written by bindValues.
        entity.setIsCurrentAddress(cursor.getShort(offset + 11) != 0);
        entity.setIsActive(cursor.getShort(offset + 12) != 0);
        entity.setIsAds(cursor.getShort(offset + 13) != 0);
        entity.setFromLocationService(cursor.getShort(offset + 14) != 0);
        entity.setWeatherEntityId(cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15));
     }

    @Override
    protected final Long updateKeyAfterInsert(Address entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Address entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Address entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}

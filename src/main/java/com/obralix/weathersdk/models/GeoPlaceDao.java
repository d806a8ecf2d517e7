/*
 * Maps GeoPlace objects to the GEO_PLACE table for greenDAO's AbstractDao, which owns the insert,
 * query, update and delete flow and calls these hooks. bindValues writes an entity's fields into a
 * statement, readEntity reads them back from a cursor at a given offset, and updateKeyAfterInsert
 * stores the new row id on the entity. Every column except the key is nullable TEXT, coordinates
 * included, so any of those fields may come back null. The column order in Properties and
 * createTable, the bind indexes and the cursor offsets must stay aligned.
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
 * DAO for table "GEO_PLACE".
*/
public class GeoPlaceDao extends AbstractDao<GeoPlace, Long> {

    public static final String TABLENAME = "GEO_PLACE";

    /**
     * Properties of entity GeoPlace.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Property ordinals double as cursor offsets in readEntity. Bind indexes are the ordinal
         * plus one because statement parameters start at 1.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Stored as TEXT, so ordering by this column sorts by characters; for example "9.5" comes
         * after "10.2".
         */
        public final static Property Latitude = new Property(1, String.class, "latitude", false, "LATITUDE");
        public final static Property Longitude = new Property(2, String.class, "longitude", false, "LONGITUDE");
        public final static Property Full_address_name = new Property(3, String.class, "full_address_name", false, "FULL_ADDRESS_NAME");
        public final static Property Short_address_name = new Property(4, String.class, "short_address_name", false, "SHORT_ADDRESS_NAME");
        public final static Property Country_code = new Property(5, String.class, "country_code", false, "COUNTRY_CODE");
    }

    public GeoPlaceDao(DaoConfig config) {
        super(config);
    }

    public GeoPlaceDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS lets a repeated call on an existing table succeed without changing it.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"GEO_PLACE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"LATITUDE\" TEXT," + // 1: latitude
                "\"LONGITUDE\" TEXT," + // 2: longitude
                "\"FULL_ADDRESS_NAME\" TEXT," + // 3: full_address_name
                "\"SHORT_ADDRESS_NAME\" TEXT," + // 4: short_address_name
                "\"COUNTRY_CODE\" TEXT);"); // 5: country_code
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without IF EXISTS, dropping a missing table raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GEO_PLACE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GeoPlace entity) {
        // Clearing first sets all six parameters to NULL. The null checks below can then skip a
        // field and still store NULL, instead of a value left from the previous entity bound to
        // this reused statement.
        stmt.clearBindings();

        Long id = entity.getId();
        // With no id, parameter 1 stays NULL and the AUTOINCREMENT column gets a new key on
        // insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        // Latitude and longitude are bound as strings exactly as held, with no numeric conversion.
        String latitude = entity.getLatitude();
        if (latitude != null) {
            stmt.bindString(2, latitude);
        }

        String longitude = entity.getLongitude();
        if (longitude != null) {
            stmt.bindString(3, longitude);
        }

        String full_address_name = entity.getFull_address_name();
        if (full_address_name != null) {
            stmt.bindString(4, full_address_name);
        }

        String short_address_name = entity.getShort_address_name();
        if (short_address_name != null) {
            stmt.bindString(5, short_address_name);
        }

        String country_code = entity.getCountry_code();
        if (country_code != null) {
            stmt.bindString(6, country_code);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, GeoPlace entity) {
        // Mirrors the DatabaseStatement overload. Both belong to the AbstractDao contract, so keep
        // them in step.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String latitude = entity.getLatitude();
        if (latitude != null) {
            stmt.bindString(2, latitude);
        }

        String longitude = entity.getLongitude();
        if (longitude != null) {
            stmt.bindString(3, longitude);
        }

        String full_address_name = entity.getFull_address_name();
        if (full_address_name != null) {
            stmt.bindString(4, full_address_name);
        }

        String short_address_name = entity.getShort_address_name();
        if (short_address_name != null) {
            stmt.bindString(5, short_address_name);
        }

        String country_code = entity.getCountry_code();
        if (country_code != null) {
            stmt.bindString(6, country_code);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first of this entity's columns, at offset + 0. NULL maps to null, not 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public GeoPlace readEntity(Cursor cursor, int offset) {
        // Builds the instance with the no-argument constructor, then fills it through the
        // three-argument overload.
        GeoPlace entity = new GeoPlace();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, GeoPlace entity, int offset) {
        // Every column is nullable, so each read checks isNull and stores null for a NULL column.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setLatitude(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLongitude(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setFull_address_name(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setShort_address_name(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCountry_code(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }

    @Override
    protected final Long updateKeyAfterInsert(GeoPlace entity, long rowId) {
        // Writes SQLite's assigned row id back, so a GeoPlace inserted with a null id has its key
        // afterwards, for example 1 for the first row of an empty table.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(GeoPlace entity) {
        // A null entity is tolerated and returns null.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(GeoPlace entity) {
        // Dereferences entity, so a null argument throws NullPointerException, unlike getKey.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true marks GeoPlace as mutable for AbstractDao, so the key and fields can be
        // set on existing instances.
        return true;
    }

}

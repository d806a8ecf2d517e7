/*
 * Maps FamousCity objects to rows of the FAMOUS_CITY table and back, for greenDAO's AbstractDao,
 * which runs the insert, query, update and delete logic and calls these overrides as hooks. Writes
 * go through bindValues, which fills a prepared statement's parameters in column order. Reads go
 * through readEntity, which pulls the same columns from a cursor. After an insert,
 * updateKeyAfterInsert copies the database row id into the entity. A column's position is shared
 * by the Properties ordinals, the CREATE TABLE order and the bind and read indexes, so adding or
 * moving a field means changing all of them together.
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
 * DAO for table "FAMOUS_CITY".
*/
public class FamousCityDao extends AbstractDao<FamousCity, Long> {

    public static final String TABLENAME = "FAMOUS_CITY";

    /**
     * Properties of entity FamousCity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the key column "_id". Each ordinal is the cursor offset used in readEntity,
         * and the bind index is the ordinal plus one because statement parameters count from 1.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Address_name = new Property(1, String.class, "address_name", false, "ADDRESS_NAME");
        public final static Property Search_name = new Property(2, String.class, "search_name", false, "SEARCH_NAME");
        public final static Property City_name = new Property(3, String.class, "city_name", false, "CITY_NAME");
        public final static Property Country_name = new Property(4, String.class, "country_name", false, "COUNTRY_NAME");
        public final static Property Latitude = new Property(5, double.class, "latitude", false, "LATITUDE");
        public final static Property Longitude = new Property(6, double.class, "longitude", false, "LONGITUDE");
        /**
         * Stored as an INTEGER 1 or 0, since SQLite has no boolean column type.
         */
        public final static Property Selected = new Property(7, boolean.class, "selected", false, "SELECTED");
    }

    public FamousCityDao(DaoConfig config) {
        super(config);
    }

    public FamousCityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement does nothing when the table already exists, so
        // repeated calls do not fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"FAMOUS_CITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"ADDRESS_NAME\" TEXT," + // 1: address_name
                "\"SEARCH_NAME\" TEXT," + // 2: search_name
                "\"CITY_NAME\" TEXT," + // 3: city_name
                "\"COUNTRY_NAME\" TEXT," + // 4: country_name
                "\"LATITUDE\" REAL NOT NULL ," + // 5: latitude
                "\"LONGITUDE\" REAL NOT NULL ," + // 6: longitude
                "\"SELECTED\" INTEGER NOT NULL );"); // 7: selected
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false the DROP fails with an SQL error when the table is missing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FAMOUS_CITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, FamousCity entity) {
        // The statement may be reused across entities, and clearing resets every parameter to
        // NULL. A field skipped below because it is null is then written as NULL instead of
        // keeping the previous entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, and SQLite then assigns a fresh AUTOINCREMENT key on
        // insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String address_name = entity.getAddress_name();
        if (address_name != null) {
            stmt.bindString(2, address_name);
        }

        String search_name = entity.getSearch_name();
        if (search_name != null) {
            stmt.bindString(3, search_name);
        }

        String city_name = entity.getCity_name();
        if (city_name != null) {
            stmt.bindString(4, city_name);
        }

        String country_name = entity.getCountry_name();
        if (country_name != null) {
            stmt.bindString(5, country_name);
        }
        // Primitive doubles cannot be null, so they are always bound, which matches the NOT NULL
        // columns.
        stmt.bindDouble(6, entity.getLatitude());
        stmt.bindDouble(7, entity.getLongitude());
        // true binds 1 and false binds 0.
        stmt.bindLong(8, entity.getSelected() ? 1L: 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, FamousCity entity) {
        // Binds the same values as the DatabaseStatement overload above. Both overloads are part
        // of the AbstractDao contract, so a change to one must be copied to the other.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String address_name = entity.getAddress_name();
        if (address_name != null) {
            stmt.bindString(2, address_name);
        }

        String search_name = entity.getSearch_name();
        if (search_name != null) {
            stmt.bindString(3, search_name);
        }

        String city_name = entity.getCity_name();
        if (city_name != null) {
            stmt.bindString(4, city_name);
        }

        String country_name = entity.getCountry_name();
        if (country_name != null) {
            stmt.bindString(5, country_name);
        }
        stmt.bindDouble(6, entity.getLatitude());
        stmt.bindDouble(7, entity.getLongitude());
        stmt.bindLong(8, entity.getSelected() ? 1L: 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the index of this entity's first column in the row, so the key is read at
        // offset + 0. A NULL _id gives null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public FamousCity readEntity(Cursor cursor, int offset) {
        // Relies on the implicit no-argument constructor of FamousCity.
        FamousCity entity = new FamousCity();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, FamousCity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAddress_name(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSearch_name(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCity_name(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCountry_name(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        // There is no isNull check here because LATITUDE and LONGITUDE are declared NOT NULL.
        entity.setLatitude(cursor.getDouble(offset + 5));
        entity.setLongitude(cursor.getDouble(offset + 6));
        // Any non-zero value reads as true: a stored 1 gives true and 0 gives false.
        entity.setSelected(cursor.getShort(offset + 7) != 0);
     }

    @Override
    protected final Long updateKeyAfterInsert(FamousCity entity, long rowId) {
        // rowId is the id SQLite assigned. For example, the first insert into an empty table
        // yields 1, which is written back so the entity now has a key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(FamousCity entity) {
        // A null entity gives a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(FamousCity entity) {
        // Unlike getKey, entity must not be null here. The result is true when the entity already
        // carries an _id.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true tells AbstractDao that fields of these entities, including the key, can
        // be set in place.
        return true;
    }

}

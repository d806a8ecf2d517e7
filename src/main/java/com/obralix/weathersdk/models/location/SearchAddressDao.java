/*
 * Persists SearchAddress rows, each an id and a text key, in SEARCH_ADDRESS through greenDAO's
 * AbstractDao. Besides the usual bind and read hooks, it keeps the DaoSession and hands it to
 * every entity it attaches. That session is what lets SearchAddress.getResults reach
 * SearchAddressEntityDao and load the child rows.
 */
package com.obralix.weathersdk.models.location;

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
 * DAO for table "SEARCH_ADDRESS".
*/
public class SearchAddressDao extends AbstractDao<SearchAddress, Long> {

    public static final String TABLENAME = "SEARCH_ADDRESS";

    /**
     * Properties of entity SearchAddress.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Key = new Property(1, String.class, "key", false, "KEY");
    }

    /**
     * Set only by the two-argument constructor. With the one-argument constructor it stays null,
     * and attached addresses cannot resolve their results.
     */
    private DaoSession daoSession;

    public SearchAddressDao(DaoConfig config) {
        super(config);
    }

    public SearchAddressDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // KEY is plain nullable TEXT with no UNIQUE constraint, so several rows may share the same
        // key.
        db.execSQL("CREATE TABLE " + constraint + "\"SEARCH_ADDRESS\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"KEY\" TEXT);"); // 1: key
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SEARCH_ADDRESS\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SearchAddress entity) {
        // Clearing resets both parameters to NULL, so a null id or key skipped below is stored as
        // NULL rather than a stale value from an earlier bind.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // A missing id leaves parameter 1 NULL, and SQLite assigns the key.
            stmt.bindLong(1, id);
        }

        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(2, key);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SearchAddress entity) {
        // Must bind the same columns as the DatabaseStatement overload.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(2, key);
        }
    }

    @Override
    protected final void attachEntity(SearchAddress entity) {
        // Runs the base attach first, then injects the session so the entity can lazy-load its
        // results.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public SearchAddress readEntity(Cursor cursor, int offset) {
        SearchAddress entity = new SearchAddress();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SearchAddress entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // The key column is at offset + 1; NULL becomes a null key.
        entity.setKey(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }

    @Override
    protected final Long updateKeyAfterInsert(SearchAddress entity, long rowId) {
        // Gives the inserted address its row id, which child SearchAddressEntity rows then
        // reference through searchAddressId.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SearchAddress entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SearchAddress entity) {
        // Needs a non-null entity, unlike getKey.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets AbstractDao set the key on existing SearchAddress instances.
        return true;
    }

}

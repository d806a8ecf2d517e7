/*
 * Converts Alert objects to and from rows of the ALERT table through the hooks that greenDAO's
 * AbstractDao calls on insert, update, load and query. Writes go through bindValues, which fills
 * statement parameters 1 to 8 in column order. Reads go through readEntity, which takes columns
 * from a cursor starting at an offset the caller gives. createTable, Properties, bindValues and
 * readEntity all address columns by fixed position, so they must change together. A lazily built,
 * shared query serves the lookup of one weather entity's alerts.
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
 * DAO for table "ALERT".
*/
public class AlertDao extends AbstractDao<Alert, Long> {

    public static final String TABLENAME = "ALERT";

    /**
     * Properties of entity Alert.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the zero-based column ordinal: readEntity reads the column at
         * offset + ordinal, and bindValues binds it at ordinal + 1. For example, Title has ordinal
         * 2 and is bound as parameter 3. Id is the only property whose primary-key flag is true.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property WeatherEntityId = new Property(1, long.class, "weatherEntityId", false, "WEATHER_ENTITY_ID");
        public final static Property Title = new Property(2, String.class, "title", false, "TITLE");
        public final static Property Description = new Property(3, String.class, "description", false, "DESCRIPTION");
        public final static Property Severity = new Property(4, String.class, "severity", false, "SEVERITY");
        public final static Property Time = new Property(5, long.class, "time", false, "TIME");
        public final static Property Expires = new Property(6, long.class, "expires", false, "EXPIRES");
        public final static Property Uri = new Property(7, String.class, "uri", false, "URI");
    }

    /**
     * Built once, on first use, by _queryWeatherEntity_Alerts and then shared; each thread works
     * on its own copy through forCurrentThread.
     */
    private Query<Alert> weatherEntity_AlertsQuery;

    public AlertDao(DaoConfig config) {
        super(config);
    }

    /**
     * Alert has no session field, so the session is only passed up to the superclass.
     */
    public AlertDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // When ifNotExists is true the statement reads CREATE TABLE IF NOT EXISTS, so calling it
        // on an existing table does nothing instead of raising an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Primitive fields become NOT NULL INTEGER columns and Strings become nullable TEXT. With
        // AUTOINCREMENT on _id, SQLite never reuses the id of a deleted row.
        db.execSQL("CREATE TABLE " + constraint + "\"ALERT\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"WEATHER_ENTITY_ID\" INTEGER NOT NULL ," + // 1: weatherEntityId
                "\"TITLE\" TEXT," + // 2: title
                "\"DESCRIPTION\" TEXT," + // 3: description
                "\"SEVERITY\" TEXT," + // 4: severity
                "\"TIME\" INTEGER NOT NULL ," + // 5: time
                "\"EXPIRES\" INTEGER NOT NULL ," + // 6: expires
                "\"URI\" TEXT);"); // 7: uri
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // When ifExists is false, dropping a table that is not there makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ALERT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Alert entity) {
        // Statements are reused, and a null field leaves its parameter unbound. Without this
        // clear, such a parameter would keep the previous alert's value instead of becoming NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        // Leaving parameter 1 unbound makes it NULL, so an insert lets SQLite choose the key.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Primitives are always bound, so a weatherEntityId that was never set is written as 0.
        stmt.bindLong(2, entity.getWeatherEntityId());

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }

        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(4, description);
        }

        String severity = entity.getSeverity();
        if (severity != null) {
            stmt.bindString(5, severity);
        }
        stmt.bindLong(6, entity.getTime());
        stmt.bindLong(7, entity.getExpires());

        String uri = entity.getUri();
        if (uri != null) {
            stmt.bindString(8, uri);
        }
    }

    /**
     * Same bindings as the DatabaseStatement version, used on paths that pass a raw Android
     * SQLiteStatement. Any column change must be made in both versions.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Alert entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getWeatherEntityId());

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }

        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(4, description);
        }

        String severity = entity.getSeverity();
        if (severity != null) {
            stmt.bindString(5, severity);
        }
        stmt.bindLong(6, entity.getTime());
        stmt.bindLong(7, entity.getExpires());

        String uri = entity.getUri();
        if (uri != null) {
            stmt.bindString(8, uri);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the entity's block. The offset lets one cursor row hold
        // several entities side by side; with offset 8, for example, the key is read from column
        // 8.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Alert readEntity(Cursor cursor, int offset) {
        Alert entity = new Alert();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Alert entity, int offset) {
        // Only nullable columns are checked with isNull. For id, the check keeps a NULL key as
        // null where getLong would give 0.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setWeatherEntityId(cursor.getLong(offset + 1));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDescription(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSeverity(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTime(cursor.getLong(offset + 5));
        entity.setExpires(cursor.getLong(offset + 6));
        entity.setUri(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
     }

    @Override
    protected final Long updateKeyAfterInsert(Alert entity, long rowId) {
        // Receives the row id SQLite assigned. An alert inserted with a null id that lands in row
        // 42 holds id 42 afterwards, and 42 is returned as its key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Alert entity) {
        // Returns null both for a null entity and for one that was never saved.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Alert entity) {
        // Unlike getKey, this does not check for a null entity, so a null argument throws
        // NullPointerException.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /** Internal query to resolve the "alerts" to-many relationship of WeatherEntity. */
    public List<Alert> _queryWeatherEntity_Alerts(long weatherEntityId) {
        // The lock keeps two threads from both building the shared query. Once the query is set,
        // later calls skip the build.
        synchronized (this) {
            if (weatherEntity_AlertsQuery == null) {
                QueryBuilder<Alert> queryBuilder = queryBuilder();
                // The null is a placeholder for parameter 0, which each call sets below, so one
                // built query serves every weatherEntityId.
                queryBuilder.where(Properties.WeatherEntityId.eq(null));
                weatherEntity_AlertsQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives this thread its own query instance, so setting its parameter
        // cannot disturb a call running on another thread.
        Query<Alert> query = weatherEntity_AlertsQuery.forCurrentThread();
        // For example, weatherEntityId 7 returns every alert whose WEATHER_ENTITY_ID is 7, or an
        // empty list when none match.
        query.setParameter(0, weatherEntityId);
        return query.list();
    }

}

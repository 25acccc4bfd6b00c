/*
 * Stores SearchHistoryDB objects in SEARCH_HISTORY_DB as an autoincrement id, a required integer
 * type and optional key text. The bindValues overloads write these to parameters 1 to 3. The
 * readEntity pair reads them back from cursor columns offset to offset+2, in the same order. The
 * base DAO uses readKey, getKey and hasKey to find and track rows by id.
 */
package greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.quadania.bigbang.app.hey.local.search.SearchHistoryDB;

import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.Property;

public class SearchHistoryDBDao extends org.greenrobot.greendao.AbstractDao<SearchHistoryDB, Long> {

    public static final String TABLENAME = "SEARCH_HISTORY_DB";

    public static class Properties {
        /**
         * Property ordinals 0 to 2 are cursor positions relative to the offset. Bind parameter
         * numbers are one higher.
         */
        public final static Property Id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property Type = new Property(1, int.class, "type", false, "TYPE");
        public final static Property Key = new Property(2, String.class, "key", false, "KEY");
    }

    public SearchHistoryDBDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // TYPE is NOT NULL while KEY may be NULL. AUTOINCREMENT keeps the ids of deleted rows from
        // being reused.
        db.execSQL("CREATE TABLE " + constraint + "\"SEARCH_HISTORY_DB\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TYPE\" INTEGER NOT NULL ," + // 1: type
                "\"KEY\" TEXT);"); // 2: key
    }

    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SEARCH_HISTORY_DB\"";
        db.execSQL(sql);
    }

    protected final void bindValues(SQLiteStatement stmt, SearchHistoryDB entity) {
        // Needed because a null id or key is skipped below and must end up NULL, not the value
        // left from the last row bound.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // An int, so TYPE always gets a value, including 0.
        stmt.bindLong(2, entity.getType());
 
        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(3, key);
        }
    }

    /**
     * Same binding for greenDAO's Database statements. Keep both overloads identical.
     */
    protected final void bindValues(DatabaseStatement stmt, SearchHistoryDB entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getType());
 
        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(3, key);
        }
    }

    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    public SearchHistoryDB readEntity(Cursor cursor, int offset) {
        // Example: with offset 0, a row (5, 1, NULL) gives an entity with id 5, type 1 and key
        // null. TYPE is read with getInt and no null check, since the column is NOT NULL.
        SearchHistoryDB entity = new SearchHistoryDB(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // type
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // key
        );
        return entity;
    }

    public Long getKey(SearchHistoryDB object) {
        return object != null ? object.getId() : null;
    }

    // Stores the row id assigned on insert as the entity's key.
    protected final Long updateKeyAfterInsert(SearchHistoryDB entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public void readEntity(Cursor cursor, SearchHistoryDB entity, int offset) {
        // Overwrites all three fields of the given object, the id included.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setType(cursor.getInt(offset + 1));
        entity.setKey(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    @Override
    public boolean hasKey(SearchHistoryDB entity) {
        // False for a null entity or one with no id, which the base save() then inserts.
        return getKey(entity) != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}

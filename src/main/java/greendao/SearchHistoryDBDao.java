package greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.quadania.bigbang.app.hey.local.search.SearchHistoryDB;

import org.a.a.a.c_2;
import org.a.a.g;

/**
 * Maps SearchHistoryDB to SEARCH_HISTORY_DB; column order must match bind indexes and cursor
 * offsets.
 */
public class SearchHistoryDBDao extends org.a.a.a_2 {

    public static final String TABLENAME = "SEARCH_HISTORY_DB";

    
    public static class Properties {
        public final static g Id = new g(0, Long.class, "_id", true, "_id");
        public final static g Type = new g(1, int.class, "type", false, "TYPE");
        public final static g Key = new g(2, String.class, "key", false, "KEY");
    }


    public SearchHistoryDBDao(org.a.a.c.a_2 config, DaoSession daoSession) {
        super(config, daoSession);
    }
    

    public static void createTable(org.a.a.a.a_2 db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT keeps ids increasing even after rows are deleted; TYPE is required, KEY
        // may be NULL.
        db.a("CREATE TABLE " + constraint + "\"SEARCH_HISTORY_DB\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TYPE\" INTEGER NOT NULL ," + // 1: type
                "\"KEY\" TEXT);"); // 2: key
    }

    public static void dropTable(org.a.a.a.a_2 db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SEARCH_HISTORY_DB\"";
        db.a(sql);
    }

    protected final void bindValues(SQLiteStatement stmt, SearchHistoryDB entity) {
        // Clearing first keeps a null key from carrying over the previous entity's binding.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Type is a primitive int bound on every call; it matches the NOT NULL column.
        stmt.bindLong(2, entity.getType());
 
        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(3, key);
        }
    }

    @Override
    protected void a(SQLiteStatement stmt, Object entity){
        bindValues(stmt, (SearchHistoryDB) entity);
    }

    /**
     * Mirror of the binding above for the library's statement wrapper; keep both in step.
     */
    protected final void bindValues(c_2 stmt, SearchHistoryDB entity) {
        stmt.c();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.a(1, id);
        }
        stmt.a(2, entity.getType());
 
        String key = entity.getKey();
        if (key != null) {
            stmt.a(3, key);
        }
    }

    @Override
    protected void a(c_2 stmt, Object entity){
        bindValues(stmt, (SearchHistoryDB) entity);
    }


    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Object c(Cursor cursor, int offset) {
        return readKey(cursor, offset);
    }

    /**
     * Column 1 is read with getInt and no null check because the column is NOT NULL.
     */
    public SearchHistoryDB readEntity(Cursor cursor, int offset) {
        SearchHistoryDB entity = new SearchHistoryDB(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // type
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // key
        );
        return entity;
    }
     
    @Override
    public Object d(Cursor cursor, int offset) {
        SearchHistoryDB entity = readEntity(cursor, offset);
        return entity;
    }

    @Override
    protected Object a(Object entity, long rowId) {
        return attachKey((SearchHistoryDB) entity, rowId);
    }

    @Override
    public Object a(Object entity) {
        return getKey((SearchHistoryDB) entity);
    }

    public Long getKey(SearchHistoryDB object) {
        return object != null ? object.getId() : null;
    }

    // Stores the row id assigned on insert as the entity's key.
    protected final Long attachKey(SearchHistoryDB entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
}

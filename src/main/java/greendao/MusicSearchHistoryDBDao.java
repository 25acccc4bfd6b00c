package greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.quadania.bigbang.app.hey.local.music.MusicSearchHistoryDB;

import org.a.a.a.c_2;
import org.a.a.g;

/**
 * Maps MusicSearchHistoryDB to MUSIC_SEARCH_HISTORY_DB; column order must match bind indexes and
 * cursor offsets.
 */
public class MusicSearchHistoryDBDao extends org.a.a.a_2 {

    public static final String TABLENAME = "MUSIC_SEARCH_HISTORY_DB";

    
    public static class Properties {
        public final static g Id = new g(0, Long.class, "_id", true, "_id");
        public final static g Key = new g(1, String.class, "key", false, "KEY");
    }


    public MusicSearchHistoryDBDao(org.a.a.c.a_2 config, DaoSession daoSession) {
        super(config, daoSession);
    }
    

    public static void createTable(org.a.a.a.a_2 db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT stops SQLite from reusing ids of deleted rows, so later entries always get
        // larger ids.
        db.a("CREATE TABLE " + constraint + "\"MUSIC_SEARCH_HISTORY_DB\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"KEY\" TEXT);"); // 1: key
    }

    public static void dropTable(org.a.a.a.a_2 db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MUSIC_SEARCH_HISTORY_DB\"";
        db.a(sql);
    }

    protected final void bindValues(SQLiteStatement stmt, MusicSearchHistoryDB entity) {
        // Clearing first keeps a null key from inheriting the value bound for an earlier entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // Leaving id unbound on insert lets SQLite assign the next row id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(2, key);
        }
    }

    @Override
    protected void a(SQLiteStatement stmt, Object entity){
        bindValues(stmt, (MusicSearchHistoryDB) entity);
    }

    /**
     * Mirror of the binding above for the library's statement wrapper; keep both in step.
     */
    protected final void bindValues(c_2 stmt, MusicSearchHistoryDB entity) {
        stmt.c();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.a(1, id);
        }
 
        String key = entity.getKey();
        if (key != null) {
            stmt.a(2, key);
        }
    }

    @Override
    protected void a(c_2 stmt, Object entity){
        bindValues(stmt, (MusicSearchHistoryDB) entity);
    }


    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Object c(Cursor cursor, int offset) {
        return readKey(cursor, offset);
    }

    /**
     * Columns are read at offset + ordinal; a NULL KEY gives a null key on the entity.
     */
    public MusicSearchHistoryDB readEntity(Cursor cursor, int offset) {
        MusicSearchHistoryDB entity = new MusicSearchHistoryDB(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // key
        );
        return entity;
    }
     
    @Override
    public Object d(Cursor cursor, int offset) {
        MusicSearchHistoryDB entity = readEntity(cursor, offset);
        return entity;
    }

    @Override
    protected Object a(Object entity, long rowId) {
        return attachKey((MusicSearchHistoryDB) entity, rowId);
    }

    @Override
    public Object a(Object entity) {
        return getKey((MusicSearchHistoryDB) entity);
    }

    public Long getKey(MusicSearchHistoryDB object) {
        return object != null ? object.getId() : null;
    }

    // Stores the row id assigned on insert as the entity's key.
    protected final Long attachKey(MusicSearchHistoryDB entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
}

/*
 * Stores MusicSearchHistory objects as two-column rows: an autoincrement key and an optional text
 * value. bindValues writes the entity's id and its getNickname() value into statement parameters 1
 * and 2. readEntity builds or refills an entity from cursor columns offset and offset+1, and the
 * base DAO writes the generated row id back after an insert.
 */
package greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.quadania.bigbang.app.hey.model.user.MusicSearchHistory;

import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.Property;

/**
 * Maps MusicSearchHistory to MUSIC_SEARCH_HISTORY_DB; column order must match bind indexes and
 * cursor offsets.
 */
public class MusicSearchHistoryDBDao extends org.greenrobot.greendao.AbstractDao<MusicSearchHistory, Long> {

    public static final String TABLENAME = "MUSIC_SEARCH_HISTORY_DB";

    public static class Properties {
        /**
         * Here the key property's Java name is _id, the same as its column.
         */
        public final static Property Id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property Key = new Property(1, String.class, "key", false, "KEY");
    }

    public MusicSearchHistoryDBDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT stops SQLite from reusing the ids of deleted rows, so new ids only grow.
        db.execSQL("CREATE TABLE " + constraint + "\"MUSIC_SEARCH_HISTORY_DB\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"KEY\" TEXT);"); // 1: key
    }

    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MUSIC_SEARCH_HISTORY_DB\"";
        db.execSQL(sql);
    }

    protected final void bindValues(SQLiteStatement stmt, MusicSearchHistory entity) {
        // Clearing first matters because a null nickname is left unbound. Once cleared, it is
        // stored as NULL rather than as the previous row's text.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String key = entity.getNickname();
        if (key != null) {
            stmt.bindString(2, key);
        }
    }

    /**
     * Mirrors the SQLiteStatement overload for greenDAO's Database abstraction.
     */
    protected final void bindValues(DatabaseStatement stmt, MusicSearchHistory entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String key = entity.getNickname();
        if (key != null) {
            stmt.bindString(2, key);
        }
    }

    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    public MusicSearchHistory readEntity(Cursor cursor, int offset) {
        // Both columns are nullable, so each is null-checked. With offset 2, the id is read from
        // column 2 and the text from column 3.
        MusicSearchHistory entity = new MusicSearchHistory(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // key
        );
        return entity;
    }

    public Long getKey(MusicSearchHistory object) {
        return object != null ? object.getId() : null;
    }

    // Stores the row id assigned on insert as the entity's key.
    protected final Long updateKeyAfterInsert(MusicSearchHistory entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public void readEntity(Cursor cursor, MusicSearchHistory entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // KEY goes back through setNickname, the setter that matches the getter used when binding.
        entity.setNickname(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
    }

    @Override
    public boolean hasKey(MusicSearchHistory entity) {
        // An entity without an id counts as new, so save() inserts it.
        return getKey(entity) != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}

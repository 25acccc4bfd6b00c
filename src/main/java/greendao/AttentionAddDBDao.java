/*
 * Maps AttentionAdd2 objects to the ATTENTION_ADD_DB SQLite table for greenDAO's AbstractDao,
 * which calls these hooks to insert, update and load rows. Everything depends on one column order,
 * _id, FROM_UID, TO_UID. The Properties ordinals, the 1-based statement parameters and the 0-based
 * cursor offsets all follow it, so a column change has to touch createTable, both bindValues
 * overloads and both readEntity methods together.
 */
package greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.quadania.bigbang.app.hey.socket.model2.AttentionAdd2;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "ATTENTION_ADD_DB".
 */
public class AttentionAddDBDao extends AbstractDao<AttentionAdd2, Long> {

    public static final String TABLENAME = "ATTENTION_ADD_DB";

    /**
     * Properties of entity AttentionAdd2.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Only the key is a nullable Long; both uid columns are primitive longs and NOT NULL in
         * the schema.
         */
        public final static Property id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property fromUid = new Property(1, long.class, "fromUid", false, "FROM_UID");
        public final static Property toUid = new Property(2, long.class, "toUid", false, "TO_UID");
    }

    public AttentionAddDBDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"ATTENTION_ADD_DB\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"FROM_UID\" INTEGER NOT NULL ," + // 1: fromUid
                "\"TO_UID\" INTEGER NOT NULL );"); // 2: toUid
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ATTENTION_ADD_DB\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AttentionAdd2 entity) {
        // The statement is reused across entities, so clearing first stops the previous entity's
        // id from being inserted when this one has none.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, so SQLite assigns the next AUTOINCREMENT value.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // FROM_UID is filled from getStart and TO_UID from getEnd; readEntity maps them back the
        // same way.
        stmt.bindLong(2, entity.getStart());
        stmt.bindLong(3, entity.getEnd());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, AttentionAdd2 entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getStart());
        stmt.bindLong(3, entity.getEnd());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the row, so index offset + 0 is _id.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public AttentionAdd2 readEntity(Cursor cursor, int offset) {
        AttentionAdd2 entity = new AttentionAdd2(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
            cursor.getLong(offset + 1),
            cursor.getLong(offset + 2)
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, AttentionAdd2 entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setStart(cursor.getLong(offset + 1));
        entity.setEnd(cursor.getLong(offset + 2));
    }

    @Override
    protected final Long updateKeyAfterInsert(AttentionAdd2 entity, long rowId) {
        // Writes the generated rowid back so the entity now has a key; with INTEGER PRIMARY KEY,
        // the rowid equals _id.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(AttentionAdd2 entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(AttentionAdd2 entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}

/*
 * Maps MessageTextBody2 objects to a two-column SQLite table: an _id key and one nullable TEXT
 * column. bindValues writes the id and getLabel to parameters 1 and 2. readEntity reads offsets 0
 * and 1 back, either into a new object or through setId and setLabel. After an insert,
 * updateKeyAfterInsert gives the entity its generated row id, which getKey and hasKey then expose.
 */
package greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.quadania.bigbang.app.hey.socket.model.MessageTextBody2;

import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.Property;

/** 
 * DAO for table "MESSAGE_TEXT_BODY_DB".
*/
public class MessageTextBodyDBDao extends org.greenrobot.greendao.AbstractDao<MessageTextBody2, Long> {

    public static final String TABLENAME = "MESSAGE_TEXT_BODY_DB";

    /**
     * Properties of entity MessageTextBody2, for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key in _id; ordinal 1 is the TEXT column at cursor offset + 1.
         */
        public final static Property bodyId = new Property(0, Long.class, "bodyId", true, "_id");
        public final static Property text = new Property(1, String.class, "text", false, "TEXT");
    };

    public MessageTextBodyDBDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // An empty prefix when ifNotExists is false makes the CREATE fail if the table already
        // exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"MESSAGE_TEXT_BODY_DB\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: bodyId
                "\"TEXT\" TEXT);"); // 1: text
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MESSAGE_TEXT_BODY_DB\"";
        db.execSQL(sql);
    }

    protected final void bindValues(SQLiteStatement stmt, MessageTextBody2 entity) {
        // Clearing first matters when a statement is reused: a null label must store NULL, not the
        // previous entity's text.
        stmt.clearBindings();
 
        Long bodyId = entity.getId();
        // With no id, _id stays NULL and SQLite generates the key on insert.
        if (bodyId != null) {
            stmt.bindLong(1, bodyId);
        }
 
        // The TEXT column is filled from getLabel and comes back through setLabel in the in-place
        // readEntity.
        String text = entity.getLabel();
        if (text != null) {
            stmt.bindString(2, text);
        }
    }

    protected final void bindValues(DatabaseStatement stmt, MessageTextBody2 entity) {
        stmt.clearBindings();
 
        Long bodyId = entity.getId();
        if (bodyId != null) {
            stmt.bindLong(1, bodyId);
        }
 
        String text = entity.getLabel();
        if (text != null) {
            stmt.bindString(2, text);
        }
    }

    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column; offset lets this table's columns begin anywhere in a wider
        // row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    public MessageTextBody2 readEntity(Cursor cursor, int offset) {
        MessageTextBody2 entity = new MessageTextBody2( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // bodyId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // text
        );
        return entity;
    }

    protected final Long updateKeyAfterInsert(MessageTextBody2 entity, long rowId) {
        // Returns the same row id that it stores, so the caller and the entity hold the same key.
        entity.setId(rowId);
        return rowId;
    }

    public Long getKey(MessageTextBody2 entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public void readEntity(Cursor cursor, MessageTextBody2 entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setLabel(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
    }

    @Override
    public boolean hasKey(MessageTextBody2 entity) {
        // Gives false for a null entity and for one with no id.
        return getKey(entity) != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}

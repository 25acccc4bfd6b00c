/*
 * Maps MessageFileBody objects to rows of a three-column SQLite table through greenDAO's
 * AbstractDao, keyed by a nullable Long held in the _id column. bindValues writes an entity into a
 * prepared statement by 1-based parameter index. readKey and both readEntity variants read a row
 * back by 0-based cursor offset, in the same column order. After an insert, updateKeyAfterInsert
 * stores the new row id on the entity, and getKey and hasKey then report it.
 */
package greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.quadania.bigbang.app.hey.socket.model.MessageFileBody;

import org.greenrobot.greendao.database.DatabaseStatement;

/** 
 * DAO for table "MESSAGE_FILE_BODY_DB".
*/
public class MessageFileBodyDBDao extends org.greenrobot.greendao.AbstractDao<MessageFileBody, Long> {

    /**
     * Must match the quoted table name written into createTable and dropTable, since those SQL
     * strings do not use this constant.
     */
    public static final String TABLENAME = "MESSAGE_FILE_BODY_DB";

    /**
     * Properties of entity MessageFileBody, for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 and the true flag mark the primary key, stored in SQLite's _id column; each
         * ordinal is that column's position after the cursor offset.
         */
        public final static org.greenrobot.greendao.Property bodyId = new org.greenrobot.greendao.Property(0, Long.class, "bodyId", true, "_id");
        public final static org.greenrobot.greendao.Property localPath = new org.greenrobot.greendao.Property(1, String.class, "localPath", false, "LOCAL_PATH");
        public final static org.greenrobot.greendao.Property text = new org.greenrobot.greendao.Property(2, String.class, "text", false, "TEXT");
    };

    public MessageFileBodyDBDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // With ifNotExists true the SQL reads CREATE TABLE IF NOT EXISTS, so running it against an
        // existing schema does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"MESSAGE_FILE_BODY_DB\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: bodyId
                "\"LOCAL_PATH\" TEXT," + // 1: localPath
                "\"TEXT\" TEXT);"); // 2: text
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MESSAGE_FILE_BODY_DB\"";
        db.execSQL(sql);
    }

    protected final void bindValues(SQLiteStatement stmt, MessageFileBody entity) {
        // Clears values left by the previous entity on a reused statement, so every field skipped
        // below because it is null goes in as SQL NULL.
        stmt.clearBindings();
 
        Long bodyId = entity.getId();
        // A null id leaves _id bound to NULL, so on insert SQLite assigns the INTEGER PRIMARY KEY
        // itself.
        if (bodyId != null) {
            stmt.bindLong(1, bodyId);
        }
 
        String localPath = entity.getLocalPath();
        if (localPath != null) {
            stmt.bindString(2, localPath);
        }
 
        String text = entity.getText();
        if (text != null) {
            stmt.bindString(3, text);
        }
    }

    protected final void bindValues(DatabaseStatement stmt, MessageFileBody entity) {
        stmt.clearBindings();
 
        Long bodyId = entity.getId();
        if (bodyId != null) {
            stmt.bindLong(1, bodyId);
        }
 
        String localPath = entity.getLocalPath();
        if (localPath != null) {
            stmt.bindString(2, localPath);
        }
 
        String text = entity.getText();
        if (text != null) {
            stmt.bindString(3, text);
        }
    }

    public Long readKey(Cursor cursor, int offset) {
        // The offset is where this table's columns begin in the row; with offset 3, _id is read at
        // 3, LOCAL_PATH at 4 and TEXT at 5.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    public MessageFileBody readEntity(Cursor cursor, int offset) {
        MessageFileBody entity = new MessageFileBody( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // bodyId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // localPath
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // text
        );
        return entity;
    }

    protected final Long updateKeyAfterInsert(MessageFileBody entity, long rowId) {
        // Puts the SQLite-assigned row id on the same object, so a later update or delete of it
        // targets the inserted row.
        entity.setId(rowId);
        return rowId;
    }

    public Long getKey(MessageFileBody entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Overwrites the fields of an existing instance instead of building a new one; isNull is
     * checked first so a NULL _id becomes null rather than 0.
     */
    @Override
    public void readEntity(Cursor cursor, MessageFileBody entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setLocalPath(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setText(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    /**
     * False both for a null entity and for one that has no id yet.
     */
    @Override
    public boolean hasKey(MessageFileBody entity) {
        return getKey(entity) != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}

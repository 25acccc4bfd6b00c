package greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.quadania.bigbang.app.hey.socket.model.MessageTipBody;

import org.a.a.a.c_2;
import org.a.a.g;

/** 
 * DAO for table "MESSAGE_TIP_BODY_DB".
*/
public class MessageTipBodyDBDao extends org.a.a.a_2 {

    public static final String TABLENAME = "MESSAGE_TIP_BODY_DB";

    /**
     * Properties of entity MessageTipBody, for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals must match the column order in createTable and the cursor indexes in
         * readEntity: bodyId is 0, text is 1.
         */
        public final static g bodyId = new g(0, Long.class, "bodyId", true, "_id");
        public final static g text = new g(1, String.class, "text", false, "TEXT");
    };


    public MessageTipBodyDBDao(org.a.a.c.a_2 config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.a.a.a.a_2 db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.a("CREATE TABLE " + constraint + "\"MESSAGE_TIP_BODY_DB\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: bodyId
                "\"TEXT\" TEXT);"); // 1: text
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.a.a.a.a_2 db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MESSAGE_TIP_BODY_DB\"";
        db.a(sql);
    }

    protected final void bindValues(SQLiteStatement stmt, MessageTipBody entity) {
        // Clearing first makes a null name bind as SQL NULL, not as a value left from an earlier
        // entity.
        stmt.clearBindings();
 
        Long bodyId = entity.getId();
        // A null id leaves _id NULL, so SQLite assigns a new row id for the INTEGER PRIMARY KEY
        // column.
        if (bodyId != null) {
            stmt.bindLong(1, bodyId);
        }
 
        // Position 2 is the TEXT column, so whatever getName returns is stored there.
        String text = entity.getName();
        if (text != null) {
            stmt.bindString(2, text);
        }
    }

    @Override
    protected void a(SQLiteStatement stmt, Object entity) {
        bindValues(stmt, (MessageTipBody) entity);
    }

    /**
     * This overload must bind the same positions as the SQLiteStatement one, so change both
     * together.
     */
    protected final void bindValues(c_2 stmt, MessageTipBody entity) {
        stmt.c();
 
        Long bodyId = entity.getId();
        if (bodyId != null) {
            stmt.a(1, bodyId);
        }
 
        String text = entity.getName();
        if (text != null) {
            stmt.a(2, text);
        }
    }

    @Override
    protected void a(c_2 stmt, Object entity) {
        bindValues(stmt, (MessageTipBody) entity);
    }

    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Object c(Cursor cursor, int offset) {
        return readKey(cursor, offset);
    }

    public MessageTipBody readEntity(Cursor cursor, int offset) {
        // Columns are read from offset onward. With offset 5, _id comes from cursor column 5 and
        // TEXT from column 6.
        MessageTipBody entity = new MessageTipBody( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // bodyId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // text
        );
        return entity;
    }

    @Override
    public Object d(Cursor cursor, int offset) {
        return readEntity(cursor, offset);
    }
    
    /**
     * _id is the SQLite row id, so the insert's rowId is the key and is written back into the
     * entity.
     */
    protected final Long updateKeyAfterInsert(MessageTipBody entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected Object a(Object entity, long rowId) {
        return updateKeyAfterInsert((MessageTipBody) entity, rowId);
    }
    
    public Long getKey(MessageTipBody entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public Object a(Object entity) {
        return getKey((MessageTipBody) entity);
    }
    
}

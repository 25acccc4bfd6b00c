package greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.quadania.bigbang.app.hey.socket.model.MessageTopicBody2;

import org.a.a.a.c_2;
import org.a.a.g;

/** 
 * DAO for table "MESSAGE_TOPIC_BODY_DB".
*/
public class MessageTopicBodyDBDao extends org.a.a.a_2 {

    public static final String TABLENAME = "MESSAGE_TOPIC_BODY_DB";

    /**
     * Properties of entity MessageTopicBody2, for referencing column names.
    */
    public static class Properties {
        public final static g bodyId = new g(0, Long.class, "bodyId", true, "_id");
        public final static g type = new g(1, int.class, "type", false, "TYPE");
        /**
         * The field topicId stands for property "id" and column "ID", a TEXT column separate from
         * the key column "_id". Confusing the two would query the wrong column.
         */
        public final static g topicId = new g(2, String.class, "id", false, "ID");
        public final static g content = new g(3, String.class, "content", false, "CONTENT");
        public final static g imgUrl = new g(4, String.class, "imgUrl", false, "IMG_URL");
        public final static g des = new g(5, String.class, "des", false, "DES");
    };


    public MessageTopicBodyDBDao(org.a.a.c.a_2 config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.a.a.a.a_2 db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // "ID" here is plain text and "_id" is the key, so only "_id" gets row id values.
        db.a("CREATE TABLE " + constraint + "\"MESSAGE_TOPIC_BODY_DB\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: bodyId
                "\"TYPE\" INTEGER NOT NULL ," + // 1: type
                "\"ID\" TEXT," + // 2: id
                "\"CONTENT\" TEXT," + // 3: content
                "\"IMG_URL\" TEXT," + // 4: imgUrl
                "\"DES\" TEXT);"); // 5: des
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.a.a.a.a_2 db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MESSAGE_TOPIC_BODY_DB\"";
        db.a(sql);
    }

    protected final void bindValues(SQLiteStatement stmt, MessageTopicBody2 entity) {
        // Clearing first makes each null string skipped below bind as SQL NULL, not as a value
        // left from an earlier entity.
        stmt.clearBindings();
 
        Long bodyId = entity.getId();
        // A null id leaves _id NULL, so SQLite assigns a new row id for the INTEGER PRIMARY KEY
        // column.
        if (bodyId != null) {
            stmt.bindLong(1, bodyId);
        }
        // An int cannot be null, so type is always bound and the NOT NULL column is always filled.
        stmt.bindLong(2, entity.getType());
 
        // Positions are fixed by column order: 3 is ID, 4 is CONTENT, 5 is IMG_URL and 6 is DES. A
        // value bound at a position lands in that column, whatever getter supplied it.
        String id = entity.getTitle();
        if (id != null) {
            stmt.bindString(3, id);
        }
 
        String content = entity.getSummary();
        if (content != null) {
            stmt.bindString(4, content);
        }
 
        String imgUrl = entity.getSource();
        if (imgUrl != null) {
            stmt.bindString(5, imgUrl);
        }
 
        String des = entity.getLink();
        if (des != null) {
            stmt.bindString(6, des);
        }
    }

    @Override
    protected void a(SQLiteStatement stmt, Object entity) {
        bindValues(stmt, (MessageTopicBody2) entity);
    }

    /**
     * This overload must bind the same positions as the SQLiteStatement one, so change both
     * together.
     */
    protected final void bindValues(c_2 stmt, MessageTopicBody2 entity) {
        stmt.c();
 
        Long bodyId = entity.getId();
        if (bodyId != null) {
            stmt.a(1, bodyId);
        }
        stmt.a(2, entity.getType());
 
        String id = entity.getTitle();
        if (id != null) {
            stmt.a(3, id);
        }
 
        String content = entity.getSummary();
        if (content != null) {
            stmt.a(4, content);
        }
 
        String imgUrl = entity.getSource();
        if (imgUrl != null) {
            stmt.a(5, imgUrl);
        }
 
        String des = entity.getLink();
        if (des != null) {
            stmt.a(6, des);
        }
    }

    @Override
    protected void a(c_2 stmt, Object entity) {
        bindValues(stmt, (MessageTopicBody2) entity);
    }

    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Object c(Cursor cursor, int offset) {
        return readKey(cursor, offset);
    }

    public MessageTopicBody2 readEntity(Cursor cursor, int offset) {
        // Arguments follow column order. With offset 2 the six values come from cursor columns 2
        // to 7, and type is read without a null check because its column is NOT NULL.
        MessageTopicBody2 entity = new MessageTopicBody2( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // bodyId
            cursor.getInt(offset + 1), // type
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // id
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // content
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // imgUrl
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // des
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
    protected final Long updateKeyAfterInsert(MessageTopicBody2 entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected Object a(Object entity, long rowId) {
        return updateKeyAfterInsert((MessageTopicBody2) entity, rowId);
    }
    
    /**
     * A null entity gives null instead of throwing.
     */
    public Long getKey(MessageTopicBody2 entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public Object a(Object entity) {
        return getKey((MessageTopicBody2) entity);
    }
    
}

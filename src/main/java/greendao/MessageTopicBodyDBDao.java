/*
 * Persists MessageTopicBody2 objects in a six-column SQLite table keyed by _id through greenDAO's
 * AbstractDao. The int type column is always bound, and four nullable text columns follow it. Both
 * bindValues overloads write the same getters to parameters 1 to 6. The constructor call and the
 * in-place readEntity read offsets 0 to 5 in that same order. The table also has a TEXT column
 * named ID that is separate from the _id primary key, so the two must not be confused in queries.
 */
package greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.quadania.bigbang.app.hey.socket.model.MessageTopicBody2;

import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.Property;

/** 
 * DAO for table "MESSAGE_TOPIC_BODY_DB".
*/
public class MessageTopicBodyDBDao extends org.greenrobot.greendao.AbstractDao<MessageTopicBody2, Long> {

    public static final String TABLENAME = "MESSAGE_TOPIC_BODY_DB";

    /**
     * Properties of entity MessageTopicBody2, for referencing column names.
    */
    public static class Properties {
        /**
         * The only primary key, flagged by true and stored in _id.
         */
        public final static Property bodyId = new Property(0, Long.class, "bodyId", true, "_id");
        public final static Property type = new Property(1, int.class, "type", false, "TYPE");
        /**
         * The property name is id and the column is ID, a plain nullable TEXT column; this is not
         * the table's key.
         */
        public final static Property topicId = new Property(2, String.class, "id", false, "ID");
        public final static Property content = new Property(3, String.class, "content", false, "CONTENT");
        public final static Property imgUrl = new Property(4, String.class, "imgUrl", false, "IMG_URL");
        public final static Property des = new Property(5, String.class, "des", false, "DES");
    };

    public MessageTopicBodyDBDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here fixes the bind indices and cursor offsets; TYPE is NOT NULL because it
        // maps to a primitive int.
        db.execSQL("CREATE TABLE " + constraint + "\"MESSAGE_TOPIC_BODY_DB\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: bodyId
                "\"TYPE\" INTEGER NOT NULL ," + // 1: type
                "\"ID\" TEXT," + // 2: id
                "\"CONTENT\" TEXT," + // 3: content
                "\"IMG_URL\" TEXT," + // 4: imgUrl
                "\"DES\" TEXT);"); // 5: des
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MESSAGE_TOPIC_BODY_DB\"";
        db.execSQL(sql);
    }

    protected final void bindValues(SQLiteStatement stmt, MessageTopicBody2 entity) {
        // Clears earlier values so that any null string below leaves its column NULL.
        stmt.clearBindings();
 
        Long bodyId = entity.getId();
        if (bodyId != null) {
            stmt.bindLong(1, bodyId);
        }
        // Always bound, since getType is primitive and the column rejects NULL.
        stmt.bindLong(2, entity.getType());
 
        // Parameter 3, the ID column, takes getTitle; setTitle reads it back at offset + 2.
        String id = entity.getTitle();
        if (id != null) {
            stmt.bindString(3, id);
        }
 
        // Parameter 4 (CONTENT) comes from getSummary and parameter 5 (IMG_URL) from getSource.
        String content = entity.getSummary();
        if (content != null) {
            stmt.bindString(4, content);
        }
 
        String imgUrl = entity.getSource();
        if (imgUrl != null) {
            stmt.bindString(5, imgUrl);
        }
 
        // Parameter 6, the DES column, carries getLink and returns through setLink at offset + 5.
        String des = entity.getLink();
        if (des != null) {
            stmt.bindString(6, des);
        }
    }

    protected final void bindValues(DatabaseStatement stmt, MessageTopicBody2 entity) {
        stmt.clearBindings();
 
        Long bodyId = entity.getId();
        if (bodyId != null) {
            stmt.bindLong(1, bodyId);
        }
        stmt.bindLong(2, entity.getType());
 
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

    public Long readKey(Cursor cursor, int offset) {
        // Reads _id alone, at whatever offset this table's columns start in the row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    public MessageTopicBody2 readEntity(Cursor cursor, int offset) {
        // Arguments run in column order: key, type, then the four strings, each NULL turning into
        // null.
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

    protected final Long updateKeyAfterInsert(MessageTopicBody2 entity, long rowId) {
        // Stores the row id from the insert on the entity and returns it as the key.
        entity.setId(rowId);
        return rowId;
    }

    public Long getKey(MessageTopicBody2 entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public void readEntity(Cursor cursor, MessageTopicBody2 entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setType(cursor.getInt(offset + 1));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSummary(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSource(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setLink(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
    }

    @Override
    public boolean hasKey(MessageTopicBody2 entity) {
        // A null entity or one with no id yet returns false.
        return getKey(entity) != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}

/*
 * Stores MessageHyperlinkBody2 objects in a six-column SQLite table keyed by _id, using greenDAO's
 * AbstractDao. Both bindValues overloads fill the same 1-based parameters from the entity's
 * getters. readEntity reads the same columns back at offset + 0 to offset + 5, either into a new
 * instance or into an existing one. Each getter and its matching setter must stay on the same
 * column number, or saved values come back in the wrong fields.
 */
package greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.quadania.bigbang.app.hey.socket.model.MessageHyperlinkBody2;

import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.Property;

/** 
 * DAO for table "MESSAGE_HYPERLINK_BODY_DB".
*/
public class MessageHyperlinkBodyDBDao extends org.greenrobot.greendao.AbstractDao<MessageHyperlinkBody2, Long> {

    public static final String TABLENAME = "MESSAGE_HYPERLINK_BODY_DB";

    /**
     * Properties of entity MessageHyperlinkBody2, for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals 0 to 5 follow the column order of createTable and give each column's cursor
         * offset; only bodyId is flagged as the key.
         */
        public final static Property bodyId = new Property(0, Long.class, "bodyId", true, "_id");
        /**
         * Declared as primitive int, which is why the TYPE column is NOT NULL and is always bound
         * and read without a null check.
         */
        public final static Property type = new Property(1, int.class, "type", false, "TYPE");
        public final static Property title = new Property(2, String.class, "title", false, "TITLE");
        public final static Property link = new Property(3, String.class, "link", false, "LINK");
        public final static Property imgUrl = new Property(4, String.class, "imgUrl", false, "IMG_URL");
        public final static Property text = new Property(5, String.class, "text", false, "TEXT");
    };

    public MessageHyperlinkBodyDBDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here fixes the bind indices (position + 1) and cursor offsets (position)
        // that every method below relies on.
        db.execSQL("CREATE TABLE " + constraint + "\"MESSAGE_HYPERLINK_BODY_DB\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: bodyId
                "\"TYPE\" INTEGER NOT NULL ," + // 1: type
                "\"TITLE\" TEXT," + // 2: title
                "\"LINK\" TEXT," + // 3: link
                "\"IMG_URL\" TEXT," + // 4: imgUrl
                "\"TEXT\" TEXT);"); // 5: text
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MESSAGE_HYPERLINK_BODY_DB\"";
        db.execSQL(sql);
    }

    protected final void bindValues(SQLiteStatement stmt, MessageHyperlinkBody2 entity) {
        // Resets all six parameters so that a null string below leaves its column NULL instead of
        // a value from an earlier entity.
        stmt.clearBindings();
 
        Long bodyId = entity.getId();
        if (bodyId != null) {
            stmt.bindLong(1, bodyId);
        }
        // Bound unconditionally because getType returns a primitive; this satisfies the NOT NULL
        // constraint on TYPE.
        stmt.bindLong(2, entity.getType());
 
        // Parameter 3 is the TITLE column, filled from getUrl; the in-place readEntity reads it
        // back with setUrl at offset + 2.
        String title = entity.getUrl();
        if (title != null) {
            stmt.bindString(3, title);
        }
 
        // Parameter 4 (LINK) is taken from getThumbnail and parameter 5 (IMG_URL) from
        // getLocalPath, in that order.
        String link = entity.getThumbnail();
        if (link != null) {
            stmt.bindString(4, link);
        }
 
        String imgUrl = entity.getLocalPath();
        if (imgUrl != null) {
            stmt.bindString(5, imgUrl);
        }
 
        // Parameter 6, the TEXT column, carries getFileName and returns through setFileName at
        // offset + 5.
        String text = entity.getFileName();
        if (text != null) {
            stmt.bindString(6, text);
        }
    }

    protected final void bindValues(DatabaseStatement stmt, MessageHyperlinkBody2 entity) {
        stmt.clearBindings();
 
        Long bodyId = entity.getId();
        if (bodyId != null) {
            stmt.bindLong(1, bodyId);
        }
        stmt.bindLong(2, entity.getType());
 
        String title = entity.getUrl();
        if (title != null) {
            stmt.bindString(3, title);
        }
 
        String link = entity.getThumbnail();
        if (link != null) {
            stmt.bindString(4, link);
        }
 
        String imgUrl = entity.getLocalPath();
        if (imgUrl != null) {
            stmt.bindString(5, imgUrl);
        }
 
        String text = entity.getFileName();
        if (text != null) {
            stmt.bindString(6, text);
        }
    }

    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    public MessageHyperlinkBody2 readEntity(Cursor cursor, int offset) {
        // Constructor arguments are passed in column order: id, type, then the four strings; a
        // NULL string column becomes a Java null.
        MessageHyperlinkBody2 entity = new MessageHyperlinkBody2( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // bodyId
            cursor.getInt(offset + 1), // type
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // title
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // link
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // imgUrl
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // text
        );
        return entity;
    }

    protected final Long updateKeyAfterInsert(MessageHyperlinkBody2 entity, long rowId) {
        // Stores the row id that SQLite chose when _id was bound as NULL, so the entity now has a
        // key.
        entity.setId(rowId);
        return rowId;
    }

    public Long getKey(MessageHyperlinkBody2 entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public void readEntity(Cursor cursor, MessageHyperlinkBody2 entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setType(cursor.getInt(offset + 1));
        entity.setUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setThumbnail(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setLocalPath(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setFileName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
    }

    @Override
    public boolean hasKey(MessageHyperlinkBody2 entity) {
        // A null entity gives false through getKey's null branch, as does an entity that has not
        // been inserted yet.
        return getKey(entity) != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}

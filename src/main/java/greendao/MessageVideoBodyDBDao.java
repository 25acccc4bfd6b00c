/*
 * Maps MessageVideoBody2 objects to rows of MESSAGE_VIDEO_BODY_DB, which has an integer key, a
 * required integer and three optional text columns. Writes go through the two bindValues
 * overloads, which fill statement parameters 1 to 5 in column order. Reads go through readKey and
 * the readEntity pair, which take cursor columns starting at a given offset in the same order. The
 * base DAO calls these hooks and, after an insert, stores the new row id back on the entity.
 */
package greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.quadania.bigbang.app.hey.socket.model.MessageVideoBody2;

import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.Property;

public class MessageVideoBodyDBDao extends org.greenrobot.greendao.AbstractDao<MessageVideoBody2, Long> {

    public static final String TABLENAME = "MESSAGE_VIDEO_BODY_DB";

    public static class Properties {
        /**
         * Property ordinals 0 to 4 are the cursor positions used below, each one less than its
         * bind parameter number. The key's Java name is bodyId, but its column is _id.
         */
        public final static Property Id = new Property(0, Long.class, "bodyId", true, "_id");
        public final static Property Secs = new Property(1, int.class, "secs", false, "SECS");
        public final static Property LocalPath = new Property(2, String.class, "localPath", false, "LOCAL_PATH");
        public final static Property Url = new Property(3, String.class, "url", false, "URL");
        public final static Property ThumbnailUrl = new Property(4, String.class, "thumbnailUrl", false, "THUMBNAIL_URL");
    }

    public MessageVideoBodyDBDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // Empty when ifNotExists is false, which gives a plain CREATE TABLE that fails if the
        // table is already there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id INTEGER PRIMARY KEY aliases SQLite's rowid, so an insert with no id bound lets
        // SQLite pick one. Without AUTOINCREMENT, a freed highest id can be handed out again.
        db.execSQL("CREATE TABLE " + constraint + "\"MESSAGE_VIDEO_BODY_DB\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"SECS\" INTEGER NOT NULL ," + // 1: secs
                "\"LOCAL_PATH\" TEXT," + // 2: localPath
                "\"URL\" TEXT," + // 3: url
                "\"THUMBNAIL_URL\" TEXT);"); // 4: thumbnailUrl
    }

    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MESSAGE_VIDEO_BODY_DB\"";
        db.execSQL(sql);
    }

    protected final void bindValues(SQLiteStatement stmt, MessageVideoBody2 entity) {
        // Statements are reused between rows, so old bindings must be cleared first. Otherwise a
        // null field here would keep the previous entity's value instead of becoming NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // SECS is NOT NULL and is filled from getType(), an int, so it is always bound. The text
        // columns LOCAL_PATH, URL and THUMBNAIL_URL take getName, getAddress and getCity, in that
        // order.
        stmt.bindLong(2, entity.getType());
 
        String localPath = entity.getName();
        if (localPath != null) {
            stmt.bindString(3, localPath);
        }
 
        String url = entity.getAddress();
        if (url != null) {
            stmt.bindString(4, url);
        }
 
        String thumbnailUrl = entity.getCity();
        if (thumbnailUrl != null) {
            stmt.bindString(5, thumbnailUrl);
        }
    }

    /**
     * Same mapping as the SQLiteStatement overload, for greenDAO's Database statements. Both
     * overloads must change together.
     */
    protected final void bindValues(DatabaseStatement stmt, MessageVideoBody2 entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getType());
 
        String localPath = entity.getName();
        if (localPath != null) {
            stmt.bindString(3, localPath);
        }
 
        String url = entity.getAddress();
        if (url != null) {
            stmt.bindString(4, url);
        }
 
        String thumbnailUrl = entity.getCity();
        if (thumbnailUrl != null) {
            stmt.bindString(5, thumbnailUrl);
        }
    }

    public Long readKey(Cursor cursor, int offset) {
        // Returns null when the _id column is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    public MessageVideoBody2 readEntity(Cursor cursor, int offset) {
        // Arguments follow column order, and offset shifts every column. With offset 3, the key
        // comes from column 3 and secs from column 4. Secs is read with getInt and no null check,
        // since the column is NOT NULL.
        MessageVideoBody2 entity = new MessageVideoBody2(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // secs
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // localPath
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // url
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // thumbnailUrl
        );
        return entity;
    }

    public Long getKey(MessageVideoBody2 object) {
        // A null object yields a null key, so hasKey(null) is false.
        return object != null ? object.getId() : null;
    }

    // Stores the row id assigned on insert as the entity's key.
    protected final Long updateKeyAfterInsert(MessageVideoBody2 entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public void readEntity(Cursor cursor, MessageVideoBody2 entity, int offset) {
        // Refills an existing object with the same column-to-setter pairs that bindValues reads
        // from: SECS to setType, LOCAL_PATH to setName, URL to setAddress and THUMBNAIL_URL to
        // setCity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setType(cursor.getInt(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAddress(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCity(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
    }

    @Override
    public boolean hasKey(MessageVideoBody2 entity) {
        // The base save() updates when this is true and inserts otherwise. An entity with id 0
        // therefore counts as already stored.
        return getKey(entity) != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}

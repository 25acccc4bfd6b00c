/*
 * Persists MessageImageBody2 objects into an eleven-column SQLite table keyed by _id, through
 * greenDAO's AbstractDao. Five columns are nullable TEXT and six are INTEGER NOT NULL, matching
 * primitive int accessors. Each bindValues overload writes the entity's getters to parameters 1 to
 * 11. The in-place readEntity reads offsets 0 to 10 back through the matching setters, and the
 * constructor call takes the same columns in the same order. Any column added or moved has to be
 * changed in createTable, Properties, both bindValues overloads and both readEntity variants
 * together.
 */
package greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.quadania.bigbang.app.hey.socket.model.MessageImageBody2;

import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.Property;

/** 
 * DAO for table "MESSAGE_IMAGE_BODY_DB".
*/
public class MessageImageBodyDBDao extends org.greenrobot.greendao.AbstractDao<MessageImageBody2, Long> {

    public static final String TABLENAME = "MESSAGE_IMAGE_BODY_DB";

    /**
     * Properties of entity MessageImageBody2, for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 is the _id key; the other ten ordinals number the columns exactly as
         * createTable lists them.
         */
        public final static Property bodyId = new Property(0, Long.class, "bodyId", true, "_id");
        public final static Property localPath = new Property(1, String.class, "localPath", false, "LOCAL_PATH");
        public final static Property originUrl = new Property(2, String.class, "originUrl", false, "ORIGIN_URL");
        /**
         * The width and height properties are int, so their columns are NOT NULL and are never
         * checked with isNull when read.
         */
        public final static Property originWidth = new Property(3, int.class, "originWidth", false, "ORIGIN_WIDTH");
        public final static Property originHeight = new Property(4, int.class, "originHeight", false, "ORIGIN_HEIGHT");
        public final static Property medianUrl = new Property(5, String.class, "medianUrl", false, "MEDIAN_URL");
        public final static Property medianWidth = new Property(6, int.class, "medianWidth", false, "MEDIAN_WIDTH");
        public final static Property medianHeight = new Property(7, int.class, "medianHeight", false, "MEDIAN_HEIGHT");
        public final static Property thumbnailUrl = new Property(8, String.class, "thumbnailUrl", false, "THUMBNAIL_URL");
        public final static Property thumbnailWidth = new Property(9, int.class, "thumbnailWidth", false, "THUMBNAIL_WIDTH");
        public final static Property thumbnailHeight = new Property(10, int.class, "thumbnailHeight", false, "THUMBNAIL_HEIGHT");
    };

    public MessageImageBodyDBDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Six of the eleven columns are INTEGER NOT NULL, so an insert must always supply them,
        // which both bindValues overloads do.
        db.execSQL("CREATE TABLE " + constraint + "\"MESSAGE_IMAGE_BODY_DB\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: bodyId
                "\"LOCAL_PATH\" TEXT," + // 1: localPath
                "\"ORIGIN_URL\" TEXT," + // 2: originUrl
                "\"ORIGIN_WIDTH\" INTEGER NOT NULL ," + // 3: originWidth
                "\"ORIGIN_HEIGHT\" INTEGER NOT NULL ," + // 4: originHeight
                "\"MEDIAN_URL\" TEXT," + // 5: medianUrl
                "\"MEDIAN_WIDTH\" INTEGER NOT NULL ," + // 6: medianWidth
                "\"MEDIAN_HEIGHT\" INTEGER NOT NULL ," + // 7: medianHeight
                "\"THUMBNAIL_URL\" TEXT," + // 8: thumbnailUrl
                "\"THUMBNAIL_WIDTH\" INTEGER NOT NULL ," + // 9: thumbnailWidth
                "\"THUMBNAIL_HEIGHT\" INTEGER NOT NULL );"); // 10: thumbnailHeight
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MESSAGE_IMAGE_BODY_DB\"";
        db.execSQL(sql);
    }

    protected final void bindValues(SQLiteStatement stmt, MessageImageBody2 entity) {
        // Clears all eleven parameters first, so a skipped null string is stored as NULL rather
        // than keeping a stale value.
        stmt.clearBindings();
 
        Long bodyId = entity.getId();
        if (bodyId != null) {
            stmt.bindLong(1, bodyId);
        }
 
        // Parameter 2 (LOCAL_PATH) is filled from getName and parameter 3 (ORIGIN_URL) from
        // getNotice; the in-place readEntity restores them with setName and setNotice.
        String localPath = entity.getName();
        if (localPath != null) {
            stmt.bindString(2, localPath);
        }
 
        String originUrl = entity.getNotice();
        if (originUrl != null) {
            stmt.bindString(3, originUrl);
        }
        // Parameters 4 and 5 (ORIGIN_WIDTH, ORIGIN_HEIGHT) take getLevel and getMaxMembers,
        // primitives that are bound without a null check.
        stmt.bindLong(4, entity.getLevel());
        stmt.bindLong(5, entity.getMaxMembers());
 
        // Parameter 6 (MEDIAN_URL) is the getBackground string, skipped when null.
        String medianUrl = entity.getBackground();
        if (medianUrl != null) {
            stmt.bindString(6, medianUrl);
        }
        // Parameters 7 and 8 (MEDIAN_WIDTH, MEDIAN_HEIGHT) come from getJoinMode and
        // getInviteMode.
        stmt.bindLong(7, entity.getJoinMode());
        stmt.bindLong(8, entity.getInviteMode());
 
        // Parameter 9 (THUMBNAIL_URL) is getJoinCode; parameters 10 and 11, the thumbnail
        // dimensions, take getSortOrder and getVersion.
        String thumbnailUrl = entity.getJoinCode();
        if (thumbnailUrl != null) {
            stmt.bindString(9, thumbnailUrl);
        }
        stmt.bindLong(10, entity.getSortOrder());
        stmt.bindLong(11, entity.getVersion());
    }

    protected final void bindValues(DatabaseStatement stmt, MessageImageBody2 entity) {
        stmt.clearBindings();
 
        Long bodyId = entity.getId();
        if (bodyId != null) {
            stmt.bindLong(1, bodyId);
        }
 
        String localPath = entity.getName();
        if (localPath != null) {
            stmt.bindString(2, localPath);
        }
 
        String originUrl = entity.getNotice();
        if (originUrl != null) {
            stmt.bindString(3, originUrl);
        }
        stmt.bindLong(4, entity.getLevel());
        stmt.bindLong(5, entity.getMaxMembers());
 
        String medianUrl = entity.getBackground();
        if (medianUrl != null) {
            stmt.bindString(6, medianUrl);
        }
        stmt.bindLong(7, entity.getJoinMode());
        stmt.bindLong(8, entity.getInviteMode());
 
        String thumbnailUrl = entity.getJoinCode();
        if (thumbnailUrl != null) {
            stmt.bindString(9, thumbnailUrl);
        }
        stmt.bindLong(10, entity.getSortOrder());
        stmt.bindLong(11, entity.getVersion());
    }

    public Long readKey(Cursor cursor, int offset) {
        // The key sits at the start of this table's columns; with offset 5, _id is read at 5 and
        // THUMBNAIL_HEIGHT at 15.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    public MessageImageBody2 readEntity(Cursor cursor, int offset) {
        // Arguments follow column order: id, two strings, two ints, a string, two ints, a string,
        // two ints.
        MessageImageBody2 entity = new MessageImageBody2( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // bodyId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // localPath
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // originUrl
            cursor.getInt(offset + 3), // originWidth
            cursor.getInt(offset + 4), // originHeight
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // medianUrl
            cursor.getInt(offset + 6), // medianWidth
            cursor.getInt(offset + 7), // medianHeight
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // thumbnailUrl
            cursor.getInt(offset + 9), // thumbnailWidth
            cursor.getInt(offset + 10) // thumbnailHeight
        );
        return entity;
    }

    protected final Long updateKeyAfterInsert(MessageImageBody2 entity, long rowId) {
        // Saves the row id from the insert on the entity, so it no longer reports as keyless.
        entity.setId(rowId);
        return rowId;
    }

    public Long getKey(MessageImageBody2 entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public void readEntity(Cursor cursor, MessageImageBody2 entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setNotice(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLevel(cursor.getInt(offset + 3));
        entity.setMaxMembers(cursor.getInt(offset + 4));
        entity.setBackground(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setJoinMode(cursor.getInt(offset + 6));
        entity.setInviteMode(cursor.getInt(offset + 7));
        entity.setJoinCode(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setSortOrder(cursor.getInt(offset + 9));
        entity.setVersion(cursor.getInt(offset + 10));
    }

    @Override
    public boolean hasKey(MessageImageBody2 entity) {
        // Returns false when the entity is null or its id is still null.
        return getKey(entity) != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}

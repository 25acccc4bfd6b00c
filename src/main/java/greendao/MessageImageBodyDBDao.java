package greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.quadania.bigbang.app.hey.socket.model.MessageImageBody2;

import org.a.a.a.c_2;
import org.a.a.g;

/** 
 * DAO for table "MESSAGE_IMAGE_BODY_DB".
*/
public class MessageImageBodyDBDao extends org.a.a.a_2 {

    public static final String TABLENAME = "MESSAGE_IMAGE_BODY_DB";

    /**
     * Properties of entity MessageImageBody2, for referencing column names.
    */
    public static class Properties {
        /**
         * The eleven ordinals, 0 to 10, must follow the column order in createTable and the cursor
         * indexes in readEntity.
         */
        public final static g bodyId = new g(0, Long.class, "bodyId", true, "_id");
        public final static g localPath = new g(1, String.class, "localPath", false, "LOCAL_PATH");
        public final static g originUrl = new g(2, String.class, "originUrl", false, "ORIGIN_URL");
        public final static g originWidth = new g(3, int.class, "originWidth", false, "ORIGIN_WIDTH");
        public final static g originHeight = new g(4, int.class, "originHeight", false, "ORIGIN_HEIGHT");
        public final static g medianUrl = new g(5, String.class, "medianUrl", false, "MEDIAN_URL");
        public final static g medianWidth = new g(6, int.class, "medianWidth", false, "MEDIAN_WIDTH");
        public final static g medianHeight = new g(7, int.class, "medianHeight", false, "MEDIAN_HEIGHT");
        public final static g thumbnailUrl = new g(8, String.class, "thumbnailUrl", false, "THUMBNAIL_URL");
        public final static g thumbnailWidth = new g(9, int.class, "thumbnailWidth", false, "THUMBNAIL_WIDTH");
        public final static g thumbnailHeight = new g(10, int.class, "thumbnailHeight", false, "THUMBNAIL_HEIGHT");
    };


    public MessageImageBodyDBDao(org.a.a.c.a_2 config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.a.a.a.a_2 db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // All six int columns are NOT NULL to match primitive properties. readEntity relies on
        // this and reads them without null checks.
        db.a("CREATE TABLE " + constraint + "\"MESSAGE_IMAGE_BODY_DB\" (" + //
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
    public static void dropTable(org.a.a.a.a_2 db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MESSAGE_IMAGE_BODY_DB\"";
        db.a(sql);
    }

    protected final void bindValues(SQLiteStatement stmt, MessageImageBody2 entity) {
        // Clearing first makes each null string skipped below bind as SQL NULL, not as a value
        // left from an earlier entity.
        stmt.clearBindings();
 
        Long bodyId = entity.getId();
        // A null id leaves _id NULL, so SQLite assigns a new row id for the INTEGER PRIMARY KEY
        // column.
        if (bodyId != null) {
            stmt.bindLong(1, bodyId);
        }
 
        // Bind position n fills the column with ordinal n - 1. Strings go to positions 2, 3, 6 and
        // 9, and ints to 4, 5, 7, 8, 10 and 11.
        String localPath = entity.getName();
        if (localPath != null) {
            stmt.bindString(2, localPath);
        }
 
        String originUrl = entity.getNotice();
        if (originUrl != null) {
            stmt.bindString(3, originUrl);
        }
        // Int values are always bound, which keeps every NOT NULL column filled.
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

    @Override
    protected void a(SQLiteStatement stmt, Object entity) {
        bindValues(stmt, (MessageImageBody2) entity);
    }

    /**
     * This overload must bind the same positions, in the same order, as the SQLiteStatement one,
     * so change both together.
     */
    protected final void bindValues(c_2 stmt, MessageImageBody2 entity) {
        stmt.c();
 
        Long bodyId = entity.getId();
        if (bodyId != null) {
            stmt.a(1, bodyId);
        }
 
        String localPath = entity.getName();
        if (localPath != null) {
            stmt.a(2, localPath);
        }
 
        String originUrl = entity.getNotice();
        if (originUrl != null) {
            stmt.a(3, originUrl);
        }
        stmt.a(4, entity.getLevel());
        stmt.a(5, entity.getMaxMembers());
 
        String medianUrl = entity.getBackground();
        if (medianUrl != null) {
            stmt.a(6, medianUrl);
        }
        stmt.a(7, entity.getJoinMode());
        stmt.a(8, entity.getInviteMode());
 
        String thumbnailUrl = entity.getJoinCode();
        if (thumbnailUrl != null) {
            stmt.a(9, thumbnailUrl);
        }
        stmt.a(10, entity.getSortOrder());
        stmt.a(11, entity.getVersion());
    }

    @Override
    protected void a(c_2 stmt, Object entity) {
        bindValues(stmt, (MessageImageBody2) entity);
    }

    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Object c(Cursor cursor, int offset) {
        return readKey(cursor, offset);
    }

    public MessageImageBody2 readEntity(Cursor cursor, int offset) {
        // Eleven values are read from offset to offset + 10. With offset 2, thumbnailHeight comes
        // from cursor column 12.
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

    @Override
    public Object d(Cursor cursor, int offset) {
        return readEntity(cursor, offset);
    }
    
    /**
     * _id is the SQLite row id, so the insert's rowId is the key and is written back into the
     * entity.
     */
    protected final Long updateKeyAfterInsert(MessageImageBody2 entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected Object a(Object entity, long rowId) {
        return updateKeyAfterInsert((MessageImageBody2) entity, rowId);
    }
    
    /**
     * A null entity gives null instead of throwing.
     */
    public Long getKey(MessageImageBody2 entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public Object a(Object entity) {
        return getKey((MessageImageBody2) entity);
    }
    
}

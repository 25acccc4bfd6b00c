package greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.quadania.bigbang.app.hey.socket.chat.entity.MessageVideoBody2;

import org.a.a.a.c_2;
import org.a.a.g;

/**
 * Maps MessageVideoBody2 to the MESSAGE_VIDEO_BODY_DB table; column order here must match the bind
 * indexes and cursor offsets below.
 */
public class MessageVideoBodyDBDao extends org.a.a.a_2 {

    public static final String TABLENAME = "MESSAGE_VIDEO_BODY_DB";

    
    public static class Properties {
        /**
         * Ordinal 0 is the key column; binding index is ordinal + 1 and cursor offset is ordinal +
         * offset.
         */
        public final static g Id = new g(0, Long.class, "bodyId", true, "_id");
        public final static g Secs = new g(1, int.class, "secs", false, "SECS");
        public final static g LocalPath = new g(2, String.class, "localPath", false, "LOCAL_PATH");
        public final static g Url = new g(3, String.class, "url", false, "URL");
        public final static g ThumbnailUrl = new g(4, String.class, "thumbnailUrl", false, "THUMBNAIL_URL");
    }


    /**
     * Each DAO receives a config that DaoSession has already copied and set up, so it does not
     * share state with the config held by DaoMaster.
     */
    public MessageVideoBodyDBDao(org.a.a.c.a_2 config, DaoSession daoSession) {
        super(config, daoSession);
    }
    

    public static void createTable(org.a.a.a.a_2 db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY without AUTOINCREMENT, so SQLite may reuse the id of a
        // deleted last row.
        db.a("CREATE TABLE " + constraint + "\"MESSAGE_VIDEO_BODY_DB\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"SECS\" INTEGER NOT NULL ," + // 1: secs
                "\"LOCAL_PATH\" TEXT," + // 2: localPath
                "\"URL\" TEXT," + // 3: url
                "\"THUMBNAIL_URL\" TEXT);"); // 4: thumbnailUrl
    }

    public static void dropTable(org.a.a.a.a_2 db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MESSAGE_VIDEO_BODY_DB\"";
        db.a(sql);
    }

    /**
     * Binds one entity to an insert or update statement; indexes are 1-based, so column ordinal 2
     * binds at index 3.
     */
    protected final void bindValues(SQLiteStatement stmt, MessageVideoBody2 entity) {
        // Clearing first leaves a null field bound as NULL instead of keeping the previous
        // entity's value when the statement is reused.
        stmt.clearBindings();
 
        Long id = entity.getBodyId();
        // A null id binds NULL, which lets SQLite assign the row id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Secs is primitive and NOT NULL, so it is always bound; an unset value stores 0.
        stmt.bindLong(2, entity.getSecs());
 
        String localPath = entity.getLocalPath();
        if (localPath != null) {
            stmt.bindString(3, localPath);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(4, url);
        }
 
        String thumbnailUrl = entity.getThumbnailUrl();
        if (thumbnailUrl != null) {
            stmt.bindString(5, thumbnailUrl);
        }
    }

    @Override
    protected void a(SQLiteStatement stmt, Object entity){
        bindValues(stmt, (MessageVideoBody2) entity);
    }

    /**
     * Same binding as above for the library's statement wrapper; the two versions must stay in
     * step.
     */
    protected final void bindValues(c_2 stmt, MessageVideoBody2 entity) {
        stmt.c();
 
        Long id = entity.getBodyId();
        if (id != null) {
            stmt.a(1, id);
        }
        stmt.a(2, entity.getSecs());
 
        String localPath = entity.getLocalPath();
        if (localPath != null) {
            stmt.a(3, localPath);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.a(4, url);
        }
 
        String thumbnailUrl = entity.getThumbnailUrl();
        if (thumbnailUrl != null) {
            stmt.a(5, thumbnailUrl);
        }
    }

    @Override
    protected void a(c_2 stmt, Object entity){
        bindValues(stmt, (MessageVideoBody2) entity);
    }


    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Object c(Cursor cursor, int offset) {
        return readKey(cursor, offset);
    }

    /**
     * Reads a row starting at offset, so the entity can sit after other columns in a joined
     * cursor; SECS reads 0 if NULL.
     */
    public MessageVideoBody2 readEntity(Cursor cursor, int offset) {
        MessageVideoBody2 entity = new MessageVideoBody2(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // secs
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // localPath
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // url
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // thumbnailUrl
        );
        return entity;
    }
     
    @Override
    public Object d(Cursor cursor, int offset) {
        MessageVideoBody2 entity = readEntity(cursor, offset);
        return entity;
    }

    @Override
    protected Object a(Object entity, long rowId) {
        return attachKey((MessageVideoBody2) entity, rowId);
    }

    @Override
    public Object a(Object entity) {
        return getKey((MessageVideoBody2) entity);
    }

    public Long getKey(MessageVideoBody2 object) {
        return object != null ? object.getBodyId() : null;
    }

    // Stores the row id assigned on insert as the entity's key.
    protected final Long attachKey(MessageVideoBody2 entity, long rowId) {
        entity.setBodyId(rowId);
        return rowId;
    }
}

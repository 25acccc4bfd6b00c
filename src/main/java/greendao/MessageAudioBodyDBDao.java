/*
 * Maps MessageAudioBody2 objects to the MESSAGE_AUDIO_BODY_DB table through greenDAO's
 * AbstractDao. Each row has an optional Long key in _id, two optional text columns and one
 * required integer. bindValues fills statement parameters 1 to 4 from the entity's getters. The
 * readEntity overloads fill an entity from cursor columns offset+0 to offset+3 in the same order.
 */
package greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.quadania.bigbang.app.hey.socket.model.MessageAudioBody2;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class MessageAudioBodyDBDao extends AbstractDao<MessageAudioBody2, Long> {

    public static final String TABLENAME = "MESSAGE_AUDIO_BODY_DB";

    /**
     * Properties of entity MessageAudioBody2.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Nullable Long key, so an entity saved without an id is given one by SQLite on insert.
         */
        public final static Property bodyId = new Property(0, Long.class, "bodyId", true, "_id");
        public final static Property localPath = new Property(1, String.class, "localPath", false, "LOCAL_PATH");
        public final static Property url = new Property(2, String.class, "url", false, "URL");
        public final static Property secs = new Property(3, int.class, "secs", false, "SECS");
    }

    public MessageAudioBodyDBDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id has neither NOT NULL nor AUTOINCREMENT. A NULL key still receives a rowid, but
        // SQLite may reuse the id of a deleted highest row, unlike the AUTOINCREMENT tables.
        db.execSQL("CREATE TABLE " + constraint + "\"MESSAGE_AUDIO_BODY_DB\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: bodyId
                "\"LOCAL_PATH\" TEXT," + // 1: localPath
                "\"URL\" TEXT," + // 2: url
                "\"SECS\" INTEGER NOT NULL );"); // 3: secs
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MESSAGE_AUDIO_BODY_DB\"";
        db.execSQL(sql);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Maps a NULL key column to null rather than getLong's 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Long getKey(MessageAudioBody2 entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override    
    protected final Long updateKeyAfterInsert(MessageAudioBody2 entity, long rowId) {
        // Stores the rowid SQLite picked. For example, with rows 1 to 4 left after row 5 was
        // deleted, a key-less insert gets 5 again and the entity's id becomes 5.
        entity.setId(rowId);
        return rowId;
    }

    @Override    
    protected final void bindValues(SQLiteStatement stmt, MessageAudioBody2 entity) {
        // Resets all parameters so a null id, path or url is written as NULL rather than a stale
        // earlier value.
        stmt.clearBindings();
 
        Long bodyId = entity.getId();
        if (bodyId != null) {
            stmt.bindLong(1, bodyId);
        }
 
        // LOCAL_PATH (parameter 2) is written from getName and URL (parameter 3) from getAvatar.
        // readEntity restores them with setName and setAvatar.
        String localPath = entity.getName();
        if (localPath != null) {
            stmt.bindString(2, localPath);
        }
 
        String url = entity.getAvatar();
        if (url != null) {
            stmt.bindString(3, url);
        }
        // SECS is bound from getType on every call, keeping the NOT NULL column filled.
        stmt.bindLong(4, entity.getType());
    }

    /**
     * Same binding for the Database wrapper. The parameter order must match the SQLiteStatement
     * overload.
     */
    protected final void bindValues(DatabaseStatement stmt, MessageAudioBody2 entity) {
        stmt.clearBindings();
 
        Long bodyId = entity.getId();
        if (bodyId != null) {
            stmt.bindLong(1, bodyId);
        }
 
        String localPath = entity.getName();
        if (localPath != null) {
            stmt.bindString(2, localPath);
        }
 
        String url = entity.getAvatar();
        if (url != null) {
            stmt.bindString(3, url);
        }
        stmt.bindLong(4, entity.getType());
    }

    @Override
    public MessageAudioBody2 readEntity(Cursor cursor, int offset) {
        // The constructor takes a nullable id, two nullable strings and an int, in column order.
        MessageAudioBody2 entity = new MessageAudioBody2(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // bodyId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // localPath
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // url
            cursor.getInt(offset + 3) // secs
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, MessageAudioBody2 entity, int offset) {
        // Refills an existing entity, for example column offset+3 goes to setType.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAvatar(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setType(cursor.getInt(offset + 3));
    }

    @Override
    public boolean hasKey(MessageAudioBody2 entity) {
        return getKey(entity) != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true enables the base class to call updateKeyAfterInsert once an insert
        // completes.
        return true;
    }

}

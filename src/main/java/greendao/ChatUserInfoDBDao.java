/*
 * Maps ChatUserInfo objects to rows of the CHAT_USER_INFO_DB table and back for greenDAO's
 * AbstractDao. Each row is keyed by a long stored in the _id column. Writes go through bindValues,
 * which fills a prepared statement's 1-based parameters from the entity. Reads go through
 * readEntity, which takes 0-based cursor columns starting at a given offset. Both use the column
 * order of Properties, and queryUserInfoByUid adds a lazily built, cached query on that key.
 */
package greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.quadania.bigbang.app.hey.socket.model.ChatUserInfo;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * DAO for table "CHAT_USER_INFO_DB".
*/
public class ChatUserInfoDBDao extends AbstractDao<ChatUserInfo, Long> {

    public static final String TABLENAME = "CHAT_USER_INFO_DB";

    /**
     * Properties of entity ChatUserInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 is both the key and the column uid filters on. Since _id is an INTEGER PRIMARY
         * KEY it aliases SQLite's rowid, so a lookup by it matches at most one row.
         */
        public final static Property uid = new Property(0, long.class, "uid", true, "_id");
        public final static Property icon = new Property(1, String.class, "icon", false, "ICON");
        public final static Property name = new Property(2, String.class, "name", false, "NAME");
        public final static Property mark = new Property(3, String.class, "mark", false, "MARK");
    }

    /**
     * Built lazily on first use under the DAO's monitor and then kept for the DAO's lifetime.
     * Callers never run it directly, only a thread-bound copy.
     */
    private Query<ChatUserInfo> userInfoQuery;

    public ChatUserInfoDBDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"CHAT_USER_INFO_DB\" (" +
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: uid
                "\"ICON\" TEXT," + // 1: icon
                "\"NAME\" TEXT," + // 2: name
                "\"MARK\" TEXT);"); // 3: mark
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CHAT_USER_INFO_DB\"";
        db.execSQL(sql);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // There is no null check because the key column is declared NOT NULL. offset is where this
        // entity's columns begin in the cursor, for example 0 for a plain select of this table.
        return cursor.getLong(offset + 0);
    }    

    @Override
    public Long getKey(ChatUserInfo entity) {
        // The key is read through getGroupId. A null entity yields a null key, which hasKey then
        // reports as false.
        return entity != null ? entity.getGroupId() : null;
    }

    /** Lists the rows with the given uid; the query is built once and then reused per thread. */
    public List<ChatUserInfo> queryUserInfoByUid(long uid) {
        synchronized (this) {
            if (userInfoQuery == null) {
                QueryBuilder<ChatUserInfo> queryBuilder = queryBuilder();
                // eq(null) only reserves parameter slot 0 while the query is built. The real uid
                // is set on each call below.
                queryBuilder.where(Properties.uid.eq(null));
                userInfoQuery = queryBuilder.build();
            }
        }
        // forCurrentThread hands back a copy owned by the calling thread, so the setParameter
        // below does not race with other threads using the same cached query.
        Query<ChatUserInfo> query = userInfoQuery.forCurrentThread();
        query.setParameter(0, uid);
        return query.list();
    }

    @Override    
    protected final Long updateKeyAfterInsert(ChatUserInfo entity, long rowId) {
        // Because _id aliases the rowid, rowId equals the value bindValues bound from getGroupId,
        // so this writes back the same number.
        entity.setGroupId(rowId);
        return rowId;
    }

    @Override    
    protected final void bindValues(SQLiteStatement stmt, ChatUserInfo entity) {
        // Resets every parameter to NULL first, so a null string below leaves its column NULL
        // instead of keeping a value bound for an earlier entity.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getGroupId());
 
        // Parameter indices are 1-based, so ordinal 1 (ICON) binds at 2. Its value comes from
        // getName, and readEntity below restores it with setName, so a write and a read
        // round-trip.
        String icon = entity.getName();
        if (icon != null) {
            stmt.bindString(2, icon);
        }
 
        String name = entity.getAvatar();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String mark = entity.getNote();
        if (mark != null) {
            stmt.bindString(4, mark);
        }
    }

    /**
     * Same binding as the SQLiteStatement overload, for greenDAO's Database wrapper. A change to
     * one overload must be mirrored in the other.
     */
    protected final void bindValues(DatabaseStatement stmt, ChatUserInfo entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getGroupId());
 
        String icon = entity.getName();
        if (icon != null) {
            stmt.bindString(2, icon);
        }
 
        String name = entity.getAvatar();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String mark = entity.getNote();
        if (mark != null) {
            stmt.bindString(4, mark);
        }
    }

    @Override
    public ChatUserInfo readEntity(Cursor cursor, int offset) {
        // Builds a fresh entity with the constructor, passing arguments in column order. Each text
        // column yields null when it is NULL rather than calling getString.
        ChatUserInfo entity = new ChatUserInfo(
            cursor.getLong(offset + 0), // uid
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // icon
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // mark
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ChatUserInfo entity, int offset) {
        // Refills an existing entity in place, using the same column-to-setter pairing that
        // bindValues uses for writing.
        entity.setGroupId(cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAvatar(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setNote(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    @Override
    public boolean hasKey(ChatUserInfo entity) {
        return getKey(entity) != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class store the row id of an insert back into the entity
        // through updateKeyAfterInsert.
        return true;
    }

}

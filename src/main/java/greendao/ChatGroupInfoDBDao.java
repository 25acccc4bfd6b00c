/*
 * Maps ChatGroupInfo objects to the two-column CHAT_GROUP_INFO_DB table (_id, ROOM_ID) for
 * greenDAO's AbstractDao. Besides binding and reading rows, it keeps the DaoSession it was built
 * with and hands that session to each entity through attach in attachEntity. The column order is
 * shared by createTable, the bind positions and the cursor offsets, so they change together.
 */
package greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.quadania.bigbang.app.hey.socket.model.ChatGroupInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "CHAT_GROUP_INFO_DB".
 */
public class ChatGroupInfoDBDao extends AbstractDao<ChatGroupInfo, Long> {

    public static final String TABLENAME = "CHAT_GROUP_INFO_DB";

    /**
     * Properties of entity ChatGroupInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property roomId = new Property(1, String.class, "roomId", false, "ROOM_ID");
    }

    /**
     * Kept for attachEntity; the base class receives the same session in the constructor.
     */
    private DaoSession daoSession;

    public ChatGroupInfoDBDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ROOM_ID has no NOT NULL, so a group without a name stores NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"CHAT_GROUP_INFO_DB\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"ROOM_ID\" TEXT);"); // 1: roomId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CHAT_GROUP_INFO_DB\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ChatGroupInfo entity) {
        // Clearing matters because a skipped null field would otherwise keep the previous entity's
        // bound value on this reused statement.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        // The ROOM_ID column is filled from getName; readEntity writes it back through setName.
        String roomId = entity.getName();
        if (roomId != null) {
            stmt.bindString(2, roomId);
        }
    }

    /**
     * Same binding as above, for Android's own SQLiteStatement; the two overloads must stay
     * identical.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ChatGroupInfo entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String roomId = entity.getName();
        if (roomId != null) {
            stmt.bindString(2, roomId);
        }
    }

    @Override
    protected final void attachEntity(ChatGroupInfo entity) {
        // The base class bookkeeping runs first, then the entity gets the session through attach.
        super.attachEntity(entity);
        entity.attach(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ChatGroupInfo readEntity(Cursor cursor, int offset) {
        ChatGroupInfo entity = new ChatGroupInfo(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1)
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ChatGroupInfo entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
    }

    @Override
    protected final Long updateKeyAfterInsert(ChatGroupInfo entity, long rowId) {
        // Stores the generated rowid as the entity's id, for example 7 for the seventh insert into
        // a new table.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ChatGroupInfo entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(ChatGroupInfo entity) {
        // True whenever an id is set, as after an insert or a load.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}

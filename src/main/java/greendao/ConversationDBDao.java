/*
 * Maps Conversation2 objects to the CONVERSATION_DB table for greenDAO's AbstractDao, using an
 * optional, SQLite-assigned Long key in _id and seventeen further columns. bindValues copies
 * entity getters into statement parameters 1 to 18. readEntity copies cursor columns offset+0 to
 * offset+17 back, so both must keep the column order of Properties and createTable. Entities
 * handled by the base class are attached to the DaoSession the DAO keeps.
 */
package greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.quadania.bigbang.app.hey.socket.model.Conversation2;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "CONVERSATION_DB".
*/
public class ConversationDBDao extends AbstractDao<Conversation2, Long> {

    public static final String TABLENAME = "CONVERSATION_DB";

    /**
     * Properties of entity Conversation2.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Nullable Long key, so a new entity may leave it null and let SQLite choose the value on
         * insert.
         */
        public final static Property id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property roomId = new Property(1, String.class, "roomId", false, "ROOM_ID");
        public final static Property type = new Property(2, int.class, "type", false, "TYPE");
        public final static Property talkWith = new Property(3, long.class, "talkWith", false, "TALK_WITH");
        public final static Property fromId = new Property(4, long.class, "fromId", false, "FROM_ID");
        public final static Property toId = new Property(5, long.class, "toId", false, "TO_ID");
        public final static Property avatar = new Property(6, String.class, "avatar", false, "AVATAR");
        public final static Property name = new Property(7, String.class, "name", false, "NAME");
        public final static Property messageCount = new Property(8, int.class, "messageCount", false, "MESSAGE_COUNT");
        public final static Property messageType = new Property(9, int.class, "messageType", false, "MESSAGE_TYPE");
        public final static Property message = new Property(10, String.class, "message", false, "MESSAGE");
        public final static Property draft = new Property(11, String.class, "draft", false, "DRAFT");
        public final static Property time = new Property(12, long.class, "time", false, "TIME");
        /**
         * Booleans have no SQL type here. They are stored as INTEGER 1 or 0 and read back with
         * getShort != 0.
         */
        public final static Property isDelivered = new Property(13, boolean.class, "isDelivered", false, "IS_DELIVERED");
        public final static Property isAcked = new Property(14, boolean.class, "isAcked", false, "IS_ACKED");
        /**
         * The last three properties are nullable Long, unlike the primitive long columns above, so
         * a missing value is kept as SQL NULL rather than 0.
         */
        public final static Property daoUserInfoId = new Property(15, Long.class, "daoUserInfoId", false, "DAO_USER_INFO_ID");
        public final static Property daoRoomInfoId = new Property(16, Long.class, "daoRoomInfoId", false, "DAO_ROOM_INFO_ID");
        public final static Property lastMessageId = new Property(17, Long.class, "lastMessageId", false, "LAST_MESSAGE_ID");
    }

    /**
     * Kept so attachEntity can hand the session to each entity; the base class receives the same
     * session through super.
     */
    private DaoSession daoSession;

    public ConversationDBDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT means SQLite never reuses an id, not even that of a deleted highest row.
        // Every primitive-backed column is NOT NULL, which holds because bindValues always binds
        // those columns.
        db.execSQL("CREATE TABLE " + constraint + "\"CONVERSATION_DB\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"ROOM_ID\" TEXT," + // 1: roomId
                "\"TYPE\" INTEGER NOT NULL ," + // 2: type
                "\"TALK_WITH\" INTEGER NOT NULL ," + // 3: talkWith
                "\"FROM_ID\" INTEGER NOT NULL ," + // 4: fromId
                "\"TO_ID\" INTEGER NOT NULL ," + // 5: toId
                "\"AVATAR\" TEXT," + // 6: avatar
                "\"NAME\" TEXT," + // 7: name
                "\"MESSAGE_COUNT\" INTEGER NOT NULL ," + // 8: messageCount
                "\"MESSAGE_TYPE\" INTEGER NOT NULL ," + // 9: messageType
                "\"MESSAGE\" TEXT," + // 10: message
                "\"DRAFT\" TEXT," + // 11: draft
                "\"TIME\" INTEGER NOT NULL ," + // 12: time
                "\"IS_DELIVERED\" INTEGER NOT NULL ," + // 13: isDelivered
                "\"IS_ACKED\" INTEGER NOT NULL ," + // 14: isAcked
                "\"DAO_USER_INFO_ID\" INTEGER," + // 15: daoUserInfoId
                "\"DAO_ROOM_INFO_ID\" INTEGER," + // 16: daoRoomInfoId
                "\"LAST_MESSAGE_ID\" INTEGER);"); // 17: lastMessageId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CONVERSATION_DB\"";
        db.execSQL(sql);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key type is a nullable Long, so a NULL column maps to null here instead of getLong's
        // 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Long getKey(Conversation2 entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override    
    protected final Long updateKeyAfterInsert(Conversation2 entity, long rowId) {
        // Stores the id SQLite picked for the new row. For example, if the largest id ever used in
        // the table is 7, a key-less insert gets 8 and setId(8) runs.
        entity.setId(rowId);
        return rowId;
    }

    @Override    
    protected final void bindValues(SQLiteStatement stmt, Conversation2 entity) {
        // Clears all parameters first, because the optional columns below are simply left unbound
        // when null and must not inherit a previous entity's values.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // With a null id, parameter 1 stays NULL, which makes SQLite assign the key on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // Column ROOM_ID (parameter 2) is written from getTitle and read back with setTitle.
        // Column and accessor names differ throughout, so this method and both readEntity
        // overloads are the only record of which field lands in which column.
        String roomId = entity.getTitle();
        if (roomId != null) {
            stmt.bindString(2, roomId);
        }
        // Parameters 3 to 6 come from primitive getters and are always bound, which keeps TYPE,
        // TALK_WITH, FROM_ID and TO_ID non-null. TALK_WITH receives getCreateTime, FROM_ID
        // receives getUpdateTime and TO_ID receives getLastReadTime.
        stmt.bindLong(3, entity.getType());
        stmt.bindLong(4, entity.getCreateTime());
        stmt.bindLong(5, entity.getUpdateTime());
        stmt.bindLong(6, entity.getLastReadTime());
 
        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(7, avatar);
        }
 
        // NAME (parameter 8) takes getDraft, while DRAFT (parameter 12) takes getNote further
        // down, and readEntity reverses both pairings.
        String name = entity.getDraft();
        if (name != null) {
            stmt.bindString(8, name);
        }
        // MESSAGE_COUNT takes getUnreadCount and MESSAGE_TYPE takes getStatus, both required
        // integer columns.
        stmt.bindLong(9, entity.getUnreadCount());
        stmt.bindLong(10, entity.getStatus());
 
        String message = entity.getExtra();
        if (message != null) {
            stmt.bindString(11, message);
        }
 
        String draft = entity.getNote();
        if (draft != null) {
            stmt.bindString(12, draft);
        }
        // TIME (parameter 13) receives getLastTime and is always bound.
        stmt.bindLong(13, entity.getLastTime());
        // Booleans are bound as 1L or 0L. IS_DELIVERED takes isPinned and IS_ACKED takes isMuted,
        // matching setPinned and setMuted in readEntity.
        stmt.bindLong(14, entity.isPinned() ? 1L: 0L);
        stmt.bindLong(15, entity.isMuted() ? 1L: 0L);
 
        // Each of the last three Longs is bound only when non-null; after clearBindings an unbound
        // one is stored as NULL.
        Long daoUserInfoId = entity.getGroupMemberId();
        if (daoUserInfoId != null) {
            stmt.bindLong(16, daoUserInfoId);
        }
 
        Long daoRoomInfoId = entity.getChatGroupInfoId();
        if (daoRoomInfoId != null) {
            stmt.bindLong(17, daoRoomInfoId);
        }
 
        Long lastMessageId = entity.getLastMessageId();
        if (lastMessageId != null) {
            stmt.bindLong(18, lastMessageId);
        }
    }

    /**
     * Same binding as the SQLiteStatement overload, for the Database wrapper. The two must be kept
     * identical parameter by parameter.
     */
    protected final void bindValues(DatabaseStatement stmt, Conversation2 entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String roomId = entity.getTitle();
        if (roomId != null) {
            stmt.bindString(2, roomId);
        }
        stmt.bindLong(3, entity.getType());
        stmt.bindLong(4, entity.getCreateTime());
        stmt.bindLong(5, entity.getUpdateTime());
        stmt.bindLong(6, entity.getLastReadTime());
 
        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(7, avatar);
        }
 
        String name = entity.getDraft();
        if (name != null) {
            stmt.bindString(8, name);
        }
        stmt.bindLong(9, entity.getUnreadCount());
        stmt.bindLong(10, entity.getStatus());
 
        String message = entity.getExtra();
        if (message != null) {
            stmt.bindString(11, message);
        }
 
        String draft = entity.getNote();
        if (draft != null) {
            stmt.bindString(12, draft);
        }
        stmt.bindLong(13, entity.getLastTime());
        stmt.bindLong(14, entity.isPinned() ? 1L: 0L);
        stmt.bindLong(15, entity.isMuted() ? 1L: 0L);
 
        Long daoUserInfoId = entity.getGroupMemberId();
        if (daoUserInfoId != null) {
            stmt.bindLong(16, daoUserInfoId);
        }
 
        Long daoRoomInfoId = entity.getChatGroupInfoId();
        if (daoRoomInfoId != null) {
            stmt.bindLong(17, daoRoomInfoId);
        }
 
        Long lastMessageId = entity.getLastMessageId();
        if (lastMessageId != null) {
            stmt.bindLong(18, lastMessageId);
        }
    }

    @Override
    public Conversation2 readEntity(Cursor cursor, int offset) {
        // Creates the entity through its 18-argument constructor in column order. With offset 0,
        // the key is column 0 and the last nullable Long is column 17.
        Conversation2 entity = new Conversation2(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // roomId
            cursor.getInt(offset + 2), // type
            cursor.getLong(offset + 3), // talkWith
            cursor.getLong(offset + 4), // fromId
            cursor.getLong(offset + 5), // toId
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // avatar
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // name
            cursor.getInt(offset + 8), // messageCount
            cursor.getInt(offset + 9), // messageType
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // message
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // draft
            cursor.getLong(offset + 12), // time
            cursor.getShort(offset + 13) != 0, // isDelivered
            cursor.getShort(offset + 14) != 0, // isAcked
            cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15), // daoUserInfoId
            cursor.isNull(offset + 16) ? null : cursor.getLong(offset + 16), // daoRoomInfoId
            cursor.isNull(offset + 17) ? null : cursor.getLong(offset + 17) // lastMessageId
        );
        return entity;
    }
    
    @Override
    protected final void attachEntity(Conversation2 entity) {
        // The base registration runs first, then the stored session is passed to the entity's
        // attach method.
        super.attachEntity(entity);
        entity.attach(daoSession);
    }

    @Override
    public void readEntity(Cursor cursor, Conversation2 entity, int offset) {
        // Refills an existing entity with the same pairing bindValues uses, for example column
        // offset+1 goes to setTitle and offset+13 to setPinned.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setType(cursor.getInt(offset + 2));
        entity.setCreateTime(cursor.getLong(offset + 3));
        entity.setUpdateTime(cursor.getLong(offset + 4));
        entity.setLastReadTime(cursor.getLong(offset + 5));
        entity.setAvatar(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setDraft(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setUnreadCount(cursor.getInt(offset + 8));
        entity.setStatus(cursor.getInt(offset + 9));
        entity.setExtra(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setNote(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setLastTime(cursor.getLong(offset + 12));
        entity.setPinned(cursor.getShort(offset + 13) != 0);
        entity.setMuted(cursor.getShort(offset + 14) != 0);
        entity.setGroupMemberId(cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15));
        entity.setChatGroupInfoId(cursor.isNull(offset + 16) ? null : cursor.getLong(offset + 16));
        entity.setLastMessageId(cursor.isNull(offset + 17) ? null : cursor.getLong(offset + 17));
    }

    @Override
    public boolean hasKey(Conversation2 entity) {
        return getKey(entity) != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true makes the base class write each insert's row id back into the entity
        // through updateKeyAfterInsert.
        return true;
    }

}

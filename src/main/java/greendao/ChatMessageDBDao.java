/*
 * Maps ChatMessage2 objects to the nineteen-column CHAT_MESSAGE_DB table for greenDAO's
 * AbstractDao. Unlike the auto-increment tables, _id here is a primitive long that the entity
 * keeps in its sendTime field, so every insert binds the caller's own value as the key and hasKey
 * is always true. Three booleans are stored as 0/1 integers, and eight nullable Long body ids go
 * into nullable INTEGER columns. Column names and entity accessors differ, so only position ties
 * them together. The DaoSession kept here is passed to entities through attachEntity.
 */
package greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.quadania.bigbang.app.hey.socket.model.ChatMessage2;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "CHAT_MESSAGE_DB".
 */
public class ChatMessageDBDao extends AbstractDao<ChatMessage2, Long> {

    public static final String TABLENAME = "CHAT_MESSAGE_DB";

    /**
     * Properties of entity ChatMessage2.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The key property is a primitive long, so unlike the other DAOs a row is never written
         * without an _id value.
         */
        public final static Property messageId = new Property(0, long.class, "messageId", true, "_id");
        public final static Property roomId = new Property(1, String.class, "roomId", false, "ROOM_ID");
        public final static Property talkId = new Property(2, long.class, "talkId", false, "TALK_ID");
        public final static Property fromId = new Property(3, long.class, "fromId", false, "FROM_ID");
        public final static Property toId = new Property(4, long.class, "toId", false, "TO_ID");
        public final static Property type = new Property(5, int.class, "type", false, "TYPE");
        public final static Property time = new Property(6, long.class, "time", false, "TIME");
        public final static Property direct = new Property(7, int.class, "direct", false, "DIRECT");
        /**
         * Stored as INTEGER 1 or 0 and read back as true for any non-zero value.
         */
        public final static Property isDelivered = new Property(8, boolean.class, "isDelivered", false, "IS_DELIVERED");
        public final static Property isAcked = new Property(9, boolean.class, "isAcked", false, "IS_ACKED");
        public final static Property isUnread = new Property(10, boolean.class, "isUnread", false, "IS_UNREAD");
        /**
         * The eight body ids from here on are nullable Long and map to INTEGER columns without NOT
         * NULL.
         */
        public final static Property tipBodyId = new Property(11, Long.class, "tipBodyId", false, "TIP_BODY_ID");
        public final static Property textBodyId = new Property(12, Long.class, "textBodyId", false, "TEXT_BODY_ID");
        public final static Property imageBodyId = new Property(13, Long.class, "imageBodyId", false, "IMAGE_BODY_ID");
        public final static Property audioBodyId = new Property(14, Long.class, "audioBodyId", false, "AUDIO_BODY_ID");
        public final static Property videoBodyId = new Property(15, Long.class, "videoBodyId", false, "VIDEO_BODY_ID");
        public final static Property fileBodyId = new Property(16, Long.class, "fileBodyId", false, "FILE_BODY_ID");
        public final static Property topicBodyId = new Property(17, Long.class, "topicBodyId", false, "TOPIC_BODY_ID");
        public final static Property hyperlinkBodyId = new Property(18, Long.class, "hyperlinkBodyId", false, "HYPERLINK_BODY_ID");
    }

    /**
     * Kept for attachEntity; the base class also gets it in the constructor.
     */
    private DaoSession daoSession;

    public ChatMessageDBDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // When ifNotExists is true, IF NOT EXISTS is added, so creating over an existing table
        // does nothing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id has no AUTOINCREMENT, so SQLite uses it directly as the rowid; inserting an id that
        // already exists conflicts with the primary key.
        db.execSQL("CREATE TABLE " + constraint + "\"CHAT_MESSAGE_DB\" (" +
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: messageId
                "\"ROOM_ID\" TEXT," + // 1: roomId
                "\"TALK_ID\" INTEGER NOT NULL ," + // 2: talkId
                "\"FROM_ID\" INTEGER NOT NULL ," + // 3: fromId
                "\"TO_ID\" INTEGER NOT NULL ," + // 4: toId
                "\"TYPE\" INTEGER NOT NULL ," + // 5: type
                "\"TIME\" INTEGER NOT NULL ," + // 6: time
                "\"DIRECT\" INTEGER NOT NULL ," + // 7: direct
                "\"IS_DELIVERED\" INTEGER NOT NULL ," + // 8: isDelivered
                "\"IS_ACKED\" INTEGER NOT NULL ," + // 9: isAcked
                "\"IS_UNREAD\" INTEGER NOT NULL ," + // 10: isUnread
                "\"TIP_BODY_ID\" INTEGER," + // 11: tipBodyId
                "\"TEXT_BODY_ID\" INTEGER," + // 12: textBodyId
                "\"IMAGE_BODY_ID\" INTEGER," + // 13: imageBodyId
                "\"AUDIO_BODY_ID\" INTEGER," + // 14: audioBodyId
                "\"VIDEO_BODY_ID\" INTEGER," + // 15: videoBodyId
                "\"FILE_BODY_ID\" INTEGER," + // 16: fileBodyId
                "\"TOPIC_BODY_ID\" INTEGER," + // 17: topicBodyId
                "\"HYPERLINK_BODY_ID\" INTEGER);"); // 18: hyperlinkBodyId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is absent makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CHAT_MESSAGE_DB\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ChatMessage2 entity) {
        // Clearing first keeps skipped null fields from reusing the previous message's values on
        // this reused statement.
        stmt.clearBindings();
        // The key is always bound from getSendTime, so a message saved with sendTime 1234 becomes
        // row _id 1234.
        stmt.bindLong(1, entity.getSendTime());

        // ROOM_ID comes from getContent and may be NULL.
        String roomId = entity.getContent();
        if (roomId != null) {
            stmt.bindString(2, roomId);
        }
        // TALK_ID, FROM_ID, TO_ID, TYPE, TIME and DIRECT are filled from getFromUserId,
        // getToUserId, getServerTime, getStatus, getReadTime and getType, in that order.
        stmt.bindLong(3, entity.getFromUserId());
        stmt.bindLong(4, entity.getToUserId());
        stmt.bindLong(5, entity.getServerTime());
        stmt.bindLong(6, entity.getStatus());
        stmt.bindLong(7, entity.getReadTime());
        stmt.bindLong(8, entity.getType());
        // IS_DELIVERED, IS_ACKED and IS_UNREAD receive isRead, isSent and isDeleted as 1L or 0L.
        stmt.bindLong(9, entity.isRead() ? 1L: 0L);
        stmt.bindLong(10, entity.isSent() ? 1L: 0L);
        stmt.bindLong(11, entity.isDeleted() ? 1L: 0L);

        // Each body id is bound only when non-null. The tip, text, image, audio, video, file,
        // topic and hyperlink columns come from getRoleId, getTagId, getGroupSettingId,
        // getContactId, getLocationId, getExtraId, getReferenceId and getMediaFileId.
        Long tipBodyId = entity.getRoleId();
        if (tipBodyId != null) {
            stmt.bindLong(12, tipBodyId);
        }

        Long textBodyId = entity.getTagId();
        if (textBodyId != null) {
            stmt.bindLong(13, textBodyId);
        }

        Long imageBodyId = entity.getGroupSettingId();
        if (imageBodyId != null) {
            stmt.bindLong(14, imageBodyId);
        }

        Long audioBodyId = entity.getContactId();
        if (audioBodyId != null) {
            stmt.bindLong(15, audioBodyId);
        }

        Long videoBodyId = entity.getLocationId();
        if (videoBodyId != null) {
            stmt.bindLong(16, videoBodyId);
        }

        Long fileBodyId = entity.getExtraId();
        if (fileBodyId != null) {
            stmt.bindLong(17, fileBodyId);
        }

        Long topicBodyId = entity.getReferenceId();
        if (topicBodyId != null) {
            stmt.bindLong(18, topicBodyId);
        }

        Long hyperlinkBodyId = entity.getMediaFileId();
        if (hyperlinkBodyId != null) {
            stmt.bindLong(19, hyperlinkBodyId);
        }
    }

    /**
     * Same positions and conversions as the DatabaseStatement overload, for Android's
     * SQLiteStatement; keep both in step.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ChatMessage2 entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getSendTime());

        String roomId = entity.getContent();
        if (roomId != null) {
            stmt.bindString(2, roomId);
        }
        stmt.bindLong(3, entity.getFromUserId());
        stmt.bindLong(4, entity.getToUserId());
        stmt.bindLong(5, entity.getServerTime());
        stmt.bindLong(6, entity.getStatus());
        stmt.bindLong(7, entity.getReadTime());
        stmt.bindLong(8, entity.getType());
        stmt.bindLong(9, entity.isRead() ? 1L: 0L);
        stmt.bindLong(10, entity.isSent() ? 1L: 0L);
        stmt.bindLong(11, entity.isDeleted() ? 1L: 0L);

        Long tipBodyId = entity.getRoleId();
        if (tipBodyId != null) {
            stmt.bindLong(12, tipBodyId);
        }

        Long textBodyId = entity.getTagId();
        if (textBodyId != null) {
            stmt.bindLong(13, textBodyId);
        }

        Long imageBodyId = entity.getGroupSettingId();
        if (imageBodyId != null) {
            stmt.bindLong(14, imageBodyId);
        }

        Long audioBodyId = entity.getContactId();
        if (audioBodyId != null) {
            stmt.bindLong(15, audioBodyId);
        }

        Long videoBodyId = entity.getLocationId();
        if (videoBodyId != null) {
            stmt.bindLong(16, videoBodyId);
        }

        Long fileBodyId = entity.getExtraId();
        if (fileBodyId != null) {
            stmt.bindLong(17, fileBodyId);
        }

        Long topicBodyId = entity.getReferenceId();
        if (topicBodyId != null) {
            stmt.bindLong(18, topicBodyId);
        }

        Long hyperlinkBodyId = entity.getMediaFileId();
        if (hyperlinkBodyId != null) {
            stmt.bindLong(19, hyperlinkBodyId);
        }
    }

    /**
     * Runs the base bookkeeping, then gives the entity this DAO's session through attach.
     */
    @Override
    protected final void attachEntity(ChatMessage2 entity) {
        super.attachEntity(entity);
        entity.attach(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // There is no NULL check, since the schema declares _id NOT NULL.
        return cursor.getLong(offset + 0);
    }

    @Override
    public ChatMessage2 readEntity(Cursor cursor, int offset) {
        // Arguments follow column order from offset; for example, with offset 0, index 8 holds
        // IS_DELIVERED, and a stored 1 yields true.
        ChatMessage2 entity = new ChatMessage2(
            cursor.getLong(offset + 0),
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
            cursor.getLong(offset + 2),
            cursor.getLong(offset + 3),
            cursor.getLong(offset + 4),
            cursor.getInt(offset + 5),
            cursor.getLong(offset + 6),
            cursor.getInt(offset + 7),
            cursor.getShort(offset + 8) != 0,
            cursor.getShort(offset + 9) != 0,
            cursor.getShort(offset + 10) != 0,
            cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11),
            cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12),
            cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13),
            cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14),
            cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15),
            cursor.isNull(offset + 16) ? null : cursor.getLong(offset + 16),
            cursor.isNull(offset + 17) ? null : cursor.getLong(offset + 17),
            cursor.isNull(offset + 18) ? null : cursor.getLong(offset + 18)
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ChatMessage2 entity, int offset) {
        // Refills in the same order, writing _id back into sendTime.
        entity.setSendTime(cursor.getLong(offset + 0));
        entity.setContent(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setFromUserId(cursor.getLong(offset + 2));
        entity.setToUserId(cursor.getLong(offset + 3));
        entity.setServerTime(cursor.getLong(offset + 4));
        entity.setStatus(cursor.getInt(offset + 5));
        entity.setReadTime(cursor.getLong(offset + 6));
        entity.setType(cursor.getInt(offset + 7));
        // getShort != 0 turns 0 into false and any other stored value into true.
        entity.setRead(cursor.getShort(offset + 8) != 0);
        entity.setSent(cursor.getShort(offset + 9) != 0);
        entity.setDeleted(cursor.getShort(offset + 10) != 0);
        // NULL body columns become null Longs rather than 0.
        entity.setRoleId(cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11));
        entity.setTagId(cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12));
        entity.setGroupSettingId(cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13));
        entity.setContactId(cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14));
        entity.setLocationId(cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15));
        entity.setExtraId(cursor.isNull(offset + 16) ? null : cursor.getLong(offset + 16));
        entity.setReferenceId(cursor.isNull(offset + 17) ? null : cursor.getLong(offset + 17));
        entity.setMediaFileId(cursor.isNull(offset + 18) ? null : cursor.getLong(offset + 18));
    }

    @Override
    protected final Long updateKeyAfterInsert(ChatMessage2 entity, long rowId) {
        // For an INTEGER PRIMARY KEY the rowid equals the bound _id, so this stores back the
        // sendTime value that was bound as the key.
        entity.setSendTime(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ChatMessage2 entity) {
        // The primitive key is boxed, so only a null entity yields null.
        return entity != null ? entity.getSendTime() : null;
    }

    @Override
    public boolean hasKey(ChatMessage2 entity) {
        // Always true because the primitive key cannot be absent; a sendTime of 0 still counts as
        // a key.
        return true;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true tells greenDAO these entities may be updated in place.
        return true;
    }

}

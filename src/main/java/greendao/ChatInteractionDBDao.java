package greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.quadania.bigbang.app.hey.socket.model.ChatInteraction2;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "CHAT_INTERACTION_DB".
 */
public class ChatInteractionDBDao extends AbstractDao<ChatInteraction2, Long> {

    public static final String TABLENAME = "CHAT_INTERACTION_DB";

    /**
     * Properties of entity ChatInteraction2.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Only _id is a nullable wrapper; the int and long properties are primitive and their
         * columns NOT NULL, while the three String columns may be NULL.
         */
        public final static Property id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property type = new Property(1, int.class, "type", false, "TYPE");
        public final static Property total = new Property(2, int.class, "total", false, "TOTAL");
        public final static Property time = new Property(3, long.class, "time", false, "TIME");
        public final static Property des = new Property(4, String.class, "des", false, "DES");
        public final static Property heyId = new Property(5, long.class, "heyId", false, "HEY_ID");
        public final static Property uid = new Property(6, long.class, "uid", false, "UID");
        public final static Property icon = new Property(7, String.class, "icon", false, "ICON");
        public final static Property name = new Property(8, String.class, "name", false, "NAME");
    }

    public ChatInteractionDBDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"CHAT_INTERACTION_DB\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TYPE\" INTEGER NOT NULL ," + // 1: type
                "\"TOTAL\" INTEGER NOT NULL ," + // 2: total
                "\"TIME\" INTEGER NOT NULL ," + // 3: time
                "\"DES\" TEXT," + // 4: des
                "\"HEY_ID\" INTEGER NOT NULL ," + // 5: heyId
                "\"UID\" INTEGER NOT NULL ," + // 6: uid
                "\"ICON\" TEXT," + // 7: icon
                "\"NAME\" TEXT);"); // 8: name
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CHAT_INTERACTION_DB\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ChatInteraction2 entity) {
        // Clearing first keeps a null text field from inheriting the previous entity's binding on
        // this reused statement.
        stmt.clearBindings();

        Long id = entity.getId();
        // Without an id, parameter 1 stays NULL and SQLite assigns the next AUTOINCREMENT value.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // bindLong widens the int getters to long; readEntity narrows them back with getInt.
        stmt.bindLong(2, entity.getType());
        // TOTAL is filled from getLevel and TIME from getTimestamp.
        stmt.bindLong(3, entity.getLevel());
        stmt.bindLong(4, entity.getTimestamp());

        // DES comes from getTitle; a null title leaves the parameter NULL.
        String des = entity.getTitle();
        if (des != null) {
            stmt.bindString(5, des);
        }
        // HEY_ID comes from getStartTime and UID from getEndTime.
        stmt.bindLong(6, entity.getStartTime());
        stmt.bindLong(7, entity.getEndTime());

        // ICON comes from getUrl and NAME from getRemark; either may be NULL.
        String icon = entity.getUrl();
        if (icon != null) {
            stmt.bindString(8, icon);
        }

        String name = entity.getRemark();
        if (name != null) {
            stmt.bindString(9, name);
        }
    }

    /**
     * Mirror of the overload above for Android's SQLiteStatement, with the same positions.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ChatInteraction2 entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getType());
        stmt.bindLong(3, entity.getLevel());
        stmt.bindLong(4, entity.getTimestamp());

        String des = entity.getTitle();
        if (des != null) {
            stmt.bindString(5, des);
        }
        stmt.bindLong(6, entity.getStartTime());
        stmt.bindLong(7, entity.getEndTime());

        String icon = entity.getUrl();
        if (icon != null) {
            stmt.bindString(8, icon);
        }

        String name = entity.getRemark();
        if (name != null) {
            stmt.bindString(9, name);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column, returning null when it is NULL, without building an entity.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ChatInteraction2 readEntity(Cursor cursor, int offset) {
        // Arguments follow column order. With offset 3, as when these columns follow three others
        // in a joined row, DES is read at cursor index 7.
        ChatInteraction2 entity = new ChatInteraction2(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
            cursor.getInt(offset + 1),
            cursor.getInt(offset + 2),
            cursor.getLong(offset + 3),
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4),
            cursor.getLong(offset + 5),
            cursor.getLong(offset + 6),
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7),
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8)
        );
        return entity;
    }

    /**
     * Refills an existing object in place, in the same column order as the constructor call above.
     */
    @Override
    public void readEntity(Cursor cursor, ChatInteraction2 entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setType(cursor.getInt(offset + 1));
        entity.setLevel(cursor.getInt(offset + 2));
        entity.setTimestamp(cursor.getLong(offset + 3));
        entity.setTitle(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setStartTime(cursor.getLong(offset + 5));
        entity.setEndTime(cursor.getLong(offset + 6));
        entity.setUrl(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setRemark(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
    }

    @Override
    protected final Long updateKeyAfterInsert(ChatInteraction2 entity, long rowId) {
        // The new rowid becomes the id, matching _id because an INTEGER PRIMARY KEY is the rowid.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ChatInteraction2 entity) {
        // Returns null both for a null entity and for one that has no id yet.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(ChatInteraction2 entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO write updates for these entities.
        return true;
    }

}

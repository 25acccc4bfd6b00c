/*
 * Stores FriendInfo objects in the FRIEND_INFO_DB table through greenDAO's AbstractDao. Rows are
 * keyed by a caller-supplied long uid in _id, with a required long heyId and three optional text
 * columns. bindValues writes getters to statement parameters 1 to 5. readEntity reads cursor
 * columns offset+0 to offset+4 back in the same Properties order.
 */
package greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.quadania.bigbang.app.hey.friend.db.FriendInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class FriendInfoDBDao extends AbstractDao<FriendInfo, Long> {

    public static final String TABLENAME = "FRIEND_INFO_DB";

    /**
     * Properties of entity FriendInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The key is declared as primitive long, so it is not generated by SQLite. Each insert
         * carries the uid the caller set.
         */
        public final static Property uid = new Property(0, long.class, "uid", true, "_id");
        public final static Property heyId = new Property(1, long.class, "heyId", false, "HEY_ID");
        public final static Property icon = new Property(2, String.class, "icon", false, "ICON");
        public final static Property name = new Property(3, String.class, "name", false, "NAME");
        public final static Property sign = new Property(4, String.class, "sign", false, "SIGN");
    }

    public FriendInfoDBDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY NOT NULL without AUTOINCREMENT, so it aliases the rowid. A
        // plain insert of a second row with the same uid violates the primary-key constraint
        // instead of adding a row.
        db.execSQL("CREATE TABLE " + constraint + "\"FRIEND_INFO_DB\" (" +
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: uid
                "\"HEY_ID\" INTEGER NOT NULL ," + // 1: heyId
                "\"ICON\" TEXT," + // 2: icon
                "\"NAME\" TEXT," + // 3: name
                "\"SIGN\" TEXT);"); // 4: sign
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FRIEND_INFO_DB\"";
        db.execSQL(sql);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // There is no null check because the key column is NOT NULL.
        return cursor.getLong(offset + 0);
    }    

    @Override
    public Long getKey(FriendInfo entity) {
        // The key is the entity's uid; a null entity gives a null key, which hasKey turns into
        // false.
        return entity != null ? entity.getUid() : null;
    }

    @Override    
    protected final Long updateKeyAfterInsert(FriendInfo entity, long rowId) {
        // The rowid of the inserted row is the uid that bindValues bound, so this writes back the
        // same number.
        entity.setUid(rowId);
        return rowId;
    }

    @Override    
    protected final void bindValues(SQLiteStatement stmt, FriendInfo entity) {
        // Clears previous bindings, so each null text field below ends up as NULL rather than an
        // earlier entity's value.
        stmt.clearBindings();
        // Parameters 1 and 2 are always bound, keeping the NOT NULL columns filled. For example,
        // uid 42 and heyId 7 give _id 42 and HEY_ID 7.
        stmt.bindLong(1, entity.getUid());
        stmt.bindLong(2, entity.getHeyId());
 
        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(3, icon);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
 
        String sign = entity.getSign();
        if (sign != null) {
            stmt.bindString(5, sign);
        }
    }

    /**
     * Same binding for the Database wrapper. Parameter indices must stay aligned with the
     * SQLiteStatement overload.
     */
    protected final void bindValues(DatabaseStatement stmt, FriendInfo entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getUid());
        stmt.bindLong(2, entity.getHeyId());
 
        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(3, icon);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
 
        String sign = entity.getSign();
        if (sign != null) {
            stmt.bindString(5, sign);
        }
    }

    @Override
    public FriendInfo readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow column order. Each text column becomes null when it is NULL
        // instead of calling getString.
        FriendInfo entity = new FriendInfo(
            cursor.getLong(offset + 0), // uid
            cursor.getLong(offset + 1), // heyId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // icon
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // name
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // sign
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, FriendInfo entity, int offset) {
        // Refills an existing entity from the same columns, so a re-read overwrites every field,
        // including the uid.
        entity.setUid(cursor.getLong(offset + 0));
        entity.setHeyId(cursor.getLong(offset + 1));
        entity.setIcon(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSign(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
    }

    @Override
    public boolean hasKey(FriendInfo entity) {
        return getKey(entity) != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true makes the base class call updateKeyAfterInsert after each insert.
        return true;
    }

}

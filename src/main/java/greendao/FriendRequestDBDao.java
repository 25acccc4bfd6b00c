/*
 * Persists FriendRequest2 objects in the FRIEND_REQUEST_DB table through greenDAO's AbstractDao.
 * Each row has an optional Long key that SQLite assigns, two required long columns and one
 * optional text column. bindValues and the two readEntity overloads move values between entity
 * accessors and columns in Properties order.
 */
package greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.quadania.bigbang.app.hey.socket.model2.FriendRequest2;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class FriendRequestDBDao extends AbstractDao<FriendRequest2, Long> {

    public static final String TABLENAME = "FRIEND_REQUEST_DB";

    /**
     * Properties of entity FriendRequest2.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Nullable Long key: a new request can leave it null, and the insert fills it in through
         * updateKeyAfterInsert.
         */
        public final static Property id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property formUid = new Property(1, long.class, "formUid", false, "FORM_UID");
        public final static Property toUid = new Property(2, long.class, "toUid", false, "TO_UID");
        public final static Property fromIcon = new Property(3, String.class, "fromIcon", false, "FROM_ICON");
    }

    public FriendRequestDBDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT keeps SQLite from reusing ids of deleted rows. Both uid columns are NOT
        // NULL and are always bound from primitive getters.
        db.execSQL("CREATE TABLE " + constraint + "\"FRIEND_REQUEST_DB\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"FORM_UID\" INTEGER NOT NULL ," + // 1: formUid
                "\"TO_UID\" INTEGER NOT NULL ," + // 2: toUid
                "\"FROM_ICON\" TEXT);"); // 3: fromIcon
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FRIEND_REQUEST_DB\"";
        db.execSQL(sql);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Maps a NULL key column to null, since the key type is a nullable Long.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Long getKey(FriendRequest2 entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override    
    protected final Long updateKeyAfterInsert(FriendRequest2 entity, long rowId) {
        // Stores the SQLite-assigned id. For example, if the largest id ever used is 11, a
        // key-less insert gets 12 and the entity's id becomes 12.
        entity.setId(rowId);
        return rowId;
    }

    @Override    
    protected final void bindValues(SQLiteStatement stmt, FriendRequest2 entity) {
        // Clears old parameters first, so an unset id or name stays NULL instead of reusing a
        // previous entity's binding.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // Leaving parameter 1 unbound for a null id lets SQLite generate the key.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // FORM_UID is written from getStart and TO_UID from getEnd. readEntity reverses this with
        // setStart and setEnd, so renaming either accessor means changing all four methods.
        stmt.bindLong(2, entity.getStart());
        stmt.bindLong(3, entity.getEnd());
 
        // FROM_ICON takes getName and is bound only when non-null.
        String fromIcon = entity.getName();
        if (fromIcon != null) {
            stmt.bindString(4, fromIcon);
        }
    }

    /**
     * Identical binding for the Database wrapper; keep both overloads in step.
     */
    protected final void bindValues(DatabaseStatement stmt, FriendRequest2 entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getStart());
        stmt.bindLong(3, entity.getEnd());
 
        String fromIcon = entity.getName();
        if (fromIcon != null) {
            stmt.bindString(4, fromIcon);
        }
    }

    @Override
    public FriendRequest2 readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow column order: a nullable id, two longs and a nullable
        // string.
        FriendRequest2 entity = new FriendRequest2(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // formUid
            cursor.getLong(offset + 2), // toUid
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // fromIcon
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, FriendRequest2 entity, int offset) {
        // Refills an existing entity, reusing the accessor pairing from bindValues.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setStart(cursor.getLong(offset + 1));
        entity.setEnd(cursor.getLong(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    @Override
    public boolean hasKey(FriendRequest2 entity) {
        return getKey(entity) != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class copy the insert row id back into the entity.
        return true;
    }

}

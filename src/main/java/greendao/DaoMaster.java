/*
 * Defines the greenDAO schema, at version 10, for a local SQLite database of eighteen tables. The
 * static create and drop methods run each table DAO's DDL in one fixed list. The constructor
 * registers the same DAO classes with the base master, and newSession turns that registry into a
 * DaoSession with its own DAO objects. DevOpenHelper ties the schema version to Android's open
 * cycle and builds all tables when the database file is new.
 */
package greendao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.database.StandardDatabase;

public class DaoMaster extends org.greenrobot.greendao.AbstractDaoMaster {
    /**
     * Passed both to the base master and to DevOpenHelper. Android compares it with the version
     * stored in the database file, so raising it is what starts an upgrade on an existing install.
     */
    public static final int SCHEMA_VERSION = 10;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        AttentionAddDBDao.createTable(db, ifNotExists);
        FriendRequestDBDao.createTable(db, ifNotExists);
        MessageVideoBodyDBDao.createTable(db, ifNotExists);
        ChatUserInfoDBDao.createTable(db, ifNotExists);
        MessageTipBodyDBDao.createTable(db, ifNotExists);
        MessageFileBodyDBDao.createTable(db, ifNotExists);
        ChatMessageDBDao.createTable(db, ifNotExists);
        MessageTopicBodyDBDao.createTable(db, ifNotExists);
        MessageImageBodyDBDao.createTable(db, ifNotExists);
        ConversationDBDao.createTable(db, ifNotExists);
        ChatGroupInfoDBDao.createTable(db, ifNotExists);
        MessageHyperlinkBodyDBDao.createTable(db, ifNotExists);
        MessageTextBodyDBDao.createTable(db, ifNotExists);
        ChatInteractionDBDao.createTable(db, ifNotExists);
        MessageAudioBodyDBDao.createTable(db, ifNotExists);
        MusicSearchHistoryDBDao.createTable(db, ifNotExists);
        SearchHistoryDBDao.createTable(db, ifNotExists);
        FriendInfoDBDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        AttentionAddDBDao.dropTable(db, ifExists);
        FriendRequestDBDao.dropTable(db, ifExists);
        MessageVideoBodyDBDao.dropTable(db, ifExists);
        ChatUserInfoDBDao.dropTable(db, ifExists);
        MessageTipBodyDBDao.dropTable(db, ifExists);
        MessageFileBodyDBDao.dropTable(db, ifExists);
        ChatMessageDBDao.dropTable(db, ifExists);
        MessageTopicBodyDBDao.dropTable(db, ifExists);
        MessageImageBodyDBDao.dropTable(db, ifExists);
        ConversationDBDao.dropTable(db, ifExists);
        ChatGroupInfoDBDao.dropTable(db, ifExists);
        MessageHyperlinkBodyDBDao.dropTable(db, ifExists);
        MessageTextBodyDBDao.dropTable(db, ifExists);
        ChatInteractionDBDao.dropTable(db, ifExists);
        MessageAudioBodyDBDao.dropTable(db, ifExists);
        MusicSearchHistoryDBDao.dropTable(db, ifExists);
        SearchHistoryDBDao.dropTable(db, ifExists);
        FriendInfoDBDao.dropTable(db, ifExists);
    }

    /**
     * Wraps a plain Android SQLiteDatabase in greenDAO's StandardDatabase adapter and hands it to
     * the other constructor.
     */
    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    /**
     * Registration fills the inherited daoConfigMap with one config per DAO class, built once
     * here. Every session created later copies its configs from this map.
     */
    public DaoMaster(org.greenrobot.greendao.database.Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(AttentionAddDBDao.class);
        registerDaoClass(FriendRequestDBDao.class);
        registerDaoClass(MessageVideoBodyDBDao.class);
        registerDaoClass(ChatUserInfoDBDao.class);
        registerDaoClass(MessageTipBodyDBDao.class);
        registerDaoClass(MessageFileBodyDBDao.class);
        registerDaoClass(ChatMessageDBDao.class);
        registerDaoClass(MessageTopicBodyDBDao.class);
        registerDaoClass(MessageImageBodyDBDao.class);
        registerDaoClass(ConversationDBDao.class);
        registerDaoClass(ChatGroupInfoDBDao.class);
        registerDaoClass(MessageHyperlinkBodyDBDao.class);
        registerDaoClass(MessageTextBodyDBDao.class);
        registerDaoClass(ChatInteractionDBDao.class);
        registerDaoClass(MessageAudioBodyDBDao.class);
        registerDaoClass(MusicSearchHistoryDBDao.class);
        registerDaoClass(SearchHistoryDBDao.class);
        registerDaoClass(FriendInfoDBDao.class);
    }
    
    /**
     * Uses the Session identity scope, so within one session, loading the same key twice gives
     * back the same cached entity object.
     */
    public DaoSession newSession() {
        return new DaoSession(db, org.greenrobot.greendao.identityscope.IdentityScopeType.Session, daoConfigMap);
    }

    /**
     * Lets the caller pick the scope, for example IdentityScopeType.None to get a fresh object on
     * every load. Each call builds a new session with new DAO instances.
     */
    public DaoSession newSession(org.greenrobot.greendao.identityscope.IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
    
    /**
     * Abstract, so the app must subclass it. It only supplies table creation for a database file
     * that is new.
     */
    public static abstract class DevOpenHelper extends org.greenrobot.greendao.database.DatabaseOpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(org.greenrobot.greendao.database.Database db) {
            // Runs when the database file is first created, so the tables cannot exist yet and the
            // plain CREATE TABLE form is used.
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            createAllTables(db, false);
        }
    }
    
}

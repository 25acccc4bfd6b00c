/*
 * Lazily builds one process-wide greenDAO setup over the "hey.db" SQLite database: an OpenHelper,
 * a DaoMaster on its database, and a DaoSession made from that master. All three are held in
 * static fields. The getters create a missing piece under the class lock with a second null check
 * inside it, and getDatabase creates the singleton when no helper exists yet. resetTables drops
 * and recreates every table, then clears each DAO's cached entities.
 */
package com.quadania.bigbang.app.hey.service;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import greendao.DaoMaster;
import greendao.DaoSession;

public class DbManager {
  private static volatile DbManager instance;
  private Context context;
  private static OpenHelper helper;
  private static volatile DaoMaster session;
  private static volatile DaoSession dao;

  /**
   * helper is assigned first because getSession reaches getDatabase, which calls
   * helper.getReadableDatabase().
   */
  private DbManager(Context context) {
    this.context = context;
    helper = new OpenHelper(context, "hey.db");
    getSession(context);
    getDao(context);
  }

  public static DbManager getInstance(Context context) {
    if (instance == null) {
      synchronized (DbManager.class) {
        if (instance == null) {
          instance = new DbManager(context);
        }
      }
    }
    return instance;
  }

  /**
   * When helper is null, getInstance runs the constructor, which sets helper before the return
   * line reads it.
   */
  public static SQLiteDatabase getDatabase(Context context) {
    if (helper == null) {
      getInstance(context);
    }
    return helper.getReadableDatabase();
  }

  public static DaoMaster getSession(Context context) {
    if (session == null) {
      synchronized (DbManager.class) {
        if (session == null) {
          session = new DaoMaster(getDatabase(context));
        }
      }
    }
    return session;
  }

  public static DaoSession getDao(Context context) {
    if (dao == null) {
      synchronized (DbManager.class) {
        if (dao == null) {
          dao = getSession(context).newSession();
        }
      }
    }
    return dao;
  }

  /**
   * Reads helper directly, so getInstance or one of the getters must have run before this is
   * called. detachAll removes each DAO's cached entity objects, so reads after the rebuild come
   * from the emptied tables.
   */
  public static void resetTables(Context context) {
    org.greenrobot.greendao.database.Database db = helper.getWritableDb();
    getSession(context);
    DaoMaster.dropAllTables(db, true);
    getSession(context);
    DaoMaster.createAllTables(db, true);
    for (org.greenrobot.greendao.AbstractDao<?, ?> entityDao : getDao(context).getAllDaos()) {
      entityDao.detachAll();
    }
  }

  public static class OpenHelper extends DaoMaster.DevOpenHelper {

    public OpenHelper(Context context, String name) {
      super(context, name);
    }

    @Override
    public void onCreate(org.greenrobot.greendao.database.Database db) {
      super.onCreate(db);
    }

    @Override
    public void onUpgrade(org.greenrobot.greendao.database.Database db, int oldVersion, int newVersion) {
      // Upgrading from schema version 9 or lower drops all tables and rebuilds them through onCreate(db).
      // Upgrades from later versions change nothing.
      if (oldVersion <= 9) {
        DaoMaster.dropAllTables(db, true);
        onCreate(db);
      }
    }
  }
}

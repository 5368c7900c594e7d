package me.taltalor.app.module_database.db;

import android.content.Context;

import org.greenrobot.greendao.database.Database;

import me.base.async.core.task.BackgroundTask;
import me.taltalor.app.baselib.log.Logger;
import me.taltalor.app.module_database.greendao.DaoMaster;
import me.taltalor.app.module_database.greendao.DaoSession;

/**
 * Holds the one open greenDAO database of the process: a named one (the repost app's "Repost"), or
 * the signed-in account's own database, so that two accounts never share their snapshots.
 */
public class DatabaseManager {

    private static final DatabaseManager INSTANCE = new DatabaseManager();

    private DaoMaster.OpenHelper helper;
    private String dbName;
    private Context dbContext;
    private volatile DaoSession daoSession;

    public static DatabaseManager getInstance() {
        return INSTANCE;
    }

    /** Opens (creating its tables if new) the database of the given name; the one open before is closed. */
    public synchronized void init(String name, Context context) {
        Context appContext = context.getApplicationContext();
        if (name.equals(dbName) && appContext == dbContext && daoSession != null) {
            return;
        }
        final DaoMaster.OpenHelper previous = helper;
        if (previous != null) {
            // closed on the task queue, after the tasks already queued on it are done
            new BackgroundTask<Void, Void, Void>() {
                @Override
                protected Void runInBackground() {
                    previous.close();
                    return null;
                }
            }.execute();
        }
        Logger.log("DatabaseManager", "open database " + name);
        helper = new UpgradeHelper(appContext, name);
        daoSession = new DaoMaster(helper.getWritableDb()).newSession();
        dbName = name;
        dbContext = appContext;
    }

    /** Opens the database of the Instagram account uid. */
    public void initUserDatabase(String uid, Context context) {
        init("ins_user_" + uid + ".db", context);
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }

    /** The tables hold snapshots that the next refresh rebuilds, so a new schema drops and recreates them. */
    private static class UpgradeHelper extends DaoMaster.OpenHelper {

        UpgradeHelper(Context context, String name) {
            super(context, name, null);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Logger.log("DatabaseManager", "upgrade schema " + oldVersion + " -> " + newVersion);
            DaoMaster.dropAllTables(db, true);
            onCreate(db);
        }
    }
}

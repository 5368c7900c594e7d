/*
 * Defines the greenDAO schema at version 14. Static helpers create or drop the nineteen entity
 * tables. The constructor registers each DAO class so the base class can build one DaoConfig per
 * table, and newSession hands those configs to a DaoSession, which clones them. OpenHelper ties
 * table creation to Android's open-helper lifecycle. The lists in createAllTables, dropAllTables
 * and the constructor must name the same classes: a class that is registered but has no table
 * fails at query time with a missing table, and a class used by DaoSession but not registered
 * makes the DaoSession constructor throw.
 */
package me.taltalor.app.module_database.greendao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 14): knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed both to AbstractDaoMaster and to OpenHelper's super constructor. Android compares it
     * with the version stored in the database file, so raising it (say from 14 to 15) sends an
     * existing database through the helper's upgrade path instead of onCreate.
     */
    public static final int SCHEMA_VERSION = 14;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // Each call issues one CREATE TABLE. With ifNotExists false, a table that already exists
        // makes execSQL throw, so false suits only a database known to be empty.
        FollowingsBeanDao.createTable(db, ifNotExists);
        AllCommentsAndLikesBeanDao.createTable(db, ifNotExists);
        UnLockRecordBeanDao.createTable(db, ifNotExists);
        WhiteListItemBeanDao.createTable(db, ifNotExists);
        InsFeedItemCommentsBeanDao.createTable(db, ifNotExists);
        AllRelationShipUsersBeanDao.createTable(db, ifNotExists);
        BlockingMeBeanDao.createTable(db, ifNotExists);
        FollowersBeanDao.createTable(db, ifNotExists);
        ProfileViewerBeanDao.createTable(db, ifNotExists);
        SecretLikeUsersBeanDao.createTable(db, ifNotExists);
        PostDownloadInfoBeanDao.createTable(db, ifNotExists);
        InsUserInfoBeanDao.createTable(db, ifNotExists);
        FollowMeButNotFlowingBeanDao.createTable(db, ifNotExists);
        InsFeedItemsBeanDao.createTable(db, ifNotExists);
        InsFansInfoBeanDao.createTable(db, ifNotExists);
        SecretAdmiresBeanDao.createTable(db, ifNotExists);
        RepostItemBeanDao.createTable(db, ifNotExists);
        IFollowingButNotFollowMeBeanDao.createTable(db, ifNotExists);
        PostLikeInfoBeanDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        // With ifExists false, dropping an absent table throws, and the drops listed after it do
        // not run.
        FollowingsBeanDao.dropTable(db, ifExists);
        AllCommentsAndLikesBeanDao.dropTable(db, ifExists);
        UnLockRecordBeanDao.dropTable(db, ifExists);
        WhiteListItemBeanDao.dropTable(db, ifExists);
        InsFeedItemCommentsBeanDao.dropTable(db, ifExists);
        AllRelationShipUsersBeanDao.dropTable(db, ifExists);
        BlockingMeBeanDao.dropTable(db, ifExists);
        FollowersBeanDao.dropTable(db, ifExists);
        ProfileViewerBeanDao.dropTable(db, ifExists);
        SecretLikeUsersBeanDao.dropTable(db, ifExists);
        PostDownloadInfoBeanDao.dropTable(db, ifExists);
        InsUserInfoBeanDao.dropTable(db, ifExists);
        FollowMeButNotFlowingBeanDao.dropTable(db, ifExists);
        InsFeedItemsBeanDao.dropTable(db, ifExists);
        InsFansInfoBeanDao.dropTable(db, ifExists);
        SecretAdmiresBeanDao.dropTable(db, ifExists);
        RepostItemBeanDao.dropTable(db, ifExists);
        IFollowingButNotFollowMeBeanDao.dropTable(db, ifExists);
        PostLikeInfoBeanDao.dropTable(db, ifExists);
    }
    
    /**
     * Wraps the raw Android database in greenDAO's StandardDatabase so both constructors end in
     * the same registration code.
     */
    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }
    
    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // registerDaoClass builds a DaoConfig for each class (table name, properties, key column)
        // into daoConfigMap. DaoSession looks each one up by DAO class, so every DAO the session
        // constructs must be registered here.
        registerDaoClass(FollowingsBeanDao.class);
        registerDaoClass(AllCommentsAndLikesBeanDao.class);
        registerDaoClass(UnLockRecordBeanDao.class);
        registerDaoClass(WhiteListItemBeanDao.class);
        registerDaoClass(InsFeedItemCommentsBeanDao.class);
        registerDaoClass(AllRelationShipUsersBeanDao.class);
        registerDaoClass(BlockingMeBeanDao.class);
        registerDaoClass(FollowersBeanDao.class);
        registerDaoClass(ProfileViewerBeanDao.class);
        registerDaoClass(SecretLikeUsersBeanDao.class);
        registerDaoClass(PostDownloadInfoBeanDao.class);
        registerDaoClass(InsUserInfoBeanDao.class);
        registerDaoClass(FollowMeButNotFlowingBeanDao.class);
        registerDaoClass(InsFeedItemsBeanDao.class);
        registerDaoClass(InsFansInfoBeanDao.class);
        registerDaoClass(SecretAdmiresBeanDao.class);
        registerDaoClass(RepostItemBeanDao.class);
        registerDaoClass(IFollowingButNotFollowMeBeanDao.class);
        registerDaoClass(PostLikeInfoBeanDao.class);
    }
    
    public DaoSession newSession() {
        // Session scope caches loaded entities per DAO, so loading the same key twice within one
        // session returns the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        // IdentityScopeType.None, for example, gives a session whose DAOs build a new object on
        // every load.
        return new DaoSession(db, type, daoConfigMap);
    }
    
    /** Open helper that creates all tables when the database is first created. */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        
        /**
         * Passes SCHEMA_VERSION so the helper, not the caller, fixes the version. name is the
         * database file name.
         */
        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            // Runs only when a database file is first created, so ifNotExists is false. No table
            // can exist yet, and a clash would surface as an exception rather than being skipped.
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            createAllTables(db, false);
        }
    }

}

/*
 * Ties eleven table DAOs to one database. The static helpers create or drop each DAO's table in a
 * fixed order. The constructor registers the same DAO classes so that newSession can build a
 * DaoSession from their configs. The nested open helpers create all tables when a database is
 * first opened. SCHEMA_VERSION is given to both AbstractDaoMaster and the open helper, so raising
 * it makes an open helper run onUpgrade; DevOpenHelper handles that by dropping and recreating
 * every table, which loses all rows.
 */
package com.cydetec.sdk.im.db.table;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 11): knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {
    public static final int SCHEMA_VERSION = 11;

    /**
     * Creates underlying database table using DAOs.
     */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // A new table's DAO must be listed here, in dropAllTables and in the constructor's
        // registrations; if it is left out of one, its table or its session DAO is missing.
        ConvDao.createTable(db, ifNotExists);
        MsgDao.createTable(db, ifNotExists);
        ContractGroupMemberDao.createTable(db, ifNotExists);
        ContractGroupDao.createTable(db, ifNotExists);
        UserDao.createTable(db, ifNotExists);
        FollowTagDao.createTable(db, ifNotExists);
        MsgMonitorDao.createTable(db, ifNotExists);
        FollowMemberDao.createTable(db, ifNotExists);
        ConvMemberDao.createTable(db, ifNotExists);
        MsgCardConfigDao.createTable(db, ifNotExists);
        DraftDao.createTable(db, ifNotExists);
    }

    /**
     * Drops underlying database table using DAOs.
     */
    public static void dropAllTables(Database db, boolean ifExists) {
        // With ifExists true, this also works on a database where some of the tables were never
        // created.
        ConvDao.dropTable(db, ifExists);
        MsgDao.dropTable(db, ifExists);
        ContractGroupMemberDao.dropTable(db, ifExists);
        ContractGroupDao.dropTable(db, ifExists);
        UserDao.dropTable(db, ifExists);
        FollowTagDao.dropTable(db, ifExists);
        MsgMonitorDao.dropTable(db, ifExists);
        FollowMemberDao.dropTable(db, ifExists);
        ConvMemberDao.dropTable(db, ifExists);
        MsgCardConfigDao.dropTable(db, ifExists);
        DraftDao.dropTable(db, ifExists);
    }

    public static DaoSession newDevSession(Context context, String name) {
        // Opens a writable database through DevOpenHelper, so on this path any schema version
        // change wipes the stored data.
        Database db = new DevOpenHelper(context, name).getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }

    public DaoMaster(SQLiteDatabase db) {
        // Wraps the platform SQLiteDatabase in greenDAO's Database interface and hands it to the
        // other constructor.
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Each registered class gets an entry in daoConfigMap, which both newSession overloads
        // pass to DaoSession.
        registerDaoClass(ConvDao.class);
        registerDaoClass(MsgDao.class);
        registerDaoClass(ContractGroupMemberDao.class);
        registerDaoClass(ContractGroupDao.class);
        registerDaoClass(UserDao.class);
        registerDaoClass(FollowTagDao.class);
        registerDaoClass(MsgMonitorDao.class);
        registerDaoClass(FollowMemberDao.class);
        registerDaoClass(ConvMemberDao.class);
        registerDaoClass(MsgCardConfigDao.class);
        registerDaoClass(DraftDao.class);
    }

    public DaoSession newSession() {
        // Session scope: within one session, loading the same key again returns the same cached
        // entity object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Calls {@link #createAllTables(Database, boolean)} in {@link OpenHelper#onCreate(Database)} -
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // Passes false because onCreate runs only for a new database; a leftover table would
            // make the CREATE statement fail.
            createAllTables(db, false);
        }
    }

    /**
     * WARNING: Drops all table on Upgrade! Use only during development.
     */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            // Runs for any version pair, for example 10 to 11, and rebuilds from scratch instead
            // of migrating.
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            dropAllTables(db, true);
            // Recreates all tables through the inherited onCreate once every table has been
            // dropped.
            onCreate(db);
        }
    }

}

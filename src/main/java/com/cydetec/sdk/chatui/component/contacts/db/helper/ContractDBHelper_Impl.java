/*
 * Implements the contacts database declared by ContractDBHelper. It defines the SQL for the four
 * tables, checks an existing file against that schema, tracks table changes for observers and
 * hands out one DAO per table. While building the database, Room calls createOpenHelper and
 * createInvalidationTracker. As the file opens, the RoomOpenHelper delegate creates, drops or
 * validates tables and forwards create and open events to the callbacks registered in
 * buildDatabase. The DAO getters cache their objects in volatile fields behind a lock on this
 * instance, and every method first lets PatchProxy supply its result.
 */
package com.cydetec.sdk.chatui.component.contacts.db.helper;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.cydetec.sdk.chatui.component.contacts.db.dao.ContractGroupDao;
import com.cydetec.sdk.chatui.component.contacts.db.dao.ContractGroupDao_Impl;
import com.cydetec.sdk.chatui.component.contacts.db.dao.ContractGroupMemberDao;
import com.cydetec.sdk.chatui.component.contacts.db.dao.ContractGroupMemberDao_Impl;
import com.cydetec.sdk.chatui.component.contacts.db.dao.FollowMemberDao;
import com.cydetec.sdk.chatui.component.contacts.db.dao.FollowMemberDao_Impl;
import com.cydetec.sdk.chatui.component.contacts.db.dao.FollowTagDao;
import com.cydetec.sdk.chatui.component.contacts.db.dao.FollowTagDao_Impl;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * 联系人数据库Helper
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ContractDBHelper_Impl extends ContractDBHelper {
    public static ChangeQuickRedirect changeQuickRedirect;

    // DAO caches, created on first use. They are volatile so that the unlocked null check in each
    // getter sees a fully built object that another thread published.
    private volatile ContractGroupDao _contractGroupDao;

    private volatile ContractGroupMemberDao _contractGroupMemberDao;

    private volatile FollowTagDao _followTagDao;

    private volatile FollowMemberDao _followMemberDao;

    // Room calls this while building the database. It wraps the schema delegate below in a
    // RoomOpenHelper, then the configured SQLite open-helper factory creates the real helper for
    // the file named in ContractDBHelper.buildDBName. RoomOpenHelper compares the hash strings
    // passed to it with what the file stores to decide whether the schema on disk matches this
    // code.
    @Override
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{configuration}, this, changeQuickRedirect, false, 8214, new Class[]{DatabaseConfiguration.class}, SupportSQLiteOpenHelper.class);
        if (result.isSupported) {
            return (SupportSQLiteOpenHelper) result.result;
        }
        // Delegate(1) declares schema version 1. If the version is raised without a migration, the
        // destructive fallback set in buildDatabase runs dropAllTables and then createAllTables.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            public static ChangeQuickRedirect changeQuickRedirect;

            // Runs when the file is new or after a destructive reset. The composite primary keys
            // keep each (groupId, ucId) and (tagId, ucId) pair unique, so one member can't be
            // stored twice in the same group or tag. IF NOT EXISTS makes each statement a no-op on
            // a table that already exists.
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                if (PatchProxy.proxy(new Object[]{_db}, this, changeQuickRedirect, false, 8221, new Class[]{SupportSQLiteDatabase.class}, Void.TYPE).isSupported) {
                    return;
                }
                _db.execSQL("CREATE TABLE IF NOT EXISTS `ContractGroup` (`groupId` TEXT NOT NULL, `groupName` TEXT, "
                        + "`memberCount` INTEGER NOT NULL, `groupCategoryName` TEXT, `isSystemGroupCategory` INTEGER NOT NULL, PRIMARY KEY(`groupId`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `ContractGroupMember` (`groupId` TEXT NOT NULL, `ucId` TEXT NOT NULL, PRIMARY KEY(`groupId`, `ucId`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `FollowTag` (`tagId` INTEGER NOT NULL, `tag` TEXT, `memberCount` INTEGER NOT NULL, PRIMARY KEY(`tagId`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `FollowMember` (`tagId` INTEGER NOT NULL, `ucId` TEXT NOT NULL, PRIMARY KEY(`tagId`, `ucId`))");
                // room_master_table stores the identity hash. It must equal the first hash passed
                // to RoomOpenHelper below, or later opens report that the schema changed.
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,"
                        + "identity_hash TEXT)");
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, "
                        + "'b769f598c6394ce47c598f1611e2fef9')");
            }

            // Drops only the four data tables and leaves room_master_table in place. It then tells
            // each registered callback that a destructive migration happened, so the callbacks can
            // react to the lost data.
            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                if (PatchProxy.proxy(new Object[]{_db}, this, changeQuickRedirect, false, 8222, new Class[]{SupportSQLiteDatabase.class}, Void.TYPE).isSupported) {
                    return;
                }
                _db.execSQL("DROP TABLE IF EXISTS `ContractGroup`");
                _db.execSQL("DROP TABLE IF EXISTS `ContractGroupMember`");
                _db.execSQL("DROP TABLE IF EXISTS `FollowTag`");
                _db.execSQL("DROP TABLE IF EXISTS `FollowMember`");
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onDestructiveMigration(_db);
                    }
                }
            }

            /**
             * 在创建表或数据库时调用。
             */
            @Override
            public void onCreate(SupportSQLiteDatabase _db) {
                if (PatchProxy.proxy(new Object[]{_db}, this, changeQuickRedirect, false, 8223, new Class[]{SupportSQLiteDatabase.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            /**
             * 在连接这个数据库成功打开或创建后调用。
             */
            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                if (PatchProxy.proxy(new Object[]{_db}, this, changeQuickRedirect, false, 8224, new Class[]{SupportSQLiteDatabase.class}, Void.TYPE).isSupported) {
                    return;
                }
                // mDatabase must be set before the invalidation tracker is initialised and before
                // the callbacks run, because both work on the open database.
                mDatabase = _db;
                internalInitInvalidationTracker(_db);
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase _db) {
                if (PatchProxy.proxy(new Object[]{_db}, this, changeQuickRedirect, false, 8225, new Class[]{SupportSQLiteDatabase.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Removes Room's FTS sync triggers before a migration. The schema created above
                // has no FTS tables.
                DBUtil.dropFtsSyncTriggers(_db);
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase _db) {
            }

            // Compares the live schema with the expected one table by table: ContractGroup, then
            // ContractGroupMember, FollowTag and FollowMember. It returns at the first mismatch
            // with an expected-versus-found message, and the result is valid only when all four
            // match. The column maps here must describe exactly the columns, types, NOT NULL flags
            // and key positions in createAllTables, so any edit to one needs the same edit in the
            // other.
            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{_db}, this, changeQuickRedirect, false, 8226, new Class[]{SupportSQLiteDatabase.class}, RoomOpenHelper.ValidationResult.class);
                if (result.isSupported) {
                    return (RoomOpenHelper.ValidationResult) result.result;
                }
                final HashMap<String, TableInfo.Column> _columnsContractGroup = new HashMap<String, TableInfo.Column>(5);
                // The first four arguments are the column name, SQL type, not-null flag and
                // primary-key position. Position 0 means the column isn't part of the key, and
                // here groupId is the only key column.
                _columnsContractGroup.put("groupId", new TableInfo.Column("groupId", "TEXT", true, 1, null, 1));
                _columnsContractGroup.put("groupName", new TableInfo.Column("groupName", "TEXT", false, 0, null, 1));
                _columnsContractGroup.put("memberCount", new TableInfo.Column("memberCount", "INTEGER", true, 0, null, 1));
                _columnsContractGroup.put("groupCategoryName", new TableInfo.Column("groupCategoryName", "TEXT", false, 0, null, 1));
                _columnsContractGroup.put("isSystemGroupCategory", new TableInfo.Column("isSystemGroupCategory", "INTEGER", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysContractGroup = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesContractGroup = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoContractGroup = new TableInfo("ContractGroup", _columnsContractGroup, _foreignKeysContractGroup, _indicesContractGroup);
                // TableInfo.read inspects the table in the open file. A missing table, or one with
                // an extra, dropped or retyped column, makes the equals check fail.
                final TableInfo _existingContractGroup = TableInfo.read(_db, "ContractGroup");
                if (!_infoContractGroup.equals(_existingContractGroup)) {
                    return new RoomOpenHelper.ValidationResult(false, "ContractGroup(com.cydetec.sdk.chatui"
                            + ".component.contacts.db.table.ContractGroup).\n"
                            + " Expected:\n" + _infoContractGroup + "\n"
                            + " Found:\n" + _existingContractGroup);
                }
                final HashMap<String, TableInfo.Column> _columnsContractGroupMember = new HashMap<String, TableInfo.Column>(2);
                // Key positions 1 and 2 mirror PRIMARY KEY(`groupId`, `ucId`). If they were
                // swapped, the expected table would no longer match the created one.
                _columnsContractGroupMember.put("groupId", new TableInfo.Column("groupId", "TEXT", true, 1, null, 1));
                _columnsContractGroupMember.put("ucId", new TableInfo.Column("ucId", "TEXT", true, 2, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysContractGroupMember = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesContractGroupMember = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoContractGroupMember = new TableInfo("ContractGroupMember", _columnsContractGroupMember, _foreignKeysContractGroupMember, _indicesContractGroupMember);
                final TableInfo _existingContractGroupMember = TableInfo.read(_db, "ContractGroupMember");
                if (!_infoContractGroupMember.equals(_existingContractGroupMember)) {
                    return new RoomOpenHelper.ValidationResult(false, "ContractGroupMember(com.cydetec"
                            + ".sdk.chatui.component.contacts.db.table.ContractGroupMember).\n"
                            + " Expected:\n" + _infoContractGroupMember + "\n"
                            + " Found:\n" + _existingContractGroupMember);
                }
                final HashMap<String, TableInfo.Column> _columnsFollowTag = new HashMap<String, TableInfo.Column>(3);
                _columnsFollowTag.put("tagId", new TableInfo.Column("tagId", "INTEGER", true, 1, null, 1));
                _columnsFollowTag.put("tag", new TableInfo.Column("tag", "TEXT", false, 0, null, 1));
                _columnsFollowTag.put("memberCount", new TableInfo.Column("memberCount", "INTEGER", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysFollowTag = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesFollowTag = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoFollowTag = new TableInfo("FollowTag", _columnsFollowTag, _foreignKeysFollowTag, _indicesFollowTag);
                final TableInfo _existingFollowTag = TableInfo.read(_db, "FollowTag");
                if (!_infoFollowTag.equals(_existingFollowTag)) {
                    return new RoomOpenHelper.ValidationResult(false, "FollowTag(com.cydetec.sdk.chatui"
                            + ".component.contacts.db.table.FollowTag).\n"
                            + " Expected:\n" + _infoFollowTag + "\n"
                            + " Found:\n" + _existingFollowTag);
                }
                final HashMap<String, TableInfo.Column> _columnsFollowMember = new HashMap<String, TableInfo.Column>(2);
                // Same composite-key layout as ContractGroupMember, but tagId is an INTEGER. Its
                // type must stay INTEGER here and in the CREATE statement.
                _columnsFollowMember.put("tagId", new TableInfo.Column("tagId", "INTEGER", true, 1, null, 1));
                _columnsFollowMember.put("ucId", new TableInfo.Column("ucId", "TEXT", true, 2, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysFollowMember = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesFollowMember = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoFollowMember = new TableInfo("FollowMember", _columnsFollowMember, _foreignKeysFollowMember, _indicesFollowMember);
                final TableInfo _existingFollowMember = TableInfo.read(_db, "FollowMember");
                if (!_infoFollowMember.equals(_existingFollowMember)) {
                    return new RoomOpenHelper.ValidationResult(false, "FollowMember(com.cydetec.sdk.chatui"
                            + ".component.contacts.db.table.FollowMember).\n"
                            + " Expected:\n" + _infoFollowMember + "\n"
                            + " Found:\n" + _existingFollowMember);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "b769f598c6394ce47c598f1611e2fef9", "7b4a6855fef97e5dcc2f2d376bf43306");
        // The name comes from the DatabaseConfiguration that Room built from buildDatabase.
        // _openCallback drives creation, upgrade and validation when the helper first opens the
        // file.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(_openCallback)
                .build();
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    public InvalidationTracker createInvalidationTracker() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8215, new Class[0], InvalidationTracker.class);
        if (result.isSupported) {
            return (InvalidationTracker) result.result;
        }
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "ContractGroup",
                "ContractGroupMember", "FollowTag", "FollowMember");
    }

    @Override
    public void clearAllTables() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8216, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            _db.execSQL("DELETE FROM `ContractGroup`");
            _db.execSQL("DELETE FROM `ContractGroupMember`");
            _db.execSQL("DELETE FROM `FollowTag`");
            _db.execSQL("DELETE FROM `FollowMember`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // This runs after the transaction ends. A full WAL checkpoint moves the log back into
            // the main file before VACUUM reclaims the freed pages.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite rejects VACUUM inside a transaction, so it is skipped while a caller's outer
            // transaction is still open.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    // Double-checked lazy creation: the fast path reads the volatile field without locking. The
    // lock on this database object makes sure only one ContractGroupDao_Impl is built when threads
    // race. The other three getters below follow the same pattern with their own fields.
    @Override
    public ContractGroupDao getContractGroupDao() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8217, new Class[0], ContractGroupDao.class);
        if (result.isSupported) {
            return (ContractGroupDao) result.result;
        }
        if (_contractGroupDao != null) {
            return _contractGroupDao;
        } else {
            synchronized (this) {
                if (_contractGroupDao == null) {
                    _contractGroupDao = new ContractGroupDao_Impl(this);
                }
                return _contractGroupDao;
            }
        }
    }

    @Override
    public ContractGroupMemberDao getContractGroupMemberDao() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8218, new Class[0], ContractGroupMemberDao.class);
        if (result.isSupported) {
            return (ContractGroupMemberDao) result.result;
        }
        if (_contractGroupMemberDao != null) {
            return _contractGroupMemberDao;
        } else {
            synchronized (this) {
                if (_contractGroupMemberDao == null) {
                    _contractGroupMemberDao = new ContractGroupMemberDao_Impl(this);
                }
                return _contractGroupMemberDao;
            }
        }
    }

    @Override
    public FollowTagDao getFollowTagDao() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8219, new Class[0], FollowTagDao.class);
        if (result.isSupported) {
            return (FollowTagDao) result.result;
        }
        if (_followTagDao != null) {
            return _followTagDao;
        } else {
            synchronized (this) {
                if (_followTagDao == null) {
                    _followTagDao = new FollowTagDao_Impl(this);
                }
                return _followTagDao;
            }
        }
    }

    @Override
    public FollowMemberDao getFollowMemberDao() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8220, new Class[0], FollowMemberDao.class);
        if (result.isSupported) {
            return (FollowMemberDao) result.result;
        }
        if (_followMemberDao != null) {
            return _followMemberDao;
        } else {
            synchronized (this) {
                if (_followMemberDao == null) {
                    _followMemberDao = new FollowMemberDao_Impl(this);
                }
                return _followMemberDao;
            }
        }
    }
}

/*
 * Defines the DBHelper Room database: it creates, validates, drops and clears seven tables (Conv,
 * ConvMember, Draft, GroupChatConfig, Msg, MsgCardConfig, User) and hands out seven lazily built
 * DAO objects. createOpenHelper wraps a RoomOpenHelper delegate in the SQLite open helper, so
 * SQLite's create, open and migrate events reach createAllTables, onValidateSchema, dropAllTables,
 * onCreate and onOpen. The same table list is repeated in the CREATE and DROP statements, the
 * expected TableInfo, the invalidation tracker and clearAllTables. A table change must therefore
 * touch all five, plus the schema version and identity hash. Each method but the empty
 * onPostMigrate first asks PatchProxy.proxy whether to return its result instead of running the
 * body.
 */
package com.cydetec.sdk.im.db.helper;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.cydetec.sdk.im.db.dao.ConvDao;
import com.cydetec.sdk.im.db.dao.ConvDao_Impl;
import com.cydetec.sdk.im.db.dao.ConvMemberDao;
import com.cydetec.sdk.im.db.dao.ConvMemberDao_Impl;
import com.cydetec.sdk.im.db.dao.DraftDao;
import com.cydetec.sdk.im.db.dao.DraftDao_Impl;
import com.cydetec.sdk.im.db.dao.GroupChatConfigDao;
import com.cydetec.sdk.im.db.dao.GroupChatConfigDao_Impl;
import com.cydetec.sdk.im.db.dao.MsgCardConfigDao;
import com.cydetec.sdk.im.db.dao.MsgCardConfigDao_Impl;
import com.cydetec.sdk.im.db.dao.MsgDao;
import com.cydetec.sdk.im.db.dao.MsgDao_Impl;
import com.cydetec.sdk.im.db.dao.UserDao;
import com.cydetec.sdk.im.db.dao.UserDao_Impl;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Concrete DBHelper that all the DAO implementations receive as their database. RoomDatabase calls
 * createInvalidationTracker and createOpenHelper while setting itself up. The getters below are
 * only used after that.
 */
@SuppressWarnings("unchecked")
public final class DBHelper_Impl extends DBHelper {
    /**
     * Passed to every PatchProxy.proxy call in the outer class. The anonymous delegate declares
     * its own field of the same name, which shadows this one inside it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Each DAO field starts null and is set at most once by its getter. volatile makes a fully
     * built DAO visible to threads that read it outside the synchronized block.
     */
    private volatile ConvDao _convDao;

    private volatile MsgDao _msgDao;

    private volatile UserDao _userDao;

    private volatile ConvMemberDao _convMemberDao;

    private volatile GroupChatConfigDao _groupChatConfigDao;

    private volatile MsgCardConfigDao _msgCardConfigDao;

    private volatile DraftDao _draftDao;

    /**
     * Builds the SQLite open helper from Room's configuration. The open callback is a
     * RoomOpenHelper carrying this schema, so opening the database creates, validates or migrates
     * it before any DAO query runs.
     */
    @Override
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // PatchProxy.proxy gets the argument values, their types and the expected return type.
        // When it reports the call as supported, its result is cast and returned and nothing below
        // runs.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{configuration}, this, changeQuickRedirect, false, 14326, new Class[]{DatabaseConfiguration.class}, SupportSQLiteOpenHelper.class);
        if (proxy.isSupported) {
            return (SupportSQLiteOpenHelper) proxy.result;
        }
        // The delegate is built with schema version 2. The first string after it is the identity
        // hash, which must equal the value createAllTables writes into room_master_table. The
        // second is the legacy hash that RoomOpenHelper also accepts when it compares the stored
        // value.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
            public static ChangeQuickRedirect changeQuickRedirect;

            // Runs when SQLite creates a new database file. IF NOT EXISTS on every statement makes
            // a repeated run leave existing tables and rows untouched.
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                if (PatchProxy.proxy(new Object[]{_db}, this, changeQuickRedirect, false, 14336, new Class[]{SupportSQLiteDatabase.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Conv is keyed by convId alone. Nullability here must match onValidateSchema: for
                // example convTitle is plain TEXT here and has notNull=false there, while hidden
                // is INTEGER NOT NULL here and has notNull=true there.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `Conv` (`convId` INTEGER NOT NULL, `convType` INTEGER NOT NULL, `convTitle` TEXT, `convSubTitle` TEXT, `convAvatar` TEXT, `readedMsgId` INTEGER NOT NULL, `latestMsgId` INTEGER NOT NULL, `createTime` INTEGER NOT NULL, `modifyTime` INTEGER NOT NULL, `memberCount` INTEGER NOT NULL, `creator` TEXT, `admin` TEXT, `hidden` INTEGER NOT NULL, `disturbStatus` INTEGER NOT NULL, `unreadMsgCount` INTEGER NOT NULL, `latestMsg` TEXT, `atStatus` INTEGER NOT NULL, `stickyTopStatus` INTEGER NOT NULL, `categories` TEXT, `convAttr` TEXT, PRIMARY KEY(`convId`))");
                // ConvMember's key is the pair (convId, ucId), so a user can be stored once per
                // conversation but in many conversations.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `ConvMember` (`convId` INTEGER NOT NULL, `ucId` TEXT NOT NULL, PRIMARY KEY(`convId`, `ucId`))");
                // ucId is the second key column, so the primary key index cannot serve lookups by
                // ucId alone. This separate non-unique index does, and onValidateSchema expects it
                // under exactly this name.
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_ConvMember_ucId` ON `ConvMember` (`ucId`)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `Draft` (`convId` INTEGER NOT NULL, `msgType` INTEGER NOT NULL, `content` TEXT, `msgAttr` TEXT, `time` INTEGER NOT NULL, PRIMARY KEY(`convId`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `GroupChatConfig` (`convId` INTEGER NOT NULL, `convType` INTEGER NOT NULL, `privilege` INTEGER NOT NULL, `roles` TEXT, `userLabels` TEXT, PRIMARY KEY(`convId`))");
                // Msg rows are keyed by the text id, not by msgId or localMsgId, so the table
                // itself does not stop two rows from sharing a msgId.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `Msg` (`id` TEXT NOT NULL, `msgId` INTEGER NOT NULL, `localMsgId` INTEGER NOT NULL, `convId` INTEGER NOT NULL, `sendTime` INTEGER NOT NULL, `msgContent` TEXT, `msgFrom` TEXT, `msgType` INTEGER NOT NULL, `receiptTime` INTEGER NOT NULL, `filePath` TEXT, `markReadedTime` INTEGER NOT NULL, `status` INTEGER NOT NULL, `hidden` INTEGER NOT NULL, `msgAttr` TEXT, `msgSummary` TEXT, `errorPrompt` TEXT, PRIMARY KEY(`id`))");
                // MsgCardConfig holds at most one row per (convId, msgId) pair.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `MsgCardConfig` (`convId` INTEGER NOT NULL, `msgId` INTEGER NOT NULL, `scheme` TEXT, `cardId` INTEGER NOT NULL, `forwardable` INTEGER NOT NULL, `withdraw` INTEGER NOT NULL, `uiModel` TEXT, `webScheme` TEXT, `nativeScheme` TEXT, `expiresTime` INTEGER NOT NULL, `undateTime` INTEGER NOT NULL, PRIMARY KEY(`convId`, `msgId`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `User` (`ucId` TEXT NOT NULL, `userCode` TEXT, `sign` TEXT, `remark` TEXT, `name` TEXT, `namePinyin` TEXT, `avatar` TEXT, `sex` INTEGER NOT NULL, `mobile` TEXT, `org` TEXT, `orgCode` TEXT, `position` TEXT, `positionCode` TEXT, `compPhone` TEXT, `homePhone` TEXT, `email` TEXT, `compCode` TEXT, `city` TEXT, `cityCode` TEXT, `userType` INTEGER NOT NULL, `bizId` INTEGER NOT NULL, `userStatus` INTEGER NOT NULL, `markIcon` TEXT, `textIcon` TEXT, `label` TEXT, PRIMARY KEY(`ucId`))");
                // Room's bookkeeping table. RoomOpenHelper reads the identity hash from it on open
                // to tell whether the file was built for this schema.
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE keeps a single bookkeeping row, overwriting any hash already
                // stored there.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'f157e39c00a978f7afd60903eeaa4a7c')");
            }

            // Used when Room rebuilds the database destructively instead of migrating it. Every
            // table and its rows are lost before the callbacks are told.
            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                if (PatchProxy.proxy(new Object[]{_db}, this, changeQuickRedirect, false, 14337, new Class[]{SupportSQLiteDatabase.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The drop order matters only for keeping the list readable: none of the tables
                // declares a foreign key, so any order succeeds.
                _db.execSQL("DROP TABLE IF EXISTS `Conv`");
                _db.execSQL("DROP TABLE IF EXISTS `ConvMember`");
                _db.execSQL("DROP TABLE IF EXISTS `Draft`");
                _db.execSQL("DROP TABLE IF EXISTS `GroupChatConfig`");
                _db.execSQL("DROP TABLE IF EXISTS `Msg`");
                _db.execSQL("DROP TABLE IF EXISTS `MsgCardConfig`");
                _db.execSQL("DROP TABLE IF EXISTS `User`");
                // mCallbacks is null when no RoomDatabase.Callback was registered. The loop is
                // skipped then, here and in onCreate and onOpen.
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onDestructiveMigration(_db);
                    }
                }
            }

            // Runs after createAllTables on a new file and only forwards the event. Registered
            // callbacks can therefore rely on all seven tables existing.
            @Override
            public void onCreate(SupportSQLiteDatabase _db) {
                if (PatchProxy.proxy(new Object[]{_db}, this, changeQuickRedirect, false, 14338, new Class[]{SupportSQLiteDatabase.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            // Runs each time the database is opened, after creation or migration.
            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                if (PatchProxy.proxy(new Object[]{_db}, this, changeQuickRedirect, false, 14339, new Class[]{SupportSQLiteDatabase.class}, Void.TYPE).isSupported) {
                    return;
                }
                // mDatabase must be set before the invalidation tracker is started and before
                // callbacks run, because both work on the open database.
                mDatabase = _db;
                // Sets up the invalidation tracker on the opened database. Without this, the
                // tables listed in createInvalidationTracker would report no changes to observers.
                internalInitInvalidationTracker(_db);
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            // Runs before any migration step.
            @Override
            public void onPreMigrate(SupportSQLiteDatabase _db) {
                if (PatchProxy.proxy(new Object[]{_db}, this, changeQuickRedirect, false, 14340, new Class[]{SupportSQLiteDatabase.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Removes the sync triggers Room keeps for FTS tables, so a migration can alter
                // tables without leftover triggers firing.
                DBUtil.dropFtsSyncTriggers(_db);
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase _db) {
            }

            // Compares the live schema with the schema this class expects, one table at a time in
            // a fixed order: Conv, ConvMember, Draft, GroupChatConfig, Msg, MsgCardConfig, User.
            // It returns at the first mismatch, so later tables go unchecked. RoomOpenHelper
            // treats a false result as a failed open or migration.
            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[]{_db}, this, changeQuickRedirect, false, 14341, new Class[]{SupportSQLiteDatabase.class}, RoomOpenHelper.ValidationResult.class);
                if (proxy.isSupported) {
                    return (RoomOpenHelper.ValidationResult) proxy.result;
                }
                // The map's initial capacity equals the table's column count: 20 for Conv,
                // matching the 20 columns in its CREATE statement.
                final HashMap<String, TableInfo.Column> _columnsConv = new HashMap<String, TableInfo.Column>(20);
                // The TableInfo.Column arguments are name, SQL type, notNull, position in the
                // primary key (0 when the column is not part of it), default value and origin.
                // convId is the only Conv column at position 1, which matches PRIMARY
                // KEY(`convId`).
                _columnsConv.put("convId", new TableInfo.Column("convId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsConv.put("convType", new TableInfo.Column("convType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsConv.put("convTitle", new TableInfo.Column("convTitle", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsConv.put("convSubTitle", new TableInfo.Column("convSubTitle", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsConv.put("convAvatar", new TableInfo.Column("convAvatar", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsConv.put("readedMsgId", new TableInfo.Column("readedMsgId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsConv.put("latestMsgId", new TableInfo.Column("latestMsgId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsConv.put("createTime", new TableInfo.Column("createTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsConv.put("modifyTime", new TableInfo.Column("modifyTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsConv.put("memberCount", new TableInfo.Column("memberCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsConv.put("creator", new TableInfo.Column("creator", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsConv.put("admin", new TableInfo.Column("admin", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsConv.put("hidden", new TableInfo.Column("hidden", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsConv.put("disturbStatus", new TableInfo.Column("disturbStatus", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsConv.put("unreadMsgCount", new TableInfo.Column("unreadMsgCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsConv.put("latestMsg", new TableInfo.Column("latestMsg", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsConv.put("atStatus", new TableInfo.Column("atStatus", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsConv.put("stickyTopStatus", new TableInfo.Column("stickyTopStatus", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsConv.put("categories", new TableInfo.Column("categories", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsConv.put("convAttr", new TableInfo.Column("convAttr", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                // Conv is expected to have no foreign keys and no indices. An index added by hand
                // to the live table would make the comparison below fail.
                final HashSet<TableInfo.ForeignKey> _foreignKeysConv = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesConv = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoConv = new TableInfo("Conv", _columnsConv, _foreignKeysConv, _indicesConv);
                // TableInfo.read builds the same structure from the live database, including
                // columns, foreign keys and indices.
                final TableInfo _existingConv = TableInfo.read(_db, "Conv");
                // On mismatch, the message names the table and prints the expected and found
                // descriptions. For example, a live Conv table missing convAttr fails here, and
                // the Draft to User checks never run.
                if (!_infoConv.equals(_existingConv)) {
                    return new RoomOpenHelper.ValidationResult(false, "Conv(com.cydetec.sdk.im.db.table.Conv).\n"
                            + " Expected:\n" + _infoConv + "\n"
                            + " Found:\n" + _existingConv);
                }
                // ConvMember has two columns, and both belong to the key.
                final HashMap<String, TableInfo.Column> _columnsConvMember = new HashMap<String, TableInfo.Column>(2);
                // Positions 1 and 2 give the key order convId then ucId, the same order as PRIMARY
                // KEY(`convId`, `ucId`). Swapping them would fail validation against tables built
                // by createAllTables.
                _columnsConvMember.put("convId", new TableInfo.Column("convId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsConvMember.put("ucId", new TableInfo.Column("ucId", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysConvMember = new HashSet<TableInfo.ForeignKey>(0);
                // ConvMember is the only table here that is expected to carry an index.
                final HashSet<TableInfo.Index> _indicesConvMember = new HashSet<TableInfo.Index>(1);
                // The expected index is non-unique (false) and covers only ucId, matching
                // index_ConvMember_ucId in createAllTables.
                _indicesConvMember.add(new TableInfo.Index("index_ConvMember_ucId", false, Arrays.asList("ucId")));
                final TableInfo _infoConvMember = new TableInfo("ConvMember", _columnsConvMember, _foreignKeysConvMember, _indicesConvMember);
                final TableInfo _existingConvMember = TableInfo.read(_db, "ConvMember");
                if (!_infoConvMember.equals(_existingConvMember)) {
                    return new RoomOpenHelper.ValidationResult(false, "ConvMember(com.cydetec.sdk.im.db.table.ConvMember).\n"
                            + " Expected:\n" + _infoConvMember + "\n"
                            + " Found:\n" + _existingConvMember);
                }
                // Draft is keyed by convId alone, so there is at most one draft row per
                // conversation.
                final HashMap<String, TableInfo.Column> _columnsDraft = new HashMap<String, TableInfo.Column>(5);
                _columnsDraft.put("convId", new TableInfo.Column("convId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDraft.put("msgType", new TableInfo.Column("msgType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDraft.put("content", new TableInfo.Column("content", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDraft.put("msgAttr", new TableInfo.Column("msgAttr", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDraft.put("time", new TableInfo.Column("time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysDraft = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesDraft = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoDraft = new TableInfo("Draft", _columnsDraft, _foreignKeysDraft, _indicesDraft);
                final TableInfo _existingDraft = TableInfo.read(_db, "Draft");
                if (!_infoDraft.equals(_existingDraft)) {
                    return new RoomOpenHelper.ValidationResult(false, "Draft(com.cydetec.sdk.im.db.table.Draft).\n"
                            + " Expected:\n" + _infoDraft + "\n"
                            + " Found:\n" + _existingDraft);
                }
                // GroupChatConfig is likewise keyed by convId alone.
                final HashMap<String, TableInfo.Column> _columnsGroupChatConfig = new HashMap<String, TableInfo.Column>(5);
                _columnsGroupChatConfig.put("convId", new TableInfo.Column("convId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsGroupChatConfig.put("convType", new TableInfo.Column("convType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsGroupChatConfig.put("privilege", new TableInfo.Column("privilege", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsGroupChatConfig.put("roles", new TableInfo.Column("roles", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsGroupChatConfig.put("userLabels", new TableInfo.Column("userLabels", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysGroupChatConfig = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesGroupChatConfig = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoGroupChatConfig = new TableInfo("GroupChatConfig", _columnsGroupChatConfig, _foreignKeysGroupChatConfig, _indicesGroupChatConfig);
                final TableInfo _existingGroupChatConfig = TableInfo.read(_db, "GroupChatConfig");
                if (!_infoGroupChatConfig.equals(_existingGroupChatConfig)) {
                    return new RoomOpenHelper.ValidationResult(false, "GroupChatConfig(com.cydetec.sdk.im.db.table.GroupChatConfig).\n"
                            + " Expected:\n" + _infoGroupChatConfig + "\n"
                            + " Found:\n" + _existingGroupChatConfig);
                }
                // Msg has 16 columns.
                final HashMap<String, TableInfo.Column> _columnsMsg = new HashMap<String, TableInfo.Column>(16);
                _columnsMsg.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsMsg.put("msgId", new TableInfo.Column("msgId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsMsg.put("localMsgId", new TableInfo.Column("localMsgId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsMsg.put("convId", new TableInfo.Column("convId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsMsg.put("sendTime", new TableInfo.Column("sendTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsMsg.put("msgContent", new TableInfo.Column("msgContent", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsMsg.put("msgFrom", new TableInfo.Column("msgFrom", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsMsg.put("msgType", new TableInfo.Column("msgType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsMsg.put("receiptTime", new TableInfo.Column("receiptTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsMsg.put("filePath", new TableInfo.Column("filePath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsMsg.put("markReadedTime", new TableInfo.Column("markReadedTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsMsg.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsMsg.put("hidden", new TableInfo.Column("hidden", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsMsg.put("msgAttr", new TableInfo.Column("msgAttr", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsMsg.put("msgSummary", new TableInfo.Column("msgSummary", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsMsg.put("errorPrompt", new TableInfo.Column("errorPrompt", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysMsg = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesMsg = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoMsg = new TableInfo("Msg", _columnsMsg, _foreignKeysMsg, _indicesMsg);
                final TableInfo _existingMsg = TableInfo.read(_db, "Msg");
                if (!_infoMsg.equals(_existingMsg)) {
                    return new RoomOpenHelper.ValidationResult(false, "Msg(com.cydetec.sdk.im.db.table.Msg).\n"
                            + " Expected:\n" + _infoMsg + "\n"
                            + " Found:\n" + _existingMsg);
                }
                // MsgCardConfig's key spans two columns.
                final HashMap<String, TableInfo.Column> _columnsMsgCardConfig = new HashMap<String, TableInfo.Column>(11);
                _columnsMsgCardConfig.put("convId", new TableInfo.Column("convId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                // msgId at position 2 follows convId at position 1, matching PRIMARY KEY(`convId`,
                // `msgId`).
                _columnsMsgCardConfig.put("msgId", new TableInfo.Column("msgId", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsMsgCardConfig.put("scheme", new TableInfo.Column("scheme", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsMsgCardConfig.put("cardId", new TableInfo.Column("cardId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsMsgCardConfig.put("forwardable", new TableInfo.Column("forwardable", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsMsgCardConfig.put("withdraw", new TableInfo.Column("withdraw", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsMsgCardConfig.put("uiModel", new TableInfo.Column("uiModel", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsMsgCardConfig.put("webScheme", new TableInfo.Column("webScheme", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsMsgCardConfig.put("nativeScheme", new TableInfo.Column("nativeScheme", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsMsgCardConfig.put("expiresTime", new TableInfo.Column("expiresTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsMsgCardConfig.put("undateTime", new TableInfo.Column("undateTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysMsgCardConfig = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesMsgCardConfig = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoMsgCardConfig = new TableInfo("MsgCardConfig", _columnsMsgCardConfig, _foreignKeysMsgCardConfig, _indicesMsgCardConfig);
                final TableInfo _existingMsgCardConfig = TableInfo.read(_db, "MsgCardConfig");
                if (!_infoMsgCardConfig.equals(_existingMsgCardConfig)) {
                    return new RoomOpenHelper.ValidationResult(false, "MsgCardConfig(com.cydetec.sdk.im.db.table.MsgCardConfig).\n"
                            + " Expected:\n" + _infoMsgCardConfig + "\n"
                            + " Found:\n" + _existingMsgCardConfig);
                }
                // User has 25 columns. ucId is its TEXT primary key, the same column name that
                // ConvMember rows store.
                final HashMap<String, TableInfo.Column> _columnsUser = new HashMap<String, TableInfo.Column>(25);
                _columnsUser.put("ucId", new TableInfo.Column("ucId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUser.put("userCode", new TableInfo.Column("userCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUser.put("sign", new TableInfo.Column("sign", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUser.put("remark", new TableInfo.Column("remark", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUser.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUser.put("namePinyin", new TableInfo.Column("namePinyin", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUser.put("avatar", new TableInfo.Column("avatar", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUser.put("sex", new TableInfo.Column("sex", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUser.put("mobile", new TableInfo.Column("mobile", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUser.put("org", new TableInfo.Column("org", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUser.put("orgCode", new TableInfo.Column("orgCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUser.put("position", new TableInfo.Column("position", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUser.put("positionCode", new TableInfo.Column("positionCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUser.put("compPhone", new TableInfo.Column("compPhone", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUser.put("homePhone", new TableInfo.Column("homePhone", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUser.put("email", new TableInfo.Column("email", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUser.put("compCode", new TableInfo.Column("compCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUser.put("city", new TableInfo.Column("city", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUser.put("cityCode", new TableInfo.Column("cityCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUser.put("userType", new TableInfo.Column("userType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUser.put("bizId", new TableInfo.Column("bizId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUser.put("userStatus", new TableInfo.Column("userStatus", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUser.put("markIcon", new TableInfo.Column("markIcon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUser.put("textIcon", new TableInfo.Column("textIcon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUser.put("label", new TableInfo.Column("label", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysUser = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesUser = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoUser = new TableInfo("User", _columnsUser, _foreignKeysUser, _indicesUser);
                final TableInfo _existingUser = TableInfo.read(_db, "User");
                if (!_infoUser.equals(_existingUser)) {
                    return new RoomOpenHelper.ValidationResult(false, "User(com.cydetec.sdk.im.db.table.User).\n"
                            + " Expected:\n" + _infoUser + "\n"
                            + " Found:\n" + _existingUser);
                }
                // Only reached when every table matched. The null message is ignored on success.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "f157e39c00a978f7afd60903eeaa4a7c", "9888651c4aba4b42f3abac52c05bd005");
        // The SQLite configuration carries the context and file name from Room's configuration,
        // plus the RoomOpenHelper callback built above. In Room, a null name means an in-memory
        // database.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(_openCallback)
                .build();
        // The factory chosen in Room's configuration builds the helper. No database file is opened
        // here; that happens on the first getWritableDatabase or getReadableDatabase.
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    /**
     * Lists the tables whose changes the invalidation tracker reports to observers.
     */
    @Override
    public InvalidationTracker createInvalidationTracker() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14327, new Class[0], InvalidationTracker.class);
        if (proxy.isSupported) {
            return (InvalidationTracker) proxy.result;
        }
        // Both maps are empty because no FTS shadow tables and no views are defined in this
        // schema.
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        HashMap<String, Set<String>> _viewTables = new HashMap<>(0);
        // The tracker watches every table of the schema, so a write to any of the seven can notify
        // observers.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "Conv", "ConvMember", "Draft", "GroupChatConfig", "Msg", "MsgCardConfig", "User");
    }

    /**
     * Deletes all rows from every table but keeps the tables, indices and schema version.
     */
    @Override
    public void clearAllTables() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14328, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Throws when called on the main thread, because the deletes, checkpoint and VACUUM below
        // block on disk I/O.
        super.assertNotMainThread();
        // Opening the writable database may itself trigger creation or migration through the
        // delegate above.
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // All seven deletes share one transaction, so a failure in any of them rolls back
            // every one.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `Conv`");
            _db.execSQL("DELETE FROM `ConvMember`");
            _db.execSQL("DELETE FROM `Draft`");
            _db.execSQL("DELETE FROM `GroupChatConfig`");
            _db.execSQL("DELETE FROM `Msg`");
            _db.execSQL("DELETE FROM `MsgCardConfig`");
            _db.execSQL("DELETE FROM `User`");
            // Only reached when every DELETE succeeded. Without it, endTransaction rolls the
            // deletes back.
            super.setTransactionSuccessful();
        } finally {
            // Runs even when a DELETE threw, so the transaction is always closed before the
            // cleanup below.
            super.endTransaction();
            // A FULL checkpoint writes the WAL content back into the main file. The returned
            // cursor is closed at once because only the side effect is wanted.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite refuses VACUUM inside a transaction. If the caller had its own transaction
            // open, endTransaction did not close it, so VACUUM is skipped and the freed pages stay
            // in the file.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    /**
     * Returns one ConvDao per database instance. Double-checked locking builds it at most once
     * even under concurrent first calls.
     */
    public ConvDao getConvDao() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14329, new Class[0], ConvDao.class);
        if (proxy.isSupported) {
            return (ConvDao) proxy.result;
        }
        // Fast path without locking once the DAO exists. The volatile read is what makes this safe
        // to rely on.
        if (_convDao != null) {
            return _convDao;
        } else {
            // All seven getters lock on the database object itself, so first calls to different
            // getters wait for one another briefly.
            synchronized (this) {
                // Checked again inside the lock, because another thread may have built the DAO
                // between the first check and acquiring the lock.
                if (_convDao == null) {
                    _convDao = new ConvDao_Impl(this);
                }
                return _convDao;
            }
        }
    }

    /**
     * Lazily builds the single MsgDao for this database, using the same checked-then-locked
     * pattern as getConvDao.
     */
    public MsgDao getMsgDao() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14330, new Class[0], MsgDao.class);
        if (proxy.isSupported) {
            return (MsgDao) proxy.result;
        }
        if (_msgDao != null) {
            return _msgDao;
        } else {
            synchronized (this) {
                if (_msgDao == null) {
                    _msgDao = new MsgDao_Impl(this);
                }
                return _msgDao;
            }
        }
    }

    /**
     * Same lazy single-instance pattern for UserDao. Every caller receives the same object.
     */
    public UserDao getUserDao() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14331, new Class[0], UserDao.class);
        if (proxy.isSupported) {
            return (UserDao) proxy.result;
        }
        if (_userDao != null) {
            return _userDao;
        } else {
            synchronized (this) {
                if (_userDao == null) {
                    _userDao = new UserDao_Impl(this);
                }
                return _userDao;
            }
        }
    }

    /**
     * Same lazy single-instance pattern for ConvMemberDao.
     */
    public ConvMemberDao getConvMemberDao() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14332, new Class[0], ConvMemberDao.class);
        if (proxy.isSupported) {
            return (ConvMemberDao) proxy.result;
        }
        if (_convMemberDao != null) {
            return _convMemberDao;
        } else {
            synchronized (this) {
                if (_convMemberDao == null) {
                    _convMemberDao = new ConvMemberDao_Impl(this);
                }
                return _convMemberDao;
            }
        }
    }

    /**
     * Same lazy single-instance pattern for GroupChatConfigDao.
     */
    public GroupChatConfigDao getGroupChatConfigDao() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14333, new Class[0], GroupChatConfigDao.class);
        if (proxy.isSupported) {
            return (GroupChatConfigDao) proxy.result;
        }
        if (_groupChatConfigDao != null) {
            return _groupChatConfigDao;
        } else {
            synchronized (this) {
                if (_groupChatConfigDao == null) {
                    _groupChatConfigDao = new GroupChatConfigDao_Impl(this);
                }
                return _groupChatConfigDao;
            }
        }
    }

    /**
     * Same lazy single-instance pattern for MsgCardConfigDao.
     */
    public MsgCardConfigDao getMsgCardConfigDao() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14334, new Class[0], MsgCardConfigDao.class);
        if (proxy.isSupported) {
            return (MsgCardConfigDao) proxy.result;
        }
        if (_msgCardConfigDao != null) {
            return _msgCardConfigDao;
        } else {
            synchronized (this) {
                if (_msgCardConfigDao == null) {
                    _msgCardConfigDao = new MsgCardConfigDao_Impl(this);
                }
                return _msgCardConfigDao;
            }
        }
    }

    /**
     * Same lazy single-instance pattern for DraftDao. After the first call it returns the cached
     * field without taking the lock.
     */
    public DraftDao getDraftDao() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14335, new Class[0], DraftDao.class);
        if (proxy.isSupported) {
            return (DraftDao) proxy.result;
        }
        if (_draftDao != null) {
            return _draftDao;
        } else {
            synchronized (this) {
                if (_draftDao == null) {
                    _draftDao = new DraftDao_Impl(this);
                }
                return _draftDao;
            }
        }
    }
}

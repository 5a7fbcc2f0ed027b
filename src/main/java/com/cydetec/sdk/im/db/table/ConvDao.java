/*
 * Maps Conv entities to rows of the CONV SQLite table for greenDAO. Five lists must name the same
 * eighteen columns in the same order: the Properties ordinals, the createTable column list, the
 * 1-based slots in both bindValues overloads and the cursor offsets in readEntity. AbstractDao
 * calls bindValues when writing, readKey and readEntity when loading, and updateKeyAfterInsert to
 * copy a new row id into the entity. The key convId is stored in _id. Text columns may be NULL,
 * while every integer column is declared NOT NULL.
 */
package com.cydetec.sdk.im.db.table;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "CONV".
 */
public class ConvDao extends AbstractDao<Conv, Long> {

    /**
     * createTable and dropTable hard-code the same quoted name, so renaming the table means
     * changing all three.
     */
    public static final String TABLENAME = "CONV";

    /**
     * Properties of entity Conv.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 and the only primary key. Each ordinal equals the column's cursor offset in
         * readEntity and is one less than its bind slot.
         */
        public final static Property ConvId = new Property(0, long.class, "convId", true, "_id");
        public final static Property ConvType = new Property(1, int.class, "convType", false, "CONV_TYPE");
        public final static Property ConvTitle = new Property(2, String.class, "convTitle", false, "CONV_TITLE");
        public final static Property ConvSubTitle = new Property(3, String.class, "convSubTitle", false, "CONV_SUB_TITLE");
        public final static Property ConvAvatar = new Property(4, String.class, "convAvatar", false, "CONV_AVATAR");
        public final static Property ReadedMsgId = new Property(5, long.class, "readedMsgId", false, "READED_MSG_ID");
        public final static Property LatestMsgId = new Property(6, long.class, "latestMsgId", false, "LATEST_MSG_ID");
        public final static Property CreateTime = new Property(7, long.class, "createTime", false, "CREATE_TIME");
        public final static Property ModifyTime = new Property(8, long.class, "modifyTime", false, "MODIFY_TIME");
        public final static Property MemberCount = new Property(9, int.class, "memberCount", false, "MEMBER_COUNT");
        public final static Property Creator = new Property(10, String.class, "creator", false, "CREATOR");
        public final static Property Admin = new Property(11, String.class, "admin", false, "ADMIN");
        public final static Property Hidden = new Property(12, int.class, "hidden", false, "HIDDEN");
        public final static Property DisturbStatus = new Property(13, int.class, "disturbStatus", false, "DISTURB_STATUS");
        public final static Property UnreadMsgCount = new Property(14, int.class, "unreadMsgCount", false, "UNREAD_MSG_COUNT");
        public final static Property LatestMsg = new Property(15, String.class, "latestMsg", false, "LATEST_MSG");
        public final static Property AtStatus = new Property(16, int.class, "atStatus", false, "AT_STATUS");
        public final static Property StickyTopStatus = new Property(17, int.class, "stickyTopStatus", false, "STICKY_TOP_STATUS");
    }


    public ConvDao(DaoConfig config) {
        super(config);
    }

    public ConvDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, an existing CONV table is kept as it is, so no column is added to
        // it.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Declaring _id as INTEGER PRIMARY KEY makes it SQLite's rowid alias, which is why
        // updateKeyAfterInsert can use the returned row id as convId.
        db.execSQL("CREATE TABLE " + constraint + "\"CONV\" (" + //
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: convId
                "\"CONV_TYPE\" INTEGER NOT NULL ," + // 1: convType
                "\"CONV_TITLE\" TEXT," + // 2: convTitle
                "\"CONV_SUB_TITLE\" TEXT," + // 3: convSubTitle
                "\"CONV_AVATAR\" TEXT," + // 4: convAvatar
                "\"READED_MSG_ID\" INTEGER NOT NULL ," + // 5: readedMsgId
                "\"LATEST_MSG_ID\" INTEGER NOT NULL ," + // 6: latestMsgId
                "\"CREATE_TIME\" INTEGER NOT NULL ," + // 7: createTime
                "\"MODIFY_TIME\" INTEGER NOT NULL ," + // 8: modifyTime
                "\"MEMBER_COUNT\" INTEGER NOT NULL ," + // 9: memberCount
                "\"CREATOR\" TEXT," + // 10: creator
                "\"ADMIN\" TEXT," + // 11: admin
                "\"HIDDEN\" INTEGER NOT NULL ," + // 12: hidden
                "\"DISTURB_STATUS\" INTEGER NOT NULL ," + // 13: disturbStatus
                "\"UNREAD_MSG_COUNT\" INTEGER NOT NULL ," + // 14: unreadMsgCount
                "\"LATEST_MSG\" TEXT," + // 15: latestMsg
                "\"AT_STATUS\" INTEGER NOT NULL ," + // 16: atStatus
                "\"STICKY_TOP_STATUS\" INTEGER NOT NULL );"); // 17: stickyTopStatus
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, dropping a missing table does nothing instead of raising an SQL
        // error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CONV\"";
        db.execSQL(sql);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Conv entity) {
        // Null text fields are skipped rather than bound, so without this clear a reused statement
        // would keep the previous entity's string in that slot.
        stmt.clearBindings();

        // Slots are 1-based: convId has ordinal 0 but goes to slot 1, and stickyTopStatus, ordinal
        // 17, goes to slot 18.
        stmt.bindLong(1, entity.getConvId());
        stmt.bindLong(2, entity.getConvType());

        // A null title leaves slot 3 unbound, which stores NULL; readEntity turns it back into
        // null.
        String convTitle = entity.getConvTitle();
        if (convTitle != null) {
            stmt.bindString(3, convTitle);
        }

        String convSubTitle = entity.getConvSubTitle();
        if (convSubTitle != null) {
            stmt.bindString(4, convSubTitle);
        }

        String convAvatar = entity.getConvAvatar();
        if (convAvatar != null) {
            stmt.bindString(5, convAvatar);
        }
        stmt.bindLong(6, entity.getReadedMsgId());
        stmt.bindLong(7, entity.getLatestMsgId());
        stmt.bindLong(8, entity.getCreateTime());
        stmt.bindLong(9, entity.getModifyTime());
        stmt.bindLong(10, entity.getMemberCount());

        String creator = entity.getCreator();
        if (creator != null) {
            stmt.bindString(11, creator);
        }

        String admin = entity.getAdmin();
        if (admin != null) {
            stmt.bindString(12, admin);
        }
        stmt.bindLong(13, entity.getHidden());
        stmt.bindLong(14, entity.getDisturbStatus());
        stmt.bindLong(15, entity.getUnreadMsgCount());

        String latestMsg = entity.getLatestMsg();
        if (latestMsg != null) {
            stmt.bindString(16, latestMsg);
        }
        stmt.bindLong(17, entity.getAtStatus());
        stmt.bindLong(18, entity.getStickyTopStatus());
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Conv entity) {
        // Binds the same values in the same slots as the DatabaseStatement overload, but for the
        // platform SQLiteStatement. Any column change must be made in both.
        stmt.clearBindings();

        stmt.bindLong(1, entity.getConvId());
        stmt.bindLong(2, entity.getConvType());

        String convTitle = entity.getConvTitle();
        if (convTitle != null) {
            stmt.bindString(3, convTitle);
        }

        String convSubTitle = entity.getConvSubTitle();
        if (convSubTitle != null) {
            stmt.bindString(4, convSubTitle);
        }

        String convAvatar = entity.getConvAvatar();
        if (convAvatar != null) {
            stmt.bindString(5, convAvatar);
        }
        stmt.bindLong(6, entity.getReadedMsgId());
        stmt.bindLong(7, entity.getLatestMsgId());
        stmt.bindLong(8, entity.getCreateTime());
        stmt.bindLong(9, entity.getModifyTime());
        stmt.bindLong(10, entity.getMemberCount());

        String creator = entity.getCreator();
        if (creator != null) {
            stmt.bindString(11, creator);
        }

        String admin = entity.getAdmin();
        if (admin != null) {
            stmt.bindString(12, admin);
        }
        stmt.bindLong(13, entity.getHidden());
        stmt.bindLong(14, entity.getDisturbStatus());
        stmt.bindLong(15, entity.getUnreadMsgCount());

        String latestMsg = entity.getLatestMsg();
        if (latestMsg != null) {
            stmt.bindString(16, latestMsg);
        }
        stmt.bindLong(17, entity.getAtStatus());
        stmt.bindLong(18, entity.getStickyTopStatus());
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Column 0 of this entity's part of the row. The offset is added when the entity's columns
        // start partway into a wider cursor; with offset 5 the key is read from column 5.
        return cursor.getLong(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public Conv readEntity(Cursor cursor, int offset) {
        // Text columns are checked with isNull so NULL comes back as null. Integer columns are NOT
        // NULL in the schema and are read without a check.
        Conv entity = new Conv( //
                cursor.getLong(offset + 0), // convId
                cursor.getInt(offset + 1), // convType
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // convTitle
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // convSubTitle
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // convAvatar
                cursor.getLong(offset + 5), // readedMsgId
                cursor.getLong(offset + 6), // latestMsgId
                cursor.getLong(offset + 7), // createTime
                cursor.getLong(offset + 8), // modifyTime
                cursor.getInt(offset + 9), // memberCount
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // creator
                cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // admin
                cursor.getInt(offset + 12), // hidden
                cursor.getInt(offset + 13), // disturbStatus
                cursor.getInt(offset + 14), // unreadMsgCount
                cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // latestMsg
                cursor.getInt(offset + 16), // atStatus
                cursor.getInt(offset + 17) // stickyTopStatus
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, Conv entity, int offset) {
        // Refills an existing entity in place, using the same offsets as the constructor form
        // above.
        entity.setConvId(cursor.getLong(offset + 0));
        entity.setConvType(cursor.getInt(offset + 1));
        entity.setConvTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setConvSubTitle(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setConvAvatar(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setReadedMsgId(cursor.getLong(offset + 5));
        entity.setLatestMsgId(cursor.getLong(offset + 6));
        entity.setCreateTime(cursor.getLong(offset + 7));
        entity.setModifyTime(cursor.getLong(offset + 8));
        entity.setMemberCount(cursor.getInt(offset + 9));
        entity.setCreator(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setAdmin(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setHidden(cursor.getInt(offset + 12));
        entity.setDisturbStatus(cursor.getInt(offset + 13));
        entity.setUnreadMsgCount(cursor.getInt(offset + 14));
        entity.setLatestMsg(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setAtStatus(cursor.getInt(offset + 16));
        entity.setStickyTopStatus(cursor.getInt(offset + 17));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final Long updateKeyAfterInsert(Conv entity, long rowId) {
        // The insert's rowid becomes convId. For example, a row stored at rowid 42 sets convId to
        // 42 and returns 42.
        entity.setConvId(rowId);
        return rowId;
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long getKey(Conv entity) {
        // A null entity gives a null key; otherwise the entity's convId is boxed and returned.
        if (entity != null) {
            return entity.getConvId();
        } else {
            return null;
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    public boolean hasKey(Conv entity) {
        // Throws for every entity, so this DAO cannot answer hasKey.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}

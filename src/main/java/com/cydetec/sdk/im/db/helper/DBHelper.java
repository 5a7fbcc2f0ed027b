/*
 * Defines the per-user Room database for the instant-messaging store and the one schema migration
 * it carries. buildDatabase names the file from the user id and debug flag, registers the version
 * 1 to 2 migration, and returns the Room-built instance, whose abstract DAO getters Room
 * implements. The migration goes through checkAddColumn, which probes a table for a column and
 * adds it as TEXT only when it is absent. Every method first asks PatchProxy; when the call is
 * reported as supported, the patched result is returned and the body is skipped.
 */
package com.cydetec.sdk.im.db.helper;

import android.content.Context;
import android.database.Cursor;

import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.cydetec.common.log.Logg;
import com.cydetec.sdk.im.db.dao.ConvDao;
import com.cydetec.sdk.im.db.dao.ConvMemberDao;
import com.cydetec.sdk.im.db.dao.DraftDao;
import com.cydetec.sdk.im.db.dao.GroupChatConfigDao;
import com.cydetec.sdk.im.db.dao.MsgCardConfigDao;
import com.cydetec.sdk.im.db.dao.MsgDao;
import com.cydetec.sdk.im.db.dao.UserDao;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public abstract class DBHelper extends RoomDatabase {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = DBHelper.class.getSimpleName();
    /**
     * Brings version 1 databases to version 2 by adding Conv.convAttr. Probing first means a
     * database that already has the column is left as it is rather than failing on a duplicate
     * ALTER.
     */
    static final Migration MIGRATION_1_2 = new Migration(1, 2) {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void migrate(SupportSQLiteDatabase database) {
            if (PatchProxy.proxy(new Object[]{database}, this, changeQuickRedirect, false, 14325, new Class[]{SupportSQLiteDatabase.class}, Void.TYPE).isSupported) {
                return;
            }
            checkAddColumn(database, "Conv", "convAttr");
        }
    };

    /**
     * Returns a new Room instance on each call, so callers must keep the single instance
     * themselves. Versions without a registered migration are recreated and their data dropped by
     * fallbackToDestructiveMigration, while 1 to 2 goes through MIGRATION_1_2.
     * allowMainThreadQueries lets the DAOs run on the UI thread.
     */
    public static DBHelper buildDatabase(Context context, String ucId, boolean isDebug) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, ucId, new Byte(isDebug ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 14320, new Class[]{Context.class, String.class, Boolean.TYPE}, DBHelper.class);
        return proxy.isSupported ? (DBHelper) proxy.result : Room.databaseBuilder(context, DBHelper.class, buildDBName(ucId, isDebug)).addCallback(new Callback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            // Both callbacks only defer to the default behaviour unless patched.
            @Override
            public void onCreate(SupportSQLiteDatabase db) {
                if (!PatchProxy.proxy(new Object[]{db}, this, changeQuickRedirect, false, 14323, new Class[]{SupportSQLiteDatabase.class}, Void.TYPE).isSupported) {
                    super.onCreate(db);
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                if (!PatchProxy.proxy(new Object[]{db}, this, changeQuickRedirect, false, 14324, new Class[]{SupportSQLiteDatabase.class}, Void.TYPE).isSupported) {
                    super.onOpen(db);
                }
            }
        }).fallbackToDestructiveMigration().addMigrations(new Migration[]{MIGRATION_1_2}).allowMainThreadQueries().build();
    }

    /**
     * Builds a file name such as "im_42.db3", or "im_42_dev.db3" when isDebug is true. A
     * null ucId is appended as the text "null", giving "im_null.db3".
     */
    private static String buildDBName(String ucId, boolean isDebug) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{ucId, new Byte(isDebug ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 14321, new Class[]{String.class, Boolean.TYPE}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        StringBuilder sb = new StringBuilder();
        sb.append("im_");
        sb.append(ucId);
        if (isDebug) {
            sb.append("_dev");
        }
        sb.append(".db3");
        return sb.toString();
    }

    /**
     * Room supplies the implementation of these DAO getters, each bound to this database instance.
     */
    public abstract ConvDao getConvDao();

    public abstract ConvMemberDao getConvMemberDao();

    public abstract DraftDao getDraftDao();

    public abstract GroupChatConfigDao getGroupChatConfigDao();

    public abstract MsgCardConfigDao getMsgCardConfigDao();

    public abstract MsgDao getMsgDao();

    public abstract UserDao getUserDao();

    /**
     * Table and column are concatenated straight into SQL, so callers must pass fixed identifiers.
     */
    private static void checkAddColumn(SupportSQLiteDatabase db, String table, String column) {
        if (!PatchProxy.proxy(new Object[]{db, table, column}, null, changeQuickRedirect, true, 14322, new Class[]{SupportSQLiteDatabase.class, String.class, String.class}, Void.TYPE).isSupported) {
            boolean hasColumn = false;
            Cursor cursor = null;
            try {
                StringBuilder sql = new StringBuilder();
                // LIMIT 0 returns no rows but still yields the column names, so getColumnIndex
                // returning -1 means the column is absent.
                sql.append("SELECT * FROM ");
                sql.append(table);
                sql.append(" LIMIT 0");
                cursor = db.query(sql.toString(), null);
                if (cursor != null && cursor.getColumnIndex(column) != -1) {
                    hasColumn = true;
                }
            } catch (Exception e) {
                StringBuilder sb = new StringBuilder();
                sb.append("checkColumn error");
                sb.append(e.getMessage());
                Logg.e(TAG, sb.toString());
            } catch (Throwable th) {
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
                throw th;
            }
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            if (!hasColumn) {
                // The column is added as TEXT with no default, so existing rows read null. A
                // failing ALTER is logged and swallowed, and migrate returns normally.
                try {
                    StringBuilder alterSql = new StringBuilder();
                    alterSql.append("ALTER TABLE ");
                    alterSql.append(table);
                    alterSql.append(" add column ");
                    alterSql.append(column);
                    alterSql.append(" TEXT");
                    db.execSQL(alterSql.toString());
                } catch (Throwable e) {
                    Logg.e(TAG, "updateDB error", e);
                }
            }
        }
    }
}

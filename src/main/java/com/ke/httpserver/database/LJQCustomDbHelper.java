/*
 * Manages a single SQLite helper instance for lj_haishen_custom.db, which holds two tables with
 * the same layout, custom_reporter_data and custom_event_data. getInstance builds the helper once
 * under a double-checked lock; onCreate creates both tables, onUpgrade reruns the same IF NOT
 * EXISTS statements, and onDowngrade drops both tables and recreates them empty. Each method apart
 * from the constructors first lets PatchProxy supply its result.
 */
package com.ke.httpserver.database;

import android.content.Context;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;

import com.ke.httpserver.LJQTools;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class LJQCustomDbHelper extends LJQBaseDbHelper {

    public static ChangeQuickRedirect changeQuickRedirect;
    private final static String DB_NAME = "lj_haishen_custom.db";
    /**
     * Raising this value makes existing databases run onUpgrade, which only creates missing tables
     * and changes no columns.
     */
    private final static int DB_VERSION = 1;

    /**
     * is_upload is 0 unless an insert sets it; IF NOT EXISTS lets onUpgrade rerun this statement
     * on a database that already has the table.
     */
    private static final String SQL_CREATE_CUSTOM_REPORTER_TABLE =
            "CREATE TABLE IF NOT EXISTS " + "custom_reporter_data" + " ( "
                    + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + "list TEXT, "
                    + "timestamp INTEGER, "
                    + "type TEXT, "
                    + "url TEXT, "
                    + "is_upload INTEGER default(0), "
                    + "record_tag TEXT )";

    private static final String SQL_CREATE_CUSTOM_EVENT_TABLE =
            "CREATE TABLE IF NOT EXISTS " + "custom_event_data" + " ( "
                    + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + "list TEXT, "
                    + "timestamp INTEGER, "
                    + "type TEXT, "
                    + "url TEXT, "
                    + "is_upload INTEGER default(0), "
                    + "record_tag TEXT )";

    /**
     * Used by onDowngrade; dropping the table discards every stored row.
     */
    public static final String SQL_DELETE_CUSTOM_REPORTER_TABLE =
            "DROP TABLE IF EXISTS " + "custom_reporter_data";

    public static final String SQL_DELETE_CUSTOM_EVENT_TABLE =
            "DROP TABLE IF EXISTS " + "custom_event_data";

    /**
     * volatile so the double-checked lock in getInstance publishes a fully built helper to other
     * threads.
     */
    private volatile static LJQCustomDbHelper mDbHelper = null;

    public static LJQCustomDbHelper getInstance(Context context) {
        PatchProxyResult patch = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 516,
                new Class[]{Context.class}, LJQCustomDbHelper.class);
        if (patch.isSupported) {
            return (LJQCustomDbHelper) patch.result;
        }
        // Only the first call's context builds the helper; later calls get that same instance
        // whatever context they pass.
        if (mDbHelper == null) {
            synchronized (LJQCustomDbHelper.class) {
                if (mDbHelper == null) {
                    mDbHelper = new LJQCustomDbHelper(context);
                }
            }
        }
        return mDbHelper;
    }

    private LJQCustomDbHelper(Context context) {
        this(context, null);
    }

    private LJQCustomDbHelper(Context context, SQLiteDatabase.CursorFactory factory) {
        super(context, DB_NAME, factory, DB_VERSION);
    }

    private LJQCustomDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version,
                              DatabaseErrorHandler errorHandler) {
        super(context, name, factory, version, errorHandler);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        if (PatchProxy.proxy(new Object[]{db}, this, changeQuickRedirect, false, 517,
                new Class[]{SQLiteDatabase.class}, void.class).isSupported) {
            return;
        }
        db.execSQL(SQL_CREATE_CUSTOM_REPORTER_TABLE);
        db.execSQL(SQL_CREATE_CUSTOM_EVENT_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (PatchProxy.proxy(new Object[]{db, oldVersion, newVersion}, this, changeQuickRedirect, false, 518,
                new Class[]{SQLiteDatabase.class, int.class, int.class}, void.class).isSupported) {
            return;
        }
        LJQTools.i("db onUpgrade>>oldVersion:%d,newVersion:%d", oldVersion, newVersion);
        //当升级版本时会触发该方法
        if (oldVersion < newVersion) {
            try {
                db.execSQL(SQL_CREATE_CUSTOM_REPORTER_TABLE);
                db.execSQL(SQL_CREATE_CUSTOM_EVENT_TABLE);
            } catch (Throwable e) {
                LJQTools.w("LJQDbHelper onUpgrade e:" + e.toString());
            }
        }
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (PatchProxy.proxy(new Object[]{db, oldVersion, newVersion}, this, changeQuickRedirect, false, 519,
                new Class[]{SQLiteDatabase.class, int.class, int.class}, void.class).isSupported) {
            return;
        }
        //当降级版本时会触发该方法
        db.execSQL(SQL_DELETE_CUSTOM_REPORTER_TABLE);
        db.execSQL(SQL_DELETE_CUSTOM_EVENT_TABLE);
        // Recreating through onCreate leaves both tables present but empty.
        onCreate(db);
    }
}

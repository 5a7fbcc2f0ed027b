/*
 * Singleton SQLiteOpenHelper for the main report database: onCreate builds its three tables, and
 * every row operation comes from LJQBaseDbHelper.
 */
package com.ke.httpserver.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.ke.httpserver.LJQTools;

/**
 * Main report database: the "ljq" table (crash, basic and other typed rows), the single-row
 * common_data table and the system log table.
 */
public class LJQDbHelper extends LJQBaseDbHelper {
    private static final String DB_NAME = "lj_haishen.db";
    private static final int DB_VERSION = 1;

    /**
     * ljq and system_log_data share one column layout, so the same row bean and column list serve
     * both.
     */
    private static final String SQL_CREATE_LJQ_TABLE = "CREATE TABLE IF NOT EXISTS ljq ( "
            + "_id INTEGER PRIMARY KEY AUTOINCREMENT, list TEXT, timestamp INTEGER, type TEXT, url TEXT, "
            + "is_upload INTEGER default(0), record_tag TEXT )";
    private static final String SQL_CREATE_COMMON_TABLE = "CREATE TABLE IF NOT EXISTS common_data ( "
            + "_id INTEGER PRIMARY KEY, udid TEXT, idfp TEXT, idfi TEXT, sid TEXT, channel TEXT )";
    private static final String SQL_CREATE_SYSTEM_LOG_TABLE = "CREATE TABLE IF NOT EXISTS system_log_data ( "
            + "_id INTEGER PRIMARY KEY AUTOINCREMENT, list TEXT, timestamp INTEGER, type TEXT, url TEXT, "
            + "is_upload INTEGER default(0), record_tag TEXT )";

    /**
     * Volatile, with the double check in getInstance, so concurrent first calls build one helper;
     * the Context of the first call is the one kept.
     */
    private static volatile LJQDbHelper sInstance;

    public static LJQDbHelper getInstance(Context context) {
        if (sInstance == null) {
            synchronized (LJQDbHelper.class) {
                if (sInstance == null) {
                    sInstance = new LJQDbHelper(context);
                }
            }
        }
        return sInstance;
    }

    private LJQDbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(SQL_CREATE_LJQ_TABLE);
        db.execSQL(SQL_CREATE_COMMON_TABLE);
        db.execSQL(SQL_CREATE_SYSTEM_LOG_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        LJQTools.i("db onUpgrade>>oldVersion:%d,newVersion:%d", oldVersion, newVersion);
        // Reruns the IF NOT EXISTS statements, so an upgrade adds any missing table and leaves
        // existing tables and their rows as they are.
        onCreate(db);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // A downgrade drops all three tables with every stored report and recreates them empty.
        db.execSQL("DROP TABLE IF EXISTS ljq");
        db.execSQL("DROP TABLE IF EXISTS common_data");
        db.execSQL("DROP TABLE IF EXISTS system_log_data");
        onCreate(db);
    }
}

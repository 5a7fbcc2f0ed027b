/*
 * Singleton helper for a separate network statistics database file, holding a summary table and a
 * detail table; its row operations come from LJQBaseDbHelper.
 */
package com.ke.httpserver.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.ke.httpserver.LJQTools;

/**
 * Network statistics database: summary rows and detail rows (the latter also note where their
 * file went on the file server).
 */
public class LJQNetstatsDbHelper extends LJQBaseDbHelper {
    private static final String DB_NAME = "lj_haishen_netstats.db";
    private static final int DB_VERSION = 1;

    /**
     * Here record_tag defaults to the text '0', and each row also stores the session id it was
     * recorded in.
     */
    private static final String SQL_CREATE_NETSTATS_TABLE = "CREATE TABLE IF NOT EXISTS netstats_data ( "
            + "_id INTEGER PRIMARY KEY AUTOINCREMENT, list TEXT, timestamp INTEGER, type TEXT, url TEXT, "
            + "is_upload INTEGER default(0), record_tag TEXT default('0'), sid TEXT )";
    /**
     * s3filepath starts as '0', so a detail row reads as not yet on the file server until it is
     * updated.
     */
    private static final String SQL_CREATE_NETSTATS_DETAIL_TABLE = "CREATE TABLE IF NOT EXISTS netstats_detail_data ( "
            + "_id INTEGER PRIMARY KEY AUTOINCREMENT, list TEXT, timestamp INTEGER, type TEXT, url TEXT, "
            + "is_upload INTEGER default(0), record_tag TEXT default('0'), sid TEXT, s3filepath TEXT default('0') )";

    private static volatile LJQNetstatsDbHelper sInstance;

    /**
     * Uses the same double-checked creation as the main helper, keeping the first Context it is
     * given.
     */
    public static LJQNetstatsDbHelper getInstance(Context context) {
        if (sInstance == null) {
            synchronized (LJQNetstatsDbHelper.class) {
                if (sInstance == null) {
                    sInstance = new LJQNetstatsDbHelper(context);
                }
            }
        }
        return sInstance;
    }

    private LJQNetstatsDbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(SQL_CREATE_NETSTATS_TABLE);
        db.execSQL(SQL_CREATE_NETSTATS_DETAIL_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        LJQTools.i("db onUpgrade>>oldVersion:%d,newVersion:%d", oldVersion, newVersion);
        // Only creates missing tables, so existing statistics rows survive an upgrade.
        onCreate(db);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // A downgrade discards both tables with their rows and recreates them empty.
        db.execSQL("DROP TABLE IF EXISTS netstats_data");
        db.execSQL("DROP TABLE IF EXISTS netstats_detail_data");
        onCreate(db);
    }
}

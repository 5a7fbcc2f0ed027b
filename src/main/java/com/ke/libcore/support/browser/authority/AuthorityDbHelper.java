/*
 * Opens and versions the SQLite file that holds the token authority table. The table's columns
 * come from AuthorityColumns when it is created. On downgrade, and on upgrade from version 0, the
 * table is dropped and built again.
 */
package com.ke.libcore.support.browser.authority;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

import com.cydetec.common.utils.base.LogUtil;

public class AuthorityDbHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "sdk_cydetec_common_browser_authority.db";
    private static final int DB_VERSION = 1;
    private static final String TABLE_AUTHORITY = "authority";

    public AuthorityDbHelper(Context context) {
        this(context, null);
    }

    public AuthorityDbHelper(Context context, SQLiteDatabase.CursorFactory factory) {
        super(context, DB_NAME, factory, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String tag = "AuthorityDbHelper";
        LogUtil.d(tag, "onCreate, db path: " + db.getPath());
        // _ID is an INTEGER PRIMARY KEY, so SQLite assigns it. The token column has no unique
        // constraint, so the same token can be stored in several rows. Both times are stored as
        // integer milliseconds.
        String createSql = "CREATE TABLE IF NOT EXISTS " + TABLE_AUTHORITY + " ( " +
                BaseColumns._ID + " INTEGER PRIMARY KEY, " +
                AuthorityColumns.TOKEN + " TEXT, " +
                AuthorityColumns.AUTHORITY + " TEXT, " +
                AuthorityColumns.EXPIRE_TIME + " INTEGER, " +
                AuthorityColumns.DELETABLE_TIME + " INTEGER" +
                " )";
        // Only the logged copy is split at commas for readability; the executed SQL is unchanged.
        LogUtil.d(tag, "create sql: " + createSql.replaceAll(",", ",\n"));
        db.execSQL(createSql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        String tag = "AuthorityDbHelper";
        LogUtil.d(tag, "onUpgrade, db name: " + DB_NAME + ","
                + "from " + oldVersion + " to " + newVersion);
        // Only an upgrade starting from version 0 rebuilds the table; any other upgrade leaves
        // existing rows as they are.
        if (oldVersion == 0) {
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_AUTHORITY);
            onCreate(db);
        }
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        String tag = "AuthorityDbHelper";
        LogUtil.d(tag, "onDowngrade, db name: " + DB_NAME + ","
                + "from " + oldVersion + " to " + newVersion);
        // Any downgrade discards every stored token, so later checks miss the cache and go back to
        // the server.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_AUTHORITY);
        onCreate(db);
    }
}

/*
 * Keeps statistics events in one SQLite table until they are sent. saveAllData inserts one row per
 * event of a DataWrapper, query reads the oldest rows of one policy, and delete removes rows once
 * they have been handled. All three are synchronized on the single instance. Until init has
 * created the open helper they do nothing, and query returns an empty list, so init must run
 * first. Parameters and events are stored as Gson JSON text and parsed back into objects when
 * read.
 */
package com.cydetec.common.dig;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * SQLite cache of statistics events waiting for upload. Each row keeps one event with its upload
 * policy, server address and common parameters.
 */
public class DbCache {
    private static final String TAG = "DbCache";
    private static final String DB_NAME = "lj_dig_cache.db";
    private static final int DB_VERSION = 1;
    private static final String TABLE = "dig_event";
    /** Rows above this count are dropped, oldest first. */
    private static final int MAX_ROWS = 5000;

    private static final DbCache INSTANCE = new DbCache();
    private static final Gson GSON = new Gson();

    /**
     * Null until init. Every public method checks it before touching the database.
     */
    private Helper mHelper;

    /** One cached event. */
    public static class Row {
        public long id;
        public int policy;
        public String url;
        public DigParams params;
        public DigPostItemData item;
    }

    private DbCache() {
    }

    public static DbCache getInstance() {
        return INSTANCE;
    }

    /**
     * The helper holds the application context when there is one, so it doesn't keep an activity
     * alive. Once the helper exists, later calls are ignored.
     */
    public synchronized void init(Context context) {
        if (mHelper == null && context != null) {
            mHelper = new Helper(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
    }

    public synchronized void saveAllData(DataWrapper data) {
        if (mHelper == null || data == null || data.mPrivateData == null) {
            return;
        }
        try {
            SQLiteDatabase db = mHelper.getWritableDatabase();
            // The parameters are serialized once per batch and the same text goes into every row.
            // Null parameters store a SQL NULL.
            String params = data.mParams == null ? null : GSON.toJson(data.mParams);
            // The inserts and the trimming share one transaction. If anything throws before
            // setTransactionSuccessful, endTransaction rolls all of it back and the callback gets
            // error instead of success.
            db.beginTransaction();
            try {
                for (DigPostItemData item : data.mPrivateData) {
                    ContentValues values = new ContentValues();
                    values.put("policy", data.mUpLoadPolicy);
                    values.put("url", data.mServerUrl);
                    values.put("params", params);
                    values.put("item", GSON.toJson(item));
                    values.put("time", System.currentTimeMillis());
                    db.insert(TABLE, null, values);
                }
                // Keeps the MAX_ROWS highest _id values across all policies, and AUTOINCREMENT
                // makes higher ids newer. For example, 4990 cached rows plus a batch of 20 give
                // 5010, so the 10 lowest ids are deleted.
                db.execSQL("DELETE FROM " + TABLE + " WHERE _id NOT IN (SELECT _id FROM " + TABLE
                        + " ORDER BY _id DESC LIMIT " + MAX_ROWS + ")");
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
            if (data.mCallBack != null) {
                data.mCallBack.success();
            }
        } catch (Exception e) {
            DigLog.w(TAG, "saveAllData failed: " + e);
            if (data.mCallBack != null) {
                data.mCallBack.error(e);
            }
        }
    }

    /** Oldest rows of the policy, at most limit. */
    public synchronized List<Row> query(int policy, int limit) {
        List<Row> rows = new ArrayList<>();
        if (mHelper == null) {
            return rows;
        }
        Cursor cursor = null;
        try {
            // Filters by policy and orders by _id ascending, so the oldest rows come first. The
            // limit is passed to SQLite as LIMIT text.
            cursor = mHelper.getReadableDatabase().query(TABLE, new String[]{"_id", "policy", "url", "params", "item"},
                    "policy = ?", new String[]{String.valueOf(policy)}, null, null, "_id ASC", String.valueOf(limit));
            while (cursor.moveToNext()) {
                Row row = new Row();
                row.id = cursor.getLong(0);
                row.policy = cursor.getInt(1);
                row.url = cursor.getString(2);
                String params = cursor.getString(3);
                // A NULL params column gives null parameters without calling Gson.
                row.params = params == null ? null : GSON.fromJson(params, DigParams.class);
                row.item = GSON.fromJson(cursor.getString(4), DigPostItemData.class);
                rows.add(row);
            }
        } catch (Exception e) {
            DigLog.w(TAG, "query failed: " + e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return rows;
    }

    /**
     * Deletes each row by its _id in one transaction. If it fails, nothing is removed and the rows
     * come back on the next query.
     */
    public synchronized void delete(List<Row> rows) {
        if (mHelper == null || rows == null || rows.isEmpty()) {
            return;
        }
        try {
            SQLiteDatabase db = mHelper.getWritableDatabase();
            db.beginTransaction();
            try {
                for (Row row : rows) {
                    db.delete(TABLE, "_id = ?", new String[]{String.valueOf(row.id)});
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        } catch (Exception e) {
            DigLog.w(TAG, "delete failed: " + e);
        }
    }

    private static class Helper extends SQLiteOpenHelper {
        Helper(Context context) {
            super(context, DB_NAME, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + "policy INTEGER, url TEXT, params TEXT, item TEXT, time INTEGER)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Dropping the table means cached events are lost whenever DB_VERSION is raised.
            db.execSQL("DROP TABLE IF EXISTS " + TABLE);
            onCreate(db);
        }
    }
}

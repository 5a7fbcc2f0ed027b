/*
 * Wraps SQLiteOpenHelper with insert, bulk insert, delete, update, query and count methods that
 * never let a database error escape. A failure is logged through LJQTools.w and reported as -1, 0
 * or a null cursor. Every method is synchronized on the helper, so calls on one database run one
 * at a time. Subclasses supply the schema, and clearOverMaxThresholdData trims a table to its
 * newest rows.
 */
package com.ke.httpserver.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ke.httpserver.LJQTools;

/**
 * Table operations that LJQContentProvider runs on each report database.
 */
public abstract class LJQBaseDbHelper extends SQLiteOpenHelper {

    protected LJQBaseDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    protected LJQBaseDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version,
                              DatabaseErrorHandler errorHandler) {
        super(context, name, factory, version, errorHandler);
    }

    /**
     * Returns the new row id, or -1 when the database cannot be opened or the insert throws.
     */
    public synchronized long insert(String table, ContentValues values) {
        try {
            return getWritableDatabase().insert(table, null, values);
        } catch (Throwable e) {
            LJQTools.w("insert %s e:%s", table, e.toString());
            return -1;
        }
    }

    /** Inserts all rows in one transaction; returns how many were inserted (0 when it failed). */
    public synchronized int bulkInsert(String table, ContentValues[] values) {
        // Null or empty input returns 0 without opening the database.
        if (values == null || values.length == 0) {
            return 0;
        }
        SQLiteDatabase db;
        try {
            db = getWritableDatabase();
        } catch (Throwable e) {
            LJQTools.w("bulkInsert %s e:%s", table, e.toString());
            return 0;
        }
        int count = 0;
        db.beginTransaction();
        try {
            for (ContentValues value : values) {
                // Null entries are skipped and not counted.
                if (value == null) {
                    continue;
                }
                // SQLiteDatabase.insert returns -1 for a row it could not add instead of throwing,
                // so that row is left out of the count while the others still commit.
                if (db.insert(table, null, value) > 0) {
                    count++;
                }
            }
            db.setTransactionSuccessful();
        } catch (Throwable e) {
            LJQTools.w("bulkInsert %s e:%s", table, e.toString());
            // An exception skips setTransactionSuccessful, so the whole batch rolls back and 0
            // matches what was stored.
            count = 0;
        } finally {
            // endTransaction runs on every path, so no transaction is left open on the connection.
            db.endTransaction();
        }
        return count;
    }

    /**
     * Returns the number of deleted rows, or -1 on failure, which is kept apart from 0 matching
     * rows.
     */
    public synchronized int delete(String table, String selection, String[] selectionArgs) {
        try {
            return getWritableDatabase().delete(table, selection, selectionArgs);
        } catch (Throwable e) {
            LJQTools.w("delete %s e:%s", table, e.toString());
            return -1;
        }
    }

    public synchronized int update(String table, ContentValues values, String selection, String[] selectionArgs) {
        try {
            return getWritableDatabase().update(table, values, selection, selectionArgs);
        } catch (Throwable e) {
            LJQTools.w("update %s e:%s", table, e.toString());
            return -1;
        }
    }

    /**
     * The callers pass their ordering and row cap as one text such as
     * " _id ORDER BY _id DESC LIMIT 100 OFFSET 0 "; it goes in the GROUP BY slot (grouping by the
     * unique _id changes nothing) so that the ORDER BY and LIMIT after it stay valid SQL.
     */
    public synchronized Cursor query(String table, String[] projection, String selection, String[] selectionArgs,
                                     String sortOrder) {
        // A blank sort text is passed as null, so no empty GROUP BY clause is built.
        try {
            return getReadableDatabase().query(table, projection, selection, selectionArgs,
                    sortOrder == null || sortOrder.trim().length() == 0 ? null : sortOrder, null, null);
        } catch (Throwable e) {
            // Returns null on failure, so callers must check the cursor before reading it and
            // close any cursor they get.
            LJQTools.w("query %s e:%s", table, e.toString());
            return null;
        }
    }

    /** A one-row cursor whose column 0 holds the number of matching rows. */
    public synchronized Cursor queryCount(String table, String selection, String[] selectionArgs) {
        try {
            // Table and selection become part of the SQL text, while the values are bound from
            // selectionArgs.
            String sql = "SELECT COUNT(*) FROM " + table
                    + (selection == null || selection.length() == 0 ? "" : " WHERE " + selection);
            return getReadableDatabase().rawQuery(sql, selectionArgs);
        } catch (Throwable e) {
            LJQTools.w("queryCount %s e:%s", table, e.toString());
            return null;
        }
    }

    /**
     * Keeps the newest maxCount rows of the table (of the given type only, when type is set) and
     * deletes the older ones; returns the number of deleted rows.
     */
    public synchronized int clearOverMaxThresholdData(String table, String type, int maxCount) {
        try {
            SQLiteDatabase db = getWritableDatabase();
            String where = type == null ? "" : " WHERE type = ?";
            // A negative maxCount counts as 0, which removes every matching row.
            String offset = String.valueOf(Math.max(0, maxCount));
            String[] args = type == null ? new String[]{offset} : new String[]{type, offset};
            // Sorting by _id descending with OFFSET maxCount picks the newest row over the cap;
            // e.g. ids 1..150 with maxCount 100 give id 50.
            Cursor cursor = db.rawQuery("SELECT _id FROM " + table + where + " ORDER BY _id DESC LIMIT 1 OFFSET ?", args);
            long limitId;
            try {
                if (!cursor.moveToFirst()) {
                    // No such row means the table holds maxCount rows or fewer, so nothing is
                    // deleted.
                    return 0;
                }
                limitId = cursor.getLong(0);
            } finally {
                cursor.close();
            }
            String selection = "_id <= ?" + (type == null ? "" : " AND type = ?");
            String[] selectionArgs = type == null ? new String[]{String.valueOf(limitId)}
                    : new String[]{String.valueOf(limitId), type};
            // Deletes that row and every older one of the same type, relying on _id rising with
            // insert order as AUTOINCREMENT gives; in the example ids 1..50 go and 100 rows
            // remain.
            return db.delete(table, selection, selectionArgs);
        } catch (Throwable e) {
            LJQTools.w("clearOverMaxThresholdData %s e:%s", table, e.toString());
            return 0;
        }
    }
}

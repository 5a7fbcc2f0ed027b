/*
 * Writes, looks up and removes token authority rows, working out expiry and deletion times when a
 * row is inserted. Every operation opens the writable database through one shared helper. When the
 * database cannot be opened, operations return -1, and a lookup returns without any callback.
 * Lookups report through QueryCallback, on the caller's thread, whether the row is live (with its
 * function list), missing, or expired.
 */
package com.ke.libcore.support.browser.authority;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.text.TextUtils;

import com.ke.libcore.core.util.LogUtils;
import com.ke.libcore.support.net.bean.browser.TokenInfoBean;
import com.cydetec.common.utils.ContextHolder;
import com.cydetec.common.utils.io.PreferencesUtil;

/**
 * 网络权限 database
 *
 */
public class AuthorityStore {

    private static final String TABLE_AUTHORITY = "authority";

    public interface QueryCallback {
        void onSuccess(String data);

        void onFailed(String token);

        void onInvalid(String token);
    }

    public static AuthorityStore getInstance() {
        return StoreHolder.instance;
    }

    private final AuthorityDbHelper dbHelper;

    private AuthorityStore() {
        Context context = ContextHolder.appContext();
        dbHelper = new AuthorityDbHelper(context);
    }

    /**
     * Returns the new row id, or -1 for a null or empty token, an unopenable database, or a failed
     * insert.
     */
    public long insertToken(TokenInfoBean tokenInfo) {
        if (tokenInfo == null || TextUtils.isEmpty(tokenInfo.token)) {
            return -1;
        }
        SQLiteDatabase db = getAuthorityDb();
        if (db == null) {
            return -1;
        }
        // An expireTime of -1 means no expiry: both times stay at Long.MAX_VALUE, so the row is
        // never invalid and never purged.
        long invalidTime = Long.MAX_VALUE;
        long deletableTime = Long.MAX_VALUE;
        if (tokenInfo.expireTime != -1) {
            // expireTime is in seconds. For 7200 at time T, invalid is T + 7,200,000 ms and
            // deletable is T + 14,400,000 ms, so the row is kept for one more lifetime after it
            // expires.
            invalidTime = System.currentTimeMillis() + tokenInfo.expireTime * 1000;
            deletableTime = invalidTime + tokenInfo.expireTime * 1000;
        }
        ContentValues values = new ContentValues();
        values.put(AuthorityColumns.TOKEN, tokenInfo.token);
        values.put(AuthorityColumns.AUTHORITY, tokenInfo.authorityList);
        values.put(AuthorityColumns.EXPIRE_TIME, invalidTime);
        values.put(AuthorityColumns.DELETABLE_TIME, deletableTime);
        // A plain insert, so a repeated token adds another row rather than replacing the old one.
        return db.insert(TABLE_AUTHORITY, null, values);
    }

    public void queryToken(String token, QueryCallback callback) {
        SQLiteDatabase db = getAuthorityDb();
        if (db == null) {
            return;
        }
        String selection = AuthorityColumns.TOKEN + " = ?"; // 使用 token 作为查询条件
        String[] selectionArgs = {token};

        Cursor cursor = db.query(
                TABLE_AUTHORITY,
                AuthorityColumns.COLUMNS,
                selection,
                selectionArgs,
                null,
                null,
                null
        );
        // A null cursor ends the lookup with no callback.
        if (cursor == null) {
            return;
        }
        try {
            if (cursor.getCount() > 0) {
                int columnIndex = cursor.getColumnIndexOrThrow(AuthorityColumns.AUTHORITY);
                int expireIndex = cursor.getColumnIndexOrThrow(AuthorityColumns.EXPIRE_TIME);
                // Only the first matching row is read; the query has no ordering, so with
                // duplicate tokens which row comes first is not fixed.
                cursor.moveToFirst();
                long expiredTime = cursor.getLong(expireIndex);
                long now = System.currentTimeMillis();
                // Expiry is inclusive: at exactly the stored time the token already counts as
                // expired.
                if (now >= expiredTime) {
                    if (callback != null) {
                        callback.onInvalid(token);
                    }
                    return;
                }
                String authorityList = cursor.getString(columnIndex);
                if (callback != null) {
                    callback.onSuccess(authorityList);
                }
            } else if (callback != null) {
                callback.onFailed(token);
            }
        } finally {
            cursor.close();
        }
    }

    public int deleteByDeletableTime(String checkpoint) {
        SQLiteDatabase db = getAuthorityDb();
        if (db == null) {
            return -1;
        }
        // The bound string is compared against an INTEGER column. SQLite applies numeric affinity
        // to it, so the comparison is numeric, and rows at Long.MAX_VALUE never match.
        String whereClause = AuthorityColumns.DELETABLE_TIME + " < ?";
        String[] whereArgs = {checkpoint};
        LogUtils.e("AuthorityDb", "delete tokens, which deletable time < %d : " + checkpoint);
        // The throttle timestamp is stored before the delete runs and uses a fresh clock reading,
        // not the checkpoint value.
        PreferencesUtil.putLong(ContextHolder.appContext(), "tokensDeletedTime", System.currentTimeMillis(), "common_web_authority");
        return db.delete(TABLE_AUTHORITY, whereClause, whereArgs);
    }

    /**
     * Removes every row with this token, including duplicates, and returns the count removed.
     */
    public int deleteByToken(String token) {
        SQLiteDatabase db = getAuthorityDb();
        if (db == null) {
            return -1;
        }
        String whereClause = AuthorityColumns.TOKEN + " = ?";
        String[] whereArgs = {token};
        LogUtils.e("AuthorityDb", "delete by token");
        return db.delete(TABLE_AUTHORITY, whereClause, whereArgs);
    }

    /**
     * getWritableDatabase may create or migrate the file through the helper; an SQLiteException is
     * logged and reported as null.
     */
    private SQLiteDatabase getAuthorityDb() {
        try {
            return dbHelper.getWritableDatabase();
        } catch (SQLiteException e) {
            LogUtils.e("AuthorityDb", "cannot open db for writing");
            return null;
        }
    }

    /**
     * Lazy holder: the store and its helper are created on first use.
     */
    private static class StoreHolder {
        static AuthorityStore instance = new AuthorityStore();
    }
}

/*
 * Keeps FollowMember rows, each pairing an int tagId with a ucId string, in the FollowMember table
 * of a RoomDatabase, and reads them back filtered by tag, by ucId or by both. The constructor
 * builds three statement adapters once: insert-or-replace, delete and update, all binding tagId
 * then ucId. Each write method runs a single adapter call inside its own transaction. Each read
 * binds its arguments into a RoomSQLiteQuery, copies cursor rows into new FollowMember objects,
 * and closes the cursor and releases the statement in a finally block. Every overriding method
 * first calls PatchProxy.proxy, and when the result reports isSupported, that result is returned
 * and the database is not touched.
 */
package com.cydetec.sdk.chatui.component.contacts.db.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.cydetec.sdk.chatui.component.contacts.db.table.FollowMember;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class FollowMemberDao_Impl implements FollowMemberDao {
    // Passed to every PatchProxy.proxy call made by the outer class's methods; each anonymous
    // adapter below declares its own separate field for its bind call.
    public static ChangeQuickRedirect changeQuickRedirect;
    // The database that every write opens its transaction on and every read queries through; it is
    // set once by the constructor.
    private final RoomDatabase __db;
    private final EntityInsertionAdapter<FollowMember> __insertionAdapterOfFollowMember;
    private final EntityDeletionOrUpdateAdapter<FollowMember> __deletionAdapterOfFollowMember;
    private final EntityDeletionOrUpdateAdapter<FollowMember> __updateAdapterOfFollowMember;

    // The adapters are created here once, hold the same database, and are reused by every later
    // insert, delete and update call.
    public FollowMemberDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfFollowMember = new EntityInsertionAdapter<FollowMember>(__db) {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void bind(SupportSQLiteStatement stmt, final FollowMember value) {
                // If PatchProxy handles the call, nothing is bound. Otherwise parameter 1 gets
                // tagId and parameter 2 gets ucId or SQL NULL; the indices are 1-based and must
                // follow the column order in createQuery.
                if (!PatchProxy.proxy(new Object[]{stmt, value}, this, changeQuickRedirect, false, 8195, new Class[]{SupportSQLiteStatement.class, FollowMember.class}, Void.TYPE).isSupported) {
                    stmt.bindLong(1, value.getTagId());
                    if (value.getUcId() == null) {
                        stmt.bindNull(2);
                    } else {
                        stmt.bindString(2, value.getUcId());
                    }
                }
            }

            @Override
            public String createQuery() {
                // OR REPLACE means a row that conflicts with an existing key overwrites it instead
                // of failing the insert.
                return "INSERT OR REPLACE INTO `FollowMember` (`tagId`,`ucId`) VALUES (?,?)";
            }
        };
        // Deletes by matching both columns. Because SQL equality with NULL is never true, a member
        // whose ucId is null matches no row and adds 0 to the count.
        this.__deletionAdapterOfFollowMember = new EntityDeletionOrUpdateAdapter<FollowMember>(__db) {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void bind(SupportSQLiteStatement stmt, final FollowMember value) {
                if (!PatchProxy.proxy(new Object[]{stmt, value}, this, changeQuickRedirect, false, 8196, new Class[]{SupportSQLiteStatement.class, FollowMember.class}, Void.TYPE).isSupported) {
                    stmt.bindLong(1, value.getTagId());
                    if (value.getUcId() == null) {
                        stmt.bindNull(2);
                    } else {
                        stmt.bindString(2, value.getUcId());
                    }
                }
            }

            @Override
            public String createQuery() {
                return "DELETE FROM `FollowMember` WHERE `tagId` = ? AND `ucId` = ?";
            }
        };
        this.__updateAdapterOfFollowMember = new EntityDeletionOrUpdateAdapter<FollowMember>(__db) {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void bind(SupportSQLiteStatement stmt, final FollowMember value) {
                // The same two values are bound twice: parameters 1 and 2 fill the SET clause, and
                // 3 and 4 fill the WHERE clause. For example, tagId 5 and ucId "a" bind 5, "a", 5,
                // "a", so the row is found by the key it already has.
                if (!PatchProxy.proxy(new Object[]{stmt, value}, this, changeQuickRedirect, false, 8197, new Class[]{SupportSQLiteStatement.class, FollowMember.class}, Void.TYPE).isSupported) {
                    stmt.bindLong(1, value.getTagId());
                    if (value.getUcId() == null) {
                        stmt.bindNull(2);
                    } else {
                        stmt.bindString(2, value.getUcId());
                    }
                    stmt.bindLong(3, value.getTagId());
                    if (value.getUcId() == null) {
                        stmt.bindNull(4);
                    } else {
                        stmt.bindString(4, value.getUcId());
                    }
                }
            }

            @Override
            public String createQuery() {
                // OR ABORT makes a constraint conflict abort this statement instead of replacing a
                // row.
                return "UPDATE OR ABORT `FollowMember` SET `tagId` = ?,`ucId` = ? WHERE `tagId` = ? AND `ucId` = ?";
            }
        };
    }

    // Returns the row id from insertAndReturnId. setTransactionSuccessful runs only after the
    // insert succeeds, so endTransaction in finally commits; if the insert throws, it rolls back.
    @Override
    public Long insert(final FollowMember member) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{member}, this, changeQuickRedirect, false, 8185, new Class[]{FollowMember.class}, Long.class);
        if (proxyResult.isSupported) {
            return (Long) proxyResult.result;
        }
        // Fails fast when called inside a suspending transaction, before any transaction is opened
        // on this thread.
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            final Long _result = this.__insertionAdapterOfFollowMember.insertAndReturnId(member);
            this.__db.setTransactionSuccessful();
            return _result;
        } finally {
            this.__db.endTransaction();
        }
    }

    // Every member is inserted in one transaction, and the returned array holds the row ids in the
    // same order as the arguments. If any insert throws, none are kept.
    @Override
    public Long[] insert(final FollowMember... members) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{members}, this, changeQuickRedirect, false, 8186, new Class[]{FollowMember[].class}, Long[].class);
        if (proxyResult.isSupported) {
            return (Long[]) proxyResult.result;
        }
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            final Long[] _result = this.__insertionAdapterOfFollowMember.insertAndReturnIdsArrayBox(members);
            this.__db.setTransactionSuccessful();
            return _result;
        } finally {
            this.__db.endTransaction();
        }
    }

    // Same as the array form, but takes and returns lists, with the ids in list order.
    @Override
    public List<Long> insert(final List<FollowMember> members) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{members}, this, changeQuickRedirect, false, 8187, new Class[]{List.class}, List.class);
        if (proxyResult.isSupported) {
            return (List<Long>) proxyResult.result;
        }
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            final List<Long> _result = this.__insertionAdapterOfFollowMember.insertAndReturnIdsList(members);
            this.__db.setTransactionSuccessful();
            return _result;
        } finally {
            this.__db.endTransaction();
        }
    }

    // handleMultiple runs the delete once per member and sums the changed-row counts. For example,
    // three members of which two are stored returns 2. The whole batch commits or rolls back
    // together.
    @Override
    public int delete(final FollowMember... members) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{members}, this, changeQuickRedirect, false, 8188, new Class[]{FollowMember[].class}, Integer.TYPE);
        if (proxyResult.isSupported) {
            return (Integer) proxyResult.result;
        }
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            int _total = 0;
            // _total starts at 0 and is added to once, so it equals the handleMultiple count.
            _total += this.__deletionAdapterOfFollowMember.handleMultiple(members);
            this.__db.setTransactionSuccessful();
            return _total;
        } finally {
            this.__db.endTransaction();
        }
    }

    // List form of the delete; it has the same counting and the same single transaction.
    @Override
    public int delete(final List<FollowMember> members) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{members}, this, changeQuickRedirect, false, 8189, new Class[]{List.class}, Integer.TYPE);
        if (proxyResult.isSupported) {
            return (Integer) proxyResult.result;
        }
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            int _total = 0;
            _total += this.__deletionAdapterOfFollowMember.handleMultiple(members);
            this.__db.setTransactionSuccessful();
            return _total;
        } finally {
            this.__db.endTransaction();
        }
    }

    // Returns how many rows the updates changed, summed across members; a member with no matching
    // row adds 0.
    @Override
    public int update(final FollowMember... members) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{members}, this, changeQuickRedirect, false, 8190, new Class[]{FollowMember[].class}, Integer.TYPE);
        if (proxyResult.isSupported) {
            return (Integer) proxyResult.result;
        }
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            int _total = 0;
            _total += this.__updateAdapterOfFollowMember.handleMultiple(members);
            this.__db.setTransactionSuccessful();
            return _total;
        } finally {
            this.__db.endTransaction();
        }
    }

    // List form of the update; all rows change in one transaction or none do.
    @Override
    public int update(final List<FollowMember> members) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{members}, this, changeQuickRedirect, false, 8191, new Class[]{List.class}, Integer.TYPE);
        if (proxyResult.isSupported) {
            return (Integer) proxyResult.result;
        }
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            int _total = 0;
            _total += this.__updateAdapterOfFollowMember.handleMultiple(members);
            this.__db.setTransactionSuccessful();
            return _total;
        } finally {
            this.__db.endTransaction();
        }
    }

    // Returns every member stored under the given tagId. The list is empty, not null, when nothing
    // matches.
    @Override
    public List<FollowMember> getMembersByTagId(final int tagId) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{tagId}, this, changeQuickRedirect, false, 8192, new Class[]{Integer.TYPE}, List.class);
        if (proxyResult.isSupported) {
            return (List<FollowMember>) proxyResult.result;
        }
        final String _sql = "select * from FollowMember where tagId = ?";
        // Acquires a pooled statement with one argument slot; the finally block releases it
        // whether the read succeeds or throws.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, tagId);
        this.__db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            // Looks up the column positions once, before the loop; this throws if the result lacks
            // a column.
            final int _cursorIndexOfTagId = CursorUtil.getColumnIndexOrThrow(_cursor, "tagId");
            final int _cursorIndexOfUcId = CursorUtil.getColumnIndexOrThrow(_cursor, "ucId");
            // Sized to the row count so the list does not grow while rows are added.
            final List<FollowMember> _result = new ArrayList<FollowMember>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final FollowMember _item;
                _item = new FollowMember();
                final int _tmpTagId;
                _tmpTagId = _cursor.getInt(_cursorIndexOfTagId);
                _item.setTagId(_tmpTagId);
                final String _tmpUcId;
                // A NULL ucId column comes back as null and is stored on the item as is.
                _tmpUcId = _cursor.getString(_cursorIndexOfUcId);
                _item.setUcId(_tmpUcId);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // A null ucId is bound as SQL NULL, and "ucId = NULL" matches nothing, so null input yields an
    // empty list.
    @Override
    public List<FollowMember> getMembersByUcId(final String ucId) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{ucId}, this, changeQuickRedirect, false, 8193, new Class[]{String.class}, List.class);
        if (proxyResult.isSupported) {
            return (List<FollowMember>) proxyResult.result;
        }
        final String _sql = "select * from FollowMember where ucId = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (ucId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, ucId);
        }
        this.__db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            final int _cursorIndexOfTagId = CursorUtil.getColumnIndexOrThrow(_cursor, "tagId");
            final int _cursorIndexOfUcId = CursorUtil.getColumnIndexOrThrow(_cursor, "ucId");
            final List<FollowMember> _result = new ArrayList<FollowMember>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final FollowMember _item;
                _item = new FollowMember();
                final int _tmpTagId;
                _tmpTagId = _cursor.getInt(_cursorIndexOfTagId);
                _item.setTagId(_tmpTagId);
                final String _tmpUcId;
                _tmpUcId = _cursor.getString(_cursorIndexOfUcId);
                _item.setUcId(_tmpUcId);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // Looks up one member by both keys and returns null when no row matches.
    @Override
    public FollowMember getFollowMember(final int tagId, final String ucId) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{tagId, ucId}, this, changeQuickRedirect, false, 8194, new Class[]{Integer.TYPE, String.class}, FollowMember.class);
        if (proxyResult.isSupported) {
            return (FollowMember) proxyResult.result;
        }
        final String _sql = "select * from FollowMember where tagId = ? and ucId = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, tagId);
        _argIndex = 2;
        // Null binds SQL NULL here as well, so a null ucId always leads to the null result.
        if (ucId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, ucId);
        }
        this.__db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            final int _cursorIndexOfTagId = CursorUtil.getColumnIndexOrThrow(_cursor, "tagId");
            final int _cursorIndexOfUcId = CursorUtil.getColumnIndexOrThrow(_cursor, "ucId");
            final FollowMember _result;
            // Only the first row is read; any further matching rows are ignored.
            if (_cursor.moveToFirst()) {
                _result = new FollowMember();
                final int _tmpTagId;
                _tmpTagId = _cursor.getInt(_cursorIndexOfTagId);
                _result.setTagId(_tmpTagId);
                final String _tmpUcId;
                _tmpUcId = _cursor.getString(_cursorIndexOfUcId);
                _result.setUcId(_tmpUcId);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // Closing the cursor before releasing the statement frees both, even when column
            // lookup throws.
            _cursor.close();
            _statement.release();
        }
    }
}

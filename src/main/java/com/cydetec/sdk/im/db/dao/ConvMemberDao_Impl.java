/*
 * Implements ConvMemberDao on Room for the ConvMember table, whose rows pair a long convId with a
 * string ucId. The constructor builds three statement adapters that bind a ConvMember's two fields
 * for insert-or-replace, delete and update. Each write method runs one adapter inside its own
 * transaction. Each read method acquires a pooled RoomSQLiteQuery, binds its arguments, maps
 * cursor rows to new ConvMember objects, and in finally closes the cursor and releases the
 * statement. Deletes and updates find a row by the pair of convId and ucId together.
 */
package com.cydetec.sdk.im.db.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.cydetec.sdk.im.db.table.ConvMember;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class ConvMemberDao_Impl implements ConvMemberDao {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The one database that every adapter, transaction and query in this class runs against.
     */
    private final RoomDatabase __db;

    /**
     * Shared by all three insert overloads, so the single-object, array and list forms behave the
     * same way.
     */
    private final EntityInsertionAdapter<ConvMember> __insertionAdapterOfConvMember;

    /**
     * Shared by both delete overloads, whose WHERE clause needs convId and ucId to both match.
     */
    private final EntityDeletionOrUpdateAdapter<ConvMember> __deletionAdapterOfConvMember;

    /**
     * Shared by both update overloads. It binds four positions per object: the new values, then
     * the key.
     */
    private final EntityDeletionOrUpdateAdapter<ConvMember> __updateAdapterOfConvMember;

    public ConvMemberDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        // The insert uses OR REPLACE. If a new row hits a constraint conflict, the existing row is
        // replaced and the insert does not fail.
        this.__insertionAdapterOfConvMember = new EntityInsertionAdapter<ConvMember>(__db) {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `ConvMember` (`convId`,`ucId`) VALUES (?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ConvMember value) {
                if (PatchProxy.proxy(new Object[]{stmt, value}, this, changeQuickRedirect, false, 14201,
                        new Class[]{SupportSQLiteStatement.class, ConvMember.class}, void.class).isSupported) {
                    return;
                }
                stmt.bindLong(1, value.getConvId());
                // A null ucId is bound with bindNull, because bindString does not accept null.
                // Position 1 never needs this check, since convId is a primitive long.
                if (value.getUcId() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getUcId());
                }
            }
        };
        this.__deletionAdapterOfConvMember = new EntityDeletionOrUpdateAdapter<ConvMember>(__db) {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public String createQuery() {
                // Both columns are compared with =, so a row whose ucId is NULL is never matched
                // by this delete: in SQL, NULL = NULL is not true.
                return "DELETE FROM `ConvMember` WHERE `convId` = ? AND `ucId` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ConvMember value) {
                if (PatchProxy.proxy(new Object[]{stmt, value}, this, changeQuickRedirect, false, 14202,
                        new Class[]{SupportSQLiteStatement.class, ConvMember.class}, void.class).isSupported) {
                    return;
                }
                stmt.bindLong(1, value.getConvId());
                if (value.getUcId() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getUcId());
                }
            }
        };
        this.__updateAdapterOfConvMember = new EntityDeletionOrUpdateAdapter<ConvMember>(__db) {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public String createQuery() {
                // The SET values and the WHERE key are bound from the same object, so the row is
                // found by its current convId and ucId and set to those same values. OR ABORT ends
                // the statement with an error on a constraint conflict.
                return "UPDATE OR ABORT `ConvMember` SET `convId` = ?,`ucId` = ? WHERE `convId` = ? AND `ucId` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ConvMember value) {
                if (PatchProxy.proxy(new Object[]{stmt, value}, this, changeQuickRedirect, false, 14203,
                        new Class[]{SupportSQLiteStatement.class, ConvMember.class}, void.class).isSupported) {
                    return;
                }
                stmt.bindLong(1, value.getConvId());
                if (value.getUcId() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getUcId());
                }
                // Positions 3 and 4 fill the WHERE clause with the same values already bound to
                // positions 1 and 2.
                stmt.bindLong(3, value.getConvId());
                if (value.getUcId() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getUcId());
                }
            }
        };
    }

    @Override
    public Long insert(ConvMember data) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 14190,
                new Class[]{ConvMember.class}, Long.class);
        if (result.isSupported) {
            return (Long) result.result;
        }
        // assertNotSuspendingTransaction rejects a call made inside a suspending Room transaction.
        // The work is committed only if setTransactionSuccessful is reached. If insertAndReturnId
        // throws, endTransaction in finally rolls the change back.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Returns the new row id, boxed as a Long.
            Long _result = __insertionAdapterOfConvMember.insertAndReturnId(data);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public Long[] insert(ConvMember... data) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 14191,
                new Class[]{ConvMember[].class}, Long[].class);
        if (result.isSupported) {
            return (Long[]) result.result;
        }
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Returns ids in the same order as the arguments. The whole batch commits together, or
            // none of it does if any element throws.
            Long[] _result = __insertionAdapterOfConvMember.insertAndReturnIdsArrayBox(data);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public List<Long> insert(List<ConvMember> data) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 14192,
                new Class[]{List.class}, List.class);
        if (result.isSupported) {
            return (List<Long>) result.result;
        }
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            List<Long> _result = __insertionAdapterOfConvMember.insertAndReturnIdsList(data);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public int delete(ConvMember... data) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 14193,
                new Class[]{ConvMember[].class}, int.class);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        __db.assertNotSuspendingTransaction();
        // _total starts at 0. handleMultiple runs the delete once for each element and sums the
        // affected-row counts, so an element with no matching row adds 0. For example, deleting
        // three members where one row no longer exists returns 2.
        int _total = 0;
        __db.beginTransaction();
        try {
            _total += __deletionAdapterOfConvMember.handleMultiple(data);
            __db.setTransactionSuccessful();
            return _total;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public int delete(List<ConvMember> data) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 14194,
                new Class[]{List.class}, int.class);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        __db.assertNotSuspendingTransaction();
        int _total = 0;
        __db.beginTransaction();
        try {
            _total += __deletionAdapterOfConvMember.handleMultiple(data);
            __db.setTransactionSuccessful();
            return _total;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public int update(ConvMember... data) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 14195,
                new Class[]{ConvMember[].class}, int.class);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        __db.assertNotSuspendingTransaction();
        int _total = 0;
        __db.beginTransaction();
        try {
            // Counts rows actually matched. Updating two members where only one row exists returns
            // 1, not 2.
            _total += __updateAdapterOfConvMember.handleMultiple(data);
            __db.setTransactionSuccessful();
            return _total;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public int update(List<ConvMember> data) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 14196,
                new Class[]{List.class}, int.class);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        __db.assertNotSuspendingTransaction();
        int _total = 0;
        __db.beginTransaction();
        try {
            _total += __updateAdapterOfConvMember.handleMultiple(data);
            __db.setTransactionSuccessful();
            return _total;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public List<ConvMember> loadAll() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14197,
                new Class[0], List.class);
        if (result.isSupported) {
            return (List<ConvMember>) result.result;
        }
        final String _sql = "select * from ConvMember";
        // acquire takes a statement with 0 argument slots from Room's shared pool. The release in
        // finally returns it, so every exit path has to pass through that finally block.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Column indexes are looked up once before the loop. If the cursor lacks either
            // column, this throws here instead of returning partly filled rows.
            final int _cursorIndexOfConvId = CursorUtil.getColumnIndexOrThrow(_cursor, "convId");
            final int _cursorIndexOfUcId = CursorUtil.getColumnIndexOrThrow(_cursor, "ucId");
            // getCount sizes the list in advance. An empty table gives an empty list, not null.
            final List<ConvMember> _result = new ArrayList<ConvMember>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final ConvMember _item;
                _item = new ConvMember();
                final long _tmpConvId;
                _tmpConvId = _cursor.getLong(_cursorIndexOfConvId);
                _item.setConvId(_tmpConvId);
                final String _tmpUcId;
                // getString returns null for a NULL ucId column, so the returned items can carry a
                // null ucId.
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

    @Override
    public List<ConvMember> getMembersByConvId(final long convId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(convId)}, this, changeQuickRedirect, false,
                14198, new Class[]{long.class}, List.class);
        if (result.isSupported) {
            return (List<ConvMember>) result.result;
        }
        final String _sql = "select * from ConvMember where convId = ?";
        // One argument slot is acquired, matching the single ? placeholder that convId is bound
        // to.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, convId);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfConvId = CursorUtil.getColumnIndexOrThrow(_cursor, "convId");
            final int _cursorIndexOfUcId = CursorUtil.getColumnIndexOrThrow(_cursor, "ucId");
            final List<ConvMember> _result = new ArrayList<ConvMember>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final ConvMember _item;
                _item = new ConvMember();
                final long _tmpConvId;
                _tmpConvId = _cursor.getLong(_cursorIndexOfConvId);
                _item.setConvId(_tmpConvId);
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

    @Override
    public List<ConvMember> getMembersByUcId(final String ucId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{ucId}, this, changeQuickRedirect, false, 14199,
                new Class[]{String.class}, List.class);
        if (result.isSupported) {
            return (List<ConvMember>) result.result;
        }
        final String _sql = "select * from ConvMember where ucId = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // With a null ucId the query becomes ucId = NULL, which matches no row. A null argument
        // therefore returns an empty list, not the rows whose ucId is NULL.
        if (ucId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, ucId);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfConvId = CursorUtil.getColumnIndexOrThrow(_cursor, "convId");
            final int _cursorIndexOfUcId = CursorUtil.getColumnIndexOrThrow(_cursor, "ucId");
            final List<ConvMember> _result = new ArrayList<ConvMember>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final ConvMember _item;
                _item = new ConvMember();
                final long _tmpConvId;
                _tmpConvId = _cursor.getLong(_cursorIndexOfConvId);
                _item.setConvId(_tmpConvId);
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

    @Override
    public ConvMember getConvMember(final long convId, final String ucId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(convId), ucId}, this, changeQuickRedirect,
                false, 14200, new Class[]{long.class, String.class}, ConvMember.class);
        if (result.isSupported) {
            return (ConvMember) result.result;
        }
        final String _sql = "select * from ConvMember where convId = ? and ucId = ?";
        // Two slots for two placeholders. As in getMembersByUcId, a null ucId makes the query
        // match nothing.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, convId);
        _argIndex = 2;
        if (ucId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, ucId);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfConvId = CursorUtil.getColumnIndexOrThrow(_cursor, "convId");
            final int _cursorIndexOfUcId = CursorUtil.getColumnIndexOrThrow(_cursor, "ucId");
            final ConvMember _result;
            // Only the first row is read. If several rows share the pair, the others are ignored.
            if(_cursor.moveToFirst()) {
                _result = new ConvMember();
                final long _tmpConvId;
                _tmpConvId = _cursor.getLong(_cursorIndexOfConvId);
                _result.setConvId(_tmpConvId);
                final String _tmpUcId;
                _tmpUcId = _cursor.getString(_cursorIndexOfUcId);
                _result.setUcId(_tmpUcId);
            } else {
                // No matching row gives null, so callers have to check the result before using it.
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}

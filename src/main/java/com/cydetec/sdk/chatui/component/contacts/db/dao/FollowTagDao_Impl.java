/*
 * Keeps FollowTag rows (tagId, tag text, memberCount) in the FollowTag table of a RoomDatabase and
 * reads them back, either all of them sorted by tagId or one by id. The constructor builds an
 * insert-or-replace adapter plus delete and update adapters that both key on tagId alone. Each
 * write method wraps a single adapter call in its own transaction. Each read copies cursor rows
 * into new FollowTag objects and closes the cursor and releases the statement in finally. Every
 * overriding method first asks PatchProxy.proxy, and when the result reports isSupported, it
 * returns that result without touching the database.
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

import com.cydetec.sdk.chatui.component.contacts.db.table.FollowTag;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class FollowTagDao_Impl implements FollowTagDao {
    // Used by every PatchProxy.proxy call in the outer class's methods; each adapter has its own
    // separate field of the same name.
    public static ChangeQuickRedirect changeQuickRedirect;
    // Set once by the constructor; every transaction and query in this class runs on it.
    private final RoomDatabase __db;
    private final EntityInsertionAdapter<FollowTag> __insertionAdapterOfFollowTag;
    private final EntityDeletionOrUpdateAdapter<FollowTag> __deletionAdapterOfFollowTag;
    private final EntityDeletionOrUpdateAdapter<FollowTag> __updateAdapterOfFollowTag;

    public FollowTagDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfFollowTag = new EntityInsertionAdapter<FollowTag>(__db) {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void bind(SupportSQLiteStatement stmt, final FollowTag value) {
                // Binds parameters 1 to 3 in createQuery's column order: tagId, tag (or NULL when
                // null) and memberCount. If PatchProxy handles the call, nothing is bound.
                if (!PatchProxy.proxy(new Object[]{stmt, value}, this, changeQuickRedirect, false, 8207, new Class[]{SupportSQLiteStatement.class, FollowTag.class}, Void.TYPE).isSupported) {
                    stmt.bindLong(1, value.getTagId());
                    if (value.getTag() == null) {
                        stmt.bindNull(2);
                    } else {
                        stmt.bindString(2, value.getTag());
                    }
                    stmt.bindLong(3, value.getMemberCount());
                }
            }

            @Override
            public String createQuery() {
                // A tag whose tagId is already stored replaces the old row, including its tag text
                // and memberCount.
                return "INSERT OR REPLACE INTO `FollowTag` (`tagId`,`tag`,`memberCount`) VALUES (?,?,?)";
            }
        };
        this.__deletionAdapterOfFollowTag = new EntityDeletionOrUpdateAdapter<FollowTag>(__db) {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void bind(SupportSQLiteStatement stmt, final FollowTag value) {
                // Only tagId is bound, so the tag text and memberCount of the passed object play
                // no part in choosing the row.
                if (!PatchProxy.proxy(new Object[]{stmt, value}, this, changeQuickRedirect, false, 8208, new Class[]{SupportSQLiteStatement.class, FollowTag.class}, Void.TYPE).isSupported) {
                    stmt.bindLong(1, value.getTagId());
                }
            }

            @Override
            public String createQuery() {
                // Deletes by tagId alone; a tag object with a stale name or count still removes
                // the stored row that has its id.
                return "DELETE FROM `FollowTag` WHERE `tagId` = ?";
            }
        };
        this.__updateAdapterOfFollowTag = new EntityDeletionOrUpdateAdapter<FollowTag>(__db) {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void bind(SupportSQLiteStatement stmt, final FollowTag value) {
                // Four parameters: 1 to 3 are the new values, and 4 repeats tagId for the WHERE
                // clause. For example, tagId 3, tag "x" and memberCount 7 bind 3, "x", 7, 3, so an
                // update can never move a row to another tagId.
                if (!PatchProxy.proxy(new Object[]{stmt, value}, this, changeQuickRedirect, false, 8209, new Class[]{SupportSQLiteStatement.class, FollowTag.class}, Void.TYPE).isSupported) {
                    stmt.bindLong(1, value.getTagId());
                    if (value.getTag() == null) {
                        stmt.bindNull(2);
                    } else {
                        stmt.bindString(2, value.getTag());
                    }
                    stmt.bindLong(3, value.getMemberCount());
                    stmt.bindLong(4, value.getTagId());
                }
            }

            @Override
            public String createQuery() {
                // OR ABORT stops this statement on a constraint conflict instead of replacing
                // another row.
                return "UPDATE OR ABORT `FollowTag` SET `tagId` = ?,`tag` = ?,`memberCount` = ? WHERE `tagId` = ?";
            }
        };
    }

    // Returns the row id of the inserted or replacing row. The transaction commits only if
    // setTransactionSuccessful was reached; otherwise endTransaction rolls it back.
    @Override
    public Long insert(final FollowTag tag) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{tag}, this, changeQuickRedirect, false, 8198, new Class[]{FollowTag.class}, Long.class);
        if (proxyResult.isSupported) {
            return (Long) proxyResult.result;
        }
        // Rejects a call made inside a suspending transaction before this one begins.
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            final Long _result = this.__insertionAdapterOfFollowTag.insertAndReturnId(tag);
            this.__db.setTransactionSuccessful();
            return _result;
        } finally {
            this.__db.endTransaction();
        }
    }

    // Inserts all tags in one transaction and returns their row ids in argument order; a failure
    // partway keeps none of them.
    @Override
    public Long[] insert(final FollowTag... tags) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{tags}, this, changeQuickRedirect, false, 8199, new Class[]{FollowTag[].class}, Long[].class);
        if (proxyResult.isSupported) {
            return (Long[]) proxyResult.result;
        }
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            final Long[] _result = this.__insertionAdapterOfFollowTag.insertAndReturnIdsArrayBox(tags);
            this.__db.setTransactionSuccessful();
            return _result;
        } finally {
            this.__db.endTransaction();
        }
    }

    // List version of the batch insert, with the ids returned in list order.
    @Override
    public List<Long> insert(final List<FollowTag> tags) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{tags}, this, changeQuickRedirect, false, 8200, new Class[]{List.class}, List.class);
        if (proxyResult.isSupported) {
            return (List<Long>) proxyResult.result;
        }
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            final List<Long> _result = this.__insertionAdapterOfFollowTag.insertAndReturnIdsList(tags);
            this.__db.setTransactionSuccessful();
            return _result;
        } finally {
            this.__db.endTransaction();
        }
    }

    // Returns the number of rows removed, summed by handleMultiple across tags. For example, ids
    // 1, 2 and 9 with only 1 and 2 stored returns 2.
    @Override
    public int delete(final FollowTag... tags) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{tags}, this, changeQuickRedirect, false, 8201, new Class[]{FollowTag[].class}, Integer.TYPE);
        if (proxyResult.isSupported) {
            return (Integer) proxyResult.result;
        }
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            int _total = 0;
            _total += this.__deletionAdapterOfFollowTag.handleMultiple(tags);
            this.__db.setTransactionSuccessful();
            return _total;
        } finally {
            this.__db.endTransaction();
        }
    }

    // List version of the delete; the whole list commits or rolls back as one transaction.
    @Override
    public int delete(final List<FollowTag> tags) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{tags}, this, changeQuickRedirect, false, 8202, new Class[]{List.class}, Integer.TYPE);
        if (proxyResult.isSupported) {
            return (Integer) proxyResult.result;
        }
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            int _total = 0;
            _total += this.__deletionAdapterOfFollowTag.handleMultiple(tags);
            this.__db.setTransactionSuccessful();
            return _total;
        } finally {
            this.__db.endTransaction();
        }
    }

    // Returns the summed count of changed rows; a tag whose id is not stored adds 0 and is not
    // inserted.
    @Override
    public int update(final FollowTag... tags) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{tags}, this, changeQuickRedirect, false, 8203, new Class[]{FollowTag[].class}, Integer.TYPE);
        if (proxyResult.isSupported) {
            return (Integer) proxyResult.result;
        }
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            int _total = 0;
            _total += this.__updateAdapterOfFollowTag.handleMultiple(tags);
            this.__db.setTransactionSuccessful();
            return _total;
        } finally {
            this.__db.endTransaction();
        }
    }

    // List version of the update, run in a single transaction.
    @Override
    public int update(final List<FollowTag> tags) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{tags}, this, changeQuickRedirect, false, 8204, new Class[]{List.class}, Integer.TYPE);
        if (proxyResult.isSupported) {
            return (Integer) proxyResult.result;
        }
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            int _total = 0;
            _total += this.__updateAdapterOfFollowTag.handleMultiple(tags);
            this.__db.setTransactionSuccessful();
            return _total;
        } finally {
            this.__db.endTransaction();
        }
    }

    // Returns every stored tag in ascending tagId order. The list is empty, never null, when the
    // table has no rows.
    @Override
    public List<FollowTag> getFollowTagList() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8205, new Class[0], List.class);
        if (proxyResult.isSupported) {
            return (List<FollowTag>) proxyResult.result;
        }
        final String _sql = "select * from FollowTag order by tagId asc";
        // No arguments are bound, so the statement is acquired with zero slots; it is still
        // released in finally.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        this.__db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            final int _cursorIndexOfTagId = CursorUtil.getColumnIndexOrThrow(_cursor, "tagId");
            final int _cursorIndexOfTag = CursorUtil.getColumnIndexOrThrow(_cursor, "tag");
            // Each lookup throws at once if the query result lacks that column, before any row is
            // read.
            final int _cursorIndexOfMemberCount = CursorUtil.getColumnIndexOrThrow(_cursor, "memberCount");
            final List<FollowTag> _result = new ArrayList<FollowTag>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final FollowTag _item;
                _item = new FollowTag();
                final int _tmpTagId;
                _tmpTagId = _cursor.getInt(_cursorIndexOfTagId);
                _item.setTagId(_tmpTagId);
                final String _tmpTag;
                // A NULL tag column is read back as null.
                _tmpTag = _cursor.getString(_cursorIndexOfTag);
                _item.setTag(_tmpTag);
                final int _tmpMemberCount;
                _tmpMemberCount = _cursor.getInt(_cursorIndexOfMemberCount);
                _item.setMemberCount(_tmpMemberCount);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // Returns the tag with this id, or null when none is stored.
    @Override
    public FollowTag getFollowTagById(final int id) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{id}, this, changeQuickRedirect, false, 8206, new Class[]{Integer.TYPE}, FollowTag.class);
        if (proxyResult.isSupported) {
            return (FollowTag) proxyResult.result;
        }
        final String _sql = "select * from FollowTag where tagId = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, id);
        this.__db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            final int _cursorIndexOfTagId = CursorUtil.getColumnIndexOrThrow(_cursor, "tagId");
            final int _cursorIndexOfTag = CursorUtil.getColumnIndexOrThrow(_cursor, "tag");
            final int _cursorIndexOfMemberCount = CursorUtil.getColumnIndexOrThrow(_cursor, "memberCount");
            final FollowTag _result;
            // Since tagId is the match key, at most the first row is read into the result.
            if (_cursor.moveToFirst()) {
                _result = new FollowTag();
                final int _tmpTagId;
                _tmpTagId = _cursor.getInt(_cursorIndexOfTagId);
                _result.setTagId(_tmpTagId);
                final String _tmpTag;
                _tmpTag = _cursor.getString(_cursorIndexOfTag);
                _result.setTag(_tmpTag);
                final int _tmpMemberCount;
                _tmpMemberCount = _cursor.getInt(_cursorIndexOfMemberCount);
                _result.setMemberCount(_tmpMemberCount);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // The cursor is closed and the pooled statement released even if a column lookup
            // throws.
            _cursor.close();
            _statement.release();
        }
    }
}

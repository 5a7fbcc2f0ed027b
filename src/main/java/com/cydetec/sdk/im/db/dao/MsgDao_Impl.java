/*
 * Stores and loads Msg rows in a Room database, with each of the sixteen table columns mapped to
 * the Msg getter and setter of the same name. Writes go through three adapters that the
 * constructor builds once: insert-or-replace, delete by id and update by id. Each public write
 * wraps its adapter call in its own transaction, so a batch either commits whole or rolls back.
 * Reads acquire a pooled RoomSQLiteQuery, bind arguments in placeholder order, map each cursor row
 * into a new Msg, then close the cursor and release the statement. Each DAO method and each
 * adapter bind first offers the call to PatchProxy and returns early when the proxy reports it as
 * supported.
 */
package com.cydetec.sdk.im.db.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.cydetec.sdk.im.db.table.Msg;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 消息
 */
@SuppressWarnings("unchecked")
public final class MsgDao_Impl implements MsgDao {
    /**
     * All DAO methods of the outer class share this field. Each passes it to PatchProxy.proxy and,
     * when the returned PatchProxyResult reports isSupported, returns that result instead of
     * running its own body. The anonymous adapters below each declare their own field of the same
     * name, so a value set here is not consulted by their bind methods.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Every method uses this database handle. Writes begin and end transactions on it, reads pass
     * it to DBUtil.query, and the three adapters are constructed against it, so their statements
     * run on the same database as the queries.
     */
    private final RoomDatabase __db;

    /**
     * Writes a full Msg row with INSERT OR REPLACE. All three insert overloads use it; they differ
     * only in how they pass messages in and collect row ids back.
     */
    private final EntityInsertionAdapter<Msg> __insertionAdapterOfMsg;

    /**
     * Removes rows by the id column alone. Both delete overloads share it and add up the
     * per-message counts it reports.
     */
    private final EntityDeletionOrUpdateAdapter<Msg> __deletionAdapterOfMsg;

    /**
     * Rewrites every column of the row whose id equals the Msg's id. Both update overloads share
     * it, and its per-message counts become their return value.
     */
    private final EntityDeletionOrUpdateAdapter<Msg> __updateAdapterOfMsg;

    /**
     * Builds the three write adapters once. Each pairs a fixed SQL string with a bind method that
     * copies Msg fields into numbered placeholders. The adapter fields are final, so the SQL and
     * binding order chosen here stay fixed for the life of this DAO object.
     */
    public MsgDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        // The batch inserts reuse this adapter: insertAndReturnIdsArrayBox and
        // insertAndReturnIdsList run its statement once per element and call bind for each message
        // before executing it. They do this inside whatever transaction the calling insert method
        // has opened.
        this.__insertionAdapterOfMsg = new EntityInsertionAdapter<Msg>(__db) {
            // This field is separate from the outer class's field of the same name. Only this one
            // is consulted by the bind method of this adapter.
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public String createQuery() {
                // The column list fixes the bind indexes used below: id is 1, msgId is 2, and so
                // on up to errorPrompt at 16. Adding or reordering a column here needs the same
                // change in bind. With OR REPLACE, a row that collides on a unique or primary-key
                // constraint is deleted and this row is written in its place. Inserting a message
                // that is already stored therefore overwrites it instead of failing.
                return "INSERT OR REPLACE INTO `Msg` (`id`,`msgId`,`localMsgId`,`convId`,`sendTime`,`msgContent`,`msgFrom`,`msgType`,`receiptTime`,`filePath`,`markReadedTime`,`status`,`hidden`,`msgAttr`,`msgSummary`,`errorPrompt`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Msg value) {
                // When the proxy reports the call as supported, none of the field binding below
                // runs for this message.
                if (PatchProxy.proxy(new Object[]{stmt, value}, this, changeQuickRedirect, false, 14262, new Class[]{SupportSQLiteStatement.class, Msg.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The string fields may be null, so each is checked first and bound as SQL NULL
                // instead of being passed to bindString. The same pattern repeats for id,
                // msgContent, msgFrom, filePath, msgAttr, msgSummary and errorPrompt.
                if (value.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getId());
                }
                // The numeric fields are bound without any null check through bindLong. The read
                // queries fetch msgId, localMsgId, convId, sendTime, receiptTime and
                // markReadedTime back with getLong, so these round-trip at full 64-bit width.
                stmt.bindLong(2, value.getMsgId());
                stmt.bindLong(3, value.getLocalMsgId());
                stmt.bindLong(4, value.getConvId());
                stmt.bindLong(5, value.getSendTime());
                if (value.getMsgContent() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getMsgContent());
                }
                if (value.getMsgFrom() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getMsgFrom());
                }
                // msgType is stored through bindLong but read back with getInt. A value outside
                // the 32-bit range would not come back unchanged, and the same holds for status
                // and hidden below.
                stmt.bindLong(8, value.getMsgType());
                stmt.bindLong(9, value.getReceiptTime());
                if (value.getFilePath() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getFilePath());
                }
                stmt.bindLong(11, value.getMarkReadedTime());
                stmt.bindLong(12, value.getStatus());
                // The read queries filter with hidden = ?, which is a numeric equality test. The
                // exact value written here therefore decides which of those queries can see the
                // message at all.
                stmt.bindLong(13, value.getHidden());
                if (value.getMsgAttr() == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, value.getMsgAttr());
                }
                if (value.getMsgSummary() == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindString(15, value.getMsgSummary());
                }
                // errorPrompt fills the sixteenth and last placeholder, matching the sixteen
                // question marks in the INSERT.
                if (value.getErrorPrompt() == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindString(16, value.getErrorPrompt());
                }
            }
        };
        // The deletion adapter binds only the id, so any Msg carrying the right id removes the
        // stored row, whatever its other fields hold.
        this.__deletionAdapterOfMsg = new EntityDeletionOrUpdateAdapter<Msg>(__db) {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public String createQuery() {
                // Only id locates the row. A Msg whose other fields differ from the stored row
                // still deletes it, and handleMultiple counts one for each row removed.
                return "DELETE FROM `Msg` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Msg value) {
                // When the proxy handles the call, the id below is not bound for this message.
                if (PatchProxy.proxy(new Object[]{stmt, value}, this, changeQuickRedirect, false, 14263, new Class[]{SupportSQLiteStatement.class, Msg.class}, Void.TYPE).isSupported) {
                    return;
                }
                // A null id binds NULL. Because id = NULL is never true in SQL, such a Msg deletes
                // nothing and adds zero to the returned total.
                if (value.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getId());
                }
            }
        };
        // The update adapter uses the same sixteen bindings as the insertion adapter, then binds
        // the id a second time for the WHERE clause.
        this.__updateAdapterOfMsg = new EntityDeletionOrUpdateAdapter<Msg>(__db) {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public String createQuery() {
                // The statement has seventeen placeholders: sixteen SET values in insert order,
                // then the WHERE id. OR ABORT makes a constraint violation fail this statement and
                // undo its change, and the resulting exception reaches the calling update method.
                // A Msg whose id matches no stored row updates nothing and adds zero to the count.
                // It is not inserted.
                return "UPDATE OR ABORT `Msg` SET `id` = ?,`msgId` = ?,`localMsgId` = ?,`convId` = ?,`sendTime` = ?,`msgContent` = ?,`msgFrom` = ?,`msgType` = ?,`receiptTime` = ?,`filePath` = ?,`markReadedTime` = ?,`status` = ?,`hidden` = ?,`msgAttr` = ?,`msgSummary` = ?,`errorPrompt` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Msg value) {
                // Bind indexes 1 to 16 below mirror the insertion adapter one for one. Index 17 is
                // the only addition.
                if (PatchProxy.proxy(new Object[]{stmt, value}, this, changeQuickRedirect, false, 14264, new Class[]{SupportSQLiteStatement.class, Msg.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (value.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getId());
                }
                stmt.bindLong(2, value.getMsgId());
                stmt.bindLong(3, value.getLocalMsgId());
                stmt.bindLong(4, value.getConvId());
                stmt.bindLong(5, value.getSendTime());
                if (value.getMsgContent() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getMsgContent());
                }
                if (value.getMsgFrom() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getMsgFrom());
                }
                stmt.bindLong(8, value.getMsgType());
                stmt.bindLong(9, value.getReceiptTime());
                if (value.getFilePath() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getFilePath());
                }
                stmt.bindLong(11, value.getMarkReadedTime());
                stmt.bindLong(12, value.getStatus());
                stmt.bindLong(13, value.getHidden());
                if (value.getMsgAttr() == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, value.getMsgAttr());
                }
                if (value.getMsgSummary() == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindString(15, value.getMsgSummary());
                }
                if (value.getErrorPrompt() == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindString(16, value.getErrorPrompt());
                }
                // Index 17 feeds WHERE id = ? and is bound from the same getter as index 1. The
                // row is found by the Msg's current id, and SET id writes that same value back. A
                // Msg whose id was changed before calling update therefore targets the row holding
                // the new id.
                if (value.getId() == null) {
                    stmt.bindNull(17);
                } else {
                    stmt.bindString(17, value.getId());
                }
            }
        };
    }

    /**
     * Writes one Msg in its own transaction and returns the SQLite rowid of the written row.
     * Because the statement is INSERT OR REPLACE, re-inserting a stored message succeeds, and the
     * id returned is that of the replacement row.
     */
    @Override
    public Long insert(final Msg msg) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 14240, new Class[]{Msg.class}, Long.class);
        if (proxyResult.isSupported) return (Long) proxyResult.result;
        // Room raises an error here if this blocking call runs inside a suspending transaction on
        // the same database. Every DAO method in this class performs the same check before
        // touching the database.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // insertAndReturnId executes the adapter's statement once and boxes the rowid it
            // reports. A failed insert that does not throw is reported as -1.
            Long _result = __insertionAdapterOfMsg.insertAndReturnId(msg);
            // This line is reached only if the insert returned normally. If the insert throws, the
            // transaction is never marked successful, and endTransaction in finally rolls it back
            // instead of committing.
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public Long[] insert(final Msg... fileInfos) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{(Object) fileInfos}, this, changeQuickRedirect, false, 14241, new Class[]{Msg[].class}, Long[].class);
        if (proxyResult.isSupported) return (Long[]) proxyResult.result;
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            Long[] _result = __insertionAdapterOfMsg.insertAndReturnIdsArrayBox(fileInfos);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public List<Long> insert(final List<Msg> msgs) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{msgs}, this, changeQuickRedirect, false, 14242, new Class[]{List.class}, List.class);
        if (proxyResult.isSupported) return (List<Long>) proxyResult.result;
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            List<Long> _result = __insertionAdapterOfMsg.insertAndReturnIdsList(msgs);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public int delete(final Msg... fileInfos) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{(Object) fileInfos}, this, changeQuickRedirect, false, 14243, new Class[]{Msg[].class}, Integer.TYPE);
        if (proxyResult.isSupported) return (int) proxyResult.result;
        __db.assertNotSuspendingTransaction();
        // _total starts at zero and receives the single handleMultiple sum, so an empty argument
        // returns zero.
        int _total = 0;
        __db.beginTransaction();
        try {
            _total += __deletionAdapterOfMsg.handleMultiple(fileInfos);
            __db.setTransactionSuccessful();
            return _total;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public int delete(final List<Msg> msgs) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{msgs}, this, changeQuickRedirect, false, 14244, new Class[]{List.class}, Integer.TYPE);
        if (proxyResult.isSupported) return (int) proxyResult.result;
        __db.assertNotSuspendingTransaction();
        int _total = 0;
        __db.beginTransaction();
        try {
            _total += __deletionAdapterOfMsg.handleMultiple(msgs);
            __db.setTransactionSuccessful();
            return _total;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public int update(final Msg... fileInfos) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{(Object) fileInfos}, this, changeQuickRedirect, false, 14245, new Class[]{Msg[].class}, Integer.TYPE);
        if (proxyResult.isSupported) return (int) proxyResult.result;
        __db.assertNotSuspendingTransaction();
        int _total = 0;
        __db.beginTransaction();
        try {
            _total += __updateAdapterOfMsg.handleMultiple(fileInfos);
            __db.setTransactionSuccessful();
            return _total;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public int update(final List<Msg> msgs) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{msgs}, this, changeQuickRedirect, false, 14246, new Class[]{List.class}, Integer.TYPE);
        if (proxyResult.isSupported) return (int) proxyResult.result;
        __db.assertNotSuspendingTransaction();
        int _total = 0;
        __db.beginTransaction();
        try {
            _total += __updateAdapterOfMsg.handleMultiple(msgs);
            __db.setTransactionSuccessful();
            return _total;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public List<Msg> getConvMsgs(final long convId) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Long(convId)}, this, changeQuickRedirect, false, 14247, new Class[]{Long.TYPE}, List.class);
        if (proxyResult.isSupported) return (List<Msg>) proxyResult.result;
        final String _sql = "select * from Msg where convId = ?";
        // The second argument to acquire is the number of placeholders in the SQL. The statement
        // comes from a shared pool and must be handed back, which the finally block does once the
        // cursor is closed.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, convId);
        __db.assertNotSuspendingTransaction();
        // The false flag tells DBUtil not to copy the result into another cursor, and no
        // cancellation signal is passed, so the query runs to completion on the calling thread.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Column positions are looked up by name once, before iterating. getColumnIndexOrThrow
            // throws if the result lacks a column, so renaming a column without updating these
            // names fails on the first query instead of silently reading the wrong field.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "msgId");
            final int _cursorIndexOfLocalMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "localMsgId");
            final int _cursorIndexOfConvId = CursorUtil.getColumnIndexOrThrow(_cursor, "convId");
            final int _cursorIndexOfSendTime = CursorUtil.getColumnIndexOrThrow(_cursor, "sendTime");
            final int _cursorIndexOfMsgContent = CursorUtil.getColumnIndexOrThrow(_cursor, "msgContent");
            final int _cursorIndexOfMsgFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "msgFrom");
            final int _cursorIndexOfMsgType = CursorUtil.getColumnIndexOrThrow(_cursor, "msgType");
            final int _cursorIndexOfReceiptTime = CursorUtil.getColumnIndexOrThrow(_cursor, "receiptTime");
            final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "filePath");
            final int _cursorIndexOfMarkReadedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "markReadedTime");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
            final int _cursorIndexOfHidden = CursorUtil.getColumnIndexOrThrow(_cursor, "hidden");
            final int _cursorIndexOfMsgAttr = CursorUtil.getColumnIndexOrThrow(_cursor, "msgAttr");
            final int _cursorIndexOfMsgSummary = CursorUtil.getColumnIndexOrThrow(_cursor, "msgSummary");
            final int _cursorIndexOfErrorPrompt = CursorUtil.getColumnIndexOrThrow(_cursor, "errorPrompt");
            // Presizing the list with getCount avoids regrowth while copying. When nothing
            // matches, the body returns an empty list rather than null.
            final List<Msg> _result = new ArrayList<Msg>(_cursor.getCount());
            // moveToNext starts before the first row, so the first call lands on row 0 and the
            // loop stops after the last row. Each iteration builds a fresh Msg, so the returned
            // objects share no state.
            while (_cursor.moveToNext()) {
                final Msg _item;
                _item = new Msg();
                final String _tmpId;
                // Text columns are read with getString, which yields null for SQL NULL. Nullable
                // string fields that were bound as NULL on insert therefore come back as null.
                _tmpId = _cursor.getString(_cursorIndexOfId);
                _item.setId(_tmpId);
                final long _tmpMsgId;
                _tmpMsgId = _cursor.getLong(_cursorIndexOfMsgId);
                _item.setMsgId(_tmpMsgId);
                final long _tmpLocalMsgId;
                _tmpLocalMsgId = _cursor.getLong(_cursorIndexOfLocalMsgId);
                _item.setLocalMsgId(_tmpLocalMsgId);
                final long _tmpConvId;
                _tmpConvId = _cursor.getLong(_cursorIndexOfConvId);
                _item.setConvId(_tmpConvId);
                final long _tmpSendTime;
                _tmpSendTime = _cursor.getLong(_cursorIndexOfSendTime);
                _item.setSendTime(_tmpSendTime);
                final String _tmpMsgContent;
                _tmpMsgContent = _cursor.getString(_cursorIndexOfMsgContent);
                _item.setMsgContent(_tmpMsgContent);
                final String _tmpMsgFrom;
                _tmpMsgFrom = _cursor.getString(_cursorIndexOfMsgFrom);
                _item.setMsgFrom(_tmpMsgFrom);
                final int _tmpMsgType;
                _tmpMsgType = _cursor.getInt(_cursorIndexOfMsgType);
                _item.setMsgType(_tmpMsgType);
                final long _tmpReceiptTime;
                _tmpReceiptTime = _cursor.getLong(_cursorIndexOfReceiptTime);
                _item.setReceiptTime(_tmpReceiptTime);
                final String _tmpFilePath;
                _tmpFilePath = _cursor.getString(_cursorIndexOfFilePath);
                _item.setFilePath(_tmpFilePath);
                final long _tmpMarkReadedTime;
                _tmpMarkReadedTime = _cursor.getLong(_cursorIndexOfMarkReadedTime);
                _item.setMarkReadedTime(_tmpMarkReadedTime);
                final int _tmpStatus;
                _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
                _item.setStatus(_tmpStatus);
                final int _tmpHidden;
                _tmpHidden = _cursor.getInt(_cursorIndexOfHidden);
                _item.setHidden(_tmpHidden);
                final String _tmpMsgAttr;
                _tmpMsgAttr = _cursor.getString(_cursorIndexOfMsgAttr);
                _item.setMsgAttr(_tmpMsgAttr);
                final String _tmpMsgSummary;
                _tmpMsgSummary = _cursor.getString(_cursorIndexOfMsgSummary);
                _item.setMsgSummary(_tmpMsgSummary);
                final String _tmpErrorPrompt;
                _tmpErrorPrompt = _cursor.getString(_cursorIndexOfErrorPrompt);
                _item.setErrorPrompt(_tmpErrorPrompt);
                _result.add(_item);
            }
            return _result;
        } finally {
            // Closing the cursor comes before releasing the pooled statement. Both steps run even
            // if mapping a row throws, so no cursor is left open and the statement returns to the
            // pool.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public Msg getLocalMsg(final long convId, final long localMsgId) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Long(convId), new Long(localMsgId)}, this, changeQuickRedirect, false, 14248, new Class[]{Long.TYPE, Long.TYPE}, Msg.class);
        if (proxyResult.isSupported) return (Msg) proxyResult.result;
        final String _sql = "select * from Msg where convId = ? and localMsgId = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        // Arguments are bound in placeholder order: convId at index 1, localMsgId at index 2.
        _statement.bindLong(_argIndex, convId);
        _argIndex = 2;
        _statement.bindLong(_argIndex, localMsgId);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "msgId");
            final int _cursorIndexOfLocalMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "localMsgId");
            final int _cursorIndexOfConvId = CursorUtil.getColumnIndexOrThrow(_cursor, "convId");
            final int _cursorIndexOfSendTime = CursorUtil.getColumnIndexOrThrow(_cursor, "sendTime");
            final int _cursorIndexOfMsgContent = CursorUtil.getColumnIndexOrThrow(_cursor, "msgContent");
            final int _cursorIndexOfMsgFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "msgFrom");
            final int _cursorIndexOfMsgType = CursorUtil.getColumnIndexOrThrow(_cursor, "msgType");
            final int _cursorIndexOfReceiptTime = CursorUtil.getColumnIndexOrThrow(_cursor, "receiptTime");
            final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "filePath");
            final int _cursorIndexOfMarkReadedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "markReadedTime");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
            final int _cursorIndexOfHidden = CursorUtil.getColumnIndexOrThrow(_cursor, "hidden");
            final int _cursorIndexOfMsgAttr = CursorUtil.getColumnIndexOrThrow(_cursor, "msgAttr");
            final int _cursorIndexOfMsgSummary = CursorUtil.getColumnIndexOrThrow(_cursor, "msgSummary");
            final int _cursorIndexOfErrorPrompt = CursorUtil.getColumnIndexOrThrow(_cursor, "errorPrompt");
            final Msg _result;
            // moveToFirst returns false on an empty cursor, and that is how the body reaches its
            // null result.
            if (_cursor.moveToFirst()) {
                _result = new Msg();
                final String _tmpId;
                _tmpId = _cursor.getString(_cursorIndexOfId);
                _result.setId(_tmpId);
                final long _tmpMsgId;
                _tmpMsgId = _cursor.getLong(_cursorIndexOfMsgId);
                _result.setMsgId(_tmpMsgId);
                final long _tmpLocalMsgId;
                _tmpLocalMsgId = _cursor.getLong(_cursorIndexOfLocalMsgId);
                _result.setLocalMsgId(_tmpLocalMsgId);
                final long _tmpConvId;
                _tmpConvId = _cursor.getLong(_cursorIndexOfConvId);
                _result.setConvId(_tmpConvId);
                final long _tmpSendTime;
                _tmpSendTime = _cursor.getLong(_cursorIndexOfSendTime);
                _result.setSendTime(_tmpSendTime);
                final String _tmpMsgContent;
                _tmpMsgContent = _cursor.getString(_cursorIndexOfMsgContent);
                _result.setMsgContent(_tmpMsgContent);
                final String _tmpMsgFrom;
                _tmpMsgFrom = _cursor.getString(_cursorIndexOfMsgFrom);
                _result.setMsgFrom(_tmpMsgFrom);
                final int _tmpMsgType;
                _tmpMsgType = _cursor.getInt(_cursorIndexOfMsgType);
                _result.setMsgType(_tmpMsgType);
                final long _tmpReceiptTime;
                _tmpReceiptTime = _cursor.getLong(_cursorIndexOfReceiptTime);
                _result.setReceiptTime(_tmpReceiptTime);
                final String _tmpFilePath;
                _tmpFilePath = _cursor.getString(_cursorIndexOfFilePath);
                _result.setFilePath(_tmpFilePath);
                final long _tmpMarkReadedTime;
                _tmpMarkReadedTime = _cursor.getLong(_cursorIndexOfMarkReadedTime);
                _result.setMarkReadedTime(_tmpMarkReadedTime);
                final int _tmpStatus;
                _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
                _result.setStatus(_tmpStatus);
                final int _tmpHidden;
                _tmpHidden = _cursor.getInt(_cursorIndexOfHidden);
                _result.setHidden(_tmpHidden);
                final String _tmpMsgAttr;
                _tmpMsgAttr = _cursor.getString(_cursorIndexOfMsgAttr);
                _result.setMsgAttr(_tmpMsgAttr);
                final String _tmpMsgSummary;
                _tmpMsgSummary = _cursor.getString(_cursorIndexOfMsgSummary);
                _result.setMsgSummary(_tmpMsgSummary);
                final String _tmpErrorPrompt;
                _tmpErrorPrompt = _cursor.getString(_cursorIndexOfErrorPrompt);
                _result.setErrorPrompt(_tmpErrorPrompt);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public Msg getMsgById(final long convId, final long msgId) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Long(convId), new Long(msgId)}, this, changeQuickRedirect, false, 14249, new Class[]{Long.TYPE, Long.TYPE}, Msg.class);
        if (proxyResult.isSupported) return (Msg) proxyResult.result;
        // The query has no hidden filter, so a hidden message is returned like any other.
        final String _sql = "select * from Msg where convId= ? and msgId = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, convId);
        _argIndex = 2;
        _statement.bindLong(_argIndex, msgId);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "msgId");
            final int _cursorIndexOfLocalMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "localMsgId");
            final int _cursorIndexOfConvId = CursorUtil.getColumnIndexOrThrow(_cursor, "convId");
            final int _cursorIndexOfSendTime = CursorUtil.getColumnIndexOrThrow(_cursor, "sendTime");
            final int _cursorIndexOfMsgContent = CursorUtil.getColumnIndexOrThrow(_cursor, "msgContent");
            final int _cursorIndexOfMsgFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "msgFrom");
            final int _cursorIndexOfMsgType = CursorUtil.getColumnIndexOrThrow(_cursor, "msgType");
            final int _cursorIndexOfReceiptTime = CursorUtil.getColumnIndexOrThrow(_cursor, "receiptTime");
            final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "filePath");
            final int _cursorIndexOfMarkReadedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "markReadedTime");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
            final int _cursorIndexOfHidden = CursorUtil.getColumnIndexOrThrow(_cursor, "hidden");
            final int _cursorIndexOfMsgAttr = CursorUtil.getColumnIndexOrThrow(_cursor, "msgAttr");
            final int _cursorIndexOfMsgSummary = CursorUtil.getColumnIndexOrThrow(_cursor, "msgSummary");
            final int _cursorIndexOfErrorPrompt = CursorUtil.getColumnIndexOrThrow(_cursor, "errorPrompt");
            final Msg _result;
            // Any rows after the first are left unread and discarded when the cursor closes in
            // finally.
            if (_cursor.moveToFirst()) {
                _result = new Msg();
                final String _tmpId;
                _tmpId = _cursor.getString(_cursorIndexOfId);
                _result.setId(_tmpId);
                final long _tmpMsgId;
                _tmpMsgId = _cursor.getLong(_cursorIndexOfMsgId);
                _result.setMsgId(_tmpMsgId);
                final long _tmpLocalMsgId;
                _tmpLocalMsgId = _cursor.getLong(_cursorIndexOfLocalMsgId);
                _result.setLocalMsgId(_tmpLocalMsgId);
                final long _tmpConvId;
                _tmpConvId = _cursor.getLong(_cursorIndexOfConvId);
                _result.setConvId(_tmpConvId);
                final long _tmpSendTime;
                _tmpSendTime = _cursor.getLong(_cursorIndexOfSendTime);
                _result.setSendTime(_tmpSendTime);
                final String _tmpMsgContent;
                _tmpMsgContent = _cursor.getString(_cursorIndexOfMsgContent);
                _result.setMsgContent(_tmpMsgContent);
                final String _tmpMsgFrom;
                _tmpMsgFrom = _cursor.getString(_cursorIndexOfMsgFrom);
                _result.setMsgFrom(_tmpMsgFrom);
                final int _tmpMsgType;
                _tmpMsgType = _cursor.getInt(_cursorIndexOfMsgType);
                _result.setMsgType(_tmpMsgType);
                final long _tmpReceiptTime;
                _tmpReceiptTime = _cursor.getLong(_cursorIndexOfReceiptTime);
                _result.setReceiptTime(_tmpReceiptTime);
                final String _tmpFilePath;
                _tmpFilePath = _cursor.getString(_cursorIndexOfFilePath);
                _result.setFilePath(_tmpFilePath);
                final long _tmpMarkReadedTime;
                _tmpMarkReadedTime = _cursor.getLong(_cursorIndexOfMarkReadedTime);
                _result.setMarkReadedTime(_tmpMarkReadedTime);
                final int _tmpStatus;
                _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
                _result.setStatus(_tmpStatus);
                final int _tmpHidden;
                _tmpHidden = _cursor.getInt(_cursorIndexOfHidden);
                _result.setHidden(_tmpHidden);
                final String _tmpMsgAttr;
                _tmpMsgAttr = _cursor.getString(_cursorIndexOfMsgAttr);
                _result.setMsgAttr(_tmpMsgAttr);
                final String _tmpMsgSummary;
                _tmpMsgSummary = _cursor.getString(_cursorIndexOfMsgSummary);
                _result.setMsgSummary(_tmpMsgSummary);
                final String _tmpErrorPrompt;
                _tmpErrorPrompt = _cursor.getString(_cursorIndexOfErrorPrompt);
                _result.setErrorPrompt(_tmpErrorPrompt);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Pages backwards through one conversation. It returns up to limit messages sent strictly
     * before maxSendTime at the given hidden value, newest first. With sendTimes 100, 200, 300 and
     * 400, maxSendTime 400 and limit 2, it returns 300 then 200. Passing 200 next returns 100. A
     * message whose sendTime equals maxSendTime is excluded.
     */
    @Override
    public List<Msg> getConvMsgList(final long convId, final int limit, final long maxSendTime,
                                    final int hideType) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Long(convId), new Integer(limit), new Long(maxSendTime), new Integer(hideType)}, this, changeQuickRedirect, false, 14250, new Class[]{Long.TYPE, Integer.TYPE, Long.TYPE, Integer.TYPE}, List.class);
        if (proxyResult.isSupported) return (List<Msg>) proxyResult.result;
        // The placeholders appear as convId, hidden, sendTime, limit, which differs from the
        // parameter order. The binds below follow the SQL, so hideType goes to index 2 and limit
        // to index 4.
        final String _sql = "select * from Msg where convId = ? and hidden = ? and sendTime < ? order by sendTime desc limit ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, convId);
        _argIndex = 2;
        _statement.bindLong(_argIndex, hideType);
        _argIndex = 3;
        _statement.bindLong(_argIndex, maxSendTime);
        _argIndex = 4;
        // limit is bound as a number. SQLite treats a negative LIMIT as no limit, and a limit of 0
        // returns no rows.
        _statement.bindLong(_argIndex, limit);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "msgId");
            final int _cursorIndexOfLocalMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "localMsgId");
            final int _cursorIndexOfConvId = CursorUtil.getColumnIndexOrThrow(_cursor, "convId");
            final int _cursorIndexOfSendTime = CursorUtil.getColumnIndexOrThrow(_cursor, "sendTime");
            final int _cursorIndexOfMsgContent = CursorUtil.getColumnIndexOrThrow(_cursor, "msgContent");
            final int _cursorIndexOfMsgFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "msgFrom");
            final int _cursorIndexOfMsgType = CursorUtil.getColumnIndexOrThrow(_cursor, "msgType");
            final int _cursorIndexOfReceiptTime = CursorUtil.getColumnIndexOrThrow(_cursor, "receiptTime");
            final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "filePath");
            final int _cursorIndexOfMarkReadedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "markReadedTime");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
            final int _cursorIndexOfHidden = CursorUtil.getColumnIndexOrThrow(_cursor, "hidden");
            final int _cursorIndexOfMsgAttr = CursorUtil.getColumnIndexOrThrow(_cursor, "msgAttr");
            final int _cursorIndexOfMsgSummary = CursorUtil.getColumnIndexOrThrow(_cursor, "msgSummary");
            final int _cursorIndexOfErrorPrompt = CursorUtil.getColumnIndexOrThrow(_cursor, "errorPrompt");
            final List<Msg> _result = new ArrayList<Msg>(_cursor.getCount());
            // Rows arrive in descending sendTime. The first element is the newest message of the
            // page, and the last element is the oldest, whose sendTime can serve as maxSendTime
            // for the next call.
            while (_cursor.moveToNext()) {
                final Msg _item;
                _item = new Msg();
                final String _tmpId;
                _tmpId = _cursor.getString(_cursorIndexOfId);
                _item.setId(_tmpId);
                final long _tmpMsgId;
                _tmpMsgId = _cursor.getLong(_cursorIndexOfMsgId);
                _item.setMsgId(_tmpMsgId);
                final long _tmpLocalMsgId;
                _tmpLocalMsgId = _cursor.getLong(_cursorIndexOfLocalMsgId);
                _item.setLocalMsgId(_tmpLocalMsgId);
                final long _tmpConvId;
                _tmpConvId = _cursor.getLong(_cursorIndexOfConvId);
                _item.setConvId(_tmpConvId);
                final long _tmpSendTime;
                _tmpSendTime = _cursor.getLong(_cursorIndexOfSendTime);
                _item.setSendTime(_tmpSendTime);
                final String _tmpMsgContent;
                _tmpMsgContent = _cursor.getString(_cursorIndexOfMsgContent);
                _item.setMsgContent(_tmpMsgContent);
                final String _tmpMsgFrom;
                _tmpMsgFrom = _cursor.getString(_cursorIndexOfMsgFrom);
                _item.setMsgFrom(_tmpMsgFrom);
                final int _tmpMsgType;
                _tmpMsgType = _cursor.getInt(_cursorIndexOfMsgType);
                _item.setMsgType(_tmpMsgType);
                final long _tmpReceiptTime;
                _tmpReceiptTime = _cursor.getLong(_cursorIndexOfReceiptTime);
                _item.setReceiptTime(_tmpReceiptTime);
                final String _tmpFilePath;
                _tmpFilePath = _cursor.getString(_cursorIndexOfFilePath);
                _item.setFilePath(_tmpFilePath);
                final long _tmpMarkReadedTime;
                _tmpMarkReadedTime = _cursor.getLong(_cursorIndexOfMarkReadedTime);
                _item.setMarkReadedTime(_tmpMarkReadedTime);
                final int _tmpStatus;
                _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
                _item.setStatus(_tmpStatus);
                final int _tmpHidden;
                _tmpHidden = _cursor.getInt(_cursorIndexOfHidden);
                _item.setHidden(_tmpHidden);
                final String _tmpMsgAttr;
                _tmpMsgAttr = _cursor.getString(_cursorIndexOfMsgAttr);
                _item.setMsgAttr(_tmpMsgAttr);
                final String _tmpMsgSummary;
                _tmpMsgSummary = _cursor.getString(_cursorIndexOfMsgSummary);
                _item.setMsgSummary(_tmpMsgSummary);
                final String _tmpErrorPrompt;
                _tmpErrorPrompt = _cursor.getString(_cursorIndexOfErrorPrompt);
                _item.setErrorPrompt(_tmpErrorPrompt);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns the message with the greatest sendTime in a conversation at the given hidden value,
     * or null when none match. No second sort key is given, so ties on sendTime are broken by
     * whatever order SQLite produces.
     */
    @Override
    public Msg getLatestMsg(final long convId, final int hidden) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Long(convId), new Integer(hidden)}, this, changeQuickRedirect, false, 14251, new Class[]{Long.TYPE, Integer.TYPE}, Msg.class);
        if (proxyResult.isSupported) return (Msg) proxyResult.result;
        final String _sql = "select * from Msg where convId = ? and hidden = ? order by sendTime desc limit 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, convId);
        _argIndex = 2;
        // hidden is bound at index 2, after convId, matching the order of the placeholders in the
        // SQL.
        _statement.bindLong(_argIndex, hidden);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "msgId");
            final int _cursorIndexOfLocalMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "localMsgId");
            final int _cursorIndexOfConvId = CursorUtil.getColumnIndexOrThrow(_cursor, "convId");
            final int _cursorIndexOfSendTime = CursorUtil.getColumnIndexOrThrow(_cursor, "sendTime");
            final int _cursorIndexOfMsgContent = CursorUtil.getColumnIndexOrThrow(_cursor, "msgContent");
            final int _cursorIndexOfMsgFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "msgFrom");
            final int _cursorIndexOfMsgType = CursorUtil.getColumnIndexOrThrow(_cursor, "msgType");
            final int _cursorIndexOfReceiptTime = CursorUtil.getColumnIndexOrThrow(_cursor, "receiptTime");
            final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "filePath");
            final int _cursorIndexOfMarkReadedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "markReadedTime");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
            final int _cursorIndexOfHidden = CursorUtil.getColumnIndexOrThrow(_cursor, "hidden");
            final int _cursorIndexOfMsgAttr = CursorUtil.getColumnIndexOrThrow(_cursor, "msgAttr");
            final int _cursorIndexOfMsgSummary = CursorUtil.getColumnIndexOrThrow(_cursor, "msgSummary");
            final int _cursorIndexOfErrorPrompt = CursorUtil.getColumnIndexOrThrow(_cursor, "errorPrompt");
            final Msg _result;
            // With limit 1 the cursor holds at most one row, so moveToFirst alone decides between
            // a Msg and null.
            if (_cursor.moveToFirst()) {
                _result = new Msg();
                final String _tmpId;
                _tmpId = _cursor.getString(_cursorIndexOfId);
                _result.setId(_tmpId);
                final long _tmpMsgId;
                _tmpMsgId = _cursor.getLong(_cursorIndexOfMsgId);
                _result.setMsgId(_tmpMsgId);
                final long _tmpLocalMsgId;
                _tmpLocalMsgId = _cursor.getLong(_cursorIndexOfLocalMsgId);
                _result.setLocalMsgId(_tmpLocalMsgId);
                final long _tmpConvId;
                _tmpConvId = _cursor.getLong(_cursorIndexOfConvId);
                _result.setConvId(_tmpConvId);
                final long _tmpSendTime;
                _tmpSendTime = _cursor.getLong(_cursorIndexOfSendTime);
                _result.setSendTime(_tmpSendTime);
                final String _tmpMsgContent;
                _tmpMsgContent = _cursor.getString(_cursorIndexOfMsgContent);
                _result.setMsgContent(_tmpMsgContent);
                final String _tmpMsgFrom;
                _tmpMsgFrom = _cursor.getString(_cursorIndexOfMsgFrom);
                _result.setMsgFrom(_tmpMsgFrom);
                final int _tmpMsgType;
                _tmpMsgType = _cursor.getInt(_cursorIndexOfMsgType);
                _result.setMsgType(_tmpMsgType);
                final long _tmpReceiptTime;
                _tmpReceiptTime = _cursor.getLong(_cursorIndexOfReceiptTime);
                _result.setReceiptTime(_tmpReceiptTime);
                final String _tmpFilePath;
                _tmpFilePath = _cursor.getString(_cursorIndexOfFilePath);
                _result.setFilePath(_tmpFilePath);
                final long _tmpMarkReadedTime;
                _tmpMarkReadedTime = _cursor.getLong(_cursorIndexOfMarkReadedTime);
                _result.setMarkReadedTime(_tmpMarkReadedTime);
                final int _tmpStatus;
                _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
                _result.setStatus(_tmpStatus);
                final int _tmpHidden;
                _tmpHidden = _cursor.getInt(_cursorIndexOfHidden);
                _result.setHidden(_tmpHidden);
                final String _tmpMsgAttr;
                _tmpMsgAttr = _cursor.getString(_cursorIndexOfMsgAttr);
                _result.setMsgAttr(_tmpMsgAttr);
                final String _tmpMsgSummary;
                _tmpMsgSummary = _cursor.getString(_cursorIndexOfMsgSummary);
                _result.setMsgSummary(_tmpMsgSummary);
                final String _tmpErrorPrompt;
                _tmpErrorPrompt = _cursor.getString(_cursorIndexOfErrorPrompt);
                _result.setErrorPrompt(_tmpErrorPrompt);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns the newest message by sendTime that a given sender posted in a conversation, among
     * rows with msgId at or below a bound and at the given hidden value. It returns null when no
     * row qualifies.
     */
    @Override
    public Msg getLatestOwnMsg(final long convId, final long msgId, final String msgFrom,
                               final int hide) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Long(convId), new Long(msgId), msgFrom, new Integer(hide)}, this, changeQuickRedirect, false, 14252, new Class[]{Long.TYPE, Long.TYPE, String.class, Integer.TYPE}, Msg.class);
        if (proxyResult.isSupported) return (Msg) proxyResult.result;
        // msgId <= ? is inclusive, so the message with exactly the given msgId is a candidate. The
        // final pick is by sendTime, not msgId. For example, rows (msgId 5, sendTime 900) and
        // (msgId 7, sendTime 800) with a bound of 7 return the first row.
        final String _sql = "select * from Msg where convId = ? and msgId <= ? and msgFrom = ? and hidden = ? order by sendTime desc limit 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, convId);
        _argIndex = 2;
        _statement.bindLong(_argIndex, msgId);
        _argIndex = 3;
        // A null msgFrom binds NULL. msgFrom = NULL is never true, so the query then finds no row
        // and returns null.
        if (msgFrom == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, msgFrom);
        }
        _argIndex = 4;
        _statement.bindLong(_argIndex, hide);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "msgId");
            final int _cursorIndexOfLocalMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "localMsgId");
            final int _cursorIndexOfConvId = CursorUtil.getColumnIndexOrThrow(_cursor, "convId");
            final int _cursorIndexOfSendTime = CursorUtil.getColumnIndexOrThrow(_cursor, "sendTime");
            final int _cursorIndexOfMsgContent = CursorUtil.getColumnIndexOrThrow(_cursor, "msgContent");
            final int _cursorIndexOfMsgFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "msgFrom");
            final int _cursorIndexOfMsgType = CursorUtil.getColumnIndexOrThrow(_cursor, "msgType");
            final int _cursorIndexOfReceiptTime = CursorUtil.getColumnIndexOrThrow(_cursor, "receiptTime");
            final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "filePath");
            final int _cursorIndexOfMarkReadedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "markReadedTime");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
            final int _cursorIndexOfHidden = CursorUtil.getColumnIndexOrThrow(_cursor, "hidden");
            final int _cursorIndexOfMsgAttr = CursorUtil.getColumnIndexOrThrow(_cursor, "msgAttr");
            final int _cursorIndexOfMsgSummary = CursorUtil.getColumnIndexOrThrow(_cursor, "msgSummary");
            final int _cursorIndexOfErrorPrompt = CursorUtil.getColumnIndexOrThrow(_cursor, "errorPrompt");
            final Msg _result;
            // Only the single top row is mapped. limit 1 in the SQL ensures no other row reaches
            // this cursor.
            if (_cursor.moveToFirst()) {
                _result = new Msg();
                final String _tmpId;
                _tmpId = _cursor.getString(_cursorIndexOfId);
                _result.setId(_tmpId);
                final long _tmpMsgId;
                _tmpMsgId = _cursor.getLong(_cursorIndexOfMsgId);
                _result.setMsgId(_tmpMsgId);
                final long _tmpLocalMsgId;
                _tmpLocalMsgId = _cursor.getLong(_cursorIndexOfLocalMsgId);
                _result.setLocalMsgId(_tmpLocalMsgId);
                final long _tmpConvId;
                _tmpConvId = _cursor.getLong(_cursorIndexOfConvId);
                _result.setConvId(_tmpConvId);
                final long _tmpSendTime;
                _tmpSendTime = _cursor.getLong(_cursorIndexOfSendTime);
                _result.setSendTime(_tmpSendTime);
                final String _tmpMsgContent;
                _tmpMsgContent = _cursor.getString(_cursorIndexOfMsgContent);
                _result.setMsgContent(_tmpMsgContent);
                final String _tmpMsgFrom;
                _tmpMsgFrom = _cursor.getString(_cursorIndexOfMsgFrom);
                _result.setMsgFrom(_tmpMsgFrom);
                final int _tmpMsgType;
                _tmpMsgType = _cursor.getInt(_cursorIndexOfMsgType);
                _result.setMsgType(_tmpMsgType);
                final long _tmpReceiptTime;
                _tmpReceiptTime = _cursor.getLong(_cursorIndexOfReceiptTime);
                _result.setReceiptTime(_tmpReceiptTime);
                final String _tmpFilePath;
                _tmpFilePath = _cursor.getString(_cursorIndexOfFilePath);
                _result.setFilePath(_tmpFilePath);
                final long _tmpMarkReadedTime;
                _tmpMarkReadedTime = _cursor.getLong(_cursorIndexOfMarkReadedTime);
                _result.setMarkReadedTime(_tmpMarkReadedTime);
                final int _tmpStatus;
                _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
                _result.setStatus(_tmpStatus);
                final int _tmpHidden;
                _tmpHidden = _cursor.getInt(_cursorIndexOfHidden);
                _result.setHidden(_tmpHidden);
                final String _tmpMsgAttr;
                _tmpMsgAttr = _cursor.getString(_cursorIndexOfMsgAttr);
                _result.setMsgAttr(_tmpMsgAttr);
                final String _tmpMsgSummary;
                _tmpMsgSummary = _cursor.getString(_cursorIndexOfMsgSummary);
                _result.setMsgSummary(_tmpMsgSummary);
                final String _tmpErrorPrompt;
                _tmpErrorPrompt = _cursor.getString(_cursorIndexOfErrorPrompt);
                _result.setErrorPrompt(_tmpErrorPrompt);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Lists messages in a conversation that ownUid did not send, at the given hidden value, newest
     * first, with no limit. Rows whose msgFrom is NULL are excluded as well, because msgFrom != ?
     * does not evaluate to true for NULL.
     */
    @Override
    public List<Msg> getOpposingMsgList(final long convId, final String ownUid, final int hide) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Long(convId), ownUid, new Integer(hide)}, this, changeQuickRedirect, false, 14253, new Class[]{Long.TYPE, String.class, Integer.TYPE}, List.class);
        if (proxyResult.isSupported) return (List<Msg>) proxyResult.result;
        final String _sql = "select * from Msg where convId = ? and msgFrom != ? and hidden = ? order by sendTime desc";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, convId);
        _argIndex = 2;
        // If ownUid is null, the comparison is NULL for every row and the list comes back empty.
        if (ownUid == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, ownUid);
        }
        _argIndex = 3;
        _statement.bindLong(_argIndex, hide);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "msgId");
            final int _cursorIndexOfLocalMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "localMsgId");
            final int _cursorIndexOfConvId = CursorUtil.getColumnIndexOrThrow(_cursor, "convId");
            final int _cursorIndexOfSendTime = CursorUtil.getColumnIndexOrThrow(_cursor, "sendTime");
            final int _cursorIndexOfMsgContent = CursorUtil.getColumnIndexOrThrow(_cursor, "msgContent");
            final int _cursorIndexOfMsgFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "msgFrom");
            final int _cursorIndexOfMsgType = CursorUtil.getColumnIndexOrThrow(_cursor, "msgType");
            final int _cursorIndexOfReceiptTime = CursorUtil.getColumnIndexOrThrow(_cursor, "receiptTime");
            final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "filePath");
            final int _cursorIndexOfMarkReadedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "markReadedTime");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
            final int _cursorIndexOfHidden = CursorUtil.getColumnIndexOrThrow(_cursor, "hidden");
            final int _cursorIndexOfMsgAttr = CursorUtil.getColumnIndexOrThrow(_cursor, "msgAttr");
            final int _cursorIndexOfMsgSummary = CursorUtil.getColumnIndexOrThrow(_cursor, "msgSummary");
            final int _cursorIndexOfErrorPrompt = CursorUtil.getColumnIndexOrThrow(_cursor, "errorPrompt");
            // Without a LIMIT the list holds every matching row, and its capacity is taken from
            // the full count.
            final List<Msg> _result = new ArrayList<Msg>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final Msg _item;
                _item = new Msg();
                final String _tmpId;
                _tmpId = _cursor.getString(_cursorIndexOfId);
                _item.setId(_tmpId);
                final long _tmpMsgId;
                _tmpMsgId = _cursor.getLong(_cursorIndexOfMsgId);
                _item.setMsgId(_tmpMsgId);
                final long _tmpLocalMsgId;
                _tmpLocalMsgId = _cursor.getLong(_cursorIndexOfLocalMsgId);
                _item.setLocalMsgId(_tmpLocalMsgId);
                final long _tmpConvId;
                _tmpConvId = _cursor.getLong(_cursorIndexOfConvId);
                _item.setConvId(_tmpConvId);
                final long _tmpSendTime;
                _tmpSendTime = _cursor.getLong(_cursorIndexOfSendTime);
                _item.setSendTime(_tmpSendTime);
                final String _tmpMsgContent;
                _tmpMsgContent = _cursor.getString(_cursorIndexOfMsgContent);
                _item.setMsgContent(_tmpMsgContent);
                final String _tmpMsgFrom;
                _tmpMsgFrom = _cursor.getString(_cursorIndexOfMsgFrom);
                _item.setMsgFrom(_tmpMsgFrom);
                final int _tmpMsgType;
                _tmpMsgType = _cursor.getInt(_cursorIndexOfMsgType);
                _item.setMsgType(_tmpMsgType);
                final long _tmpReceiptTime;
                _tmpReceiptTime = _cursor.getLong(_cursorIndexOfReceiptTime);
                _item.setReceiptTime(_tmpReceiptTime);
                final String _tmpFilePath;
                _tmpFilePath = _cursor.getString(_cursorIndexOfFilePath);
                _item.setFilePath(_tmpFilePath);
                final long _tmpMarkReadedTime;
                _tmpMarkReadedTime = _cursor.getLong(_cursorIndexOfMarkReadedTime);
                _item.setMarkReadedTime(_tmpMarkReadedTime);
                final int _tmpStatus;
                _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
                _item.setStatus(_tmpStatus);
                final int _tmpHidden;
                _tmpHidden = _cursor.getInt(_cursorIndexOfHidden);
                _item.setHidden(_tmpHidden);
                final String _tmpMsgAttr;
                _tmpMsgAttr = _cursor.getString(_cursorIndexOfMsgAttr);
                _item.setMsgAttr(_tmpMsgAttr);
                final String _tmpMsgSummary;
                _tmpMsgSummary = _cursor.getString(_cursorIndexOfMsgSummary);
                _item.setMsgSummary(_tmpMsgSummary);
                final String _tmpErrorPrompt;
                _tmpErrorPrompt = _cursor.getString(_cursorIndexOfErrorPrompt);
                _item.setErrorPrompt(_tmpErrorPrompt);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Multi-conversation variant. It filters by sets of conversation ids and message types,
     * excludes ownUid's messages, takes only rows at the given hidden value sent strictly before
     * startTime, and returns up to limit rows, newest first across all listed conversations.
     */
    @Override
    public List<Msg> getOpposingMsgList(final List<Long> convId, final List<Integer> msgType,
                                        final String ownUid, final int hide, final long startTime, final int limit) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{convId, msgType, ownUid, new Integer(hide), new Long(startTime), new Integer(limit)}, this, changeQuickRedirect, false, 14254, new Class[]{List.class, List.class, String.class, Integer.TYPE, Long.TYPE, Integer.TYPE}, List.class);
        if (proxyResult.isSupported) return (List<Msg>) proxyResult.result;
        // This SQL is assembled on each call, unlike the fixed strings of the other queries,
        // because the two IN lists have lengths chosen by the caller.
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("select ");
        _stringBuilder.append("*");
        _stringBuilder.append(" from Msg where convId in (");
        // convId.size() dereferences the list, so a null list throws here before any query runs.
        final int _inputSize = convId.size();
        // appendPlaceholders writes one question mark per element, separated by commas. Two
        // conversation ids produce "?,?".
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(") and msgType in (");
        final int _inputSize_1 = msgType.size();
        // An empty list writes nothing between the parentheses, giving IN (). SQLite accepts that
        // and treats it as matching no row, so the whole query returns an empty list.
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize_1);
        _stringBuilder.append(") and msgFrom != ");
        _stringBuilder.append("?");
        _stringBuilder.append(" and hidden = ");
        _stringBuilder.append("?");
        _stringBuilder.append(" and sendTime < ");
        _stringBuilder.append("?");
        _stringBuilder.append(" order by sendTime desc limit ");
        _stringBuilder.append("?");
        final String _sql = _stringBuilder.toString();
        // Four fixed placeholders follow the two lists. For example, two conversation ids and
        // three types give 4 + 2 + 3 = 9 arguments: indexes 1 and 2 for convId, 3 to 5 for
        // msgType, then 6 for ownUid, 7 for hide, 8 for startTime and 9 for limit.
        final int _argCount = 4 + _inputSize + _inputSize_1;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        // Elements are bound in iteration order. A null element binds NULL, which an IN comparison
        // never matches, so that element selects no rows.
        for (Long _item : convId) {
            if (_item == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindLong(_argIndex, _item);
            }
            _argIndex++;
        }
        // The index is set from the list size rather than carried over from the loop. This gives
        // the same value the loop ended on, and the fixed arguments that follow use the same
        // arithmetic.
        _argIndex = 1 + _inputSize;
        for (Integer _item_1 : msgType) {
            if (_item_1 == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindLong(_argIndex, _item_1);
            }
            _argIndex++;
        }
        _argIndex = 1 + _inputSize + _inputSize_1;
        // ownUid follows the NULL rule of the single-conversation overload: a null value makes
        // msgFrom != NULL unknown for every row, so nothing matches.
        if (ownUid == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, ownUid);
        }
        _argIndex = 2 + _inputSize + _inputSize_1;
        _statement.bindLong(_argIndex, hide);
        _argIndex = 3 + _inputSize + _inputSize_1;
        // startTime caps sendTime exclusively. Only messages sent strictly before it are returned,
        // newest first, and at most limit of them.
        _statement.bindLong(_argIndex, startTime);
        _argIndex = 4 + _inputSize + _inputSize_1;
        _statement.bindLong(_argIndex, limit);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "msgId");
            final int _cursorIndexOfLocalMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "localMsgId");
            final int _cursorIndexOfConvId = CursorUtil.getColumnIndexOrThrow(_cursor, "convId");
            final int _cursorIndexOfSendTime = CursorUtil.getColumnIndexOrThrow(_cursor, "sendTime");
            final int _cursorIndexOfMsgContent = CursorUtil.getColumnIndexOrThrow(_cursor, "msgContent");
            final int _cursorIndexOfMsgFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "msgFrom");
            final int _cursorIndexOfMsgType = CursorUtil.getColumnIndexOrThrow(_cursor, "msgType");
            final int _cursorIndexOfReceiptTime = CursorUtil.getColumnIndexOrThrow(_cursor, "receiptTime");
            final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "filePath");
            final int _cursorIndexOfMarkReadedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "markReadedTime");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
            final int _cursorIndexOfHidden = CursorUtil.getColumnIndexOrThrow(_cursor, "hidden");
            final int _cursorIndexOfMsgAttr = CursorUtil.getColumnIndexOrThrow(_cursor, "msgAttr");
            final int _cursorIndexOfMsgSummary = CursorUtil.getColumnIndexOrThrow(_cursor, "msgSummary");
            final int _cursorIndexOfErrorPrompt = CursorUtil.getColumnIndexOrThrow(_cursor, "errorPrompt");
            final List<Msg> _result = new ArrayList<Msg>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                // The row object is named _item_2 because _item and _item_1 are already taken by
                // the binding loops above.
                final Msg _item_2;
                _item_2 = new Msg();
                final String _tmpId;
                _tmpId = _cursor.getString(_cursorIndexOfId);
                _item_2.setId(_tmpId);
                final long _tmpMsgId;
                _tmpMsgId = _cursor.getLong(_cursorIndexOfMsgId);
                _item_2.setMsgId(_tmpMsgId);
                final long _tmpLocalMsgId;
                _tmpLocalMsgId = _cursor.getLong(_cursorIndexOfLocalMsgId);
                _item_2.setLocalMsgId(_tmpLocalMsgId);
                final long _tmpConvId;
                _tmpConvId = _cursor.getLong(_cursorIndexOfConvId);
                _item_2.setConvId(_tmpConvId);
                final long _tmpSendTime;
                _tmpSendTime = _cursor.getLong(_cursorIndexOfSendTime);
                _item_2.setSendTime(_tmpSendTime);
                final String _tmpMsgContent;
                _tmpMsgContent = _cursor.getString(_cursorIndexOfMsgContent);
                _item_2.setMsgContent(_tmpMsgContent);
                final String _tmpMsgFrom;
                _tmpMsgFrom = _cursor.getString(_cursorIndexOfMsgFrom);
                _item_2.setMsgFrom(_tmpMsgFrom);
                final int _tmpMsgType;
                _tmpMsgType = _cursor.getInt(_cursorIndexOfMsgType);
                _item_2.setMsgType(_tmpMsgType);
                final long _tmpReceiptTime;
                _tmpReceiptTime = _cursor.getLong(_cursorIndexOfReceiptTime);
                _item_2.setReceiptTime(_tmpReceiptTime);
                final String _tmpFilePath;
                _tmpFilePath = _cursor.getString(_cursorIndexOfFilePath);
                _item_2.setFilePath(_tmpFilePath);
                final long _tmpMarkReadedTime;
                _tmpMarkReadedTime = _cursor.getLong(_cursorIndexOfMarkReadedTime);
                _item_2.setMarkReadedTime(_tmpMarkReadedTime);
                final int _tmpStatus;
                _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
                _item_2.setStatus(_tmpStatus);
                final int _tmpHidden;
                _tmpHidden = _cursor.getInt(_cursorIndexOfHidden);
                _item_2.setHidden(_tmpHidden);
                final String _tmpMsgAttr;
                _tmpMsgAttr = _cursor.getString(_cursorIndexOfMsgAttr);
                _item_2.setMsgAttr(_tmpMsgAttr);
                final String _tmpMsgSummary;
                _tmpMsgSummary = _cursor.getString(_cursorIndexOfMsgSummary);
                _item_2.setMsgSummary(_tmpMsgSummary);
                final String _tmpErrorPrompt;
                _tmpErrorPrompt = _cursor.getString(_cursorIndexOfErrorPrompt);
                _item_2.setErrorPrompt(_tmpErrorPrompt);
                _result.add(_item_2);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Lists messages from senders other than ownUid in one conversation, at the given hidden
     * value, whose msgId exceeds a threshold and whose msgAttr is set. The time argument is bound
     * to the placeholder compared with msgId, not sendTime. The SQL has no ORDER BY, so the order
     * of the list is not defined.
     */
    @Override
    public List<Msg> getGroupConvAtMsg(final long convId, final long time, final String ownUid,
                                       final int hide) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Long(convId), new Long(time), ownUid, new Integer(hide)}, this, changeQuickRedirect, false, 14255, new Class[]{Long.TYPE, Long.TYPE, String.class, Integer.TYPE}, List.class);
        if (proxyResult.isSupported) return (List<Msg>) proxyResult.result;
        // msgAttr is not null keeps only rows whose attribute column holds a value, so a Msg
        // stored with a null msgAttr is never returned here. msgId > ? is strict, so the row at
        // the threshold itself is excluded.
        final String _sql = "select * from Msg where convId = ? and msgFrom != ? and hidden = ? and msgId > ? and msgAttr is not null";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, convId);
        _argIndex = 2;
        if (ownUid == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, ownUid);
        }
        _argIndex = 3;
        _statement.bindLong(_argIndex, hide);
        _argIndex = 4;
        // Binding follows the SQL rather than the parameter list: convId at 1, ownUid at 2, hide
        // at 3, time at 4.
        _statement.bindLong(_argIndex, time);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "msgId");
            final int _cursorIndexOfLocalMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "localMsgId");
            final int _cursorIndexOfConvId = CursorUtil.getColumnIndexOrThrow(_cursor, "convId");
            final int _cursorIndexOfSendTime = CursorUtil.getColumnIndexOrThrow(_cursor, "sendTime");
            final int _cursorIndexOfMsgContent = CursorUtil.getColumnIndexOrThrow(_cursor, "msgContent");
            final int _cursorIndexOfMsgFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "msgFrom");
            final int _cursorIndexOfMsgType = CursorUtil.getColumnIndexOrThrow(_cursor, "msgType");
            final int _cursorIndexOfReceiptTime = CursorUtil.getColumnIndexOrThrow(_cursor, "receiptTime");
            final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "filePath");
            final int _cursorIndexOfMarkReadedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "markReadedTime");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
            final int _cursorIndexOfHidden = CursorUtil.getColumnIndexOrThrow(_cursor, "hidden");
            final int _cursorIndexOfMsgAttr = CursorUtil.getColumnIndexOrThrow(_cursor, "msgAttr");
            final int _cursorIndexOfMsgSummary = CursorUtil.getColumnIndexOrThrow(_cursor, "msgSummary");
            final int _cursorIndexOfErrorPrompt = CursorUtil.getColumnIndexOrThrow(_cursor, "errorPrompt");
            final List<Msg> _result = new ArrayList<Msg>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final Msg _item;
                _item = new Msg();
                final String _tmpId;
                _tmpId = _cursor.getString(_cursorIndexOfId);
                _item.setId(_tmpId);
                final long _tmpMsgId;
                _tmpMsgId = _cursor.getLong(_cursorIndexOfMsgId);
                _item.setMsgId(_tmpMsgId);
                final long _tmpLocalMsgId;
                _tmpLocalMsgId = _cursor.getLong(_cursorIndexOfLocalMsgId);
                _item.setLocalMsgId(_tmpLocalMsgId);
                final long _tmpConvId;
                _tmpConvId = _cursor.getLong(_cursorIndexOfConvId);
                _item.setConvId(_tmpConvId);
                final long _tmpSendTime;
                _tmpSendTime = _cursor.getLong(_cursorIndexOfSendTime);
                _item.setSendTime(_tmpSendTime);
                final String _tmpMsgContent;
                _tmpMsgContent = _cursor.getString(_cursorIndexOfMsgContent);
                _item.setMsgContent(_tmpMsgContent);
                final String _tmpMsgFrom;
                _tmpMsgFrom = _cursor.getString(_cursorIndexOfMsgFrom);
                _item.setMsgFrom(_tmpMsgFrom);
                final int _tmpMsgType;
                _tmpMsgType = _cursor.getInt(_cursorIndexOfMsgType);
                _item.setMsgType(_tmpMsgType);
                final long _tmpReceiptTime;
                _tmpReceiptTime = _cursor.getLong(_cursorIndexOfReceiptTime);
                _item.setReceiptTime(_tmpReceiptTime);
                final String _tmpFilePath;
                _tmpFilePath = _cursor.getString(_cursorIndexOfFilePath);
                _item.setFilePath(_tmpFilePath);
                final long _tmpMarkReadedTime;
                _tmpMarkReadedTime = _cursor.getLong(_cursorIndexOfMarkReadedTime);
                _item.setMarkReadedTime(_tmpMarkReadedTime);
                final int _tmpStatus;
                _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
                _item.setStatus(_tmpStatus);
                final int _tmpHidden;
                _tmpHidden = _cursor.getInt(_cursorIndexOfHidden);
                _item.setHidden(_tmpHidden);
                final String _tmpMsgAttr;
                _tmpMsgAttr = _cursor.getString(_cursorIndexOfMsgAttr);
                _item.setMsgAttr(_tmpMsgAttr);
                final String _tmpMsgSummary;
                _tmpMsgSummary = _cursor.getString(_cursorIndexOfMsgSummary);
                _item.setMsgSummary(_tmpMsgSummary);
                final String _tmpErrorPrompt;
                _tmpErrorPrompt = _cursor.getString(_cursorIndexOfErrorPrompt);
                _item.setErrorPrompt(_tmpErrorPrompt);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns all messages of one type in a conversation at a hidden value, newest first, with no
     * limit. A large conversation therefore yields a list of every match.
     */
    @Override
    public List<Msg> queryConvMsgs(final long convId, final int msgType, final int hide) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Long(convId), new Integer(msgType), new Integer(hide)}, this, changeQuickRedirect, false, 14256, new Class[]{Long.TYPE, Integer.TYPE, Integer.TYPE}, List.class);
        if (proxyResult.isSupported) return (List<Msg>) proxyResult.result;
        final String _sql = "select * from Msg where convId = ? and msgType = ? and hidden = ? order by sendTime desc";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, convId);
        _argIndex = 2;
        _statement.bindLong(_argIndex, msgType);
        _argIndex = 3;
        // hide is bound last, matching its place after msgType in the WHERE clause.
        _statement.bindLong(_argIndex, hide);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "msgId");
            final int _cursorIndexOfLocalMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "localMsgId");
            final int _cursorIndexOfConvId = CursorUtil.getColumnIndexOrThrow(_cursor, "convId");
            final int _cursorIndexOfSendTime = CursorUtil.getColumnIndexOrThrow(_cursor, "sendTime");
            final int _cursorIndexOfMsgContent = CursorUtil.getColumnIndexOrThrow(_cursor, "msgContent");
            final int _cursorIndexOfMsgFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "msgFrom");
            final int _cursorIndexOfMsgType = CursorUtil.getColumnIndexOrThrow(_cursor, "msgType");
            final int _cursorIndexOfReceiptTime = CursorUtil.getColumnIndexOrThrow(_cursor, "receiptTime");
            final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "filePath");
            final int _cursorIndexOfMarkReadedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "markReadedTime");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
            final int _cursorIndexOfHidden = CursorUtil.getColumnIndexOrThrow(_cursor, "hidden");
            final int _cursorIndexOfMsgAttr = CursorUtil.getColumnIndexOrThrow(_cursor, "msgAttr");
            final int _cursorIndexOfMsgSummary = CursorUtil.getColumnIndexOrThrow(_cursor, "msgSummary");
            final int _cursorIndexOfErrorPrompt = CursorUtil.getColumnIndexOrThrow(_cursor, "errorPrompt");
            final List<Msg> _result = new ArrayList<Msg>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final Msg _item;
                _item = new Msg();
                final String _tmpId;
                _tmpId = _cursor.getString(_cursorIndexOfId);
                _item.setId(_tmpId);
                final long _tmpMsgId;
                _tmpMsgId = _cursor.getLong(_cursorIndexOfMsgId);
                _item.setMsgId(_tmpMsgId);
                final long _tmpLocalMsgId;
                _tmpLocalMsgId = _cursor.getLong(_cursorIndexOfLocalMsgId);
                _item.setLocalMsgId(_tmpLocalMsgId);
                final long _tmpConvId;
                _tmpConvId = _cursor.getLong(_cursorIndexOfConvId);
                _item.setConvId(_tmpConvId);
                final long _tmpSendTime;
                _tmpSendTime = _cursor.getLong(_cursorIndexOfSendTime);
                _item.setSendTime(_tmpSendTime);
                final String _tmpMsgContent;
                _tmpMsgContent = _cursor.getString(_cursorIndexOfMsgContent);
                _item.setMsgContent(_tmpMsgContent);
                final String _tmpMsgFrom;
                _tmpMsgFrom = _cursor.getString(_cursorIndexOfMsgFrom);
                _item.setMsgFrom(_tmpMsgFrom);
                final int _tmpMsgType;
                _tmpMsgType = _cursor.getInt(_cursorIndexOfMsgType);
                _item.setMsgType(_tmpMsgType);
                final long _tmpReceiptTime;
                _tmpReceiptTime = _cursor.getLong(_cursorIndexOfReceiptTime);
                _item.setReceiptTime(_tmpReceiptTime);
                final String _tmpFilePath;
                _tmpFilePath = _cursor.getString(_cursorIndexOfFilePath);
                _item.setFilePath(_tmpFilePath);
                final long _tmpMarkReadedTime;
                _tmpMarkReadedTime = _cursor.getLong(_cursorIndexOfMarkReadedTime);
                _item.setMarkReadedTime(_tmpMarkReadedTime);
                final int _tmpStatus;
                _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
                _item.setStatus(_tmpStatus);
                final int _tmpHidden;
                _tmpHidden = _cursor.getInt(_cursorIndexOfHidden);
                _item.setHidden(_tmpHidden);
                final String _tmpMsgAttr;
                _tmpMsgAttr = _cursor.getString(_cursorIndexOfMsgAttr);
                _item.setMsgAttr(_tmpMsgAttr);
                final String _tmpMsgSummary;
                _tmpMsgSummary = _cursor.getString(_cursorIndexOfMsgSummary);
                _item.setMsgSummary(_tmpMsgSummary);
                final String _tmpErrorPrompt;
                _tmpErrorPrompt = _cursor.getString(_cursorIndexOfErrorPrompt);
                _item.setErrorPrompt(_tmpErrorPrompt);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Same filter as the three-argument overload, narrowed to a sendTime window between start and
     * end.
     */
    @Override
    public List<Msg> queryConvMsgs(final long convId, final int msgType, final long start,
                                   final long end, final int hide) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Long(convId), new Integer(msgType), new Long(start), new Long(end), new Integer(hide)}, this, changeQuickRedirect, false, 14257, new Class[]{Long.TYPE, Integer.TYPE, Long.TYPE, Long.TYPE, Integer.TYPE}, List.class);
        if (proxyResult.isSupported) return (List<Msg>) proxyResult.result;
        // The window is half-open: sendTime > start excludes start, and sendTime <= end includes
        // end. With start 100 and end 200, messages at 150 and 200 are returned and one at 100 is
        // not. When start is at or above end, nothing matches.
        final String _sql = "select * from Msg where convId = ? and msgType = ?  and sendTime > ? and sendTime <= ? and hidden = ? order by sendTime desc";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 5);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, convId);
        _argIndex = 2;
        _statement.bindLong(_argIndex, msgType);
        _argIndex = 3;
        _statement.bindLong(_argIndex, start);
        _argIndex = 4;
        _statement.bindLong(_argIndex, end);
        _argIndex = 5;
        _statement.bindLong(_argIndex, hide);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "msgId");
            final int _cursorIndexOfLocalMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "localMsgId");
            final int _cursorIndexOfConvId = CursorUtil.getColumnIndexOrThrow(_cursor, "convId");
            final int _cursorIndexOfSendTime = CursorUtil.getColumnIndexOrThrow(_cursor, "sendTime");
            final int _cursorIndexOfMsgContent = CursorUtil.getColumnIndexOrThrow(_cursor, "msgContent");
            final int _cursorIndexOfMsgFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "msgFrom");
            final int _cursorIndexOfMsgType = CursorUtil.getColumnIndexOrThrow(_cursor, "msgType");
            final int _cursorIndexOfReceiptTime = CursorUtil.getColumnIndexOrThrow(_cursor, "receiptTime");
            final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "filePath");
            final int _cursorIndexOfMarkReadedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "markReadedTime");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
            final int _cursorIndexOfHidden = CursorUtil.getColumnIndexOrThrow(_cursor, "hidden");
            final int _cursorIndexOfMsgAttr = CursorUtil.getColumnIndexOrThrow(_cursor, "msgAttr");
            final int _cursorIndexOfMsgSummary = CursorUtil.getColumnIndexOrThrow(_cursor, "msgSummary");
            final int _cursorIndexOfErrorPrompt = CursorUtil.getColumnIndexOrThrow(_cursor, "errorPrompt");
            final List<Msg> _result = new ArrayList<Msg>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final Msg _item;
                _item = new Msg();
                final String _tmpId;
                _tmpId = _cursor.getString(_cursorIndexOfId);
                _item.setId(_tmpId);
                final long _tmpMsgId;
                _tmpMsgId = _cursor.getLong(_cursorIndexOfMsgId);
                _item.setMsgId(_tmpMsgId);
                final long _tmpLocalMsgId;
                _tmpLocalMsgId = _cursor.getLong(_cursorIndexOfLocalMsgId);
                _item.setLocalMsgId(_tmpLocalMsgId);
                final long _tmpConvId;
                _tmpConvId = _cursor.getLong(_cursorIndexOfConvId);
                _item.setConvId(_tmpConvId);
                final long _tmpSendTime;
                _tmpSendTime = _cursor.getLong(_cursorIndexOfSendTime);
                _item.setSendTime(_tmpSendTime);
                final String _tmpMsgContent;
                _tmpMsgContent = _cursor.getString(_cursorIndexOfMsgContent);
                _item.setMsgContent(_tmpMsgContent);
                final String _tmpMsgFrom;
                _tmpMsgFrom = _cursor.getString(_cursorIndexOfMsgFrom);
                _item.setMsgFrom(_tmpMsgFrom);
                final int _tmpMsgType;
                _tmpMsgType = _cursor.getInt(_cursorIndexOfMsgType);
                _item.setMsgType(_tmpMsgType);
                final long _tmpReceiptTime;
                _tmpReceiptTime = _cursor.getLong(_cursorIndexOfReceiptTime);
                _item.setReceiptTime(_tmpReceiptTime);
                final String _tmpFilePath;
                _tmpFilePath = _cursor.getString(_cursorIndexOfFilePath);
                _item.setFilePath(_tmpFilePath);
                final long _tmpMarkReadedTime;
                _tmpMarkReadedTime = _cursor.getLong(_cursorIndexOfMarkReadedTime);
                _item.setMarkReadedTime(_tmpMarkReadedTime);
                final int _tmpStatus;
                _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
                _item.setStatus(_tmpStatus);
                final int _tmpHidden;
                _tmpHidden = _cursor.getInt(_cursorIndexOfHidden);
                _item.setHidden(_tmpHidden);
                final String _tmpMsgAttr;
                _tmpMsgAttr = _cursor.getString(_cursorIndexOfMsgAttr);
                _item.setMsgAttr(_tmpMsgAttr);
                final String _tmpMsgSummary;
                _tmpMsgSummary = _cursor.getString(_cursorIndexOfMsgSummary);
                _item.setMsgSummary(_tmpMsgSummary);
                final String _tmpErrorPrompt;
                _tmpErrorPrompt = _cursor.getString(_cursorIndexOfErrorPrompt);
                _item.setErrorPrompt(_tmpErrorPrompt);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Adds a substring search on msgContent to the windowed type query. It returns matches in the
     * half-open window (start, end] at the given hidden value, newest first.
     */
    @Override
    public List<Msg> queryConvMsgs(final long convId, final int msgType, final String keyword,
                                   final long start, final long end, final int hide) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Long(convId), new Integer(msgType), keyword, new Long(start), new Long(end), new Integer(hide)}, this, changeQuickRedirect, false, 14258, new Class[]{Long.TYPE, Integer.TYPE, String.class, Long.TYPE, Long.TYPE, Integer.TYPE}, List.class);
        if (proxyResult.isSupported) return (List<Msg>) proxyResult.result;
        // The keyword is wrapped as '%' || keyword || '%' for a substring match. SQLite's LIKE
        // ignores case for ASCII letters by default, and % or _ inside the keyword act as
        // wildcards because no ESCAPE clause is given. An empty keyword becomes '%%' and matches
        // any non-null msgContent. Rows with NULL msgContent never match.
        final String _sql = "select * from Msg where convId = ? and msgType = ? and msgContent like '%'|| ? ||'%' and sendTime > ? and sendTime <= ? and hidden = ? order by sendTime desc";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 6);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, convId);
        _argIndex = 2;
        _statement.bindLong(_argIndex, msgType);
        _argIndex = 3;
        // A null keyword makes the concatenation NULL, so LIKE is never true and the list is
        // empty.
        if (keyword == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, keyword);
        }
        _argIndex = 4;
        _statement.bindLong(_argIndex, start);
        _argIndex = 5;
        _statement.bindLong(_argIndex, end);
        _argIndex = 6;
        _statement.bindLong(_argIndex, hide);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "msgId");
            final int _cursorIndexOfLocalMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "localMsgId");
            final int _cursorIndexOfConvId = CursorUtil.getColumnIndexOrThrow(_cursor, "convId");
            final int _cursorIndexOfSendTime = CursorUtil.getColumnIndexOrThrow(_cursor, "sendTime");
            final int _cursorIndexOfMsgContent = CursorUtil.getColumnIndexOrThrow(_cursor, "msgContent");
            final int _cursorIndexOfMsgFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "msgFrom");
            final int _cursorIndexOfMsgType = CursorUtil.getColumnIndexOrThrow(_cursor, "msgType");
            final int _cursorIndexOfReceiptTime = CursorUtil.getColumnIndexOrThrow(_cursor, "receiptTime");
            final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "filePath");
            final int _cursorIndexOfMarkReadedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "markReadedTime");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
            final int _cursorIndexOfHidden = CursorUtil.getColumnIndexOrThrow(_cursor, "hidden");
            final int _cursorIndexOfMsgAttr = CursorUtil.getColumnIndexOrThrow(_cursor, "msgAttr");
            final int _cursorIndexOfMsgSummary = CursorUtil.getColumnIndexOrThrow(_cursor, "msgSummary");
            final int _cursorIndexOfErrorPrompt = CursorUtil.getColumnIndexOrThrow(_cursor, "errorPrompt");
            final List<Msg> _result = new ArrayList<Msg>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final Msg _item;
                _item = new Msg();
                final String _tmpId;
                _tmpId = _cursor.getString(_cursorIndexOfId);
                _item.setId(_tmpId);
                final long _tmpMsgId;
                _tmpMsgId = _cursor.getLong(_cursorIndexOfMsgId);
                _item.setMsgId(_tmpMsgId);
                final long _tmpLocalMsgId;
                _tmpLocalMsgId = _cursor.getLong(_cursorIndexOfLocalMsgId);
                _item.setLocalMsgId(_tmpLocalMsgId);
                final long _tmpConvId;
                _tmpConvId = _cursor.getLong(_cursorIndexOfConvId);
                _item.setConvId(_tmpConvId);
                final long _tmpSendTime;
                _tmpSendTime = _cursor.getLong(_cursorIndexOfSendTime);
                _item.setSendTime(_tmpSendTime);
                final String _tmpMsgContent;
                _tmpMsgContent = _cursor.getString(_cursorIndexOfMsgContent);
                _item.setMsgContent(_tmpMsgContent);
                final String _tmpMsgFrom;
                _tmpMsgFrom = _cursor.getString(_cursorIndexOfMsgFrom);
                _item.setMsgFrom(_tmpMsgFrom);
                final int _tmpMsgType;
                _tmpMsgType = _cursor.getInt(_cursorIndexOfMsgType);
                _item.setMsgType(_tmpMsgType);
                final long _tmpReceiptTime;
                _tmpReceiptTime = _cursor.getLong(_cursorIndexOfReceiptTime);
                _item.setReceiptTime(_tmpReceiptTime);
                final String _tmpFilePath;
                _tmpFilePath = _cursor.getString(_cursorIndexOfFilePath);
                _item.setFilePath(_tmpFilePath);
                final long _tmpMarkReadedTime;
                _tmpMarkReadedTime = _cursor.getLong(_cursorIndexOfMarkReadedTime);
                _item.setMarkReadedTime(_tmpMarkReadedTime);
                final int _tmpStatus;
                _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
                _item.setStatus(_tmpStatus);
                final int _tmpHidden;
                _tmpHidden = _cursor.getInt(_cursorIndexOfHidden);
                _item.setHidden(_tmpHidden);
                final String _tmpMsgAttr;
                _tmpMsgAttr = _cursor.getString(_cursorIndexOfMsgAttr);
                _item.setMsgAttr(_tmpMsgAttr);
                final String _tmpMsgSummary;
                _tmpMsgSummary = _cursor.getString(_cursorIndexOfMsgSummary);
                _item.setMsgSummary(_tmpMsgSummary);
                final String _tmpErrorPrompt;
                _tmpErrorPrompt = _cursor.getString(_cursorIndexOfErrorPrompt);
                _item.setErrorPrompt(_tmpErrorPrompt);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Keyword search within one conversation and type, without time or hidden filters, so hidden
     * messages are included. The LIKE rules of the windowed overload apply here too, and results
     * come newest first.
     */
    @Override
    public List<Msg> searchMsgs(final long convId, final int msgType, final String keyword) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Long(convId), new Integer(msgType), keyword}, this, changeQuickRedirect, false, 14259, new Class[]{Long.TYPE, Integer.TYPE, String.class}, List.class);
        if (proxyResult.isSupported) return (List<Msg>) proxyResult.result;
        // Three placeholders: convId, msgType and the keyword, bound in that order below.
        final String _sql = "select * from Msg where convId = ? and msgType = ? and msgContent like '%'|| ? ||'%' order by sendTime desc";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, convId);
        _argIndex = 2;
        _statement.bindLong(_argIndex, msgType);
        _argIndex = 3;
        if (keyword == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, keyword);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "msgId");
            final int _cursorIndexOfLocalMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "localMsgId");
            final int _cursorIndexOfConvId = CursorUtil.getColumnIndexOrThrow(_cursor, "convId");
            final int _cursorIndexOfSendTime = CursorUtil.getColumnIndexOrThrow(_cursor, "sendTime");
            final int _cursorIndexOfMsgContent = CursorUtil.getColumnIndexOrThrow(_cursor, "msgContent");
            final int _cursorIndexOfMsgFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "msgFrom");
            final int _cursorIndexOfMsgType = CursorUtil.getColumnIndexOrThrow(_cursor, "msgType");
            final int _cursorIndexOfReceiptTime = CursorUtil.getColumnIndexOrThrow(_cursor, "receiptTime");
            final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "filePath");
            final int _cursorIndexOfMarkReadedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "markReadedTime");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
            final int _cursorIndexOfHidden = CursorUtil.getColumnIndexOrThrow(_cursor, "hidden");
            final int _cursorIndexOfMsgAttr = CursorUtil.getColumnIndexOrThrow(_cursor, "msgAttr");
            final int _cursorIndexOfMsgSummary = CursorUtil.getColumnIndexOrThrow(_cursor, "msgSummary");
            final int _cursorIndexOfErrorPrompt = CursorUtil.getColumnIndexOrThrow(_cursor, "errorPrompt");
            final List<Msg> _result = new ArrayList<Msg>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final Msg _item;
                _item = new Msg();
                final String _tmpId;
                _tmpId = _cursor.getString(_cursorIndexOfId);
                _item.setId(_tmpId);
                final long _tmpMsgId;
                _tmpMsgId = _cursor.getLong(_cursorIndexOfMsgId);
                _item.setMsgId(_tmpMsgId);
                final long _tmpLocalMsgId;
                _tmpLocalMsgId = _cursor.getLong(_cursorIndexOfLocalMsgId);
                _item.setLocalMsgId(_tmpLocalMsgId);
                final long _tmpConvId;
                _tmpConvId = _cursor.getLong(_cursorIndexOfConvId);
                _item.setConvId(_tmpConvId);
                final long _tmpSendTime;
                _tmpSendTime = _cursor.getLong(_cursorIndexOfSendTime);
                _item.setSendTime(_tmpSendTime);
                final String _tmpMsgContent;
                _tmpMsgContent = _cursor.getString(_cursorIndexOfMsgContent);
                _item.setMsgContent(_tmpMsgContent);
                final String _tmpMsgFrom;
                _tmpMsgFrom = _cursor.getString(_cursorIndexOfMsgFrom);
                _item.setMsgFrom(_tmpMsgFrom);
                final int _tmpMsgType;
                _tmpMsgType = _cursor.getInt(_cursorIndexOfMsgType);
                _item.setMsgType(_tmpMsgType);
                final long _tmpReceiptTime;
                _tmpReceiptTime = _cursor.getLong(_cursorIndexOfReceiptTime);
                _item.setReceiptTime(_tmpReceiptTime);
                final String _tmpFilePath;
                _tmpFilePath = _cursor.getString(_cursorIndexOfFilePath);
                _item.setFilePath(_tmpFilePath);
                final long _tmpMarkReadedTime;
                _tmpMarkReadedTime = _cursor.getLong(_cursorIndexOfMarkReadedTime);
                _item.setMarkReadedTime(_tmpMarkReadedTime);
                final int _tmpStatus;
                _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
                _item.setStatus(_tmpStatus);
                final int _tmpHidden;
                _tmpHidden = _cursor.getInt(_cursorIndexOfHidden);
                _item.setHidden(_tmpHidden);
                final String _tmpMsgAttr;
                _tmpMsgAttr = _cursor.getString(_cursorIndexOfMsgAttr);
                _item.setMsgAttr(_tmpMsgAttr);
                final String _tmpMsgSummary;
                _tmpMsgSummary = _cursor.getString(_cursorIndexOfMsgSummary);
                _item.setMsgSummary(_tmpMsgSummary);
                final String _tmpErrorPrompt;
                _tmpErrorPrompt = _cursor.getString(_cursorIndexOfErrorPrompt);
                _item.setErrorPrompt(_tmpErrorPrompt);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Keyword search across all conversations. Only msgType and the keyword restrict the rows, so
     * the result can mix conversations and hidden states, ordered by sendTime alone.
     */
    @Override
    public List<Msg> searchMsgs(final int msgType, final String keyword) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(msgType), keyword}, this, changeQuickRedirect, false, 14260, new Class[]{Integer.TYPE, String.class}, List.class);
        if (proxyResult.isSupported) return (List<Msg>) proxyResult.result;
        final String _sql = "select * from Msg where msgType = ? and msgContent like '%'|| ? ||'%' order by sendTime desc";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        // With no convId filter, msgType takes index 1 and the keyword takes index 2.
        _statement.bindLong(_argIndex, msgType);
        _argIndex = 2;
        if (keyword == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, keyword);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "msgId");
            final int _cursorIndexOfLocalMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "localMsgId");
            final int _cursorIndexOfConvId = CursorUtil.getColumnIndexOrThrow(_cursor, "convId");
            final int _cursorIndexOfSendTime = CursorUtil.getColumnIndexOrThrow(_cursor, "sendTime");
            final int _cursorIndexOfMsgContent = CursorUtil.getColumnIndexOrThrow(_cursor, "msgContent");
            final int _cursorIndexOfMsgFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "msgFrom");
            final int _cursorIndexOfMsgType = CursorUtil.getColumnIndexOrThrow(_cursor, "msgType");
            final int _cursorIndexOfReceiptTime = CursorUtil.getColumnIndexOrThrow(_cursor, "receiptTime");
            final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "filePath");
            final int _cursorIndexOfMarkReadedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "markReadedTime");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
            final int _cursorIndexOfHidden = CursorUtil.getColumnIndexOrThrow(_cursor, "hidden");
            final int _cursorIndexOfMsgAttr = CursorUtil.getColumnIndexOrThrow(_cursor, "msgAttr");
            final int _cursorIndexOfMsgSummary = CursorUtil.getColumnIndexOrThrow(_cursor, "msgSummary");
            final int _cursorIndexOfErrorPrompt = CursorUtil.getColumnIndexOrThrow(_cursor, "errorPrompt");
            final List<Msg> _result = new ArrayList<Msg>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final Msg _item;
                _item = new Msg();
                final String _tmpId;
                _tmpId = _cursor.getString(_cursorIndexOfId);
                _item.setId(_tmpId);
                final long _tmpMsgId;
                _tmpMsgId = _cursor.getLong(_cursorIndexOfMsgId);
                _item.setMsgId(_tmpMsgId);
                final long _tmpLocalMsgId;
                _tmpLocalMsgId = _cursor.getLong(_cursorIndexOfLocalMsgId);
                _item.setLocalMsgId(_tmpLocalMsgId);
                final long _tmpConvId;
                _tmpConvId = _cursor.getLong(_cursorIndexOfConvId);
                _item.setConvId(_tmpConvId);
                final long _tmpSendTime;
                _tmpSendTime = _cursor.getLong(_cursorIndexOfSendTime);
                _item.setSendTime(_tmpSendTime);
                final String _tmpMsgContent;
                _tmpMsgContent = _cursor.getString(_cursorIndexOfMsgContent);
                _item.setMsgContent(_tmpMsgContent);
                final String _tmpMsgFrom;
                _tmpMsgFrom = _cursor.getString(_cursorIndexOfMsgFrom);
                _item.setMsgFrom(_tmpMsgFrom);
                final int _tmpMsgType;
                _tmpMsgType = _cursor.getInt(_cursorIndexOfMsgType);
                _item.setMsgType(_tmpMsgType);
                final long _tmpReceiptTime;
                _tmpReceiptTime = _cursor.getLong(_cursorIndexOfReceiptTime);
                _item.setReceiptTime(_tmpReceiptTime);
                final String _tmpFilePath;
                _tmpFilePath = _cursor.getString(_cursorIndexOfFilePath);
                _item.setFilePath(_tmpFilePath);
                final long _tmpMarkReadedTime;
                _tmpMarkReadedTime = _cursor.getLong(_cursorIndexOfMarkReadedTime);
                _item.setMarkReadedTime(_tmpMarkReadedTime);
                final int _tmpStatus;
                _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
                _item.setStatus(_tmpStatus);
                final int _tmpHidden;
                _tmpHidden = _cursor.getInt(_cursorIndexOfHidden);
                _item.setHidden(_tmpHidden);
                final String _tmpMsgAttr;
                _tmpMsgAttr = _cursor.getString(_cursorIndexOfMsgAttr);
                _item.setMsgAttr(_tmpMsgAttr);
                final String _tmpMsgSummary;
                _tmpMsgSummary = _cursor.getString(_cursorIndexOfMsgSummary);
                _item.setMsgSummary(_tmpMsgSummary);
                final String _tmpErrorPrompt;
                _tmpErrorPrompt = _cursor.getString(_cursorIndexOfErrorPrompt);
                _item.setErrorPrompt(_tmpErrorPrompt);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns messages whose receiptTime is at most expiredTime and whose sendTime is at most
     * sendTime. Both bounds are inclusive and both must hold. With expiredTime 500 and sendTime
     * 800, a row (receiptTime 500, sendTime 800) is returned, but (receiptTime 501, sendTime 100)
     * is not. No conversation, hidden or type filter applies, and the SQL has no ORDER BY.
     */
    @Override
    public List<Msg> queryStorageExpiredMsgs(final long expiredTime, final long sendTime) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Long(expiredTime), new Long(sendTime)}, this, changeQuickRedirect, false, 14261, new Class[]{Long.TYPE, Long.TYPE}, List.class);
        if (proxyResult.isSupported) return (List<Msg>) proxyResult.result;
        final String _sql = "select * from Msg where receiptTime <= ? and sendTime <= ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        // expiredTime is compared with receiptTime, and sendTime with sendTime, matching the two
        // placeholders in order.
        _statement.bindLong(_argIndex, expiredTime);
        _argIndex = 2;
        _statement.bindLong(_argIndex, sendTime);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "msgId");
            final int _cursorIndexOfLocalMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "localMsgId");
            final int _cursorIndexOfConvId = CursorUtil.getColumnIndexOrThrow(_cursor, "convId");
            final int _cursorIndexOfSendTime = CursorUtil.getColumnIndexOrThrow(_cursor, "sendTime");
            final int _cursorIndexOfMsgContent = CursorUtil.getColumnIndexOrThrow(_cursor, "msgContent");
            final int _cursorIndexOfMsgFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "msgFrom");
            final int _cursorIndexOfMsgType = CursorUtil.getColumnIndexOrThrow(_cursor, "msgType");
            final int _cursorIndexOfReceiptTime = CursorUtil.getColumnIndexOrThrow(_cursor, "receiptTime");
            final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "filePath");
            final int _cursorIndexOfMarkReadedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "markReadedTime");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
            final int _cursorIndexOfHidden = CursorUtil.getColumnIndexOrThrow(_cursor, "hidden");
            final int _cursorIndexOfMsgAttr = CursorUtil.getColumnIndexOrThrow(_cursor, "msgAttr");
            final int _cursorIndexOfMsgSummary = CursorUtil.getColumnIndexOrThrow(_cursor, "msgSummary");
            final int _cursorIndexOfErrorPrompt = CursorUtil.getColumnIndexOrThrow(_cursor, "errorPrompt");
            final List<Msg> _result = new ArrayList<Msg>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final Msg _item;
                _item = new Msg();
                final String _tmpId;
                _tmpId = _cursor.getString(_cursorIndexOfId);
                _item.setId(_tmpId);
                final long _tmpMsgId;
                _tmpMsgId = _cursor.getLong(_cursorIndexOfMsgId);
                _item.setMsgId(_tmpMsgId);
                final long _tmpLocalMsgId;
                _tmpLocalMsgId = _cursor.getLong(_cursorIndexOfLocalMsgId);
                _item.setLocalMsgId(_tmpLocalMsgId);
                final long _tmpConvId;
                _tmpConvId = _cursor.getLong(_cursorIndexOfConvId);
                _item.setConvId(_tmpConvId);
                final long _tmpSendTime;
                _tmpSendTime = _cursor.getLong(_cursorIndexOfSendTime);
                _item.setSendTime(_tmpSendTime);
                final String _tmpMsgContent;
                _tmpMsgContent = _cursor.getString(_cursorIndexOfMsgContent);
                _item.setMsgContent(_tmpMsgContent);
                final String _tmpMsgFrom;
                _tmpMsgFrom = _cursor.getString(_cursorIndexOfMsgFrom);
                _item.setMsgFrom(_tmpMsgFrom);
                final int _tmpMsgType;
                _tmpMsgType = _cursor.getInt(_cursorIndexOfMsgType);
                _item.setMsgType(_tmpMsgType);
                final long _tmpReceiptTime;
                _tmpReceiptTime = _cursor.getLong(_cursorIndexOfReceiptTime);
                _item.setReceiptTime(_tmpReceiptTime);
                final String _tmpFilePath;
                _tmpFilePath = _cursor.getString(_cursorIndexOfFilePath);
                _item.setFilePath(_tmpFilePath);
                final long _tmpMarkReadedTime;
                _tmpMarkReadedTime = _cursor.getLong(_cursorIndexOfMarkReadedTime);
                _item.setMarkReadedTime(_tmpMarkReadedTime);
                final int _tmpStatus;
                _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
                _item.setStatus(_tmpStatus);
                final int _tmpHidden;
                _tmpHidden = _cursor.getInt(_cursorIndexOfHidden);
                _item.setHidden(_tmpHidden);
                final String _tmpMsgAttr;
                _tmpMsgAttr = _cursor.getString(_cursorIndexOfMsgAttr);
                _item.setMsgAttr(_tmpMsgAttr);
                final String _tmpMsgSummary;
                _tmpMsgSummary = _cursor.getString(_cursorIndexOfMsgSummary);
                _item.setMsgSummary(_tmpMsgSummary);
                final String _tmpErrorPrompt;
                _tmpErrorPrompt = _cursor.getString(_cursorIndexOfErrorPrompt);
                _item.setErrorPrompt(_tmpErrorPrompt);
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor is closed before the statement goes back to the pool, in the same order
            // every read method here follows.
            _cursor.close();
            _statement.release();
        }
    }
}

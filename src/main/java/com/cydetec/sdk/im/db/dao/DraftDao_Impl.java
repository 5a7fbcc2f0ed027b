/*
 * Keeps one Draft row per conversation key in a Room database, reached through the RoomDatabase
 * handed to the constructor. The constructor builds three adapters that hold the
 * insert-or-replace, delete-by-convId and update-by-convId SQL and bind a Draft's fields to it.
 * Each write method runs one adapter call inside its own transaction, and the two readers run
 * plain selects and copy the cursor columns into new Draft objects by column name. Every DAO
 * method first offers its arguments to PatchProxy, and when the proxy reports the call as
 * supported, its result is returned and the database is never touched.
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

import com.cydetec.sdk.im.db.table.Draft;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class DraftDao_Impl implements DraftDao {
  /**
   * Static, so one assignment reaches every DraftDao_Impl instance; it is passed to every
   * PatchProxy.proxy call in the DAO methods.
   */
  public static ChangeQuickRedirect changeQuickRedirect;

  private final RoomDatabase __db;

  /**
   * Writes use INSERT OR REPLACE, so a Draft that collides with an existing row on a unique
   * constraint replaces that row instead of failing.
   */
  private final EntityInsertionAdapter<Draft> __insertionAdapterOfDraft;

  /**
   * Deletion and update both key on convId alone, so only that field of the passed Draft picks the
   * row.
   */
  private final EntityDeletionOrUpdateAdapter<Draft> __deletionAdapterOfDraft;

  private final EntityDeletionOrUpdateAdapter<Draft> __updateAdapterOfDraft;

  public DraftDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDraft = new EntityInsertionAdapter<Draft>(__db) {
      public static ChangeQuickRedirect changeQuickRedirect;

      @Override
      public String createQuery() {
        // The column order here fixes the placeholder indexes 1 to 5 that bind() fills below.
        return "INSERT OR REPLACE INTO `Draft` (`convId`,`msgType`,`content`,`msgAttr`,`time`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Draft value) {
        // A supported proxy skips all binding, leaving the statement with whatever the proxy
        // bound.
        if (PatchProxy.proxy(new Object[]{stmt, value}, this, changeQuickRedirect, false, 14213, new Class[]{SupportSQLiteStatement.class, Draft.class}, void.class).isSupported) {
          return;
        }
        stmt.bindLong(1, value.getConvId());
        stmt.bindLong(2, value.getMsgType());
        // bindString does not accept null, so a missing content is bound as SQL NULL; msgAttr
        // below follows the same rule.
        if (value.getContent() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getContent());
        }
        if (value.getMsgAttr() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getMsgAttr());
        }
        stmt.bindLong(5, value.getTime());
      }
    };
    this.__deletionAdapterOfDraft = new EntityDeletionOrUpdateAdapter<Draft>(__db) {
      public static ChangeQuickRedirect changeQuickRedirect;

      @Override
      public String createQuery() {
        // Only convId is bound, so a Draft whose other fields differ from the stored row still
        // deletes it.
        return "DELETE FROM `Draft` WHERE `convId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Draft value) {
        if (PatchProxy.proxy(new Object[]{stmt, value}, this, changeQuickRedirect, false, 14214, new Class[]{SupportSQLiteStatement.class, Draft.class}, void.class).isSupported) {
          return;
        }
        stmt.bindLong(1, value.getConvId());
      }
    };
    this.__updateAdapterOfDraft = new EntityDeletionOrUpdateAdapter<Draft>(__db) {
      public static ChangeQuickRedirect changeQuickRedirect;

      @Override
      public String createQuery() {
        // Placeholders 1 to 5 are the new values and placeholder 6 is the WHERE key; OR ABORT
        // makes a constraint violation fail the statement and surface as an exception.
        return "UPDATE OR ABORT `Draft` SET `convId` = ?,`msgType` = ?,`content` = ?,`msgAttr` = ?,`time` = ? WHERE `convId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Draft value) {
        if (PatchProxy.proxy(new Object[]{stmt, value}, this, changeQuickRedirect, false, 14215, new Class[]{SupportSQLiteStatement.class, Draft.class}, void.class).isSupported) {
          return;
        }
        stmt.bindLong(1, value.getConvId());
        stmt.bindLong(2, value.getMsgType());
        if (value.getContent() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getContent());
        }
        if (value.getMsgAttr() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getMsgAttr());
        }
        stmt.bindLong(5, value.getTime());
        // The key is taken from the same Draft as the new convId, so an update can never move a
        // draft to another convId. A Draft with no matching row changes nothing and adds 0 to the
        // count.
        stmt.bindLong(6, value.getConvId());
      }
    };
  }

  @Override
  public Long insert(final Draft draft) {
    PatchProxyResult _proxyResult = PatchProxy.proxy(new Object[]{draft}, this, changeQuickRedirect, false, 14204, new Class[]{Draft.class}, Long.class);
    if (_proxyResult.isSupported) {
      return (Long) _proxyResult.result;
    }
    // Room rejects this blocking call while a suspending transaction is active on the thread.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the rowid of the written row; with REPLACE this is the rowid of the new row that
      // replaced the old one.
      Long _result = __insertionAdapterOfDraft.insertAndReturnId(draft);
      // Marking success before endTransaction commits the write; if the adapter throws, this line
      // is skipped and the finally block rolls the transaction back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Long[] insert(final Draft... drafts) {
    PatchProxyResult _proxyResult = PatchProxy.proxy(new Object[]{drafts}, this, changeQuickRedirect, false, 14205, new Class[]{Draft[].class}, Long[].class);
    if (_proxyResult.isSupported) {
      return (Long[]) _proxyResult.result;
    }
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns one id per input, in input order. All rows share one transaction, so a failure on
      // the third draft also undoes the first two.
      Long[] _result = __insertionAdapterOfDraft.insertAndReturnIdsArrayBox(drafts);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> insert(final List<Draft> list) {
    PatchProxyResult _proxyResult = PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, 14206, new Class[]{List.class}, List.class);
    if (_proxyResult.isSupported) {
      return (List<Long>) _proxyResult.result;
    }
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Same as the array form, but ids come back as a list in the order of the input list.
      List<Long> _result = __insertionAdapterOfDraft.insertAndReturnIdsList(list);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int delete(final Draft... items) {
    PatchProxyResult _proxyResult = PatchProxy.proxy(new Object[]{items}, this, changeQuickRedirect, false, 14207, new Class[]{Draft[].class}, Integer.TYPE);
    if (_proxyResult.isSupported) {
      return (Integer) _proxyResult.result;
    }
    __db.assertNotSuspendingTransaction();
    // handleMultiple adds up the rows each statement changed. For example, deleting drafts with
    // convIds 5 and 9 when only 5 is stored returns 1, and an empty array returns 0.
    int _total = 0;
    __db.beginTransaction();
    try {
      _total +=__deletionAdapterOfDraft.handleMultiple(items);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int delete(final List<Draft> list) {
    PatchProxyResult _proxyResult = PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, 14208, new Class[]{List.class}, Integer.TYPE);
    if (_proxyResult.isSupported) {
      return (Integer) _proxyResult.result;
    }
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      _total +=__deletionAdapterOfDraft.handleMultiple(list);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(final Draft... drafts) {
    PatchProxyResult _proxyResult = PatchProxy.proxy(new Object[]{drafts}, this, changeQuickRedirect, false, 14209, new Class[]{Draft[].class}, Integer.TYPE);
    if (_proxyResult.isSupported) {
      return (Integer) _proxyResult.result;
    }
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      // The count reflects only rows that matched on convId, so 0 means no given draft was stored.
      _total +=__updateAdapterOfDraft.handleMultiple(drafts);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(final List<Draft> list) {
    PatchProxyResult _proxyResult = PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, 14210, new Class[]{List.class}, Integer.TYPE);
    if (_proxyResult.isSupported) {
      return (Integer) _proxyResult.result;
    }
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      _total +=__updateAdapterOfDraft.handleMultiple(list);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Draft> loadAll() {
    PatchProxyResult _proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14211, new Class[0], List.class);
    if (_proxyResult.isSupported) {
      return (List<Draft>) _proxyResult.result;
    }
    // The select is unordered, so the list comes back in whatever order SQLite returns the rows.
    final String _sql = "select * from Draft";
    // The query object comes from a shared pool with 0 arguments, and the finally block releases
    // it back after the cursor closes.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // false and null mean the cursor is used as returned, with no copy and no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are found by name, so their physical order in the table does not matter; a missing
      // column throws instead of reading a wrong index.
      final int _cursorIndexOfConvId = CursorUtil.getColumnIndexOrThrow(_cursor, "convId");
      final int _cursorIndexOfMsgType = CursorUtil.getColumnIndexOrThrow(_cursor, "msgType");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfMsgAttr = CursorUtil.getColumnIndexOrThrow(_cursor, "msgAttr");
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      // The list is sized from the row count; an empty table gives an empty list, never null.
      final List<Draft> _result = new ArrayList<Draft>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Draft _item;
        _item = new Draft();
        _item.setConvId(_cursor.getLong(_cursorIndexOfConvId));
        // msgType is written with bindLong but read back with getInt, matching the int taken by
        // setMsgType.
        _item.setMsgType(_cursor.getInt(_cursorIndexOfMsgType));
        final String _tmpContent;
        _tmpContent = _cursor.getString(_cursorIndexOfContent);
        _item.setContent(_tmpContent);
        final String _tmpMsgAttr;
        _tmpMsgAttr = _cursor.getString(_cursorIndexOfMsgAttr);
        _item.setMsgAttr(_tmpMsgAttr);
        _item.setTime(_cursor.getLong(_cursorIndexOfTime));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Draft getDraftByConvId(final long convId) {
    PatchProxyResult _proxyResult = PatchProxy.proxy(new Object[]{convId}, this, changeQuickRedirect, false, 14212, new Class[]{long.class}, Draft.class);
    if (_proxyResult.isSupported) {
      return (Draft) _proxyResult.result;
    }
    // convId is passed as a bound argument rather than spliced into the SQL text.
    final String _sql = "select * from Draft where convId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, convId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfConvId = CursorUtil.getColumnIndexOrThrow(_cursor, "convId");
      final int _cursorIndexOfMsgType = CursorUtil.getColumnIndexOrThrow(_cursor, "msgType");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfMsgAttr = CursorUtil.getColumnIndexOrThrow(_cursor, "msgAttr");
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      final Draft _result;
      // Only the first matching row is read, and any further matches are ignored. When nothing
      // matches, the method returns null, so callers must check for it.
      if (_cursor.moveToFirst()) {
        _result = new Draft();
        _result.setConvId(_cursor.getLong(_cursorIndexOfConvId));
        _result.setMsgType(_cursor.getInt(_cursorIndexOfMsgType));
        final String _tmpContent;
        _tmpContent = _cursor.getString(_cursorIndexOfContent);
        _result.setContent(_tmpContent);
        final String _tmpMsgAttr;
        _tmpMsgAttr = _cursor.getString(_cursorIndexOfMsgAttr);
        _result.setMsgAttr(_tmpMsgAttr);
        _result.setTime(_cursor.getLong(_cursorIndexOfTime));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}

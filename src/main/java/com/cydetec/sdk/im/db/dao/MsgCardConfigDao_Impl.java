/*
 * Stores and reads MsgCardConfig rows through Room. The constructor builds three statement
 * adapters on one RoomDatabase: insert-or-replace, delete, and update. The write methods run their
 * adapter inside a single transaction. The three read methods bind their arguments to a pooled
 * query and copy each cursor row into a new MsgCardConfig. Delete and update find rows by the pair
 * convId and msgId. Each DAO method, and each adapter's bind, first hands the call to PatchProxy,
 * and when the result reports isSupported, that result is used instead of touching the database.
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

import com.cydetec.sdk.im.db.table.MsgCardConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

public final class MsgCardConfigDao_Impl implements MsgCardConfigDao {
  /**
   * Static and shared by every instance; each PatchProxy.proxy call in this class receives it
   * together with the arguments and the expected return type.
   */
  public static ChangeQuickRedirect changeQuickRedirect;

  /**
   * Every statement and transaction in this class runs on this database, so the transactions
   * opened below enclose the adapter calls made inside them.
   */
  private final RoomDatabase __db;

  /**
   * Holds the insert-or-replace statement and its binder; all three insert overloads reuse it.
   */
  private final EntityInsertionAdapter<MsgCardConfig> __insertionAdapterOfMsgCardConfig;

  /**
   * Binds only the two key columns, so the delete overloads match rows by convId and msgId and
   * ignore every other field of the entity.
   */
  private final EntityDeletionOrUpdateAdapter<MsgCardConfig> __deletionAdapterOfMsgCardConfig;

  /**
   * Binds all eleven columns plus the two key columns a second time for the WHERE clause.
   */
  private final EntityDeletionOrUpdateAdapter<MsgCardConfig> __updateAdapterOfMsgCardConfig;

  public MsgCardConfigDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMsgCardConfig = new EntityInsertionAdapter<MsgCardConfig>(__db) {
      public static ChangeQuickRedirect changeQuickRedirect;

      @Override
      public String createQuery() {
        // With OR REPLACE, a new row that conflicts with an existing row on a unique constraint
        // removes the old row instead of failing, so inserting a changed entity acts as an
        // overwrite.
        return "INSERT OR REPLACE INTO `MsgCardConfig` (`convId`,`msgId`,`scheme`,`cardId`,`forwardable`,`withdraw`,`uiModel`,`webScheme`,`nativeScheme`,`expiresTime`,`undateTime`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MsgCardConfig value) {
        // When a patch handles the call, nothing is bound and the statement keeps whatever it held
        // before.
        if (PatchProxy.proxy(new Object[]{stmt,value}, this, changeQuickRedirect, false, 14237, new Class[]{SupportSQLiteStatement.class,MsgCardConfig.class}, void.class).isSupported) return;
        // Placeholder positions follow the column list in createQuery, from 1 for convId up to 11
        // for undateTime; reordering one side without the other stores values in the wrong
        // columns.
        stmt.bindLong(1, value.getConvId());
        stmt.bindLong(2, value.getMsgId());
        // Nullable string fields are bound as SQL NULL explicitly rather than handed to
        // bindString.
        if (value.getScheme() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getScheme());
        }
        stmt.bindLong(4, value.getCardId());
        final int _tmp;
        // SQLite has no boolean type, so true is stored as 1 and false as 0; the readers below
        // turn any nonzero value back into true.
        _tmp = value.getForwardable() ? 1 : 0;
        stmt.bindLong(5, _tmp);
        final int _tmp_1;
        _tmp_1 = value.getWithdraw() ? 1 : 0;
        stmt.bindLong(6, _tmp_1);
        if (value.getUiModel() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getUiModel());
        }
        if (value.getWebScheme() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getWebScheme());
        }
        if (value.getNativeScheme() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getNativeScheme());
        }
        // Both times are stored as 64-bit integers with no conversion, so they read back exactly
        // as written.
        stmt.bindLong(10, value.getExpiresTime());
        stmt.bindLong(11, value.getUndateTime());
      }
    };
    this.__deletionAdapterOfMsgCardConfig = new EntityDeletionOrUpdateAdapter<MsgCardConfig>(__db) {
      public static ChangeQuickRedirect changeQuickRedirect;

      @Override
      public String createQuery() {
        return "DELETE FROM `MsgCardConfig` WHERE `convId` = ? AND `msgId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MsgCardConfig value) {
        if (PatchProxy.proxy(new Object[]{stmt,value}, this, changeQuickRedirect, false, 14238, new Class[]{SupportSQLiteStatement.class,MsgCardConfig.class}, void.class).isSupported) return;
        stmt.bindLong(1, value.getConvId());
        stmt.bindLong(2, value.getMsgId());
      }
    };
    this.__updateAdapterOfMsgCardConfig = new EntityDeletionOrUpdateAdapter<MsgCardConfig>(__db) {
      public static ChangeQuickRedirect changeQuickRedirect;

      @Override
      public String createQuery() {
        // OR ABORT makes a constraint violation throw; the caller's transaction then never reaches
        // setTransactionSuccessful and is rolled back.
        return "UPDATE OR ABORT `MsgCardConfig` SET `convId` = ?,`msgId` = ?,`scheme` = ?,`cardId` = ?,`forwardable` = ?,`withdraw` = ?,`uiModel` = ?,`webScheme` = ?,`nativeScheme` = ?,`expiresTime` = ?,`undateTime` = ? WHERE `convId` = ? AND `msgId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MsgCardConfig value) {
        if (PatchProxy.proxy(new Object[]{stmt,value}, this, changeQuickRedirect, false, 14239, new Class[]{SupportSQLiteStatement.class,MsgCardConfig.class}, void.class).isSupported) return;
        stmt.bindLong(1, value.getConvId());
        stmt.bindLong(2, value.getMsgId());
        if (value.getScheme() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getScheme());
        }
        stmt.bindLong(4, value.getCardId());
        final int _tmp;
        _tmp = value.getForwardable() ? 1 : 0;
        stmt.bindLong(5, _tmp);
        final int _tmp_1;
        _tmp_1 = value.getWithdraw() ? 1 : 0;
        stmt.bindLong(6, _tmp_1);
        if (value.getUiModel() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getUiModel());
        }
        if (value.getWebScheme() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getWebScheme());
        }
        if (value.getNativeScheme() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getNativeScheme());
        }
        stmt.bindLong(10, value.getExpiresTime());
        stmt.bindLong(11, value.getUndateTime());
        // Positions 12 and 13 fill the WHERE clause from the same entity that supplied positions 1
        // and 2. An update therefore writes the key back unchanged and cannot move a row to a new
        // key, and an entity with no matching row changes nothing.
        stmt.bindLong(12, value.getConvId());
        stmt.bindLong(13, value.getMsgId());
      }
    };
  }

  @Override
  public Long insert(MsgCardConfig entity) {
    // If a patch supports this call, its boxed Long is returned and no transaction is opened.
    final PatchProxyResult _proxyResult = PatchProxy.proxy(new Object[]{entity}, this, changeQuickRedirect, false, 14227, new Class[]{MsgCardConfig.class}, Long.class);
    if (_proxyResult.isSupported) return (Long)_proxyResult.result;
    // Throws when called on a thread that holds a suspending Room transaction, before any blocking
    // transaction is started here.
    __db.assertNotSuspendingTransaction();
    // The begin, mark-successful and end sequence commits only when the insert returns normally;
    // if it throws, endTransaction in finally rolls the transaction back.
    __db.beginTransaction();
    try {
      // Returns the row id of the inserted row as reported by SQLite.
      final Long _result = __insertionAdapterOfMsgCardConfig.insertAndReturnId(entity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Long[] insert(MsgCardConfig... entities) {
    final PatchProxyResult _proxyResult = PatchProxy.proxy(new Object[]{entities}, this, changeQuickRedirect, false, 14228, new Class[]{MsgCardConfig[].class}, Long[].class);
    if (_proxyResult.isSupported) return (Long[])_proxyResult.result;
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Yields one id per entity, in argument order. Because the whole batch shares one
      // transaction, a failure partway through leaves none of the rows stored.
      final Long[] _result = __insertionAdapterOfMsgCardConfig.insertAndReturnIdsArrayBox(entities);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> insert(List<MsgCardConfig> list) {
    final PatchProxyResult _proxyResult = PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, 14229, new Class[]{List.class}, List.class);
    if (_proxyResult.isSupported) return (List<Long>)_proxyResult.result;
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Same as the array form: ids come back in list order, and the inserts commit or roll back
      // together.
      final List<Long> _result = __insertionAdapterOfMsgCardConfig.insertAndReturnIdsList(list);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int delete(MsgCardConfig... entities) {
    final PatchProxyResult _proxyResult = PatchProxy.proxy(new Object[]{entities}, this, changeQuickRedirect, false, 14230, new Class[]{MsgCardConfig[].class}, Integer.TYPE);
    if (_proxyResult.isSupported) return (Integer)_proxyResult.result;
    __db.assertNotSuspendingTransaction();
    // Starts at zero and receives the single sum below, so the result is the number of rows
    // actually removed.
    int _total = 0;
    __db.beginTransaction();
    try {
      // handleMultiple runs the delete once per entity and adds up the affected row counts. For
      // example, three entities of which one has no stored row return 2.
      _total +=__deletionAdapterOfMsgCardConfig.handleMultiple(entities);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int delete(List<MsgCardConfig> list) {
    final PatchProxyResult _proxyResult = PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, 14231, new Class[]{List.class}, Integer.TYPE);
    if (_proxyResult.isSupported) return (Integer)_proxyResult.result;
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      // Same counting as the array form: entities whose key has no row add 0, and a repeated
      // entity counts only on its first delete.
      _total +=__deletionAdapterOfMsgCardConfig.handleMultiple(list);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(MsgCardConfig... entities) {
    final PatchProxyResult _proxyResult = PatchProxy.proxy(new Object[]{entities}, this, changeQuickRedirect, false, 14232, new Class[]{MsgCardConfig[].class}, Integer.TYPE);
    if (_proxyResult.isSupported) return (Integer)_proxyResult.result;
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      // Counts rows changed across all entities. If one update aborts on a constraint, the
      // exception skips setTransactionSuccessful and every earlier update in the same call is
      // rolled back.
      _total +=__updateAdapterOfMsgCardConfig.handleMultiple(entities);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(List<MsgCardConfig> list) {
    final PatchProxyResult _proxyResult = PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, 14233, new Class[]{List.class}, Integer.TYPE);
    if (_proxyResult.isSupported) return (Integer)_proxyResult.result;
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      // Same as the array overload: one transaction for the whole list, and the count covers only
      // rows that matched a key.
      _total +=__updateAdapterOfMsgCardConfig.handleMultiple(list);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public MsgCardConfig getMsgCardConfig(long convId, long msgId) {
    final PatchProxyResult _proxyResult = PatchProxy.proxy(new Object[]{convId,msgId}, this, changeQuickRedirect, false, 14234, new Class[]{long.class,long.class}, MsgCardConfig.class);
    if (_proxyResult.isSupported) return (MsgCardConfig)_proxyResult.result;
    // Both key columns are constrained, so at most the rows for one message are selected, and only
    // the first is used below.
    final String _sql = "select * from MsgCardConfig where convId = ? and msgId = ?";
    // Takes a statement from Room's pool sized for two arguments; it must be released once the
    // cursor is done, which the finally block does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, convId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, msgId);
    __db.assertNotSuspendingTransaction();
    // The false flag asks for the cursor as returned, without copying it first, and the null means
    // the query has no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are resolved once by name before reading rows, and a missing column
      // throws instead of silently reading the wrong position.
      final int _cursorIndexOfConvId = CursorUtil.getColumnIndexOrThrow(_cursor, "convId");
      final int _cursorIndexOfMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "msgId");
      final int _cursorIndexOfScheme = CursorUtil.getColumnIndexOrThrow(_cursor, "scheme");
      final int _cursorIndexOfCardId = CursorUtil.getColumnIndexOrThrow(_cursor, "cardId");
      final int _cursorIndexOfForwardable = CursorUtil.getColumnIndexOrThrow(_cursor, "forwardable");
      final int _cursorIndexOfWithdraw = CursorUtil.getColumnIndexOrThrow(_cursor, "withdraw");
      final int _cursorIndexOfUiModel = CursorUtil.getColumnIndexOrThrow(_cursor, "uiModel");
      final int _cursorIndexOfWebScheme = CursorUtil.getColumnIndexOrThrow(_cursor, "webScheme");
      final int _cursorIndexOfNativeScheme = CursorUtil.getColumnIndexOrThrow(_cursor, "nativeScheme");
      final int _cursorIndexOfExpiresTime = CursorUtil.getColumnIndexOrThrow(_cursor, "expiresTime");
      final int _cursorIndexOfUndateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "undateTime");
      final MsgCardConfig _result;
      // Only the first row is read. With no matching row the method returns null rather than an
      // empty entity.
      if(_cursor.moveToFirst()) {
        _result = new MsgCardConfig();
        _result.setConvId(_cursor.getLong(_cursorIndexOfConvId));
        _result.setMsgId(_cursor.getLong(_cursorIndexOfMsgId));
        _result.setScheme(_cursor.getString(_cursorIndexOfScheme));
        _result.setCardId(_cursor.getInt(_cursorIndexOfCardId));
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfForwardable);
        // Any nonzero stored value becomes true, so a stored 1 or 2 both read as forwardable.
        _result.setForwardable(_tmp != 0);
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfWithdraw);
        _result.setWithdraw(_tmp_1 != 0);
        _result.setUiModel(_cursor.getString(_cursorIndexOfUiModel));
        _result.setWebScheme(_cursor.getString(_cursorIndexOfWebScheme));
        _result.setNativeScheme(_cursor.getString(_cursorIndexOfNativeScheme));
        _result.setExpiresTime(_cursor.getLong(_cursorIndexOfExpiresTime));
        _result.setUndateTime(_cursor.getLong(_cursorIndexOfUndateTime));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed before the statement goes back to the pool, and both happen even when
      // building the entity throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<MsgCardConfig> getConvCardConfigs(long convId) {
    final PatchProxyResult _proxyResult = PatchProxy.proxy(new Object[]{convId}, this, changeQuickRedirect, false, 14235, new Class[]{long.class}, List.class);
    if (_proxyResult.isSupported) return (List<MsgCardConfig>)_proxyResult.result;
    // Returns every stored config for one conversation; no ORDER BY is given, so the order is
    // whatever SQLite returns.
    final String _sql = "select * from MsgCardConfig where convId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Only one placeholder, so only index 1 is bound here, matching the pool size of 1 passed to
    // acquire.
    _statement.bindLong(_argIndex, convId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfConvId = CursorUtil.getColumnIndexOrThrow(_cursor, "convId");
      final int _cursorIndexOfMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "msgId");
      final int _cursorIndexOfScheme = CursorUtil.getColumnIndexOrThrow(_cursor, "scheme");
      final int _cursorIndexOfCardId = CursorUtil.getColumnIndexOrThrow(_cursor, "cardId");
      final int _cursorIndexOfForwardable = CursorUtil.getColumnIndexOrThrow(_cursor, "forwardable");
      final int _cursorIndexOfWithdraw = CursorUtil.getColumnIndexOrThrow(_cursor, "withdraw");
      final int _cursorIndexOfUiModel = CursorUtil.getColumnIndexOrThrow(_cursor, "uiModel");
      final int _cursorIndexOfWebScheme = CursorUtil.getColumnIndexOrThrow(_cursor, "webScheme");
      final int _cursorIndexOfNativeScheme = CursorUtil.getColumnIndexOrThrow(_cursor, "nativeScheme");
      final int _cursorIndexOfExpiresTime = CursorUtil.getColumnIndexOrThrow(_cursor, "expiresTime");
      final int _cursorIndexOfUndateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "undateTime");
      // Sized from the row count so the list never grows while filling; for a cursor with zero
      // rows the capacity is 0.
      final List<MsgCardConfig> _result = new ArrayList<MsgCardConfig>(_cursor.getCount());
      // With no matching rows the loop body never runs and an empty list is returned, never null.
      while(_cursor.moveToNext()) {
        final MsgCardConfig _item;
        _item = new MsgCardConfig();
        _item.setConvId(_cursor.getLong(_cursorIndexOfConvId));
        _item.setMsgId(_cursor.getLong(_cursorIndexOfMsgId));
        _item.setScheme(_cursor.getString(_cursorIndexOfScheme));
        _item.setCardId(_cursor.getInt(_cursorIndexOfCardId));
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfForwardable);
        _item.setForwardable(_tmp != 0);
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfWithdraw);
        // Same 1/0 decoding as forwardable: a stored 0 gives false and any other value gives true.
        _item.setWithdraw(_tmp_1 != 0);
        _item.setUiModel(_cursor.getString(_cursorIndexOfUiModel));
        _item.setWebScheme(_cursor.getString(_cursorIndexOfWebScheme));
        _item.setNativeScheme(_cursor.getString(_cursorIndexOfNativeScheme));
        _item.setExpiresTime(_cursor.getLong(_cursorIndexOfExpiresTime));
        _item.setUndateTime(_cursor.getLong(_cursorIndexOfUndateTime));
        _result.add(_item);
      }
      // Each element is a fresh MsgCardConfig built from one cursor row, so changing one changes
      // nothing in the database.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<MsgCardConfig> queryMsgCardConfigs(long convId, String scheme) {
    final PatchProxyResult _proxyResult = PatchProxy.proxy(new Object[]{convId,scheme}, this, changeQuickRedirect, false, 14236, new Class[]{long.class,String.class}, List.class);
    if (_proxyResult.isSupported) return (List<MsgCardConfig>)_proxyResult.result;
    // Filters by conversation and by exact scheme text; the comparison is the plain SQL equality
    // on the stored string.
    final String _sql = "select * from MsgCardConfig where convId = ? and scheme = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, convId);
    _argIndex = 2;
    // A null scheme is bound as SQL NULL. Because scheme = NULL is never true in SQLite, the query
    // then matches no rows and returns an empty list.
    if (scheme == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, scheme);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfConvId = CursorUtil.getColumnIndexOrThrow(_cursor, "convId");
      final int _cursorIndexOfMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "msgId");
      final int _cursorIndexOfScheme = CursorUtil.getColumnIndexOrThrow(_cursor, "scheme");
      final int _cursorIndexOfCardId = CursorUtil.getColumnIndexOrThrow(_cursor, "cardId");
      final int _cursorIndexOfForwardable = CursorUtil.getColumnIndexOrThrow(_cursor, "forwardable");
      final int _cursorIndexOfWithdraw = CursorUtil.getColumnIndexOrThrow(_cursor, "withdraw");
      final int _cursorIndexOfUiModel = CursorUtil.getColumnIndexOrThrow(_cursor, "uiModel");
      final int _cursorIndexOfWebScheme = CursorUtil.getColumnIndexOrThrow(_cursor, "webScheme");
      final int _cursorIndexOfNativeScheme = CursorUtil.getColumnIndexOrThrow(_cursor, "nativeScheme");
      final int _cursorIndexOfExpiresTime = CursorUtil.getColumnIndexOrThrow(_cursor, "expiresTime");
      final int _cursorIndexOfUndateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "undateTime");
      // Capacity comes from the cursor's row count, the same sizing used by getConvCardConfigs.
      final List<MsgCardConfig> _result = new ArrayList<MsgCardConfig>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MsgCardConfig _item;
        _item = new MsgCardConfig();
        _item.setConvId(_cursor.getLong(_cursorIndexOfConvId));
        _item.setMsgId(_cursor.getLong(_cursorIndexOfMsgId));
        _item.setScheme(_cursor.getString(_cursorIndexOfScheme));
        _item.setCardId(_cursor.getInt(_cursorIndexOfCardId));
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfForwardable);
        _item.setForwardable(_tmp != 0);
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfWithdraw);
        _item.setWithdraw(_tmp_1 != 0);
        _item.setUiModel(_cursor.getString(_cursorIndexOfUiModel));
        _item.setWebScheme(_cursor.getString(_cursorIndexOfWebScheme));
        _item.setNativeScheme(_cursor.getString(_cursorIndexOfNativeScheme));
        _item.setExpiresTime(_cursor.getLong(_cursorIndexOfExpiresTime));
        _item.setUndateTime(_cursor.getLong(_cursorIndexOfUndateTime));
        // Rows are appended in cursor order, one new entity per row, with the two boolean columns
        // decoded from nonzero values.
        _result.add(_item);
      }
      return _result;
    } finally {
      // Same cleanup order as the other readers: close the cursor, then return the pooled
      // statement, whether or not reading succeeded.
      _cursor.close();
      _statement.release();
    }
  }
}

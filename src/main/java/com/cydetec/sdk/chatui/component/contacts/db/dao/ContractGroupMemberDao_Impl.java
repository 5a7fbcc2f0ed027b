/*
 * Stores and reads group-membership rows of the ContractGroupMember table, each a pair of groupId
 * and ucId strings, over a Room database. Writes go through three statement adapters built once in
 * the constructor, one each for insert-or-replace, delete and update. Each write method wraps its
 * adapter call in a transaction that commits only if the adapter returns without throwing. Reads
 * acquire a pooled query, bind their arguments, walk a cursor into new entity objects and always
 * close the cursor and release the query. Every overriding method first asks PatchProxy whether to
 * answer instead, and returns that answer unchanged when it reports isSupported.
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

import com.cydetec.sdk.chatui.component.contacts.db.table.ContractGroupMember;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Covers the unchecked casts of proxyResult.result to generic types such as List<Long> and
 * List<ContractGroupMember>.
 */
@SuppressWarnings("unchecked")
public final class ContractGroupMemberDao_Impl implements ContractGroupMemberDao {
  /**
   * Static hook passed to each PatchProxy.proxy call in the outer methods; each anonymous adapter
   * below declares and passes its own.
   */
  public static ChangeQuickRedirect changeQuickRedirect;

  /**
   * The database every adapter statement and query runs against; each write method's
   * beginTransaction/endTransaction pair is opened on it.
   */
  private final RoomDatabase __db;

  /**
   * Used by all three insert overloads; binds groupId to parameter 1 and ucId to parameter 2.
   */
  private final EntityInsertionAdapter<ContractGroupMember> __insertionAdapterOfContractGroupMember;

  /**
   * Used by both delete overloads; a row is matched only when both groupId and ucId equal the
   * item's values.
   */
  private final EntityDeletionOrUpdateAdapter<ContractGroupMember> __deletionAdapterOfContractGroupMember;

  /**
   * Used by both update overloads.
   */
  private final EntityDeletionOrUpdateAdapter<ContractGroupMember> __updateAdapterOfContractGroupMember;

  public ContractGroupMemberDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Built against the same database as the DAO, so its statements run inside the transactions
    // the insert methods open.
    this.__insertionAdapterOfContractGroupMember = new EntityInsertionAdapter<ContractGroupMember>(__db) {
      public static ChangeQuickRedirect changeQuickRedirect;

      @Override
      public String createQuery() {
        // OR REPLACE means a new pair that conflicts with an existing row under the table's
        // constraints replaces that row instead of failing, so inserting the same pair twice does
        // not throw.
        return "INSERT OR REPLACE INTO `ContractGroupMember` (`groupId`,`ucId`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ContractGroupMember value) {
        // When the proxy handles binding, nothing is bound here and the statement runs with
        // whatever the proxy set.
        if (PatchProxy.proxy(new Object[]{stmt, value}, this, changeQuickRedirect, false, 8182, new Class[]{SupportSQLiteStatement.class, ContractGroupMember.class}, Void.TYPE).isSupported) {
          return;
        }
        // A null field is bound as SQL NULL instead of being passed to bindString, so a missing
        // value is stored as NULL.
        if (value.getGroupId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getGroupId());
        }
        if (value.getUcId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUcId());
        }
      }
    };
    this.__deletionAdapterOfContractGroupMember = new EntityDeletionOrUpdateAdapter<ContractGroupMember>(__db) {
      public static ChangeQuickRedirect changeQuickRedirect;

      @Override
      public String createQuery() {
        // Because SQL's = is never true against NULL, a member with a null groupId or ucId matches
        // no row here and adds 0 to the delete count.
        return "DELETE FROM `ContractGroupMember` WHERE `groupId` = ? AND `ucId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ContractGroupMember value) {
        if (PatchProxy.proxy(new Object[]{stmt, value}, this, changeQuickRedirect, false, 8183, new Class[]{SupportSQLiteStatement.class, ContractGroupMember.class}, Void.TYPE).isSupported) {
          return;
        }
        if (value.getGroupId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getGroupId());
        }
        if (value.getUcId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUcId());
        }
      }
    };
    this.__updateAdapterOfContractGroupMember = new EntityDeletionOrUpdateAdapter<ContractGroupMember>(__db) {
      public static ChangeQuickRedirect changeQuickRedirect;

      @Override
      public String createQuery() {
        // Parameters 1 and 2 are the new values and 3 and 4 select the row; bind fills both pairs
        // from the same object, so a matched row is rewritten with its own values. OR ABORT makes
        // a constraint conflict throw, which rolls back the surrounding update transaction.
        return "UPDATE OR ABORT `ContractGroupMember` SET `groupId` = ?,`ucId` = ? WHERE `groupId` = ? AND `ucId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ContractGroupMember value) {
        if (PatchProxy.proxy(new Object[]{stmt, value}, this, changeQuickRedirect, false, 8184, new Class[]{SupportSQLiteStatement.class, ContractGroupMember.class}, Void.TYPE).isSupported) {
          return;
        }
        if (value.getGroupId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getGroupId());
        }
        if (value.getUcId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUcId());
        }
        // The WHERE pair reads the same getters as the SET pair, so the SET and WHERE values are
        // always identical.
        if (value.getGroupId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getGroupId());
        }
        if (value.getUcId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getUcId());
        }
      }
    };
  }

  @Override
  public Long insert(ContractGroupMember contractGroupMember) {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{contractGroupMember}, this, changeQuickRedirect, false, 8171, new Class[]{ContractGroupMember.class}, Long.class);
    if (proxyResult.isSupported) {
      return (Long) proxyResult.result;
    }
    // Checked before opening the transaction, so a refused call never leaves a transaction open.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfContractGroupMember.insertAndReturnId(contractGroupMember);
      // Marking success before endTransaction is what commits; if insertAndReturnId throws, this
      // line is skipped and the endTransaction in finally rolls back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Long[] insert(ContractGroupMember... items) {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{items}, this, changeQuickRedirect, false, 8172, new Class[]{ContractGroupMember[].class}, Long[].class);
    if (proxyResult.isSupported) {
      return (Long[]) proxyResult.result;
    }
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // One id per item in input order, and all items commit together or not at all: three items
      // give three ids, and a failure on the third rolls back the first two.
      Long[] _result = __insertionAdapterOfContractGroupMember.insertAndReturnIdsArrayBox(items);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> insert(List<ContractGroupMember> items) {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{items}, this, changeQuickRedirect, false, 8173, new Class[]{List.class}, List.class);
    if (proxyResult.isSupported) {
      return (List<Long>) proxyResult.result;
    }
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Same all-or-nothing behaviour as the array form, with the ids returned as a list in input
      // order.
      List<Long> _result = __insertionAdapterOfContractGroupMember.insertAndReturnIdsList(items);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int delete(ContractGroupMember... items) {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{items}, this, changeQuickRedirect, false, 8174, new Class[]{ContractGroupMember[].class}, Integer.TYPE);
    if (proxyResult.isSupported) {
      return (Integer) proxyResult.result;
    }
    __db.assertNotSuspendingTransaction();
    // Starting at 0 means an empty input returns 0 without touching any row.
    int _total = 0;
    __db.beginTransaction();
    try {
      // handleMultiple runs the delete once per item and sums the affected rows; deleting two
      // stored pairs and one absent pair gives 2.
      _total +=__deletionAdapterOfContractGroupMember.handleMultiple(items);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int delete(List<ContractGroupMember> items) {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{items}, this, changeQuickRedirect, false, 8175, new Class[]{List.class}, Integer.TYPE);
    if (proxyResult.isSupported) {
      return (Integer) proxyResult.result;
    }
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      // Same per-item delete and summing as the array overload.
      _total +=__deletionAdapterOfContractGroupMember.handleMultiple(items);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(ContractGroupMember... items) {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{items}, this, changeQuickRedirect, false, 8176, new Class[]{ContractGroupMember[].class}, Integer.TYPE);
    if (proxyResult.isSupported) {
      return (Integer) proxyResult.result;
    }
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      // Sums rows matched per item; a conflict under OR ABORT throws, and endTransaction in
      // finally then rolls back the updates already made.
      _total +=__updateAdapterOfContractGroupMember.handleMultiple(items);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(List<ContractGroupMember> items) {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{items}, this, changeQuickRedirect, false, 8177, new Class[]{List.class}, Integer.TYPE);
    if (proxyResult.isSupported) {
      return (Integer) proxyResult.result;
    }
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      // Same per-item update and summing as the array overload.
      _total +=__updateAdapterOfContractGroupMember.handleMultiple(items);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<ContractGroupMember> loadAll() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8178, new Class[0], List.class);
    if (proxyResult.isSupported) {
      return (List<ContractGroupMember>) proxyResult.result;
    }
    // Reads run without an explicit transaction, unlike the writes above.
    final String _sql = "select * from ContractGroupMember";
    // The query is taken from a pool with zero arguments, so every acquire must be paired with the
    // release in finally.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // false asks for no copied cursor, so rows are read straight from the database cursor; null
    // passes no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up once by name and throw before any row is read if the result
      // lacks a column.
      final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupId");
      final int _cursorIndexOfUcId = CursorUtil.getColumnIndexOrThrow(_cursor, "ucId");
      // Presized to the row count; an empty table yields an empty list, never null.
      final List<ContractGroupMember> _result = new ArrayList<ContractGroupMember>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ContractGroupMember _item;
        _item = new ContractGroupMember();
        final String _tmpGroupId;
        // getString returns null for a NULL column, so loaded entities can carry null fields.
        _tmpGroupId = _cursor.getString(_cursorIndexOfGroupId);
        _item.setGroupId(_tmpGroupId);
        final String _tmpUcId;
        _tmpUcId = _cursor.getString(_cursorIndexOfUcId);
        _item.setUcId(_tmpUcId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the pooled statement is released, on both normal and
      // exceptional exit.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<ContractGroupMember> getContractGroupMemberListByGroupId(String groupId) {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{groupId}, this, changeQuickRedirect, false, 8179, new Class[]{String.class}, List.class);
    if (proxyResult.isSupported) {
      return (List<ContractGroupMember>) proxyResult.result;
    }
    final String _sql = "select * from ContractGroupMember where groupId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Binding NULL makes groupId = ? never true, so a null argument returns an empty list rather
    // than rows with a null groupId.
    if (groupId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, groupId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupId");
      final int _cursorIndexOfUcId = CursorUtil.getColumnIndexOrThrow(_cursor, "ucId");
      // Empty list, not null, when no member has this groupId.
      final List<ContractGroupMember> _result = new ArrayList<ContractGroupMember>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ContractGroupMember _item;
        _item = new ContractGroupMember();
        final String _tmpGroupId;
        _tmpGroupId = _cursor.getString(_cursorIndexOfGroupId);
        _item.setGroupId(_tmpGroupId);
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
  public List<ContractGroupMember> getContractGroupMembersByUcId(String ucId) {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{ucId}, this, changeQuickRedirect, false, 8180, new Class[]{String.class}, List.class);
    if (proxyResult.isSupported) {
      return (List<ContractGroupMember>) proxyResult.result;
    }
    final String _sql = "select * from ContractGroupMember where ucId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // As with groupId above, a null ucId matches no row and yields an empty list.
    if (ucId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, ucId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupId");
      final int _cursorIndexOfUcId = CursorUtil.getColumnIndexOrThrow(_cursor, "ucId");
      // Empty list, not null, when no row has this ucId.
      final List<ContractGroupMember> _result = new ArrayList<ContractGroupMember>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ContractGroupMember _item;
        _item = new ContractGroupMember();
        final String _tmpGroupId;
        _tmpGroupId = _cursor.getString(_cursorIndexOfGroupId);
        _item.setGroupId(_tmpGroupId);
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
  public ContractGroupMember getContractGroupMember(String groupId, String ucId) {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{groupId, ucId}, this, changeQuickRedirect, false, 8181, new Class[]{String.class, String.class}, ContractGroupMember.class);
    if (proxyResult.isSupported) {
      return (ContractGroupMember) proxyResult.result;
    }
    final String _sql = "select * from ContractGroupMember where groupId = ? and ucId = ?";
    // Two arguments: groupId is bound at index 1 and ucId at index 2, matching the order of the
    // placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (groupId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, groupId);
    }
    _argIndex = 2;
    if (ucId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, ucId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupId");
      final int _cursorIndexOfUcId = CursorUtil.getColumnIndexOrThrow(_cursor, "ucId");
      final ContractGroupMember _result;
      // Only the first row is read and any further matches are ignored; no match, or a null
      // argument, returns null.
      if(_cursor.moveToFirst()) {
        _result = new ContractGroupMember();
        final String _tmpGroupId;
        _tmpGroupId = _cursor.getString(_cursorIndexOfGroupId);
        _result.setGroupId(_tmpGroupId);
        final String _tmpUcId;
        _tmpUcId = _cursor.getString(_cursorIndexOfUcId);
        _result.setUcId(_tmpUcId);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Closed and released on every path, including the null result.
      _cursor.close();
      _statement.release();
    }
  }
}

/*
 * Stores, changes and reads ContractGroup rows through Room. The constructor prepares three
 * statement adapters keyed on groupId: one for insert-or-replace, one for delete and one for
 * update. Each write method runs one adapter inside its own transaction, and the two queries map
 * cursor rows back to ContractGroup objects by column name. Every public method first asks
 * PatchProxy, and if a patch handles the call it returns the patch's result without touching the
 * database. isSystemGroupCategory is stored as 1 or 0, and null strings are stored as SQL NULL.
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

import com.cydetec.sdk.chatui.component.contacts.db.table.ContractGroup;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements ContractGroupDao over the RoomDatabase given to the constructor; the only state it
 * holds between calls is the prepared adapters.
 */
public final class ContractGroupDao_Impl implements ContractGroupDao {
  public static ChangeQuickRedirect changeQuickRedirect;

  /**
   * Owns the transactions and queries below, and is also handed to each adapter.
   */
  private final RoomDatabase __db;

  /**
   * Uses INSERT OR REPLACE, so a row that clashes with an existing key replaces that row instead
   * of raising an error.
   */
  private final EntityInsertionAdapter<ContractGroup> __insertionAdapterOfContractGroup;

  /**
   * Deletes by groupId alone; the other fields of the passed object are ignored.
   */
  private final EntityDeletionOrUpdateAdapter<ContractGroup> __deletionAdapterOfContractGroup;

  /**
   * Uses UPDATE OR ABORT, so a constraint failure stops the statement with an exception instead of
   * skipping the row.
   */
  private final EntityDeletionOrUpdateAdapter<ContractGroup> __updateAdapterOfContractGroup;

  public ContractGroupDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfContractGroup = new EntityInsertionAdapter<ContractGroup>(__db) {
      @Override
      public String createQuery() {
        // Placeholders 1 to 5 match the bind positions used below, in column order.
        return "INSERT OR REPLACE INTO `ContractGroup` (`groupId`,`groupName`,`memberCount`,`groupCategoryName`,`isSystemGroupCategory`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ContractGroup value) {
        if (PatchProxy.proxy(new Object[]{stmt, value}, this, changeQuickRedirect, false, 8168, new Class[]{SupportSQLiteStatement.class, ContractGroup.class}, Void.TYPE).isSupported) {
          return;
        }
        // Each nullable string binds SQL NULL rather than passing null to bindString.
        if (value.getGroupId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getGroupId());
        }
        if (value.getGroupName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getGroupName());
        }
        // memberCount and the flag are primitives, so they are bound directly and never as NULL.
        stmt.bindLong(3, value.getMemberCount());
        if (value.getGroupCategoryName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getGroupCategoryName());
        }
        final int _tmp;
        // true is stored as 1 and false as 0; the readers below turn any nonzero value back into
        // true.
        _tmp = value.getIsSystemGroupCategory() ? 1 : 0;
        stmt.bindLong(5, _tmp);
      }
    };
    this.__deletionAdapterOfContractGroup = new EntityDeletionOrUpdateAdapter<ContractGroup>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `ContractGroup` WHERE `groupId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ContractGroup value) {
        if (PatchProxy.proxy(new Object[]{stmt, value}, this, changeQuickRedirect, false, 8169, new Class[]{SupportSQLiteStatement.class, ContractGroup.class}, Void.TYPE).isSupported) {
          return;
        }
        // A null groupId binds NULL, which `groupId = ?` never matches in SQL, so nothing is
        // deleted.
        if (value.getGroupId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getGroupId());
        }
      }
    };
    this.__updateAdapterOfContractGroup = new EntityDeletionOrUpdateAdapter<ContractGroup>(__db) {
      @Override
      public String createQuery() {
        // groupId appears twice, once in SET and once in WHERE, and both come from the same
        // object. So an update never changes a row's key and only touches the row whose groupId
        // matches.
        return "UPDATE OR ABORT `ContractGroup` SET `groupId` = ?,`groupName` = ?,`memberCount` = ?,`groupCategoryName` = ?,`isSystemGroupCategory` = ? WHERE `groupId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ContractGroup value) {
        if (PatchProxy.proxy(new Object[]{stmt, value}, this, changeQuickRedirect, false, 8170, new Class[]{SupportSQLiteStatement.class, ContractGroup.class}, Void.TYPE).isSupported) {
          return;
        }
        if (value.getGroupId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getGroupId());
        }
        if (value.getGroupName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getGroupName());
        }
        stmt.bindLong(3, value.getMemberCount());
        if (value.getGroupCategoryName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getGroupCategoryName());
        }
        final int _tmp;
        _tmp = value.getIsSystemGroupCategory() ? 1 : 0;
        stmt.bindLong(5, _tmp);
        // Position 6 fills the WHERE clause; a null id binds NULL, which matches no row, so the
        // update counts 0.
        if (value.getGroupId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getGroupId());
        }
      }
    };
  }

  @Override
  public Long insert(final ContractGroup ContractGroup) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{ContractGroup}, this, changeQuickRedirect, false, 8159, new Class[]{ContractGroup.class}, Long.class);
    if (result.isSupported) {
      return (Long) result.result;
    }
    // Room's guard against running this blocking call inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the SQLite row id of the inserted or replacing row.
      long _result = __insertionAdapterOfContractGroup.insertAndReturnId(ContractGroup);
      // Marking success before endTransaction makes the commit happen; if the insert throws, this
      // line is skipped and endTransaction in the finally block rolls back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Long[] insert(final ContractGroup... users) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{users}, this, changeQuickRedirect, false, 8160, new Class[]{ContractGroup[].class}, Long[].class);
    if (result.isSupported) {
      return (Long[]) result.result;
    }
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns one id per input element, in input order. All elements share one transaction, so a
      // failure on any element rolls back the whole batch.
      Long[] _result = __insertionAdapterOfContractGroup.insertAndReturnIdsArrayBox(users);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> insert(final List<ContractGroup> users) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{users}, this, changeQuickRedirect, false, 8161, new Class[]{List.class}, List.class);
    if (result.isSupported) {
      return (List) result.result;
    }
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Same as the array form, but returns the ids as a List.
      List<Long> _result = __insertionAdapterOfContractGroup.insertAndReturnIdsList(users);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int delete(final ContractGroup... users) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{users}, this, changeQuickRedirect, false, 8162, new Class[]{ContractGroup[].class}, Integer.TYPE);
    if (result.isSupported) {
      return ((Integer) result.result).intValue();
    }
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      int _total = 0;
      // handleMultiple runs the delete once per element and sums the affected rows. For example,
      // deleting groups A, B and a missing C returns 2.
      _total +=__deletionAdapterOfContractGroup.handleMultiple(users);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int delete(final List<ContractGroup> users) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{users}, this, changeQuickRedirect, false, 8163, new Class[]{List.class}, Integer.TYPE);
    if (result.isSupported) {
      return ((Integer) result.result).intValue();
    }
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      int _total = 0;
      _total +=__deletionAdapterOfContractGroup.handleMultiple(users);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(final ContractGroup... users) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{users}, this, changeQuickRedirect, false, 8164, new Class[]{ContractGroup[].class}, Integer.TYPE);
    if (result.isSupported) {
      return ((Integer) result.result).intValue();
    }
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      int _total = 0;
      // Counts only rows actually changed: updating three groups of which two exist returns 2. An
      // abort also undoes earlier updates in the same call, because setTransactionSuccessful is
      // never reached.
      _total +=__updateAdapterOfContractGroup.handleMultiple(users);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(final List<ContractGroup> users) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{users}, this, changeQuickRedirect, false, 8165, new Class[]{List.class}, Integer.TYPE);
    if (result.isSupported) {
      return ((Integer) result.result).intValue();
    }
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      int _total = 0;
      _total +=__updateAdapterOfContractGroup.handleMultiple(users);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<ContractGroup> loadAll() {
    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8166, new Class[0], List.class);
    if (result.isSupported) {
      return (List) result.result;
    }
    final String _sql = "select * from ContractGroup";
    // acquire takes a pooled statement sized for zero arguments; the release in the finally block
    // returns it to the pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // The false and null arguments ask for no cursor copy and no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are resolved by name once, before the loop; a missing column makes this
      // throw.
      final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupId");
      final int _cursorIndexOfGroupName = CursorUtil.getColumnIndexOrThrow(_cursor, "groupName");
      final int _cursorIndexOfMemberCount = CursorUtil.getColumnIndexOrThrow(_cursor, "memberCount");
      final int _cursorIndexOfGroupCategoryName = CursorUtil.getColumnIndexOrThrow(_cursor, "groupCategoryName");
      final int _cursorIndexOfIsSystemGroupCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "isSystemGroupCategory");
      // Presized to the row count; an empty table yields an empty list, not null.
      final List<ContractGroup> _result = new ArrayList<ContractGroup>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ContractGroup _item;
        _item = new ContractGroup();
        // getString returns null for NULL columns, so null strings written by the adapters read
        // back as null.
        _item.setGroupId(_cursor.getString(_cursorIndexOfGroupId));
        _item.setGroupName(_cursor.getString(_cursorIndexOfGroupName));
        _item.setMemberCount(_cursor.getInt(_cursorIndexOfMemberCount));
        _item.setGroupCategoryName(_cursor.getString(_cursorIndexOfGroupCategoryName));
        final boolean _tmpIsSystemGroupCategory;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsSystemGroupCategory);
        // Any nonzero value reads as true, so both 1 and 2 become true.
        _tmpIsSystemGroupCategory = _tmp != 0;
        _item.setIsSystemGroupCategory(_tmpIsSystemGroupCategory);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the statement run even if mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public ContractGroup getContractGroupById(final String groupId) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{groupId}, this, changeQuickRedirect, false, 8167, new Class[]{String.class}, ContractGroup.class);
    if (result.isSupported) {
      return (ContractGroup) result.result;
    }
    final String _sql = "select * from ContractGroup where groupId = ?";
    // One argument slot, filled at index 1 below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null groupId binds NULL, and `groupId = NULL` matches no row in SQL, so the method then
    // returns null.
    if (groupId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, groupId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupId");
      final int _cursorIndexOfGroupName = CursorUtil.getColumnIndexOrThrow(_cursor, "groupName");
      final int _cursorIndexOfMemberCount = CursorUtil.getColumnIndexOrThrow(_cursor, "memberCount");
      final int _cursorIndexOfGroupCategoryName = CursorUtil.getColumnIndexOrThrow(_cursor, "groupCategoryName");
      final int _cursorIndexOfIsSystemGroupCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "isSystemGroupCategory");
      final ContractGroup _result;
      // Only the first row is read; any further rows with the same groupId are ignored.
      if(_cursor.moveToFirst()) {
        _result = new ContractGroup();
        _result.setGroupId(_cursor.getString(_cursorIndexOfGroupId));
        _result.setGroupName(_cursor.getString(_cursorIndexOfGroupName));
        _result.setMemberCount(_cursor.getInt(_cursorIndexOfMemberCount));
        _result.setGroupCategoryName(_cursor.getString(_cursorIndexOfGroupCategoryName));
        final boolean _tmpIsSystemGroupCategory;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsSystemGroupCategory);
        _tmpIsSystemGroupCategory = _tmp != 0;
        _result.setIsSystemGroupCategory(_tmpIsSystemGroupCategory);
      } else {
        // No matching row gives null, so callers must check the result before using it.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}

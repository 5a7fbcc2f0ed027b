/*
 * Stores one GroupChatConfig row per conversation key in a Room database and reads it back by that
 * key. The constructor builds three adapters for insert-or-replace, delete by convId and update by
 * convId, each binding the entity's five fields or its key to fixed placeholders. Every write
 * wraps one adapter call in its own transaction and commits only if the call returns normally. The
 * single reader binds the key, maps the first row's columns by name into a new GroupChatConfig,
 * and returns null when no row matches. Each DAO method is first routed through PatchProxy, and a
 * supported result replaces the method's own work.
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

import com.cydetec.sdk.im.db.table.GroupChatConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;

@SuppressWarnings("unchecked")
public final class GroupChatConfigDao_Impl implements GroupChatConfigDao {
  /**
   * One static field shared by all instances; the outer DAO methods pass it to PatchProxy.
   */
  public static ChangeQuickRedirect changeQuickRedirect;

  private final RoomDatabase __db;

  /**
   * Uses INSERT OR REPLACE, so a config that hits an existing unique key overwrites the stored
   * row.
   */
  private final EntityInsertionAdapter<GroupChatConfig> __insertionAdapterOfGroupChatConfig;

  private final EntityDeletionOrUpdateAdapter<GroupChatConfig> __deletionAdapterOfGroupChatConfig;

  private final EntityDeletionOrUpdateAdapter<GroupChatConfig> __updateAdapterOfGroupChatConfig;

  public GroupChatConfigDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfGroupChatConfig = new EntityInsertionAdapter<GroupChatConfig>(__db) {
      public static ChangeQuickRedirect changeQuickRedirect;

      @Override
      public String createQuery() {
        // The placeholder order is convId, convType, privilege, roles, userLabels, and bind() must
        // keep to it.
        return "INSERT OR REPLACE INTO `GroupChatConfig` (`convId`,`convType`,`privilege`,`roles`,`userLabels`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, GroupChatConfig value) {
        if (PatchProxy.proxy(new Object[]{stmt, value}, this, changeQuickRedirect, false, 14224, new Class[]{SupportSQLiteStatement.class, GroupChatConfig.class}, void.class).isSupported) {
          return;
        }
        // convType and privilege are bound as longs here but are read back with getInt in
        // getGroupChatConfigByConvId.
        stmt.bindLong(1, value.getConvId());
        stmt.bindLong(2, value.getConvType());
        stmt.bindLong(3, value.getPrivilege());
        // Null roles or userLabels become SQL NULL, because bindString does not accept null.
        if (value.getRoles() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getRoles());
        }
        if (value.getUserLabels() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getUserLabels());
        }
      }
    };
    this.__deletionAdapterOfGroupChatConfig = new EntityDeletionOrUpdateAdapter<GroupChatConfig>(__db) {
      public static ChangeQuickRedirect changeQuickRedirect;

      @Override
      public String createQuery() {
        // Deletion matches on convId only, so every other field of the passed config is ignored.
        return "DELETE FROM `GroupChatConfig` WHERE `convId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, GroupChatConfig value) {
        if (PatchProxy.proxy(new Object[]{stmt, value}, this, changeQuickRedirect, false, 14225, new Class[]{SupportSQLiteStatement.class, GroupChatConfig.class}, void.class).isSupported) {
          return;
        }
        stmt.bindLong(1, value.getConvId());
      }
    };
    this.__updateAdapterOfGroupChatConfig = new EntityDeletionOrUpdateAdapter<GroupChatConfig>(__db) {
      public static ChangeQuickRedirect changeQuickRedirect;

      @Override
      public String createQuery() {
        // The sixth placeholder is the WHERE key, and OR ABORT turns a constraint violation into
        // an exception that rolls back the enclosing transaction.
        return "UPDATE OR ABORT `GroupChatConfig` SET `convId` = ?,`convType` = ?,`privilege` = ?,`roles` = ?,`userLabels` = ? WHERE `convId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, GroupChatConfig value) {
        if (PatchProxy.proxy(new Object[]{stmt, value}, this, changeQuickRedirect, false, 14226, new Class[]{SupportSQLiteStatement.class, GroupChatConfig.class}, void.class).isSupported) {
          return;
        }
        stmt.bindLong(1, value.getConvId());
        stmt.bindLong(2, value.getConvType());
        stmt.bindLong(3, value.getPrivilege());
        if (value.getRoles() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getRoles());
        }
        if (value.getUserLabels() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getUserLabels());
        }
        // The key comes from the same object as the new convId, so an update rewrites the other
        // four columns but cannot change which conversation the row belongs to.
        stmt.bindLong(6, value.getConvId());
      }
    };
  }

  @Override
  public Long insert(final GroupChatConfig item) {
    PatchProxyResult _proxyResult = PatchProxy.proxy(new Object[]{item}, this, changeQuickRedirect, false, 14216, new Class[]{GroupChatConfig.class}, Long.class);
    if (_proxyResult.isSupported) {
      return (Long) _proxyResult.result;
    }
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The returned id is the rowid SQLite assigned; under REPLACE it belongs to the newly
      // written row.
      Long _result = __insertionAdapterOfGroupChatConfig.insertAndReturnId(item);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // Reached even when the insert throws; without a prior setTransactionSuccessful,
      // endTransaction rolls the write back.
      __db.endTransaction();
    }
  }

  @Override
  public Long[] insert(final GroupChatConfig... items) {
    PatchProxyResult _proxyResult = PatchProxy.proxy(new Object[]{items}, this, changeQuickRedirect, false, 14217, new Class[]{GroupChatConfig[].class}, Long[].class);
    if (_proxyResult.isSupported) {
      return (Long[]) _proxyResult.result;
    }
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // One id per item in input order; a failure on any item rolls back the whole batch.
      Long[] _result = __insertionAdapterOfGroupChatConfig.insertAndReturnIdsArrayBox(items);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> insert(final List<GroupChatConfig> list) {
    PatchProxyResult _proxyResult = PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, 14218, new Class[]{List.class}, List.class);
    if (_proxyResult.isSupported) {
      return (List<Long>) _proxyResult.result;
    }
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      List<Long> _result = __insertionAdapterOfGroupChatConfig.insertAndReturnIdsList(list);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int delete(final GroupChatConfig... items) {
    PatchProxyResult _proxyResult = PatchProxy.proxy(new Object[]{items}, this, changeQuickRedirect, false, 14219, new Class[]{GroupChatConfig[].class}, Integer.TYPE);
    if (_proxyResult.isSupported) {
      return (Integer) _proxyResult.result;
    }
    // Guards against running this blocking write inside a suspending Room transaction on the same
    // thread.
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      // The total is the number of rows actually deleted. For example, three configs of which two
      // are stored give 2, and an empty array gives 0.
      _total +=__deletionAdapterOfGroupChatConfig.handleMultiple(items);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int delete(final List<GroupChatConfig> list) {
    PatchProxyResult _proxyResult = PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, 14220, new Class[]{List.class}, Integer.TYPE);
    if (_proxyResult.isSupported) {
      return (Integer) _proxyResult.result;
    }
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      _total +=__deletionAdapterOfGroupChatConfig.handleMultiple(list);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(final GroupChatConfig... items) {
    PatchProxyResult _proxyResult = PatchProxy.proxy(new Object[]{items}, this, changeQuickRedirect, false, 14221, new Class[]{GroupChatConfig[].class}, Integer.TYPE);
    if (_proxyResult.isSupported) {
      return (Integer) _proxyResult.result;
    }
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      // Items whose convId is not stored add nothing, so the returned count can be lower than the
      // number of items.
      _total +=__updateAdapterOfGroupChatConfig.handleMultiple(items);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(final List<GroupChatConfig> list) {
    PatchProxyResult _proxyResult = PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, 14222, new Class[]{List.class}, Integer.TYPE);
    if (_proxyResult.isSupported) {
      return (Integer) _proxyResult.result;
    }
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      _total +=__updateAdapterOfGroupChatConfig.handleMultiple(list);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public GroupChatConfig getGroupChatConfigByConvId(final long convId) {
    PatchProxyResult _proxyResult = PatchProxy.proxy(new Object[]{convId}, this, changeQuickRedirect, false, 14223, new Class[]{long.class}, GroupChatConfig.class);
    if (_proxyResult.isSupported) {
      return (GroupChatConfig) _proxyResult.result;
    }
    // The key is bound as an argument at index 1 of a pooled query, and the finally block returns
    // the query to the pool.
    final String _sql = "select * from GroupChatConfig where convId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, convId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are looked up by name, so a missing column throws instead of reading a wrong
      // field.
      final int _cursorIndexOfConvId = CursorUtil.getColumnIndexOrThrow(_cursor, "convId");
      final int _cursorIndexOfConvType = CursorUtil.getColumnIndexOrThrow(_cursor, "convType");
      final int _cursorIndexOfPrivilege = CursorUtil.getColumnIndexOrThrow(_cursor, "privilege");
      final int _cursorIndexOfRoles = CursorUtil.getColumnIndexOrThrow(_cursor, "roles");
      final int _cursorIndexOfUserLabels = CursorUtil.getColumnIndexOrThrow(_cursor, "userLabels");
      final GroupChatConfig _result;
      // Only the first row is used if several share the key; no row yields null.
      if (_cursor.moveToFirst()) {
        _result = new GroupChatConfig();
        _result.setConvId(_cursor.getLong(_cursorIndexOfConvId));
        // Both int columns are read with getInt, matching the setter parameter types.
        _result.setConvType(_cursor.getInt(_cursorIndexOfConvType));
        _result.setPrivilege(_cursor.getInt(_cursorIndexOfPrivilege));
        final String _tmpRoles;
        _tmpRoles = _cursor.getString(_cursorIndexOfRoles);
        _result.setRoles(_tmpRoles);
        final String _tmpUserLabels;
        _tmpUserLabels = _cursor.getString(_cursorIndexOfUserLabels);
        _result.setUserLabels(_tmpUserLabels);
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

/*
 * Stores and reads `User` rows in a Room-managed SQLite table through the `RoomDatabase` passed to
 * the constructor. The constructor builds three statement adapters: one binds all 25 columns of a
 * User to an insert-or-replace, one binds only its `ucId` to a delete, and one binds the 25
 * columns plus `ucId` again to an update. The write methods run these adapters inside a
 * transaction on `__db`. The read methods bind their arguments, run the query with `DBUtil.query`,
 * look up each column index by name and copy each row into a new User, turning the `label` text
 * back into a label with `UserLabelConverter`. Every public method and every adapter `bind` first
 * hands its call to `PatchProxy` with a static `changeQuickRedirect`; when the returned result
 * reports itself supported, that result is used and the body is skipped. The column order in the
 * SQL strings, the bind indices and the cursor reads must stay in step with each other and with
 * the `User` table.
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

import com.cydetec.sdk.im.db.converter.UserLabelConverter;
import com.cydetec.sdk.im.db.table.User;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

/**
 * The unchecked warnings come from casting the untyped `PatchProxyResult.result` back to generic
 * types such as `List<User>` and `List<Long>` in the early-return branches.
 */
@SuppressWarnings("unchecked")
public final class UserDao_Impl implements UserDao {
  /**
   * One static redirect shared by every instance of this class, read by each method's
   * `PatchProxy.proxy` call before the method does any database work; the anonymous adapters below
   * each declare their own separate field of the same name.
   */
  public static ChangeQuickRedirect changeQuickRedirect;
  /**
   * The database that owns the table. It is passed to all three adapters and is used by every
   * method for transactions and queries, so all calls through one instance act on the same
   * connection pool.
   */
  private final RoomDatabase __db;

  /**
   * Used by all three `insert` overloads. Its statement resolves a uniqueness conflict by
   * replacing the existing row rather than failing.
   */
  private final EntityInsertionAdapter<User> __insertionAdapterOfUser;

  /**
   * Used by both `delete` overloads. It matches rows only on `ucId`, so the other fields of the
   * passed User play no part in which row goes.
   */
  private final EntityDeletionOrUpdateAdapter<User> __deletionAdapterOfUser;

  /**
   * Used by both `update` overloads. It writes every column of the row whose `ucId` equals the
   * User's `ucId`.
   */
  private final EntityDeletionOrUpdateAdapter<User> __updateAdapterOfUser;

  /**
   * Building the adapters here lets every later call reuse them. Each adapter receives the
   * database so it can compile its statement against it.
   */
  public UserDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The anonymous insertion adapter supplies the SQL and the mapping from User getters to
    // placeholder positions; `insertAndReturnId` and its batch variants call `createQuery` and
    // `bind` for each entity.
    this.__insertionAdapterOfUser = new EntityInsertionAdapter<User>(__db) {
      // This is separate from the outer class's redirect, so the patch state of the adapter's
      // `bind` is checked apart from the DAO methods.
      public static ChangeQuickRedirect changeQuickRedirect;

      @Override
      public String createQuery() {
        // The position of each column in this list fixes its placeholder number: `ucId` is 1,
        // `sex` is 8, `userType` is 20, `label` is 25. Reordering columns here without changing
        // `bind` would write values into the wrong columns.
        return "INSERT OR REPLACE INTO `User` (`ucId`,`userCode`,`sign`,`remark`,`name`,`namePinyin`,`avatar`,`sex`,`mobile`,`org`,`orgCode`,`position`,`positionCode`,`compPhone`,`homePhone`,`email`,`compCode`,`city`,`cityCode`,`userType`,`bizId`,`userStatus`,`markIcon`,`textIcon`,`label`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Called once per User before the statement runs; it fills all 25 placeholders in the order
      // of the column list above.
      @Override
      public void bind(SupportSQLiteStatement stmt, User value) {
        // When the redirect handles the call, nothing is bound here and the statement runs with
        // whatever the redirect bound.
        if (PatchProxy.proxy(new Object[]{stmt,value}, this, changeQuickRedirect, false, 14277, new Class[]{SupportSQLiteStatement.class,User.class}, void.class).isSupported) {
          return;
        }
        // Each nullable String column follows the same two-way pattern. A null value becomes SQL
        // NULL through `bindNull`, because Android's `bindString` rejects a null argument.
        if (value.getUcId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUcId());
        }
        if (value.getUserCode() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUserCode());
        }
        if (value.getSign() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getSign());
        }
        if (value.getRemark() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getRemark());
        }
        if (value.getName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getName());
        }
        if (value.getNamePinyin() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getNamePinyin());
        }
        if (value.getAvatar() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getAvatar());
        }
        // `sex` is bound as a long with no null branch. The getter must therefore yield a number,
        // and the column never receives NULL from this path.
        stmt.bindLong(8, value.getSex());
        if (value.getMobile() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getMobile());
        }
        if (value.getOrg() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getOrg());
        }
        if (value.getOrgCode() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getOrgCode());
        }
        if (value.getPosition() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getPosition());
        }
        if (value.getPositionCode() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getPositionCode());
        }
        if (value.getCompPhone() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getCompPhone());
        }
        if (value.getHomePhone() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getHomePhone());
        }
        if (value.getEmail() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getEmail());
        }
        if (value.getCompCode() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getCompCode());
        }
        if (value.getCity() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getCity());
        }
        if (value.getCityCode() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getCityCode());
        }
        // `userType`, `bizId` and `userStatus` are the other numeric columns (placeholders 20 to
        // 22), bound straight from their getters like `sex`.
        stmt.bindLong(20, value.getUserType());
        stmt.bindLong(21, value.getBizId());
        stmt.bindLong(22, value.getUserStatus());
        if (value.getMarkIcon() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getMarkIcon());
        }
        if (value.getTextIcon() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getTextIcon());
        }
        // The label object has no direct SQL type, so it is first turned into a String by the
        // converter; whatever `stringToLabel` in the read methods expects must match what
        // `labelToString` writes here.
        final String _tmp = UserLabelConverter.labelToString(value.getLabel());
        // A converter result of null, for example from a User with no label, is stored as NULL in
        // column 25.
        if (_tmp == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, _tmp);
        }
      }
    };
    // The deletion adapter binds a single placeholder, so `handleMultiple` runs the same delete
    // once per User and sums the changed-row counts.
    this.__deletionAdapterOfUser = new EntityDeletionOrUpdateAdapter<User>(__db) {
      public static ChangeQuickRedirect changeQuickRedirect;

      @Override
      public String createQuery() {
        // Only the key is compared. A User whose `ucId` is null binds NULL, and `ucId = NULL` is
        // never true in SQL, so such a User deletes nothing and adds 0 to the count.
        return "DELETE FROM `User` WHERE `ucId` = ?";
      }

      // Binds only the key column; every other getter on the User is ignored for deletion.
      @Override
      public void bind(SupportSQLiteStatement stmt, User value) {
        if (PatchProxy.proxy(new Object[]{stmt,value}, this, changeQuickRedirect, false, 14278, new Class[]{SupportSQLiteStatement.class, User.class}, void.class).isSupported) {
          return;
        }
        if (value.getUcId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUcId());
        }
      }
    };
    // The update adapter fills 26 placeholders for each User: 25 for the SET list and one more for
    // the WHERE key.
    this.__updateAdapterOfUser = new EntityDeletionOrUpdateAdapter<User>(__db) {
      public static ChangeQuickRedirect changeQuickRedirect;

      @Override
      public String createQuery() {
        // The SET list repeats the insert column order, so placeholders 1 to 25 match the insert
        // adapter and placeholder 26 is the WHERE key. With OR ABORT, a constraint violation
        // aborts the statement with an error instead of replacing rows, and the transaction in
        // `update` then rolls back.
        return "UPDATE OR ABORT `User` SET `ucId` = ?,`userCode` = ?,`sign` = ?,`remark` = ?,`name` = ?,`namePinyin` = ?,`avatar` = ?,`sex` = ?,`mobile` = ?,`org` = ?,`orgCode` = ?,`position` = ?,`positionCode` = ?,`compPhone` = ?,`homePhone` = ?,`email` = ?,`compCode` = ?,`city` = ?,`cityCode` = ?,`userType` = ?,`bizId` = ?,`userStatus` = ?,`markIcon` = ?,`textIcon` = ?,`label` = ? WHERE `ucId` = ?";
      }

      // Binds the same 25 values as the insert adapter, then the key once more.
      @Override
      public void bind(SupportSQLiteStatement stmt, User value) {
        if (PatchProxy.proxy(new Object[]{stmt,value}, this, changeQuickRedirect, false, 14279, new Class[]{SupportSQLiteStatement.class, User.class}, void.class).isSupported) {
          return;
        }
        // Placeholder 1 sets `ucId` to the same value that placeholder 26 matches, so an update
        // never changes a row's key.
        if (value.getUcId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUcId());
        }
        if (value.getUserCode() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUserCode());
        }
        if (value.getSign() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getSign());
        }
        if (value.getRemark() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getRemark());
        }
        if (value.getName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getName());
        }
        if (value.getNamePinyin() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getNamePinyin());
        }
        if (value.getAvatar() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getAvatar());
        }
        stmt.bindLong(8, value.getSex());
        if (value.getMobile() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getMobile());
        }
        if (value.getOrg() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getOrg());
        }
        if (value.getOrgCode() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getOrgCode());
        }
        if (value.getPosition() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getPosition());
        }
        if (value.getPositionCode() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getPositionCode());
        }
        if (value.getCompPhone() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getCompPhone());
        }
        if (value.getHomePhone() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getHomePhone());
        }
        if (value.getEmail() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getEmail());
        }
        if (value.getCompCode() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getCompCode());
        }
        if (value.getCity() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getCity());
        }
        if (value.getCityCode() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getCityCode());
        }
        stmt.bindLong(20, value.getUserType());
        stmt.bindLong(21, value.getBizId());
        stmt.bindLong(22, value.getUserStatus());
        if (value.getMarkIcon() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getMarkIcon());
        }
        if (value.getTextIcon() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getTextIcon());
        }
        // Uses the same converter as the insert path, so an updated label is stored in the same
        // text form as an inserted one.
        final String _tmp = UserLabelConverter.labelToString(value.getLabel());
        if (_tmp == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, _tmp);
        }
        // Placeholder 26 feeds the WHERE clause. If no row has this `ucId`, or it is null, the
        // statement changes 0 rows, and that User adds 0 to `update`'s total.
        if (value.getUcId() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.getUcId());
        }
      }
    };
  }

  /**
   * Inserts one User and returns the SQLite row id that `insertAndReturnId` reports for it.
   */
  @Override
  public Long insert(User user) {
    // When the redirect reports itself supported, its result is returned in place of the row id
    // and the database is not touched.
    PatchProxyResult result2 = PatchProxy.proxy(new Object[]{user}, this, changeQuickRedirect, false, 14265, new Class[]{User.class}, Long.class);
    if (result2.isSupported) {
      return (Long) result2.result;
    }
    Long _result;
    // Room's guard that a blocking DAO call is not made from inside a suspending transaction. It
    // runs before the transaction opens so a misuse fails before any write.
    __db.assertNotSuspendingTransaction();
    // The transaction pattern repeats in each write method. `setTransactionSuccessful` is reached
    // only if the adapter returns normally, and `endTransaction` in `finally` then commits. If the
    // adapter throws, it rolls back instead.
    __db.beginTransaction();
    try {
      _result = __insertionAdapterOfUser.insertAndReturnId(user);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * The varargs form inserts every User in one transaction and returns one boxed row id per User,
   * in argument order. A failure on any User rolls back the whole batch.
   */
  @Override
  public Long[] insert(User... users) {
    PatchProxyResult result2 = PatchProxy.proxy(new Object[]{users}, this, changeQuickRedirect, false, 14266, new Class[]{User[].class}, Long[].class);
    if (result2.isSupported) {
      return (Long[]) result2.result;
    }
    Long[] _result;
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Unlike the single insert, the ids come back as a `Long[]` sized to `users`. For example,
      // two users yield an array of two row ids.
      _result = __insertionAdapterOfUser.insertAndReturnIdsArrayBox(users);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * List form of the batch insert, with the same single-transaction, all-or-nothing behaviour as
   * the varargs overload.
   */
  @Override
  public List<Long> insert(List<User> users) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{users}, this, changeQuickRedirect, false, 14267, new Class[]{List.class}, List.class);
    if (result.isSupported) {
      return (List<Long>) result.result;
    }

    List<Long> _result;
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the row ids as a `List<Long>` in the same order as `users`.
      _result = __insertionAdapterOfUser.insertAndReturnIdsList(users);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes each User by `ucId` in one transaction and returns the number of rows actually
   * removed, not the number of Users passed.
   */
  @Override
  public int delete(User... users) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{users}, this, changeQuickRedirect, false, 14268, new Class[]{User[].class}, int.class);
    if (result.isSupported) {
      return (int) result.result;
    }

    // `_total` starts at 0 and receives the sum from `handleMultiple`. For example, three Users of
    // which one has no stored row give 1 + 1 + 0 = 2.
    int _total = 0;
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      _total +=__deletionAdapterOfUser.handleMultiple(users);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * List form of the delete, with the same counting and single transaction as the varargs
   * overload.
   */
  @Override
  public int delete(List<User> users) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{users}, this, changeQuickRedirect, false, 14269, new Class[]{List.class}, int.class);
    if (result.isSupported) {
      return (int) result.result;
    }
    int _total = 0;
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      _total +=__deletionAdapterOfUser.handleMultiple(users);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Rewrites each User's row in one transaction and returns how many rows were changed in total.
   */
  @Override
  public int update(User... users) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{users}, this, changeQuickRedirect, false, 14270, new Class[]{User[].class}, int.class);
    if (result.isSupported) {
      return (int) result.result;
    }
   
    int _total = 0;
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The count is summed over the Users. A User with no matching `ucId` contributes 0 and is
      // not inserted, unlike the insert path's replace behaviour.
      _total +=__updateAdapterOfUser.handleMultiple(users);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * List form of the update, with the same counting and all-or-nothing rollback as the varargs
   * overload.
   */
  @Override
  public int update(List<User> users) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{users}, this, changeQuickRedirect, false, 14271, new Class[]{List.class}, int.class);
    if (result.isSupported) {
      return (int) result.result;
    }
   
    int _total = 0;
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      _total +=__updateAdapterOfUser.handleMultiple(users);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Reads every row of the table into a new list of Users. It runs outside any explicit
   * transaction and returns an empty list when the table is empty.
   */
  @Override
  public List<User> loadAll() {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 14272, new Class[]{}, List.class);
    if (result.isSupported) {
      return (List<User>) result.result;
    }

    // The query has no ORDER BY, so the list order is whatever SQLite returns.
    final String _sql = "select * from User";
    // Acquires a pooled query object with 0 bind arguments. It goes back to the pool in `finally`,
    // so releasing it anywhere else would hand out a statement still in use.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // The `false` asks `DBUtil` not to copy the cursor into memory, and `null` means no
    // cancellation signal. The cursor therefore stays live until the `finally` block closes it.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Each index is found by column name before the row loop, so a lookup runs once per query
      // rather than once per row. If a named column is missing from the result,
      // `getColumnIndexOrThrow` throws before any User is built.
      final int _cursorIndexOfUcId = CursorUtil.getColumnIndexOrThrow(_cursor, "ucId");
      final int _cursorIndexOfUserCode = CursorUtil.getColumnIndexOrThrow(_cursor, "userCode");
      final int _cursorIndexOfSign = CursorUtil.getColumnIndexOrThrow(_cursor, "sign");
      final int _cursorIndexOfRemark = CursorUtil.getColumnIndexOrThrow(_cursor, "remark");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfNamePinyin = CursorUtil.getColumnIndexOrThrow(_cursor, "namePinyin");
      final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
      final int _cursorIndexOfSex = CursorUtil.getColumnIndexOrThrow(_cursor, "sex");
      final int _cursorIndexOfMobile = CursorUtil.getColumnIndexOrThrow(_cursor, "mobile");
      final int _cursorIndexOfOrg = CursorUtil.getColumnIndexOrThrow(_cursor, "org");
      final int _cursorIndexOfOrgCode = CursorUtil.getColumnIndexOrThrow(_cursor, "orgCode");
      final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
      final int _cursorIndexOfPositionCode = CursorUtil.getColumnIndexOrThrow(_cursor, "positionCode");
      final int _cursorIndexOfCompPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "compPhone");
      final int _cursorIndexOfHomePhone = CursorUtil.getColumnIndexOrThrow(_cursor, "homePhone");
      final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
      final int _cursorIndexOfCompCode = CursorUtil.getColumnIndexOrThrow(_cursor, "compCode");
      final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
      final int _cursorIndexOfCityCode = CursorUtil.getColumnIndexOrThrow(_cursor, "cityCode");
      final int _cursorIndexOfUserType = CursorUtil.getColumnIndexOrThrow(_cursor, "userType");
      final int _cursorIndexOfBizId = CursorUtil.getColumnIndexOrThrow(_cursor, "bizId");
      final int _cursorIndexOfUserStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "userStatus");
      final int _cursorIndexOfMarkIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "markIcon");
      final int _cursorIndexOfTextIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "textIcon");
      final int _cursorIndexOfLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "label");
      // The list is presized from the cursor's row count, so adding one User per row needs no
      // resizing.
      final List<User> _result = new ArrayList<User>(_cursor.getCount());
      // Each row yields a fresh User, filled field by field through its setters.
      while(_cursor.moveToNext()) {
        final User _item;
        _item = new User();
        final String _tmpUcId;
        // `getString` returns null for a NULL column, so nulls written by the insert path come
        // back as nulls.
        _tmpUcId = _cursor.getString(_cursorIndexOfUcId);
        _item.setUcId(_tmpUcId);
        final String _tmpUserCode;
        _tmpUserCode = _cursor.getString(_cursorIndexOfUserCode);
        _item.setUserCode(_tmpUserCode);
        final String _tmpSign;
        _tmpSign = _cursor.getString(_cursorIndexOfSign);
        _item.setSign(_tmpSign);
        final String _tmpRemark;
        _tmpRemark = _cursor.getString(_cursorIndexOfRemark);
        _item.setRemark(_tmpRemark);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final String _tmpNamePinyin;
        _tmpNamePinyin = _cursor.getString(_cursorIndexOfNamePinyin);
        _item.setNamePinyin(_tmpNamePinyin);
        final String _tmpAvatar;
        _tmpAvatar = _cursor.getString(_cursorIndexOfAvatar);
        _item.setAvatar(_tmpAvatar);
        final int _tmpSex;
        // Numeric columns are read with `getInt`, matching the bind side for `sex`, `userType`,
        // `bizId` and `userStatus`.
        _tmpSex = _cursor.getInt(_cursorIndexOfSex);
        _item.setSex(_tmpSex);
        final String _tmpMobile;
        _tmpMobile = _cursor.getString(_cursorIndexOfMobile);
        _item.setMobile(_tmpMobile);
        final String _tmpOrg;
        _tmpOrg = _cursor.getString(_cursorIndexOfOrg);
        _item.setOrg(_tmpOrg);
        final String _tmpOrgCode;
        _tmpOrgCode = _cursor.getString(_cursorIndexOfOrgCode);
        _item.setOrgCode(_tmpOrgCode);
        final String _tmpPosition;
        _tmpPosition = _cursor.getString(_cursorIndexOfPosition);
        _item.setPosition(_tmpPosition);
        final String _tmpPositionCode;
        _tmpPositionCode = _cursor.getString(_cursorIndexOfPositionCode);
        _item.setPositionCode(_tmpPositionCode);
        final String _tmpCompPhone;
        _tmpCompPhone = _cursor.getString(_cursorIndexOfCompPhone);
        _item.setCompPhone(_tmpCompPhone);
        final String _tmpHomePhone;
        _tmpHomePhone = _cursor.getString(_cursorIndexOfHomePhone);
        _item.setHomePhone(_tmpHomePhone);
        final String _tmpEmail;
        _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
        _item.setEmail(_tmpEmail);
        final String _tmpCompCode;
        _tmpCompCode = _cursor.getString(_cursorIndexOfCompCode);
        _item.setCompCode(_tmpCompCode);
        final String _tmpCity;
        _tmpCity = _cursor.getString(_cursorIndexOfCity);
        _item.setCity(_tmpCity);
        final String _tmpCityCode;
        _tmpCityCode = _cursor.getString(_cursorIndexOfCityCode);
        _item.setCityCode(_tmpCityCode);
        final int _tmpUserType;
        _tmpUserType = _cursor.getInt(_cursorIndexOfUserType);
        _item.setUserType(_tmpUserType);
        final int _tmpBizId;
        _tmpBizId = _cursor.getInt(_cursorIndexOfBizId);
        _item.setBizId(_tmpBizId);
        final int _tmpUserStatus;
        _tmpUserStatus = _cursor.getInt(_cursorIndexOfUserStatus);
        _item.setUserStatus(_tmpUserStatus);
        final String _tmpMarkIcon;
        _tmpMarkIcon = _cursor.getString(_cursorIndexOfMarkIcon);
        _item.setMarkIcon(_tmpMarkIcon);
        final String _tmpTextIcon;
        _tmpTextIcon = _cursor.getString(_cursorIndexOfTextIcon);
        _item.setTextIcon(_tmpTextIcon);
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfLabel);
        // Reverses the `labelToString` conversion used when writing, so the label round-trips
        // through its text form in column 25.
        _item.setLabel(UserLabelConverter.stringToLabel(_tmp));
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor before releasing the statement runs whether mapping succeeds or throws,
      // such as on a missing column.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Looks up one User by `ucId` and returns null when no row matches.
   */
  @Override
  public User getUserById(String ucid) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{ucid}, this, changeQuickRedirect, false, 14273, new Class[]{String.class}, User.class);
    if (result.isSupported) {
      return (User) result.result;
    }
    // One placeholder for the key. If more than one row shared a `ucId`, only the first one the
    // cursor yields would be returned.
    final String _sql = "select * from User where ucId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null `ucid` binds NULL, and `ucId = NULL` matches no row, so the method returns null
    // rather than throwing.
    if (ucid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, ucid);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUcId = CursorUtil.getColumnIndexOrThrow(_cursor, "ucId");
      final int _cursorIndexOfUserCode = CursorUtil.getColumnIndexOrThrow(_cursor, "userCode");
      final int _cursorIndexOfSign = CursorUtil.getColumnIndexOrThrow(_cursor, "sign");
      final int _cursorIndexOfRemark = CursorUtil.getColumnIndexOrThrow(_cursor, "remark");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfNamePinyin = CursorUtil.getColumnIndexOrThrow(_cursor, "namePinyin");
      final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
      final int _cursorIndexOfSex = CursorUtil.getColumnIndexOrThrow(_cursor, "sex");
      final int _cursorIndexOfMobile = CursorUtil.getColumnIndexOrThrow(_cursor, "mobile");
      final int _cursorIndexOfOrg = CursorUtil.getColumnIndexOrThrow(_cursor, "org");
      final int _cursorIndexOfOrgCode = CursorUtil.getColumnIndexOrThrow(_cursor, "orgCode");
      final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
      final int _cursorIndexOfPositionCode = CursorUtil.getColumnIndexOrThrow(_cursor, "positionCode");
      final int _cursorIndexOfCompPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "compPhone");
      final int _cursorIndexOfHomePhone = CursorUtil.getColumnIndexOrThrow(_cursor, "homePhone");
      final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
      final int _cursorIndexOfCompCode = CursorUtil.getColumnIndexOrThrow(_cursor, "compCode");
      final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
      final int _cursorIndexOfCityCode = CursorUtil.getColumnIndexOrThrow(_cursor, "cityCode");
      final int _cursorIndexOfUserType = CursorUtil.getColumnIndexOrThrow(_cursor, "userType");
      final int _cursorIndexOfBizId = CursorUtil.getColumnIndexOrThrow(_cursor, "bizId");
      final int _cursorIndexOfUserStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "userStatus");
      final int _cursorIndexOfMarkIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "markIcon");
      final int _cursorIndexOfTextIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "textIcon");
      final int _cursorIndexOfLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "label");
      final User _result;
      // `moveToFirst` is false on an empty result, which sends control to the null branch;
      // otherwise only the first row is mapped.
      if(_cursor.moveToFirst()) {
        _result = new User();
        final String _tmpUcId;
        _tmpUcId = _cursor.getString(_cursorIndexOfUcId);
        _result.setUcId(_tmpUcId);
        final String _tmpUserCode;
        _tmpUserCode = _cursor.getString(_cursorIndexOfUserCode);
        _result.setUserCode(_tmpUserCode);
        final String _tmpSign;
        _tmpSign = _cursor.getString(_cursorIndexOfSign);
        _result.setSign(_tmpSign);
        final String _tmpRemark;
        _tmpRemark = _cursor.getString(_cursorIndexOfRemark);
        _result.setRemark(_tmpRemark);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _result.setName(_tmpName);
        final String _tmpNamePinyin;
        _tmpNamePinyin = _cursor.getString(_cursorIndexOfNamePinyin);
        _result.setNamePinyin(_tmpNamePinyin);
        final String _tmpAvatar;
        _tmpAvatar = _cursor.getString(_cursorIndexOfAvatar);
        _result.setAvatar(_tmpAvatar);
        final int _tmpSex;
        _tmpSex = _cursor.getInt(_cursorIndexOfSex);
        _result.setSex(_tmpSex);
        final String _tmpMobile;
        _tmpMobile = _cursor.getString(_cursorIndexOfMobile);
        _result.setMobile(_tmpMobile);
        final String _tmpOrg;
        _tmpOrg = _cursor.getString(_cursorIndexOfOrg);
        _result.setOrg(_tmpOrg);
        final String _tmpOrgCode;
        _tmpOrgCode = _cursor.getString(_cursorIndexOfOrgCode);
        _result.setOrgCode(_tmpOrgCode);
        final String _tmpPosition;
        _tmpPosition = _cursor.getString(_cursorIndexOfPosition);
        _result.setPosition(_tmpPosition);
        final String _tmpPositionCode;
        _tmpPositionCode = _cursor.getString(_cursorIndexOfPositionCode);
        _result.setPositionCode(_tmpPositionCode);
        final String _tmpCompPhone;
        _tmpCompPhone = _cursor.getString(_cursorIndexOfCompPhone);
        _result.setCompPhone(_tmpCompPhone);
        final String _tmpHomePhone;
        _tmpHomePhone = _cursor.getString(_cursorIndexOfHomePhone);
        _result.setHomePhone(_tmpHomePhone);
        final String _tmpEmail;
        _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
        _result.setEmail(_tmpEmail);
        final String _tmpCompCode;
        _tmpCompCode = _cursor.getString(_cursorIndexOfCompCode);
        _result.setCompCode(_tmpCompCode);
        final String _tmpCity;
        _tmpCity = _cursor.getString(_cursorIndexOfCity);
        _result.setCity(_tmpCity);
        final String _tmpCityCode;
        _tmpCityCode = _cursor.getString(_cursorIndexOfCityCode);
        _result.setCityCode(_tmpCityCode);
        final int _tmpUserType;
        _tmpUserType = _cursor.getInt(_cursorIndexOfUserType);
        _result.setUserType(_tmpUserType);
        final int _tmpBizId;
        _tmpBizId = _cursor.getInt(_cursorIndexOfBizId);
        _result.setBizId(_tmpBizId);
        final int _tmpUserStatus;
        _tmpUserStatus = _cursor.getInt(_cursorIndexOfUserStatus);
        _result.setUserStatus(_tmpUserStatus);
        final String _tmpMarkIcon;
        _tmpMarkIcon = _cursor.getString(_cursorIndexOfMarkIcon);
        _result.setMarkIcon(_tmpMarkIcon);
        final String _tmpTextIcon;
        _tmpTextIcon = _cursor.getString(_cursorIndexOfTextIcon);
        _result.setTextIcon(_tmpTextIcon);
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfLabel);
        // The label converter runs only for the found row.
        _result.setLabel(UserLabelConverter.stringToLabel(_tmp));
      } else {
        // No match: the caller receives null, and must check for it before using the result.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Substring search over four text columns that excludes every User whose `userType` equals the
   * argument.
   */
  @Override
  public List<User> searchUsers(String queryStr, int userType) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{queryStr,userType}, this, changeQuickRedirect, false, 14274, new Class[]{String.class, int.class}, List.class);
    if (result.isSupported) {
      return (List<User>) result.result;
    }
    // Five placeholders: 1 is the excluded `userType` and 2 to 5 repeat the same search text for
    // `name`, `namePinyin`, `remark` and `userCode`. Wrapping the text as `'%' || ? || '%'` turns
    // it into a contains-match; for example "an" matches the name "Zhang". A `%` or `_` inside
    // `queryStr` acts as a wildcard.
    final String _sql = "select * from User where userType != ? and (name like '%'|| ? ||'%' or namePinyin like '%'|| ? ||'%' or remark like '%'|| ? ||'%' or userCode like '%'|| ? ||'%')";
    // The count 5 must equal the number of `?` in `_sql`. Adding a searched column means raising
    // it and binding one more index.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 5);
    int _argIndex = 1;
    // The type filter binds first because its `?` comes first in the SQL text.
    _statement.bindLong(_argIndex, userType);
    _argIndex = 2;
    // A null `queryStr` binds NULL into all four patterns. `'%' || NULL || '%'` is NULL, so no
    // LIKE is true and the result is empty.
    if (queryStr == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, queryStr);
    }
    _argIndex = 3;
    // Placeholder 3 receives the same text, matched against `namePinyin`.
    if (queryStr == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, queryStr);
    }
    _argIndex = 4;
    // Placeholder 4 receives the same text, matched against `remark`.
    if (queryStr == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, queryStr);
    }
    _argIndex = 5;
    // Placeholder 5 receives the same text, matched against `userCode`.
    if (queryStr == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, queryStr);
    }
    __db.assertNotSuspendingTransaction();
    // The row mapping below is the same field-by-field copy used in `loadAll`, so a schema change
    // must be made in every read method.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUcId = CursorUtil.getColumnIndexOrThrow(_cursor, "ucId");
      final int _cursorIndexOfUserCode = CursorUtil.getColumnIndexOrThrow(_cursor, "userCode");
      final int _cursorIndexOfSign = CursorUtil.getColumnIndexOrThrow(_cursor, "sign");
      final int _cursorIndexOfRemark = CursorUtil.getColumnIndexOrThrow(_cursor, "remark");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfNamePinyin = CursorUtil.getColumnIndexOrThrow(_cursor, "namePinyin");
      final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
      final int _cursorIndexOfSex = CursorUtil.getColumnIndexOrThrow(_cursor, "sex");
      final int _cursorIndexOfMobile = CursorUtil.getColumnIndexOrThrow(_cursor, "mobile");
      final int _cursorIndexOfOrg = CursorUtil.getColumnIndexOrThrow(_cursor, "org");
      final int _cursorIndexOfOrgCode = CursorUtil.getColumnIndexOrThrow(_cursor, "orgCode");
      final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
      final int _cursorIndexOfPositionCode = CursorUtil.getColumnIndexOrThrow(_cursor, "positionCode");
      final int _cursorIndexOfCompPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "compPhone");
      final int _cursorIndexOfHomePhone = CursorUtil.getColumnIndexOrThrow(_cursor, "homePhone");
      final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
      final int _cursorIndexOfCompCode = CursorUtil.getColumnIndexOrThrow(_cursor, "compCode");
      final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
      final int _cursorIndexOfCityCode = CursorUtil.getColumnIndexOrThrow(_cursor, "cityCode");
      final int _cursorIndexOfUserType = CursorUtil.getColumnIndexOrThrow(_cursor, "userType");
      final int _cursorIndexOfBizId = CursorUtil.getColumnIndexOrThrow(_cursor, "bizId");
      final int _cursorIndexOfUserStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "userStatus");
      final int _cursorIndexOfMarkIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "markIcon");
      final int _cursorIndexOfTextIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "textIcon");
      final int _cursorIndexOfLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "label");
      // Sized from the match count. A search that matches nothing returns an empty list, not null.
      final List<User> _result = new ArrayList<User>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final User _item;
        _item = new User();
        final String _tmpUcId;
        _tmpUcId = _cursor.getString(_cursorIndexOfUcId);
        _item.setUcId(_tmpUcId);
        final String _tmpUserCode;
        _tmpUserCode = _cursor.getString(_cursorIndexOfUserCode);
        _item.setUserCode(_tmpUserCode);
        final String _tmpSign;
        _tmpSign = _cursor.getString(_cursorIndexOfSign);
        _item.setSign(_tmpSign);
        final String _tmpRemark;
        _tmpRemark = _cursor.getString(_cursorIndexOfRemark);
        _item.setRemark(_tmpRemark);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final String _tmpNamePinyin;
        _tmpNamePinyin = _cursor.getString(_cursorIndexOfNamePinyin);
        _item.setNamePinyin(_tmpNamePinyin);
        final String _tmpAvatar;
        _tmpAvatar = _cursor.getString(_cursorIndexOfAvatar);
        _item.setAvatar(_tmpAvatar);
        final int _tmpSex;
        _tmpSex = _cursor.getInt(_cursorIndexOfSex);
        _item.setSex(_tmpSex);
        final String _tmpMobile;
        _tmpMobile = _cursor.getString(_cursorIndexOfMobile);
        _item.setMobile(_tmpMobile);
        final String _tmpOrg;
        _tmpOrg = _cursor.getString(_cursorIndexOfOrg);
        _item.setOrg(_tmpOrg);
        final String _tmpOrgCode;
        _tmpOrgCode = _cursor.getString(_cursorIndexOfOrgCode);
        _item.setOrgCode(_tmpOrgCode);
        final String _tmpPosition;
        _tmpPosition = _cursor.getString(_cursorIndexOfPosition);
        _item.setPosition(_tmpPosition);
        final String _tmpPositionCode;
        _tmpPositionCode = _cursor.getString(_cursorIndexOfPositionCode);
        _item.setPositionCode(_tmpPositionCode);
        final String _tmpCompPhone;
        _tmpCompPhone = _cursor.getString(_cursorIndexOfCompPhone);
        _item.setCompPhone(_tmpCompPhone);
        final String _tmpHomePhone;
        _tmpHomePhone = _cursor.getString(_cursorIndexOfHomePhone);
        _item.setHomePhone(_tmpHomePhone);
        final String _tmpEmail;
        _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
        _item.setEmail(_tmpEmail);
        final String _tmpCompCode;
        _tmpCompCode = _cursor.getString(_cursorIndexOfCompCode);
        _item.setCompCode(_tmpCompCode);
        final String _tmpCity;
        _tmpCity = _cursor.getString(_cursorIndexOfCity);
        _item.setCity(_tmpCity);
        final String _tmpCityCode;
        _tmpCityCode = _cursor.getString(_cursorIndexOfCityCode);
        _item.setCityCode(_tmpCityCode);
        final int _tmpUserType;
        _tmpUserType = _cursor.getInt(_cursorIndexOfUserType);
        _item.setUserType(_tmpUserType);
        final int _tmpBizId;
        _tmpBizId = _cursor.getInt(_cursorIndexOfBizId);
        _item.setBizId(_tmpBizId);
        final int _tmpUserStatus;
        _tmpUserStatus = _cursor.getInt(_cursorIndexOfUserStatus);
        _item.setUserStatus(_tmpUserStatus);
        final String _tmpMarkIcon;
        _tmpMarkIcon = _cursor.getString(_cursorIndexOfMarkIcon);
        _item.setMarkIcon(_tmpMarkIcon);
        final String _tmpTextIcon;
        _tmpTextIcon = _cursor.getString(_cursorIndexOfTextIcon);
        _item.setTextIcon(_tmpTextIcon);
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfLabel);
        // The label conversion is the same as in `loadAll`, applied to each matching row.
        _item.setLabel(UserLabelConverter.stringToLabel(_tmp));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Like `searchUsers`, but it keeps only Users whose `userType` equals the argument, and matches
   * only `name` and `namePinyin`.
   */
  @Override
  public List<User> searchAccounts(String queryStr, int userType) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{queryStr,userType}, this, changeQuickRedirect, false, 14275, new Class[]{String.class, int.class}, List.class);
    if (result.isSupported) {
      return (List<User>) result.result;
    }
    // Three placeholders: the required `userType`, then the search text twice. `remark` and
    // `userCode` are not searched here, unlike `searchUsers`.
    final String _sql = "select * from User where userType = ? and (name like '%'|| ? ||'%' or namePinyin like '%'|| ? ||'%')";
    // The count 3 matches the `?` in `_sql`, and the binds below fill indices 1 to 3 in SQL order.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userType);
    _argIndex = 2;
    // A null `queryStr` makes both patterns NULL, so no row matches and the list is empty.
    if (queryStr == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, queryStr);
    }
    _argIndex = 3;
    // Placeholder 3 repeats the text for the `namePinyin` comparison.
    if (queryStr == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, queryStr);
    }
    __db.assertNotSuspendingTransaction();
    // Runs outside a transaction like the other reads, then maps each row with the same column
    // lookups.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUcId = CursorUtil.getColumnIndexOrThrow(_cursor, "ucId");
      final int _cursorIndexOfUserCode = CursorUtil.getColumnIndexOrThrow(_cursor, "userCode");
      final int _cursorIndexOfSign = CursorUtil.getColumnIndexOrThrow(_cursor, "sign");
      final int _cursorIndexOfRemark = CursorUtil.getColumnIndexOrThrow(_cursor, "remark");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfNamePinyin = CursorUtil.getColumnIndexOrThrow(_cursor, "namePinyin");
      final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
      final int _cursorIndexOfSex = CursorUtil.getColumnIndexOrThrow(_cursor, "sex");
      final int _cursorIndexOfMobile = CursorUtil.getColumnIndexOrThrow(_cursor, "mobile");
      final int _cursorIndexOfOrg = CursorUtil.getColumnIndexOrThrow(_cursor, "org");
      final int _cursorIndexOfOrgCode = CursorUtil.getColumnIndexOrThrow(_cursor, "orgCode");
      final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
      final int _cursorIndexOfPositionCode = CursorUtil.getColumnIndexOrThrow(_cursor, "positionCode");
      final int _cursorIndexOfCompPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "compPhone");
      final int _cursorIndexOfHomePhone = CursorUtil.getColumnIndexOrThrow(_cursor, "homePhone");
      final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
      final int _cursorIndexOfCompCode = CursorUtil.getColumnIndexOrThrow(_cursor, "compCode");
      final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
      final int _cursorIndexOfCityCode = CursorUtil.getColumnIndexOrThrow(_cursor, "cityCode");
      final int _cursorIndexOfUserType = CursorUtil.getColumnIndexOrThrow(_cursor, "userType");
      final int _cursorIndexOfBizId = CursorUtil.getColumnIndexOrThrow(_cursor, "bizId");
      final int _cursorIndexOfUserStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "userStatus");
      final int _cursorIndexOfMarkIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "markIcon");
      final int _cursorIndexOfTextIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "textIcon");
      final int _cursorIndexOfLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "label");
      // An empty result gives an empty list, never null.
      final List<User> _result = new ArrayList<User>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final User _item;
        _item = new User();
        final String _tmpUcId;
        _tmpUcId = _cursor.getString(_cursorIndexOfUcId);
        _item.setUcId(_tmpUcId);
        final String _tmpUserCode;
        _tmpUserCode = _cursor.getString(_cursorIndexOfUserCode);
        _item.setUserCode(_tmpUserCode);
        final String _tmpSign;
        _tmpSign = _cursor.getString(_cursorIndexOfSign);
        _item.setSign(_tmpSign);
        final String _tmpRemark;
        _tmpRemark = _cursor.getString(_cursorIndexOfRemark);
        _item.setRemark(_tmpRemark);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final String _tmpNamePinyin;
        _tmpNamePinyin = _cursor.getString(_cursorIndexOfNamePinyin);
        _item.setNamePinyin(_tmpNamePinyin);
        final String _tmpAvatar;
        _tmpAvatar = _cursor.getString(_cursorIndexOfAvatar);
        _item.setAvatar(_tmpAvatar);
        final int _tmpSex;
        _tmpSex = _cursor.getInt(_cursorIndexOfSex);
        _item.setSex(_tmpSex);
        final String _tmpMobile;
        _tmpMobile = _cursor.getString(_cursorIndexOfMobile);
        _item.setMobile(_tmpMobile);
        final String _tmpOrg;
        _tmpOrg = _cursor.getString(_cursorIndexOfOrg);
        _item.setOrg(_tmpOrg);
        final String _tmpOrgCode;
        _tmpOrgCode = _cursor.getString(_cursorIndexOfOrgCode);
        _item.setOrgCode(_tmpOrgCode);
        final String _tmpPosition;
        _tmpPosition = _cursor.getString(_cursorIndexOfPosition);
        _item.setPosition(_tmpPosition);
        final String _tmpPositionCode;
        _tmpPositionCode = _cursor.getString(_cursorIndexOfPositionCode);
        _item.setPositionCode(_tmpPositionCode);
        final String _tmpCompPhone;
        _tmpCompPhone = _cursor.getString(_cursorIndexOfCompPhone);
        _item.setCompPhone(_tmpCompPhone);
        final String _tmpHomePhone;
        _tmpHomePhone = _cursor.getString(_cursorIndexOfHomePhone);
        _item.setHomePhone(_tmpHomePhone);
        final String _tmpEmail;
        _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
        _item.setEmail(_tmpEmail);
        final String _tmpCompCode;
        _tmpCompCode = _cursor.getString(_cursorIndexOfCompCode);
        _item.setCompCode(_tmpCompCode);
        final String _tmpCity;
        _tmpCity = _cursor.getString(_cursorIndexOfCity);
        _item.setCity(_tmpCity);
        final String _tmpCityCode;
        _tmpCityCode = _cursor.getString(_cursorIndexOfCityCode);
        _item.setCityCode(_tmpCityCode);
        final int _tmpUserType;
        _tmpUserType = _cursor.getInt(_cursorIndexOfUserType);
        _item.setUserType(_tmpUserType);
        final int _tmpBizId;
        _tmpBizId = _cursor.getInt(_cursorIndexOfBizId);
        _item.setBizId(_tmpBizId);
        final int _tmpUserStatus;
        _tmpUserStatus = _cursor.getInt(_cursorIndexOfUserStatus);
        _item.setUserStatus(_tmpUserStatus);
        final String _tmpMarkIcon;
        _tmpMarkIcon = _cursor.getString(_cursorIndexOfMarkIcon);
        _item.setMarkIcon(_tmpMarkIcon);
        final String _tmpTextIcon;
        _tmpTextIcon = _cursor.getString(_cursorIndexOfTextIcon);
        _item.setTextIcon(_tmpTextIcon);
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfLabel);
        // Decodes the stored label text for each matching account.
        _item.setLabel(UserLabelConverter.stringToLabel(_tmp));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Fetches every User whose `ucId` is in `ucidList` with one query whose IN list is sized to the
   * input.
   */
  @Override
  public List<User> queryUsers(List<String> ucidList) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{ucidList}, this, changeQuickRedirect, false, 14276, new Class[]{List.class}, List.class);
    if (result.isSupported) {
      return (List<User>) result.result;
    }
    // The SQL is assembled at run time because the number of placeholders depends on the list
    // size.
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("select ");
    _stringBuilder.append("*");
    _stringBuilder.append(" from User where ucId in (");
    // `ucidList` is dereferenced here, so a null list throws `NullPointerException` before any
    // query runs.
    final int _inputSize = ucidList.size();
    // Appends `_inputSize` comma-separated `?` marks. For three ids the SQL becomes `select * from
    // User where ucId in (?,?,?)`, and for an empty list the parentheses hold no placeholder.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The argument count equals the list size, so the binding loop below fills exactly indices 1
    // to `_inputSize`.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Binds the ids in list order starting at index 1. A null id binds NULL, which matches no row.
    for (String _item : ucidList) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      // Advancing after each bind keeps one placeholder per list element. For example, the third
      // id lands on index 3.
      _argIndex ++;
    }
    __db.assertNotSuspendingTransaction();
    // Results come back in SQLite's order, not the order of `ucidList`, and an id given twice
    // still yields its row once.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUcId = CursorUtil.getColumnIndexOrThrow(_cursor, "ucId");
      final int _cursorIndexOfUserCode = CursorUtil.getColumnIndexOrThrow(_cursor, "userCode");
      final int _cursorIndexOfSign = CursorUtil.getColumnIndexOrThrow(_cursor, "sign");
      final int _cursorIndexOfRemark = CursorUtil.getColumnIndexOrThrow(_cursor, "remark");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfNamePinyin = CursorUtil.getColumnIndexOrThrow(_cursor, "namePinyin");
      final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
      final int _cursorIndexOfSex = CursorUtil.getColumnIndexOrThrow(_cursor, "sex");
      final int _cursorIndexOfMobile = CursorUtil.getColumnIndexOrThrow(_cursor, "mobile");
      final int _cursorIndexOfOrg = CursorUtil.getColumnIndexOrThrow(_cursor, "org");
      final int _cursorIndexOfOrgCode = CursorUtil.getColumnIndexOrThrow(_cursor, "orgCode");
      final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
      final int _cursorIndexOfPositionCode = CursorUtil.getColumnIndexOrThrow(_cursor, "positionCode");
      final int _cursorIndexOfCompPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "compPhone");
      final int _cursorIndexOfHomePhone = CursorUtil.getColumnIndexOrThrow(_cursor, "homePhone");
      final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
      final int _cursorIndexOfCompCode = CursorUtil.getColumnIndexOrThrow(_cursor, "compCode");
      final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
      final int _cursorIndexOfCityCode = CursorUtil.getColumnIndexOrThrow(_cursor, "cityCode");
      final int _cursorIndexOfUserType = CursorUtil.getColumnIndexOrThrow(_cursor, "userType");
      final int _cursorIndexOfBizId = CursorUtil.getColumnIndexOrThrow(_cursor, "bizId");
      final int _cursorIndexOfUserStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "userStatus");
      final int _cursorIndexOfMarkIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "markIcon");
      final int _cursorIndexOfTextIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "textIcon");
      final int _cursorIndexOfLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "label");
      // The result can be shorter than `ucidList` when some ids have no row; callers cannot rely
      // on matching positions.
      final List<User> _result = new ArrayList<User>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        // The row variable is named `_item_1` because `_item` is already the loop variable of the
        // binding loop above in this method.
        final User _item_1;
        _item_1 = new User();
        final String _tmpUcId;
        _tmpUcId = _cursor.getString(_cursorIndexOfUcId);
        _item_1.setUcId(_tmpUcId);
        final String _tmpUserCode;
        _tmpUserCode = _cursor.getString(_cursorIndexOfUserCode);
        _item_1.setUserCode(_tmpUserCode);
        final String _tmpSign;
        _tmpSign = _cursor.getString(_cursorIndexOfSign);
        _item_1.setSign(_tmpSign);
        final String _tmpRemark;
        _tmpRemark = _cursor.getString(_cursorIndexOfRemark);
        _item_1.setRemark(_tmpRemark);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item_1.setName(_tmpName);
        final String _tmpNamePinyin;
        _tmpNamePinyin = _cursor.getString(_cursorIndexOfNamePinyin);
        _item_1.setNamePinyin(_tmpNamePinyin);
        final String _tmpAvatar;
        _tmpAvatar = _cursor.getString(_cursorIndexOfAvatar);
        _item_1.setAvatar(_tmpAvatar);
        final int _tmpSex;
        _tmpSex = _cursor.getInt(_cursorIndexOfSex);
        _item_1.setSex(_tmpSex);
        final String _tmpMobile;
        _tmpMobile = _cursor.getString(_cursorIndexOfMobile);
        _item_1.setMobile(_tmpMobile);
        final String _tmpOrg;
        _tmpOrg = _cursor.getString(_cursorIndexOfOrg);
        _item_1.setOrg(_tmpOrg);
        final String _tmpOrgCode;
        _tmpOrgCode = _cursor.getString(_cursorIndexOfOrgCode);
        _item_1.setOrgCode(_tmpOrgCode);
        final String _tmpPosition;
        _tmpPosition = _cursor.getString(_cursorIndexOfPosition);
        _item_1.setPosition(_tmpPosition);
        final String _tmpPositionCode;
        _tmpPositionCode = _cursor.getString(_cursorIndexOfPositionCode);
        _item_1.setPositionCode(_tmpPositionCode);
        final String _tmpCompPhone;
        _tmpCompPhone = _cursor.getString(_cursorIndexOfCompPhone);
        _item_1.setCompPhone(_tmpCompPhone);
        final String _tmpHomePhone;
        _tmpHomePhone = _cursor.getString(_cursorIndexOfHomePhone);
        _item_1.setHomePhone(_tmpHomePhone);
        final String _tmpEmail;
        _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
        _item_1.setEmail(_tmpEmail);
        final String _tmpCompCode;
        _tmpCompCode = _cursor.getString(_cursorIndexOfCompCode);
        _item_1.setCompCode(_tmpCompCode);
        final String _tmpCity;
        _tmpCity = _cursor.getString(_cursorIndexOfCity);
        _item_1.setCity(_tmpCity);
        final String _tmpCityCode;
        _tmpCityCode = _cursor.getString(_cursorIndexOfCityCode);
        _item_1.setCityCode(_tmpCityCode);
        final int _tmpUserType;
        _tmpUserType = _cursor.getInt(_cursorIndexOfUserType);
        _item_1.setUserType(_tmpUserType);
        final int _tmpBizId;
        _tmpBizId = _cursor.getInt(_cursorIndexOfBizId);
        _item_1.setBizId(_tmpBizId);
        final int _tmpUserStatus;
        _tmpUserStatus = _cursor.getInt(_cursorIndexOfUserStatus);
        _item_1.setUserStatus(_tmpUserStatus);
        final String _tmpMarkIcon;
        _tmpMarkIcon = _cursor.getString(_cursorIndexOfMarkIcon);
        _item_1.setMarkIcon(_tmpMarkIcon);
        final String _tmpTextIcon;
        _tmpTextIcon = _cursor.getString(_cursorIndexOfTextIcon);
        _item_1.setTextIcon(_tmpTextIcon);
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfLabel);
        // Decodes the label text exactly as the other read methods do, so every read path returns
        // the same label form.
        _item_1.setLabel(UserLabelConverter.stringToLabel(_tmp));
        // Each found User is added in cursor order.
        _result.add(_item_1);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the pooled statement run whether the mapping succeeds or
      // throws.
      _cursor.close();
      _statement.release();
    }
  }
}

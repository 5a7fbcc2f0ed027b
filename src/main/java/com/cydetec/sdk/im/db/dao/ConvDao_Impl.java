/*
 * Stores and loads Conv table rows and builds ConvBean lists whose members come from ConvMember
 * joined with User. Three adapters made in the constructor do insert-or-replace, delete by convId
 * and update by convId, and each write runs inside its own transaction. Reads bind arguments into
 * a pooled RoomSQLiteQuery, copy each cursor row into a new object by column name, then close the
 * cursor and release the statement. The ConvBean readers collect conversation ids in a first
 * cursor pass, let the relation fetcher fill member lists, then build beans in a second pass.
 * Every method first offers its call to PatchProxy and skips its own body when the proxy reports
 * the call as supported.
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

import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.db.converter.MsgConverter;
import com.cydetec.sdk.im.db.converter.UserLabelConverter;
import com.cydetec.sdk.im.db.table.Conv;
import com.cydetec.sdk.im.net.response.ShortUserInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * Implements ConvDao over one RoomDatabase. Apart from the static proxy hook it holds only final
 * references to the database and its three adapters, so nothing a call computes is kept between
 * calls.
 */
public final class ConvDao_Impl implements ConvDao {
  /**
   * Static hook passed to every PatchProxy.proxy call made by this class's own methods. Each
   * anonymous adapter below declares its own field with the same name, which shadows this one
   * inside their bind methods, so setting this field does not reach them.
   */
  public static ChangeQuickRedirect changeQuickRedirect;

  /**
   * Database shared by every query and adapter. Each write method opens and ends its transaction
   * on it, and each reader checks on it that no suspending transaction is active before querying.
   */
  private final RoomDatabase __db;

  /**
   * Turns a Conv into the 20-placeholder INSERT OR REPLACE statement; all three insert overloads
   * go through it.
   */
  private final EntityInsertionAdapter<Conv> __insertionAdapterOfConv;

  /**
   * Binds only convId, so a Conv passed to either delete overload needs nothing but its id set to
   * remove the matching row.
   */
  private final EntityDeletionOrUpdateAdapter<Conv> __deletionAdapterOfConv;

  /**
   * Binds all 20 columns and then convId again for the WHERE clause; both update overloads go
   * through it.
   */
  private final EntityDeletionOrUpdateAdapter<Conv> __updateAdapterOfConv;

  /**
   * Creates the three adapters against the given database; the same adapter objects are reused by
   * every later write on this instance.
   */
  public ConvDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfConv = new EntityInsertionAdapter<Conv>(__db) {
      public static ChangeQuickRedirect changeQuickRedirect;

      @Override
      public String createQuery() {
        // The column order in this list fixes the bind indexes: placeholder n takes the nth
        // column, so adding or moving a column means renumbering every bind call below. OR REPLACE
        // makes a constraint conflict delete the existing row and write the new one, so inserting
        // a Conv whose convId is already stored overwrites it instead of failing.
        return "INSERT OR REPLACE INTO `Conv` (`convId`,`convType`,`convTitle`,`convSubTitle`,`convAvatar`,`readedMsgId`,`latestMsgId`,`createTime`,`modifyTime`,`memberCount`,`creator`,`admin`,`hidden`,`disturbStatus`,`unreadMsgCount`,`latestMsg`,`atStatus`,`stickyTopStatus`,`categories`,`convAttr`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Conv value) {
        // When the proxy reports this call as supported, bind returns here without binding any
        // value; the same check opens the delete and update bind methods.
        if (PatchProxy.proxy(new Object[]{stmt, value}, this, changeQuickRedirect, false, 14187, new Class[]{SupportSQLiteStatement.class, Conv.class}, void.class).isSupported) {
          return;
        }
        // Numeric columns go through bindLong with no null check, so these getters must not yield
        // null; int values are widened to long when bound.
        stmt.bindLong(1, value.getConvId());
        stmt.bindLong(2, value.getConvType());
        // Each reference-typed column is tested for null first and bound as SQL NULL, because
        // Android's bindString rejects a null argument.
        if (value.getConvTitle() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getConvTitle());
        }
        if (value.getConvSubTitle() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getConvSubTitle());
        }
        if (value.getConvAvatar() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getConvAvatar());
        }
        // Columns 6 through 10 are numeric ids, times and counts, all bound without null checks,
        // and read back later with getLong or getInt to match.
        stmt.bindLong(6, value.getReadedMsgId());
        stmt.bindLong(7, value.getLatestMsgId());
        stmt.bindLong(8, value.getCreateTime());
        stmt.bindLong(9, value.getModifyTime());
        stmt.bindLong(10, value.getMemberCount());
        if (value.getCreator() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getCreator());
        }
        if (value.getAdmin() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getAdmin());
        }
        // hidden is stored as a number; the read methods compare this column with their
        // displayType or hidden argument, so its values decide which lists a conversation shows up
        // in.
        stmt.bindLong(13, value.getHidden());
        stmt.bindLong(14, value.getDisturbStatus());
        stmt.bindLong(15, value.getUnreadMsgCount());
        // latestMsg is stored as text: MsgConverter turns the message object into a string, and a
        // null string is stored as NULL. Every reader reverses this with MsgConverter.stringToMsg,
        // so the two converter methods must stay inverse to each other for a round trip to give
        // back the same message.
        final String _tmp = MsgConverter.msgToString(value.getLatestMsg());
        if (_tmp == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, _tmp);
        }
        stmt.bindLong(17, value.getAtStatus());
        stmt.bindLong(18, value.getStickyTopStatus());
        // categories and convAttr are already strings and are stored as given, with no converter
        // in between.
        if (value.getCategories() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getCategories());
        }
        if (value.getConvAttr() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getConvAttr());
        }
      }
    };
    this.__deletionAdapterOfConv = new EntityDeletionOrUpdateAdapter<Conv>(__db) {
      public static ChangeQuickRedirect changeQuickRedirect;

      @Override
      public String createQuery() {
        // Only convId takes part in matching, so every other field of the passed Conv is ignored
        // on delete.
        return "DELETE FROM `Conv` WHERE `convId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Conv value) {
        if (PatchProxy.proxy(new Object[]{stmt, value}, this, changeQuickRedirect, false, 14188, new Class[]{SupportSQLiteStatement.class, Conv.class}, void.class).isSupported) {
          return;
        }
        stmt.bindLong(1, value.getConvId());
      }
    };
    this.__updateAdapterOfConv = new EntityDeletionOrUpdateAdapter<Conv>(__db) {
      public static ChangeQuickRedirect changeQuickRedirect;

      @Override
      public String createQuery() {
        // UPDATE OR ABORT makes a constraint conflict abort this statement and throw; the calling
        // update method lets that propagate, so its transaction ends without the success mark and
        // earlier rows in the same call are rolled back. The WHERE placeholder is the 21st, after
        // the 20 SET values.
        return "UPDATE OR ABORT `Conv` SET `convId` = ?,`convType` = ?,`convTitle` = ?,`convSubTitle` = ?,`convAvatar` = ?,`readedMsgId` = ?,`latestMsgId` = ?,`createTime` = ?,`modifyTime` = ?,`memberCount` = ?,`creator` = ?,`admin` = ?,`hidden` = ?,`disturbStatus` = ?,`unreadMsgCount` = ?,`latestMsg` = ?,`atStatus` = ?,`stickyTopStatus` = ?,`categories` = ?,`convAttr` = ? WHERE `convId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Conv value) {
        if (PatchProxy.proxy(new Object[]{stmt, value}, this, changeQuickRedirect, false, 14189, new Class[]{SupportSQLiteStatement.class, Conv.class}, void.class).isSupported) {
          return;
        }
        // convId is bound both as the first SET value and as the WHERE key at index 21, both from
        // the same getter, so an update rewrites a row in place and can never move it to another
        // id.
        stmt.bindLong(1, value.getConvId());
        stmt.bindLong(2, value.getConvType());
        if (value.getConvTitle() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getConvTitle());
        }
        if (value.getConvSubTitle() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getConvSubTitle());
        }
        if (value.getConvAvatar() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getConvAvatar());
        }
        stmt.bindLong(6, value.getReadedMsgId());
        stmt.bindLong(7, value.getLatestMsgId());
        stmt.bindLong(8, value.getCreateTime());
        stmt.bindLong(9, value.getModifyTime());
        stmt.bindLong(10, value.getMemberCount());
        if (value.getCreator() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getCreator());
        }
        if (value.getAdmin() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getAdmin());
        }
        stmt.bindLong(13, value.getHidden());
        stmt.bindLong(14, value.getDisturbStatus());
        stmt.bindLong(15, value.getUnreadMsgCount());
        // The message is converted exactly as in the insert adapter, so inserted and updated rows
        // store latestMsg in the same text form.
        final String _tmp = MsgConverter.msgToString(value.getLatestMsg());
        if (_tmp == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, _tmp);
        }
        stmt.bindLong(17, value.getAtStatus());
        stmt.bindLong(18, value.getStickyTopStatus());
        if (value.getCategories() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getCategories());
        }
        if (value.getConvAttr() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getConvAttr());
        }
        // Index 21 must stay one past the last SET column; adding a column to the SET list shifts
        // this index by one.
        stmt.bindLong(21, value.getConvId());
      }
    };
  }

  /**
   * Inserts or replaces one Conv inside its own transaction and returns the id reported by
   * insertAndReturnId.
   */
  @Override
  public Long insert(final Conv conv) {
    Long insertedId;
    // The proxy receives the argument values, their classes and the return class; when isSupported
    // is true the cast proxy result is returned and the database is never touched.
    final PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{conv}, this, changeQuickRedirect, false, 14168, new Class[]{Conv.class}, Long.class);
    if (!proxyResult.isSupported) {
      // Room's check that this blocking call is not made from within a suspending transaction; it
      // runs before the transaction is opened so a misuse fails without starting one.
      this.__db.assertNotSuspendingTransaction();
      this.__db.beginTransaction();
      try {
        final Long _result = this.__insertionAdapterOfConv.insertAndReturnId(conv);
        // The success mark is reached only when the insert did not throw; endTransaction in
        // finally then commits, and on an exception it ends the transaction unmarked, rolling the
        // insert back.
        this.__db.setTransactionSuccessful();
        return _result;
      } finally {
        this.__db.endTransaction();
      }
    } else {
      insertedId = (Long) proxyResult.result;
    }
    return insertedId;
  }

  /**
   * Inserts or replaces all given Convs in one transaction and returns their ids in argument
   * order; if any insert throws, none of them are kept.
   */
  @Override
  public Long[] insert(final Conv... convs) {
    Long[] insertedIds;
    final PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{convs}, this, changeQuickRedirect, false, 14169, new Class[]{Conv[].class}, Long[].class);
    if (!proxyResult.isSupported) {
      this.__db.assertNotSuspendingTransaction();
      this.__db.beginTransaction();
      try {
        // insertAndReturnIdsArrayBox runs the single adapter statement once per entity, so a
        // varargs call with three Convs yields a Long array of length three.
        final Long[] _result = this.__insertionAdapterOfConv.insertAndReturnIdsArrayBox(convs);
        this.__db.setTransactionSuccessful();
        return _result;
      } finally {
        this.__db.endTransaction();
      }
    } else {
      insertedIds = (Long[]) proxyResult.result;
    }
    return insertedIds;
  }

  /**
   * List form of the batch insert, with the same single-transaction, all-or-nothing behaviour as
   * the varargs overload; ids come back as a list in input order.
   */
  @Override
  public List<Long> insert(final List<Conv> conv) {
    List list;
    final PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{conv}, this, changeQuickRedirect, false, 14170, new Class[]{List.class}, List.class);
    if (!proxyResult.isSupported) {
      this.__db.assertNotSuspendingTransaction();
      this.__db.beginTransaction();
      try {
        final List<Long> _result = this.__insertionAdapterOfConv.insertAndReturnIdsList(conv);
        this.__db.setTransactionSuccessful();
        return _result;
      } finally {
        this.__db.endTransaction();
      }
    } else {
      // The raw list local is used only for the proxy path; the normal path returns from inside
      // the try block.
      list = (List) proxyResult.result;
    }
    return list;
  }

  /**
   * Deletes each given Conv by convId in one transaction and returns the number of rows removed.
   * handleMultiple sums the per-entity counts, so a Conv with no stored row adds 0; deleting ids
   * 3, 4 and 99 when only 3 and 4 exist returns 2.
   */
  @Override
  public int delete(final Conv... convs) {
    int i;
    final PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{convs}, this, changeQuickRedirect, false, 14171, new Class[]{Conv[].class}, int.class);
    if (!proxyResult.isSupported) {
      this.__db.assertNotSuspendingTransaction();
      this.__db.beginTransaction();
      try {
        int _total = 0;
        // _total starts at 0 and receives a single sum; a thrown exception skips the success mark,
        // so rows already deleted in this call are restored by the rollback.
        _total += this.__deletionAdapterOfConv.handleMultiple(convs);
        this.__db.setTransactionSuccessful();
        return _total;
      } finally {
        this.__db.endTransaction();
      }
    } else {
      // The proxy result arrives boxed as an Integer and is unboxed to match the int return type.
      i = ((Integer) proxyResult.result).intValue();
    }
    return i;
  }

  /**
   * List form of delete; the count and rollback rules are the same as in the varargs overload.
   */
  @Override
  public int delete(final List<Conv> conv) {
    int i;
    final PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{conv}, this, changeQuickRedirect, false, 14172, new Class[]{List.class}, int.class);
    if (!proxyResult.isSupported) {
      this.__db.assertNotSuspendingTransaction();
      this.__db.beginTransaction();
      try {
        int _total = 0;
        _total += this.__deletionAdapterOfConv.handleMultiple(conv);
        this.__db.setTransactionSuccessful();
        return _total;
      } finally {
        this.__db.endTransaction();
      }
    } else {
      i = ((Integer) proxyResult.result).intValue();
    }
    return i;
  }

  /**
   * Rewrites every column of each given Conv whose convId is already stored, in one transaction,
   * and returns how many rows changed. A Conv with no stored row is not inserted and adds 0, so
   * updating ids 5 and 6 when only 5 exists returns 1.
   */
  @Override
  public int update(final Conv... convs) {
    int i;
    final PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{convs}, this, changeQuickRedirect, false, 14173, new Class[]{Conv[].class}, int.class);
    if (!proxyResult.isSupported) {
      this.__db.assertNotSuspendingTransaction();
      this.__db.beginTransaction();
      try {
        int _total = 0;
        // handleMultiple binds and runs the update statement once per entity; an abort on any of
        // them ends the loop by exception and undoes the whole call.
        _total += this.__updateAdapterOfConv.handleMultiple(convs);
        this.__db.setTransactionSuccessful();
        return _total;
      } finally {
        this.__db.endTransaction();
      }
    } else {
      i = ((Integer) proxyResult.result).intValue();
    }
    return i;
  }

  /**
   * List form of update; the count, no-insert and rollback rules match the varargs overload.
   */
  @Override
  public int update(final List<Conv> conv) {
    int i;
    final PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{conv}, this, changeQuickRedirect, false, 14174, new Class[]{List.class}, int.class);
    if (!proxyResult.isSupported) {
      this.__db.assertNotSuspendingTransaction();
      this.__db.beginTransaction();
      try {
        int _total = 0;
        _total += this.__updateAdapterOfConv.handleMultiple(conv);
        this.__db.setTransactionSuccessful();
        return _total;
      } finally {
        this.__db.endTransaction();
      }
    } else {
      i = ((Integer) proxyResult.result).intValue();
    }
    return i;
  }

  /**
   * Returns the Conv stored under convId, or null when no row matches; only the first row of the
   * result is read.
   */
  @Override
  public Conv getConvById(final long convId) {
    Conv conv;
    // The primitive id is boxed into the Object array because the proxy takes its arguments as
    // objects, with long.class passed alongside to describe it.
    final PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Long(convId)}, this, changeQuickRedirect, false, 14175, new Class[]{long.class}, Conv.class);
    if (!proxyResult.isSupported) {
      // select * returns columns in table order, but each column is located by name below, so the
      // mapping does not depend on that order.
      String _sql = "select * from Conv where convId = ?";
      // acquire hands out a pooled statement sized for one argument; it must be released in the
      // finally block and not used after that.
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
      int _argIndex = 1;
      _statement.bindLong(_argIndex, convId);
      this.__db.assertNotSuspendingTransaction();
      // The false flag asks DBUtil not to copy the cursor; this result is read in a single pass.
      final Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
      try {
        // getColumnIndexOrThrow throws when a column is missing from the result, so a table
        // lacking any of these 20 columns fails here instead of yielding a half-filled Conv.
        final int _cursorIndexOfConvId = CursorUtil.getColumnIndexOrThrow(_cursor, "convId");
        final int _cursorIndexOfConvType = CursorUtil.getColumnIndexOrThrow(_cursor, "convType");
        final int _cursorIndexOfConvTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "convTitle");
        final int _cursorIndexOfConvSubTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "convSubTitle");
        final int _cursorIndexOfConvAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "convAvatar");
        final int _cursorIndexOfReadedMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "readedMsgId");
        final int _cursorIndexOfLatestMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "latestMsgId");
        final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
        final int _cursorIndexOfModifyTime = CursorUtil.getColumnIndexOrThrow(_cursor, "modifyTime");
        final int _cursorIndexOfMemberCount = CursorUtil.getColumnIndexOrThrow(_cursor, "memberCount");
        final int _cursorIndexOfCreator = CursorUtil.getColumnIndexOrThrow(_cursor, "creator");
        final int _cursorIndexOfAdmin = CursorUtil.getColumnIndexOrThrow(_cursor, "admin");
        final int _cursorIndexOfHidden = CursorUtil.getColumnIndexOrThrow(_cursor, "hidden");
        final int _cursorIndexOfDisturbStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "disturbStatus");
        final int _cursorIndexOfUnreadMsgCount = CursorUtil.getColumnIndexOrThrow(_cursor, "unreadMsgCount");
        final int _cursorIndexOfLatestMsg = CursorUtil.getColumnIndexOrThrow(_cursor, "latestMsg");
        final int _cursorIndexOfAtStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "atStatus");
        final int _cursorIndexOfStickyTopStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "stickyTopStatus");
        final int _cursorIndexOfCategories = CursorUtil.getColumnIndexOrThrow(_cursor, "categories");
        final int _cursorIndexOfConvAttr = CursorUtil.getColumnIndexOrThrow(_cursor, "convAttr");
        // moveToFirst is false for an empty result, which takes the null branch; any further rows
        // are never read.
        if (_cursor.moveToFirst()) {
          conv = new Conv();
          conv.setConvId(_cursor.getLong(_cursorIndexOfConvId));
          conv.setConvType(_cursor.getInt(_cursorIndexOfConvType));
          conv.setConvTitle(_cursor.getString(_cursorIndexOfConvTitle));
          conv.setConvSubTitle(_cursor.getString(_cursorIndexOfConvSubTitle));
          conv.setConvAvatar(_cursor.getString(_cursorIndexOfConvAvatar));
          conv.setReadedMsgId(_cursor.getLong(_cursorIndexOfReadedMsgId));
          conv.setLatestMsgId(_cursor.getLong(_cursorIndexOfLatestMsgId));
          conv.setCreateTime(_cursor.getLong(_cursorIndexOfCreateTime));
          conv.setModifyTime(_cursor.getLong(_cursorIndexOfModifyTime));
          conv.setMemberCount(_cursor.getInt(_cursorIndexOfMemberCount));
          conv.setCreator(_cursor.getString(_cursorIndexOfCreator));
          conv.setAdmin(_cursor.getString(_cursorIndexOfAdmin));
          conv.setHidden(_cursor.getInt(_cursorIndexOfHidden));
          conv.setDisturbStatus(_cursor.getInt(_cursorIndexOfDisturbStatus));
          conv.setUnreadMsgCount(_cursor.getInt(_cursorIndexOfUnreadMsgCount));
          // The stored text is turned back into a message object by MsgConverter, the reverse of
          // what the adapters wrote.
          conv.setLatestMsg(MsgConverter.stringToMsg(_cursor.getString(_cursorIndexOfLatestMsg)));
          conv.setAtStatus(_cursor.getInt(_cursorIndexOfAtStatus));
          conv.setStickyTopStatus(_cursor.getInt(_cursorIndexOfStickyTopStatus));
          conv.setCategories(_cursor.getString(_cursorIndexOfCategories));
          conv.setConvAttr(_cursor.getString(_cursorIndexOfConvAttr));
        } else {
          conv = null;
        }
        return conv;
      } finally {
        // Both cleanups run on every path, including exceptions thrown by the column lookups or
        // the converter.
        _cursor.close();
        _statement.release();
      }
    } else {
      // Proxy path: the result is cast to Conv and returned without touching the database.
      conv = (Conv) proxyResult.result;
      return conv;
    }
  }

  /**
   * Like getConvById but also requires the hidden column to equal displayType, returning null when
   * the id exists with another hidden value. For example, a row with convId 8 and hidden 1 is
   * found for (8, 1) and not for (8, 0).
   */
  @Override
  public Conv getConvByIdAndDisplayType(final long convId, final int displayType) {
    Conv conv;
    final PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Long(convId), new Integer(displayType)}, this, changeQuickRedirect, false, 14176, new Class[]{long.class, int.class}, Conv.class);
    if (!proxyResult.isSupported) {
      String _sql = "select * from conv where convId = ? and hidden = ?";
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
      int _argIndex = 1;
      _statement.bindLong(_argIndex, convId);
      _argIndex = 2;
      // Arguments bind in the order of the ? marks in the SQL: index 1 is convId, index 2 is
      // displayType.
      _statement.bindLong(_argIndex, displayType);
      this.__db.assertNotSuspendingTransaction();
      final Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
      try {
        final int _cursorIndexOfConvId = CursorUtil.getColumnIndexOrThrow(_cursor, "convId");
        final int _cursorIndexOfConvType = CursorUtil.getColumnIndexOrThrow(_cursor, "convType");
        final int _cursorIndexOfConvTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "convTitle");
        final int _cursorIndexOfConvSubTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "convSubTitle");
        final int _cursorIndexOfConvAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "convAvatar");
        final int _cursorIndexOfReadedMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "readedMsgId");
        final int _cursorIndexOfLatestMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "latestMsgId");
        final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
        final int _cursorIndexOfModifyTime = CursorUtil.getColumnIndexOrThrow(_cursor, "modifyTime");
        final int _cursorIndexOfMemberCount = CursorUtil.getColumnIndexOrThrow(_cursor, "memberCount");
        final int _cursorIndexOfCreator = CursorUtil.getColumnIndexOrThrow(_cursor, "creator");
        final int _cursorIndexOfAdmin = CursorUtil.getColumnIndexOrThrow(_cursor, "admin");
        final int _cursorIndexOfHidden = CursorUtil.getColumnIndexOrThrow(_cursor, "hidden");
        final int _cursorIndexOfDisturbStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "disturbStatus");
        final int _cursorIndexOfUnreadMsgCount = CursorUtil.getColumnIndexOrThrow(_cursor, "unreadMsgCount");
        final int _cursorIndexOfLatestMsg = CursorUtil.getColumnIndexOrThrow(_cursor, "latestMsg");
        final int _cursorIndexOfAtStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "atStatus");
        final int _cursorIndexOfStickyTopStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "stickyTopStatus");
        final int _cursorIndexOfCategories = CursorUtil.getColumnIndexOrThrow(_cursor, "categories");
        final int _cursorIndexOfConvAttr = CursorUtil.getColumnIndexOrThrow(_cursor, "convAttr");
        if (_cursor.moveToFirst()) {
          conv = new Conv();
          conv.setConvId(_cursor.getLong(_cursorIndexOfConvId));
          conv.setConvType(_cursor.getInt(_cursorIndexOfConvType));
          conv.setConvTitle(_cursor.getString(_cursorIndexOfConvTitle));
          conv.setConvSubTitle(_cursor.getString(_cursorIndexOfConvSubTitle));
          conv.setConvAvatar(_cursor.getString(_cursorIndexOfConvAvatar));
          conv.setReadedMsgId(_cursor.getLong(_cursorIndexOfReadedMsgId));
          conv.setLatestMsgId(_cursor.getLong(_cursorIndexOfLatestMsgId));
          conv.setCreateTime(_cursor.getLong(_cursorIndexOfCreateTime));
          conv.setModifyTime(_cursor.getLong(_cursorIndexOfModifyTime));
          conv.setMemberCount(_cursor.getInt(_cursorIndexOfMemberCount));
          conv.setCreator(_cursor.getString(_cursorIndexOfCreator));
          conv.setAdmin(_cursor.getString(_cursorIndexOfAdmin));
          conv.setHidden(_cursor.getInt(_cursorIndexOfHidden));
          conv.setDisturbStatus(_cursor.getInt(_cursorIndexOfDisturbStatus));
          conv.setUnreadMsgCount(_cursor.getInt(_cursorIndexOfUnreadMsgCount));
          conv.setLatestMsg(MsgConverter.stringToMsg(_cursor.getString(_cursorIndexOfLatestMsg)));
          conv.setAtStatus(_cursor.getInt(_cursorIndexOfAtStatus));
          conv.setStickyTopStatus(_cursor.getInt(_cursorIndexOfStickyTopStatus));
          conv.setCategories(_cursor.getString(_cursorIndexOfCategories));
          conv.setConvAttr(_cursor.getString(_cursorIndexOfConvAttr));
        } else {
          conv = null;
        }
        return conv;
      } finally {
        _cursor.close();
        _statement.release();
      }
    } else {
      conv = (Conv) proxyResult.result;
      return conv;
    }
  }

  /**
   * Reads every Conv row into a new list; an empty table gives an empty list, not null. The query
   * has no ORDER BY, so callers must not rely on row order.
   */
  @Override
  public List<Conv> loadAll() {
    List list;
    final PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14177, new Class[0], List.class);
    if (!proxyResult.isSupported) {
      String _sql = "select * from Conv";
      // Zero arguments are declared because the SQL has no placeholders; the statement is still
      // pooled and released like the others.
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
      this.__db.assertNotSuspendingTransaction();
      final Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
      try {
        final int _cursorIndexOfConvId = CursorUtil.getColumnIndexOrThrow(_cursor, "convId");
        final int _cursorIndexOfConvType = CursorUtil.getColumnIndexOrThrow(_cursor, "convType");
        final int _cursorIndexOfConvTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "convTitle");
        final int _cursorIndexOfConvSubTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "convSubTitle");
        final int _cursorIndexOfConvAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "convAvatar");
        final int _cursorIndexOfReadedMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "readedMsgId");
        final int _cursorIndexOfLatestMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "latestMsgId");
        final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
        final int _cursorIndexOfModifyTime = CursorUtil.getColumnIndexOrThrow(_cursor, "modifyTime");
        final int _cursorIndexOfMemberCount = CursorUtil.getColumnIndexOrThrow(_cursor, "memberCount");
        final int _cursorIndexOfCreator = CursorUtil.getColumnIndexOrThrow(_cursor, "creator");
        final int _cursorIndexOfAdmin = CursorUtil.getColumnIndexOrThrow(_cursor, "admin");
        final int _cursorIndexOfHidden = CursorUtil.getColumnIndexOrThrow(_cursor, "hidden");
        final int _cursorIndexOfDisturbStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "disturbStatus");
        final int _cursorIndexOfUnreadMsgCount = CursorUtil.getColumnIndexOrThrow(_cursor, "unreadMsgCount");
        final int _cursorIndexOfLatestMsg = CursorUtil.getColumnIndexOrThrow(_cursor, "latestMsg");
        final int _cursorIndexOfAtStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "atStatus");
        final int _cursorIndexOfStickyTopStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "stickyTopStatus");
        final int _cursorIndexOfCategories = CursorUtil.getColumnIndexOrThrow(_cursor, "categories");
        final int _cursorIndexOfConvAttr = CursorUtil.getColumnIndexOrThrow(_cursor, "convAttr");
        // The list is presized from getCount; the cursor starts before the first row, so
        // moveToNext visits each row exactly once.
        final List<Conv> _result = new ArrayList<Conv>(_cursor.getCount());
        while (_cursor.moveToNext()) {
          final Conv _item;
          _item = new Conv();
          _item.setConvId(_cursor.getLong(_cursorIndexOfConvId));
          _item.setConvType(_cursor.getInt(_cursorIndexOfConvType));
          _item.setConvTitle(_cursor.getString(_cursorIndexOfConvTitle));
          _item.setConvSubTitle(_cursor.getString(_cursorIndexOfConvSubTitle));
          _item.setConvAvatar(_cursor.getString(_cursorIndexOfConvAvatar));
          _item.setReadedMsgId(_cursor.getLong(_cursorIndexOfReadedMsgId));
          _item.setLatestMsgId(_cursor.getLong(_cursorIndexOfLatestMsgId));
          _item.setCreateTime(_cursor.getLong(_cursorIndexOfCreateTime));
          _item.setModifyTime(_cursor.getLong(_cursorIndexOfModifyTime));
          _item.setMemberCount(_cursor.getInt(_cursorIndexOfMemberCount));
          _item.setCreator(_cursor.getString(_cursorIndexOfCreator));
          _item.setAdmin(_cursor.getString(_cursorIndexOfAdmin));
          _item.setHidden(_cursor.getInt(_cursorIndexOfHidden));
          _item.setDisturbStatus(_cursor.getInt(_cursorIndexOfDisturbStatus));
          _item.setUnreadMsgCount(_cursor.getInt(_cursorIndexOfUnreadMsgCount));
          _item.setLatestMsg(MsgConverter.stringToMsg(_cursor.getString(_cursorIndexOfLatestMsg)));
          _item.setAtStatus(_cursor.getInt(_cursorIndexOfAtStatus));
          _item.setStickyTopStatus(_cursor.getInt(_cursorIndexOfStickyTopStatus));
          _item.setCategories(_cursor.getString(_cursorIndexOfCategories));
          _item.setConvAttr(_cursor.getString(_cursorIndexOfConvAttr));
          _result.add(_item);
        }
        list = _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
    } else {
      list = (List) proxyResult.result;
    }
    return list;
  }

  /**
   * Returns the stored Convs whose convId appears in the list. Ids with no row are simply absent,
   * an id listed twice still yields its row once, and with no ORDER BY the results need not follow
   * input order. A null list fails at size().
   */
  @Override
  public List<Conv> getConvsByIds(final List<Long> convIds) {
    List list;
    final PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{convIds}, this, changeQuickRedirect, false, 14178, new Class[]{List.class}, List.class);
    if (!proxyResult.isSupported) {
      final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
      _stringBuilder.append("select ");
      _stringBuilder.append("*");
      _stringBuilder.append(" from Conv where convId in (");
      final int _inputSize = convIds.size();
      // One ? is appended per id, so ids [5, 7, 9] give select * from Conv where convId in (?,?,?)
      // with three bound arguments. The whole list goes into one statement, so its size must stay
      // within SQLite's limit on bind arguments.
      StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
      _stringBuilder.append(")");
      final String _sql = _stringBuilder.toString();
      // The argument count equals the number of placeholders; acquire must get exactly this many
      // so every index from 1 to the list size can be bound.
      final int _argCount = 0 + _inputSize;
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
      int _argIndex = 1;
      for (Long _item : convIds) {
        // A null id binds NULL, and convId IN (NULL) matches no row, so null entries only take up
        // a placeholder.
        if (_item == null) {
          _statement.bindNull(_argIndex);
        } else {
          _statement.bindLong(_argIndex, _item);
        }
        _argIndex++;
      }
      this.__db.assertNotSuspendingTransaction();
      final Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
      try {
        final int _cursorIndexOfConvId = CursorUtil.getColumnIndexOrThrow(_cursor, "convId");
        final int _cursorIndexOfConvType = CursorUtil.getColumnIndexOrThrow(_cursor, "convType");
        final int _cursorIndexOfConvTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "convTitle");
        final int _cursorIndexOfConvSubTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "convSubTitle");
        final int _cursorIndexOfConvAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "convAvatar");
        final int _cursorIndexOfReadedMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "readedMsgId");
        final int _cursorIndexOfLatestMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "latestMsgId");
        final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
        final int _cursorIndexOfModifyTime = CursorUtil.getColumnIndexOrThrow(_cursor, "modifyTime");
        final int _cursorIndexOfMemberCount = CursorUtil.getColumnIndexOrThrow(_cursor, "memberCount");
        final int _cursorIndexOfCreator = CursorUtil.getColumnIndexOrThrow(_cursor, "creator");
        final int _cursorIndexOfAdmin = CursorUtil.getColumnIndexOrThrow(_cursor, "admin");
        final int _cursorIndexOfHidden = CursorUtil.getColumnIndexOrThrow(_cursor, "hidden");
        final int _cursorIndexOfDisturbStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "disturbStatus");
        final int _cursorIndexOfUnreadMsgCount = CursorUtil.getColumnIndexOrThrow(_cursor, "unreadMsgCount");
        final int _cursorIndexOfLatestMsg = CursorUtil.getColumnIndexOrThrow(_cursor, "latestMsg");
        final int _cursorIndexOfAtStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "atStatus");
        final int _cursorIndexOfStickyTopStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "stickyTopStatus");
        final int _cursorIndexOfCategories = CursorUtil.getColumnIndexOrThrow(_cursor, "categories");
        final int _cursorIndexOfConvAttr = CursorUtil.getColumnIndexOrThrow(_cursor, "convAttr");
        // Rows are mapped the same way as in loadAll; the loop variable is named _item_1 only
        // because _item already names the loop variable over the ids above.
        final List<Conv> _result = new ArrayList<Conv>(_cursor.getCount());
        while (_cursor.moveToNext()) {
          final Conv _item_1;
          _item_1 = new Conv();
          _item_1.setConvId(_cursor.getLong(_cursorIndexOfConvId));
          _item_1.setConvType(_cursor.getInt(_cursorIndexOfConvType));
          _item_1.setConvTitle(_cursor.getString(_cursorIndexOfConvTitle));
          _item_1.setConvSubTitle(_cursor.getString(_cursorIndexOfConvSubTitle));
          _item_1.setConvAvatar(_cursor.getString(_cursorIndexOfConvAvatar));
          _item_1.setReadedMsgId(_cursor.getLong(_cursorIndexOfReadedMsgId));
          _item_1.setLatestMsgId(_cursor.getLong(_cursorIndexOfLatestMsgId));
          _item_1.setCreateTime(_cursor.getLong(_cursorIndexOfCreateTime));
          _item_1.setModifyTime(_cursor.getLong(_cursorIndexOfModifyTime));
          _item_1.setMemberCount(_cursor.getInt(_cursorIndexOfMemberCount));
          _item_1.setCreator(_cursor.getString(_cursorIndexOfCreator));
          _item_1.setAdmin(_cursor.getString(_cursorIndexOfAdmin));
          _item_1.setHidden(_cursor.getInt(_cursorIndexOfHidden));
          _item_1.setDisturbStatus(_cursor.getInt(_cursorIndexOfDisturbStatus));
          _item_1.setUnreadMsgCount(_cursor.getInt(_cursorIndexOfUnreadMsgCount));
          _item_1.setLatestMsg(MsgConverter.stringToMsg(_cursor.getString(_cursorIndexOfLatestMsg)));
          _item_1.setAtStatus(_cursor.getInt(_cursorIndexOfAtStatus));
          _item_1.setStickyTopStatus(_cursor.getInt(_cursorIndexOfStickyTopStatus));
          _item_1.setCategories(_cursor.getString(_cursorIndexOfCategories));
          _item_1.setConvAttr(_cursor.getString(_cursorIndexOfConvAttr));
          _result.add(_item_1);
        }
        list = _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
    } else {
      list = (List) proxyResult.result;
    }
    return list;
  }

  /**
   * Returns all Convs whose hidden column equals displayType, as a new list that is empty when
   * none match; the query has no ORDER BY.
   */
  @Override
  public List<Conv> getConvsByDisplayType(int displayType) {
    List<Conv> _result;
    final PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(displayType)}, this, changeQuickRedirect, false, 14179, new Class[]{int.class}, List.class);
    if (!proxyResult.isSupported) {
      final String _sql = "select * from conv where hidden = ?";
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
      int _argIndex = 1;
      // displayType is the only argument and fills the single placeholder compared against the
      // hidden column.
      _statement.bindLong(_argIndex, displayType);
      this.__db.assertNotSuspendingTransaction();
      final Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
      try {
        final int _cursorIndexOfConvId = CursorUtil.getColumnIndexOrThrow(_cursor, "convId");
        final int _cursorIndexOfConvType = CursorUtil.getColumnIndexOrThrow(_cursor, "convType");
        final int _cursorIndexOfConvTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "convTitle");
        final int _cursorIndexOfConvSubTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "convSubTitle");
        final int _cursorIndexOfConvAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "convAvatar");
        final int _cursorIndexOfReadedMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "readedMsgId");
        final int _cursorIndexOfLatestMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "latestMsgId");
        final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
        final int _cursorIndexOfModifyTime = CursorUtil.getColumnIndexOrThrow(_cursor, "modifyTime");
        final int _cursorIndexOfMemberCount = CursorUtil.getColumnIndexOrThrow(_cursor, "memberCount");
        final int _cursorIndexOfCreator = CursorUtil.getColumnIndexOrThrow(_cursor, "creator");
        final int _cursorIndexOfAdmin = CursorUtil.getColumnIndexOrThrow(_cursor, "admin");
        final int _cursorIndexOfHidden = CursorUtil.getColumnIndexOrThrow(_cursor, "hidden");
        final int _cursorIndexOfDisturbStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "disturbStatus");
        final int _cursorIndexOfUnreadMsgCount = CursorUtil.getColumnIndexOrThrow(_cursor, "unreadMsgCount");
        final int _cursorIndexOfLatestMsg = CursorUtil.getColumnIndexOrThrow(_cursor, "latestMsg");
        final int _cursorIndexOfAtStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "atStatus");
        final int _cursorIndexOfStickyTopStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "stickyTopStatus");
        final int _cursorIndexOfCategories = CursorUtil.getColumnIndexOrThrow(_cursor, "categories");
        final int _cursorIndexOfConvAttr = CursorUtil.getColumnIndexOrThrow(_cursor, "convAttr");
        _result = new ArrayList<Conv>(_cursor.getCount());
        while (_cursor.moveToNext()) {
          final Conv _item;
          _item = new Conv();
          _item.setConvId(_cursor.getLong(_cursorIndexOfConvId));
          _item.setConvType(_cursor.getInt(_cursorIndexOfConvType));
          _item.setConvTitle(_cursor.getString(_cursorIndexOfConvTitle));
          _item.setConvSubTitle(_cursor.getString(_cursorIndexOfConvSubTitle));
          _item.setConvAvatar(_cursor.getString(_cursorIndexOfConvAvatar));
          _item.setReadedMsgId(_cursor.getLong(_cursorIndexOfReadedMsgId));
          _item.setLatestMsgId(_cursor.getLong(_cursorIndexOfLatestMsgId));
          _item.setCreateTime(_cursor.getLong(_cursorIndexOfCreateTime));
          _item.setModifyTime(_cursor.getLong(_cursorIndexOfModifyTime));
          _item.setMemberCount(_cursor.getInt(_cursorIndexOfMemberCount));
          _item.setCreator(_cursor.getString(_cursorIndexOfCreator));
          _item.setAdmin(_cursor.getString(_cursorIndexOfAdmin));
          _item.setHidden(_cursor.getInt(_cursorIndexOfHidden));
          _item.setDisturbStatus(_cursor.getInt(_cursorIndexOfDisturbStatus));
          _item.setUnreadMsgCount(_cursor.getInt(_cursorIndexOfUnreadMsgCount));
          _item.setLatestMsg(MsgConverter.stringToMsg(_cursor.getString(_cursorIndexOfLatestMsg)));
          _item.setAtStatus(_cursor.getInt(_cursorIndexOfAtStatus));
          _item.setStickyTopStatus(_cursor.getInt(_cursorIndexOfStickyTopStatus));
          _item.setCategories(_cursor.getString(_cursorIndexOfCategories));
          _item.setConvAttr(_cursor.getString(_cursorIndexOfConvAttr));
          _result.add(_item);
        }
      } finally {
        _cursor.close();
        _statement.release();
      }
    } else {
      // The proxy result is cast unchecked to a Conv list; its element types are not verified
      // here.
      _result = (List<Conv>) proxyResult.result;
    }
    return _result;
  }

  /**
   * Filters on both convType and hidden and sorts newest modifyTime first, so the most recently
   * modified conversation is at index 0; rows sharing a modifyTime come back in no fixed order.
   */
  @Override
  public List<Conv> getConvsByConvTypeAndDisplayType(int convType, int displayType) {
    List<Conv> _result;
    final PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(convType), new Integer(displayType)}, this, changeQuickRedirect, false, 14180, new Class[]{int.class, int.class}, List.class);
    if (!proxyResult.isSupported) {
      final String _sql = "select * from conv where convType = ? and hidden = ? order by modifyTime desc";
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
      int _argIndex = 1;
      // Bind order follows the SQL: convType at 1, displayType at 2 for the hidden comparison.
      _statement.bindLong(_argIndex, convType);
      _argIndex = 2;
      _statement.bindLong(_argIndex, displayType);
      this.__db.assertNotSuspendingTransaction();
      final Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
      try {
        final int _cursorIndexOfConvId = CursorUtil.getColumnIndexOrThrow(_cursor, "convId");
        final int _cursorIndexOfConvType = CursorUtil.getColumnIndexOrThrow(_cursor, "convType");
        final int _cursorIndexOfConvTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "convTitle");
        final int _cursorIndexOfConvSubTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "convSubTitle");
        final int _cursorIndexOfConvAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "convAvatar");
        final int _cursorIndexOfReadedMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "readedMsgId");
        final int _cursorIndexOfLatestMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "latestMsgId");
        final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
        final int _cursorIndexOfModifyTime = CursorUtil.getColumnIndexOrThrow(_cursor, "modifyTime");
        final int _cursorIndexOfMemberCount = CursorUtil.getColumnIndexOrThrow(_cursor, "memberCount");
        final int _cursorIndexOfCreator = CursorUtil.getColumnIndexOrThrow(_cursor, "creator");
        final int _cursorIndexOfAdmin = CursorUtil.getColumnIndexOrThrow(_cursor, "admin");
        final int _cursorIndexOfHidden = CursorUtil.getColumnIndexOrThrow(_cursor, "hidden");
        final int _cursorIndexOfDisturbStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "disturbStatus");
        final int _cursorIndexOfUnreadMsgCount = CursorUtil.getColumnIndexOrThrow(_cursor, "unreadMsgCount");
        final int _cursorIndexOfLatestMsg = CursorUtil.getColumnIndexOrThrow(_cursor, "latestMsg");
        final int _cursorIndexOfAtStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "atStatus");
        final int _cursorIndexOfStickyTopStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "stickyTopStatus");
        final int _cursorIndexOfCategories = CursorUtil.getColumnIndexOrThrow(_cursor, "categories");
        final int _cursorIndexOfConvAttr = CursorUtil.getColumnIndexOrThrow(_cursor, "convAttr");
        _result = new ArrayList<Conv>(_cursor.getCount());
        while (_cursor.moveToNext()) {
          final Conv _item;
          _item = new Conv();
          _item.setConvId(_cursor.getLong(_cursorIndexOfConvId));
          _item.setConvType(_cursor.getInt(_cursorIndexOfConvType));
          _item.setConvTitle(_cursor.getString(_cursorIndexOfConvTitle));
          _item.setConvSubTitle(_cursor.getString(_cursorIndexOfConvSubTitle));
          _item.setConvAvatar(_cursor.getString(_cursorIndexOfConvAvatar));
          _item.setReadedMsgId(_cursor.getLong(_cursorIndexOfReadedMsgId));
          _item.setLatestMsgId(_cursor.getLong(_cursorIndexOfLatestMsgId));
          _item.setCreateTime(_cursor.getLong(_cursorIndexOfCreateTime));
          _item.setModifyTime(_cursor.getLong(_cursorIndexOfModifyTime));
          _item.setMemberCount(_cursor.getInt(_cursorIndexOfMemberCount));
          _item.setCreator(_cursor.getString(_cursorIndexOfCreator));
          _item.setAdmin(_cursor.getString(_cursorIndexOfAdmin));
          _item.setHidden(_cursor.getInt(_cursorIndexOfHidden));
          _item.setDisturbStatus(_cursor.getInt(_cursorIndexOfDisturbStatus));
          _item.setUnreadMsgCount(_cursor.getInt(_cursorIndexOfUnreadMsgCount));
          _item.setLatestMsg(MsgConverter.stringToMsg(_cursor.getString(_cursorIndexOfLatestMsg)));
          _item.setAtStatus(_cursor.getInt(_cursorIndexOfAtStatus));
          _item.setStickyTopStatus(_cursor.getInt(_cursorIndexOfStickyTopStatus));
          _item.setCategories(_cursor.getString(_cursorIndexOfCategories));
          _item.setConvAttr(_cursor.getString(_cursorIndexOfConvAttr));
          _result.add(_item);
        }
      } finally {
        _cursor.close();
        _statement.release();
      }
    } else {
      _result = (List<Conv>) proxyResult.result;
    }
    return _result;
  }

  /**
   * Returns Convs whose convType is any value in convTypes and whose hidden equals displayType, as
   * a new list with no ORDER BY applied.
   */
  @Override
  public List<Conv> getConvsByConvTypesAndDisplayType(List<Integer> convTypes, int displayType) {
    List<Conv> _result;
    final PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{convTypes, new Integer(displayType)}, this, changeQuickRedirect, false, 14181, new Class[]{List.class, int.class}, List.class);
    if (!proxyResult.isSupported) {
      final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
      _stringBuilder.append("select ");
      _stringBuilder.append("*");
      _stringBuilder.append(" from conv where convType in (");
      final int _inputSize = convTypes.size();
      // The placeholders for the types come first and the hidden placeholder last, so convTypes
      // [1, 2] give convType in (?,?) and hidden = ? with three arguments.
      StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
      _stringBuilder.append(") and hidden = ");
      _stringBuilder.append("?");
      final String _sql = _stringBuilder.toString();
      // One more argument than the list size, for the trailing hidden placeholder.
      final int _argCount = 1 + _inputSize;
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
      int _argIndex = 1;
      for (Integer _item : convTypes) {
        if (_item == null) {
          _statement.bindNull(_argIndex);
        } else {
          // Non-null types are widened from Integer to long for binding; a null type binds NULL
          // and matches no row in the IN list.
          _statement.bindLong(_argIndex, _item);
        }
        _argIndex++;
      }
      // displayType always takes the last index, one past the list size, after the loop has filled
      // indexes 1 to size; for convTypes [1, 2] that is index 3.
      _argIndex = 1 + _inputSize;
      _statement.bindLong(_argIndex, displayType);
      this.__db.assertNotSuspendingTransaction();
      final Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
      try {
        final int _cursorIndexOfConvId = CursorUtil.getColumnIndexOrThrow(_cursor, "convId");
        final int _cursorIndexOfConvType = CursorUtil.getColumnIndexOrThrow(_cursor, "convType");
        final int _cursorIndexOfConvTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "convTitle");
        final int _cursorIndexOfConvSubTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "convSubTitle");
        final int _cursorIndexOfConvAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "convAvatar");
        final int _cursorIndexOfReadedMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "readedMsgId");
        final int _cursorIndexOfLatestMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "latestMsgId");
        final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
        final int _cursorIndexOfModifyTime = CursorUtil.getColumnIndexOrThrow(_cursor, "modifyTime");
        final int _cursorIndexOfMemberCount = CursorUtil.getColumnIndexOrThrow(_cursor, "memberCount");
        final int _cursorIndexOfCreator = CursorUtil.getColumnIndexOrThrow(_cursor, "creator");
        final int _cursorIndexOfAdmin = CursorUtil.getColumnIndexOrThrow(_cursor, "admin");
        final int _cursorIndexOfHidden = CursorUtil.getColumnIndexOrThrow(_cursor, "hidden");
        final int _cursorIndexOfDisturbStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "disturbStatus");
        final int _cursorIndexOfUnreadMsgCount = CursorUtil.getColumnIndexOrThrow(_cursor, "unreadMsgCount");
        final int _cursorIndexOfLatestMsg = CursorUtil.getColumnIndexOrThrow(_cursor, "latestMsg");
        final int _cursorIndexOfAtStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "atStatus");
        final int _cursorIndexOfStickyTopStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "stickyTopStatus");
        final int _cursorIndexOfCategories = CursorUtil.getColumnIndexOrThrow(_cursor, "categories");
        final int _cursorIndexOfConvAttr = CursorUtil.getColumnIndexOrThrow(_cursor, "convAttr");
        _result = new ArrayList<Conv>(_cursor.getCount());
        while (_cursor.moveToNext()) {
          final Conv _item_1;
          _item_1 = new Conv();
          _item_1.setConvId(_cursor.getLong(_cursorIndexOfConvId));
          _item_1.setConvType(_cursor.getInt(_cursorIndexOfConvType));
          _item_1.setConvTitle(_cursor.getString(_cursorIndexOfConvTitle));
          _item_1.setConvSubTitle(_cursor.getString(_cursorIndexOfConvSubTitle));
          _item_1.setConvAvatar(_cursor.getString(_cursorIndexOfConvAvatar));
          _item_1.setReadedMsgId(_cursor.getLong(_cursorIndexOfReadedMsgId));
          _item_1.setLatestMsgId(_cursor.getLong(_cursorIndexOfLatestMsgId));
          _item_1.setCreateTime(_cursor.getLong(_cursorIndexOfCreateTime));
          _item_1.setModifyTime(_cursor.getLong(_cursorIndexOfModifyTime));
          _item_1.setMemberCount(_cursor.getInt(_cursorIndexOfMemberCount));
          _item_1.setCreator(_cursor.getString(_cursorIndexOfCreator));
          _item_1.setAdmin(_cursor.getString(_cursorIndexOfAdmin));
          _item_1.setHidden(_cursor.getInt(_cursorIndexOfHidden));
          _item_1.setDisturbStatus(_cursor.getInt(_cursorIndexOfDisturbStatus));
          _item_1.setUnreadMsgCount(_cursor.getInt(_cursorIndexOfUnreadMsgCount));
          _item_1.setLatestMsg(MsgConverter.stringToMsg(_cursor.getString(_cursorIndexOfLatestMsg)));
          _item_1.setAtStatus(_cursor.getInt(_cursorIndexOfAtStatus));
          _item_1.setStickyTopStatus(_cursor.getInt(_cursorIndexOfStickyTopStatus));
          _item_1.setCategories(_cursor.getString(_cursorIndexOfCategories));
          _item_1.setConvAttr(_cursor.getString(_cursorIndexOfConvAttr));
          _result.add(_item_1);
        }
      } finally {
        _cursor.close();
        _statement.release();
      }
    } else {
      _result = (List<Conv>) proxyResult.result;
    }
    return _result;
  }

  /**
   * Returns the Conv with this convId only when its stored convType differs from the argument,
   * otherwise null. For example, a row with convId 4 and convType 2 is returned for (4, 1) and
   * gives null for (4, 2).
   */
  @Override
  public Conv getConvByIdNoConvType(final long convId, final int convType) {
    Conv conv;
    final PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Long(convId), new Integer(convType)}, this, changeQuickRedirect, false, 14182, new Class[]{long.class, int.class}, Conv.class);
    if (!proxyResult.isSupported) {
      // The != test excludes one conversation type while still looking up a single id; only the
      // first matching row is read.
      String _sql = "select * from Conv where convId = ? and convType != ?";
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
      int _argIndex = 1;
      _statement.bindLong(_argIndex, convId);
      _argIndex = 2;
      _statement.bindLong(_argIndex, convType);
      this.__db.assertNotSuspendingTransaction();
      final Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
      try {
        final int _cursorIndexOfConvId = CursorUtil.getColumnIndexOrThrow(_cursor, "convId");
        final int _cursorIndexOfConvType = CursorUtil.getColumnIndexOrThrow(_cursor, "convType");
        final int _cursorIndexOfConvTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "convTitle");
        final int _cursorIndexOfConvSubTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "convSubTitle");
        final int _cursorIndexOfConvAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "convAvatar");
        final int _cursorIndexOfReadedMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "readedMsgId");
        final int _cursorIndexOfLatestMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "latestMsgId");
        final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
        final int _cursorIndexOfModifyTime = CursorUtil.getColumnIndexOrThrow(_cursor, "modifyTime");
        final int _cursorIndexOfMemberCount = CursorUtil.getColumnIndexOrThrow(_cursor, "memberCount");
        final int _cursorIndexOfCreator = CursorUtil.getColumnIndexOrThrow(_cursor, "creator");
        final int _cursorIndexOfAdmin = CursorUtil.getColumnIndexOrThrow(_cursor, "admin");
        final int _cursorIndexOfHidden = CursorUtil.getColumnIndexOrThrow(_cursor, "hidden");
        final int _cursorIndexOfDisturbStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "disturbStatus");
        final int _cursorIndexOfUnreadMsgCount = CursorUtil.getColumnIndexOrThrow(_cursor, "unreadMsgCount");
        final int _cursorIndexOfLatestMsg = CursorUtil.getColumnIndexOrThrow(_cursor, "latestMsg");
        final int _cursorIndexOfAtStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "atStatus");
        final int _cursorIndexOfStickyTopStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "stickyTopStatus");
        final int _cursorIndexOfCategories = CursorUtil.getColumnIndexOrThrow(_cursor, "categories");
        final int _cursorIndexOfConvAttr = CursorUtil.getColumnIndexOrThrow(_cursor, "convAttr");
        if (_cursor.moveToFirst()) {
          conv = new Conv();
          conv.setConvId(_cursor.getLong(_cursorIndexOfConvId));
          conv.setConvType(_cursor.getInt(_cursorIndexOfConvType));
          conv.setConvTitle(_cursor.getString(_cursorIndexOfConvTitle));
          conv.setConvSubTitle(_cursor.getString(_cursorIndexOfConvSubTitle));
          conv.setConvAvatar(_cursor.getString(_cursorIndexOfConvAvatar));
          conv.setReadedMsgId(_cursor.getLong(_cursorIndexOfReadedMsgId));
          conv.setLatestMsgId(_cursor.getLong(_cursorIndexOfLatestMsgId));
          conv.setCreateTime(_cursor.getLong(_cursorIndexOfCreateTime));
          conv.setModifyTime(_cursor.getLong(_cursorIndexOfModifyTime));
          conv.setMemberCount(_cursor.getInt(_cursorIndexOfMemberCount));
          conv.setCreator(_cursor.getString(_cursorIndexOfCreator));
          conv.setAdmin(_cursor.getString(_cursorIndexOfAdmin));
          conv.setHidden(_cursor.getInt(_cursorIndexOfHidden));
          conv.setDisturbStatus(_cursor.getInt(_cursorIndexOfDisturbStatus));
          conv.setUnreadMsgCount(_cursor.getInt(_cursorIndexOfUnreadMsgCount));
          conv.setLatestMsg(MsgConverter.stringToMsg(_cursor.getString(_cursorIndexOfLatestMsg)));
          conv.setAtStatus(_cursor.getInt(_cursorIndexOfAtStatus));
          conv.setStickyTopStatus(_cursor.getInt(_cursorIndexOfStickyTopStatus));
          conv.setCategories(_cursor.getString(_cursorIndexOfCategories));
          conv.setConvAttr(_cursor.getString(_cursorIndexOfConvAttr));
        } else {
          conv = null;
        }
        return conv;
      } finally {
        _cursor.close();
        _statement.release();
      }
    } else {
      conv = (Conv) proxyResult.result;
      return conv;
    }
  }

  /**
   * Lists Convs of one convType and hidden value whose convTitle contains name. The pattern is
   * joined inside SQL as '%' || name || '%', so name needs no quoting, yet % and _ within it still
   * act as LIKE wildcards; SQLite's LIKE ignores case for ASCII letters by default.
   */
  @Override
  public List<Conv> searchConvByName(final int convType, final String name, final int hidden) {
    List list;
    final PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(convType), name, new Integer(hidden)}, this, changeQuickRedirect, false, 14183, new Class[]{int.class, String.class, int.class}, List.class);
    if (!proxyResult.isSupported) {
      // Placeholder order in the text is convType, hidden, then the search text, which is why
      // hidden binds at 2 and name at 3 although name is the middle parameter.
      String _sql = "select * from Conv where convType = ? and hidden = ? and convTitle like '%'|| ? ||'%'";
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
      int _argIndex = 1;
      _statement.bindLong(_argIndex, convType);
      _argIndex = 2;
      _statement.bindLong(_argIndex, hidden);
      _argIndex = 3;
      // A null name makes the concatenated pattern NULL, so LIKE matches no row and the result is
      // an empty list.
      if (name == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, name);
      }
      this.__db.assertNotSuspendingTransaction();
      final Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
      try {
        final int _cursorIndexOfConvId = CursorUtil.getColumnIndexOrThrow(_cursor, "convId");
        final int _cursorIndexOfConvType = CursorUtil.getColumnIndexOrThrow(_cursor, "convType");
        final int _cursorIndexOfConvTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "convTitle");
        final int _cursorIndexOfConvSubTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "convSubTitle");
        final int _cursorIndexOfConvAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "convAvatar");
        final int _cursorIndexOfReadedMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "readedMsgId");
        final int _cursorIndexOfLatestMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "latestMsgId");
        final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
        final int _cursorIndexOfModifyTime = CursorUtil.getColumnIndexOrThrow(_cursor, "modifyTime");
        final int _cursorIndexOfMemberCount = CursorUtil.getColumnIndexOrThrow(_cursor, "memberCount");
        final int _cursorIndexOfCreator = CursorUtil.getColumnIndexOrThrow(_cursor, "creator");
        final int _cursorIndexOfAdmin = CursorUtil.getColumnIndexOrThrow(_cursor, "admin");
        final int _cursorIndexOfHidden = CursorUtil.getColumnIndexOrThrow(_cursor, "hidden");
        final int _cursorIndexOfDisturbStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "disturbStatus");
        final int _cursorIndexOfUnreadMsgCount = CursorUtil.getColumnIndexOrThrow(_cursor, "unreadMsgCount");
        final int _cursorIndexOfLatestMsg = CursorUtil.getColumnIndexOrThrow(_cursor, "latestMsg");
        final int _cursorIndexOfAtStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "atStatus");
        final int _cursorIndexOfStickyTopStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "stickyTopStatus");
        final int _cursorIndexOfCategories = CursorUtil.getColumnIndexOrThrow(_cursor, "categories");
        final int _cursorIndexOfConvAttr = CursorUtil.getColumnIndexOrThrow(_cursor, "convAttr");
        // The result list is new on every call and empty when nothing matches, never null on this
        // path.
        final List<Conv> _result = new ArrayList<Conv>(_cursor.getCount());
        while (_cursor.moveToNext()) {
          final Conv _item;
          _item = new Conv();
          _item.setConvId(_cursor.getLong(_cursorIndexOfConvId));
          _item.setConvType(_cursor.getInt(_cursorIndexOfConvType));
          _item.setConvTitle(_cursor.getString(_cursorIndexOfConvTitle));
          _item.setConvSubTitle(_cursor.getString(_cursorIndexOfConvSubTitle));
          _item.setConvAvatar(_cursor.getString(_cursorIndexOfConvAvatar));
          _item.setReadedMsgId(_cursor.getLong(_cursorIndexOfReadedMsgId));
          _item.setLatestMsgId(_cursor.getLong(_cursorIndexOfLatestMsgId));
          _item.setCreateTime(_cursor.getLong(_cursorIndexOfCreateTime));
          _item.setModifyTime(_cursor.getLong(_cursorIndexOfModifyTime));
          _item.setMemberCount(_cursor.getInt(_cursorIndexOfMemberCount));
          _item.setCreator(_cursor.getString(_cursorIndexOfCreator));
          _item.setAdmin(_cursor.getString(_cursorIndexOfAdmin));
          _item.setHidden(_cursor.getInt(_cursorIndexOfHidden));
          _item.setDisturbStatus(_cursor.getInt(_cursorIndexOfDisturbStatus));
          _item.setUnreadMsgCount(_cursor.getInt(_cursorIndexOfUnreadMsgCount));
          _item.setLatestMsg(MsgConverter.stringToMsg(_cursor.getString(_cursorIndexOfLatestMsg)));
          _item.setAtStatus(_cursor.getInt(_cursorIndexOfAtStatus));
          _item.setStickyTopStatus(_cursor.getInt(_cursorIndexOfStickyTopStatus));
          _item.setCategories(_cursor.getString(_cursorIndexOfCategories));
          _item.setConvAttr(_cursor.getString(_cursorIndexOfConvAttr));
          _result.add(_item);
        }
        list = _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
    } else {
      list = (List) proxyResult.result;
    }
    return list;
  }

  /**
   * Builds a ConvBean for every Conv with the given hidden value, each carrying its member list
   * from ConvMember joined with User. The conversation query and the member queries run inside one
   * transaction, so both read the same database state.
   */
  @Override
  public List<ConvBean> getConvBeansByDisplayType(int displayType) {
    List<ConvBean> _result;
    final PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(displayType)}, this, changeQuickRedirect, false, 14184, new Class[]{int.class}, List.class);
    if (!proxyResult.isSupported) {
      final String _sql = "select * from conv where hidden = ?";
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
      int _argIndex = 1;
      _statement.bindLong(_argIndex, displayType);
      this.__db.assertNotSuspendingTransaction();
      // The transaction is opened before the first query and ended in the outer finally, after the
      // inner finally has closed the cursor and released the statement.
      this.__db.beginTransaction();
      try {
        // The copy flag is true here, unlike in the Conv readers; this cursor is walked twice,
        // once for keys and once for beans.
        final Cursor _cursor = DBUtil.query(this.__db, _statement, true, null);
        try {
          // Only the columns the bean stores are looked up; latestMsgId, memberCount and hidden
          // are read by the Conv mappers but have no place in a ConvBean.
          final int _cursorIndexOfConvId = CursorUtil.getColumnIndexOrThrow(_cursor, "convId");
          final int _cursorIndexOfConvType = CursorUtil.getColumnIndexOrThrow(_cursor, "convType");
          final int _cursorIndexOfConvTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "convTitle");
          final int _cursorIndexOfConvSubTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "convSubTitle");
          final int _cursorIndexOfConvAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "convAvatar");
          final int _cursorIndexOfReadedMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "readedMsgId");
          final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
          final int _cursorIndexOfModifyTime = CursorUtil.getColumnIndexOrThrow(_cursor, "modifyTime");
          final int _cursorIndexOfCreator = CursorUtil.getColumnIndexOrThrow(_cursor, "creator");
          final int _cursorIndexOfAdmin = CursorUtil.getColumnIndexOrThrow(_cursor, "admin");
          final int _cursorIndexOfDisturbStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "disturbStatus");
          final int _cursorIndexOfUnreadMsgCount = CursorUtil.getColumnIndexOrThrow(_cursor, "unreadMsgCount");
          final int _cursorIndexOfLatestMsg = CursorUtil.getColumnIndexOrThrow(_cursor, "latestMsg");
          final int _cursorIndexOfAtStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "atStatus");
          final int _cursorIndexOfStickyTopStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "stickyTopStatus");
          final int _cursorIndexOfCategories = CursorUtil.getColumnIndexOrThrow(_cursor, "categories");
          final int _cursorIndexOfConvAttr = CursorUtil.getColumnIndexOrThrow(_cursor, "convAttr");
          // First pass: one empty member list per distinct convId. A convId met a second time
          // keeps its first list, so repeated ids would share one list.
          final HashMap<Long, ArrayList<ShortUserInfo>> _collectionMembers = new HashMap<Long, ArrayList<ShortUserInfo>>();
          while (_cursor.moveToNext()) {
            final Long _key;
            _key = _cursor.getLong(_cursorIndexOfConvId);
            ArrayList<ShortUserInfo> _tmpUserAscomCydetecSdkImNetResponseShortUserInfo = _collectionMembers.get(_key);
            if (_tmpUserAscomCydetecSdkImNetResponseShortUserInfo == null) {
              _tmpUserAscomCydetecSdkImNetResponseShortUserInfo = new ArrayList<ShortUserInfo>();
              _collectionMembers.put(_key, _tmpUserAscomCydetecSdkImNetResponseShortUserInfo);
            }
          }
          // Rewinds to before the first row so the second loop's moveToNext starts at row 0 again;
          // without this the second pass would find the cursor exhausted and return an empty list.
          _cursor.moveToPosition(-1);
          // Fills the lists in place; the map's values are the same list objects that are later
          // assigned to each bean's members field.
          __fetchRelationshipUserAscomCydetecSdkImNetResponseShortUserInfo(_collectionMembers);
          // Sized from getCount, which the two passes do not change.
          _result = new ArrayList<ConvBean>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            ArrayList<ShortUserInfo> _tmpUserAscomCydetecSdkImNetResponseShortUserInfo_1 ;
            final long _tmpKey;
            _tmpKey = _cursor.getLong(_cursorIndexOfConvId);
            _tmpUserAscomCydetecSdkImNetResponseShortUserInfo_1 = _collectionMembers.get(_tmpKey);
            // Every key was added in the first pass, so this fallback only makes sure members is
            // never null.
            if (_tmpUserAscomCydetecSdkImNetResponseShortUserInfo_1 == null) {
              _tmpUserAscomCydetecSdkImNetResponseShortUserInfo_1 = new ArrayList<ShortUserInfo>();
            }
            final ConvBean _item;
            _item = new ConvBean();
            // Field names differ from column names here: convTitle goes to name, convSubTitle to
            // additionalInfo, convAvatar to avatarUrl and unreadMsgCount to unReadCount.
            _item.convId = _cursor.getLong(_cursorIndexOfConvId);
            _item.convType = _cursor.getInt(_cursorIndexOfConvType);
            _item.name = _cursor.getString(_cursorIndexOfConvTitle);
            _item.additionalInfo = _cursor.getString(_cursorIndexOfConvSubTitle);
            _item.avatarUrl = _cursor.getString(_cursorIndexOfConvAvatar);
            _item.readedMsgId = _cursor.getLong(_cursorIndexOfReadedMsgId);
            _item.createTime = _cursor.getLong(_cursorIndexOfCreateTime);
            _item.modifyTime = _cursor.getLong(_cursorIndexOfModifyTime);
            _item.creator = _cursor.getString(_cursorIndexOfCreator);
            _item.admin = _cursor.getString(_cursorIndexOfAdmin);
            _item.disturbStatus = _cursor.getInt(_cursorIndexOfDisturbStatus);
            _item.unReadCount = _cursor.getInt(_cursorIndexOfUnreadMsgCount);
            _item.latestMsg = MsgConverter.stringToMsg(_cursor.getString(_cursorIndexOfLatestMsg));
            _item.atStatus = _cursor.getInt(_cursorIndexOfAtStatus);
            _item.stickyTopStatus = _cursor.getInt(_cursorIndexOfStickyTopStatus);
            _item.categories = _cursor.getString(_cursorIndexOfCategories);
            _item.convAttr = _cursor.getString(_cursorIndexOfConvAttr);
            // members is the list the relation fetcher filled, or an empty list for a conversation
            // with no joined users.
            _item.members = _tmpUserAscomCydetecSdkImNetResponseShortUserInfo_1;
            _result.add(_item);
          }
          // Marked successful only after both passes and the member fetch finished without
          // throwing.
          __db.setTransactionSuccessful();
        } finally {
          _cursor.close();
          _statement.release();
        }
      } finally {
        __db.endTransaction();
      }
    } else {
      _result = (List<ConvBean>) proxyResult.result;
    }
    return _result;
  }

  /**
   * Same two-pass bean building as getConvBeansByDisplayType, with the convType IN filter built as
   * in getConvsByConvTypesAndDisplayType. For convTypes [2] and displayType 0 the SQL reads
   * convType in (?) and hidden = ? with two arguments.
   */
  @Override
  public List<ConvBean> getConvBeansByConvTypesAndDisplayType(List<Integer> convTypes,
      int displayType) {
    List<ConvBean> _result;
    final PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{convTypes, new Integer(displayType)}, this, changeQuickRedirect, false, 14185, new Class[]{List.class, int.class}, List.class);
    if (!proxyResult.isSupported) {
      final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
      _stringBuilder.append("select ");
      _stringBuilder.append("*");
      _stringBuilder.append(" from conv where convType in (");
      final int _inputSize = convTypes.size();
      StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
      _stringBuilder.append(") and hidden = ");
      _stringBuilder.append("?");
      final String _sql = _stringBuilder.toString();
      // One argument per listed type plus one for hidden.
      final int _argCount = 1 + _inputSize;
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
      int _argIndex = 1;
      for (Integer _item : convTypes) {
        if (_item == null) {
          _statement.bindNull(_argIndex);
        } else {
          _statement.bindLong(_argIndex, _item);
        }
        _argIndex++;
      }
      _argIndex = 1 + _inputSize;
      // displayType lands at index 1 + list size, after the loop filled indexes 1 to size.
      _statement.bindLong(_argIndex, displayType);
      this.__db.assertNotSuspendingTransaction();
      this.__db.beginTransaction();
      try {
        // Copy flag true for the same reason as in the other bean reader: the cursor is read in
        // two passes.
        final Cursor _cursor = DBUtil.query(this.__db, _statement, true, null);
        try {
          final int _cursorIndexOfConvId = CursorUtil.getColumnIndexOrThrow(_cursor, "convId");
          final int _cursorIndexOfConvType = CursorUtil.getColumnIndexOrThrow(_cursor, "convType");
          final int _cursorIndexOfConvTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "convTitle");
          final int _cursorIndexOfConvSubTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "convSubTitle");
          final int _cursorIndexOfConvAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "convAvatar");
          final int _cursorIndexOfReadedMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "readedMsgId");
          final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
          final int _cursorIndexOfModifyTime = CursorUtil.getColumnIndexOrThrow(_cursor, "modifyTime");
          final int _cursorIndexOfCreator = CursorUtil.getColumnIndexOrThrow(_cursor, "creator");
          final int _cursorIndexOfAdmin = CursorUtil.getColumnIndexOrThrow(_cursor, "admin");
          final int _cursorIndexOfDisturbStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "disturbStatus");
          final int _cursorIndexOfUnreadMsgCount = CursorUtil.getColumnIndexOrThrow(_cursor, "unreadMsgCount");
          final int _cursorIndexOfLatestMsg = CursorUtil.getColumnIndexOrThrow(_cursor, "latestMsg");
          final int _cursorIndexOfAtStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "atStatus");
          final int _cursorIndexOfStickyTopStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "stickyTopStatus");
          final int _cursorIndexOfCategories = CursorUtil.getColumnIndexOrThrow(_cursor, "categories");
          final int _cursorIndexOfConvAttr = CursorUtil.getColumnIndexOrThrow(_cursor, "convAttr");
          // Keys gathered here decide which conversations' members are fetched; every conversation
          // row contributes its id once.
          final HashMap<Long, ArrayList<ShortUserInfo>> _collectionMembers = new HashMap<Long, ArrayList<ShortUserInfo>>();
          while (_cursor.moveToNext()) {
            final Long _key;
            _key = _cursor.getLong(_cursorIndexOfConvId);
            ArrayList<ShortUserInfo> _tmpUserAscomCydetecSdkImNetResponseShortUserInfo = _collectionMembers.get(_key);
            if (_tmpUserAscomCydetecSdkImNetResponseShortUserInfo == null) {
              _tmpUserAscomCydetecSdkImNetResponseShortUserInfo = new ArrayList<ShortUserInfo>();
              _collectionMembers.put(_key, _tmpUserAscomCydetecSdkImNetResponseShortUserInfo);
            }
          }
          // Same rewind as in the other bean reader; the member fetch below opens its own cursor
          // and does not move this one.
          _cursor.moveToPosition(-1);
          __fetchRelationshipUserAscomCydetecSdkImNetResponseShortUserInfo(_collectionMembers);
          // Beans are built in cursor order, one per conversation row.
          _result = new ArrayList<ConvBean>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            ArrayList<ShortUserInfo> _tmpUserAscomCydetecSdkImNetResponseShortUserInfo_1 ;
            final long _tmpKey;
            _tmpKey = _cursor.getLong(_cursorIndexOfConvId);
            _tmpUserAscomCydetecSdkImNetResponseShortUserInfo_1 = _collectionMembers.get(_tmpKey);
            if (_tmpUserAscomCydetecSdkImNetResponseShortUserInfo_1 == null) {
              _tmpUserAscomCydetecSdkImNetResponseShortUserInfo_1 = new ArrayList<ShortUserInfo>();
            }
            final ConvBean _item_1;
            _item_1 = new ConvBean();
            _item_1.convId = _cursor.getLong(_cursorIndexOfConvId);
            _item_1.convType = _cursor.getInt(_cursorIndexOfConvType);
            _item_1.name = _cursor.getString(_cursorIndexOfConvTitle);
            _item_1.additionalInfo = _cursor.getString(_cursorIndexOfConvSubTitle);
            _item_1.avatarUrl = _cursor.getString(_cursorIndexOfConvAvatar);
            _item_1.readedMsgId = _cursor.getLong(_cursorIndexOfReadedMsgId);
            _item_1.createTime = _cursor.getLong(_cursorIndexOfCreateTime);
            _item_1.modifyTime = _cursor.getLong(_cursorIndexOfModifyTime);
            _item_1.creator = _cursor.getString(_cursorIndexOfCreator);
            _item_1.admin = _cursor.getString(_cursorIndexOfAdmin);
            _item_1.disturbStatus = _cursor.getInt(_cursorIndexOfDisturbStatus);
            _item_1.unReadCount = _cursor.getInt(_cursorIndexOfUnreadMsgCount);
            _item_1.latestMsg = MsgConverter.stringToMsg(_cursor.getString(_cursorIndexOfLatestMsg));
            _item_1.atStatus = _cursor.getInt(_cursorIndexOfAtStatus);
            _item_1.stickyTopStatus = _cursor.getInt(_cursorIndexOfStickyTopStatus);
            _item_1.categories = _cursor.getString(_cursorIndexOfCategories);
            _item_1.convAttr = _cursor.getString(_cursorIndexOfConvAttr);
            // Each bean gets the list shared through the map, so conversations with the same
            // convId would hold the same list object.
            _item_1.members = _tmpUserAscomCydetecSdkImNetResponseShortUserInfo_1;
            _result.add(_item_1);
          }
          __db.setTransactionSuccessful();
        } finally {
          _cursor.close();
          _statement.release();
        }
      } finally {
        // Ends the transaction on every path; without the success mark, as when an exception was
        // thrown, it is rolled back.
        __db.endTransaction();
      }
    } else {
      _result = (List<ConvBean>) proxyResult.result;
    }
    return _result;
  }

  /**
   * Appends to each list in _map the users that ConvMember links to that list's convId, reading
   * rows from ConvMember inner-joined with User. It writes into the lists it is handed and returns
   * nothing; member rows with no matching User row are dropped by the inner join, and a convId
   * with no members keeps its empty list. It runs inside the caller's transaction and opens none.
   */
  private void __fetchRelationshipUserAscomCydetecSdkImNetResponseShortUserInfo(
      final HashMap<Long, ArrayList<ShortUserInfo>> _map) {
    // Recursive calls for each chunk go through this proxy check again.
    if (!PatchProxy.proxy(new Object[]{_map}, this, changeQuickRedirect, false, 14186, new Class[]{HashMap.class}, void.class).isSupported) {
      // An empty map would produce IN () with no arguments, so the method returns at once.
      final Set<Long> _keySet = _map.keySet();
      if (_keySet.isEmpty()) {
        return;
      }
      // Split large key sets into batches of 999 bind arguments and fetch each batch separately.
      if (_map.size() > 999) {
        // For example, 2500 keys are fetched as 999, 999 and 502 by recursive calls. Each chunk
        // holds the same list objects as _map, so rows found for a chunk land in the caller's
        // lists.
        HashMap<Long, ArrayList<ShortUserInfo>> _tmpInnerMap = new HashMap<Long, ArrayList<ShortUserInfo>>(999);
        int _tmpIndex = 0;
        for (Long _mapKey : _keySet) {
          _tmpInnerMap.put(_mapKey, _map.get(_mapKey));
          _tmpIndex++;
          // After the 999th key the chunk is fetched and a fresh map started; exactly 999 keys
          // never reach this branch because splitting begins above 999.
          if (_tmpIndex == 999) {
            __fetchRelationshipUserAscomCydetecSdkImNetResponseShortUserInfo(_tmpInnerMap);
            _tmpInnerMap = new HashMap<Long, ArrayList<ShortUserInfo>>(999);
            _tmpIndex = 0;
          }
        }
        // Sends the leftover keys; zero left means the last chunk was already full and was sent
        // inside the loop.
        if (_tmpIndex > 0) {
          __fetchRelationshipUserAscomCydetecSdkImNetResponseShortUserInfo(_tmpInnerMap);
        }
        // Returns so the whole key set is not queried again as one statement below.
        return;
      }
      final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
      // The User columns are selected in a fixed order ending with the junction convId, and the
      // hard-coded key index below depends on that order: adding or removing a selected column
      // before convId moves it.
      _stringBuilder.append("SELECT `User`.`ucId` AS `ucId`,`User`.`userCode` AS `userCode`,`User`.`sign` AS `sign`,`User`.`remark` AS `remark`,`User`.`name` AS `name`,`User`.`namePinyin` AS `namePinyin`,`User`.`avatar` AS `avatar`,`User`.`sex` AS `sex`,`User`.`mobile` AS `mobile`,`User`.`org` AS `org`,`User`.`orgCode` AS `orgCode`,`User`.`position` AS `position`,`User`.`positionCode` AS `positionCode`,`User`.`compPhone` AS `compPhone`,`User`.`homePhone` AS `homePhone`,`User`.`email` AS `email`,`User`.`compCode` AS `compCode`,`User`.`city` AS `city`,`User`.`cityCode` AS `cityCode`,`User`.`userType` AS `userType`,`User`.`bizId` AS `bizId`,`User`.`userStatus` AS `userStatus`,`User`.`markIcon` AS `markIcon`,`User`.`textIcon` AS `textIcon`,`User`.`label` AS `label`,_junction.`convId` FROM `ConvMember` AS _junction INNER JOIN `User` ON (_junction.`ucId` = `User`.`ucId`)");
      _stringBuilder.append(" WHERE _junction.`convId` IN (");
      // At most 999 here, since larger maps were split above; keys {4, 6} give _junction.convId IN
      // (?,?).
      final int _inputSize = _keySet.size();
      StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
      _stringBuilder.append(")");
      final String _sql = _stringBuilder.toString();
      final int _argCount = 0 + _inputSize;
      // The argument count matches the placeholders, one per key in the map.
      final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
      int _argIndex = 1;
      // Keys are bound in the key set's iteration order, which the placeholders need not follow,
      // since IN ignores order.
      for (Long _item : _keySet) {
        if (_item == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindLong(_argIndex, _item);
        }
        _argIndex++;
      }
      // No assertNotSuspendingTransaction here; both callers made that check and already hold a
      // transaction.
      final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
      try {
        // Column 25 is the junction table's convId.
        final int _itemKeyIndex = 25;
        // getColumnIndex returns -1 for an absent column instead of throwing, and each field below
        // is set only when its column exists, so a missing column leaves that field at its
        // default.
        final int _cursorIndexOfUcid = CursorUtil.getColumnIndex(_cursor, "ucId");
        final int _cursorIndexOfUserCode = CursorUtil.getColumnIndex(_cursor, "userCode");
        final int _cursorIndexOfSign = CursorUtil.getColumnIndex(_cursor, "sign");
        final int _cursorIndexOfRemark = CursorUtil.getColumnIndex(_cursor, "remark");
        final int _cursorIndexOfName = CursorUtil.getColumnIndex(_cursor, "name");
        final int _cursorIndexOfNamePinyin = CursorUtil.getColumnIndex(_cursor, "namePinyin");
        final int _cursorIndexOfAvatar = CursorUtil.getColumnIndex(_cursor, "avatar");
        final int _cursorIndexOfSex = CursorUtil.getColumnIndex(_cursor, "sex");
        final int _cursorIndexOfMobile = CursorUtil.getColumnIndex(_cursor, "mobile");
        final int _cursorIndexOfOrg = CursorUtil.getColumnIndex(_cursor, "org");
        final int _cursorIndexOfOrgCode = CursorUtil.getColumnIndex(_cursor, "orgCode");
        final int _cursorIndexOfPosition = CursorUtil.getColumnIndex(_cursor, "position");
        final int _cursorIndexOfPositionCode = CursorUtil.getColumnIndex(_cursor, "positionCode");
        final int _cursorIndexOfCompPhone = CursorUtil.getColumnIndex(_cursor, "compPhone");
        final int _cursorIndexOfHomePhone = CursorUtil.getColumnIndex(_cursor, "homePhone");
        final int _cursorIndexOfEmail = CursorUtil.getColumnIndex(_cursor, "email");
        final int _cursorIndexOfCompCode = CursorUtil.getColumnIndex(_cursor, "compCode");
        final int _cursorIndexOfCity = CursorUtil.getColumnIndex(_cursor, "city");
        final int _cursorIndexOfCityCode = CursorUtil.getColumnIndex(_cursor, "cityCode");
        final int _cursorIndexOfType = CursorUtil.getColumnIndex(_cursor, "userType");
        final int _cursorIndexOfBizId = CursorUtil.getColumnIndex(_cursor, "bizId");
        final int _cursorIndexOfUserStatus = CursorUtil.getColumnIndex(_cursor, "userStatus");
        final int _cursorIndexOfMarkIcon = CursorUtil.getColumnIndex(_cursor, "markIcon");
        final int _cursorIndexOfTextIcon = CursorUtil.getColumnIndex(_cursor, "textIcon");
        final int _cursorIndexOfLabel = CursorUtil.getColumnIndex(_cursor, "label");
        // One joined row is one member of one conversation; the loop runs over all of them
        // regardless of which key they belong to.
        while (_cursor.moveToNext()) {
          // getLong's result is boxed to a Long for the lookup, matching the map's Long keys; a
          // row whose convId is not a key is skipped.
          final ArrayList<ShortUserInfo> _tmpRelation = _map.get(_cursor.getLong(_itemKeyIndex));
          if (_tmpRelation != null) {
            final ShortUserInfo _item_1;
            _item_1 = new ShortUserInfo();
            if (_cursorIndexOfUcid != -1) {
              final String _tmp;
              _tmp = _cursor.getString(_cursorIndexOfUcid);
              _item_1.ucid = _tmp;
            }
            if (_cursorIndexOfUserCode != -1) {
              final String _tmp_1;
              _tmp_1 = _cursor.getString(_cursorIndexOfUserCode);
              _item_1.userCode = _tmp_1;
            }
            if (_cursorIndexOfSign != -1) {
              final String _tmp_2;
              _tmp_2 = _cursor.getString(_cursorIndexOfSign);
              _item_1.sign = _tmp_2;
            }
            if (_cursorIndexOfRemark != -1) {
              final String _tmp_3;
              _tmp_3 = _cursor.getString(_cursorIndexOfRemark);
              _item_1.remark = _tmp_3;
            }
            if (_cursorIndexOfName != -1) {
              final String _tmp_4;
              _tmp_4 = _cursor.getString(_cursorIndexOfName);
              _item_1.name = _tmp_4;
            }
            if (_cursorIndexOfNamePinyin != -1) {
              final String _tmp_5;
              _tmp_5 = _cursor.getString(_cursorIndexOfNamePinyin);
              _item_1.namePinyin = _tmp_5;
            }
            if (_cursorIndexOfAvatar != -1) {
              final String _tmp_6;
              _tmp_6 = _cursor.getString(_cursorIndexOfAvatar);
              _item_1.avatar = _tmp_6;
            }
            // sex, userType, bizId and userStatus are read as ints; every other user field is read
            // as a string.
            if (_cursorIndexOfSex != -1) {
              final int _tmp_7;
              _tmp_7 = _cursor.getInt(_cursorIndexOfSex);
              _item_1.sex = _tmp_7;
            }
            if (_cursorIndexOfMobile != -1) {
              final String _tmp_8;
              _tmp_8 = _cursor.getString(_cursorIndexOfMobile);
              _item_1.mobile = _tmp_8;
            }
            if (_cursorIndexOfOrg != -1) {
              final String _tmp_9;
              _tmp_9 = _cursor.getString(_cursorIndexOfOrg);
              _item_1.org = _tmp_9;
            }
            if (_cursorIndexOfOrgCode != -1) {
              final String _tmp_10;
              _tmp_10 = _cursor.getString(_cursorIndexOfOrgCode);
              _item_1.orgCode = _tmp_10;
            }
            if (_cursorIndexOfPosition != -1) {
              final String _tmp_11;
              _tmp_11 = _cursor.getString(_cursorIndexOfPosition);
              _item_1.position = _tmp_11;
            }
            if (_cursorIndexOfPositionCode != -1) {
              final String _tmp_12;
              _tmp_12 = _cursor.getString(_cursorIndexOfPositionCode);
              _item_1.positionCode = _tmp_12;
            }
            if (_cursorIndexOfCompPhone != -1) {
              final String _tmp_13;
              _tmp_13 = _cursor.getString(_cursorIndexOfCompPhone);
              _item_1.compPhone = _tmp_13;
            }
            if (_cursorIndexOfHomePhone != -1) {
              final String _tmp_14;
              _tmp_14 = _cursor.getString(_cursorIndexOfHomePhone);
              _item_1.homePhone = _tmp_14;
            }
            if (_cursorIndexOfEmail != -1) {
              final String _tmp_15;
              _tmp_15 = _cursor.getString(_cursorIndexOfEmail);
              _item_1.email = _tmp_15;
            }
            if (_cursorIndexOfCompCode != -1) {
              final String _tmp_16;
              _tmp_16 = _cursor.getString(_cursorIndexOfCompCode);
              _item_1.compCode = _tmp_16;
            }
            if (_cursorIndexOfCity != -1) {
              final String _tmp_17;
              _tmp_17 = _cursor.getString(_cursorIndexOfCity);
              _item_1.city = _tmp_17;
            }
            if (_cursorIndexOfCityCode != -1) {
              final String _tmp_18;
              _tmp_18 = _cursor.getString(_cursorIndexOfCityCode);
              _item_1.cityCode = _tmp_18;
            }
            // The userType column goes into the field named type, not one named after the column.
            if (_cursorIndexOfType != -1) {
              final int _tmp_19;
              _tmp_19 = _cursor.getInt(_cursorIndexOfType);
              _item_1.type = _tmp_19;
            }
            if (_cursorIndexOfBizId != -1) {
              final int _tmp_20;
              _tmp_20 = _cursor.getInt(_cursorIndexOfBizId);
              _item_1.bizId = _tmp_20;
            }
            if (_cursorIndexOfUserStatus != -1) {
              final int _tmp_21;
              _tmp_21 = _cursor.getInt(_cursorIndexOfUserStatus);
              _item_1.userStatus = _tmp_21;
            }
            if (_cursorIndexOfMarkIcon != -1) {
              final String _tmp_22;
              _tmp_22 = _cursor.getString(_cursorIndexOfMarkIcon);
              _item_1.markIcon = _tmp_22;
            }
            if (_cursorIndexOfTextIcon != -1) {
              final String _tmp_23;
              _tmp_23 = _cursor.getString(_cursorIndexOfTextIcon);
              _item_1.textIcon = _tmp_23;
            }
            // label is the only user column passed through a converter;
            // UserLabelConverter.stringToLabel turns its text into the field's type.
            if (_cursorIndexOfLabel != -1) {
              final String _tmp_24;
              _tmp_24 = _cursor.getString(_cursorIndexOfLabel);
              _item_1.label = UserLabelConverter.stringToLabel(_tmp_24);
            }
            // Each joined row adds one user, so a user linked twice to the same convId in
            // ConvMember appears twice in that list.
            _tmpRelation.add(_item_1);
          }
        }
      } finally {
        // The cursor is closed even when a converter or getter throws while building members.
        _cursor.close();
      }
    }
  }

}

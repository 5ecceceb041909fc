/*
 * Carries out HistoryDao's four methods against a RoomDatabase. Writes go through two prepared
 * adapters, one insert and one delete, each wrapped in its own transaction. Reads acquire a pooled
 * query, walk the cursor and turn each row into a HistoryRecords through one shared mapper. The
 * cursor and the query are always released in finally, whether mapping succeeds or throws.
 */
package com.dalvilia.aispoken.db.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.dalvilia.aispoken.network.bean.HistoryRecords;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class HistoryDao_Impl implements HistoryDao {
  /**
   * The database passed to the constructor, used for transactions and queries by all four methods.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<HistoryRecords> __insertionAdapterOfHistoryRecords;

  private final EntityDeletionOrUpdateAdapter<HistoryRecords> __deletionAdapterOfHistoryRecords;

  public HistoryDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Built once here and reused for every insert. It binds the four columns in the order the SQL
    // lists them.
    this.__insertionAdapterOfHistoryRecords = new EntityInsertionAdapter<HistoryRecords>(__db) {
      @Override
      public String createQuery() {
        // nullif turns the unset id 0 into NULL, so SQLite assigns the next id.
        return "INSERT OR ABORT INTO `HistoryRecords` (`recordID`,`timeStamp`,`model`,`result`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, HistoryRecords value) {
        stmt.bindLong(1, value.recordID);
        stmt.bindLong(2, value.timeStamp);
        // A null model or result is stored as SQL NULL rather than failing the bind.
        if (value.model == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.model);
        }
        if (value.result == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.result);
        }
      }
    };
    // Deletes by primary key only; only recordID is bound.
    this.__deletionAdapterOfHistoryRecords = new EntityDeletionOrUpdateAdapter<HistoryRecords>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `HistoryRecords` WHERE `recordID` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, HistoryRecords value) {
        stmt.bindLong(1, value.recordID);
      }
    };
  }

  @Override
  public void insert(final HistoryRecords records) {
    // Fails fast if called from inside a suspending Room transaction, which this blocking call
    // cannot join.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // INSERT OR ABORT: a non-zero recordID that already exists throws a constraint error.
      // setTransactionSuccessful is then skipped, so endTransaction rolls the transaction back.
      __insertionAdapterOfHistoryRecords.insert(records);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final HistoryRecords records) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns how many rows were deleted, and that count is dropped here. A record whose
      // recordID matches no row deletes nothing without error.
      __deletionAdapterOfHistoryRecords.handle(records);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<HistoryRecords> getAll() {
    final String _sql = "SELECT * FROM HistoryRecords ORDER BY timeStamp DESC";
    // The second argument is the number of bind arguments; this query has none.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // The cursor's row count sets the list's starting capacity. Rows keep the timeStamp DESC
      // order of the query, so the newest record comes first.
      final List<HistoryRecords> _result = new ArrayList<HistoryRecords>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(__entityFromCursor(_cursor));
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the statement back to Room's pool must both happen, even
      // when mapping throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public HistoryRecords getById(final int id) {
    final String _sql = "SELECT * FROM HistoryRecords WHERE recordID = ?";
    // One bind argument, filled on the next line; the int id is widened to long for SQLite.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // No row with this id gives null.
      return _cursor.moveToFirst() ? __entityFromCursor(_cursor) : null;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Columns are looked up by name, so their order in the table does not matter. A missing column
   * throws instead of reading a wrong index.
   */
  private HistoryRecords __entityFromCursor(Cursor _cursor) {
    final HistoryRecords _item = new HistoryRecords();
    _item.recordID = _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "recordID"));
    _item.timeStamp = _cursor.getLong(CursorUtil.getColumnIndexOrThrow(_cursor, "timeStamp"));
    final int _cursorIndexOfModel = CursorUtil.getColumnIndexOrThrow(_cursor, "model");
    // The isNull checks keep SQL NULL as Java null instead of turning it into a string.
    _item.model = _cursor.isNull(_cursorIndexOfModel) ? null : _cursor.getString(_cursorIndexOfModel);
    final int _cursorIndexOfResult = CursorUtil.getColumnIndexOrThrow(_cursor, "result");
    _item.result = _cursor.isNull(_cursorIndexOfResult) ? null : _cursor.getString(_cursorIndexOfResult);
    return _item;
  }

  /**
   * Returns an empty list because this DAO needs no type converters.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}

/*
 * Room implementation of AppDatabase: it creates, validates and opens the SQLite file through a
 * RoomOpenHelper whose delegate holds the HistoryRecords schema, and it hands out one lazily built
 * HistoryDao_Impl. On open, the delegate keeps the database handle, starts change tracking on
 * HistoryRecords and notifies any registered callbacks. The CREATE TABLE statement, the column
 * list in onValidateSchema and the entity must change together, or validation fails.
 */
package com.dalvilia.aispoken.db;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.dalvilia.aispoken.db.dao.HistoryDao;
import com.dalvilia.aispoken.db.dao.HistoryDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class AppDatabase_Impl extends AppDatabase {
  /**
   * Volatile so that the unsynchronized null check in historyDao sees a DAO fully built by another
   * thread.
   */
  private volatile HistoryDao historyDaoCache;

  @Override
  public void clearAllTables() {
    // Room throws here on the main thread unless the builder allowed main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase db = super.getOpenHelper().getWritableDatabase();
    try {
      // The DELETE runs in a transaction; endTransaction in finally rolls it back if
      // setTransactionSuccessful was not reached.
      super.beginTransaction();
      db.execSQL("DELETE FROM `HistoryRecords`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // A full WAL checkpoint writes logged changes back into the main file before VACUUM compacts
      // it.
      db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction, so it runs only when db.inTransaction() is false.
      if (!db.inTransaction()) {
        db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _typesSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _typesSet;
  }

  @Override
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    // No auto-migrations exist, since version 1 is the only schema.
    return Arrays.asList();
  }

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(final DatabaseConfiguration config) {
    // Delegate version 1 must equal the version in the @Database annotation on AppDatabase.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(final SupportSQLiteDatabase db) {
        // These columns mirror the HistoryRecords entity and the TableInfo built in
        // onValidateSchema; SQLite assigns recordID through AUTOINCREMENT.
        db.execSQL("CREATE TABLE IF NOT EXISTS `HistoryRecords` (`recordID` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `timeStamp` INTEGER NOT NULL, `model` TEXT, `result` TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Stores the schema identity hash in row 42; the same string is the first hash passed to
        // RoomOpenHelper, which compares the two on open.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '99f98fe5e962617af183efd4f9842aeb')");
      }

      @Override
      public void dropAllTables(final SupportSQLiteDatabase db) {
        // Runs on destructive migration, which the builder enables: stored records go with the
        // table, and then each callback is told.
        db.execSQL("DROP TABLE IF EXISTS `HistoryRecords`");
        if (AppDatabase_Impl.this.mCallbacks != null) {
          final int _size = AppDatabase_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            AppDatabase_Impl.this.mCallbacks.get(_i).onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onPreMigrate(final SupportSQLiteDatabase db) {
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onOpen(final SupportSQLiteDatabase db) {
        // Keeps the open handle and starts change tracking before the callbacks see the database.
        AppDatabase_Impl.this.mDatabase = db;
        AppDatabase_Impl.this.internalInitInvalidationTracker(db);
        if (AppDatabase_Impl.this.mCallbacks != null) {
          final int _size = AppDatabase_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            AppDatabase_Impl.this.mCallbacks.get(_i).onOpen(db);
          }
        }
      }

      @Override
      protected void onCreate(final SupportSQLiteDatabase db) {
        if (AppDatabase_Impl.this.mCallbacks != null) {
          final int _size = AppDatabase_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            AppDatabase_Impl.this.mCallbacks.get(_i).onCreate(db);
          }
        }
      }

      @Override
      public void onPostMigrate(final SupportSQLiteDatabase db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(final SupportSQLiteDatabase db) {
        // Expected shape: recordID is primary key position 1, the other columns are 0, and only
        // model and result may be null.
        final HashMap<String, TableInfo.Column> _columnsHistoryRecords = new HashMap<String, TableInfo.Column>(4);
        _columnsHistoryRecords.put("recordID", new TableInfo.Column("recordID", "INTEGER", true, 1, null, 1));
        _columnsHistoryRecords.put("timeStamp", new TableInfo.Column("timeStamp", "INTEGER", true, 0, null, 1));
        _columnsHistoryRecords.put("model", new TableInfo.Column("model", "TEXT", false, 0, null, 1));
        _columnsHistoryRecords.put("result", new TableInfo.Column("result", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysHistoryRecords = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesHistoryRecords = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoHistoryRecords = new TableInfo("HistoryRecords", _columnsHistoryRecords, _foreignKeysHistoryRecords, _indicesHistoryRecords);
        final TableInfo _existingHistoryRecords = TableInfo.read(db, "HistoryRecords");
        // On a mismatch it returns failure with both shapes in the message, and Room refuses to
        // open the database.
        if (!_infoHistoryRecords.equals(_existingHistoryRecords)) {
          return new RoomOpenHelper.ValidationResult(false, "HistoryRecords(com.dalvilia.aispoken.network.bean.HistoryRecords).\n"
                  + " Expected:\n" + _infoHistoryRecords + "\n"
                  + " Found:\n" + _existingHistoryRecords);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "99f98fe5e962617af183efd4f9842aeb", "ae1413330ddd28a67ca201d43c5d8f36");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
        .name(config.name)
        .callback(_openCallback)
        .build();
    // The configured factory builds the real open helper, using the delegate as its callback and
    // the file name from the builder.
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only HistoryRecords is tracked, with no shadow or view tables, so observers fire only on
    // changes to that table.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "HistoryRecords");
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(HistoryDao.class, HistoryDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  HistoryDao historyDao() {
    // Double-checked locking: once the DAO is built, the fast path skips the lock, and the second
    // check inside stops two threads from each building one.
    if (historyDaoCache != null) {
      return historyDaoCache;
    } else {
      synchronized(this) {
        if(historyDaoCache == null) {
          historyDaoCache = new HistoryDao_Impl(this);
        }
        return historyDaoCache;
      }
    }
  }
}

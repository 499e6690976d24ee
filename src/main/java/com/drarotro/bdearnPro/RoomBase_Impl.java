/*
 * Implements RoomBase for Room around a single DailyOffers table. createOpenHelper builds a
 * RoomOpenHelper whose delegate creates the table and drops it on destructive migration. On open,
 * the delegate checks that the table's columns still match the expected schema, and it forwards
 * create, open and destructive-migration events to registered callbacks. The invalidation tracker
 * watches that table, clearAllTables empties it, and dao_dailyOffers lazily builds one shared DAO
 * bound to this database.
 */
package com.drarotro.bdearnPro;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.drarotro.bdearnPro.DAOInterface.DAO_DailyOffers;
import com.drarotro.bdearnPro.DAOInterface.DAO_DailyOffers_Impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class RoomBase_Impl extends RoomBase {
  // Marked volatile so the double-checked locking in dao_dailyOffers sees a fully constructed DAO
  // from any thread.
  private volatile DAO_DailyOffers _dAODailyOffers;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate carries schema version 1; RoomOpenHelper calls its hooks as the file is
    // created, migrated or opened.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // id is the non-null primary key, and the other five TEXT columns allow null, matching the
        // expectations checked in onValidateSchema.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `DailyOffers` (`id` INTEGER NOT NULL, `spinner` TEXT, `video` TEXT, `math_quiz` TEXT, `daily_check` TEXT, `date` TEXT, PRIMARY KEY(`id`))");
        // Room stores the identity hash here and compares it on later opens with the expected hash
        // passed to RoomOpenHelper to detect a changed schema; INSERT OR REPLACE keeps a single
        // row under the fixed id.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'f7b972ee2ecdde87926437c38e331db6')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Runs on destructive migration; callbacks are told only after the table is gone.
        _db.execSQL("DROP TABLE IF EXISTS `DailyOffers`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is assigned before the invalidation tracker is initialised and before
        // callbacks run, so both see the open database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Expected schema, built column by column. The arguments are name, type, not-null flag,
        // primary key position (1 for id, 0 for the rest) and a null default value.
        final HashMap<String, TableInfo.Column> _columnsDailyOffers = new HashMap<String, TableInfo.Column>(6);
        _columnsDailyOffers.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDailyOffers.put("spinner", new TableInfo.Column("spinner", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDailyOffers.put("video", new TableInfo.Column("video", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDailyOffers.put("math_quiz", new TableInfo.Column("math_quiz", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDailyOffers.put("daily_check", new TableInfo.Column("daily_check", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDailyOffers.put("date", new TableInfo.Column("date", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDailyOffers = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDailyOffers = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDailyOffers = new TableInfo("DailyOffers", _columnsDailyOffers, _foreignKeysDailyOffers, _indicesDailyOffers);
        final TableInfo _existingDailyOffers = TableInfo.read(_db, "DailyOffers");
        // A mismatch returns failure with both table descriptions, and Room then refuses to open
        // the database.
        if (! _infoDailyOffers.equals(_existingDailyOffers)) {
          return new RoomOpenHelper.ValidationResult(false, "DailyOffers(com.drarotro.bdearnPro.DataEntities.DailyOffers).\n"
                  + " Expected:\n" + _infoDailyOffers + "\n"
                  + " Found:\n" + _existingDailyOffers);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "f7b972ee2ecdde87926437c38e331db6", "a4459aafad7ea9ba2691dbbd13e921dc");
    // The helper configuration carries the database name and the callback above; the factory
    // supplied in configuration creates the actual helper.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps are empty, so no shadow tables or views are tracked and only DailyOffers changes
    // are observed.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "DailyOffers");
  }

  @Override
  public void clearAllTables() {
    // Disallowed on the main thread because it does disk I/O.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The delete runs in a transaction, and the finally block ends it whether or not the delete
      // succeeded.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `DailyOffers`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The checkpoint flushes the write-ahead log; VACUUM then reclaims space, but only outside
      // an enclosing transaction, where SQLite would reject it.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public DAO_DailyOffers dao_dailyOffers() {
    // Fast path without locking; the synchronized re-check makes sure only one DAO instance is
    // ever created.
    if (_dAODailyOffers != null) {
      return _dAODailyOffers;
    } else {
      synchronized(this) {
        if(_dAODailyOffers == null) {
          _dAODailyOffers = new DAO_DailyOffers_Impl(this);
        }
        return _dAODailyOffers;
      }
    }
  }
}

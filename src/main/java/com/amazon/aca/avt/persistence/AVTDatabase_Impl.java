/*
 * Concrete Room database over three tables: AppConfig, AppState and HintList. createOpenHelper
 * gives Room a RoomOpenHelper whose delegate creates, drops and validates those tables and
 * forwards create and open events to registered callbacks. The invalidation tracker watches the
 * same three tables so observers learn of writes. Each DAO getter builds its implementation
 * lazily, once per database instance. clearAllTables empties every table in one transaction, then
 * checkpoints and vacuums the file.
 */
package com.amazon.aca.avt.persistence;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import java.util.HashMap;
import java.util.HashSet;

public class AVTDatabase_Impl extends AVTDatabase {
  /**
   * Volatile so that the unlocked first check in the getter sees a fully constructed DAO; the same
   * holds for the two fields below.
   */
  private volatile AppConfigDao _appConfigDao;

  private volatile AppStateDao _appStateDao;

  private volatile HintListDAO _hintListDAO;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate(8) sets the schema version that Room compares with the one stored in the file. When
    // they differ, Room runs the registered migrations and then validateMigration, or drops and
    // recreates the tables if destructive fallback is allowed.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(8) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // The common-app-launch- and priority-app-launch- prefixes hold the same ten setting names
        // twice, side by side, in one row per packageName. Every column except asin and weblab is
        // NOT NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `AppConfig` (`packageName` TEXT NOT NULL, `asin` TEXT, `minimumVersion` INTEGER NOT NULL, `weblab` TEXT, `minimumAppLaunchEvents` INTEGER NOT NULL, `coolDownMillis` INTEGER NOT NULL, `maxVoiceTipCountPerDay` INTEGER NOT NULL, `common-app-launch-loginProvider` TEXT NOT NULL, `common-app-launch-showDuringMediaPlay` INTEGER NOT NULL, `common-app-launch-ahsDomain` TEXT NOT NULL, `common-app-launch-ahsApplication` TEXT NOT NULL, `common-app-launch-ahsEventType` TEXT NOT NULL, `common-app-launch-totalDisplayDelayMillis` INTEGER NOT NULL, `common-app-launch-displayDurationMillis` INTEGER NOT NULL, `common-app-launch-totalVoiceTipsShown` INTEGER NOT NULL, `common-app-launch-sessionResetCounter` INTEGER NOT NULL, `common-app-launch-maxDisplayDelayMillis` INTEGER NOT NULL, `priority-app-launch-loginProvider` TEXT NOT NULL, `priority-app-launch-showDuringMediaPlay` INTEGER NOT NULL, `priority-app-launch-ahsDomain` TEXT NOT NULL, `priority-app-launch-ahsApplication` TEXT NOT NULL, `priority-app-launch-ahsEventType` TEXT NOT NULL, `priority-app-launch-totalDisplayDelayMillis` INTEGER NOT NULL, `priority-app-launch-displayDurationMillis` INTEGER NOT NULL, `priority-app-launch-totalVoiceTipsShown` INTEGER NOT NULL, `priority-app-launch-sessionResetCounter` INTEGER NOT NULL, `priority-app-launch-maxDisplayDelayMillis` INTEGER NOT NULL, PRIMARY KEY(`packageName`))");
        // One row per packageName, keyed the same way as AppConfig, though no foreign key links
        // the two tables.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `AppState` (`packageName` TEXT NOT NULL, `appLaunchEvents` INTEGER NOT NULL, `commonAppLaunchTotalVoiceTipsAlreadyShown` INTEGER NOT NULL, `priorityAppLaunchTotalVoiceTipsAlreadyShown` INTEGER NOT NULL, `dailyVoiceTipsShown` INTEGER NOT NULL, `lastShownMillis` INTEGER NOT NULL, PRIMARY KEY(`packageName`))");
        // Composite key, so the same DAE may have one row for each locale, but never two rows for
        // the same DAE and locale pair.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `HintList` (`DAE` TEXT NOT NULL, `locale` TEXT NOT NULL, `hintInfo` TEXT NOT NULL, PRIMARY KEY(`DAE`, `locale`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Room checks this stored identity hash against the hash passed to this delegate on later
        // opens and fails if they differ. INSERT OR REPLACE keeps a single row at the fixed id.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"dc43a9c2a027038573a2d466b17c3188\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Runs when Room rebuilds the schema. room_master_table is left in place, and the next
        // createAllTables overwrites its row.
        _db.execSQL("DROP TABLE IF EXISTS `AppConfig`");
        _db.execSQL("DROP TABLE IF EXISTS `AppState`");
        _db.execSQL("DROP TABLE IF EXISTS `HintList`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // mCallbacks holds the callbacks added through the database builder and may be null when
        // none were added.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The connection must be stored and the invalidation tracker initialised before user
        // callbacks run, so that a callback that queries or observes tables finds both ready.
        mDatabase = _db;
        AVTDatabase_Impl.this.internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Rebuilds the expected layout for each table and compares it with what TableInfo.read
        // finds on disk after migrations. The map capacities equal the column counts: 27, 6 and 3.
        final HashMap<String, TableInfo.Column> _columnsAppConfig = new HashMap<String, TableInfo.Column>(27);
        // The last argument is the column's position in the primary key, and 0 means it is not a
        // key column; here packageName is the only key.
        _columnsAppConfig.put("packageName", new TableInfo.Column("packageName", "TEXT", true, 1));
        _columnsAppConfig.put("asin", new TableInfo.Column("asin", "TEXT", false, 0));
        // The third argument is the NOT NULL flag. Any difference in type, nullability or key
        // position from the on-disk table makes the equals check below fail.
        _columnsAppConfig.put("minimumVersion", new TableInfo.Column("minimumVersion", "INTEGER", true, 0));
        _columnsAppConfig.put("weblab", new TableInfo.Column("weblab", "TEXT", false, 0));
        _columnsAppConfig.put("minimumAppLaunchEvents", new TableInfo.Column("minimumAppLaunchEvents", "INTEGER", true, 0));
        _columnsAppConfig.put("coolDownMillis", new TableInfo.Column("coolDownMillis", "INTEGER", true, 0));
        _columnsAppConfig.put("maxVoiceTipCountPerDay", new TableInfo.Column("maxVoiceTipCountPerDay", "INTEGER", true, 0));
        _columnsAppConfig.put("common-app-launch-loginProvider", new TableInfo.Column("common-app-launch-loginProvider", "TEXT", true, 0));
        _columnsAppConfig.put("common-app-launch-showDuringMediaPlay", new TableInfo.Column("common-app-launch-showDuringMediaPlay", "INTEGER", true, 0));
        _columnsAppConfig.put("common-app-launch-ahsDomain", new TableInfo.Column("common-app-launch-ahsDomain", "TEXT", true, 0));
        _columnsAppConfig.put("common-app-launch-ahsApplication", new TableInfo.Column("common-app-launch-ahsApplication", "TEXT", true, 0));
        _columnsAppConfig.put("common-app-launch-ahsEventType", new TableInfo.Column("common-app-launch-ahsEventType", "TEXT", true, 0));
        _columnsAppConfig.put("common-app-launch-totalDisplayDelayMillis", new TableInfo.Column("common-app-launch-totalDisplayDelayMillis", "INTEGER", true, 0));
        _columnsAppConfig.put("common-app-launch-displayDurationMillis", new TableInfo.Column("common-app-launch-displayDurationMillis", "INTEGER", true, 0));
        _columnsAppConfig.put("common-app-launch-totalVoiceTipsShown", new TableInfo.Column("common-app-launch-totalVoiceTipsShown", "INTEGER", true, 0));
        _columnsAppConfig.put("common-app-launch-sessionResetCounter", new TableInfo.Column("common-app-launch-sessionResetCounter", "INTEGER", true, 0));
        _columnsAppConfig.put("common-app-launch-maxDisplayDelayMillis", new TableInfo.Column("common-app-launch-maxDisplayDelayMillis", "INTEGER", true, 0));
        _columnsAppConfig.put("priority-app-launch-loginProvider", new TableInfo.Column("priority-app-launch-loginProvider", "TEXT", true, 0));
        _columnsAppConfig.put("priority-app-launch-showDuringMediaPlay", new TableInfo.Column("priority-app-launch-showDuringMediaPlay", "INTEGER", true, 0));
        _columnsAppConfig.put("priority-app-launch-ahsDomain", new TableInfo.Column("priority-app-launch-ahsDomain", "TEXT", true, 0));
        _columnsAppConfig.put("priority-app-launch-ahsApplication", new TableInfo.Column("priority-app-launch-ahsApplication", "TEXT", true, 0));
        _columnsAppConfig.put("priority-app-launch-ahsEventType", new TableInfo.Column("priority-app-launch-ahsEventType", "TEXT", true, 0));
        _columnsAppConfig.put("priority-app-launch-totalDisplayDelayMillis", new TableInfo.Column("priority-app-launch-totalDisplayDelayMillis", "INTEGER", true, 0));
        _columnsAppConfig.put("priority-app-launch-displayDurationMillis", new TableInfo.Column("priority-app-launch-displayDurationMillis", "INTEGER", true, 0));
        _columnsAppConfig.put("priority-app-launch-totalVoiceTipsShown", new TableInfo.Column("priority-app-launch-totalVoiceTipsShown", "INTEGER", true, 0));
        _columnsAppConfig.put("priority-app-launch-sessionResetCounter", new TableInfo.Column("priority-app-launch-sessionResetCounter", "INTEGER", true, 0));
        _columnsAppConfig.put("priority-app-launch-maxDisplayDelayMillis", new TableInfo.Column("priority-app-launch-maxDisplayDelayMillis", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAppConfig = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAppConfig = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAppConfig = new TableInfo("AppConfig", _columnsAppConfig, _foreignKeysAppConfig, _indicesAppConfig);
        final TableInfo _existingAppConfig = TableInfo.read(_db, "AppConfig");
        // TableInfo equality compares columns, foreign keys and indices. On any difference the
        // open fails, and the message shows both the expected and the found layout.
        if (! _infoAppConfig.equals(_existingAppConfig)) {
          throw new IllegalStateException("Migration didn't properly handle AppConfig(com.amazon.aca.avt.configuration.model.AppConfig).\n"
                  + " Expected:\n" + _infoAppConfig + "\n"
                  + " Found:\n" + _existingAppConfig);
        }
        // AppState is checked only after AppConfig passes, so the error reports the first
        // mismatching table in this order.
        final HashMap<String, TableInfo.Column> _columnsAppState = new HashMap<String, TableInfo.Column>(6);
        _columnsAppState.put("packageName", new TableInfo.Column("packageName", "TEXT", true, 1));
        _columnsAppState.put("appLaunchEvents", new TableInfo.Column("appLaunchEvents", "INTEGER", true, 0));
        _columnsAppState.put("commonAppLaunchTotalVoiceTipsAlreadyShown", new TableInfo.Column("commonAppLaunchTotalVoiceTipsAlreadyShown", "INTEGER", true, 0));
        _columnsAppState.put("priorityAppLaunchTotalVoiceTipsAlreadyShown", new TableInfo.Column("priorityAppLaunchTotalVoiceTipsAlreadyShown", "INTEGER", true, 0));
        _columnsAppState.put("dailyVoiceTipsShown", new TableInfo.Column("dailyVoiceTipsShown", "INTEGER", true, 0));
        _columnsAppState.put("lastShownMillis", new TableInfo.Column("lastShownMillis", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAppState = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAppState = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAppState = new TableInfo("AppState", _columnsAppState, _foreignKeysAppState, _indicesAppState);
        final TableInfo _existingAppState = TableInfo.read(_db, "AppState");
        if (! _infoAppState.equals(_existingAppState)) {
          throw new IllegalStateException("Migration didn't properly handle AppState(com.amazon.aca.avt.configuration.model.AppState).\n"
                  + " Expected:\n" + _infoAppState + "\n"
                  + " Found:\n" + _existingAppState);
        }
        final HashMap<String, TableInfo.Column> _columnsHintList = new HashMap<String, TableInfo.Column>(3);
        _columnsHintList.put("DAE", new TableInfo.Column("DAE", "TEXT", true, 1));
        // Key positions 1 and 2 give the order DAE then locale, matching PRIMARY KEY(`DAE`,
        // `locale`) above; swapping them would fail validation.
        _columnsHintList.put("locale", new TableInfo.Column("locale", "TEXT", true, 2));
        _columnsHintList.put("hintInfo", new TableInfo.Column("hintInfo", "TEXT", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysHintList = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesHintList = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoHintList = new TableInfo("HintList", _columnsHintList, _foreignKeysHintList, _indicesHintList);
        final TableInfo _existingHintList = TableInfo.read(_db, "HintList");
        if (! _infoHintList.equals(_existingHintList)) {
          throw new IllegalStateException("Migration didn't properly handle HintList(com.amazon.aca.avt.configuration.model.HintList).\n"
                  + " Expected:\n" + _infoHintList + "\n"
                  + " Found:\n" + _existingHintList);
        }
      }
    }, "dc43a9c2a027038573a2d466b17c3188", "db04f48ccba54c96ab5e6ddf3d0ac3c0");
    // The open-helper factory from the configuration chooses the concrete SQLite implementation.
    // The callback connects the delegate above to create, upgrade and open events.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // These names must match the created tables; a write to any of them notifies observers of that
    // table.
    return new InvalidationTracker(this, "AppConfig","AppState","HintList");
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread, since the deletes, checkpoint and VACUUM below all run
    // synchronously.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The three deletes share one transaction, so if any fails none of the tables is emptied.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `AppConfig`");
      _db.execSQL("DELETE FROM `AppState`");
      _db.execSQL("DELETE FROM `HintList`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs in finally even when a delete throws. A full WAL checkpoint folds the log back into
      // the main file, and the cursor is closed at once because only that side effect matters.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped when an outer transaction is
      // still open on this connection, for example when clearAllTables is called from inside one.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public AppConfigDao getAppConfigDAO() {
    // The unlocked read is the fast path once the DAO exists. The synchronized recheck ensures
    // only one instance is built when threads race on first use.
    if (_appConfigDao != null) {
      return _appConfigDao;
    } else {
      synchronized(this) {
        if(_appConfigDao == null) {
          _appConfigDao = new AppConfigDao_Impl(this);
        }
        return _appConfigDao;
      }
    }
  }

  @Override
  public AppStateDao getAppStateDAO() {
    if (_appStateDao != null) {
      return _appStateDao;
    } else {
      synchronized(this) {
        if(_appStateDao == null) {
          _appStateDao = new AppStateDao_Impl(this);
        }
        return _appStateDao;
      }
    }
  }

  @Override
  public HintListDAO getHintListDAO() {
    // Locks on the database object itself, the same monitor used by the other two getters, so
    // first creation of any DAO waits for one already in progress.
    if (_hintListDAO != null) {
      return _hintListDAO;
    } else {
      synchronized(this) {
        if(_hintListDAO == null) {
          _hintListDAO = new HintListDAO_Impl(this);
        }
        return _hintListDAO;
      }
    }
  }
}

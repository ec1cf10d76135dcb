/*
 * Stores and loads AppConfig rows in the SQLite table AppConfig through a Room RoomDatabase,
 * flattening the two nested AppLaunchEventConfig objects into columns prefixed
 * "common-app-launch-" and "priority-app-launch-". The write paths share one insertion adapter and
 * one reusable DELETE statement, both built once in the constructor, and each write runs inside a
 * database transaction that commits only if setTransactionSuccessful was reached. The read paths
 * acquire a RoomSQLiteQuery, run it, map cursor rows back into objects by column name, and always
 * close the cursor and release the query in a finally block. Weblab and LoginProvider values pass
 * through the two converter fields as strings on the way in and out, so reads reverse what binding
 * wrote only as far as those converters agree.
 */
package com.amazon.aca.avt.persistence;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.amazon.aca.avt.configuration.model.AppConfig;
import com.amazon.aca.avt.configuration.model.AppLaunchEventConfig;
import com.amazon.aca.avt.configuration.model.LoginProvider;
import com.amazon.aca.avt.configuration.model.LoginStatusConverters;
import com.amazon.aca.common.enums.Weblab;
import com.amazon.aca.common.enums.WeblabConverters;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements AppConfigDao on top of one RoomDatabase; the unchecked warnings come from calling
 * insert on the raw EntityInsertionAdapter field with typed AppConfig values.
 */
@SuppressWarnings("unchecked")
public class AppConfigDao_Impl implements AppConfigDao {
  /**
   * The database that every statement, query and transaction in this class runs against; it is
   * supplied once and never replaced.
   */
  private final RoomDatabase __db;

  /**
   * Holds the INSERT adapter; its insert methods prepare the statement from createQuery and call
   * bind once per entity before executing it.
   */
  private final EntityInsertionAdapter __insertionAdapterOfAppConfig;

  /**
   * One compiled DELETE statement reused across calls; each acquire must be paired with a release,
   * which deleteAll does in its finally block.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Turns a Weblab into its stored string when binding and back into a Weblab when reading rows or
   * the distinct weblab list.
   */
  private final WeblabConverters __weblabConverters = new WeblabConverters();

  /**
   * Turns a LoginProvider into its stored string when binding and back when rebuilding either
   * embedded AppLaunchEventConfig.
   */
  private final LoginStatusConverters __loginStatusConverters = new LoginStatusConverters();

  public AppConfigDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The anonymous adapter fixes both the SQL and the binding order; its column list and bind
    // indexes must change together.
    this.__insertionAdapterOfAppConfig = new EntityInsertionAdapter<AppConfig>(__db) {
      public String createQuery() {
        // The column order defines the 1-based indexes used in bind: 1 to 7 are the top-level
        // fields, 8 to 17 the common launch config and 18 to 27 the priority launch config, with
        // 27 placeholders in all. OR ABORT makes a row that breaks a table constraint fail the
        // statement instead of replacing the existing row.
        return "INSERT OR ABORT INTO `AppConfig`(`packageName`,`asin`,`minimumVersion`,`weblab`,`minimumAppLaunchEvents`,`coolDownMillis`,`maxVoiceTipCountPerDay`,`common-app-launch-loginProvider`,`common-app-launch-showDuringMediaPlay`,`common-app-launch-ahsDomain`,`common-app-launch-ahsApplication`,`common-app-launch-ahsEventType`,`common-app-launch-totalDisplayDelayMillis`,`common-app-launch-displayDurationMillis`,`common-app-launch-totalVoiceTipsShown`,`common-app-launch-sessionResetCounter`,`common-app-launch-maxDisplayDelayMillis`,`priority-app-launch-loginProvider`,`priority-app-launch-showDuringMediaPlay`,`priority-app-launch-ahsDomain`,`priority-app-launch-ahsApplication`,`priority-app-launch-ahsEventType`,`priority-app-launch-totalDisplayDelayMillis`,`priority-app-launch-displayDurationMillis`,`priority-app-launch-totalVoiceTipsShown`,`priority-app-launch-sessionResetCounter`,`priority-app-launch-maxDisplayDelayMillis`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Fills all 27 placeholders for one AppConfig; every index is bound on every path, so no
      // value from a previous row can leak into the next when the statement is reused for a list.
      public void bind(SupportSQLiteStatement stmt, AppConfig value) {
        // Nullable strings are bound as SQL NULL explicitly, because Android's bindString does not
        // accept a null value.
        if (value.getPackageName() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getPackageName());
        }
        if (value.getAsin() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getAsin());
        }
        // Primitive numeric fields can never be null, so they are bound directly with no null
        // branch.
        stmt.bindLong(3, value.getMinimumVersion());
        // The converter decides the stored text for the weblab; when it returns null the column is
        // written as NULL.
        final String _tmp = __weblabConverters.fromWeblab(value.getWeblab());
        if (_tmp == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp);
        }
        stmt.bindLong(5, value.getMinimumAppLaunchEvents());
        stmt.bindLong(6, value.getCoolDownMillis());
        stmt.bindLong(7, value.getMaxVoiceTipCountPerDay());
        // The embedded common config may be absent; when present, its ten fields fill indexes 8 to
        // 17 in the same order as the column list.
        final AppLaunchEventConfig _tmpCommonAppLaunchEventConfig = value.getCommonAppLaunchEventConfig();
        if(_tmpCommonAppLaunchEventConfig != null) {
          final String _tmp_1 = __loginStatusConverters.fromLoginStatus(_tmpCommonAppLaunchEventConfig.getLoginProvider());
          if (_tmp_1 == null) {
            stmt.bindNull(8);
          } else {
            stmt.bindString(8, _tmp_1);
          }
          final int _tmp_2;
          // SQLite has no boolean type, so the flag is stored as 1 for true and 0 for false;
          // reading maps any non-zero value back to true.
          _tmp_2 = _tmpCommonAppLaunchEventConfig.getShowDuringMediaPlay() ? 1 : 0;
          stmt.bindLong(9, _tmp_2);
          if (_tmpCommonAppLaunchEventConfig.getAhsDomain() == null) {
            stmt.bindNull(10);
          } else {
            stmt.bindString(10, _tmpCommonAppLaunchEventConfig.getAhsDomain());
          }
          if (_tmpCommonAppLaunchEventConfig.getAhsApplication() == null) {
            stmt.bindNull(11);
          } else {
            stmt.bindString(11, _tmpCommonAppLaunchEventConfig.getAhsApplication());
          }
          if (_tmpCommonAppLaunchEventConfig.getAhsEventType() == null) {
            stmt.bindNull(12);
          } else {
            stmt.bindString(12, _tmpCommonAppLaunchEventConfig.getAhsEventType());
          }
          // These five numeric values are bound as longs whatever their Java type, since SQLite
          // stores integers in one 64-bit form.
          stmt.bindLong(13, _tmpCommonAppLaunchEventConfig.getTotalDisplayDelayMillis());
          stmt.bindLong(14, _tmpCommonAppLaunchEventConfig.getDisplayDurationMillis());
          stmt.bindLong(15, _tmpCommonAppLaunchEventConfig.getTotalVoiceTipsShown());
          stmt.bindLong(16, _tmpCommonAppLaunchEventConfig.getSessionResetCounter());
          stmt.bindLong(17, _tmpCommonAppLaunchEventConfig.getMaxDisplayDelayMillis());
        } else {
          // An absent config writes NULL into all ten of its columns; this all-NULL pattern is
          // exactly what the read paths test for to give back a null config.
          stmt.bindNull(8);
          stmt.bindNull(9);
          stmt.bindNull(10);
          stmt.bindNull(11);
          stmt.bindNull(12);
          stmt.bindNull(13);
          stmt.bindNull(14);
          stmt.bindNull(15);
          stmt.bindNull(16);
          stmt.bindNull(17);
        }
        // The priority config repeats the same layout shifted by ten, filling indexes 18 to 27,
        // and falls back to ten NULLs when absent.
        final AppLaunchEventConfig _tmpPriorityAppLaunchEventConfig = value.getPriorityAppLaunchEventConfig();
        if(_tmpPriorityAppLaunchEventConfig != null) {
          final String _tmp_3 = __loginStatusConverters.fromLoginStatus(_tmpPriorityAppLaunchEventConfig.getLoginProvider());
          if (_tmp_3 == null) {
            stmt.bindNull(18);
          } else {
            stmt.bindString(18, _tmp_3);
          }
          final int _tmp_4;
          _tmp_4 = _tmpPriorityAppLaunchEventConfig.getShowDuringMediaPlay() ? 1 : 0;
          stmt.bindLong(19, _tmp_4);
          if (_tmpPriorityAppLaunchEventConfig.getAhsDomain() == null) {
            stmt.bindNull(20);
          } else {
            stmt.bindString(20, _tmpPriorityAppLaunchEventConfig.getAhsDomain());
          }
          if (_tmpPriorityAppLaunchEventConfig.getAhsApplication() == null) {
            stmt.bindNull(21);
          } else {
            stmt.bindString(21, _tmpPriorityAppLaunchEventConfig.getAhsApplication());
          }
          if (_tmpPriorityAppLaunchEventConfig.getAhsEventType() == null) {
            stmt.bindNull(22);
          } else {
            stmt.bindString(22, _tmpPriorityAppLaunchEventConfig.getAhsEventType());
          }
          stmt.bindLong(23, _tmpPriorityAppLaunchEventConfig.getTotalDisplayDelayMillis());
          stmt.bindLong(24, _tmpPriorityAppLaunchEventConfig.getDisplayDurationMillis());
          stmt.bindLong(25, _tmpPriorityAppLaunchEventConfig.getTotalVoiceTipsShown());
          stmt.bindLong(26, _tmpPriorityAppLaunchEventConfig.getSessionResetCounter());
          stmt.bindLong(27, _tmpPriorityAppLaunchEventConfig.getMaxDisplayDelayMillis());
        } else {
          stmt.bindNull(18);
          stmt.bindNull(19);
          stmt.bindNull(20);
          stmt.bindNull(21);
          stmt.bindNull(22);
          stmt.bindNull(23);
          stmt.bindNull(24);
          stmt.bindNull(25);
          stmt.bindNull(26);
          stmt.bindNull(27);
        }
      }
    };
    // Removes every row of AppConfig with no WHERE clause; the statement takes no arguments, so it
    // can be reused as-is.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      public String createQuery() {
        final String _query = "DELETE FROM AppConfig";
        return _query;
      }
    };
  }

  /**
   * Runs the single-row insert in its own transaction: reaching setTransactionSuccessful commits
   * at endTransaction, while an exception from the insert skips it and endTransaction rolls the
   * write back.
   */
  @Override
  public void insert(AppConfig appConfig) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfAppConfig.insert(appConfig);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Inserts the whole list in one transaction, so a single failing row, for example one aborted by
   * a constraint, rolls back the rows already inserted before it. An empty list binds nothing and
   * commits an empty transaction.
   */
  @Override
  public void bulkInsert(List<AppConfig> appConfigs) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfAppConfig.insert(appConfigs);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Runs the default body from AppConfigDao.DefaultImpls with this DAO as its target, all inside
   * one outer transaction. Any DAO calls it makes open nested transactions that join this one, so
   * on Android a failure in any step makes the outer commit fail and the table keeps its previous
   * rows.
   */
  @Override
  public void deleteAndInsertAll(List<AppConfig> appConfigs) {
    __db.beginTransaction();
    try {
      AppConfigDao.DefaultImpls.deleteAndInsertAll(this, appConfigs);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Clears the table through the shared prepared statement inside a transaction.
   */
  @Override
  public void deleteAll() {

    // The statement is acquired before the transaction starts and released in finally after
    // endTransaction, so it is handed back even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // The count of deleted rows that executeUpdateDelete returns is not used; an empty table
      // simply deletes zero rows.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  /**
   * Loads every row as an AppConfig; an empty table yields an empty list, never null.
   */
  @Override
  public List<AppConfig> getAll() {
    final String _sql = "SELECT * FROM AppConfig";
    // The second argument is the number of bind parameters, zero here since the query has no
    // placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up by name once, before the loop; getColumnIndexOrThrow throws
      // IllegalArgumentException when a name is missing, so a schema that no longer matches fails
      // before any row is mapped.
      final int _cursorIndexOfPackageName = _cursor.getColumnIndexOrThrow("packageName");
      final int _cursorIndexOfAsin = _cursor.getColumnIndexOrThrow("asin");
      final int _cursorIndexOfMinimumVersion = _cursor.getColumnIndexOrThrow("minimumVersion");
      final int _cursorIndexOfWeblab = _cursor.getColumnIndexOrThrow("weblab");
      final int _cursorIndexOfMinimumAppLaunchEvents = _cursor.getColumnIndexOrThrow("minimumAppLaunchEvents");
      final int _cursorIndexOfCoolDownMillis = _cursor.getColumnIndexOrThrow("coolDownMillis");
      final int _cursorIndexOfMaxVoiceTipCountPerDay = _cursor.getColumnIndexOrThrow("maxVoiceTipCountPerDay");
      // The embedded columns use the same prefixed names as the INSERT, which is what lets the two
      // nested configs be told apart when reading.
      final int _cursorIndexOfLoginProvider = _cursor.getColumnIndexOrThrow("common-app-launch-loginProvider");
      final int _cursorIndexOfShowDuringMediaPlay = _cursor.getColumnIndexOrThrow("common-app-launch-showDuringMediaPlay");
      final int _cursorIndexOfAhsDomain = _cursor.getColumnIndexOrThrow("common-app-launch-ahsDomain");
      final int _cursorIndexOfAhsApplication = _cursor.getColumnIndexOrThrow("common-app-launch-ahsApplication");
      final int _cursorIndexOfAhsEventType = _cursor.getColumnIndexOrThrow("common-app-launch-ahsEventType");
      final int _cursorIndexOfTotalDisplayDelayMillis = _cursor.getColumnIndexOrThrow("common-app-launch-totalDisplayDelayMillis");
      final int _cursorIndexOfDisplayDurationMillis = _cursor.getColumnIndexOrThrow("common-app-launch-displayDurationMillis");
      final int _cursorIndexOfTotalVoiceTipsShown = _cursor.getColumnIndexOrThrow("common-app-launch-totalVoiceTipsShown");
      final int _cursorIndexOfSessionResetCounter = _cursor.getColumnIndexOrThrow("common-app-launch-sessionResetCounter");
      final int _cursorIndexOfMaxDisplayDelayMillis = _cursor.getColumnIndexOrThrow("common-app-launch-maxDisplayDelayMillis");
      final int _cursorIndexOfLoginProvider_1 = _cursor.getColumnIndexOrThrow("priority-app-launch-loginProvider");
      final int _cursorIndexOfShowDuringMediaPlay_1 = _cursor.getColumnIndexOrThrow("priority-app-launch-showDuringMediaPlay");
      final int _cursorIndexOfAhsDomain_1 = _cursor.getColumnIndexOrThrow("priority-app-launch-ahsDomain");
      final int _cursorIndexOfAhsApplication_1 = _cursor.getColumnIndexOrThrow("priority-app-launch-ahsApplication");
      final int _cursorIndexOfAhsEventType_1 = _cursor.getColumnIndexOrThrow("priority-app-launch-ahsEventType");
      final int _cursorIndexOfTotalDisplayDelayMillis_1 = _cursor.getColumnIndexOrThrow("priority-app-launch-totalDisplayDelayMillis");
      final int _cursorIndexOfDisplayDurationMillis_1 = _cursor.getColumnIndexOrThrow("priority-app-launch-displayDurationMillis");
      final int _cursorIndexOfTotalVoiceTipsShown_1 = _cursor.getColumnIndexOrThrow("priority-app-launch-totalVoiceTipsShown");
      final int _cursorIndexOfSessionResetCounter_1 = _cursor.getColumnIndexOrThrow("priority-app-launch-sessionResetCounter");
      final int _cursorIndexOfMaxDisplayDelayMillis_1 = _cursor.getColumnIndexOrThrow("priority-app-launch-maxDisplayDelayMillis");
      // The list is sized from the row count up front; moveToNext then walks the rows from the
      // first to the last.
      final List<AppConfig> _result = new ArrayList<AppConfig>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final AppConfig _item;
        final String _tmpPackageName;
        // getString returns null for a NULL column, so nullable strings round-trip without any
        // extra check.
        _tmpPackageName = _cursor.getString(_cursorIndexOfPackageName);
        final String _tmpAsin;
        _tmpAsin = _cursor.getString(_cursorIndexOfAsin);
        final int _tmpMinimumVersion;
        _tmpMinimumVersion = _cursor.getInt(_cursorIndexOfMinimumVersion);
        final Weblab _tmpWeblab;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfWeblab);
        // The stored weblab text is handed to the converter, including a null from a NULL column;
        // the converter decides what that becomes.
        _tmpWeblab = __weblabConverters.toDynamicWeblab(_tmp);
        final int _tmpMinimumAppLaunchEvents;
        _tmpMinimumAppLaunchEvents = _cursor.getInt(_cursorIndexOfMinimumAppLaunchEvents);
        final long _tmpCoolDownMillis;
        _tmpCoolDownMillis = _cursor.getLong(_cursorIndexOfCoolDownMillis);
        final int _tmpMaxVoiceTipCountPerDay;
        _tmpMaxVoiceTipCountPerDay = _cursor.getInt(_cursorIndexOfMaxVoiceTipCountPerDay);
        final AppLaunchEventConfig _tmpCommonAppLaunchEventConfig;
        // The common config is rebuilt unless all ten of its columns are NULL; one non-NULL column
        // is enough, and the other columns are then read as they are. Because bind always writes 0
        // or 1 for the flag when a config exists, a stored config always comes back non-null, and
        // an absent one comes back null.
        if (! (_cursor.isNull(_cursorIndexOfLoginProvider) && _cursor.isNull(_cursorIndexOfShowDuringMediaPlay) && _cursor.isNull(_cursorIndexOfAhsDomain) && _cursor.isNull(_cursorIndexOfAhsApplication) && _cursor.isNull(_cursorIndexOfAhsEventType) && _cursor.isNull(_cursorIndexOfTotalDisplayDelayMillis) && _cursor.isNull(_cursorIndexOfDisplayDurationMillis) && _cursor.isNull(_cursorIndexOfTotalVoiceTipsShown) && _cursor.isNull(_cursorIndexOfSessionResetCounter) && _cursor.isNull(_cursorIndexOfMaxDisplayDelayMillis))) {
          final LoginProvider _tmpLoginProvider;
          final String _tmp_1;
          _tmp_1 = _cursor.getString(_cursorIndexOfLoginProvider);
          _tmpLoginProvider = __loginStatusConverters.toLoginStatus(_tmp_1);
          final boolean _tmpShowDuringMediaPlay;
          final int _tmp_2;
          _tmp_2 = _cursor.getInt(_cursorIndexOfShowDuringMediaPlay);
          // Any non-zero integer counts as true: a stored 1 gives true and a stored 0 gives false.
          _tmpShowDuringMediaPlay = _tmp_2 != 0;
          final String _tmpAhsDomain;
          _tmpAhsDomain = _cursor.getString(_cursorIndexOfAhsDomain);
          final String _tmpAhsApplication;
          _tmpAhsApplication = _cursor.getString(_cursorIndexOfAhsApplication);
          final String _tmpAhsEventType;
          _tmpAhsEventType = _cursor.getString(_cursorIndexOfAhsEventType);
          final long _tmpTotalDisplayDelayMillis;
          _tmpTotalDisplayDelayMillis = _cursor.getLong(_cursorIndexOfTotalDisplayDelayMillis);
          final long _tmpDisplayDurationMillis;
          _tmpDisplayDurationMillis = _cursor.getLong(_cursorIndexOfDisplayDurationMillis);
          final int _tmpTotalVoiceTipsShown;
          _tmpTotalVoiceTipsShown = _cursor.getInt(_cursorIndexOfTotalVoiceTipsShown);
          final int _tmpSessionResetCounter;
          _tmpSessionResetCounter = _cursor.getInt(_cursorIndexOfSessionResetCounter);
          final long _tmpMaxDisplayDelayMillis;
          _tmpMaxDisplayDelayMillis = _cursor.getLong(_cursorIndexOfMaxDisplayDelayMillis);
          // The ten values are passed to the constructor in the same order as the common columns
          // were written.
          _tmpCommonAppLaunchEventConfig = new AppLaunchEventConfig(_tmpLoginProvider,_tmpShowDuringMediaPlay,_tmpAhsDomain,_tmpAhsApplication,_tmpAhsEventType,_tmpTotalDisplayDelayMillis,_tmpDisplayDurationMillis,_tmpTotalVoiceTipsShown,_tmpSessionResetCounter,_tmpMaxDisplayDelayMillis);
        }  else  {
          _tmpCommonAppLaunchEventConfig = null;
        }
        final AppLaunchEventConfig _tmpPriorityAppLaunchEventConfig;
        // Same all-NULL test for the priority columns; the common and priority configs are decided
        // independently, so a row can have either, both or neither.
        if (! (_cursor.isNull(_cursorIndexOfLoginProvider_1) && _cursor.isNull(_cursorIndexOfShowDuringMediaPlay_1) && _cursor.isNull(_cursorIndexOfAhsDomain_1) && _cursor.isNull(_cursorIndexOfAhsApplication_1) && _cursor.isNull(_cursorIndexOfAhsEventType_1) && _cursor.isNull(_cursorIndexOfTotalDisplayDelayMillis_1) && _cursor.isNull(_cursorIndexOfDisplayDurationMillis_1) && _cursor.isNull(_cursorIndexOfTotalVoiceTipsShown_1) && _cursor.isNull(_cursorIndexOfSessionResetCounter_1) && _cursor.isNull(_cursorIndexOfMaxDisplayDelayMillis_1))) {
          final LoginProvider _tmpLoginProvider_1;
          final String _tmp_3;
          _tmp_3 = _cursor.getString(_cursorIndexOfLoginProvider_1);
          _tmpLoginProvider_1 = __loginStatusConverters.toLoginStatus(_tmp_3);
          final boolean _tmpShowDuringMediaPlay_1;
          final int _tmp_4;
          _tmp_4 = _cursor.getInt(_cursorIndexOfShowDuringMediaPlay_1);
          _tmpShowDuringMediaPlay_1 = _tmp_4 != 0;
          final String _tmpAhsDomain_1;
          _tmpAhsDomain_1 = _cursor.getString(_cursorIndexOfAhsDomain_1);
          final String _tmpAhsApplication_1;
          _tmpAhsApplication_1 = _cursor.getString(_cursorIndexOfAhsApplication_1);
          final String _tmpAhsEventType_1;
          _tmpAhsEventType_1 = _cursor.getString(_cursorIndexOfAhsEventType_1);
          final long _tmpTotalDisplayDelayMillis_1;
          _tmpTotalDisplayDelayMillis_1 = _cursor.getLong(_cursorIndexOfTotalDisplayDelayMillis_1);
          final long _tmpDisplayDurationMillis_1;
          _tmpDisplayDurationMillis_1 = _cursor.getLong(_cursorIndexOfDisplayDurationMillis_1);
          final int _tmpTotalVoiceTipsShown_1;
          _tmpTotalVoiceTipsShown_1 = _cursor.getInt(_cursorIndexOfTotalVoiceTipsShown_1);
          final int _tmpSessionResetCounter_1;
          _tmpSessionResetCounter_1 = _cursor.getInt(_cursorIndexOfSessionResetCounter_1);
          final long _tmpMaxDisplayDelayMillis_1;
          _tmpMaxDisplayDelayMillis_1 = _cursor.getLong(_cursorIndexOfMaxDisplayDelayMillis_1);
          // The priority config is built from the same ten fields read from the priority-prefixed
          // columns.
          _tmpPriorityAppLaunchEventConfig = new AppLaunchEventConfig(_tmpLoginProvider_1,_tmpShowDuringMediaPlay_1,_tmpAhsDomain_1,_tmpAhsApplication_1,_tmpAhsEventType_1,_tmpTotalDisplayDelayMillis_1,_tmpDisplayDurationMillis_1,_tmpTotalVoiceTipsShown_1,_tmpSessionResetCounter_1,_tmpMaxDisplayDelayMillis_1);
        }  else  {
          _tmpPriorityAppLaunchEventConfig = null;
        }
        // The nine constructor arguments follow the table's column order, with the two rebuilt
        // configs, or nulls, last.
        _item = new AppConfig(_tmpPackageName,_tmpAsin,_tmpMinimumVersion,_tmpWeblab,_tmpMinimumAppLaunchEvents,_tmpCoolDownMillis,_tmpMaxVoiceTipCountPerDay,_tmpCommonAppLaunchEventConfig,_tmpPriorityAppLaunchEventConfig);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the query in finally runs even when mapping throws;
      // release hands the query object back to Room for reuse.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Looks up one AppConfig by package name and returns null when no row matches.
   */
  @Override
  public AppConfig getAppConfig(String packageName) {
    final String _sql = "SELECT * FROM AppConfig WHERE packageName = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // The query has one placeholder, so the only argument goes to index 1.
    int _argIndex = 1;
    // A null package name is bound as NULL; in SQL the comparison packageName = NULL is never
    // true, so such a call matches no rows and returns null.
    if (packageName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, packageName);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are resolved by name exactly as in getAll, so both methods fail the same
      // way if a column is missing.
      final int _cursorIndexOfPackageName = _cursor.getColumnIndexOrThrow("packageName");
      final int _cursorIndexOfAsin = _cursor.getColumnIndexOrThrow("asin");
      final int _cursorIndexOfMinimumVersion = _cursor.getColumnIndexOrThrow("minimumVersion");
      final int _cursorIndexOfWeblab = _cursor.getColumnIndexOrThrow("weblab");
      final int _cursorIndexOfMinimumAppLaunchEvents = _cursor.getColumnIndexOrThrow("minimumAppLaunchEvents");
      final int _cursorIndexOfCoolDownMillis = _cursor.getColumnIndexOrThrow("coolDownMillis");
      final int _cursorIndexOfMaxVoiceTipCountPerDay = _cursor.getColumnIndexOrThrow("maxVoiceTipCountPerDay");
      final int _cursorIndexOfLoginProvider = _cursor.getColumnIndexOrThrow("common-app-launch-loginProvider");
      final int _cursorIndexOfShowDuringMediaPlay = _cursor.getColumnIndexOrThrow("common-app-launch-showDuringMediaPlay");
      final int _cursorIndexOfAhsDomain = _cursor.getColumnIndexOrThrow("common-app-launch-ahsDomain");
      final int _cursorIndexOfAhsApplication = _cursor.getColumnIndexOrThrow("common-app-launch-ahsApplication");
      final int _cursorIndexOfAhsEventType = _cursor.getColumnIndexOrThrow("common-app-launch-ahsEventType");
      final int _cursorIndexOfTotalDisplayDelayMillis = _cursor.getColumnIndexOrThrow("common-app-launch-totalDisplayDelayMillis");
      final int _cursorIndexOfDisplayDurationMillis = _cursor.getColumnIndexOrThrow("common-app-launch-displayDurationMillis");
      final int _cursorIndexOfTotalVoiceTipsShown = _cursor.getColumnIndexOrThrow("common-app-launch-totalVoiceTipsShown");
      final int _cursorIndexOfSessionResetCounter = _cursor.getColumnIndexOrThrow("common-app-launch-sessionResetCounter");
      final int _cursorIndexOfMaxDisplayDelayMillis = _cursor.getColumnIndexOrThrow("common-app-launch-maxDisplayDelayMillis");
      final int _cursorIndexOfLoginProvider_1 = _cursor.getColumnIndexOrThrow("priority-app-launch-loginProvider");
      final int _cursorIndexOfShowDuringMediaPlay_1 = _cursor.getColumnIndexOrThrow("priority-app-launch-showDuringMediaPlay");
      final int _cursorIndexOfAhsDomain_1 = _cursor.getColumnIndexOrThrow("priority-app-launch-ahsDomain");
      final int _cursorIndexOfAhsApplication_1 = _cursor.getColumnIndexOrThrow("priority-app-launch-ahsApplication");
      final int _cursorIndexOfAhsEventType_1 = _cursor.getColumnIndexOrThrow("priority-app-launch-ahsEventType");
      final int _cursorIndexOfTotalDisplayDelayMillis_1 = _cursor.getColumnIndexOrThrow("priority-app-launch-totalDisplayDelayMillis");
      final int _cursorIndexOfDisplayDurationMillis_1 = _cursor.getColumnIndexOrThrow("priority-app-launch-displayDurationMillis");
      final int _cursorIndexOfTotalVoiceTipsShown_1 = _cursor.getColumnIndexOrThrow("priority-app-launch-totalVoiceTipsShown");
      final int _cursorIndexOfSessionResetCounter_1 = _cursor.getColumnIndexOrThrow("priority-app-launch-sessionResetCounter");
      final int _cursorIndexOfMaxDisplayDelayMillis_1 = _cursor.getColumnIndexOrThrow("priority-app-launch-maxDisplayDelayMillis");
      final AppConfig _result;
      // Only the first matching row is mapped; any further rows with the same package name are
      // ignored.
      if(_cursor.moveToFirst()) {
        final String _tmpPackageName;
        _tmpPackageName = _cursor.getString(_cursorIndexOfPackageName);
        final String _tmpAsin;
        _tmpAsin = _cursor.getString(_cursorIndexOfAsin);
        final int _tmpMinimumVersion;
        _tmpMinimumVersion = _cursor.getInt(_cursorIndexOfMinimumVersion);
        final Weblab _tmpWeblab;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfWeblab);
        _tmpWeblab = __weblabConverters.toDynamicWeblab(_tmp);
        final int _tmpMinimumAppLaunchEvents;
        _tmpMinimumAppLaunchEvents = _cursor.getInt(_cursorIndexOfMinimumAppLaunchEvents);
        final long _tmpCoolDownMillis;
        _tmpCoolDownMillis = _cursor.getLong(_cursorIndexOfCoolDownMillis);
        final int _tmpMaxVoiceTipCountPerDay;
        _tmpMaxVoiceTipCountPerDay = _cursor.getInt(_cursorIndexOfMaxVoiceTipCountPerDay);
        final AppLaunchEventConfig _tmpCommonAppLaunchEventConfig;
        // The same all-NULL rule as in getAll decides whether the common config is null.
        if (! (_cursor.isNull(_cursorIndexOfLoginProvider) && _cursor.isNull(_cursorIndexOfShowDuringMediaPlay) && _cursor.isNull(_cursorIndexOfAhsDomain) && _cursor.isNull(_cursorIndexOfAhsApplication) && _cursor.isNull(_cursorIndexOfAhsEventType) && _cursor.isNull(_cursorIndexOfTotalDisplayDelayMillis) && _cursor.isNull(_cursorIndexOfDisplayDurationMillis) && _cursor.isNull(_cursorIndexOfTotalVoiceTipsShown) && _cursor.isNull(_cursorIndexOfSessionResetCounter) && _cursor.isNull(_cursorIndexOfMaxDisplayDelayMillis))) {
          final LoginProvider _tmpLoginProvider;
          final String _tmp_1;
          _tmp_1 = _cursor.getString(_cursorIndexOfLoginProvider);
          _tmpLoginProvider = __loginStatusConverters.toLoginStatus(_tmp_1);
          final boolean _tmpShowDuringMediaPlay;
          final int _tmp_2;
          _tmp_2 = _cursor.getInt(_cursorIndexOfShowDuringMediaPlay);
          _tmpShowDuringMediaPlay = _tmp_2 != 0;
          final String _tmpAhsDomain;
          _tmpAhsDomain = _cursor.getString(_cursorIndexOfAhsDomain);
          final String _tmpAhsApplication;
          _tmpAhsApplication = _cursor.getString(_cursorIndexOfAhsApplication);
          final String _tmpAhsEventType;
          _tmpAhsEventType = _cursor.getString(_cursorIndexOfAhsEventType);
          final long _tmpTotalDisplayDelayMillis;
          _tmpTotalDisplayDelayMillis = _cursor.getLong(_cursorIndexOfTotalDisplayDelayMillis);
          final long _tmpDisplayDurationMillis;
          _tmpDisplayDurationMillis = _cursor.getLong(_cursorIndexOfDisplayDurationMillis);
          final int _tmpTotalVoiceTipsShown;
          _tmpTotalVoiceTipsShown = _cursor.getInt(_cursorIndexOfTotalVoiceTipsShown);
          final int _tmpSessionResetCounter;
          _tmpSessionResetCounter = _cursor.getInt(_cursorIndexOfSessionResetCounter);
          final long _tmpMaxDisplayDelayMillis;
          _tmpMaxDisplayDelayMillis = _cursor.getLong(_cursorIndexOfMaxDisplayDelayMillis);
          _tmpCommonAppLaunchEventConfig = new AppLaunchEventConfig(_tmpLoginProvider,_tmpShowDuringMediaPlay,_tmpAhsDomain,_tmpAhsApplication,_tmpAhsEventType,_tmpTotalDisplayDelayMillis,_tmpDisplayDurationMillis,_tmpTotalVoiceTipsShown,_tmpSessionResetCounter,_tmpMaxDisplayDelayMillis);
        }  else  {
          _tmpCommonAppLaunchEventConfig = null;
        }
        final AppLaunchEventConfig _tmpPriorityAppLaunchEventConfig;
        // The same rule for the priority columns, checked independently of the common ones.
        if (! (_cursor.isNull(_cursorIndexOfLoginProvider_1) && _cursor.isNull(_cursorIndexOfShowDuringMediaPlay_1) && _cursor.isNull(_cursorIndexOfAhsDomain_1) && _cursor.isNull(_cursorIndexOfAhsApplication_1) && _cursor.isNull(_cursorIndexOfAhsEventType_1) && _cursor.isNull(_cursorIndexOfTotalDisplayDelayMillis_1) && _cursor.isNull(_cursorIndexOfDisplayDurationMillis_1) && _cursor.isNull(_cursorIndexOfTotalVoiceTipsShown_1) && _cursor.isNull(_cursorIndexOfSessionResetCounter_1) && _cursor.isNull(_cursorIndexOfMaxDisplayDelayMillis_1))) {
          final LoginProvider _tmpLoginProvider_1;
          final String _tmp_3;
          _tmp_3 = _cursor.getString(_cursorIndexOfLoginProvider_1);
          _tmpLoginProvider_1 = __loginStatusConverters.toLoginStatus(_tmp_3);
          final boolean _tmpShowDuringMediaPlay_1;
          final int _tmp_4;
          _tmp_4 = _cursor.getInt(_cursorIndexOfShowDuringMediaPlay_1);
          _tmpShowDuringMediaPlay_1 = _tmp_4 != 0;
          final String _tmpAhsDomain_1;
          _tmpAhsDomain_1 = _cursor.getString(_cursorIndexOfAhsDomain_1);
          final String _tmpAhsApplication_1;
          _tmpAhsApplication_1 = _cursor.getString(_cursorIndexOfAhsApplication_1);
          final String _tmpAhsEventType_1;
          _tmpAhsEventType_1 = _cursor.getString(_cursorIndexOfAhsEventType_1);
          final long _tmpTotalDisplayDelayMillis_1;
          _tmpTotalDisplayDelayMillis_1 = _cursor.getLong(_cursorIndexOfTotalDisplayDelayMillis_1);
          final long _tmpDisplayDurationMillis_1;
          _tmpDisplayDurationMillis_1 = _cursor.getLong(_cursorIndexOfDisplayDurationMillis_1);
          final int _tmpTotalVoiceTipsShown_1;
          _tmpTotalVoiceTipsShown_1 = _cursor.getInt(_cursorIndexOfTotalVoiceTipsShown_1);
          final int _tmpSessionResetCounter_1;
          _tmpSessionResetCounter_1 = _cursor.getInt(_cursorIndexOfSessionResetCounter_1);
          final long _tmpMaxDisplayDelayMillis_1;
          _tmpMaxDisplayDelayMillis_1 = _cursor.getLong(_cursorIndexOfMaxDisplayDelayMillis_1);
          _tmpPriorityAppLaunchEventConfig = new AppLaunchEventConfig(_tmpLoginProvider_1,_tmpShowDuringMediaPlay_1,_tmpAhsDomain_1,_tmpAhsApplication_1,_tmpAhsEventType_1,_tmpTotalDisplayDelayMillis_1,_tmpDisplayDurationMillis_1,_tmpTotalVoiceTipsShown_1,_tmpSessionResetCounter_1,_tmpMaxDisplayDelayMillis_1);
        }  else  {
          _tmpPriorityAppLaunchEventConfig = null;
        }
        // Assembled with the same argument order as in getAll, so both read paths produce equal
        // objects for the same row.
        _result = new AppConfig(_tmpPackageName,_tmpAsin,_tmpMinimumVersion,_tmpWeblab,_tmpMinimumAppLaunchEvents,_tmpCoolDownMillis,_tmpMaxVoiceTipCountPerDay,_tmpCommonAppLaunchEventConfig,_tmpPriorityAppLaunchEventConfig);
      } else {
        // No matching row gives null rather than an exception, so callers must check the result.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns each distinct non-NULL weblab string once, converted back to a Weblab; DISTINCT
   * compares the stored text, so rows sharing a weblab collapse into one entry, e.g. three rows
   * with the same weblab give one entry.
   */
  @Override
  public List<Weblab> getAllWeblabNames() {
    final String _sql = "SELECT DISTINCT weblab FROM AppConfig WHERE weblab IS NOT NULL";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // The list is sized from the count of distinct values, not from the number of rows in the
      // table.
      final List<Weblab> _result = new ArrayList<Weblab>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Weblab _item;
        final String _tmp;
        // The query selects a single column, so index 0 is read directly without a name lookup.
        _tmp = _cursor.getString(0);
        _item = __weblabConverters.toDynamicWeblab(_tmp);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the packageName of every row in whatever order SQLite yields them, since the query has
   * no ORDER BY; an empty table gives an empty list.
   */
  @Override
  public List<String> getAllPackageNames() {
    final String _sql = "SELECT packageName FROM AppConfig";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _item;
        // The single selected column is read by position 0, and a NULL value would be added to the
        // list as null.
        _item = _cursor.getString(0);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}

/*
 * Stores and updates per-package counters in the AppState table: launch events, common and
 * priority voice-tip totals, a per-day tip count and the time of the last tip. The constructor
 * builds one insertion adapter and five reusable statements tied to the given database. The
 * single-package write methods acquire their statement, bind the package name, run it inside a
 * transaction and release it. Read methods take pooled queries, map cursor columns by name into
 * AppState objects, and close the cursor and release the query in a finally block. Methods that
 * take a package list build their IN clause with one placeholder per element at call time.
 */
package com.amazon.aca.avt.persistence;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.arch.persistence.room.util.StringUtil;
import android.database.Cursor;

import com.amazon.aca.avt.configuration.model.AppState;

import java.util.ArrayList;
import java.util.List;

/**
 * All state lives in the database; the fields only hold the database handle and statement objects
 * that are reused across calls.
 */
public class AppStateDao_Impl implements AppStateDao {
  private final RoomDatabase __db;

  /**
   * Shared by every insertAppStates call; it compiles the INSERT text from createQuery and fills
   * it through bind for each entity.
   */
  private final EntityInsertionAdapter __insertionAdapterOfAppState;

  private final SharedSQLiteStatement __preparedStmtOfIncrementAppLaunchEvents;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  private final SharedSQLiteStatement __preparedStmtOfCommonUpdateAfterVoiceTipShown;

  private final SharedSQLiteStatement __preparedStmtOfIncrementCommonAppLaunchVoiceTipsShown;

  private final SharedSQLiteStatement __preparedStmtOfIncrementPriorityAppLaunchVoiceTipsShown;

  public AppStateDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAppState = new EntityInsertionAdapter<AppState>(__db) {
      @Override
      public String createQuery() {
        // OR IGNORE means a row that would break a uniqueness constraint is skipped without error,
        // so an existing row keeps its current counters.
        return "INSERT OR IGNORE INTO `AppState`(`packageName`,`appLaunchEvents`,`commonAppLaunchTotalVoiceTipsAlreadyShown`,`priorityAppLaunchTotalVoiceTipsAlreadyShown`,`dailyVoiceTipsShown`,`lastShownMillis`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AppState value) {
        // Placeholders are filled in the same order as the column list above, from 1 to 6;
        // changing one list without the other shifts every value into the wrong column.
        if (value.getPackageName() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getPackageName());
        }
        stmt.bindLong(2, value.getAppLaunchEvents());
        stmt.bindLong(3, value.getCommonAppLaunchTotalVoiceTipsAlreadyShown());
        stmt.bindLong(4, value.getPriorityAppLaunchTotalVoiceTipsAlreadyShown());
        stmt.bindLong(5, value.getDailyVoiceTipsShown());
        stmt.bindLong(6, value.getLastShownMillis());
      }
    };
    this.__preparedStmtOfIncrementAppLaunchEvents = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The increment is done in SQL, so the read and the write happen in one statement instead
        // of a separate read and save from Java.
        final String _query = "UPDATE AppState\n"
                + "              SET appLaunchEvents = appLaunchEvents + 1\n"
                + "              WHERE packageName = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM AppState";
        return _query;
      }
    };
    this.__preparedStmtOfCommonUpdateAfterVoiceTipShown = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // In a SQLite UPDATE every right-hand expression sees the row as it was before the update,
        // so the CASE compares today with the previous lastShownMillis, not the new one. If the
        // last tip was on the same local calendar day, dailyVoiceTipsShown goes from 2 to 3; on a
        // new day it restarts at 1. strftime('%s') gives whole seconds, so the stored millis
        // always end in 000, and lastShownMillis/1000 is integer division, for example 90500
        // becoming 90.
        final String _query = "\n"
                + "        UPDATE AppState\n"
                + "              SET\n"
                + "                lastShownMillis = strftime('%s', 'now') * 1000,\n"
                + "                dailyVoiceTipsShown = CASE\n"
                + "                    WHEN date('now', 'localtime') = date(lastShownMillis/1000, 'unixepoch', 'localtime') THEN dailyVoiceTipsShown + 1\n"
                + "                        ELSE 1\n"
                + "                    END\n"
                + "              WHERE packageName = ?\n"
                + "    ";
        return _query;
      }
    };
    this.__preparedStmtOfIncrementCommonAppLaunchVoiceTipsShown = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE AppState\n"
                + "              SET commonAppLaunchTotalVoiceTipsAlreadyShown = commonAppLaunchTotalVoiceTipsAlreadyShown + 1\n"
                + "              WHERE packageName = ?";
        return _query;
      }
    };
    this.__preparedStmtOfIncrementPriorityAppLaunchVoiceTipsShown = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE AppState\n"
                + "              SET priorityAppLaunchTotalVoiceTipsAlreadyShown = priorityAppLaunchTotalVoiceTipsAlreadyShown + 1\n"
                + "              WHERE packageName = ?";
        return _query;
      }
    };
  }

  /**
   * The whole list is inserted in one transaction, so either every non-ignored row is written or,
   * on an exception, none are.
   */
  @Override
  public void insertAppStates(List<AppState> appStates) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfAppState.insert(appStates);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateAfterCommonAppLaunchVoiceTipsShown(String packageName) {
    __db.beginTransaction();
    try {
      // Whatever statements the interface's DefaultImpls body runs on this DAO are wrapped by this
      // transaction, so they commit or roll back together.
      AppStateDao.DefaultImpls.updateAfterCommonAppLaunchVoiceTipsShown(AppStateDao_Impl.this, packageName);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateAfterPriorityAppLaunchVoiceTipsShown(String packageName) {
    __db.beginTransaction();
    try {
      AppStateDao.DefaultImpls.updateAfterPriorityAppLaunchVoiceTipsShown(AppStateDao_Impl.this, packageName);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void incrementAppLaunchEvents(String packageName) {
    // The shared statement is acquired before the transaction and released in the finally block,
    // after endTransaction, so it is returned for reuse even when execution throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfIncrementAppLaunchEvents.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // Binding NULL makes the WHERE test packageName = NULL, which SQL never treats as true, so a
      // null argument updates no row.
      if (packageName == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, packageName);
      }
      _stmt.executeUpdateDelete();
      // Without this call, endTransaction rolls the change back instead of committing it.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfIncrementAppLaunchEvents.release(_stmt);
    }
  }

  @Override
  public void deleteAll() {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // Deletes every AppState row; there is no WHERE clause and no bound argument.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public void commonUpdateAfterVoiceTipShown(String packageName) {
    // Runs the time-stamp and daily-count update described in the constructor for one package; no
    // row changes if the package has no AppState row.
    final SupportSQLiteStatement _stmt = __preparedStmtOfCommonUpdateAfterVoiceTipShown.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      if (packageName == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, packageName);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfCommonUpdateAfterVoiceTipShown.release(_stmt);
    }
  }

  @Override
  public void incrementCommonAppLaunchVoiceTipsShown(String packageName) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfIncrementCommonAppLaunchVoiceTipsShown.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      if (packageName == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, packageName);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfIncrementCommonAppLaunchVoiceTipsShown.release(_stmt);
    }
  }

  @Override
  public void incrementPriorityAppLaunchVoiceTipsShown(String packageName) {
    // The same acquire, bind, execute and release pattern as the common counter, applied to the
    // priority total.
    final SupportSQLiteStatement _stmt = __preparedStmtOfIncrementPriorityAppLaunchVoiceTipsShown.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      if (packageName == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, packageName);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfIncrementPriorityAppLaunchVoiceTipsShown.release(_stmt);
    }
  }

  @Override
  public AppState getAppState(String packageName) {
    final String _sql = "SELECT * FROM AppState WHERE packageName = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (packageName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, packageName);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up by name, so the mapping does not depend on the column order
      // of SELECT *; a missing column throws instead of reading the wrong field.
      final int _cursorIndexOfPackageName = _cursor.getColumnIndexOrThrow("packageName");
      final int _cursorIndexOfAppLaunchEvents = _cursor.getColumnIndexOrThrow("appLaunchEvents");
      final int _cursorIndexOfCommonAppLaunchTotalVoiceTipsAlreadyShown = _cursor.getColumnIndexOrThrow("commonAppLaunchTotalVoiceTipsAlreadyShown");
      final int _cursorIndexOfPriorityAppLaunchTotalVoiceTipsAlreadyShown = _cursor.getColumnIndexOrThrow("priorityAppLaunchTotalVoiceTipsAlreadyShown");
      final int _cursorIndexOfDailyVoiceTipsShown = _cursor.getColumnIndexOrThrow("dailyVoiceTipsShown");
      final int _cursorIndexOfLastShownMillis = _cursor.getColumnIndexOrThrow("lastShownMillis");
      final AppState _result;
      if(_cursor.moveToFirst()) {
        final String _tmpPackageName;
        _tmpPackageName = _cursor.getString(_cursorIndexOfPackageName);
        final int _tmpAppLaunchEvents;
        _tmpAppLaunchEvents = _cursor.getInt(_cursorIndexOfAppLaunchEvents);
        final int _tmpCommonAppLaunchTotalVoiceTipsAlreadyShown;
        _tmpCommonAppLaunchTotalVoiceTipsAlreadyShown = _cursor.getInt(_cursorIndexOfCommonAppLaunchTotalVoiceTipsAlreadyShown);
        final int _tmpPriorityAppLaunchTotalVoiceTipsAlreadyShown;
        _tmpPriorityAppLaunchTotalVoiceTipsAlreadyShown = _cursor.getInt(_cursorIndexOfPriorityAppLaunchTotalVoiceTipsAlreadyShown);
        final int _tmpDailyVoiceTipsShown;
        _tmpDailyVoiceTipsShown = _cursor.getInt(_cursorIndexOfDailyVoiceTipsShown);
        final long _tmpLastShownMillis;
        _tmpLastShownMillis = _cursor.getLong(_cursorIndexOfLastShownMillis);
        // The constructor arguments follow the same order as the INSERT column list.
        _result = new AppState(_tmpPackageName,_tmpAppLaunchEvents,_tmpCommonAppLaunchTotalVoiceTipsAlreadyShown,_tmpPriorityAppLaunchTotalVoiceTipsAlreadyShown,_tmpDailyVoiceTipsShown,_tmpLastShownMillis);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<AppState> getAllAppStates() {
    final String _sql = "SELECT * FROM AppState";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfPackageName = _cursor.getColumnIndexOrThrow("packageName");
      final int _cursorIndexOfAppLaunchEvents = _cursor.getColumnIndexOrThrow("appLaunchEvents");
      final int _cursorIndexOfCommonAppLaunchTotalVoiceTipsAlreadyShown = _cursor.getColumnIndexOrThrow("commonAppLaunchTotalVoiceTipsAlreadyShown");
      final int _cursorIndexOfPriorityAppLaunchTotalVoiceTipsAlreadyShown = _cursor.getColumnIndexOrThrow("priorityAppLaunchTotalVoiceTipsAlreadyShown");
      final int _cursorIndexOfDailyVoiceTipsShown = _cursor.getColumnIndexOrThrow("dailyVoiceTipsShown");
      final int _cursorIndexOfLastShownMillis = _cursor.getColumnIndexOrThrow("lastShownMillis");
      // The list is pre-sized to the row count, and an empty table yields an empty list, not null.
      final List<AppState> _result = new ArrayList<AppState>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final AppState _item;
        final String _tmpPackageName;
        _tmpPackageName = _cursor.getString(_cursorIndexOfPackageName);
        final int _tmpAppLaunchEvents;
        _tmpAppLaunchEvents = _cursor.getInt(_cursorIndexOfAppLaunchEvents);
        final int _tmpCommonAppLaunchTotalVoiceTipsAlreadyShown;
        _tmpCommonAppLaunchTotalVoiceTipsAlreadyShown = _cursor.getInt(_cursorIndexOfCommonAppLaunchTotalVoiceTipsAlreadyShown);
        final int _tmpPriorityAppLaunchTotalVoiceTipsAlreadyShown;
        _tmpPriorityAppLaunchTotalVoiceTipsAlreadyShown = _cursor.getInt(_cursorIndexOfPriorityAppLaunchTotalVoiceTipsAlreadyShown);
        final int _tmpDailyVoiceTipsShown;
        _tmpDailyVoiceTipsShown = _cursor.getInt(_cursorIndexOfDailyVoiceTipsShown);
        final long _tmpLastShownMillis;
        _tmpLastShownMillis = _cursor.getLong(_cursorIndexOfLastShownMillis);
        _item = new AppState(_tmpPackageName,_tmpAppLaunchEvents,_tmpCommonAppLaunchTotalVoiceTipsAlreadyShown,_tmpPriorityAppLaunchTotalVoiceTipsAlreadyShown,_tmpDailyVoiceTipsShown,_tmpLastShownMillis);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public boolean validateMinimumAppLaunchEvents(String packageName) {
    // The comparison yields 1 or 0 for the one AppState row joined with the AppConfig row of the
    // same package. With appLaunchEvents 3 and a minimum of 5 it gives 0, so false; with 5 and 5
    // it gives 1, so true.
    final String _sql = "SELECT AppState.appLaunchEvents >= AppConfig.minimumAppLaunchEvents\n"
            + "              FROM AppState, AppConfig\n"
            + "              WHERE AppState.packageName = ? AND AppConfig.packageName = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (packageName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, packageName);
    }
    // The same package name fills both placeholders, once for each table.
    _argIndex = 2;
    if (packageName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, packageName);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final boolean _result;
      if(_cursor.moveToFirst()) {
        final int _tmp;
        _tmp = _cursor.getInt(0);
        _result = _tmp != 0;
      } else {
        // When either table has no row for the package the join returns nothing, and the result is
        // false.
        _result = false;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void deleteAppStatesWithNoConfig(List<String> newConfigPackageList) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM AppState WHERE packageName NOT IN (");
    final int _inputSize = newConfigPackageList.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The statement is compiled on each call because its text depends on the list size, so it
    // cannot be one of the shared prepared statements.
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    for (String _item : newConfigPackageList) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    // Only execution runs inside the transaction; the SQL is built and every argument bound before
    // it begins.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void resetCommonAppLaunchVoiceTipsShown(List<String> resetPackages) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("UPDATE AppState");
    _stringBuilder.append("\n");
    _stringBuilder.append("              SET commonAppLaunchTotalVoiceTipsAlreadyShown = 0");
    _stringBuilder.append("\n");
    _stringBuilder.append("              WHERE packageName IN (");
    final int _inputSize = resetPackages.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    for (String _item : resetPackages) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void resetPriorityAppLaunchVoiceTipsShown(List<String> resetPackages) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("UPDATE AppState");
    _stringBuilder.append("\n");
    _stringBuilder.append("              SET priorityAppLaunchTotalVoiceTipsAlreadyShown = 0");
    _stringBuilder.append("\n");
    _stringBuilder.append("              WHERE packageName IN (");
    final int _inputSize = resetPackages.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    for (String _item : resetPackages) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}

/*
 * Persists hint lists keyed by a DAE string and locale, storing each list of HintInfo as a single
 * text column through HintInfoConverter. Inserts go through one adapter that fails on constraint
 * conflicts, and deletions use two reusable statements. Reads rebuild HintList objects by
 * converting the stored text back into a list. Every write runs in its own transaction, and every
 * read closes its cursor and releases its pooled query in a finally block.
 */
package com.amazon.aca.avt.persistence;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.amazon.aca.avt.configuration.model.HintInfo;
import com.amazon.aca.avt.configuration.model.HintInfoConverter;
import com.amazon.aca.avt.configuration.model.HintList;

import java.util.ArrayList;
import java.util.List;

public class HintListDAO_Impl implements HintListDAO {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfHintList;

  /**
   * A single converter instance serves both directions: the adapter's bind turns the list into
   * text and the read methods turn text back into a list.
   */
  private final HintInfoConverter __hintInfoConverter = new HintInfoConverter();

  private final SharedSQLiteStatement __preparedStmtOfDelete;

  private final SharedSQLiteStatement __preparedStmtOfDeleteCuesHints;

  public HintListDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfHintList = new EntityInsertionAdapter<HintList>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint conflict throw. Because inserts run inside a transaction
        // that is then never marked successful, the conflict rolls back everything inserted in
        // that call.
        return "INSERT OR ABORT INTO `HintList`(`DAE`,`locale`,`hintInfo`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, HintList value) {
        if (value.getDAE() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getDAE());
        }
        if (value.getLocale() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getLocale());
        }
        final String _tmp;
        // The converted text is bound as NULL when the converter returns null, so the column can
        // hold NULL.
        _tmp = __hintInfoConverter.fromHintInfo(value.getHintInfo());
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp);
        }
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM HintList where DAE = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteCuesHints = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // In LIKE the underscore matches any single character and % matches any run, and SQLite's
        // LIKE ignores ASCII case by default, so DAE values other than the literal prefix can
        // match too.
        final String _query = "DELETE FROM HintList WHERE DAE LIKE 'AVL_CUES%'";
        return _query;
      }
    };
  }

  @Override
  public void insert(HintList hintList) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfHintList.insert(hintList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void bulkInsert(List<HintList> hintList) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfHintList.insert(hintList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final String dae) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // A null dae binds NULL, and DAE = NULL is never true, so nothing is deleted.
      if (dae == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, dae);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  @Override
  public void deleteCuesHints() {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteCuesHints.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteCuesHints.release(_stmt);
    }
  }

  @Override
  public List<HintList> getAll() {
    final String _sql = "SELECT * FROM HintList";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfDAE = _cursor.getColumnIndexOrThrow("DAE");
      final int _cursorIndexOfLocale = _cursor.getColumnIndexOrThrow("locale");
      final int _cursorIndexOfHintInfo = _cursor.getColumnIndexOrThrow("hintInfo");
      final List<HintList> _result = new ArrayList<HintList>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final HintList _item;
        final String _tmpDAE;
        _tmpDAE = _cursor.getString(_cursorIndexOfDAE);
        final String _tmpLocale;
        _tmpLocale = _cursor.getString(_cursorIndexOfLocale);
        final List<HintInfo> _tmpHintInfo;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfHintInfo);
        // The stored text is handed to the converter as read, including when the column is NULL.
        _tmpHintInfo = __hintInfoConverter.toHintInfo(_tmp);
        _item = new HintList(_tmpDAE,_tmpLocale,_tmpHintInfo);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public HintList getHintListForDAEAndLocale(String dae, String locale) {
    final String _sql = "SELECT * FROM HintList WHERE DAE = ? AND locale = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (dae == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, dae);
    }
    _argIndex = 2;
    if (locale == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, locale);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfDAE = _cursor.getColumnIndexOrThrow("DAE");
      final int _cursorIndexOfLocale = _cursor.getColumnIndexOrThrow("locale");
      final int _cursorIndexOfHintInfo = _cursor.getColumnIndexOrThrow("hintInfo");
      final HintList _result;
      if(_cursor.moveToFirst()) {
        final String _tmpDAE;
        _tmpDAE = _cursor.getString(_cursorIndexOfDAE);
        final String _tmpLocale;
        _tmpLocale = _cursor.getString(_cursorIndexOfLocale);
        final List<HintInfo> _tmpHintInfo;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfHintInfo);
        _tmpHintInfo = __hintInfoConverter.toHintInfo(_tmp);
        _result = new HintList(_tmpDAE,_tmpLocale,_tmpHintInfo);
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

/*
 * Stores and reads DiagnosticDbRow objects in the `diagnostics` table through a RoomDatabase. The
 * constructor prepares one statement adapter each for insert, delete and update. Each public write
 * method runs its adapter inside a transaction of its own. The protected query helpers run a
 * ready-made SupportSQLiteQuery, close its cursor before returning, and map result rows with
 * rowFromCursor. Every write identifies its row by local_id.
 */
package com.brivitec.storagelib.diabetes.dao;

import android.arch.persistence.db.SupportSQLiteQuery;
import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.database.Cursor;

import com.brivitec.storagelib.diabetes.tables.diagnostics.DiagnosticDbRow;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public class DiagnosticsDAO_Impl extends DiagnosticsDAO {
  /**
   * One database serves three purposes: the adapters are built on it, the write methods open their
   * transactions on it, and the read helpers run their queries on it.
   */
  private final RoomDatabase db;

  private final EntityInsertionAdapter insertionAdapter;

  private final EntityDeletionOrUpdateAdapter deletionAdapter;

  private final EntityDeletionOrUpdateAdapter updateAdapter;

  public DiagnosticsDAO_Impl(RoomDatabase db) {
    this.db = db;
    // nullif(?, 0) turns a localId of 0 into NULL, so the database picks the key. Any other
    // localId is written as given, and OR REPLACE overwrites a conflicting row instead of failing.
    this.insertionAdapter = new EntityInsertionAdapter<DiagnosticDbRow>(db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `diagnostics`(`local_id`,`server_id`,`local_data`,`server_data`,`metadata`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DiagnosticDbRow value) {
        stmt.bindLong(1, value.localId);
        // serverId is a boxed Long, so a null value must go through bindNull; passing it to
        // bindLong would throw while unboxing.
        if (value.serverId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.serverId);
        }
        if (value.localData == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.localData);
        }
        if (value.serverData == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.serverData);
        }
        if (value.metadata == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.metadata);
        }
      }
    };
    // Matches on local_id alone, so the row's other fields are ignored. A localId that is not in
    // the table deletes nothing and raises no error.
    this.deletionAdapter = new EntityDeletionOrUpdateAdapter<DiagnosticDbRow>(db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `diagnostics` WHERE `local_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DiagnosticDbRow value) {
        stmt.bindLong(1, value.localId);
      }
    };
    this.updateAdapter = new EntityDeletionOrUpdateAdapter<DiagnosticDbRow>(db) {
      @Override
      public String createQuery() {
        // local_id is set to the same value it is matched on, so the key never changes. OR ABORT
        // turns a constraint failure into an exception, which rolls back the surrounding
        // transaction in update.
        return "UPDATE OR ABORT `diagnostics` SET `local_id` = ?,`server_id` = ?,`local_data` = ?,`server_data` = ?,`metadata` = ? WHERE `local_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DiagnosticDbRow value) {
        stmt.bindLong(1, value.localId);
        if (value.serverId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.serverId);
        }
        if (value.localData == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.localData);
        }
        if (value.serverData == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.serverData);
        }
        if (value.metadata == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.metadata);
        }
        stmt.bindLong(6, value.localId);
      }
    };
  }

  @Override
  public long insert(DiagnosticDbRow data) {
    // setTransactionSuccessful is reached only when the adapter returns normally. On any exception
    // the transaction stays unmarked and endTransaction rolls it back.
    db.beginTransaction();
    try {
      long _result = insertionAdapter.insertAndReturnId(data);
      db.setTransactionSuccessful();
      return _result;
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void delete(DiagnosticDbRow data) {
    db.beginTransaction();
    try {
      // The affected-row count from handle is dropped, so callers cannot tell whether a row was
      // removed.
      deletionAdapter.handle(data);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void update(DiagnosticDbRow data) {
    db.beginTransaction();
    try {
      updateAdapter.handle(data);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  /**
   * Reads column 0 of the first row as an int, as for a COUNT query. An empty result yields 0,
   * which cannot be told apart from a stored 0.
   */
  @Override
  protected int execForInt(SupportSQLiteQuery query) {
    final Cursor _cursor = db.query(query);
    try {
      final int _result;
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }

  /**
   * Maps only the first result row. No rows gives null, and any extra rows are ignored.
   */
  @Override
  protected DiagnosticDbRow getRow(SupportSQLiteQuery query) {
    final Cursor _cursor = db.query(query);
    try {
      final DiagnosticDbRow _result;
      if (_cursor.moveToFirst()) {
        _result = rowFromCursor(_cursor);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }

  @Override
  protected List<DiagnosticDbRow> getRows(SupportSQLiteQuery query) {
    final Cursor _cursor = db.query(query);
    try {
      // The list is sized from the cursor's row count. An empty result gives an empty list rather
      // than null.
      final List<DiagnosticDbRow> _result = new ArrayList<DiagnosticDbRow>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DiagnosticDbRow _item;
        _item = rowFromCursor(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }

  /**
   * Looks up columns by name, so a query that selects only some columns still maps, leaving the
   * missing fields null.
   */
  private DiagnosticDbRow rowFromCursor(Cursor _cursor) {
    final DiagnosticDbRow _result;
    final int _cursorIndexOfServerId = _cursor.getColumnIndex("server_id");
    final int _cursorIndexOfLocalData = _cursor.getColumnIndex("local_data");
    final int _cursorIndexOfServerData = _cursor.getColumnIndex("server_data");
    final int _cursorIndexOfMetadata = _cursor.getColumnIndex("metadata");
    final int _cursorIndexOfLocalId = _cursor.getColumnIndex("local_id");
    final Long _tmpServerId;
    // isNull is needed here because getLong yields a primitive that cannot carry NULL. The text
    // columns need no such check, since getString already returns null for NULL text.
    if (_cursorIndexOfServerId == -1 || _cursor.isNull(_cursorIndexOfServerId)) {
      _tmpServerId = null;
    } else {
      _tmpServerId = _cursor.getLong(_cursorIndexOfServerId);
    }
    final String _tmpLocalData;
    if (_cursorIndexOfLocalData == -1) {
      _tmpLocalData = null;
    } else {
      _tmpLocalData = _cursor.getString(_cursorIndexOfLocalData);
    }
    final String _tmpServerData;
    if (_cursorIndexOfServerData == -1) {
      _tmpServerData = null;
    } else {
      _tmpServerData = _cursor.getString(_cursorIndexOfServerData);
    }
    final String _tmpMetadata;
    if (_cursorIndexOfMetadata == -1) {
      _tmpMetadata = null;
    } else {
      _tmpMetadata = _cursor.getString(_cursorIndexOfMetadata);
    }
    // localId is not a constructor argument. It is set afterwards with getInt, and keeps the
    // constructor's value when local_id was not selected.
    _result = new DiagnosticDbRow(_tmpServerId,_tmpLocalData,_tmpServerData,_tmpMetadata);
    if (_cursorIndexOfLocalId != -1) {
      _result.localId = _cursor.getInt(_cursorIndexOfLocalId);
    }
    return _result;
  }
}

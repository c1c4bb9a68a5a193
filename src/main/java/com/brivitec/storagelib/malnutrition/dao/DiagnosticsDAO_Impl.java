/*
 * Implements DiagnosticsDAO on top of a RoomDatabase for the diagnostics table, with the same
 * column layout as clinician_diagnosis. Three statement adapters built in the constructor handle
 * insert-or-replace, delete by local_id and update by local_id, and each public write runs in its
 * own transaction that commits only when the statement finishes. The protected query helpers run a
 * caller-built SupportSQLiteQuery, read the resulting cursor, close it in a finally block, and
 * build DiagnosticDbRow objects through the private converter.
 */
package com.brivitec.storagelib.malnutrition.dao;

import android.arch.persistence.db.SupportSQLiteQuery;
import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.database.Cursor;

import com.brivitec.storagelib.malnutrition.tables.diagnostics.DiagnosticDbRow;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public class DiagnosticsDAO_Impl extends DiagnosticsDAO {
  /**
   * Every statement and query below runs against this database, which also provides the
   * transaction calls.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfDiagnosticDbRow;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfDiagnosticDbRow;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfDiagnosticDbRow;

  public DiagnosticsDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDiagnosticDbRow = new EntityInsertionAdapter<DiagnosticDbRow>(__db) {
      @Override
      public String createQuery() {
        // A localId of 0 is turned into NULL by nullif, so an unsaved row is inserted without an
        // explicit key; a nonzero localId with OR REPLACE overwrites a conflicting row.
        return "INSERT OR REPLACE INTO `diagnostics`(`local_id`,`server_id`,`local_data`,`server_data`,`metadata`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DiagnosticDbRow value) {
        stmt.bindLong(1, value.localId);
        // serverId, localData, serverData and metadata may be null and are then bound as SQL NULL;
        // localId is a primitive and is always bound.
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
    this.__deletionAdapterOfDiagnosticDbRow = new EntityDeletionOrUpdateAdapter<DiagnosticDbRow>(__db) {
      @Override
      public String createQuery() {
        // The row is matched only by local_id; the entity's other fields are not used.
        return "DELETE FROM `diagnostics` WHERE `local_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DiagnosticDbRow value) {
        stmt.bindLong(1, value.localId);
      }
    };
    this.__updateAdapterOfDiagnosticDbRow = new EntityDeletionOrUpdateAdapter<DiagnosticDbRow>(__db) {
      @Override
      public String createQuery() {
        // local_id is set to its own value and matched again in the WHERE clause, so the key never
        // changes; OR ABORT fails the statement on a constraint violation, and an unknown localId
        // updates nothing.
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
        // Parameter 6 is the WHERE key, taken from the same localId as parameter 1.
        stmt.bindLong(6, value.localId);
      }
    };
  }

  @Override
  public long insert(DiagnosticDbRow diagnostic) {
    // If the insert throws, setTransactionSuccessful is never reached and endTransaction in the
    // finally block rolls the work back.
    __db.beginTransaction();
    try {
      // The returned id is the row id SQLite assigned, or the given localId when it was nonzero.
      long _result = __insertionAdapterOfDiagnosticDbRow.insertAndReturnId(diagnostic);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(DiagnosticDbRow item) {
    __db.beginTransaction();
    try {
      // An entity with no matching local_id deletes nothing and does not throw.
      __deletionAdapterOfDiagnosticDbRow.handle(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(DiagnosticDbRow item) {
    __db.beginTransaction();
    try {
      __updateAdapterOfDiagnosticDbRow.handle(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  protected int execForInt(SupportSQLiteQuery query) {
    final Cursor _cursor = __db.query(query);
    try {
      final int _result;
      // Returns the first column of the first row, or 0 for an empty result, so no rows and a
      // stored 0 look the same to the caller.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }

  @Override
  protected DiagnosticDbRow getRow(SupportSQLiteQuery query) {
    final Cursor _cursor = __db.query(query);
    try {
      final DiagnosticDbRow _result;
      // Only the first row is mapped; callers receive null when the query matches no rows.
      if(_cursor.moveToFirst()) {
        _result = __entityCursorConverter_comBrivitecStoragelibMalnutritionTablesDiagnosticsDiagnosticDbRow(_cursor);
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
    final Cursor _cursor = __db.query(query);
    try {
      // The list is sized from the cursor's row count and comes back empty, not null, when nothing
      // matches.
      final List<DiagnosticDbRow> _result = new ArrayList<DiagnosticDbRow>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        _result.add(__entityCursorConverter_comBrivitecStoragelibMalnutritionTablesDiagnosticsDiagnosticDbRow(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }

  private DiagnosticDbRow __entityCursorConverter_comBrivitecStoragelibMalnutritionTablesDiagnosticsDiagnosticDbRow(Cursor cursor) {
    // A column the query did not select gets index -1, and the matching field is then left null
    // instead of making the read fail.
    final int _cursorIndexOfLocalId = cursor.getColumnIndex("local_id");
    final int _cursorIndexOfServerId = cursor.getColumnIndex("server_id");
    final int _cursorIndexOfLocalData = cursor.getColumnIndex("local_data");
    final int _cursorIndexOfServerData = cursor.getColumnIndex("server_data");
    final int _cursorIndexOfMetadata = cursor.getColumnIndex("metadata");
    final Long _tmpServerId;
    // A stored NULL server_id stays null because of the isNull check.
    if (_cursorIndexOfServerId == -1 || cursor.isNull(_cursorIndexOfServerId)) {
      _tmpServerId = null;
    } else {
      _tmpServerId = cursor.getLong(_cursorIndexOfServerId);
    }
    final String _tmpLocalData;
    if (_cursorIndexOfLocalData == -1) {
      _tmpLocalData = null;
    } else {
      _tmpLocalData = cursor.getString(_cursorIndexOfLocalData);
    }
    final String _tmpServerData;
    if (_cursorIndexOfServerData == -1) {
      _tmpServerData = null;
    } else {
      _tmpServerData = cursor.getString(_cursorIndexOfServerData);
    }
    final String _tmpMetadata;
    if (_cursorIndexOfMetadata == -1) {
      _tmpMetadata = null;
    } else {
      _tmpMetadata = cursor.getString(_cursorIndexOfMetadata);
    }
    // localId is not a constructor argument; it is assigned afterwards only when local_id was
    // selected and otherwise keeps the constructor's value.
    final DiagnosticDbRow _entity = new DiagnosticDbRow(_tmpServerId,_tmpLocalData,_tmpServerData,_tmpMetadata);
    if (_cursorIndexOfLocalId != -1) {
      final int _tmpLocalId;
      // Reading the key with getInt takes it as a 32-bit value, although the statements bind it as
      // a long.
      _tmpLocalId = cursor.getInt(_cursorIndexOfLocalId);
      _entity.localId = _tmpLocalId;
    }
    return _entity;
  }
}

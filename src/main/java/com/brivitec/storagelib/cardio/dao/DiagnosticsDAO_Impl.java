/*
 * Carries out the DiagnosticsDAO operations on the diagnostics table through a RoomDatabase. The
 * constructor prepares one adapter each for insert, delete and update, and every write runs inside
 * its own transaction. Reads run a SupportSQLiteQuery and turn cursor rows into DiagnosticDbRow
 * objects with the converter at the end. Cursors and transactions are released in finally blocks,
 * so failures do not leave them open.
 */
package com.brivitec.storagelib.cardio.dao;

import android.arch.persistence.db.SupportSQLiteQuery;
import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.database.Cursor;

import com.brivitec.storagelib.cardio.tables.diagnostics.DiagnosticDbRow;

import java.util.ArrayList;
import java.util.List;

public class DiagnosticsDAO_Impl extends DiagnosticsDAO {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfDiagnosticDbRow;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfDiagnosticDbRow;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfDiagnosticDbRow;

  public DiagnosticsDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Adapters are created once and reused for every call; each bind fills the placeholders in the
    // order of its SQL's column list.
    this.__insertionAdapterOfDiagnosticDbRow = new EntityInsertionAdapter<DiagnosticDbRow>(__db) {
      @Override
      public String createQuery() {
        // A key conflict replaces the existing row rather than failing. nullif binds a local_id of
        // 0 as NULL instead of the literal 0.
        return "INSERT OR REPLACE INTO `diagnostics`(`local_id`,`server_id`,`local_data`,`server_data`,`metadata`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DiagnosticDbRow value) {
        stmt.bindLong(1, value.localId);
        // Nullable fields get an explicit bindNull, because bindLong takes a primitive and
        // bindString must not receive null.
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
        // Deletes by local_id only, so just that field of the passed row matters.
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
        // A constraint violation aborts the statement with an error. The WHERE key is the same
        // local_id that is set, so the id itself never changes.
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
        // If no row has this local_id, the update changes nothing and does not throw.
        stmt.bindLong(6, value.localId);
      }
    };
  }

  /**
   * Example: if the insert succeeds, setTransactionSuccessful runs, endTransaction commits, and
   * the new row's ID is returned. If it throws, endTransaction rolls back and the exception
   * propagates.
   */
  @Override
  public long insert(DiagnosticDbRow object) {
    long _result;
    __db.beginTransaction();
    try {
      _result = __insertionAdapterOfDiagnosticDbRow.insertAndReturnId(object);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(DiagnosticDbRow object) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfDiagnosticDbRow.handle(object);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(DiagnosticDbRow obj) {
    __db.beginTransaction();
    try {
      __updateAdapterOfDiagnosticDbRow.handle(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Reads the first column of the first row; a query with no rows yields 0, the same as a real
   * count of 0.
   */
  @Override
  protected int execForInt(SupportSQLiteQuery sql) {
    final Cursor _cursor = __db.query(sql);
    try {
      final int _result;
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

  /**
   * Only the first row is mapped; an empty result gives null.
   */
  @Override
  protected DiagnosticDbRow getRow(SupportSQLiteQuery sql) {
    final Cursor _cursor = __db.query(sql);
    try {
      final DiagnosticDbRow _result;
      if(_cursor.moveToFirst()) {
        _result = __entityCursorConverter_comBrivitecStoragelibCardioTablesDiagnosticsDiagnosticDbRow(_cursor);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }

  /**
   * Never returns null: no rows give an empty list.
   */
  @Override
  protected List<DiagnosticDbRow> getRows(SupportSQLiteQuery sql) {
    final Cursor _cursor = __db.query(sql);
    try {
      final List<DiagnosticDbRow> _result = new ArrayList<DiagnosticDbRow>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DiagnosticDbRow _item;
        _item = __entityCursorConverter_comBrivitecStoragelibCardioTablesDiagnosticsDiagnosticDbRow(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }

  /**
   * Column indexes come from names, so a query selecting fewer columns still maps. A missing
   * column yields a null field, and local_id is read only when present.
   */
  private DiagnosticDbRow __entityCursorConverter_comBrivitecStoragelibCardioTablesDiagnosticsDiagnosticDbRow(
      Cursor cursor) {
    final int _columnIndexOflocalId = cursor.getColumnIndex("local_id");
    final int _columnIndexOfserverId = cursor.getColumnIndex("server_id");
    final int _columnIndexOflocalData = cursor.getColumnIndex("local_data");
    final int _columnIndexOfserverData = cursor.getColumnIndex("server_data");
    final int _columnIndexOfmetadata = cursor.getColumnIndex("metadata");
    final Long _tmpServerId;
    if (_columnIndexOfserverId == -1) {
      _tmpServerId = null;
    } else {
      // The NULL check keeps a missing server id as null rather than a number.
      if (cursor.isNull(_columnIndexOfserverId)) {
        _tmpServerId = null;
      } else {
        _tmpServerId = cursor.getLong(_columnIndexOfserverId);
      }
    }
    final String _tmpLocalData;
    if (_columnIndexOflocalData == -1) {
      _tmpLocalData = null;
    } else {
      _tmpLocalData = cursor.getString(_columnIndexOflocalData);
    }
    final String _tmpServerData;
    if (_columnIndexOfserverData == -1) {
      _tmpServerData = null;
    } else {
      _tmpServerData = cursor.getString(_columnIndexOfserverData);
    }
    final String _tmpMetadata;
    if (_columnIndexOfmetadata == -1) {
      _tmpMetadata = null;
    } else {
      _tmpMetadata = cursor.getString(_columnIndexOfmetadata);
    }
    // local_id is not a constructor argument, so it is set on the object afterwards.
    final DiagnosticDbRow _item = new DiagnosticDbRow(_tmpServerId,_tmpLocalData,_tmpServerData,_tmpMetadata);
    if (_columnIndexOflocalId != -1) {
      _item.localId = cursor.getInt(_columnIndexOflocalId);
    }
    return _item;
  }
}

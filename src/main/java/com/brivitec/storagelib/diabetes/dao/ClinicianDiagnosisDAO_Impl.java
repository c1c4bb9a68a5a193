/*
 * Implements insert, delete, update and the query helpers for clinician_diagnosis rows on one
 * RoomDatabase. The constructor builds three statement adapters that bind a row's columns in the
 * order their SQL lists them. Each write method runs its adapter inside a transaction that commits
 * only if the adapter returns normally. The query helpers run a SupportSQLiteQuery, turn each
 * cursor row into a ClinicianDiagnosisDbRow through entityFromCursor, and close the cursor even
 * when mapping throws.
 */
package com.brivitec.storagelib.diabetes.dao;

import android.arch.persistence.db.SupportSQLiteQuery;
import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.database.Cursor;

import com.brivitec.storagelib.diabetes.tables.clinician_diagnosis.ClinicianDiagnosisDbRow;

import java.util.ArrayList;
import java.util.List;

public class ClinicianDiagnosisDAO_Impl extends ClinicianDiagnosisDAO {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfClinicianDiagnosisDbRow;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfClinicianDiagnosisDbRow;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfClinicianDiagnosisDbRow;

  public ClinicianDiagnosisDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Insert adapter: the bind order must follow the column list in the SQL, with local_id first
    // and metadata fifth.
    this.__insertionAdapterOfClinicianDiagnosisDbRow = new EntityInsertionAdapter<ClinicianDiagnosisDbRow>(__db) {
      @Override
      public String createQuery() {
        // nullif turns a bound localId of 0 into NULL, so a row not yet stored never writes 0 as
        // its local_id; OR REPLACE makes a conflicting row be replaced instead of failing the
        // insert.
        return "INSERT OR REPLACE INTO `clinician_diagnosis`(`local_id`,`server_id`,`local_data`,`server_data`,`metadata`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ClinicianDiagnosisDbRow value) {
        stmt.bindLong(1, value.localId);
        // Each nullable field binds NULL explicitly; unboxing a null serverId for bindLong would
        // throw.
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
    // Delete adapter matches on local_id alone, so the row's other fields are ignored, and a
    // localId that matches no row deletes nothing.
    this.__deletionAdapterOfClinicianDiagnosisDbRow = new EntityDeletionOrUpdateAdapter<ClinicianDiagnosisDbRow>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `clinician_diagnosis` WHERE `local_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ClinicianDiagnosisDbRow value) {
        stmt.bindLong(1, value.localId);
      }
    };
    this.__updateAdapterOfClinicianDiagnosisDbRow = new EntityDeletionOrUpdateAdapter<ClinicianDiagnosisDbRow>(__db) {
      @Override
      public String createQuery() {
        // local_id is bound twice, as the new value and as the WHERE key, so the key is rewritten
        // to itself; OR ABORT makes a constraint failure throw, and the enclosing transaction then
        // rolls back.
        return "UPDATE OR ABORT `clinician_diagnosis` SET `local_id` = ?,`server_id` = ?,`local_data` = ?,`server_data` = ?,`metadata` = ? WHERE `local_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ClinicianDiagnosisDbRow value) {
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
  public long insert(ClinicianDiagnosisDbRow row) {
    __db.beginTransaction();
    try {
      // insertAndReturnId gives the row id of the new row; setTransactionSuccessful runs only if
      // this returns, so an exception skips the commit.
      long _result = __insertionAdapterOfClinicianDiagnosisDbRow.insertAndReturnId(row);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(ClinicianDiagnosisDbRow row) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfClinicianDiagnosisDbRow.handle(row);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(ClinicianDiagnosisDbRow row) {
    __db.beginTransaction();
    try {
      __updateAdapterOfClinicianDiagnosisDbRow.handle(row);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns the integer in the first column of the first result row; an empty result gives 0, so a
   * caller cannot tell a real 0 from no row.
   */
  @Override
  protected int execForInt(SupportSQLiteQuery query) {
    final Cursor _cursor = __db.query(query);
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
   * Maps only the first result row; any further rows are ignored, and an empty result returns
   * null.
   */
  @Override
  protected ClinicianDiagnosisDbRow getRow(SupportSQLiteQuery query) {
    final Cursor _cursor = __db.query(query);
    try {
      final ClinicianDiagnosisDbRow _result;
      if(_cursor.moveToFirst()) {
        _result = entityFromCursor(_cursor);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }

  @Override
  protected List<ClinicianDiagnosisDbRow> getRows(SupportSQLiteQuery query) {
    final Cursor _cursor = __db.query(query);
    try {
      // Capacity is the cursor's row count; moveToNext starts from before the first row, so every
      // row is visited and an empty result yields an empty list.
      final List<ClinicianDiagnosisDbRow> _result = new ArrayList<ClinicianDiagnosisDbRow>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ClinicianDiagnosisDbRow _item = entityFromCursor(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }

  /**
   * Looks each column up by name, so a query that selects only some columns still maps; a missing
   * column gives index -1 and leaves the matching field null.
   */
  private ClinicianDiagnosisDbRow entityFromCursor(Cursor cursor) {
    final int localIdColumnIndex = cursor.getColumnIndex("local_id");
    final int serverIdColumnIndex = cursor.getColumnIndex("server_id");
    final int localDataColumnIndex = cursor.getColumnIndex("local_data");
    final int serverDataColumnIndex = cursor.getColumnIndex("server_data");
    final int metadataColumnIndex = cursor.getColumnIndex("metadata");

    final Long _tmpServerId;
    if (serverIdColumnIndex == -1) {
      _tmpServerId = null;
    } else {
      // isNull is checked so that a NULL server_id stays null instead of being read through
      // getLong.
      if (cursor.isNull(serverIdColumnIndex)) {
        _tmpServerId = null;
      } else {
        _tmpServerId = cursor.getLong(serverIdColumnIndex);
      }
    }

    final String _tmpLocalData;
    if (localDataColumnIndex == -1) {
      _tmpLocalData = null;
    } else {
      _tmpLocalData = cursor.getString(localDataColumnIndex);
    }

    final String _tmpServerData;
    if (serverDataColumnIndex == -1) {
      _tmpServerData = null;
    } else {
      _tmpServerData = cursor.getString(serverDataColumnIndex);
    }

    final String _tmpMetadata;
    if (metadataColumnIndex == -1) {
      _tmpMetadata = null;
    } else {
      _tmpMetadata = cursor.getString(metadataColumnIndex);
    }

    // The constructor takes every column except local_id, which is set afterwards.
    final ClinicianDiagnosisDbRow result = new ClinicianDiagnosisDbRow(_tmpServerId, _tmpLocalData, _tmpServerData, _tmpMetadata);
    // When local_id is not selected, localId keeps whatever the constructor gave it; otherwise it
    // is read as an int.
    if (localIdColumnIndex != -1) {
      final int _tmpLocalId;
      _tmpLocalId = cursor.getInt(localIdColumnIndex);
      result.localId = _tmpLocalId;
    }
    return result;
  }
}

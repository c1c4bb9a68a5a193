/*
 * Implements ClinicianDiagnosisDAO on top of a RoomDatabase for the clinician_diagnosis table. The
 * constructor prepares three statement adapters: insert-or-replace, delete by local_id, and update
 * by local_id. insert, delete and update each run one of these inside a transaction that commits
 * only if the statement completes. execForInt, getRow and getRows run a caller-built
 * SupportSQLiteQuery, read the cursor, always close it in a finally block, and map rows to
 * entities through the private cursor converter.
 */
package com.brivitec.storagelib.malnutrition.dao;

import android.arch.persistence.db.SupportSQLiteQuery;
import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.database.Cursor;

import com.brivitec.storagelib.malnutrition.tables.clinician_diagnosis.ClinicianDiagnosisDbRow;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public class ClinicianDiagnosisDAO_Impl extends ClinicianDiagnosisDAO {
  /**
   * The database that runs every statement and query here and supplies the transaction calls.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfClinicianDiagnosisDbRow;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfClinicianDiagnosisDbRow;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfClinicianDiagnosisDbRow;

  public ClinicianDiagnosisDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfClinicianDiagnosisDbRow = new EntityInsertionAdapter<ClinicianDiagnosisDbRow>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns a localId of 0 into NULL, so an unsaved row is inserted without an
        // explicit key, while a nonzero localId with OR REPLACE overwrites a conflicting row
        // instead of failing.
        return "INSERT OR REPLACE INTO `clinician_diagnosis`(`local_id`,`server_id`,`local_data`,`server_data`,`metadata`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ClinicianDiagnosisDbRow value) {
        stmt.bindLong(1, value.localId);
        // Each nullable field is bound as SQL NULL when it is absent; localId is a primitive, so
        // it is bound directly without a null check.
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
    this.__deletionAdapterOfClinicianDiagnosisDbRow = new EntityDeletionOrUpdateAdapter<ClinicianDiagnosisDbRow>(__db) {
      @Override
      public String createQuery() {
        // The row to delete is matched only by local_id, so the entity's other fields play no
        // part.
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
        // OR ABORT makes a constraint violation fail only this statement; local_id is written back
        // to its own value, so the row keeps its key, and a localId that matches no row changes
        // nothing.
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
        // Parameter 6 fills the WHERE clause, matching the row by the same localId bound to
        // parameter 1.
        stmt.bindLong(6, value.localId);
      }
    };
  }

  @Override
  public long insert(ClinicianDiagnosisDbRow diagnosis) {
    // If the adapter throws, setTransactionSuccessful is skipped and endTransaction in the finally
    // block rolls the insert back.
    __db.beginTransaction();
    try {
      // The id the insert returns is the row id SQLite assigned, or the given localId when it was
      // nonzero.
      long _result = __insertionAdapterOfClinicianDiagnosisDbRow.insertAndReturnId(diagnosis);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(ClinicianDiagnosisDbRow item) {
    __db.beginTransaction();
    try {
      // Deleting an entity whose localId is in no row removes nothing and raises no error.
      __deletionAdapterOfClinicianDiagnosisDbRow.handle(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(ClinicianDiagnosisDbRow item) {
    __db.beginTransaction();
    try {
      __updateAdapterOfClinicianDiagnosisDbRow.handle(item);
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
      // Gives the first column of the first row as an int, or 0 when the query returns no rows, so
      // an empty result reads the same as a stored 0.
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
  protected ClinicianDiagnosisDbRow getRow(SupportSQLiteQuery query) {
    final Cursor _cursor = __db.query(query);
    try {
      final ClinicianDiagnosisDbRow _result;
      // Only the first row is mapped; any further rows are ignored, and callers get null when
      // there are no rows.
      if(_cursor.moveToFirst()) {
        _result = __entityCursorConverter_comBrivitecStoragelibMalnutritionTablesClinicianDiagnosisClinicianDiagnosisDbRow(_cursor);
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
      // The list is presized to the cursor's row count and is empty, never null, when the query
      // matches nothing.
      final List<ClinicianDiagnosisDbRow> _result = new ArrayList<ClinicianDiagnosisDbRow>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        _result.add(__entityCursorConverter_comBrivitecStoragelibMalnutritionTablesClinicianDiagnosisClinicianDiagnosisDbRow(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }

  private ClinicianDiagnosisDbRow __entityCursorConverter_comBrivitecStoragelibMalnutritionTablesClinicianDiagnosisClinicianDiagnosisDbRow(Cursor cursor) {
    // getColumnIndex returns -1 for a column the query did not select, so queries that select only
    // some columns still map, with the missing fields left null.
    final int _cursorIndexOfLocalId = cursor.getColumnIndex("local_id");
    final int _cursorIndexOfServerId = cursor.getColumnIndex("server_id");
    final int _cursorIndexOfLocalData = cursor.getColumnIndex("local_data");
    final int _cursorIndexOfServerData = cursor.getColumnIndex("server_data");
    final int _cursorIndexOfMetadata = cursor.getColumnIndex("metadata");
    final Long _tmpServerId;
    // The isNull check keeps a stored NULL server_id as null instead of reading it as a number.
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
    // The constructor takes no localId, so it is set afterwards and only when local_id was
    // selected; otherwise it keeps whatever the constructor gave it.
    final ClinicianDiagnosisDbRow _entity = new ClinicianDiagnosisDbRow(_tmpServerId,_tmpLocalData,_tmpServerData,_tmpMetadata);
    if (_cursorIndexOfLocalId != -1) {
      final int _tmpLocalId;
      // The key is read with getInt, so it is taken as a 32-bit value even though the statements
      // above bind it as a long.
      _tmpLocalId = cursor.getInt(_cursorIndexOfLocalId);
      _entity.localId = _tmpLocalId;
    }
    return _entity;
  }
}

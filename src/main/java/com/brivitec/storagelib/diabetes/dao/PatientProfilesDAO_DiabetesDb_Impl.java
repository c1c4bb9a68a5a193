/*
 * Stores and reads PatientProfileDbRow records in the patient_profiles table of the database given
 * to the constructor. Three statement adapters are built once in the constructor, one each for
 * insert, delete and update, and each copies a row's fields into its numbered SQL parameters.
 * insert, delete and update each run one adapter inside its own transaction. Reads go the other
 * way: execForInt, getRow and getRows run a caller-supplied query and turn each result record into
 * a row object through cursorToPatientProfileDbRow.
 */
package com.brivitec.storagelib.diabetes.dao;

import android.arch.persistence.db.SupportSQLiteQuery;
import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.database.Cursor;

import com.brivitec.storagelib.diabetes.tables.patient_profiles.PatientProfileDbRow;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public class PatientProfilesDAO_DiabetesDb_Impl extends PatientProfilesDAO {
  /**
   * Shared by the three adapters and every query method, so all writes and reads hit this one
   * database.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfPatientProfileDbRow;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfPatientProfileDbRow;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfPatientProfileDbRow;

  public PatientProfilesDAO_DiabetesDb_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPatientProfileDbRow = new EntityInsertionAdapter<PatientProfileDbRow>(__db) {
      @Override
      public String createQuery() {
        // nullif sends NULL instead of a localId of 0, while any other id is written as given; OR
        // REPLACE makes a clash on a unique column replace the old row rather than fail.
        return "INSERT OR REPLACE INTO `patient_profiles`(`local_id`,`server_id`,`local_data`,`server_data`,`metadata`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PatientProfileDbRow value) {
        // Parameter order follows the column list: 1 local_id, 2 server_id, 3 local_data, 4
        // server_data, 5 metadata; absent nullable fields bind NULL.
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
      }
    };
    this.__deletionAdapterOfPatientProfileDbRow = new EntityDeletionOrUpdateAdapter<PatientProfileDbRow>(__db) {
      @Override
      public String createQuery() {
        // Rows are matched on local_id alone; the other fields of the passed row are ignored.
        return "DELETE FROM `patient_profiles` WHERE `local_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PatientProfileDbRow value) {
        stmt.bindLong(1, value.localId);
      }
    };
    this.__updateAdapterOfPatientProfileDbRow = new EntityDeletionOrUpdateAdapter<PatientProfileDbRow>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT stops the statement and raises an error when a constraint is violated.
        return "UPDATE OR ABORT `patient_profiles` SET `local_id` = ?,`server_id` = ?,`local_data` = ?,`server_data` = ?,`metadata` = ? WHERE `local_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PatientProfileDbRow value) {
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
        // Parameter 6 fills the WHERE clause with the same localId as parameter 1, so a row keeps
        // its id; a localId not in the table updates nothing.
        stmt.bindLong(6, value.localId);
      }
    };
  }

  @Override
  public long insert(PatientProfileDbRow row) {
    // setTransactionSuccessful is reached only if the adapter returns; if it throws,
    // endTransaction in finally rolls the insert back.
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfPatientProfileDbRow.insertAndReturnId(row);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(PatientProfileDbRow row) {
    // Same commit-or-roll-back pattern as insert, running the DELETE once for the row.
    __db.beginTransaction();
    try {
      __deletionAdapterOfPatientProfileDbRow.handle(row);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(PatientProfileDbRow row) {
    __db.beginTransaction();
    try {
      __updateAdapterOfPatientProfileDbRow.handle(row);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  protected int execForInt(SupportSQLiteQuery q) {
    final Cursor _cursor = __db.query(q);
    try {
      final int _result;
      // Returns column 0 of the first row, as for a COUNT query; an empty result also gives 0,
      // indistinguishable from a real 0.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      // Closing in finally frees the cursor even when reading throws.
      _cursor.close();
    }
  }

  @Override
  protected PatientProfileDbRow getRow(SupportSQLiteQuery q) {
    final Cursor _cursor = __db.query(q);
    try {
      final PatientProfileDbRow _result;
      // Only the first record is mapped; extra rows are ignored and no rows gives null.
      if(_cursor.moveToFirst()) {
        _result = cursorToPatientProfileDbRow(_cursor);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }

  @Override
  protected List<PatientProfileDbRow> getRows(SupportSQLiteQuery q) {
    final Cursor _cursor = __db.query(q);
    try {
      // Presized to the row count; moveToNext starts before the first row, so each row is visited
      // once and an empty result gives an empty list.
      final List<PatientProfileDbRow> _result = new ArrayList<PatientProfileDbRow>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PatientProfileDbRow _item;
        _item = cursorToPatientProfileDbRow(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }

  private PatientProfileDbRow cursorToPatientProfileDbRow(Cursor cursor) {
    // getColumnIndex returns -1 for a column the query did not select, and that field then falls
    // back to null.
    final int _cursorIndexOflocalId = cursor.getColumnIndex("local_id");
    final int _cursorIndexOfserverId = cursor.getColumnIndex("server_id");
    final int _cursorIndexOflocalData = cursor.getColumnIndex("local_data");
    final int _cursorIndexOfserverData = cursor.getColumnIndex("server_data");
    final int _cursorIndexOfmetadata = cursor.getColumnIndex("metadata");
    final Long _tmpServerId;
    // server_id needs an isNull check because getLong on NULL yields a number, whereas getString
    // already returns null.
    if (_cursorIndexOfserverId == -1 || cursor.isNull(_cursorIndexOfserverId)) {
      _tmpServerId = null;
    } else {
      _tmpServerId = cursor.getLong(_cursorIndexOfserverId);
    }
    final String _tmpLocalData;
    _tmpLocalData = _cursorIndexOflocalData == -1 ? null : cursor.getString(_cursorIndexOflocalData);
    final String _tmpServerData;
    _tmpServerData = _cursorIndexOfserverData == -1 ? null : cursor.getString(_cursorIndexOfserverData);
    final String _tmpMetadata;
    _tmpMetadata = _cursorIndexOfmetadata == -1 ? null : cursor.getString(_cursorIndexOfmetadata);
    PatientProfileDbRow item = new PatientProfileDbRow(_tmpServerId,_tmpLocalData,_tmpServerData,_tmpMetadata);
    // localId is set after construction because the constructor takes no id; a missing column
    // leaves the constructor's value.
    if(_cursorIndexOflocalId != -1) {
      item.localId = cursor.getInt(_cursorIndexOflocalId);
    }

    return item;
  }
}

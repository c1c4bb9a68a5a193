/*
 * Carries out the ClinicianDiagnosisDAO operations on the clinician_diagnosis table through a
 * RoomDatabase. Insert, update and delete each run one statement adapter, built in the
 * constructor, inside their own transaction. The read hooks run a SupportSQLiteQuery, and getRow
 * and getRows map rows through one shared converter. Cursors and transactions are released in
 * finally blocks, so an exception still frees them.
 */
package com.brivitec.storagelib.cardio.dao;

import android.arch.persistence.db.SupportSQLiteQuery;
import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.database.Cursor;

import com.brivitec.storagelib.cardio.tables.clinician_diagnosis.ClinicianDiagnosisDbRow;

import java.util.ArrayList;
import java.util.List;

public class ClinicianDiagnosisDAO_Impl extends ClinicianDiagnosisDAO {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfClinicianDiagnosisDbRow;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfClinicianDiagnosisDbRow;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfClinicianDiagnosisDbRow;

  /**
   * Builds the insert, delete and update adapters once; each bind fills its SQL placeholders in
   * column order.
   */
  public ClinicianDiagnosisDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfClinicianDiagnosisDbRow = new EntityInsertionAdapter<ClinicianDiagnosisDbRow>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE makes a key conflict overwrite the existing row instead of failing. nullif
        // binds a local_id of 0 as NULL, so a row whose id is still 0 is not written with the
        // literal id 0.
        return "INSERT OR REPLACE INTO `clinician_diagnosis`(`local_id`,`server_id`,`local_data`,`server_data`,`metadata`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ClinicianDiagnosisDbRow value) {
        stmt.bindLong(1, value.localId);
        // Nullable fields are bound as SQL NULL explicitly, since bindLong takes a primitive and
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
    this.__deletionAdapterOfClinicianDiagnosisDbRow = new EntityDeletionOrUpdateAdapter<ClinicianDiagnosisDbRow>(__db) {
      @Override
      public String createQuery() {
        // Rows are matched on local_id alone; the other fields of the passed row are ignored.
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
        // OR ABORT makes a constraint violation abort this statement with an error. local_id is
        // both set and used in WHERE, so the row keeps its id.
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
        // Placeholder 6 is the WHERE key; if no row has this local_id, nothing changes and no
        // error is raised.
        stmt.bindLong(6, value.localId);
      }
    };
  }

  /**
   * Commits only if insertAndReturnId returns normally; if it throws, setTransactionSuccessful is
   * skipped and endTransaction rolls back. Returns the row ID the insert reports.
   */
  @Override
  public long insert(ClinicianDiagnosisDbRow object) {
    long _result;
    __db.beginTransaction();
    try {
      _result = __insertionAdapterOfClinicianDiagnosisDbRow.insertAndReturnId(object);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(ClinicianDiagnosisDbRow object) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfClinicianDiagnosisDbRow.handle(object);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(ClinicianDiagnosisDbRow obj) {
    __db.beginTransaction();
    try {
      __updateAdapterOfClinicianDiagnosisDbRow.handle(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns the first column of the first row as an int, or 0 when the query yields no rows, so an
   * empty result cannot be told apart from a real 0.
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
   * Maps only the first row and returns null when there is none; further rows are ignored.
   */
  @Override
  protected ClinicianDiagnosisDbRow getRow(SupportSQLiteQuery sql) {
    final Cursor _cursor = __db.query(sql);
    try {
      final ClinicianDiagnosisDbRow _result;
      if(_cursor.moveToFirst()) {
        _result = __entityCursorConverter_comBrivitecStoragelibCardioTablesClinicianDiagnosisClinicianDiagnosisDbRow(_cursor);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }

  /**
   * Sizes the list to the cursor's row count and returns an empty list, not null, when there are
   * no rows.
   */
  @Override
  protected List<ClinicianDiagnosisDbRow> getRows(SupportSQLiteQuery sql) {
    final Cursor _cursor = __db.query(sql);
    try {
      final List<ClinicianDiagnosisDbRow> _result = new ArrayList<ClinicianDiagnosisDbRow>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ClinicianDiagnosisDbRow _item;
        _item = __entityCursorConverter_comBrivitecStoragelibCardioTablesClinicianDiagnosisClinicianDiagnosisDbRow(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }

  /**
   * Looks up columns by name so a query selecting only some columns still maps. An absent column
   * leaves its field null, and localId is read only when its column is present.
   */
  private ClinicianDiagnosisDbRow __entityCursorConverter_comBrivitecStoragelibCardioTablesClinicianDiagnosisClinicianDiagnosisDbRow(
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
      // NULL is checked first so a missing server id stays null instead of being read as a number.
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
    // The constructor takes only the four non-key values, so localId is assigned afterwards.
    final ClinicianDiagnosisDbRow _item = new ClinicianDiagnosisDbRow(_tmpServerId,_tmpLocalData,_tmpServerData,_tmpMetadata);
    if (_columnIndexOflocalId != -1) {
      _item.localId = cursor.getInt(_columnIndexOflocalId);
    }
    return _item;
  }
}

/*
 * Implements the measurement table's writes and query execution against a Room database. Insert,
 * delete and update each run one prepared statement through an adapter, inside its own
 * transaction. The query helpers run a caller-built SupportSQLiteQuery and map cursor rows to
 * MeasurementDbRow objects. The three adapters are built once in the constructor and share the
 * database handle, and each binds row fields by position to match the column order in its SQL.
 * Every cursor is closed in a finally block, so it is released even when mapping throws.
 */
package com.brivitec.storagelib.pulmonary.dao;

import android.arch.persistence.db.SupportSQLiteQuery;
import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.database.Cursor;

import com.brivitec.storagelib.pulmonary.tables.measurements.MeasurementDbRow;

import java.util.ArrayList;
import java.util.List;

public class MeasurementsDAO_Impl extends MeasurementsDAO {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfMeasurementDbRow;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfMeasurementDbRow;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfMeasurementDbRow;

  public MeasurementsDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMeasurementDbRow = new EntityInsertionAdapter<MeasurementDbRow>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) stores a localId of 0 as NULL instead of 0, and OR REPLACE makes a
        // conflicting existing row be replaced rather than raising an error.
        return "INSERT OR REPLACE INTO `measurements`(`local_id`,`server_id`,`local_data`,`server_data`,`metadata`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MeasurementDbRow value) {
        // localId is bound unconditionally, but each nullable field is checked first, because
        // passing a null Long to bindLong would throw while unboxing.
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
    this.__deletionAdapterOfMeasurementDbRow = new EntityDeletionOrUpdateAdapter<MeasurementDbRow>(__db) {
      @Override
      public String createQuery() {
        // Rows are matched by local_id alone; every other field of the passed row is ignored.
        return "DELETE FROM `measurements` WHERE `local_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MeasurementDbRow value) {
        stmt.bindLong(1, value.localId);
      }
    };
    this.__updateAdapterOfMeasurementDbRow = new EntityDeletionOrUpdateAdapter<MeasurementDbRow>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint violation fail the statement with an exception instead of
        // silently skipping the row.
        return "UPDATE OR ABORT `measurements` SET `local_id` = ?,`server_id` = ?,`local_data` = ?,`server_data` = ?,`metadata` = ? WHERE `local_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MeasurementDbRow value) {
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
        // The sixth placeholder is the WHERE key; binding the same localId as column 1 keeps the
        // row's key unchanged.
        stmt.bindLong(6, value.localId);
      }
    };
  }

  @Override
  public long insert(final MeasurementDbRow row) {
    // setTransactionSuccessful is reached only if the statement did not throw, so endTransaction
    // in the finally block commits on success and rolls back otherwise.
    this.__db.beginTransaction();
    try {
      // insertAndReturnId gives the rowid of the inserted row, which callers can keep as the new
      // local id.
      long _result = __insertionAdapterOfMeasurementDbRow.insertAndReturnId(row);
      this.__db.setTransactionSuccessful();
      return _result;
    } finally {
      this.__db.endTransaction();
    }
  }

  @Override
  public void delete(final MeasurementDbRow row) {
    this.__db.beginTransaction();
    try {
      // handle's affected-row count is discarded, so deleting a row that is not stored is a silent
      // no-op.
      __deletionAdapterOfMeasurementDbRow.handle(row);
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
    }
  }

  @Override
  public void update(final MeasurementDbRow row) {
    this.__db.beginTransaction();
    try {
      __updateAdapterOfMeasurementDbRow.handle(row);
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
    }
  }

  @Override
  protected int execForInt(final SupportSQLiteQuery query) {
    final Cursor _cursor = __db.query(query);
    try {
      // Only column 0 of the first row is read. An empty result returns 0, so for a COUNT query no
      // rows and a count of zero look the same.
      if(_cursor.moveToFirst()) {
        return _cursor.getInt(0);
      } else {
        return 0;
      }
    } finally {
      _cursor.close();
    }
  }

  @Override
  protected MeasurementDbRow getRow(final SupportSQLiteQuery query) {
    final Cursor _cursor = __db.query(query);
    try {
      // Only the first row is mapped; an empty result gives null.
      if(_cursor.moveToFirst()) {
        return __entityCursorConverter_comBrivitecStoragelibPulmonaryTablesMeasurementsMeasurementDbRow(_cursor);
      } else {
        return null;
      }
    } finally {
      _cursor.close();
    }
  }

  @Override
  protected List<MeasurementDbRow> getRows(final SupportSQLiteQuery query) {
    final Cursor _cursor = __db.query(query);
    try {
      // Pre-sizing with getCount avoids regrowing the list while rows are appended.
      final List<MeasurementDbRow> _result = new ArrayList<MeasurementDbRow>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MeasurementDbRow _item;
        _item = __entityCursorConverter_comBrivitecStoragelibPulmonaryTablesMeasurementsMeasurementDbRow(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }

  @SuppressWarnings("unchecked")
  private MeasurementDbRow __entityCursorConverter_comBrivitecStoragelibPulmonaryTablesMeasurementsMeasurementDbRow(
      Cursor cursor) {
    // getColumnIndex returns -1 for a column missing from the projection. For example, a query
    // selecting only server_id yields a row with null strings and localId left as the constructor
    // set it.
    final int _cursorIndexOfLocalId = cursor.getColumnIndex("local_id");
    final int _cursorIndexOfServerId = cursor.getColumnIndex("server_id");
    final int _cursorIndexOfLocalData = cursor.getColumnIndex("local_data");
    final int _cursorIndexOfServerData = cursor.getColumnIndex("server_data");
    final int _cursorIndexOfMetadata = cursor.getColumnIndex("metadata");
    final Long _tmpServerId;
    // serverId needs an explicit isNull check because getLong returns 0 for NULL, which would be
    // indistinguishable from a real id of 0.
    if (_cursorIndexOfServerId == -1 || cursor.isNull(_cursorIndexOfServerId)) {
      _tmpServerId = null;
    }
    else {
      _tmpServerId = cursor.getLong(_cursorIndexOfServerId);
    }
    final String _tmpLocalData;
    if (_cursorIndexOfLocalData == -1) {
      _tmpLocalData = null;
    }
    else {
      _tmpLocalData = cursor.getString(_cursorIndexOfLocalData);
    }
    final String _tmpServerData;
    if (_cursorIndexOfServerData == -1) {
      _tmpServerData = null;
    }
    else {
      _tmpServerData = cursor.getString(_cursorIndexOfServerData);
    }
    final String _tmpMetadata;
    if (_cursorIndexOfMetadata == -1) {
      _tmpMetadata = null;
    }
    else {
      _tmpMetadata = cursor.getString(_cursorIndexOfMetadata);
    }
    // The constructor takes no localId, so the id is assigned afterwards, and only when the column
    // was selected.
    final MeasurementDbRow _res = new MeasurementDbRow(_tmpServerId,_tmpLocalData,_tmpServerData,_tmpMetadata);
    if(_cursorIndexOfLocalId != -1) {
      final int _tmpLocalId;
      _tmpLocalId = cursor.getInt(_cursorIndexOfLocalId);
      _res.localId = _tmpLocalId;
    }
    return _res;
  }
}

/*
 * Implements the measurements data-access object on a Room database, built around the shared
 * `__db` handle. The constructor builds three statement adapters once (insert, delete and update),
 * and each write method runs exactly one of them inside its own transaction. The read helpers run
 * a caller-built query and turn cursor rows into `MeasurementDbRow` objects through
 * `cursorToMeasurementDbRow`.
 */
package com.brivitec.storagelib.malnutrition.dao;

import android.arch.persistence.db.SupportSQLiteQuery;
import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.database.Cursor;

import com.brivitec.storagelib.malnutrition.tables.measurements.MeasurementDbRow;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public class MeasurementsDAO_Impl extends MeasurementsDAO {
  /**
   * Database handle shared by every adapter and query here; all transactions begin and end on it.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfMeasurementDbRow;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfMeasurementDbRow;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfMeasurementDbRow;

  public MeasurementsDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    // `nullif(?, 0)` binds a `localId` of 0 as NULL instead of a literal 0 key. `OR REPLACE` makes
    // an insert with an existing `local_id` replace that row rather than fail.
    this.__insertionAdapterOfMeasurementDbRow = new EntityInsertionAdapter<MeasurementDbRow>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `measurements`(`local_id`,`server_id`,`local_data`,`server_data`,`metadata`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MeasurementDbRow value) {
        // Parameter positions 1 to 5 follow the column order in `createQuery`. Each nullable field
        // is bound with `bindNull` when absent, because the typed binders need a value.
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
    // Deletion matches on `local_id` alone, so the other fields of the passed row play no part.
    this.__deletionAdapterOfMeasurementDbRow = new EntityDeletionOrUpdateAdapter<MeasurementDbRow>(__db) {
      @Override
      public String createQuery() {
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
        // `local_id` appears twice: once as the value written and once as the WHERE key. Binding
        // the same `localId` to both keeps the key unchanged, and a row with no match updates
        // nothing.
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
        // Parameter 6 is the WHERE key, so the row updated is the one whose `local_id` equals
        // `value.localId`.
        stmt.bindLong(6, value.localId);
      }
    };
  }

  @Override
  public long insert(MeasurementDbRow row) {
    // `setTransactionSuccessful` must run before `endTransaction` for the insert to commit. If the
    // adapter throws, the `finally` block still ends the transaction without that mark, which
    // rolls the write back.
    __db.beginTransaction();
    try {
      // Returns the id of the inserted row as reported by the adapter.
      long _result = __insertionAdapterOfMeasurementDbRow.insertAndReturnId(row);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(MeasurementDbRow row) {
    __db.beginTransaction();
    try {
      // Executes the DELETE for this row's `localId`, inside the same commit-or-rollback pattern
      // as `insert`.
      __deletionAdapterOfMeasurementDbRow.handle(row);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(MeasurementDbRow row) {
    __db.beginTransaction();
    try {
      __updateAdapterOfMeasurementDbRow.handle(row);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  protected int execForInt(SupportSQLiteQuery query) {
    // Reads column 0 of the first result row; an empty result yields 0. For example, a count query
    // over no rows returns 0, and one returning 7 gives 7.
    final Cursor _cursor = __db.query(query);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        final int _tmp;
        _tmp = _cursor.getInt(0);
        _result = _tmp;
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }

  @Override
  protected MeasurementDbRow getRow(SupportSQLiteQuery query) {
    final Cursor _cursor = __db.query(query);
    try {
      final MeasurementDbRow _result;
      // Only the first row is mapped, and any further rows are ignored; with no rows the method
      // returns null.
      if(_cursor.moveToFirst()) {
        _result = cursorToMeasurementDbRow(_cursor);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }

  @Override
  protected List<MeasurementDbRow> getRows(SupportSQLiteQuery query) {
    final Cursor _cursor = __db.query(query);
    try {
      // The list is presized to the cursor's row count. The cursor starts before the first row, so
      // `moveToNext` visits every row once.
      final List<MeasurementDbRow> _result = new ArrayList<MeasurementDbRow>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        MeasurementDbRow _item;
        _item = cursorToMeasurementDbRow(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }

  /**
   * Maps the cursor's current row without moving the cursor. A column absent from the query's
   * projection gets index -1 and leaves its field null, or leaves `localId` as the constructor set
   * it.
   */
  private MeasurementDbRow cursorToMeasurementDbRow(Cursor cursor) {
    final int _cursorIndexOfLocalId = cursor.getColumnIndex("local_id");
    final int _cursorIndexOfServerId = cursor.getColumnIndex("server_id");
    final int _cursorIndexOfLocalData = cursor.getColumnIndex("local_data");
    final int _cursorIndexOfServerData = cursor.getColumnIndex("server_data");
    final int _cursorIndexOfMetadata = cursor.getColumnIndex("metadata");
    final Long _tmpServerId;
    // Checks `isNull` so that a NULL `server_id` stays null rather than being read as a number.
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
    MeasurementDbRow row;
    // The constructor takes no local id, so `localId` is assigned afterwards, only when the column
    // is present.
    row = new MeasurementDbRow(_tmpServerId,_tmpLocalData,_tmpServerData,_tmpMetadata);
    if (_cursorIndexOfLocalId != -1) {
      final int _tmpLocalId;
      _tmpLocalId = cursor.getInt(_cursorIndexOfLocalId);
      row.localId = _tmpLocalId;
    }
    return row;
  }
}

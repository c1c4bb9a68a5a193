/*
 * Implements the data access for the `measurements` table on Room. The constructor builds three
 * statement adapters once; each binds a MeasurementDbRow's fields to an INSERT OR REPLACE, a
 * DELETE or an UPDATE statement. Each public write method runs its adapter inside its own
 * transaction. The protected read helpers run a query supplied by the caller and read either the
 * first cursor row or every row. They share one converter that turns cursor columns back into row
 * objects, and they close the cursor in a finally block. Writes find rows by `local_id`.
 */
package com.brivitec.storagelib.cardio.dao;

import android.arch.persistence.db.SupportSQLiteQuery;
import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.database.Cursor;

import com.brivitec.storagelib.cardio.tables.measurements.MeasurementDbRow;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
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
        // `nullif(?, 0)` turns a localId of 0 into NULL, so a row that has no id yet is not stored
        // with key 0. OR REPLACE makes a conflicting row be replaced instead of failing the
        // insert.
        return "INSERT OR REPLACE INTO `measurements`(`local_id`,`server_id`,`local_data`,`server_data`,`metadata`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MeasurementDbRow value) {
        // Parameter positions follow the column list. Each nullable field is bound through
        // bindNull when it is null, because bindLong and bindString take a value.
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
        return "DELETE FROM `measurements` WHERE `local_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MeasurementDbRow value) {
        // Only the key is bound, so a row whose localId matches nothing deletes nothing.
        stmt.bindLong(1, value.localId);
      }
    };
    this.__updateAdapterOfMeasurementDbRow = new EntityDeletionOrUpdateAdapter<MeasurementDbRow>(__db) {
      @Override
      public String createQuery() {
        // With OR ABORT, a constraint conflict throws. setTransactionSuccessful in update is then
        // skipped, and endTransaction rolls the change back.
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
        // Parameter 6 is the WHERE key. It gets the same localId as parameter 1, so an update
        // never moves a row to another key.
        stmt.bindLong(6, value.localId);
      }
    };
  }

  @Override
  public long insert(final MeasurementDbRow m) {
    // setTransactionSuccessful is reached only when the statement did not throw, so the
    // endTransaction in the finally block either commits or rolls back.
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfMeasurementDbRow.insertAndReturnId(m);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final MeasurementDbRow row) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfMeasurementDbRow.handle(row);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final MeasurementDbRow row) {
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
    // Returns the first column of the first row, such as the result of a COUNT query, and returns
    // 0 when the query gives no rows.
    final Cursor _cursor = __db.query(query);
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

  @Override
  protected MeasurementDbRow getRow(SupportSQLiteQuery query) {
    final Cursor _cursor = __db.query(query);
    try {
      final MeasurementDbRow _result;
      // Only the first row is read; an empty result gives null, which callers must handle.
      if (_cursor.moveToFirst()) {
        _result = __entityCursorConverter_comBrivitecStoragelibCardioTablesMeasurementsMeasurementDbRow(_cursor);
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
      // Sizing the list to the cursor count avoids regrowing it while rows are added.
      final List<MeasurementDbRow> _result = new ArrayList<MeasurementDbRow>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MeasurementDbRow _item;
        _item = __entityCursorConverter_comBrivitecStoragelibCardioTablesMeasurementsMeasurementDbRow(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }

  private MeasurementDbRow __entityCursorConverter_comBrivitecStoragelibCardioTablesMeasurementsMeasurementDbRow(
      Cursor cursor) {
    // getColumnIndex returns -1 for a column that the query did not select. Such fields stay null,
    // or keep the default localId, instead of throwing.
    final int _cursorIndexOfLocalId = cursor.getColumnIndex("local_id");
    final int _cursorIndexOfServerId = cursor.getColumnIndex("server_id");
    final int _cursorIndexOfLocalData = cursor.getColumnIndex("local_data");
    final int _cursorIndexOfServerData = cursor.getColumnIndex("server_data");
    final int _cursorIndexOfMetadata = cursor.getColumnIndex("metadata");
    final Long _tmpServerId;
    // server_id is checked with isNull because getLong gives 0 for NULL, which would turn a
    // missing server id into 0. getString already returns null for NULL, so the text columns need
    // no such check.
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
    // The constructor takes every field except localId, which is assigned afterwards only when the
    // column is present.
    MeasurementDbRow _result = new MeasurementDbRow(_tmpServerId,_tmpLocalData,_tmpServerData,_tmpMetadata);
    if (_cursorIndexOfLocalId != -1) {
      _result.localId = cursor.getInt(_cursorIndexOfLocalId);
    }
    return _result;
  }
}

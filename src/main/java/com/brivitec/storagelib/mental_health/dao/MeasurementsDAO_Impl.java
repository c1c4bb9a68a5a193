/*
 * Runs the measurements table's SQLite work through Room. Three statement adapters, built once in
 * the constructor, handle insert, delete and update, and each of those calls runs in its own
 * transaction. Three query methods turn a cursor into an int, a single row or a list of rows. All
 * of them use the one database handle passed in, and every cursor is closed before its method
 * returns.
 */
package com.brivitec.storagelib.mental_health.dao;

import android.arch.persistence.db.SupportSQLiteQuery;
import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.database.Cursor;

import com.brivitec.storagelib.mental_health.tables.measurements.MeasurementDbRow;

import java.util.ArrayList;
import java.util.List;

public class MeasurementsDAO_Impl extends MeasurementsDAO {
  /**
   * Database handle given by the caller; every adapter and query in this class runs on it.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfMeasurementDbRow;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfMeasurementDbRow;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfMeasurementDbRow;

  public MeasurementsDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Binds localId first, then the four nullable columns; a null Java field becomes SQL NULL
    // rather than an empty string or zero.
    this.__insertionAdapterOfMeasurementDbRow = new EntityInsertionAdapter<MeasurementDbRow>(__db) {
      @Override
      public String createQuery() {
        // nullif turns a localId of 0 into NULL, so a row with localId 0 goes in without a
        // caller-chosen key, while localId 7 is written as 7; OR REPLACE then replaces a
        // conflicting row instead of failing.
        return "INSERT OR REPLACE INTO `measurements`(`local_id`,`server_id`,`local_data`,`server_data`,`metadata`) VALUES (nullif(?, 0),?,?,?,?)";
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
      }
    };
    // Deletes by local_id alone, so the other fields of the passed row need not match what is
    // stored.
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
        // OR ABORT makes a constraint violation fail this statement instead of replacing or
        // ignoring.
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
        // The sixth placeholder is the WHERE key and takes the same localId as the first, so the
        // row keeps its key: a row with localId 5 changes only the stored row whose local_id is 5.
        stmt.bindLong(6, value.localId);
      }
    };
  }

  @Override
  public long insert(MeasurementDbRow data) {
    // If the adapter throws, setTransactionSuccessful is skipped and endTransaction in finally
    // rolls the insert back; on success the new row id is returned.
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfMeasurementDbRow.insertAndReturnId(data);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(MeasurementDbRow data) {
    // Same transaction pattern as insert; a localId that matches nothing deletes nothing and
    // raises no error.
    __db.beginTransaction();
    try {
      __deletionAdapterOfMeasurementDbRow.handle(data);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(MeasurementDbRow data) {
    __db.beginTransaction();
    try {
      // A localId with no stored match changes nothing.
      __updateAdapterOfMeasurementDbRow.handle(data);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  protected int execForInt(SupportSQLiteQuery query) {
    // Reads the first column of the first row as an int; an empty result gives 0, so a count of
    // zero and no rows look the same to callers.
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

  @Override
  protected MeasurementDbRow getRow(SupportSQLiteQuery query) {
    final Cursor _cursor = __db.query(query);
    try {
      final MeasurementDbRow _result;
      // Column indexes are looked up by name once; a column the query did not select gives -1, and
      // its field is left null, or localId untouched, instead of failing.
      final int _cursorIndexOfLocalId = _cursor.getColumnIndex("local_id");
      final int _cursorIndexOfServerId = _cursor.getColumnIndex("server_id");
      final int _cursorIndexOfLocalData = _cursor.getColumnIndex("local_data");
      final int _cursorIndexOfServerData = _cursor.getColumnIndex("server_data");
      final int _cursorIndexOfMetadata = _cursor.getColumnIndex("metadata");
      if (_cursor.moveToFirst()) {
        
        final Long _tmpServerId;
        // server_id is tested with isNull because getLong returns a primitive that cannot carry
        // null, and the field must stay null for SQL NULL.
        if((_cursorIndexOfServerId == -1) || _cursor.isNull(_cursorIndexOfServerId)) {
          _tmpServerId = null;
        } else {
          _tmpServerId = _cursor.getLong(_cursorIndexOfServerId);
        }
        final String _tmpLocalData;
        if(_cursorIndexOfLocalData == -1) {
          _tmpLocalData = null;
        } else {
          _tmpLocalData = _cursor.getString(_cursorIndexOfLocalData);
        }
        final String _tmpServerData;
        if(_cursorIndexOfServerData == -1) {
          _tmpServerData = null;
        } else {
          _tmpServerData = _cursor.getString(_cursorIndexOfServerData);
        }
        final String _tmpMetadata;
        if(_cursorIndexOfMetadata == -1) {
          _tmpMetadata = null;
        } else {
          _tmpMetadata = _cursor.getString(_cursorIndexOfMetadata);
        }
        // The four data columns go through the constructor, which takes no key; localId is set
        // afterwards, and only when that column was selected.
        _result = new MeasurementDbRow(_tmpServerId,_tmpLocalData,_tmpServerData,_tmpMetadata);
        if (_cursorIndexOfLocalId != -1) {
          final int _tmpLocalId;
          _tmpLocalId = _cursor.getInt(_cursorIndexOfLocalId);
          _result.localId = _tmpLocalId;
        }
      } else {
        // No matching row gives null; when several rows match, only the first is used.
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
      // Presized to the cursor's row count; with no rows the method returns an empty list, never
      // null.
      final List<MeasurementDbRow> _result = new ArrayList<MeasurementDbRow>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MeasurementDbRow _item;
        // Indexes are resolved for each row, with the same -1 rules as getRow.
        final int _cursorIndexOfLocalId = _cursor.getColumnIndex("local_id");
        final int _cursorIndexOfServerId = _cursor.getColumnIndex("server_id");
        final int _cursorIndexOfLocalData = _cursor.getColumnIndex("local_data");
        final int _cursorIndexOfServerData = _cursor.getColumnIndex("server_data");
        final int _cursorIndexOfMetadata = _cursor.getColumnIndex("metadata");
        final Long _tmpServerId;
        if((_cursorIndexOfServerId == -1) || _cursor.isNull(_cursorIndexOfServerId)) {
          _tmpServerId = null;
        } else {
          _tmpServerId = _cursor.getLong(_cursorIndexOfServerId);
        }
        final String _tmpLocalData;
        if(_cursorIndexOfLocalData == -1) {
          _tmpLocalData = null;
        } else {
          _tmpLocalData = _cursor.getString(_cursorIndexOfLocalData);
        }
        final String _tmpServerData;
        if(_cursorIndexOfServerData == -1) {
          _tmpServerData = null;
        } else {
          _tmpServerData = _cursor.getString(_cursorIndexOfServerData);
        }
        final String _tmpMetadata;
        if(_cursorIndexOfMetadata == -1) {
          _tmpMetadata = null;
        } else {
          _tmpMetadata = _cursor.getString(_cursorIndexOfMetadata);
        }
        _item = new MeasurementDbRow(_tmpServerId,_tmpLocalData,_tmpServerData,_tmpMetadata);
        if (_cursorIndexOfLocalId != -1) {
          final int _tmpLocalId;
          _tmpLocalId = _cursor.getInt(_cursorIndexOfLocalId);
          _item.localId = _tmpLocalId;
        }
        // Rows are added in cursor order, so any ORDER BY in the query is kept.
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }
}

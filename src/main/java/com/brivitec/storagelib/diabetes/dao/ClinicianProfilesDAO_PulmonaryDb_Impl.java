/*
 * Persists ClinicianProfileDbRow records in the clinician_profiles table of a given RoomDatabase,
 * filling in the abstract write and query methods of ClinicianProfilesDAO. The constructor sets up
 * insert, delete and update adapters sharing one database handle, and each public write runs
 * inside its own transaction. The protected readers execute a caller-supplied SupportSQLiteQuery
 * and reduce the cursor to an int, one row or a list, all rows going through the same private
 * mapping method.
 */
package com.brivitec.storagelib.diabetes.dao;

import android.arch.persistence.db.SupportSQLiteQuery;
import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.database.Cursor;

import com.brivitec.storagelib.diabetes.tables.clinician_profiles.ClinicianProfileDbRow;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public class ClinicianProfilesDAO_PulmonaryDb_Impl extends ClinicianProfilesDAO {
  /**
   * Every adapter and query method works through this handle, and each write's transaction is
   * opened and closed on it.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfClinicianProfileDbRow;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfClinicianProfileDbRow;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfClinicianProfileDbRow;

  public ClinicianProfilesDAO_PulmonaryDb_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfClinicianProfileDbRow = new EntityInsertionAdapter<ClinicianProfileDbRow>(__db) {
      @Override
      public String createQuery() {
        // With nullif a localId of 0 is sent as NULL, so a row not yet saved is not written at key
        // 0; an id like 3 goes in unchanged and OR REPLACE overwrites a row already holding 3.
        return "INSERT OR REPLACE INTO `clinician_profiles`(`local_id`,`server_id`,`local_data`,`server_data`,`metadata`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ClinicianProfileDbRow value) {
        stmt.bindLong(1, value.localId);
        // bindLong and bindString accept no null, so empty fields use bindNull; slot numbers
        // follow the query's column list.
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
    this.__deletionAdapterOfClinicianProfileDbRow = new EntityDeletionOrUpdateAdapter<ClinicianProfileDbRow>(__db) {
      @Override
      public String createQuery() {
        // Matching uses local_id only, so the remaining fields of the item are ignored; a
        // nonexistent id deletes no row.
        return "DELETE FROM `clinician_profiles` WHERE `local_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ClinicianProfileDbRow value) {
        stmt.bindLong(1, value.localId);
      }
    };
    this.__updateAdapterOfClinicianProfileDbRow = new EntityDeletionOrUpdateAdapter<ClinicianProfileDbRow>(__db) {
      @Override
      public String createQuery() {
        // Slot 1 and slot 6 get the same id, so local_id stays unchanged; OR ABORT makes a
        // constraint clash throw from this statement.
        return "UPDATE OR ABORT `clinician_profiles` SET `local_id` = ?,`server_id` = ?,`local_data` = ?,`server_data` = ?,`metadata` = ? WHERE `local_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ClinicianProfileDbRow value) {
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
  public long insert(ClinicianProfileDbRow item) {
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfClinicianProfileDbRow.insertAndReturnId(item);
      // Only reached once the adapter succeeds; an exception skips it and endTransaction in
      // finally rolls the insert back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(ClinicianProfileDbRow item) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfClinicianProfileDbRow.handle(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(ClinicianProfileDbRow item) {
    __db.beginTransaction();
    try {
      __updateAdapterOfClinicianProfileDbRow.handle(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  protected int execForInt(SupportSQLiteQuery q) {
    Cursor _cursor = __db.query(q);
    try {
      final int _result;
      // Returns column 0 of the first row, e.g. the number from a SELECT COUNT(*); an empty cursor
      // yields 0 instead of throwing.
      if (_cursor.moveToFirst()) {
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
  protected ClinicianProfileDbRow getRow(SupportSQLiteQuery q) {
    Cursor _cursor = __db.query(q);
    try {
      final ClinicianProfileDbRow _result;
      // Only the first row is turned into an object; others are ignored and zero rows gives null.
      if (_cursor.moveToFirst()) {
        _result = __readClinicianProfileDbRow(_cursor);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }

  @Override
  protected List<ClinicianProfileDbRow> getRows(SupportSQLiteQuery q) {
    Cursor _cursor = __db.query(q);
    try {
      // getCount sets the initial capacity; moveToNext starts before row one, so each row is read
      // and an empty cursor yields an empty list.
      final List<ClinicianProfileDbRow> _result = new ArrayList<ClinicianProfileDbRow>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ClinicianProfileDbRow _item;
        _item = __readClinicianProfileDbRow(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }

  private ClinicianProfileDbRow __readClinicianProfileDbRow(Cursor _cursor) {
    final ClinicianProfileDbRow _result;
    // For a column the query left out getColumnIndex returns -1, and the field below is then set
    // to null rather than failing.
    final int _cursorIndexOfLocalId = _cursor.getColumnIndex("local_id");
    final int _cursorIndexOfServerId = _cursor.getColumnIndex("server_id");
    final int _cursorIndexOfLocalData = _cursor.getColumnIndex("local_data");
    final int _cursorIndexOfServerData = _cursor.getColumnIndex("server_data");
    final int _cursorIndexOfMetadata = _cursor.getColumnIndex("metadata");
    final Long _tmpServerId;
    // getLong would return 0 for a NULL cell, so serverId checks isNull first to keep a missing id
    // as null.
    if (_cursorIndexOfServerId == -1 || _cursor.isNull(_cursorIndexOfServerId)) {
      _tmpServerId = null;
    } else {
      _tmpServerId = _cursor.getLong(_cursorIndexOfServerId);
    }
    final String _tmpLocalData;
    if (_cursorIndexOfLocalData == -1) {
      _tmpLocalData = null;
    } else {
      // Text needs no NULL check, as getString returns null for a NULL cell.
      _tmpLocalData = _cursor.getString(_cursorIndexOfLocalData);
    }
    final String _tmpServerData;
    if (_cursorIndexOfServerData == -1) {
      _tmpServerData = null;
    } else {
      _tmpServerData = _cursor.getString(_cursorIndexOfServerData);
    }
    final String _tmpMetadata;
    if (_cursorIndexOfMetadata == -1) {
      _tmpMetadata = null;
    } else {
      _tmpMetadata = _cursor.getString(_cursorIndexOfMetadata);
    }
    // localId is outside the constructor's arguments; it is filled in later only when selected,
    // keeping the constructor's value otherwise.
    _result = new ClinicianProfileDbRow(_tmpServerId,_tmpLocalData,_tmpServerData,_tmpMetadata);
    if (_cursorIndexOfLocalId != -1) {
      final int _tmpLocalId;
      _tmpLocalId = _cursor.getInt(_cursorIndexOfLocalId);
      _result.localId = _tmpLocalId;
    }
    return _result;
  }
}

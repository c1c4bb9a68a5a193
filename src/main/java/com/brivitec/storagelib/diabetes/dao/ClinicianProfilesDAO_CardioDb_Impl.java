/*
 * Implements insert, delete, update and query mapping for clinician_profiles rows on one
 * RoomDatabase, underneath the matching logic of ClinicianProfilesDAO. Three adapters built in the
 * constructor hold the SQL and bind a row's fields by position. The write methods wrap their
 * adapter in a transaction that commits only if no exception escapes. The read helpers run the
 * given query and build ClinicianProfileDbRow objects from the cursor through entityFromCursor,
 * always closing the cursor.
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

public class ClinicianProfilesDAO_CardioDb_Impl extends ClinicianProfilesDAO {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfClinicianProfileDbRow;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfClinicianProfileDbRow;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfClinicianProfileDbRow;

  public ClinicianProfilesDAO_CardioDb_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Parameter positions 1 to 5 must stay in step with the column list of the INSERT text.
    this.__insertionAdapterOfClinicianProfileDbRow = new EntityInsertionAdapter<ClinicianProfileDbRow>(__db) {
      @Override
      public String createQuery() {
        // A localId of 0 reaches the table as NULL through nullif, so a new row does not store 0
        // as its id; OR REPLACE overwrites a conflicting row rather than raising an error.
        return "INSERT OR REPLACE INTO `clinician_profiles`(`local_id`,`server_id`,`local_data`,`server_data`,`metadata`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ClinicianProfileDbRow value) {
        stmt.bindLong(1, value.localId);
        // A null serverId is bound as NULL, because passing it to bindLong would unbox a null and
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
    // The DELETE uses only local_id, so a row found by server id or by a JSON field still needs
    // its localId set before it can be deleted.
    this.__deletionAdapterOfClinicianProfileDbRow = new EntityDeletionOrUpdateAdapter<ClinicianProfileDbRow>(__db) {
      @Override
      public String createQuery() {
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
        // Parameter 6 repeats localId as the WHERE key, so local_id itself never changes; OR ABORT
        // throws on a constraint failure, and the surrounding transaction rolls the change back.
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
  public long insert(ClinicianProfileDbRow row) {
    __db.beginTransaction();
    try {
      // The returned value is the row id of the inserted row; the success mark is set only after
      // this call returns, so a failure leaves the transaction to roll back in finally.
      long _result = __insertionAdapterOfClinicianProfileDbRow.insertAndReturnId(row);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(ClinicianProfileDbRow row) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfClinicianProfileDbRow.handle(row);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(ClinicianProfileDbRow row) {
    __db.beginTransaction();
    try {
      __updateAdapterOfClinicianProfileDbRow.handle(row);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Reads column 0 of the first row, for example the count from a COUNT query; with no rows it
   * returns 0.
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
   * Uses only the first row of the result, even when the query matches several; with no rows the
   * result is null.
   */
  @Override
  protected ClinicianProfileDbRow getRow(SupportSQLiteQuery query) {
    final Cursor _cursor = __db.query(query);
    try {
      final ClinicianProfileDbRow _result;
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
  protected List<ClinicianProfileDbRow> getRows(SupportSQLiteQuery query) {
    final Cursor _cursor = __db.query(query);
    try {
      // The list is sized from getCount; the cursor begins before the first row, so the loop reads
      // every row, and an empty result returns an empty list.
      final List<ClinicianProfileDbRow> _result = new ArrayList<ClinicianProfileDbRow>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ClinicianProfileDbRow _item = entityFromCursor(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }

  /**
   * Column indexes are found by name, so a query that selects only some columns still maps; each
   * column absent from the result has index -1 and its field stays null.
   */
  private ClinicianProfileDbRow entityFromCursor(Cursor cursor) {
    final int localIdColumnIndex = cursor.getColumnIndex("local_id");
    final int serverIdColumnIndex = cursor.getColumnIndex("server_id");
    final int localDataColumnIndex = cursor.getColumnIndex("local_data");
    final int serverDataColumnIndex = cursor.getColumnIndex("server_data");
    final int metadataColumnIndex = cursor.getColumnIndex("metadata");

    final Long _tmpServerId;
    if (serverIdColumnIndex == -1) {
      _tmpServerId = null;
    } else {
      // A NULL server_id is kept as null by this isNull test rather than being read with getLong.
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

    // Every field except localId goes through the constructor; localId is assigned after it.
    final ClinicianProfileDbRow result = new ClinicianProfileDbRow(_tmpServerId, _tmpLocalData, _tmpServerData, _tmpMetadata);
    // If the query did not select local_id, localId stays at the constructor's value; otherwise
    // getInt reads it as an int.
    if (localIdColumnIndex != -1) {
      final int _tmpLocalId;
      _tmpLocalId = cursor.getInt(localIdColumnIndex);
      result.localId = _tmpLocalId;
    }
    return result;
  }
}

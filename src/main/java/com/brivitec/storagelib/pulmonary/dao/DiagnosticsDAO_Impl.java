/*
 * Implements DiagnosticsDAO against the diagnostics table through one RoomDatabase. The
 * constructor builds insert, delete and update adapters once; each writes a DiagnosticDbRow's five
 * fields as statement parameters. insert, delete and update run their adapter inside a
 * transaction. execForInt, getRow and getRows run a caller's query and always close the cursor in
 * finally. getRow and getRows share one converter that turns the current cursor row into a
 * DiagnosticDbRow.
 */
package com.brivitec.storagelib.pulmonary.dao;

import android.arch.persistence.db.SupportSQLiteQuery;
import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.database.Cursor;

import com.brivitec.storagelib.pulmonary.tables.diagnostics.DiagnosticDbRow;

import java.util.ArrayList;
import java.util.List;

public class DiagnosticsDAO_Impl extends DiagnosticsDAO {
    /**
     * The single database every adapter and query method in this class works through.
     */
    private final RoomDatabase __db;
    private final EntityInsertionAdapter __insertionAdapterOfDiagnosticDbRow;
    private final EntityDeletionOrUpdateAdapter __deletionAdapterOfDiagnosticDbRow;
    private final EntityDeletionOrUpdateAdapter __updateAdapterOfDiagnosticDbRow;

    public DiagnosticsDAO_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfDiagnosticDbRow = new EntityInsertionAdapter<DiagnosticDbRow>(__db) {
            @Override
            public String createQuery() {
                // nullif maps a localId of 0 to NULL so no explicit key is written; with OR
                // REPLACE, a clashing existing row is replaced instead of raising an error.
                return "INSERT OR REPLACE INTO `diagnostics`(`local_id`,`server_id`,`local_data`,`server_data`,`metadata`) VALUES (nullif(?, 0),?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, DiagnosticDbRow value) {
                // Positions 1 to 5 follow the column order in the INSERT statement.
                stmt.bindLong(1, value.localId);
                // serverId and the three strings may be null and are bound as SQL NULL in that
                // case.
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
        this.__deletionAdapterOfDiagnosticDbRow = new EntityDeletionOrUpdateAdapter<DiagnosticDbRow>(__db) {
            @Override
            public String createQuery() {
                // Deletion is keyed only on local_id; a row whose localId matches nothing deletes
                // nothing.
                return "DELETE FROM `diagnostics` WHERE `local_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, DiagnosticDbRow value) {
                stmt.bindLong(1, value.localId);
            }
        };
        this.__updateAdapterOfDiagnosticDbRow = new EntityDeletionOrUpdateAdapter<DiagnosticDbRow>(__db) {
            @Override
            public String createQuery() {
                // OR ABORT stops the statement on a constraint violation instead of overwriting a
                // different row.
                return "UPDATE OR ABORT `diagnostics` SET `local_id` = ?,`server_id` = ?,`local_data` = ?,`server_data` = ?,`metadata` = ? WHERE `local_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, DiagnosticDbRow value) {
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
                // Position 6 is the WHERE key, bound to the same localId as position 1, so the
                // update cannot move a row to a new key.
                stmt.bindLong(6, value.localId);
            }
        };
    }

    @Override
    public long insert(DiagnosticDbRow row) {
        // Without setTransactionSuccessful, as when the insert throws, endTransaction rolls the
        // change back.
        __db.beginTransaction();
        try {
            // The row ID reported by SQLite is returned; for a localId of 0 this is the key
            // assigned on insert.
            long _result = __insertionAdapterOfDiagnosticDbRow.insertAndReturnId(row);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void delete(DiagnosticDbRow row) {
        __db.beginTransaction();
        try {
            __deletionAdapterOfDiagnosticDbRow.handle(row);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void update(DiagnosticDbRow row) {
        __db.beginTransaction();
        try {
            __updateAdapterOfDiagnosticDbRow.handle(row);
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
            // Reads only the first column of the first row.
            if (_cursor.moveToFirst()) {
                final int _tmp;
                _tmp = _cursor.getInt(0);
                _result = _tmp;
            } else {
                // No rows gives 0, the same as a query whose value is 0.
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
        }
    }

    @Override
    protected DiagnosticDbRow getRow(SupportSQLiteQuery query) {
        final Cursor _cursor = __db.query(query);
        try {
            final DiagnosticDbRow _result;
            // Extra rows beyond the first are not read.
            if (_cursor.moveToFirst()) {
                _result = __entityCursorConverter_comBrivitecStoragelibPulmonaryTablesDiagnosticsDiagnosticDbRow(_cursor);
            } else {
                // A query with no rows returns null.
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
        }
    }

    @Override
    protected List<DiagnosticDbRow> getRows(SupportSQLiteQuery query) {
        final Cursor _cursor = __db.query(query);
        try {
            // Preallocated to the row count; zero rows gives an empty list.
            final List<DiagnosticDbRow> _result = new ArrayList<DiagnosticDbRow>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final DiagnosticDbRow _item;
                _item = __entityCursorConverter_comBrivitecStoragelibPulmonaryTablesDiagnosticsDiagnosticDbRow(_cursor);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
        }
    }

    /**
     * A column index of -1 means the query did not select that column, and the matching field
     * stays null.
     */
    private DiagnosticDbRow __entityCursorConverter_comBrivitecStoragelibPulmonaryTablesDiagnosticsDiagnosticDbRow(
            Cursor cursor) {
        final int _cursorIndexOfLocalId = cursor.getColumnIndex("local_id");
        final int _cursorIndexOfServerId = cursor.getColumnIndex("server_id");
        final int _cursorIndexOfLocalData = cursor.getColumnIndex("local_data");
        final int _cursorIndexOfServerData = cursor.getColumnIndex("server_data");
        final int _cursorIndexOfMetadata = cursor.getColumnIndex("metadata");
        final Long _tmpLong;
        // getLong would turn a NULL into 0, so NULL is checked first to keep serverId null.
        if (_cursorIndexOfServerId == -1 || cursor.isNull(_cursorIndexOfServerId)) {
            _tmpLong = null;
        } else {
            _tmpLong = cursor.getLong(_cursorIndexOfServerId);
        }
        final String _tmpString;
        if (_cursorIndexOfLocalData == -1) {
            _tmpString = null;
        } else {
            _tmpString = cursor.getString(_cursorIndexOfLocalData);
        }
        final String _tmpString_1;
        if (_cursorIndexOfServerData == -1) {
            _tmpString_1 = null;
        } else {
            _tmpString_1 = cursor.getString(_cursorIndexOfServerData);
        }
        final String _tmpString_2;
        if (_cursorIndexOfMetadata == -1) {
            _tmpString_2 = null;
        } else {
            _tmpString_2 = cursor.getString(_cursorIndexOfMetadata);
        }
        // localId is not a constructor argument and is filled in below.
        final DiagnosticDbRow _entity = new DiagnosticDbRow(_tmpLong,_tmpString,_tmpString_1,_tmpString_2);
        // Assigned only when local_id was selected; otherwise the field keeps its constructed
        // value.
        if (_cursorIndexOfLocalId != -1) {
            _entity.localId = cursor.getInt(_cursorIndexOfLocalId);
        }
        return _entity;
    }
}

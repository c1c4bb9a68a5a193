/*
 * Implements MentalHealthDb on Room's runtime. The open helper's callbacks create, drop and
 * validate the single measurements table, and the invalidation tracker watches that table.
 * clearAllTables empties it on request, and one MeasurementsDAO is shared. Room calls
 * createOpenHelper and createInvalidationTracker while building the database, and onOpen then
 * stores the opened database and starts tracking before user callbacks run.
 */
package com.brivitec.storagelib.mental_health;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import com.brivitec.storagelib.mental_health.dao.MeasurementsDAO;
import com.brivitec.storagelib.mental_health.dao.MeasurementsDAO_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

public class MentalHealthDb_Impl extends MentalHealthDb {

    private volatile MeasurementsDAO _measurementsDAO;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // Delegate version 2 matches the @Database version, and RoomOpenHelper checks the two hash
        // strings against the identity hash stored in room_master_table to find a schema that no
        // longer matches.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // The table mirrors MeasurementDbRow: an autoincrement local_id key, a nullable
                // server_id and three nullable TEXT columns for local data, server data and
                // metadata.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `measurements` (`local_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `server_id` INTEGER, `local_data` TEXT, `server_data` TEXT, `metadata` TEXT)");
                // The index name must match the one that validateMigration expects, or validation
                // fails.
                _db.execSQL("CREATE  INDEX `index_measurements_server_id` ON `measurements` (`server_id`)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"e878d9555bc1ce1e857e2d81913d7737\")");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // A destructive migration calls this before rebuilding the schema, for example on
                // an upgrade from version 1.
                _db.execSQL("DROP TABLE IF EXISTS `measurements`");
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase _db) {
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // mDatabase is set and the tracker initialised before user callbacks run, so those
                // callbacks can already query the database and watch it for changes.
                mDatabase = _db;
                internalInitInvalidationTracker(_db);
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            @Override
            protected void validateMigration(SupportSQLiteDatabase _db) {
                // In TableInfo.Column the boolean marks NOT NULL and the last number is the
                // primary-key position, so only local_id is required, and it is key column 1.
                final HashMap<String, TableInfo.Column> _columnsMeasurements = new HashMap<String, TableInfo.Column>(5);
                _columnsMeasurements.put("local_id", new TableInfo.Column("local_id", "INTEGER", true, 1));
                _columnsMeasurements.put("server_id", new TableInfo.Column("server_id", "INTEGER", false, 0));
                _columnsMeasurements.put("local_data", new TableInfo.Column("local_data", "TEXT", false, 0));
                _columnsMeasurements.put("server_data", new TableInfo.Column("server_data", "TEXT", false, 0));
                _columnsMeasurements.put("metadata", new TableInfo.Column("metadata", "TEXT", false, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysMeasurements = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesMeasurements = new HashSet<TableInfo.Index>(1);
                _indicesMeasurements.add(new TableInfo.Index("index_measurements_server_id", false, Arrays.asList("server_id")));
                final TableInfo _infoMeasurements = new TableInfo("measurements", _columnsMeasurements, _foreignKeysMeasurements, _indicesMeasurements);
                final TableInfo _existingMeasurements = TableInfo.read(_db, "measurements");
                // Any difference between the expected table and the actual one after a migration,
                // such as a missing index, stops the open with both schemas in the message.
                if (! _infoMeasurements.equals(_existingMeasurements)) {
                    throw new IllegalStateException("Migration didn't properly handle measurements(com.brivitec.storagelib.mental_health.tables.measurements.MeasurementDbRow).\n"
                            + " Expected:\n" + _infoMeasurements + "\n"
                            + " Found:\n" + _existingMeasurements);
                }
            }
        }, "e878d9555bc1ce1e857e2d81913d7737", "5aae11e49c277d654cdf893ac42c20a1");
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(_openCallback)
                .build();
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        return new InvalidationTracker(this, "measurements");
    }

    @Override
    public void clearAllTables() {
        // The call is refused on the main thread.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            _db.execSQL("DELETE FROM `measurements`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // This runs in finally, so it happens even if the delete fails. The full WAL
            // checkpoint writes the log into the main file, and VACUUM, which SQLite forbids
            // inside a transaction, runs only when no outer transaction is still open.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public MeasurementsDAO measurements() {
        // The DAO is created once, on first use. The volatile field and the second null check
        // inside the lock keep concurrent callers from getting different instances.
        if (_measurementsDAO != null) {
            return _measurementsDAO;
        } else {
            synchronized(this) {
                if(_measurementsDAO == null) {
                    _measurementsDAO = new MeasurementsDAO_Impl(this);
                }
                return _measurementsDAO;
            }
        }
    }
}

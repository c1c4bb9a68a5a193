/*
 * Implements the MalnutritionDb Room database. It builds the SQLite open helper that creates,
 * validates and drops five tables of identical shape, sets up change tracking over those tables,
 * wipes them on request, and hands out one DAO object per table. Control flows from the framework
 * into createOpenHelper, whose RoomOpenHelper delegate is called back on create, open and
 * migration. onOpen stores the live database and starts the invalidation tracker before user
 * callbacks run. Each DAO getter creates its DAO on first use, with this database as its owner,
 * and returns that same instance afterwards.
 */
package com.brivitec.storagelib.malnutrition;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import com.brivitec.storagelib.diabetes.dao.ClinicianProfilesDAO;
import com.brivitec.storagelib.diabetes.dao.ClinicianProfilesDAO_MalnutritionDb_Impl;
import com.brivitec.storagelib.diabetes.dao.PatientProfilesDAO;
import com.brivitec.storagelib.diabetes.dao.PatientProfilesDAO_MalnutritionDb_Impl;
import com.brivitec.storagelib.malnutrition.dao.ClinicianDiagnosisDAO;
import com.brivitec.storagelib.malnutrition.dao.ClinicianDiagnosisDAO_Impl;
import com.brivitec.storagelib.malnutrition.dao.DiagnosticsDAO;
import com.brivitec.storagelib.malnutrition.dao.DiagnosticsDAO_Impl;
import com.brivitec.storagelib.malnutrition.dao.MeasurementsDAO;
import com.brivitec.storagelib.malnutrition.dao.MeasurementsDAO_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings("unchecked")
public class MalnutritionDb_Impl extends MalnutritionDb {
  /**
   * Each DAO field is volatile so that the unsynchronized null check in its getter sees a fully
   * constructed object published by another thread. A field stays null until its getter first
   * runs.
   */
  private volatile ClinicianProfilesDAO _clinicianProfilesDAO;

  private volatile PatientProfilesDAO _patientProfilesDAO;

  private volatile MeasurementsDAO _measurementsDAO;

  private volatile DiagnosticsDAO _diagnosticsDAO;

  private volatile ClinicianDiagnosisDAO _clinicianDiagnosisDAO;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate(2) declares schema version 2. The two strings passed after the delegate are the
    // identity hash, which is the same literal written into room_master_table below, and a legacy
    // hash that RoomOpenHelper also takes when checking an existing file.
    final RoomOpenHelper _openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Every table has the same five columns: an autoincrementing local_id key, a nullable
        // server_id and three TEXT payload columns. Each table gets a non-unique index on
        // server_id, so lookups by server id need not scan the table.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `clinician_profiles` (`local_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `server_id` INTEGER, `local_data` TEXT, `server_data` TEXT, `metadata` TEXT)");
        _db.execSQL("CREATE  INDEX `index_clinician_profiles_server_id` ON `clinician_profiles` (`server_id`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `patient_profiles` (`local_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `server_id` INTEGER, `local_data` TEXT, `server_data` TEXT, `metadata` TEXT)");
        _db.execSQL("CREATE  INDEX `index_patient_profiles_server_id` ON `patient_profiles` (`server_id`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `measurements` (`local_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `server_id` INTEGER, `local_data` TEXT, `server_data` TEXT, `metadata` TEXT)");
        _db.execSQL("CREATE  INDEX `index_measurements_server_id` ON `measurements` (`server_id`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `diagnostics` (`local_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `server_id` INTEGER, `local_data` TEXT, `server_data` TEXT, `metadata` TEXT)");
        _db.execSQL("CREATE  INDEX `index_diagnostics_server_id` ON `diagnostics` (`server_id`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `clinician_diagnosis` (`local_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `server_id` INTEGER, `local_data` TEXT, `server_data` TEXT, `metadata` TEXT)");
        _db.execSQL("CREATE  INDEX `index_clinician_diagnosis_server_id` ON `clinician_diagnosis` (`server_id`)");
        // room_master_table holds a single row keyed 42 whose identity_hash RoomOpenHelper
        // compares, on open, against the hash it was given. INSERT OR REPLACE keeps that to one
        // row even if the row already exists.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"a37a73a5aa0717dd9b88aa03932e2037\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Dropping each table also removes its server_id index. room_master_table is left in
        // place.
        _db.execSQL("DROP TABLE IF EXISTS `clinician_profiles`");
        _db.execSQL("DROP TABLE IF EXISTS `patient_profiles`");
        _db.execSQL("DROP TABLE IF EXISTS `measurements`");
        _db.execSQL("DROP TABLE IF EXISTS `diagnostics`");
        _db.execSQL("DROP TABLE IF EXISTS `clinician_diagnosis`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // mCallbacks can be null, so it is checked before the loop. Callbacks run in list order.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is stored, and the invalidation tracker is set up on this connection, before
        // any callback's onOpen runs. A callback that queries or observes the tables therefore
        // already has a working tracker.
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
        // Runs after migrations. For each table it builds the expected TableInfo and compares it
        // with what TableInfo.read finds in the file, throwing IllegalStateException with both
        // descriptions on the first mismatch. In TableInfo.Column the boolean means NOT NULL and
        // the last number is the column's position in the primary key. So local_id has position 1,
        // and every other column has 0, meaning it is not part of the key.
        final HashMap<String, TableInfo.Column> _columnsClinicianProfiles = new HashMap<String, TableInfo.Column>(5);
        _columnsClinicianProfiles.put("local_id", new TableInfo.Column("local_id", "INTEGER", true, 1));
        _columnsClinicianProfiles.put("server_id", new TableInfo.Column("server_id", "INTEGER", false, 0));
        _columnsClinicianProfiles.put("local_data", new TableInfo.Column("local_data", "TEXT", false, 0));
        _columnsClinicianProfiles.put("server_data", new TableInfo.Column("server_data", "TEXT", false, 0));
        _columnsClinicianProfiles.put("metadata", new TableInfo.Column("metadata", "TEXT", false, 0));
        // The empty foreign key set and the single non-unique server_id index mirror the CREATE
        // statements. Changing a CREATE statement without changing the matching block here makes
        // every upgraded database fail this check.
        final HashSet<TableInfo.ForeignKey> _foreignKeysClinicianProfiles = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesClinicianProfiles = new HashSet<TableInfo.Index>(1);
        _indicesClinicianProfiles.add(new TableInfo.Index("index_clinician_profiles_server_id", false, Arrays.asList("server_id")));
        final TableInfo _infoClinicianProfiles = new TableInfo("clinician_profiles", _columnsClinicianProfiles, _foreignKeysClinicianProfiles, _indicesClinicianProfiles);
        final TableInfo _existingClinicianProfiles = TableInfo.read(_db, "clinician_profiles");
        if (! _infoClinicianProfiles.equals(_existingClinicianProfiles)) {
          throw new IllegalStateException("Migration didn't properly handle clinician_profiles(com.brivitec.storagelib.diabetes.tables.clinician_profiles.ClinicianProfileDbRow).\n"
                  + " Expected:\n" + _infoClinicianProfiles + "\n"
                  + " Found:\n" + _existingClinicianProfiles);
        }
        // Same check for patient_profiles. The exception messages name row types from the diabetes
        // package for this table and for clinician_profiles, yet both tables have exactly the same
        // shape as the malnutrition ones.
        final HashMap<String, TableInfo.Column> _columnsPatientProfiles = new HashMap<String, TableInfo.Column>(5);
        _columnsPatientProfiles.put("local_id", new TableInfo.Column("local_id", "INTEGER", true, 1));
        _columnsPatientProfiles.put("server_id", new TableInfo.Column("server_id", "INTEGER", false, 0));
        _columnsPatientProfiles.put("local_data", new TableInfo.Column("local_data", "TEXT", false, 0));
        _columnsPatientProfiles.put("server_data", new TableInfo.Column("server_data", "TEXT", false, 0));
        _columnsPatientProfiles.put("metadata", new TableInfo.Column("metadata", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPatientProfiles = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPatientProfiles = new HashSet<TableInfo.Index>(1);
        _indicesPatientProfiles.add(new TableInfo.Index("index_patient_profiles_server_id", false, Arrays.asList("server_id")));
        final TableInfo _infoPatientProfiles = new TableInfo("patient_profiles", _columnsPatientProfiles, _foreignKeysPatientProfiles, _indicesPatientProfiles);
        final TableInfo _existingPatientProfiles = TableInfo.read(_db, "patient_profiles");
        if (! _infoPatientProfiles.equals(_existingPatientProfiles)) {
          throw new IllegalStateException("Migration didn't properly handle patient_profiles(com.brivitec.storagelib.diabetes.tables.patient_profiles.PatientProfileDbRow).\n"
                  + " Expected:\n" + _infoPatientProfiles + "\n"
                  + " Found:\n" + _existingPatientProfiles);
        }
        // measurements, diagnostics and clinician_diagnosis follow the same pattern. The checks
        // run in order, so a mismatch in an earlier table throws before later tables are examined.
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
        if (! _infoMeasurements.equals(_existingMeasurements)) {
          throw new IllegalStateException("Migration didn't properly handle measurements(com.brivitec.storagelib.malnutrition.tables.measurements.MeasurementDbRow).\n"
                  + " Expected:\n" + _infoMeasurements + "\n"
                  + " Found:\n" + _existingMeasurements);
        }
        final HashMap<String, TableInfo.Column> _columnsDiagnostics = new HashMap<String, TableInfo.Column>(5);
        _columnsDiagnostics.put("local_id", new TableInfo.Column("local_id", "INTEGER", true, 1));
        _columnsDiagnostics.put("server_id", new TableInfo.Column("server_id", "INTEGER", false, 0));
        _columnsDiagnostics.put("local_data", new TableInfo.Column("local_data", "TEXT", false, 0));
        _columnsDiagnostics.put("server_data", new TableInfo.Column("server_data", "TEXT", false, 0));
        _columnsDiagnostics.put("metadata", new TableInfo.Column("metadata", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDiagnostics = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDiagnostics = new HashSet<TableInfo.Index>(1);
        _indicesDiagnostics.add(new TableInfo.Index("index_diagnostics_server_id", false, Arrays.asList("server_id")));
        final TableInfo _infoDiagnostics = new TableInfo("diagnostics", _columnsDiagnostics, _foreignKeysDiagnostics, _indicesDiagnostics);
        final TableInfo _existingDiagnostics = TableInfo.read(_db, "diagnostics");
        if (! _infoDiagnostics.equals(_existingDiagnostics)) {
          throw new IllegalStateException("Migration didn't properly handle diagnostics(com.brivitec.storagelib.malnutrition.tables.diagnostics.DiagnosticDbRow).\n"
                  + " Expected:\n" + _infoDiagnostics + "\n"
                  + " Found:\n" + _existingDiagnostics);
        }
        final HashMap<String, TableInfo.Column> _columnsClinicianDiagnosis = new HashMap<String, TableInfo.Column>(5);
        _columnsClinicianDiagnosis.put("local_id", new TableInfo.Column("local_id", "INTEGER", true, 1));
        _columnsClinicianDiagnosis.put("server_id", new TableInfo.Column("server_id", "INTEGER", false, 0));
        _columnsClinicianDiagnosis.put("local_data", new TableInfo.Column("local_data", "TEXT", false, 0));
        _columnsClinicianDiagnosis.put("server_data", new TableInfo.Column("server_data", "TEXT", false, 0));
        _columnsClinicianDiagnosis.put("metadata", new TableInfo.Column("metadata", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysClinicianDiagnosis = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesClinicianDiagnosis = new HashSet<TableInfo.Index>(1);
        _indicesClinicianDiagnosis.add(new TableInfo.Index("index_clinician_diagnosis_server_id", false, Arrays.asList("server_id")));
        final TableInfo _infoClinicianDiagnosis = new TableInfo("clinician_diagnosis", _columnsClinicianDiagnosis, _foreignKeysClinicianDiagnosis, _indicesClinicianDiagnosis);
        final TableInfo _existingClinicianDiagnosis = TableInfo.read(_db, "clinician_diagnosis");
        if (! _infoClinicianDiagnosis.equals(_existingClinicianDiagnosis)) {
          throw new IllegalStateException("Migration didn't properly handle clinician_diagnosis(com.brivitec.storagelib.malnutrition.tables.clinician_diagnosis.ClinicianDiagnosisDbRow).\n"
                  + " Expected:\n" + _infoClinicianDiagnosis + "\n"
                  + " Found:\n" + _existingClinicianDiagnosis);
        }
      }
    }, "a37a73a5aa0717dd9b88aa03932e2037", "56d68cd4dc936e2cd42a92a63ad6a926");
    // The configured factory builds the real helper with the configured file name and with
    // RoomOpenHelper as its callback, so SQLite's create, upgrade and open events reach the
    // delegate above. A null name gives an in-memory database.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openHelper).build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // These names must match the tables created above. The tracker notifies observers when writes
    // touch any of them.
    return new InvalidationTracker(this, "clinician_profiles","patient_profiles","measurements","diagnostics","clinician_diagnosis");
  }

  @Override
  public void clearAllTables() {
    // Deleting every row is blocking work, so a call from the main thread throws.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All five deletes run in one transaction. If any of them throws, setTransactionSuccessful
      // is skipped and endTransaction rolls all of them back. DELETE FROM leaves the AUTOINCREMENT
      // counters in sqlite_sequence untouched, so new rows get ids above the old largest ones.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `clinician_profiles`");
      _db.execSQL("DELETE FROM `patient_profiles`");
      _db.execSQL("DELETE FROM `measurements`");
      _db.execSQL("DELETE FROM `diagnostics`");
      _db.execSQL("DELETE FROM `clinician_diagnosis`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public ClinicianProfilesDAO clinicians() {
    // Double-checked locking. The fast path skips the lock once the field is set, and the second
    // check inside synchronized stops two threads that both saw null from building two DAOs.
    if (_clinicianProfilesDAO != null) {
      return _clinicianProfilesDAO;
    } else {
      synchronized(this) {
        if(_clinicianProfilesDAO == null) {
          // The DAO is given this database, so all its queries go through this instance's open
          // helper and transactions.
          _clinicianProfilesDAO = new ClinicianProfilesDAO_MalnutritionDb_Impl(this);
        }
        return _clinicianProfilesDAO;
      }
    }
  }

  @Override
  public PatientProfilesDAO patients() {
    if (_patientProfilesDAO != null) {
      return _patientProfilesDAO;
    } else {
      // Same pattern as clinicians(). The lock is the database object itself, shared by all five
      // getters, so first calls to different getters briefly wait on one another.
      synchronized(this) {
        if(_patientProfilesDAO == null) {
          _patientProfilesDAO = new PatientProfilesDAO_MalnutritionDb_Impl(this);
        }
        return _patientProfilesDAO;
      }
    }
  }

  @Override
  public MeasurementsDAO measurements() {
    if (_measurementsDAO != null) {
      return _measurementsDAO;
    } else {
      synchronized(this) {
        if(_measurementsDAO == null) {
          // Once assigned, the field is never reset, so every later call returns this same
          // MeasurementsDAO_Impl.
          _measurementsDAO = new MeasurementsDAO_Impl(this);
        }
        return _measurementsDAO;
      }
    }
  }

  @Override
  public DiagnosticsDAO diagnostics() {
    if (_diagnosticsDAO != null) {
      return _diagnosticsDAO;
    } else {
      synchronized(this) {
        if(_diagnosticsDAO == null) {
          _diagnosticsDAO = new DiagnosticsDAO_Impl(this);
        }
        return _diagnosticsDAO;
      }
    }
  }

  @Override
  public ClinicianDiagnosisDAO clinicianDiagnosis() {
    if (_clinicianDiagnosisDAO != null) {
      return _clinicianDiagnosisDAO;
    } else {
      synchronized(this) {
        if(_clinicianDiagnosisDAO == null) {
          // Like the other getters, creation happens at most once per database instance. A new
          // MalnutritionDb_Impl starts with all five fields null again.
          _clinicianDiagnosisDAO = new ClinicianDiagnosisDAO_Impl(this);
        }
        return _clinicianDiagnosisDAO;
      }
    }
  }
}

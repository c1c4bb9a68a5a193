/*
 * Implements DiabetesDb for Room. Room passes its configuration to createOpenHelper, whose
 * RoomOpenHelper callback creates, drops and checks the five tables and the master hash row.
 * createInvalidationTracker registers the same five tables for change tracking. clearAllTables
 * empties them in one transaction. Each DAO accessor lazily builds one DAO bound to this database
 * object. The table names, column layout and hash strings must agree across createAllTables,
 * dropAllTables, validateMigration, the tracker and clearAllTables.
 */
package com.brivitec.storagelib.diabetes;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import com.brivitec.storagelib.diabetes.dao.ClinicianDiagnosisDAO;
import com.brivitec.storagelib.diabetes.dao.ClinicianDiagnosisDAO_Impl;
import com.brivitec.storagelib.diabetes.dao.ClinicianProfilesDAO;
import com.brivitec.storagelib.diabetes.dao.ClinicianProfilesDAO_DiabetesDb_Impl;
import com.brivitec.storagelib.diabetes.dao.DiagnosticsDAO;
import com.brivitec.storagelib.diabetes.dao.DiagnosticsDAO_Impl;
import com.brivitec.storagelib.diabetes.dao.MeasurementsDAO;
import com.brivitec.storagelib.diabetes.dao.MeasurementsDAO_Impl;
import com.brivitec.storagelib.diabetes.dao.PatientProfilesDAO;
import com.brivitec.storagelib.diabetes.dao.PatientProfilesDAO_DiabetesDb_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings({"unchecked", "deprecation"})
public class DiabetesDb_Impl extends DiabetesDb {
  // The DAO fields are volatile so the unlocked null check in each accessor sees a fully built
  // DAO. Each one is created at most once per database object, under this object's lock.
  private volatile ClinicianProfilesDAO _clinicianProfilesDAO;

  private volatile PatientProfilesDAO _patientProfilesDAO;

  private volatile MeasurementsDAO _measurementsDAO;

  private volatile DiagnosticsDAO _diagnosticsDAO;

  private volatile ClinicianDiagnosisDAO _clinicianDiagnosisDAO;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The version passed to Delegate must equal the @Database version 2. RoomOpenHelper compares
    // it with the file's version to decide whether to create, upgrade or open the database.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // All five tables share one layout: an autoincrement, non-null local_id key, a nullable
        // INTEGER server_id, and three nullable TEXT columns.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `clinician_profiles` (`local_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `server_id` INTEGER, `local_data` TEXT, `server_data` TEXT, `metadata` TEXT)");
        // The indices have no IF NOT EXISTS, so they must be created right after a fresh or
        // dropped table. A second createAllTables on a database that still holds them would fail
        // on CREATE INDEX.
        _db.execSQL("CREATE  INDEX `index_clinician_profiles_server_id` ON `clinician_profiles` (`server_id`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `patient_profiles` (`local_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `server_id` INTEGER, `local_data` TEXT, `server_data` TEXT, `metadata` TEXT)");
        _db.execSQL("CREATE  INDEX `index_patient_profiles_server_id` ON `patient_profiles` (`server_id`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `measurements` (`local_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `server_id` INTEGER, `local_data` TEXT, `server_data` TEXT, `metadata` TEXT)");
        _db.execSQL("CREATE  INDEX `index_measurements_server_id` ON `measurements` (`server_id`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `diagnostics` (`local_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `server_id` INTEGER, `local_data` TEXT, `server_data` TEXT, `metadata` TEXT)");
        _db.execSQL("CREATE  INDEX `index_diagnostics_server_id` ON `diagnostics` (`server_id`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `clinician_diagnosis` (`local_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `server_id` INTEGER, `local_data` TEXT, `server_data` TEXT, `metadata` TEXT)");
        _db.execSQL("CREATE  INDEX `index_clinician_diagnosis_server_id` ON `clinician_diagnosis` (`server_id`)");
        // room_master_table holds the schema hash. The value inserted here must equal the first
        // hash passed to RoomOpenHelper below, or opening the file will be rejected as a schema
        // mismatch.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"a37a73a5aa0717dd9b88aa03932e2037\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only the five entity tables are dropped. SQLite removes each table's server_id index
        // with it, so a following createAllTables can recreate those indices. room_master_table is
        // left in place and is overwritten by INSERT OR REPLACE.
        _db.execSQL("DROP TABLE IF EXISTS `clinician_profiles`");
        _db.execSQL("DROP TABLE IF EXISTS `patient_profiles`");
        _db.execSQL("DROP TABLE IF EXISTS `measurements`");
        _db.execSQL("DROP TABLE IF EXISTS `diagnostics`");
        _db.execSQL("DROP TABLE IF EXISTS `clinician_diagnosis`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // mCallbacks are the callbacks added on the Room builder. The field is null when none were
        // added, hence the check.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is set and the invalidation tracker is set up before the user callbacks run,
        // so any query a callback makes goes through a ready database.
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
        // For each table, validateMigration builds the expected TableInfo and compares it with
        // TableInfo.read from the file. Any difference in columns, types, nullability, primary-key
        // position, foreign keys or indices throws IllegalStateException with both forms. For
        // example, local_id is INTEGER, non-null, key position 1, while server_id has position 0,
        // meaning it is not part of the key.
        final HashMap<String, TableInfo.Column> _columnsClinicianProfiles = new HashMap<String, TableInfo.Column>(5);
        _columnsClinicianProfiles.put("local_id", new TableInfo.Column("local_id", "INTEGER", true, 1));
        _columnsClinicianProfiles.put("server_id", new TableInfo.Column("server_id", "INTEGER", false, 0));
        _columnsClinicianProfiles.put("local_data", new TableInfo.Column("local_data", "TEXT", false, 0));
        _columnsClinicianProfiles.put("server_data", new TableInfo.Column("server_data", "TEXT", false, 0));
        _columnsClinicianProfiles.put("metadata", new TableInfo.Column("metadata", "TEXT", false, 0));
        // No table declares foreign keys, so the expected set is empty, and any foreign key
        // present in the file fails the check.
        final HashSet<TableInfo.ForeignKey> _foreignKeysClinicianProfiles = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesClinicianProfiles = new HashSet<TableInfo.Index>(1);
        // The index is non-unique (false), so several rows may share one server_id.
        _indicesClinicianProfiles.add(new TableInfo.Index("index_clinician_profiles_server_id", false, Arrays.asList("server_id")));
        final TableInfo _infoClinicianProfiles = new TableInfo("clinician_profiles", _columnsClinicianProfiles, _foreignKeysClinicianProfiles, _indicesClinicianProfiles);
        final TableInfo _existingClinicianProfiles = TableInfo.read(_db, "clinician_profiles");
        if (! _infoClinicianProfiles.equals(_existingClinicianProfiles)) {
          throw new IllegalStateException("Migration didn't properly handle clinician_profiles(com.brivitec.storagelib.diabetes.tables.clinician_profiles.ClinicianProfileDbRow).\n"
                  + " Expected:\n" + _infoClinicianProfiles + "\n"
                  + " Found:\n" + _existingClinicianProfiles);
        }
        // patient_profiles is checked against the same layout. A column change in one row class
        // must be made here, in createAllTables and in the hash strings together.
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
        // measurements gets the same check. The checks run in order, so the first table that
        // differs stops validation.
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
          throw new IllegalStateException("Migration didn't properly handle measurements(com.brivitec.storagelib.diabetes.tables.measurements.MeasurementDbRow).\n"
                  + " Expected:\n" + _infoMeasurements + "\n"
                  + " Found:\n" + _existingMeasurements);
        }
        // diagnostics is checked the same way, with its own index name.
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
          throw new IllegalStateException("Migration didn't properly handle diagnostics(com.brivitec.storagelib.diabetes.tables.diagnostics.DiagnosticDbRow).\n"
                  + " Expected:\n" + _infoDiagnostics + "\n"
                  + " Found:\n" + _existingDiagnostics);
        }
        // clinician_diagnosis is the last of the five checks, with the same column and index
        // rules.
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
          throw new IllegalStateException("Migration didn't properly handle clinician_diagnosis(com.brivitec.storagelib.diabetes.tables.clinician_diagnosis.ClinicianDiagnosisDbRow).\n"
                  + " Expected:\n" + _infoClinicianDiagnosis + "\n"
                  + " Found:\n" + _existingClinicianDiagnosis);
        }
      }
    }, "a37a73a5aa0717dd9b88aa03932e2037", "56d68cd4dc936e2cd42a92a63ad6a926");
    // configuration.name is the absolute path built in DiabetesDb, so the file location is decided
    // there. The helper factory is whichever one the Room builder was given.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // The tracker must list exactly the tables this database writes, by their SQL names, so that
    // observers of any of them are told about changes.
    return new InvalidationTracker(this, "clinician_profiles","patient_profiles","measurements","diagnostics","clinician_diagnosis");
  }

  @Override
  public void clearAllTables() {
    // Room throws here when called on the main thread, unless the builder allowed main-thread
    // queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The five DELETEs share one transaction. If any of them throws, setTransactionSuccessful is
      // skipped and endTransaction rolls them all back. DELETE does not reset the AUTOINCREMENT
      // counters, so new local_id values keep rising after a clear.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `clinician_profiles`");
      _db.execSQL("DELETE FROM `patient_profiles`");
      _db.execSQL("DELETE FROM `measurements`");
      _db.execSQL("DELETE FROM `diagnostics`");
      _db.execSQL("DELETE FROM `clinician_diagnosis`");
      super.setTransactionSuccessful();
    } finally {
      // endTransaction runs in finally so the transaction is closed even when a DELETE fails. The
      // WAL checkpoint then writes pending pages back to the main file.
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction. If the caller had already opened one, this nested
      // endTransaction leaves it open and the vacuum is skipped.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public ClinicianProfilesDAO clinicians() {
    if (_clinicianProfilesDAO != null) {
      return _clinicianProfilesDAO;
    } else {
      synchronized(this) {
        if(_clinicianProfilesDAO == null) {
          _clinicianProfilesDAO = new ClinicianProfilesDAO_DiabetesDb_Impl(this);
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
      synchronized(this) {
        if(_patientProfilesDAO == null) {
          _patientProfilesDAO = new PatientProfilesDAO_DiabetesDb_Impl(this);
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
          _clinicianDiagnosisDAO = new ClinicianDiagnosisDAO_Impl(this);
        }
        return _clinicianDiagnosisDAO;
      }
    }
  }
}

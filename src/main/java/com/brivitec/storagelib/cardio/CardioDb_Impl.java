/*
 * Implements CardioDb on Room's runtime classes. createOpenHelper gives Room a version-2 delegate
 * that creates, drops and checks the five tables; all five share one column layout with an index
 * on server_id. createInvalidationTracker names the same five tables so observers hear of changes.
 * clearAllTables empties them in one transaction and then compacts the file. The DAO accessors
 * build each DAO lazily, once per database object, and pass it this database.
 */
package com.brivitec.storagelib.cardio;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import com.brivitec.storagelib.cardio.dao.ClinicianDiagnosisDAO;
import com.brivitec.storagelib.cardio.dao.ClinicianDiagnosisDAO_Impl;
import com.brivitec.storagelib.cardio.dao.DiagnosticsDAO;
import com.brivitec.storagelib.cardio.dao.DiagnosticsDAO_Impl;
import com.brivitec.storagelib.cardio.dao.MeasurementsDAO;
import com.brivitec.storagelib.cardio.dao.MeasurementsDAO_Impl;
import com.brivitec.storagelib.diabetes.dao.ClinicianProfilesDAO;
import com.brivitec.storagelib.diabetes.dao.ClinicianProfilesDAO_CardioDb_Impl;
import com.brivitec.storagelib.diabetes.dao.PatientProfilesDAO;
import com.brivitec.storagelib.diabetes.dao.PatientProfilesDAO_CardioDb_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings("unchecked")
public class CardioDb_Impl extends CardioDb {
  /**
   * Each DAO field is written once under the instance lock and read without it, so volatile is
   * needed to publish the built DAO.
   */
  private volatile ClinicianProfilesDAO _clinicianProfilesDAO;

  private volatile PatientProfilesDAO _patientProfilesDAO;

  private volatile MeasurementsDAO _measurementsDAO;

  private volatile DiagnosticsDAO _diagnosticsDAO;

  private volatile ClinicianDiagnosisDAO _clinicianDiagnosisDAO;

  /**
   * Room calls this while building the database. The callback it installs creates, upgrades or
   * checks the schema when the file is first opened.
   */
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The version 2 passed here must equal the @Database version on CardioDb. Otherwise the open
    // helper treats the file as needing an upgrade.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Every table has the same shape: an autoincrement local_id key, a nullable server_id, and
        // three nullable TEXT columns.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `clinician_profiles` (`local_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `server_id` INTEGER, `local_data` TEXT, `server_data` TEXT, `metadata` TEXT)");
        // Plain CREATE INDEX, with no IF NOT EXISTS, is safe here only because this runs on an
        // empty database or right after dropAllTables has removed the tables, and SQLite drops a
        // table's indexes together with the table.
        _db.execSQL("CREATE  INDEX `index_clinician_profiles_server_id` ON `clinician_profiles` (`server_id`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `patient_profiles` (`local_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `server_id` INTEGER, `local_data` TEXT, `server_data` TEXT, `metadata` TEXT)");
        _db.execSQL("CREATE  INDEX `index_patient_profiles_server_id` ON `patient_profiles` (`server_id`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `measurements` (`local_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `server_id` INTEGER, `local_data` TEXT, `server_data` TEXT, `metadata` TEXT)");
        _db.execSQL("CREATE  INDEX `index_measurements_server_id` ON `measurements` (`server_id`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `diagnostics` (`local_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `server_id` INTEGER, `local_data` TEXT, `server_data` TEXT, `metadata` TEXT)");
        _db.execSQL("CREATE  INDEX `index_diagnostics_server_id` ON `diagnostics` (`server_id`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `clinician_diagnosis` (`local_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `server_id` INTEGER, `local_data` TEXT, `server_data` TEXT, `metadata` TEXT)");
        _db.execSQL("CREATE  INDEX `index_clinician_diagnosis_server_id` ON `clinician_diagnosis` (`server_id`)");
        // Room keeps the schema identity in this table, in a single row with id 42. On each open
        // the stored hash is compared with the expected one, so a file whose schema does not match
        // is caught.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps the table at one row, even when createAllTables runs again after
        // a destructive fallback.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"a37a73a5aa0717dd9b88aa03932e2037\")");
      }

      // Used by the destructive fallback before createAllTables. room_master_table is left in
      // place, and its row is overwritten when the tables are recreated.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `clinician_profiles`");
        _db.execSQL("DROP TABLE IF EXISTS `patient_profiles`");
        _db.execSQL("DROP TABLE IF EXISTS `measurements`");
        _db.execSQL("DROP TABLE IF EXISTS `diagnostics`");
        _db.execSQL("DROP TABLE IF EXISTS `clinician_diagnosis`");
      }

      // Runs only when the file is created for the first time, after createAllTables, and passes
      // the event to each callback registered on the builder, in order.
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // mDatabase is set before the invalidation tracker starts, so the tracker and user callbacks
      // get a database that is already in use.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Runs after a migration: it builds the expected description of each table and compares it
      // with what TableInfo.read finds in the file. The first table that differs stops the open
      // with an exception that prints both versions.
      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsClinicianProfiles = new HashMap<String, TableInfo.Column>(5);
        // Column arguments are name, type, NOT NULL flag and primary-key position: only local_id
        // is non-null, at key position 1, and every other column has 0 (not part of the key).
        _columnsClinicianProfiles.put("local_id", new TableInfo.Column("local_id", "INTEGER", true, 1));
        _columnsClinicianProfiles.put("server_id", new TableInfo.Column("server_id", "INTEGER", false, 0));
        _columnsClinicianProfiles.put("local_data", new TableInfo.Column("local_data", "TEXT", false, 0));
        _columnsClinicianProfiles.put("server_data", new TableInfo.Column("server_data", "TEXT", false, 0));
        _columnsClinicianProfiles.put("metadata", new TableInfo.Column("metadata", "TEXT", false, 0));
        // No foreign keys are declared, so an empty set is expected, and any foreign key found in
        // the file fails the check.
        final HashSet<TableInfo.ForeignKey> _foreignKeysClinicianProfiles = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesClinicianProfiles = new HashSet<TableInfo.Index>(1);
        // The index must be non-unique, on server_id alone, so two rows may share a server_id.
        _indicesClinicianProfiles.add(new TableInfo.Index("index_clinician_profiles_server_id", false, Arrays.asList("server_id")));
        final TableInfo _infoClinicianProfiles = new TableInfo("clinician_profiles", _columnsClinicianProfiles, _foreignKeysClinicianProfiles, _indicesClinicianProfiles);
        final TableInfo _existingClinicianProfiles = TableInfo.read(_db, "clinician_profiles");
        // TableInfo equality compares the name, the columns, the foreign keys and the indexes, so
        // an extra or missing index also fails here.
        if (! _infoClinicianProfiles.equals(_existingClinicianProfiles)) {
          throw new IllegalStateException("Migration didn't properly handle clinician_profiles(com.brivitec.storagelib.diabetes.tables.clinician_profiles.ClinicianProfileDbRow).\n"
                  + " Expected:\n" + _infoClinicianProfiles + "\n"
                  + " Found:\n" + _existingClinicianProfiles);
        }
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
          throw new IllegalStateException("Migration didn't properly handle measurements(com.brivitec.storagelib.cardio.tables.measurements.MeasurementDbRow).\n"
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
          throw new IllegalStateException("Migration didn't properly handle diagnostics(com.brivitec.storagelib.cardio.tables.diagnostics.DiagnosticDbRow).\n"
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
          throw new IllegalStateException("Migration didn't properly handle clinician_diagnosis(com.brivitec.storagelib.cardio.tables.clinician_diagnosis.ClinicianDiagnosisDbRow).\n"
                  + " Expected:\n" + _infoClinicianDiagnosis + "\n"
                  + " Found:\n" + _existingClinicianDiagnosis);
        }
      }
    }, "a37a73a5aa0717dd9b88aa03932e2037", "56d68cd4dc936e2cd42a92a63ad6a926");
    // configuration.name is the absolute path that CardioDb built under the cardio folder, so the
    // helper opens that exact file.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory comes from the builder configuration. The helper it returns opens the file
    // lazily, on first use.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // These names must match the tables created above, or changes to an unlisted table would not
    // reach observers.
    return new InvalidationTracker(this, "clinician_profiles","patient_profiles","measurements","diagnostics","clinician_diagnosis");
  }

  @Override
  public void clearAllTables() {
    // Throws if called on the main thread, unless the builder allowed main-thread queries, because
    // the deletes and VACUUM below can take a long time.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All five deletes commit together: if one throws, setTransactionSuccessful is never reached
      // and endTransaction rolls all of them back.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `clinician_profiles`");
      _db.execSQL("DELETE FROM `patient_profiles`");
      _db.execSQL("DELETE FROM `measurements`");
      _db.execSQL("DELETE FROM `diagnostics`");
      _db.execSQL("DELETE FROM `clinician_diagnosis`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The checkpoint copies write-ahead-log pages into the main file before compaction; its
      // result cursor is closed at once because only the side effect is needed.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction, so compaction is skipped when clearAllTables
      // was called inside an outer transaction that is still open.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * Lazy double-checked creation under this instance's lock: each database object makes at most
   * one DAO of each kind, and a reopened database in CardioDb gets fresh DAOs.
   */
  @Override
  public ClinicianProfilesDAO clinicians() {
    if (_clinicianProfilesDAO != null) {
      return _clinicianProfilesDAO;
    } else {
      synchronized(this) {
        if(_clinicianProfilesDAO == null) {
          // The profile DAOs come from the diabetes package but are built as versions specific to
          // this database, so their queries run against CardioDb's tables.
          _clinicianProfilesDAO = new ClinicianProfilesDAO_CardioDb_Impl(this);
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
          _patientProfilesDAO = new PatientProfilesDAO_CardioDb_Impl(this);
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
          // Each cardio DAO gets this database object and runs its queries through it.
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

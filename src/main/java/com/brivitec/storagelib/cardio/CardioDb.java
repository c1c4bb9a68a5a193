/*
 * Opens Room databases that hold five tables of rows (clinician and patient profiles,
 * measurements, diagnostics, clinician diagnoses), with each file kept under the cardio folder.
 * getInstance keeps one database per name, taken from DbUtils.getDbName for the context, and
 * reopens it when that name changes. getCliniciansDb keeps a second, separate database with a
 * fixed file name. Both builders use destructive fallback from schema version 1, so a version-1
 * file with no migration is dropped and recreated empty at version 2. The five abstract accessors
 * are implemented by the concrete subclass and hand out one DAO per table.
 */
package com.brivitec.storagelib.cardio;

import android.arch.persistence.room.Database;
import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;
import android.content.Context;

import com.brivitec.storagelib.cardio.dao.ClinicianDiagnosisDAO;
import com.brivitec.storagelib.cardio.dao.DiagnosticsDAO;
import com.brivitec.storagelib.cardio.dao.MeasurementsDAO;
import com.brivitec.storagelib.cardio.tables.clinician_diagnosis.ClinicianDiagnosisDbRow;
import com.brivitec.storagelib.cardio.tables.diagnostics.DiagnosticDbRow;
import com.brivitec.storagelib.cardio.tables.measurements.MeasurementDbRow;
import com.brivitec.storagelib.diabetes.dao.ClinicianProfilesDAO;
import com.brivitec.storagelib.diabetes.dao.PatientProfilesDAO;
import com.brivitec.storagelib.diabetes.tables.clinician_profiles.ClinicianProfileDbRow;
import com.brivitec.storagelib.diabetes.tables.patient_profiles.PatientProfileDbRow;
import com.brivitec.storagelib.interfaces.GenericDb;
import com.brivitec.storagelib.utils.DbUtils;
import com.brivitec.storagelib.utils.FolderStructure;

import java.io.File;

@Database(
        entities = {
                ClinicianProfileDbRow.class,
                PatientProfileDbRow.class,
                MeasurementDbRow.class,
                DiagnosticDbRow.class,
                ClinicianDiagnosisDbRow.class
        },
        exportSchema = false,
        version = 2)
public abstract class CardioDb extends RoomDatabase implements GenericDb<ClinicianProfileDbRow, PatientProfileDbRow, MeasurementDbRow, DiagnosticDbRow, ClinicianDiagnosisDbRow> {
    // Database for the name currently returned by DbUtils.getDbName; it is replaced whenever that
    // name changes.
    private static volatile CardioDb INSTANCE;
    private static volatile CardioDb DEFAULT_INSTANCE;

    private static final String DEFAULT_DBNAME = "cardio-db";
    // Name that INSTANCE was opened with, checked on every getInstance call; the empty start value
    // never matches a real name, and INSTANCE is null then anyway.
    private static volatile String curDbName = "";

    public static CardioDb getInstance(Context context) {
        String dbName = DbUtils.getDbName(context);
        // Double-checked locking: the unlocked test skips the lock on the common path, and the
        // volatile fields make a built instance visible to other threads. For example, after a
        // call with name "a", a call with name "b" builds a new database file "b" and closes the
        // one for "a".
        if (INSTANCE == null || !curDbName.equals(dbName)) {
            synchronized (CardioDb.class) {
                if (INSTANCE == null || !curDbName.equals(dbName)) {
                    CardioDb previous = INSTANCE;
                    INSTANCE =
                            Room.databaseBuilder(context.getApplicationContext(),
                                    CardioDb.class, new File(FolderStructure.getCardioDir().getAbsolutePath(), dbName).getAbsolutePath())
                                        .fallbackToDestructiveMigrationFrom(1)
                                    .build();
                    // The old database is closed only after its replacement has been assigned. Any
                    // caller still holding the old object now refers to a closed database.
                    if (previous != null) {
                        previous.close();
                    }
                    // The name is recorded last, so a thread that reads the old name takes the
                    // lock and rechecks before building anything.
                    curDbName = dbName;
                }
            }
        }
        return INSTANCE;
    }

    // Independent of getInstance and never reopened: the first call fixes the file at cardio-db in
    // the cardio folder for the life of the process. Both factories lock on CardioDb.class.
    public static CardioDb getCliniciansDb(Context context) {
        if (DEFAULT_INSTANCE == null) {
            synchronized (CardioDb.class) {
                if (DEFAULT_INSTANCE == null) {
                    DEFAULT_INSTANCE =
                            Room.databaseBuilder(context.getApplicationContext(),
                                    CardioDb.class, new File(FolderStructure.getCardioDir().getAbsolutePath(), DEFAULT_DBNAME).getAbsolutePath()
                            )
                                    .fallbackToDestructiveMigrationFrom(1)
                                    .build();
                }
            }
        }
        return DEFAULT_INSTANCE;
    }

    // These accessors satisfy GenericDb, so code written against that interface can use this
    // database like any other GenericDb.
    @Override
    public abstract ClinicianProfilesDAO clinicians();
    @Override
    public abstract PatientProfilesDAO patients();
    @Override
    public abstract MeasurementsDAO measurements();
    @Override
    public abstract DiagnosticsDAO diagnostics();
    @Override
    public abstract ClinicianDiagnosisDAO clinicianDiagnosis();

}

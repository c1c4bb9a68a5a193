/*
 * Room database holding clinician, patient, measurement, diagnostic and clinician-diagnosis
 * tables, reached through two lazily built handles. getInstance keeps one database named by
 * DbUtils.getDbName and replaces it when that name changes, while getCliniciansDb keeps a separate
 * one under a fixed name. Both put their files in the malnutrition folder and build under the
 * class lock, and Room generates the DAO accessors.
 */
package com.brivitec.storagelib.malnutrition;

import android.arch.persistence.room.Database;
import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;
import android.content.Context;

import com.brivitec.storagelib.diabetes.dao.ClinicianProfilesDAO;
import com.brivitec.storagelib.diabetes.dao.PatientProfilesDAO;
import com.brivitec.storagelib.diabetes.tables.clinician_profiles.ClinicianProfileDbRow;
import com.brivitec.storagelib.diabetes.tables.patient_profiles.PatientProfileDbRow;
import com.brivitec.storagelib.interfaces.GenericDb;
import com.brivitec.storagelib.malnutrition.dao.ClinicianDiagnosisDAO;
import com.brivitec.storagelib.malnutrition.dao.DiagnosticsDAO;
import com.brivitec.storagelib.malnutrition.dao.MeasurementsDAO;
import com.brivitec.storagelib.malnutrition.tables.clinician_diagnosis.ClinicianDiagnosisDbRow;
import com.brivitec.storagelib.malnutrition.tables.diagnostics.DiagnosticDbRow;
import com.brivitec.storagelib.malnutrition.tables.measurements.MeasurementDbRow;
import com.brivitec.storagelib.utils.DbUtils;
import com.brivitec.storagelib.utils.FolderStructure;

import java.io.File;

/**
 * Version 2 with destructive fallback from version 1 means a version-1 file is dropped and
 * recreated instead of migrated; exportSchema false stops Room writing a schema file.
 */
@Database(entities = {ClinicianProfileDbRow.class, PatientProfileDbRow.class, MeasurementDbRow.class, DiagnosticDbRow.class, ClinicianDiagnosisDbRow.class}, version = 2, exportSchema = false)
public abstract class MalnutritionDb extends RoomDatabase implements GenericDb<ClinicianProfileDbRow, PatientProfileDbRow, MeasurementDbRow, DiagnosticDbRow, ClinicianDiagnosisDbRow> {

    private static final String DEFAULT_DBNAME = "malnutrition-db";
    // Volatile so the unlocked reads in the double-checked code see a fully built instance.
    private static volatile MalnutritionDb INSTANCE;
    private static volatile MalnutritionDb DEFAULT_INSTANCE;
    private static volatile String curDbName = "";

    public static MalnutritionDb getInstance(final Context context) {
        String currentDbName = DbUtils.getDbName(context);
        // The unlocked check lets a call with an unchanged name skip the lock; the check is
        // repeated inside because another thread may have rebuilt the database meanwhile.
        if (INSTANCE == null || !curDbName.equals(currentDbName)) {
            synchronized (MalnutritionDb.class) {
                if (INSTANCE == null || !curDbName.equals(currentDbName)) {
                    if (INSTANCE != null) {
                        // Closes the previous database before its reference is replaced.
                        INSTANCE.close();
                    }
                    INSTANCE = Room.databaseBuilder(
                            context.getApplicationContext(),
                            MalnutritionDb.class,
                            new File(FolderStructure.getMalnutritionDir().getAbsolutePath(), currentDbName).getAbsolutePath()
                    ).fallbackToDestructiveMigrationFrom(1).build();

                    // Set only after the build, so a later call with the same name matches and
                    // reuses this instance.
                    curDbName = currentDbName;
                }
            }
        }
        return INSTANCE;
    }

    public static MalnutritionDb getCliniciansDb(final Context context) {
        if (DEFAULT_INSTANCE == null) {
            synchronized (MalnutritionDb.class) {
                if (DEFAULT_INSTANCE == null) {
                    // Built once and not closed here; a name change in getInstance leaves this
                    // handle untouched.
                    DEFAULT_INSTANCE = Room.databaseBuilder(
                            context.getApplicationContext(),
                            MalnutritionDb.class,
                            new File(FolderStructure.getMalnutritionDir().getAbsolutePath(), DEFAULT_DBNAME).getAbsolutePath()
                    ).fallbackToDestructiveMigrationFrom(1).build();
                }
            }
        }
        return DEFAULT_INSTANCE;
    }

    // List of all DAOs in this database
    @Override
    public abstract ClinicianProfilesDAO clinicians();
    // These return types narrow GenericDb's BaseDAO results to the concrete DAO classes, as
    // covariant overrides.
    @Override
    public abstract PatientProfilesDAO patients();
    @Override
    public abstract MeasurementsDAO measurements();
    @Override
    public abstract DiagnosticsDAO diagnostics();
    @Override
    public abstract ClinicianDiagnosisDAO clinicianDiagnosis();
}

/*
 * Opens the Room database that holds clinician and patient profiles, measurements, diagnostics and
 * clinician diagnoses as files in the pulmonary folder. Two independent handles are kept.
 * getInstance follows a file name that can change between calls and swaps its database when it
 * does. getCliniciansDb always uses one fixed file. Both handles run the same schema at version 2.
 * An older version-1 file is wiped and recreated, not migrated.
 */
package com.brivitec.storagelib.pulmonary;

import android.arch.persistence.room.Database;
import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;
import android.content.Context;

import com.brivitec.storagelib.diabetes.dao.ClinicianProfilesDAO;
import com.brivitec.storagelib.diabetes.dao.PatientProfilesDAO;
import com.brivitec.storagelib.diabetes.tables.clinician_profiles.ClinicianProfileDbRow;
import com.brivitec.storagelib.diabetes.tables.patient_profiles.PatientProfileDbRow;
import com.brivitec.storagelib.interfaces.GenericDb;
import com.brivitec.storagelib.pulmonary.dao.ClinicianDiagnosisDAO;
import com.brivitec.storagelib.pulmonary.dao.DiagnosticsDAO;
import com.brivitec.storagelib.pulmonary.dao.MeasurementsDAO;
import com.brivitec.storagelib.pulmonary.tables.clinician_diagnosis.ClinicianDiagnosisDbRow;
import com.brivitec.storagelib.pulmonary.tables.diagnostics.DiagnosticDbRow;
import com.brivitec.storagelib.pulmonary.tables.measurements.MeasurementDbRow;
import com.brivitec.storagelib.utils.DbUtils;
import com.brivitec.storagelib.utils.FolderStructure;

import java.io.File;

@Database(
        entities = {
                ClinicianProfileDbRow.class,
                PatientProfileDbRow.class,
                MeasurementDbRow.class,
                DiagnosticDbRow.class,
                ClinicianDiagnosisDbRow.class},
        version = 2,
        exportSchema = false)
public abstract class PulmonaryDb extends RoomDatabase
        implements GenericDb<ClinicianProfileDbRow, PatientProfileDbRow, MeasurementDbRow, DiagnosticDbRow, ClinicianDiagnosisDbRow> {
    // Database for the most recently requested file name. It is replaced, not reused, when the
    // name changes.
    private static volatile PulmonaryDb INSTANCE;
    // Database on the fixed DEFAULT_DBNAME file. Once built, it is kept for the life of the
    // process.
    private static volatile PulmonaryDb DEFAULT_INSTANCE;
    // File name INSTANCE was opened with. getInstance compares it against the current name on
    // every call.
    private static volatile String curDbName = "";
    private static final String DEFAULT_DBNAME = "pulmonary-db";

    // The name comes from DbUtils.getDbName on each call. If a call asks for name "b" while
    // INSTANCE was built for "a", a new database file "b" is opened and the "a" database is
    // closed.
    public static PulmonaryDb getInstance(final Context context) {
        String fileName = DbUtils.getDbName(context);

        if (INSTANCE == null || !curDbName.equals(fileName)) {
            synchronized (PulmonaryDb.class) {
                // Checked again under the lock, so two threads that both saw a stale name build
                // only one replacement.
                if (INSTANCE == null || !curDbName.equals(fileName)) {
                    // The old handle is closed only after INSTANCE and curDbName point at the new
                    // file.
                    PulmonaryDb previous = INSTANCE;
                    // Using the application context keeps the database from holding a
                    // shorter-lived context.
                    INSTANCE = Room.databaseBuilder(context.getApplicationContext(),
                            PulmonaryDb.class, new File(FolderStructure.getPulmonaryDir().getAbsolutePath(), fileName).getAbsolutePath())
                            .fallbackToDestructiveMigrationFrom(1)
                            .build();
                    curDbName = fileName;
                    if (previous != null) {
                        previous.close();
                    }
                }
            }
        }
        return INSTANCE;
    }

    // Lazy, double-checked creation of the fixed-name database. The context is used only on the
    // first call.
    public static PulmonaryDb getCliniciansDb(final Context context) {
        if (DEFAULT_INSTANCE == null) {
            synchronized (PulmonaryDb.class) {
                if (DEFAULT_INSTANCE == null) {
                    DEFAULT_INSTANCE = Room.databaseBuilder(context.getApplicationContext(),
                            PulmonaryDb.class, new File(FolderStructure.getPulmonaryDir().getAbsolutePath(), DEFAULT_DBNAME).getAbsolutePath())
                            .fallbackToDestructiveMigrationFrom(1)
                            .build();
                }
            }
        }
        return DEFAULT_INSTANCE;
    }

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

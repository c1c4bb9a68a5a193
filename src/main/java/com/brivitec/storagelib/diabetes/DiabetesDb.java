/*
 * Keeps two Room databases that share the same five row tables. The first is named by
 * DbUtils.getDbName and is rebuilt whenever that name changes. The second uses a fixed name and is
 * built once. Both files sit under FolderStructure.getDiabetesDir, and each database object hands
 * out one DAO per table through the abstract accessors below.
 */
package com.brivitec.storagelib.diabetes;

import android.arch.persistence.room.Database;
import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;
import android.content.Context;

import com.brivitec.storagelib.diabetes.dao.ClinicianDiagnosisDAO;
import com.brivitec.storagelib.diabetes.dao.ClinicianProfilesDAO;
import com.brivitec.storagelib.diabetes.dao.DiagnosticsDAO;
import com.brivitec.storagelib.diabetes.dao.MeasurementsDAO;
import com.brivitec.storagelib.diabetes.dao.PatientProfilesDAO;
import com.brivitec.storagelib.diabetes.tables.clinician_diagnosis.ClinicianDiagnosisDbRow;
import com.brivitec.storagelib.diabetes.tables.clinician_profiles.ClinicianProfileDbRow;
import com.brivitec.storagelib.diabetes.tables.diagnostics.DiagnosticDbRow;
import com.brivitec.storagelib.diabetes.tables.measurements.MeasurementDbRow;
import com.brivitec.storagelib.diabetes.tables.patient_profiles.PatientProfileDbRow;
import com.brivitec.storagelib.interfaces.GenericDb;
import com.brivitec.storagelib.utils.DbUtils;
import com.brivitec.storagelib.utils.FolderStructure;

import java.io.File;

/**
 * Version 2 with fallbackToDestructiveMigrationFrom(1) means a version-1 file is dropped and
 * recreated empty rather than migrated, and exportSchema false writes no schema file.
 */
@Database(entities = {ClinicianProfileDbRow.class, PatientProfileDbRow.class, MeasurementDbRow.class, DiagnosticDbRow.class, ClinicianDiagnosisDbRow.class}, version = 2, exportSchema = false)
public abstract class DiabetesDb extends RoomDatabase implements GenericDb<ClinicianProfileDbRow, PatientProfileDbRow, MeasurementDbRow, DiagnosticDbRow, ClinicianDiagnosisDbRow> {

    private static final String DEFAULT_DBNAME = "diabetes-db";

    private static volatile DiabetesDb INSTANCE;
    // curDbName records which name INSTANCE was built for, and it is written only after a
    // successful build, so getInstance rebuilds whenever the current name differs from it.
    private static volatile String curDbName = "";

    private static volatile DiabetesDb DEFAULT_INSTANCE;

    public abstract ClinicianProfilesDAO clinicians();

    public abstract PatientProfilesDAO patients();

    public abstract MeasurementsDAO measurements();

    public abstract DiagnosticsDAO diagnostics();

    public abstract ClinicianDiagnosisDAO clinicianDiagnosis();

    // getInstance checks without the lock first, then checks again inside it, so two threads that
    // both see a name change build only one database. For example, with the name "a" and then "b",
    // the first call builds "a" and the second call builds "b" and closes "a".
    public static DiabetesDb getInstance(Context context) {
        String dbName = DbUtils.getDbName(context);
        if ((INSTANCE == null) || !curDbName.equals(dbName)) {
            synchronized (DiabetesDb.class) {
                if ((INSTANCE == null) || !curDbName.equals(dbName)) {
                    // The new database is built and published before the old one is closed, so
                    // INSTANCE is never left null while the name changes.
                    DiabetesDb previous = INSTANCE;
                    INSTANCE = Room.databaseBuilder(context.getApplicationContext(), DiabetesDb.class, new File(FolderStructure.getDiabetesDir().getAbsolutePath(), dbName).getAbsolutePath()).fallbackToDestructiveMigrationFrom(1).build();
                    if (previous != null) {
                        previous.close();
                    }
                    curDbName = dbName;
                }
            }
        }
        return INSTANCE;
    }

    // Uses DEFAULT_DBNAME whatever DbUtils returns, and this method never replaces or closes the
    // instance. It locks on the same class monitor as getInstance.
    public static DiabetesDb getCliniciansDb(Context context) {
        if ((DEFAULT_INSTANCE == null)) {
            synchronized (DiabetesDb.class) {
                if ((DEFAULT_INSTANCE == null)) {
                    DEFAULT_INSTANCE = Room.databaseBuilder(context.getApplicationContext(), DiabetesDb.class, new File(FolderStructure.getDiabetesDir().getAbsolutePath(), DEFAULT_DBNAME).getAbsolutePath()).fallbackToDestructiveMigrationFrom(1).build();

                }
            }
        }
        return DEFAULT_INSTANCE;
    }
}

/*
 * Supplies the diabetes database hooks for a patient registration screen whose flow is driven by
 * the base class. getInitialRequest loads an existing patient row and keeps it in dbRow.
 * insertPatientIntoDb then either builds a new row or reuses that kept row with fresh local data
 * and metadata, and records the id that insert returns. updatePatientInDbWithServerResponse writes
 * the server profile onto that same row, so it relies on an earlier load or insert having set
 * dbRow.
 */
package com.brivitec.storagelib.diabetes.activities;

import com.brivitec.apilib.apis.auth.register.patient.PostRequest;
import com.brivitec.apilib.apis.auth.token.ServerPatientProfile;
import com.brivitec.storagelib.activities.BaseNewPatientRegistrationActivity;
import com.brivitec.storagelib.core.BaseDAO;
import com.brivitec.storagelib.diabetes.DiabetesDb;
import com.brivitec.storagelib.diabetes.tables.clinician_profiles.ClinicianProfileDbRow;
import com.brivitec.storagelib.diabetes.tables.clinician_profiles.ClinicianProfileDbRowInfo;
import com.brivitec.storagelib.diabetes.tables.patient_profiles.LocalMetadata;
import com.brivitec.storagelib.diabetes.tables.patient_profiles.LocalPatientProfile;
import com.brivitec.storagelib.diabetes.tables.patient_profiles.PatientProfileDbRow;
import com.brivitec.storagelib.diabetes.tables.patient_profiles.PatientProfileDbRowInfo;

public class NewPatientRegistrationActivity extends BaseNewPatientRegistrationActivity<PatientProfileDbRow, ClinicianProfileDbRow> {

    DiabetesDb db;
    PatientProfileDbRow dbRow;

    @Override
    protected void initDb() {
        db = DiabetesDb.getInstance(this);
    }

    @Override
    protected int localId() {
        // Returns 0 until getInitialRequest or insertPatientIntoDb has set dbRow.
        return dbRow != null ? dbRow.localId : 0;
    }


    @Override
    protected BaseDAO<ClinicianProfileDbRow> clinicians() {
        // Clinicians are read from the separate database returned by DiabetesDb.getCliniciansDb,
        // not from db.
        return DiabetesDb.getCliniciansDb(this).clinicians();
    }

    @Override
    protected BaseDAO<PatientProfileDbRow> patients() {
        return db.patients();
    }

    @Override
    protected String getClinicianName(ClinicianProfileDbRow row) {
        return new ClinicianProfileDbRowInfo(row).getName();
    }

    @Override
    protected String getPatientName(PatientProfileDbRow row) {
        return new PatientProfileDbRowInfo(row).getName();
    }

    @Override
    protected PostRequest getInitialRequest(int patientLocalId) {
        // The loaded row is kept so that a later insert reuses it instead of building a new one.
        dbRow = db.patients().getRowWithLocalId(patientLocalId);
        return dbRow.getLocalData().getRequest();
    }

    @Override
    protected void insertPatientIntoDb(PostRequest postRequest) {
        LocalPatientProfile local = new LocalPatientProfile(postRequest);
        LocalMetadata localMetadata = new LocalMetadata();
        if (dbRow == null) {
            dbRow = new PatientProfileDbRow(local, localMetadata);
        } else {
            dbRow.setLocalData(local);
            // A new LocalMetadata replaces whatever metadata the loaded row carried.
            dbRow.setMetadata(localMetadata);
        }
        // The id returned by insert is narrowed to int and stored, so the later server update
        // targets this row.
        dbRow.localId = (int) db.patients().insert(dbRow);
    }

    @Override
    protected void updatePatientInDbWithServerResponse(ServerPatientProfile response) {
        dbRow.setServerData(response);
        db.patients().update(dbRow);
    }
}

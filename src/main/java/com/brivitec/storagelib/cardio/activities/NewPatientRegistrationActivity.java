/*
 * Backs the shared new-patient registration screen with the patient data database.
 * insertPatientIntoDb wraps the request in a new local profile with fresh metadata, reusing dbRow
 * if one exists, and keeps the insert result as the row's local id.
 * updatePatientInDbWithServerResponse later adds the server profile to that same row.
 * getInitialRequest reloads a saved row to return its original request, and it also sets dbRow, so
 * a later insert reuses that row.
 */
package com.brivitec.storagelib.cardio.activities;

import com.brivitec.apilib.apis.auth.register.patient.PostRequest;
import com.brivitec.apilib.apis.auth.token.ServerPatientProfile;
import com.brivitec.storagelib.activities.BaseNewPatientRegistrationActivity;
import com.brivitec.storagelib.cardio.CardioDb;
import com.brivitec.storagelib.core.BaseDAO;
import com.brivitec.storagelib.diabetes.tables.clinician_profiles.ClinicianProfileDbRow;
import com.brivitec.storagelib.diabetes.tables.clinician_profiles.ClinicianProfileDbRowInfo;
import com.brivitec.storagelib.diabetes.tables.patient_profiles.LocalMetadata;
import com.brivitec.storagelib.diabetes.tables.patient_profiles.LocalPatientProfile;
import com.brivitec.storagelib.diabetes.tables.patient_profiles.PatientProfileDbRow;
import com.brivitec.storagelib.diabetes.tables.patient_profiles.PatientProfileDbRowInfo;

public class NewPatientRegistrationActivity
        extends BaseNewPatientRegistrationActivity<PatientProfileDbRow, ClinicianProfileDbRow> {
    CardioDb db;
    PatientProfileDbRow dbRow;

    // -------------------------------------------------------
    // OVERRIDES
    // -------------------------------------------------------

    @Override
    protected void initDb() {
        db = CardioDb.getInstance(this);
    }

    @Override
    protected int localId() {
        // 0 stands for no saved patient: before the first insert dbRow is null, so this returns 0.
        return dbRow != null ? dbRow.localId : 0;
    }

    @Override
    protected BaseDAO<ClinicianProfileDbRow> clinicians() {
        return CardioDb.getCliniciansDb(this).clinicians();
    }

    @Override
    protected BaseDAO<PatientProfileDbRow> patients() {
        return db.patients();
    }

    @Override
    protected String getClinicianName(ClinicianProfileDbRow dbRow) {
        return new ClinicianProfileDbRowInfo(dbRow).getName();
    }

    @Override
    protected String getPatientName(PatientProfileDbRow dbRow) {
        return new PatientProfileDbRowInfo(dbRow).getName();
    }

    @Override
    protected PostRequest getInitialRequest(int patientLocalId) {
        dbRow = db.patients().getRowWithLocalId(patientLocalId);
        // If no row matches the id, dbRow is null and this line throws a NullPointerException.
        return dbRow.getLocalData().getRequest();
    }

    @Override
    protected void insertPatientIntoDb(PostRequest patientRequest) {
        LocalPatientProfile localPatientProfile = new LocalPatientProfile(patientRequest);
        LocalMetadata metadata = new LocalMetadata();
        // A repeat submission overwrites the same row object and resets its metadata instead of
        // building a new one.
        if (dbRow == null) {
            dbRow = new PatientProfileDbRow(localPatientProfile, metadata);
        } else {
            dbRow.setLocalData(localPatientProfile);
            dbRow.setMetadata(metadata);
        }
        // The insert's long result is narrowed to int and kept on the row, so that the later
        // server update targets this record.
        dbRow.localId = (int) db.patients().insert(dbRow);
    }

    @Override
    protected void updatePatientInDbWithServerResponse(ServerPatientProfile patient) {
        // Needs dbRow to have been set by insertPatientIntoDb or getInitialRequest.
        dbRow.setServerData(patient);
        db.patients().update(dbRow);
    }
}

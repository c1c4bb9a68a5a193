/*
 * Backs the shared new-clinician registration flow with the clinicians database and keeps one
 * profile row across its steps. storeNewClinicianProfileInDb builds or overwrites dbRow from the
 * registration request with fresh metadata. It then inserts the row on a background thread and
 * records the new local id as the logged-in clinician. storeRegistrationRequestId later replaces
 * the row's metadata with metadata carrying the server's identity and updates the row, so it
 * expects the insert to have set localId. The remaining accessors and name helpers adapt the
 * database types for the base class.
 */
package com.brivitec.storagelib.malnutrition.activities;

import android.os.AsyncTask;

import com.brivitec.apilib.apis.auth.registration_request.clinician.PostRequest;
import com.brivitec.apilib.apis.auth.registration_request.clinician.PostResponse;
import com.brivitec.storagelib.activities.BaseNewClinicianRegistrationActivity;
import com.brivitec.storagelib.core.BaseDAO;
import com.brivitec.storagelib.core.BaseTable;
import com.brivitec.storagelib.diabetes.tables.clinician_profiles.ClinicianProfileDbRow;
import com.brivitec.storagelib.diabetes.tables.clinician_profiles.ClinicianProfileDbRowInfo;
import com.brivitec.storagelib.diabetes.tables.clinician_profiles.LocalClinicianProfile;
import com.brivitec.storagelib.diabetes.tables.clinician_profiles.LocalMetadata;
import com.brivitec.storagelib.diabetes.tables.patient_profiles.PatientProfileDbRow;
import com.brivitec.storagelib.diabetes.tables.patient_profiles.PatientProfileDbRowInfo;
import com.brivitec.storagelib.malnutrition.MalnutritionDb;

public class ClinicianRegistrationActivityActivity extends BaseNewClinicianRegistrationActivity<PatientProfileDbRow, ClinicianProfileDbRow> {
    MalnutritionDb db;
    /**
     * Null until the first registration is stored; a later submission rewrites this same object.
     */
    ClinicianProfileDbRow dbRow;

    @Override
    protected void initDb() {
        db = MalnutritionDb.getCliniciansDb(this);
    }

    @Override
    protected BaseTable getRow() {
        return dbRow;
    }

    @Override
    protected BaseDAO<ClinicianProfileDbRow> getClinicians() {
        return db.clinicians();
    }

    @Override
    protected BaseDAO<PatientProfileDbRow> getPatients() {
        return db.patients();
    }

    @Override
    protected String getPatientName(PatientProfileDbRow dbRow) {
        return new PatientProfileDbRowInfo(dbRow).getName();
    }

    @Override
    protected String getClinicianName(ClinicianProfileDbRow dbRow) {
        return new ClinicianProfileDbRowInfo(dbRow).getName();
    }

    @Override
    protected void storeRegistrationRequestId(PostResponse postResponse) {
        // Builds new metadata from the response identity instead of editing the existing metadata.
        dbRow.setMetadata(new LocalMetadata(postResponse.getIdentity()));
        db.clinicians().update(dbRow);
    }

    @Override
    protected void storeNewClinicianProfileInDb(PostRequest registerRequest) {
        LocalClinicianProfile localData = new LocalClinicianProfile(registerRequest);
        LocalMetadata metadata = new LocalMetadata();
        if (dbRow == null) {
            dbRow = new ClinicianProfileDbRow(localData, metadata);
        } else {
            dbRow.setLocalData(localData);
            dbRow.setMetadata(metadata);
        }
        // The id returned by insert is narrowed to int and written back to dbRow so later updates
        // address the same row. Saving it in settings logs the new clinician in.
        AsyncTask.execute(()->{
            dbRow.localId = (int)db.clinicians().insert(dbRow);
            storageSettings.setLoggedInClinicianLocalId(dbRow.localId);
        });
    }

    @Override
    protected String getCurrentClinicianName() {
        return new ClinicianProfileDbRowInfo(dbRow).getName();
    }
}

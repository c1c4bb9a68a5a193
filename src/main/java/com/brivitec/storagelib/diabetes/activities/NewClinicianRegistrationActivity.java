/*
 * Registers a new clinician in the clinicians database for BaseNewClinicianRegistrationActivity.
 * storeNewClinicianProfileInDb turns the registration request into a local profile with fresh
 * metadata, inserts it on a background thread and logs that clinician in.
 * storeRegistrationRequestId later replaces the metadata with one carrying the server's request
 * id. Both work on the single dbRow field, which stays null until the first store.
 */
package com.brivitec.storagelib.diabetes.activities;

import android.os.AsyncTask;

import com.brivitec.apilib.apis.auth.registration_request.clinician.PostRequest;
import com.brivitec.apilib.apis.auth.registration_request.clinician.PostResponse;
import com.brivitec.storagelib.activities.BaseNewClinicianRegistrationActivity;
import com.brivitec.storagelib.core.BaseDAO;
import com.brivitec.storagelib.core.BaseTable;
import com.brivitec.storagelib.diabetes.DiabetesDb;
import com.brivitec.storagelib.diabetes.tables.clinician_profiles.ClinicianProfileDbRow;
import com.brivitec.storagelib.diabetes.tables.clinician_profiles.ClinicianProfileDbRowInfo;
import com.brivitec.storagelib.diabetes.tables.clinician_profiles.LocalClinicianProfile;
import com.brivitec.storagelib.diabetes.tables.clinician_profiles.LocalMetadata;
import com.brivitec.storagelib.diabetes.tables.patient_profiles.PatientProfileDbRow;
import com.brivitec.storagelib.diabetes.tables.patient_profiles.PatientProfileDbRowInfo;

public class NewClinicianRegistrationActivity extends BaseNewClinicianRegistrationActivity<PatientProfileDbRow, ClinicianProfileDbRow> {

    DiabetesDb db;
    ClinicianProfileDbRow dbRow;

    @Override
    protected void initDb() {
        db = DiabetesDb.getCliniciansDb(this);
    }

    @Override
    protected BaseTable getRow() {
        // Null before storeNewClinicianProfileInDb has run.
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
    protected String getPatientName(PatientProfileDbRow row) {
        return new PatientProfileDbRowInfo(row).getName();
    }

    @Override
    protected String getClinicianName(ClinicianProfileDbRow row) {
        return new ClinicianProfileDbRowInfo(row).getName();
    }

    @Override
    protected void storeRegistrationRequestId(PostResponse response) {
        // Replaces any metadata with a new one built from the request id; the update finds the row
        // by the localId that the background insert assigned.
        dbRow.setMetadata(new LocalMetadata(response.getIdentity()));
        db.clinicians().update(dbRow);
    }

    @Override
    protected void storeNewClinicianProfileInDb(PostRequest request) {
        LocalClinicianProfile local = new LocalClinicianProfile(request);
        LocalMetadata metadata = new LocalMetadata();
        // A second submission reuses the existing row, replacing its local data and resetting its
        // metadata, instead of creating another row.
        if (dbRow == null) {
            dbRow = new ClinicianProfileDbRow(local, metadata);
        } else {
            dbRow.setLocalData(local);
            dbRow.setMetadata(metadata);
        }

        // The insert runs off the UI thread. Its returned id is narrowed to int, stored on dbRow
        // and set as the logged-in clinician, so both are in place only once that task has
        // finished.
        AsyncTask.execute(() -> {
            dbRow.localId = (int) db.clinicians().insert(dbRow);
            storageSettings.setLoggedInClinicianLocalId(dbRow.localId);
        });
    }

    @Override
    protected String getCurrentClinicianName() {
        // Name of the clinician row being registered.
        return new ClinicianProfileDbRowInfo(dbRow).getName();
    }

}

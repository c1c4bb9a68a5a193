/*
 * Backs the shared new-clinician registration screen with the clinician database.
 * storeNewClinicianProfileInDb builds or reuses dbRow from the request, inserts it on a background
 * thread, and records its new local id as the logged-in clinician. storeRegistrationRequestId
 * later attaches the server's registration id to that same row and writes it back. The remaining
 * overrides expose the clinician and patient DAOs of the clinicians database and turn rows into
 * display names.
 */
package com.brivitec.storagelib.cardio.activities;

import android.os.AsyncTask;

import com.brivitec.apilib.apis.auth.registration_request.clinician.PostRequest;
import com.brivitec.apilib.apis.auth.registration_request.clinician.PostResponse;
import com.brivitec.storagelib.activities.BaseNewClinicianRegistrationActivity;
import com.brivitec.storagelib.cardio.CardioDb;
import com.brivitec.storagelib.core.BaseDAO;
import com.brivitec.storagelib.core.BaseTable;
import com.brivitec.storagelib.diabetes.tables.clinician_profiles.ClinicianProfileDbRow;
import com.brivitec.storagelib.diabetes.tables.clinician_profiles.ClinicianProfileDbRowInfo;
import com.brivitec.storagelib.diabetes.tables.clinician_profiles.LocalClinicianProfile;
import com.brivitec.storagelib.diabetes.tables.clinician_profiles.LocalMetadata;
import com.brivitec.storagelib.diabetes.tables.patient_profiles.PatientProfileDbRow;
import com.brivitec.storagelib.diabetes.tables.patient_profiles.PatientProfileDbRowInfo;

public class ClinicianRegistrationActivityActivity
        extends BaseNewClinicianRegistrationActivity<PatientProfileDbRow, ClinicianProfileDbRow> {
    CardioDb db;
    /**
     * One row shared by every override, null until storeNewClinicianProfileInDb runs; getRow and
     * getCurrentClinicianName use it as it is.
     */
    ClinicianProfileDbRow dbRow;

    // -------------------------------------------------------
    // OVERRIDES
    // -------------------------------------------------------
    @Override
    protected void initDb() {
        db = CardioDb.getCliniciansDb(this);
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
    protected void storeRegistrationRequestId(PostResponse response) {
        // Replaces the whole metadata with a new object that holds only the response identity,
        // rather than editing the existing metadata.
        dbRow.setMetadata(new LocalMetadata(response.getIdentity()));
        db.clinicians().update(dbRow);
    }

    @Override
    protected void storeNewClinicianProfileInDb(PostRequest request) {
        LocalClinicianProfile local = new LocalClinicianProfile(request);
        LocalMetadata meta = new LocalMetadata();
        // A repeat submission reuses the same row object, replacing its local data and resetting
        // its metadata instead of creating a second row.
        if (dbRow == null) {
            dbRow = new ClinicianProfileDbRow(local, meta);
        } else {
            dbRow.setLocalData(local);
            dbRow.setMetadata(meta);
        }
        // TODO why is this done in an async task
        AsyncTask.execute(() -> {
            // The insert result is narrowed to int, and the logged-in id is saved only after the
            // insert returns on the background thread, which finishes after this method has
            // returned.
            dbRow.localId = (int) db.clinicians().insert(dbRow);
            storageSettings.setLoggedInClinicianLocalId(dbRow.localId);
        });
    }

    @Override
    protected String getCurrentClinicianName() {
        return new ClinicianProfileDbRowInfo(dbRow).getName();
    }
}

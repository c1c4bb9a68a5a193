/*
 * Registers a new patient in the data database for the shared flow in
 * BaseNewPatientRegistrationActivity, keeping one dbRow across its steps. insertPatientIntoDb
 * creates or overwrites the row from the registration request with fresh metadata and keeps the id
 * returned by insert. localId reports that id, or 0 while no row exists. getInitialRequest instead
 * loads a row by local id into dbRow and returns the request saved with it. Once the server
 * answers, updatePatientInDbWithServerResponse attaches the server profile to the same row.
 */
package com.brivitec.storagelib.malnutrition.activities;

import com.brivitec.apilib.apis.auth.register.patient.PostRequest;
import com.brivitec.apilib.apis.auth.token.ServerPatientProfile;
import com.brivitec.storagelib.activities.BaseNewPatientRegistrationActivity;
import com.brivitec.storagelib.core.BaseDAO;
import com.brivitec.storagelib.diabetes.tables.clinician_profiles.ClinicianProfileDbRow;
import com.brivitec.storagelib.diabetes.tables.clinician_profiles.ClinicianProfileDbRowInfo;
import com.brivitec.storagelib.diabetes.tables.patient_profiles.LocalMetadata;
import com.brivitec.storagelib.diabetes.tables.patient_profiles.LocalPatientProfile;
import com.brivitec.storagelib.diabetes.tables.patient_profiles.PatientProfileDbRow;
import com.brivitec.storagelib.diabetes.tables.patient_profiles.PatientProfileDbRowInfo;
import com.brivitec.storagelib.malnutrition.MalnutritionDb;

public class NewPatientRegistrationActivity extends BaseNewPatientRegistrationActivity<PatientProfileDbRow, ClinicianProfileDbRow> {
    MalnutritionDb db;
    PatientProfileDbRow dbRow;

    @Override
    protected void initDb() {
        this.db = MalnutritionDb.getInstance(this);
    }

    @Override
    protected int localId() {
        // 0 stands for no row yet; insertPatientIntoDb is where dbRow is created.
        if (dbRow != null) return dbRow.localId;
        return 0;
    }

    @Override
    protected BaseDAO<ClinicianProfileDbRow> clinicians() {
        return MalnutritionDb.getCliniciansDb(this).clinicians();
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
    protected PostRequest getInitialRequest(int localId) {
        // Replaces dbRow, so later inserts and updates act on the loaded row.
        dbRow = db.patients().getRowWithLocalId(localId);
        return dbRow.getLocalData().getRequest();
    }

    @Override
    protected void insertPatientIntoDb(PostRequest registerRequest) {
        LocalPatientProfile localData = new LocalPatientProfile(registerRequest);
        LocalMetadata metadata = new LocalMetadata();
        // A second submission reuses the same object, overwriting its local data and resetting its
        // metadata before the insert.
        if (dbRow == null) {
            dbRow = new PatientProfileDbRow(localData, metadata);
        } else {
            dbRow.setLocalData(localData);
            dbRow.setMetadata(metadata);
        }
        // The insert's id is cast to int and kept, so localId and later updates refer to the
        // stored row.
        dbRow.localId = (int)db.patients().insert(dbRow);
    }

    @Override
    protected void updatePatientInDbWithServerResponse(ServerPatientProfile apiSendPatient) {
        // Only the server part changes; the local data and metadata stay as inserted.
        dbRow.setServerData(apiSendPatient);
        db.patients().update(dbRow);
    }
}

/*
 * Edits the profile of a clinician stored in the clinicians database, providing the diabetes
 * tables and persistence steps for BaseEditClinicianActivity. initClinicianInfo loads the row for
 * clinicianLocalId into dbRow and its cInfo wrapper, and the later write methods all change that
 * same dbRow. Local edits set the metadata dirty flag and use update. A server answer clears the
 * flag and stores the row through insert.
 */
package com.brivitec.storagelib.diabetes.activities;

import com.brivitec.apilib.apis.auth.registration_request.clinician.PostRequest;
import com.brivitec.apilib.apis.auth.registration_request.clinician.PostResponse;
import com.brivitec.apilib.apis.auth.token.ServerClinicianProfile;
import com.brivitec.storagelib.activities.BaseEditClinicianActivity;
import com.brivitec.storagelib.core.BaseDAO;
import com.brivitec.storagelib.diabetes.DiabetesDb;
import com.brivitec.storagelib.diabetes.tables.clinician_profiles.ClinicianProfileDbRow;
import com.brivitec.storagelib.diabetes.tables.clinician_profiles.ClinicianProfileDbRowInfo;
import com.brivitec.storagelib.diabetes.tables.clinician_profiles.LocalMetadata;
import com.brivitec.storagelib.diabetes.tables.patient_profiles.PatientProfileDbRow;
import com.brivitec.storagelib.diabetes.tables.patient_profiles.PatientProfileDbRowInfo;
import com.brivitec.storagelib.interfaces.ClinicianProfileIface;

public class EditClinicianActivity extends BaseEditClinicianActivity<ClinicianProfileDbRow, PatientProfileDbRow> {

    public static final String TAG = EditClinicianActivity.class.getSimpleName();
    /**
     * Wrapper the edit form changes; stays null when no row has clinicianLocalId.
     */
    ClinicianProfileDbRowInfo cInfo;
    ClinicianProfileDbRow dbRow;
    DiabetesDb db;


    @Override
    protected void initDb() {
        db = DiabetesDb.getCliniciansDb(this);
    }

    @Override
    protected ClinicianProfileIface cInfo() {
        return cInfo;
    }

    @Override
    protected String getClinicianName(ClinicianProfileDbRow row) {
        return new ClinicianProfileDbRowInfo(row).getName();
    }

    @Override
    protected String getPatientName(PatientProfileDbRow row) {
        return new PatientProfileDbRowInfo(row).getName();
    }

    /**
     * Copies the edited cInfo back into dbRow and marks it dirty, meaning the change is local and
     * not yet confirmed by the server. The metadata comes from cInfo, not from dbRow, and a fresh
     * LocalMetadata is used when cInfo has none.
     */
    @Override
    protected void updateClinicianWithInfo() {
        dbRow.setLocalData(cInfo.getLocal());
        dbRow.setServerData(cInfo.getServer());

        LocalMetadata metadata = cInfo.getMetadata();
        if (metadata == null) metadata = new LocalMetadata();
        metadata.setDirty(true);

        dbRow.setMetadata(metadata);
        db.clinicians().update(dbRow);
    }

    @Override
    protected void initClinicianInfo() {
        dbRow = db.clinicians().getRowWithLocalId(clinicianLocalId);
        if (dbRow != null) cInfo = new ClinicianProfileDbRowInfo(dbRow);
    }

    @Override
    protected BaseDAO<ClinicianProfileDbRow> clinicians() {
        return db.clinicians();
    }

    @Override
    protected BaseDAO<PatientProfileDbRow> patients() {
        return db.patients();
    }

    @Override
    protected PostRequest getRegistrationRequest() {
        // Builds the registration request from the local part of the edited profile.
        return cInfo.getLocal().getRegRequest();
    }

    @Override
    protected void saveRegistrationRequestIdInDb(PostResponse response) {
        // Adds the server's request id to the row's existing metadata, leaving its dirty flag and
        // other fields as they are.
        LocalMetadata metadata = dbRow.getMetadata();
        metadata.setRequestId(response.getIdentity());
        dbRow.setMetadata(metadata);
        db.clinicians().update(dbRow);
    }

    @Override
    protected void updateClinicianInDb(ServerClinicianProfile response) {
        // After the server accepts the profile, its returned server data replaces the row's and
        // the dirty flag is cleared; the row is written with insert, not update.
        LocalMetadata metadata = dbRow.getMetadata();
        if (metadata == null) metadata = new LocalMetadata();
        metadata.setDirty(false);
        dbRow.setMetadata(metadata);
        dbRow.setServerData(response);
        db.clinicians().insert(dbRow);
    }
}

/*
 * Loads one clinician profile by local id from the clinicians database, lets the shared edit flow
 * in BaseEditClinicianActivity change it through cInfo, and writes it back.
 * updateClinicianWithInfo saves local edits and marks the metadata dirty. updateClinicianInDb
 * stores a server profile and clears that flag. A registration request id from the server is
 * written into the row's existing metadata. initClinicianInfo must run before any method that
 * touches dbRow or cInfo, since it is the only place they are set.
 */
package com.brivitec.storagelib.malnutrition.activities;

import com.brivitec.apilib.apis.auth.registration_request.clinician.PostRequest;
import com.brivitec.apilib.apis.auth.registration_request.clinician.PostResponse;
import com.brivitec.apilib.apis.auth.token.ServerClinicianProfile;
import com.brivitec.storagelib.activities.BaseEditClinicianActivity;
import com.brivitec.storagelib.core.BaseDAO;
import com.brivitec.storagelib.diabetes.tables.clinician_profiles.ClinicianProfileDbRow;
import com.brivitec.storagelib.diabetes.tables.clinician_profiles.ClinicianProfileDbRowInfo;
import com.brivitec.storagelib.diabetes.tables.clinician_profiles.LocalMetadata;
import com.brivitec.storagelib.diabetes.tables.patient_profiles.PatientProfileDbRow;
import com.brivitec.storagelib.diabetes.tables.patient_profiles.PatientProfileDbRowInfo;
import com.brivitec.storagelib.interfaces.ClinicianProfileIface;
import com.brivitec.storagelib.malnutrition.MalnutritionDb;

public class EditClinicianActivity extends BaseEditClinicianActivity<ClinicianProfileDbRow, PatientProfileDbRow> {
    public static final String TAG = EditClinicianActivity.class.getSimpleName();
    MalnutritionDb db;
    ClinicianProfileDbRow dbRow;
    /**
     * Null when no row exists for clinicianLocalId.
     */
    ClinicianProfileDbRowInfo cInfo;

    @Override
    protected void initDb() {
        db = MalnutritionDb.getCliniciansDb(this);
    }

    @Override
    protected ClinicianProfileIface cInfo() {
        return cInfo;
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
    protected void updateClinicianWithInfo() {
        dbRow.setLocalData(cInfo.getLocal());
        dbRow.setServerData(cInfo.getServer());
        LocalMetadata metadata = cInfo.getMetadata();
        // A row without metadata gets a new LocalMetadata so the dirty flag can still be recorded.
        if (metadata == null) metadata = new LocalMetadata();
        metadata.setDirty(true);
        dbRow.setMetadata(metadata);
        db.clinicians().update(dbRow);
    }

    @Override
    protected void initClinicianInfo() {
        dbRow = db.clinicians().getRowWithLocalId(clinicianLocalId);
        // A missing row leaves both dbRow and cInfo unset instead of wrapping null.
        if (dbRow != null) {
            cInfo = new ClinicianProfileDbRowInfo(dbRow);
        }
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
        // Returns the registration request kept in the local profile data.
        return cInfo.getLocal().getRegRequest();
    }

    @Override
    protected void saveRegistrationRequestIdInDb(PostResponse postResponse) {
        // Expects the row to already carry metadata; only its request id changes, so the dirty
        // flag and other values are kept.
        LocalMetadata metadata = dbRow.getMetadata();
        metadata.setRequestId(postResponse.getIdentity());
        dbRow.setMetadata(metadata);
        db.clinicians().update(dbRow);
    }

    @Override
    protected void updateClinicianInDb(ServerClinicianProfile apiSendClinicianProfile) {
        LocalMetadata metadata = dbRow.getMetadata();
        if (metadata == null) metadata = new LocalMetadata();
        // Storing a profile from the server clears the dirty flag that local edits set.
        metadata.setDirty(false);
        dbRow.setMetadata(metadata);
        dbRow.setServerData(apiSendClinicianProfile);
        db.clinicians().insert(dbRow);
    }
}

/*
 * Backs the shared clinician edit screen with the clinician database. initClinicianInfo loads the
 * row for clinicianLocalId and wraps it in cInfo. After edits, updateClinicianWithInfo copies the
 * wrapper's local and server data back and marks the row dirty, while updateClinicianInDb stores
 * the server's profile and clears the flag. The registration-request methods read the request kept
 * in the local data and save the server's request id into the row's metadata. Every write goes
 * through dbRow, so initClinicianInfo must have found a row first.
 */
package com.brivitec.storagelib.cardio.activities;

import com.brivitec.apilib.apis.auth.registration_request.clinician.PostRequest;
import com.brivitec.apilib.apis.auth.registration_request.clinician.PostResponse;
import com.brivitec.apilib.apis.auth.token.ServerClinicianProfile;
import com.brivitec.storagelib.activities.BaseEditClinicianActivity;
import com.brivitec.storagelib.cardio.CardioDb;
import com.brivitec.storagelib.core.BaseDAO;
import com.brivitec.storagelib.diabetes.tables.clinician_profiles.ClinicianProfileDbRow;
import com.brivitec.storagelib.diabetes.tables.clinician_profiles.ClinicianProfileDbRowInfo;
import com.brivitec.storagelib.diabetes.tables.clinician_profiles.LocalMetadata;
import com.brivitec.storagelib.diabetes.tables.patient_profiles.PatientProfileDbRow;
import com.brivitec.storagelib.diabetes.tables.patient_profiles.PatientProfileDbRowInfo;
import com.brivitec.storagelib.interfaces.ClinicianProfileIface;

public class EditClinicianActivity extends BaseEditClinicianActivity<ClinicianProfileDbRow, PatientProfileDbRow> {
    public static final String TAG = EditClinicianActivity.class.getSimpleName();
    CardioDb db;
    /**
     * Stays null when no row matches clinicianLocalId.
     */
    ClinicianProfileDbRowInfo cInfo;
    ClinicianProfileDbRow dbRow;

    // -------------------------------------------------------
    // OVERRIDES
    // -------------------------------------------------------

    @Override
    protected void initDb() {
        db = CardioDb.getCliniciansDb(this);
    }

    @Override
    protected ClinicianProfileIface cInfo() { return cInfo; }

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
        LocalMetadata meta = cInfo.getMetadata();
        // Rows with no metadata get a fresh object so that the dirty flag has somewhere to live.
        if (meta == null) meta = new LocalMetadata();
        // The flag is set on local edits and cleared in updateClinicianInDb once server data is
        // stored.
        meta.setDirty(true);
        dbRow.setMetadata(meta);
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

    // -------------------------------------------------------
    // REGISTRATION_REQUEST_STUFF
    // -------------------------------------------------------
    @Override
    protected PostRequest getRegistrationRequest() {
        // The request that gets re-sent is the one kept in the clinician's local data.
        return cInfo.getLocal().getRegRequest();
    }

    @Override
    protected void saveRegistrationRequestIdInDb(PostResponse postResponse) {
        LocalMetadata meta = dbRow.getMetadata();
        // Unlike the other writers, this edits the existing metadata in place and has no fallback
        // when it is null.
        meta.setRequestId(postResponse.getIdentity());
        dbRow.setMetadata(meta);
        db.clinicians().update(dbRow);
    }

    @Override
    protected void updateClinicianInDb(ServerClinicianProfile cloudClinician) {
        LocalMetadata meta = dbRow.getMetadata();
        if (meta == null) meta = new LocalMetadata();
        // Server data and the cleared flag are saved together in one write below.
        meta.setDirty(false);
        dbRow.setMetadata(meta);
        dbRow.setServerData(cloudClinician);
        db.clinicians().insert(dbRow);
    }
}

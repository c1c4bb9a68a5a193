/*
 * Backs the shared patient edit screen. Patients come from the data database, while clinician
 * lookups open the clinicians database on every call. initPatientInfo loads the row for
 * patientLocalId into dbRow and wraps it in pInfo. updateDbRowWithPatientInfo copies the edited
 * wrapper back and marks the row dirty, and updateDbRowWithServerResponse stores the server
 * profile and clears the flag. Both writers rely on initPatientInfo having found a row.
 */
package com.brivitec.storagelib.cardio.activities;

import com.brivitec.apilib.apis.auth.token.ServerPatientProfile;
import com.brivitec.storagelib.activities.BaseEditPatientActivity;
import com.brivitec.storagelib.cardio.CardioDb;
import com.brivitec.storagelib.core.BaseDAO;
import com.brivitec.storagelib.diabetes.tables.clinician_profiles.ClinicianProfileDbRow;
import com.brivitec.storagelib.diabetes.tables.clinician_profiles.ClinicianProfileDbRowInfo;
import com.brivitec.storagelib.diabetes.tables.patient_profiles.LocalMetadata;
import com.brivitec.storagelib.diabetes.tables.patient_profiles.PatientProfileDbRow;
import com.brivitec.storagelib.diabetes.tables.patient_profiles.PatientProfileDbRowInfo;
import com.brivitec.storagelib.interfaces.PatientProfileIface;

public class EditPatientActivity
        extends BaseEditPatientActivity<PatientProfileDbRow, ClinicianProfileDbRow> {
    CardioDb db;
    PatientProfileDbRow dbRow;
    /**
     * Stays null when no row matches patientLocalId.
     */
    PatientProfileDbRowInfo pInfo;

    // -------------------------------------------------------
    // OVERRIDES
    // -------------------------------------------------------
    @Override
    protected PatientProfileIface pInfo() {
        return pInfo;
    }

    @Override
    protected void initDb() {
        db = CardioDb.getInstance(this);
    }

    @Override
    protected void initPatientInfo() {
        dbRow = db.patients().getRowWithLocalId(patientLocalId);
        if (dbRow != null) pInfo = new PatientProfileDbRowInfo(dbRow);
    }

    @Override
    protected BaseDAO<ClinicianProfileDbRow> clinicians() {
        // Clinicians live in a separate store from db, so that store is looked up on each call.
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
    protected void updateDbRowWithPatientInfo() {
        dbRow.setLocalData(pInfo.getLocal());
        dbRow.setServerData(pInfo.getServer());
        LocalMetadata meta = pInfo.getMetadata();
        // Missing metadata is replaced so that setDirty has an object to act on; the flag records
        // edits made locally.
        if (meta == null) meta = new LocalMetadata();
        meta.setDirty(true);
        dbRow.setMetadata(meta);
        db.patients().update(dbRow);
    }

    @Override
    protected void updateDbRowWithServerResponse(ServerPatientProfile serverPatientProfile) {
        LocalMetadata meta = dbRow.getMetadata();
        if (meta == null) meta = new LocalMetadata();
        // Cleared once the server's profile is attached, and stored in the same write as that
        // profile.
        meta.setDirty(false);
        dbRow.setMetadata(meta);
        dbRow.setServerData(serverPatientProfile);
        db.patients().insert(dbRow);
    }
}

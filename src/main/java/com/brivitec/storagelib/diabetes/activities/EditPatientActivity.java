/*
 * Edits a patient profile for BaseEditPatientActivity, reading the patient from the data database
 * and clinicians from the separate clinicians database. initPatientInfo loads the row for
 * patientLocalId into dbRow and pInfo, and both save paths write back to that same row. A local
 * edit marks the metadata dirty and calls update. A server response clears the flag, replaces the
 * server data and calls insert.
 */
package com.brivitec.storagelib.diabetes.activities;

import com.brivitec.apilib.apis.auth.token.ServerPatientProfile;
import com.brivitec.storagelib.activities.BaseEditPatientActivity;
import com.brivitec.storagelib.core.BaseDAO;
import com.brivitec.storagelib.diabetes.DiabetesDb;
import com.brivitec.storagelib.diabetes.tables.clinician_profiles.ClinicianProfileDbRow;
import com.brivitec.storagelib.diabetes.tables.clinician_profiles.ClinicianProfileDbRowInfo;
import com.brivitec.storagelib.diabetes.tables.patient_profiles.LocalMetadata;
import com.brivitec.storagelib.diabetes.tables.patient_profiles.PatientProfileDbRow;
import com.brivitec.storagelib.diabetes.tables.patient_profiles.PatientProfileDbRowInfo;
import com.brivitec.storagelib.interfaces.PatientProfileIface;

public class EditPatientActivity extends BaseEditPatientActivity<PatientProfileDbRow, ClinicianProfileDbRow> {

    DiabetesDb db;
    PatientProfileDbRow dbRow;
    PatientProfileDbRowInfo pInfo;

    @Override
    protected PatientProfileIface pInfo() {
        return pInfo;
    }

    @Override
    protected void initDb() {
        // Patients live in the data database from getInstance, unlike the clinician screens, which
        // use getCliniciansDb.
        db = DiabetesDb.getInstance(this);
    }

    @Override
    protected void initPatientInfo() {
        dbRow = db.patients().getRowWithLocalId(patientLocalId);
        if (dbRow != null) pInfo = new PatientProfileDbRowInfo(dbRow);
    }

    @Override
    protected BaseDAO<ClinicianProfileDbRow> clinicians() {
        // Fetched on each call from the clinicians database, since db holds only patient data.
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
    protected void updateDbRowWithPatientInfo() {
        // Copies pInfo's local and server parts into dbRow. The metadata comes from pInfo and is
        // marked dirty, with a fresh LocalMetadata when pInfo has none.
        dbRow.setLocalData(pInfo.getLocal());
        dbRow.setServerData(pInfo.getServer());
        LocalMetadata metadata = pInfo.getMetadata();
        if (metadata == null) metadata = new LocalMetadata();
        metadata.setDirty(true);
        dbRow.setMetadata(metadata);
        db.patients().update(dbRow);
    }

    @Override
    protected void updateDbRowWithServerResponse(ServerPatientProfile response) {
        // Metadata is taken from the stored row here, not from pInfo, so changes to pInfo's
        // metadata do not reach this write.
        LocalMetadata metadata = dbRow.getMetadata();
        if (metadata == null) metadata = new LocalMetadata();
        metadata.setDirty(false);
        dbRow.setMetadata(metadata);
        dbRow.setServerData(response);
        db.patients().insert(dbRow);
    }
}

/*
 * Connects the shared patient edit flow in BaseEditPatientActivity to the data database, which
 * holds the patient rows. Clinicians are read from the separate clinicians database, opened on
 * each clinicians() call. initPatientInfo loads the row for patientLocalId and wraps it in pInfo,
 * the object the base class edits. updateDbRowWithPatientInfo writes local edits with the metadata
 * marked dirty, and updateDbRowWithServerResponse stores the server profile and clears that flag.
 */
package com.brivitec.storagelib.malnutrition.activities;

import com.brivitec.apilib.apis.auth.token.ServerPatientProfile;
import com.brivitec.storagelib.activities.BaseEditPatientActivity;
import com.brivitec.storagelib.core.BaseDAO;
import com.brivitec.storagelib.diabetes.tables.clinician_profiles.ClinicianProfileDbRow;
import com.brivitec.storagelib.diabetes.tables.clinician_profiles.ClinicianProfileDbRowInfo;
import com.brivitec.storagelib.diabetes.tables.patient_profiles.LocalMetadata;
import com.brivitec.storagelib.diabetes.tables.patient_profiles.PatientProfileDbRow;
import com.brivitec.storagelib.diabetes.tables.patient_profiles.PatientProfileDbRowInfo;
import com.brivitec.storagelib.interfaces.PatientProfileIface;
import com.brivitec.storagelib.malnutrition.MalnutritionDb;

public class EditPatientActivity extends BaseEditPatientActivity<PatientProfileDbRow, ClinicianProfileDbRow> {
    MalnutritionDb db;
    PatientProfileDbRow dbRow;
    PatientProfileDbRowInfo pInfo;

    @Override
    protected PatientProfileIface pInfo() {
        return pInfo;
    }

    @Override
    protected void initDb() {
        db = MalnutritionDb.getInstance(this);
    }

    @Override
    protected void initPatientInfo() {
        // If no row matches, both dbRow and pInfo stay null.
        dbRow = db.patients().getRowWithLocalId(patientLocalId);
        if (dbRow != null) {
            pInfo = new PatientProfileDbRowInfo(dbRow);
        }
    }

    @Override
    protected BaseDAO<ClinicianProfileDbRow> clinicians() {
        // The clinicians database is obtained on every call rather than kept in a field.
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
    protected void updateDbRowWithPatientInfo() {
        // Both the local and the server parts are copied from pInfo, so the row mirrors whatever
        // the edit screen changed.
        dbRow.setLocalData(pInfo.getLocal());
        dbRow.setServerData(pInfo.getServer());
        LocalMetadata metadata = pInfo.getMetadata();
        if (metadata == null) metadata = new LocalMetadata();
        metadata.setDirty(true);
        dbRow.setMetadata(metadata);
        db.patients().update(dbRow);
    }

    @Override
    protected void updateDbRowWithServerResponse(ServerPatientProfile apiSendPatient) {
        LocalMetadata metadata = dbRow.getMetadata();
        // Missing metadata is replaced with a new LocalMetadata so the cleared flag can still be
        // stored.
        if (metadata == null) metadata = new LocalMetadata();
        metadata.setDirty(false);
        dbRow.setMetadata(metadata);
        dbRow.setServerData(apiSendPatient);
        db.patients().insert(dbRow);
    }
}

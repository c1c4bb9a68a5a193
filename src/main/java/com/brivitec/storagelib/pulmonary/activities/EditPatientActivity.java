/*
 * Backs the shared patient edit screen with the patient database from PulmonaryDb.getInstance,
 * while clinician rows come from the separate clinicians database. initPatientInfo loads the row
 * for patientLocalId and wraps it in pInfo. updateDbRowWithPatientInfo copies pInfo back onto the
 * row and marks it dirty, and updateDbRowWithServerResponse stores the server profile with dirty
 * cleared. initDb must run first, and both update methods need initPatientInfo to have found a
 * row.
 */
package com.brivitec.storagelib.pulmonary.activities;

import com.brivitec.apilib.apis.auth.token.ServerPatientProfile;
import com.brivitec.storagelib.activities.BaseEditPatientActivity;
import com.brivitec.storagelib.core.BaseDAO;
import com.brivitec.storagelib.diabetes.tables.clinician_profiles.ClinicianProfileDbRow;
import com.brivitec.storagelib.diabetes.tables.clinician_profiles.ClinicianProfileDbRowInfo;
import com.brivitec.storagelib.diabetes.tables.patient_profiles.LocalMetadata;
import com.brivitec.storagelib.diabetes.tables.patient_profiles.PatientProfileDbRow;
import com.brivitec.storagelib.diabetes.tables.patient_profiles.PatientProfileDbRowInfo;
import com.brivitec.storagelib.interfaces.PatientProfileIface;
import com.brivitec.storagelib.pulmonary.PulmonaryDb;

public class EditPatientActivity extends BaseEditPatientActivity<PatientProfileDbRow,
 ClinicianProfileDbRow>
{
    PulmonaryDb db;

    PatientProfileDbRowInfo pInfo;
    /**
     * Null when no patient matches patientLocalId, and pInfo is then left unset.
     */
    PatientProfileDbRow dbRow;

    @Override
    protected PatientProfileIface pInfo()
    {
        return pInfo;
    }

    @Override
    protected void initDb()
    {
        db = PulmonaryDb.getInstance(this);
    }

    @Override
    protected void initPatientInfo()
    {
        dbRow = db.patients().getRowWithLocalId(patientLocalId);
        if (dbRow != null)
        {
            pInfo = new PatientProfileDbRowInfo(dbRow);
        }

    }

    @Override
    protected BaseDAO<ClinicianProfileDbRow> clinicians()
    {
        // Looked up on every call, unlike db, which is opened once in initDb.
        PulmonaryDb cliniciansDb = PulmonaryDb.getCliniciansDb(this);
        return cliniciansDb.clinicians();
    }

    @Override
    protected BaseDAO<PatientProfileDbRow> patients()
    {
        return db.patients();
    }

    @Override
    protected String getClinicianName(ClinicianProfileDbRow clinicianProfileDbRow)
    {
        return new ClinicianProfileDbRowInfo(clinicianProfileDbRow).getName();
    }

    @Override
    protected String getPatientName(PatientProfileDbRow dbRow)
    {
        return new PatientProfileDbRowInfo(dbRow).getName();
    }

    @Override
    protected void updateDbRowWithPatientInfo()
    {
        // pInfo's local and server parts replace the row's, so edits made through pInfo reach the
        // database on update.
        dbRow.setLocalData(pInfo.getLocal());
        dbRow.setServerData(pInfo.getServer());
        // Missing metadata is replaced by a new LocalMetadata so the dirty flag is still recorded.
        LocalMetadata metadata = pInfo.getMetadata();
        if (metadata == null)
        {
            metadata = new LocalMetadata();
        }
        metadata.setDirty(true);
        dbRow.setMetadata(metadata);

        db.patients().update(dbRow);
    }

    @Override
    protected void updateDbRowWithServerResponse(ServerPatientProfile serverData)
    {
        LocalMetadata metadata = dbRow.getMetadata();
        if (metadata == null)
        {
            metadata = new LocalMetadata();
        }
        // Cleared because the row now holds the profile the server sent back.
        metadata.setDirty(false);
        dbRow.setMetadata(metadata);

        dbRow.setServerData(serverData);
        // Saved with insert, where the local-edit path uses update.
        db.patients().insert(dbRow);
    }
}

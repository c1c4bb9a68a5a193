/*
 * Stores a patient being registered in the patient database, and can resume an existing row when
 * the base screen asks for one by local id. getInitialRequest loads that row and returns its saved
 * request. insertPatientIntoDb writes the current form as local data with fresh metadata and keeps
 * the returned local id. updatePatientInDbWithServerResponse then adds the server profile to the
 * same row. dbRow links these calls, so the server update needs a prior load or insert; clinician
 * rows come from the separate clinicians database.
 */
package com.brivitec.storagelib.pulmonary.activities;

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
import com.brivitec.storagelib.pulmonary.PulmonaryDb;

public class NewPatientRegistrationActivity
        extends BaseNewPatientRegistrationActivity<PatientProfileDbRow, ClinicianProfileDbRow>
{
    PulmonaryDb db;
    PatientProfileDbRow dbRow;

    @Override
    protected void initDb()
    {
        db = PulmonaryDb.getInstance(this);
    }

    @Override
    protected int localId()
    {
        // Returns 0 while no row has been loaded or inserted.
        if (dbRow != null)
        {
            return dbRow.localId;
        }
        return 0;
    }

    @Override
    protected BaseDAO<ClinicianProfileDbRow> clinicians()
    {
        return PulmonaryDb.getCliniciansDb(this).clinicians();
    }

    @Override
    protected BaseDAO<PatientProfileDbRow> patients()
    {
        return db.patients();
    }

    @Override
    protected String getClinicianName(ClinicianProfileDbRow dbRow)
    {
        return new ClinicianProfileDbRowInfo(dbRow).getName();
    }

    @Override
    protected String getPatientName(PatientProfileDbRow dbRow)
    {
        return new PatientProfileDbRowInfo(dbRow).getName();
    }

    @Override
    protected PostRequest getInitialRequest(int patientLocalId)
    {
        // Also sets dbRow, so a later insert reuses this row object and its localId.
        dbRow = db.patients().getRowWithLocalId(patientLocalId);

        return dbRow.getLocalData().getRequest();
    }

    @Override
    protected void insertPatientIntoDb(PostRequest postRequest)
    {
        LocalPatientProfile profile = new LocalPatientProfile(postRequest);
        LocalMetadata metadata = new LocalMetadata();

        // A resumed or resubmitted registration keeps the same row object and only swaps its
        // profile and metadata.
        if (dbRow == null)
        {
            dbRow = new PatientProfileDbRow(profile, metadata);
        }
        else
        {
            dbRow.setLocalData(profile);
            dbRow.setMetadata(metadata);
        }
        // Runs on the calling thread, unlike the clinician registration. The long id from insert
        // is narrowed to int and kept, so localId() and the later server update refer to this row.
        dbRow.localId = (int) db.patients().insert(dbRow);
    }

    @Override
    protected void updatePatientInDbWithServerResponse(ServerPatientProfile serverProfile)
    {
        // Only the server part changes here; the local data and metadata set at insert are left as
        // they were.
        dbRow.setServerData(serverProfile);
        db.patients().update(dbRow);
    }
}

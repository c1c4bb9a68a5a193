/*
 * Backs the shared clinician edit screen with the clinicians database. initClinicianInfo loads the
 * row for clinicianLocalId and wraps it in cInfo, and updateClinicianWithInfo copies edits made
 * through cInfo back onto that row with dirty set to true. After a server registration,
 * saveRegistrationRequestIdInDb stores the request id, and updateClinicianInDb stores the server
 * profile with dirty set to false. Patients also come from the clinicians database here. initDb
 * must run first, and initClinicianInfo must find a row before the other methods use dbRow or
 * cInfo.
 */
package com.brivitec.storagelib.pulmonary.activities;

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
import com.brivitec.storagelib.pulmonary.PulmonaryDb;

public class EditClinicianActivity extends BaseEditClinicianActivity<ClinicianProfileDbRow,
 PatientProfileDbRow>
{
    public static final String TAG = EditClinicianActivity.class.getSimpleName();
    PulmonaryDb db;
    /**
     * The row being edited, which cInfo wraps; both stay null if no row matches clinicianLocalId.
     */
    ClinicianProfileDbRow dbRow;
    ClinicianProfileDbRowInfo cInfo;

    @Override
    protected void initDb()
    {
        db = PulmonaryDb.getCliniciansDb(this);
    }

    @Override
    protected ClinicianProfileIface cInfo()
    {
        return cInfo;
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
    protected void updateClinicianWithInfo()
    {
        // Copies the wrapper's local and server data back onto the row so the update writes the
        // edited values.
        dbRow.setLocalData(cInfo.getLocal());
        dbRow.setServerData(cInfo.getServer());
        LocalMetadata metadata = cInfo.getMetadata();
        // A row without metadata gets a fresh LocalMetadata so the dirty flag can still be
        // recorded.
        if (metadata == null)
        {
            metadata = new LocalMetadata();
        }
        metadata.setDirty(true);
        dbRow.setMetadata(metadata);

        db.clinicians().update(dbRow);
    }

    @Override
    protected void initClinicianInfo()
    {
        dbRow = db.clinicians().getRowWithLocalId(clinicianLocalId);
        if (dbRow != null)
        {
            cInfo = new ClinicianProfileDbRowInfo(dbRow);
        }
    }

    @Override
    protected BaseDAO<ClinicianProfileDbRow> clinicians()
    {
        return db.clinicians();
    }

    @Override
    protected BaseDAO<PatientProfileDbRow> patients()
    {
        // Patients are read from the clinicians database instance, the same one clinicians() uses.
        return db.patients();
    }

    @Override
    protected PostRequest getRegistrationRequest()
    {
        // The registration request sent to the server is the one held in the clinician's local
        // data.
        return cInfo.getLocal().getRegRequest();
    }

    @Override
    protected void saveRegistrationRequestIdInDb(PostResponse response)
    {
        // Keeps the existing metadata's other fields and only replaces the request id with the
        // response identity.
        LocalMetadata metadata = dbRow.getMetadata();
        metadata.setRequestId(response.getIdentity());
        dbRow.setMetadata(metadata);
        db.clinicians().update(dbRow);
    }

    @Override
    protected void updateClinicianInDb(ServerClinicianProfile profile)
    {
        LocalMetadata metadata = dbRow.getMetadata();
        if (metadata == null)
        {
            metadata = new LocalMetadata();
        }
        metadata.setDirty(false);
        dbRow.setMetadata(metadata);
        dbRow.setServerData(profile);
        // Saved with insert, where the local-edit path above uses update.
        db.clinicians().insert(dbRow);
    }
}

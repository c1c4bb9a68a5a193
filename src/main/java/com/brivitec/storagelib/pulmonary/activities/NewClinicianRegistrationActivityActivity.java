/*
 * Stores a newly registered clinician in the clinicians database for the shared registration flow.
 * storeNewClinicianProfileInDb builds a row from the registration request with fresh metadata,
 * reusing the row from an earlier call if there is one. It then inserts the row on a background
 * thread and records the new local id as the logged-in clinician. storeRegistrationRequestId later
 * replaces the metadata with one holding the server's request identity and updates the same row.
 * Patients are read from the clinicians database here too.
 */
package com.brivitec.storagelib.pulmonary.activities;

import android.os.AsyncTask;

import com.brivitec.apilib.apis.auth.registration_request.clinician.PostRequest;
import com.brivitec.apilib.apis.auth.registration_request.clinician.PostResponse;
import com.brivitec.storagelib.activities.BaseNewClinicianRegistrationActivity;
import com.brivitec.storagelib.core.BaseDAO;
import com.brivitec.storagelib.core.BaseTable;
import com.brivitec.storagelib.diabetes.tables.clinician_profiles.ClinicianProfileDbRow;
import com.brivitec.storagelib.diabetes.tables.clinician_profiles.ClinicianProfileDbRowInfo;
import com.brivitec.storagelib.diabetes.tables.clinician_profiles.LocalClinicianProfile;
import com.brivitec.storagelib.diabetes.tables.clinician_profiles.LocalMetadata;
import com.brivitec.storagelib.diabetes.tables.patient_profiles.PatientProfileDbRow;
import com.brivitec.storagelib.diabetes.tables.patient_profiles.PatientProfileDbRowInfo;
import com.brivitec.storagelib.pulmonary.PulmonaryDb;

public class NewClinicianRegistrationActivityActivity
        extends BaseNewClinicianRegistrationActivity<PatientProfileDbRow, ClinicianProfileDbRow>
{
    PulmonaryDb db;
    /**
     * Null until the first storeNewClinicianProfileInDb call; getRow and getCurrentClinicianName
     * use it as it stands.
     */
    ClinicianProfileDbRow dbRow;

    @Override
    protected void initDb()
    {
        db = PulmonaryDb.getCliniciansDb(this);
    }

    @Override
    protected BaseTable getRow()
    {
        return dbRow;
    }

    @Override
    protected BaseDAO<ClinicianProfileDbRow> getClinicians()
    {
        return db.clinicians();
    }

    @Override
    protected BaseDAO<PatientProfileDbRow> getPatients()
    {
        return db.patients();
    }

    @Override
    protected String getPatientName(PatientProfileDbRow dbRow)
    {
        return new PatientProfileDbRowInfo(dbRow).getName();
    }

    @Override
    protected String getClinicianName(ClinicianProfileDbRow clinicianProfileDbRow)
    {
        return new ClinicianProfileDbRowInfo(clinicianProfileDbRow).getName();
    }

    @Override
    protected void storeRegistrationRequestId(PostResponse response)
    {
        // Replaces any earlier metadata, including the empty one set at registration, with one
        // built from the response identity.
        dbRow.setMetadata(new LocalMetadata(response.getIdentity()));
        db.clinicians().update(dbRow);
    }

    @Override
    protected void storeNewClinicianProfileInDb(PostRequest request)
    {
        LocalClinicianProfile profile = new LocalClinicianProfile(request);
        LocalMetadata metadata = new LocalMetadata();

        // A second submission reuses the same row object and replaces its profile and metadata
        // instead of building another row.
        if (dbRow == null)
        {
            dbRow = new ClinicianProfileDbRow(profile, metadata);
        }
        else
        {
            dbRow.setLocalData(profile);
            dbRow.setMetadata(metadata);
        }

        // The insert runs off the main thread. dbRow.localId and the logged-in id are set only
        // when it finishes, so code reading them straight after this method returns may still see
        // the old values.
        AsyncTask.execute(() ->
        {
            // insert returns a long, which is narrowed to int for localId.
            dbRow.localId = (int) db.clinicians().insert(dbRow);
            storageSettings.setLoggedInClinicianLocalId(dbRow.localId);
        });
    }

    @Override
    protected String getCurrentClinicianName()
    {
        // Wraps dbRow as it is at the moment of the call.
        return new ClinicianProfileDbRowInfo(dbRow).getName();
    }
}

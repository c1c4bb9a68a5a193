/*
 * Connects a patient profile screen to the diabetes database and to the neighbouring activities.
 * initPatientInfo reads the patient whose local id is stored in storageSettings and wraps it in
 * pInfo. pInfo stays null when no row matches. The two navigation methods that pass a patient id
 * read it from pInfo, so they need initPatientInfo to have found a row.
 */
package com.brivitec.storagelib.diabetes.activities;

import android.content.Intent;

import com.brivitec.storagelib.activities.BasePatientProfileActivity;
import com.brivitec.storagelib.diabetes.DiabetesDb;
import com.brivitec.storagelib.diabetes.tables.patient_profiles.PatientProfileDbRow;
import com.brivitec.storagelib.diabetes.tables.patient_profiles.PatientProfileDbRowInfo;
import com.brivitec.storagelib.interfaces.PatientProfileIface;

public class PatientProfileActivity extends BasePatientProfileActivity {

    DiabetesDb db;
    PatientProfileDbRowInfo pInfo;

    @Override
    protected void initDb() {
        db = DiabetesDb.getInstance(this);
    }

    @Override
    protected void goToNewPatientRegistration() {
        Intent intent = new Intent(PatientProfileActivity.this, NewPatientRegistrationActivity.class);
        // The registration screen receives the id under the "patientLocalId" key, while the edit
        // screen below receives it under "patientId".
        intent.putExtra("patientLocalId", pInfo().getLocalId());
        startActivity(intent);
    }

    @Override
    protected void goToEditPatient() {
        Intent intent = new Intent(PatientProfileActivity.this, EditPatientActivity.class);
        intent.putExtra("patientId", pInfo().getLocalId());
        startActivity(intent);
    }

    @Override
    protected void goToPatientSelect() {
        Intent intent = new Intent(PatientProfileActivity.this, PatientSelectActivity.class);
        startActivity(intent);
    }

    @Override
    protected void goToCloudLogin() {
        ClinicianLoginActivity.startCloudLoginActivity(PatientProfileActivity.this);
    }

    @Override
    protected PatientProfileIface pInfo() {
        return pInfo;
    }

    @Override
    protected void initPatientInfo() {
        // The selected patient comes from storageSettings rather than from this activity's intent.
        PatientProfileDbRow dbRow = db.patients().getRowWithLocalId(storageSettings.getSelectedPatientLocalId());
        if (dbRow == null) {
            // pInfo is cleared here, so a patient from an earlier call cannot remain once the
            // stored id no longer matches a row.
            pInfo = null;
        } else {
            pInfo = new PatientProfileDbRowInfo(dbRow);
        }
    }

}

/*
 * Pulmonary patient profile screen: supplies the base profile activity with the pulmonary
 * database, the selected patient's profile and the intents that open registration, editing,
 * patient selection and cloud login. initDb must run before initPatientInfo, which reads db.
 */
package com.brivitec.storagelib.pulmonary.activities;

import android.content.Intent;

import com.brivitec.storagelib.activities.BasePatientProfileActivity;
import com.brivitec.storagelib.diabetes.tables.patient_profiles.PatientProfileDbRow;
import com.brivitec.storagelib.diabetes.tables.patient_profiles.PatientProfileDbRowInfo;
import com.brivitec.storagelib.interfaces.PatientProfileIface;
import com.brivitec.storagelib.pulmonary.PulmonaryDb;

public class PatientProfileActivity extends BasePatientProfileActivity {
    PulmonaryDb db;
    /**
     * Profile of the selected patient, or null when no stored row has the selected local id;
     * refreshed by initPatientInfo.
     */
    PatientProfileDbRowInfo pInfo;
    protected void initDb() {
        db = PulmonaryDb.getInstance(this);
    }

    protected void goToNewPatientRegistration() {
        Intent nprIntent = new Intent(PatientProfileActivity.this,
                NewPatientRegistrationActivity.class);
        nprIntent.putExtra("patientLocalId", pInfo().getLocalId());
        startActivity(nprIntent);
    }

    protected void goToEditPatient() {
        Intent editIntent = new Intent(PatientProfileActivity.this,
                EditPatientActivity.class);
        // Carries the same local id as registration does, but under the key "patientId" instead of
        // "patientLocalId".
        editIntent.putExtra("patientId", pInfo().getLocalId());
        startActivity(editIntent);
    }

    protected void goToPatientSelect() {
        startActivity(new Intent(PatientProfileActivity.this, PatientSelectActivity.class));
    }

    protected void goToCloudLogin() {
        ClinicianLoginActivity.startCloudLoginActivity(this);
    }

    protected PatientProfileIface pInfo() {
        return pInfo;
    }

    protected void initPatientInfo() {
        PatientProfileDbRow row = db.patients().getRowWithLocalId(storageSettings.getSelectedPatientLocalId());
        if(row == null) pInfo = null;
        else pInfo = new PatientProfileDbRowInfo(row);
    }
}

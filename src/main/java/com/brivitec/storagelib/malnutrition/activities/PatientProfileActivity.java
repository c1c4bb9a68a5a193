/*
 * Supplies the malnutrition-specific pieces that the base patient-profile screen asks for: a
 * database handle, the selected patient's profile, and intents to registration, editing, patient
 * selection and cloud login. initPatientInfo looks up the row for the selected local id through
 * db, so initDb must have run first. The navigation methods read pInfo().getLocalId() and
 * therefore need a profile to have been found.
 */
package com.brivitec.storagelib.malnutrition.activities;

import android.content.Intent;

import com.brivitec.storagelib.activities.BasePatientProfileActivity;
import com.brivitec.storagelib.diabetes.tables.patient_profiles.PatientProfileDbRow;
import com.brivitec.storagelib.diabetes.tables.patient_profiles.PatientProfileDbRowInfo;
import com.brivitec.storagelib.interfaces.PatientProfileIface;
import com.brivitec.storagelib.malnutrition.MalnutritionDb;

public class PatientProfileActivity extends BasePatientProfileActivity {

    /**
     * Shared MalnutritionDb instance; it stays null until initDb runs.
     */
    MalnutritionDb db;
    PatientProfileDbRowInfo pInfo;

    @Override
    protected void initDb() {
        db = MalnutritionDb.getInstance(this);
    }

    @Override
    protected void goToNewPatientRegistration() {
        Intent intent = new Intent(this, NewPatientRegistrationActivity.class);
        // The registration screen receives the local id under the key patientLocalId, while the
        // edit screen below receives it under patientId.
        intent.putExtra("patientLocalId", pInfo().getLocalId());
        startActivity(intent);
    }

    @Override
    protected void goToEditPatient() {
        Intent intent = new Intent(this, EditPatientActivity.class);
        intent.putExtra("patientId", pInfo().getLocalId());
        startActivity(intent);
    }

    @Override
    protected void goToPatientSelect() {
        startActivity(new Intent(this, PatientSelectActivity.class));
    }

    @Override
    protected void goToCloudLogin() {
        ClinicianLoginActivity.startCloudLoginActivity(this);
    }

    @Override
    protected PatientProfileIface pInfo() {
        return pInfo;
    }

    @Override
    protected void initPatientInfo() {
        PatientProfileDbRow row = db.patients().getRowWithLocalId(storageSettings.getSelectedPatientLocalId());
        // When no row matches the stored local id, pInfo is set to null rather than wrapping a
        // null row.
        if (row == null) pInfo = null;
        else pInfo = new PatientProfileDbRowInfo(row);
    }
}

/*
 * Cardio patient profile screen for BasePatientProfileActivity: it opens the CardioDb singleton,
 * loads the patient whose local id storageSettings marks as selected, and wraps that row so the
 * base class reads it through pInfo(). The navigation overrides open the registration, edit,
 * patient-select and cloud-login screens, and the first two pass the current patient's local id.
 * initDb must run before initPatientInfo, which reads db.
 */
package com.brivitec.storagelib.cardio.activities;

import android.content.Intent;

import com.brivitec.storagelib.activities.BasePatientProfileActivity;
import com.brivitec.storagelib.cardio.CardioDb;
import com.brivitec.storagelib.diabetes.tables.patient_profiles.PatientProfileDbRow;
import com.brivitec.storagelib.diabetes.tables.patient_profiles.PatientProfileDbRowInfo;
import com.brivitec.storagelib.interfaces.PatientProfileIface;

public class PatientProfileActivity extends BasePatientProfileActivity {

    CardioDb db;
    /**
     * Stays null when no row matches the selected local id, so goToNewPatientRegistration and
     * goToEditPatient rely on a patient having been loaded.
     */
    PatientProfileDbRowInfo pInfo;

    @Override
    protected void initDb() {
        db = CardioDb.getInstance(this);
    }

    @Override
    protected void goToNewPatientRegistration() {
        Intent intent = new Intent(this, NewPatientRegistrationActivity.class);
        // This screen gets the local id under "patientLocalId", while the edit screen gets the
        // same value under "patientId".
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
    protected PatientProfileIface pInfo() { return pInfo; }

    @Override
    protected void initPatientInfo() {
        PatientProfileDbRow row = db.patients().getRowWithLocalId(storageSettings.getSelectedPatientLocalId());
        // No stored row for the selected id leaves pInfo null, not holding an earlier patient.
        if (row == null) {
            pInfo = null;
            return;
        }
        pInfo = new PatientProfileDbRowInfo(row);
    }
}

/*
 * Supplies the database wiring and navigation targets for a malnutrition landing screen whose
 * shared flow lives in BaseLandingActivity. initDb always opens the clinicians database, and opens
 * the data database only when DbUtils reports it available. It then loads the selected patient and
 * the logged-in clinician on a background thread before posting the clinician's name to the UI
 * thread. Subclasses choose the measurement type, which is passed as an extra to the
 * patient-select and measurement-view screens. The other overrides each start one screen of this
 * package, most of them for a result tied to the caller's request code.
 */
package com.brivitec.storagelib.malnutrition.activities;

import android.content.Intent;
import android.os.AsyncTask;

import com.brivitec.storagelib.activities.BaseLandingActivity;
import com.brivitec.storagelib.diabetes.tables.clinician_profiles.ClinicianProfileDbRowInfo;
import com.brivitec.storagelib.diabetes.tables.patient_profiles.PatientProfileDbRowInfo;
import com.brivitec.storagelib.interfaces.ClinicianProfileIface;
import com.brivitec.storagelib.malnutrition.MalnutritionDb;
import com.brivitec.storagelib.malnutrition.tables.measurements.LocalMetadata;
import com.brivitec.storagelib.utils.DbUtils;

public abstract class BaseMalnutritionLandingActivity extends BaseLandingActivity {
    /**
     * Clinician profiles come from their own database, separate from db, which holds patients and
     * stays null when the data database is unavailable.
     */
    protected MalnutritionDb cliniciansDb;
    protected MalnutritionDb db;
    protected ClinicianProfileDbRowInfo cInfo;
    protected PatientProfileDbRowInfo pInfo;

    /**
     * Selects which measurements the patient-select and measurement-view screens work with; it is
     * sent under two different extra keys.
     */
    protected abstract LocalMetadata.MeasurementType getMeasurementType();

    @Override
    protected void goToPatientSelect(int requestCode) {
        Intent i = new Intent(this, PatientSelectActivity.class);
        i.putExtra("ARG_MEASUREMENT_TYPE", getMeasurementType());
        startActivityForResult(i, requestCode);
    }

    @Override
    protected ClinicianProfileIface cInfo() {
        return cInfo;
    }

    @Override
    protected void initDb() {
        cliniciansDb = MalnutritionDb.getCliniciansDb(this);
        if (DbUtils.isDataDbAvailable(this)) {
            this.db = MalnutritionDb.getInstance(this);
        }
        // Database reads run off the UI thread, and the name update is posted back with
        // runOnUiThread because views may only be touched there. It runs only after loadRowsFromDb
        // has assigned cInfo.
        AsyncTask.execute(()->{
            loadRowsFromDb();
            runOnUiThread(()->{
                setLoggedInClinicianName(cInfo.getName());
            });
        });
    }

    @Override
    protected void loadRowsFromDb() {
        // Without a data database the patient info is not loaded, so pInfo keeps its previous
        // value and may stay null.
        if (db != null) {
            pInfo = new PatientProfileDbRowInfo(db.patients().getRowWithLocalId(storageSettings.getSelectedPatientLocalId()));
        }
        cInfo = new ClinicianProfileDbRowInfo(cliniciansDb.clinicians().getRowWithLocalId(storageSettings.getLoggedInClinicianLocalId()));
        // A nonzero stored clinician id with no matching row means the saved login refers to a
        // clinician not in the database, so the settings are logged out. Id 0 with no row is left
        // alone.
        if (cInfo.getDbRow() == null && storageSettings.getLoggedInClinicianLocalId() != 0) {
            storageSettings.logout();
        }
    }

    @Override
    protected void goToNewPatientActivity(int requestCode) {
        Intent i = new Intent(this, NewPatientRegistrationActivity.class);
        startActivityForResult(i, requestCode);
    }

    @Override
    protected void goToPatientProfile(int requestCode) {
        Intent i = new Intent(this, PatientProfileActivity.class);
        startActivityForResult(i, requestCode);
    }

    @Override
    protected void goToEditProfile() {
        Intent i = new Intent(this, EditClinicianActivity.class);
        startActivity(i);
    }

    @Override
    protected void goToClinicianLogin(boolean doCloudLogin) {
        Intent i = new Intent(this, ClinicianLoginActivity.class);
        i.putExtra("ONLINE_LOGIN_BOOL", doCloudLogin);
        startActivity(i);
    }

    @Override
    protected void goToViewMeasurementsActivity(int requestCode) {
        Intent i = new Intent(this, ViewMeasurementsActivity.class);
        i.putExtra("measurementType", getMeasurementType());
        startActivityForResult(i, requestCode);
    }
}

/*
 * Supplies the diabetes-specific navigation and data loading for a landing screen whose flow lives
 * in BaseLandingActivity. initDb always opens the clinicians database, and opens the patient data
 * database only when it is available. It then loads the selected patient and the logged-in
 * clinician off the UI thread and shows the clinician's name back on it. Subclasses implement
 * getMeasurementType, which tags the patient-select and view-measurements screens with their
 * measurement kind; the other overrides just start the matching activity.
 */
package com.brivitec.storagelib.diabetes.activities;

import android.content.Intent;
import android.os.AsyncTask;

import com.brivitec.storagelib.activities.BaseLandingActivity;
import com.brivitec.storagelib.diabetes.DiabetesDb;
import com.brivitec.storagelib.diabetes.tables.clinician_profiles.ClinicianProfileDbRowInfo;
import com.brivitec.storagelib.diabetes.tables.measurements.LocalMetadata;
import com.brivitec.storagelib.diabetes.tables.patient_profiles.PatientProfileDbRowInfo;
import com.brivitec.storagelib.interfaces.ClinicianProfileIface;
import com.brivitec.storagelib.utils.DbUtils;

public abstract class BaseDiabetesLandingActivity extends BaseLandingActivity {

    /**
     * Patient data database; stays null when DbUtils.isDataDbAvailable returned false, so every
     * use must check it, as loadRowsFromDb does.
     */
    protected DiabetesDb db;
    protected DiabetesDb cliniciansDb;
    protected ClinicianProfileDbRowInfo cInfo;
    /**
     * Starts as an empty info object so pInfo is never null, even when db is null and
     * loadRowsFromDb skips the patient lookup.
     */
    protected PatientProfileDbRowInfo pInfo = new PatientProfileDbRowInfo();


    @Override
    protected void goToPatientSelect(int requestCode){
        Intent intent = new Intent(this, PatientSelectActivity.class);
        // Patient select receives the type under "ARG_MEASUREMENT_TYPE", while the measurements
        // screen below receives it under "measurementType"; the key differs per target.
        intent.putExtra("ARG_MEASUREMENT_TYPE", getMeasurementType());
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected ClinicianProfileIface cInfo() {
        return cInfo;
    }

    @Override
    protected void initDb() {
        if (DbUtils.isDataDbAvailable(this)) {
            db = DiabetesDb.getInstance(this);
        }
        cliniciansDb = DiabetesDb.getCliniciansDb(this);
        // loadRowsFromDb reads the databases, so it runs on a background thread. The name is set
        // only after it returns, which ensures cInfo has been assigned, and the view change is
        // posted back to the UI thread.
        AsyncTask.execute(() -> {
            loadRowsFromDb();
            runOnUiThread(() -> setLoggedInClinicianName(cInfo.getName()));
        });
    }

    @Override
    protected void loadRowsFromDb() {
        if (db != null) {
            pInfo = new PatientProfileDbRowInfo(db.patients().getRowWithLocalId(storageSettings.getSelectedPatientLocalId()));
        }

        // Wraps whatever the lookup returns, so cInfo is non-null even when no row matches; a
        // missing row shows up as getDbRow() returning null.
        cInfo = new ClinicianProfileDbRowInfo(cliniciansDb.clinicians().getRowWithLocalId(storageSettings.getLoggedInClinicianLocalId()));

        //In case the clinician was deleted from the DB that we were logged in as
        if (cInfo.getDbRow() == null && storageSettings.getLoggedInClinicianLocalId() != 0) {
            // Reached only when a nonzero logged-in id points at no row; with id 0 a null row is
            // expected and nothing changes.
            storageSettings.logout();
        }
    }


    protected abstract LocalMetadata.MeasurementType getMeasurementType();

    @Override
    protected void goToNewPatientActivity(int requestCode) {
        startActivityForResult(new Intent(this, NewPatientRegistrationActivity.class), requestCode);
    }

    @Override
    protected void goToPatientProfile(int requestCode) {
        startActivityForResult(new Intent(this, PatientProfileActivity.class), requestCode);
    }

    @Override
    protected void goToEditProfile() {
        startActivity(new Intent(this, EditClinicianActivity.class));
    }

    @Override
    protected void goToClinicianLogin(boolean isOnlineLogin) {
        Intent intent = new Intent(BaseDiabetesLandingActivity.this, ClinicianLoginActivity.class);
        intent.putExtra("ONLINE_LOGIN_BOOL", isOnlineLogin);
        startActivity(intent);
    }

    @Override
    protected void goToViewMeasurementsActivity(int requestCode) {
        Intent intent = new Intent(this, ViewMeasurementsActivity.class);
        intent.putExtra("measurementType", getMeasurementType());
        startActivityForResult(intent, requestCode);
    }
}

/*
 * Supplies the cardio-specific parts of the shared landing screen. It opens the clinician
 * database, and opens the patient database only when a data store is available. It then loads the
 * selected patient and the logged-in clinician on a background thread, and shows the clinician's
 * name on the UI thread afterwards. Its navigation overrides start the cardio screens, and two of
 * them pass the subclass's measurement type under different extra keys. A stored clinician id that
 * no longer matches any row ends the session.
 */
package com.brivitec.storagelib.cardio.activities;

import android.content.Intent;
import android.os.AsyncTask;

import com.brivitec.storagelib.activities.BaseLandingActivity;
import com.brivitec.storagelib.cardio.CardioDb;
import com.brivitec.storagelib.cardio.tables.measurements.LocalMetadata;
import com.brivitec.storagelib.diabetes.tables.clinician_profiles.ClinicianProfileDbRowInfo;
import com.brivitec.storagelib.diabetes.tables.patient_profiles.PatientProfileDbRowInfo;
import com.brivitec.storagelib.interfaces.ClinicianProfileIface;
import com.brivitec.storagelib.utils.DbUtils;

public abstract class BaseCardioLandingActivity extends BaseLandingActivity {
    /**
     * Stays null while the patient database is unavailable, because only loadRowsFromDb sets it
     * and only when db exists.
     */
    protected PatientProfileDbRowInfo pInfo;
    protected ClinicianProfileDbRowInfo cInfo;
    /**
     * Clinicians and patients live in two separate stores, and this one is always opened in
     * initDb.
     */
    protected CardioDb cliniciansDb;
    /**
     * Null when DbUtils reports no data database, which makes loadRowsFromDb skip the patient
     * lookup.
     */
    protected CardioDb db;

    // -------------------------------------------------------
    // ABSTRACT
    // -------------------------------------------------------
    protected abstract LocalMetadata.MeasurementType getMeasurementType();

    // -------------------------------------------------------
    // NAV
    // -------------------------------------------------------
    @Override
    protected void goToPatientSelect(int requestCode) {
        Intent intent = new Intent(this, PatientSelectActivity.class);
        // The patient picker receives the type under this key, while goToViewMeasurementsActivity
        // uses "measurementType", so each key must match what its target screen reads.
        intent.putExtra("ARG_MEASUREMENT_TYPE", getMeasurementType());
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected ClinicianProfileIface cInfo() {
        return cInfo;
    }

    // -------------------------------------------------------
    // OVERRIDES
    // -------------------------------------------------------

    @Override
    protected void initDb() {
        cliniciansDb = CardioDb.getCliniciansDb(this);
        if (DbUtils.isDataDbAvailable(this)) {
            db = CardioDb.getInstance(this);
        }

        // Loading runs off the UI thread, and the name is set afterwards because loadRowsFromDb is
        // what fills cInfo.
        AsyncTask.execute(() -> {
            loadRowsFromDb();
            runOnUiThread(() -> setLoggedInClinicianName(cInfo.getName()));
        });
    }

    @Override
    protected void loadRowsFromDb() {
        if (db != null) {
            pInfo = new PatientProfileDbRowInfo(
                    db.patients().getRowWithLocalId(storageSettings.getSelectedPatientLocalId())
            );
        }
        // cInfo is always rebuilt, even when the lookup finds nothing, so callers may get a
        // wrapper whose getDbRow is null.
        cInfo = new ClinicianProfileDbRowInfo(
                cliniciansDb.clinicians().getRowWithLocalId(storageSettings.getLoggedInClinicianLocalId())
        );

        // Logout with invalid clinician ID
        if (cInfo.getDbRow() == null && storageSettings.getLoggedInClinicianLocalId() != 0) {
            // An id of 0 means nobody is logged in, so only a non-zero id with no row logs out;
            // for example, a stored id 5 whose row was deleted gives a null row and logs out.
            storageSettings.logout();
        }
    }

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
    protected void goToClinicianLogin(boolean onlineLogin) {
        Intent intent = new Intent(this, ClinicianLoginActivity.class);
        intent.putExtra("ONLINE_LOGIN_BOOL", onlineLogin);
        startActivity(intent);
    }

    @Override
    protected void goToViewMeasurementsActivity(int requestCode) {
        Intent intent = new Intent(this, ViewMeasurementsActivity.class);
        intent.putExtra("measurementType", getMeasurementType());
        startActivityForResult(intent, requestCode);
    }
}

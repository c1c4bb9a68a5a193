/*
 * Supplies the pulmonary data stores and navigation targets for the shared landing screen. initDb
 * opens the patient database only when the data database is reported available, and always opens
 * the clinicians database. It then loads the logged-in clinician and the selected patient on a
 * background thread, and shows the clinician's name on the UI thread afterwards. Each goTo method
 * starts one pulmonary activity and passes the caller's request code, so results come back to the
 * base class.
 */
package com.brivitec.storagelib.pulmonary.activities;

import android.content.Intent;
import android.os.AsyncTask;

import com.brivitec.storagelib.activities.BaseLandingActivity;
import com.brivitec.storagelib.diabetes.tables.clinician_profiles.ClinicianProfileDbRowInfo;
import com.brivitec.storagelib.diabetes.tables.patient_profiles.PatientProfileDbRowInfo;
import com.brivitec.storagelib.interfaces.ClinicianProfileIface;
import com.brivitec.storagelib.pulmonary.PulmonaryDb;
import com.brivitec.storagelib.utils.DbUtils;

public abstract class BasePulmonaryLandingActivity extends BaseLandingActivity
{
    /**
     * Null when the data database was unavailable at initDb; loadRowsFromDb then leaves pInfo as
     * the empty default built on the next line.
     */
    protected PulmonaryDb db;

    protected PatientProfileDbRowInfo pInfo = new PatientProfileDbRowInfo();
    /**
     * Null until loadRowsFromDb has run on the background thread, so cInfo() returns null before
     * that.
     */
    protected ClinicianProfileDbRowInfo cInfo;

    protected PulmonaryDb cliniciansDb;

    @Override
    protected void goToPatientSelect(int requestCode)
    {
        startActivityForResult(new Intent(this, PatientSelectActivity.class), requestCode);
    }

    @Override
    protected ClinicianProfileIface cInfo()
    {
        return cInfo;
    }

    @Override
    protected void initDb()
    {
        if (DbUtils.isDataDbAvailable(this))
        {
            db = PulmonaryDb.getInstance(this);
        }
        cliniciansDb = PulmonaryDb.getCliniciansDb(this);
        // The database reads run off the main thread. setLoggedInClinicianName is posted back with
        // runOnUiThread because views may only be touched on the UI thread, and it runs only after
        // loadRowsFromDb has assigned cInfo.
        AsyncTask.execute(() ->
        {
            loadRowsFromDb();
            this.runOnUiThread(() -> {
                setLoggedInClinicianName(cInfo.getName());
            });

        });
    }

    @Override
    protected void loadRowsFromDb()
    {
        // Wraps whatever row the lookup returns, so cInfo is non-null after this line even when no
        // clinician matches; only the wrapped row may be null.
        cInfo = new ClinicianProfileDbRowInfo(
                cliniciansDb.clinicians().getRowWithLocalId(storageSettings.getLoggedInClinicianLocalId()));
        if (db != null)
        {
            pInfo = new PatientProfileDbRowInfo(
                    db.patients().getRowWithLocalId(storageSettings.getSelectedPatientLocalId()));
        }

        // A nonzero stored id with no matching row means the stored clinician no longer exists, so
        // the session is cleared; an id of 0 means no one is logged in and is left alone.
        if (cInfo.getDbRow() == null && storageSettings.getLoggedInClinicianLocalId() != 0)
        {
            storageSettings.logout();
        }
    }

    @Override
    protected void goToNewPatientActivity(int requestCode)
    {
        startActivityForResult(new Intent(this, NewPatientRegistrationActivity.class), requestCode);
    }

    @Override
    protected void goToPatientProfile(int requestCode)
    {
        startActivityForResult(new Intent(this, PatientProfileActivity.class), requestCode);
    }

    @Override
    protected void goToEditProfile()
    {
        startActivity(new Intent(this, EditClinicianActivity.class));
    }

    @Override
    protected void goToClinicianLogin(boolean onlineLogin)
    {
        Intent loginIntent = new Intent(this, ClinicianLoginActivity.class);

        // Uses the same extra key that ClinicianLoginActivity's startCloudLoginActivity helpers
        // set to true.
        loginIntent.putExtra("ONLINE_LOGIN_BOOL",
         onlineLogin);

        startActivity(loginIntent);
    }
}

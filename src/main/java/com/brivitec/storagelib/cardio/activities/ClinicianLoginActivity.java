/*
 * Feeds the shared clinician login screen from the clinician database. fetchCliniciansFromDb
 * copies all rows into cliniciansDataSet, and getClinicianAdapter wraps those rows and sorts them
 * by name into clinicians, which backs the list. Lookups and deletes by index then go through that
 * sorted list, so they depend on the adapter having been built, and an index is a sorted position,
 * not a database position. The static helpers open this screen in online-login mode, either with
 * or without a result.
 */
package com.brivitec.storagelib.cardio.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListAdapter;

import com.brivitec.storagelib.activities.BaseClinicianLoginActivity;
import com.brivitec.storagelib.cardio.CardioDb;
import com.brivitec.storagelib.diabetes.adapters.ClinicianProfileAdapter;
import com.brivitec.storagelib.diabetes.tables.clinician_profiles.ClinicianProfileDbRow;
import com.brivitec.storagelib.diabetes.tables.clinician_profiles.ClinicianProfileDbRowInfo;
import com.brivitec.storagelib.interfaces.ClinicianProfileIface;
import com.brivitec.storagelib.utils.StorageSettings;

import java.util.ArrayList;
import java.util.Collections;

public class ClinicianLoginActivity extends BaseClinicianLoginActivity {
    CardioDb db;
    StorageSettings storageSettings;
    /**
     * Raw rows in database order, cleared and refilled on each fetch.
     */
    ArrayList<ClinicianProfileDbRow> cliniciansDataSet = new ArrayList<>();
    /**
     * Sorted wrappers whose positions match the adapter, null until getClinicianAdapter runs.
     */
    ArrayList<ClinicianProfileDbRowInfo> clinicians;
    // -------------------------------------------------------
    // NAV
    // -------------------------------------------------------

    public static void startCloudLoginActivity (Activity activity){
        Intent intent = new Intent(activity, ClinicianLoginActivity.class);
        intent.putExtra("ONLINE_LOGIN_BOOL", true);
        activity.startActivity(intent);
    }

    public static void startCloudLoginActivity (Activity activity, int requestCode) {
        Intent intent = new Intent(activity, ClinicianLoginActivity.class);
        intent.putExtra("ONLINE_LOGIN_BOOL", true);
        activity.startActivityForResult(intent, requestCode);
    }

    // -------------------------------------------------------
    // OVERRIDES
    // -------------------------------------------------------
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Created before super.onCreate so the settings already exist when the base class's
        // creation code runs.
        storageSettings = new StorageSettings(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initDb() {
        db = CardioDb.getCliniciansDb(this);
    }

    @Override
    protected void fetchCliniciansFromDb() {
        cliniciansDataSet.clear();
        cliniciansDataSet.addAll(
                db.clinicians().getAllRows());
    }

    @Override
    protected ListAdapter getClinicianAdapter() {
        clinicians = new ArrayList<>(cliniciansDataSet.size());
        for (ClinicianProfileDbRow c : cliniciansDataSet) {
            clinicians.add(new ClinicianProfileDbRowInfo(c));
        }
        // String.compareTo is case-sensitive, so "Zed" sorts before "adam" because uppercase
        // letters have lower codes.
        Collections.sort(clinicians, (o1, o2) -> o1.getName().compareTo(o2.getName()));
        return new ClinicianProfileAdapter(clinicians, this);
    }

    @Override
    protected ClinicianProfileIface getClinicianAtIndex(int index) {
        // The index is a position in the sorted list shown by the adapter.
        return clinicians.get(index);
    }

    @Override
    protected void deleteClinicianAtIndex(int index) {
        // Deletes the database row behind the sorted position, but leaves both in-memory lists
        // unchanged.
        db.clinicians().delete(clinicians.get(index).getDbRow());
    }

    @Override
    protected void gotoClinicianRegistration(int requestCode) {
        startActivityForResult(new Intent(this, ClinicianRegistrationActivityActivity.class), requestCode);
    }

    @Override
    protected void gotoClinicianCloudLogin(int requestCode, boolean showStartRegButton) {
        Intent loginIntent = new Intent(this, CloudLoginActivity.class);
        // Tells the cloud login screen whether to show its create-new button.
        loginIntent.putExtra("createNewEnabled", showStartRegButton);
        startActivityForResult(loginIntent, requestCode);
    }
}

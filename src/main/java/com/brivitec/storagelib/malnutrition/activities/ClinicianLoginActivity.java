/*
 * Lists locally stored clinician profiles for the shared login flow in BaseClinicianLoginActivity
 * and routes to the registration or cloud login screens. initDb opens the clinicians database,
 * fetchCliniciansFromDb copies all rows into cliniciansDataSet, and getClinicianAdapter wraps
 * those rows in info objects sorted by name. Lookup and deletion by index read the sorted
 * clinicians list, so an index is a position in the adapter. The list must be rebuilt after a
 * fetch for the indexes to match the fetched rows. The static helpers open this screen with the
 * online-login flag set.
 */
package com.brivitec.storagelib.malnutrition.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListAdapter;

import com.brivitec.storagelib.activities.BaseClinicianLoginActivity;
import com.brivitec.storagelib.diabetes.adapters.ClinicianProfileAdapter;
import com.brivitec.storagelib.diabetes.tables.clinician_profiles.ClinicianProfileDbRow;
import com.brivitec.storagelib.diabetes.tables.clinician_profiles.ClinicianProfileDbRowInfo;
import com.brivitec.storagelib.interfaces.ClinicianProfileIface;
import com.brivitec.storagelib.malnutrition.MalnutritionDb;
import com.brivitec.storagelib.utils.StorageSettings;

import java.util.ArrayList;
import java.util.Collections;

public class ClinicianLoginActivity extends BaseClinicianLoginActivity {
    /**
     * Sorted wrapper list that backs the adapter; it is rebuilt on each getClinicianAdapter call.
     */
    ArrayList<ClinicianProfileDbRowInfo> clinicians;
    /**
     * Raw rows from the last fetch; the list is cleared before refilling so repeated fetches don't
     * duplicate entries.
     */
    ArrayList<ClinicianProfileDbRow> cliniciansDataSet = new ArrayList<>();
    MalnutritionDb db;
    StorageSettings storageSettings;

    public static void startCloudLoginActivity(Activity a) {
        Intent i = new Intent(a, ClinicianLoginActivity.class);
        i.putExtra("ONLINE_LOGIN_BOOL", true);
        a.startActivity(i);
    }

    public static void startCloudLoginActivity(Activity a, int requestCode) {
        Intent i = new Intent(a, ClinicianLoginActivity.class);
        i.putExtra("ONLINE_LOGIN_BOOL", true);
        a.startActivityForResult(i, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate runs, so the field is already set when the base onCreate
        // invokes any overridden method.
        storageSettings = new StorageSettings(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initDb() {
        db = MalnutritionDb.getCliniciansDb(this);
    }

    @Override
    protected void fetchCliniciansFromDb() {
        cliniciansDataSet.clear();
        cliniciansDataSet.addAll(db.clinicians().getAllRows());
    }

    @Override
    protected ListAdapter getClinicianAdapter() {
        clinicians = new ArrayList<>(cliniciansDataSet.size());
        for (ClinicianProfileDbRow row : cliniciansDataSet) {
            clinicians.add(new ClinicianProfileDbRowInfo(row));
        }
        // Orders by name with String.compareTo, which is case-sensitive: uppercase sorts before
        // lowercase, so "Zoe" comes before "adam".
        Collections.sort(clinicians, (c1, c2) -> c1.getName().compareTo(c2.getName()));
        return new ClinicianProfileAdapter(clinicians, this);
    }

    @Override
    protected ClinicianProfileIface getClinicianAtIndex(int i) {
        return clinicians.get(i);
    }

    @Override
    protected void deleteClinicianAtIndex(int i) {
        // Deletes from the database only; the clinicians list and the adapter keep the entry until
        // they are rebuilt.
        db.clinicians().delete(clinicians.get(i).getDbRow());
    }

    @Override
    protected void gotoClinicianRegistration(int requestCode) {
        Intent i = new Intent(this, ClinicianRegistrationActivityActivity.class);
        startActivityForResult(i, requestCode);
    }

    @Override
    protected void gotoClinicianCloudLogin(int requestCode, boolean enableCreateNew) {
        Intent i = new Intent(this, CloudLoginActivity.class);
        // Tells the cloud login screen whether to offer creating a new account.
        i.putExtra("createNewEnabled", enableCreateNew);
        startActivityForResult(i, requestCode);
    }
}

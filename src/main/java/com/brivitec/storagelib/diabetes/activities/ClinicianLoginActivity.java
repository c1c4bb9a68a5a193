/*
 * Lets a user pick, delete or add a clinician from the clinicians database, plugging diabetes
 * tables into the list flow of BaseClinicianLoginActivity. fetchCliniciansFromDb refreshes the raw
 * rows, and getClinicianAdapter wraps them and sorts them by name. The index-based methods then
 * read from that sorted list, so positions match the adapter rather than database order. The
 * static helpers and gotoClinicianCloudLogin open the online login path.
 */
package com.brivitec.storagelib.diabetes.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListAdapter;

import com.brivitec.storagelib.activities.BaseClinicianLoginActivity;
import com.brivitec.storagelib.diabetes.DiabetesDb;
import com.brivitec.storagelib.diabetes.adapters.ClinicianProfileAdapter;
import com.brivitec.storagelib.diabetes.tables.clinician_profiles.ClinicianProfileDbRow;
import com.brivitec.storagelib.diabetes.tables.clinician_profiles.ClinicianProfileDbRowInfo;
import com.brivitec.storagelib.interfaces.ClinicianProfileIface;
import com.brivitec.storagelib.utils.StorageSettings;

import java.util.ArrayList;
import java.util.Collections;

public class ClinicianLoginActivity extends BaseClinicianLoginActivity {

    DiabetesDb db;
    StorageSettings storageSettings;
    /**
     * Raw rows in database order, refilled in place by fetchCliniciansFromDb.
     */
    ArrayList<ClinicianProfileDbRow> cliniciansDataSet = new ArrayList<>();
    /**
     * Sorted wrappers shown by the adapter; null until getClinicianAdapter first runs, so the
     * index methods need that call first.
     */
    ArrayList<ClinicianProfileDbRowInfo> clinicians;

    /**
     * Opens this screen in online-login mode without waiting for a result; the overload below does
     * the same through startActivityForResult.
     */
    public static void startCloudLoginActivity(Activity activity) {
        Intent intent = new Intent(activity, ClinicianLoginActivity.class);
        intent.putExtra("ONLINE_LOGIN_BOOL", true);
        activity.startActivity(intent);
    }

    public static void startCloudLoginActivity(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, ClinicianLoginActivity.class);
        intent.putExtra("ONLINE_LOGIN_BOOL", true);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Created before super.onCreate so the field is already set during any setup the base
        // class does in its onCreate.
        storageSettings = new StorageSettings(this);
        super.onCreate(savedInstanceState);
    }


    @Override
    protected void initDb() {
        db = DiabetesDb.getCliniciansDb(this);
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
        // String.compareTo orders by UTF-16 code units, so sorting is case-sensitive: "Zoe" comes
        // before "adam" because 'Z' (90) is below 'a' (97).
        Collections.sort(clinicians, (clinicianProfileDbRowInfo, t1) -> {
            return clinicianProfileDbRowInfo.getName().compareTo(t1.getName());
        });
        return new ClinicianProfileAdapter(clinicians, this);
    }

    @Override
    protected ClinicianProfileIface getClinicianAtIndex(int position) {
        return clinicians.get(position);
    }

    @Override
    protected void deleteClinicianAtIndex(int position) {
        // Deletes the row behind the sorted position, which can differ from the row at the same
        // index in cliniciansDataSet.
        db.clinicians().delete(clinicians.get(position).getDbRow());
    }

    @Override
    protected void gotoClinicianRegistration(int requestCode) {
        startActivityForResult(new Intent(this, NewClinicianRegistrationActivity.class), requestCode);
    }

    @Override
    protected void gotoClinicianCloudLogin(int requestCode, boolean isCreateNewEnable) {
        Intent intent = new Intent(this, CloudLoginActivity.class);
        // Passed to the cloud login screen under "createNewEnabled" to say whether creating a new
        // clinician is offered.
        intent.putExtra("createNewEnabled", isCreateNewEnable);
        startActivityForResult(intent, requestCode);
    }


}

/*
 * Fills the shared clinician login screen from the clinicians database and sends its actions to
 * pulmonary registration and cloud login. fetchCliniciansFromDb copies raw rows into
 * cliniciansDataSet. getClinicianAdapter then wraps those rows, sorts them by name and hands the
 * sorted list to the adapter. The indexes passed to getClinicianAtIndex and deleteClinicianAtIndex
 * refer to that sorted list, so getClinicianAdapter must run after a fetch and before either
 * lookup. The static helpers let other screens open this activity in online-login mode.
 */
package com.brivitec.storagelib.pulmonary.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListAdapter;

import com.brivitec.storagelib.activities.BaseClinicianLoginActivity;
import com.brivitec.storagelib.diabetes.tables.clinician_profiles.ClinicianProfileDbRow;
import com.brivitec.storagelib.diabetes.tables.clinician_profiles.ClinicianProfileDbRowInfo;
import com.brivitec.storagelib.interfaces.ClinicianProfileIface;
import com.brivitec.storagelib.pulmonary.PulmonaryDb;
import com.brivitec.storagelib.pulmonary.adapters.ClinicianProfileAdapter;
import com.brivitec.storagelib.utils.StorageSettings;

import java.util.ArrayList;
import java.util.Collections;

public class ClinicianLoginActivity extends BaseClinicianLoginActivity
{
    PulmonaryDb db;

    /**
     * Raw rows in database order, refilled in place by each fetch.
     */
    ArrayList<ClinicianProfileDbRow> cliniciansDataSet = new ArrayList<>();
    /**
     * Sorted wrappers that back the adapter; null until getClinicianAdapter is first called, and
     * replaced on each call.
     */
    ArrayList<ClinicianProfileDbRowInfo> clinicians;

    StorageSettings storageSettings;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Assigned before super.onCreate so it is already set if the base onCreate reaches code
        // that reads it.
        storageSettings = new StorageSettings(this);
        super.onCreate(savedInstanceState);
    }

    /**
     * Opens this activity with ONLINE_LOGIN_BOOL set to true; the overload below does the same but
     * returns a result to the caller under reqCode.
     */
    public static void startCloudLoginActivity(Activity activity)
    {
        Intent intent = new Intent(activity, ClinicianLoginActivity.class);
        intent.putExtra("ONLINE_LOGIN_BOOL",
         true);
        activity.startActivity(intent);
    }

    public static void startCloudLoginActivity(Activity activity , int reqCode)
    {
        Intent intent = new Intent(activity, ClinicianLoginActivity.class);

        intent.putExtra("ONLINE_LOGIN_BOOL",
         true);
        activity.startActivityForResult(intent,reqCode);
    }

    @Override
    protected void initDb()
    {
        db = PulmonaryDb.getCliniciansDb(this);
    }

    @Override
    protected void fetchCliniciansFromDb()
    {
        cliniciansDataSet.clear();
        // Clearing first keeps repeated fetches from duplicating rows.
        cliniciansDataSet.addAll(db.clinicians().getAllRows());
    }

    @Override
    protected ClinicianProfileIface getClinicianAtIndex(int index)
    {
        return clinicians.get(index);
    }

    @Override
    protected ListAdapter getClinicianAdapter()
    {
        // Presized to the row count, since each raw row gets exactly one wrapper.
        clinicians = new ArrayList<>(cliniciansDataSet.size());
        for (ClinicianProfileDbRow row : cliniciansDataSet)
        {
            clinicians.add(new ClinicianProfileDbRowInfo(row));
        }
        // String.compareTo is case-sensitive, so uppercase sorts before lowercase: "Zoe" comes
        // before "adam". Position i in the adapter is position i here, which is what the
        // index-based methods rely on.
        Collections.sort(clinicians, ((o1, o2) -> o1.getName().compareTo(o2.getName())));

        return new ClinicianProfileAdapter(clinicians, this);
    }

    @Override
    protected void deleteClinicianAtIndex(int index)
    {
        // Deletes the row behind the sorted entry; the entry itself stays in this list until
        // getClinicianAdapter builds a new one.
        db.clinicians().delete(clinicians.get(index).getDbRow());
    }

    @Override
    protected void gotoClinicianRegistration(int NEW_CLINICIAN_ACTIVITY_REQUEST_CODE)
    {
        Intent intent = new Intent(this, NewClinicianRegistrationActivityActivity.class);
        startActivityForResult(intent,
         NEW_CLINICIAN_ACTIVITY_REQUEST_CODE);
    }

    @Override
    protected void gotoClinicianCloudLogin(int CLOUD_LOGIN_REQ_CODE , boolean
     showCreateNew)
    {
        Intent intent = new Intent(this, CloudLoginActivity.class);
        intent.putExtra("createNewEnabled" , showCreateNew);
        startActivityForResult(intent, CLOUD_LOGIN_REQ_CODE);
    }
}

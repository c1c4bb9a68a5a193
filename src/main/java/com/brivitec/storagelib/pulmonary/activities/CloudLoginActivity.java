/*
 * Completes a cloud clinician login by storing the returned credentials in the clinicians database
 * and marking that clinician as logged in. The database is opened only inside the callback given
 * to PermissionsHandler for STORAGE. The permission result must be forwarded to the handler from
 * onRequestPermissionsResult so it sees the user's answer to a prompt. If login succeeds while db
 * is still null, nothing is stored and the user is told storage permission is needed.
 */
package com.brivitec.storagelib.pulmonary.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;

import com.brivitec.apilib.apis.auth.token.PostResponse;
import com.brivitec.apilib.apis.common.ToastUtils;
import com.brivitec.storagelib.activities.BaseCloudLoginActivity;
import com.brivitec.storagelib.diabetes.tables.clinician_profiles.ClinicianProfileDbRow;
import com.brivitec.storagelib.diabetes.tables.clinician_profiles.ClinicianProfileDbRowInfo;
import com.brivitec.storagelib.pulmonary.PulmonaryDb;
import com.brivitec.storagelib.utils.PermissionsHandler;
import com.brivitec.storagelib.utils.StorageSettings;

public class CloudLoginActivity extends BaseCloudLoginActivity
{
    private static final String TAG = CloudLoginActivity.class.getSimpleName();
    protected PulmonaryDb db;
    private StorageSettings storageSettings;
    private PermissionsHandler permissionsHandler;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        storageSettings = new StorageSettings(this);
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        // Built in onStart, so a new handler is created each time the activity becomes visible.
        permissionsHandler = new PermissionsHandler(this,
         PermissionsHandler.STORAGE, () -> db = PulmonaryDb.getCliniciansDb(this));
    }

    @Override
    protected void onCreateNewBtnClicked(int CREATE_NEW_CLINICIAN_REQ_CODE)
    {
        startActivityForResult(new Intent(this,
         NewClinicianRegistrationActivityActivity.class),
         CREATE_NEW_CLINICIAN_REQ_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
     @NonNull int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the user's answer on to the handler, which owns the callback that opens db.
        permissionsHandler.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onLoginSuccessful(PostResponse postResponse)
    {
        // db stays null until the permission callback has run, and without it the login cannot be
        // saved.
        if (db == null)
        {
            ToastUtils.toast(this, "Storage permission is required to store the login");
            return;
        }
        // Reuses the static helper on the diabetes CloudLoginActivity to write the credentials
        // through this database's clinicians DAO. The returned row carries the localId used next.
        ClinicianProfileDbRow dbRow = com.brivitec.storagelib.diabetes.activities.CloudLoginActivity
                .storeCloudCredentialsInDb(db.clinicians(), postResponse);
        Log.i(TAG, "Upserted row: " + dbRow);
        // Storing the local id is what makes the landing screen load this clinician as the
        // logged-in one.
        storageSettings.setLoggedInClinicianLocalId(dbRow.localId);
        ToastUtils.toast(this, "Logged in as " + new ClinicianProfileDbRowInfo(dbRow).getName());
    }
}

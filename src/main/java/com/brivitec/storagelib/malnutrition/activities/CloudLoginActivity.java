/*
 * Completes a cloud login by saving the returned clinician credentials into the local clinicians
 * database and marking that clinician as logged in. The database is opened only from the
 * PermissionsHandler callback created in onStart, and permission results are forwarded to that
 * handler. onLoginSuccessful therefore checks db first; if it is still null, it logs a warning,
 * shows a toast and stores nothing. Writing the row is delegated to the diabetes package's
 * CloudLoginActivity helper, whose returned row supplies the local id and the display name.
 */
package com.brivitec.storagelib.malnutrition.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;

import com.brivitec.apilib.apis.auth.token.PostResponse;
import com.brivitec.apilib.apis.common.ToastUtils;
import com.brivitec.storagelib.activities.BaseCloudLoginActivity;
import com.brivitec.storagelib.diabetes.tables.clinician_profiles.ClinicianProfileDbRow;
import com.brivitec.storagelib.diabetes.tables.clinician_profiles.ClinicianProfileDbRowInfo;
import com.brivitec.storagelib.malnutrition.MalnutritionDb;
import com.brivitec.storagelib.utils.PermissionsHandler;
import com.brivitec.storagelib.utils.StorageSettings;

public class CloudLoginActivity extends BaseCloudLoginActivity {
    private final static String TAG = CloudLoginActivity.class.getSimpleName();

    protected MalnutritionDb db;
    private StorageSettings storageSettings;
    private PermissionsHandler permissionsHandler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        storageSettings = new StorageSettings(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A new handler is built on every start. Its callback is the only place db is assigned, so
        // db stays null until the callback runs.
        permissionsHandler = new PermissionsHandler(this, PermissionsHandler.STORAGE, () -> {
            db = MalnutritionDb.getCliniciansDb(CloudLoginActivity.this);
        });
    }

    @Override
    protected void onCreateNewBtnClicked(int requestId) {
        Intent i = new Intent(CloudLoginActivity.this, ClinicianRegistrationActivityActivity.class);
        startActivityForResult(i, requestId);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarded so the handler created in onStart receives the outcome of its permission
        // request.
        permissionsHandler.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onLoginSuccessful(PostResponse response) {
        if (db == null) {
            Log.w(TAG, "Clinicians database is not open; credentials not stored");
            ToastUtils.toast(this, "Storage permission is required to store the login");
            return;
        }
        ClinicianProfileDbRow row = com.brivitec.storagelib.diabetes.activities.CloudLoginActivity.storeCloudCredentialsInDb(db.clinicians(), response);
        Log.i(TAG, "Upserted row: " + row);
        // Storing the row's local id makes this clinician the logged-in one for other screens.
        storageSettings.setLoggedInClinicianLocalId(row.localId);
        ToastUtils.toast(this, "Logged in as " + new ClinicianProfileDbRowInfo(row).getName());
    }
}

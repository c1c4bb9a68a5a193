/*
 * Completes the shared cloud login by saving the returned credentials as a local clinician row and
 * marking that clinician as logged in. The clinician database is opened only in the permissions
 * handler's callback for storage permission, so db stays null until that callback runs. Permission
 * results are forwarded to the handler. If a login succeeds while db is null, the screen shows a
 * toast and stores nothing.
 */
package com.brivitec.storagelib.cardio.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;

import com.brivitec.apilib.apis.auth.token.PostResponse;
import com.brivitec.apilib.apis.common.ToastUtils;
import com.brivitec.storagelib.activities.BaseCloudLoginActivity;
import com.brivitec.storagelib.cardio.CardioDb;
import com.brivitec.storagelib.diabetes.tables.clinician_profiles.ClinicianProfileDbRow;
import com.brivitec.storagelib.diabetes.tables.clinician_profiles.ClinicianProfileDbRowInfo;
import com.brivitec.storagelib.utils.PermissionsHandler;
import com.brivitec.storagelib.utils.StorageSettings;

public class CloudLoginActivity extends BaseCloudLoginActivity {
    private static final String TAG = CloudLoginActivity.class.getSimpleName();

    private PermissionsHandler permissionsHandler;
    private StorageSettings storageSettings;
    protected CardioDb db;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        storageSettings = new StorageSettings(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A new handler is built on every onStart, and its callback is the only place that assigns
        // db.
        permissionsHandler = new PermissionsHandler(this, PermissionsHandler.STORAGE,
                () -> db = CardioDb.getCliniciansDb(this));
    }

    @Override
    protected void onCreateNewBtnClicked(int REQ_CODE) {
        startActivityForResult(new Intent(this, ClinicianRegistrationActivityActivity.class), REQ_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String permissions[],
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarded after the base handling so that the handler receives the grant result.
        permissionsHandler.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onLoginSuccessful(PostResponse postResponse) {
        if (db == null) {
            ToastUtils.toast(this, "Storage permission is required to store the login");
            return;
        }
        // Reuses the diabetes login activity's static store helper with the cardio clinician DAO,
        // and the returned row's localId becomes the logged-in id.
        ClinicianProfileDbRow row = com.brivitec.storagelib.diabetes.activities.CloudLoginActivity
                .storeCloudCredentialsInDb(db.clinicians(), postResponse);
        Log.i(TAG, "Upserted row: " + row);
        storageSettings.setLoggedInClinicianLocalId(row.localId);
        ToastUtils.toast(this, "Logged in as " + new ClinicianProfileDbRowInfo(row).getName());
    }
}

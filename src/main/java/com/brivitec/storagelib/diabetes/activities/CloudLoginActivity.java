/*
 * Finishes an online clinician login by saving the server's profile into the local clinicians
 * database and marking that clinician as logged in. The database is opened only after
 * PermissionsHandler grants storage access, so onLoginSuccessful refuses to store anything while
 * db is still null. storeCloudCredentialsInDb is static and works on any ClinicianProfilesDAO. It
 * merges the server profile into an existing matching row or into a new one.
 */
package com.brivitec.storagelib.diabetes.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;

import com.brivitec.apilib.apis.auth.token.PostResponse;
import com.brivitec.apilib.apis.auth.token.ServerClinicianProfile;
import com.brivitec.apilib.apis.common.ToastUtils;
import com.brivitec.storagelib.activities.BaseCloudLoginActivity;
import com.brivitec.storagelib.diabetes.DiabetesDb;
import com.brivitec.storagelib.diabetes.dao.ClinicianProfilesDAO;
import com.brivitec.storagelib.diabetes.tables.clinician_profiles.ClinicianProfileDbRow;
import com.brivitec.storagelib.diabetes.tables.clinician_profiles.ClinicianProfileDbRowInfo;
import com.brivitec.storagelib.diabetes.tables.clinician_profiles.LocalMetadata;
import com.brivitec.storagelib.utils.PermissionsHandler;
import com.brivitec.storagelib.utils.StorageSettings;

public class CloudLoginActivity extends BaseCloudLoginActivity {


    private static final String TAG = CloudLoginActivity.class.getSimpleName();
    private StorageSettings storageSettings;
    /**
     * Null until the storage permission callback runs; checked in onLoginSuccessful.
     */
    protected DiabetesDb db;
    private PermissionsHandler permissionsHandler;

    @Override

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        storageSettings = new StorageSettings(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A new handler is made on every onStart; its lambda opens the clinicians database once
        // storage permission is granted.
        permissionsHandler = new PermissionsHandler(this, PermissionsHandler.STORAGE, () -> {
            db = DiabetesDb.getCliniciansDb(this);
        });
    }

    @Override
    protected void onCreateNewBtnClicked(int requestCode) {
        startActivityForResult(new Intent(this, NewClinicianRegistrationActivity.class), requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
       super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the system's permission answer so the handler can run its granted callback.
        permissionsHandler.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Upserts the server profile. A row matching the server info is reused so its existing
     * metadata survives; otherwise a new row is built. Server data and user groups are always
     * overwritten, and the row goes through insert either way. The result is then read back by
     * server identity, so the caller gets the stored row.
     */
    public static ClinicianProfileDbRow storeCloudCredentialsInDb(ClinicianProfilesDAO cliniciansDao, PostResponse rs) {
        ServerClinicianProfile serverProfile = rs.getClinicianProfile();
        ClinicianProfileDbRowInfo serverInfo = new ClinicianProfileDbRowInfo(serverProfile);
        ClinicianProfileDbRow row = cliniciansDao.getMatchingRow(serverInfo);
        if (row == null) {
            row = new ClinicianProfileDbRow(serverProfile);
        }

        row.setServerData(serverProfile);
        LocalMetadata metadata = row.getMetadata();
        // A row without metadata gets a fresh one so the user groups have somewhere to go.
        if (metadata == null) metadata = new LocalMetadata();
        metadata.setUserGroups(rs.getMyUserGroups());
        row.setMetadata(metadata);

        cliniciansDao.insert(row);
        return cliniciansDao.getRowWithServerId(serverProfile.getIdentity());
    }

    @Override
    protected void onLoginSuccessful(PostResponse response) {
        if (db == null) {
            ToastUtils.toast(this, "Storage permission is required to store the login");
            return;
        }
        ClinicianProfileDbRow row = storeCloudCredentialsInDb(db.clinicians(), response);
        Log.i(TAG, "Upserted row: " + row);

        // Records the stored row's local id as the logged-in clinician, the id
        // BaseDiabetesLandingActivity reads in loadRowsFromDb.
        storageSettings.setLoggedInClinicianLocalId(row.localId);

        ClinicianProfileDbRowInfo rInfo = new ClinicianProfileDbRowInfo(row);
        ToastUtils.toast(this, "Logged in as " + rInfo.getName());
    }
}

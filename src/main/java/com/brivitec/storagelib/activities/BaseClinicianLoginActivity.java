/*
 * Lists the clinician profiles stored on the device so the user can pick one as the logged-in
 * clinician and then choose an active user group, which ends the activity with RESULT_OK.
 * Subclasses supply the data and navigation through the abstract hooks: initDb prepares storage,
 * fetchCliniciansFromDb runs on a background thread before getClinicianAdapter and
 * getClinicianAtIndex expose the result to the list, and deleteClinicianAtIndex removes an entry.
 * Clinicians are loaded in onResume only when the PermissionsHandler built in onStart reports
 * storage access granted. Registration or cloud login started from here ends this activity with
 * RESULT_OK when it succeeds.
 */
package com.brivitec.storagelib.activities;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;

import com.brivitec.apilib.apis.auth.token.ServerUserGroup;
import com.brivitec.apilib.apis.common.ToastUtils;
import com.brivitec.storagelib.R;
import com.brivitec.storagelib.databinding.ActivityPulmonaryClinicianLoginBinding;
import com.brivitec.storagelib.interfaces.ClinicianProfileIface;
import com.brivitec.storagelib.utils.PermissionsHandler;
import com.brivitec.storagelib.utils.StorageSettings;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseClinicianLoginActivity extends AppCompatActivity {

    private static final String TAG = BaseClinicianLoginActivity.class.getSimpleName();
    /**
     * Request codes that onActivityResult uses to tell a returning registration screen from a
     * returning cloud login screen.
     */
    private static final int REGISTER_CLINICIAN_REQ_CODE = 102;
    private static final int CLOUD_LOGIN_REQ_CODE = 103;
    /**
     * Intent extra; when true, onCreate starts cloud login at once, and cancelling that login ends
     * this activity with RESULT_CANCELED.
     */
    public static final String ARG_ONLINE_LOGIN_BOOL = "ONLINE_LOGIN_BOOL";
    PermissionsHandler permissionsHandler;
    StorageSettings storageSettings;
    ActivityPulmonaryClinicianLoginBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        storageSettings = new StorageSettings(this);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_pulmonary_clinician_login);
        // The forced cloud login passes false for createNewEnabled, while the import button passes
        // true; configureUi still runs so the screen works if the user returns.
        if (cloudLoginRequired())
        {
            gotoClinicianCloudLogin(CLOUD_LOGIN_REQ_CODE, false);
        }

        configureUi();
    }

    private boolean cloudLoginRequired() {
        return getIntent().getBooleanExtra(ARG_ONLINE_LOGIN_BOOL, false);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Rebuilt on every start, so it exists before onResume calls granted() and before
        // permission results are forwarded to it.
        permissionsHandler = new PermissionsHandler(this,
                PermissionsHandler.STORAGE);
    }

    /**
     * Context menu item ids; onContextItemSelected acts only when the selected id equals DELETE.
     */
    private static final int DELETE = 0;
    private static final int EDIT = 1;
    private static final int UPLOAD = 2;

    /**
     * The fetch runs on a background thread and must finish before configureListView asks for the
     * adapter; the adapter is bound through runOnUiThread because views may only be changed on the
     * UI thread.
     */
    private void loadClinicians() {
        binding.loading.setVisibility(View.VISIBLE);
        AsyncTask.execute(() -> {
            fetchCliniciansFromDb();
            runOnUiThread(this::configureListView);
        });
    }

    /**
     * Clicking a row passes its position to onClinicianSelected, and long-pressing it opens the
     * context menu built in onCreateContextMenu.
     */
    private void configureListView() {
        binding.cliniciansLv.setAdapter(getClinicianAdapter());
        binding.cliniciansLv.setOnItemClickListener((parent, view, position, id) -> onClinicianSelected(position));
        binding.loading.setVisibility(View.GONE);
        binding.cliniciansLv.setVisibility(View.VISIBLE);
        registerForContextMenu(binding.cliniciansLv);
    }

    protected abstract void deleteClinicianAtIndex(int position);

    protected abstract void fetchCliniciansFromDb();

    protected abstract ListAdapter getClinicianAdapter();

    /**
     * groupIds and the adapter are filled in the same order, so the clicked index which picks both
     * the id and the name of one group. The dialog cannot be cancelled, so the user must pick a
     * group; picking stores it and finishes with RESULT_OK.
     */
    private void showGroupSelectionDialog(List<ServerUserGroup> myUserGroups)
    {
        ArrayList<Long> groupIds = new ArrayList<>();
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(this, android.R.layout.select_dialog_singlechoice);
        for (ServerUserGroup group : myUserGroups)
        {
            arrayAdapter.add(group.getName());
            groupIds.add(group.getIdentity());
        }
        new AlertDialog.Builder(this)
                .setTitle("Select Current Active Group")
                .setCancelable(false)
                .setAdapter(arrayAdapter, (dialog, which) -> {
                    storageSettings.getApiSettings().setActiveUserGroup(groupIds.get(which), arrayAdapter.getItem(which));
                    setResult(RESULT_OK);
                    finish();
                }).show();
    }

    /**
     * Two guards come first: a clinician who is not available on the server, or who has no user
     * groups, gets a toast and nothing is stored. Otherwise the local and server ids are saved
     * before the group dialog opens.
     */
    private void onClinicianSelected(final int position) {
        ClinicianProfileIface clinician = getClinicianAtIndex(position);
        if (!clinician.isAvailableOnServer())
        {
            ToastUtils.toast(this, "Clinician with *cloud access* required.");
            return;
        }
        if (clinician.getUserGroups().isEmpty())
        {
            ToastUtils.toast(this, String.format("Cloud login required for %s", clinician.getName()));
            return;
        }
        storageSettings.setLoggedInClinicianLocalId(clinician.getLocalId());
        storageSettings.getApiSettings().setClinicianServerId(clinician.getServerId());
        showGroupSelectionDialog(clinician.getUserGroups());
    }

    private int getClinicianLocalIdAtIndex(int position) {
        return getClinicianAtIndex(position).getLocalId();
    }

    protected abstract ClinicianProfileIface getClinicianAtIndex(final int position);

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // Views other than the clinician list are left to the default handling.
        if (v != binding.cliniciansLv) {
            super.onCreateContextMenu(menu, v, menuInfo);
            return;
        }
        // The header shows the name of the long-pressed clinician, and Delete is the only item
        // offered.
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
        String clinicianName = getClinicianNameAtIndex(info.position);
        menu.setHeaderTitle(clinicianName);
        menu.add(0, DELETE, 0, "Delete");
    }

    private String getClinicianNameAtIndex(final int position) {
        return getClinicianAtIndex(position).getName();
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Returns true for every item, so the event counts as handled even when its id is not
        // DELETE.
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        if (item.getItemId() == DELETE) {
            final String clinicianName = getClinicianNameAtIndex(info.position);
            new AlertDialog.Builder(this)
                    .setTitle("Delete Clinician Profile")
                    .setIcon(android.R.drawable.ic_delete)
                    .setMessage("Are you sure you want to delete the clinician profile for " + clinicianName + "?")
                    .setNegativeButton("Cancel", (dialog, which) -> {})
                    .setPositiveButton("Delete", (dialog, which) -> {
                        // Deletion runs on a background thread; the toast and the reload that
                        // follow touch views, so they are posted back to the UI thread.
                        AsyncTask.execute(() -> {
                            deleteClinicianAtIndex(info.position);
                            runOnUiThread(() -> {
                                ToastUtils.toast(BaseClinicianLoginActivity.this, "Successfully deleted clinician profile for " + clinicianName);
                                loadClinicians();
                            });
                        });
                    }).show();
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarded so the handler can record the user's answer to the storage permission request.
        permissionsHandler.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void configureUi() {
        binding.createNewBtn.setOnClickListener(view -> gotoClinicianRegistration(REGISTER_CLINICIAN_REQ_CODE));
        binding.importFromServerBtn.setOnClickListener(view -> gotoClinicianCloudLogin(CLOUD_LOGIN_REQ_CODE, true));
    }

    protected abstract void gotoClinicianCloudLogin(int requestCode, boolean createNewEnabled);

    @Override
    protected void onResume() {
        super.onResume();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Without the permission nothing is initialised or loaded on this resume.
        if (permissionsHandler.granted()) {
            initDb();
            loadClinicians();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Back navigation still falls through to the superclass, whose result is returned.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    protected abstract void initDb();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For example, registration returning RESULT_OK finishes this activity with RESULT_OK; a
        // cancelled cloud login finishes it with RESULT_CANCELED only when ARG_ONLINE_LOGIN_BOOL
        // was true, and otherwise the user stays on the list.
        switch (requestCode) {
            case REGISTER_CLINICIAN_REQ_CODE:
                if (resultCode == RESULT_OK) {
                    setResult(RESULT_OK);
                    finish();
                    return;
                }
                break;
            case CLOUD_LOGIN_REQ_CODE:
                if (resultCode == RESULT_OK) {
                    setResult(RESULT_OK);
                    finish();
                    return;
                }
                else if (cloudLoginRequired())
                {
                    //User cancelled the required cloud login; cannot proceed here.
                    setResult(RESULT_CANCELED);
                    finish();
                    return;
                }
                break;
            default:
                break;
        }
        // Reached for unknown codes and also for known codes that did not finish the activity,
        // such as a cancelled registration.
        Log.w(TAG, "Unknown request code: " + requestCode + " - result: " + resultCode);
    }

    protected abstract void gotoClinicianRegistration(final int requestCode);
}

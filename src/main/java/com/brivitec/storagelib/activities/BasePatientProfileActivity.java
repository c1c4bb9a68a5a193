/*
 * Shows the currently selected patient and lets the user choose what to do next, sending that
 * choice back to the calling screen as an activity result. Subclasses supply the patient data, the
 * database setup and the navigation through abstract hooks. Each time the screen resumes, the
 * patient record is loaded on a background thread. The screen then updates the patient field, the
 * action buttons and the options menu on the UI thread. Database setup runs through the permission
 * handler created in onStart.
 */
package com.brivitec.storagelib.activities;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.brivitec.apilib.apis.common.ToastUtils;
import com.brivitec.storagelib.R;
import com.brivitec.storagelib.databinding.ActivityPatientHomeBinding;
import com.brivitec.storagelib.dialogs.EditPatientGroups;
import com.brivitec.storagelib.interfaces.PatientProfileIface;
import com.brivitec.storagelib.utils.PermissionsHandler;
import com.brivitec.storagelib.utils.StorageSettings;

public abstract class BasePatientProfileActivity extends AppCompatActivity {

    /**
     * Returned to the caller under RESULT_NEXT_ACTION. It is stored as a Serializable extra, so
     * the caller reads it back with getSerializableExtra.
     */
    public enum NextAction {
        CONTINUE,
        VIEW_MEASUREMENTS,
        PATIENT_DIAGNOSIS,
        COMPUTER_ANALYSIS
    }

    /**
     * Intent extra that defaults to false. Only when it is true are the diagnosis and analysis
     * buttons made visible.
     */
    public static final String ARG_SHOW_DIAGNOSTICS_AND_ANALYSIS_BOOL = "showDiagAndAnalysis";
    public static final String RESULT_NEXT_ACTION = "nextAction";
    protected ActivityPatientHomeBinding B;
    PermissionsHandler permissionHandler;
    protected StorageSettings storageSettings;
    private static final String TAG = BasePatientProfileActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        B = DataBindingUtil.setContentView(this, R.layout.activity_patient_home);

        this.storageSettings = new StorageSettings(this);

        // Only sets the buttons to VISIBLE and never hides them, so their hidden default must come
        // from the layout.
        if(this.getIntent().getBooleanExtra(ARG_SHOW_DIAGNOSTICS_AND_ANALYSIS_BOOL, false)) {
            B.patientDiagnosisBtn.setVisibility(View.VISIBLE);
            B.computerAnalysisBtn.setVisibility(View.VISIBLE);
        }

        registerListeners();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false shows no options menu until a patient is loaded. onResume calls
        // supportInvalidateOptionsMenu after loading, which rebuilds the menu.
        if(pInfo() == null) return false;

        // A null server id means the profile exists only on this device. The menu offers uploading
        // it through new registration rather than editing.
        if(pInfo().getServerId() == null) {
            menu.add(R.string.menu_upload_patient_profile)
                    .setOnMenuItemClickListener(menuItem -> {
                        goToNewPatientRegistration();
                        return true;
                    });
        }
        else {
            menu.add(R.string.menu_edit_patient_profile)
                    .setOnMenuItemClickListener(menuItem -> {
                        goToEditPatient();
                        return true;
                    });
        }

        menu.add(R.string.menu_edit_patient_groups)
                .setOnMenuItemClickListener(menuItem -> {
                    // Group editing needs cloud credentials. Without them the dialog is not
                    // opened, and the user is offered a login instead.
                    if(!storageSettings.isLoggedInWithCloudCredentials()) {
                        promptUserToLogin();
                        return true;
                    }
                    new EditPatientGroups(BasePatientProfileActivity.this, pInfo().getServerId(), pInfo().getName()).show();
                    return true;
                });

        return true;
    }

    /**
     * Each action button returns the same result shape with a different NextAction, then closes
     * this screen.
     */
    private void registerListeners() {
        B.patientProfileEt.setOnClickListener(view -> goToPatientSelect());
        B.continueBtn.setOnClickListener(view -> {
            Intent intent = new Intent();
            intent.putExtra(RESULT_NEXT_ACTION, NextAction.CONTINUE);
            setResult(RESULT_OK, intent);
            finish();
        });
        B.viewHistoryBtn.setOnClickListener(view -> {
            Intent intent = new Intent();
            intent.putExtra(RESULT_NEXT_ACTION, NextAction.VIEW_MEASUREMENTS);
            setResult(RESULT_OK, intent);
            finish();
        });
        B.patientDiagnosisBtn.setOnClickListener(view -> {
            Intent intent = new Intent();
            intent.putExtra(RESULT_NEXT_ACTION, NextAction.PATIENT_DIAGNOSIS);
            setResult(RESULT_OK, intent);
            finish();
        });
        B.computerAnalysisBtn.setOnClickListener(view -> {
            Intent intent = new Intent();
            intent.putExtra(RESULT_NEXT_ACTION, NextAction.COMPUTER_ANALYSIS);
            setResult(RESULT_OK, intent);
            finish();
        });
    }

    private void promptUserToLogin() {
        new AlertDialog.Builder(this)
                .setTitle("Cloud login required")
                .setMessage("In order to access Group Management features, you will need to login with your cloud credentials.")
                .setPositiveButton("Login", (dialog, which) -> {
                    goToCloudLogin();
                    dialog.dismiss();
                })
                .setNegativeButton("Stay offline", (dialog, which) -> dialog.dismiss())
                .show();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A new handler is created on every start and asked for storage permission. It calls
        // initDb when the permission flow completes, so subclasses must not assume the database
        // exists before then.
        permissionHandler = new PermissionsHandler(this, PermissionsHandler.STORAGE,
                this::initDb);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results are forwarded to the handler created in onStart, which has always run
        // before results arrive.
        permissionHandler.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void setBtnsEnabled(boolean enabled) {
        B.continueBtn.setEnabled(enabled);
        B.viewHistoryBtn.setEnabled(enabled);
        B.patientDiagnosisBtn.setEnabled(enabled);
        B.computerAnalysisBtn.setEnabled(enabled);
    }

    @Override
    protected void onResume() {
        super.onResume();
        getSupportActionBar().show();

        // A local id of zero or less counts as no selection. The actions stay disabled, and the
        // patient record is not loaded.
        if (storageSettings.getSelectedPatientLocalId() <= 0) {
            B.patientProfileTv.setError("No patient selected");
            setBtnsEnabled(false);
            return;
        }

        // initPatientInfo runs off the main thread, so subclasses may query storage there but must
        // not touch views. pInfo is read only after it returns, inside runOnUiThread.
        AsyncTask.execute(() -> {
            initPatientInfo();

            runOnUiThread(() -> {
                // A positive id can still point to a deleted record, which leaves pInfo null after
                // loading.
                if (pInfo() == null) {
                    ToastUtils.toast(this, "Selected patient no longer exists on this device.");
                    B.patientProfileTv.setError("No patient selected");
                    setBtnsEnabled(false);
                } else {
                    B.patientProfileTv.setError(null);
                    B.patientProfileEt.setText(pInfo().getName());
                    setBtnsEnabled(true);
                }
                // Rebuilds the menu so its upload or edit entry matches the server id of the
                // patient just loaded.
                supportInvalidateOptionsMenu();
            });

        });
    }

    protected abstract void initDb();
    protected abstract void initPatientInfo();
    protected abstract void goToPatientSelect();
    protected abstract void goToCloudLogin();
    protected abstract void goToEditPatient();
    protected abstract void goToNewPatientRegistration();
    protected abstract PatientProfileIface pInfo();


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow acts like the back button. The item is still passed to the superclass
        // afterward.
        if(item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}

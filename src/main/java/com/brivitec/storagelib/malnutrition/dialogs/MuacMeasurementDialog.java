/*
 * Shows one stored MUAC measurement in a dialog and lets the user delete it locally or upload it
 * to the cloud. `show` inflates and binds the layout, then `configureView` wires the buttons;
 * every other action depends on the `B` and `dialog` fields set there. Delete and upload each go
 * through a confirmation or precondition dialog, do their work off the UI thread, then post a
 * toast, dismiss the dialog and run the caller's `onDbStateChanged` callback. Upload goes ahead
 * only when the user is logged in with cloud credentials and the patient profile already has a
 * server id.
 */
package com.brivitec.storagelib.malnutrition.dialogs;

import android.app.Activity;
import android.app.ProgressDialog;
import android.databinding.DataBindingUtil;
import android.os.AsyncTask;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import com.brivitec.apilib.apis.common.ResponseCallback;
import com.brivitec.apilib.apis.common.ToastUtils;
import com.brivitec.apilib.apis.malnutrition.diagnostics.add_measurement.common.ServerDiagnosticMeasurement;
import com.brivitec.apilib.apis.malnutrition.diagnostics.add_measurement.muac_measurement.clinician.ClinicianAddMuacMeasurementApi;
import com.brivitec.apilib.apis.malnutrition.diagnostics.add_measurement.muac_measurement.clinician.PostRequest;
import com.brivitec.apilib.utils.App;
import com.brivitec.storagelib.R;
import com.brivitec.storagelib.databinding.DialogMeasurementType1Binding;
import com.brivitec.storagelib.malnutrition.activities.ClinicianLoginActivity;
import com.brivitec.storagelib.diabetes.tables.patient_profiles.PatientProfileDbRowInfo;
import com.brivitec.storagelib.interfaces.MeasurementDialog;
import com.brivitec.storagelib.malnutrition.MalnutritionDb;
import com.brivitec.storagelib.malnutrition.tables.measurements.MeasurementDbRow;
import com.brivitec.storagelib.malnutrition.tables.measurements.MeasurementDbRowInfo;
import com.brivitec.storagelib.utils.StorageSettings;

public class MuacMeasurementDialog implements MeasurementDialog{
    private static final String TAG = MuacMeasurementDialog.class.getSimpleName();

    /**
     * Supplied to `show` and run after the stored data changes so the caller can refresh; it may
     * be null, so each use checks it first.
     */
    private Runnable onDbStateChanged;
    /**
     * Binding for the inflated layout; it is null until `show` runs.
     */
    private DialogMeasurementType1Binding B;
    private AlertDialog dialog;
    private Activity activity;
    private MeasurementDbRowInfo mInfo;
    private StorageSettings storageSettings;
    private PatientProfileDbRowInfo pInfo;
    private MalnutritionDb db;


    public MuacMeasurementDialog(Activity activity, MalnutritionDb db, PatientProfileDbRowInfo pInfo, MeasurementDbRowInfo mInfo) {
        this.storageSettings = new StorageSettings(activity);
        this.db = db;
        this.mInfo = mInfo;
        this.activity = activity;
        this.pInfo = pInfo;
    }

    @Override
    public void show(Runnable onDbStateChanged) {
        this.onDbStateChanged = onDbStateChanged;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        LayoutInflater inflater = activity.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_measurement_type1, null);

        // `B` must be assigned before `configureView`, which reads every view through it.
        B = DataBindingUtil.bind(dialogView);

        configureView();

        builder.setView(dialogView);
        // `builder.show()` both builds and displays the dialog; the returned dialog is kept so the
        // close, delete and upload paths can dismiss it.
        this.dialog = builder.show();
    }

    private void configureView() {
        B.titleTv.setText(mInfo.getDescription());

        B.closeImgBtn.setOnClickListener(view -> dialog.dismiss());

        // If the measurement file has to be downloaded, the three download views all open the
        // download prompt; otherwise the download area is hidden and a static image is shown
        // instead.
        if(mInfo.needsFileDownload()) {
            B.downloadLayout.setOnClickListener(view -> onDownloadPressed());
            B.downloadImg.setOnClickListener(view -> onDownloadPressed());
            B.downloadBtn.setOnClickListener(view -> onDownloadPressed());
        } else {
            B.downloadLayout.setVisibility(View.GONE);
            B.imgIv.setVisibility(View.VISIBLE);
            B.imgIv.setImageDrawable(activity.getResources().getDrawable(R.drawable.img_static_ppg));
        }

        B.uploadBtn.setOnClickListener(view -> promptToUpload());
        // A measurement already available on the server has its upload button disabled, so it
        // cannot be posted again from here.
        if(mInfo.isAvailableOnServer())
            B.uploadBtn.setEnabled(false);

        B.labelBtn.setOnClickListener(view -> showLabelDialog());
        B.deleteBtn.setOnClickListener(view -> promptToDelete());
        // The label button gets a listener but is then hidden, so the user cannot reach
        // `showLabelDialog` from this layout.
        B.labelBtn.setVisibility(View.GONE);
    }

    private void onDownloadPressed() {
        new AlertDialog.Builder(activity).setTitle("Download Iris Scan From Cloud?").setMessage("This scan was not found on your device. Would you like to download it from the cloud?")
                .setPositiveButton("Yes Download", (dialogInterface, which) -> doDownload())
                .setNegativeButton("No", (dialogInterface, which) -> dialogInterface.dismiss()
                ).show();
    }

    private String getClinicalLabel() {
        return null;
    }

    private void doDownload() {

    }

    private void showLabelDialog() {

    }

    private void toastAndRefreshDb() {
        ToastUtils.toast(activity, App.String(R.string.labels_saved));
        if(onDbStateChanged != null)
            onDbStateChanged.run();
    }

    private void promptToDelete() {
        new AlertDialog.Builder(activity).setTitle("Delete Scan?").setMessage("Are you sure you want to delete this measurement from your device?")
                .setPositiveButton("Yes - Delete", (dialogInterface, which) -> doDelete())
                .setNegativeButton("Cancel", (dialogInterface, which) -> dialogInterface.dismiss()
                ).show();
    }

    private void doDelete() {
        // The delete runs on a background executor, and the toast, dismiss and callback are posted
        // back with `runOnUiThread`, because views may only be touched on the UI thread.
        AsyncTask.execute(() -> {
            db.measurements().delete(mInfo.getRow());

            activity.runOnUiThread(() -> {
                ToastUtils.toast(activity, "Measurement deleted");
                dialog.dismiss();

                if(onDbStateChanged != null)
                    onDbStateChanged.run();
            });
        });
    }

    private void promptToUpload() {
        // Preconditions are checked in order: first cloud login, then the patient's server id,
        // which `uploadMeasurement` sends as the patient id. Only when both pass does the upload
        // start.
        if(!storageSettings.isLoggedInWithCloudCredentials()) {
            new AlertDialog.Builder(activity).setTitle("Cloud login required").setMessage("In order to upload this measurement to the cloud, you will need to log in with your cloud credentials.")
                    .setPositiveButton("Login", (dialogInterface, which) -> ClinicianLoginActivity.startCloudLoginActivity(activity)
                    ).setNegativeButton("Cancel", null).show();
        } else if(pInfo.getServerId() == null) {
            new AlertDialog.Builder(activity).setTitle("Upload Patient Profile First").setMessage("Patient profile for " + pInfo.getName()
                    + " has not yet been uploaded to cloud. Upload the patient profile from the patient selection page.")
                    .setPositiveButton("Ok", null).show();
        } else {
            uploadToCloud();
        }
    }

    @Override
    public void downloadMeasurementFile(OnDownloadSuccessful onDownloadSuccessful, Runnable onDownloadDone) {

    }

    @Override
    public void uploadMeasurement(Runnable onUploadSuccessful, Runnable onUploadDone) {
        // Builds the request from the locally stored data, prepares its MUAC measurement, then
        // attaches the patient's server id and the active user group id.
        PostRequest measurement = mInfo.getLocal().getMuacMeasurement();
        measurement.getMeasurement().getMuacMeasurement().prepareForUpload();
        measurement.setPatientId(pInfo.getServerId());
        measurement.setUsergroupId(storageSettings.getApiSettings().getActiveUserGroupId());
        ClinicianAddMuacMeasurementApi api = new ClinicianAddMuacMeasurementApi(activity);
        api.callApi(measurement, new ResponseCallback<ServerDiagnosticMeasurement>(activity) {
            @Override
            public void onDone() {
                // Runs whether or not the call succeeds; `uploadToCloud` uses it to close the
                // progress dialog.
                onUploadDone.run();
            }

            @Override
            public void onSuccess(ServerDiagnosticMeasurement result) {
                // Reloads the stored row by its local id and writes the server's response into it,
                // so the database keeps the server's copy of the measurement.
                MeasurementDbRow row = db.measurements().getRowWithLocalId(mInfo.getRow().localId);
                row.setServerData(result);
                db.measurements().update(row);

                onUploadSuccessful.run();
            }
        });
    }

    @Override
    public void uploadLabel(Runnable onUploadSuccessful, Runnable onUploadDone) {
        // No upload takes place: it logs a warning, then runs the success and done callbacks in
        // that order on a background thread.
        AsyncTask.execute(() -> {
            Log.w(TAG, "unexpected all to upload Label.");
            onUploadSuccessful.run();
            onUploadDone.run();
        });
    }

    private void uploadToCloud() {
        // The progress dialog stays up until the done callback dismisses it. Both callbacks are
        // wrapped in `runOnUiThread`, so the dialogs and toast are handled on the UI thread
        // whatever thread the API callback runs on.
        ProgressDialog progressDialog = ProgressDialog.show(activity, "Uploading", "Please wait...");

        uploadMeasurement(() -> activity.runOnUiThread(() -> {
            ToastUtils.toast(activity, "Measurement successfully uploaded.");
            dialog.dismiss();

            if(onDbStateChanged != null)
                onDbStateChanged.run();
        }), () -> activity.runOnUiThread(() -> progressDialog.dismiss()));

    }
}

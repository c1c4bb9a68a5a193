/*
 * Shows a dialog for one stored PWA measurement of a patient, from which the user can download its
 * CSV from the cloud, upload it, or delete it from the local database. show() inflates and binds
 * the layout, then configureView() wires each button; after a download, configureView() runs again
 * so the view matches the new state. Download, delete and upload do their work on a background
 * thread or through the API callback, then post back with runOnUiThread before touching views.
 * show() must run before any button handler, because the handlers use dialog, B and the
 * onDbStateChanged hook set there.
 */
package com.brivitec.storagelib.cardio.dialogs;

import android.app.Activity;
import android.app.ProgressDialog;
import android.databinding.DataBindingUtil;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;

import com.brivitec.apilib.apis.cardio.diagnostics.add_measurement.common.ServerDiagnosticMeasurement;
import com.brivitec.apilib.apis.cardio.diagnostics.add_measurement.pwa_measurement.clinician.ClinicianAddPwaMeasurementApi;
import com.brivitec.apilib.apis.cardio.diagnostics.add_measurement.pwa_measurement.clinician.PostRequest;
import com.brivitec.apilib.apis.common.ResponseCallback;
import com.brivitec.apilib.apis.common.ToastUtils;
import com.brivitec.apilib.utils.App;
import com.brivitec.storagelib.R;
import com.brivitec.storagelib.cardio.CardioDb;
import com.brivitec.storagelib.cardio.tables.measurements.LocalMetadata;
import com.brivitec.storagelib.cardio.tables.measurements.MeasurementDbRow;
import com.brivitec.storagelib.cardio.tables.measurements.MeasurementDbRowInfo;
import com.brivitec.storagelib.databinding.DialogMeasurementType1Binding;
import com.brivitec.storagelib.cardio.activities.ClinicianLoginActivity;
import com.brivitec.storagelib.diabetes.tables.patient_profiles.PatientProfileDbRowInfo;
import com.brivitec.storagelib.interfaces.MeasurementDialog;
import com.brivitec.storagelib.utils.DownloadFileFromUrl;
import com.brivitec.storagelib.utils.FolderStructure;
import com.brivitec.storagelib.utils.StorageSettings;

import java.io.File;

public class PwaMeasurementDialog implements MeasurementDialog {

    private static final String TAG = PwaMeasurementDialog.class.getSimpleName();
    private Activity activity;
    private AlertDialog dialog;
    private MeasurementDbRowInfo mInfo;
    private PatientProfileDbRowInfo pInfo;
    private CardioDb db;
    private DialogMeasurementType1Binding B;
    private StorageSettings storageSettings;
    /**
     * Caller's refresh hook, stored by show(); it may be null, so each use checks it first.
     */
    private Runnable onDbStateChanged;

    public PwaMeasurementDialog(Activity activity, CardioDb db, PatientProfileDbRowInfo pInfo, MeasurementDbRowInfo mInfo) {
        storageSettings = new StorageSettings(activity);
        this.db = db;
        this.mInfo = mInfo;
        this.activity = activity;
        this.pInfo = pInfo;
    }

    @Override
    public void show(Runnable onDbStateChanged) {
        this.onDbStateChanged = onDbStateChanged;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View dialogView = activity.getLayoutInflater().inflate(R.layout.dialog_measurement_type1, null);
        // B is set here and configureView() depends on it, so binding has to come before
        // configuration.
        B = DataBindingUtil.bind(dialogView);
        configureView();
        builder.setView(dialogView);
        dialog = builder.show();
    }

    private void configureView() {

        B.titleTv.setText(mInfo.getDescription());

        B.closeImgBtn.setOnClickListener(v -> dialog.dismiss());

        // When the file must be fetched, all three download views lead to the same prompt;
        // otherwise the download area is hidden and a static image is shown instead.
        if (mInfo.needsFileDownload()) {
            B.downloadLayout.setOnClickListener(v -> onDownloadPressed());
            B.downloadImg.setOnClickListener(v -> onDownloadPressed());
            B.downloadBtn.setOnClickListener(v -> onDownloadPressed());
        } else {
            B.downloadLayout.setVisibility(View.GONE);
            B.imgIv.setVisibility(View.VISIBLE);
            Drawable drawable = activity.getResources().getDrawable(R.drawable.img_static_ppg);
            B.imgIv.setImageDrawable(drawable);
        }

        B.uploadBtn.setOnClickListener(view -> promptToUpload());
        // The upload listener is attached in both cases, but the button is disabled once the
        // measurement exists on the server.
        if (mInfo.isAvailableOnServer()) {
            B.uploadBtn.setEnabled(false);
        }

        B.labelBtn.setOnClickListener(v -> showLabelDialog());

        B.deleteBtn.setOnClickListener(view -> promptToDelete());

        // Labeling is hidden for this measurement type
        B.labelBtn.setVisibility(View.GONE);

    }

    private void onDownloadPressed() {
        new AlertDialog.Builder(activity)
                .setTitle("Download Iris Scan From Cloud?")
                .setMessage("This scan was not found on your device. Would you like to download it from the cloud?")
                .setPositiveButton("Yes Download", (d, w) -> doDownload())
                .setNegativeButton("No", (d, w) -> {
                    d.dismiss();
                }).show();


    }

    private String getClinicalLabel() {

        return null;

    }

    private void showLabelDialog() {
    }

    /**
     * Shows the saved-labels toast, then runs the refresh hook if one was given.
     */
    private void toastAndRefreshDb() {
        ToastUtils.toast(activity, App.String(R.string.labels_saved));
        if (onDbStateChanged != null) {
            onDbStateChanged.run();
        }
    }

    /**
     * The success callback arrives on a background thread, so the toast, the in-memory path update
     * and the view rebuild are posted to the UI thread; the done callback does nothing here.
     */
    private void doDownload() {
        downloadMeasurementFile(csvPath -> {
            activity.runOnUiThread(() -> {
                ToastUtils.toast(activity, "Download complete");
                mInfo.getMetadata().getPwaMeasurementMeta().setCsvPath(csvPath);
                configureView();
            });
        }, () -> {
        });
    }

    @Override
    public void downloadMeasurementFile(OnDownloadSuccessful successful, Runnable onDone) {
        String url = mInfo.getMetadata().getPwaMeasurementMeta().getCsvPath().replace("cloud://", "");
        if (!url.startsWith("http")) {
            url = storageSettings.getApiSettings().getServerUrl() + url;
        }
        // The target folder is named after the patient's local id and is created if missing; the
        // file keeps the URL's last path segment, for example 42/a.csv.
        File localDir = new File(FolderStructure.getDiabetesIrisScannerMeasurementsDir(), "" + pInfo.getLocalId());
        localDir.mkdirs();
        File newFile = new File(localDir, new File(url).getName());
        String dstPath = newFile.getAbsolutePath();
        new DownloadFileFromUrl(activity, url, dstPath, new DownloadFileFromUrl.DownloadListener() {
            @Override
            public void onComplete() {
                // Completion work runs off the UI thread because it reads and writes the database;
                // the stored path is saved before the success and done callbacks run, so both see
                // the new path.
                AsyncTask.execute(() -> {
                    updateCsvPathInMetadata(dstPath);
                    successful.run(dstPath);
                    onDone.run();
                });

            }

            @Override
            public void onError(Exception exception) {
                // On failure only onDone runs; the success callback is skipped and the stored path
                // is unchanged.
                onDone.run();
            }
        }).execute();
    }

    /**
     * Reads the row again by its local id, writes the new path into its metadata and inserts it
     * back, then sets the same path on mInfo so the in-memory copy agrees with the database; here
     * it is called from a background thread.
     */
    final void updateCsvPathInMetadata(String dstPath) {
        MeasurementDbRow measurementRow = db.measurements().getRowWithLocalId(mInfo.getRow().localId);
        LocalMetadata metadata = measurementRow.getMetadata();
        metadata.getPwaMeasurementMeta().setCsvPath(dstPath);
        measurementRow.setMetadata(metadata);
        db.measurements().insert(measurementRow);
        mInfo.getMetadata().getPwaMeasurementMeta().setCsvPath(dstPath);
    }

    private void promptToDelete() {
        new AlertDialog.Builder(activity)
                .setTitle("Delete Scan?")
                .setMessage("Are you sure you want to delete this measurement from your device?")
                .setPositiveButton("Yes - Delete", (d, w) -> doDelete())
                .setNegativeButton("Cancel", (d, w) -> {
                    d.dismiss();
                }).show();
    }

    private void doDelete() {

        // The delete runs in the background; the toast, the dismiss and the refresh are posted to
        // the UI thread afterwards.
        AsyncTask.execute(() -> {
            db.measurements().delete(mInfo.getRow());
            activity.runOnUiThread(() -> {
                ToastUtils.toast(activity, "Measurement deleted");
                dialog.dismiss();
                if (onDbStateChanged != null) {
                    onDbStateChanged.run();
                }
            });
        });
    }

    /**
     * Uploading needs two things first, a cloud login and a patient profile that already has a
     * server id; if either is missing, a dialog explains what to do instead of uploading.
     */
    private void promptToUpload() {
        if (!storageSettings.isLoggedInWithCloudCredentials()) {
            new AlertDialog.Builder(activity)
                    .setTitle("Cloud login required")
                    .setMessage("In order to upload this measurement to the cloud, you will need to log in with your cloud credentials.")
                    .setPositiveButton("Login", (d, w) -> {
                        ClinicianLoginActivity.startCloudLoginActivity(activity);
                    }).setNegativeButton("Cancel", null).show();
        } else {
            if (pInfo.getServerId() == null) {
                new AlertDialog.Builder(activity)
                        .setTitle("Upload Patient Profile First")
                        .setMessage("Patient profile for " + pInfo.getName() + " has not yet been uploaded to cloud. Upload the patient profile from the patient selection page.")
                        .setPositiveButton("Ok", null).show();
            } else {
                uploadToCloud();
            }
        }
    }

    @Override
    public void uploadMeasurement(Runnable onUploadSuccessful, Runnable onUploadDone) {
        // prepareForUpload() is called on the request's measurement before the patient and user
        // group ids are set on it.
        PostRequest apiData = mInfo.getLocal().getPwaMeasurement();
        apiData.getMeasurement().getPwaMeasurement().prepareForUpload();
        apiData.setPatientId(pInfo.getServerId());
        apiData.setUsergroupId(storageSettings.getApiSettings().getActiveUserGroupId());
        ClinicianAddPwaMeasurementApi api = new ClinicianAddPwaMeasurementApi(activity);
        api.callApi(apiData, new ResponseCallback<ServerDiagnosticMeasurement>(activity) {
            @Override
            public void onDone() {
                onUploadDone.run();
            }

            @Override
            public void onSuccess(ServerDiagnosticMeasurement object) {
                MeasurementDbRow measurementRow = db.measurements().getRowWithLocalId(mInfo.getRow().localId);
                measurementRow.setServerData(object);
                db.measurements().update(measurementRow);
                onUploadSuccessful.run();
            }
        });
    }

    private void uploadToCloud() {
        // The progress dialog is closed from the upload-done callback, posted to the UI thread,
        // whether or not the upload succeeded.
        ProgressDialog progress = ProgressDialog.show(activity, "Uploading", "Please wait...");
        uploadMeasurement(() -> {
            activity.runOnUiThread(() -> {
                ToastUtils.toast(activity, "Measurement successfully uploaded.");
                dialog.dismiss();
                if (onDbStateChanged != null) {
                    onDbStateChanged.run();
                }
            });
        }, () -> {
            activity.runOnUiThread(progress::dismiss);

        });
    }

    @Override
    public void uploadLabel(Runnable onSuccess, Runnable onDone) {

        AsyncTask.execute(() -> {
            Log.w(TAG, "unexpected all to upload Label.");
            onSuccess.run();
            onDone.run();
        });
    }
}

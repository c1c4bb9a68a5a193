/*
 * Shows one thermal-scan measurement in a dialog, where the user can view its image, download it
 * from the cloud, upload it, set a clinical label and delete it. show inflates and binds the
 * layout, and configureView then wires each button to a prompt. Each prompt leads to a do* method
 * that runs database work on an AsyncTask thread and returns to the UI thread to toast and run the
 * onDbStateChanged callback. mInfo is the shared state: the label, the image path and the server
 * data are written both to it in memory and to its database row. uploadMeasurement, uploadLabel
 * and downloadMeasurementFile take callbacks and do not read the view or the dialog field.
 */
package com.brivitec.storagelib.diabetes.dialogs;

import android.app.Activity;
import android.app.ProgressDialog;
import android.databinding.DataBindingUtil;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;

import com.brivitec.apilib.apis.common.ResponseCallback;
import com.brivitec.apilib.apis.common.ToastUtils;
import com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.questionnaire.clinician.ServerDiagnosticMeasurement;
import com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.thermal_scanner.Choices;
import com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.thermal_scanner.clinician.ClinicianAddThermalScannerMeasurementApi;
import com.brivitec.apilib.apis.diabetes.diagnostics.edit_label.clinician.ClinicianEditLabelApi;
import com.brivitec.apilib.apis.diabetes.diagnostics.edit_label.clinician.PostRequest;
import com.brivitec.apilib.utils.App;
import com.brivitec.storagelib.R;
import com.brivitec.storagelib.databinding.DialogMeasurementType1Binding;
import com.brivitec.storagelib.diabetes.DiabetesDb;
import com.brivitec.storagelib.diabetes.activities.ClinicianLoginActivity;
import com.brivitec.storagelib.diabetes.tables.measurements.LocalMeasurement;
import com.brivitec.storagelib.diabetes.tables.measurements.LocalMetadata;
import com.brivitec.storagelib.diabetes.tables.measurements.MeasurementDbRow;
import com.brivitec.storagelib.diabetes.tables.measurements.MeasurementDbRowInfo;
import com.brivitec.storagelib.diabetes.tables.patient_profiles.PatientProfileDbRowInfo;
import com.brivitec.storagelib.interfaces.MeasurementDialog;
import com.brivitec.storagelib.utils.DownloadFileFromUrl;
import com.brivitec.storagelib.utils.FolderStructure;
import com.brivitec.storagelib.utils.StorageSettings;

import java.io.File;

/**
 * Dialog to display a thermal Measurement of type 1. It helps to download, upload and delete the measurement
 * as well as add a clinical label.
 */
public class ThermalMeasurementDialog implements MeasurementDialog {
    private static final String TAG = ThermalMeasurementDialog.class.getSimpleName();
    /**
     * View binding for the inflated layout, set in show; configureView reads it, so it must be
     * bound before configureView runs.
     */
    private DialogMeasurementType1Binding B;
    private MeasurementDbRowInfo mInfo;
    private DiabetesDb db;
    /**
     * Set only by show; the close, delete and upload-success paths call dismiss on it.
     */
    private AlertDialog dialog;
    /**
     * May be null, so every caller checks it before running it.
     */
    private Runnable onDbStateChanged;
    private Activity activity;
    private StorageSettings storageSettings;
    private PatientProfileDbRowInfo pInfo;

    /**
     * The position of each label in this array is its position in the single-choice list, so the
     * clicked index in showLabelDialog maps straight back to a label code.
     */
    Choices.THERMAL_CLINICAL_LABELS[] choices = Choices.THERMAL_CLINICAL_LABELS.values();

    /**
     * Only stores references; no view exists until show is called.
     */
    public ThermalMeasurementDialog(Activity act, DiabetesDb db, PatientProfileDbRowInfo pInfo,
                                    MeasurementDbRowInfo mInfo) {
        storageSettings = new StorageSettings(act);
        this.db = db;
        this.mInfo = mInfo;
        this.activity = act;
        this.pInfo = pInfo;
    }

    /**
     * Show this dialog
     * @param onDbStateChanged is run when the state of the db has changed
     */
    @Override
    public void show(Runnable onDbStateChanged) {
        this.onDbStateChanged = onDbStateChanged;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View v = activity.getLayoutInflater().inflate(R.layout.dialog_measurement_type1, null);
        B = DataBindingUtil.bind(v);
        configureView();
        builder.setView(v);
        // builder.show both creates and displays the dialog; the returned instance is kept so that
        // listeners can dismiss it later.
        dialog = builder.show();
    }

    /**
     * Takes the image path from the local data if present, otherwise from the metadata
     * @return the path to the thermal image
     */
    private String getImgPath() {
        // A missing row is treated the same as missing local data, so the code falls through to
        // the metadata path.
        LocalMeasurement localData = mInfo.getRow() != null ? mInfo.getRow().getLocalData() : null;
        // Each level of the chain is checked before the next is read, and a local image path wins
        // over the metadata path whenever one is present; null is returned when neither source has
        // a path.
        if ( localData != null && localData.getThermalScanner() != null &&
                localData.getThermalScanner().getMeasurement().getThermalScanner() != null &&
                localData.getThermalScanner().getMeasurement().getThermalScanner().getThermalImg() != null  ) {
            return localData.getThermalScanner().getMeasurement().getThermalScanner().getThermalImg();
        } else if ( mInfo.getMetadata().getThermalMeta() != null ) {
            return mInfo.getMetadata().getThermalMeta().getThermalImg();
        }
        return null;
    }

    /**
     * Configure the dialog's view. Here, basic information about the measurement like title and image
     * is displayed and buttons are shown to interact-with and update the measurement.
     */
    private void configureView() {
        B.titleTv.setText(mInfo.getDescription());
        B.closeImgBtn.setOnClickListener(v -> dialog.dismiss());
        // doDownload calls configureView again after a download, so the listeners and visibility
        // here are set again against the updated metadata.
        final String img = getImgPath();
        // A measurement that needs its file downloaded only gets download handlers on the layout,
        // icon and button; otherwise the download area is hidden and the image file is decoded
        // straight into the image view.
        if ( mInfo.needsFileDownload() ) {
            B.downloadLayout.setOnClickListener( v -> onDownloadPressed() );
            B.downloadImg.setOnClickListener( v -> onDownloadPressed() );
            B.downloadBtn.setOnClickListener( v -> onDownloadPressed() );
        } else {
            B.downloadLayout.setVisibility(View.GONE);
            B.imgIv.setVisibility(View.VISIBLE);
            B.imgIv.setImageBitmap(BitmapFactory.decodeFile(img));
        }

        B.uploadBtn.setOnClickListener( v -> promptToUpload() );
        // The upload button keeps its listener but is disabled once the measurement exists on the
        // server.
        if ( mInfo.isAvailableOnServer() ) {
            B.uploadBtn.setEnabled(false);
        }
        B.labelBtn.setOnClickListener( v -> showLabelDialog() );
        B.deleteBtn.setOnClickListener( v -> promptToDelete() );
    }

    /**
     * When clicked on labels button on dialog, this shows a choice dialog to choose relevant clinical label for thermal image.
     */
    private void showLabelDialog() {
        ArrayAdapter<String> a = new ArrayAdapter<String>(activity, android.R.layout.select_dialog_singlechoice);
        // Stays -1, meaning nothing is preselected, when the current label matches no choice code;
        // if several codes matched, the last match would win.
        int selectedIndex = -1;
        for ( int i = 0; i < choices.length; i++ ) {
            if ( choices[i].getCode().equals(getClinicalLabel())) {
                selectedIndex = i;
            }
            a.add(choices[i].getText());
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.select_label);
        builder.setPositiveButton(R.string.done, null);
        // Picking an item saves the label at once through setClinicalLabel; the Done button has no
        // listener and only closes the list.
        builder.setSingleChoiceItems(a, selectedIndex, (dialog, which) -> setClinicalLabel(choices[which].getCode()));
        builder.show();
    }

    /**
     * After the clinician has selected a clinical label from the dialog, it is updated wrt the
     * Measurement state and updated in the measurement metadata or local data.
     * @param label the selected clinical label
     */
    private void setClinicalLabel(String label) {
        // Measurements already on the server get the label on both the server and the local copy
        // and are marked label-dirty, so that the label can be uploaded later; local-only
        // measurements change just the local data.
        if ( mInfo.isAvailableOnServer() ) {
            final MeasurementDbRow row = mInfo.getRow();
            mInfo.getServer().getThermalScanner().setClinicalLabel(label);
            mInfo.getMetadata().getThermalMeta().setLabelIsDirty(true);
            if ( mInfo.getLocal()!= null )
                mInfo.getLocal().getThermalScanner().getMeasurement().getThermalScanner().setClinicalLabel(label);
            // The row is captured before the background task, and the database update runs off the
            // UI thread; the toast and the upload prompt then go back to the UI thread.
            AsyncTask.execute(() -> {
                LocalMeasurement local = mInfo.getLocal();
                row.setLocalData(local);
                row.setServerData(mInfo.getServer());
                row.setMetadata(mInfo.getMetadata());
                db.measurements().update(row);
                activity.runOnUiThread( () -> {
                    toastAndRefreshDb();
                    promptToUploadLabels();
                });
            });
        } else {
            // This branch reads local data from the row with no null check, so local-only
            // measurements are expected to carry local data.
            final MeasurementDbRow row = mInfo.getRow();
            LocalMeasurement local = row.getLocalData();
            local.getThermalScanner().getMeasurement().getThermalScanner().setClinicalLabel(label);
            row.setLocalData(local);
            AsyncTask.execute( () -> {
                db.measurements().update(row);
                // The in-memory local copy is updated as well as the stored row, so that
                // getClinicalLabel returns the new label.
                mInfo.getLocal().getThermalScanner().getMeasurement().getThermalScanner().setClinicalLabel(label);
                activity.runOnUiThread( () -> {
                    toastAndRefreshDb();
                });
            });
        }
    }

    /**
     * Without cloud credentials this offers the login screen and returns; the label stays marked
     * dirty in the metadata until uploadLabel succeeds.
     */
    private void promptToUploadLabels() {
        if ( !storageSettings.isLoggedInWithCloudCredentials() ) {
            new AlertDialog.Builder(activity).setTitle("Cloud login required")
                    .setMessage("In order to upload labels to the cloud, you will need to log in with your cloud credentials.")
                    .setPositiveButton("Login", (dialog, which) -> ClinicianLoginActivity.startCloudLoginActivity(activity))
                    .setNegativeButton("Cancel", null)
                    .show();
            return;
        }
        new AlertDialog.Builder(activity).setTitle(R.string.upload_label_prompt_title)
                .setMessage(R.string.measurement_upload_label_message)
                .setNegativeButton("No", null)
                .setPositiveButton("Yes - Upload", (dialog, which) -> {
                    doUploadLabels();
                    dialog.dismiss();
                })
                .show();
    }

    /**
     * Start the upload process for the label
     */
    private void doUploadLabels() {
        // The success work is posted to the UI thread whichever thread the callback arrives on;
        // the done callback does nothing here.
        uploadLabel(() -> {
            activity.runOnUiThread( () -> {
                ToastUtils.toast(activity, App.String(R.string.label_upload_successful));
                if ( onDbStateChanged != null ) onDbStateChanged.run();
            });
        }, () -> {});
    }

    @Override
    public void uploadLabel(Runnable onUploadSuccessful, Runnable onUploadDone) {
        // Sends the label that getClinicalLabel returns for the row's server id; for server
        // measurements that is the server copy's label.
        ClinicianEditLabelApi api = new ClinicianEditLabelApi(activity);
        PostRequest r = new PostRequest.Builder()
                .setMeasurementId(mInfo.getRow().serverId)
                .setThermalScanner(getClinicalLabel()).createPostRequest();
        api.callApi(r, new ResponseCallback<ServerDiagnosticMeasurement>(activity) {

            @Override
            public void onDone() {
                onUploadDone.run();
            }

            @Override
            public void onSuccess(ServerDiagnosticMeasurement response) {
                // On success the server data is replaced with the response, the dirty flag is
                // cleared, and both the database row and mInfo's row are updated before the caller
                // is told.
                MeasurementDbRow row = mInfo.getRow();
                row.setServerData(response);
                LocalMetadata m = mInfo.getMetadata();
                m.getThermalMeta().setLabelIsDirty(false);
                row.setMetadata(m);
                db.measurements().update(row);
                mInfo.setRow(row);
                onUploadSuccessful.run();
            }
        });
    }

    /**
     * A server label overrides any local label. For example, with a local label "X" and a server
     * label of null on a server-available measurement, text becomes "X" and then null, and is
     * returned as "", so callers never get null.
     */
    private String getClinicalLabel() {
        String text = "";
        if ( mInfo.getLocal() != null )
            text = mInfo.getLocal().getThermalScanner().getMeasurement().getThermalScanner().getClinicalLabel();
        if ( mInfo.isAvailableOnServer() )
            text = mInfo.getServer().getThermalScanner().getClinicalLabel();

        return text == null ? "" : text;
    }

    private void toastAndRefreshDb() {
        ToastUtils.toast(activity, App.String(R.string.labels_saved));
        if (onDbStateChanged != null) onDbStateChanged.run();
    }

    private void onDownloadPressed() {
        new AlertDialog.Builder(activity).setTitle("Download Thermal Scan From Cloud?")
                .setMessage("This scan was not found on your device. Would you like to download it from the cloud?")
                .setPositiveButton("Yes Download", (dialog, which) -> doDownload())
                .setNegativeButton("No", (dialog, which) -> dialog.dismiss())
                .show();
    }

    /**
     * downloadMeasurementFile calls back on a background thread, so the path update and the redraw
     * of the view are moved onto the UI thread.
     */
    private void doDownload() {
        downloadMeasurementFile(path -> {
            activity.runOnUiThread(() -> {
                ToastUtils.toast(activity, "Download complete");
                mInfo.getMetadata().getThermalMeta().setThermalImg(path);
                configureView();
            });
        },() -> {});
    }

    @Override
    public void downloadMeasurementFile(OnDownloadSuccessful onDownloadSuccessful, Runnable onDownloadDone) {
        String img = mInfo.getMetadata().getThermalMeta().getThermalImg();
        img = img.replace("cloud://", "");
        if ( !img.startsWith("http") ) {
            img = storageSettings.getApiSettings().getServerUrl() + img;
        }

        // Files go in a folder named by the patient's local id under the thermal measurements
        // directory; the result of mkdirs is not checked.
        File dir = new File(FolderStructure.getDiabetesThermalMeasurementsDir(), pInfo.getLocalId() + "");
        dir.mkdirs();
        // The local file name is the last path segment of the URL, so "…/files/a.png" is saved as
        // a.png in that folder.
        final String absolutePath = new File(dir, new File(img).getName()).getAbsolutePath();
        new DownloadFileFromUrl(activity, img, absolutePath, new DownloadFileFromUrl.DownloadListener() {
            @Override
            public void onComplete() {
                // The database write is done on a background task, so both callbacks also run on
                // that background thread.
                AsyncTask.execute(() -> {
                    updateThermalImagePathInMetadata(absolutePath);
                    onDownloadSuccessful.run(absolutePath);
                    onDownloadDone.run();
                });
            }

            @Override
            public void onError(Exception e) {
                // On failure only the done callback runs, and the stored path is left unchanged.
                onDownloadDone.run();
            }
        }).execute();
    }

    /**
     * Reads the row again from the database by local id instead of using mInfo's copy, sets the
     * new path, writes it back with insert, and then mirrors the path into mInfo's metadata.
     */
    final void updateThermalImagePathInMetadata(final String pathToFile) {
        MeasurementDbRow row = db.measurements().getRowWithLocalId(mInfo.getRow().localId);
        LocalMetadata meta = row.getMetadata();
        LocalMetadata.ThermalMeta tm = meta.getThermalMeta();
        tm.setThermalImg(pathToFile);
        row.setMetadata(meta);
        db.measurements().insert(row);
        mInfo.getMetadata().getThermalMeta().setThermalImg(pathToFile);
    }

    private void promptToDelete() {
        new AlertDialog.Builder(activity).setTitle("Delete Thermal Scan?")
                .setMessage("Are you sure you want to delete this scan from your device?")
                .setPositiveButton("Delete", (dialog, which) -> doDelete())
                .setNegativeButton("Cancel", (dialog, which) -> dialog.dismiss()).show();
    }

    /**
     * Delete the record from db
     */
    private void doDelete() {
        // The delete runs off the UI thread; the dialog is closed and the callback is run only
        // after it finishes, back on the UI thread.
        AsyncTask.execute(() -> {
            db.measurements().delete(mInfo.getRow());
            activity.runOnUiThread(() -> {
                ToastUtils.toast(activity, "Scan deleted");
                dialog.dismiss();
                if ( onDbStateChanged != null ) onDbStateChanged.run();
            });
        });
    }

    /**
     * Prompt to upload only if the correct credentials are provided
     */
    private void promptToUpload() {
        // Two preconditions come before any upload: cloud credentials, and a patient profile that
        // has a server id, which uploadMeasurement puts into the request.
        if ( !storageSettings.isLoggedInWithCloudCredentials() ) {
            new AlertDialog.Builder(activity).setTitle("Cloud login required")
                    .setMessage("In order to upload this scan to the cloud, you will need to log in with your cloud credentials.")
                    .setPositiveButton("Login", (dialog, which) -> ClinicianLoginActivity.startCloudLoginActivity(activity))
                    .setNegativeButton("Cancel", null)
                    .show();
            return;
        }
        if ( pInfo.getServerId() == null ) {
            new AlertDialog.Builder(activity).setTitle("Upload Patient Profile First")
                    .setMessage("Patient profile for " + pInfo.getName() + " has not yet been uploaded to cloud. " +
                            "Upload the patient profile from the patient selection page.")
                    .setPositiveButton("Ok", null)
                    .show();
            return;
        }
        uploadToCloud();
    }

    /**
     * Start the upload process
     * @param onUploadSuccessful is run if the upload was successful
     * @param onUploadDone is run anyway after the upload has been completed
     */
    @Override
    public void uploadMeasurement(Runnable onUploadSuccessful, Runnable onUploadDone) {
        // The request is kept in the row's local data, so local data must be present for an
        // upload.
        com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.thermal_scanner.clinician.PostRequest r =
                mInfo.getRow().getLocalData().getThermalScanner();

        Log.v(TAG, "Preping for upload: " + r);

        // When the request has no thermal scanner block, one is built from the metadata's filter
        // number, image, CSV and settings, so metadata-only scans can still be uploaded.
        if ( r.getMeasurement().getThermalScanner() == null ) {
            LocalMetadata.ThermalMeta thermalMeta = mInfo.getMetadata().getThermalMeta();
            r.getMeasurement().setThermalScanner( new com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.thermal_scanner.clinician.PostRequest.DiagnosticMeasurement.ThermalScanner(
                    thermalMeta.getFilterNumber(),
                    thermalMeta.getThermalImg(),
                    thermalMeta.getThermalCsv(),
                    thermalMeta.getThermalSettings()
            ));
        }

        // The scanner block is prepared before the patient and user-group ids are set and the API
        // is called.
        r.getMeasurement().getThermalScanner().prepareForUpload();

        r.setPatientId(pInfo.getServerId());
        r.setUsergroupId(storageSettings.getApiSettings().getActiveUserGroupId());

        ClinicianAddThermalScannerMeasurementApi api =
                new ClinicianAddThermalScannerMeasurementApi(activity);
        api.callApi(r, new ResponseCallback<ServerDiagnosticMeasurement>(activity) {
            @Override
            public void onDone() {
                onUploadDone.run();
            }

            @Override
            public void onSuccess(ServerDiagnosticMeasurement response) {
                // Reads the row again by local id and stores only the server response; mInfo's
                // in-memory row is not changed here.
                MeasurementDbRow row = db.measurements().getRowWithLocalId(mInfo.getRow().localId);
                row.setServerData(response);
                db.measurements().update(row);
                onUploadSuccessful.run();
            }
        });
    }

    private void uploadToCloud() {
        // The progress dialog is closed in the done callback, and the measurement dialog is closed
        // only on success; both happen on the UI thread.
        final ProgressDialog progressDialog = ProgressDialog.show(activity, "Uploading", "Please wait...");
        uploadMeasurement(() -> {
            activity.runOnUiThread(() -> {
                ToastUtils.toast(activity, "Scan successfully uploaded.");
                dialog.dismiss();
                if ( onDbStateChanged != null ) onDbStateChanged.run();
            });
        }, () -> {
            activity.runOnUiThread(progressDialog::dismiss);
        } );
    }
}

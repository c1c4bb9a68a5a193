/*
 * Shows a dialog for one stored thermal-scan measurement. From it the clinician can view the
 * image, download it from the cloud, choose a clinical label, delete the record or upload it.
 * show() must run first: it binds the layout, wires the buttons through configureView() and keeps
 * the onDbStateChanged callback, which the database-changing paths run afterwards on the UI
 * thread. Label changes and deletes are written to the measurement row on a background thread, and
 * a label set on a server record is marked dirty and offered for upload. Upload and download
 * callbacks update both the stored row and the in-memory mInfo.
 */
package com.brivitec.storagelib.pulmonary.dialogs;

import android.app.Activity;
import android.app.ProgressDialog;
import android.databinding.DataBindingUtil;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;

import com.brivitec.apilib.apis.common.ResponseCallback;
import com.brivitec.apilib.apis.common.ToastUtils;
import com.brivitec.apilib.apis.pulmonary.Choices;
import com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.questionnaire.clinician.ServerDiagnosticMeasurement;
import com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.thermal_scanner.clinician.ClinicianAddThermalScannerMeasurementApi;
import com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.thermal_scanner.clinician.PostRequest;
import com.brivitec.apilib.apis.pulmonary.diagnostics.edit_label.clinician.ClinicianEditLabelApi;
import com.brivitec.apilib.utils.App;
import com.brivitec.storagelib.R;
import com.brivitec.storagelib.databinding.DialogMeasurementType1Binding;
import com.brivitec.storagelib.diabetes.tables.patient_profiles.PatientProfileDbRowInfo;
import com.brivitec.storagelib.interfaces.MeasurementDialog;
import com.brivitec.storagelib.pulmonary.PulmonaryDb;
import com.brivitec.storagelib.pulmonary.activities.ClinicianLoginActivity;
import com.brivitec.storagelib.pulmonary.tables.measurements.LocalMeasurement;
import com.brivitec.storagelib.pulmonary.tables.measurements.LocalMetadata;
import com.brivitec.storagelib.pulmonary.tables.measurements.MeasurementDbRow;
import com.brivitec.storagelib.pulmonary.tables.measurements.MeasurementDbRowInfo;
import com.brivitec.storagelib.utils.DownloadFileFromUrl;
import com.brivitec.storagelib.utils.FolderStructure;
import com.brivitec.storagelib.utils.RunnableUtils;
import com.brivitec.storagelib.utils.StorageSettings;

import java.io.File;

public class ThermalMeasurementDialog implements MeasurementDialog {

    private static final String TAG = ThermalMeasurementDialog.class.getSimpleName();
    /**
     * Set only in show(). configureView() and every click handler read B or dialog, so they must
     * not run before show().
     */
    private DialogMeasurementType1Binding B;
    private AlertDialog dialog;

    MeasurementDbRowInfo mInfo;
    private Activity activity;
    private PulmonaryDb db;
    private StorageSettings storageSettings;
    private PatientProfileDbRowInfo pInfo;
    private Runnable onDbStateChanged;

    /**
     * The list order is shared by the label dialog's entries and the index its click callback
     * returns, so the two always refer to the same label.
     */
    Choices.THERMAL_CLINICAL_LABELS[] choices = Choices.THERMAL_CLINICAL_LABELS.values();

    public ThermalMeasurementDialog(Activity activity,
                                    PulmonaryDb db,
                                    PatientProfileDbRowInfo pInfo,
                                    MeasurementDbRowInfo mInfo) {
        storageSettings = new StorageSettings(activity);
        this.db = db;
        this.mInfo = mInfo;
        this.activity = activity;
        this.pInfo = pInfo;
    }

    @Override
    public void show(Runnable onDbStateChanged) {
        this.onDbStateChanged = onDbStateChanged;

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
        LayoutInflater inflater = activity.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_measurement_type1, null);

        // The binding must exist before configureView(), which reads every view from B.
        B = DataBindingUtil.bind(dialogView);
        configureView();
        alertDialogBuilder.setView(dialogView);
        // The returned dialog is kept so the close, delete and upload paths can dismiss it.
        dialog = alertDialogBuilder.show();
    }

    /**
     * Also runs again after a download finishes, re-attaching the same listeners and switching
     * from the download controls to the decoded image.
     */
    private void configureView() {
        B.titleTv.setText(mInfo.getDescription());

        B.closeImgBtn.setOnClickListener(v -> dialog.dismiss());

        //Show the stored image directly when its path is not a cloud path
        if (mInfo.getMetadata().getThermalMeta() != null &&
                !mInfo.getMetadata().getThermalMeta().getThermalImg().startsWith("cloud://")) {

            B.downloadLayout.setVisibility(View.GONE);
            B.imgIv.setVisibility(View.VISIBLE);

            B.imgIv.setImageBitmap(BitmapFactory.decodeFile(
                    mInfo.getMetadata().getThermalMeta().getThermalImg()));
        }

        B.downloadLayout.setOnClickListener(v ->onDownloadPressed());
        B.downloadImg.setOnClickListener(v -> onDownloadPressed());
        B.downloadBtn.setOnClickListener(v -> onDownloadPressed());
        B.uploadBtn.setOnClickListener(v -> promptToUpload());
        // Once the record is on the server, upload stays disabled; nothing here enables it again.
        if(mInfo.isAvailableOnServer()) {
            B.uploadBtn.setEnabled(false);
        }
        B.labelBtn.setOnClickListener(v -> showLabelDialog());
        B.deleteBtn.setOnClickListener(v -> promptToDelete());
    }

    private void showLabelDialog() {
        ArrayAdapter<String> labelAdapter = new ArrayAdapter<>(activity, android.R.layout.select_dialog_singlechoice);
        // Stays -1 when the current label matches no code (for example the "" that
        // getClinicalLabel() returns for a missing label), so no item is preselected. If several
        // codes match, the last one wins.
        int index = -1;

        for(int i = 0; i < choices.length; ++i) {
            if(choices[i].getCode().equals(
                    getClinicalLabel()
            )){
                index = i;
            }

            labelAdapter.add(choices[i].getText());
        }

        AlertDialog.Builder labelDialogBuilder = new AlertDialog.Builder(activity);
        labelDialogBuilder.setTitle(R.string.select_label);
        labelDialogBuilder.setPositiveButton(R.string.done, null);
        // which indexes choices directly because the adapter was filled in the same order. Each
        // tap saves at once; Done only closes the list.
        labelDialogBuilder.setSingleChoiceItems(labelAdapter, index, (dialogInterface, which) -> {
            setClinicalLabel(choices[which].getCode());
        });
        labelDialogBuilder.show();
    }

    /**
     * A record that is local only gets the label in its local data and nothing more. A server
     * record gets the label in its server copy, and in its local copy if there is one, and is
     * marked dirty. All three parts are then written back and the user is offered a label upload.
     */
    private void setClinicalLabel(String clinicalLabel) {
        if(!mInfo.isAvailableOnServer()) {
            MeasurementDbRow lRow = mInfo.getRow();

            LocalMeasurement localMeasurement = lRow.getLocalData();
            localMeasurement.getThermalScanner().getMeasurement().getThermalScanner().setClinicalLabel(clinicalLabel);
            lRow.setLocalData(localMeasurement);

            // The database write runs off the UI thread, so the toast and refresh are posted back
            // with runOnUiThread.
            AsyncTask.execute(() -> {
                db.measurements().update(lRow);

                mInfo.getLocal().getThermalScanner().getMeasurement().getThermalScanner().setClinicalLabel(clinicalLabel);

                activity.runOnUiThread(this::toastAndRefreshDb);
            });
        }
        else {
            MeasurementDbRow row = mInfo.getRow();
            mInfo.getServer().getThermalScanner().setClinicalLabel(clinicalLabel);
            // The dirty flag records that the server does not have this label yet; it is cleared
            // only in uploadLabel()'s success callback.
            mInfo.getMetadata().getThermalMeta().setLabelDirty(true);
            if(mInfo.getLocal() != null) {
                mInfo.getLocal().getThermalScanner().getMeasurement().getThermalScanner().setClinicalLabel(clinicalLabel);
            }
            // Local data, server data and metadata are copied onto the row together so that one
            // update persists the label, its server copy and the dirty flag.
            AsyncTask.execute(() -> {
                LocalMeasurement localMeasurement = mInfo.getLocal();

                row.setLocalData(localMeasurement);
                row.setServerData(mInfo.getServer());
                row.setMetadata(mInfo.getMetadata());

                db.measurements().update(row);

                activity.runOnUiThread(() -> {
                    toastAndRefreshDb();
                    promptToUploadLabels();
                });
            });
        }
    }


    private void promptToUploadLabels() {
        // Without cloud credentials the user is only offered the login screen and the method
        // returns. The label stays saved and dirty in the database.
        if(!storageSettings.isLoggedInWithCloudCredentials()) {
            new AlertDialog.Builder(activity)
                    .setTitle("Cloud login required")
                    .setMessage("In order to upload labels to the cloud, you will need to log in with your cloud credentials.")
                    .setPositiveButton("Login", (dialog1, which) -> ClinicianLoginActivity.startCloudLoginActivity(activity))
                    .setNegativeButton("Cancel", null)
                    .show();
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle(R.string.upload_label_prompt_title)
                .setMessage(R.string.measurement_upload_label_message)
                .setNegativeButton("No", null)
                .setPositiveButton("Yes - Upload", (dialog, which) -> {
                    doUploadLabels();
                    dialog.dismiss();
                })
                .show();
    }

    private void doUploadLabels() {
        // Only success is reported. Failure passes DO_NOTHING as the done callback, so the user
        // sees no message.
        uploadLabel(() -> activity.runOnUiThread(() -> {
            ToastUtils.toast(activity, App.String(R.string.label_upload_successful));
            if (onDbStateChanged != null)
                onDbStateChanged.run();
        }), RunnableUtils.DO_NOTHING);
    }


    /**
     * For a server record the server copy's label takes precedence over the local one. A null
     * label becomes "", so this never returns null.
     */
    private String getClinicalLabel()
    {
        String oldClinicalLabel = "";

        if( mInfo.getLocal() != null) {

            oldClinicalLabel =
                    mInfo.getLocal().getThermalScanner().getMeasurement().getThermalScanner().getClinicalLabel();
        }

        if(mInfo.isAvailableOnServer()) {
            oldClinicalLabel = mInfo.getServer().getThermalScanner().getClinicalLabel();
        }

        return (oldClinicalLabel!=null)?oldClinicalLabel:"";
    }

    private void toastAndRefreshDb() {
        ToastUtils.toast(activity, App.String(R.string.labels_saved));
        if(onDbStateChanged != null) {
            onDbStateChanged.run();
        }
    }

    private void onDownloadPressed()
    {
        new AlertDialog.Builder(activity)
                .setTitle("Download Thermal Scan From Cloud?")
                .setMessage("This scan was not found on your device. Would you like to download it from the cloud?")
                .setPositiveButton("Yes Download",(dialog, which) -> doDownload())
                .setNegativeButton("No", (dia, which) -> dia.dismiss())
                .show();
    }

    private void doDownload() {
        downloadMeasurementFile(path -> {
            activity.runOnUiThread(() -> {
                ToastUtils.toast(activity, "Download complete");
                mInfo.getMetadata().getThermalMeta().setThermalImg(path);
                configureView();
            });
        }, RunnableUtils.DO_NOTHING);
    }

    /**
     * Runs database reads and writes, so callers must be off the UI thread; the download callback
     * calls it inside AsyncTask.execute. The row is reloaded by local id so that only its metadata
     * path changes before it is written back through insert.
     */
    final void updateThermalImagePathInMetadata(String path) {
        MeasurementDbRow lRow = db.measurements().getRowWithLocalId(mInfo.getRow().localId);
        LocalMetadata metadata = lRow.getMetadata();

        metadata.getThermalMeta().setThermalImg(path);
        lRow.setMetadata(metadata);
        db.measurements().insert(lRow);


        mInfo.getMetadata().getThermalMeta().setThermalImg(path);
    }


    private void promptToDelete() {
        new AlertDialog.Builder(activity)
                .setTitle("Delete Thermal Scan?")
                .setMessage("Are you sure you want to delete this scan from your device?")
                .setPositiveButton("Delete", (dialog1, whichButton1) -> {
                    doDelete();
                })
                .setNegativeButton("Cancel", (dialog, which) -> dialog.dismiss())
                .show();
    }

    private void doDelete() {
        // The row is deleted on a background thread. Only after that does the UI thread dismiss
        // the dialog and refresh the caller.
        AsyncTask.execute(() -> {
            db.measurements().delete(mInfo.getRow());
            activity.runOnUiThread(() -> {
                ToastUtils.toast(activity, "Scan deleted");
                dialog.dismiss();
                if (onDbStateChanged != null)
                    onDbStateChanged.run();
            });

        });
    }

    /**
     * Checks two conditions in order before uploading: cloud credentials, then a server id for the
     * patient. uploadMeasurement() needs that id as the patient id.
     */
    private void promptToUpload() {
        if(!storageSettings.isLoggedInWithCloudCredentials()) {
            new AlertDialog.Builder(activity)
                    .setTitle("Cloud login required")
                    .setMessage("In order to upload this scan to the cloud, you will need to log in with your cloud credentials.")
                    .setPositiveButton("Login", (dialog1, which) -> ClinicianLoginActivity.startCloudLoginActivity(activity))
                    .setNegativeButton("Cancel", null)
                    .show();
            return;
        }

        if(pInfo.getServerId() == null) {
            new AlertDialog.Builder(activity)
                    .setTitle("Upload Patient Profile First")
                    .setMessage("Patient profile for " + pInfo.getName() + " has not yet been uploaded to cloud. Upload the patient profile from the patient selection page.")
                    .setPositiveButton("Ok", null)
                    .show();
            return;
        }

        uploadToCloud();
    }



    @Override
    public void uploadMeasurement(Runnable onUploadSuccessful, Runnable onUploadDone) {
        // For a local thermal record, mInfo.getLocal() must be present, as it is dereferenced
        // without a check.
        PostRequest thermalScanner = mInfo.getLocal().getThermalScanner();
        Log.v(TAG, "Preping for upload: " + thermalScanner);
        // When the request has no thermal-scanner payload, one is built from the stored metadata
        // (filter number, image, CSV, settings) before prepareForUpload() runs on it.
        if(thermalScanner.getMeasurement().getThermalScanner() == null) {
            LocalMetadata.ThermalMeta thermalMeta = mInfo.getMetadata().getThermalMeta();
            thermalScanner.getMeasurement().setThermalScanner(new PostRequest.DiagnosticMeasurement.ThermalScanner(
                    thermalMeta.getFilterNumber(),
                    thermalMeta.getThermalImg(),
                    thermalMeta.getThermalCsv(),
                    thermalMeta.getThermalSettings()
            ));
        }
        thermalScanner.getMeasurement().getThermalScanner().prepareForUpload();
        // The request is stamped with the patient's server id and the active user group.
        thermalScanner.setPatientId(pInfo.getServerId());
        thermalScanner.setUsergroupId(storageSettings.getApiSettings().getActiveUserGroupId());

     new ClinicianAddThermalScannerMeasurementApi(activity)
             .callApi(thermalScanner, new ResponseCallback<ServerDiagnosticMeasurement>(activity) {

                @Override
                public void onDone() {
                    onUploadDone.run();
                }

                @Override
                public void onSuccess(ServerDiagnosticMeasurement serverDiagnosticMeasurement) {

                    // The row is reloaded by local id so that only its server data is replaced by
                    // the response. onUploadDone is run from onDone(), separately from
                    // onUploadSuccessful.
                    MeasurementDbRow row = db.measurements().getRowWithLocalId(mInfo.getRow().localId);
                    row.setServerData(serverDiagnosticMeasurement);
                    db.measurements().update(row);
                    onUploadSuccessful.run();
                }
            });
    }

    /**
     * Sends the row's server id and the current label, which is the server copy's label for server
     * records. On success it stores the returned server data, clears the dirty flag, updates the
     * row and puts it back into mInfo.
     */
    @Override
    public void uploadLabel(Runnable onSuccess, Runnable onDone) {
        new ClinicianEditLabelApi(activity)
                .callApi(new com.brivitec.apilib.apis.pulmonary.diagnostics.edit_label.clinician.PostRequest.Builder()
                .setMeasurementId(mInfo.getRow().serverId)
                .setThermalScanner(getClinicalLabel())
                .createPostRequest(), new ResponseCallback<ServerDiagnosticMeasurement>(activity) {
                    @Override
                    public void onDone() {
                        onDone.run();
                    }

                    @Override
                    public void onSuccess(ServerDiagnosticMeasurement serverDiagnosticMeasurement) {
                        MeasurementDbRow lRow = mInfo.getRow();
                        lRow.setServerData(serverDiagnosticMeasurement);

                        LocalMetadata metadata = mInfo.getMetadata();
                        metadata.getThermalMeta().setLabelDirty(false);
                        lRow.setMetadata(metadata);

                        db.measurements().update(lRow);
                        mInfo.setRow(lRow);
                        onSuccess.run();
                    }
                });
    }

    @Override
    public void downloadMeasurementFile(OnDownloadSuccessful onDownloadSuccessful, Runnable onDone) {

        // Relative cloud paths are resolved against the configured server URL
        String url = mInfo.getMetadata().getThermalMeta().getThermalImg().replace("cloud://", "");
        if(!url.startsWith("http"))
            url = storageSettings.getApiSettings().getServerUrl() + url;

        // Files go into a per-patient folder named by the patient's local id, created if missing.
        // The file keeps the URL's last path segment, for example scan.png.
        File downloadDir = new File(FolderStructure.getPulmonaryDir(), "" + pInfo.getLocalId());
        downloadDir.mkdirs();

        File output = new File(downloadDir, new File(url).getName());
        String outputPath = output.getAbsolutePath();

        DownloadFileFromUrl dl = new DownloadFileFromUrl(activity, url, outputPath, new DownloadFileFromUrl.DownloadListener() {
            @Override
            public void onComplete() {
                // The metadata update hits the database, so it runs on a background thread.
                // onDownloadSuccessful and onDone are also called from that thread, after the path
                // is saved.
                AsyncTask.execute(() -> {
                    updateThermalImagePathInMetadata(outputPath);
                    mInfo.getMetadata().getThermalMeta().setThermalImg(outputPath);
                    onDownloadSuccessful.run(outputPath);
                    onDone.run();
                });
            }

            @Override
            public void onError(Exception e) {
                // On error only onDone runs, so onDownloadSuccessful is never called and the
                // stored path keeps its cloud form.
                AsyncTask.execute(onDone);
            }
        });
        dl.execute();
    }

    private void uploadToCloud() {
        // The progress dialog is dismissed in the done callback on both success and failure. Only
        // success also closes the measurement dialog and refreshes the caller.
        ProgressDialog pd = ProgressDialog.show(activity, "Uploading", "Please wait...");
        uploadMeasurement(() -> {
            activity.runOnUiThread(() -> {
                ToastUtils.toast(activity, "Scan successfully uploaded.");
                dialog.dismiss();
                if (onDbStateChanged != null)
                    onDbStateChanged.run();

            });
        }, () -> activity.runOnUiThread(pd::dismiss));
    }
}

/*
 * Shows a dialog for one stored iris-scanner measurement, where the user can view, download,
 * label, upload or delete it. show inflates a bound layout, and configureView wires its buttons.
 * The image is drawn from a local file path, or a download is offered when the measurement needs
 * its file. Label, upload and delete actions write the measurement row through db.measurements()
 * off the UI thread, then switch back to it to toast and run the onDbStateChanged callback given
 * to show. The view handlers read B and dialog, which only show assigns, so show must run before
 * any of them.
 */
package com.brivitec.storagelib.diabetes.dialogs;

import android.app.Activity;
import android.app.ProgressDialog;
import android.databinding.DataBindingUtil;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;

import com.brivitec.apilib.apis.common.ResponseCallback;
import com.brivitec.apilib.apis.common.ToastUtils;
import com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.iris_scanner.Choices;
import com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.iris_scanner.clinician.ClinicianAddIrisScannerMeasurementApi;
import com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.iris_scanner.clinician.PostRequest;
import com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.questionnaire.clinician.ServerDiagnosticMeasurement;
import com.brivitec.apilib.apis.diabetes.diagnostics.edit_label.clinician.ClinicianEditLabelApi;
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

public class IrisMeasurementDialog implements MeasurementDialog {

    /**
     * All label values in declaration order; a row's index in the label picker is its index here,
     * which is how showLabelDialog maps a tap back to a code.
     */
    private Choices.IRIS_SCANNER_CLINICAL_LABELS[] choices = Choices.IRIS_SCANNER_CLINICAL_LABELS.values();
    private PatientProfileDbRowInfo pInfo;
    private MeasurementDbRowInfo mInfo;
    private AlertDialog dialog;
    private DiabetesDb db;
    private StorageSettings storageSettings;
    private static final String TAG = "IrisMeasurementDialog";
    /**
     * Data-binding object for the dialog layout; null until show binds it.
     */
    private DialogMeasurementType1Binding B;
    /**
     * Callback given to show; it may be null, so each use checks it first.
     */
    private Runnable onDbStateChanged;
    private Activity activity;

    public IrisMeasurementDialog(Activity activity, DiabetesDb db, PatientProfileDbRowInfo pInfo, MeasurementDbRowInfo mInfo) {
        this.storageSettings = new StorageSettings(activity);
        this.db = db;
        this.mInfo = mInfo;
        this.activity = activity;
        this.pInfo = pInfo;
    }

    @Override
    public void show(Runnable onDbStateChanged) {
        this.onDbStateChanged = onDbStateChanged;
        AlertDialog.Builder b = new AlertDialog.Builder(activity);
        LayoutInflater inflater = activity.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_measurement_type1, null);
        // Binding must happen before configureView, which reads every widget through B.
        B = DataBindingUtil.bind(dialogView);
        configureView();
        b.setView(dialogView);
        // dialog is assigned only after configureView, but the close listener reads the field when
        // clicked, so by then it is set.
        dialog = b.show();
    }

    private void configureView() {
        B.titleTv.setText(mInfo.getDescription());
        B.closeImgBtn.setOnClickListener( v -> dialog.dismiss());

        // A measurement whose file is not yet local gets download handlers on all three download
        // widgets; otherwise the image is decoded straight from the stored path.
        if(mInfo.needsFileDownload()) {
            B.downloadLayout.setOnClickListener(v -> onDownloadPressed());
            B.downloadImg.setOnClickListener(v -> onDownloadPressed());
            B.downloadBtn.setOnClickListener(v -> onDownloadPressed());
        } else {
            B.downloadLayout.setVisibility(View.GONE);
            B.imgIv.setVisibility(View.VISIBLE);
            B.imgIv.setImageBitmap(BitmapFactory.decodeFile(mInfo.getMetadata().getIrisScannerMeta().getImgPath()));
        }

        B.uploadBtn.setOnClickListener(v -> promptToUpload());
        // Once the measurement is on the server, the upload button stays wired but disabled.
        if(mInfo.isAvailableOnServer())
            B.uploadBtn.setEnabled(false);

        B.labelBtn.setOnClickListener(v -> showLabelDialog());
        B.deleteBtn.setOnClickListener(v -> promptToDelete());
    }

    private void onDownloadPressed() {
        new AlertDialog.Builder(activity)
                .setTitle("Download Iris Scan From Cloud?")
                .setMessage("This scan was not found on your device. Would you like to download it from the cloud?")
                .setPositiveButton("Yes Download", (dialogInterface, i) -> doDownload())
                .setNegativeButton("No", (dialogInterface, i) -> dialogInterface.dismiss())
                .show();
    }

    /**
     * The server label wins when both copies exist because it is assigned second; null from either
     * source becomes "". Example: local "X" and a server label of null gives "".
     */
    private String getClinicalLabel() {
        String label = "";
        if(mInfo.getLocal() != null)
            label = mInfo.getLocal().getIrisScanner().getMeasurement().getIrisScanner().getClinicalLabel();
        if(mInfo.isAvailableOnServer())
            label = mInfo.getServer().getIrisScanner().getClinicalLabel();
        if(label == null)
            label = "";
        return label;
    }

    private void toastAndRefreshDb() {
        ToastUtils.toast(activity, App.String(R.string.labels_saved));
        if(onDbStateChanged != null) onDbStateChanged.run();
    }

    private void showLabelDialog() {
        ArrayAdapter<String> adb = new ArrayAdapter<>(activity, android.R.layout.select_dialog_singlechoice);
        // -1 leaves no item checked when the current label matches no code.
        int selectedIdx = -1;
        for (int i = 0; i < choices.length; i++) {
            // Matching is on the code, not the displayed text.
            if (choices[i].getCode().equals(getClinicalLabel()))
                selectedIdx = i;
            adb.add(choices[i].getText());
        }

        AlertDialog.Builder b = new AlertDialog.Builder(activity);
        b.setTitle(R.string.select_label);
        b.setPositiveButton(R.string.done, null);
        // Each tap saves at once; the Done button only closes the picker.
        b.setSingleChoiceItems(adb, selectedIdx,
                (dialog, which) -> setClinicalLabel(choices[which].getCode()));
        b.show();
    }

    private void setClinicalLabel(String label) {
        //If not available on server then just set label locally
        if (!mInfo.isAvailableOnServer()) {
            // The edited local data is set back on the row before the background update writes it.
            MeasurementDbRow row = mInfo.getRow();
            LocalMeasurement lm = row.getLocalData();
            lm.getIrisScanner().getMeasurement().getIrisScanner().setClinicalLabel(label);
            row.setLocalData(lm);
            AsyncTask.execute(() -> {
                db.measurements().update(row);
                // The in-memory copy is updated after the write, so later getClinicalLabel calls
                // see the new label.
                mInfo.getLocal().getIrisScanner().getMeasurement().getIrisScanner().setClinicalLabel(label);
                activity.runOnUiThread(this::toastAndRefreshDb);
            });
            return;
        }

        //Otherwise also set the label in the server data
        MeasurementDbRow row = mInfo.getRow();
        // The server copy, the dirty flag and any local copy change in memory first; the
        // background task then copies all three into the row and saves it. The dirty flag is
        // cleared only by a successful uploadLabel.
        mInfo.getServer().getIrisScanner().setClinicalLabel(label);
        mInfo.getMetadata().getIrisScannerMeta().setLabelIsDirty(true);
        if (mInfo.getLocal() != null)
            mInfo.getLocal().getIrisScanner().getMeasurement().getIrisScanner().setClinicalLabel(label);

        AsyncTask.execute(() -> {
            LocalMeasurement lm = mInfo.getLocal();
            row.setLocalData(lm);
            row.setServerData(mInfo.getServer());
            row.setMetadata(mInfo.getMetadata());
            db.measurements().update(row);
            activity.runOnUiThread(() -> {
                toastAndRefreshDb();
                // The upload prompt appears only after the row has been saved.
                promptToUploadLabels();
            });
        });
    }

    private void promptToUploadLabels() {
        // Without cloud credentials the user is offered the login screen, and nothing is uploaded.
        if(!storageSettings.isLoggedInWithCloudCredentials()) {
            new AlertDialog.Builder(activity)
                    .setTitle("Cloud login required")
                    .setMessage("In order to upload labels to the cloud, you will need to log in with your cloud credentials.")
                    .setPositiveButton("Login", (dialog1, i) -> ClinicianLoginActivity.startCloudLoginActivity(activity))
                    .setNegativeButton("Cancel", null)
                    .show();
            return;
        }

        new AlertDialog.Builder(activity)
                .setTitle(R.string.upload_label_prompt_title)
                .setMessage(R.string.measurement_upload_label_message)
                .setNegativeButton("No", null)
                .setPositiveButton("Yes - Upload", (dialog1, i) -> {
                    doUploadLabels();
                    dialog1.dismiss();
                }).show();
    }

    private void doUploadLabels() {
        // The success path switches to the UI thread before toasting; the done callback does
        // nothing.
        uploadLabel(
                () -> activity.runOnUiThread(() -> {
                    ToastUtils.toast(activity, App.String(R.string.label_upload_successful));
                    if (onDbStateChanged != null) onDbStateChanged.run();
                }),
                () -> {
                });
    }

    private void doDownload() {
        // On success the new path is stored in memory and configureView runs again, so the view is
        // rebuilt from the updated metadata.
        downloadMeasurementFile(path -> activity.runOnUiThread(() -> {
            ToastUtils.toast(activity, "Download complete");
            mInfo.getMetadata().getIrisScannerMeta().setImgPath(path);
            configureView();
        }), () -> {});
    }

    @Override
    public void downloadMeasurementFile(MeasurementDialog.OnDownloadSuccessful onSuccess, Runnable whenDone) {
        String path = mInfo.getMetadata().getIrisScannerMeta().getImgPath();
        path = path.replace ("cloud://", "");
        if (!path.startsWith("http"))
            path = storageSettings.getApiSettings().getServerUrl() + path;

        File dbDir = FolderStructure.getDiabetesIrisScannerMeasurementsDir();
        // Downloads go into one folder per patient, named by the patient's local id.
        File downloadDir = new File(dbDir, "" + pInfo.getLocalId());
        downloadDir.mkdirs();

        // The local file name is the last segment of the URL, so "files/a.png" is saved as
        // downloadDir/a.png, replacing any file of that name.
        String absolutePath = new File(downloadDir, new File(path).getName()).getAbsolutePath();

        new DownloadFileFromUrl(activity, path, absolutePath, new DownloadFileFromUrl.DownloadListener() {
            @Override
            public void onComplete() {
                // The database write and both callbacks run on a background thread, so callers
                // must post UI work themselves, as doDownload does.
                AsyncTask.execute(() -> {
                    updateImgPathInMetadata(absolutePath);
                    onSuccess.run(absolutePath);
                    whenDone.run();
                });
            }

            @Override
            public void onError(Exception e) {
                // On error only whenDone runs; the exception is not passed on.
                whenDone.run();
            }
        }).execute();
    }

    /**
     * Re-reads the stored row by local id, sets its image path, writes it back with insert, then
     * mirrors the path into mInfo. Called from the background task in downloadMeasurementFile.
     */
    final void updateImgPathInMetadata(String path) {
        MeasurementDbRow row = db.measurements().getRowWithLocalId(mInfo.getRow().localId);
        LocalMetadata metadata = row.getMetadata();
        metadata.getIrisScannerMeta().setImgPath(path);
        row.setMetadata(metadata);
        db.measurements().insert(row);
        mInfo.getMetadata().getIrisScannerMeta().setImgPath(path);
    }

    private void promptToDelete() {
        new AlertDialog.Builder(activity)
                .setTitle("Delete Scan?")
                .setMessage("Are you sure you want to delete this measurement from your device?")
                .setPositiveButton("Yes - Delete", (dialogInterface, i) -> doDelete())
                .setNegativeButton("Cancel", (dialogInterface, i) -> dialogInterface.dismiss())
                .show();
    }

    private void doDelete() {
        // The row is deleted off the UI thread; the dialog is dismissed and the caller refreshed
        // only afterwards.
        AsyncTask.execute(() -> {
            db.measurements().delete(mInfo.getRow());
            activity.runOnUiThread(() -> {
                ToastUtils.toast(activity, "Measurement deleted");
                dialog.dismiss();
                if (onDbStateChanged != null)
                    onDbStateChanged.run();
            });
        });
    }

    /**
     * Upload needs two things first: cloud login, and a server id for the patient profile. If
     * either is missing, an explanatory dialog is shown and nothing is sent.
     */
    private void promptToUpload() {
        if(!storageSettings.isLoggedInWithCloudCredentials()) {
            new AlertDialog.Builder(activity)
                    .setTitle("Cloud login required")
                    .setMessage("In order to upload this measurement to the cloud, you will need to log in with your cloud credentials.")
                    .setPositiveButton("Login", (dialog1, i) -> ClinicianLoginActivity.startCloudLoginActivity(activity))
                    .setNegativeButton("Cancel", null)
                    .show();
            return;
        }

        if (pInfo.getServerId() == null) {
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
        // The request object is taken from the row's local data and changed in place: prepared,
        // then given the patient's server id and the active user group.
        PostRequest irisMeasurement = mInfo.getRow().getLocalData().getIrisScanner();
        irisMeasurement.getMeasurement().getIrisScanner().prepareForUpload();
        irisMeasurement.setPatientId(pInfo.getServerId());
        irisMeasurement.setUsergroupId(storageSettings.getApiSettings().getActiveUserGroupId());

        ClinicianAddIrisScannerMeasurementApi api = new ClinicianAddIrisScannerMeasurementApi(activity);
        api.callApi(irisMeasurement, new ResponseCallback<ServerDiagnosticMeasurement>(activity) {
            @Override
            public void onSuccess(ServerDiagnosticMeasurement serverData) {
                // The row is re-read by local id so the returned server data is attached to the
                // stored row before saving.
                MeasurementDbRow row = db.measurements().getRowWithLocalId(mInfo.getRow().localId);
                row.setServerData(serverData);
                db.measurements().update(row);
                onUploadSuccessful.run();
            }

            @Override
            public void onDone() {
                onUploadDone.run();
            }
        });
    }

    @Override
    public void uploadLabel(Runnable onUploadSuccessful, Runnable onUploadDone) {
        // Fully qualified because this edit-label PostRequest has the same simple name as the
        // imported add-measurement one; it carries the row's server id and the current label.
        com.brivitec.apilib.apis.diabetes.diagnostics.edit_label.clinician.PostRequest req =
                new com.brivitec.apilib.apis.diabetes.diagnostics.edit_label.clinician.PostRequest.Builder()
                .setMeasurementId(mInfo.getRow().serverId)
                .setIrisScanner(getClinicalLabel())
                .createPostRequest();

        ClinicianEditLabelApi api = new ClinicianEditLabelApi(activity);
        api.callApi(req, new ResponseCallback<ServerDiagnosticMeasurement>(activity) {
            @Override
            public void onSuccess(ServerDiagnosticMeasurement data) {
                // Uses the in-memory row rather than re-reading it, clears the dirty flag, saves,
                // and stores the row back in mInfo.
                MeasurementDbRow row = mInfo.getRow();
                row.setServerData(data);
                LocalMetadata metadata = mInfo.getMetadata();
                metadata.getIrisScannerMeta().setLabelIsDirty(false);
                row.setMetadata(metadata);
                db.measurements().update(row);
                mInfo.setRow(row);
                onUploadSuccessful.run();
            }

            @Override
            public void onDone() {
                onUploadDone.run();
            }
        });
    }

    private void uploadToCloud() {
        // The progress dialog is closed only through onUploadDone; on success the measurement
        // dialog is dismissed too.
        ProgressDialog pd = ProgressDialog.show(activity,
                "Uploading", "Please wait...");
        uploadMeasurement(
                () -> activity.runOnUiThread(() -> {
                    ToastUtils.toast(activity, "Measurement successfully uploaded.");
                    dialog.dismiss();
                    if (onDbStateChanged != null)
                        onDbStateChanged.run();
                }),
                () -> activity.runOnUiThread(pd::dismiss));
    }
}

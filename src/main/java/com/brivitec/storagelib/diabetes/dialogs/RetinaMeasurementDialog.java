/*
 * Shows one retina scan measurement in a dialog where a clinician can view the image, download it
 * when only a cloud path is known, set clinical labels, delete the row from the device, and upload
 * the measurement or its labels. show() must run first: it binds the layout into B and stores the
 * refresh callback that later steps call after database writes. Labelling is a chain of dialogs
 * (category, then diseases, then abnormalities), and the two boolean arrays carry the checked
 * state between them until saveNewClinicalLabels joins them into one code list. Database writes
 * run on AsyncTask's shared background executor, and results hop back to the UI thread with
 * runOnUiThread before any toast or view change. mInfo is shared state that label and image-path
 * changes update in memory alongside the row write, so later reads in this dialog see the new
 * values.
 */
package com.brivitec.storagelib.diabetes.dialogs;

import android.app.Activity;
import android.app.ProgressDialog;
import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;

import com.brivitec.apilib.apis.common.ResponseCallback;
import com.brivitec.apilib.apis.common.ToastUtils;
import com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.questionnaire.clinician.ServerDiagnosticMeasurement;
import com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.retina_scanner.Choices;
import com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.retina_scanner.clinician.ClinicianAddRetinaScannerMeasurementApi;
import com.brivitec.apilib.apis.diabetes.diagnostics.edit_label.clinician.ClinicianEditLabelApi;
import com.brivitec.apilib.apis.diabetes.diagnostics.edit_label.clinician.PostRequest;
import com.brivitec.apilib.utils.App;
import com.brivitec.storagelib.R;
import com.brivitec.storagelib.core.Utils;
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
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RetinaMeasurementDialog implements MeasurementDialog {
    private static final String TAG = "RetinaMeasurementDialog";
    private DiabetesDb db;
    private Activity activity;
    private AlertDialog dialog;
    MeasurementDbRowInfo mInfo;
    private StorageSettings storageSettings;
    private PatientProfileDbRowInfo pInfo;
    private Runnable onDbStateChanged;
    private DialogMeasurementType1Binding B;
    /**
     * Index i matches Choices.RETINA_SCANNER_CLINICAL_LABELS_DISEASES[i]; the array outlives a
     * single dialog so checks made before Back is pressed are kept.
     */
    boolean[] lastCheckedDiseased = new boolean[Choices.RETINA_SCANNER_CLINICAL_LABELS_DISEASES.length];
    /**
     * Index i matches Choices.RETINA_SCANNER_CLINICAL_LABELS_ABNORMALITIES[i]; filled from the
     * stored label each time the abnormalities dialog opens.
     */
    boolean[] lastCheckedAbnormalities = new boolean[Choices.RETINA_SCANNER_CLINICAL_LABELS_ABNORMALITIES.length];


    /**
     * Only stores its arguments; no view exists until show() inflates one.
     */
    public RetinaMeasurementDialog(Activity activity, DiabetesDb db, PatientProfileDbRowInfo pInfo, MeasurementDbRowInfo mInfo) {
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
        // Inflated with a null parent because the AlertDialog supplies the container once the view
        // is set on the builder.
        final View view = activity.getLayoutInflater().inflate(R.layout.dialog_measurement_type1, null);
        // B must be bound before configureView, which reads every widget through it.
        B = DataBindingUtil.bind(view);
        configureView();
        builder.setView(view);
        // The dialog field is assigned only here, after the listeners are set; they read it on
        // click, by which time it is set.
        dialog = builder.show();
    }

    /**
     * Prefers the image path stored in the local measurement and falls back to the path in the
     * retina scanner metadata; returns null when neither holds one.
     */
    private String getImgPath() {
        LocalMeasurement lMeas = mInfo.getRow() != null ? mInfo.getRow().getLocalData() : null;
        if (lMeas != null && lMeas.getRetinaScanner()!=null && lMeas.getRetinaScanner().getMeasurement().getRetinaScanner().getRetinaImg() != null) {
            return lMeas.getRetinaScanner().getMeasurement().getRetinaScanner().getRetinaImg();
        } else if (mInfo.getMetadata().getRetinaScannerMeta() != null) {
            return mInfo.getMetadata().getRetinaScannerMeta().getImgPath();
        }
        return null;
    }

    private void configureView() {
        B.titleTv.setText(mInfo.getDescription());
        B.closeImgBtn.setOnClickListener(v -> dialog.dismiss());
        // When the file still has to be fetched, every download control opens the same
        // confirmation, and the image view keeps its layout visibility.
        if (mInfo.needsFileDownload()) {
            B.downloadLayout.setOnClickListener(v -> onDownloadPressed());
            B.downloadImg.setOnClickListener(v -> onDownloadPressed());
            B.downloadBtn.setOnClickListener(v -> onDownloadPressed());
        } else {
            B.downloadLayout.setVisibility(View.GONE);
            B.imgIv.setVisibility(View.VISIBLE);
            String path = getImgPath();
            // BitmapFactory.decodeFile returns null when the file cannot be decoded, in which case
            // the image view is left empty.
            Bitmap bmp = BitmapFactory.decodeFile(path);
            B.imgIv.setImageBitmap(bmp);
        }

        B.uploadBtn.setOnClickListener(v -> promptToUpload());
        // A measurement already on the server cannot be uploaded again from here, though the
        // button still has its listener.
        if (mInfo.isAvailableOnServer()) {
            B.uploadBtn.setEnabled(false);
        }
        B.labelBtn.setOnClickListener(v -> showLabelDialog());
        B.deleteBtn.setOnClickListener(v -> promptToDelete());
    }

    private void showLabelDialog() {
        // The single-choice row layout gives radio-style entries; positions 0, 1 and 2 are what
        // the switch below relies on.
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(activity, android.R.layout.select_dialog_singlechoice);
        arrayAdapter.add(Choices.RETINA_SCANNER_CLINICAL_LABELS.HEALTHY.getText());
        arrayAdapter.add(App.String(R.string.clinical_label_abnormal));
        arrayAdapter.add(Choices.RETINA_SCANNER_CLINICAL_LABELS.UNDETERMINED.getText());

        // The preselected row comes from the stored codes: HEALTHY wins over UNDETERMINED, and any
        // other non-empty list counts as abnormal. For example, a label holding a disease code and
        // the HEALTHY code selects row 0; an empty list selects nothing (-1).
        List<String> currentLabel = getClinicalLabel();
        int checkedItem = -1;
        if (currentLabel.contains(Choices.RETINA_SCANNER_CLINICAL_LABELS.HEALTHY.getCode())) {
            checkedItem = 0;
        } else if (currentLabel.contains(Choices.RETINA_SCANNER_CLINICAL_LABELS.UNDETERMINED.getCode())) {
            checkedItem = 2;
        } else if (currentLabel.size() > 0) {
            checkedItem = 1;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.select_label_cateory);
        builder.setPositiveButton(R.string.done, null);
        // A tap takes effect at once, since Done has no handler and only closes. Abnormal closes
        // this list and opens the disease list instead of saving.
        builder.setSingleChoiceItems(arrayAdapter, checkedItem, (dialog, which) -> {
            switch (which) {
                case 0:
                    setClinicalLabel(Collections.singletonList(Choices.RETINA_SCANNER_CLINICAL_LABELS.HEALTHY.getCode()));
                    break;
                case 1:
                    showDiseaseIndicationsDialog(false);
                    dialog.dismiss();
                    break;
                case 2:
                    setClinicalLabel(Collections.singletonList(Choices.RETINA_SCANNER_CLINICAL_LABELS.UNDETERMINED.getCode()));
                    break;
                default:
                    throw new RuntimeException("Unhandled label");
            }
        });
        builder.show();
    }

    /**
     * When the measurement is on the server, its server label replaces the local one; a null label
     * becomes an empty list so callers can call contains and size safely.
     */
    private List<String> getClinicalLabel() {
        List<String> currentLabel = new ArrayList<>();
        if (mInfo.getLocal() != null) {
             currentLabel = mInfo.getLocal().getRetinaScanner().getMeasurement().getRetinaScanner().getClinicalLabel();
        }
        if (mInfo.isAvailableOnServer()) {
            currentLabel = mInfo.getServer().getRetinaScanner().getClinicalLabel();
        }
        if (currentLabel == null) {
            return new ArrayList<>();
        }
        return currentLabel;
    }

    /**
     * fromSaveOrNext is true when returning through Back from the abnormalities dialog. The
     * earlier checks in lastCheckedDiseased are then kept instead of being reloaded from the
     * stored label.
     */
    private void showDiseaseIndicationsDialog(boolean fromSaveOrNext) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(App.String(R.string.retina_disease_select_label))
                .setNegativeButton("Cancel", (dialog, which) -> dialog.dismiss())
                .setPositiveButton("Next", (dialog, which) -> showAbnormalitiesDialog());
        String[] choices = new String[Choices.RETINA_SCANNER_CLINICAL_LABELS_DISEASES.length];
        List<String> currentLabel = getClinicalLabel();
        for (int i = 0; i < choices.length; i++) {
            Choices.RETINA_SCANNER_CLINICAL_LABELS ch = Choices.RETINA_SCANNER_CLINICAL_LABELS_DISEASES[i];
            choices[i] = ch.getText();
            if (fromSaveOrNext == false) {
                lastCheckedDiseased[i] = currentLabel.contains(ch.getCode());
            }
        }
        // The same array is passed as the initial state and updated by the listener, so it always
        // reflects what is on screen when Next is pressed.
        builder.setMultiChoiceItems(choices, lastCheckedDiseased,
                (dialog, which, isChecked) -> lastCheckedDiseased[which] = isChecked);
        builder.show();
    }

    /**
     * Second step of the abnormal path. Unlike the disease step, its checks are reloaded from the
     * stored label every time it opens, so going Back and then Next resets them.
     */
    private void showAbnormalitiesDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(App.String(R.string.retina_abnormalities_select_label))
                .setNeutralButton("Back", (dialog, which) -> {
                    showDiseaseIndicationsDialog(true);
                    dialog.dismiss();
                })
                .setNegativeButton("Cancel", (dialog, which) -> dialog.dismiss())
                .setPositiveButton("Save", (dialog, which) -> saveNewClinicalLabels());
        String[] choices = new String[Choices.RETINA_SCANNER_CLINICAL_LABELS_ABNORMALITIES.length];
        List<String> currentLabel = getClinicalLabel();
        for (int i = 0; i < choices.length; i++) {
            Choices.RETINA_SCANNER_CLINICAL_LABELS ch = Choices.RETINA_SCANNER_CLINICAL_LABELS_ABNORMALITIES[i];
            choices[i] = ch.getText();
            lastCheckedAbnormalities[i] = currentLabel.contains(ch.getCode());
        }
        builder.setMultiChoiceItems(choices, lastCheckedAbnormalities,
                (dialog, which, isChecked) -> lastCheckedAbnormalities[which] = isChecked);
        builder.show();
    }

    /**
     * Builds the list with disease codes first, then abnormality codes, in array order. With
     * disease 1 and abnormality 0 checked the result is [disease 1 code, abnormality 0 code]; with
     * nothing checked it is empty and is still saved.
     */
    private void saveNewClinicalLabels() {
        List<String> label = new ArrayList<>();
        for (int i = 0; i < Choices.RETINA_SCANNER_CLINICAL_LABELS_DISEASES.length; i++) {
            if (lastCheckedDiseased[i]) {
                label.add(Choices.RETINA_SCANNER_CLINICAL_LABELS_DISEASES[i].getCode());
            }
        }
        for (int i = 0; i < Choices.RETINA_SCANNER_CLINICAL_LABELS_ABNORMALITIES.length; i++) {
            if (lastCheckedAbnormalities[i]) {
                label.add(Choices.RETINA_SCANNER_CLINICAL_LABELS_ABNORMALITIES[i].getCode());
            }
        }
        setClinicalLabel(label);
    }

    /**
     * Two paths. A local-only measurement just gets its local data rewritten. A measurement on the
     * server gets its server copy, its local copy when one exists and a dirty flag in the metadata
     * all written to the row, and is then offered for label upload.
     */
    private void setClinicalLabel(List<String> clinicalLabel) {
        if (!mInfo.isAvailableOnServer()) {
            final MeasurementDbRow row = mInfo.getRow();
            final LocalMeasurement lMeas = row.getLocalData();
            lMeas.getRetinaScanner().getMeasurement().getRetinaScanner().setClinicalLabel(clinicalLabel);
            row.setLocalData(lMeas);
            // The update runs off the UI thread, and the in-memory copy and the toast follow only
            // after the write has been issued.
            AsyncTask.execute(() -> {
                db.measurements().update(row);
                /*update mInfo in-memory as well*/
                mInfo.getLocal().getRetinaScanner().getMeasurement().getRetinaScanner().setClinicalLabel(clinicalLabel);
                activity.runOnUiThread(this::toastAndRefreshDb);
            });
        } else {
            LocalMetadata metadata;
            ServerDiagnosticMeasurement measurement;
            LocalMeasurement lMeas;
            final MeasurementDbRow row = mInfo.getRow();
            /*changes in local and server need to be persisted*/
            lMeas = mInfo.getLocal();
            metadata = mInfo.getMetadata();
            measurement = mInfo.getServer();
            /*update mInfo in-memory as well*/
            measurement.getRetinaScanner().setClinicalLabel(clinicalLabel);
            mInfo.getServer().getRetinaScanner().setClinicalLabel(clinicalLabel);
            // The dirty flag records a label changed on the device but not yet sent; uploadLabel
            // clears it after the server accepts the new label.
            metadata.getRetinaScannerMeta().setLabelIsDirty(true);
            if (lMeas != null) {
                lMeas.getRetinaScanner().getMeasurement().getRetinaScanner().setClinicalLabel(clinicalLabel);
                mInfo.getLocal().getRetinaScanner().getMeasurement().getRetinaScanner().setClinicalLabel(clinicalLabel);
            }
            // Local data, server data and metadata are all written back so the row holds every
            // in-memory change before the update.
            AsyncTask.execute(() -> {
                row.setLocalData(lMeas);
                row.setServerData(measurement);
                row.setMetadata(metadata);
                db.measurements().update(row);
                activity.runOnUiThread(() -> {
                    toastAndRefreshDb();
                    // Offered only on this path, because only measurements on the server can have
                    // their labels edited remotely.
                    promptToUploadLabels();
                });
            });
        }
    }

    /**
     * Shared end step for label saves: confirms to the user and lets the owner reload its list
     * through the callback given to show().
     */
    private void toastAndRefreshDb() {
        ToastUtils.toast(activity, App.String(R.string.labels_saved));
        if (onDbStateChanged != null) {
            onDbStateChanged.run();
        }
    }

    private void promptToUploadLabels() {
        // When the server cannot be reached the prompt is skipped and the label stays marked dirty
        // in the row.
        if (!Utils.canTalkToServer(activity, pInfo, storageSettings)) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle(R.string.upload_label_prompt_title)
                .setMessage(R.string.retina_upload_label_message)
                .setNegativeButton("No", null)
                .setPositiveButton("Yes - Upload", (dialog, which) -> {
                    doUploadLabels();
                    dialog.dismiss();
                })
                .show();
    }

    /**
     * Success reports on the UI thread; nothing extra is needed when the call finishes.
     */
    private void doUploadLabels() {
        uploadLabel(() -> activity.runOnUiThread(this::toastAndRefreshDb), () -> {
        });
    }

    @Override
    public void uploadLabel(Runnable onUploadSuccessful, Runnable onUploadDone) {
        PostRequest pr = new PostRequest.Builder()
            .setMeasurementId(mInfo.getRow().serverId)
            .setRetinaScanner(getClinicalLabel())
            .createPostRequest();

        new ClinicianEditLabelApi(activity).callApi(pr, new ResponseCallback<ServerDiagnosticMeasurement>(activity) {
            @Override
            public void onDone() {
                onUploadDone.run();
            }

            @Override
            public void onSuccess(ServerDiagnosticMeasurement newMeasurement) {
                MeasurementDbRow row = mInfo.getRow();
                row.setServerData(newMeasurement);
                LocalMetadata metadata = mInfo.getMetadata();
                metadata.getRetinaScannerMeta().setLabelIsDirty(false);
                row.setMetadata(metadata);
                db.measurements().update(row);
                mInfo.setRow(row);
                onUploadSuccessful.run();
            }
        });
    }

    @Override
    public void downloadMeasurementFile(OnDownloadSuccessful onDownloadSuccessful, Runnable onDownloadDone) {
        String downloadPath = mInfo.getMetadata().getRetinaScannerMeta().getImgPath();
        downloadPath = downloadPath.replace("cloud://", "");
        if ((!downloadPath.startsWith("/") && !downloadPath.startsWith("http")) || downloadPath.equals("null")) {
            onDownloadDone.run();
            return;
        }

        boolean downloadPathIsAbsolute = downloadPath.startsWith("http");
        if (!downloadPathIsAbsolute) {
            downloadPath = storageSettings.getApiSettings().getServerUrl() + downloadPath;
        }
        Log.d(TAG, "Will download " + mInfo.DebugString() + " - from " + downloadPath);

        // Files are grouped in one folder per patient local id and named after the last segment of
        // the download path; mkdirs is harmless when the folder already exists.
        File dir = new File(FolderStructure.getDiabetesRetinaScannerMeasurementsDir(), "" + pInfo.getLocalId());
        dir.mkdirs();
        String newFilePath = new File(dir, new File(downloadPath).getName()).getAbsolutePath();

        new DownloadFileFromUrl(activity, downloadPath, newFilePath, new DownloadFileFromUrl.DownloadListener() {
            @Override
            public void onComplete() {
                // The database write moves to a background thread, so onDownloadSuccessful and
                // onDownloadDone run there too; callers touching views must switch to the UI
                // thread, as doDownload does.
                AsyncTask.execute(() -> {
                    updateFilePathInDb(newFilePath);
                    mInfo.getMetadata().getRetinaScannerMeta().setImgPath(newFilePath);
                    onDownloadSuccessful.run(newFilePath);
                    onDownloadDone.run();
                });
            }

            @Override
            public void onError(Exception e) {
                // On failure only onDownloadDone runs, also on a background thread.
                AsyncTask.execute(onDownloadDone);
            }
        }).execute();
    }

    private void onDownloadPressed() {
        new AlertDialog.Builder(activity)
                .setTitle("Download Retina Scan From Cloud?")
                .setMessage("This scan was not found on your device. Would you " +
                        "like to download it from the cloud?")
                .setPositiveButton("Yes Download", (dialog, which) -> doDownload())
                .setNegativeButton("No", (dialog, which) -> dialog.dismiss())
                .show();
    }

    /**
     * After a download the new path is stored and configureView runs again, so the image branch is
     * reconsidered with the new file.
     */
    private void doDownload() {
        downloadMeasurementFile(path -> activity.runOnUiThread(() -> {
            ToastUtils.toast(activity, "Download complete");
            mInfo.getMetadata().getRetinaScannerMeta().setImgPath(path);
            configureView();
        }), () -> {
        });
    }

    /**
     * Reads the current row by local id instead of using mInfo's copy, changes only the image path
     * in its metadata and writes it back. It queries the database, so it is called from the
     * background task in downloadMeasurementFile.
     */
    final void updateFilePathInDb(String filePath) {
        MeasurementDbRow row = db.measurements().getRowWithLocalId(mInfo.getRow().localId);
        LocalMetadata metadata = row.getMetadata();
        metadata.getRetinaScannerMeta().setImgPath(filePath);
        row.setMetadata(metadata);
        db.measurements().insert(row);
        mInfo.getMetadata().getRetinaScannerMeta().setImgPath(filePath);
    }

    private void promptToDelete() {
        new AlertDialog.Builder(activity)
                .setTitle("Delete Scan?")
                .setMessage("Are you sure you want to delete this " +
                        "measurement from your device?")
                .setPositiveButton("Yes - Delete", (dialog, which) -> doDelete())
                .setNegativeButton("Cancel", (dialog, which) -> dialog.dismiss())
                .show();
    }

    /**
     * The row is deleted off the UI thread; the measurement dialog is closed and the owner
     * refreshed only after that, back on the UI thread.
     */
    private void doDelete() {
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
     * Two checks come before any upload: cloud credentials, then a patient profile that already
     * has a server id. Either failing shows an explaining dialog and stops.
     */
    private void promptToUpload() {
        if (!storageSettings.isLoggedInWithCloudCredentials()) {
            new AlertDialog.Builder(activity)
                    .setTitle("Cloud login required")
                    .setMessage("In order to upload this measurement to the cloud, you will need to " +
                            "log in with your cloud credentials.")
                    .setPositiveButton("Login", (dialog, which) -> ClinicianLoginActivity.startCloudLoginActivity(activity))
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
        // The request sent is read afresh from the row, so a retry after a failed upload encodes
        // the image again. Patient and user-group ids are set on it just before sending.
        com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.retina_scanner.clinician.PostRequest pr =
                mInfo.getRow().getLocalData().getRetinaScanner();
        long start = System.currentTimeMillis();
        Log.v(TAG,"Preping for upload: " + pr);
        // Timed with start and diff so the log shows how long preparing the files took.
        pr.getMeasurement().getRetinaScanner().prepareForUpload();
        pr.setPatientId(pInfo.getServerId());
        pr.setUsergroupId(storageSettings.getApiSettings().getActiveUserGroupId());
        long diff = System.currentTimeMillis() - start;
        Log.v(TAG, "Finished encoding files in " + diff + " ms");
        new ClinicianAddRetinaScannerMeasurementApi(activity).callApi(pr, new ResponseCallback<ServerDiagnosticMeasurement>(activity) {
                @Override
                public void onDone() {
                    onUploadDone.run();
                }

                @Override
                public void onSuccess(ServerDiagnosticMeasurement serverDiagnosticMeasurement) {
                    // The row is read again by local id, so the server data is written onto the
                    // latest stored row rather than the copy held in mInfo.
                    MeasurementDbRow row = db.measurements().getRowWithLocalId(mInfo.getRow().localId);
                    row.setServerData(serverDiagnosticMeasurement);
                    db.measurements().update(row);
                    onUploadSuccessful.run();
                }
            });
    }


    /**
     * The progress dialog is shown before the call and closed on the UI thread through
     * onUploadDone; success also closes the measurement dialog and refreshes the owner.
     */
    private void uploadToCloud() {
        final ProgressDialog loadingDialog = ProgressDialog.show(activity, "Uploading", "Please wait...");
        uploadMeasurement(() ->
                        activity.runOnUiThread(() -> {
                            ToastUtils.toast(activity, "Measurement successfully uploaded.");
                            dialog.dismiss();
                            if (onDbStateChanged != null) {
                                onDbStateChanged.run();
                            }
                        }), () -> activity.runOnUiThread(loadingDialog::dismiss));
    }
}

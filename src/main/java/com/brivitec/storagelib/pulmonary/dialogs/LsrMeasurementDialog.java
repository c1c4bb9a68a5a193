/*
 * Shows and drives a dialog for one lung sound recording of one patient. From the dialog the user
 * can play the local wav file or download it from the cloud, upload the measurement, choose a
 * clinical label, or delete the recording. All of this works on the shared measurement info, whose
 * metadata, local data and server data are changed in place and then written back to the
 * measurements table. Database writes run through AsyncTask.execute, and UI work is posted back
 * with runOnUiThread. show must run before any button handler, because it creates the binding and
 * the dialog those handlers use.
 */
package com.brivitec.storagelib.pulmonary.dialogs;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.databinding.DataBindingUtil;
import android.os.AsyncTask;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;

import com.brivitec.apilib.apis.common.ResponseCallback;
import com.brivitec.apilib.apis.common.ToastUtils;
import com.brivitec.apilib.apis.pulmonary.Choices;
import com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.lsr.clinician.ClinicianAddLsrMeasurementApi;
import com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.lsr.clinician.PostRequest;
import com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.questionnaire.clinician.ServerDiagnosticMeasurement;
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
import com.brivitec.storagelib.utils.FileViewer;
import com.brivitec.storagelib.utils.FolderStructure;
import com.brivitec.storagelib.utils.RunnableUtils;
import com.brivitec.storagelib.utils.StorageSettings;

import java.io.File;

/**
 * Each instance is bound to one activity, one database, one patient and one measurement, all given
 * to the constructor. The upload and download methods of the interface can also be called without
 * ever calling show.
 */
public class LsrMeasurementDialog implements MeasurementDialog {

    private static final String TAG = LsrMeasurementDialog.class.getSimpleName();
    /**
     * Only show assigns the binding. configureView and every click handler read it, so they depend
     * on show having run first.
     */
    private DialogMeasurementType1Binding B;
    /**
     * Only show assigns this. It is dismissed by the close button, by a finished delete, and by a
     * successful interactive upload.
     */
    AlertDialog dialog;
    PulmonaryDb db;
    private StorageSettings storageSettings;
    MeasurementDbRowInfo mInfo;
    Activity activity;
    private PatientProfileDbRowInfo pInfo;
    /**
     * Only show assigns this callback. Every reader checks it for null first, so delete, upload
     * and label flows also work on an instance whose show was never called.
     */
    Runnable onDbStateChanged;

    /**
     * Stores references only. StorageSettings, built from the activity, later supplies the API
     * server URL, the active user group and the cloud login state.
     */
    public LsrMeasurementDialog(Activity activity, PulmonaryDb db, PatientProfileDbRowInfo pInfo, MeasurementDbRowInfo mInfo) {
        storageSettings = new StorageSettings(activity);
        this.db = db;
        this.mInfo = mInfo;
        this.activity = activity;
        this.pInfo = pInfo;
    }

    @Override
    public void show(Runnable onDbStateChanged) {
        this.onDbStateChanged = onDbStateChanged;
        this.onDbStateChanged = onDbStateChanged;
        // The order matters: inflate, bind, configure listeners on the bound views, then adb.show,
        // which both builds and displays the dialog and returns the instance kept for dismissal.
        AlertDialog.Builder adb = new AlertDialog.Builder(activity);
        View view = activity.getLayoutInflater().inflate(R.layout.dialog_measurement_type1, null);
        B = DataBindingUtil.bind(view);
        configureView();
        adb.setView(view);
        dialog = adb.show();
    }

    private void configureView() {
        B.titleTv.setText(mInfo.getDescription());
        B.closeImgBtn.setOnClickListener(v -> dialog.dismiss());
        // If the recording metadata is null, the download layout stays visible and no play
        // listener is set.
        if (mInfo.getMetadata().getLsrMeta() != null
                && !mInfo.getMetadata().getLsrMeta().getWavPath().startsWith("cloud://")) {
            B.downloadLayout.setVisibility(View.GONE);
            B.playerLayout.setVisibility(View.VISIBLE);
            B.playBtn.setOnClickListener(v -> playSound());
        }

        B.downloadLayout.setOnClickListener(v -> onDownloadPressed());
        B.downloadImg.setOnClickListener(v -> onDownloadPressed());
        B.downloadBtn.setOnClickListener(v -> onDownloadPressed());
        B.uploadBtn.setOnClickListener(v -> promptToUpload());
        // The upload button is only ever disabled here, never re-enabled, so a repeated call
        // cannot turn upload back on for a measurement that is already on the server.
        if (mInfo.isAvailableOnServer()) {
            B.uploadBtn.setEnabled(false);
        }
        B.labelBtn.setOnClickListener(v -> showLabelDialog());
        B.deleteBtn.setOnClickListener(v -> promptToDelete());
    }


    private void playSound() {
        String wavPath = mInfo.getMetadata().getLsrMeta().getWavPath();
        if (!wavPath.startsWith("cloud://")) {
            FileViewer.viewFile(activity, new File(wavPath));
        }
    }

    /**
     * Only the positive button starts the download. The negative button only closes this
     * confirmation.
     */
    private void onDownloadPressed() {
        new AlertDialog.Builder(activity)
                .setTitle("Download Recording From Cloud?")
                .setMessage("This recording was not found on your device. Would you like to download it from the cloud?")
                .setPositiveButton("Download", (dialog1, which) -> onDownloadClicked())
                .setNegativeButton("No", (dialog12, which) -> dialog12.dismiss())
                .show();
    }

    @Override
    public void uploadMeasurement(Runnable onUploadSuccessful, Runnable onUploadDone) {
        PostRequest postRequest = mInfo.getLocal().getLsr();
        postRequest.getMeasurement().getLungSoundRecorder().prepareForUpload();
        // This assumes the patient already has a server id. Only promptToUpload checks for that
        // before uploading.
        postRequest.setPatientId(pInfo.getServerId());
        postRequest.setUsergroupId(storageSettings.getApiSettings().getActiveUserGroupId());
        ClinicianAddLsrMeasurementApi apiObj = new ClinicianAddLsrMeasurementApi(activity);
        apiObj.callApi(postRequest, new ResponseCallback<ServerDiagnosticMeasurement>(activity) {
            @Override
            public void onDone() {
                onUploadDone.run();
            }

            @Override
            public void onSuccess(ServerDiagnosticMeasurement serverDiagnosticMeasurement) {
                // The row is read again by local id rather than taken from the cached row, so the
                // server data lands on the copy currently stored in the table.
                MeasurementDbRow row = db.measurements().getRowWithLocalId(mInfo.getRow().localId);
                row.setServerData(serverDiagnosticMeasurement);
                db.measurements().update(row);
                onUploadSuccessful.run();
            }
        });
    }

    @Override
    public void uploadLabel(Runnable onSuccess, Runnable onDone) {
        ClinicianEditLabelApi apiObj = new ClinicianEditLabelApi(activity);
        // The stored label goes in the slot of this recording's kind (the dialogs of a bulk upload
        // are new instances); the other two slots are null.
        String label = getClinicalLabel();
        // For example, a recording whose area name is "Cough" fills the first slot even if it is
        // voiced. A non-cough voiced recording fills the second slot, and any other recording
        // fills the third.
        com.brivitec.apilib.apis.pulmonary.diagnostics.edit_label.clinician.PostRequest postRequest =
                new com.brivitec.apilib.apis.pulmonary.diagnostics.edit_label.clinician.PostRequest.Builder()
                        .setMeasurementId(mInfo.getRow().serverId)
                        .setLungSoundRecorder(new com.brivitec.apilib.apis.pulmonary.diagnostics.edit_label.clinician.PostRequest.LungSoundRecorderLabels(
                                isCough() ? label : null,
                                !isCough() && isVoiced() ? label : null,
                                !isCough() && !isVoiced() ? label : null
                        ))
                        .createPostRequest();
        apiObj.callApi(postRequest, new ResponseCallback<ServerDiagnosticMeasurement>(activity) {
            @Override
            public void onDone() {
                onDone.run();
            }

            @Override
            public void onSuccess(ServerDiagnosticMeasurement serverDiagnosticMeasurement) {
                // Uses the cached row, writes it back, and stores it in the info again, so later
                // reads in this dialog see the new server data and the cleared flag.
                MeasurementDbRow row = mInfo.getRow();
                row.setServerData(serverDiagnosticMeasurement);
                LocalMetadata metadata = mInfo.getMetadata();
                // Clearing the flag records that the stored label now matches the server.
                // setClinicalLabel sets it to true after a local edit.
                metadata.getLsrMeta().setLabelDirty(false);
                row.setMetadata(metadata);
                db.measurements().update(row);
                mInfo.setRow(row);
                onSuccess.run();
            }
        });
    }

    @Override
    public void downloadMeasurementFile(MeasurementDialog.OnDownloadSuccessful successful, Runnable runnable) {
        String m_cloudPath = mInfo.getMetadata().getLsrMeta().getWavPath();
        m_cloudPath = m_cloudPath.replace("cloud://", "");
        if (!m_cloudPath.startsWith("http")) {
            m_cloudPath = storageSettings.getApiSettings().getServerUrl() + m_cloudPath;
        }
        // The folder is named after the patient's local id. An existing folder is reused, and the
        // mkdirs result is not checked.
        File dir = new File(FolderStructure.getLsrMeasurementsDir(), "" + pInfo.getLocalId());
        dir.mkdirs();
        // The local file takes the last segment of the URL as its name. For the URL above that is
        // "a.wav".
        String fileName = new File(m_cloudPath).getName();
        String destination = new File(dir, fileName).getAbsolutePath();
        DownloadFileFromUrl downloader = new DownloadFileFromUrl(
                activity,
                m_cloudPath,
                destination,
                new DownloadFileFromUrl.DownloadListener() {
                    @Override
                    public void onComplete() {
                        // Runs off the UI thread because it writes to the database. As a result,
                        // the success callback is also called off the UI thread, which is why
                        // onDownloadClicked posts its work back with runOnUiThread.
                        AsyncTask.execute(() -> {
                            updateWavPathInMetadata(destination);
                            mInfo.getMetadata().getLsrMeta().setWavPath(destination);
                            successful.run(destination);
                            runnable.run();
                        });
                    }

                    @Override
                    public void onError(Exception e) {
                        runnable.run();
                    }
                });
        downloader.execute();
    }

    /**
     * Reads the voiced flag from the local data when it exists, otherwise from the server data.
     * With neither present, the recording counts as not voiced.
     */
    private boolean isVoiced() {
        boolean isVoiced = false;
        if (mInfo.getLocal() != null) {
            isVoiced = mInfo.getLocal().getLsr().getMeasurement().getLungSoundRecorder().getVoiced();
        } else if (mInfo.getServer() != null) {
            isVoiced = mInfo.getServer().getLungSoundRecorder().getVoiced();
        }
        return isVoiced;
    }

    /**
     * An exact, case-sensitive match on the area name. It expects recording metadata to be
     * present.
     */
    private boolean isCough() {
        return "Cough".equals(mInfo.getMetadata().getLsrMeta().getAreaName());
    }

    /**
     * The same three-way split as isCough and isVoiced picks the label field. Once the measurement
     * is on the server, the server value replaces the local one, and a null result becomes "". For
     * example, an uploaded breathing recording with a null server breathing label returns "" even
     * if its local data holds a label.
     */
    private String getClinicalLabel() {
        String clinicalLabel = "";
        if (mInfo.getLocal() != null) {
            if (isCough()) {
                clinicalLabel =
                        mInfo.getLocal().getLsr().getMeasurement().getLungSoundRecorder().getCoughClinicalLabel();
            } else if (isVoiced()) {
                clinicalLabel =
                        mInfo.getLocal().getLsr().getMeasurement().getLungSoundRecorder().getVoiceClinicalLabel();
            } else {
                clinicalLabel =
                        mInfo.getLocal().getLsr().getMeasurement().getLungSoundRecorder().getBreathingClinicalLabel();
            }
        }
        // labels stored with the server data take precedence over the local ones
        if (mInfo.isAvailableOnServer()) {
            if (isCough()) {
                clinicalLabel =
                        mInfo.getServer().getLungSoundRecorder().getCoughClinicalLabel();
            } else if (isVoiced()) {
                clinicalLabel =
                        mInfo.getServer().getLungSoundRecorder().getVoiceClinicalLabel();
            } else {
                clinicalLabel =
                        mInfo.getServer().getLungSoundRecorder().getBreathingClinicalLabel();
            }
        }
        return clinicalLabel == null ? "" : clinicalLabel;
    }

    /**
     * Lists the label choices of this recording's kind and preselects the stored one. Picking an
     * entry saves it at once through setClinicalLabel, and the dialog stays open, so Done only
     * closes it.
     */
    private void showLabelDialog() {
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(activity, android.R.layout.select_dialog_singlechoice);
        String id = getClinicalLabel();
        AlertDialog.Builder adb = new AlertDialog.Builder(activity);
        adb.setTitle(R.string.select_label);
        adb.setPositiveButton(R.string.done, null);
        DialogInterface.OnClickListener listener;
        // A value of -1 means nothing is preselected. That happens when the stored label is "" or
        // matches no code.
        int prevPosition = -1;
        if (isCough()) {
            // Adapter positions follow the order of values(), so the index passed to the listener
            // maps back to the same enum entry. For example, a stored code equal to the third
            // entry's code gives prevPosition 2.
            for (int i = 0; i < Choices.LSR_COUGH_CLINICAL_LABELS.values().length; i++) {
                Choices.LSR_COUGH_CLINICAL_LABELS label = Choices.LSR_COUGH_CLINICAL_LABELS.values()[i];
                dataAdapter.add(label.getText());
                if (label.getCode().equals(id)) {
                    prevPosition = i;
                }
            }
            listener = (dialog, which) -> {
                setClinicalLabel(Choices.LSR_COUGH_CLINICAL_LABELS.values()[which].getCode());
            };
        } else if (isVoiced()) {
            for (int i = 0; i < Choices.LSR_VOICED_CLINICAL_LABELS.values().length; i++) {
                Choices.LSR_VOICED_CLINICAL_LABELS label = Choices.LSR_VOICED_CLINICAL_LABELS.values()[i];
                dataAdapter.add(label.getText());
                if (label.getCode().equals(id)) {
                    prevPosition = i;
                }
            }
            listener = (dialog, which) -> {
                setClinicalLabel(Choices.LSR_VOICED_CLINICAL_LABELS.values()[which].getCode());
            };
        } else {
            for (int i = 0; i < Choices.LSR_BREATHING_CLINICAL_LABELS.values().length; i++) {
                Choices.LSR_BREATHING_CLINICAL_LABELS label = Choices.LSR_BREATHING_CLINICAL_LABELS.values()[i];
                dataAdapter.add(label.getText());
                if (label.getCode().equals(id)) {
                    prevPosition = i;
                }
            }
            listener = (dialog, which) -> {
                setClinicalLabel(Choices.LSR_BREATHING_CLINICAL_LABELS.values()[which].getCode());
            };
        }
        adb.setSingleChoiceItems(dataAdapter, prevPosition, listener);
        adb.show();
    }

    /**
     * Callers reach this only through runOnUiThread, because it shows a toast and refreshes the
     * list.
     */
    private void toastAndRefreshDb() {
        ToastUtils.toast(activity, App.String(R.string.labels_saved));
        if (onDbStateChanged != null) onDbStateChanged.run();
    }

    /**
     * If the measurement is not uploaded, the label goes into the local data only. Otherwise it
     * goes into the server data, is flagged dirty, and the user is asked to upload it.
     */
    private void setClinicalLabel(String id) {
        if (!mInfo.isAvailableOnServer()) {
            // not uploaded yet: store the label in the local data
            final MeasurementDbRow row = mInfo.getRow();
            // The row's local data and the info's local data both get the label, so the stored row
            // and what getClinicalLabel reads next agree.
            LocalMeasurement localData = row.getLocalData();
            if (isCough()) {
                localData.getLsr().getMeasurement().getLungSoundRecorder().setCoughClinicalLabel(id);
                mInfo.getLocal().getLsr().getMeasurement().getLungSoundRecorder().setCoughClinicalLabel(id);
            } else if (isVoiced()) {
                localData.getLsr().getMeasurement().getLungSoundRecorder().setVoiceClinicalLabel(id);
                mInfo.getLocal().getLsr().getMeasurement().getLungSoundRecorder().setVoiceClinicalLabel(id);
            } else {
                localData.getLsr().getMeasurement().getLungSoundRecorder().setBreathingClinicalLabel(id);
                mInfo.getLocal().getLsr().getMeasurement().getLungSoundRecorder().setBreathingClinicalLabel(id);
            }
            row.setLocalData(localData);
            // The database update runs off the UI thread. The toast and refresh run on the UI
            // thread only after the write has finished.
            AsyncTask.execute(() -> {
                db.measurements().update(row);
                activity.runOnUiThread(this::toastAndRefreshDb);
            });
            // Returning here keeps this path away from the server data and the dirty flag.
            return;
        }
        // already uploaded: store the label in the server data and mark it in the metadata
        // as not yet uploaded
        final MeasurementDbRow row = mInfo.getRow();
        // set new clinical label
        if (isCough()) {
            mInfo.getServer().getLungSoundRecorder().setCoughClinicalLabel(id);
        } else if (isVoiced()) {
            mInfo.getServer().getLungSoundRecorder().setVoiceClinicalLabel(id);
        } else {
            mInfo.getServer().getLungSoundRecorder().setBreathingClinicalLabel(id);
        }
        // the label now differs from the one on the server
        mInfo.getMetadata().getLsrMeta().setLabelDirty(true);

        // The row is rebuilt from all three parts held in the info. The local data copied into it
        // can be null for a measurement that came only from the server.
        AsyncTask.execute(() -> {
            LocalMeasurement localMeasurement = mInfo.getLocal(); // may be null
            row.setLocalData(localMeasurement);
            row.setServerData(mInfo.getServer());
            row.setMetadata(mInfo.getMetadata());
            db.measurements().update(row);
            activity.runOnUiThread(() -> {
                toastAndRefreshDb();
                // The prompt comes after the save, so the edited label is already stored and stays
                // flagged dirty if the user declines or is not logged in.
                promptToUploadLabels();
            });
        });
    }

    /**
     * Without cloud login, this only offers the login screen and returns. The label stays dirty
     * until a later upload succeeds.
     */
    private void promptToUploadLabels() {
        if (!storageSettings.isLoggedInWithCloudCredentials()) {
            new AlertDialog.Builder(activity)
                    .setTitle("Cloud login required")
                    .setMessage(
                            "In order to upload labels to the cloud, you will need to log in with " +
                                    "your cloud credentials."
                    )
                    .setPositiveButton("Login", (dialog, which) -> ClinicianLoginActivity.startCloudLoginActivity(activity))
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

    /**
     * uploadLabel's success runnable posts the toast and refresh to the UI thread. Nothing extra
     * happens on completion.
     */
    private void doUploadLabels() {
        uploadLabel(
                () -> activity.runOnUiThread(()->{
                    ToastUtils.toast(activity, App.String(R.string.label_upload_successful));
                    if (onDbStateChanged != null) onDbStateChanged.run();
                }),
                RunnableUtils.DO_NOTHING
        );
    }

    /**
     * After the download, the file is opened and configureView runs again, which switches the
     * dialog to the player now that the path is local.
     */
    private void onDownloadClicked() {
        downloadMeasurementFile(
                path -> activity.runOnUiThread(() -> {
                    ToastUtils.toast(activity, "Download complete");
                    File wav = new File(path);
                    FileViewer.viewFile(activity, wav);
                    configureView();
                }),
                RunnableUtils.DO_NOTHING
        );
    }

    /**
     * Called on the background thread of the download. It reads the current row by local id, sets
     * the path in that row's metadata, writes it with insert, and mirrors the path into the cached
     * info.
     */
    final void updateWavPathInMetadata(String path) {
        MeasurementDbRow row = db.measurements().getRowWithLocalId(mInfo.getRow().localId);
        LocalMetadata meta = row.getMetadata();
        meta.getLsrMeta().setWavPath(path);
        row.setMetadata(meta);
        db.measurements().insert(row);
        mInfo.getMetadata().getLsrMeta().setWavPath(path);
    }

    private void promptToDelete() {
        new AlertDialog.Builder(activity)
                .setTitle("Delete Recording?")
                .setMessage("Are you sure you want to delete this measurement from your device?")
                .setPositiveButton("Yes - Delete", (dialog, which) -> doDelete())
                .setNegativeButton("Cancel", (dialog, which) -> dialog.dismiss())
                .show();
    }

    /**
     * The row is deleted off the UI thread. Only then are the toast, the dismissal and the refresh
     * posted to the UI thread.
     */
    private void doDelete() {
        AsyncTask.execute(() -> {
            db.measurements().delete(mInfo.getRow());
            activity.runOnUiThread(() -> {
                ToastUtils.toast(activity, "Measurement deleted");
                dialog.dismiss();
                if (onDbStateChanged != null) onDbStateChanged.run();
            });
        });
    }

    /**
     * The checks run in order: cloud login, then the patient's server id. For example, a logged-in
     * user whose patient is not yet uploaded sees the message and no request is sent.
     */
    private void promptToUpload() {
        if (!storageSettings.isLoggedInWithCloudCredentials()) {
            new AlertDialog.Builder(activity)
                    .setTitle("Cloud login required")
                    .setMessage(
                            "In order to upload this measurement to the cloud, you will need to log in with " +
                                    "your cloud credentials."
                    )
                    .setPositiveButton("Login", (dialog, which) -> ClinicianLoginActivity.startCloudLoginActivity(activity))
                    .setNegativeButton("Cancel", null)
                    .show();
            return;
        }
        if (pInfo.getServerId() == null) {
            new AlertDialog.Builder(activity)
                    .setTitle("Upload Patient Profile First")
                    .setMessage("Patient profile for " + pInfo.getName() + " has not yet been " +
                            "uploaded to cloud. Upload the patient profile from the patient " +
                            "selection page.")
                    .setPositiveButton("Ok", null)
                    .show();
            return;
        }
        uploadToCloud();
    }


    /**
     * Builds the same request as uploadMeasurement, but wraps it in a progress dialog. onDone
     * dismisses the progress dialog, and onSuccess updates the stored row, then closes this dialog
     * and refreshes the list.
     */
    private void uploadToCloud() {
        final ProgressDialog loading = ProgressDialog.show(activity, "Uploading", "Please wait...");
        PostRequest postRequest = mInfo.getLocal().getLsr();
        // The logged duration covers only prepareForUpload and the setting of the two ids, not the
        // network call.
        long start = System.currentTimeMillis();
        Log.v(TAG, "Preping for upload: " + postRequest);
        postRequest.getMeasurement().getLungSoundRecorder().prepareForUpload();
        postRequest.setPatientId(pInfo.getServerId());
        postRequest.setUsergroupId(storageSettings.getApiSettings().getActiveUserGroupId());
        long end = System.currentTimeMillis();
        long diff = end - start;
        Log.v(TAG, "Finished encoding files in " + diff + " ms");
        ClinicianAddLsrMeasurementApi apiObj = new ClinicianAddLsrMeasurementApi(activity);
        apiObj.callApi(postRequest, new ResponseCallback<ServerDiagnosticMeasurement>(activity) {
            @Override
            public void onDone() {
                loading.dismiss();
            }

            @Override
            public void onSuccess(ServerDiagnosticMeasurement serverDiagnosticMeasurement) {
                MeasurementDbRow row = db.measurements().getRowWithLocalId(mInfo.getRow().localId);
                row.setServerData(serverDiagnosticMeasurement);
                db.measurements().update(row);
                // The toast, dismissal and refresh are posted with runOnUiThread, so they run on
                // the UI thread whichever thread delivers onSuccess.
                activity.runOnUiThread(() -> {
                    ToastUtils.toast(activity, "Measurement successfully uploaded.");
                    dialog.dismiss();
                    if (onDbStateChanged != null) {
                        onDbStateChanged.run();
                    }
                });
            }
        });
    }

}

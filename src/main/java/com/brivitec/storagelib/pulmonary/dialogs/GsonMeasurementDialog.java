/*
 * Shows an alert dialog for one stored measurement, dumping a generic object as pretty-printed
 * JSON and offering close, upload, clinical-label and delete actions. Subclasses decide how the
 * label is read and written on local and server measurement objects. This class persists changes
 * through the PulmonaryDb measurements DAO and the clinician edit-label API. show must run before
 * any button action, since it stores the refresh callback, binds the layout into B and creates the
 * dialog that the handlers dismiss. Database writes run on AsyncTask's background executor, UI
 * work is posted back with runOnUiThread, and onDbStateChanged runs after each successful change.
 */
package com.brivitec.storagelib.pulmonary.dialogs;

import android.app.Activity;
import android.app.ProgressDialog;
import android.databinding.DataBindingUtil;
import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.brivitec.apilib.apis.common.ResponseCallback;
import com.brivitec.apilib.apis.common.ToastUtils;
import com.brivitec.apilib.apis.pulmonary.Choices;
import com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.questionnaire.clinician.ServerDiagnosticMeasurement;
import com.brivitec.apilib.apis.pulmonary.diagnostics.edit_label.clinician.ClinicianEditLabelApi;
import com.brivitec.apilib.apis.pulmonary.diagnostics.edit_label.clinician.PostRequest;
import com.brivitec.apilib.utils.App;
import com.brivitec.storagelib.R;
import com.brivitec.storagelib.core.Utils;
import com.brivitec.storagelib.databinding.DialogMeasurementType1Binding;
import com.brivitec.storagelib.diabetes.tables.patient_profiles.PatientProfileDbRowInfo;
import com.brivitec.storagelib.interfaces.MeasurementDialog;
import com.brivitec.storagelib.pulmonary.PulmonaryDb;
import com.brivitec.storagelib.pulmonary.tables.measurements.LocalMeasurement;
import com.brivitec.storagelib.pulmonary.tables.measurements.LocalMetadata;
import com.brivitec.storagelib.pulmonary.tables.measurements.MeasurementDbRow;
import com.brivitec.storagelib.pulmonary.tables.measurements.MeasurementDbRowInfo;
import com.brivitec.storagelib.utils.RunnableUtils;
import com.brivitec.storagelib.utils.StorageSettings;

public abstract class GsonMeasurementDialog<T> implements MeasurementDialog {
    private static final String TAG = "QuestionnaireMeasurement";
    @NonNull protected Runnable onDbStateChanged;
    @NonNull protected StorageSettings storageSettings;
    @NonNull protected PulmonaryDb db;
    @NonNull protected MeasurementDbRowInfo mInfo;
    @NonNull protected Activity activity;
    @NonNull protected PatientProfileDbRowInfo pInfo;
    @NonNull protected DialogMeasurementType1Binding B;
    @NonNull private Choices.QUESTIONNAIRE_CLINICAL_LABELS[] choices;
    @NonNull private AlertDialog dialog;
    @NonNull protected Gson prettyGson;
    @NonNull protected T obj;

    public GsonMeasurementDialog(@NonNull T obj, @NonNull Activity a, @NonNull PulmonaryDb db,
                                 @NonNull PatientProfileDbRowInfo pInfo,
                                 @NonNull MeasurementDbRowInfo mInfo) {
        prettyGson = new GsonBuilder().setPrettyPrinting().create();
        // List positions in showLabelDialog are indexes into this array, so its declaration order
        // must stay aligned with the adapter items.
        choices = Choices.QUESTIONNAIRE_CLINICAL_LABELS.values();
        storageSettings = new StorageSettings(a);

        this.db = db;
        this.mInfo = mInfo;
        activity = a;
        this.pInfo = pInfo;
        this.obj = obj;
    }

    protected abstract void setClinicalLabel(String label, ServerDiagnosticMeasurement requestMeasurement);

    protected abstract void setClinicalLabel(String label, LocalMeasurement requestMeasurement);

    protected abstract String getClinicalLabel();

    @Override
    public void show(@NonNull Runnable onDbStateChanged) {
        this.onDbStateChanged = onDbStateChanged;
        AlertDialog.Builder b = new AlertDialog.Builder(activity);
        LayoutInflater inflater = activity.getLayoutInflater();
        View layout = inflater.inflate(R.layout.dialog_measurement_type1, null);
        // B stays null until show binds it, so configureView and every handler that uses it depend
        // on show having run.
        B = DataBindingUtil.bind(layout);
        configureView();
        b.setView(layout);
        dialog = b.show();
    }

    protected void configureView() {
        //Title
        B.titleTv.setText("Questionnaire: " + mInfo.getRecordedOn());

        //Close btn
        B.closeImgBtn.setOnClickListener(view -> {
            dialog.dismiss();
        });

        //Hide ext btn
        B.openExtImgBtn.setVisibility(View.GONE);

        //Hide download btn
        B.downloadLayout.setVisibility(View.GONE);

        //Show GSON dump
        B.gsonDumpLayout.setVisibility(View.VISIBLE);
        B.gsonDumpTv.setText(prettyGson.toJson(obj));

        //Upload Btn
        B.uploadBtn.setOnClickListener(view -> {
            promptToUpload();
        });

        // A measurement already on the server keeps its upload button disabled; only its label can
        // still be sent.
        if(mInfo.isAvailableOnServer()){
            B.uploadBtn.setEnabled(false);
        }

        //Label Button
        B.labelBtn.setOnClickListener(view -> {
            showLabelDialog();
        });

        //Delete Button
        B.deleteBtn.setOnClickListener(view -> {
            promptToDelete();
        });
    }

    private void showLabelDialog() {
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(activity,
                android.R.layout.select_dialog_singlechoice);
        // Stays -1, meaning no item is preselected, when the current code matches no choice or is
        // null. If several codes were equal, the loop would keep the last match.
        int selectedChoiceIndex = -1;
        String current = getClinicalLabel();
        for (int i = 0; i < choices.length; i++) {
            if (choices[i].getCode().equals(current)) {
                selectedChoiceIndex = i;
            }
            arrayAdapter.add(choices[i].getText());
        }


        AlertDialog.Builder builderSingle = new AlertDialog.Builder(activity);
        builderSingle.setTitle(R.string.select_label);
        builderSingle.setPositiveButton(R.string.done, null);
        // Tapping an item saves the label immediately; the Done button only closes the picker.
        builderSingle.setSingleChoiceItems(arrayAdapter, selectedChoiceIndex, (dialog, which) -> {
            String code = choices[which].getCode();
            setClinicalLabel(code);
        });
        builderSingle.show();
    }

    private void toastAndRefreshDb() {
        ToastUtils.toast(activity, App.String(R.string.labels_saved));
        if (onDbStateChanged != null) onDbStateChanged.run();
    }

    /**
     * Two paths. For a measurement not yet on the server, only the local data is relabelled and
     * the row is updated in the background. Otherwise the server copy is relabelled, the label is
     * marked dirty in the metadata, the local copy is relabelled if present, and the whole row is
     * rewritten before the user is offered an upload.
     */
    private void setClinicalLabel(@NonNull String label) {
        if (!mInfo.isAvailableOnServer()) {
            MeasurementDbRow row = mInfo.getRow();
            LocalMeasurement local = row.getLocalData();

            setClinicalLabel(label, local);

            row.setLocalData(local);

            AsyncTask.execute(() -> {
                db.measurements().update(row);
                // After the write, mInfo's own local object is relabelled too, so later reads
                // through mInfo match the saved row.
                setClinicalLabel(label, mInfo.getLocal());
                activity.runOnUiThread(() -> toastAndRefreshDb());
            });

            return;
        }

        MeasurementDbRow row = mInfo.getRow();
        setClinicalLabel(label, mInfo.getServer());

        // qMeta is created on demand so that setLabelDirty below and uploadLabel's success handler
        // have an object to work on.
        if (mInfo.getMetadata().getqMeta() == null) {
            mInfo.getMetadata().setqMeta(new LocalMetadata.QuestionnaireMeta(null));
        }

        // The dirty flag is stored with the row and stays set until a successful uploadLabel
        // clears it, marking a label change that has not reached the server.
        mInfo.getMetadata().getqMeta().setLabelDirty(true);

        if (mInfo.getLocal() != null) {
            setClinicalLabel(label, mInfo.getLocal());
        }

        // The row is filled from mInfo on the background thread, just before the update, so it
        // carries the relabelled local, server and metadata values.
        AsyncTask.execute(() -> {
            LocalMeasurement local = mInfo.getLocal();
            row.setLocalData(local);
            row.setServerData(mInfo.getServer());
            row.setMetadata(mInfo.getMetadata());
            db.measurements().update(row);
            activity.runOnUiThread(() -> {
                toastAndRefreshDb();
                promptToUploadLabels();
            });
        });
    }

    private void promptToUploadLabels() {
        // Returns silently when the server can't be reached; the label stays dirty in the
        // database.
        if (!Utils.canTalkToServer(activity, pInfo, storageSettings)) return;
        new AlertDialog.Builder(activity)
                .setTitle(R.string.upload_label_prompt_title)
                .setMessage(R.string.measurement_upload_label_message)
                .setNegativeButton("No", null)
                .setPositiveButton("Yes - Upload", (dialogInterface, i) -> {
                    doUploadLabels();
                    dialogInterface.dismiss();
                })
                .show();
    }

    private void doUploadLabels() {
        // The onDone runnable is a no-op here because no progress dialog is shown for label
        // uploads.
        uploadLabel(() -> activity.runOnUiThread(() -> {
            ToastUtils.toast(activity, App.String(R.string.label_upload_successful));
            if (onDbStateChanged != null) {
                onDbStateChanged.run();
            }
        }), RunnableUtils.DO_NOTHING);
    }

    private void promptToDelete() {
        new AlertDialog.Builder(activity)
                .setTitle("Delete Questionnaire Measurement?")
                .setMessage("Are you sure you want to delete this questionnaire data from your device?")
                .setPositiveButton("Yes - Delete", ((dialogInterface, i) -> {
                    doDelete();
                }))
                .setNegativeButton("Cancel", ((dialogInterface, i) -> {
                    dialogInterface.dismiss();
                }))
                .show();
    }

    private void doDelete() {
        AsyncTask.execute(() -> {
            // The delete matches by local_id only, and the measurement dialog is dismissed only
            // after it finishes.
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

    private void promptToUpload() {
        if (!Utils.canTalkToServer(activity, pInfo, storageSettings)) return;
        ProgressDialog pd = ProgressDialog.show(activity, "Uploading", "Please wait...");

        uploadMeasurement(() -> {
            activity.runOnUiThread(() -> {
                ToastUtils.toast(activity, "Measurement uploaded");
                dialog.dismiss();
                if (onDbStateChanged != null) {
                    onDbStateChanged.run();
                }
            });
        }, () -> {
            activity.runOnUiThread(() -> {
                pd.dismiss();
            });
        });
    }

    @Override
    public void uploadMeasurement(@NonNull Runnable onSuccess,
                                  @NonNull Runnable onDone) {
        //Actually, nothing to upload here.
    }

    @Override
    public void uploadLabel(@NonNull Runnable onSuccess,
                            @NonNull Runnable onDone) {
        ClinicianEditLabelApi api = new ClinicianEditLabelApi(activity);

        // The request pairs the row's server id with the label currently held, as read through
        // getClinicalLabel.
        PostRequest postRequest = new PostRequest.Builder()
                .setMeasurementId(mInfo.getRow().serverId)
                .setPulmonaryQuestionnaire(getClinicalLabel())
                .createPostRequest();

        api.callApi(postRequest, new ResponseCallback<ServerDiagnosticMeasurement>(activity) {

            @Override
            public void onDone() {
                onDone.run();
            }

            @Override
            public void onSuccess(ServerDiagnosticMeasurement serverDiagnosticMeasurement) {
                // The server's returned measurement replaces the stored server data, and the dirty
                // flag is cleared before the row is saved. This relies on qMeta having been
                // created by the server path of setClinicalLabel.
                MeasurementDbRow row = mInfo.getRow();
                row.setServerData(serverDiagnosticMeasurement);

                LocalMetadata metadata = mInfo.getMetadata();
                LocalMetadata.QuestionnaireMeta qMeta = metadata.getqMeta();
                qMeta.setLabelDirty(false);
                row.setMetadata(metadata);

                db.measurements().update(row);
                // Keeps mInfo's in-memory row consistent with what was just written.
                mInfo.setRow(row);
                onSuccess.run();
            }
        });
    }

    @Override
    public void downloadMeasurementFile(@NonNull OnDownloadSuccessful onDownloadSuccessful,
                                        @NonNull Runnable onDone) {
        // Callers get an exception for this type; configureView hides the download layout, so the
        // dialog itself offers no way to reach this.
        throw new RuntimeException("Gson measurements do not have downloadable stuff.");
    }
}

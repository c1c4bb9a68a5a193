/*
 * Shows one questionnaire measurement in an alert dialog and lets the user relabel, upload or
 * delete it, saving each change through the measurements table of DiabetesDb. show must run first:
 * it stores the refresh callback, inflates and binds the layout into B, and then configureView
 * wires the buttons, so B and dialog are null until then. Subclasses supply how the clinical label
 * is read and how it is written into the local and server measurement forms. Database writes run
 * on AsyncTask's background executor, and their results come back to the UI thread through
 * runOnUiThread, where a toast is shown and onDbStateChanged runs if it was given.
 */
package com.brivitec.storagelib.diabetes.dialogs;

import android.app.Activity;
import android.app.ProgressDialog;
import android.databinding.DataBindingUtil;
import android.os.AsyncTask;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.brivitec.apilib.apis.common.ToastUtils;
import com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.questionnaire.Choices;
import com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.questionnaire.clinician.ServerDiagnosticMeasurement;
import com.brivitec.apilib.utils.App;
import com.brivitec.storagelib.R;
import com.brivitec.storagelib.core.Utils;
import com.brivitec.storagelib.databinding.DialogMeasurementType1Binding;
import com.brivitec.storagelib.diabetes.DiabetesDb;
import com.brivitec.storagelib.diabetes.tables.measurements.LocalMeasurement;
import com.brivitec.storagelib.diabetes.tables.measurements.LocalMetadata;
import com.brivitec.storagelib.diabetes.tables.measurements.MeasurementDbRow;
import com.brivitec.storagelib.diabetes.tables.measurements.MeasurementDbRowInfo;
import com.brivitec.storagelib.diabetes.tables.patient_profiles.PatientProfileDbRowInfo;
import com.brivitec.storagelib.interfaces.MeasurementDialog;
import com.brivitec.storagelib.utils.StorageSettings;

public abstract class GsonMeasurementDialog<T> implements MeasurementDialog {
    private static final String TAG = "QuestionnaireMeasurement";
    private AlertDialog dialog;
    protected DiabetesDb db;
    protected MeasurementDbRowInfo mInfo;
    protected Activity activity;
    protected PatientProfileDbRowInfo pInfo;
    protected T obj;
    protected DialogMeasurementType1Binding B;
    protected Gson prettyGson = new GsonBuilder().setPrettyPrinting().create();
    /**
     * The order of this array sets the list positions in the label picker, so a tapped position
     * maps straight back to its enum entry.
     */
    Choices.DIABETES_QUESTIONNAIRE_CLINICAL_LABELS[] choices =
            Choices.DIABETES_QUESTIONNAIRE_CLINICAL_LABELS.values();
    protected StorageSettings storageSettings;
    /**
     * Optional refresh callback from show; every use checks it for null first.
     */
    protected Runnable onDbStateChanged;

    public GsonMeasurementDialog(
            T obj, Activity activity, DiabetesDb db, PatientProfileDbRowInfo pInfo,
            MeasurementDbRowInfo mInfo) {
        this.storageSettings = new StorageSettings(activity);
        this.db = db;

        this.mInfo = mInfo;
        this.activity = activity;
        this.pInfo = pInfo;

        this.obj = obj;

    }


    @Override
    public void show(Runnable onDbStateChanged) {
        this.onDbStateChanged = onDbStateChanged;

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View view = activity.getLayoutInflater().inflate(R.layout.dialog_measurement_type1, null);
        // Binding must happen before configureView, which reads every view through B.
        B = DataBindingUtil.bind(view);

        configureView();

        builder.setView(view);
        // The shown dialog is kept so that close, delete and a successful upload can dismiss it.
        dialog = builder.show();

    }


    protected void configureView() {
        B.titleTv.setText("Questionnaire: " + mInfo.getRecordedOn());
        B.closeImgBtn.setOnClickListener((v) -> dialog.dismiss());
        B.openExtImgBtn.setVisibility(View.GONE);

        B.downloadLayout.setVisibility(View.GONE);
        B.dynamicLayout.setVisibility(View.VISIBLE);

        B.openExtImgBtn.setVisibility(View.GONE);

        B.uploadBtn.setOnClickListener((v) -> promptToUpload());
        // A measurement already on the server cannot be uploaded again, but relabelling and
        // deleting still work.
        if (mInfo.isAvailableOnServer()){
            B.uploadBtn.setEnabled(false);
        }
        B.labelBtn.setOnClickListener((v) -> showLabelDialog());
        B.deleteBtn.setOnClickListener((v) -> promptToDelete());
    }

    private void showLabelDialog() {
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(activity, android.R.layout
                .select_dialog_singlechoice);
        // Stays -1, meaning nothing is preselected, when the current label matches no code; if
        // codes repeated, the last match would win because the loop keeps going.
        int selectedIndex = -1;
        for (int i = 0; i < choices.length; i++) {
            if (choices[i].getCode().equals(getClinicalLabel())) {
                selectedIndex = i;
            }
            arrayAdapter.add(choices[i].getText());
        }

        AlertDialog.Builder builderSingle = new AlertDialog.Builder(activity);
        builderSingle.setTitle(R.string.select_label);
        builderSingle.setPositiveButton(R.string.done, null);
        // Each tap saves the label at once; Done has no listener and only closes the picker.
        builderSingle.setSingleChoiceItems(arrayAdapter, selectedIndex,
                (dialog, which) -> setClinicalLabel(choices[which].getCode()));

        builderSingle.show();
    }

    private void toastAndRefreshDb() {
        ToastUtils.toast(activity, App.String(R.string.labels_saved));
        if (onDbStateChanged != null) {
            onDbStateChanged.run();
        }
    }

    private void setClinicalLabel(final String label) {
        // Local-only case: the label is written into the row's LocalMeasurement, and the row is
        // saved without any upload metadata.
        if (!mInfo.isAvailableOnServer()) {
            MeasurementDbRow row = mInfo.getRow();
            LocalMeasurement local = row.getLocalData();
            setClinicalLabel(label, local);
            row.setLocalData(local);
            AsyncTask.execute(() -> {
                db.measurements().update(row);
                // After the row is stored, the label is also applied to mInfo's own local copy,
                // still on the background thread.
                setClinicalLabel(label, mInfo.getLocal());
                activity.runOnUiThread(GsonMeasurementDialog.this::toastAndRefreshDb);
            });
        } else {
            MeasurementDbRow row = mInfo.getRow();
            // Server case: the label goes into the server copy, and the metadata is flagged so
            // that the change is known to need uploading.
            setClinicalLabel(label, mInfo.getServer());

            // Mark the label as changed so it can be uploaded later.
            if (mInfo.getMetadata().getqMeta() == null) {
                // QuestionnaireMeta is created on first use so that the dirty flag below can
                // always be set.
                mInfo.getMetadata().setqMeta(new LocalMetadata.QuestionnaireMeta(true));
            }
            mInfo.getMetadata().getqMeta().setLabelIsDirty(true);

            // There may be no local copy for a server measurement, so it is updated only when
            // present.
            if (mInfo.getLocal() != null) {
                setClinicalLabel(label, mInfo.getLocal());
            }

            AsyncTask.execute(() -> {
                LocalMeasurement local = mInfo.getLocal();
                // Local data, server data and metadata are all copied into the row before the
                // update, so the stored row matches mInfo.
                row.setLocalData(local);
                row.setServerData(mInfo.getServer());

                row.setMetadata(mInfo.getMetadata());
                db.measurements().update(row);
                activity.runOnUiThread(() -> {
                    toastAndRefreshDb();
                    // Once the save is confirmed, the user is offered to push the new label to the
                    // server.
                    promptToUploadLabels();
                });
            });
        }

    }

    protected abstract void setClinicalLabel(
            final String label, ServerDiagnosticMeasurement server);

    protected abstract void setClinicalLabel(final String label, LocalMeasurement local);

    protected abstract String getClinicalLabel();

    private void promptToUploadLabels() {
        // Returns silently, showing no prompt, when Utils.canTalkToServer says the server cannot
        // be reached.
        if (!Utils.canTalkToServer(activity, pInfo, storageSettings)) return;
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
        // Only the success path does work: a toast and a refresh on the UI thread; the error
        // callback is empty, so a failure shows nothing.
        uploadLabel(() -> activity.runOnUiThread(() -> {
            ToastUtils.toast(activity, App.String(R.string.label_upload_successful));
            if (onDbStateChanged != null) {
                onDbStateChanged.run();
            }
        }), () -> {
        });
    }


    @Override
    public void uploadLabel(final Runnable onSuccess, final Runnable onError) {
    }


    /**
     * Deletion touches only the device database; the user must confirm before doDelete runs.
     */
    private void promptToDelete() {
        new AlertDialog.Builder(activity)
                .setTitle("Delete Questionnaire Measurement?")
                .setMessage("Are you sure you want to delete this questionnaire data from your " +
                        "device?")
                .setPositiveButton("Yes - Delete", ((dialog, which) -> doDelete()))
                .setNegativeButton("Cancel", ((dialog, which) -> dialog.dismiss())).show();

    }

    private void doDelete() {
        AsyncTask.execute(() -> {
            // The row is removed on a background thread, and the dialog is closed only after that
            // finishes.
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
        // The progress dialog stays up until one of the two callbacks dismisses it.
        ProgressDialog progressDialog = ProgressDialog.show(activity, "Uploading", "Please wait...");
        // On success both the progress dialog and the main dialog close; on error only the
        // progress dialog closes, so the user stays in the measurement view.
        uploadMeasurement(() -> activity.runOnUiThread(() -> {
            ToastUtils.toast(activity, "Measurement uploaded");
            progressDialog.dismiss();
            dialog.dismiss();
            if (onDbStateChanged != null) {
                onDbStateChanged.run();
            }
        }), () -> activity.runOnUiThread(progressDialog::dismiss));
    }

    @Override
    public void downloadMeasurementFile(MeasurementDialog.OnDownloadSuccessful onSuccess, Runnable onError) {
        // Any call throws, since this dialog type has no file to download.
        throw new RuntimeException("Questionnaires do not have measurement files.");
    }

    /**
     * Helper that appends a full-width, wrap-height line of text to a container such as the
     * dynamic layout.
     */
    protected void addTextView(LinearLayout container, String text) {
        TextView tv = new TextView(activity);
        tv.setText(text);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup
                .LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        tv.setLayoutParams(params);
        container.addView(tv);
    }

}

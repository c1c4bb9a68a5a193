/*
 * Shows one stored pulmonary questionnaire measurement in a dialog and lets the user label, upload
 * or delete it. show() inflates the layout, and configureView() wires the buttons and lists the
 * answers as read-only checkboxes and text lines. A label change edits only the local row while
 * the measurement is not on the server. Otherwise it edits the server copy, marks the label dirty
 * in metadata, saves the row and offers to send it through uploadLabel. Database writes run on
 * AsyncTask's shared executor and UI work returns through runOnUiThread, after which the caller's
 * onDbStateChanged runnable, if any, lets it reload.
 */
package com.brivitec.storagelib.pulmonary.dialogs;

import android.app.Activity;
import android.app.ProgressDialog;
import android.databinding.DataBindingUtil;
import android.os.AsyncTask;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivitec.apilib.apis.common.ResponseCallback;
import com.brivitec.apilib.apis.common.ToastUtils;
import com.brivitec.apilib.apis.pulmonary.Choices;
import com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.questionnaire.clinician.ClinicianAddMeasurementApi;
import com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.questionnaire.clinician.PostRequest;
import com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.questionnaire.clinician.PulmonaryQuestionnaireIFace;
import com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.questionnaire.clinician.ServerDiagnosticMeasurement;
import com.brivitec.apilib.apis.pulmonary.diagnostics.edit_label.clinician.ClinicianEditLabelApi;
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

/**
 * show() must run before any button action, because it creates the binding and the dialog that the
 * later steps dismiss; uploadMeasurement and uploadLabel use neither and can be called without it.
 */
public class QuestionnaireMeasurementDialog implements MeasurementDialog
{

    private static final String TAG = QuestionnaireMeasurementDialog.class.getSimpleName();
    /**
     * Callback supplied to show(); every path that runs it checks for null first, so callers may
     * pass null.
     */
    Runnable             onDbStateChanged;
    /**
     * Stays null until show() builds it; close, delete and a successful upload dismiss it.
     */
    AlertDialog          dialog;
    Activity             activity;
    PulmonaryDb          db;
    private StorageSettings storageSettings;
    /**
     * The array order fixes the item indices of the label picker, and the picker's index is mapped
     * back through this same array.
     */
    private Choices.QUESTIONNAIRE_CLINICAL_LABELS[] choices = Choices.QUESTIONNAIRE_CLINICAL_LABELS.values();
    private DialogMeasurementType1Binding binding;
    private PatientProfileDbRowInfo       pInfo;
    /**
     * Holds the row plus its local, server and metadata parts; label changes mutate these objects
     * in place before the row is saved.
     */
    MeasurementDbRowInfo mInfo;

    /**
     * Only stores its collaborators and builds the settings object used for server-access checks
     * and the active user group id; no view exists until show().
     */
    public QuestionnaireMeasurementDialog(Activity activity, PulmonaryDb db, PatientProfileDbRowInfo profileInfo, MeasurementDbRowInfo mInfo)
    {
        this.storageSettings = new StorageSettings(activity);

        this.db = db;
        this.mInfo = mInfo;
        this.activity = activity;
        this.pInfo = profileInfo;
    }

    @Override
    public void show(Runnable onDbStateChanged)
    {
        this.onDbStateChanged = onDbStateChanged;

        this.onDbStateChanged = onDbStateChanged;

        AlertDialog.Builder  builder  = new AlertDialog.Builder(activity);
        LayoutInflater       inflater = activity.getLayoutInflater();
        View                 view     = inflater.inflate(R.layout.dialog_measurement_type1, null);
        // The binding must exist before configureView(), which reads every view through it.
        this.binding = DataBindingUtil.bind(view);
        configureView();
        builder.setView(view);
        // builder.show() both creates and displays the dialog, and the returned instance is kept
        // so later actions can dismiss it.
        dialog = builder.show();
    }

    private void configureView()
    {
        binding.titleTv.setText(mInfo.getRecordedOn());

        binding.closeImgBtn.setOnClickListener(view -> this.dialog.dismiss());
        binding.downloadLayout.setVisibility(View.GONE);
        binding.dynamicLayout.setVisibility(View.VISIBLE);
        binding.openExtImgBtn.setVisibility(View.GONE);
        binding.uploadBtn.setOnClickListener(view -> this.promptToUpload());

        // A measurement already on the server cannot be added again, so its upload button is
        // disabled; labels can still be changed.
        if (mInfo.isAvailableOnServer())
        {
            binding.uploadBtn.setEnabled(false);
        }

        binding.labelBtn.setOnClickListener(view -> this.showLabelDialog());
        binding.deleteBtn.setOnClickListener(view -> this.promptToDelete());

        PulmonaryQuestionnaireIFace pulmonaryQuestionnaire = mInfo.getPulmonaryQuestionnaire();

        // With no questionnaire the buttons stay wired, but no answers are listed.
        if (pulmonaryQuestionnaire == null)
        {
            Log.e(TAG, "Questionnaire iFace = null.");
            return;
        }

        // Each Boolean answer becomes its own checkbox; a null answer shows unchecked, as
        // addCheckbox treats null as false.
        addCheckbox(binding.dynamicLayoutInner, pulmonaryQuestionnaire.getHasCough(), "Has cough");
        addCheckbox(binding.dynamicLayoutInner, pulmonaryQuestionnaire.getHasFever(), "Has fever");
        addCheckbox(binding.dynamicLayoutInner, pulmonaryQuestionnaire.getHasChestPain(), "Has chest pains");
        addCheckbox(binding.dynamicLayoutInner, pulmonaryQuestionnaire.getHasAllergyPersonalHistory(), "Has allergy (personal history)");
        addCheckbox(binding.dynamicLayoutInner, pulmonaryQuestionnaire.getHasAllergyFamilyHistory(), "Has allergy in family history");
        addCheckbox(binding.dynamicLayoutInner, pulmonaryQuestionnaire.getHasBreathlessness(), "Has breathlessness");
        addCheckbox(binding.dynamicLayoutInner, pulmonaryQuestionnaire.getHasChewedTobacco(), "Has chewed tobacco");
        addCheckbox(binding.dynamicLayoutInner, pulmonaryQuestionnaire.getHasDrunkAlcohol(), "Has ever drunk alcohol");
        addCheckbox(binding.dynamicLayoutInner, pulmonaryQuestionnaire.getHasBiomassCookingHistory(), "Regularly uses biomass for cooking");
        addCheckbox(binding.dynamicLayoutInner, pulmonaryQuestionnaire.getHasCOPDFamilyHistory(), "Has family history of COPD");
        addCheckbox(binding.dynamicLayoutInner, pulmonaryQuestionnaire.getHasNasalSymptoms(), "Has nasal symptoms");
        addCheckbox(binding.dynamicLayoutInner, pulmonaryQuestionnaire.getSmokes(), "Smokes");
        // Values are concatenated as they come, so the unit follows with no space, e.g. a weight
        // of 70 gives "Weight: 70Kg".
        addTextView(binding.dynamicLayoutInner, "Number of cigarettes daily: " + pulmonaryQuestionnaire.getNumCigarettes());
        addTextView(binding.dynamicLayoutInner, "Weight: " + pulmonaryQuestionnaire.getWeightKg() + "Kg");
        addTextView(binding.dynamicLayoutInner, "Height: " + pulmonaryQuestionnaire.getHeightCm() + "cm");
        addTextView(binding.dynamicLayoutInner, "Breathlessness level (1-5): " + pulmonaryQuestionnaire.getMrcGrade());

    }

    /**
     * The server label overrides the local one whenever the measurement is on the server, even if
     * it is null. Example: local label "A", server label null, so the result is "". A null result
     * always becomes "" so callers can compare it safely.
     */
    private String getClinicalLabel()
    {
        String label = "";

        if (mInfo.getLocal() != null)
            label = mInfo.getLocal().getQuestionnaire().getMeasurement().getPulmonaryQuestionnaire().getClinicalLabel();

        if (mInfo.isAvailableOnServer())
            label = mInfo.getServer().getPulmonaryQuestionnaire().getClinicalLabel();

        return label == null ? "" : label;
    }

    private void showLabelDialog()
    {
        ArrayAdapter<String> labelAdapter = new ArrayAdapter<>(activity, android.R.layout.select_dialog_singlechoice);

        // Stays -1 when no choice code matches the current label, for example an empty label, so
        // nothing is preselected.
        int checkedIndex = -1;

        for (int i = 0; i < choices.length; i++)
        {
            if (choices[i].getCode().equals(getClinicalLabel()))
            {
                checkedIndex = i;
            }
            labelAdapter.add(choices[i].getText());
        }

        AlertDialog.Builder labelDialogBuilder = new AlertDialog.Builder(activity);

        labelDialogBuilder.setTitle(R.string.select_label);
        // Done has no listener and only closes the picker; picking an item saves the label at
        // once.
        labelDialogBuilder.setPositiveButton(R.string.done, null);

        // which is the adapter position, and the adapter was filled in choices order, so
        // choices[which] is the selected label.
        labelDialogBuilder.setSingleChoiceItems(labelAdapter, checkedIndex, (dialog, which) -> this.setClinicalLabel(choices[which].getCode()));

        labelDialogBuilder.show();
    }

    /**
     * Touches views, so it must run on the UI thread; both callers reach it through runOnUiThread.
     */
    private void toastAndRefreshDb()
    {
        ToastUtils.toast(this.activity, App.String(R.string.labels_saved));

        if (this.onDbStateChanged != null)
        {
            this.onDbStateChanged.run();
        }
    }

    /**
     * Two paths. A local-only measurement is relabelled in its local data alone. A server
     * measurement has its server copy relabelled and its label flagged dirty, so it can be sent
     * later.
     */
    private void setClinicalLabel(String clinicalLabel)
    {
        if (!mInfo.isAvailableOnServer())
        {
            MeasurementDbRow updatedRow = mInfo.getRow();

            LocalMeasurement localData = updatedRow.getLocalData();
            localData.getQuestionnaire().getMeasurement().getPulmonaryQuestionnaire().setClinicalLabel(clinicalLabel);
            // The edited local data is written back onto the row so that update() persists the new
            // label.
            updatedRow.setLocalData(localData);

            // The database write runs off the main thread. The in-memory local copy is relabelled
            // only after it, so getClinicalLabel reflects the change once the save completes.
            AsyncTask.execute(() ->
            {
                this.db.measurements().update(updatedRow);
                mInfo.getLocal().getQuestionnaire().getMeasurement().getPulmonaryQuestionnaire().setClinicalLabel(clinicalLabel);
                activity.runOnUiThread(this::toastAndRefreshDb);
            });

            return;
        }

        MeasurementDbRow updatedRow = mInfo.getRow();
        // The server copy is changed synchronously, so getClinicalLabel and a following
        // uploadLabel see the new value before the background save finishes.
        mInfo.getServer().getPulmonaryQuestionnaire().setClinicalLabel(clinicalLabel);

        // Questionnaire metadata is created on demand so the dirty flag below has a target;
        // uploadLabel later clears the flag through the same object.
        if (mInfo.getMetadata().getqMeta() == null)
        {
            mInfo.getMetadata().setqMeta(new LocalMetadata.QuestionnaireMeta(null));
        }

        // The dirty flag records a label changed on the device but not yet accepted by the server;
        // only a successful uploadLabel resets it.
        mInfo.getMetadata().getqMeta().setLabelDirty(true);

        // A local copy, when present, is kept in step so both sources report the same label.
        if (mInfo.getLocal() != null)
        {
            mInfo.getLocal().getQuestionnaire().getMeasurement().getPulmonaryQuestionnaire().setClinicalLabel(clinicalLabel);
        }

        // The row is rebuilt from mInfo's three parts and saved in the background. The toast,
        // refresh and upload prompt then follow on the UI thread, in that order.
        AsyncTask.execute(() ->
        {
            LocalMeasurement local = mInfo.getLocal();
            updatedRow.setLocalData(local);
            updatedRow.setServerData(mInfo.getServer());
            updatedRow.setMetadata(mInfo.getMetadata());
            db.measurements().update(updatedRow);
            activity.runOnUiThread(() ->
            {
                toastAndRefreshDb();
                promptToUploadLabels();
            });
        });

    }

    /**
     * When the server cannot be reached, no prompt appears and the saved label simply stays dirty.
     */
    private void promptToUploadLabels()
    {
        if (!Utils.canTalkToServer(activity, pInfo, storageSettings))
        {
            return;
        }

        new AlertDialog.Builder(activity).setTitle(R.string.upload_label_prompt_title)
                                         .setMessage(R.string.measurement_upload_label_message)
                                         .setNegativeButton("No", null)
                                         .setPositiveButton("Yes - Upload", (dialog, which) ->
                                         {
                                             doUploadLabels();
                                             dialog.dismiss();
                                         })
                                         .show();
    }

    private void doUploadLabels()
    {
        // Whatever thread the success callback arrives on, the toast and refresh are posted to the
        // UI thread; the failure hook gets a no-op runnable.
        Runnable onSuccess = () ->
        {
            this.activity.runOnUiThread(() ->
            {
                ToastUtils.toast(this.activity, App.String(R.string.label_upload_successful));

                if (this.onDbStateChanged != null)
                {
                    this.onDbStateChanged.run();
                }
            });
        };

        uploadLabel(onSuccess, RunnableUtils.DO_NOTHING);
    }

    @Override
    public void uploadMeasurement(Runnable onUploadSuccessful, Runnable onUploadDone)
    {
        // Patient and user group ids are written onto the local questionnaire request itself
        // before it is sent.
        PostRequest questionnaire = this.mInfo.getLocal().getQuestionnaire();
        questionnaire.setPatientId(pInfo.getServerId());
        questionnaire.setUsergroupId(storageSettings.getApiSettings().getActiveUserGroupId());
        ClinicianAddMeasurementApi api = new ClinicianAddMeasurementApi(activity);
        api.callApi(questionnaire, new ResponseCallback<ServerDiagnosticMeasurement>(activity)
        {
            @Override
            public void onDone()
            {
                onUploadDone.run();
            }

            @Override
            public void onSuccess(ServerDiagnosticMeasurement serverResponse)
            {
                // The stored row is fetched again by local id, and only its server data is
                // replaced before saving.
                MeasurementDbRow measurementDbRow = db.measurements().getRowWithLocalId(mInfo.getRow().localId);
                measurementDbRow.setServerData(serverResponse);
                db.measurements().update(measurementDbRow);
                onUploadSuccessful.run();
            }
        });
    }

    @Override
    public void uploadLabel(Runnable onUploadSucessful, Runnable onDone)
    {
        ClinicianEditLabelApi api = new ClinicianEditLabelApi(activity);
        com.brivitec.apilib.apis.pulmonary.diagnostics.edit_label.clinician.PostRequest req =
                new com.brivitec.apilib.apis.pulmonary.diagnostics.edit_label.clinician.PostRequest.Builder()
                        .setMeasurementId(mInfo.getRow().serverId)
                        .setPulmonaryQuestionnaire(getClinicalLabel())
                        .createPostRequest();

        api.callApi(req, new ResponseCallback<ServerDiagnosticMeasurement>(activity)
        {
            @Override
            public void onDone()
            {
                onDone.run();
            }

            @Override
            public void onSuccess(ServerDiagnosticMeasurement serverResponse)
            {
                MeasurementDbRow row = mInfo.getRow();
                row.setServerData(serverResponse);
                LocalMetadata metadata = mInfo.getMetadata();
                // Relies on questionnaire metadata already existing, which setClinicalLabel's
                // server path ensures before the upload prompt is shown.
                metadata.getqMeta().setLabelDirty(false);
                row.setMetadata(metadata);

                db.measurements().update(row);
                mInfo.setRow(row);

                onUploadSucessful.run();
            }
        });
    }

    /**
     * Questionnaires have no file to download, so neither callback is ever run.
     */
    @Override
    public void downloadMeasurementFile(OnDownloadSuccessful onDownloadSuccessful, Runnable onDownloadFailure)
    {
        // do nothing
    }

    /**
     * Deletes only the stored row on this device; nothing is sent to the server.
     */
    private void promptToDelete()
    {
        new AlertDialog.Builder(this.activity).setTitle("Delete Questionnaire Measurement?")
                                              .setMessage("Are you sure you want to delete this questionnaire data from your device?")
                                              .setPositiveButton("Yes - Delete", (dialog, which) -> this.doDelete())
                                              .setNegativeButton("Cancel", (dialog, which) -> dialog.dismiss())
                                              .show();
    }

    private void doDelete()
    {
        // The delete runs in the background, and only after it does the UI thread close the dialog
        // and trigger the refresh.
        AsyncTask.execute(() ->
        {
            this.db.measurements().delete(this.mInfo.getRow());
            this.activity.runOnUiThread(() ->
            {
                ToastUtils.toast(this.activity, "Measurement deleted");
                this.dialog.dismiss();
                if (this.onDbStateChanged != null) this.onDbStateChanged.run();
            });
        });
    }

    /**
     * Uploading proceeds only when Utils.canTalkToServer allows it; otherwise the method returns
     * without feedback.
     */
    private void promptToUpload()
    {
        if (!Utils.canTalkToServer(activity, pInfo, storageSettings))
        {
            return;
        }

        this.uploadToCloud();
    }

    private void uploadToCloud()
    {
        // The progress dialog is closed in onDone rather than in onSuccess, so it also goes away
        // when the call fails.
        ProgressDialog progressDialog = ProgressDialog.show(this.activity, "Uploading", "Please wait...");


        PostRequest questionnaire = this.mInfo.getLocal().getQuestionnaire();
        questionnaire.setPatientId(pInfo.getServerId());
        questionnaire.setUsergroupId(storageSettings.getApiSettings().getActiveUserGroupId());
        ClinicianAddMeasurementApi api = new ClinicianAddMeasurementApi(activity);
        api.callApi(questionnaire, new ResponseCallback<ServerDiagnosticMeasurement>(activity)
        {
            @Override
            public void onDone()
            {
                progressDialog.dismiss();
            }

            @Override
            public void onSuccess(ServerDiagnosticMeasurement serverResponse)
            {
                MeasurementDbRow row = db.measurements().getRowWithLocalId(mInfo.getRow().localId);
                row.setServerData(serverResponse);
                db.measurements().update(row);
                activity.runOnUiThread(() ->
                {
                    ToastUtils.toast(activity, "Measurement successfully uploaded.");

                    // The whole measurement dialog closes after a successful upload, so the caller
                    // can show the refreshed row.
                    dialog.dismiss();
                    if (onDbStateChanged != null) onDbStateChanged.run();
                });
            }
        });
    }

    /**
     * Builds a checkbox that shows a fixed answer and is appended to the given layout at full
     * width.
     */
    private void addCheckbox(LinearLayout layout, Boolean val, String text)
    {
        CheckBox checkBox = new CheckBox(activity);
        checkBox.setChecked(val != null ? val : false);
        // Read-only display: revert any change made by the user
        checkBox.setOnCheckedChangeListener((buttonView, isChecked) ->
                                            {
                                                // Any toggle is undone by resetting to the original
                                                // value. That reset fires the listener again, but
                                                // isChecked then equals the value, so it stops after
                                                // one turn. Example: val true, the user unchecks,
                                                // setChecked(true) fires again, and no further
                                                // change follows.
                                                if (isChecked != (val != null && val))
                                                    checkBox.setChecked(val != null && val);
                                            });
        checkBox.setText(text);
        checkBox.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        layout.addView(checkBox);
    }

    /**
     * Appends one full-width line of plain text to the given layout.
     */
    private void addTextView(LinearLayout layout, String text)
    {
        TextView textView = new TextView(activity);
        textView.setText(text);
        textView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        layout.addView(textView);
    }

}

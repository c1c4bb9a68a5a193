/*
 * Shows one peak flow meter measurement in a dialog and lets the user upload it, change its
 * clinical label, or delete it from the local pulmonary database. show() binds the layout and
 * wires the buttons, and each button leads to a prompt. Each database write then runs on a
 * background task and returns to the UI thread to toast and run onDbStateChanged. A label change
 * takes one of two paths. A measurement not yet on the server only gets its local copy saved. A
 * server measurement gets its server copy changed and marked dirty in metadata, is saved, and is
 * then offered for upload. Label edits change the objects inside mInfo in place before the row is
 * persisted.
 */
package com.brivitec.storagelib.pulmonary.dialogs;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.databinding.DataBindingUtil;
import android.os.AsyncTask;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;

import com.brivitec.apilib.apis.common.ResponseCallback;
import com.brivitec.apilib.apis.common.ToastUtils;
import com.brivitec.apilib.apis.pulmonary.Choices;
import com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.pfm.clinician.ClinicianAddPfmMeasurementApi;
import com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.pfm.clinician.PostRequest;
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

public class PfmMeasurementDialog implements MeasurementDialog
{
    /**
     * Assigned in show(). The close button, doDelete and uploadToCloud all dismiss it, so these
     * paths rely on show() having run.
     */
    AlertDialog dialog;
    PulmonaryDb db;
    /**
     * getLocal() holds the on-device copy and getServer() the copy returned by the server; label
     * edits change these objects directly before the row is saved.
     */
    MeasurementDbRowInfo mInfo;
    Activity activity;
    /**
     * Null until show() is called, and every use checks for null before running it.
     */
    Runnable onDbStateChanged; // runs when db state changes (e.g: someone can refresh after upload/delete)

    private StorageSettings storageSettings;
    private PatientProfileDbRowInfo pInfo;
    private static final String TAG = "PfmMeasurementDialog";
    /**
     * The order of this array gives the indexes used by the single-choice list in showLabelDialog.
     */
    private Choices.PEAK_FLOW_METER_CLINICAL_LABELS[] choices = Choices.PEAK_FLOW_METER_CLINICAL_LABELS.values();
    /**
     * Assigned in show() before configureView, which dereferences it.
     */
    private DialogMeasurementType1Binding B;


    public PfmMeasurementDialog(Activity activity,
                                PulmonaryDb db,
                                PatientProfileDbRowInfo pInfo,
                                MeasurementDbRowInfo mInfo)
    {
        // Supplies the active user group for uploads and feeds the server reachability checks.
        this.storageSettings = new StorageSettings(activity);
        this.db = db;
        this.mInfo = mInfo;
        this.activity = activity;
        this.pInfo = pInfo;

    }

    @Override
    public void show(Runnable onDbStateChanged)
    {
        this.onDbStateChanged = onDbStateChanged;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        LayoutInflater inflater = activity.getLayoutInflater();
        final View dialogView = inflater.inflate(R.layout.dialog_measurement_type1, null);
        // configureView reads B, so binding must come first. The dialog field is assigned only by
        // builder.show(), after the listeners that use it are attached; this works because they
        // only run on later clicks.
        B = DataBindingUtil.bind(dialogView);
        configureView();
        builder.setView(dialogView);
        dialog = builder.show();
    }

    private void configureView()
    {
        B.titleTv.setText(mInfo.getDescription());
        B.closeImgBtn.setOnClickListener((View v) -> dialog.dismiss());
        // File download is not supported for PFM (downloadMeasurementFile throws), so the download
        // section is hidden and the reading is shown as text.
        B.downloadLayout.setVisibility(View.GONE);
        B.textLayout.setVisibility(View.VISIBLE);
        // A maximum reading of 450, for example, shows as "Maximum PFM Reading: 450 mL".
        B.textTv.setText("Maximum PFM Reading: " + mInfo.getPeakFlowMeter().getMaxPfmReading() + " mL");
        B.uploadBtn.setOnClickListener((View v) -> promptToUpload());

        // A measurement already on the server stays visible here, but its upload button is
        // disabled.
        if(mInfo.isAvailableOnServer())
            B.uploadBtn.setEnabled(false);

        B.labelBtn.setOnClickListener((View v) -> showLabelDialog());
        B.deleteBtn.setOnClickListener((View v) -> promptToDelete());
    }

    // uploads everything from MeasurementDbRow to the server
    @Override
    public void uploadMeasurement(Runnable onUploadSuccessful, Runnable onUploadDone)
    {
        // Sends the local PFM post request after setting the patient's server id and the active
        // user group on it.
        PostRequest pfm = mInfo.getLocal().getPfm();
        pfm.setPatientId(pInfo.getServerId());
        pfm.setUsergroupId(storageSettings.getApiSettings().getActiveUserGroupId());

        new ClinicianAddPfmMeasurementApi(activity).callApi(pfm, new ResponseCallback<ServerDiagnosticMeasurement>(activity)
        {
            @Override
            public void onSuccess(ServerDiagnosticMeasurement response)
            {
                //@note: get the row from database to make sure we have the most recent data
                MeasurementDbRow row = db.measurements().getRowWithLocalId(mInfo.getRow().localId);
                // Attaches the server's copy to the freshly read row and saves it; mInfo itself is
                // not updated on this path.
                row.setServerData(response);
                db.measurements().update(row);
                onUploadSuccessful.run();
            }

            @Override
            public void onDone()
            {
                // Passed straight through to the caller's completion runnable.
                onUploadDone.run();
            }
        });
    }
    // uploads just the updated clinical label
    @Override
    public void uploadLabel(Runnable onSuccess, Runnable onDone)
    {
        // Sends only the server id and the current label. For a server measurement,
        // getClinicalLabel reads the server copy, which setClinicalLabel has already updated.
        new ClinicianEditLabelApi(activity).callApi
                (
                        new com.brivitec.apilib.apis.pulmonary.diagnostics.edit_label.clinician.PostRequest.Builder()
                        .setMeasurementId(mInfo.getRow().serverId)
                        .setPeakFlowMeter(getClinicalLabel())
                        .createPostRequest(),

                        new ResponseCallback<ServerDiagnosticMeasurement>(activity)
                        {
                            @Override
                            public void onSuccess(ServerDiagnosticMeasurement response)
                            {
                                // The response replaces the row's server data and the label's
                                // dirty flag is cleared. The row is then saved and put back into
                                // mInfo so the dialog matches the db.
                                MeasurementDbRow row = mInfo.getRow();
                                row.setServerData(response);
                                LocalMetadata metadata = mInfo.getMetadata();
                                // setClinicalLabel creates the PFM metadata before it offers this
                                // upload, so getPfmMeta() is set on that path.
                                metadata.getPfmMeta().setLabelDirty(false);
                                row.setMetadata(metadata);
                                db.measurements().update(row);
                                mInfo.setRow(row);
                                onSuccess.run();
                            }

                            @Override
                            public void onDone()
                            {
                                onDone.run();
                            }
                        }
                );
    }

    @Override
    public void downloadMeasurementFile(OnDownloadSuccessful successful, Runnable onDownloadError)
    {
        // Always throws, so callers must not request a file for a PFM measurement.
        throw new RuntimeException("Pfm doesn't support file download.");
    }


    /**
     * The server copy wins because it is read second. For example, a local label of "X" and a
     * server label of null give label null, so the method returns "" rather than "X".
     */
    private String getClinicalLabel()
    {
        String label = "";

        // getLocal() can be null for a measurement only held on the server, so the local read is
        // guarded.
        if (mInfo.getLocal() != null)
            label = mInfo.getLocal().getPfm().getMeasurement().getPeakFlowMeter().getClinicalLabel();

        if (mInfo.isAvailableOnServer())
            label = mInfo.getServer().getPeakFlowMeter().getClinicalLabel();

        return label == null ? "" : label;
    }

    private void showLabelDialog()
    {

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(activity, android.R.layout.select_dialog_singlechoice);
        // -1 preselects nothing. It stays -1 when the current label matches no code, for example
        // the empty string.
        int choice = -1;

        for (int i = 0; i < choices.length; i++)
        {
            // getClinicalLabel is re-evaluated on each pass, reading mInfo's current state every
            // time.
            if (choices[i].getCode().equals(getClinicalLabel()))
                choice = i;

            dataAdapter.add(choices[i].getText());
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.select_label);
        // A null listener just closes the list. The label is saved as soon as an item is tapped,
        // not when Done is pressed.
        builder.setPositiveButton(R.string.done, null);
        // i lines up with choices because the adapter was filled in the same order.
        builder.setSingleChoiceItems(dataAdapter, choice, (DialogInterface dialog, int i) ->
                setClinicalLabel(choices[i].getCode())); // NOTE: i represents the index from which user choose

        builder.show();
    }

    private void toastAndRefreshDb()
    {
        // Shared finishing step after a label is written to the db.
        ToastUtils.toast(activity, App.String(R.string.labels_saved));
        if (onDbStateChanged != null)
            onDbStateChanged.run();
    }


    private void setClinicalLabel(String newLabelCode)
    {
        if (!mInfo.isAvailableOnServer())
        {
            // The measurement is not on the server yet, so the label can't be uploaded on its own.
            // Just save it to the db; it goes to the server together with the measurement.
            MeasurementDbRow row = mInfo.getRow();
            // Changes the row's local data and writes it back into the row before the background
            // task saves it.
            LocalMeasurement localData = row.getLocalData();
            localData.getPfm().getMeasurement().getPeakFlowMeter().setClinicalLabel(newLabelCode);
            row.setLocalData(localData);

            AsyncTask.execute(() ->
            {
                db.measurements().update(row); // update row in db
                // Also updates mInfo's local copy so getClinicalLabel returns the new value
                // afterwards.
                mInfo.getLocal().getPfm().getMeasurement().getPeakFlowMeter().setClinicalLabel(newLabelCode); //update json
                // make changes visible to user
                activity.runOnUiThread(this::toastAndRefreshDb);
            });

            // Skips the dirty-flag and upload path used for server measurements.
            return;
        }

        MeasurementDbRow row = mInfo.getRow();
        // Setting the server copy first means getClinicalLabel, which prefers it, gives
        // uploadLabel the new value.
        mInfo.getServer().getPeakFlowMeter().setClinicalLabel(newLabelCode); // update the server copy
        // mark the label dirty so it can be uploaded later
        if (mInfo.getMetadata().getPfmMeta() == null)
            mInfo.getMetadata().setPfmMeta(new LocalMetadata.PeakFlowMeterMeta(true));
        mInfo.getMetadata().getPfmMeta().setLabelDirty(true);
        //  json file is available locally, set label there also
        if (mInfo.getLocal() != null)
            mInfo.getLocal().getPfm().getMeasurement().getPeakFlowMeter().setClinicalLabel(newLabelCode);

        // Local data, server data and metadata are saved in one update, so the row holds the new
        // label and the dirty flag together.
        AsyncTask.execute(() ->
        {
            LocalMeasurement localMeasurement = mInfo.getLocal();
            // save all this in db
            row.setLocalData(localMeasurement);
            row.setServerData(mInfo.getServer());
            row.setMetadata(mInfo.getMetadata());
            db.measurements().update(row);
            // upload
            activity.runOnUiThread(() ->
            {
                toastAndRefreshDb(); // at least label would be save in db, try uploading
                // Upload is offered only after the save finishes, so a declined or failed upload
                // still leaves the dirty label stored.
                promptToUploadLabels();
            });
        });
    }

    private void promptToUploadLabels()
    {
        // When the server can't be reached, no prompt is shown and the label simply stays dirty.
        if (Utils.canTalkToServer(activity, pInfo, storageSettings))
        {
            new AlertDialog.Builder(activity)
                    .setTitle(R.string.upload_label_prompt_title)
                    .setMessage(R.string.measurement_upload_label_message)
                    .setNegativeButton("No", null)
                    .setPositiveButton("Yes - Upload", (DialogInterface di, int i) ->
                    {
                        doUploadLabels();
                        di.dismiss();
                    })
                    .show();
        }
    }

    private void doUploadLabels()
    {
        // The failure side does nothing. The dirty flag is cleared only in uploadLabel's success
        // handler, so it stays set.
        uploadLabel(() ->
        {
            activity.runOnUiThread(() ->
            {
                ToastUtils.toast(activity, App.String(R.string.label_upload_successful));
                if (onDbStateChanged != null)
                    onDbStateChanged.run();
            });
        }, RunnableUtils.DO_NOTHING);
    }


    private void promptToDelete()
    {
        new AlertDialog.Builder(activity)
                .setTitle("Delete Peak Flow Measurement?")
                .setMessage("Are you sure you want to delete this measurement from your device?")
                .setPositiveButton("Yes - Delete", (DialogInterface di, int i) -> doDelete())
                .setNegativeButton("Cancel", (DialogInterface di, int i) -> di.dismiss())
                .show();
    }

    private void doDelete()
    {
        AsyncTask.execute(() ->
        {
            // The row is deleted off the UI thread, and the measurement dialog is dismissed only
            // after the delete completes.
            db.measurements().delete(mInfo.getRow());
            activity.runOnUiThread(() ->
            {
                ToastUtils.toast(activity, "Measurement deleted");
                dialog.dismiss();
                if (onDbStateChanged != null)
                    onDbStateChanged.run();
            });
        });
    }

    private void promptToUpload()
    {
        // An unreachable server returns quietly, before any progress dialog is shown.
        if (!Utils.canTalkToServer(activity, pInfo, storageSettings))
            return;

        uploadToCloud();
    }

    private void uploadToCloud()
    {
        // Shown before the call and dismissed in onDone.
        ProgressDialog loading = ProgressDialog.show(activity, "Uploading", "Please wait...");
        PostRequest pfm = mInfo.getLocal().getPfm();
        pfm.setPatientId(pInfo.getServerId());
        pfm.setUsergroupId(storageSettings.getApiSettings().getActiveUserGroupId());

        new ClinicianAddPfmMeasurementApi(activity).callApi(pfm, new ResponseCallback<ServerDiagnosticMeasurement>(activity)
        {
            @Override
            public void onSuccess(ServerDiagnosticMeasurement response)
            {
                // Re-reads the row by local id, as uploadMeasurement does, then updates the UI and
                // closes the measurement dialog on the UI thread.
                MeasurementDbRow row = db.measurements().getRowWithLocalId(mInfo.getRow().localId);
                row.setServerData(response);
                db.measurements().update(row);
                activity.runOnUiThread(() ->
                {
                    ToastUtils.toast(activity, "Measurement successfully uploaded.");
                    dialog.dismiss();
                    if (onDbStateChanged != null)
                        onDbStateChanged.run();
                });
            }

            @Override
            public void onDone()
            {
                loading.dismiss();
            }
        });
    }
}

/*
 * Provides the malnutrition-specific hooks for the base screen that lists one patient's
 * measurements. It reads the measurement type from the intent and loads the selected patient. It
 * then queries that patient's measurements, filtered by type unless the type is ALL or missing,
 * and wraps and sorts them for the adapter. Position lookups and the upload and dirty-label lists
 * read measurementsDataset, which getMeasurementsAdapter rebuilds from the rows fetched by
 * fetchMeasurementsFromDb. Cloud import downloads the patient's server measurements, merges them
 * by server id and reloads the list on the UI thread. The static getMeasurements query is also
 * used by PatientSelectActivity.
 */
package com.brivitec.storagelib.malnutrition.activities;

import android.content.Intent;
import android.widget.ListAdapter;

import com.brivitec.apilib.apis.common.ResponseCallback;
import com.brivitec.apilib.apis.common.ToastUtils;
import com.brivitec.apilib.apis.malnutrition.diagnostics.add_measurement.common.ServerDiagnosticMeasurement;
import com.brivitec.apilib.apis.malnutrition.diagnostics.view_measurements.clinician.ClinicianViewMeasurementsApi;
import com.brivitec.apilib.apis.malnutrition.diagnostics.view_measurements.clinician.PostRequest;
import com.brivitec.apilib.apis.malnutrition.diagnostics.view_measurements.clinician.PostResponse;
import com.brivitec.storagelib.activities.BaseViewMeasurementsActivity;
import com.brivitec.storagelib.diabetes.tables.patient_profiles.PatientProfileDbRowInfo;
import com.brivitec.storagelib.interfaces.MeasurementDialog;
import com.brivitec.storagelib.interfaces.SortableMeasurementInfoIface;
import com.brivitec.storagelib.malnutrition.MalnutritionDb;
import com.brivitec.storagelib.malnutrition.adapters.MeasurementAdapter;
import com.brivitec.storagelib.malnutrition.tables.measurements.LocalMetadata;
import com.brivitec.storagelib.malnutrition.tables.measurements.LocalMetadata.MeasurementType;
import com.brivitec.storagelib.malnutrition.tables.measurements.MeasurementDbRow;
import com.brivitec.storagelib.malnutrition.tables.measurements.MeasurementDbRowInfo;
import com.brivitec.storagelib.utils.dbclause.EqClause;
import com.brivitec.storagelib.utils.dbclause.WhereClause;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ViewMeasurementsActivity extends BaseViewMeasurementsActivity {

    private static final String TAG = ViewMeasurementsActivity.class.getSimpleName();
    MalnutritionDb db;
    MeasurementType measurementType;
    PatientProfileDbRowInfo pInfo;

    ArrayList<MeasurementDbRow> measurements = new ArrayList<>();
    ArrayList<MeasurementDbRowInfo> measurementsDataset;

    @Override
    protected void initMeasurementType() {
        // Can be null here; wasProvidedMeasurementType performs the validation.
        measurementType = (MeasurementType) getIntent().getSerializableExtra("measurementType");

    }

    @Override
    protected void initDb() {
        db = MalnutritionDb.getInstance(this);
    }

    @Override
    protected boolean wasProvidedMeasurementType() {
        Intent i = getIntent();
        // A missing intent shows a toast and returns false without finishing the activity. A
        // missing or UNKNOWN type also finishes it.
        if (i == null) {
            ToastUtils.toast(this, "Could not load Measurements.");
            return false;
        }
        MeasurementType mType = (MeasurementType) getIntent().getSerializableExtra("measurementType");
        if (mType == null || mType == MeasurementType.UNKNOWN) {
            ToastUtils.toast(this, "Unknown measurement type. Aborting");
            finish();
            return false;
        }
        return true;
    }


    @Override
    protected void initPatientInfo() {
        // Wraps the row for the local id held in storageSettings; the server id and local id of
        // this wrapper drive all later queries and the cloud request.
        pInfo = new PatientProfileDbRowInfo(db.patients().getRowWithLocalId(storageSettings.getSelectedPatientLocalId()));
    }

    @Override
    protected List<MeasurementDialog> getMeasurementsWithDirtyLabels() {
        List<MeasurementDialog> measurementDialogs = new ArrayList<>();
        for (MeasurementDbRowInfo rowInfo : measurementsDataset) {
            // Only rows whose labels still need syncing are offered; rows for which getDialog
            // returns null are dropped.
            if (!rowInfo.needsSync()) continue;
            MeasurementDialog dialog = rowInfo.getDialog(this, db, pInfo);
            if (dialog != null) measurementDialogs.add(dialog);
        }
        return measurementDialogs;
    }

    @Override
    protected List<MeasurementDialog> getMeasurementsToUpload() {
        List<MeasurementDialog> dialogs = new ArrayList<>();
        for (MeasurementDbRowInfo rowInfo : measurementsDataset) {
            // Rows already on the server are skipped, so only measurements never uploaded become
            // upload dialogs.
            if (rowInfo.isAvailableOnServer()) continue;
            MeasurementDialog dialog = rowInfo.getDialog(this, db, pInfo);
            if (dialog != null) dialogs.add(dialog);
        }
        return dialogs;
    }

    @Override
    protected String getPatientName() {
        // With no loaded patient, the name is null rather than an exception.
        if (pInfo == null) return null;
        return pInfo.getName();
    }

    @Override
    protected List<MeasurementDialog> getMeasurementsToDownload() {
        List<MeasurementDialog> dialogs = new ArrayList<>();
        // Queries the database again instead of reading measurementsDataset, so the result does
        // not depend on whether the adapter has been built.
        for (MeasurementDbRow measurement : getMeasurements(db, measurementType, pInfo)) {
            MeasurementDbRowInfo rowInfo = new MeasurementDbRowInfo(measurement);
            if (rowInfo.needsFileDownload()) dialogs.add(rowInfo.getDialog(this, db, pInfo));
        }
        return dialogs;
    }

    @Override
    protected void bulkImportMeasurementsFromServer(Runnable runnable) {
        ClinicianViewMeasurementsApi api = new ClinicianViewMeasurementsApi(this);
        // The request names only the current patient's server id, so pInfo must already be on the
        // server (see isCurrentPatientAvailableOnServer).
        PostRequest request = new PostRequest.Builder().setPatientIds(
                Collections.singletonList(pInfo.getServerId()))
                .createPostRequest();
        api.callApi(request, new ResponseCallback<PostResponse>(this) {
            @Override
            public void onDone() {
                runnable.run();
            }

            @Override
            public void onSuccess(PostResponse returnedData) {
                for (ServerDiagnosticMeasurement data : returnedData.getResults()) {
                    MeasurementDbRow row = db.measurements().getRow(WhereClause.Where(
                            EqClause.Eq("server_id", data.getIdentity())));
                    MeasurementType mType = MeasurementDbRowInfo.getType(data);
                    if (row == null) {
                        row = new MeasurementDbRow(data);
                        // New rows are tagged with the current patient's server id rather than one
                        // read from the measurement's metadata.
                        row.setMetadata(new LocalMetadata.Builder()
                                .setServerPatientId(pInfo.getServerId())
                                .setMeasurementType(mType)
                                .createLocalMetadata());
                    } else {
                        row.setServerData(data);
                        LocalMetadata meta = row.getMetadata();
                        if (meta == null) {
                            meta = new LocalMetadata.Builder().setServerPatientId(pInfo.getServerId())
                                    .setMeasurementType(mType)
                                    .createLocalMetadata();
                        }
                        // The type is overwritten even on existing metadata, so the local type
                        // follows the server data.
                        meta.setMeasurementType(mType);
                        row.setMetadata(meta);
                    }
                    MeasurementDbRowInfo.prepareRowForInsert(row);
                    db.measurements().insert(row);
                }

                // The toast and the reload are posted with runOnUiThread, so they touch the views
                // on the main thread.
                runOnUiThread(() -> {
                    ToastUtils.toast(ViewMeasurementsActivity.this,
                            "Cloud sync successful");
                    ViewMeasurementsActivity.this.loadMeasurements();
                });
            }
        });
    }

    @Override
    protected boolean isCurrentPatientAvailableOnServer() {
        // A patient counts as on the server exactly when its wrapper has a server id.
        return pInfo.getServerId() != null;
    }

    @Override
    protected void goToCloudLogin() {
        ClinicianLoginActivity.startCloudLoginActivity(this);
    }

    @Override
    protected void fetchMeasurementsFromDb() {
        measurements.clear();
        measurements.addAll(getMeasurements(db, measurementType, pInfo));
    }

    /**
     * Turns the enum into the string filter used by the four-argument query and passes both of the
     * patient's ids. For example, ALL or null becomes a null filter, and any other value becomes
     * its name(). pInfo must not be null.
     */
    public static List<MeasurementDbRow> getMeasurements(MalnutritionDb db,
                                                         MeasurementType measurementType,
                                                         PatientProfileDbRowInfo pInfo) {
        // A missing type or ALL means no filtering by type
        String measurementTypeString = measurementType == null ||
                measurementType == MeasurementType.ALL ? null : measurementType.name();
        return getMeasurements(db.measurements(), measurementTypeString,
                pInfo.getServerId(), pInfo.getLocalId());
    }

    @Override
    protected ListAdapter getMeasurementsAdapter(
            Comparator<SortableMeasurementInfoIface> comparator) {
        // Rebuilt from the last fetched rows and sorted with the comparator supplied by the base
        // class; positions used elsewhere refer to this order.
        measurementsDataset = new ArrayList<>(measurements.size());
        for (MeasurementDbRow measurement : measurements)
            measurementsDataset.add(new MeasurementDbRowInfo(measurement));
        Collections.sort(measurementsDataset, comparator);
        return new MeasurementAdapter(measurementsDataset, this);
    }

    @Override
    protected MeasurementDialog getMeasurementDialog(int position) {
        MeasurementDbRowInfo info = measurementsDataset.get(position);
        return info.getDialog(this, db, pInfo);
    }

    @Override
    protected String getMeasurementDescription(int position) {
        return measurementsDataset.get(position).getDescription();
    }

    @Override
    protected void deleteMeasurementAtIndex(int position) {
        // Deletes the stored row only; measurements and measurementsDataset are not changed here.
        db.measurements().delete(measurementsDataset.get(position).getRow());
    }
}

/*
 * Cardio measurement list for BaseViewMeasurementsActivity, covering one selected patient. The
 * type comes from the "measurementType" extra, and the patient comes from the local id selected in
 * storageSettings. fetchMeasurementsFromDb loads rows through the static getMeasurements, which
 * PatientSelectActivity also uses. getMeasurementsAdapter turns them into sorted wrappers in
 * measurementsDataset, which the index-based callbacks and the upload and label lists read.
 * bulkImportMeasurementsFromServer downloads the patient's server measurements, merges them by
 * server identity and reloads the list on the main thread.
 */
package com.brivitec.storagelib.cardio.activities;

import android.widget.ListAdapter;

import com.brivitec.apilib.apis.cardio.diagnostics.add_measurement.common.ServerDiagnosticMeasurement;
import com.brivitec.apilib.apis.cardio.diagnostics.view_measurements.questionnaire.clinician.ClinicianViewMeasurementsApi;
import com.brivitec.apilib.apis.cardio.diagnostics.view_measurements.questionnaire.clinician.PostRequest;
import com.brivitec.apilib.apis.cardio.diagnostics.view_measurements.questionnaire.clinician.PostResponse;
import com.brivitec.apilib.apis.common.ResponseCallback;
import com.brivitec.apilib.apis.common.ToastUtils;
import com.brivitec.storagelib.activities.BaseViewMeasurementsActivity;
import com.brivitec.storagelib.cardio.CardioDb;
import com.brivitec.storagelib.cardio.adapters.MeasurementAdapter;
import com.brivitec.storagelib.cardio.tables.measurements.LocalMetadata;
import com.brivitec.storagelib.cardio.tables.measurements.LocalMetadata.MeasurementType;
import com.brivitec.storagelib.cardio.tables.measurements.MeasurementDbRow;
import com.brivitec.storagelib.cardio.tables.measurements.MeasurementDbRowInfo;
import com.brivitec.storagelib.diabetes.tables.patient_profiles.PatientProfileDbRowInfo;
import com.brivitec.storagelib.interfaces.MeasurementDialog;
import com.brivitec.storagelib.interfaces.SortableMeasurementInfoIface;
import com.brivitec.storagelib.utils.dbclause.EqClause;
import com.brivitec.storagelib.utils.dbclause.WhereClause;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ViewMeasurementsActivity extends BaseViewMeasurementsActivity {

    private static final String TAG = "ViewMeasurementsActivity";

    /**
     * Rows from the last fetchMeasurementsFromDb, refilled in place.
     */
    ArrayList<MeasurementDbRow> measurements = new ArrayList<>();
    PatientProfileDbRowInfo pInfo;
    /**
     * Null when the extra is missing; getMeasurements then applies no type filter.
     */
    MeasurementType measurementType;

    CardioDb db;
    /**
     * Sorted wrappers built by getMeasurementsAdapter; indexes passed to the callbacks below refer
     * to this order.
     */
    ArrayList<MeasurementDbRowInfo> measurementsDataset;

    @Override
    protected void initMeasurementType() {
        // The key is "measurementType", not ARG_MEASUREMENT_TYPE as in PatientSelectActivity.
        measurementType = (MeasurementType) getIntent().getSerializableExtra("measurementType");
    }

    @Override
    protected void initDb() { db = CardioDb.getInstance(this); }

    @Override
    protected void initPatientInfo() {
        pInfo = new PatientProfileDbRowInfo(
                db.patients().getRowWithLocalId(storageSettings.getSelectedPatientLocalId())
        );
    }

    @Override
    protected List<MeasurementDialog> getMeasurementsWithDirtyLabels() {
        List<MeasurementDialog> labelDialogs = new ArrayList<>();
        for (MeasurementDbRowInfo mInfo: measurementsDataset) {
            // Works on the already loaded dataset, so it only sees rows present when the adapter
            // was last built.
            if (!mInfo.needsSync()) continue;
            MeasurementDialog dialog = mInfo.getDialog(this, db, pInfo);
            if (dialog == null) continue;
            labelDialogs.add(dialog);
        }
        return labelDialogs;
    }

    @Override
    protected List<MeasurementDialog> getMeasurementsToUpload() {
        List<MeasurementDialog> uploadDialogs = new ArrayList<>();
        for (MeasurementDbRowInfo mInfo: measurementsDataset) {
            // Measurements already on the server are skipped, and so are rows whose dialog is
            // null.
            if (mInfo.isAvailableOnServer()) continue;
            MeasurementDialog dialog = mInfo.getDialog(this, db, pInfo);
            if (dialog == null) continue;
            uploadDialogs.add(dialog);
        }
        return uploadDialogs;
    }

    @Override
    protected String getPatientName() { return pInfo == null ? null : pInfo.getName(); }

    @Override
    protected List<MeasurementDialog> getMeasurementsToDownload() {
        List<MeasurementDialog> dialogs = new ArrayList<>();
        // Reads the database again instead of measurementsDataset, so rows stored since the last
        // adapter build are included.
        List<MeasurementDbRow> measurements = ViewMeasurementsActivity.getMeasurements(db, this.measurementType, pInfo);
        for (MeasurementDbRow dbRow: measurements) {
            MeasurementDbRowInfo info = new MeasurementDbRowInfo(dbRow);
            if (!info.needsFileDownload()) continue;
            dialogs.add(info.getDialog(this, db, pInfo));
        }
        return dialogs;
    }

    @Override
    protected void bulkImportMeasurementsFromServer(Runnable runnable) {
        // Requests only the current patient, using the same server id that
        // isCurrentPatientAvailableOnServer tests for null.
        new ClinicianViewMeasurementsApi(ViewMeasurementsActivity.this).callApi((new PostRequest.Builder()).setPatientIds(Collections.singletonList(pInfo.getServerId())).createPostRequest(), new ResponseCallback<PostResponse>(this) {
            @Override
            public void onSuccess(PostResponse response) {
                for (ServerDiagnosticMeasurement m: response.getResults()) {
                    MeasurementDbRow row = db.measurements().getRow(WhereClause.Where(
                            EqClause.Eq("server_id", m.getIdentity())
                    ));

                    MeasurementType type = MeasurementDbRowInfo.getType(m);

                    if (row == null) {
                        row = new MeasurementDbRow(m);
                        // The patient id comes from pInfo rather than from the measurement, since
                        // every result belongs to the one requested patient.
                        LocalMetadata metadata = new LocalMetadata.Builder()
                                .setServerPatientId(pInfo.getServerId())
                                .setMeasurementType(type)
                                .createLocalMetadata();

                        row.setMetadata(metadata);
                    } else {
                        row.setServerData(m);

                        // Existing metadata keeps its other fields, while the type is overwritten
                        // below. Missing metadata is created from scratch.
                        LocalMetadata metadata = row.getMetadata();
                        if (metadata == null) {
                            metadata = new LocalMetadata.Builder()
                                    .setServerPatientId(pInfo.getServerId())
                                    .setMeasurementType(type)
                                    .createLocalMetadata();
                        }

                        metadata.setMeasurementType(type);
                        row.setMetadata(metadata);
                    }

                    MeasurementDbRowInfo.prepareRowForInsert(row);

                    db.measurements().insert(row);
                }

                // Toast and reload are posted to the main thread because Android views may only be
                // changed there. The reload runs after every result has been written.
                runOnUiThread(() -> {
                    ToastUtils.toast(ViewMeasurementsActivity.this, "Cloud sync successful");
                    ViewMeasurementsActivity.this.loadMeasurements();
                });
            }

            @Override
            public void onDone() { runnable.run(); }
        });
    }

    @Override
    protected boolean isCurrentPatientAvailableOnServer() {
        return pInfo.getServerId() != null;
    }

    @Override
    protected void goToCloudLogin() {
        ClinicianLoginActivity.startCloudLoginActivity(this);
    }

    @Override
    protected void fetchMeasurementsFromDb() {
        measurements.clear();
        measurements.addAll(ViewMeasurementsActivity.getMeasurements(db, this.measurementType, pInfo));
    }

    /**
     * Returns the locally stored measurements of a patient, matched by its server or
     * local id, and filtered by type unless the type is null or ALL.
     */
    public static List<MeasurementDbRow> getMeasurements(CardioDb db, MeasurementType type, PatientProfileDbRowInfo pInfo) {
        // ALL and null both become a null type string, meaning no filter. Any other value filters
        // by its enum name().
        String typeString = (type == null || type == MeasurementType.ALL) ? null : type.name();
        return getMeasurements(db.measurements(), typeString, pInfo.getServerId(), pInfo.getLocalId());
    }

    @Override
    protected ListAdapter getMeasurementsAdapter(Comparator<SortableMeasurementInfoIface> sort) {
        // Rebuilt on every call from measurements, so deletes and downloads appear only after the
        // rows are fetched again.
        measurementsDataset = new ArrayList<>(measurements.size());
        for (MeasurementDbRow row: measurements) {
            MeasurementDbRowInfo info = new MeasurementDbRowInfo(row);
            measurementsDataset.add(info);
        }
        Collections.sort(measurementsDataset, sort);
        return new MeasurementAdapter(measurementsDataset, this);
    }

    @Override
    protected MeasurementDialog getMeasurementDialog(int index) {
        // The index is a position in the sorted dataset, the same order the adapter shows.
        MeasurementDbRowInfo mInfo = measurementsDataset.get(index);
        return mInfo.getDialog(this, db, pInfo);
    }

    @Override
    protected String getMeasurementDescription(int index) {
        MeasurementDbRowInfo mInfo = measurementsDataset.get(index);
        return mInfo.getDescription();
    }

    @Override
    protected void deleteMeasurementAtIndex(int index) {
        MeasurementDbRowInfo mInfo = measurementsDataset.get(index);
        // Deletes the row behind the sorted index; the list stays stale until it is rebuilt.
        db.measurements().delete(mInfo.getRow());
    }

    @Override
    protected boolean wasProvidedMeasurementType() {
        // A missing intent only shows a toast, but a missing or UNKNOWN type also closes the
        // screen.
        if (getIntent() == null) {
            ToastUtils.toast(this, "Could not load Measurements.");
            return false;
        }

        MeasurementType type = (MeasurementType) getIntent().getSerializableExtra("measurementType");
        // UNKNOWN is rejected because it would filter by its own name and not by a real
        // measurement type.
        if (type == null || type == MeasurementType.UNKNOWN) {
            ToastUtils.toast(this, "Unknown measurement type. Aborting");
            finish();
            return false;
        }
        return true;
    }
}

/*
 * Supplies the diabetes-specific steps that BaseViewMeasurementsActivity calls to list, sync and
 * edit one patient's measurements. initPatientInfo reads db, so initDb has to run before it. Rows
 * go from fetchMeasurementsFromDb into measurements, and getMeasurementsAdapter then wraps and
 * sorts them into measurementsDataset. The index-based methods and the dirty-label and upload
 * selectors read that list, so the adapter must be built before they run.
 * bulkImportMeasurementsFromServer asks the clinician API for this patient's measurements, merges
 * each one into the local table by server id, and then reloads the list on the UI thread.
 */
package com.brivitec.storagelib.diabetes.activities;

import android.app.Activity;
import android.widget.ListAdapter;

import com.brivitec.apilib.apis.common.ResponseCallback;
import com.brivitec.apilib.apis.common.ToastUtils;
import com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.questionnaire.clinician.ServerDiagnosticMeasurement;
import com.brivitec.apilib.apis.diabetes.diagnostics.view_measurements.questionnaire.clinician.ClinicianViewMeasurementsApi;
import com.brivitec.apilib.apis.diabetes.diagnostics.view_measurements.questionnaire.clinician.PostRequest;
import com.brivitec.apilib.apis.diabetes.diagnostics.view_measurements.questionnaire.clinician.PostResponse;
import com.brivitec.storagelib.activities.BaseViewMeasurementsActivity;
import com.brivitec.storagelib.diabetes.DiabetesDb;
import com.brivitec.storagelib.diabetes.adapters.MeasurementAdapter;
import com.brivitec.storagelib.diabetes.tables.measurements.LocalMetadata;
import com.brivitec.storagelib.diabetes.tables.measurements.MeasurementDbRow;
import com.brivitec.storagelib.diabetes.tables.measurements.MeasurementDbRowInfo;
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
     * Raw rows from the last fetch. fetchMeasurementsFromDb replaces this list with a new one
     * instead of changing it in place.
     */
    ArrayList<MeasurementDbRow>     measurements = new ArrayList<>();
    DiabetesDb                      db;
    PatientProfileDbRowInfo         pInfo;
    LocalMetadata.MeasurementType   measurementType;

    /**
     * Sorted wrappers that back the visible list, null until getMeasurementsAdapter first runs.
     * Every index passed to getMeasurementDialog, getMeasurementDescription and
     * deleteMeasurementAtIndex is a position in this list, not in measurements.
     */
    ArrayList<MeasurementDbRowInfo> measurementsDataset;


    @Override
    protected void initMeasurementType() {
        // Null when the intent has no such extra; getMeasurements then treats null the same as
        // ALL, with no type filter.
        measurementType = (LocalMetadata.MeasurementType) getIntent()
                .getSerializableExtra("measurementType");
    }

    @Override
    protected void initDb() {
        db = DiabetesDb.getInstance(this);
    }

    @Override
    protected void initPatientInfo() {
        // Looks up the patient chosen in storageSettings by local id, which needs db to be set
        // already.
        pInfo = new PatientProfileDbRowInfo(
                db.patients().getRowWithLocalId(storageSettings.getSelectedPatientLocalId()));
    }

    @Override
    protected List<MeasurementDialog> getMeasurementsWithDirtyLabels() {
        List<MeasurementDialog> measurementDialogs = new ArrayList<>();
        for (MeasurementDbRowInfo m : measurementsDataset) {
            if(!m.needsSync()) continue;
            MeasurementDialog md = m.getDialog(this, db, pInfo);
            if(md == null) continue;
            measurementDialogs.add(md);
        }
        return measurementDialogs;
    }

    @Override
    protected List<MeasurementDialog> getMeasurementsToUpload() {
        List<MeasurementDialog> toUpload = new ArrayList<>();
        for (MeasurementDbRowInfo m : measurementsDataset) {
            // Any row not yet on the server becomes an upload candidate, whether or not it also
            // needs a label sync.
            if(m.isAvailableOnServer()) continue;
            MeasurementDialog md = m.getDialog(this, db, pInfo);
            if(md == null) continue;
            toUpload.add(md);
        }
        return toUpload;
    }

    @Override
    protected String getPatientName() {
        return pInfo == null ? null : pInfo.getName();
    }

    @Override
    protected List<MeasurementDialog> getMeasurementsToDownload() {
        List<MeasurementDialog> toDownload = new ArrayList<>();
        // Queries the database again instead of using measurementsDataset, so this works even
        // before the adapter has been built.
        List<MeasurementDbRow> measurements = getMeasurements(db, measurementType, pInfo);
        for (MeasurementDbRow row : measurements) {
            MeasurementDbRowInfo info = new MeasurementDbRowInfo(row);
            if(!info.needsFileDownload()) continue;
            MeasurementDialog dialog = info.getDialog(this, db, pInfo);
            toDownload.add(dialog);
        }
        return toDownload;
    }

    @Override
    protected void bulkImportMeasurementsFromServer(final Runnable onDone) {
        // The request carries only the current patient's server id. The callback's onDone runs the
        // caller's onDone Runnable.
        new ClinicianViewMeasurementsApi(this).callApi(
                new PostRequest.Builder()
                        .setPatientIds(Collections.singletonList(pInfo.getServerId()))
                        .createPostRequest(), new ResponseCallback<PostResponse>(this) {
                    @Override
                    public void onDone() {
                        onDone.run();
                    }

                    @Override
                    public void onSuccess(PostResponse response) {
                        for (ServerDiagnosticMeasurement m : response.getResults()) {
                            // Finds an existing local row with the same server identity, so an
                            // import of a stored measurement reuses its row and metadata.
                            MeasurementDbRow raw = db.measurements().getRow(
                                    WhereClause.Where(EqClause.Eq("server_id", m.getIdentity())));
                            LocalMetadata.MeasurementType measurementType =
                                    MeasurementDbRowInfo.getType(m);
                            // For a new measurement, builds the row from the server data and
                            // attaches fresh metadata with the patient's server id and the type
                            // derived from the server record.
                            if(raw == null) {
                                raw = new MeasurementDbRow(m);
                                LocalMetadata metadata =
                                        new LocalMetadata.Builder()
                                                .setServerPatientId(
                                                        pInfo.getServerId())
                                                .setMeasurementType(measurementType)
                                                .createLocalMetadata();
                                raw.setMetadata(metadata);
                            }
                            else {
                                // An existing row gets its server fields overwritten. Its metadata
                                // is kept, or created if missing, but the type is always reset to
                                // the one derived from the server record.
                                raw.setServerData(m);
                                LocalMetadata metadata = raw.getMetadata();
                                if(metadata == null)
                                    metadata =
                                            new LocalMetadata.Builder()
                                                    .setServerPatientId(
                                                            pInfo.getServerId())
                                                    .setMeasurementType(measurementType)
                                                    .createLocalMetadata();
                                metadata.setMeasurementType(measurementType);
                                raw.setMetadata(metadata);
                            }
                            // Every merged row, new or updated, goes through prepareRowForInsert
                            // before insert.
                            MeasurementDbRowInfo.prepareRowForInsert(raw);
                            db.measurements().insert(raw);
                        }
                        final Activity activity = ViewMeasurementsActivity.this;
                        // The toast and loadMeasurements run through runOnUiThread because they
                        // touch views.
                        activity.runOnUiThread(() -> {
                            ToastUtils.toast(activity, "Cloud sync successful");
                            loadMeasurements();
                        });
                    }
                });
    }

    @Override
    protected boolean isCurrentPatientAvailableOnServer() {
        // A patient counts as present on the server only when it has a server id.
        return pInfo.getServerId() != null;
    }

    @Override
    protected void goToCloudLogin() {
        ClinicianLoginActivity.startCloudLoginActivity(this);
    }

    @Override
    protected void fetchMeasurementsFromDb() {
        // A new list each time: a second reload may fetch while the UI thread reads the first.
        measurements = new ArrayList<>(getMeasurements(db, measurementType, pInfo));
    }

    /**
     * Static so other code can fetch rows without this activity. A null or ALL type becomes a null
     * filter and any other type becomes its enum name; for example ALL leads to the four-argument
     * query with type null.
     */
    public static List<MeasurementDbRow> getMeasurements(DiabetesDb db,
                                                         LocalMetadata.MeasurementType mt,
                                                         PatientProfileDbRowInfo pInfo) {
        final String measurementType = mt == null || mt == LocalMetadata.MeasurementType.ALL ?
                null : mt.name();
        return getMeasurements(db.measurements(), measurementType, pInfo.getServerId(),
                pInfo.getLocalId());
    }

    @Override
    protected ListAdapter getMeasurementsAdapter(Comparator<SortableMeasurementInfoIface> comparator) {
        // Rebuilt on every call from the current measurements. The comparator fixes the order, and
        // all later index lookups depend on that order.
        measurementsDataset = new ArrayList<>(measurements.size());
        for (MeasurementDbRow row : measurements) measurementsDataset.add(new MeasurementDbRowInfo(row));
        Collections.sort(measurementsDataset,comparator);
        return new MeasurementAdapter(measurementsDataset, this);
    }

    @Override
    protected MeasurementDialog getMeasurementDialog(int index) {
        return measurementsDataset.get(index).getDialog(this, db, pInfo);
    }

    @Override
    protected String getMeasurementDescription(int index) {
        return measurementsDataset.get(index).getDescription();
    }

    @Override
    protected void deleteMeasurementAtIndex(int index) {
        // Removes the row from the database only; measurementsDataset still holds it until the
        // list is built again.
        db.measurements().delete(measurementsDataset.get(index).getRow());
    }


    @Override
    protected boolean wasProvidedMeasurementType() {

        // With no intent at all, the activity shows a toast and returns false but is not finished.
        if(getIntent() == null) {
            ToastUtils.toast(this, "Could not load Measurements.");
            return false;
        }

        LocalMetadata.MeasurementType intentType =
                (LocalMetadata.MeasurementType) getIntent().getSerializableExtra("measurementType");

        // A missing or UNKNOWN type shows a toast and finishes the activity. ALL and the concrete
        // types are accepted.
        if (intentType == null || intentType == LocalMetadata.MeasurementType.UNKNOWN) {
            ToastUtils.toast(this,"Unknown measurement type. Aborting");
            finish();
            return false;
        }
        else return true;

    }
}

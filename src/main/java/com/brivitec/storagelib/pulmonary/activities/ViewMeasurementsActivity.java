/*
 * Lists the selected patient's pulmonary measurements by filling in the hooks of
 * BaseViewMeasurementsActivity. Setup reads the measurement type from the intent, opens the
 * PulmonaryDb singleton and loads the patient row, which every later query needs.
 * fetchMeasurementsFromDb loads raw rows into measurements, and getMeasurementsAdapter wraps and
 * sorts them into measurementsDataset. The position-based methods and the upload and dirty-label
 * lists all read measurementsDataset. bulkImportMeasurementsFromServer merges the patient's server
 * measurements into the local table, then reloads the list on the UI thread.
 */
package com.brivitec.storagelib.pulmonary.activities;

import android.widget.ListAdapter;

import com.brivitec.apilib.apis.common.ResponseCallback;
import com.brivitec.apilib.apis.common.ToastUtils;
import com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.questionnaire.clinician.ServerDiagnosticMeasurement;
import com.brivitec.apilib.apis.pulmonary.diagnostics.view_measurements.questionnaire.clinician.ClinicianViewMeasurementsApi;
import com.brivitec.apilib.apis.pulmonary.diagnostics.view_measurements.questionnaire.clinician.PostRequest;
import com.brivitec.apilib.apis.pulmonary.diagnostics.view_measurements.questionnaire.clinician.PostResponse;
import com.brivitec.storagelib.activities.BaseViewMeasurementsActivity;
import com.brivitec.storagelib.diabetes.tables.patient_profiles.PatientProfileDbRowInfo;
import com.brivitec.storagelib.interfaces.MeasurementDialog;
import com.brivitec.storagelib.interfaces.SortableMeasurementInfoIface;
import com.brivitec.storagelib.pulmonary.PulmonaryDb;
import com.brivitec.storagelib.pulmonary.adapters.MeasurementAdapter;
import com.brivitec.storagelib.pulmonary.tables.measurements.LocalMetadata;
import com.brivitec.storagelib.pulmonary.tables.measurements.LocalMetadata.MeasurementType;
import com.brivitec.storagelib.pulmonary.tables.measurements.MeasurementDbRow;
import com.brivitec.storagelib.pulmonary.tables.measurements.MeasurementDbRowInfo;
import com.brivitec.storagelib.utils.dbclause.EqClause;
import com.brivitec.storagelib.utils.dbclause.WhereClause;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ViewMeasurementsActivity extends BaseViewMeasurementsActivity {

    private static final String TAG = "ViewMeasurementsActivity";

    /**
     * Set by initDb; initPatientInfo and every query use it, so initDb must run before them.
     */
    PulmonaryDb                db;
    /**
     * Null and ALL both mean no type filter, as the static getMeasurements shows.
     */
    MeasurementType            measurementType;
    PatientProfileDbRowInfo    pInfo;
    /**
     * Sorted wrappers of measurements, rebuilt by getMeasurementsAdapter; list positions index
     * into it, and it stays null until that method first runs.
     */
    ArrayList<MeasurementDbRowInfo> measurementsDataset;
    /**
     * Raw rows from the last fetchMeasurementsFromDb; that method clears and refills this same
     * list in place rather than replacing it.
     */
    ArrayList<MeasurementDbRow> measurements = new ArrayList<>();

    @Override
    protected void initMeasurementType(){
        // Uses the same extra key that wasProvidedMeasurementType checks; a missing extra leaves
        // the type null, which the query treats like ALL.
        measurementType = (MeasurementType) getIntent().getSerializableExtra("measurementType");
    }

    @Override protected void initDb() {
        db = PulmonaryDb.getInstance(ViewMeasurementsActivity.this);
    }

    @Override protected void initPatientInfo() {
        // Looks up the row by the local id of the patient selected in storageSettings, so db must
        // already be set.
        pInfo = new PatientProfileDbRowInfo(db.patients().getRowWithLocalId(storageSettings.getSelectedPatientLocalId()));
    }

    /**
     * Collects dialogs for listed measurements whose local data no longer matches the server,
     * skipping any measurement whose getDialog returns null.
     */
    @Override
    protected List<MeasurementDialog> getMeasurementsWithDirtyLabels(){
        List<MeasurementDialog> mToShow = new ArrayList<>();
        for(MeasurementDbRowInfo _m1: measurementsDataset){
            if(!_m1.needsSync()) continue;
            MeasurementDialog _dialog = _m1.getDialog(ViewMeasurementsActivity.this,db,pInfo);
            if(_dialog == null) continue;
            mToShow.add(_dialog);
        }
        return mToShow;
    }

    /**
     * Collects dialogs for listed measurements not yet on the server, skipping null dialogs; like
     * the dirty-label list, it reads the dataset built by the last getMeasurementsAdapter call.
     */
    @Override
    protected List<MeasurementDialog> getMeasurementsToUpload(){
        List<MeasurementDialog> dialogs = new ArrayList<>();
        for(MeasurementDbRowInfo  _m1: measurementsDataset){
            if(_m1.isAvailableOnServer()) continue;
            MeasurementDialog _dialog = _m1.getDialog(ViewMeasurementsActivity.this,db,pInfo);
            if(_dialog == null) continue;
            dialogs.add(_dialog);
        }
        return dialogs;
    }

    @Override
    protected String getPatientName() {
        return pInfo == null ? null : pInfo.getName();
    }

    /**
     * Unlike the two lists above, this queries the database afresh instead of reading
     * measurementsDataset, and keeps only rows whose files still need downloading.
     */
    @Override
    protected List<MeasurementDialog> getMeasurementsToDownload(){
        List<MeasurementDialog> dialogs = new ArrayList<>();
        for(MeasurementDbRow _m: getMeasurements(db,measurementType,pInfo)){
            MeasurementDbRowInfo _m2 = new MeasurementDbRowInfo(_m);
            if(_m2.needsFileDownload())
                dialogs.add(_m2.getDialog(ViewMeasurementsActivity.this, db, pInfo));
        }
        return dialogs;
    }

    /**
     * Requests the server measurements for the current patient's server id, then upserts each one
     * into the local table, keyed by server_id.
     */
    @Override
    protected void bulkImportMeasurementsFromServer(final Runnable runWhenFinished){
        new ClinicianViewMeasurementsApi(ViewMeasurementsActivity.this)
                .callApi(new PostRequest.Builder().setPatientIds(Collections.singletonList(pInfo.getServerId()))
                        .createPostRequest(),new ResponseCallback<PostResponse>(ViewMeasurementsActivity.this) {
                    @Override
                    public void onSuccess(PostResponse data) {
                        for (ServerDiagnosticMeasurement _m : data.getResults()) {
                            // Finds an existing local row by its server identity, so a repeated
                            // import updates that row instead of adding a duplicate.
                            MeasurementDbRow row = db.measurements().getRow(WhereClause.Where(EqClause.Eq(
                                    "server_id", _m.getIdentity())));
                            final MeasurementType type = MeasurementDbRowInfo.getType(_m);
                            if (row == null) {
                                //Not in local db
                                row = new MeasurementDbRow(_m);
                                // A new row gets fresh metadata that ties it to the patient's
                                // server id and to the type derived from the server data.
                                row.setMetadata(new LocalMetadata.Builder().setServerPatientId(pInfo.getServerId())
                                        .setMeasurementType(type).createLocalMetadata());
                            } else {
                                //Update local db
                                row.setServerData(_m);
                                // An existing row keeps its local metadata, but the type is always
                                // recomputed from the fresh server data; missing metadata is
                                // rebuilt the same way as for a new row.
                                LocalMetadata metadata = row.getMetadata();
                                if(metadata == null)
                                    metadata = new LocalMetadata.Builder().setServerPatientId(pInfo.getServerId())
                                            .setMeasurementType(type).createLocalMetadata();
                                metadata.setMeasurementType(type);
                                row.setMetadata(metadata);
                            }
                            // New and updated rows both go through prepareRowForInsert before the
                            // insert.
                            MeasurementDbRowInfo.prepareRowForInsert(row);
                            db.measurements().insert(row);
                        }
                        // The callback is not assumed to run on the UI thread, so the toast and
                        // the list reload are posted there.
                        runOnUiThread(() -> {
                            ToastUtils.toast(ViewMeasurementsActivity.this,"Cloud sync successful");
                            loadMeasurements();
                        });
                    }

                    // The caller's completion action is tied to onDone rather than onSuccess.
                    @Override
                    public void onDone() { runWhenFinished.run(); }
                });
    }

    @Override
    protected boolean isCurrentPatientAvailableOnServer() {
        // A patient counts as on the server once it has a server id; pInfo must already be loaded.
        return pInfo.getServerId() != null;
    }

    @Override
    protected void goToCloudLogin() {
        ClinicianLoginActivity.startCloudLoginActivity(ViewMeasurementsActivity.this);
    }

    @Override
    protected void fetchMeasurementsFromDb() {
        // Clearing first keeps repeated loads from piling up duplicate rows.
        measurements.clear();
        measurements.addAll(getMeasurements(db, measurementType, pInfo));
    }

    /**
     * Turns the enum into a string filter: null and ALL both become null, and any other type
     * becomes its name, so UNKNOWN becomes "UNKNOWN". The patient supplies both its server id and
     * its local id to the query.
     */
    public static List<MeasurementDbRow> getMeasurements(PulmonaryDb db, MeasurementType type,
            PatientProfileDbRowInfo patient) {
        final String measurementType =
                (type == null || type == MeasurementType.ALL) ? null : type.name();
        return getMeasurements(db.measurements(), measurementType, patient.getServerId(), patient.getLocalId());
    }

    @Override
    protected ListAdapter getMeasurementsAdapter(Comparator<SortableMeasurementInfoIface> comp){
        // Rebuilt from measurements on each call, so the adapter shows whatever the last fetch
        // loaded, in the order comp gives.
        measurementsDataset = new ArrayList<>(measurements.size());
        for(MeasurementDbRow _m: measurements){
            measurementsDataset.add(new MeasurementDbRowInfo(_m));
        }
        Collections.sort(measurementsDataset,comp);
        return new MeasurementAdapter(measurementsDataset, ViewMeasurementsActivity.this);
    }

    @Override
    protected String getMeasurementDescription(int pos){
        MeasurementDbRowInfo _m = measurementsDataset.get(pos);
        return _m.getDescription();
    }

    @Override
    protected MeasurementDialog getMeasurementDialog(int pos){
        MeasurementDbRowInfo _m = measurementsDataset.get(pos);
        return (_m.getDialog(ViewMeasurementsActivity.this,db,pInfo));
    }
    @Override
    protected void deleteMeasurementAtIndex(int pos){
        MeasurementDbRowInfo _m = measurementsDataset.get(pos);
        // Deletes only the database row; measurementsDataset keeps the entry until the list is
        // fetched and rebuilt.
        db.measurements().delete(_m.getRow());
    }

    @Override
    protected boolean wasProvidedMeasurementType() {
        //Validate input
        if (getIntent() == null) {
            // A missing intent shows a toast and returns false without finishing the activity.
            ToastUtils.toast(ViewMeasurementsActivity.this,"Could not load Measurements.");
            return false;
        }
        MeasurementType providedType = (MeasurementType) getIntent().getSerializableExtra("measurementType");
        // An absent or UNKNOWN type shows a toast, closes the activity and returns false.
        if (providedType == null || (providedType == MeasurementType.UNKNOWN)) {
            ToastUtils.toast(ViewMeasurementsActivity.this,"Unknown measurement type. Aborting");
            finish();
            return false;
        }
        return true;
    }
}

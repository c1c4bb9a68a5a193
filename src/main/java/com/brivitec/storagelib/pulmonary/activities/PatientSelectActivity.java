/*
 * Pulmonary patient list screen that fills the base selection activity's hooks with local database
 * reads and writes, launches the registration, editing and login screens, and syncs measurements
 * with the server. fetchPatientsFromDb loads rows into patients, then getAdapter wraps and sorts
 * them into patientsDataSet; every position-based method indexes that sorted list, so getAdapter
 * must run before them. A sync first uploads each patient's measurements that have no server id,
 * then downloads measurements for patients that have a server id and merges them into the
 * measurements table by server id. Completion is signalled through Runnable callbacks, not return
 * values.
 */
package com.brivitec.storagelib.pulmonary.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.ListAdapter;

import com.brivitec.apilib.apis.auth.token.ServerPatientProfile;
import com.brivitec.apilib.apis.common.ResponseCallback;
import com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.questionnaire.clinician.ServerDiagnosticMeasurement;
import com.brivitec.apilib.apis.pulmonary.diagnostics.view_measurements.questionnaire.clinician.ClinicianViewMeasurementsApi;
import com.brivitec.apilib.apis.pulmonary.diagnostics.view_measurements.questionnaire.clinician.PostRequest;
import com.brivitec.apilib.apis.pulmonary.diagnostics.view_measurements.questionnaire.clinician.PostResponse;
import com.brivitec.storagelib.R;
import com.brivitec.storagelib.activities.BasePatientSelectActivity;
import com.brivitec.storagelib.diabetes.tables.patient_profiles.PatientProfileDbRow;
import com.brivitec.storagelib.diabetes.tables.patient_profiles.PatientProfileDbRowInfo;
import com.brivitec.storagelib.interfaces.MeasurementDialog;
import com.brivitec.storagelib.interfaces.PatientProfileIface;
import com.brivitec.storagelib.pulmonary.PulmonaryDb;
import com.brivitec.storagelib.pulmonary.adapters.PatientProfileAdapter;
import com.brivitec.storagelib.pulmonary.tables.measurements.LocalMetadata;
import com.brivitec.storagelib.pulmonary.tables.measurements.MeasurementDbRow;
import com.brivitec.storagelib.pulmonary.tables.measurements.MeasurementDbRowInfo;
import com.brivitec.storagelib.utils.dbclause.EqClause;
import com.brivitec.storagelib.utils.dbclause.JsonFieldLikeClause;
import com.brivitec.storagelib.utils.dbclause.WhereClause;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class PatientSelectActivity extends BasePatientSelectActivity {
    PulmonaryDb db;
    /**
     * Raw rows from the last fetchPatientsFromDb call, in database order; the list is cleared
     * before each refill so repeated fetches don't pile up duplicates.
     */
    ArrayList<PatientProfileDbRow> patients = new ArrayList<>();
    /**
     * Sorted wrappers built from patients in getAdapter; positions passed to the position-based
     * methods refer to this list, not to patients.
     */
    ArrayList<PatientProfileDbRowInfo> patientsDataSet;
    private static final String TAG = "PatientSelectActivity";

    @Override
    public void initDb() {
        db = PulmonaryDb.getInstance(this);
    }

    @Override
    public void fetchPatientsFromDb() {
        patients.clear();
        patients.addAll(db.patients().getAllRows());
    }

    @Override
    public ListAdapter getAdapter() {
        patientsDataSet = new ArrayList<>(patients.size());
        for(PatientProfileDbRow row : patients) patientsDataSet.add(new PatientProfileDbRowInfo(row));
        // Sorting here fixes the order that the adapter and the position lookups both use, because
        // they share this same list object.
        Collections.sort(patientsDataSet, this::sortByNamePhoneNumberOrUserName);
        return new PatientProfileAdapter(patientsDataSet, this);
    }

    @Override
    public int getPatientLocalId(int position) {
        PatientProfileDbRowInfo row = patientsDataSet.get(position);
        return row.getLocalId();
    }

    @Override
    public String getPatientName(int pos) {
        PatientProfileDbRowInfo row = patientsDataSet.get(pos);
        return row.getName();
    }

    @Override
    public boolean isAvailableOnServer(int pos) {
        PatientProfileDbRowInfo row = patientsDataSet.get(pos);
        return row.isAvailableOnServer();
    }

    @Override
    protected void onUploadPatientProfileClicked(int position) {
        PatientProfileDbRowInfo row = patientsDataSet.get(position);
        Intent nprIntent = new Intent(PatientSelectActivity.this,
                NewPatientRegistrationActivity.class);
        nprIntent.putExtra("patientLocalId", row.getLocalId());
        startActivity(nprIntent);
    }

    @Override
    protected boolean deletePatient(int position) {
        PatientProfileDbRowInfo row = patientsDataSet.get(position);
        db.patients().delete(row.getDbRow());
        // Always reports success to the base class.
        return true;
    }

    @Override
    protected void onEditPatientContextMenuClicked(int position) {
        PatientProfileDbRowInfo row = patientsDataSet.get(position);
        Intent editIntent = new Intent(PatientSelectActivity.this,
                EditPatientActivity.class);
        editIntent.putExtra("patientId", row.getLocalId());
        startActivity(editIntent);
    }

    @Override
    protected void goToLogin() {
        Intent loginIntent = new Intent(PatientSelectActivity.this,
                ClinicianLoginActivity.class);
        loginIntent.putExtra("ONLINE_LOGIN_BOOL", true);
        startActivity(loginIntent);

    }

    @Override
    protected void goToNewPatientReg(int requestCode) {
        Intent nprIntent = new Intent(PatientSelectActivity.this,
                NewPatientRegistrationActivity.class);
        // Started for a result with the caller's requestCode, so the outcome comes back through
        // the activity result path.
        startActivityForResult(nprIntent, requestCode);
    }

    @Override
    protected void onEditPatientReceivedOnServer(ServerPatientProfile editedProfileResponse, PatientProfileIface editedProfile) {
    }

    @Override
    protected List<PatientProfileIface> getUpdatedPatients() {
        // The JSON LIKE query narrows the rows to those whose metadata matches is_dirty true; the
        // loop below then re-checks the parsed metadata.
        List<PatientProfileDbRow> rowList = db.patients().getRows(WhereClause.Where(
                JsonFieldLikeClause.JsonLike("metadata", "is_dirty", true)
        ));

        List<PatientProfileIface> updatedPatients = new ArrayList<>();
        for (PatientProfileDbRow row : rowList) {
            com.brivitec.storagelib.diabetes.tables.patient_profiles.LocalMetadata metadata = row.getMetadata();
            // Only dirty patients that already have a server id are returned; a dirty row whose
            // serverId is null is skipped.
            if (metadata != null && metadata.isDirty() && row.serverId != null) {
                updatedPatients.add(new PatientProfileDbRowInfo(row));
            }
        }
        return updatedPatients;
    }

    @Override
    protected void saveServerPatientProfile(ServerPatientProfile newPatient) {
        // Matches the downloaded profile against stored rows through a wrapper; with no match a
        // new row is inserted, otherwise the existing row takes the server data and is updated in
        // place.
        PatientProfileDbRow existingPatient = db.patients().getMatchingRow(new PatientProfileDbRowInfo(newPatient));
        if (existingPatient == null) {
            PatientProfileDbRow row = new PatientProfileDbRow(newPatient);
            db.patients().insert(row);
        } else {
            existingPatient.setServerData(newPatient);
            db.patients().update(existingPatient);
        }
    }

    @Override
    protected List<PatientProfileIface> getAllPatientsWithCloudProfiles() {
        List<PatientProfileIface> profiles = new ArrayList<>();
        for (PatientProfileDbRow row : db.patients().getAllRows()) {
                profiles.add(new PatientProfileDbRowInfo(row));
        }
        return profiles;
    }

    @Override
    protected void downloadMeasurementsForPatients(List<Long> ids, Runnable onDone) {
        PostRequest request = new PostRequest.Builder().setPatientIds(ids).createPostRequest();
        ClinicianViewMeasurementsApi api = new ClinicianViewMeasurementsApi(this);
        api.callApi(request, new ResponseCallback<PostResponse>(this) {
            @Override
            public void onDone() {
                onDone.run();
            }

            @Override
            public void onSuccess(PostResponse response) {
                for (ServerDiagnosticMeasurement m : response.getResults()) {
                    // A server measurement is matched to a stored row by server_id alone.
                    MeasurementDbRow row = db.measurements().getRow(
                            WhereClause.Where(EqClause.Eq("server_id", m.getIdentity()))
                    );
                    // The type is derived from the server measurement and stored in local
                    // metadata, so local rows can be filtered by type the way getMeasurements is
                    // with getMeasurementType().
                    LocalMetadata.MeasurementType type =
                            MeasurementDbRowInfo.getType(m);
                    if (row == null) {
                        row = new MeasurementDbRow(m);
                        row.setMetadata(
                                new LocalMetadata.Builder()
                                        .setServerPatientId(m.getMetadata().getPatient())
                                        .setMeasurementType(type)
                                        .createLocalMetadata()
                        );
                    } else {
                        row.setServerData(m);
                        LocalMetadata lm = row.getMetadata();
                        // An existing row may lack metadata; fresh metadata gets the server
                        // patient id, while existing metadata keeps its stored patient id and only
                        // has its type replaced.
                        if (lm == null) {
                            lm = new LocalMetadata.Builder()
                                    .setServerPatientId(m.getMetadata().getPatient())
                                    .setMeasurementType(type)
                                    .createLocalMetadata();
                        }
                        lm.setMeasurementType(type);
                        row.setMetadata(lm);
                    }
                    // Each merged row, new or existing, is prepared and then written through
                    // insert.
                    MeasurementDbRowInfo.prepareRowForInsert(row);
                    db.measurements().insert(row);
                }
            }
        });
    }


    @Override
    protected List<MeasurementDialog> getLabelsToUploadForPatient(PatientProfileIface patientProfile) {
        List<MeasurementDialog> dialogs = new ArrayList<>();
        for (MeasurementDbRow row : ViewMeasurementsActivity.getMeasurements(db,
                getMeasurementType(), (PatientProfileDbRowInfo) patientProfile)) {
            MeasurementDbRowInfo info = new MeasurementDbRowInfo(row);
            // Only measurements whose info reports needsSync get a dialog, and a row whose dialog
            // comes back null is dropped.
            if (info.needsSync()) {
                MeasurementDialog dialog = info.getDialog(this, db,
                        (PatientProfileDbRowInfo) patientProfile);
                if (dialog != null) {
                    dialogs.add(dialog);
                }
            }
        }
        return dialogs;
    }

    @Override
    protected List<MeasurementDialog> getMeasurementsToUpload(PatientProfileIface patientProfile) {
        List<MeasurementDialog> dialogs = new ArrayList<>();
        for (MeasurementDbRow row : ViewMeasurementsActivity.getMeasurements(db,
                getMeasurementType(), (PatientProfileDbRowInfo) patientProfile)) {
            // Unlike getLabelsToUploadForPatient, the filter here is a null serverId: any row
            // already known to the server is skipped.
            if (row.serverId != null) {
                continue;
            }
            MeasurementDbRowInfo info = new MeasurementDbRowInfo(row);
            MeasurementDialog dialog = info.getDialog(this, db, (PatientProfileDbRowInfo) patientProfile);
            if (dialog != null) {
                dialogs.add(dialog);
            }
        }
        return dialogs;
    }

    @Override
    protected void doSyncMeasurements(Runnable onUploadDone, Runnable onComplete) {
        // The same patient list feeds both phases; download starts only after every patient's
        // upload has reported back, and onUploadDone runs between the two.
        List<PatientProfileDbRow> rows = db.patients().getAllRows();
        doUploadMeasurements(rows, () -> {
            onUploadDone.run();
            doDownloadMeasurements(rows, onComplete);
        });
    }

    private void doDownloadMeasurements(List<PatientProfileDbRow> rows, Runnable onComplete) {
        // Only patients with a server id can be queried; for example, three patients of which one
        // has a null serverId give a request with two ids.
        List<Long> ids = new ArrayList<>(rows.size());
        for (PatientProfileDbRow row : rows) {
            if (row.serverId != null) {
                ids.add(row.serverId);
            }
        }
        // With no server ids there is nothing to request, so onComplete runs at once instead of
        // waiting on the API.
        if (ids.isEmpty()) {
            onComplete.run();
            return;
        }
        PostRequest request = new PostRequest.Builder().setPatientIds(ids).createPostRequest();
        ClinicianViewMeasurementsApi api = new ClinicianViewMeasurementsApi(this);
        api.callApi(request, new ResponseCallback<PostResponse>(this) {
            @Override
            public void onDone() {
                onComplete.run();
            }

            @Override
            public void onSuccess(PostResponse response) {
                for (ServerDiagnosticMeasurement m : response.getResults()) {
                    MeasurementDbRow row = db.measurements().getRow(
                            WhereClause.Where(EqClause.Eq("server_id", m.getIdentity()))
                    );
                    LocalMetadata.MeasurementType type =
                            MeasurementDbRowInfo.getType(m);
                    if (row == null) {
                        row = new MeasurementDbRow(m);
                        row.setMetadata(
                                new LocalMetadata.Builder()
                                        .setServerPatientId(m.getMetadata().getPatient())
                                        .setMeasurementType(type)
                                        .createLocalMetadata()
                        );
                    } else {
                        row.setServerData(m);
                        LocalMetadata lm = row.getMetadata();
                        if (lm == null) {
                            lm = new LocalMetadata.Builder()
                                    .setServerPatientId(m.getMetadata().getPatient())
                                    .setMeasurementType(type)
                                    .createLocalMetadata();
                        }
                        lm.setMeasurementType(type);
                        row.setMetadata(lm);
                    }
                    MeasurementDbRowInfo.prepareRowForInsert(row);
                    db.measurements().insert(row);
                }
            }
        });
    }

    public static final String ARG_MEASUREMENT_TYPE = "MEASUREMENT_TYPE";

    private LocalMetadata.MeasurementType getMeasurementType() {
        // The type filter comes from the launching intent; without the extra, ALL measurement
        // types are used.
        LocalMetadata.MeasurementType sent = (LocalMetadata.MeasurementType) getIntent().getSerializableExtra(ARG_MEASUREMENT_TYPE);
        if (sent == null) {
            return LocalMetadata.MeasurementType.ALL;
        } else {
            return sent;
        }
    }

    private void doUploadMeasurements(List<PatientProfileDbRow> rows, Runnable onComplete) {
        // An empty list would never reach the completion count below, so onComplete is called
        // directly.
        if (rows.isEmpty()) {
            onComplete.run();
            return;
        }
        // The dialog is created and shown on the UI thread; the per-patient loop then moves to a
        // background task so database reads don't block the UI.
        runOnUiThread(() -> {
            ProgressDialog pd = new ProgressDialog(PatientSelectActivity.this);
            pd.setTitle(R.string.syncing_patients);
            pd.setMessage(getString(R.string.uploading_measurements_please_wait));
            pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            pd.setIndeterminate(false);
            // One progress step per patient: with 3 patients the bar moves 1, 2, 3 as each
            // patient's sync reports back.
            pd.setMax(rows.size());
            pd.setCancelable(false);
            pd.show();

            // Shared by all per-patient callbacks and only incremented inside runOnUiThread, so
            // its updates happen one at a time on the UI thread.
            AtomicInteger completed = new AtomicInteger(0);
            AsyncTask.execute(() -> {
                for (int i = 0; i < rows.size(); ++i) {
                    final PatientProfileDbRow row = rows.get(i);
                    syncPatientMeasurements(row, () -> {
                        runOnUiThread(() -> {
                            int c = completed.incrementAndGet();
                            pd.setProgress(c);
                            // When the last patient finishes, the dialog is dismissed and
                            // onComplete is handed to a background task, so the download phase
                            // does not start on the UI thread.
                            if (completed.get() >= rows.size()) {
                                pd.dismiss();
                                AsyncTask.execute(onComplete::run);
                            }
                        });
                    });
                }
            });
        });
    }

    /**
     * Uploads one patient's measurements that have no server id, filtered by getMeasurementType(),
     * and runs onComplete once every one of them has finished or been skipped.
     */
    private void syncPatientMeasurements(PatientProfileDbRow row, Runnable onComplete) {
        PatientProfileDbRowInfo info = new PatientProfileDbRowInfo(row);
        List<MeasurementDbRow> measurements =
                ViewMeasurementsActivity.getMeasurements(db, getMeasurementType(), info);
        List<MeasurementDbRowInfo> needsSync = new ArrayList<>();
        for (MeasurementDbRow m : measurements) {
            // Rows with a server id are left out of needsSync and so out of the completion count.
            if (m.serverId != null) continue;
            needsSync.add(new MeasurementDbRowInfo(m));
        }
        // With nothing to upload, completion is reported at once so the caller's per-patient
        // counter still advances.
        if (needsSync.isEmpty()) {
            onComplete.run();
            return;
        }
        // Counts finished or skipped uploads. Completion fires when the count reaches needsSync.size().
        AtomicInteger completed = new AtomicInteger(0);
        for (MeasurementDbRowInfo m : needsSync) {
            MeasurementDialog dialog = m.getDialog(this, db, info);
            if (dialog != null) {
                // Only the second callback advances the count; for example, with a needsSync of 3,
                // the third callback to run calls onComplete.
                dialog.uploadMeasurement(() -> {},
                        () -> runOnUiThread(() -> {
                    completed.incrementAndGet();
                    // Report completion once, after the last upload finishes
                    if (completed.get() == needsSync.size()) onComplete.run();
                }));
            } else {
                // A measurement with no dialog is not uploaded but still counts; without this the
                // count would never reach needsSync.size() and onComplete would not run.
                runOnUiThread(() -> {
                    if (completed.incrementAndGet() == needsSync.size()) onComplete.run();
                });
            }
        }
    }
}

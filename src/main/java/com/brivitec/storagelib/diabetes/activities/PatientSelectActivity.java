/*
 * Backs a patient list screen with the diabetes database and the clinician measurement API.
 * fetchPatientsFromDb fills patients, and getAdapter wraps and sorts those rows into
 * patientsDataSet. Every position-based method indexes that sorted list, so getAdapter must run
 * after each fetch for positions to line up with the adapter. The remaining hooks handle server
 * sync: they store downloaded profiles, collect edited profiles and unsent measurements or labels
 * for upload, and merge downloaded measurements into the local table by server id. The measurement
 * type used for uploads comes from the launching intent.
 */
package com.brivitec.storagelib.diabetes.activities;

import android.content.Intent;
import android.util.Log;
import android.widget.ListAdapter;

import com.brivitec.apilib.apis.auth.token.ServerPatientProfile;
import com.brivitec.apilib.apis.common.ResponseCallback;
import com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.questionnaire.clinician.ServerDiagnosticMeasurement;
import com.brivitec.apilib.apis.diabetes.diagnostics.view_measurements.questionnaire.clinician.ClinicianViewMeasurementsApi;
import com.brivitec.apilib.apis.diabetes.diagnostics.view_measurements.questionnaire.clinician.PostRequest;
import com.brivitec.apilib.apis.diabetes.diagnostics.view_measurements.questionnaire.clinician.PostResponse;
import com.brivitec.storagelib.activities.BasePatientSelectActivity;
import com.brivitec.storagelib.diabetes.DiabetesDb;
import com.brivitec.storagelib.diabetes.adapters.PatientProfileAdapter;
import com.brivitec.storagelib.diabetes.tables.measurements.LocalMetadata.MeasurementType;
import com.brivitec.storagelib.diabetes.tables.measurements.MeasurementDbRow;
import com.brivitec.storagelib.diabetes.tables.measurements.MeasurementDbRowInfo;
import com.brivitec.storagelib.diabetes.tables.patient_profiles.LocalMetadata;
import com.brivitec.storagelib.diabetes.tables.patient_profiles.PatientProfileDbRow;
import com.brivitec.storagelib.diabetes.tables.patient_profiles.PatientProfileDbRowInfo;
import com.brivitec.storagelib.interfaces.MeasurementDialog;
import com.brivitec.storagelib.interfaces.PatientProfileIface;
import com.brivitec.storagelib.utils.dbclause.EqClause;
import com.brivitec.storagelib.utils.dbclause.JsonFieldLikeClause;
import com.brivitec.storagelib.utils.dbclause.WhereClause;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PatientSelectActivity extends BasePatientSelectActivity {

    /**
     * Intent extra key for a serialized MeasurementType that limits which measurements are
     * considered for upload.
     */
    public static final String ARG_MEASUREMENT_TYPE = "ARG_MEASUREMENT_TYPE";
    private static final String TAG = PatientSelectActivity.class.getSimpleName();

    DiabetesDb db;
    /**
     * Raw rows from the most recent fetch. The list is cleared and refilled rather than replaced.
     */
    ArrayList<PatientProfileDbRow> patients = new ArrayList<>();
    /**
     * Sorted wrappers built by getAdapter. Their order defines what each list position means.
     */
    ArrayList<PatientProfileDbRowInfo> patientsDataSet;


    @Override
    public void initDb() {
        db = DiabetesDb.getInstance(this);
    }

    @Override
    public void fetchPatientsFromDb() {
        // Clearing first keeps repeated fetches from appending duplicate rows.
        patients.clear();
        patients.addAll(db.patients().getAllRows());
    }

    @Override
    public ListAdapter getAdapter() {
        patientsDataSet = new ArrayList<>(patients.size());
        for (PatientProfileDbRow row : patients) {
            PatientProfileDbRowInfo info = new PatientProfileDbRowInfo(row);
            patientsDataSet.add(info);
        }


        // Sorting after wrapping means that adapter position i is the i-th patient by name, phone
        // number or user name order, not the database order.
        Collections.sort(patientsDataSet, (lhs, rhs) -> PatientSelectActivity.this.sortByNamePhoneNumberOrUserName(lhs, rhs));

        return new PatientProfileAdapter(patientsDataSet, PatientSelectActivity.this);
    }

    @Override
    public int getPatientLocalId(int position) {
        // Positions index the sorted patientsDataSet, never the unsorted patients list.
        return patientsDataSet.get(position).getLocalId();
    }

    @Override
    public String getPatientName(int position) {
        return patientsDataSet.get(position).getName();
    }

    @Override
    public boolean isAvailableOnServer(int position) {
        return patientsDataSet.get(position).isAvailableOnServer();
    }

    @Override
    protected void onUploadPatientProfileClicked(int position) {
        Intent intent = new Intent(PatientSelectActivity.this, NewPatientRegistrationActivity.class);
        intent.putExtra("patientLocalId", patientsDataSet.get(position).getLocalId());
        startActivity(intent);
    }

    @Override
    protected boolean deletePatient(int position) {
        db.patients().delete(patientsDataSet.get(position).getDbRow());
        // Returns true on every call.
        return true;
    }

    @Override
    protected void onEditPatientContextMenuClicked(int position) {
        Intent intent = new Intent(PatientSelectActivity.this, EditPatientActivity.class);

        intent.putExtra("patientId", patientsDataSet.get(position).getLocalId());
        startActivity(intent);

    }

    @Override
    protected void goToLogin() {
        Intent intent = new Intent(PatientSelectActivity.this, ClinicianLoginActivity.class);
        intent.putExtra("ONLINE_LOGIN_BOOL", true);
        startActivity(intent);
    }

    @Override
    protected void goToNewPatientReg(int requestCode) {
        Intent intent = new Intent(PatientSelectActivity.this, NewPatientRegistrationActivity.class);
        // No patient id extra is passed, unlike onUploadPatientProfileClicked, so registration
        // starts for a new patient.
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onEditPatientReceivedOnServer(ServerPatientProfile patient, PatientProfileIface iface) {
        // The cast expects iface to be a PatientProfileDbRowInfo, which is the type
        // getUpdatedPatients produces.
        PatientProfileDbRow updatedRow = ((PatientProfileDbRowInfo) iface).getDbRow();

        updatedRow.setServerData(patient);

        LocalMetadata metadata = updatedRow.getMetadata();
        // Clearing the dirty flag once the server has the edit stops getUpdatedPatients from
        // returning this patient again.
        metadata.setDirty(false);
        updatedRow.setMetadata(metadata);

        db.patients().insert(updatedRow);
    }

    @Override
    protected List<PatientProfileIface> getUpdatedPatients() {
        // The JSON LIKE match on metadata.is_dirty narrows the rows. The loop then rechecks
        // isDirty on the parsed metadata and drops rows that have no metadata or no serverId.
        List<PatientProfileDbRow> rows = db.patients().getRows(WhereClause.Where(JsonFieldLikeClause.JsonLike("metadata", "is_dirty", true)));
        List<PatientProfileIface> out = new ArrayList<>();
        for (PatientProfileDbRow row : rows) {
            LocalMetadata metadata = row.getMetadata();
            if (metadata != null && metadata.isDirty() && row.serverId != null) {
                out.add(new PatientProfileDbRowInfo(row));
            }
        }
        return out;
    }

    @Override
    protected void saveServerPatientProfile(ServerPatientProfile profile) {
        // Matching is done through an info wrapper built from the server profile, and
        // getMatchingRow decides what counts as the same patient.
        PatientProfileDbRow match = db.patients().getMatchingRow(new PatientProfileDbRowInfo(profile));
        if (match == null) {
            // It doesn't exist on the phone so create and insert a new row
            match = new PatientProfileDbRow(profile);
            db.patients().insert(match);
        } else {
            // If it already exists then update the profile
            match.setServerData(profile);
            db.patients().update(match);
        }

    }

    @Override
    protected List<MeasurementDialog> getMeasurementsToUpload(PatientProfileIface patientInfo) {
        List<MeasurementDialog> out = new ArrayList<>();
        // Patients not yet on the server get an empty list.
        if (!patientInfo.isAvailableOnServer()) {
            // can't upload
            return out;
        }


        // Measurements are filtered by the intent's type, or by ALL when the intent carries none.
        List<MeasurementDbRow> rows = ViewMeasurementsActivity.getMeasurements(db, getMeasurementType(), (PatientProfileDbRowInfo) patientInfo);
        for (MeasurementDbRow row : rows) {
            // if value on server, don't reupload
            if (row.serverId != null) continue;

            // get info
            MeasurementDbRowInfo info = new MeasurementDbRowInfo(row);

            MeasurementDialog dialog = info.getDialog(PatientSelectActivity.this, db, (PatientProfileDbRowInfo) patientInfo);

            // Rows for which no upload dialog can be built are skipped.
            if (dialog == null) continue;

            Log.d(TAG, "Match found " + patientInfo.getName() + " -- uploading: " + info.DebugString());

            out.add(dialog);
        }


        return out;
    }

    @Override
    protected List<PatientProfileIface> getAllPatientsWithCloudProfiles() {
        List<PatientProfileDbRow> rows = db.patients().getAllRows();
        List<PatientProfileIface> out = new ArrayList<>();
        for (PatientProfileDbRow row : rows) {
            // Only rows that already carry a serverId are returned.
            if (row.serverId != null)
                out.add(new PatientProfileDbRowInfo(row));
        }
        return out;
    }

    private MeasurementType getMeasurementType() {
        // getSerializableExtra gives null when the extra is absent, and that case falls back to
        // ALL.
        MeasurementType type = (MeasurementType) getIntent().getSerializableExtra(ARG_MEASUREMENT_TYPE);
        if (type == null) type = MeasurementType.ALL;
        return type;
    }

    @Override
    protected void downloadMeasurementsForPatients(List<Long> serverIds, Runnable onDone) {
        // get server measurements
        ClinicianViewMeasurementsApi api = new ClinicianViewMeasurementsApi(PatientSelectActivity.this);
        // One request covers every given server patient id. The results are merged into the local
        // measurements table.
        api.callApi(new PostRequest.Builder().setPatientIds(serverIds).createPostRequest(),
                new ResponseCallback<PostResponse>(PatientSelectActivity.this) {
                    @Override
                    public void onSuccess(PostResponse response) {
                        for (ServerDiagnosticMeasurement measurement : response.getResults()) {
                            // Looking the row up by server_id lets a repeated download refresh an
                            // existing row instead of adding a second copy.
                            MeasurementDbRow row = db.measurements().getRow(WhereClause.Where(EqClause.Eq("server_id", measurement.getIdentity())));
                            // The type is derived from each server measurement, so a downloaded
                            // row's stored type follows the server data.
                            MeasurementType type = MeasurementDbRowInfo.getType(measurement);
                            if (row == null) {
                                row = new MeasurementDbRow(measurement);
                                // A new row gets metadata that links it to the server patient id
                                // and the derived type.
                                row.setMetadata(new com.brivitec.storagelib.diabetes.tables.measurements.LocalMetadata.Builder()
                                        .setServerPatientId(measurement.getMetadata().getPatient())
                                        .setMeasurementType(type)
                                        .createLocalMetadata());
                             } else {
                                row.setServerData(measurement);
                                // update measurement type if necessary
                                com.brivitec.storagelib.diabetes.tables.measurements.LocalMetadata metadata = row.getMetadata();
                                // An existing row may lack metadata. Only in that case is metadata
                                // built with the server patient id; otherwise the existing
                                // metadata is kept and just its type is overwritten.
                                if (metadata == null) {
                                    metadata = new com.brivitec.storagelib.diabetes.tables.measurements.LocalMetadata.Builder()
                                            .setServerPatientId(measurement.getMetadata().getPatient())
                                            .setMeasurementType(type)
                                            .createLocalMetadata();
                                }
                                metadata.setMeasurementType(type);
                                row.setMetadata(metadata);
                            }
                            // New and existing rows alike are prepared and then written through
                            // insert here, not update.
                            MeasurementDbRowInfo.prepareRowForInsert(row);
                            db.measurements().insert(row);
                        }

                    }

                    // The caller's runnable is tied to the callback's onDone hook, not to
                    // onSuccess.
                    @Override
                    public void onDone() {
                        onDone.run();
                    }
                });
    }

    @Override
    protected List<MeasurementDialog> getLabelsToUploadForPatient(PatientProfileIface patientInfo) {
        List<MeasurementDialog> out = new ArrayList<>();
        if (!patientInfo.isAvailableOnServer()) {
            // can't upload
            return out;
        }


        // Unlike getMeasurementsToUpload, rows that already have a serverId are kept, and the
        // selection relies on needsSync instead.
        List<MeasurementDbRow> rows = ViewMeasurementsActivity.getMeasurements(db, getMeasurementType(), (PatientProfileDbRowInfo) patientInfo);
        for (MeasurementDbRow row : rows) {
            // get info
            MeasurementDbRowInfo info = new MeasurementDbRowInfo(row);

            if (!info.needsSync()) continue;

            MeasurementDialog dialog = info.getDialog(PatientSelectActivity.this, db, (PatientProfileDbRowInfo) patientInfo);

            // Rows for which no dialog can be built are skipped, as in the measurement upload.
            if (dialog == null) continue;

            Log.d(TAG, patientInfo.getName() + "-- uploading (label): " + info.DebugString());

            out.add(dialog);
        }


        return out;
    }
}

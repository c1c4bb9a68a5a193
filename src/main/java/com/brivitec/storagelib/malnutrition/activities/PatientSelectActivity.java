/*
 * Provides the malnutrition-specific hooks for the base patient-selection screen. It loads patient
 * rows from MalnutritionDb, wraps and sorts them for the list, and maps list positions back to
 * those rows for navigation and deletion. It also feeds the base class's cloud sync: it chooses
 * which patients are dirty or already have server ids and which measurements need an upload or a
 * label sync. It also merges server profiles and downloaded measurements into local rows. Every
 * position-based method indexes patientsDataSet, which getAdapter rebuilds from patients, so
 * positions follow the sorted order of the last built adapter.
 */
package com.brivitec.storagelib.malnutrition.activities;

import android.content.Intent;
import android.util.Log;
import android.widget.ListAdapter;

import com.brivitec.apilib.apis.auth.token.ServerPatientProfile;
import com.brivitec.apilib.apis.common.ResponseCallback;
import com.brivitec.apilib.apis.malnutrition.diagnostics.add_measurement.common.ServerDiagnosticMeasurement;
import com.brivitec.apilib.apis.malnutrition.diagnostics.view_measurements.clinician.ClinicianViewMeasurementsApi;
import com.brivitec.apilib.apis.malnutrition.diagnostics.view_measurements.clinician.PostRequest;
import com.brivitec.apilib.apis.malnutrition.diagnostics.view_measurements.clinician.PostResponse;
import com.brivitec.storagelib.activities.BasePatientSelectActivity;
import com.brivitec.storagelib.diabetes.adapters.PatientProfileAdapter;
import com.brivitec.storagelib.diabetes.tables.patient_profiles.LocalMetadata;
import com.brivitec.storagelib.diabetes.tables.patient_profiles.PatientProfileDbRow;
import com.brivitec.storagelib.diabetes.tables.patient_profiles.PatientProfileDbRowInfo;
import com.brivitec.storagelib.interfaces.MeasurementDialog;
import com.brivitec.storagelib.interfaces.PatientProfileIface;
import com.brivitec.storagelib.malnutrition.MalnutritionDb;
import com.brivitec.storagelib.malnutrition.tables.measurements.LocalMetadata.MeasurementType;
import com.brivitec.storagelib.malnutrition.tables.measurements.MeasurementDbRow;
import com.brivitec.storagelib.malnutrition.tables.measurements.MeasurementDbRowInfo;
import com.brivitec.storagelib.utils.dbclause.EqClause;
import com.brivitec.storagelib.utils.dbclause.JsonFieldLikeClause;
import com.brivitec.storagelib.utils.dbclause.WhereClause;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PatientSelectActivity extends BasePatientSelectActivity {
    /**
     * Intent extra key read by getMeasurementType; when it is absent, measurement lookups fall
     * back to MeasurementType.ALL.
     */
    public static final String ARG_MEASUREMENT_TYPE = "ARG_MEASUREMENT_TYPE";
    private static final String TAG = PatientSelectActivity.class.getSimpleName();

    MalnutritionDb db;
    /**
     * Raw rows filled by fetchPatientsFromDb; getAdapter wraps them.
     */
    ArrayList<PatientProfileDbRow> patients = new ArrayList<>();

    /**
     * Sorted wrappers that back the list; it is null until getAdapter first runs, and list
     * positions index into it.
     */
    ArrayList<PatientProfileDbRowInfo> patientsDataSet;

    @Override
    public void initDb() {
        db = MalnutritionDb.getInstance(this);
    }

    @Override
    public void fetchPatientsFromDb() {
        // Clearing first makes a repeated fetch replace the list instead of appending duplicates.
        patients.clear();
        patients.addAll(db.patients().getAllRows());
    }

    @Override
    public ListAdapter getAdapter() {
        patientsDataSet = new ArrayList<>(patients.size());
        for (PatientProfileDbRow patient : patients)
            patientsDataSet.add(new PatientProfileDbRowInfo(patient));
        // Ordering comes from the base class's sortByNamePhoneNumberOrUserName, so the adapter
        // positions and every position lookup below use this sorted order.
        Collections.sort(patientsDataSet, (o1, o2) -> PatientSelectActivity.this
                .sortByNamePhoneNumberOrUserName(o1, o2));


        return new PatientProfileAdapter(patientsDataSet, this);
    }

    @Override
    public int getPatientLocalId(int position) {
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
        Intent intent = new Intent(this, NewPatientRegistrationActivity.class);
        intent.putExtra("patientLocalId", patientsDataSet.get(position).getLocalId());
        startActivity(intent);
    }

    @Override
    protected boolean deletePatient(int position) {
        db.patients().delete(patientsDataSet.get(position).getDbRow());
        return true;
    }

    @Override
    protected void onEditPatientContextMenuClicked(int position) {
        Intent intent = new Intent(this, EditPatientActivity.class);
        intent.putExtra("patientId", patientsDataSet.get(position).getLocalId());
        startActivity(intent);
    }

    @Override
    protected void goToLogin() {
        Intent intent = new Intent(this, ClinicianLoginActivity.class);
        intent.putExtra("ONLINE_LOGIN_BOOL", true);
        startActivity(intent);
    }

    @Override
    protected void goToNewPatientReg(int ACTIVITY_REQUEST_CODE) {
        startActivityForResult(new Intent(this, NewPatientRegistrationActivity.class), ACTIVITY_REQUEST_CODE);
    }

    @Override
    protected void onEditPatientReceivedOnServer(ServerPatientProfile profile, PatientProfileIface patient) {
        // The cast assumes the patient came from this class's PatientProfileDbRowInfo wrappers.
        // After the server confirms the edit, the row takes the server data and its dirty flag is
        // cleared before it is written back.
        PatientProfileDbRow row = ((PatientProfileDbRowInfo) patient).getDbRow();
        row.setServerData(profile);
        LocalMetadata metadata = row.getMetadata();
        metadata.setDirty(false);
        row.setMetadata(metadata);
        db.patients().insert(row);
    }

    @Override
    protected List<PatientProfileIface> getUpdatedPatients() {
        // The query pre-filters on the JSON text of metadata. The loop then re-checks the parsed
        // flag and also requires a server id, so only dirty patients already known to the server
        // are returned.
        List<PatientProfileDbRow> updatedPatients = db.patients().getRows(WhereClause.Where(JsonFieldLikeClause.JsonLike(
                "metadata", "is_dirty", true
        )));
        List<PatientProfileIface> ifaces = new ArrayList<>();

        for (PatientProfileDbRow patient : updatedPatients) {
            LocalMetadata metadata = patient.getMetadata();
            if (metadata != null && metadata.isDirty() && patient.serverId != null)
                ifaces.add(new PatientProfileDbRowInfo(patient));
        }
        return ifaces;
    }

    @Override
    protected void saveServerPatientProfile(final ServerPatientProfile profile) {
        // Finds an existing local row that matches a wrapper built from the server profile. If
        // none exists, a new row is inserted from the profile; otherwise the server data is merged
        // into the found row and it is updated in place.
        PatientProfileDbRow existingRow = db.patients().getMatchingRow(new PatientProfileDbRowInfo(profile));

        if (existingRow == null) {
            db.patients().insert(new PatientProfileDbRow(profile));
        } else {
            existingRow.setServerData(profile);
            db.patients().update(existingRow);
        }
    }

    @Override
    protected List<MeasurementDialog> getMeasurementsToUpload(PatientProfileIface iface) {
        List<MeasurementDialog> dialogs = new ArrayList<>();
        // Patients not on the server get an empty list, because their measurements cannot be
        // attached to a server patient.
        if (!iface.isAvailableOnServer()) return dialogs;
        List<MeasurementDbRow> measurements = ViewMeasurementsActivity
                .getMeasurements(db, getMeasurementType(), (PatientProfileDbRowInfo) iface);

        for (MeasurementDbRow row : measurements) {
            // Rows that already carry a server id have been uploaded and are skipped; label
            // changes on them are handled by getLabelsToUploadForPatient.
            if (row.serverId != null) continue;
            MeasurementDbRowInfo rowInfo = new MeasurementDbRowInfo(row);
            // getDialog can return null, and such rows are left out of the upload list.
            MeasurementDialog dialog = rowInfo.getDialog(this, db, (PatientProfileDbRowInfo) iface);
            if (dialog != null) {
                Log.d(TAG, "Match found " +
                        iface.getName() + " -- uploading: " + rowInfo.DebugString());
                dialogs.add(dialog);
            }
        }
        return dialogs;
    }

    @Override
    protected List<PatientProfileIface> getAllPatientsWithCloudProfiles() {
        List<PatientProfileIface> ifaces = new ArrayList<>();
        // Only rows with a server id count as having a cloud profile.
        for (PatientProfileDbRow row : db.patients().getAllRows()) {
            if (row.serverId != null) {
                ifaces.add(new PatientProfileDbRowInfo(row));
            }
        }
        return ifaces;
    }

    private MeasurementType getMeasurementType() {
        // A missing extra yields ALL, which getMeasurements turns into a null type string, meaning
        // no type filter.
        MeasurementType mType = (MeasurementType) getIntent().getSerializableExtra(ARG_MEASUREMENT_TYPE);
        return mType == null ? MeasurementType.ALL : mType;
    }

    @Override
    protected void downloadMeasurementsForPatients(List<Long> serverIds, Runnable onDownloadDone) {
        // Sends a single request covering all the given server patient ids; onDone hands control
        // back through onDownloadDone.
        ClinicianViewMeasurementsApi api = new ClinicianViewMeasurementsApi(this);
        PostRequest request = new PostRequest.Builder().setPatientIds(serverIds).
                createPostRequest();
        api.callApi(request, new ResponseCallback<PostResponse>(this) {
            @Override
            public void onDone() {
                onDownloadDone.run();
            }

            @Override
            public void onSuccess(PostResponse returnedData) {
                for (ServerDiagnosticMeasurement data : returnedData.getResults()) {
                    // Matches each result to a local row by server_id, so re-downloading the same
                    // measurement updates its row rather than adding another.
                    MeasurementDbRow row = db.measurements().getRow(WhereClause.Where(
                            EqClause.Eq("server_id", data.getIdentity())));
                    MeasurementType mType = MeasurementDbRowInfo.getType(data);
                    if (row == null) {
                        row = new MeasurementDbRow(data);
                        // New rows take their server patient id from the measurement's own
                        // metadata, because one response can span several patients.
                        row.setMetadata(new com.brivitec.storagelib.malnutrition.tables.measurements.LocalMetadata.Builder()
                                .setServerPatientId(data.getMetadata().getPatient())
                                .setMeasurementType(mType)
                                .createLocalMetadata());
                    } else {
                        row.setServerData(data);
                        com.brivitec.storagelib.malnutrition.tables.measurements.LocalMetadata meta = row.getMetadata();
                        // An existing row may lack metadata, so it gets fresh metadata built the
                        // same way as for a new row.
                        if (meta == null) {
                            meta = new com.brivitec.storagelib.malnutrition.tables.measurements.LocalMetadata.Builder().
                                    setServerPatientId(data.getMetadata().getPatient()).
                                    setMeasurementType(mType)
                                    .createLocalMetadata();
                        }
                        // The type is reset from the server data even when metadata already
                        // existed, so the local type follows the server.
                        meta.setMeasurementType(mType);
                        row.setMetadata(meta);
                    }
                    // Every merged or new row goes through prepareRowForInsert before it is
                    // written with insert.
                    MeasurementDbRowInfo.prepareRowForInsert(row);
                    db.measurements().insert(row);
                }
            }
        });
    }

    @Override
    protected List<MeasurementDialog> getLabelsToUploadForPatient(PatientProfileIface iface) {
        List<MeasurementDialog> dialogs = new ArrayList<>();
        if (!iface.isAvailableOnServer()) return dialogs;
        List<MeasurementDbRow> measurements = ViewMeasurementsActivity
                .getMeasurements(db, getMeasurementType(), (PatientProfileDbRowInfo) iface);


        // Unlike getMeasurementsToUpload, rows with a server id are kept here; the only test is
        // needsSync, so already uploaded measurements with changed labels are included.
        for (MeasurementDbRow row : measurements) {
            MeasurementDbRowInfo rowInfo = new MeasurementDbRowInfo(row);
            if (!rowInfo.needsSync()) continue;
            MeasurementDialog dialog = rowInfo.getDialog(this, db, (PatientProfileDbRowInfo) iface);
            if (dialog != null) {
                Log.d(TAG, iface.getName() +
                        "-- uploading (label): " + rowInfo.DebugString());
                dialogs.add(dialog);
            }
        }
        return dialogs;
    }
}

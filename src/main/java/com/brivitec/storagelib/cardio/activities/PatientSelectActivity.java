/*
 * Cardio patient list and its cloud sync hooks for BasePatientSelectActivity. fetchPatientsFromDb
 * copies every patient row into patients, and getAdapter wraps and sorts them into
 * patientsDataSet. Each position-based callback indexes that sorted list, so the adapter must be
 * built before any position is used. The sync hooks do four things: pick dirty profiles that have
 * a server id, merge downloaded server profiles into matching local rows, collect dialogs for
 * measurements to upload or relabel, and store measurements downloaded for a list of server
 * patient ids. The measurement filter comes from the ARG_MEASUREMENT_TYPE extra and falls back to
 * ALL.
 */
package com.brivitec.storagelib.cardio.activities;

import android.content.Intent;
import android.util.Log;
import android.widget.ListAdapter;

import com.brivitec.apilib.apis.auth.token.ServerPatientProfile;
import com.brivitec.apilib.apis.cardio.diagnostics.add_measurement.common.ServerDiagnosticMeasurement;
import com.brivitec.apilib.apis.cardio.diagnostics.view_measurements.questionnaire.clinician.ClinicianViewMeasurementsApi;
import com.brivitec.apilib.apis.cardio.diagnostics.view_measurements.questionnaire.clinician.PostRequest;
import com.brivitec.apilib.apis.cardio.diagnostics.view_measurements.questionnaire.clinician.PostResponse;
import com.brivitec.apilib.apis.common.ResponseCallback;
import com.brivitec.storagelib.activities.BasePatientSelectActivity;
import com.brivitec.storagelib.cardio.CardioDb;
import com.brivitec.storagelib.cardio.tables.measurements.LocalMetadata.MeasurementType;
import com.brivitec.storagelib.cardio.tables.measurements.MeasurementDbRow;
import com.brivitec.storagelib.cardio.tables.measurements.MeasurementDbRowInfo;
import com.brivitec.storagelib.diabetes.adapters.PatientProfileAdapter;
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
    public static final String ARG_MEASUREMENT_TYPE = "ARG_MEASUREMENT_TYPE";
    private static final String TAG = PatientSelectActivity.class.getSimpleName();

    CardioDb db;
    /**
     * Raw rows from the last fetchPatientsFromDb; it is cleared and refilled in place, never
     * replaced.
     */
    ArrayList<PatientProfileDbRow> patients = new ArrayList<>();
    /**
     * Sorted wrappers rebuilt by getAdapter; list positions from the base class refer to this
     * order, not to the order of patients.
     */
    ArrayList<PatientProfileDbRowInfo> patientsDataSet;

    @Override
    public void initDb() {
        this.db = CardioDb.getInstance(this);
    }

    @Override
    public void fetchPatientsFromDb() {
        patients.clear();
        patients.addAll(db.patients().getAllRows());
    }

    @Override
    public ListAdapter getAdapter() {
        patientsDataSet = new ArrayList<>(patients.size());
        for (PatientProfileDbRow dbRow : this.patients) {
            patientsDataSet.add(new PatientProfileDbRowInfo(dbRow));
        }
        // Because of this sort, a position such as 0 means the first patient by name, phone number
        // or user name, not the first row read from the database.
        Collections.sort(patientsDataSet, (lhs, rhs) -> sortByNamePhoneNumberOrUserName(lhs, rhs));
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
        // Always reports success; the row removed is the one behind the sorted position.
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
    protected void goToNewPatientReg(int requestCode) {
        Intent intent = new Intent(this, NewPatientRegistrationActivity.class);
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onEditPatientReceivedOnServer(ServerPatientProfile profile, PatientProfileIface patient) {
        // The cast assumes every patient handed back by the base class came from
        // getUpdatedPatients, which only builds PatientProfileDbRowInfo objects.
        PatientProfileDbRow dbRow = ((PatientProfileDbRowInfo)patient).getDbRow();
        dbRow.setServerData(profile);
        LocalMetadata metadata = dbRow.getMetadata();
        // Clearing the dirty flag after the server accepted the edit keeps this row out of
        // getUpdatedPatients on the next sync.
        metadata.setDirty(false);
        dbRow.setMetadata(metadata);
        db.patients().insert(dbRow);
    }

    @Override
    protected List<PatientProfileIface> getUpdatedPatients() {
        // The LIKE query only narrows the rows by their metadata text.
        List<PatientProfileDbRow> patients = db.patients().getRows(WhereClause.Where(
                JsonFieldLikeClause.JsonLike("metadata", "is_dirty", true)
        ));

        List<PatientProfileIface> profileInfos = new ArrayList<>();
        for (PatientProfileDbRow dbRow: patients) {
            LocalMetadata metadata = dbRow.getMetadata();
            // The loop rechecks the parsed flag and skips rows with no server id, so only profiles
            // already on the server come back as edits.
            if (metadata == null || !metadata.isDirty() || dbRow.serverId == null) continue;
            profileInfos.add(new PatientProfileDbRowInfo(dbRow));
        }

        return profileInfos;
    }

    @Override
    protected void saveServerPatientProfile(ServerPatientProfile profile) {
        // Looks the downloaded profile up by a wrapper built from the server data. A profile with
        // no local match gets a new row. A match has its server fields overwritten and is updated
        // in place.
        PatientProfileDbRow existing = db.patients().getMatchingRow(new PatientProfileDbRowInfo(profile));
        if (existing == null) {
            db.patients().insert(new PatientProfileDbRow(profile));
        } else {
            existing.setServerData(profile);
            db.patients().update(existing);
        }
    }

    @Override
    protected List<MeasurementDialog> getMeasurementsToUpload(PatientProfileIface patient) {
        List<MeasurementDialog> dialogs = new ArrayList<>();
        // A patient not on the server gets an empty list, since its measurements could not be
        // linked to a server patient.
        if (!patient.isAvailableOnServer()) return dialogs;

        List<MeasurementDbRow> measurements = ViewMeasurementsActivity.getMeasurements(db, getMeasurementType(), (PatientProfileDbRowInfo) patient);
        for (MeasurementDbRow dbRow: measurements) {
            // A server id means the measurement was already uploaded; rows whose getDialog returns
            // null are skipped as well.
            if (dbRow.serverId != null) continue;
            MeasurementDbRowInfo info = new MeasurementDbRowInfo(dbRow);
            MeasurementDialog dialog =  info.getDialog(this, this.db, (PatientProfileDbRowInfo) patient);
            if (dialog == null) continue;
            Log.d(TAG, "Match found " + patient.getName() + " -- uploading: " + info.DebugString());
            dialogs.add(dialog);
        }

        return dialogs;
    }

    @Override
    protected List<PatientProfileIface> getAllPatientsWithCloudProfiles() {
        List<PatientProfileIface> cloudPatients = new ArrayList<>();
        for (PatientProfileDbRow p: db.patients().getAllRows()) {
            if (p.serverId == null) continue;
            cloudPatients.add(new PatientProfileDbRowInfo(p));
        }

        return cloudPatients;
    }

    private MeasurementType getMeasurementType() {
        MeasurementType type = (MeasurementType) getIntent().getSerializableExtra(ARG_MEASUREMENT_TYPE);
        // With no extra, type is ALL, which getMeasurements turns into no type filter, so every
        // measurement of the patient is considered.
        if (type == null) type = MeasurementType.ALL;
        return type;
    }

    @Override
    protected void downloadMeasurementsForPatients(List<Long> patientIds, Runnable runnable) {
       // One request covers all given patient ids, and each result is merged into the measurements
       // table by its server identity.
       new ClinicianViewMeasurementsApi(this).callApi(new PostRequest.Builder().setPatientIds(patientIds).createPostRequest(), new ResponseCallback<PostResponse>(this) {
           @Override
           public void onSuccess(PostResponse response) {
               for (ServerDiagnosticMeasurement m: response.getResults()) {
                   // Looking up by server_id means a measurement stored earlier is updated through
                   // its existing row instead of being built as a new one.
                   MeasurementDbRow row = db.measurements().getRow(WhereClause.Where(
                           EqClause.Eq("server_id", m.getIdentity())
                   ));

                   MeasurementType type = MeasurementDbRowInfo.getType(m);

                   if (row == null) {
                       row = new MeasurementDbRow(m);
                       // The patient id comes from the measurement's own metadata, because one
                       // response mixes measurements of several patients.
                       com.brivitec.storagelib.cardio.tables.measurements.LocalMetadata metadata = new com.brivitec.storagelib.cardio.tables.measurements.LocalMetadata.Builder()
                               .setServerPatientId(m.getMetadata().getPatient())
                               .setMeasurementType(type)
                               .createLocalMetadata();

                       row.setMetadata(metadata);
                   } else {
                       row.setServerData(m);

                       com.brivitec.storagelib.cardio.tables.measurements.LocalMetadata metadata = row.getMetadata();
                       // Rows stored without metadata get a fresh one. Existing metadata keeps its
                       // other fields, but its type is always reset from the server data.
                       if (metadata == null) {
                           metadata = new com.brivitec.storagelib.cardio.tables.measurements.LocalMetadata.Builder()
                                   .setServerPatientId(m.getMetadata().getPatient())
                                   .setMeasurementType(type)
                                   .createLocalMetadata();
                       }

                       metadata.setMeasurementType(type);
                       row.setMetadata(metadata);
                   }

                   // Every row, new or updated, goes through the same preparation before the
                   // write.
                   MeasurementDbRowInfo.prepareRowForInsert(row);

                   db.measurements().insert(row);
               }
           }

           @Override
           public void onDone() { runnable.run(); }
       });
    }

    @Override
    protected List<MeasurementDialog> getLabelsToUploadForPatient(PatientProfileIface patient) {
        List<MeasurementDialog> dialogs = new ArrayList<>();
        if (!patient.isAvailableOnServer()) return dialogs;

        List<MeasurementDbRow> measurements = ViewMeasurementsActivity.getMeasurements(db, getMeasurementType(), (PatientProfileDbRowInfo) patient);
        for (MeasurementDbRow dbRow: measurements) {
            MeasurementDbRowInfo info = new MeasurementDbRowInfo(dbRow);
            // Unlike getMeasurementsToUpload, this does not skip rows with a server id. It selects
            // on needsSync, so measurements already uploaded can still have labels sent.
            if (!info.needsSync()) continue;
            MeasurementDialog dialog =  info.getDialog(this, this.db, (PatientProfileDbRowInfo) patient);
            if (dialog == null) continue;
            Log.d(TAG, patient.getName() + "-- uploading (label): " + info.DebugString());
            dialogs.add(dialog);
        }

        return dialogs;
    }
}

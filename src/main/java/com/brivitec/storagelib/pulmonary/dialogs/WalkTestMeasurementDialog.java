/*
 * A walk-test version of GsonMeasurementDialog: it reuses the base dialog but hides the label
 * button and uploads the stored walk-test request instead. The clinical-label hooks return null or
 * do nothing, so walk tests carry no label through this dialog. On a successful upload the server
 * response is saved into the measurement row.
 */
package com.brivitec.storagelib.pulmonary.dialogs;

import android.app.Activity;
import android.view.View;

import com.brivitec.apilib.apis.common.ResponseCallback;
import com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.questionnaire.clinician.ServerDiagnosticMeasurement;
import com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.walk_test.clinician.ClinicianAddWalkTestApi;
import com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.walk_test.clinician.PostRequest;
import com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.walk_test.clinician.PulmonaryWalkTestIFace;
import com.brivitec.storagelib.diabetes.tables.patient_profiles.PatientProfileDbRowInfo;
import com.brivitec.storagelib.pulmonary.PulmonaryDb;
import com.brivitec.storagelib.pulmonary.tables.measurements.LocalMeasurement;
import com.brivitec.storagelib.pulmonary.tables.measurements.MeasurementDbRow;
import com.brivitec.storagelib.pulmonary.tables.measurements.MeasurementDbRowInfo;

public class WalkTestMeasurementDialog extends GsonMeasurementDialog<PulmonaryWalkTestIFace> {
    public WalkTestMeasurementDialog(
            PulmonaryWalkTestIFace obj,
            Activity activity,
            PulmonaryDb db,
            PatientProfileDbRowInfo pInfo,
            MeasurementDbRowInfo mInfo) {
        super(obj, activity, db, pInfo, mInfo);
    }

    @Override
    protected void configureView() {
        super.configureView();
        // Hidden because this class neither reads nor writes a clinical label.
        B.labelBtn.setVisibility(View.GONE);
    }

    @Override
    public void uploadMeasurement(Runnable onUploadSuccessful, Runnable onUploadDone) {
        // The local walk-test request is sent as stored, with only the patient's server id and the
        // active user group added.
        PostRequest toUpload = mInfo.getLocal().getWalkTest();
        toUpload.setPatientId(pInfo.getServerId());
        toUpload.setUsergroupId(storageSettings.getApiSettings().getActiveUserGroupId());
        new ClinicianAddWalkTestApi(activity)
                .callApi(toUpload, new ResponseCallback<ServerDiagnosticMeasurement>(activity) {
                    @Override
                    public void onDone() {
                        onUploadDone.run();
                    }

                    @Override
                    public void onSuccess(ServerDiagnosticMeasurement serverDiagnosticMeasurement) {
                        // The row is reloaded by local id and its server data replaced.
                        // onUploadDone is run from onDone(), separately from success.
                        MeasurementDbRow row = db.measurements().getRowWithLocalId(mInfo.getRow().localId);
                        row.setServerData(serverDiagnosticMeasurement);
                        db.measurements().update(row);

                        onUploadSuccessful.run();
                    }

                });
    }

    @Override
    protected String getClinicalLabel() {
        // null means walk tests have no clinical label.
        return null;
    }

    @Override
    protected void setClinicalLabel(String clinicalLabel, ServerDiagnosticMeasurement serverDiagnosticMeasurement) {

    }

    @Override
    protected void setClinicalLabel(String clinicalLabel, LocalMeasurement localMeasurement) {

    }

}

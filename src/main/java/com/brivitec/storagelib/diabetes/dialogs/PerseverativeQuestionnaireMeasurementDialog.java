/*
 * Shows a stored perseverative-thinking questionnaire measurement by reusing the
 * GsonMeasurementDialog view, hiding its label button and making the label hooks do nothing.
 * Uploads go through the questionnaire-specific clinician API, and the returned server data is
 * saved on the measurement row.
 */
package com.brivitec.storagelib.diabetes.dialogs;

import android.app.Activity;
import android.view.View;

import com.brivitec.apilib.apis.common.ResponseCallback;
import com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.perseverative_thinking_questionnaire.clinician.ClinicianAddPerseverativeThinkingQuestionnaireApi;
import com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.perseverative_thinking_questionnaire.clinician.DiabetesPerseverativeThinkingQuestionnaireIFace;
import com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.perseverative_thinking_questionnaire.clinician.PostRequest;
import com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.questionnaire.clinician.ServerDiagnosticMeasurement;
import com.brivitec.storagelib.diabetes.DiabetesDb;
import com.brivitec.storagelib.diabetes.tables.measurements.LocalMeasurement;
import com.brivitec.storagelib.diabetes.tables.measurements.MeasurementDbRow;
import com.brivitec.storagelib.diabetes.tables.measurements.MeasurementDbRowInfo;
import com.brivitec.storagelib.diabetes.tables.patient_profiles.PatientProfileDbRowInfo;

public class PerseverativeQuestionnaireMeasurementDialog extends GsonMeasurementDialog<DiabetesPerseverativeThinkingQuestionnaireIFace> {
    public PerseverativeQuestionnaireMeasurementDialog(DiabetesPerseverativeThinkingQuestionnaireIFace iFace, Activity activity, DiabetesDb db, PatientProfileDbRowInfo pInfo, MeasurementDbRowInfo mInfo) {
        super(iFace, activity, db, pInfo, mInfo);
    }

    @Override
    protected void configureView() {
        super.configureView();
        // This measurement type has no clinical label, so the button is hidden and the two
        // setClinicalLabel overrides below do nothing.
        B.labelBtn.setVisibility(View.GONE);
    }

    @Override
    protected void setClinicalLabel(String label, LocalMeasurement local) {

    }

    @Override
    protected void setClinicalLabel(String label, ServerDiagnosticMeasurement server) {

    }

    @Override
    protected String getClinicalLabel() {
        // Returns null, meaning no label, rather than an empty string.
        return null;
    }

    @Override
    public void uploadMeasurement(Runnable onUploadSuccessful, Runnable onUploadDone) {
        // The request comes from mInfo's local data and gets the patient's server id and the
        // active user group before it is sent.
        PostRequest perseverativeThinkingQuestionnaire = mInfo.getLocal().getPerseverativeThinkingQuestionnaire();
        perseverativeThinkingQuestionnaire.setPatientId(pInfo.getServerId());
        perseverativeThinkingQuestionnaire.setUsergroupId(storageSettings.getApiSettings().getActiveUserGroupId());

        ClinicianAddPerseverativeThinkingQuestionnaireApi api = new ClinicianAddPerseverativeThinkingQuestionnaireApi(activity);
        api.callApi(perseverativeThinkingQuestionnaire, new ResponseCallback<ServerDiagnosticMeasurement>(activity) {
            @Override
            public void onSuccess(ServerDiagnosticMeasurement serverData) {
                // The row is re-read by local id so the server response is attached to the stored
                // row; mInfo itself is not updated here.
                MeasurementDbRow row = db.measurements().getRowWithLocalId(mInfo.getRow().localId);
                row.setServerData(serverData);
                db.measurements().update(row);
                onUploadSuccessful.run();
            }

            @Override
            public void onDone() {
                onUploadDone.run();
            }
        });
    }
}

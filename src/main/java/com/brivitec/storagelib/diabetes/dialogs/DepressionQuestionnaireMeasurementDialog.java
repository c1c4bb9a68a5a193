/*
 * Shows a saved depression questionnaire as read-only text rows and uploads it to the server.
 * configureView runs the base setup, hides the label button, adds nine answer rows translated
 * through DAYS, then the raw risk score and a label translated through RISK_SCORE_REVERSED.
 * uploadMeasurement stamps the local post request with the patient's server id and active user
 * group id and sends it. On success the server response is saved on the matching local row before
 * onSuccess runs. Clinical label hooks return null or do nothing.
 */
package com.brivitec.storagelib.diabetes.dialogs;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.brivitec.apilib.apis.common.ResponseCallback;
import com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.depression_questionnaire.clinician.ClinicianAddDepressionQuestionnaireApi;
import com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.depression_questionnaire.clinician.DiabetesDepressionQuestionnaireIFace;
import com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.depression_questionnaire.clinician.PostRequest;
import com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.questionnaire.clinician.ServerDiagnosticMeasurement;
import com.brivitec.storagelib.diabetes.DiabetesDb;
import com.brivitec.storagelib.diabetes.tables.measurements.LocalMeasurement;
import com.brivitec.storagelib.diabetes.tables.measurements.MeasurementDbRow;
import com.brivitec.storagelib.diabetes.tables.measurements.MeasurementDbRowInfo;
import com.brivitec.storagelib.diabetes.tables.patient_profiles.PatientProfileDbRowInfo;

import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * The type argument binds the base dialog to the depression questionnaire data type.
 */
public class DepressionQuestionnaireMeasurementDialog extends GsonMeasurementDialog<DiabetesDepressionQuestionnaireIFace> {

    /**
     * The tag is taken from the class's simple name, so it follows a rename.
     */
    private static final String TAG = DepressionQuestionnaireMeasurementDialog.class.getSimpleName();
    /**
     * Shared by all nine answer rows; filled once at class load.
     */
    private static LinkedHashMap<String, String> DAYS = new LinkedHashMap<>();
    /**
     * Five label codes; "ms" stands between "mod" and "sev", and "sev" here means severe
     * depression, not "Several days" as in DAYS.
     */
    private static HashMap<String, String> RISK_SCORE_REVERSED = new HashMap<>();

    static {
        DAYS.put("no", "Not at all");
        DAYS.put("sev", "Several days");
        DAYS.put("half", "More than half the days");
        DAYS.put("eve", "Nearly every day");

        RISK_SCORE_REVERSED.put("no", "No Depression");
        RISK_SCORE_REVERSED.put("mil", "Mild Depression");
        RISK_SCORE_REVERSED.put("mod", "Moderate Depression");
        RISK_SCORE_REVERSED.put("ms", "Moderately Severe Depression");
        RISK_SCORE_REVERSED.put("sev", "Severe Depression");
    }

    public DepressionQuestionnaireMeasurementDialog(DiabetesDepressionQuestionnaireIFace iFace,
                                                    Activity a, DiabetesDb db,
                                                    PatientProfileDbRowInfo pInfo,
                                                    MeasurementDbRowInfo mInfo) {
        // Keeps no state here; mInfo, pInfo, db and activity belong to the base class.
        super(iFace, a, db, pInfo, mInfo);
    }

    @Override
    protected void configureView() {
        // Base setup runs first, then the label button is hidden and rows are appended.
        super.configureView();

        // A questionnaire does not have a label btn.
        B.labelBtn.setVisibility(View.GONE);

        // The data comes from mInfo rather than from the constructor's iFace.
        DiabetesDepressionQuestionnaireIFace iface =
                mInfo.getDiabetesDepressionQuestionnaireIFace();
        // With no data it logs and returns, so only the base view is shown.
        if (iface == null) {
            Log.e(TAG, "Depression Questionnaire iFace = null.");
            return;
        }

        // SETTING UI.
        addTextView(B.dynamicLayoutInner, "Little interest: " + DAYS.get(
                iface.getLittleInterest()));
        // E.g. an answer of "eve" shows "Feeling down: Nearly every day"; a missing or unknown
        // code shows "null".
        addTextView(B.dynamicLayoutInner, "Feeling down: " + DAYS.get(
                iface.getFeelingDown()));
        addTextView(B.dynamicLayoutInner, "Trouble falling asleep: " + DAYS.get(
                iface.getTroubleSleeping()));
        addTextView(B.dynamicLayoutInner, "Feeling tired: " + DAYS.get(
                iface.getFeelingTired()));
        addTextView(B.dynamicLayoutInner, "Poor appetite: " + DAYS.get(
                iface.getPoorAppetite()));
        addTextView(B.dynamicLayoutInner, "Feeling bad about yourself: " + DAYS.get(
                iface.getFeelingBad()));
        addTextView(B.dynamicLayoutInner, "Trouble concentrating: " + DAYS.get(
                iface.getTroubleConcentrating()));
        addTextView(B.dynamicLayoutInner, "Moving or speaking slowly: " + DAYS.get(
                iface.getMovingSlowly()));
        // Same mapping as the other rows; the answer is shown, with no extra handling.
        addTextView(B.dynamicLayoutInner, "Thoughts about hurting yourself: " + DAYS.get(
                iface.getSuicidalThoughts()));

        // The score is shown as returned, not looked up.
        addTextView(B.dynamicLayoutInner, "Depression Risk Score: " + iface.getQuestionnaireRiskScore());
        // E.g. "ms" shows "Depression Risk Label: Moderately Severe Depression"; an unknown code
        // shows "null".
        addTextView(B.dynamicLayoutInner, "Depression Risk Label: " + RISK_SCORE_REVERSED.get(iface.getRiskScoreLabel()));
    }

    /**
     * onSuccess is used inside the callback, so it must stay effectively final and not be
     * reassigned.
     */
    @Override
    public void uploadMeasurement(Runnable onSuccess, final Runnable onDone) {
        // The Diagnostic Measurement knows how to get the post request
        // data object. This request is sent to the server.
        PostRequest post = mInfo.getLocal().getDepressionQuestionnaire();
        // Uses the patient's server id, so the patient must already be on the server.
        post.setPatientId(pInfo.getServerId());
        // The active user group is read from settings when the upload starts.
        post.setUsergroupId(storageSettings.getApiSettings().getActiveUserGroupId());

        ClinicianAddDepressionQuestionnaireApi api =
                new ClinicianAddDepressionQuestionnaireApi(activity);
        // Asynchronous; the row is updated only in onSuccess.
        api.callApi(post, new ResponseCallback<ServerDiagnosticMeasurement>(activity) {
            @Override
            public void onSuccess(ServerDiagnosticMeasurement result) {
                // Now update the DB with this new measurement for persistance.
                MeasurementDbRow row = db.measurements()
                        .getRowWithLocalId(mInfo.getRow().localId);
                // The row is reloaded by local id, given the server data, and written back so the
                // local record points to the server copy.
                row.setServerData(result);
                db.measurements().update(row);
                // Runs after the update has been saved.
                onSuccess.run();
            }

            @Override
            public void onDone() {
                // Forwards the callback's onDone to the caller's onDone.
                onDone.run();
            }
        });
    }

    @Override
    protected String getClinicalLabel() {
        // No clinical label exists for this questionnaire, so null is returned.
        return null;
    }

    /**
     * Empty, so no label is taken from a server response.
     */
    @Override
    protected void setClinicalLabel(String label, ServerDiagnosticMeasurement serverResponse) {

    }

    /**
     * Empty, so no label is written to a local measurement.
     */
    @Override
    protected void setClinicalLabel(String label, LocalMeasurement measurement) {

    }

}

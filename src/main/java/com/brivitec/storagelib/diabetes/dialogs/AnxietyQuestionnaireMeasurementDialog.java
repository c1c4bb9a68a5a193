/*
 * Shows a saved anxiety questionnaire measurement as read-only lines of text and uploads it to the
 * server. configureView runs the base setup, hides the label button, then adds one row per
 * question by translating stored answer codes through DAYS, followed by the raw risk score and the
 * translated risk label. uploadMeasurement takes the post request from the local measurement and
 * stamps it with the patient's server id and the active user group id. On success it stores the
 * server response on the matching database row before running the caller's onSuccess. The
 * clinical-label hooks return null or do nothing.
 */
package com.brivitec.storagelib.diabetes.dialogs;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.brivitec.apilib.apis.common.ResponseCallback;
import com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.anxiety_questionnaire.clinician.ClinicianAddAnxietyQuestionnaireApi;
import com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.anxiety_questionnaire.clinician.DiabetesAnxietyQuestionnaireIFace;
import com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.anxiety_questionnaire.clinician.PostRequest;
import com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.questionnaire.clinician.ServerDiagnosticMeasurement;
import com.brivitec.storagelib.diabetes.DiabetesDb;
import com.brivitec.storagelib.diabetes.tables.measurements.LocalMeasurement;
import com.brivitec.storagelib.diabetes.tables.measurements.MeasurementDbRow;
import com.brivitec.storagelib.diabetes.tables.measurements.MeasurementDbRowInfo;
import com.brivitec.storagelib.diabetes.tables.patient_profiles.PatientProfileDbRowInfo;

import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * The type argument ties the base dialog to the anxiety questionnaire data type.
 */
public class AnxietyQuestionnaireMeasurementDialog extends GsonMeasurementDialog<DiabetesAnxietyQuestionnaireIFace> {
    private static final String TAG = "AnxietyQuestionnaireMeasurementDialog";

    /**
     * Static and filled once when the class loads; every question row looks its answer code up
     * here.
     */
    private static LinkedHashMap<String, String> DAYS = new LinkedHashMap<>();
    /**
     * Keys overlap with DAYS but mean something else: "sev" is "Several days" there and "Severe
     * Risk" here, so each lookup must use the right map.
     */
    private static HashMap<String, String> RISK_SCORE_REVERSED = new HashMap<>();

    static {
        DAYS.put("no", "Not at all");
        DAYS.put("sev", "Several days");
        DAYS.put("half", "More than half the days");
        DAYS.put("eve", "Nearly every day");

        RISK_SCORE_REVERSED.put("no", "No Risk");
        RISK_SCORE_REVERSED.put("mil", "Mild Risk");
        RISK_SCORE_REVERSED.put("mod", "Moderate Risk");
        RISK_SCORE_REVERSED.put("sev", "Severe Risk");
    }


    public AnxietyQuestionnaireMeasurementDialog(DiabetesAnxietyQuestionnaireIFace iFace,
                                                 Activity a, DiabetesDb db,
                                                 PatientProfileDbRowInfo pInfo,
                                                 MeasurementDbRowInfo mInfo) {
        // Holds no state of its own; everything used later (mInfo, pInfo, db, activity) comes from
        // the base class.
        super(iFace, a, db, pInfo, mInfo);

    }

    @Override
    protected void configureView() {
        // Base view setup runs first, then this method hides the label button and appends rows.
        super.configureView();

        // A questionnaire does not have a label btn.
        B.labelBtn.setVisibility(View.GONE);

        // Answers are read from mInfo, not from the iFace passed to the constructor.
        DiabetesAnxietyQuestionnaireIFace iface =
                mInfo.getDiabetesAnxietyQuestionnaireIFace();
        // With no questionnaire data it logs and stops, leaving the base view with no question
        // rows.
        if (iface == null) {
            Log.e(TAG, "Anxiety Questionnaire iFace = null.");
            return;
        }

        // SETTING UI.
        addTextView(B.dynamicLayoutInner, "Bothered by feeling anxious: " + DAYS.get(
                iface.getFeelingAnxious()));
        // Each answer is a code mapped through DAYS, e.g. "half" gives "Bothered by not able to
        // control worrying: More than half the days"; an unknown or null code makes get return
        // null, and the line ends in "null".
        addTextView(B.dynamicLayoutInner, "Bothered by not able to control worrying: " + DAYS.get(
                iface.getControlWorrying()));
        addTextView(B.dynamicLayoutInner, "Bothered by worrying too much: " + DAYS.get(
                iface.getWorryingTooMuch()));
        addTextView(B.dynamicLayoutInner, "Bothered by trouble relaxing: " + DAYS.get(
                iface.getTroubleRelaxing()));
        addTextView(B.dynamicLayoutInner, "Bothered by being restless: " + DAYS.get(
                iface.getBeingRestless()));
        addTextView(B.dynamicLayoutInner, "Bothered by being easily annoyed: " + DAYS.get(
                iface.getEasilyAnnoyed()));
        addTextView(B.dynamicLayoutInner, "Bothered by being being afraid: " + DAYS.get(
                iface.getFeelingAfraid()));

        // The score is shown exactly as returned, with no lookup.
        addTextView(B.dynamicLayoutInner, "Anxiety Risk Score: " +
                iface.getQuestionnaireRiskScore());
        // The label code is translated, e.g. "mil" shows "Anxiety Label: Mild Risk".
        addTextView(B.dynamicLayoutInner, "Anxiety Label: " +
                RISK_SCORE_REVERSED.get(iface.getRiskScoreLabel()));
    }


    /**
     * Sends the locally stored questionnaire to the server, then records the server's copy on the
     * local row.
     */
    @Override
    public void uploadMeasurement(final Runnable onSuccess, final Runnable onDone) {
        // The Diagnostic Measurement knows how to get the post request
        // data object. This request is sent to the server.
        PostRequest post = mInfo.getLocal().getAnxietyQuestionnaire();
        // Uses the patient's server id, so the patient must already exist on the server.
        post.setPatientId(pInfo.getServerId());
        // The user group is read from settings at upload time, not when the dialog was made.
        post.setUsergroupId(storageSettings.getApiSettings().getActiveUserGroupId());

        ClinicianAddAnxietyQuestionnaireApi api =
                new ClinicianAddAnxietyQuestionnaireApi(activity);
        // The call is asynchronous, so the result is handled only in this callback.
        api.callApi(post, new ResponseCallback<ServerDiagnosticMeasurement>(activity) {
            @Override
            public void onSuccess(ServerDiagnosticMeasurement result) {
                // Now update the DB with this new measurement for persistance.
                MeasurementDbRow row = db.measurements().getRowWithLocalId(
                        mInfo.getRow().localId);
                // The row is fetched again by local id before the server data is attached, and the
                // update writes it back so the link survives.
                row.setServerData(result);
                db.measurements().update(row);
                // Runs only after the database update has finished.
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
        // Questionnaires carry no clinical label, so none is offered.
        return null;
    }

    /**
     * Does nothing, so no label is stored from a server response.
     */
    @Override
    protected void setClinicalLabel(String label, ServerDiagnosticMeasurement serverResponse) {

    }

    /**
     * Does nothing, so no label is stored on a local measurement.
     */
    @Override
    protected void setClinicalLabel(String label, LocalMeasurement measurement) {

    }
}

/*
 * Shows a stored sleep questionnaire measurement as read-only text rows and uploads a locally
 * stored one to the server. configureView reads the answers from mInfo and turns stored short
 * answer codes into readable phrases through three static lookup tables, which the static block
 * fills once. Clinical labelling is switched off: the label button is hidden, both setters do
 * nothing and the getter returns null. uploadMeasurement adds the patient and user group ids to
 * the locally stored request and posts it. On success it writes the server's reply back into the
 * matching database row before signalling the caller.
 */
package com.brivitec.storagelib.diabetes.dialogs;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.brivitec.apilib.apis.common.ResponseCallback;
import com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.questionnaire.clinician.ServerDiagnosticMeasurement;
import com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.sleep_questionnaire.clinician.ClinicianAddSleepQuestionnaireApi;
import com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.sleep_questionnaire.clinician.DiabetesSleepQuestionnaireIFace;
import com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.sleep_questionnaire.clinician.PostRequest;
import com.brivitec.storagelib.diabetes.DiabetesDb;
import com.brivitec.storagelib.diabetes.tables.measurements.LocalMeasurement;
import com.brivitec.storagelib.diabetes.tables.measurements.MeasurementDbRow;
import com.brivitec.storagelib.diabetes.tables.measurements.MeasurementDbRowInfo;
import com.brivitec.storagelib.diabetes.tables.patient_profiles.PatientProfileDbRowInfo;

import java.util.LinkedHashMap;

public class SleepQuestionnaireMeasurementDialog extends GsonMeasurementDialog<DiabetesSleepQuestionnaireIFace> {
    private static final String TAG = SleepQuestionnaireMeasurementDialog.class.getSimpleName();
    /**
     * Maps each stored code for time taken to fall asleep to the phrase shown; lookups here only
     * use get, so the insertion order the map keeps is not relied on.
     */
    private static LinkedHashMap<String,String> TIME_TO_SLEEP = new LinkedHashMap<>();
    /**
     * One frequency scale shared by every 'how often' answer in configureView.
     */
    private static LinkedHashMap<String,String> TIMES_IN_MONTH = new LinkedHashMap<>();
    private static LinkedHashMap<String,String> SLEEP_QUALITY_RATING = new LinkedHashMap<>();


    static{
        // Filled once at class load; keys must match the stored answer codes exactly, since
        // configureView looks them up verbatim.
        TIME_TO_SLEEP.put("fif", "less than 15 minutes");
        TIME_TO_SLEEP.put("thi", "16-30 minutes");
        TIME_TO_SLEEP.put("six", "31-60 minutes");
        TIME_TO_SLEEP.put("ove", "greater than 60 minutes");

        TIMES_IN_MONTH.put("no", "Not during the past month");
        TIMES_IN_MONTH.put("les", "Less than once a week");
        TIMES_IN_MONTH.put("onc", "Once or twice a week");
        TIMES_IN_MONTH.put("thr", "Three or more times a week");

        SLEEP_QUALITY_RATING.put("vgo", "Very good");
        SLEEP_QUALITY_RATING.put("fgo", "Fairly good");
        SLEEP_QUALITY_RATING.put("fba", "Fairly bad");
        SLEEP_QUALITY_RATING.put("vba", "Very bad");
    }

    public SleepQuestionnaireMeasurementDialog(DiabetesSleepQuestionnaireIFace iFace, Activity activity, DiabetesDb db, PatientProfileDbRowInfo pInfo, MeasurementDbRowInfo mInfo) {
        super(iFace, activity, db, pInfo, mInfo);
    }

    @Override
    protected void configureView() {
        super.configureView();

        // Hidden because this dialog keeps no clinical label, matching the empty setters and null
        // getter below.
        B.labelBtn.setVisibility(View.GONE);

        DiabetesSleepQuestionnaireIFace d = mInfo.getDiabetesSleepQuestionnaireIFace();
        // Without questionnaire data no answer rows are added, leaving only what
        // super.configureView built.
        if(d==null) {
            Log.e(TAG, "Sleep Questionnaire iFace = null.");
            return;
        }

        // A code missing from its table makes get return null, and string concatenation then shows
        // the text "null" instead of throwing; numeric answers such as hours and the score are
        // shown as returned.
        addTextView(B.dynamicLayoutInner, "Time to fall asleep: " + TIME_TO_SLEEP.get(d.getFallAsleepTime()));
        addTextView(B.dynamicLayoutInner, "Hours of actual sleep: " + d.getSleepingHours());
        addTextView(B.dynamicLayoutInner, "How many hours in bed: " + d.getBedHours());
        addTextView(B.dynamicLayoutInner, "Trouble sleeping in 30 min: " + TIMES_IN_MONTH.get(d.getCannotSleep()));
        addTextView(B.dynamicLayoutInner, "Trouble sleeping due to waking up: " + TIMES_IN_MONTH.get(d.getWakeUp()));
        addTextView(B.dynamicLayoutInner, "Trouble sleeping due to bathroom: " + TIMES_IN_MONTH.get(d.getUseBathroom()));
        addTextView(B.dynamicLayoutInner, "Trouble sleeping due to breathing: " + TIMES_IN_MONTH.get(d.getCannotBreath()));
        addTextView(B.dynamicLayoutInner, "Trouble sleeping due to snoring: " + TIMES_IN_MONTH.get(d.getSnoreLoudly()));
        addTextView(B.dynamicLayoutInner, "Trouble sleeping due to cold: " + TIMES_IN_MONTH.get(d.getFeelCold()));
        addTextView(B.dynamicLayoutInner, "Trouble sleeping due to hot: " + TIMES_IN_MONTH.get(d.getFeelHot()));
        addTextView(B.dynamicLayoutInner, "Trouble sleeping due to bad dreams: " + TIMES_IN_MONTH.get(d.getBadDreams()));
        addTextView(B.dynamicLayoutInner, "Trouble sleeping due to pain: " + TIMES_IN_MONTH.get(d.getHavePain()));
        addTextView(B.dynamicLayoutInner, "How often taken sleep medicine: " + TIMES_IN_MONTH.get(d.getTakenSleepMedicine()));
        addTextView(B.dynamicLayoutInner, "How often trouble staying awake: " + TIMES_IN_MONTH.get(d.getTroubleStayingAwake()));
        addTextView(B.dynamicLayoutInner, "How often trouble with enthusiasm: " + TIMES_IN_MONTH.get(d.getEnthusiasm()));
        addTextView(B.dynamicLayoutInner, "Overall sleep quality: " + SLEEP_QUALITY_RATING.get(d.getOverallSleepQuality()));
        addTextView(B.dynamicLayoutInner, "Risk score: " + d.getQuestionnaireRiskScore());
        addTextView(B.dynamicLayoutInner, "Sleep score label: " + d.getRiskScoreLabel());
    }

    /**
     * Does nothing, so a label set for a local measurement is dropped.
     */
    @Override
    protected void setClinicalLabel(String label, LocalMeasurement m) {
    }

    /**
     * Same as the local overload: a label for a server measurement is dropped.
     */
    @Override
    protected void setClinicalLabel(String label, ServerDiagnosticMeasurement m) {
    }

    @Override
    protected String getClinicalLabel() {
        // Null because no label is ever stored for this measurement type.
        return null;
    }

    @Override
    public void uploadMeasurement(final Runnable onUploadSuccessful, final Runnable onUploadDone) {
        // The request held by the local measurement is changed in place; the ids are set just
        // before sending so the post carries the current patient and active user group.
        PostRequest postRequest = mInfo.getLocal().getSleepQuestionnaire();

        postRequest.setPatientId(pInfo.getServerId());
        postRequest.setUsergroupId(storageSettings.getApiSettings().getActiveUserGroupId());

        final ClinicianAddSleepQuestionnaireApi api = new ClinicianAddSleepQuestionnaireApi(activity);
        api.callApi(postRequest, new ResponseCallback<ServerDiagnosticMeasurement>(activity) {
            @Override
            public void onDone() {
                // Runs the caller's completion hook; whether this fires before or after onSuccess
                // is decided by ResponseCallback.
                onUploadDone.run();
            }

            @Override
            public void onSuccess(ServerDiagnosticMeasurement m) {
                // Re-reads the row by its local id instead of using the cached mInfo row, then
                // attaches the server measurement and persists it, so the stored record holds the
                // server data before onUploadSuccessful runs.
                MeasurementDbRow row = db.measurements().getRowWithLocalId(mInfo.getRow().localId);
                row.setServerData(m);

                db.measurements().update(row);

                onUploadSuccessful.run();
            }
        });
    }
}

/*
 * Shows a saved blood test questionnaire as read-only text rows and uploads it to the server.
 * configureView runs the base setup, hides the label button, then lists four blood values as
 * returned and the glucose meter name looked up from a short code. uploadMeasurement sends the
 * local post request with the patient's server id and active user group id. On success it saves
 * the server response on the local row and then runs onSuccess. Clinical label hooks are empty.
 */
package com.brivitec.storagelib.diabetes.dialogs;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.brivitec.apilib.apis.common.ResponseCallback;
import com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.blood_test_questionnaire.clinician.ClinicianAddBloodTestQuestionnaireApi;
import com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.blood_test_questionnaire.clinician.DiabetesBloodTestQuestionnaireIFace;
import com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.blood_test_questionnaire.clinician.PostRequest;
import com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.questionnaire.clinician.ServerDiagnosticMeasurement;
import com.brivitec.storagelib.diabetes.DiabetesDb;
import com.brivitec.storagelib.diabetes.tables.measurements.LocalMeasurement;
import com.brivitec.storagelib.diabetes.tables.measurements.MeasurementDbRow;
import com.brivitec.storagelib.diabetes.tables.measurements.MeasurementDbRowInfo;
import com.brivitec.storagelib.diabetes.tables.patient_profiles.PatientProfileDbRowInfo;

import java.util.LinkedHashMap;

/**
 * The type argument binds the base dialog to the blood test questionnaire data type.
 */
public class BloodTestQuestionnaireMeasurementDialog extends GsonMeasurementDialog<DiabetesBloodTestQuestionnaireIFace> {
    private static final String TAG = "BloodTestQuestionnaireMeasurementDialog";

    /**
     * Maps three-letter meter codes to display names; filled once at class load and used only
     * through get.
     */
    private static LinkedHashMap<String, String> METERS = new LinkedHashMap<>();

    static {
        METERS.put("ale", "Alere");
        METERS.put("acc", "Accu-check");
        METERS.put("fre", "FreeStyle");
        METERS.put("rel", "ReliON");
        METERS.put("con", "Contour");
        METERS.put("one", "OneTouch");
        METERS.put("sdc", "SDCheck");
        METERS.put("oth", "Other");
    }

    public BloodTestQuestionnaireMeasurementDialog(DiabetesBloodTestQuestionnaireIFace iFace,
                                                   Activity a, DiabetesDb db,
                                                   PatientProfileDbRowInfo pInfo,
                                                   MeasurementDbRowInfo mInfo) {
        // No fields of its own; mInfo, pInfo, db and activity are inherited.
        super(iFace, a, db, pInfo, mInfo);
    }

    @Override
    protected void configureView() {
        // Base view setup runs before the label button is hidden and rows are added.
        super.configureView();

        // A questionnaire does not have a label btn.
        B.labelBtn.setVisibility(View.GONE);

        DiabetesBloodTestQuestionnaireIFace iface = mInfo.getDiabetesBloodTestQuestionnaireIFace();
        // Without questionnaire data it logs and returns, and no value rows are shown.
        if (iface == null) {
            Log.e(TAG, "Blood Test Questionnaire iFace = null.");
            return;
        }

        // Numeric readings are shown as returned, with no unit or formatting added.
        addTextView(B.dynamicLayoutInner, "HbA1c: " + iface.getHbA1c());
        addTextView(B.dynamicLayoutInner, "Fasting Blood Sugar: " + iface.getFastingBloodSugar());
        addTextView(B.dynamicLayoutInner, "Post Prandial Blood Sugar: " + iface.getPostPrandialBloodSugar());
        addTextView(B.dynamicLayoutInner, "Random Blood Sugar: " + iface.getRandomBloodSugar());
        // E.g. "oth" shows "Glucose Meter: Other"; a code not in METERS, or null, shows "null".
        addTextView(B.dynamicLayoutInner, "Glucose Meter: " + METERS.get(iface.getGlucoseMeter()));
    }

    /**
     * Uploads the local questionnaire, then ties the local row to the server record.
     */
    @Override
    public void uploadMeasurement(final Runnable onSuccess, final Runnable onDone) {
        // The Diagnostic Measurement knows how to get the post request
        // data object. This request is sent to the server.
        PostRequest post = mInfo.getLocal().getBloodTestQuestionnaire();
        // Needs the patient's server id, not the local one.
        post.setPatientId(pInfo.getServerId());
        // Active user group is taken from settings at the moment of upload.
        post.setUsergroupId(storageSettings.getApiSettings().getActiveUserGroupId());

        ClinicianAddBloodTestQuestionnaireApi api =
                new ClinicianAddBloodTestQuestionnaireApi(activity);
        // Asynchronous; the database is touched only once the server answers.
        api.callApi(post, new ResponseCallback<ServerDiagnosticMeasurement>(activity) {
            @Override
            public void onSuccess(ServerDiagnosticMeasurement result) {
                // Now update the DB with this new measurement for persistance.
                MeasurementDbRow row = db.measurements()
                        .getRowWithLocalId(mInfo.getRow().localId);
                // Server data is attached to a freshly fetched row, found by local id, and the
                // update persists it.
                row.setServerData(result);
                db.measurements().update(row);
                // Called only after the row is written.
                onSuccess.run();
            }

            @Override
            public void onDone() {
                // Passes the callback's onDone through to the caller.
                onDone.run();
            }
        });
    }

    @Override
    protected String getClinicalLabel() {
        // A questionnaire has no clinical label, so null is returned.
        return null;
    }

    /**
     * Empty, so a server response sets no label.
     */
    @Override
    protected void setClinicalLabel(String label, ServerDiagnosticMeasurement serverResponse) {

    }

    /**
     * Empty, so a local measurement gets no label.
     */
    @Override
    protected void setClinicalLabel(String label, LocalMeasurement measurement) {

    }
}

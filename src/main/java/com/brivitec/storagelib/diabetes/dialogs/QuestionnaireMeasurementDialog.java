/*
 * Shows a stored diabetes questionnaire measurement as rows of read-only text and keeps it and its
 * clinical label in step with the server. configureView turns the questionnaire's answer codes
 * into readable text, using the static lookup maps filled once in the static initializer and fixed
 * answer lists indexed from 1. uploadMeasurement posts the locally stored questionnaire and then
 * writes the server's reply onto the matching database row. uploadLabel sends the current label
 * for a measurement that already has a server ID, then clears the label's dirty flag.
 * getClinicalLabel prefers the server copy over the local copy.
 */
package com.brivitec.storagelib.diabetes.dialogs;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.brivitec.apilib.apis.common.ResponseCallback;
import com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.questionnaire.clinician.ClinicianAddMeasurementApi;
import com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.questionnaire.clinician.DiabetesQuestionnaireIFace;
import com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.questionnaire.clinician.PostRequest;
import com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.questionnaire.clinician.ServerDiagnosticMeasurement;
import com.brivitec.apilib.apis.diabetes.diagnostics.edit_label.clinician.ClinicianEditLabelApi;
import com.brivitec.storagelib.diabetes.DiabetesDb;
import com.brivitec.storagelib.diabetes.tables.measurements.LocalMeasurement;
import com.brivitec.storagelib.diabetes.tables.measurements.LocalMetadata;
import com.brivitec.storagelib.diabetes.tables.measurements.MeasurementDbRow;
import com.brivitec.storagelib.diabetes.tables.measurements.MeasurementDbRowInfo;
import com.brivitec.storagelib.diabetes.tables.patient_profiles.PatientProfileDbRowInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

public class QuestionnaireMeasurementDialog extends GsonMeasurementDialog<DiabetesQuestionnaireIFace> {

    private static final String TAG = QuestionnaireMeasurementDialog.class.getSimpleName();
    /**
     * These lookup maps are static, so every dialog instance shares them, and they are filled once
     * by the static initializer below. LinkedHashMap keeps entries in insertion order.
     */
    private static LinkedHashMap<String, String> MEDICATIONS_MAP = new LinkedHashMap<>();
    private static LinkedHashMap<String, Boolean> BOOLEAN_MAP = new LinkedHashMap<>();

    /**
     * Maps frequency codes to answer text, and is shared by the sleep, stress and depression
     * questions.
     */
    private static LinkedHashMap<String, String> DAYS_MAP = new LinkedHashMap<>();

    private static LinkedHashMap<String, String> DIAGNOSIS_MAP = new LinkedHashMap<>();
    private static LinkedHashMap<String, String> TREATMENT_MAP = new LinkedHashMap<>();
    private static LinkedHashMap<String, String> DISEASE_MAP = new LinkedHashMap<>();
    private static LinkedHashMap<String, String> DIABETES_MAP = new LinkedHashMap<>();

    public QuestionnaireMeasurementDialog(DiabetesQuestionnaireIFace questionnaireIFace, Activity activity, DiabetesDb db, PatientProfileDbRowInfo pInfo, MeasurementDbRowInfo mInfo) {
        super(questionnaireIFace, activity, db, pInfo, mInfo);
    }



    @Override
    public void uploadMeasurement(Runnable onUploadSuccessful, Runnable onUploadDone) {

        // The request body is the locally stored questionnaire itself, and this method mutates it
        // by setting the IDs below.
        PostRequest questionnaire = mInfo.getLocal().getQuestionnaire();

        //we need to attach the patient && usergroup IDs to the request
        questionnaire.setPatientId(pInfo.getServerId());
        // The user group is read from the API settings at upload time, so it is whichever group is
        // active at that moment.
        questionnaire.setUsergroupId(storageSettings.getApiSettings().getActiveUserGroupId());

        new ClinicianAddMeasurementApi(activity).callApi(questionnaire, new ResponseCallback<ServerDiagnosticMeasurement>(activity) {

            @Override
            public void onDone() {
                // The caller's onUploadDone is forwarded here. It is kept separate from
                // onUploadSuccessful, which runs only after the database has been updated.
                onUploadDone.run();
            }

            @Override
            public void onSuccess(ServerDiagnosticMeasurement successData) {
                //update local copy of this measurement, now that it's on the server
                MeasurementDbRow mRow = db.measurements().getRowWithLocalId(mInfo.getRow().localId);
                mRow.setServerData(successData);

                db.measurements().update(mRow);

                //runnable to run outside this on success call
                onUploadSuccessful.run();
            }
        });
    }

    @Override
    protected String getClinicalLabel() {
        // The label starts empty and is then overwritten by the local copy, then by the server
        // copy. Later assignments win, so the server label takes precedence when both exist.
        String clinicalLabel = "";

        if(mInfo.getLocal() != null){
            clinicalLabel = mInfo.getLocal().getQuestionnaire().getMeasurement().getDiabetesQuestionnaire().getClinicalLabel();
        }

        if(mInfo.isAvailableOnServer()){
            clinicalLabel = mInfo.getServer().getDiabetesQuestionnaire().getClinicalLabel();
        }

        // A null from either source becomes empty. For example, if the local label is "A" but the
        // server copy exists with a null label, the server step sets null and this step turns it
        // into "".
        if(clinicalLabel == null){
            clinicalLabel = "";
        }

        return clinicalLabel;
    }

    @Override
    protected void setClinicalLabel(String label, LocalMeasurement local) {
        // Writes to the same nested local path that getClinicalLabel reads when the measurement is
        // not yet on the server.
        local.getQuestionnaire().getMeasurement().getDiabetesQuestionnaire().setClinicalLabel(label);
    }

    @Override
    protected void configureView() {
        super.configureView();

        // The label button is hidden, so this dialog offers no label editing from its own view.
        B.labelBtn.setVisibility(View.GONE);

        // If the questionnaire is null, the error is logged and the method returns. Only what
        // super.configureView() built is shown.
        DiabetesQuestionnaireIFace iface = mInfo.getDiabetesQuestionnaire();

        if (iface == null){
            Log.e(TAG, "Diabetes Questionnaire iFace = null." );
            return;
        }

        //fill in the questionnaire views
        addTextView(B.dynamicLayoutInner, "Height: " + iface.getHeightCm());
        addTextView(B.dynamicLayoutInner, "Weight: " + iface.getWeightKg());
        addTextView(B.dynamicLayoutInner, "Systolic Blood Pressure: " + iface.getBloodPressureSys());
        addTextView(B.dynamicLayoutInner, "Diastolic Blood Pressure: " + iface.getBloodPressureDia());
        addTextView(B.dynamicLayoutInner, "Waist Circumference: " + iface.getWaistCircumferenceCm());
        addTextView(B.dynamicLayoutInner, "Hip Circumference: " + iface.getHipCircumferenceCm());
        addTextView(B.dynamicLayoutInner, "Tested for diabetes: " + iface.getTestedForDiabetes());
        addTextView(B.dynamicLayoutInner, "Diagnosed with diabetes: " + iface.getDiagnosedWithDiabetes());
        // An unmapped code makes get() return null, and string concatenation then shows the word
        // "null" in the row.
        addTextView(B.dynamicLayoutInner, "Diabetes Types: " + DIABETES_MAP.get(iface.getDiabetesType()));
        addTextView(B.dynamicLayoutInner, "Diagnosis History: " + DIAGNOSIS_MAP.get(iface.getDiabetesDiagnosis()));
        // Each selected code is translated in the order it was received and joined with commas. An
        // empty selection list produces "Diabetes Treatment: " with nothing after it.
        addTextView(B.dynamicLayoutInner, "Diabetes Treatment: " + String.join(", ",getChoicesList(iface.getDiabetesTreatments(), TREATMENT_MAP)));
        ArrayList<String> DiabetesFamilyHistory = new ArrayList<>(Arrays.asList("Yes, both parents",
                "Yes, one parent",
                "No",
                "I don't know"));
        // The stored answers are 1-based, so 1 is subtracted. For example, 2 becomes index 1,
        // "Yes, one parent". A value outside 1 to 4 makes get() throw IndexOutOfBoundsException.
        addTextView(B.dynamicLayoutInner, "Diabetes Family History: " + DiabetesFamilyHistory.get(iface.getFamilyHistoryOfDiabetes() - 1));
        addTextView(B.dynamicLayoutInner, "Other diseases: " + String.join(", ",getChoicesList(iface.getOtherDiseases(), DISEASE_MAP)));
        addTextView(B.dynamicLayoutInner, "Other Medication: " + String.join(", ",getChoicesList(iface.getOtherMedications(), MEDICATIONS_MAP)));
        ArrayList<String> exerciseAnswers = new ArrayList<>(Arrays.asList("I do vigorous physical exercise at my work or outside work on most days",
                "I do some (moderate) physical exercise at my work or outside work",
                "I do a little bit (mild) physical exercise at my work or outside work",
                "I have no physical exercise at my work or outside work"));
        // Uses the same 1-based scheme. For example, 4 becomes index 3, the "no physical exercise"
        // answer.
        addTextView(B.dynamicLayoutInner, "Regular Physical Exercise: " + exerciseAnswers.get((iface.getActivity() - 1)));
        ArrayList<String> Diet = new ArrayList<>(Arrays.asList("Vegetarian",
                "Non-veg (My diet includes meat)",
                "Vegan"));
        // The valid range here is 1 to 3. For example, 3 becomes "Vegan".
        addTextView(B.dynamicLayoutInner, "Diet: " + Diet.get(iface.getDiet() - 1));
        ArrayList<String> alcoholAnswers = new ArrayList<>(Arrays.asList("Never",
                "Seldom (1 time per week or less)",
                "Often (more than 2 times per week)",
                "Prefer not to answer"));
        // The valid range is 1 to 4. For example, 4 becomes "Prefer not to answer".
        addTextView(B.dynamicLayoutInner, "Alcohol Consumption: " + alcoholAnswers.get(iface.getAlcoholLevel() - 1));
        // These three questions share DAYS_MAP. For example, a stored "half" becomes "More than
        // half the days".
        addTextView(B.dynamicLayoutInner, "Sleep level: " + DAYS_MAP.get(iface.getSleepLevel()));
        addTextView(B.dynamicLayoutInner, "Stress level: " + DAYS_MAP.get(iface.getStressLevel()));
        addTextView(B.dynamicLayoutInner, "Depression level: " + DAYS_MAP.get(iface.getDepressionLevel()));
        addTextView(B.dynamicLayoutInner, "Fatigue level: " + iface.getFatigue());
        // The urination count is the only answer checked for null, and its row is left out
        // entirely when the answer is absent.
        if (iface.getTimesUrinate() != null) {
            ArrayList<String> urinatesPerDay = new ArrayList<>(Arrays.asList("1",
                    "2",
                    "3",
                    "4",
                    "5",
                    "More than 5"));
            // The valid range is 1 to 6. For example, 6 becomes "More than 5".
            addTextView(B.dynamicLayoutInner, "Urination Times: " + urinatesPerDay.get(iface.getTimesUrinate() - 1));
        }
        addTextView(B.dynamicLayoutInner, "Pain in Limbs: " + iface.getPainLimbs());
        addTextView(B.dynamicLayoutInner, "Numbness in Limbs: " + iface.getNumbness());
    }

    static {
        // The static initializer runs once when the class loads, so the maps are filled before any
        // instance's configureView reads them.
        DIABETES_MAP.put("one", "Type I Diabetes");
        DIABETES_MAP.put("two", "Type II Diabetes");
        DIABETES_MAP.put("ges", "Gestational Diabetes");
        DIABETES_MAP.put("nei", "I don't know");

        DAYS_MAP.put("no", "Not at all");
        DAYS_MAP.put("sev", "A few days");
        DAYS_MAP.put("half", "More than half the days");
        DAYS_MAP.put("eve", "Nearly every day");

        DIAGNOSIS_MAP.put("nev", "never been diagnosed with diabetes");
        DIAGNOSIS_MAP.put("six", "0-6 months ago");
        DIAGNOSIS_MAP.put("twe", "7-12 months ago");
        DIAGNOSIS_MAP.put("two", "1-2 years ago");
        DIAGNOSIS_MAP.put("fiv", "2-5 years ago");
        DIAGNOSIS_MAP.put("mor", "more than 5 years ago");

        // The medication codes are the disease codes plus "pain" and "sleep".
        MEDICATIONS_MAP.put("cardio", "Cardiovascular disease");
        MEDICATIONS_MAP.put("hyper", "Hypertension");
        MEDICATIONS_MAP.put("anemia", "Anemia");
        MEDICATIONS_MAP.put("renal", "Renal or kidney disease");
        MEDICATIONS_MAP.put("thyroid", "Thyroid disease");
        MEDICATIONS_MAP.put("pulmonary", "Pulmonary disease (COPD, Asthma, TB, ILD)");
        MEDICATIONS_MAP.put("cancer", "Cancer");
        MEDICATIONS_MAP.put("pain", "Pain");
        MEDICATIONS_MAP.put("sleep", "Sleep");
        MEDICATIONS_MAP.put("other", "Other");


        BOOLEAN_MAP.put("Yes", true);
        BOOLEAN_MAP.put("No", false);
        BOOLEAN_MAP.put("I am not sure", null);

        TREATMENT_MAP.put("ayu", "Ayurvedic or non-allopathic medicine");
        TREATMENT_MAP.put("tab", "Tablets");
        TREATMENT_MAP.put("ins", "Insulin");
        TREATMENT_MAP.put("diet", "Diet");
        TREATMENT_MAP.put("exe", "Exercise");
        TREATMENT_MAP.put("no", "No treatment");

        DISEASE_MAP.put("cardio", "Cardiovascular disease");
        DISEASE_MAP.put("hyper", "Hypertension");
        DISEASE_MAP.put("anemia", "Anemia");
        DISEASE_MAP.put("renal", "Renal or kidney disease");
        DISEASE_MAP.put("thyroid", "Thyroid disease");
        DISEASE_MAP.put("pulmonary", "Pulmonary disease (COPD, Asthma, TB, ILD)");
        DISEASE_MAP.put("cancer", "Cancer");
        DISEASE_MAP.put("other", "Other");

    }
    /**
     * Translates each code through the given map and keeps the order of the input list. A code
     * missing from the map adds a null entry, which String.join renders as "null".
     */
    private List<String> getChoicesList(List<String> questionList, LinkedHashMap<String, String> map) {
        List<String> receivedChoices = new ArrayList<>();
        for (String code : questionList) {
            receivedChoices.add(map.get(code));
        }
        return receivedChoices;
    }

    @Override
    protected void setClinicalLabel(String label, ServerDiagnosticMeasurement server) {
        // This is the server-side counterpart of the local setter. It writes where
        // getClinicalLabel reads once the measurement is available on the server.
        server.getDiabetesQuestionnaire().setClinicalLabel(label);
    }

    @Override
    public void uploadLabel(Runnable onUploadSuccessful, Runnable onUploadDone) {
        // Uses the row's server ID, so it relies on the measurement having been uploaded already.
        // The label sent is whatever getClinicalLabel resolves, which is the server copy's label
        // when one exists.
        new ClinicianEditLabelApi(activity).callApi(new com.brivitec.apilib.apis.diabetes.diagnostics.edit_label.clinician.PostRequest.Builder().setMeasurementId(mInfo.getRow().serverId).setDiabetesQuestionnaire(getClinicalLabel()).createPostRequest(), new ResponseCallback<ServerDiagnosticMeasurement>(activity) {

            @Override
            public void onDone() {
                onUploadDone.run();
            }

            @Override
            public void onSuccess(ServerDiagnosticMeasurement successData) {


                //update the row with the server's data.
                MeasurementDbRow mRow = mInfo.getRow();
                mRow.setServerData(successData);

                //unmark the label as dirty
                LocalMetadata metaData = mInfo.getMetadata();
                // Clears the dirty flag on the questionnaire metadata so the label is no longer
                // marked as changed. The metadata is then stored back on the row before it is
                // saved.
                metaData.getqMeta().setLabelIsDirty(false);
                mRow.setMetadata(metaData);

                //update the db row
                db.measurements().update(mRow);
                // Writing the row back into mInfo means later label edits and uploads start from
                // the server data saved here.
                mInfo.setRow(mRow); //update the measurement row, for subsequent operations by the user.
                onUploadSuccessful.run();
            }
        });
    }
}

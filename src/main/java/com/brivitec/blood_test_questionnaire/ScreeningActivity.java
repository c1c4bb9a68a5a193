/*
 * Collects a five-question blood glucose questionnaire through the base questionnaire activity.
 * getQuestions builds an ordered map of questions, and each question's callback parses the user's
 * input into the single answers request object. getAnswers returns that same object.
 * onSaveInstanceState writes the object as JSON, and onCreate reads it back, so answers survive
 * recreation. Each title carries its position, as in "(3 of 5)", taken from the map size at
 * insertion time and the enum's constant count.
 */
package com.brivitec.blood_test_questionnaire;

import android.os.Bundle;

import com.brivitec.apilib.apis.common.ApiDispatcherUtils;
import com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.blood_test_questionnaire.clinician.PostRequest;
import com.brivitec.storagelib.questionnaire_utils.BaseQuestionnaireActivity;
import com.brivitec.storagelib.questionnaire_utils.question_types.Question;
import com.brivitec.storagelib.questionnaire_utils.question_types.SingleChoiceQuestion;
import com.brivitec.storagelib.questionnaire_utils.question_types.TypedQuestion;
import com.brivitec.storagelib.questionnaire_utils.questionnaire_activities.TypedQuestionActivity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Locale;

public class ScreeningActivity extends BaseQuestionnaireActivity<ScreeningActivity.QUESTIONS_ID> {

    public static final String RESULT_ANSWERS = "RESULT_ANSWERS";
    /* Key under which the answers given so far are kept across recreation */
    private static final String STATE_ANSWERS = "STATE_ANSWERS";

    /**
     * The one mutable record every question callback writes into. It is null until onCreate runs,
     * and it is serialized whole with GSON on save.
     */
    private PostRequest.DiagnosticMeasurement.DiabetesBloodTestQuestionnaireRequest answers;

    /**
     * The insertion order of this LinkedHashMap is relied on. values() feeds the choice list and
     * keySet() maps a chosen position back to its code, so position i in both refers to the same
     * entry. For example, position 2 shows "FreeStyle" and stores "fre".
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

    @Override
    protected String getQuestionnaireName() {
        return "Blood Tests Questionnaire";
    }

    /**
     * values().length gives the "of 5" in every title. The question map is keyed by these
     * constants, but the display order comes from the put order in getQuestions.
     */
    public enum QUESTIONS_ID {
        HB_A1C,
        FASTING_BLOOD_SUGAR,
        POST_PRANDIAL_BLOOD_SUGAR,
        RANDOM_BLOOD_SUGAR,
        GLUCOSE_METER
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The callbacks read activity.answers when an answer arrives, not when the question is
        // built, so this object only has to exist before the first answer. A recreated activity
        // keeps the answers given before.
        answers = savedInstanceState == null
                ? new PostRequest.DiagnosticMeasurement.DiabetesBloodTestQuestionnaireRequest()
                : ApiDispatcherUtils.GSON.fromJson(savedInstanceState.getString(STATE_ANSWERS),
                        PostRequest.DiagnosticMeasurement.DiabetesBloodTestQuestionnaireRequest.class);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored as a JSON string under STATE_ANSWERS. onCreate parses it back with the same GSON
        // instance into the same request class.
        outState.putString(STATE_ANSWERS, ApiDispatcherUtils.GSON.toJson(answers));
    }

    @Override
    protected LinkedHashMap<QUESTIONS_ID, Question> getQuestions() {
        // Lets the callbacks read the field through the activity, so they see whichever answers
        // object is current when an answer arrives.
        final ScreeningActivity activity = this;
        LinkedHashMap<QUESTIONS_ID, Question> questions = new LinkedHashMap<>();

        // questions.size()+1 is evaluated before this put, so the first title reads "Hb A1C (1 of
        // 5)". Reordering the put calls renumbers the titles.
        questions.put(QUESTIONS_ID.HB_A1C, new TypedQuestion(String.format(Locale.US,"Hb A1C (%d of %d)",questions.size()+1,QUESTIONS_ID.values().length), "Enter HbA1c value:",
                value ->
                {
                    // Input that is not a float is dropped silently, leaving any earlier HbA1c
                    // value on the request unchanged.
                    try {activity.answers.setHbA1c(Float.parseFloat(value));} catch (NumberFormatException ignored) {}
                },TypedQuestionActivity.InputType.HBA1C_INPUT));

        questions.put(QUESTIONS_ID.FASTING_BLOOD_SUGAR, new TypedQuestion(String.format(Locale.US,"Fasting Blood Sugar (%d of %d)",questions.size()+1,QUESTIONS_ID.values().length), "Enter glucose value in milligrams per deciliter (taken before a meal):"
                ,(response) ->
        {
            // Parsed as an int, so input such as "120.5" throws and is ignored, just like
            // non-numeric text.
            try {activity.answers.setFastingBloodSugar(Integer.parseInt(response));} catch (NumberFormatException ignored) {}
        },TypedQuestionActivity.InputType.MG_DL_INPUT));

        questions.put(QUESTIONS_ID.POST_PRANDIAL_BLOOD_SUGAR, new TypedQuestion(String.format(Locale.US,"Post Prandial Blood Sugar (%d of %d)",questions.size()+1,QUESTIONS_ID.values().length), "Enter glucose value in milligrams per deciliter: (2 hours after a meal):",
                (response) ->
                {
                    try {activity.answers.setPostPrandialBloodSugar(Integer.parseInt(response));} catch (NumberFormatException ignored) {}
                },TypedQuestionActivity.InputType.MG_DL_INPUT));

        questions.put(QUESTIONS_ID.RANDOM_BLOOD_SUGAR, new TypedQuestion(String.format(Locale.US,"Random Blood Sugar (%d of %d)",questions.size()+1,QUESTIONS_ID.values().length), "Enter value from glucose meter in milligrams per deciliter:",
                (response) ->
                {
                    try {activity.answers.setRandomBloodSugar(Integer.parseInt(response));} catch (NumberFormatException ignored) {}
                },TypedQuestionActivity.InputType.MG_DL_INPUT));

        // choiceID must be a position from 0 to 7 in the METERS order. keySet().toArray() is
        // rebuilt on each answer, and position 7 stores "oth".
        questions.put(QUESTIONS_ID.GLUCOSE_METER, new SingleChoiceQuestion(String.format(Locale.US,"Glucose Meter (%d of %d)",questions.size()+1,QUESTIONS_ID.values().length), "Select Glucose Meter:",
                new ArrayList<>(METERS.values()), (choiceID) -> activity.answers.setGlucoseMeter((String)(METERS.keySet().toArray()[choiceID]))));

        return questions;
    }

    @Override
    protected Object getAnswers() {
        // Returns the live object the callbacks have been mutating, not a snapshot.
        return answers;
    }

    @Override
    protected String getNoticeText() {
        return null;
    }


    @Override
    protected String getNoticeIntroText() {
        // The format string has no placeholders, so the text comes back unchanged.
        return String.format(Locale.US,"This mobile app is used to record the results of blood glucose tests. Several different types of glucose tests are included. You may skip those questions which are not relevant to the test you are using.");
    }


}

/*
 * Wraps one single-choice question. startForResult sends the title, description, options,
 * questionnaire name and a display style to SingleChoiceQuestionActivity for a result.
 * processResult then passes the chosen index from the returned extras to the listener.
 * BaseQuestionnaireActivity calls processResult only after the activity returns RESULT_OK with
 * data.
 */
package com.brivitec.storagelib.questionnaire_utils.question_types;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.brivitec.storagelib.questionnaire_utils.questionnaire_activities.SingleChoiceQuestionActivity;

import java.util.ArrayList;

public class SingleChoiceQuestion implements Question {
    private final String title;
    private final String description;
    /**
     * Display style passed to the question activity; the shorter constructor fixes it to RADIO.
     */
    private final SingleChoiceQuestionActivity.ChoiceStyle style;
    private final ArrayList<String> options;

    private final OnChoiceSelectedListener listener;

    public SingleChoiceQuestion(String title, String description, SingleChoiceQuestionActivity.ChoiceStyle style, ArrayList<String> options, OnChoiceSelectedListener listener) {
        this.title = title;
        this.description = description;
        this.style = style;
        this.options = options;
        this.listener = listener;
    }

    /**
     * Convenience form for the common case; delegates with ChoiceStyle.RADIO.
     */
    public SingleChoiceQuestion(String title, String description, ArrayList<String> options, OnChoiceSelectedListener listener) {

        this(title, description, SingleChoiceQuestionActivity.ChoiceStyle.RADIO, options, listener);
    }

    @Override
    public void startForResult(Activity activity, int requestCode, String questionnaireName) {
        Intent intent = new Intent(activity, SingleChoiceQuestionActivity.class);
        intent.putStringArrayListExtra("choices", this.options);
        intent.putExtra("title", this.title);
        intent.putExtra("desc", this.description);
        intent.putExtra("ARG_ACTIVITY_TITLE", questionnaireName);
        // The enum is stored as a Serializable extra, since Java enums are Serializable.
        intent.putExtra("style", this.style);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void processResult(Bundle activityResult) {
        // With no listener the answer is dropped without reading the bundle.
        if (listener == null)
            return;
        // If "selected" is missing, getInt yields the default -1, which lies outside every valid
        // option index, so the listener sees -1 rather than an exception.
        listener.onChoiceSelected(activityResult.getInt("selected", -1));
    }

    public interface OnChoiceSelectedListener {
        void onChoiceSelected(int index);
    }
}

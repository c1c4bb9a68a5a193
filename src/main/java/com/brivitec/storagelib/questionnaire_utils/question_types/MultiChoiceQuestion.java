/*
 * Wraps one multiple-choice question. startForResult packs the title, description, option list and
 * questionnaire name into an Intent and launches MultiChoiceQuestionActivity for a result.
 * processResult later passes the selected option indexes from the returned extras to the listener.
 * BaseQuestionnaireActivity calls them in that order, and calls processResult only after RESULT_OK
 * with non-null data.
 */
package com.brivitec.storagelib.questionnaire_utils.question_types;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.brivitec.storagelib.questionnaire_utils.questionnaire_activities.MultiChoiceQuestionActivity;

import java.util.ArrayList;

/**
 * Multi choice question
 */
public class MultiChoiceQuestion implements Question {
    private final String title;
    private final String description;
    private final ArrayList<String> options;

    /**
     * May be null; processResult then drops the answer without reading the bundle.
     */
    private final OnChoicesSelectedListener listener;
    public MultiChoiceQuestion(String title, String description, ArrayList<String> options, OnChoicesSelectedListener listener) {
        this.title = title;
        this.description = description;
        this.options = options;
        this.listener = listener;
    }

    @Override
    public void startForResult(Activity activity, int requestCode, String questionnaireName) {
        Intent intent = new Intent(activity, MultiChoiceQuestionActivity.class);
        // Options go out under "choices", and processResult reads the chosen indexes back under
        // "selected".
        intent.putStringArrayListExtra("choices", this.options);
        intent.putExtra("title", this.title);
        intent.putExtra("desc", this.description);
        intent.putExtra("ARG_ACTIVITY_TITLE", questionnaireName);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void processResult(Bundle activityResult) {
        if (listener == null)
            return;

        // Bundle.getIntegerArrayList returns null when "selected" is absent, so the listener can
        // receive null.
        listener.onChoicesSelected(activityResult.getIntegerArrayList("selected"));
    }

    public interface OnChoicesSelectedListener {
        void onChoicesSelected(ArrayList<Integer> indexes);
    }
}

/*
 * Wraps one free-input question. startForResult sends the title, description, questionnaire name
 * and input type to TypedQuestionActivity under ARG_ keys and starts it for a result.
 * processResult then hands the entered string from the returned extras to the listener, if one is
 * set.
 */
package com.brivitec.storagelib.questionnaire_utils.question_types;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.brivitec.storagelib.questionnaire_utils.questionnaire_activities.TypedQuestionActivity;

public class TypedQuestion implements Question {
    private final String title;
    private final String description;
    private final TypedQuestionActivity.InputType inputType;

    private final OnValueEnteredListener listener;

    /**
     * Defaults the input type to TEXT. In the full constructor the listener comes before the input
     * type.
     */
    public TypedQuestion(String title, String description, OnValueEnteredListener listener) {
        this(title, description, listener, TypedQuestionActivity.InputType.TEXT);
    }

    public TypedQuestion(String title, String description, OnValueEnteredListener listener, TypedQuestionActivity.InputType inputType) {
        this.title = title;
        this.description = description;
        this.listener = listener;
        this.inputType = inputType;
    }

    @Override
    public void startForResult(Activity activity, int requestCode, String questionnaireName) {
        Intent intent = new Intent(activity, TypedQuestionActivity.class);
        intent.putExtra("ARG_TITLE", this.title);
        intent.putExtra("ARG_DESCRIPTION", this.description);
        intent.putExtra("ARG_ACTIVITY_TITLE", questionnaireName);
        // The enum is stored as a Serializable extra, since Java enums are Serializable.
        intent.putExtra("ARG_INPUT_TYPE", this.inputType);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void processResult(Bundle activityResult) {
        // A null listener means the result bundle is ignored.
        if (listener == null)
            return;
        // getString returns null when "RESULT_ENTERED_STR" is absent, so the listener can receive
        // null.
        listener.onValueEntered(activityResult.getString("RESULT_ENTERED_STR"));
    }

    public interface OnValueEnteredListener {
        void onValueEntered(String value);
    }
}

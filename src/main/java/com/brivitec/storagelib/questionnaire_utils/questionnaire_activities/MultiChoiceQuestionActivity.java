/*
 * Shows one question with a title, a description and one checkbox per string in the choices extra,
 * then returns the zero-based positions of the ticked boxes to the caller. onCreate builds the
 * boxes in choice order and keeps them in checkBoxes, so a box's list position equals its choice's
 * index. submit walks that list, puts the indices in the result intent and finishes.
 */
package com.brivitec.storagelib.questionnaire_utils.questionnaire_activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivitec.storagelib.R;

import java.util.ArrayList;
import java.util.List;

public class MultiChoiceQuestionActivity extends AppCompatActivity {

    public static final String RESULT_SELECTED_INDICES = "selected";
    public static final String ARG_TITLE = "title";
    public static final String ARG_DESCRIPTION = "desc";
    public static final String ARG_ACTIVITY_TITLE = "ARG_ACTIVITY_TITLE";
    public static final String ARG_CHOICES = "choices";
    private static final String TAG = "MultiChoiceQuestionActivity";
    private LinearLayout choicesLayout;
    /**
     * Kept in the same order as the choices extra; submit relies on this order to map each box
     * back to its choice index.
     */
    private List<CheckBox> checkBoxes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multi_choice_question);
        getSupportActionBar().setTitle(getIntent().getStringExtra(ARG_ACTIVITY_TITLE));
        ((TextView) findViewById(R.id.textTitle)).setText(getIntent().getStringExtra(ARG_TITLE));
        ((TextView) findViewById(R.id.textDescription)).setText(getIntent().getStringExtra(ARG_DESCRIPTION));

        // buttons
        findViewById(R.id.buttonSubmit).setOnClickListener(this::submit);

        // setup checkboxes for choices
        choicesLayout = findViewById(R.id.choicesLayout);
        checkBoxes = new ArrayList<>();
        ArrayList<String> choices = getIntent().getStringArrayListExtra(ARG_CHOICES);
        // Each box is appended at the bottom of choicesLayout, so the on-screen order matches the
        // list order.
        for (String option : choices) {
            checkBoxes.add(addCheckbox(choicesLayout, option));
        }
    }

    /**
     * Creates one full-width checkbox labelled with the option and appends it to the given layout.
     * It returns the box so the caller can read its checked state later.
     */
    private CheckBox addCheckbox(LinearLayout layout, String option) {
        // Initialize a new CheckBox
        CheckBox checkBox = new CheckBox(this);

        // Set the CheckBox text
        checkBox.setText(option);
        checkBox.setTextSize(20f);

        // Set the CheckBox layout parameters
        LinearLayout.LayoutParams checkBoxParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        checkBox.setLayoutParams(checkBoxParams);

        // Add CheckBox to LinearLayout
        layout.addView(checkBox);
        return checkBox;
    }

    /**
     * Collects the ticked positions in ascending order. For example, with choices A, B and C where
     * A and C are ticked, the result holds [0, 2]. With nothing ticked, an empty list is still
     * returned with RESULT_OK.
     */
    public void submit(View view) {
        Intent result = new Intent();

        ArrayList<Integer> indices = new ArrayList<>();
        for (int i = 0; i < checkBoxes.size(); i++) {
            if (checkBoxes.get(i).isChecked()) indices.add(i);
        }

        // The ArrayList<Integer> goes through the Serializable putExtra overload under
        // RESULT_SELECTED_INDICES.
        result.putExtra(RESULT_SELECTED_INDICES, indices);
        setResult(RESULT_OK, result);
        finish();
    }
}

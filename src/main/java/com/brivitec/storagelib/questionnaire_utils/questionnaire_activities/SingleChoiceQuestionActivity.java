/*
 * Asks one question and returns the zero-based index of the single chosen answer. The answers are
 * shown either as radio buttons or as an autocomplete dropdown, depending on the style extra,
 * which defaults to radio when absent. onCreate fills whichever widget the style picks and makes
 * it visible. submit branches on the same style field, reading the radio index from selected or
 * mapping the typed text back through dropdownIndices. Both paths end in setSelectedAndFinish; an
 * empty or unmatched answer shows a toast and keeps the screen open.
 */
package com.brivitec.storagelib.questionnaire_utils.questionnaire_activities;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.brivitec.apilib.apis.common.ToastUtils;
import com.brivitec.storagelib.R;
import com.brivitec.storagelib.utils.DropDownHelpers;

import java.util.ArrayList;
import java.util.HashMap;

public class SingleChoiceQuestionActivity extends AppCompatActivity {

    public static final String RESULT_SELECTED_INDEX = "selected";

    public static final String ARG_TITLE = "title";
    public static final String ARG_DESCRIPTION = "desc";
    public static final String ARG_ACTIVITY_TITLE = "ARG_ACTIVITY_TITLE";
    public static final String ARG_CHOICES = "choices";
    public static final String ARG_STYLE_SER = "style";

    private static final String TAG = "SingleChoiceQuestionAct";

    /**
     * -1 means no radio button has been clicked yet; submitRadioStyle refuses to finish while it
     * holds that value.
     */
    private int selected = -1;
    private ChoiceStyle style;
    /**
     * Maps each choice's text to its index as a decimal string, e.g. {"Yes"→"0", "No"→"1"}; it is
     * filled only for the dropdown style.
     */
    private HashMap<String, String> dropdownIndices;
    private AutoCompleteTextView autoCompleteTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_choice_question);
        getSupportActionBar().setTitle(getIntent().getStringExtra(ARG_ACTIVITY_TITLE));
        ((TextView) findViewById(R.id.textTitle)).setText(getIntent().getStringExtra(ARG_TITLE));
        ((TextView) findViewById(R.id.textDescription)).setText(getIntent().getStringExtra(ARG_DESCRIPTION));

        // setup buttons
        findViewById(R.id.buttonSubmit).setOnClickListener(this::submit);

        RadioGroup radioGroup = findViewById(R.id.choicesRadioGroup);
        autoCompleteTextView = findViewById(R.id.choicesAtv);

        // setup choices
        ArrayList<String> choices = getIntent().getStringArrayListExtra(ARG_CHOICES);
        // Without a choices extra, no widget is built and style stays null.
        if (choices == null) return;

        style = (ChoiceStyle) getIntent().getSerializableExtra(ARG_STYLE_SER);
        if (style == null) {
            style = ChoiceStyle.RADIO;
        }

        // Any style other than RADIO, which means DROPDOWN, takes the dropdown branch.
        if (style == ChoiceStyle.RADIO) {
            configureRadioStyleChoices(radioGroup, choices);
        } else {
            configureDropDownStyleChoices(autoCompleteTextView, choices);
        }
    }

    private void configureDropDownStyleChoices(AutoCompleteTextView atv, ArrayList<String> choices) {
        findViewById(R.id.choicesAutocompleteLy).setVisibility(View.VISIBLE);

        dropdownIndices = new HashMap<>(choices.size());
        for (int i = 0; i < choices.size(); i++) {
            // Keys are the choice texts, so if two choices share the same text, the later put
            // overwrites the earlier one and the later index is kept.
            dropdownIndices.put(choices.get(i), ""+i);
        }

        DropDownHelpers.configureAutoComplete(this, atv, dropdownIndices);
    }

    private void configureRadioStyleChoices(RadioGroup radioGroup, ArrayList<String> choices) {
        radioGroup.setVisibility(View.VISIBLE);

        RadioButton radioButton;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        for (int i = 0; i < choices.size(); i++) {
            radioButton = new RadioButton(this);
            radioButton.setText(choices.get(i));
            // The loop counter cannot be captured by the lambda, so a final copy of it is taken
            // per iteration.
            final int option_index = i;
            // Clicking stores that button's position. The RadioGroup itself unchecks the other
            // buttons, because they are its direct children.
            radioButton.setOnClickListener((view)-> selected = option_index);
            // setTextAppearance(int) exists only from API 23, so older devices keep the default
            // text style.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                radioButton.setTextAppearance(android.R.style.TextAppearance_Material_Medium);
            }
            radioGroup.addView(radioButton, params);
        }
    }

    public void submit(View view) {
        if (style == ChoiceStyle.RADIO) {
            submitRadioStyle();
        } else {
            submitDropdownStyle();
        }
    }

    private void submitDropdownStyle() {
        String choiceTyped = autoCompleteTextView.getText().toString();
        // Only text that exactly matches a choice is accepted; typing "yes" when the choice is
        // "Yes" shows the toast.
        if (!dropdownIndices.containsKey(choiceTyped)) {
            ToastUtils.toast(this, "Select valid option");
            return;
        }

        // Parses the stored string back to a number, so "1" becomes 1 and is unboxed to the int
        // parameter.
        setSelectedAndFinish(Integer.valueOf(dropdownIndices.get(choiceTyped)));
    }

    private void submitRadioStyle() {
        if (selected == -1) {
            ToastUtils.toast(this, "Please select an answer");
            return;
        }

        setSelectedAndFinish(selected);
    }

    /**
     * Returns the index as an int extra with RESULT_OK and closes the screen.
     */
    private void setSelectedAndFinish(int indexSelected) {
        Intent result = new Intent();
        result.putExtra(RESULT_SELECTED_INDEX, indexSelected);
        setResult(RESULT_OK, result);
        finish();
    }

    public enum ChoiceStyle {
        RADIO,
        DROPDOWN
    }
}

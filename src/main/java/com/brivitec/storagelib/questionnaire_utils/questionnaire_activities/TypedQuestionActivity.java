/*
 * Asks one question and returns the answer as a string under RESULT_ENTERED_STR. The InputType
 * extra, which defaults to TEXT, decides in onCreate how the answer is entered. The numeric types
 * restrict the keyboard, TIME_PICKER fills the text field from a dialog, and the three measurement
 * types hide the text field and show a row of single-digit NumberPickers instead. submit branches
 * on the same type field to build the string either from the pickers' digits or from the text
 * field. Some types also show a skip button that returns an empty string.
 */
package com.brivitec.storagelib.questionnaire_utils.questionnaire_activities;

import android.app.TimePickerDialog;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.brivitec.apilib.apis.common.ToastUtils;
import com.brivitec.storagelib.R;
import com.brivitec.storagelib.databinding.ActivityTypedQuestionBinding;

import java.util.Locale;

public class TypedQuestionActivity extends AppCompatActivity {

    public static final String RESULT_ENTERED_STR = "RESULT_ENTERED_STR";
    public static final String ARG_TITLE = "ARG_TITLE";
    public static final String ARG_DESCRIPTION = "ARG_DESCRIPTION";
    public static final String ARG_ACTIVITY_TITLE = "ARG_ACTIVITY_TITLE";
    public static final String ARG_INPUT_TYPE = "ARG_INPUT_TYPE";

    private ActivityTypedQuestionBinding binding;
    /**
     * Set once in onCreate and read again in submit, so both places must agree on which widgets
     * hold the answer for each type.
     */
    private InputType type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle(getIntent().getStringExtra(ARG_ACTIVITY_TITLE));
        // Inflates the layout through data binding so views can be reached as binding fields.
        // findViewById still works because this layout becomes the content view.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_typed_question);
        findViewById(R.id.buttonSubmit).setOnClickListener(this::submit);

        type = (InputType) getIntent().getSerializableExtra(ARG_INPUT_TYPE);
        if (type == null) {
            type = InputType.TEXT;
        }

        switch (type) {
            // TEXT leaves the field's input type as defined by the layout.
            case TEXT:
                break;
            case SIGNED_NUMBER:
                // These flags only change which characters the keyboard offers; the entered text
                // is not parsed or range-checked anywhere here.
                binding.answerEt.setInputType(android.text.InputType.TYPE_CLASS_NUMBER | android.text.InputType.TYPE_NUMBER_FLAG_SIGNED);
                break;
            case SIGNED_DECIMAL:
                binding.answerEt.setInputType(android.text.InputType.TYPE_CLASS_NUMBER | android.text.InputType.TYPE_NUMBER_FLAG_DECIMAL | android.text.InputType.TYPE_NUMBER_FLAG_SIGNED);
                break;
            case SIGNED_DECIMAL_SKIP:
                binding.answerEt.setInputType(android.text.InputType.TYPE_CLASS_NUMBER | android.text.InputType.TYPE_NUMBER_FLAG_DECIMAL | android.text.InputType.TYPE_NUMBER_FLAG_SIGNED);
                setupSkipBtn();
                break;
            case POSITIVE_DECIMAL:
                binding.answerEt.setInputType(android.text.InputType.TYPE_CLASS_NUMBER | android.text.InputType.TYPE_NUMBER_FLAG_DECIMAL);
                break;
            case TIME_PICKER:
                // The text field stays visible, and tapping it opens the time dialog, which writes
                // the chosen time into it.
                binding.answerEt.setOnClickListener((view)->timePickerCallback());
                break;
            case POSITIVE_NUMBER:
                binding.answerEt.setInputType(android.text.InputType.TYPE_CLASS_NUMBER);
                break;
            case HBA1C_INPUT:
                // For this type and the two below, the hidden text field is ignored, and submit
                // reads the pickers of the layout shown here.
                binding.answerEt.setVisibility(View.GONE);
                binding.hbA1Layout.setVisibility(View.VISIBLE);
                setupSkipBtn();
                break;
            case OXYGEN_INPUT:
                binding.answerEt.setVisibility(View.GONE);
                binding.oxygenLayout.setVisibility(View.VISIBLE);
                break;
            case MG_DL_INPUT:
                binding.answerEt.setVisibility(View.GONE);
                binding.mgdlLayout.setVisibility(View.VISIBLE);
                setupSkipBtn();
                break;
        }

        Intent intent = getIntent();

        TextView title = findViewById(R.id.textTitle);
        title.setText(intent.getStringExtra(ARG_TITLE));

        TextView desc = findViewById(R.id.textDescription);
        desc.setText(intent.getStringExtra(ARG_DESCRIPTION));

        // All eight pickers are limited to 0–9, shown or not, so each one contributes exactly one
        // decimal digit to the formatted answer.
        NumberPicker[] numberPickers = {binding.hundredth, binding.tenth, binding.unit,
                                        binding.hbA1DecimalNp, binding.hbA1Percent,
                                        binding.ones, binding.tens,
                                        binding.oxygenDecimalNp};
        for (NumberPicker np: numberPickers) {
            np.setMinValue(0);
            np.setMaxValue(9);
        }
    }

    /**
     * submit never returns an empty string for the three types that call this method, so an empty
     * result comes only from skipping.
     */
    private void setupSkipBtn() {
        findViewById(R.id.skipBtn).setVisibility(View.VISIBLE);
        findViewById(R.id.skipBtn).setOnClickListener((_v)->{
            Intent result = new Intent();
            result.putExtra(RESULT_ENTERED_STR, "");
            setResult(RESULT_OK, result);
            finish();
        });
    }

    private void submit(View view) {
        if (type == InputType.MG_DL_INPUT) {
            Intent result = new Intent();
            // The digits are concatenated with leading zeros kept: pickers 1, 2, 0 give "120", and
            // 0, 9, 5 give "095".
            String input = String.format(Locale.US, "%d%d%d", binding.hundredth.getValue(), binding.tenth.getValue(), binding.unit.getValue());
            // All three digits at zero is the only combination refused.
            if (input.equals("000")) {
                ToastUtils.toast(this, "Invalid value");
                return;
            }
            result.putExtra(RESULT_ENTERED_STR, input);
            setResult(RESULT_OK, result);
            finish();
        } else if (type == InputType.HBA1C_INPUT) {
            Intent result = new Intent();
            // The percent digit comes before the point and the decimal digit after it: 6 and 5
            // give "6.5", so the range is "0.1" to "9.9".
            String input = String.format(Locale.US, "%d.%d", binding.hbA1Percent.getValue(), binding.hbA1DecimalNp.getValue());
            if (input.equals("0.0")) {
                ToastUtils.toast(this, "Invalid value");
                return;
            }

            result.putExtra(RESULT_ENTERED_STR, input);
            setResult(RESULT_OK, result);
            finish();
        } else if (type == InputType.OXYGEN_INPUT) {
            Intent result = new Intent();
            // Tens, ones and a tenths digit: 9, 8, 5 give "98.5". Every combination from "00.0" to
            // "99.9" is returned.
            String input = String.format(Locale.US, "%d%d.%d", binding.tens.getValue(), binding.ones.getValue(), binding.oxygenDecimalNp.getValue());
            result.putExtra(RESULT_ENTERED_STR, input);
            setResult(RESULT_OK, result);
            finish();
        } else {
            // Text-based types need non-empty text; TIME_PICKER stays empty until a time has been
            // picked.
            if (binding.answerEt.getText().toString().isEmpty()) {
                binding.answerEt.setError("Required");
                return;
            }

            Intent result = new Intent();
            // The text is returned exactly as entered, e.g. "-3.5", without any parsing.
            result.putExtra(RESULT_ENTERED_STR, binding.answerEt.getText().toString());
            setResult(RESULT_OK, result);
            finish();
        }
    }

    private void timePickerCallback() {
        // The dialog opens at 12:00 in 24-hour mode and writes the chosen time zero-padded, so
        // 9:05 becomes "09:05".
        new TimePickerDialog(this, (view, hourOfDay, minute) -> {
            binding.answerEt.setText(String.format(Locale.US, "%02d:%02d", hourOfDay, minute));
        }, 12, 0, true).show();
    }

    /**
     * Passed in by the caller as a Serializable extra under ARG_INPUT_TYPE.
     */
    public enum InputType {
        TEXT,
        TIME_PICKER,
        SIGNED_DECIMAL, // +, -, integers, and decimals
        SIGNED_DECIMAL_SKIP, // same as above, but also allows skipping
        SIGNED_NUMBER, // +, -, and integers
        POSITIVE_NUMBER, // positive integers
        POSITIVE_DECIMAL, // positive integers and decimals
        /**
         * This value and the next two use digit pickers instead of the text field; this one and
         * MG_DL_INPUT also allow skipping.
         */
        HBA1C_INPUT,
        OXYGEN_INPUT,
        MG_DL_INPUT
    }
}

/*
 * Attaches a focus listener that marks a non-empty value not matching Android's email pattern with
 * an "Invalid email" error when the field loses focus.
 */
package com.brivitec.storagelib.utils;

import android.support.design.widget.TextInputEditText;
import android.util.Patterns;

public class FieldValidators {
    public static void configureEmailField(TextInputEditText edit) {
        edit.setOnFocusChangeListener((view, hasFocus) -> {
            if(hasFocus) {
                return; // only validate when losing focus
            }

            String val = edit.getText().toString();
            // Empty input is left without error, so the field stays optional.
            if(val.isEmpty()) {
                return;
            }

            if(! Patterns.EMAIL_ADDRESS.matcher(val).matches()) {
                edit.setError("Invalid email");
            }
        });
    }
}

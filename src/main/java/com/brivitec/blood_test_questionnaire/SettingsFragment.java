/*
 * Shows the preference screen declared in the pref_model_settings XML resource when the fragment
 * is created.
 */
package com.brivitec.blood_test_questionnaire;

import android.os.Bundle;
import android.preference.PreferenceFragment;

public class SettingsFragment extends PreferenceFragment {

    public SettingsFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Load the preferences from an XML resource
        addPreferencesFromResource(R.xml.pref_model_settings);
    }
}

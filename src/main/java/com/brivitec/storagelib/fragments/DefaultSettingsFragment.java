/*
 * Settings screen that loads its preference hierarchy from the pref_model_settings XML resource
 * when the fragment is created.
 */
package com.brivitec.storagelib.fragments;

import android.os.Bundle;
import android.preference.PreferenceFragment;

import com.brivitec.storagelib.R;

public class DefaultSettingsFragment extends PreferenceFragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.pref_model_settings);
    }
}

package com.brivitec.storagelib.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.brivitec.storagelib.fragments.DefaultSettingsFragment;

/**
 * Settings screen opened from the landing menu. It shows DefaultSettingsFragment, where the mode
 * (anonymous or clinical) is chosen.
 */
public class DefaultSettingsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new DefaultSettingsFragment())
                    .commit();
        }
    }
}

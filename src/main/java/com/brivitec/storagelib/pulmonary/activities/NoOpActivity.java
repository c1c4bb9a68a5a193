/*
 * Reports RESULT_OK and closes at once, so a startActivityForResult caller gets success without
 * any screen.
 */
package com.brivitec.storagelib.pulmonary.activities;

import android.app.Activity;
import android.os.Bundle;

public class NoOpActivity extends Activity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setResult(RESULT_OK);
        finish();
    }
}

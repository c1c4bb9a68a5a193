/*
 * Plugs the blood test questionnaire into the shared diabetes landing flow by implementing the
 * base class hooks for the logo, the measurement type and navigation. Both screening hooks start
 * ScreeningActivity in the same way. Both results hooks pass the screener's answers to
 * ResultsActivity and differ only in whether saving is allowed. Request codes come from the base
 * class and are passed through unchanged, so the base class can match the results that come back.
 */
package com.brivitec.blood_test_questionnaire;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.brivitec.storagelib.diabetes.activities.BaseDiabetesLandingActivity;
import com.brivitec.storagelib.diabetes.tables.measurements.LocalMetadata;

public class LandingActivity extends BaseDiabetesLandingActivity {

  private final static String TAG = LandingActivity.class.getSimpleName();



  @Override
  protected Drawable getLogo() {
    return getResources().getDrawable(R.drawable.blood_test_icon);
  }

  @Override
  protected void goToScreeningAnonymously(int requestCode) {
    final Intent intent = new Intent(this, ScreeningActivity.class);
    startActivityForResult(intent, requestCode);
  }

  @Override
  protected void goToScreeningActivity(int requestCode) {
    final Intent intent = new Intent(this, ScreeningActivity.class);

    // start the screening activity, to retrieve results
    startActivityForResult(intent, requestCode);
  }

  @Override
  protected LocalMetadata.MeasurementType getMeasurementType() {
    return LocalMetadata.MeasurementType.BLOOD_TEST_QUESTIONNAIRE;
  }

  @Override
  protected void goToResultsPage(Intent intent, int requestCode) {
    navigateToResultsPage(intent, requestCode, true);
  }

  @Override
  protected void goToResultsPageForAnonymous(Intent intent, int requestCode) {
    navigateToResultsPage(intent, requestCode, false);
  }

  /**
   * Reads the screener's RESULT_ANSWERS extra and rewrites it under ResultsActivity.ARG_ANSWERS,
   * because the two activities use different keys.
   */
  private void navigateToResultsPage(Intent intent, int requestCode, boolean saveEnabled) {
    final String json = intent.getStringExtra("RESULT_ANSWERS");
    Log.d(TAG, "Retrieved Answers: " + json);
    final Intent showResultIntent = new Intent(this, ResultsActivity.class);
    showResultIntent.putExtra(ResultsActivity.ARG_ANSWERS, json);
    showResultIntent.putExtra(ResultsActivity.ARG_SAVE_ENABLED, saveEnabled);

    startActivityForResult(showResultIntent, requestCode);
  }
}

/*
 * Fills in the landing activity's navigation hooks with the fewest moves. The four screening and
 * results hooks each start NoOpActivity for a result. The measurements hook starts
 * ViewMeasurementsActivity for every type, and the logo is a blank ColorDrawable.
 */
package com.brivitec.storagelib.pulmonary.activities;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import com.brivitec.storagelib.activities.BaseViewMeasurementsActivity;
import com.brivitec.storagelib.pulmonary.tables.measurements.LocalMetadata.MeasurementType;

/**
 * A pulmonary app's landing screen, as an app extends BasePulmonaryLandingActivity: it has no
 * screening of its own (NoOpActivity stands for it) and lists all measurement types.
 */
public class PulmonaryAppLanding extends BasePulmonaryLandingActivity {
  @Override
  protected void goToResultsPage(Intent data, int requestCode) {
    // The caller's request code is passed on unchanged, so the result from NoOpActivity comes back
    // under that same code.
    startActivityForResult(new Intent(this, NoOpActivity.class), requestCode);
  }

  @Override
  protected void goToResultsPageForAnonymous(Intent data, int requestCode) {
    startActivityForResult(new Intent(this, NoOpActivity.class), requestCode);
  }

  @Override
  protected void goToScreeningAnonymously(int requestCode) {
    startActivityForResult(new Intent(this, NoOpActivity.class), requestCode);
  }

  @Override
  protected void goToScreeningActivity(int requestCode) {
    startActivityForResult(new Intent(this, NoOpActivity.class), requestCode);
  }

  @Override
  protected void goToViewMeasurementsActivity(int requestCode) {
    // The type goes under the base list's ARG_MEASUREMENT_TYPE key, and the requestCode is kept
    // for the returned result.
    startActivityForResult(new Intent(this, ViewMeasurementsActivity.class)
        .putExtra(BaseViewMeasurementsActivity.ARG_MEASUREMENT_TYPE, MeasurementType.ALL), requestCode);
  }

  @Override
  protected Drawable getLogo() {
    return new ColorDrawable();
  }
}

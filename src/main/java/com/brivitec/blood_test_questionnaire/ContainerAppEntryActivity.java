/*
 * Entry point for the blood test questionnaire when it is launched by another app. It chains two
 * child activities and then returns a single OK or CANCELED result. onCreate imports credentials.
 * onStart asks for GPS and storage permissions, and once they are granted it loads the selected
 * patient's profile on a background thread and then starts ScreeningActivity on the UI thread.
 * onActivityResult passes the screener's answers JSON to ResultsActivity with saving enabled, and
 * it finishes once ResultsActivity returns OK. Any non-OK result from either child ends the flow
 * as cancelled.
 */
package com.brivitec.blood_test_questionnaire;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.brivitec.storagelib.diabetes.DiabetesDb;
import com.brivitec.storagelib.diabetes.tables.patient_profiles.PatientProfileDbRow;
import com.brivitec.storagelib.diabetes.tables.patient_profiles.PatientProfileDbRowInfo;
import com.brivitec.storagelib.utils.ContainerAppUtils;
import com.brivitec.storagelib.utils.PermissionsHandler;
import com.brivitec.storagelib.utils.StorageSettings;

/**
 * Entry activity that launches the ScreeningActivity and then the results page.
 */
public class ContainerAppEntryActivity extends Activity {

  private final static String TAG = ContainerAppEntryActivity.class.getSimpleName();
  /**
   * onActivityResult uses these request codes to tell which child activity has returned.
   */
  private final static int SCREEN_PATIENT = 1;
  private final static int SHOW_RESULTS = 2;

  PermissionsHandler permissionsHandler;
  StorageSettings storageSettings;
  /**
   * onStart runs again whenever this activity becomes visible, for example after a child activity
   * returns, so the permission callback can fire more than once. This flag allows only the first
   * of those calls to launch the screener.
   */
  boolean screenerLaunched = false;

  PatientProfileDbRowInfo pInfo;



  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    storageSettings = new StorageSettings(this);

    // Runs in onCreate, which Android calls before onStart, so credentials are imported before the
    // permission flow starts.
    ContainerAppUtils.maybeImportCredentialsFromContainerApp(this);
  }

  @Override
  protected void onStart() {
    super.onStart();



    // A new handler is created on every onStart, and onRequestPermissionsResult forwards to
    // whichever handler is current.
    permissionsHandler = new PermissionsHandler(this,
      PermissionsHandler.AllOf(PermissionsHandler.GPS, PermissionsHandler.STORAGE),
      () -> {
        Log.i(TAG, "All permissions were granted.");

        // load the selected patient's profile from the database
        final DiabetesDb db = DiabetesDb.getInstance(this);
        // The database lookup is done off the main thread. The launch is then posted back with
        // runOnUiThread because activities must be started from the UI thread.
        AsyncTask.execute(() -> {
          PatientProfileDbRow row = db.patients().getRowWithLocalId(storageSettings.getSelectedPatientLocalId());
          // pInfo is null when no patient row matches the selected local id.
          pInfo = (row == null) ? null : new PatientProfileDbRowInfo(row);

          // launch the blood test screener
          runOnUiThread(() -> {
            if (!screenerLaunched) {
              screenerLaunched = true;
              launchScreener();
            }
          });
        });
      });

  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // Forwarding lets the handler check the grant results and run the granted callback created in
    // onStart.
    permissionsHandler.onRequestPermissionsResult(requestCode, permissions, grantResults);
  }

  /**
   * Launches the {@code ScreeningActivity}
   */
  public void launchScreener() {
    final Intent intent = new Intent(this, ScreeningActivity.class);

    // start the screening activity, to retrieve results
    startActivityForResult(intent, SCREEN_PATIENT);
  }

  /**
   * Finish activity and pass a result back to the starting activity.
   * @param success true if screening completed successfully
   */
  private void done(boolean success) {
    // Both branches return an empty Intent, so the caller receives only the result code.
    final Intent data = new Intent();
    if (success) {
      setResult(Activity.RESULT_OK, data);
      finish();
    } else {
      setResult(Activity.RESULT_CANCELED, data);
      finish();
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Checked before the request code. For example, if the screener returns RESULT_CANCELED for
    // SCREEN_PATIENT, done(false) finishes this activity with RESULT_CANCELED and the results page
    // never opens.
    if(resultCode != Activity.RESULT_OK) {
      done(false);
      return;
    }

    // An OK result with any other request code matches no case and leaves the activity open.
    switch(requestCode) {

      case SCREEN_PATIENT:
        launchResultPage(data);
        break;

      case SHOW_RESULTS:
        done(true);
        break;
    }

  }

  private void launchResultPage(Intent intent) {
    // If the screener did not set RESULT_ANSWERS, json is null and is passed on to ResultsActivity
    // as null.
    final String json = intent.getStringExtra("RESULT_ANSWERS");
    Log.d(TAG, "Retrieved Answers: " + json);
    final Intent showResultIntent = new Intent(this, ResultsActivity.class);
    showResultIntent.putExtra(ResultsActivity.ARG_ANSWERS, json);
    showResultIntent.putExtra(ResultsActivity.ARG_SAVE_ENABLED, true);

    startActivityForResult(showResultIntent, SHOW_RESULTS);
  }
}

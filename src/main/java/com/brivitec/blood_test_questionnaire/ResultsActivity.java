/*
 * Shows the questionnaire answers and can save them as a local measurement for the selected
 * patient. onCreate parses the answers JSON and labels the button according to canSave. When
 * saving is allowed, onStart requests storage and GPS permissions and then fills db, gpsUtils and
 * pInfo, with pInfo loaded on a background thread. onSaveClicked refuses to run until all three
 * are set. It then builds the API measurement, combining the patient's server id, the user group,
 * client metadata, GPS coordinates and the answers, along with local metadata. It inserts both as
 * one row off the main thread and finishes with RESULT_OK.
 */
package com.brivitec.blood_test_questionnaire;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.widget.Button;

import com.brivitec.apilib.apis.common.ApiDispatcherUtils;
import com.brivitec.apilib.apis.common.ToastUtils;
import com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.blood_test_questionnaire.clinician.PostRequest;
import com.brivitec.storagelib.diabetes.DiabetesDb;
import com.brivitec.storagelib.diabetes.tables.measurements.LocalMeasurement;
import com.brivitec.storagelib.diabetes.tables.measurements.LocalMetadata;
import com.brivitec.storagelib.diabetes.tables.measurements.MeasurementDbRow;
import com.brivitec.storagelib.diabetes.tables.patient_profiles.PatientProfileDbRowInfo;
import com.brivitec.storagelib.utils.GpsUtils;
import com.brivitec.storagelib.utils.PermissionsHandler;
import com.brivitec.storagelib.utils.StorageSettings;

public class ResultsActivity extends AppCompatActivity {

  public final static String ARG_ANSWERS = "ARG_ANSWERS";
  public static final String ARG_SAVE_ENABLED = "SAVE_ENABLED";

  private PostRequest.DiagnosticMeasurement.DiabetesBloodTestQuestionnaireRequest answers;
  private PermissionsHandler permissionsHandler;
  private DiabetesDb db;
  private GpsUtils gpsUtils;
  private StorageSettings storageSettings;
  /**
   * Volatile because it is written on an AsyncTask thread in onStart and read on the UI thread in
   * onSaveClicked.
   */
  private volatile PatientProfileDbRowInfo pInfo;
  /**
   * Set on the first accepted save and never cleared, so repeated taps cannot insert the
   * measurement twice.
   */
  private boolean saving;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_results);

    storageSettings = new StorageSettings(this);
    answers = ApiDispatcherUtils.GSON.fromJson(
      getIntent().getStringExtra(ARG_ANSWERS),
      PostRequest.DiagnosticMeasurement.DiabetesBloodTestQuestionnaireRequest.class);

    // save button
    final Button finishButton = findViewById(R.id.finish_button);
    // canSave reads storageSettings, so it must run after storageSettings is assigned above.
    if(canSave()) {
      finishButton.setText("Save Report and Finish");
    } else {
      finishButton.setText("Exit");
    }
    finishButton.setOnClickListener(v -> {
      this.onSaveClicked();
    });
  }

  private void onSaveClicked() {
    // When saving is not allowed, the button only exits, without setting a result.
    if(!canSave()) {
      finish();
      return;
    }
    // These three are set asynchronously after permissions are granted, with pInfo arriving last
    // from a background thread. A tap before then shows a toast and leaves saving false so the
    // user can retry.
    if(db == null || gpsUtils == null || pInfo == null) {
      ToastUtils.toast(this, "Not ready to save yet, please try again");
      return;
    }
    if(saving) { return; }
    saving = true;

    //create API object
    final LocalMeasurement measurement = new LocalMeasurement.Builder()
      .setBloodTestQuestionnaire(new PostRequest.Builder()
        .setPatientId(pInfo.getServerId())
        .setUsergroupId(storageSettings.getApiSettings().getActiveUserGroupId())
        .setMeasurement(new PostRequest.DiagnosticMeasurement.Builder()
          .setMetadata(new com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.questionnaire.clinician.PostRequest.
                      DiagnosticMeasurement.Metadata.Builder()
            .setRecordedOn(ApiDispatcherUtils.dateTimeInServerFormat())
            .setClientType(ApiDispatcherUtils.getClientType())
            .setClientId(ApiDispatcherUtils.getClientId(this))
            .setClientVersion(ApiDispatcherUtils.getClientVersion(this))
            .setGpsLatitude(gpsUtils.getLatitude())
            .setGpsLongitude(gpsUtils.getLongitude())
            .createMetadata()
          )
          .setBloodTestQuestionnaire(answers)
          .createDiagnosticMeasurement()
        ).createPostRequest()
      ).createLocalMeasurement();

    //create Local DB storage object
    final LocalMetadata metadata = new LocalMetadata.Builder()
      .setMeasurementType(LocalMetadata.MeasurementType.BLOOD_TEST_QUESTIONNAIRE)
      .setLocalClinicianIdAtCreation(storageSettings.getLoggedInClinicianLocalId())
      .setLocalPatientIdAtCreation(pInfo.getLocalId())
      .setServerPatientId(pInfo.getServerId())
      .createLocalMetadata();

    final ResultsActivity activity = this;
    AsyncTask.execute(() -> {
      // The insert runs off the main thread, while the toast and finish are posted back to the UI
      // thread.
      db.measurements().insert(new MeasurementDbRow(measurement, metadata));
      runOnUiThread(() -> {
        ToastUtils.toast(activity, "Save successful");
        activity.setResult(RESULT_OK);
        activity.finish();
      });
    });
  }

  private boolean canSave() {
    // Both conditions must hold, and a missing extra counts as false. For example, the anonymous
    // landing path sends false, so canSave returns false even for a logged-in user.
    return getIntent().getBooleanExtra(ARG_SAVE_ENABLED, false) && storageSettings.isLoggedInLocally();
  }

  @Override
  protected void onStart() {
    super.onStart();
    // When saving is not allowed, no permissions are requested and the save fields stay null,
    // which is harmless because onSaveClicked finishes first in that case.
    if(!canSave()) { return; }

    final ResultsActivity activity = this;
    permissionsHandler = new PermissionsHandler(this,
      PermissionsHandler.AllOf(PermissionsHandler.STORAGE, PermissionsHandler.GPS),
      () -> {
        // If location services are still required, the callback stops before setting db and
        // gpsUtils, so save attempts keep showing the not-ready toast.
        if(GpsUtils.locationServicesRequired(activity)) { return; }

        db = DiabetesDb.getInstance(this);
        gpsUtils = new GpsUtils(this);
        AsyncTask.execute(() -> {
          pInfo = new PatientProfileDbRowInfo(
                      db.patients().getRowWithLocalId(
                        storageSettings.getSelectedPatientLocalId()));
        });
      });
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    permissionsHandler.onRequestPermissionsResult(requestCode, permissions, grantResults);
  }
}

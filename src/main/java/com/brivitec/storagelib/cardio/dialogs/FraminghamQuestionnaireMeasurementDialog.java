/*
 * Shows a stored Framingham questionnaire in the shared JSON dialog and uploads it. The upload
 * takes the request stored locally with the measurement, stamps it with the patient's server id
 * and the active user group, and posts it. On success, the server's response is written into the
 * stored row before the caller's success callback runs. The done callback is run from the API's
 * onDone. Clinical labels do not apply here: the label getter returns an empty string and both
 * setters do nothing.
 */
package com.brivitec.storagelib.cardio.dialogs;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import com.brivitec.apilib.apis.cardio.diagnostics.add_measurement.common.ServerDiagnosticMeasurement;
import com.brivitec.apilib.apis.cardio.diagnostics.add_measurement.questionnaire.clinician.ClinicianAddFraminghamQuestionnaireApi;
import com.brivitec.apilib.apis.cardio.diagnostics.add_measurement.questionnaire.clinician.PostRequest;
import com.brivitec.apilib.apis.common.ResponseCallback;
import com.brivitec.storagelib.cardio.CardioDb;
import com.brivitec.storagelib.cardio.tables.measurements.LocalMeasurement;
import com.brivitec.storagelib.cardio.tables.measurements.MeasurementDbRow;
import com.brivitec.storagelib.cardio.tables.measurements.MeasurementDbRowInfo;
import com.brivitec.storagelib.diabetes.tables.patient_profiles.PatientProfileDbRowInfo;

public class FraminghamQuestionnaireMeasurementDialog extends GsonMeasurementDialog<Object> {
  private static final String TAG = FraminghamQuestionnaireMeasurementDialog.class.getSimpleName();

  public FraminghamQuestionnaireMeasurementDialog(Object obj, Activity activity, CardioDb db, PatientProfileDbRowInfo pInfo, MeasurementDbRowInfo mInfo) {
    super(obj, activity, db, pInfo, mInfo);
  }

  @Override
  public void uploadMeasurement(Runnable onUploadSuccessful, Runnable onUploadDone) {
    PostRequest r = mInfo.getLocal().getFraminghamQuestionnaire();
    r.setPatientId(pInfo.getServerId());
    r.setUsergroupId(storageSettings.getApiSettings().getActiveUserGroupId());

    new ClinicianAddFraminghamQuestionnaireApi(activity).callApi(r, new ResponseCallback<ServerDiagnosticMeasurement>(activity) {
      @Override
      public void onSuccess(ServerDiagnosticMeasurement obj) {
        // The row is reloaded by local id so that the update writes over the columns as they are
        // now stored, with the server data added.
        MeasurementDbRow measurementRow = db.measurements().getRowWithLocalId(mInfo.getRow().localId);
        measurementRow.setServerData(obj);
        db.measurements().update(measurementRow);

        onUploadSuccessful.run();
      }

      @Override
      public void onDone() {
        onUploadDone.run();
      }
    });
  }

  @Override
  public void uploadLabel(Runnable onSuccess, Runnable onDone) {
    Log.e(TAG, "Unexpected call to uploadLabel");
    // Both callbacks still run, on a background thread, so a caller waiting on them does not hang.
    AsyncTask.execute(() -> {
      onSuccess.run();
      onDone.run();
    });
  }

  @Override
  protected String getClinicalLabel() {
    return "";
  }

  @Override
  protected void setClinicalLabel(String label, ServerDiagnosticMeasurement obj) {

  }

  @Override
  protected void setClinicalLabel(String label, LocalMeasurement obj) {

  }
}

/*
 * Drives the diabetes diagnostics client calls for one patient registered in setUp.
 * addQuestionnaire posts a questionnaire with weight, numbness and a duration of 95. listed()
 * reads the patient's measurements back and fails unless there is exactly one, so it only suits
 * tests that add a single measurement. The tests check the listed fields, a clinical label edited
 * after adding, and an iris measurement's analysis giving per-measurement zone data. The last test
 * checks that the questionnaire's analysis and diagnosis are listed, stored in DiabetesDb and
 * shown through the adapter and row info.
 */
package com.brivitec.apilib.apis.diabetes.diagnostics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.brivitec.apilib.apis.auth.token.ServerPatientProfile;
import com.brivitec.apilib.apis.common.ApiDispatcherUtils;
import com.brivitec.apilib.apis.common.ApiSettings;
import com.brivitec.apilib.apis.diabetes.diagnostics.add_analysis.clinician.ClinicianAddAnalysisApi;
import com.brivitec.apilib.apis.diabetes.diagnostics.add_analysis.clinician.ServerClinicianDiagnosis;
import com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.iris_scanner.clinician.ClinicianAddIrisScannerMeasurementApi;
import com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.questionnaire.clinician.ClinicianAddMeasurementApi;
import com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.questionnaire.clinician.PostRequest;
import com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.questionnaire.clinician.PostRequest.DiagnosticMeasurement;
import com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.questionnaire.clinician.PostRequest.DiagnosticMeasurement.DiabetesQuestionnaireRequest;
import com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.questionnaire.clinician.ServerDiagnosticMeasurement;
import com.brivitec.apilib.apis.diabetes.diagnostics.edit_label.clinician.ClinicianEditLabelApi;
import com.brivitec.apilib.apis.diabetes.diagnostics.run_analysis.ClinicianRunAnalysisApi;
import com.brivitec.apilib.apis.diabetes.diagnostics.run_analysis.ServerDiagnosticPrediction;
import com.brivitec.apilib.apis.diabetes.diagnostics.view_analyses.clinician.ClinicianViewAnalysesApi;
import com.brivitec.apilib.apis.diabetes.diagnostics.view_clinician_analyses.clinician.ViewClinicianAnalysesAsClinicianApi;
import com.brivitec.apilib.apis.diabetes.diagnostics.view_measurements.questionnaire.clinician.ClinicianViewMeasurementsApi;
import com.brivitec.apilib.apis.diabetes.diagnostics.view_measurements.questionnaire.clinician.PostResponse;
import com.brivitec.storagelib.R;
import com.brivitec.storagelib.diabetes.DiabetesDb;
import com.brivitec.storagelib.diabetes.adapters.DiagnosticAdapter;
import com.brivitec.storagelib.diabetes.tables.clinician_diagnosis.ClinicianDiagnosisDbRow;
import com.brivitec.storagelib.diabetes.tables.clinician_diagnosis.ClinicianDiagnosisDbRowInfo;
import com.brivitec.storagelib.diabetes.tables.diagnostics.DiagnosticDbRow;
import com.brivitec.storagelib.diabetes.tables.diagnostics.DiagnosticDbRowInfo;
import com.brivitec.testutil.ApiCalls;
import com.brivitec.testutil.ApiReply;
import com.brivitec.testutil.Host;
import com.brivitec.testutil.StandInServerBase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A diabetes questionnaire for a patient: added, listed by patient, labelled, analysed and
 * diagnosed, and the answers kept in the diabetes database; an iris measurement's analysis read
 * zone by zone.
 */
@RunWith(RobolectricTestRunner.class)
public class DiabetesApisTest extends StandInServerBase {

  private Activity activity;
  /**
   * The whole profile is kept, but only its identity is read by the requests and checks.
   */
  private ServerPatientProfile patient;

  @Before
  public void setUp() throws Exception {
    activity = Robolectric.buildActivity(Activity.class).setup().get();
    ApiCalls.logIn(activity);
    patient = ApiCalls.registerPatient(activity, "ravi", "Ravi");
  }

  /**
   * Posts one questionnaire for the patient, with duration 95, weight 71.5 kg and numbness set to
   * true, and returns the server's reply.
   */
  private ServerDiagnosticMeasurement addQuestionnaire() throws InterruptedException {
    DiabetesQuestionnaireRequest answers = new DiabetesQuestionnaireRequest();
    answers.setWeightKg(71.5f);
    answers.setNumbness(true);
    ApiReply<ServerDiagnosticMeasurement> added = new ApiReply<>();
    // The user group id comes from a new ApiSettings on every call rather than a stored field.
    new ClinicianAddMeasurementApi(activity).callApi(new PostRequest.Builder()
        .setUsergroupId(new ApiSettings(activity).getActiveUserGroupId())
        .setPatientId(patient.getIdentity()).setMeasurement(new DiagnosticMeasurement.Builder()
            .setMetadata(new DiagnosticMeasurement.Metadata.Builder()
                .setRecordedOn(ApiDispatcherUtils.dateTimeInServerFormat()).setDuration(95)
                .createMetadata())
            .setDiabetesQuestionnaireRequest(answers).createDiagnosticMeasurement())
        .createPostRequest(), added);
    return added.get();
  }

  /**
   * Lists the patient's measurements, asserts that there is exactly one, and returns it.
   */
  private ServerDiagnosticMeasurement listed() throws InterruptedException {
    ApiReply<PostResponse> listed = new ApiReply<>();
    new ClinicianViewMeasurementsApi(activity).callApi(
        new com.brivitec.apilib.apis.diabetes.diagnostics.view_measurements.questionnaire
            .clinician.PostRequest.Builder()
            .setPatientIds(Collections.singletonList(patient.getIdentity())).createPostRequest(),
        listed);
    assertEquals(1, listed.get().getResults().size());
    return listed.get().getResults().get(0);
  }

  @Test
  public void addedQuestionnaireIsListedForItsPatient() throws Exception {
    ServerDiagnosticMeasurement added = addQuestionnaire();
    // A questionnaire measurement carries no retina scanner part, so that field is null.
    assertNull(added.getRetinaScanner());

    ServerDiagnosticMeasurement found = listed();
    // Matching identities show that the listed record is the one just added.
    assertEquals(added.getIdentity(), found.getIdentity());
    assertEquals(patient.getIdentity(), found.getMetadata().getPatient());
    // The duration of 95 set in the metadata comes back as a boxed Integer, so it is compared with
    // Integer.valueOf.
    assertEquals(Integer.valueOf(95), found.getMetadata().getDuration());
    // The getter returns a boxed Boolean, so it is compared with Boolean.TRUE rather than asserted
    // true.
    assertEquals(Boolean.TRUE, found.getDiabetesQuestionnaire().getNumbness());
  }

  @Test
  public void editedLabelIsInTheListedMeasurement() throws Exception {
    // Only the id is kept, because the edit request addresses the measurement by id.
    Long id = addQuestionnaire().getIdentity();
    ApiReply<ServerDiagnosticMeasurement> edited = new ApiReply<>();
    // The value given to setDiabetesQuestionnaire is read back as the questionnaire's clinical
    // label, as the checks below show.
    new ClinicianEditLabelApi(activity).callApi(
        new com.brivitec.apilib.apis.diabetes.diagnostics.edit_label.clinician.PostRequest
            .Builder().setMeasurementId(id).setDiabetesQuestionnaire("t2").createPostRequest(),
        edited);
    // The edit's own reply already carries the new label.
    assertEquals("t2", edited.get().getDiabetesQuestionnaire().getClinicalLabel());
    // A fresh listing shows the same label, so the edit was stored and not only echoed.
    assertEquals("t2", listed().getDiabetesQuestionnaire().getClinicalLabel());
  }

  @Test
  public void irisAnalysisGivesTheZonesOfEachIrisMeasurement() throws Exception {
    ApiReply<ServerDiagnosticMeasurement> iris = new ApiReply<>();
    // This iris request is built with a constructor taking the user group id, the patient id and
    // the measurement, whose scanner holds "left.png" and "left".
    new ClinicianAddIrisScannerMeasurementApi(activity).callApi(new com.brivitec.apilib.apis
        .diabetes.diagnostics.add_measurement.iris_scanner.clinician.PostRequest(
        new ApiSettings(activity).getActiveUserGroupId(), patient.getIdentity(), new com.brivitec
        .apilib.apis.diabetes.diagnostics.add_measurement.iris_scanner.clinician.PostRequest
        .DiagnosticMeasurement.Builder().setMetadata(new DiagnosticMeasurement.Metadata.Builder()
            .setRecordedOn(ApiDispatcherUtils.dateTimeInServerFormat()).createMetadata())
        .setIrisScanner(new com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement
            .iris_scanner.clinician.PostRequest.DiagnosticMeasurement.IrisScanner("left.png",
            "left")).createDiagnosticMeasurement()), iris);
    ApiReply<ServerDiagnosticPrediction> run = new ApiReply<>();
    // The analysis type "iris" is run on a one-element list holding the iris measurement's id.
    new ClinicianRunAnalysisApi(activity).callApi(new com.brivitec.apilib.apis.diabetes
        .diagnostics.run_analysis.PostRequest.Builder()
        .setMeasurementIds(Collections.singletonList(iris.get().getIdentity()))
        .setUsergroupId(new ApiSettings(activity).getActiveUserGroupId())
        .setAnalysisType("iris").createPostRequest(), run);
    // With a single measurement sent, the first iris result is the one for it.
    ServerDiagnosticPrediction.ServerIrisScannerResult result =
        run.get().getIrisScannerResults().get(0);
    assertEquals(iris.get().getIdentity(), result.getMeasurement());
    // The result carries zone data, checked through getZone_24().
    assertNotNull(result.getZone_24());
  }

  @Test
  public void analysisAndDiagnosisAreListedAndKept() throws Exception {
    // The single-element list is used both as the request's measurement ids and as the expected
    // value.
    List<Long> ids = Collections.singletonList(addQuestionnaire().getIdentity());
    ApiReply<ServerDiagnosticPrediction> run = new ApiReply<>();
    new ClinicianRunAnalysisApi(activity).callApi(new com.brivitec.apilib.apis.diabetes
        .diagnostics.run_analysis.PostRequest.Builder().setMeasurementIds(ids)
        .setUsergroupId(new ApiSettings(activity).getActiveUserGroupId())
        .setAnalysisType("questionnaire").createPostRequest(), run);
    // The prediction lists exactly the measurements it was run on.
    assertEquals(ids, run.get().getMeasurements());
    ApiReply<ServerClinicianDiagnosis> added = new ApiReply<>();
    // The label "pre" is what the row info later shows as "Pre-diabetic".
    new ClinicianAddAnalysisApi(activity).callApi(new com.brivitec.apilib.apis.diabetes
        .diagnostics.add_analysis.clinician.PostRequest("pre", ids), added);

    ApiReply<com.brivitec.apilib.apis.diabetes.diagnostics.view_analyses.clinician.PostResponse>
        analyses = new ApiReply<>();
    // Analyses are fetched by the prediction's own id, and diagnoses by the diagnosis id, instead
    // of by patient.
    new ClinicianViewAnalysesApi(activity).callApi(new com.brivitec.apilib.apis.diabetes
        .diagnostics.view_analyses.clinician.PostRequest.Builder().setServerDiagnosisIds(
            Collections.singletonList(run.get().getIdentity())).createPostRequest(), analyses);
    ApiReply<com.brivitec.apilib.apis.diabetes.diagnostics.view_clinician_analyses.clinician
        .PostResponse> diagnoses = new ApiReply<>();
    new ViewClinicianAnalysesAsClinicianApi(activity).callApi(new com.brivitec.apilib.apis
        .diabetes.diagnostics.view_clinician_analyses.clinician.PostRequest.Builder()
        .setDiagnosesIds(Collections.singletonList(added.get().getIdentity()))
        .createPostRequest(), diagnoses);

    DiabetesDb db = DiabetesDb.getInstance(activity);
    ServerDiagnosticPrediction prediction = analyses.get().getResults().get(0);
    ServerClinicianDiagnosis diagnosis = diagnoses.get().getResults().get(0);
    // Both inserts and the read-back share one off-main block. The row is looked up by the
    // prediction's server id.
    DiagnosticDbRow row = Host.offMain(() -> {
      db.diagnostics().insert(new DiagnosticDbRow(prediction));
      // Here the diagnosis row is built straight from the server object.
      db.clinicianDiagnosis().insert(new ClinicianDiagnosisDbRow(diagnosis));
      return db.diagnostics().getRowWithServerId(prediction.getIdentity());
    });
    ArrayList<DiagnosticDbRowInfo> infos = new ArrayList<>();
    infos.add(new DiagnosticDbRowInfo(row));
    View shown = new DiagnosticAdapter(infos, activity).getView(0, null, new FrameLayout(activity));
    assertEquals("Iris Diagnostic Result",
        ((TextView) shown.findViewById(R.id.descriptionTv)).getText().toString());
    // The recorded-on view shows the prediction's createdOn string unchanged.
    assertEquals(run.get().getCreatedOn(),
        ((TextView) shown.findViewById(R.id.recordedOnTv)).getText().toString());
    // The stored label "pre" is described as "Pre-diabetic".
    assertEquals("Pre-diabetic", new ClinicianDiagnosisDbRowInfo(Host.offMain(
        () -> db.clinicianDiagnosis().getRowWithServerId(diagnosis.getIdentity())))
        .getDescription());
  }
}

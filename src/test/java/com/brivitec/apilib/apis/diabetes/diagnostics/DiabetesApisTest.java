package com.brivitec.apilib.apis.diabetes.diagnostics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import clinicserver.ClinicServer;
import com.brivitec.apilib.apis.auth.token.ServerPatientProfile;
import com.brivitec.apilib.apis.common.ApiDispatcherUtils;
import com.brivitec.apilib.apis.common.ApiSettings;
import com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.questionnaire.clinician.ClinicianAddMeasurementApi;
import com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.questionnaire.clinician.PostRequest;
import com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.questionnaire.clinician.PostRequest.DiagnosticMeasurement;
import com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.questionnaire.clinician.PostRequest.DiagnosticMeasurement.DiabetesQuestionnaireRequest;
import com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.questionnaire.clinician.ServerDiagnosticMeasurement;
import com.brivitec.apilib.apis.diabetes.diagnostics.edit_label.clinician.ClinicianEditLabelApi;
import com.brivitec.apilib.apis.diabetes.diagnostics.view_measurements.questionnaire.clinician.ClinicianViewMeasurementsApi;
import com.brivitec.apilib.apis.diabetes.diagnostics.view_measurements.questionnaire.clinician.PostResponse;
import com.brivitec.testutil.ApiCalls;
import com.brivitec.testutil.ApiReply;
import com.brivitec.testutil.Host;

import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A diabetes questionnaire for a patient: added, listed by patient, then labelled. */
@RunWith(RobolectricTestRunner.class)
public class DiabetesMeasurementApisTest {

  private ClinicServer server;
  private Activity activity;
  private ServerPatientProfile patient;

  @Before
  public void setUp() throws Exception {
    server = Host.startServer();
    Host.prepare(server);
    activity = Robolectric.buildActivity(Activity.class).setup().get();
    ApiCalls.logIn(activity);
    patient = ApiCalls.registerPatient(activity, "ravi", "Ravi");
  }

  @After
  public void tearDown() {
    server.stop();
  }

  private ServerDiagnosticMeasurement addQuestionnaire() throws InterruptedException {
    DiabetesQuestionnaireRequest answers = new DiabetesQuestionnaireRequest();
    answers.setWeightKg(71.5f);
    answers.setNumbness(true);
    ApiReply<ServerDiagnosticMeasurement> added = new ApiReply<>();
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
    assertNull(added.getRetinaScanner());

    ServerDiagnosticMeasurement found = listed();
    assertEquals(added.getIdentity(), found.getIdentity());
    assertEquals(patient.getIdentity(), found.getMetadata().getPatient());
    assertEquals(Integer.valueOf(95), found.getMetadata().getDuration());
    assertEquals(Boolean.TRUE, found.getDiabetesQuestionnaire().getNumbness());
  }

  @Test
  public void editedLabelIsInTheListedMeasurement() throws Exception {
    Long id = addQuestionnaire().getIdentity();
    ApiReply<ServerDiagnosticMeasurement> edited = new ApiReply<>();
    new ClinicianEditLabelApi(activity).callApi(
        new com.brivitec.apilib.apis.diabetes.diagnostics.edit_label.clinician.PostRequest
            .Builder().setMeasurementId(id).setDiabetesQuestionnaire("t2").createPostRequest(),
        edited);
    assertEquals("t2", edited.get().getDiabetesQuestionnaire().getClinicalLabel());
    assertEquals("t2", listed().getDiabetesQuestionnaire().getClinicalLabel());
  }
}

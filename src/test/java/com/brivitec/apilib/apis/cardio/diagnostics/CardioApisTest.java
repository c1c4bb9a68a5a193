package com.brivitec.apilib.apis.cardio.diagnostics;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import clinicserver.ClinicServer;
import com.brivitec.apilib.apis.auth.token.ServerPatientProfile;
import com.brivitec.apilib.apis.cardio.diagnostics.add_measurement.common.Metadata;
import com.brivitec.apilib.apis.cardio.diagnostics.add_measurement.common.ServerDiagnosticMeasurement;
import com.brivitec.apilib.apis.cardio.diagnostics.add_measurement.pwa_measurement.clinician.ClinicianAddPwaMeasurementApi;
import com.brivitec.apilib.apis.cardio.diagnostics.add_measurement.pwa_measurement.clinician.PostRequest.DiagnosticMeasurement;
import com.brivitec.apilib.apis.cardio.diagnostics.add_measurement.pwa_measurement.clinician.PostRequest.PwaMeasurement;
import com.brivitec.apilib.apis.cardio.diagnostics.add_measurement.questionnaire.clinician.ClinicianAddFraminghamQuestionnaireApi;
import com.brivitec.apilib.apis.cardio.diagnostics.add_measurement.questionnaire.clinician.PostRequest.FraminghamQuestionnaire;
import com.brivitec.apilib.apis.cardio.diagnostics.view_measurements.questionnaire.clinician.ClinicianViewMeasurementsApi;
import com.brivitec.apilib.apis.cardio.diagnostics.view_measurements.questionnaire.clinician.PostResponse;
import com.brivitec.apilib.apis.common.ApiDispatcherUtils;
import com.brivitec.apilib.apis.common.ApiSettings;
import com.brivitec.storagelib.utils.DownloadFileFromUrl;
import com.brivitec.testutil.ApiCalls;
import com.brivitec.testutil.ApiReply;
import com.brivitec.testutil.Host;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A PWA recording (a file) and a Framingham questionnaire for a patient, then listed back. */
@RunWith(RobolectricTestRunner.class)
public class CardioMeasurementApisTest {

  private ClinicServer server;

  @After
  public void tearDown() {
    server.stop();
  }

  @Test
  public void addsBothKindsThenListsThemAndServesTheFile() throws Exception {
    server = Host.startServer();
    Host.prepare(server);
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    ApiCalls.logIn(activity);
    ApiSettings settings = new ApiSettings(activity);
    ServerPatientProfile patient = ApiCalls.registerPatient(activity, "ravi", "Ravi");
    Metadata meta = new Metadata.Builder().setRecordedOn(ApiDispatcherUtils.dateTimeInServerFormat())
        .setClientId("edu.example.ppg").setClientType("android").createMetadata();
    File csv = new File(activity.getFilesDir(), "pulse.csv");
    Files.write(csv.toPath(), "t,v\n0,512\n".getBytes());

    PwaMeasurement pwa = new PwaMeasurement(csv.getPath());
    pwa.prepareForUpload();
    ApiReply<ServerDiagnosticMeasurement> added = new ApiReply<>();
    new ClinicianAddPwaMeasurementApi(activity).callApi(
        new com.brivitec.apilib.apis.cardio.diagnostics.add_measurement.pwa_measurement.clinician
            .PostRequest.Builder().setUsergroupId(settings.getActiveUserGroupId())
            .setPatientId(patient.getIdentity()).setMeasurement(new DiagnosticMeasurement.Builder()
                .setMetadata(meta).setPwaMeasurement(pwa).createDiagnosticMeasurement())
            .createPostRequest(), added);
    assertNull(added.get().getFraminghamQuestionnaire());
    assertEquals(patient.getIdentity(), added.get().getMetadata().getPatient());

    ApiReply<ServerDiagnosticMeasurement> framingham = new ApiReply<>();
    new ClinicianAddFraminghamQuestionnaireApi(activity).callApi(
        new com.brivitec.apilib.apis.cardio.diagnostics.add_measurement.questionnaire.clinician
            .PostRequest.Builder().setUsergroupId(settings.getActiveUserGroupId())
            .setPatientId(patient.getIdentity()).setMeasurement(
                new com.brivitec.apilib.apis.cardio.diagnostics.add_measurement.questionnaire
                    .clinician.PostRequest.DiagnosticMeasurement.Builder().setMetadata(meta)
                    .setFraminghamQuestionnaire(new FraminghamQuestionnaire.Builder()
                        .setTotalCholesterol(210).setSmokerStatus("never")
                        .createFraminghamQuestionnaire()).createDiagnosticMeasurement())
            .createPostRequest(), framingham);
    framingham.get();

    ApiReply<PostResponse> listed = new ApiReply<>();
    new ClinicianViewMeasurementsApi(activity).callApi(
        new com.brivitec.apilib.apis.cardio.diagnostics.view_measurements.questionnaire.clinician
            .PostRequest.Builder().setPatientIds(Collections.singletonList(patient.getIdentity()))
            .createPostRequest(), listed);
    assertEquals(2, listed.get().getResults().size());
    ServerDiagnosticMeasurement second = listed.get().getResults().get(1);
    assertEquals(Integer.valueOf(210), second.getFraminghamQuestionnaire().getTotalCholesterol());
    assertEquals(ClinicServer.USERNAME, second.getMetadata().getRecordedByUsername());

    String path = listed.get().getResults().get(0).getPwaMeasurement().getPulseTimeSeries();
    File copy = new File(activity.getFilesDir(), "copy.csv");
    boolean[] done = new boolean[1];
    new DownloadFileFromUrl(activity, settings.getServerUrl() + path, copy.getPath(),
        () -> done[0] = true).execute();
    Host.await(() -> done[0], "the download");
    assertArrayEquals(Files.readAllBytes(csv.toPath()), Files.readAllBytes(copy.toPath()));
  }
}

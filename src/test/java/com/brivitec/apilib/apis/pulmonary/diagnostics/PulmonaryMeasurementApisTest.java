package com.brivitec.apilib.apis.pulmonary.diagnostics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import clinicserver.ClinicServer;
import com.brivitec.apilib.apis.auth.token.ServerPatientProfile;
import com.brivitec.apilib.apis.common.ApiDispatcherUtils;
import com.brivitec.apilib.apis.common.ApiSettings;
import com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.lsr.clinician.ClinicianAddLsrMeasurementApi;
import com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.lsr.clinician.PostRequest;
import com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.lsr.clinician.PostRequest.DiagnosticMeasurement;
import com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.questionnaire.clinician.LungSoundRecorder;
import com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.questionnaire.clinician.PostRequest.DiagnosticMeasurement.Metadata;
import com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.questionnaire.clinician.ServerDiagnosticMeasurement;
import com.brivitec.apilib.apis.pulmonary.diagnostics.edit_label.clinician.ClinicianEditLabelApi;
import com.brivitec.apilib.apis.pulmonary.diagnostics.edit_label.clinician.PostRequest.LungSoundRecorderLabels;
import com.brivitec.apilib.apis.pulmonary.diagnostics.view_measurements.questionnaire.clinician.ClinicianViewMeasurementsApi;
import com.brivitec.apilib.apis.pulmonary.diagnostics.view_measurements.questionnaire.clinician.PostResponse;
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

/** A lung sound recording for a patient: added with its file, labelled, then listed. */
@RunWith(RobolectricTestRunner.class)
public class PulmonaryMeasurementApisTest {

  private ClinicServer server;

  @After
  public void tearDown() {
    server.stop();
  }

  @Test
  public void recordingIsListedWithItsThreeLabels() throws Exception {
    server = Host.startServer();
    Host.prepare(server);
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    ApiCalls.logIn(activity);
    ServerPatientProfile patient = ApiCalls.registerPatient(activity, "ravi", "Ravi");
    File wav = new File(activity.getFilesDir(), "chest.wav");
    Files.write(wav.toPath(), new byte[] {82, 73, 70, 70});

    DiagnosticMeasurement.LungSoundRecorder lsr = new DiagnosticMeasurement.LungSoundRecorder
        .Builder().setAreaName("left upper").setWav(wav.getPath()).setIsVoiced(true)
        .createLungSoundRecorder();
    lsr.prepareForUpload();
    ApiReply<ServerDiagnosticMeasurement> added = new ApiReply<>();
    new ClinicianAddLsrMeasurementApi(activity).callApi(new PostRequest.Builder()
        .setUsergroupId(new ApiSettings(activity).getActiveUserGroupId())
        .setPatientId(patient.getIdentity()).setMeasurement(new DiagnosticMeasurement.Builder()
            .setMetadata(new Metadata.Builder()
                .setRecordedOn(ApiDispatcherUtils.dateTimeInServerFormat()).createMetadata())
            .setLungSoundRecorder(lsr).createDiagnosticMeasurement())
        .createPostRequest(), added);

    ApiReply<ServerDiagnosticMeasurement> labelled = new ApiReply<>();
    new ClinicianEditLabelApi(activity).callApi(
        new com.brivitec.apilib.apis.pulmonary.diagnostics.edit_label.clinician.PostRequest
            .Builder().setMeasurementId(added.get().getIdentity())
            .setLungSoundRecorder(new LungSoundRecorderLabels("wet", "hoarse", null))
            .createPostRequest(), labelled);
    assertEquals("wet", labelled.get().getLungSoundRecorder().getCoughClinicalLabel());

    ApiReply<PostResponse> listed = new ApiReply<>();
    new ClinicianViewMeasurementsApi(activity).callApi(
        new com.brivitec.apilib.apis.pulmonary.diagnostics.view_measurements.questionnaire
            .clinician.PostRequest.Builder()
            .setPatientIds(Collections.singletonList(patient.getIdentity())).createPostRequest(),
        listed);
    LungSoundRecorder found = listed.get().getResults().get(0).getLungSoundRecorder();
    assertEquals("hoarse", found.getVoiceClinicalLabel());
    assertNull(found.getBreathingClinicalLabel());
    assertEquals(Boolean.TRUE, found.getVoiced());
    assertTrue(found.getWav(), found.getWav().endsWith("/chest.wav"));
  }
}

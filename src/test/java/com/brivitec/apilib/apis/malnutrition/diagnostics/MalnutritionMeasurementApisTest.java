package com.brivitec.apilib.apis.malnutrition.diagnostics;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import clinicserver.ClinicServer;
import com.brivitec.apilib.apis.auth.token.ServerPatientProfile;
import com.brivitec.apilib.apis.common.ApiDispatcherUtils;
import com.brivitec.apilib.apis.common.ApiSettings;
import com.brivitec.apilib.apis.malnutrition.diagnostics.add_measurement.common.Metadata;
import com.brivitec.apilib.apis.malnutrition.diagnostics.add_measurement.common.ServerDiagnosticMeasurement;
import com.brivitec.apilib.apis.malnutrition.diagnostics.add_measurement.muac_measurement.clinician.ClinicianAddMuacMeasurementApi;
import com.brivitec.apilib.apis.malnutrition.diagnostics.add_measurement.muac_measurement.clinician.PostRequest;
import com.brivitec.apilib.apis.malnutrition.diagnostics.add_measurement.muac_measurement.clinician.PostRequest.DiagnosticMeasurement;
import com.brivitec.apilib.apis.malnutrition.diagnostics.add_measurement.muac_measurement.clinician.PostRequest.MuacMeasurement;
import com.brivitec.apilib.apis.malnutrition.diagnostics.view_measurements.clinician.ClinicianViewMeasurementsApi;
import com.brivitec.apilib.apis.malnutrition.diagnostics.view_measurements.clinician.PostResponse;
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

/** A MUAC measurement for a patient, added and listed back by patient. */
@RunWith(RobolectricTestRunner.class)
public class MalnutritionMeasurementApisTest {

  private ClinicServer server;

  @After
  public void tearDown() {
    server.stop();
  }

  @Test
  public void addedMuacIsListedForItsPatient() throws Exception {
    server = Host.startServer();
    Host.prepare(server);
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    ApiCalls.logIn(activity);
    ServerPatientProfile patient = ApiCalls.registerPatient(activity, "baby", "Anu");
    File series = new File(activity.getFilesDir(), "muac.csv");
    Files.write(series.toPath(), "12.5\n".getBytes());
    MuacMeasurement muac = new MuacMeasurement(series.getPath());
    muac.prepareForUpload();

    ApiReply<ServerDiagnosticMeasurement> added = new ApiReply<>();
    new ClinicianAddMuacMeasurementApi(activity).callApi(new PostRequest.Builder()
        .setUsergroupId(new ApiSettings(activity).getActiveUserGroupId())
        .setPatientId(patient.getIdentity()).setMeasurement(new DiagnosticMeasurement.Builder()
            .setMetadata(new Metadata.Builder()
                .setRecordedOn(ApiDispatcherUtils.dateTimeInServerFormat()).createMetadata())
            .setMuacMeasurement(muac).createDiagnosticMeasurement())
        .createPostRequest(), added);

    ApiReply<PostResponse> listed = new ApiReply<>();
    new ClinicianViewMeasurementsApi(activity).callApi(new com.brivitec.apilib.apis.malnutrition
        .diagnostics.view_measurements.clinician.PostRequest.Builder()
        .setPatientIds(Collections.singletonList(patient.getIdentity())).createPostRequest(),
        listed);
    ServerDiagnosticMeasurement found = listed.get().getResults().get(0);
    assertEquals(added.get().getIdentity(), found.getIdentity());
    assertEquals(added.get().getMuacMeasurement().getIdentity(),
        found.getMuacMeasurement().getIdentity());
    assertEquals(patient.getIdentity(), found.getMetadata().getPatient());
  }
}

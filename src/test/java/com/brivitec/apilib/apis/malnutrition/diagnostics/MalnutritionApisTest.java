/*
 * Drives the malnutrition diagnostics client calls. setUp logs in, registers a patient, writes a
 * one-value CSV and uploads it as a MUAC measurement, and keeps the reply in the added field that
 * both tests use. One test lists the patient's measurements and matches the first one against the
 * upload. The other adds a clinician diagnosis over that measurement, lists diagnoses by patient,
 * confirms that no analyses exist for it, and stores the diagnosis in MalnutritionDb to check its
 * description.
 */
package com.brivitec.apilib.apis.malnutrition.diagnostics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.brivitec.apilib.apis.common.ApiDispatcherUtils;
import com.brivitec.apilib.apis.common.ApiSettings;
import com.brivitec.apilib.apis.malnutrition.diagnostics.add_analysis.clinician.ClinicianAddAnalysisApi;
import com.brivitec.apilib.apis.malnutrition.diagnostics.add_analysis.clinician.ServerClinicianDiagnosis;
import com.brivitec.apilib.apis.malnutrition.diagnostics.add_measurement.common.Metadata;
import com.brivitec.apilib.apis.malnutrition.diagnostics.add_measurement.common.ServerDiagnosticMeasurement;
import com.brivitec.apilib.apis.malnutrition.diagnostics.add_measurement.muac_measurement.clinician.ClinicianAddMuacMeasurementApi;
import com.brivitec.apilib.apis.malnutrition.diagnostics.add_measurement.muac_measurement.clinician.PostRequest;
import com.brivitec.apilib.apis.malnutrition.diagnostics.add_measurement.muac_measurement.clinician.PostRequest.DiagnosticMeasurement;
import com.brivitec.apilib.apis.malnutrition.diagnostics.add_measurement.muac_measurement.clinician.PostRequest.MuacMeasurement;
import com.brivitec.apilib.apis.malnutrition.diagnostics.view_analyses.clinician.ClinicianViewAnalysesApi;
import com.brivitec.apilib.apis.malnutrition.diagnostics.view_clinician_analyses.clinician.ViewClinicianAnalysesAsClinicianApi;
import com.brivitec.apilib.apis.malnutrition.diagnostics.view_measurements.clinician.ClinicianViewMeasurementsApi;
import com.brivitec.apilib.apis.malnutrition.diagnostics.view_measurements.clinician.PostResponse;
import com.brivitec.storagelib.malnutrition.MalnutritionDb;
import com.brivitec.storagelib.malnutrition.tables.clinician_diagnosis.ClinicianDiagnosisDbRow;
import com.brivitec.storagelib.malnutrition.tables.clinician_diagnosis.ClinicianDiagnosisDbRowInfo;
import com.brivitec.testutil.ApiCalls;
import com.brivitec.testutil.ApiReply;
import com.brivitec.testutil.Host;
import com.brivitec.testutil.StandInServerBase;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A MUAC measurement for a patient, listed back by patient, then diagnosed by the clinician and
 * the diagnosis kept in the malnutrition database.
 */
@RunWith(RobolectricTestRunner.class)
public class MalnutritionApisTest extends StandInServerBase {

  private Activity activity;
  /**
   * The registered patient's server id, used to attach the upload and to filter the listings.
   */
  private Long patient;
  /**
   * The server's reply for the MUAC upload made in setUp. Each test reads its identity.
   */
  private ServerDiagnosticMeasurement added;

  @Before
  public void setUp() throws Exception {
    activity = Robolectric.buildActivity(Activity.class).setup().get();
    ApiCalls.logIn(activity);
    patient = ApiCalls.registerPatient(activity, "baby", "Anu").getIdentity();
    File series = new File(activity.getFilesDir(), "muac.csv");
    // The series holds a single reading, 12.5, followed by a newline.
    Files.write(series.toPath(), "12.5\n".getBytes());
    MuacMeasurement muac = new MuacMeasurement(series.getPath());
    // The measurement is prepared before it is placed in the request.
    muac.prepareForUpload();
    ApiReply<ServerDiagnosticMeasurement> reply = new ApiReply<>();
    new ClinicianAddMuacMeasurementApi(activity).callApi(new PostRequest.Builder()
        .setUsergroupId(new ApiSettings(activity).getActiveUserGroupId())
        .setPatientId(patient).setMeasurement(new DiagnosticMeasurement.Builder()
            .setMetadata(new Metadata.Builder()
                .setRecordedOn(ApiDispatcherUtils.dateTimeInServerFormat()).createMetadata())
            .setMuacMeasurement(muac).createDiagnosticMeasurement())
        .createPostRequest(), reply);
    // The reply is read here, so the measurement is already added before either test starts.
    added = reply.get();
  }

  @Test
  public void addedMuacIsListedForItsPatient() throws Exception {
    ApiReply<PostResponse> listed = new ApiReply<>();
    new ClinicianViewMeasurementsApi(activity).callApi(new com.brivitec.apilib.apis.malnutrition
        .diagnostics.view_measurements.clinician.PostRequest.Builder()
        .setPatientIds(Collections.singletonList(patient)).createPostRequest(), listed);
    // The first result is taken because setUp adds only one measurement for this patient.
    ServerDiagnosticMeasurement found = listed.get().getResults().get(0);
    assertEquals(added.getIdentity(), found.getIdentity());
    // The MUAC part has an identity of its own, checked separately from the measurement's
    // identity.
    assertEquals(added.getMuacMeasurement().getIdentity(),
        found.getMuacMeasurement().getIdentity());
    assertEquals(patient, found.getMetadata().getPatient());
  }

  @Test
  public void diagnosisIsListedAndKept() throws Exception {
    // The single-element list is both the diagnosis's measurement ids and the value the listing is
    // checked against.
    List<Long> ids = Collections.singletonList(added.getIdentity());
    ApiReply<ServerClinicianDiagnosis> diagnosed = new ApiReply<>();
    // The label "severe" is what the row info later shows as "Severe".
    new ClinicianAddAnalysisApi(activity).callApi(new com.brivitec.apilib.apis.malnutrition
        .diagnostics.add_analysis.clinician.PostRequest("severe", ids), diagnosed);
    // The reply is read before listing, so the diagnosis has been added by the time diagnoses are
    // listed by patient.
    diagnosed.get();
    ApiReply<com.brivitec.apilib.apis.malnutrition.diagnostics.view_clinician_analyses.clinician
        .PostResponse> diagnoses = new ApiReply<>();
    new ViewClinicianAnalysesAsClinicianApi(activity).callApi(new com.brivitec.apilib.apis
        .malnutrition.diagnostics.view_clinician_analyses.clinician.PostRequest.Builder()
        .setPatientId(patient).createPostRequest(), diagnoses);
    ServerClinicianDiagnosis diagnosis = diagnoses.get().getResults().get(0);
    // The listed diagnosis covers exactly the MUAC measurement.
    assertEquals(ids, diagnosis.getMeasurements());
    // No analysis was run for this family, so there is none to view.
    ApiReply<com.brivitec.apilib.apis.malnutrition.diagnostics.view_analyses.clinician
        .PostResponse> analyses = new ApiReply<>();
    new ClinicianViewAnalysesApi(activity).callApi(new com.brivitec.apilib.apis.malnutrition
        .diagnostics.view_analyses.clinician.PostRequest.Builder().setMeasurementIds(ids)
        .createPostRequest(), analyses);
    assertTrue(analyses.get().getResults().isEmpty());

    // MalnutritionDb.getInstance(activity) gives the database that the diagnosis row is stored in
    // and read back from.
    MalnutritionDb db = MalnutritionDb.getInstance(activity);
    ClinicianDiagnosisDbRow row = Host.offMain(() -> {
      // The row takes the server id, the whole diagnosis as Gson JSON in the third argument, and
      // empty strings in the other two slots.
      db.clinicianDiagnosis().insert(new ClinicianDiagnosisDbRow(diagnosis.getIdentity(), "",
          ApiDispatcherUtils.GSON.toJson(diagnosis), ""));
      return db.clinicianDiagnosis().getRowWithServerId(diagnosis.getIdentity());
    });
    // The stored label "severe" is described as "Severe".
    assertEquals("Severe", new ClinicianDiagnosisDbRowInfo(row).getDescription());
  }
}

/*
 * Exercises the clinician pulmonary APIs around one lung-sound recording, then stores server
 * answers in PulmonaryDb and renders them. setUp logs in, reads the active user group and
 * registers a patient. addRecording writes a small wav file, uploads it as a recorder measurement
 * for that patient and group, and returns the server's answer. One test labels the recording and
 * lists the patient's measurements. The other runs an analysis, adds a clinician diagnosis,
 * fetches both lists and saves their first entries in the database before checking what the
 * adapter and row info show.
 */
package com.brivitec.apilib.apis.pulmonary.diagnostics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.brivitec.apilib.apis.common.ApiDispatcherUtils;
import com.brivitec.apilib.apis.common.ApiSettings;
import com.brivitec.apilib.apis.pulmonary.Choices.PULMONARY_LABEL;
import com.brivitec.apilib.apis.pulmonary.diagnostics.add_analysis.clinician.ClinicianAddAnalysisApi;
import com.brivitec.apilib.apis.pulmonary.diagnostics.add_analysis.clinician.ServerClinicianDiagnosis;
import com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.lsr.clinician.ClinicianAddLsrMeasurementApi;
import com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.lsr.clinician.PostRequest;
import com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.lsr.clinician.PostRequest.DiagnosticMeasurement;
import com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.questionnaire.clinician.LungSoundRecorder;
import com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.questionnaire.clinician.PostRequest.DiagnosticMeasurement.Metadata;
import com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.questionnaire.clinician.ServerDiagnosticMeasurement;
import com.brivitec.apilib.apis.pulmonary.diagnostics.edit_label.clinician.ClinicianEditLabelApi;
import com.brivitec.apilib.apis.pulmonary.diagnostics.edit_label.clinician.PostRequest.LungSoundRecorderLabels;
import com.brivitec.apilib.apis.pulmonary.diagnostics.run_analysis.questionnaire.clinician.ClinicianRunAnalysisApi;
import com.brivitec.apilib.apis.pulmonary.diagnostics.run_analysis.questionnaire.clinician.ServerDiagnosticPrediction;
import com.brivitec.apilib.apis.pulmonary.diagnostics.view_analyses.questionnaire.clinician.ClinicianViewAnalysesApi;
import com.brivitec.apilib.apis.pulmonary.diagnostics.view_clinician_analyses.clinician.ViewClinicianAnalysesAsClinicianApi;
import com.brivitec.apilib.apis.pulmonary.diagnostics.view_measurements.questionnaire.clinician.ClinicianViewMeasurementsApi;
import com.brivitec.apilib.apis.pulmonary.diagnostics.view_measurements.questionnaire.clinician.PostResponse;
import com.brivitec.storagelib.R;
import com.brivitec.storagelib.pulmonary.PulmonaryDb;
import com.brivitec.storagelib.pulmonary.adapters.DiagnosticAdapter;
import com.brivitec.storagelib.pulmonary.tables.clinician_diagnosis.ClinicianDiagnosisDbRow;
import com.brivitec.storagelib.pulmonary.tables.clinician_diagnosis.ClinicianDiagnosisDbRowInfo;
import com.brivitec.storagelib.pulmonary.tables.diagnostics.DiagnosticDbRow;
import com.brivitec.storagelib.pulmonary.tables.diagnostics.DiagnosticDbRowInfo;
import com.brivitec.testutil.ApiCalls;
import com.brivitec.testutil.ApiReply;
import com.brivitec.testutil.Host;
import com.brivitec.testutil.StandInServerBase;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A lung sound recording for a patient: added with its file, labelled and listed; analysed and
 * diagnosed, and the answers kept in the pulmonary database.
 */
@RunWith(RobolectricTestRunner.class)
public class PulmonaryApisTest extends StandInServerBase {

  /**
   * JUnit builds a new test instance for each test method, so each test gets its own activity,
   * login and patient from setUp.
   */
  private Activity activity;
  private Long group;
  private Long patient;

  @Before
  public void setUp() throws Exception {
    activity = Robolectric.buildActivity(Activity.class).setup().get();
    ApiCalls.logIn(activity);
    // The group is read from ApiSettings, so it is only available after ApiCalls.logIn has run on
    // the line above.
    group = new ApiSettings(activity).getActiveUserGroupId();
    // Every request in both tests targets this one patient, so listings of this patient hold only
    // what the test added.
    patient = ApiCalls.registerPatient(activity, "ravi", "Ravi").getIdentity();
  }

  /**
   * Each call uploads a new recording. The first test uses its identity to edit labels, and the
   * second uses it to check which measurements the analysis covered.
   */
  private ServerDiagnosticMeasurement addRecording() throws Exception {
    // The file goes into the app's files dir as chest.wav; the listing test checks that the
    // returned wav path ends with this name.
    File wav = new File(activity.getFilesDir(), "chest.wav");
    // A short fixed byte body is written so the file exists with content before the recorder
    // points at it.
    Files.write(wav.toPath(), new byte[] {82, 73, 70, 70});
    // The area name, the wav path and the voiced flag set here come back in the listing; the
    // voiced flag is checked there.
    DiagnosticMeasurement.LungSoundRecorder lsr = new DiagnosticMeasurement.LungSoundRecorder
        .Builder().setAreaName("left upper").setWav(wav.getPath()).setIsVoiced(true)
        .createLungSoundRecorder();
    // Called after the wav path is set and before the recorder is placed into the request.
    lsr.prepareForUpload();
    ApiReply<ServerDiagnosticMeasurement> added = new ApiReply<>();
    // The request carries group, patient and metadata with only a recorded time in server format.
    new ClinicianAddLsrMeasurementApi(activity).callApi(new PostRequest.Builder()
        .setUsergroupId(group).setPatientId(patient).setMeasurement(new DiagnosticMeasurement
            .Builder().setMetadata(new Metadata.Builder()
                .setRecordedOn(ApiDispatcherUtils.dateTimeInServerFormat()).createMetadata())
            .setLungSoundRecorder(lsr).createDiagnosticMeasurement())
        .createPostRequest(), added);
    // Returns the server's view of the new measurement, whose identity the tests use.
    return added.get();
  }

  /**
   * The three labels are passed in order as cough, voice and breathing. Leaving breathing null
   * checks that a missing label stays missing.
   */
  @Test
  public void recordingIsListedWithItsThreeLabels() throws Exception {
    ApiReply<ServerDiagnosticMeasurement> labelled = new ApiReply<>();
    new ClinicianEditLabelApi(activity).callApi(
        new com.brivitec.apilib.apis.pulmonary.diagnostics.edit_label.clinician.PostRequest
            .Builder().setMeasurementId(addRecording().getIdentity())
            .setLungSoundRecorder(new LungSoundRecorderLabels("wet", "hoarse", null))
            .createPostRequest(), labelled);
    // The edit reply already carries the updated cough label, before any listing.
    assertEquals("wet", labelled.get().getLungSoundRecorder().getCoughClinicalLabel());

    ApiReply<PostResponse> listed = new ApiReply<>();
    new ClinicianViewMeasurementsApi(activity).callApi(
        new com.brivitec.apilib.apis.pulmonary.diagnostics.view_measurements.questionnaire
            .clinician.PostRequest.Builder().setPatientIds(Collections.singletonList(patient))
            .createPostRequest(), listed);
    // The patient has only this one recording, so the first result is it.
    LungSoundRecorder found = listed.get().getResults().get(0).getLungSoundRecorder();
    assertEquals("hoarse", found.getVoiceClinicalLabel());
    // The null breathing label comes back as null rather than as some filled value.
    assertNull(found.getBreathingClinicalLabel());
    // Matches setIsVoiced(true) in addRecording.
    assertEquals(Boolean.TRUE, found.getVoiced());
    // The wav value is also the failure message, so a mismatch shows the path the server returned.
    assertTrue(found.getWav(), found.getWav().endsWith("/chest.wav"));
  }

  /**
   * Runs an analysis, adds a clinician diagnosis for the same recording, lists both, stores the
   * first of each locally and checks what the stored rows yield.
   */
  @Test
  public void analysisAndDiagnosisAreListedAndKept() throws Exception {
    Long recording = addRecording().getIdentity();
    ApiReply<ServerDiagnosticPrediction> run = new ApiReply<>();
    new ClinicianRunAnalysisApi(activity).callApi(new com.brivitec.apilib.apis.pulmonary
        .diagnostics.run_analysis.questionnaire.clinician.PostRequest.Builder()
        .setUsergroupId(group).setPatientId(patient).createPostRequest(), run);
    // The patient's only measurement is the recording, so the analysis must cover exactly that one
    // identity.
    assertEquals(Collections.singletonList(recording), run.get().getMeasurements());
    ApiReply<ServerClinicianDiagnosis> added = new ApiReply<>();
    // The label codes "as" and "co" are sent for the recording. The final assertion expects them
    // to read back as ASTHMA and COPD in the same order.
    new ClinicianAddAnalysisApi(activity).callApi(new com.brivitec.apilib.apis.pulmonary
        .diagnostics.add_analysis.clinician.PostRequest(Arrays.asList("as", "co"),
        Collections.singletonList(recording)), added);
    // The answer's value is unused; the reply is only read before the lists below are requested.
    added.get();

    ApiReply<com.brivitec.apilib.apis.pulmonary.diagnostics.view_analyses.questionnaire
        .clinician.PostResponse> analyses = new ApiReply<>();
    new ClinicianViewAnalysesApi(activity).callApi(new com.brivitec.apilib.apis.pulmonary
        .diagnostics.view_analyses.questionnaire.clinician.PostRequest.Builder()
        .setPatientIds(Collections.singletonList(patient)).createPostRequest(), analyses);
    ApiReply<com.brivitec.apilib.apis.pulmonary.diagnostics.view_clinician_analyses.clinician
        .PostResponse> diagnoses = new ApiReply<>();
    new ViewClinicianAnalysesAsClinicianApi(activity).callApi(new com.brivitec.apilib.apis
        .pulmonary.diagnostics.view_clinician_analyses.clinician.PostRequest.Builder()
        .setPatientId(patient).setUserGroupId(group).createPostRequest(), diagnoses);

    PulmonaryDb db = PulmonaryDb.getInstance(activity);
    ServerDiagnosticPrediction prediction = analyses.get().getResults().get(0);
    ServerClinicianDiagnosis diagnosis = diagnoses.get().getResults().get(0);
    // The inserts and the lookup by server id run off the main thread. The lookup follows the
    // inserts, so it finds the prediction just stored.
    DiagnosticDbRow row = Host.offMain(() -> {
      db.diagnostics().insert(new DiagnosticDbRow(prediction));
      db.clinicianDiagnosis().insert(new ClinicianDiagnosisDbRow(diagnosis));
      return db.diagnostics().getRowWithServerId(prediction.getIdentity());
    });
    ArrayList<DiagnosticDbRowInfo> infos = new ArrayList<>();
    infos.add(new DiagnosticDbRowInfo(row));
    // The adapter's first view is inflated with a FrameLayout parent, and its description text is
    // checked.
    assertEquals("Allergic Rhinitis - Medium", ((TextView) new DiagnosticAdapter(infos, activity)
        .getView(0, null, new FrameLayout(activity)).findViewById(R.id.descriptionTv)).getText()
        .toString());
    // Reading the stored diagnosis by its server id and wrapping it in row info must give back the
    // two labels in the order they were sent.
    assertEquals(Arrays.asList(PULMONARY_LABEL.ASTHMA, PULMONARY_LABEL.COPD),
        new ClinicianDiagnosisDbRowInfo(Host.offMain(() -> db.clinicianDiagnosis()
            .getRowWithServerId(diagnosis.getIdentity()))).getLabels());
  }
}

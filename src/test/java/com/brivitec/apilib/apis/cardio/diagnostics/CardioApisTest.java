/*
 * Drives the cardio diagnostics client calls for one patient. setUp logs in, registers the patient
 * and writes a two-line CSV. addBoth uploads that CSV as a PWA recording, then a Framingham
 * questionnaire, and returns both replies in that order. The first test lists the measurements
 * back, checks the questionnaire's fields and downloads the recording to compare its bytes. The
 * second runs an analysis on each measurement, adds a clinician diagnosis over both, lists
 * analyses and diagnoses, stores them in CardioDb and checks the text the adapter and row info
 * give. Several checks rely on replies being read before the next call is made, because list
 * positions follow arrival order.
 */
package com.brivitec.apilib.apis.cardio.diagnostics;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.widget.FrameLayout;
import android.widget.TextView;

import clinicserver.ClinicServer;
import com.brivitec.apilib.apis.cardio.diagnostics.add_analysis.clinician.ClinicianAddAnalysisApi;
import com.brivitec.apilib.apis.cardio.diagnostics.add_analysis.clinician.ServerClinicianDiagnosis;
import com.brivitec.apilib.apis.cardio.diagnostics.add_measurement.common.Metadata;
import com.brivitec.apilib.apis.cardio.diagnostics.add_measurement.common.ServerDiagnosticMeasurement;
import com.brivitec.apilib.apis.cardio.diagnostics.add_measurement.pwa_measurement.clinician.ClinicianAddPwaMeasurementApi;
import com.brivitec.apilib.apis.cardio.diagnostics.add_measurement.pwa_measurement.clinician.PostRequest.DiagnosticMeasurement;
import com.brivitec.apilib.apis.cardio.diagnostics.add_measurement.pwa_measurement.clinician.PostRequest.PwaMeasurement;
import com.brivitec.apilib.apis.cardio.diagnostics.add_measurement.questionnaire.clinician.ClinicianAddFraminghamQuestionnaireApi;
import com.brivitec.apilib.apis.cardio.diagnostics.add_measurement.questionnaire.clinician.PostRequest.FraminghamQuestionnaire;
import com.brivitec.apilib.apis.cardio.diagnostics.run_analysis.ServerDiagnosticPrediction;
import com.brivitec.apilib.apis.cardio.diagnostics.run_analysis.pwa.clinician.RunPwaAnalysisApi;
import com.brivitec.apilib.apis.cardio.diagnostics.run_analysis.questionnaire.clinician.RunFraminghamAnalysisApi;
import com.brivitec.apilib.apis.cardio.diagnostics.view_analyses.questionnaire.clinician.ClinicianViewAnalysesApi;
import com.brivitec.apilib.apis.cardio.diagnostics.view_clinician_analyses.clinician.ViewClinicianAnalysesAsClinicianApi;
import com.brivitec.apilib.apis.cardio.diagnostics.view_measurements.questionnaire.clinician.ClinicianViewMeasurementsApi;
import com.brivitec.apilib.apis.cardio.diagnostics.view_measurements.questionnaire.clinician.PostResponse;
import com.brivitec.apilib.apis.common.ApiDispatcherUtils;
import com.brivitec.apilib.apis.common.ApiSettings;
import com.brivitec.storagelib.R;
import com.brivitec.storagelib.cardio.CardioDb;
import com.brivitec.storagelib.cardio.adapters.DiagnosticAdapter;
import com.brivitec.storagelib.cardio.tables.clinician_diagnosis.ClinicianDiagnosisDbRow;
import com.brivitec.storagelib.cardio.tables.clinician_diagnosis.ClinicianDiagnosisDbRowInfo;
import com.brivitec.storagelib.cardio.tables.diagnostics.DiagnosticDbRow;
import com.brivitec.storagelib.cardio.tables.diagnostics.DiagnosticDbRowInfo;
import com.brivitec.storagelib.utils.DownloadFileFromUrl;
import com.brivitec.testutil.ApiCalls;
import com.brivitec.testutil.ApiReply;
import com.brivitec.testutil.Host;
import com.brivitec.testutil.StandInServerBase;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A PWA recording (a file) and a Framingham questionnaire for a patient: listed back, analysed,
 * diagnosed by the clinician, and the answers kept in the cardio database.
 */
@RunWith(RobolectricTestRunner.class)
public class CardioApisTest extends StandInServerBase {

  /**
   * Every API object, settings lookup and file path in these tests is built from this Robolectric
   * activity.
   */
  private Activity activity;
  /**
   * Read for the active user group id, the server URL and the clinician's server id.
   */
  private ApiSettings settings;
  /**
   * Only the registered patient's server identity is kept. Requests are filtered and attached by
   * it, and the listed metadata is checked against it.
   */
  private Long patient;
  /**
   * The local CSV that is uploaded as the pulse series and later compared byte for byte with the
   * downloaded copy.
   */
  private File csv;

  @Before
  public void setUp() throws Exception {
    activity = Robolectric.buildActivity(Activity.class).setup().get();
    ApiCalls.logIn(activity);
    settings = new ApiSettings(activity);
    // getIdentity() keeps just the id, because nothing else from the registered profile is used
    // afterwards.
    patient = ApiCalls.registerPatient(activity, "ravi", "Ravi").getIdentity();
    csv = new File(activity.getFilesDir(), "pulse.csv");
    // The file holds a header line t,v and one row 0,512. The download test expects exactly these
    // bytes back.
    Files.write(csv.toPath(), "t,v\n0,512\n".getBytes());
  }

  /** Adds a PWA recording and a Framingham questionnaire; returns both answers. */
  private ServerDiagnosticMeasurement[] addBoth() throws InterruptedException {
    // A single Metadata, stamped with the current time in server format, is shared by both
    // measurements.
    Metadata meta = new Metadata.Builder().setRecordedOn(ApiDispatcherUtils.dateTimeInServerFormat())
        .setClientId("edu.example.ppg").createMetadata();
    PwaMeasurement pwa = new PwaMeasurement(csv.getPath());
    // The recording is prepared before it is placed in the request, as the MUAC upload in setUp
    // elsewhere is too.
    pwa.prepareForUpload();
    ApiReply<ServerDiagnosticMeasurement> added = new ApiReply<>();
    // The PostRequest builders are written with full package names because several packages each
    // have a class called PostRequest, and only one can be imported.
    new ClinicianAddPwaMeasurementApi(activity).callApi(
        new com.brivitec.apilib.apis.cardio.diagnostics.add_measurement.pwa_measurement.clinician
            .PostRequest.Builder().setUsergroupId(settings.getActiveUserGroupId())
            .setPatientId(patient).setMeasurement(new DiagnosticMeasurement.Builder()
                .setMetadata(meta).setPwaMeasurement(pwa).createDiagnosticMeasurement())
            .createPostRequest(), added);
    added.get(); // The stand-in lists them in the order they arrive: the recording first.
    // The questionnaire has total cholesterol 210 and smoker status "never". The listing test
    // reads 210 back from the second result.
    ApiReply<ServerDiagnosticMeasurement> framingham = new ApiReply<>();
    new ClinicianAddFraminghamQuestionnaireApi(activity).callApi(
        new com.brivitec.apilib.apis.cardio.diagnostics.add_measurement.questionnaire.clinician
            .PostRequest.Builder().setUsergroupId(settings.getActiveUserGroupId())
            .setPatientId(patient).setMeasurement(
                new com.brivitec.apilib.apis.cardio.diagnostics.add_measurement.questionnaire
                    .clinician.PostRequest.DiagnosticMeasurement.Builder().setMetadata(meta)
                    .setFraminghamQuestionnaire(new FraminghamQuestionnaire.Builder()
                        .setTotalCholesterol(210).setSmokerStatus("never")
                        .createFraminghamQuestionnaire()).createDiagnosticMeasurement())
            .createPostRequest(), framingham);
    // Index 0 is the recording's reply and index 1 the questionnaire's. Callers pick measurements
    // by these positions.
    return new ServerDiagnosticMeasurement[] {added.get(), framingham.get()};
  }

  @Test
  public void addsBothKindsThenListsThemAndServesTheFile() throws Exception {
    // A PWA measurement has no questionnaire part, so the first reply's Framingham field is null.
    assertNull(addBoth()[0].getFraminghamQuestionnaire());

    ApiReply<PostResponse> listed = new ApiReply<>();
    new ClinicianViewMeasurementsApi(activity).callApi(
        new com.brivitec.apilib.apis.cardio.diagnostics.view_measurements.questionnaire.clinician
            .PostRequest.Builder().setPatientIds(Collections.singletonList(patient))
            .createPostRequest(), listed);
    // Exactly two results are expected for this patient: the recording and the questionnaire from
    // addBoth.
    assertEquals(2, listed.get().getResults().size());
    // Position 1 is the questionnaire because results follow arrival order, and addBoth reads the
    // recording's reply before sending the questionnaire.
    ServerDiagnosticMeasurement second = listed.get().getResults().get(1);
    assertEquals(Integer.valueOf(210), second.getFraminghamQuestionnaire().getTotalCholesterol());
    assertEquals(patient, second.getMetadata().getPatient());
    // The recorder's username must be ClinicServer.USERNAME, while the patient field holds the
    // registered patient.
    assertEquals(ClinicServer.USERNAME, second.getMetadata().getRecordedByUsername());

    // The recording at position 0 reports its pulse series as a path, which is appended to the
    // server URL to form the download address.
    String path = listed.get().getResults().get(0).getPwaMeasurement().getPulseTimeSeries();
    File copy = new File(activity.getFilesDir(), "copy.csv");
    // A one-element array lets the completion lambda set the flag, since a local boolean cannot be
    // assigned from inside a lambda.
    boolean[] done = new boolean[1];
    new DownloadFileFromUrl(activity, settings.getServerUrl() + path, copy.getPath(),
        () -> done[0] = true).execute();
    // Waits on done[0], which only the completion callback sets, so the copy is complete before it
    // is read.
    Host.await(() -> done[0], "the download");
    // Byte equality shows that the file came back unchanged, "t,v\n0,512\n" at both ends.
    assertArrayEquals(Files.readAllBytes(csv.toPath()), Files.readAllBytes(copy.toPath()));
  }

  @Test
  public void analysesAndDiagnosisAreListedAndKept() throws Exception {
    // both[0] is the PWA recording and both[1] is the Framingham questionnaire.
    ServerDiagnosticMeasurement[] both = addBoth();
    ApiReply<ServerDiagnosticPrediction> ppg = new ApiReply<>();
    new RunPwaAnalysisApi(activity).callApi(new com.brivitec.apilib.apis.cardio.diagnostics
        .run_analysis.pwa.clinician.PostRequest.Builder().setUsergroupId(settings
        .getActiveUserGroupId()).setMeasurementId(both[0].getIdentity()).createPostRequest(), ppg);
    // This keeps the PPG prediction at position 0 of the analyses listed later, which is where the
    // adapter check expects it.
    ppg.get(); // The analyses are listed in the order they arrive too.
    ApiReply<ServerDiagnosticPrediction> risk = new ApiReply<>();
    new RunFraminghamAnalysisApi(activity).callApi(new com.brivitec.apilib.apis.cardio.diagnostics
        .run_analysis.questionnaire.clinician.PostRequest.Builder().setUsergroupId(settings
        .getActiveUserGroupId()).setMeasurementId(both[1].getIdentity()).createPostRequest(), risk);
    // The risk prediction names only the questionnaire it was run on, as a one-element list.
    assertEquals(Collections.singletonList(both[1].getIdentity()), risk.get().getMeasurements());
    ApiReply<ServerClinicianDiagnosis> diagnosis = new ApiReply<>();
    // The ids are ordered recording first, then questionnaire. The diagnosis listing is compared
    // against this exact order.
    List<Long> ids = Arrays.asList(both[0].getIdentity(), both[1].getIdentity());
    // The lowercase label "healthy" is what the row info later turns into "Healthy".
    new ClinicianAddAnalysisApi(activity).callApi(
        new com.brivitec.apilib.apis.cardio.diagnostics.add_analysis.clinician.PostRequest(
            "healthy", ids), diagnosis);
    // The diagnosis is attributed to the clinician id held in settings, boxed to Long to match
    // getClinician().
    assertEquals(Long.valueOf(settings.getClinicianServerId()), diagnosis.get().getClinician());

    ApiReply<com.brivitec.apilib.apis.cardio.diagnostics.view_analyses.questionnaire.clinician
        .PostResponse> analyses = new ApiReply<>();
    // Analyses are looked up by patient, whereas diagnoses are looked up by the measurement ids.
    new ClinicianViewAnalysesApi(activity).callApi(new com.brivitec.apilib.apis.cardio.diagnostics
        .view_analyses.questionnaire.clinician.PostRequest.Builder()
        .setPatientIds(Collections.singletonList(patient)).createPostRequest(), analyses);
    ApiReply<com.brivitec.apilib.apis.cardio.diagnostics.view_clinician_analyses.clinician
        .PostResponse> diagnoses = new ApiReply<>();
    new ViewClinicianAnalysesAsClinicianApi(activity).callApi(new com.brivitec.apilib.apis.cardio
        .diagnostics.view_clinician_analyses.clinician.PostRequest.Builder()
        .setMeasurementIds(ids).createPostRequest(), diagnoses);
    assertEquals(ids, diagnoses.get().getResults().get(0).getMeasurements());

    CardioDb db = CardioDb.getInstance(activity);
    ServerClinicianDiagnosis kept = diagnoses.get().getResults().get(0);
    List<ServerDiagnosticPrediction> predictions = analyses.get().getResults();
    // All database work runs inside Host.offMain, which hands back the lambda's value.
    List<DiagnosticDbRow> rows = Host.offMain(() -> {
      for (ServerDiagnosticPrediction p : predictions) {
        // Each listed prediction becomes one row, in list order, so the PPG row is inserted before
        // the Framingham row.
        db.diagnostics().insert(new DiagnosticDbRow(p));
      }
      // The diagnosis row takes the server id, the whole diagnosis serialised with Gson as its
      // third argument, and empty strings in the other two slots.
      db.clinicianDiagnosis().insert(new ClinicianDiagnosisDbRow(kept.getIdentity(), "",
          ApiDispatcherUtils.GSON.toJson(kept), ""));
      // The rows are read in the same block, after every insert, so they include both predictions.
      return db.diagnostics().getAllRows();
    });
    ArrayList<DiagnosticDbRowInfo> infos = new ArrayList<>();
    for (DiagnosticDbRow row : rows) {
      // Each row is wrapped in a row info for the adapter, keeping row order, so adapter positions
      // match insertion order.
      infos.add(new DiagnosticDbRowInfo(row));
    }
    DiagnosticAdapter adapter = new DiagnosticAdapter(infos, activity);
    FrameLayout parent = new FrameLayout(activity);
    // Position 0 holds the PPG prediction. Its SD value is not computed here; it comes from the
    // stored prediction, and 0.25 is the expected value.
    assertEquals("PPG (SD: 0.25)", ((TextView) adapter.getView(0, null, parent)
        .findViewById(R.id.descriptionTv)).getText().toString());
    // Position 1 holds the Framingham prediction, shown with the risk level Low.
    assertEquals("Framingham (Low)", ((TextView) adapter.getView(1, null, parent)
        .findViewById(R.id.descriptionTv)).getText().toString());
    // The diagnosis is read back by its server id, and the stored label "healthy" is described as
    // "Healthy".
    assertEquals("Healthy", new ClinicianDiagnosisDbRowInfo(Host.offMain(
        () -> db.clinicianDiagnosis().getRowWithServerId(kept.getIdentity()))).getDescription());
  }
}

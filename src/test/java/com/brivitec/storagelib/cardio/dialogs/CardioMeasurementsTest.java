/*
 * Checks how cardio measurement rows move between the local database, the measurements screen and
 * the test server. The framingham and pwa builders make a row the way the producing apps store it,
 * store inserts it, and measurements starts the list for one type. Each test waits on the joined
 * row text, opens a row's dialog or the list buttons, and re-reads the row with row to see the
 * server copy. The import checks first empty the list through the context menu, so only an import
 * can bring the rows back. setUp sets clinical mode and logs in before any test registers a
 * patient.
 */
package com.brivitec.storagelib.cardio.dialogs;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static com.brivitec.testutil.Host.offMain;
import static com.brivitec.testutil.ScreenSteps.answer;
import static com.brivitec.testutil.ScreenSteps.clinicalMode;
import static com.brivitec.testutil.ScreenSteps.dialog;
import static com.brivitec.testutil.ScreenSteps.longPress;
import static com.brivitec.testutil.ScreenSteps.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import clinicserver.ClinicServer;
import com.brivitec.apilib.apis.cardio.diagnostics.add_measurement.common.Metadata;
import com.brivitec.apilib.apis.cardio.diagnostics.add_measurement.questionnaire.clinician.PostRequest;
import com.brivitec.apilib.apis.common.ApiSettings;
import com.brivitec.storagelib.R;
import com.brivitec.storagelib.cardio.CardioDb;
import com.brivitec.storagelib.cardio.activities.CardioScreensTest;
import com.brivitec.storagelib.cardio.activities.ClinicianLoginActivity;
import com.brivitec.storagelib.cardio.activities.CloudLoginActivity;
import com.brivitec.storagelib.cardio.activities.ViewMeasurementsActivity;
import com.brivitec.storagelib.cardio.tables.measurements.LocalMeasurement;
import com.brivitec.storagelib.cardio.tables.measurements.LocalMetadata;
import com.brivitec.storagelib.cardio.tables.measurements.LocalMetadata.MeasurementType;
import com.brivitec.storagelib.cardio.tables.measurements.MeasurementDbRow;
import com.brivitec.testutil.ApiCalls;
import com.brivitec.testutil.FamilyScreens;
import com.brivitec.testutil.Host;
import com.brivitec.testutil.StandInServerBase;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Cardio measurement rows: their dialogs, their upload to the stand-in and their import back. */
@RunWith(RobolectricTestRunner.class)
public class CardioMeasurementsTest extends StandInServerBase {

  /**
   * Two-line time series written to the PWA file; the upload and import checks compare downloaded
   * bytes with this exact text.
   */
  private static final String PULSE = "t,v\n0,512\n10,530\n";

  @Before
  public void setUp() throws Exception {
    // Runs before each test; the upload steps below rely on this logged-in session until a test
    // clears its token.
    clinicalMode();
    Host.logIn(CloudLoginActivity.class);
  }

  /** A Framingham questionnaire row as the questionnaire app stores it. */
  public static MeasurementDbRow framingham(int patientLocalId, double score) {
    // Fixed questionnaire values; the dialog test later looks for "totalCholesterol": 210 in the
    // dialog's JSON dump and in the server copy.
    PostRequest request = new PostRequest.Builder().setMeasurement(
        new PostRequest.DiagnosticMeasurement.Builder()
            .setMetadata(
                new Metadata.Builder().setRecordedOn("2024-05-01T10:00:00Z").createMetadata())
            .setFraminghamQuestionnaire(new PostRequest.FraminghamQuestionnaire.Builder()
                .setTotalCholesterol(210).setHdlCholesterol(45).setBloodPressure(130)
                .setDiabetic(false).setTakesMedication(true).setSmokerStatus("never")
                .createFraminghamQuestionnaire())
            .createDiagnosticMeasurement()).createPostRequest();
    // The score goes only into the local metadata; with 15 the list reads "Framingham (Medium)",
    // and with 25 it belongs to another patient's row.
    return new MeasurementDbRow(
        new LocalMeasurement.Builder().setFraminghamQuestionnaire(request).createLocalMeasurement(),
        new LocalMetadata.Builder().setLocalPatientIdAtCreation(patientLocalId)
            .setMeasurementType(MeasurementType.FRAMINGHAM_QUESTIONNAIRE)
            .setqMeta(new LocalMetadata.FraminghamQuestionnaire(score)).createLocalMetadata());
  }

  /** A PWA row with its pulse time series file, as the PPG app stores it. */
  public static MeasurementDbRow pwa(int patientLocalId, File csv) {
    // The PWA request carries only the CSV path, so the file at that path must exist when the row
    // is uploaded, which csv ensures.
    com.brivitec.apilib.apis.cardio.diagnostics.add_measurement.pwa_measurement.clinician
        .PostRequest request = new com.brivitec.apilib.apis.cardio.diagnostics.add_measurement
        .pwa_measurement.clinician.PostRequest(null, null, new com.brivitec.apilib.apis.cardio
        .diagnostics.add_measurement.pwa_measurement.clinician.PostRequest.DiagnosticMeasurement(
            new Metadata.Builder().setRecordedOn("2024-05-02T10:00:00Z").createMetadata(),
            new com.brivitec.apilib.apis.cardio.diagnostics.add_measurement.pwa_measurement
                .clinician.PostRequest.PwaMeasurement(csv.getPath())));
    // The same path is kept in the local metadata; after an import the test reads the file at the
    // path found there.
    return new MeasurementDbRow(
        new LocalMeasurement.Builder().setPwaMeasurement(request).createLocalMeasurement(),
        new LocalMetadata.Builder().setLocalPatientIdAtCreation(patientLocalId)
            .setMeasurementType(MeasurementType.PWA_MEASUREMENT)
            .setPwaMeasurementMeta(new LocalMetadata.PwaMeasurementMeta(csv.getPath()))
            .createLocalMetadata());
  }

  /** Stores a row in the data database; returns its local id. */
  public static int store(Context app, MeasurementDbRow row) {
    // Returns the id reported by the DAO insert, cast to int; tests pass it to row to re-read the
    // same row later.
    return offMain(() -> (int) CardioDb.getInstance(app).measurements().insert(row));
  }

  /** The measurements screen of the selected patient, started as the landing screen starts it. */
  private static ViewMeasurementsActivity measurements(MeasurementType type) {
    // The type goes in as the "measurementType" extra; setup drives the activity through its start
    // so the list begins loading at once.
    return Robolectric.buildActivity(ViewMeasurementsActivity.class,
        new Intent(RuntimeEnvironment.getApplication(), ViewMeasurementsActivity.class)
            .putExtra("measurementType", type)).setup().get();
  }

  /**
   * Joins the description texts of the list rows; an empty list gives an empty string, which
   * deleteAll uses as its stop condition.
   */
  private static String rows(ViewMeasurementsActivity list) {
    return FamilyScreens.rows(list, R.id.measurementsLv, R.id.descriptionTv);
  }

  /**
   * Reads the row afresh on each call, so awaits see the server id and server data written by an
   * upload.
   */
  private MeasurementDbRow row(int localId) {
    return offMain(() -> CardioDb.getInstance(app).measurements().getRowWithLocalId(localId));
  }

  /**
   * Registers a patient through a new landing screen and returns its local id; upload decides
   * whether the profile also goes to the server.
   */
  private static int patient(String username, boolean upload) throws Exception {
    return CardioScreensTest.register(CardioScreensTest.landing().get(), username, username,
        upload);
  }

  /** Deletes the list's rows one by one through their context menu. */
  private static void deleteAll(ViewMeasurementsActivity list) throws InterruptedException {
    // Deletes the top row until none are left.
    while (!rows(list).isEmpty()) {
      // The text before each delete is kept so the wait ends only once the list has changed;
      // otherwise the next long press could hit the row still being removed.
      String before = rows(list);
      longPress(list, R.id.measurementsLv, 0, "Delete");
      Host.await(() -> !before.equals(rows(list)), "the deletion");
    }
  }

  private static File csv() throws Exception {
    // Written again on each call, so tests that store several PWA rows share this one file.
    File csv = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "pulse.csv");
    Files.write(csv.toPath(), PULSE.getBytes());
    return csv;
  }

  @Test
  public void framinghamRowUploadsAndComesBackByImport() throws Exception {
    // The patient is uploaded too, so the row upload below is not stopped by the profile prompt
    // seen in the third test.
    int id = store(app, framingham(patient("meera", true), 15));
    ViewMeasurementsActivity list = measurements(MeasurementType.FRAMINGHAM_QUESTIONNAIRE);
    Host.await(() -> "Framingham (Medium)".equals(rows(list)), "the list");
    FamilyScreens.tap(list, R.id.measurementsLv, 0);
    // The dialog's JSON dump shows the stored request, so the cholesterol value must appear there
    // before any upload.
    TextView json = dialog().findViewById(R.id.gsonDumpTv);
    assertTrue(json.getText().toString().contains("\"totalCholesterol\": 210"));
    dialog().findViewById(R.id.uploadBtn).performClick();
    // serverId is set once the server accepts the row; the server copy must then hold the value
    // sent and the clinician's username as recorder.
    Host.await(() -> row(id).serverId != null, "the upload");
    assertEquals(210, row(id).getServerData().getFraminghamQuestionnaire().getTotalCholesterol()
        .intValue());
    assertEquals(ClinicServer.USERNAME,
        row(id).getServerData().getMetadata().getRecordedByUsername());

    // After deleteAll the list is empty, so every row seen next comes from the import.
    deleteAll(list);
    list.findViewById(R.id.importFromServerBtn).performClick();
    answer("Select Action", BUTTON_POSITIVE); // measurements only
    // The imported row reads "Framingham " with nothing after the space where "(Medium)" stood
    // before, which also tells it apart from the local row.
    Host.await(() -> "Framingham ".equals(rows(list)), "the import");
  }

  @Test
  public void pwaRowUploadsItsFileAndTheImportDownloadsIt() throws Exception {
    // The PWA row and its pulse file are stored for a patient that is already on the server.
    int id = store(app, pwa(patient("meera", true), csv()));
    ViewMeasurementsActivity list = measurements(MeasurementType.PWA_MEASUREMENT);
    Host.await(() -> "PPG Measurement".equals(rows(list)), "the list");
    FamilyScreens.tap(list, R.id.measurementsLv, 0);
    // A PWA row's dialog shows its image view.
    assertEquals(View.VISIBLE, dialog().findViewById(R.id.imgIv).getVisibility());
    dialog().findViewById(R.id.uploadBtn).performClick();
    Host.await(() -> row(id).serverId != null, "the upload");
    // The server copy holds the server's own path of the uploaded file; fetching it must give back
    // PULSE byte for byte.
    String path = row(id).getServerData().getPwaMeasurement().getPulseTimeSeries();
    assertEquals(PULSE, new String(ApiCalls.fetch(server, path)));

    deleteAll(list);
    list.findViewById(R.id.importFromServerBtn).performClick();
    answer("Select Action", BUTTON_NEGATIVE); // measurements and files
    // The wait also needs the import button enabled again, so the file download has ended before
    // the file is read below.
    Host.await(() -> list.findViewById(R.id.importFromServerBtn).isEnabled()
        && "PPG Measurement".equals(rows(list)), "the import");
    // deleteAll left no rows and the import brought back one, so index 0 is the imported PWA row;
    // the file at its metadata path must hold PULSE.
    MeasurementDbRow back = offMain(() -> CardioDb.getInstance(app).measurements().getAllRows()
        .get(0));
    File local = new File(back.getMetadata().getPwaMeasurementMeta().getCsvPath());
    assertEquals(PULSE, new String(Files.readAllBytes(local.toPath())));
  }

  @Test
  public void pwaUploadAsksForACloudPatientAndACloudLogin() throws Exception {
    // This patient is not uploaded, so the first upload click stops at the profile prompt instead
    // of sending the row.
    store(app, pwa(patient("ravi", false), csv()));
    ViewMeasurementsActivity list = measurements(MeasurementType.PWA_MEASUREMENT);
    Host.await(() -> "PPG Measurement".equals(rows(list)), "the list");
    FamilyScreens.tap(list, R.id.measurementsLv, 0);
    View upload = dialog().findViewById(R.id.uploadBtn);
    upload.performClick();
    // The prompt is answered and the test goes straight on to the login case with the same dialog.
    answer("Upload Patient Profile First", BUTTON_POSITIVE);

    new ApiSettings(app).setActiveToken(null); // the cloud session has ended
    // With no active token the same upload now asks for a cloud login, whose positive answer must
    // start ClinicianLoginActivity from the list.
    upload.performClick();
    answer("Cloud login required", BUTTON_POSITIVE);
    next(list, ClinicianLoginActivity.class);
  }

  @Test
  public void importTellsEachRowsTypeAndListsOnlyThePatientsRowsOfTheType() throws Exception {
    // The row with score 25 belongs to another patient and must appear neither in the lists nor in
    // the bulk upload below.
    store(app, framingham(patient("arjun", true), 25));
    int meera = patient("meera", true);
    store(app, framingham(meera, 15));
    store(app, pwa(meera, csv()));
    ViewMeasurementsActivity framinghams = measurements(MeasurementType.FRAMINGHAM_QUESTIONNAIRE);
    Host.await(() -> "Framingham (Medium)".equals(rows(framinghams)), "Meera's Framingham row");

    ViewMeasurementsActivity all = measurements(MeasurementType.ALL);
    // The ALL list holds both rows of the listed patient, the PWA row first.
    Host.await(() -> "PPG Measurement, Framingham (Medium)".equals(rows(all)), "Meera's rows");
    all.findViewById(R.id.bulkUpload).performClick();
    // Three rows are stored but exactly two get server ids: the bulk upload sends only the listed
    // patient's rows and leaves the other patient's row local.
    Host.await(() -> offMain(() -> CardioDb.getInstance(app).measurements().getAllRows()).stream()
        .filter(r -> r.serverId != null).count() == 2, "the upload");
    deleteAll(all);
    all.findViewById(R.id.importFromServerBtn).performClick();
    answer("Select Action", BUTTON_POSITIVE);
    // The import brings both rows back in the same order, the Framingham row again without its
    // label.
    Host.await(() -> "PPG Measurement, Framingham ".equals(rows(all)), "the import");
  }
}

/*
 * Drives the MUAC measurements list against the server. Each test registers a patient through the
 * malnutrition landing and stores a MUAC row that points at a small CSV on disk. It then opens the
 * list screen for the MUAC type. From there the row goes through the row dialog's upload button,
 * deletion by long press and the list's import, or is stopped by the dialogs that guard an upload.
 * Setup turns on clinical mode and logs in through the cloud login screen before every test.
 */
package com.brivitec.storagelib.malnutrition.dialogs;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static com.brivitec.testutil.Host.offMain;
import static com.brivitec.testutil.ScreenSteps.answer;
import static com.brivitec.testutil.ScreenSteps.clinicalMode;
import static com.brivitec.testutil.ScreenSteps.dialog;
import static com.brivitec.testutil.ScreenSteps.longPress;
import static com.brivitec.testutil.ScreenSteps.next;
import static com.brivitec.testutil.ScreenSteps.text;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import clinicserver.ClinicServer;
import com.brivitec.apilib.apis.common.ApiSettings;
import com.brivitec.apilib.apis.malnutrition.diagnostics.add_measurement.common.Metadata;
import com.brivitec.apilib.apis.malnutrition.diagnostics.add_measurement.muac_measurement.clinician.PostRequest;
import com.brivitec.storagelib.R;
import com.brivitec.storagelib.malnutrition.MalnutritionDb;
import com.brivitec.storagelib.malnutrition.activities.ClinicianLoginActivity;
import com.brivitec.storagelib.malnutrition.activities.CloudLoginActivity;
import com.brivitec.storagelib.malnutrition.activities.MalnutritionScreensTest;
import com.brivitec.storagelib.malnutrition.activities.ViewMeasurementsActivity;
import com.brivitec.storagelib.malnutrition.tables.measurements.LocalMeasurement;
import com.brivitec.storagelib.malnutrition.tables.measurements.LocalMetadata;
import com.brivitec.storagelib.malnutrition.tables.measurements.LocalMetadata.MeasurementType;
import com.brivitec.storagelib.malnutrition.tables.measurements.MeasurementDbRow;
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

/** MUAC measurement rows: their dialog, their upload to the stand-in and their import back. */
@RunWith(RobolectricTestRunner.class)
public class MalnutritionMeasurementsTest extends StandInServerBase {

  @Before
  public void setUp() throws Exception {
    clinicalMode();
    Host.logIn(CloudLoginActivity.class);
  }

  /** A MUAC row with its file, as the MUAC app stores it. */
  public static MeasurementDbRow muac(int patientLocalId, File file) {
    // The fixed recordedOn timestamp and the file path are all the request carries. The same
    // request becomes the row's local measurement, and the metadata ties it to the patient's local
    // id with type MUAC.
    PostRequest request = new PostRequest.Builder().setMeasurement(
        new PostRequest.DiagnosticMeasurement.Builder()
            .setMetadata(new Metadata.Builder().setRecordedOn("2024-05-03T09:30:00Z")
                .createMetadata())
            .setMuacMeasurement(new PostRequest.MuacMeasurement(file.getPath()))
            .createDiagnosticMeasurement()).createPostRequest();
    return new MeasurementDbRow(new LocalMeasurement.Builder().setMuacMeasurement(request)
        .createLocalMeasurement(), new LocalMetadata.Builder()
        .setLocalPatientIdAtCreation(patientLocalId).setMeasurementType(MeasurementType.MUAC)
        .createLocalMetadata());
  }

  public static File file() throws Exception {
    // The name is fixed, so each call overwrites the same file in the app's external files
    // directory with a header line and the single value 11.8.
    File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "muac.csv");
    Files.write(file.toPath(), "circumference_cm\n11.8\n".getBytes());
    return file;
  }

  /** Stores a row in the data database; returns its local id. */
  public static int store(Context app, MeasurementDbRow row) {
    // The insert runs through offMain and its returned id is narrowed to int; row() later uses
    // that id to reread the same row.
    return offMain(() -> (int) MalnutritionDb.getInstance(app).measurements().insert(row));
  }

  /** The measurements screen of the selected patient, started as the landing screen starts it. */
  private static ViewMeasurementsActivity measurements() {
    // Only the MUAC type goes in the intent, under the measurementType key; setup() takes the
    // activity through create, start and resume before it is returned.
    return Robolectric.buildActivity(ViewMeasurementsActivity.class,
        new Intent(RuntimeEnvironment.getApplication(), ViewMeasurementsActivity.class)
            .putExtra("measurementType", MeasurementType.MUAC)).setup().get();
  }

  /**
   * The tests compare the result with one value, or with the empty string once no row is left.
   */
  private static String rows(ViewMeasurementsActivity list, int text) {
    return FamilyScreens.rows(list, R.id.measurementsLv, text);
  }

  private MeasurementDbRow row(int localId) {
    return offMain(() -> MalnutritionDb.getInstance(app).measurements().getRowWithLocalId(localId));
  }

  /**
   * The username fills both name arguments, and upload decides whether the patient is sent to the
   * server at registration. The returned int is the local id that muac() writes on the row.
   */
  private static int patient(String username, boolean upload) throws Exception {
    return MalnutritionScreensTest.register(MalnutritionScreensTest.landing().get(), username,
        username, upload);
  }

  @Test
  public void muacRowUploadsAndComesBackByImport() throws Exception {
    int id = store(app, muac(patient("meera", true), file()));
    ViewMeasurementsActivity list = measurements();
    Host.await(() -> "MUAC".equals(rows(list, R.id.descriptionTv)), "the list");
    // Before upload the recorder column reads Me. The wait below expects the server's username in
    // that column, which is how the test sees the upload finish.
    assertEquals("Me", rows(list, R.id.recorderUserNameTv));
    FamilyScreens.tap(list, R.id.measurementsLv, 0);
    assertEquals("MUAC", text(dialog(), R.id.titleTv));
    dialog().findViewById(R.id.uploadBtn).performClick();
    Host.await(() -> ClinicServer.USERNAME.equals(rows(list, R.id.recorderUserNameTv)),
        "the uploaded row");
    // After the upload, the local serverId column and the identity inside the stored server data
    // must agree.
    assertEquals(row(id).serverId, row(id).getServerData().getIdentity());

    longPress(list, R.id.measurementsLv, 0, "Delete");
    Host.await(() -> rows(list, R.id.descriptionTv).isEmpty(), "the deletion");
    list.findViewById(R.id.importFromServerBtn).performClick();
    // Accepting Select Action starts the import; the returned row is then read as the first stored
    // row.
    answer("Select Action", BUTTON_POSITIVE);
    Host.await(() -> "MUAC".equals(rows(list, R.id.descriptionTv)), "the import");
    MeasurementDbRow back = offMain(() -> MalnutritionDb.getInstance(app).measurements()
        .getAllRows().get(0));
    assertEquals("MUAC", back.getMetadata().getMeasurementType());
  }

  @Test
  public void muacUploadAsksForACloudPatientAndACloudLogin() throws Exception {
    // The patient is registered without upload, so the first tap on upload meets the
    // patient-profile prompt instead of sending anything.
    store(app, muac(patient("ravi", false), file()));
    ViewMeasurementsActivity list = measurements();
    Host.await(() -> "MUAC".equals(rows(list, R.id.descriptionTv)), "the list");
    FamilyScreens.tap(list, R.id.measurementsLv, 0);
    View upload = dialog().findViewById(R.id.uploadBtn);
    upload.performClick();
    answer("Upload Patient Profile First", BUTTON_POSITIVE);

    new ApiSettings(app).setActiveToken(null); // the cloud session has ended
    // The same button is clicked again; with no active token the dialog asks for a cloud login,
    // and accepting it starts the clinician login screen.
    upload.performClick();
    answer("Cloud login required", BUTTON_POSITIVE);
    next(list, ClinicianLoginActivity.class);
  }
}

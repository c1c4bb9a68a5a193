package com.brivitec.testutil;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import clinicserver.ClinicServer;
import com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.questionnaire.clinician.PostRequest.DiagnosticMeasurement.Metadata;
import com.brivitec.storagelib.R;
import com.brivitec.storagelib.activities.BaseViewMeasurementsActivity;
import com.brivitec.storagelib.pulmonary.PulmonaryDb;
import com.brivitec.storagelib.pulmonary.activities.CloudLoginActivity;
import com.brivitec.storagelib.pulmonary.activities.NewPatientRegistrationActivity;
import com.brivitec.storagelib.pulmonary.activities.ViewMeasurementsActivity;
import com.brivitec.storagelib.pulmonary.tables.measurements.LocalMeasurement;
import com.brivitec.storagelib.pulmonary.tables.measurements.LocalMetadata;
import com.brivitec.storagelib.pulmonary.tables.measurements.MeasurementDbRow;
import com.brivitec.storagelib.diabetes.tables.patient_profiles.PatientProfileDbRow;

import com.brivitec.storagelib.utils.FolderStructure;

import java.io.File;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Steps of the pulmonary family's tests: log in, register a patient as a user does, and store a
 * measurement the way a pulmonary measuring app hands it to the library.
 */
public final class PulmonarySteps {

  private PulmonarySteps() {
  }

  /**
   * Host.prepare plus an empty pulmonary folder: FolderStructure keeps the first test's external
   * storage root, so the databases and files of earlier tests would still be there; the host's
   * external storage is pointed at that root too, as on a device.
   */
  public static void prepare(ClinicServer server) throws Exception {
    Host.prepare(server);
    ShadowEnvironment.setExternalStorageDirectory(new File(FolderStructure.ROOT).toPath());
    for (String dir : new String[] {FolderStructure.PULMONARY_CONTAINER_FOLDER,
        FolderStructure.LUNG_SOUND_RECORDER_APP_FOLDER, FolderStructure.PULMONARY_THERMAL_APP_FOLDER}) {
      delete(new File(FolderStructure.ROOT, dir));
    }
  }

  private static void delete(File file) {
    File[] children = file.listFiles();
    if (children != null) {
      for (File child : children) {
        delete(child);
      }
    }
    file.delete();
  }

  /** Logs in on the pulmonary cloud login screen (first group). */
  public static void logIn() throws InterruptedException {
    Host.logIn(CloudLoginActivity.class);
  }

  /** The data database of the logged-in clinician and group. */
  public static PulmonaryDb db() {
    return PulmonaryDb.getInstance(RuntimeEnvironment.getApplication());
  }

  /**
   * Registers a patient on the registration screen, answering the upload question with Yes or No,
   * and returns the stored row.
   */
  public static PatientProfileDbRow registerPatient(String username, String firstName,
      boolean upload) throws InterruptedException {
    Activity reg = Robolectric.buildActivity(NewPatientRegistrationActivity.class).setup().get();
    ((EditText) reg.findViewById(R.id.usernameEt)).setText(username);
    ((EditText) reg.findViewById(R.id.firstNameEt)).setText(firstName);
    reg.findViewById(R.id.registerBtn).performClick();
    AlertDialog ask = awaitDialog("Upload Profile To Cloud");
    ask.getButton(upload ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE)
        .performClick();
    if (upload) {
      awaitDialog("Patient Successfully Registered").getButton(AlertDialog.BUTTON_POSITIVE)
          .performClick();
    }
    Host.await(reg::isFinishing, "the registration to finish");
    int id = shadowOf(reg).getResultIntent().getIntExtra("createdPatientLocalId", 0);
    return inDb(() -> db().patients().getRowWithLocalId(id));
  }

  /** Runs a database call off the main thread, as the screens do, and returns its result. */
  public static <T> T inDb(Callable<T> call) {
    try {
      return Executors.newSingleThreadExecutor().submit(call).get();
    } catch (Exception e) {
      throw new AssertionError(e);
    }
  }

  /** Waits for an AppCompat dialog whose title holds the given text and returns it. */
  public static AlertDialog awaitDialog(String title) throws InterruptedException {
    Host.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
        && ShadowDialog.getLatestDialog().isShowing()
        && title(ShadowDialog.getLatestDialog()).contains(title),
        "the dialog " + title);
    return (AlertDialog) ShadowDialog.getLatestDialog();
  }

  /** The title an AppCompat alert dialog shows. */
  public static String title(android.app.Dialog dialog) {
    android.widget.TextView t = dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle);
    return t == null ? "" : t.getText().toString();
  }

  /** Metadata of a measurement recorded now. */
  public static Metadata metadata(String recordedOn) {
    return new Metadata.Builder().setRecordedOn(recordedOn).setDuration(30)
        .setClientId("device-1").setClientType("a").setClientVersion("1.0")
        .setGpsLatitude(0d).setGpsLongitude(0d).createMetadata();
  }

  /** Stores a measurement of the patient as a measuring app does, and returns the stored row. */
  public static MeasurementDbRow store(PatientProfileDbRow patient, LocalMeasurement local,
      LocalMetadata.Builder metadata, LocalMetadata.MeasurementType type) {
    LocalMetadata meta = metadata.setLocalPatientIdAtCreation(patient.localId)
        .setServerPatientId(patient.serverId).setMeasurementType(type).createLocalMetadata();
    MeasurementDbRow row = new MeasurementDbRow(local, meta);
    row.localId = inDb(() -> (int) db().measurements().insert(row));
    return row;
  }

  /** Opens the selected patient's measurements of a type and waits for the list. */
  public static ViewMeasurementsActivity openMeasurements(LocalMetadata.MeasurementType type)
      throws InterruptedException {
    Intent intent = new Intent(RuntimeEnvironment.getApplication(),
        ViewMeasurementsActivity.class).putExtra(BaseViewMeasurementsActivity.ARG_MEASUREMENT_TYPE,
        type);
    ViewMeasurementsActivity view = Robolectric.buildActivity(ViewMeasurementsActivity.class,
        intent).setup().get();
    ListView list = view.findViewById(R.id.measurementsLv);
    Host.await(() -> list.getAdapter() != null && view.findViewById(R.id.loading)
        .getVisibility() != android.view.View.VISIBLE, "the measurements list");
    return view;
  }

  /** Taps a row of the measurements list and returns the dialog it opens. */
  public static AlertDialog tapRow(Activity view, int position) throws InterruptedException {
    ListView list = view.findViewById(R.id.measurementsLv);
    shadowOf(list).performItemClick(position);
    Host.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
        && ShadowDialog.getLatestDialog().findViewById(R.id.uploadBtn) != null,
        "the measurement dialog");
    return (AlertDialog) ShadowDialog.getLatestDialog();
  }

  /** Taps a button of a dialog. */
  public static void tap(AlertDialog dialog, int id) {
    ((Button) dialog.findViewById(id)).performClick();
  }
}

package com.brivitec.testutil;

import static com.brivitec.apilib.apis.common.ApiDispatcherUtils.GSON;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import clinicserver.ClinicServer;
import com.brivitec.apilib.apis.auth.utils.Choices;
import com.brivitec.storagelib.R;
import com.brivitec.storagelib.activities.BaseViewMeasurementsActivity;
import com.brivitec.storagelib.diabetes.tables.patient_profiles.PatientProfileDbRow;
import com.brivitec.storagelib.pulmonary.PulmonaryDb;
import com.brivitec.storagelib.pulmonary.activities.CloudLoginActivity;
import com.brivitec.storagelib.pulmonary.activities.NewPatientRegistrationActivity;
import com.brivitec.storagelib.pulmonary.activities.ViewMeasurementsActivity;
import com.brivitec.storagelib.pulmonary.tables.measurements.LocalMeasurement;
import com.brivitec.storagelib.pulmonary.tables.measurements.LocalMetadata;
import com.brivitec.storagelib.pulmonary.tables.measurements.LocalMetadata.MeasurementType;
import com.brivitec.storagelib.pulmonary.tables.measurements.MeasurementDbRow;
import com.brivitec.storagelib.utils.FolderStructure;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Steps of the pulmonary family's tests: log in, register and edit a patient as a user does,
 * follow screens, and store a measurement the way a pulmonary measuring app hands it over.
 */
public final class PulmonarySteps {

  private PulmonarySteps() {
  }

  /**
   * Host.prepare plus empty pulmonary folders: FolderStructure keeps the first test's external
   * storage root, so earlier tests' databases and files would still be there; the host's external
   * storage is pointed at that root too, as on a device.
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

  /** On a cloud login screen a screen started: logs in and picks the group at a position. */
  public static void logInOn(Activity login, int group) throws InterruptedException {
    ((EditText) login.findViewById(R.id.usernameEt)).setText(ClinicServer.USERNAME);
    ((EditText) login.findViewById(R.id.passwordEt)).setText(ClinicServer.PASSWORD);
    login.findViewById(R.id.loginBtn).performClick();
    awaitDialog("Select Current Active Group").getListView().performItemClick(null, group, group);
    Host.await(login::isFinishing, "the login to finish");
  }

  /** Builds the screen last started for a result (waiting for it) with its intent. */
  public static <T extends Activity> T follow(Activity from, Class<T> type)
      throws InterruptedException {
    Host.await(() -> startedLast(from, type), type.getSimpleName() + " to be started");
    return Robolectric.buildActivity(type, shadowOf(from).peekNextStartedActivityForResult().intent)
        .setup().get();
  }

  /** Hands the finished screen's result back to the screen that started it. */
  public static void handBack(Activity from, Activity finished) {
    if (!startedLast(from, finished.getClass())) {
      throw new AssertionError(finished.getClass().getSimpleName() + " was not started last");
    }
    ShadowActivity.IntentForResult next = shadowOf(from).getNextStartedActivityForResult();
    shadowOf(from).receiveResult(next.intent, shadowOf(finished).getResultCode(),
        shadowOf(finished).getResultIntent());
  }

  private static boolean startedLast(Activity from, Class<?> type) {
    ShadowActivity.IntentForResult next = shadowOf(from).peekNextStartedActivityForResult();
    return next != null && next.requestCode >= 0
        && next.intent.getComponent().getClassName().equals(type.getName());
  }

  /** The data database of the logged-in clinician and group. */
  public static PulmonaryDb db() {
    return PulmonaryDb.getInstance(RuntimeEnvironment.getApplication());
  }

  /** Registers a patient on the registration screen (uploading it or not); returns its row. */
  public static PatientProfileDbRow registerPatient(String username, String firstName,
      boolean upload) throws InterruptedException {
    Activity reg = Robolectric.buildActivity(NewPatientRegistrationActivity.class).setup().get();
    int id = registerOn(reg, username, firstName, upload);
    return inDb(() -> db().patients().getRowWithLocalId(id));
  }

  /** Fills and submits a registration screen; returns the local id it hands back. */
  public static int registerOn(Activity reg, String username, String firstName, boolean upload)
      throws InterruptedException {
    ((EditText) reg.findViewById(R.id.usernameEt)).setText(username);
    ((EditText) reg.findViewById(R.id.firstNameEt)).setText(firstName);
    reg.findViewById(R.id.registerBtn).performClick();
    press(awaitDialog("Upload Profile To Cloud"),
        upload ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE);
    if (upload) {
      press(awaitDialog("Patient Successfully Registered"), AlertDialog.BUTTON_POSITIVE);
    }
    Host.await(reg::isFinishing, "the registration to finish");
    return shadowOf(reg).getResultIntent().getIntExtra("createdPatientLocalId", 0);
  }

  /**
   * On an edit-patient screen: waits for the patient's values, types a new first name, fills the
   * other fields the form requires (first choice of each list) and submits.
   */
  public static void submitPatientEdit(Activity edit, String oldName, String newName)
      throws InterruptedException {
    EditText first = edit.findViewById(R.id.firstNameEt);
    Host.await(() -> oldName.equals(first.getText().toString()), "the patient's values");
    first.setText(newName);
    ((EditText) edit.findViewById(R.id.genderATv)).setText("Male");
    ((EditText) edit.findViewById(R.id.dobEt)).setText("1980-05-17");
    ((EditText) edit.findViewById(R.id.econATv)).setText(firstKey(Choices.ECONOMIC_STATUSES));
    ((EditText) edit.findViewById(R.id.educationATv))
        .setText(firstKey(Choices.FORMAL_EDUCATION_COMPLETED_OPTIONS));
    ((EditText) edit.findViewById(R.id.livingAreaTypeATv)).setText(firstKey(Choices.LIVING_AREA_TYPES));
    ((EditText) edit.findViewById(R.id.stateATv)).setText(firstKey(Choices.INDIAN_STATES));
    edit.findViewById(R.id.registerBtn).performClick();
  }

  private static String firstKey(Map<String, String> choices) {
    return choices.keySet().iterator().next();
  }

  /** Runs a database call off the main thread, as the screens do, and returns its result. */
  public static <T> T inDb(Callable<T> call) {
    try {
      return Executors.newSingleThreadExecutor().submit(call).get();
    } catch (Exception e) {
      throw new AssertionError(e);
    }
  }

  /** Waits for an AppCompat alert dialog whose title holds the text and returns it. */
  public static AlertDialog awaitDialog(String title) throws InterruptedException {
    Host.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
        && ShadowDialog.getLatestDialog().isShowing()
        && title(ShadowDialog.getLatestDialog()).contains(title), "the dialog " + title);
    return (AlertDialog) ShadowDialog.getLatestDialog();
  }

  private static String title(Dialog dialog) {
    TextView t = dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle);
    return t == null ? "" : t.getText().toString();
  }

  /** Presses a button of an alert dialog (its listener runs from the main looper). */
  public static void press(AlertDialog dialog, int which) {
    dialog.getButton(which).performClick();
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** Taps a view of a dialog. */
  public static void tap(Dialog dialog, int id) {
    dialog.findViewById(id).performClick();
  }

  /** The text a view of a dialog shows. */
  public static String text(Dialog dialog, int id) {
    return ((TextView) dialog.findViewById(id)).getText().toString();
  }

  /** A JSON object of keys and values (JSON elements, or values Gson writes). */
  public static JsonObject json(Object... keysAndValues) {
    JsonObject o = new JsonObject();
    for (int i = 0; i < keysAndValues.length; i += 2) {
      Object v = keysAndValues[i + 1];
      o.add((String) keysAndValues[i], v instanceof JsonElement ? (JsonElement) v : GSON.toJsonTree(v));
    }
    return o;
  }

  /**
   * Stores a measurement of the patient as a measuring app hands it over: its add-measurement
   * request (under the key of its kind in LocalMeasurement, e.g. "pfm", with the values under the
   * section's key, e.g. "peak_flow_meter") and the app's bookkeeping for LocalMetadata.
   */
  public static MeasurementDbRow store(PatientProfileDbRow patient, MeasurementType type,
      String kind, String section, JsonObject values, JsonObject bookkeeping) {
    JsonObject metadata = json("recorded_on", "2024-03-01T10:00:00Z", "duration", 30,
        "client_id", "device-1", "client_type", "a", "client_version", "1.0");
    JsonObject local = json(kind, json("measurement", json("metadata", metadata, section, values)));
    bookkeeping.addProperty("measurement_type", type.name());
    LocalMetadata meta = GSON.fromJson(bookkeeping, LocalMetadata.class);
    meta.setLocalPatientIdAtCreation(patient.localId);
    meta.setServerPatientId(patient.serverId);
    MeasurementDbRow row = new MeasurementDbRow(GSON.fromJson(local, LocalMeasurement.class), meta);
    row.localId = inDb(() -> (int) db().measurements().insert(row));
    return row;
  }

  /** A peak flow meter reading. */
  public static MeasurementDbRow pfm(PatientProfileDbRow patient, float reading) {
    return store(patient, MeasurementType.PEAK_FLOW_METER, "pfm", "peak_flow_meter",
        json("height_cm", 170, "max_PFM_reading", reading), json());
  }

  /** A lung sound recording of an area (its files may be null). */
  public static MeasurementDbRow lsr(PatientProfileDbRow patient, String area, boolean voiced,
      String wav, String csv) {
    return store(patient, MeasurementType.STETHOSCOPE, "lsr", "lung_sound_recorder",
        json("area_name", area, "wav", wav, "csv", csv, "is_voiced", voiced),
        json("lsr_meta", json("area_name", area, "wav_path", wav)));
  }

  /** A thermal scan through a filter, with its image and CSV files. */
  public static MeasurementDbRow thermal(PatientProfileDbRow patient, int filter, String img,
      String csv) {
    return store(patient, MeasurementType.THERMAL, "thermal_scanner", "thermal_scanner",
        json("filter_number", filter, "thermal_img", img, "thermal_csv", csv),
        json("thermal_meta", json("filter_number", filter, "thermal_img", img, "thermal_csv", csv)));
  }

  /** Opens the selected patient's measurements of a type and waits for the list. */
  public static ViewMeasurementsActivity openMeasurements(MeasurementType type)
      throws InterruptedException {
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), ViewMeasurementsActivity.class)
        .putExtra(BaseViewMeasurementsActivity.ARG_MEASUREMENT_TYPE, type);
    ViewMeasurementsActivity view =
        Robolectric.buildActivity(ViewMeasurementsActivity.class, intent).setup().get();
    ListView list = view.findViewById(R.id.measurementsLv);
    Host.await(() -> list.getAdapter() != null
        && view.findViewById(R.id.loading).getVisibility() != android.view.View.VISIBLE,
        "the measurements list");
    return view;
  }

  /** Taps a row of the measurements list and returns the dialog it opens. */
  public static AlertDialog tapRow(Activity view, int position) throws InterruptedException {
    shadowOf((ListView) view.findViewById(R.id.measurementsLv)).performItemClick(position);
    Host.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
        && ShadowDialog.getLatestDialog().isShowing()
        && ShadowDialog.getLatestDialog().findViewById(R.id.uploadBtn) != null,
        "the measurement dialog");
    return (AlertDialog) ShadowDialog.getLatestDialog();
  }

  /** Taps a row's Upload and waits until the dialog closes after the upload. */
  public static void upload(Activity view, int position) throws InterruptedException {
    AlertDialog dialog = tapRow(view, position);
    tap(dialog, R.id.uploadBtn);
    Host.await(() -> !dialog.isShowing(), "the upload");
  }
}

package com.brivitec.testutil;

import static com.brivitec.apilib.apis.common.ApiDispatcherUtils.GSON;
import static com.brivitec.testutil.Host.offMain;
import static com.brivitec.testutil.ScreenSteps.answer;
import static com.brivitec.testutil.ScreenSteps.dialog;
import static com.brivitec.testutil.ScreenSteps.type;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.ListView;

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
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Steps of the pulmonary family's tests: log in, register and edit a patient as a user does,
 * store a measurement the way a pulmonary measuring app hands it over and open its dialog.
 */
public final class PulmonarySteps {

  private PulmonarySteps() {
  }

  /** Logs in on the pulmonary cloud login screen (first group). */
  public static void logIn() throws InterruptedException {
    Host.logIn(CloudLoginActivity.class);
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
    return offMain(() -> db().patients().getRowWithLocalId(id));
  }

  /** Fills and submits a registration screen; returns the local id it hands back. */
  public static int registerOn(Activity reg, String username, String firstName, boolean upload)
      throws InterruptedException {
    type(reg, R.id.usernameEt, username);
    type(reg, R.id.firstNameEt, firstName);
    reg.findViewById(R.id.registerBtn).performClick();
    answer("Upload Profile To Cloud",
        upload ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE);
    if (upload) {
      answer("Patient Successfully Registered", AlertDialog.BUTTON_POSITIVE);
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
    type(edit, R.id.genderATv, "Male");
    type(edit, R.id.dobEt, "1980-05-17");
    type(edit, R.id.econATv, firstKey(Choices.ECONOMIC_STATUSES));
    type(edit, R.id.educationATv, firstKey(Choices.FORMAL_EDUCATION_COMPLETED_OPTIONS));
    type(edit, R.id.livingAreaTypeATv, firstKey(Choices.LIVING_AREA_TYPES));
    type(edit, R.id.stateATv, firstKey(Choices.INDIAN_STATES));
    edit.findViewById(R.id.registerBtn).performClick();
  }

  private static String firstKey(Map<String, String> choices) {
    return choices.keySet().iterator().next();
  }

  /** Taps a view of a dialog. */
  public static void tap(Dialog dialog, int id) {
    dialog.findViewById(id).performClick();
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
    row.localId = offMain(() -> (int) db().measurements().insert(row));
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
    Host.await(() -> dialog() != null && dialog().isShowing()
        && dialog().findViewById(R.id.uploadBtn) != null, "the measurement dialog");
    return dialog();
  }

  /**
   * Taps a row's Upload and waits until the dialog closes after the upload and the list, reloaded
   * from the database, shows the uploaded row.
   */
  public static void upload(Activity view, int position) throws InterruptedException {
    AlertDialog dialog = tapRow(view, position);
    tap(dialog, R.id.uploadBtn);
    Host.await(() -> !dialog.isShowing()
        && view.findViewById(R.id.loading).getVisibility() != android.view.View.VISIBLE,
        "the upload");
  }
}

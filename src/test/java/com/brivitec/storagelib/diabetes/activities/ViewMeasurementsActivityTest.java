/*
 * Exercises the diabetes measurement list for each of the ten types in KINDS. setUp registers a
 * patient with the app's own RegisterPatientApi, stores the returned profile and selects it; put
 * then stores measurements by filling a type's JSON template into a LocalMeasurement, writing scan
 * files, and inserting through the DAO. open starts the list for one type and waits for its row
 * count, tap and label drive the row and label dialogs, and stored, rows and row read back what
 * the server and the database hold. Rows are put before the list is opened, and the label and
 * import tests run uploadAll first so their rows have server copies.
 */
package com.brivitec.storagelib.diabetes.activities;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static com.brivitec.apilib.apis.common.ApiDispatcherUtils.GSON;
import static com.brivitec.testutil.Host.offMain;
import static com.brivitec.testutil.ScreenSteps.dialog;
import static com.brivitec.testutil.ScreenSteps.press;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brivitec.apilib.apis.auth.register.patient.RegisterPatientApi;
import com.brivitec.apilib.apis.auth.token.ServerPatientProfile;
import com.brivitec.apilib.apis.common.ApiSettings;
import com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.questionnaire.clinician.ServerDiagnosticMeasurement;
import com.brivitec.apilib.apis.diabetes.diagnostics.view_measurements.questionnaire.clinician.ClinicianViewMeasurementsApi;
import com.brivitec.apilib.apis.diabetes.diagnostics.view_measurements.questionnaire.clinician.PostResponse;
import com.brivitec.storagelib.R;
import com.brivitec.storagelib.activities.BaseViewMeasurementsActivity;
import com.brivitec.storagelib.diabetes.DiabetesDb;
import com.brivitec.storagelib.diabetes.tables.measurements.LocalMeasurement;
import com.brivitec.storagelib.diabetes.tables.measurements.LocalMetadata;
import com.brivitec.storagelib.diabetes.tables.measurements.LocalMetadata.MeasurementType;
import com.brivitec.storagelib.diabetes.tables.measurements.MeasurementDbRow;
import com.brivitec.storagelib.diabetes.tables.measurements.MeasurementDbRowInfo;
import com.brivitec.storagelib.diabetes.tables.patient_profiles.PatientProfileDbRow;
import com.brivitec.storagelib.diabetes.tables.patient_profiles.PatientProfileDbRowInfo;
import com.brivitec.storagelib.utils.StorageSettings;
import com.brivitec.testutil.ApiCalls;
import com.brivitec.testutil.ApiReply;
import com.brivitec.testutil.Host;
import com.brivitec.testutil.StandInServerBase;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The diabetes measurement list as a clinician uses it: the rows of the ten types are stored as
 * their sibling apps store them (the type's request object and metadata, through the DAO), the
 * list is started with a type as those apps start it, and the stand-in plays the server.
 */
@RunWith(RobolectricTestRunner.class)
public class ViewMeasurementsActivityTest extends StandInServerBase {
  /**
   * Type, LocalMeasurement field, section (%s: the value, %f: the scan's file), the values of two
   * measurements and what the dialog of each shows.
   */
  private static final String[][] KINDS = {
      {"QUESTIONNAIRE", "questionnaire", "diabetes_questionnaire:{family_history_of_diabetes:1,"
          + "activity:1,alcohol_level:1,diabetes_treatments:[],other_diseases:[],"
          + "other_medications:[],diet:%s}", "1", "3", "Diet: Vegetarian", "Diet: Vegan"},
      {"BLOOD_TEST_QUESTIONNAIRE", "blood_test_questionnaire", "blood_test_questionnaire:"
          + "{hb_a1c:%s}", "5.9", "7.2", "HbA1c: 5.9", "HbA1c: 7.2"},
      {"PERSEVERATIVE_THINKING_QUESTIONNAIRE", "perseverative_thinking_questionnaire",
          "perseverative_thinking_questionnaire:{same_thoughts:%s}", "1", "4",
          "Questionnaire: 2024-03-01", "Questionnaire: 2024-03-02"},
      {"ANXIETY_QUESTIONNAIRE", "anxiety_questionnaire", "anxiety_questionnaire:"
          + "{feeling_anxious:'%s'}", "no", "eve", "anxious: Not at all",
          "anxious: Nearly every day"},
      {"SLEEP_QUESTIONNAIRE", "sleep_questionnaire", "sleep_questionnaire:{bed_hours:%s}", "6", "9",
          "hours in bed: 6", "hours in bed: 9"},
      {"DEPRESSION_QUESTIONNAIRE", "depression_questionnaire", "depression_questionnaire:"
          + "{risk_score_label:'%s'}", "mil", "sev", "Label: Mild Depression",
          "Label: Severe Depression"},
      {"VISION_MEASUREMENT", "vision_measurement", "vision_measurement:{iop:%s}", "12.5", "21.0",
          "IOP: 12.5", "IOP: 21.0"},
      {"IRIS_SCAN", "iris_scanner", "iris_scanner:{label:'%s',iris_img:'%f'}", "left-disc",
          "right-pp", "Left Eye - Disc", "Right Eye - Posterior Pole"},
      {"RETINA_SCAN", "retina_scanner", "retina_scanner:{label:'%s',retina_img:'%f'}",
          "left-macula", "right-disc", "Left Eye - Macula", "Right Eye - Disc"},
      {"THERMAL", "thermal_scanner", "thermal_scanner:{filter_number:%s,thermal_img:'%f',"
          + "thermal_csv:'%f.csv',thermal_settings:'palette'}", "0", "1", "Thermal Scan",
          "Thermal Scan"}};
  /**
   * These are the same array objects as the KINDS entries, so put and the label tests can compare
   * them with ==; reordering KINDS means moving these indexes too.
   */
  private static final String[] IRIS = KINDS[7];
  private static final String[] RETINA = KINDS[8];
  private static final String[] THERMAL = KINDS[9];
  private static final String[][] SCANS = {IRIS, RETINA, THERMAL};

  /**
   * The login activity is reused as the context of the API clients in setUp and stored.
   */
  private Activity login;
  private DiabetesDb db;
  /**
   * Holds the patient's local and server ids, which put writes into each row's metadata.
   */
  private PatientProfileDbRowInfo patient;

  /** Logs in, registers a patient on the stand-in, keeps it as the patient list does, picks it. */
  @Before
  public void setUp() throws Exception {
    login = Host.logIn(CloudLoginActivity.class);
    ApiReply<ServerPatientProfile> profile = new ApiReply<>();
    // The request names the active login's user group; the reply lands in profile, and profile.get
    // gives the server's profile below.
    new RegisterPatientApi(login).registerPatient(GSON.fromJson("{usergroup_id:"
            + new ApiSettings(app).getActiveUserGroupId() + ",patient:{userprofile:"
            + "{username:'ravi',first_name:'Ravi',last_name:'Kumar'}}}",
        com.brivitec.apilib.apis.auth.register.patient.PostRequest.class), profile);
    db = DiabetesDb.getInstance(app);
    PatientProfileDbRow row = new PatientProfileDbRow(profile.get());
    // The local id from the insert is set on the row before it is wrapped, so the info object
    // carries both the local and the server id.
    row.localId = offMain(() -> (int) db.patients().insert(row));
    new StorageSettings(app).setSelectedPatientLocalId(row.localId);
    patient = new PatientProfileDbRowInfo(row);
  }

  /** Each type's list holds its two measurements, newest first; each dialog shows one. */
  @Test
  public void eachTypeListsItsTwoMeasurementsAndTheirDialogsShowThem() throws Exception {
    // All twenty rows exist before any list opens, so each list must pick out its own two.
    for (String[] kind : KINDS) {
      put(kind, 0);
      put(kind, 1);
    }
    for (String[] kind : KINDS) {
      Activity screen = open(kind[0], 2);
      for (int k = 0; k < 2; k++) {
        // Measurement k is recorded on 2024-03-0(k+1), and newest-first order puts it at position
        // 1-k: k = 0, recorded on 2024-03-01, is at position 1.
        String date = "2024-03-0" + (k + 1);
        assertTrue(text(rowView(screen, 1 - k)).contains(date));
        AlertDialog dialog = tap(screen, 1 - k);
        String shown = text(dialog.getWindow().getDecorView());
        // kind[5 + k] is the text for measurement k, for example "HbA1c: 5.9" for the blood test's
        // k = 0.
        assertTrue(kind[0] + " shows " + shown, shown.contains(kind[5 + k]));
        // A scan must show the image decoded from its own file; the other types show their
        // recorded date line.
        if (isScan(kind)) {
          assertEquals(file(kind, k).getPath(), shownImage(dialog));
        } else {
          assertTrue(shown.contains("Questionnaire: " + date));
        }
        // Dismissed so that dialog returns the dialog of the next tap.
        dialog.dismiss();
      }
    }
  }

  /** Upload posts each type through its API; the stand-in holds it, the row its copy. */
  @Test
  public void uploadSendsEachTypeToTheServerAndTheRowKeepsTheServerCopy() throws Exception {
    for (String[] kind : KINDS) {
      put(kind, 0);
      put(kind, 1);
      Activity screen = open(kind[0], 2);
      for (int position = 0; position < 2; position++) {
        AlertDialog dialog = tap(screen, position);
        dialog.findViewById(R.id.uploadBtn).performClick();
        // The dialog closes on success; the cloud mark then shows once the list has reloaded.
        Host.await(() -> !dialog.isShowing(), kind[0] + " upload");
        // A copy of the loop variable, since the lambda below needs a value that does not change.
        int uploaded = position;
        Host.await(() -> icon(screen, uploaded, R.id.isUploadedToCloudIv) == View.VISIBLE,
            "the cloud mark");
      }
    }
    Map<Long, String> stored = stored();
    // Ten types with two measurements each give 20 measurements on the server.
    assertEquals(20, stored.size());
    for (MeasurementDbRow row : rows()) {
      // The row's server copy must equal, as a string, the fetched measurement serialized with the
      // same GSON.
      assertEquals(stored.get(row.serverId), row.serverData);
      String[] kind = kindOf(row);
      // The object sent for the type, e.g. blood_test_questionnaire.measurement.
      JsonObject sent = json(row.localData).getAsJsonObject(kind[1]).getAsJsonObject("measurement");
      JsonObject held = json(row.serverData);
      assertEquals(sent.getAsJsonObject("metadata").get("recorded_on"),
          held.getAsJsonObject("metadata").get("recorded_on"));
      assertEquals((long) patient.getServerId(), held.getAsJsonObject("metadata").get("patient")
          .getAsLong());
      JsonObject values = sent.getAsJsonObject(section(kind));
      for (String key : values.keySet()) {
        // toString keeps the JSON quotes, so a file path starts with a quote and the storage
        // directory; such values are compared by the bytes fetched from the server path, all
        // others as equal JSON.
        String value = values.get(key).toString();
        if (value.startsWith("\"" + Environment.getExternalStorageDirectory())) {
          assertArrayEquals(Files.readAllBytes(new File(values.get(key).getAsString()).toPath()),
              ApiCalls.fetch(server, held.getAsJsonObject(section(kind)).get(key).getAsString()));
        } else {
          assertEquals(kind[0] + " " + key, values.get(key),
              held.getAsJsonObject(section(kind)).get(key));
        }
      }
    }
  }

  /** A label picked on an uploaded scan is saved, flagged and sent, at once or in bulk. */
  @Test
  public void aLabelIsSavedFlaggedAndSentFromTheDialogOrWithTheBulkUpload() throws Exception {
    for (String[] kind : SCANS) {
      put(kind, 0);
      put(kind, 1);
    }
    // Three scan types with two measurements each.
    uploadAll(6);
    for (String[] kind : SCANS) {
      boolean retina = kind == RETINA;
      // Retina labels are a JSON array, the other scans' a single string.
      String healthy = retina ? "\"clinical_label\":[\"ok\"]" : "\"clinical_label\":\"ok\"";
      Activity screen = open(kind[0], 2);
      int id = info(screen, 0).getRow().localId;
      // Item 0 for retina and item 1 for the others pick "ok"; label returns the upload prompt
      // unanswered, and by then the row's server copy holds the label and the row is flagged for
      // sync.
      AlertDialog prompt = label(screen, 0, retina ? 0 : 1);
      assertTrue(row(id).serverData.contains(healthy));
      assertTrue(new MeasurementDbRowInfo(row(id)).needsSync());
      // The positive answer sends the label at once, which clears the flag and puts the label on
      // the server.
      press(prompt, BUTTON_POSITIVE);
      Host.await(() -> !new MeasurementDbRowInfo(row(id)).needsSync(), "the label upload");
      assertTrue(stored().get(row(id).serverId).contains(healthy));

      // The negative answer leaves the label pending: the sync mark shows until the bulk upload
      // sends it and the cloud mark replaces it.
      press(label(screen, 1, retina ? 1 : 0), BUTTON_NEGATIVE);
      Host.await(() -> icon(screen, 1, R.id.needsSyncIv) == View.VISIBLE, "the sync mark");
      screen.findViewById(R.id.bulkUpload).performClick();
      Host.await(() -> icon(screen, 1, R.id.isUploadedToCloudIv) == View.VISIBLE,
          "the bulk label upload");
      // For retina, item 1 goes through the two follow-up lists in label, whose first items make
      // the two-entry array.
      assertTrue(stored().get(info(screen, 1).getRow().serverId).contains(retina
          ? "\"clinical_label\":[\"dia_ret\",\"exudates\"]" : "\"clinical_label\":\"abn\""));
    }
  }

  /** Imported scans get their files from the stand-in, by the dialog or the import. */
  @Test
  public void importedScansAreDownloadedAndShown() throws Exception {
    for (String[] kind : SCANS) {
      put(kind, 0);
      put(kind, 1);
    }
    uploadAll(6);
    // Every row goes so the import starts from an empty database; the scan files stay on disk and
    // serve below as the reference bytes.
    offMain(() -> { // a device that never held them
      for (MeasurementDbRow row : db.measurements().getAllRows()) {
        db.measurements().delete(row);
      }
      return null;
    });
    Activity first = open("IRIS_SCAN", 0);
    first.findViewById(R.id.importFromServerBtn).performClick();
    // The import starts from the iris list but brings rows of every type; that list waits only for
    // its own two.
    press(dialog(), BUTTON_POSITIVE); // measurements only, of every type
    Host.await(() -> count(first) == 2, "the import");
    for (String[] kind : SCANS) {
      Activity screen = open(kind[0], 2);
      View importButton = screen.findViewById(R.id.importFromServerBtn);
      // Position 0 is measurement 1, the newest; its file comes from the server, so the dialog
      // shows the download layout until the download is confirmed and done.
      AlertDialog dialog = tap(screen, 0);
      assertEquals(View.VISIBLE, dialog.findViewById(R.id.downloadLayout).getVisibility());
      dialog.findViewById(R.id.downloadBtn).performClick();
      press(dialog(), BUTTON_POSITIVE);
      Host.await(() -> dialog.findViewById(R.id.downloadLayout).getVisibility() == View.GONE,
          "the download");
      assertArrayEquals(bytes(file(kind, 1)), bytes(new File(shownImage(dialog))));

      // The negative answer also downloads files; the wait needs the button enabled again and row
      // 1 no longer needing a download.
      importButton.performClick();
      press(dialog(), BUTTON_NEGATIVE); // measurements and files
      Host.await(() -> importButton.isEnabled() && !info(screen, 1).needsFileDownload(),
          "the import with files");
      // Row 1 is measurement 0, whose file came with the import, so its dialog shows no download
      // layout.
      AlertDialog other = tap(screen, 1);
      assertEquals(View.GONE, other.findViewById(R.id.downloadLayout).getVisibility());
      assertArrayEquals(bytes(file(kind, 0)), bytes(new File(shownImage(other))));
    }
  }

  /** The list's JSON LIKE query: the patient's rows by any of four links, a type by its name. */
  @Test
  public void theListTakesThePatientsRowsByAnyLinkAndATypeByItsWholeName() throws Exception {
    long me = patient.getServerId();
    int local = patient.getLocalId();
    // Four rows for the patient, each linked in one way only: by the local id or the server id in
    // the metadata, by the server copy's patient, or by the request's patient_id.
    int byLocalId = raw("{}", null, "{local_patient_id_at_creation:" + local + "}",
        "QUESTIONNAIRE");
    int byServerId = raw("{}", null, "{server_patient_id:" + me + "}", "BLOOD_TEST_QUESTIONNAIRE");
    int byServerCopy = raw("", "{identity:90,metadata:{patient:" + me + "}}", "{}",
        "QUESTIONNAIRE");
    int byRequest = raw("{questionnaire:{patient_id:" + me + "}}", null, "{}", "QUESTIONNAIRE");
    // A decoy whose numbers hold the patient's ids as digits (with server id 7 and local id 3: 70,
    // 17, 30 and 77), so a LIKE match on part of a number would list it.
    raw("{questionnaire:{patient_id:" + (me * 10) + "}}", "{identity:91,metadata:{patient:"
        + (me + 10) + "}}", "{local_patient_id_at_creation:" + (local * 10) + ",server_patient_id:"
        + (me * 10 + me) + "}", "QUESTIONNAIRE");

    // ALL lists all four links; QUESTIONNAIRE leaves out the BLOOD_TEST_QUESTIONNAIRE row, so a
    // type is matched by its whole name and not as part of a longer one.
    assertEquals(ids(byLocalId, byServerId, byServerCopy, byRequest), listed(patient, "ALL"));
    assertEquals(ids(byLocalId, byServerCopy, byRequest), listed(patient, "QUESTIONNAIRE"));
    assertEquals(ids(byServerId), listed(patient, "BLOOD_TEST_QUESTIONNAIRE"));
    // A patient with no server id is found only through the local id link.
    PatientProfileDbRow notUploaded = new PatientProfileDbRow(null, "", "", "");
    notUploaded.localId = local;
    assertEquals(ids(byLocalId), listed(new PatientProfileDbRowInfo(notUploaded), "ALL"));
  }

  /** Label choices before upload: the pick stays in the request, unflagged, preselected, sent. */
  @Test
  public void aLabelPickedBeforeUploadIsKeptInTheRequestAndSentWithTheScan() throws Exception {
    int id = put(IRIS, 0).localId;
    Activity screen = open("IRIS_SCAN", 1);
    AlertDialog dialog = tap(screen, 0);
    dialog.findViewById(R.id.labelBtn).performClick();
    AlertDialog choices = dialog();
    // Nothing is preselected before the first pick, and item 2 reads "Undetermined".
    assertEquals(-1, choices.getListView().getCheckedItemPosition());
    assertEquals("Undetermined", choices.getListView().getItemAtPosition(2));
    pick(choices, 2);
    // Before upload the pick is written into the request (localData) and the row is not flagged
    // for sync.
    Host.await(() -> row(id).localData.contains("\"clinical_label\":\"nil\""), "the label");
    assertFalse(new MeasurementDbRowInfo(row(id)).needsSync());
    choices.dismiss();
    dialog.findViewById(R.id.labelBtn).performClick();
    // Reopening the choices preselects the earlier pick.
    assertEquals(2, dialog().getListView().getCheckedItemPosition());
    dialog().dismiss();
    dialog.findViewById(R.id.uploadBtn).performClick();
    Host.await(() -> !dialog.isShowing(), "the upload");
    // The label picked before upload reaches the server with the scan.
    assertTrue(stored().get(row(id).serverId).contains("\"clinical_label\":\"nil\""));
  }

  /** Refusals: a refused upload keeps the row local and is retried whole; a label stays pending. */
  @Test
  public void aRefusedUploadIsRetriedWithItsFilesAndARefusedLabelStaysPending() throws Exception {
    int id = put(THERMAL, 0).localId;
    Activity screen = open("THERMAL", 1);
    ApiSettings settings = new ApiSettings(app);
    // The valid token is kept so it can be restored; with "expired" the server refuses and the app
    // shows a toast starting "[401]".
    String token = settings.getActiveToken();
    settings.setActiveToken("expired");
    AlertDialog dialog = tap(screen, 0);
    dialog.findViewById(R.id.uploadBtn).performClick();
    Host.await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("[401]"),
        "the refusal");
    // The refused upload leaves the dialog open and the row without a server id, so the next click
    // uploads it again from the start.
    assertTrue(dialog.isShowing());
    assertNull(row(id).serverId);
    settings.setActiveToken(token);
    dialog.findViewById(R.id.uploadBtn).performClick();
    Host.await(() -> !dialog.isShowing(), "the retried upload");
    Host.await(() -> icon(screen, 0, R.id.isUploadedToCloudIv) == View.VISIBLE, "the cloud mark");
    // The retried upload sent both files: the bytes fetched from the server paths equal the image
    // and the CSV on disk.
    JsonObject held = json(row(id).serverData).getAsJsonObject("thermal_scanner");
    assertArrayEquals(bytes(file(THERMAL, 0)),
        ApiCalls.fetch(server, held.get("thermal_img").getAsString()));
    assertArrayEquals(bytes(new File(file(THERMAL, 0) + ".csv")),
        ApiCalls.fetch(server, held.get("thermal_csv").getAsString()));

    // Item 0 on a thermal scan is the "abn" label; with the expired token its upload is refused.
    AlertDialog prompt = label(screen, 0, 0);
    settings.setActiveToken("expired");
    press(prompt, BUTTON_POSITIVE);
    Host.await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("[401]"),
        "the refused label");
    assertTrue(new MeasurementDbRowInfo(row(id)).needsSync());
    // The token is restored before stored, so the check call succeeds while the row stays flagged
    // and the server lacks the label.
    settings.setActiveToken(token);
    assertFalse(stored().get(row(id).serverId).contains("\"clinical_label\":\"abn\""));
  }

  // ---- the sibling apps' part: storing measurements ----

  /** Stores measurement k of a type as its sibling app does, with its files for a scan. */
  private MeasurementDbRow put(String[] kind, int k) throws Exception {
    // kind[3 + k] is the value of measurement k, e.g. 5.9 for the blood test's k = 0.
    String value = kind[3 + k];
    File file = file(kind, k);
    if (isScan(kind)) {
      // Each scan file's content names its type and k, so the bytes differ from file to file.
      Files.write(file.toPath(), (kind[0] + " image " + k).getBytes());
      Files.write(new File(file + ".csv").toPath(), (kind[0] + " table " + k).getBytes());
    }
    // Fills the type's template into the measurement: %s becomes the value and %f the file path,
    // under a recorded_on of 2024-03-0(k+1).
    LocalMeasurement local = GSON.fromJson("{" + kind[1] + ":{measurement:{metadata:{recorded_on:"
        + "'2024-03-0" + (k + 1) + "T10:00:00+0000',client_type:'android'},"
        + kind[2].replace("%s", value).replace("%f", file.getPath()) + "}}}",
        LocalMeasurement.class);
    MeasurementType type = MeasurementType.valueOf(kind[0]);
    // Only the matching scan's meta is set, the others stay null; the thermal filter number is
    // parsed from the value.
    LocalMetadata metadata = new LocalMetadata.Builder().setMeasurementType(type)
        .setLocalPatientIdAtCreation(patient.getLocalId()).setServerPatientId(patient.getServerId())
        .setIrisScannerMeta(kind == IRIS ? new LocalMetadata.IrisScannerMeta(file.getPath(), value)
            : null)
        .setRetinaScannerMeta(kind == RETINA
            ? new LocalMetadata.RetinaScannerMeta(file.getPath(), value) : null)
        .setThermalMeta(kind == THERMAL ? new LocalMetadata.ThermalMeta(Integer.parseInt(value),
            file.getPath(), file + ".csv", "palette") : null)
        .createLocalMetadata();
    MeasurementDbRow row = new MeasurementDbRow(local, metadata);
    row.localId = offMain(() -> (int) db.measurements().insert(row));
    return row;
  }

  /** Stores a row from its JSON parts (compacted as the app writes them) with a type name. */
  private int raw(String local, String server, String metadata, String type) {
    // The type name is added to the metadata; an empty local part stays empty and a null server
    // part becomes an empty string.
    JsonObject meta = json(metadata);
    meta.addProperty("measurement_type", type);
    MeasurementDbRow row = new MeasurementDbRow(null, local.isEmpty() ? "" : json(local).toString(),
        server == null ? "" : json(server).toString(), meta.toString());
    return offMain(() -> (int) db.measurements().insert(row));
  }

  private static boolean isScan(String[] kind) {
    // A scan is a type whose template names a file.
    return kind[2].contains("%f");
  }

  private static String section(String[] kind) {
    // The section is the field name before the template's first colon, e.g. "vision_measurement".
    return kind[2].substring(0, kind[2].indexOf(':'));
  }

  private static String[] kindOf(MeasurementDbRow row) {
    for (String[] kind : KINDS) {
      // The stored type name is compared with each type's name; a row of no listed type fails with
      // its raw metadata.
      if (kind[0].equals(row.getMetadata().getMeasurementType())) {
        return kind;
      }
    }
    throw new AssertionError(row.metadata);
  }

  private static File file(String[] kind, int k) {
    // One file per type and k, e.g. "IRIS_SCAN-0.png"; a scan's CSV sits at this path plus ".csv".
    return new File(Environment.getExternalStorageDirectory(), kind[0] + "-" + k + ".png");
  }

  // ---- the clinician's part: the screens ----

  /** Starts the list for a type, as a sibling app does, and waits for its rows. */
  private Activity open(String type, int rows) throws InterruptedException {
    Intent intent = new Intent(app, ViewMeasurementsActivity.class)
        .putExtra(BaseViewMeasurementsActivity.ARG_MEASUREMENT_TYPE, MeasurementType.valueOf(type));
    Activity screen = Robolectric.buildActivity(ViewMeasurementsActivity.class, intent).setup()
        .get();
    // Waits for exactly that count; with 0 it waits until the adapter exists and is empty.
    Host.await(() -> count(screen) == rows, rows + " " + type + " rows");
    return screen;
  }

  /** Uploads every stored measurement with the list's bulk upload. */
  private void uploadAll(int rows) throws InterruptedException {
    open("ALL", rows).findViewById(R.id.bulkUpload).performClick();
    // Waits until every stored row, of any type, has a server id.
    Host.await(() -> rows().stream().allMatch(row -> row.serverId != null), "the bulk upload");
  }

  /** Opens a scan's dialog and picks a label (retina's "abnormal": a disease, an abnormality). */
  private static AlertDialog label(Activity screen, int position, int item)
      throws InterruptedException {
    AlertDialog dialog = tap(screen, position);
    dialog.findViewById(R.id.labelBtn).performClick();
    AlertDialog choices = dialog();
    pick(choices, item);
    // A second dialog after the pick is the retina abnormal path: two more lists, each answered
    // with its first item and the positive button.
    if (dialog() != choices) {
      for (int step = 0; step < 2; step++) {
        AlertDialog list = dialog();
        pick(list, 0);
        press(list, BUTTON_POSITIVE);
      }
    }
    // Ends once the latest dialog's positive button reads "Yes - Upload"; that prompt is returned
    // unanswered.
    Host.await(() -> dialog().getButton(BUTTON_POSITIVE) != null
        && "Yes - Upload".contentEquals(dialog().getButton(BUTTON_POSITIVE).getText()),
        "the label upload prompt");
    return dialog();
  }

  private static ListView list(Activity screen) {
    return screen.findViewById(R.id.measurementsLv);
  }

  private static int count(Activity screen) {
    // -1 before the adapter is set, so a wait for 0 rows cannot pass before the list has loaded.
    return list(screen).getAdapter() == null ? -1 : list(screen).getAdapter().getCount();
  }

  private static MeasurementDbRowInfo info(Activity screen, int position) {
    return (MeasurementDbRowInfo) list(screen).getItemAtPosition(position);
  }

  private static View rowView(Activity screen, int position) {
    // Builds a fresh view from the adapter, so a position can be read whether or not the list has
    // drawn it.
    return list(screen).getAdapter().getView(position, null, list(screen));
  }

  /** A row's icon; -1 while the list is being reloaded (overlapping reloads may empty it). */
  private static int icon(Activity screen, int position, int id) {
    // Reads the row only while the adapter holds that position.
    return count(screen) > position ? rowView(screen, position).findViewById(id).getVisibility()
        : -1;
  }

  /** Taps a row once the list has settled, and returns the dialog it opens. */
  private static AlertDialog tap(Activity screen, int position) throws InterruptedException {
    // Taps only when the row exists and the loading view is gone, so the click does not land on a
    // list about to reload.
    Host.await(() -> count(screen) > position
        && screen.findViewById(R.id.loading).getVisibility() == View.GONE, "the list");
    shadowOf(list(screen)).performItemClick(position);
    return dialog();
  }

  private static void pick(AlertDialog dialog, int item) {
    shadowOf(dialog.getListView()).performItemClick(item);
  }

  private static String text(View view) {
    // A text view gives its text and a newline; a group joins its children's text depth first; any
    // other view gives nothing.
    if (view instanceof TextView) {
      return ((TextView) view).getText() + "\n";
    }
    StringBuilder out = new StringBuilder();
    for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
      out.append(text(((ViewGroup) view).getChildAt(i)));
    }
    return out.toString();
  }

  /** The file the dialog's image was decoded from. */
  private static String shownImage(AlertDialog dialog) {
    ImageView image = dialog.findViewById(R.id.imgIv);
    assertEquals(View.VISIBLE, image.getVisibility());
    // Fails unless the image is visible; the shadow bitmap tells the path the bitmap was decoded
    // from.
    return shadowOf(((BitmapDrawable) image.getDrawable()).getBitmap()).getCreatedFromPath();
  }

  // ---- reading the database and the stand-in ----

  private List<MeasurementDbRow> rows() {
    return offMain(db.measurements()::getAllRows);
  }

  private MeasurementDbRow row(int localId) {
    return offMain(() -> db.measurements().getRowWithLocalId(localId));
  }

  private Set<Integer> listed(PatientProfileDbRowInfo who, String type) {
    Set<Integer> ids = new HashSet<>();
    // Calls the list's own query with the database, the type and the patient, and keeps the local
    // ids it returns.
    for (MeasurementDbRow row : offMain(() -> ViewMeasurementsActivity.getMeasurements(db,
        MeasurementType.valueOf(type), who))) {
      ids.add(row.localId);
    }
    return ids;
  }

  private static Set<Integer> ids(Integer... ids) {
    return new HashSet<>(Arrays.asList(ids));
  }

  /** The stand-in's measurements of the patient by identity, read with the app's own client. */
  private Map<Long, String> stored() throws InterruptedException {
    ApiReply<PostResponse> results = new ApiReply<>();
    // Uses the app's client with the login context; each measurement is serialized with the same
    // GSON, so its text can be compared with a row's serverData.
    new ClinicianViewMeasurementsApi(login).callApi(new com.brivitec.apilib.apis.diabetes
            .diagnostics.view_measurements.questionnaire.clinician.PostRequest.Builder()
            .setPatientIds(Collections.singletonList(patient.getServerId())).createPostRequest(),
        results);
    Map<Long, String> byId = new HashMap<>();
    for (ServerDiagnosticMeasurement measurement : results.get().getResults()) {
      byId.put(measurement.getIdentity(), GSON.toJson(measurement));
    }
    return byId;
  }

  private static byte[] bytes(File file) throws Exception {
    return Files.readAllBytes(file.toPath());
  }

  private static JsonObject json(String text) {
    return JsonParser.parseString(text).getAsJsonObject();
  }
}

/*
 * Drives a patient's blood test measurement list from a landing screen on which setUp registers
 * one patient and records one screening. Each test opens ViewMeasurementsActivity from the landing
 * screen, waits with shown for an exact row count, and checks the row dialog, the cloud icons read
 * by icon, and what the server holds for the first patient through onServer. The second test adds
 * a screening from the patient profile, uploads one row alone and then the rest in bulk, deletes a
 * row and imports it back.
 */
package com.brivitec.storagelib.diabetes.activities;

import static com.brivitec.testutil.ScreenSteps.answer;
import static com.brivitec.testutil.ScreenSteps.handBack;
import static com.brivitec.testutil.ScreenSteps.longPress;
import static com.brivitec.testutil.ScreenSteps.open;
import static com.brivitec.testutil.ScreenSteps.pick;
import static com.brivitec.testutil.ScreenSteps.pressBack;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.brivitec.blood_test_questionnaire.LandingActivity;
import com.brivitec.storagelib.R;
import com.brivitec.storagelib.diabetes.tables.measurements.MeasurementDbRow;
import com.brivitec.testutil.ApiCalls;
import com.brivitec.testutil.Host;
import com.brivitec.testutil.MeasurementSteps;
import com.brivitec.testutil.StandInServerBase;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A patient's measurements list: row dialog, upload, bulk upload, import, sort and delete. */
@RunWith(RobolectricTestRunner.class)
public class BloodTestMeasurementsListTest extends StandInServerBase {

  /**
   * Kept for the whole test because open, pressBack and handBack all start or return screens
   * through it.
   */
  private LandingActivity landing;

  @Before
  public void setUp() throws Exception {
    landing = MeasurementSteps.clinicalLanding();
    landing.findViewById(R.id.new_patient_button).performClick();
    MeasurementSteps.registerPatient(landing, "Ana");
    // The first screening; its dialog below shows these values as HbA1c 6.5, fasting 110, post
    // prandial null for the 0, random 150 and Accu-check for the last argument.
    MeasurementSteps.screen(landing, 6, 5, 110, 0, 150, 1);
    MeasurementSteps.finishResults(landing);
  }

  @Test
  public void showsUploadsSortsAndDeletesARow() throws Exception {
    ViewMeasurementsActivity list = open(landing, ViewMeasurementsActivity.class);
    // Waits for the single row to be drawn so the item click below has a child view to pass.
    ListView rows = shown(list, 1);
    rows.performItemClick(rows.getChildAt(0), 0, 0);
    ViewGroup values = ShadowDialog.getLatestDialog().findViewById(R.id.dynamicLayoutInner);
    List<String> lines = new ArrayList<>();
    // The dialog lists one TextView per value, read in order of display.
    for (int i = 0; i < values.getChildCount(); i++) {
      lines.add(((TextView) values.getChildAt(i)).getText().toString());
    }
    assertEquals("[HbA1c: 6.5, Fasting Blood Sugar: 110, Post Prandial Blood Sugar: null, "
        + "Random Blood Sugar: 150, Glucose Meter: Accu-check]", lines.toString());

    ShadowDialog.getLatestDialog().findViewById(R.id.uploadBtn).performClick();
    Host.await(() -> "Measurement uploaded".equals(ShadowToast.getTextOfLatestToast()), "upload");
    // The server must now hold exactly one measurement for the patient, with hb_a1c 6.5 within
    // 0.001.
    JsonArray held = onServer();
    assertEquals(1, held.size());
    assertEquals(6.5, held.get(0).getAsJsonObject().getAsJsonObject("blood_test_questionnaire")
        .get("hb_a1c").getAsDouble(), 0.001);
    assertEquals("uploaded", icon(shown(list, 1), 0));

    // Sorting redraws the list; the single row must keep its uploaded icon.
    shadowOf(list).clickMenuItem(R.id.action_sort);
    assertEquals("uploaded", icon(shown(list, 1), 0));

    // longPress returns the context menu entries; Delete must be the first, and picking it must
    // empty both the list and the database.
    assertEquals("Delete", longPress(list, R.id.measurementsLv, 0).get(0));
    pick("Delete");
    Host.await(() -> rows.getAdapter().getCount() == 0, "the row to go");
    assertEquals(0, MeasurementSteps.rows().size());
  }

  @Test
  public void bulkUploadSendsNewRowsOnlyAndImportBringsMissingRowsOnly() throws Exception {
    // A second screening of the same patient, through her profile's Continue.
    pressBack(landing, open(landing, ViewMeasurementsActivity.class));
    // Continue is enabled once the profile has loaded; it starts a new screening, and handBack
    // returns its result to the landing screen.
    PatientProfileActivity profile = open(landing, PatientProfileActivity.class);
    Host.await(() -> profile.findViewById(R.id.continueBtn).isEnabled(), "the profile");
    profile.findViewById(R.id.continueBtn).performClick();
    handBack(landing, profile);
    // The second screening, shown later as HbA1c 7.1.
    MeasurementSteps.screen(landing, 7, 1, 0, 180, 0, 5);
    MeasurementSteps.finishResults(landing);
    ViewMeasurementsActivity list = open(landing, ViewMeasurementsActivity.class);
    ListView rows = shown(list, 2);
    // The newest row comes first: upload the older one on its own.
    rows.performItemClick(rows.getChildAt(1), 1, 1);
    ShadowDialog.getLatestDialog().findViewById(R.id.uploadBtn).performClick();
    Host.await(() -> "Measurement uploaded".equals(ShadowToast.getTextOfLatestToast()), "upload");
    // shown re-reads the list after the upload: the new row is not uploaded, the older one is.
    assertEquals("not uploaded, uploaded", icon(shown(list, 2), 0) + ", " + icon(rows, 1));

    list.findViewById(R.id.bulkUpload).performClick();
    Host.await(() -> "All uploaded successfully".equals(ShadowToast.getTextOfLatestToast()),
        "bulk upload");
    // The server holds two, not three, measurements, so the bulk upload did not send the already
    // uploaded row again.
    assertEquals(2, onServer().size());
    assertEquals("uploaded, uploaded", icon(shown(list, 2), 0) + ", " + icon(rows, 1));

    // The newer row goes from the device only; the import brings it back, once.
    longPress(list, R.id.measurementsLv, 0, "Delete");
    // Only the device copy goes; the server still holds both measurements.
    Host.await(() -> rows.getAdapter().getCount() == 1, "the row to go");
    list.findViewById(R.id.importFromServerBtn).performClick();
    // The positive answer imports measurements only.
    answer("Select Action", DialogInterface.BUTTON_POSITIVE);
    Host.await(() -> "Cloud sync successful".equals(ShadowToast.getTextOfLatestToast()), "import");
    shown(list, 2);
    List<MeasurementDbRow> stored = MeasurementSteps.rows();
    // Two rows again, not three: the older row that stayed on the device is not imported a second
    // time, and the returned row carries the server's identity of the second measurement.
    assertEquals(2, stored.size());
    assertEquals(onServer().get(1).getAsJsonObject().get("identity").getAsLong(),
        (long) stored.get(1).serverId);
    // The newest row is again at the top, and its dialog shows the second screening's HbA1c.
    rows.performItemClick(rows.getChildAt(0), 0, 0);
    ViewGroup values = ShadowDialog.getLatestDialog().findViewById(R.id.dynamicLayoutInner);
    assertEquals("HbA1c: 7.1", ((TextView) values.getChildAt(0)).getText().toString());
  }

  /** Waits until the list shows the given number of rows, and returns it. */
  private static ListView shown(ViewMeasurementsActivity list, int count)
      throws InterruptedException {
    // Visibility, adapter count and drawn child count must all match, because icon and the item
    // clicks read the drawn children.
    ListView rows = list.findViewById(R.id.measurementsLv);
    Host.await(() -> rows.getVisibility() == View.VISIBLE && rows.getAdapter() != null
        && rows.getAdapter().getCount() == count && rows.getChildCount() == count, "the rows");
    return rows;
  }

  /** Which cloud icon the row at position shows. */
  private static String icon(ListView rows, int position) {
    // Gives "other" when neither cloud icon is visible.
    View row = rows.getChildAt(position);
    return row.findViewById(R.id.isUploadedToCloudIv).getVisibility() == View.VISIBLE
        ? "uploaded" : row.findViewById(R.id.uploadToCloudIv).getVisibility() == View.VISIBLE
        ? "not uploaded" : "other";
  }

  /** What the stand-in holds for the first patient. */
  private JsonArray onServer() throws Exception {
    // Takes the first patient of the view_patients results; setUp registers one.
    long patient = ApiCalls.postToServer(server, "/auth/view_patients/clinician/",
        new JsonObject()).getAsJsonArray("results").get(0).getAsJsonObject().get("identity")
        .getAsLong();
    // The patient id is sent in a patient_ids array; the results are that patient's measurements
    // as the server holds them.
    return ApiCalls.postToServer(server, "/diagnostics/view_measurements/clinician/",
        JsonParser.parseString("{\"patient_ids\":[" + patient + "]}").getAsJsonObject())
        .getAsJsonArray("results");
  }
}

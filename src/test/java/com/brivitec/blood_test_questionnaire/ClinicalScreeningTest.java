/*
 * Runs the screening in clinical mode against the server from StandInServerBase. MeasurementSteps
 * reaches a logged-in landing, registers a patient, answers the five questions and finishes the
 * results screen, which saves one measurement row. Tests check that row's fields against the
 * server's patient list and the login settings, that a double tap on finish stores one row, and
 * that the measurements list opened from the landing shows only the selected patient's rows.
 * listed opens that list, waits for its adapter and backs out.
 */
package com.brivitec.blood_test_questionnaire;

import static com.brivitec.testutil.ScreenSteps.handBack;
import static com.brivitec.testutil.ScreenSteps.open;
import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.TextView;

import com.brivitec.apilib.apis.common.ApiDispatcherUtils;
import com.brivitec.apilib.apis.common.ApiSettings;
import com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.blood_test_questionnaire.clinician.PostRequest;
import com.brivitec.storagelib.diabetes.activities.PatientProfileActivity;
import com.brivitec.storagelib.diabetes.activities.PatientSelectActivity;
import com.brivitec.storagelib.diabetes.activities.ViewMeasurementsActivity;
import com.brivitec.storagelib.diabetes.tables.measurements.LocalMetadata;
import com.brivitec.storagelib.diabetes.tables.measurements.MeasurementDbRow;
import com.brivitec.storagelib.utils.StorageSettings;
import com.brivitec.testutil.ApiCalls;
import com.brivitec.testutil.Host;
import com.brivitec.testutil.MeasurementSteps;
import com.brivitec.testutil.ScreenSteps;
import com.brivitec.testutil.StandInServerBase;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Clinical mode: a screening of the selected patient is saved as a measurement and listed. */
@RunWith(RobolectricTestRunner.class)
public class ClinicalScreeningTest extends StandInServerBase {

  /**
   * Saves one screening for a new patient, then checks the stored request field by field against
   * the server and the login settings.
   */
  @Test
  public void savesTheScreeningAndListsIt() throws Exception {
    LandingActivity landing = MeasurementSteps.clinicalLanding();
    landing.findViewById(R.id.new_patient_button).performClick();
    MeasurementSteps.registerPatient(landing, "Ana");
    // The arguments give HbA1c 6 and 5 as 6.5, fasting 110, post-prandial 0, random 150 and meter
    // index 1. The stored values below read "6.5 110 null 150 acc", so a 0 answer is saved as
    // null.
    MeasurementSteps.screen(landing, 6, 5, 110, 0, 150, 1);
    // The clinical results button saves, unlike the anonymous Exit.
    assertEquals("Save Report and Finish", MeasurementSteps.finishResults(landing));
    assertEquals("Save successful", ShadowToast.getTextOfLatestToast());
    assertEquals(1, listed(landing));

    MeasurementDbRow row = MeasurementSteps.rows().get(0);
    LocalMetadata meta = row.getMetadata();
    PostRequest post = row.getLocalData().getBloodTestQuestionnaire();
    // Ana is the only patient registered, so the first entry of the server's clinician patient
    // list is hers.
    JsonObject patient = ApiCalls.postToServer(server, "/auth/view_patients/clinician/",
        new JsonObject()).getAsJsonArray("results").get(0).getAsJsonObject();
    assertEquals("BLOOD_TEST_QUESTIONNAIRE", meta.getMeasurementType());
    // Long.valueOf boxes the server identity so it compares as an object with the stored patient
    // id.
    assertEquals(Long.valueOf(patient.get("identity").getAsLong()), post.getPatientId());
    assertEquals(post.getPatientId(), meta.getServerPatientId());
    // The request carries the group that was active at login, and the metadata records the local
    // id of the clinician logged in when it was created.
    assertEquals(new ApiSettings(landing).getActiveUserGroupId(), post.getUsergroupId());
    assertEquals(new StorageSettings(landing).getLoggedInClinicianLocalId(),
        meta.getLocalClinicianIdAtCreation());
    PostRequest.DiagnosticMeasurement m = post.getMeasurement();
    assertEquals("6.5 110 null 150 acc", m.getBloodTestQuestionnaire().getHbA1c() + " "
        + m.getBloodTestQuestionnaire().getFastingBloodSugar() + " "
        + m.getBloodTestQuestionnaire().getPostPrandialBloodSugar() + " "
        + m.getBloodTestQuestionnaire().getRandomBloodSugar() + " "
        + m.getBloodTestQuestionnaire().getGlucoseMeter());
    // The client fields are checked together as one string: package name, client type android,
    // version 1.0 and both GPS coordinates at 0.0.
    assertEquals(landing.getPackageName() + " android 1.0 0.0 0.0",
        m.getMetadata().getClientId() + " " + m.getMetadata().getClientType() + " "
        + m.getMetadata().getClientVersion() + " " + m.getMetadata().getGpsLatitude() + " "
        + m.getMetadata().getGpsLongitude());
    // The recorded time, parsed back from server format, must lie within 60 000 ms of now.
    assertEquals((double) System.currentTimeMillis(),
        ApiDispatcherUtils.parseServerDate(m.getMetadata().getRecordedOn()).getTime(), 60_000);
  }

  /**
   * Two quick taps on finish while the save runs must still leave exactly one stored row.
   */
  @Test
  public void aSecondTapWhileSavingStoresOneRow() throws Exception {
    LandingActivity landing = MeasurementSteps.clinicalLanding();
    landing.findViewById(R.id.new_patient_button).performClick();
    MeasurementSteps.registerPatient(landing, "Ana");
    MeasurementSteps.screen(landing, 6, 5, 110, 0, 150, 1);
    ResultsActivity results = open(landing, ResultsActivity.class);
    // Settling before the taps lets the results screen finish loading. Settling again after it
    // closes lets any second save complete before the rows are counted.
    Host.settle();
    results.findViewById(R.id.finish_button).performClick();
    results.findViewById(R.id.finish_button).performClick();
    Host.await(results::isFinishing, "the results screen to close");
    Host.settle();
    assertEquals(1, MeasurementSteps.rows().size());
  }

  /**
   * Ana and Ben each get a screening, and Ana gets a second one. Each patient's list counts only
   * that patient's rows, while the table holds all three.
   */
  @Test
  public void eachPatientsListShowsOnlyItsRows() throws Exception {
    LandingActivity landing = MeasurementSteps.clinicalLanding();
    landing.findViewById(R.id.new_patient_button).performClick();
    MeasurementSteps.registerPatient(landing, "Ana");
    MeasurementSteps.screen(landing, 6, 5, 110, 0, 150, 1);
    MeasurementSteps.finishResults(landing);
    assertEquals(1, listed(landing));

    landing.findViewById(R.id.new_patient_button).performClick();
    MeasurementSteps.registerPatient(landing, "Ben");
    // Ben's answers are 5.2, fasting skipped, post-prandial skipped, random 99 and meter index 3.
    MeasurementSteps.screen(landing, 5, 2, 0, 0, 99, 3);
    MeasurementSteps.finishResults(landing);
    // Ben's list shows one row, not two, so Ana's row is filtered out.
    assertEquals(1, listed(landing));

    // Ana again: picked from the patient list, then Continue on her profile.
    landing.findViewById(R.id.existing_patient_button).performClick();
    PatientSelectActivity select = open(landing, PatientSelectActivity.class);
    ListView patients = select.findViewById(com.brivitec.storagelib.R.id.patientsLv);
    // The patient list loads asynchronously, so the test waits for both rows before reading them.
    Host.await(() -> patients.getChildCount() == 2, "the patients");
    // Ana is found by her displayed name instead of a fixed position, because the list order is
    // not assumed.
    for (int i = 0; i < 2; i++) {
      TextView name = patients.getChildAt(i).findViewById(com.brivitec.storagelib.R.id.descriptionTv);
      if (name.getText().toString().equals("Ana")) {
        patients.performItemClick(patients.getChildAt(i), i, i);
      }
    }
    handBack(landing, select);
    PatientProfileActivity profile = open(landing, PatientProfileActivity.class);
    // Continue is pressed only once it becomes enabled, after the profile has loaded.
    Host.await(() -> profile.findViewById(com.brivitec.storagelib.R.id.continueBtn).isEnabled(),
        "the profile");
    profile.findViewById(com.brivitec.storagelib.R.id.continueBtn).performClick();
    handBack(landing, profile);
    // Ana's second screening is 7.1 with random 180 and meter index 5, and two questions are
    // answered 0.
    MeasurementSteps.screen(landing, 7, 1, 0, 180, 0, 5);
    MeasurementSteps.finishResults(landing);
    assertEquals(2, listed(landing));
    // Two rows for Ana and one for Ben make three in total.
    assertEquals(3, MeasurementSteps.rows().size());
  }

  /**
   * Opens the measurements list the landing started and returns how many rows it shows once
   * loaded; hands it back when closed.
   */
  private static int listed(LandingActivity landing) throws Exception {
    // The list must already be started by the landing; open takes that activity rather than
    // creating one.
    ViewMeasurementsActivity list = open(landing, ViewMeasurementsActivity.class);
    ListView rows = list.findViewById(com.brivitec.storagelib.R.id.measurementsLv);
    // The adapter is set once loading ends, so waiting for it makes getCount reflect the stored
    // rows.
    Host.await(() -> rows.getAdapter() != null, "the measurements");
    int count = rows.getAdapter().getCount();
    // pressBack closes the list and returns control to the landing, so the next step in the test
    // can run.
    ScreenSteps.pressBack(landing, list);
    return count;
  }
}

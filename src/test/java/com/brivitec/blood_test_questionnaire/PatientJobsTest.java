/*
 * Runs patient tasks from a landing screen opened by logIn(): registration, search, profile
 * upload, editing, sync, context-menu actions and group membership. Each test acts through the
 * screens, then checks dialogs and toasts, local rows from rows() or the database, and the
 * server's records read with serverPatients() or postToServer(). Most tests set up their patients
 * with register(), whose last argument decides whether the patient is also uploaded, as the
 * profile menus and server counts in these tests show. Group 1 is the active group, and group 2 is
 * the second group used in the membership test.
 */
package com.brivitec.blood_test_questionnaire;

import static com.brivitec.testutil.ApiCalls.postToServer;
import static com.brivitec.testutil.Host.offMain;
import static com.brivitec.testutil.PatientSteps.*;
import static com.brivitec.testutil.ScreenSteps.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.ListView;

import com.brivitec.storagelib.diabetes.DiabetesDb;
import com.brivitec.storagelib.diabetes.activities.EditPatientActivity;
import com.brivitec.storagelib.diabetes.activities.NewPatientRegistrationActivity;
import com.brivitec.storagelib.diabetes.activities.PatientProfileActivity;
import com.brivitec.storagelib.diabetes.activities.PatientSelectActivity;
import com.brivitec.storagelib.diabetes.activities.ViewMeasurementsActivity;
import com.brivitec.storagelib.diabetes.tables.measurements.MeasurementDbRow;
import com.brivitec.storagelib.diabetes.tables.patient_profiles.PatientProfileDbRow;
import com.brivitec.storagelib.diabetes.tables.patient_profiles.PatientProfileDbRowInfo;
import com.brivitec.storagelib.utils.StorageSettings;
import com.brivitec.testutil.Host;
import com.brivitec.testutil.StandInServerBase;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The patient jobs, each run from the landing screen in clinical mode, logged in against the
 * clinic server stand-in with "City Clinic" (group 1) active.
 */
@RunWith(RobolectricTestRunner.class)
public class PatientJobsTest extends StandInServerBase {

  /**
   * Replaced by logIn() before every test.
   */
  private LandingActivity landing;

  @Before
  public void logIn() throws Exception {
    landing = start();
  }

  @Test
  public void newPatientIsRefusedWithoutUsernameThenSavedUploadedAndScreened() throws Exception {
    // The first submit has only a first name, so it is refused with a username error and nothing
    // is stored locally.
    landing.findViewById(R.id.new_patient_button).performClick();
    NewPatientRegistrationActivity form = open(landing, NewPatientRegistrationActivity.class);
    type(form, R.id.firstNameEt, "Ravi");
    form.findViewById(R.id.registerBtn).performClick();
    Host.await(() -> "Fix all errors and retry".equals(ShadowToast.getTextOfLatestToast()),
        "the refusal");
    assertNotNull(((EditText) form.findViewById(R.id.usernameEt)).getError());
    assertTrue(rows().isEmpty());

    type(form, R.id.usernameEt, "ravi");
    type(form, R.id.lastNameEt, "Kumar");
    // Gender is picked from its choice list rather than typed; the server stores the picked value
    // as "m".
    pickChoice(form, R.id.genderATv, "Male");
    form.findViewById(R.id.registerBtn).performClick();
    answer("Upload Profile To Cloud", AlertDialog.BUTTON_POSITIVE);
    answer("Patient Successfully Registered", AlertDialog.BUTTON_POSITIVE);
    // After registration the landing screen goes on to start the screening for the new patient,
    // and the selected patient id becomes the new row's local id.
    handBack(landing, form);

    Host.await(() -> shadowOf(landing).peekNextStartedActivityForResult() != null, "screening");
    assertEquals(ScreeningActivity.class.getName(), shadowOf(landing)
        .getNextStartedActivityForResult().intent.getComponent().getClassName());
    JsonObject held = serverPatients(server, 1).get(0).getAsJsonObject();
    assertEquals("Ravi", held.getAsJsonObject("userprofile").get("first_name").getAsString());
    assertEquals("m", held.getAsJsonObject("userprofile").get("gender").getAsString());
    PatientProfileDbRow row = rows().get(0);
    // The local row's serverId equals the server's identity, which links the two copies of the
    // patient.
    assertEquals(held.get("identity").getAsLong(), (long) row.serverId);
    assertEquals(row.localId, new StorageSettings(landing).getSelectedPatientLocalId());
  }

  @Test
  public void existingPatientListIsSearchedAndOpensTheTappedProfile() throws Exception {
    register(landing, "ravi", "Ravi", "Kumar", false);
    register(landing, "meena", "Meena", "Shah", false);
    // Without a search the second-registered patient is listed first; typing the other username
    // moves the match to the top, and both stay listed.
    PatientSelectActivity select = select(landing, 2);
    assertEquals("Meena Shah, Ravi Kumar", names(select));

    type(select, R.id.searchUserEt, "ravi");
    Host.idle();
    assertEquals("Ravi Kumar, Meena Shah", names(select));

    // Row 0 is tapped, which after the search is the matched patient, so that patient's profile
    // opens.
    PatientProfileActivity profile = open(landing, select, 0);
    assertEquals("Ravi Kumar", text(profile, R.id.patientProfileEt));
  }

  @Test
  public void profileUploadsTheDeviceOnlyPatientShowsHistoryAndContinues() throws Exception {
    register(landing, "meena", "Meena", "Shah", false);
    PatientProfileActivity profile = open(landing, select(landing, 1), 0);
    // A device-only patient's profile menu offers Upload Profile; once uploaded, the same place
    // reads Edit Profile, as the check further down shows.
    assertEquals(asList("Upload Profile", "Edit Patient Groups"), menuTitles(profile));

    tapMenu(profile, "Upload Profile");
    NewPatientRegistrationActivity form = next(profile, NewPatientRegistrationActivity.class);
    Host.await(() -> text(form, R.id.usernameEt).equals("meena"), "the patient's form");
    form.findViewById(R.id.registerBtn).performClick();
    answer("Upload Profile To Cloud", AlertDialog.BUTTON_POSITIVE);
    answer("Patient Successfully Registered", AlertDialog.BUTTON_POSITIVE);
    // Uploading through the prefilled form adds the patient on the server in group 1 without
    // adding a second local row.
    assertEquals(1, serverPatients(server, 1).size());
    assertEquals(1, rows().size());

    // View history hands control back to landing, which opens the measurements screen titled with
    // the patient's name; finishing that screen makes landing reopen the profile.
    profile.findViewById(R.id.viewHistoryBtn).performClick();
    handBack(landing, profile);
    ViewMeasurementsActivity history = open(landing, ViewMeasurementsActivity.class);
    Host.await(() -> "Meena Shah".equals(String.valueOf(history.getSupportActionBar().getTitle())),
        "Meena's measurements");
    history.finish();
    handBack(landing, history);

    PatientProfileActivity again = open(landing, PatientProfileActivity.class);
    // Continue is enabled only once the profile has loaded; pressing it makes landing start the
    // screening for a result.
    Host.await(() -> again.findViewById(R.id.continueBtn).isEnabled(), "the profile");
    assertEquals(asList("Edit Profile", "Edit Patient Groups"), menuTitles(again));
    again.findViewById(R.id.continueBtn).performClick();
    handBack(landing, again);
    assertEquals(ScreeningActivity.class.getName(), shadowOf(landing)
        .getNextStartedActivityForResult().intent.getComponent().getClassName());
  }

  @Test
  public void editedPatientIsStoredAndSentToTheServer() throws Exception {
    register(landing, "ravi", "Ravi", "Kumar", true);
    PatientProfileActivity profile = open(landing, select(landing, 1), 0);
    tapMenu(profile, "Edit Profile");
    EditPatientActivity edit = next(profile, EditPatientActivity.class);
    edit(edit, "Ravindra");
    // Saving the edit leads to the upload question and then a success dialog, after which the
    // editor finishes.
    answer("Upload Profile To Cloud?", AlertDialog.BUTTON_POSITIVE);
    answer("Cloud Backup Successful", AlertDialog.BUTTON_POSITIVE);
    assertTrue(edit.isFinishing());

    JsonObject held = serverPatients(server, 1).get(0).getAsJsonObject();
    assertEquals("Ravindra", held.getAsJsonObject("userprofile").get("first_name").getAsString());
    // The server copy carries the new first name and the date of birth in year-month-day form, and
    // the local row is no longer dirty.
    assertEquals("1980-02-03", held.get("date_of_birth").getAsString());
    PatientProfileDbRow row = rows().get(0);
    assertEquals("Ravindra Kumar", new PatientProfileDbRowInfo(row).getName());
    assertFalse(row.getMetadata().isDirty());
  }

  @Test
  public void syncOfProfilesAndMeasurementsExchangesBothWays() throws Exception {
    LocationManager location = (LocationManager) landing.getSystemService(Context.LOCATION_SERVICE);
    shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    // register() returns the screening intent; delivering RESULT_OK against it with an answers
    // JSON makes landing open the results screen.
    Intent screening = register(landing, "ravi", "Ravi", "Kumar", true);
    // The screening hands its answers back; the results screen saves them on this device.
    shadowOf(landing).receiveResult(screening, Activity.RESULT_OK,
        new Intent().putExtra(ScreeningActivity.RESULT_ANSWERS, "{\"hb_a1c\":6.5}"));
    ResultsActivity results = open(landing, ResultsActivity.class);
    Host.settle();
    results.findViewById(R.id.finish_button).performClick();
    Host.await(results::isFinishing, "the saved results");
    handBack(landing, results);
    // Takes the activity that landing started after the results off Robolectric's queue, so it
    // does not linger there for later checks.
    shadowOf(landing).getNextStartedActivityForResult();
    // Elsewhere: a new patient and a measurement of Ravi.
    long ravi = rows().get(0).serverId;
    registerOnServer(server, 1, "sunil", "Sunil", "Das");
    postToServer(server, "/diagnostics/add_measurement/blood_test_questionnaire/clinician/",
        measurement(ravi));

    PatientSelectActivity select = select(landing, 1);
    select.findViewById(R.id.syncWithServerBtn).performClick();
    // The Select Action dialog's negative button starts the exchange of profiles and measurements,
    // which disables the sync button until it ends.
    answer("Select Action", AlertDialog.BUTTON_NEGATIVE);
    Host.await(() -> select.findViewById(R.id.syncWithServerBtn).isEnabled(), "the sync");
    assertTrue(ShadowToast.showedToast("Profile and Measurements Sync Completed"));

    Host.await(() -> names(select).equals("Ravi Kumar, Sunil Das"), "Sunil listed");
    // After the sync the server holds two measurements, index 1 being the one saved on this device
    // with its answer value of 6.5, and both local measurement rows have server ids.
    JsonArray held = postToServer(server, "/diagnostics/view_measurements/clinician/",
        new JsonObject()).getAsJsonArray("results");
    assertEquals(2, held.size());
    assertEquals(6.5, held.get(1).getAsJsonObject().getAsJsonObject("blood_test_questionnaire")
        .get("hb_a1c").getAsDouble(), 0);
    List<MeasurementDbRow> stored = offMain(() -> DiabetesDb.getInstance(landing).measurements()
        .getAllRows());
    assertEquals(2, stored.size());
    for (MeasurementDbRow row : stored) {
      assertNotNull(row.serverId);
    }
  }

  @Test
  public void contextMenuEditsDeletesAndUploads() throws Exception {
    register(landing, "ravi", "Ravi", "Kumar", true);
    register(landing, "meena", "Meena", "Shah", false);
    register(landing, "arun", "Arun", "Pal", false);
    PatientSelectActivity select = select(landing, 3);
    assertEquals("Arun Pal, Meena Shah, Ravi Kumar", names(select));

    // Row 2 is the uploaded patient and offers only Edit and Delete; row 0 is device-only and also
    // offers Upload to cloud.
    assertEquals(asList("Edit", "Delete"), longPress(select, R.id.patientsLv, 2));
    pick("Edit");
    EditPatientActivity edit = next(select, EditPatientActivity.class);
    Host.await(() -> text(edit, R.id.usernameEt).equals("ravi"), "Ravi's edit form");
    edit.finish();

    assertEquals(asList("Edit", "Delete", "Upload to cloud"),
        longPress(select, R.id.patientsLv, 0));
    // Delete, once confirmed, drops row 0 from the list and the stored rows, leaving two.
    pick("Delete");
    answer("Delete Patient Profile", AlertDialog.BUTTON_POSITIVE);
    Host.await(() -> names(select).equals("Meena Shah, Ravi Kumar"), "Arun gone");
    assertEquals(2, rows().size());

    // Row 0 is now the other device-only patient; Upload to cloud opens the registration form
    // prefilled with that username, and the upload makes two patients in group 1 on the server.
    longPress(select, R.id.patientsLv, 0, "Upload to cloud");
    NewPatientRegistrationActivity form = next(select, NewPatientRegistrationActivity.class);
    Host.await(() -> text(form, R.id.usernameEt).equals("meena"), "Meena's form");
    form.findViewById(R.id.registerBtn).performClick();
    answer("Upload Profile To Cloud", AlertDialog.BUTTON_POSITIVE);
    answer("Patient Successfully Registered", AlertDialog.BUTTON_POSITIVE);
    assertEquals(2, serverPatients(server, 1).size());
  }

  @Test
  public void patientGroupsAreAddedRemovedAndTheLastOneNeedsConfirming() throws Exception {
    register(landing, "ravi", "Ravi", "Kumar", true);
    PatientProfileActivity profile = open(landing, select(landing, 1), 0);
    tapMenu(profile, "Edit Patient Groups");
    ListView groups = awaitDialog("Group Membership for Ravi Kumar").getListView();
    // The active group is marked with a bullet prefix and starts checked; the second group starts
    // unchecked.
    assertEquals(" \u2022 City Clinic", groups.getAdapter().getItem(0));
    assertEquals("Screening Camp", groups.getAdapter().getItem(1));
    assertTrue(groups.isItemChecked(0));
    assertFalse(groups.isItemChecked(1));

    // Tapping the unchecked group asks to add the patient, and on confirmation the server lists
    // the patient in group 2.
    groups.performItemClick(null, 1, 1);
    answer("Add Ravi Kumar To Screening Camp", AlertDialog.BUTTON_POSITIVE);
    Host.await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Successfully added"),
        "the addition");
    assertEquals(1, serverPatients(server, 2).size());

    // Tapping the checked first group asks for confirmation and then removes the patient from
    // group 1 on the server.
    groups.performItemClick(null, 0, 0);
    answer("Are you sure?", AlertDialog.BUTTON_POSITIVE);
    Host.await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Successfully removed"),
        "the removal");
    assertEquals(0, serverPatients(server, 1).size());

    // Removing group 2 as well would leave no group, so a Last Common Group dialog follows the
    // confirmation; its negative button keeps the membership, both in the list and on the server.
    groups.performItemClick(null, 1, 1);
    answer("Are you sure?", AlertDialog.BUTTON_POSITIVE);
    answer("Last Common Group", AlertDialog.BUTTON_NEGATIVE);
    assertTrue(groups.isItemChecked(1));
    assertEquals(1, serverPatients(server, 2).size());
  }

  /**
   * Builds the body posted to the add-measurement endpoint: group id 1, the patient's server id,
   * and a measurement holding a recorded-on timestamp and a random blood sugar answer of 140.
   */
  private static JsonObject measurement(long patient) {
    JsonObject metadata = new JsonObject();
    metadata.addProperty("recorded_on", "2024-01-02T03:04:05Z");
    JsonObject answers = new JsonObject();
    answers.addProperty("random_blood_sugar", 140);
    JsonObject measurement = new JsonObject();
    measurement.add("metadata", metadata);
    measurement.add("blood_test_questionnaire", answers);
    JsonObject body = new JsonObject();
    body.addProperty("usergroup_id", 1);
    body.addProperty("patient_id", patient);
    body.add("measurement", measurement);
    return body;
  }
}

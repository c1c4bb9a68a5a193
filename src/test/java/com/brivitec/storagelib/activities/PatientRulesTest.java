/*
 * Drives the patient screens from a landing screen opened with a clinician logged in against the
 * ClinicServer test server. Tests register patients through PatientSteps, either on the device
 * only or uploaded as well. Changes made elsewhere are written straight to the server with
 * postToServer and registerOnServer. The tests then compare the device's rows with what the server
 * holds in group 1. The helpers at the end find a row by username, collect the first names held on
 * the server, and build the request bodies for group membership.
 */
package com.brivitec.storagelib.activities;

import static com.brivitec.testutil.ApiCalls.postToServer;
import static com.brivitec.testutil.PatientSteps.*;
import static com.brivitec.testutil.ScreenSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.ListView;

import clinicserver.ClinicServer;
import com.brivitec.blood_test_questionnaire.LandingActivity;
import com.brivitec.storagelib.R;
import com.brivitec.storagelib.diabetes.activities.EditPatientActivity;
import com.brivitec.storagelib.diabetes.activities.NewPatientRegistrationActivity;
import com.brivitec.storagelib.diabetes.activities.PatientProfileActivity;
import com.brivitec.storagelib.diabetes.activities.PatientSelectActivity;
import com.brivitec.storagelib.diabetes.tables.patient_profiles.PatientProfileDbRow;
import com.brivitec.storagelib.diabetes.tables.patient_profiles.PatientProfileDbRowInfo;
import com.brivitec.storagelib.utils.StorageSettings;
import com.brivitec.testutil.Host;
import com.brivitec.testutil.StandInServerBase;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The rules the patient screens rest on, and their error paths, run from the landing screen
 * against the clinic server stand-in ("City Clinic", group 1, active).
 */
@RunWith(RobolectricTestRunner.class)
public class PatientRulesTest extends StandInServerBase {

  /**
   * Set again before each test, and every test starts from this screen.
   */
  private LandingActivity landing;

  @Before
  public void logIn() throws Exception {
    landing = start();
  }

  @Test
  public void formsRefuseMissingRequiredFieldsBadContactsAndTakenUsernames() throws Exception {
    // A device-only patient, ravi, gives the username check below something to clash with.
    register(landing, "ravi", "Ravi", "Kumar", false);
    landing.findViewById(R.id.new_patient_button).performClick();
    NewPatientRegistrationActivity form = open(landing, NewPatientRegistrationActivity.class);
    // Only the email is filled in, so refused() reports the empty username field as Required.
    type(form, R.id.emailEt, "meena@example.org");
    assertEquals("Required", refused(form, R.id.usernameEt));
    type(form, R.id.usernameEt, "meena");
    // A number with no leading plus is refused because the country code is missing.
    type(form, R.id.phoneEt, "9845012345");
    assertEquals("Country code missing. e.g. +91...", refused(form, R.id.phoneEt));
    type(form, R.id.phoneEt, "");
    type(form, R.id.genderATv, "Mail");
    // Once the phone is cleared, the misspelt gender is what gets refused. refused() is called
    // here only for its click and wait, because this error sits on the gender layout and not on
    // the field.
    refused(form, R.id.usernameEt);
    assertEquals("Invalid option",
        ((TextInputLayout) form.findViewById(R.id.genderLayout)).getError().toString());
    type(form, R.id.genderATv, "");
    // ravi clashes with the patient above, and USERNAME with the server's clinician, so a patient
    // username is also checked against clinicians.
    type(form, R.id.usernameEt, "ravi");
    assertEquals("Patient: Ravi Kumar - already registered with this username",
        refused(form, R.id.usernameEt));
    type(form, R.id.usernameEt, ClinicServer.USERNAME);
    assertEquals("Clinician: Asha Rao - already registered with this username",
        refused(form, R.id.usernameEt));
    // None of the refused forms saved a row; ravi is still the only patient.
    assertEquals(1, rows().size());

    // The edit screen requires, among others, the first name.
    PatientSelectActivity select = select(landing, 1);
    // Long-pressing the only row and choosing Edit opens ravi's edit screen.
    longPress(select, R.id.patientsLv, 0, "Edit");
    EditPatientActivity edit = next(select, EditPatientActivity.class);
    // Cleared so the wait below cannot match a toast left over from the registration form.
    ShadowToast.reset();
    edit(edit, "");
    Host.await(() -> "Fix all errors and retry".equals(ShadowToast.getTextOfLatestToast()),
        "the refusal");
    assertEquals("Required", ((EditText) edit.findViewById(R.id.firstNameEt)).getError());
    // The refused edit left the stored first name as it was.
    assertEquals("Ravi", new PatientProfileDbRowInfo(rows().get(0)).getFirstName());
    edit.finish();

    // An underscore in a username is no wildcard: "r_vi" is free beside "ravi".
    register(landing, "r_vi", "Rita", "Vi", false);
    // In SQL LIKE, "_" matches any one character, so a LIKE check would make "r_vi" clash with
    // "ravi". Two rows show that it was accepted.
    assertEquals(2, rows().size());
  }

  @Test
  public void deviceOnlyPatientEditedOnceCanBeEditedAgain() throws Exception {
    register(landing, "ravi", "Ravi", "Kumar", false);
    PatientSelectActivity select = select(landing, 1);
    longPress(select, R.id.patientsLv, 0, "Edit");
    EditPatientActivity edit = next(select, EditPatientActivity.class);
    // A device-only patient gets no upload question on save, so the test goes straight to the
    // success toast.
    edit(edit, "Ravindra");
    Host.await(() -> "Patient profile successfully edited".equals(
        ShadowToast.getTextOfLatestToast()), "the save");
    // The register button is enabled again after the save, so the same screen can submit a second
    // edit.
    assertTrue(edit.findViewById(R.id.registerBtn).isEnabled());
  }

  @Test
  public void searchPutsMatchesFirstByNameThenTheClosestNames() throws Exception {
    register(landing, "ravi", "Ravi", "Kumar", false);
    register(landing, "meena", "Meena", "Shah", false);
    register(landing, "akumar", "Arun", "Pal", false);
    PatientSelectActivity select = select(landing, 3);
    // With no search text, the list is sorted by first name: Arun, Meena, Ravi.
    assertEquals("Arun Pal, Meena Shah, Ravi Kumar", names(select));
    // Arun matches by his username.
    type(select, R.id.searchUserEt, "Kumar");
    // Lets the filtering run before the list is read.
    Host.idle();
    // "Kumar" matches Ravi's last name and Arun's username "akumar". The two matches keep their
    // order by name, and Meena, who does not match, comes last.
    assertEquals("Arun Pal, Ravi Kumar, Meena Shah", names(select));
    // No one matches a misspelt name: the closest come first.
    type(select, R.id.searchUserEt, "meenu");
    Host.idle();
    // "meenu" matches no one; Meena, closest in spelling, comes first.
    assertEquals("Meena Shah, Arun Pal, Ravi Kumar", names(select));
  }

  @Test
  public void syncUploadsOnlyChangedCloudPatientsAndDownloadsTheActiveGroup() throws Exception {
    register(landing, "ravi", "Ravi", "Kumar", true);
    register(landing, "arun", "Arun", "Pal", true);
    // ravi and arun are uploaded, and meena stays on the device only.
    register(landing, "meena", "Meena", "Shah", false);
    // Elsewhere: Arun is renamed, Sunil and Tara are registered (Tara in the other group).
    JsonObject rename = new JsonObject();
    // arun's server id names him on the server, and the body changes only his first name.
    rename.addProperty("identity", row("arun").serverId);
    rename.add("userprofile", new JsonObject());
    rename.getAsJsonObject("userprofile").addProperty("first_name", "Arjun");
    postToServer(server, "/auth/edit_profile/patient/", rename);
    registerOnServer(server, 1, "sunil", "Sunil", "Das");
    // Tara goes into group 2, outside the active group 1, so the sync must not bring her down.
    registerOnServer(server, 2, "tara", "Tara", "Iyer");

    PatientSelectActivity select = select(landing, 3);
    // Position 2 is Ravi, because the list runs Arun, Meena, Ravi.
    longPress(select, R.id.patientsLv, 2, "Edit");
    edit(next(select, EditPatientActivity.class), "Ravindra");
    // "No" leaves Ravi's change waiting, marked dirty.
    answer("Upload Profile To Cloud?", AlertDialog.BUTTON_NEGATIVE);
    assertTrue(row("ravi").getMetadata().isDirty());
    longPress(select, R.id.patientsLv, 1, "Edit");
    edit(next(select, EditPatientActivity.class), "Meenakshi");
    Host.await(() -> "Patient profile successfully edited".equals(
        ShadowToast.getTextOfLatestToast()), "Meena saved");
    assertTrue(row("meena").getMetadata().isDirty());
    // The server keeps the old name until the sync.
    assertEquals("Ravi", firstNamesOnServer().get("ravi"));

    select.findViewById(R.id.syncWithServerBtn).performClick();
    // The positive button starts the patient sync; CardioScreensTest uses the negative one for
    // measurements.
    answer("Select Action", AlertDialog.BUTTON_POSITIVE);
    Host.await(() -> select.findViewById(R.id.syncWithServerBtn).isEnabled(), "the sync");

    Map<String, String> held = firstNamesOnServer();
    // Group 1 on the server holds ravi, arun and sunil: meena was never uploaded and tara is in
    // group 2.
    assertEquals(3, held.size());
    assertEquals("Ravindra", held.get("ravi"));
    assertEquals("Arjun", held.get("arun"));
    assertFalse(row("ravi").getMetadata().isDirty());
    // Meena stays dirty with no server id, so the sync does not upload a patient who is only on
    // the device.
    assertTrue(row("meena").getMetadata().isDirty());
    assertNull(row("meena").serverId);
    // Arun's row took the rename made on the server.
    assertEquals("Arjun", row("arun").getServerData().getUserprofile().getFirstName());
    assertEquals("Sunil", new PatientProfileDbRowInfo(row("sunil")).getFirstName());
    // ravi, arun and meena, plus sunil brought down by the sync; tara is absent.
    assertEquals(4, rows().size());
  }

  @Test
  public void uploadRefusedByTheServerKeepsThePatientOnTheDevice() throws Exception {
    // "sunil" is already taken on the server, so uploading the same username is refused.
    registerOnServer(server, 1, "sunil", "Sunil", "Das");
    landing.findViewById(R.id.new_patient_button).performClick();
    NewPatientRegistrationActivity form = open(landing, NewPatientRegistrationActivity.class);
    type(form, R.id.usernameEt, "sunil");
    form.findViewById(R.id.registerBtn).performClick();
    answer("Upload Profile To Cloud", AlertDialog.BUTTON_POSITIVE);
    Host.await(() -> form.findViewById(R.id.registerBtn).isEnabled(), "the refusal");
    // Lets the toast and any follow-up work run before the checks.
    Host.idle();

    // The server's refusal is shown with its status code in brackets.
    assertTrue(ShadowToast.getTextOfLatestToast().startsWith("[400]"));
    assertFalse(form.isFinishing());
    PatientProfileDbRow row = row("sunil");
    // The patient stays saved on the device with no server id and becomes the selected patient.
    assertNull(row.serverId);
    assertEquals(row.localId, new StorageSettings(landing).getSelectedPatientLocalId());
  }

  @Test
  public void syncStopsBeforeDownloadingWhenAChangedPatientCannotBeUploaded() throws Exception {
    register(landing, "ravi", "Ravi", "Kumar", true);
    PatientSelectActivity select = select(landing, 1);
    longPress(select, R.id.patientsLv, 0, "Edit");
    edit(next(select, EditPatientActivity.class), "Ravindra");
    answer("Upload Profile To Cloud?", AlertDialog.BUTTON_NEGATIVE);
    // Elsewhere: Ravi leaves the clinic's group, Sunil is registered in it.
    postToServer(server, "/auth/remove_patient_from_group/", membership(row("ravi").serverId, 1));
    registerOnServer(server, 1, "sunil", "Sunil", "Das");

    select.findViewById(R.id.syncWithServerBtn).performClick();
    answer("Select Action", AlertDialog.BUTTON_POSITIVE);
    Host.await(() -> select.findViewById(R.id.syncWithServerBtn).isEnabled(), "the sync");
    Host.idle();

    // The 404 stops the sync before the download, so sunil never arrives and Ravi stays dirty.
    assertTrue(ShadowToast.getTextOfLatestToast().startsWith("[404]"));
    assertTrue(row("ravi").getMetadata().isDirty());
    assertEquals(1, rows().size());
  }

  @Test
  public void groupRemovalRefusedByTheServerTicksTheGroupAgain() throws Exception {
    register(landing, "ravi", "Ravi", "Kumar", true);
    long ravi = row("ravi").serverId;
    // Opens the profile of the first patient in the list, Ravi.
    PatientProfileActivity profile = open(landing, select(landing, 1), 0);
    tapMenu(profile, "Edit Patient Groups");
    ListView groups = awaitDialog("Group Membership for Ravi Kumar").getListView();
    // Elsewhere: Ravi moves from the clinic's group to the camp's.
    postToServer(server, "/auth/add_patient_to_group/", membership(ravi, 2));
    postToServer(server, "/auth/remove_patient_from_group/", membership(ravi, 1));

    // Unticking position 0, group 1, asks for confirmation and then shows the Last Common Group
    // warning.
    groups.performItemClick(null, 0, 0);
    answer("Are you sure?", AlertDialog.BUTTON_POSITIVE);
    answer("Last Common Group", AlertDialog.BUTTON_POSITIVE);
    // The progress dialog is captured right after the last answer, so the wait ends when that
    // operation ends.
    Dialog progress = ShadowDialog.getLatestDialog();
    Host.await(() -> !progress.isShowing(), "the operation to end");

    assertTrue(ShadowToast.getTextOfLatestToast().startsWith("[400]"));
    // After the 400, the unticked group is ticked again, matching what the server kept.
    assertTrue(groups.isItemChecked(0));
  }

  /** Taps Register; returns the error the field then shows. */
  private static String refused(NewPatientRegistrationActivity form, int field)
      throws InterruptedException {
    // Cleared so a refusal toast from an earlier call cannot satisfy this wait.
    ShadowToast.reset();
    form.findViewById(R.id.registerBtn).performClick();
    Host.await(() -> "Fix all errors and retry".equals(ShadowToast.getTextOfLatestToast()),
        "the refusal");
    return error(form, field);
  }

  /** The device's row of the patient with that username. */
  private static PatientProfileDbRow row(String username) throws Exception {
    // Goes through every row, so a missing patient fails the test instead of returning null.
    for (PatientProfileDbRow row : rows()) {
      if (username.equals(new PatientProfileDbRowInfo(row).getUsername())) {
        return row;
      }
    }
    throw new AssertionError("No row of " + username);
  }

  /** First names of the patients the stand-in holds in group 1, by username. */
  private Map<String, String> firstNamesOnServer() throws Exception {
    Map<String, String> names = new HashMap<>();
    // Only group 1 is read, so patients in other groups are absent; a repeated username would keep
    // the last first name read.
    for (JsonElement patient : serverPatients(server, 1)) {
      JsonObject profile = patient.getAsJsonObject().getAsJsonObject("userprofile");
      names.put(profile.get("username").getAsString(), profile.get("first_name").getAsString());
    }
    return names;
  }

  private static JsonObject membership(long patient, long group) {
    // patient_id and usergroup_id are the two fields sent to both the add and the remove group
    // endpoints.
    JsonObject body = new JsonObject();
    body.addProperty("patient_id", patient);
    body.addProperty("usergroup_id", group);
    return body;
  }
}

package com.brivitec.testutil;

import static com.brivitec.testutil.ScreenSteps.answer;
import static com.brivitec.testutil.ScreenSteps.handBack;
import static com.brivitec.testutil.ScreenSteps.text;
import static com.brivitec.testutil.ScreenSteps.type;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;

import clinicserver.ClinicServer;
import com.brivitec.blood_test_questionnaire.LandingActivity;
import com.brivitec.storagelib.R;
import com.brivitec.storagelib.diabetes.DiabetesDb;
import com.brivitec.storagelib.diabetes.activities.CloudLoginActivity;
import com.brivitec.storagelib.diabetes.activities.EditPatientActivity;
import com.brivitec.storagelib.diabetes.activities.NewPatientRegistrationActivity;
import com.brivitec.storagelib.diabetes.activities.PatientProfileActivity;
import com.brivitec.storagelib.diabetes.activities.PatientSelectActivity;
import com.brivitec.storagelib.diabetes.tables.patient_profiles.PatientProfileDbRow;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Steps of the patient screens: the clinical-mode start, registering, listing and
 * editing patients, and reading what the data database and the stand-in hold.
 */
public final class PatientSteps {

  private PatientSteps() {
  }

  /**
   * Clinical mode (picked on the settings screen) and a cloud login with the first group; returns
   * the landing screen once it shows the clinician.
   */
  public static LandingActivity start() throws InterruptedException {
    ScreenSteps.clinicalMode();
    Host.logIn(CloudLoginActivity.class);
    LandingActivity landing = Robolectric.buildActivity(LandingActivity.class).setup().get();
    Host.await(() -> landing.findViewById(R.id.clinicianCard).getVisibility() == View.VISIBLE,
        "the clinician card");
    return landing;
  }

  /**
   * New Patient on the landing screen: fills the form, registers, answers "Upload?" and, after an
   * upload, the confirmation; hands the result back and returns the screening the landing screen
   * then starts.
   */
  public static Intent register(LandingActivity landing, String username, String first,
      String last, boolean upload) throws Exception {
    landing.findViewById(R.id.new_patient_button).performClick();
    NewPatientRegistrationActivity form =
        ScreenSteps.open(landing, NewPatientRegistrationActivity.class);
    type(form, R.id.usernameEt, username);
    type(form, R.id.firstNameEt, first);
    type(form, R.id.lastNameEt, last);
    form.findViewById(R.id.registerBtn).performClick();
    answer("Upload Profile To Cloud", upload ? AlertDialog.BUTTON_POSITIVE
        : AlertDialog.BUTTON_NEGATIVE);
    if (upload) {
      answer("Patient Successfully Registered", AlertDialog.BUTTON_POSITIVE);
    }
    handBack(landing, form);
    Host.await(() -> shadowOf(landing).peekNextStartedActivityForResult() != null, "screening");
    return shadowOf(landing).getNextStartedActivityForResult().intent;
  }

  /** Existing Patient on the landing screen: the patient list once it shows count rows. */
  public static PatientSelectActivity select(LandingActivity landing, int count)
      throws Exception {
    landing.findViewById(R.id.existing_patient_button).performClick();
    PatientSelectActivity select = ScreenSteps.open(landing, PatientSelectActivity.class);
    Host.await(() -> list(select).getChildCount() == count, count + " patients listed");
    return select;
  }

  /** The list of patients on a patient list screen. */
  public static ListView list(Activity select) {
    return select.findViewById(R.id.patientsLv);
  }

  /** The names the list shows, top to bottom. */
  public static String names(Activity select) {
    StringBuilder names = new StringBuilder();
    for (int i = 0; i < list(select).getChildCount(); i++) {
      View row = list(select).getChildAt(i);
      names.append(i == 0 ? "" : ", ")
          .append(((TextView) row.findViewById(R.id.descriptionTv)).getText());
    }
    return names.toString();
  }

  /** Taps the row at position; returns the patient profile the landing screen then opens. */
  public static PatientProfileActivity open(LandingActivity landing, PatientSelectActivity select,
      int position) throws Exception {
    list(select).performItemClick(list(select).getChildAt(position), position, 0);
    handBack(landing, select);
    PatientProfileActivity profile = ScreenSteps.open(landing, PatientProfileActivity.class);
    Host.await(() -> profile.findViewById(R.id.continueBtn).isEnabled(), "the profile");
    return profile;
  }

  /**
   * The edit screen once it shows the patient: sets the first name and the fields the screen
   * requires, then saves.
   */
  public static void edit(EditPatientActivity edit, String first) throws Exception {
    Host.await(() -> text(edit, R.id.usernameEt).length() > 0, "the edit form");
    type(edit, R.id.firstNameEt, first);
    type(edit, R.id.dobEt, "1980-02-03");
    pickChoice(edit, R.id.genderATv, "Female");
    pickChoice(edit, R.id.econATv, "White");
    pickChoice(edit, R.id.educationATv, "Primary");
    pickChoice(edit, R.id.livingAreaTypeATv, "Town");
    pickChoice(edit, R.id.stateATv, "Goa");
    edit.findViewById(R.id.registerBtn).performClick();
  }

  /** Picks a drop-down entry, as a tap on it in the list does. */
  public static void pickChoice(Activity screen, int id, String choice) {
    ((AutoCompleteTextView) screen.findViewById(id)).setText(choice, false);
  }

  /** The rows of the data database. */
  public static List<PatientProfileDbRow> rows() {
    return Host.offMain(() -> DiabetesDb.getInstance(RuntimeEnvironment.getApplication())
        .patients().getAllRows());
  }

  /** The patients the stand-in holds in the group, as the seeded clinician sees them. */
  public static JsonArray serverPatients(ClinicServer server, long group) throws Exception {
    JsonObject query = new JsonObject();
    query.addProperty("usergroup_id", group);
    return ApiCalls.postToServer(server, "/auth/view_patients/clinician/", query)
        .getAsJsonArray("results");
  }

  /** Registers a patient straight on the stand-in, as another device would. */
  public static JsonObject registerOnServer(ClinicServer server, long group, String username,
      String first, String last) throws Exception {
    JsonObject profile = new JsonObject();
    profile.addProperty("username", username);
    profile.addProperty("first_name", first);
    profile.addProperty("last_name", last);
    JsonObject patient = new JsonObject();
    patient.add("userprofile", profile);
    JsonObject body = new JsonObject();
    body.add("patient", patient);
    body.addProperty("usergroup_id", group);
    return ApiCalls.postToServer(server, "/auth/register/patient/", body);
  }
}

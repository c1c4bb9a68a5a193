package com.brivitec.testutil;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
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
import com.brivitec.storagelib.utils.FolderStructure;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

/**
 * Steps of the patient screens (issue 7): the clinical-mode start, following started screens,
 * answering dialogs, and reading what the data database and the stand-in hold.
 */
public final class PatientSteps {

  private static final ExecutorService WORKER = Executors.newSingleThreadExecutor(job -> {
    Thread thread = new Thread(job, "patient-steps");
    thread.setDaemon(true);
    return thread;
  });

  private PatientSteps() {
  }

  /**
   * Clinical mode (the value the settings screen stores), the stand-in and a cloud login with the
   * first group; returns the landing screen once it shows the clinician.
   */
  public static LandingActivity start(ClinicServer server) throws Exception {
    Application app = Host.prepare(server);
    // A fresh device: the database files of earlier tests live on under the same storage root.
    delete(new File(FolderStructure.ROOT, FolderStructure.HOME_FOLDER));
    PreferenceManager.getDefaultSharedPreferences(app).edit()
        .putString(app.getString(R.string.pref_mode_key), app.getString(R.string.pref_mode_clinical))
        .commit();
    Host.logIn(CloudLoginActivity.class);
    LandingActivity landing = Robolectric.buildActivity(LandingActivity.class).setup().get();
    Host.await(() -> landing.findViewById(R.id.clinicianCard).getVisibility() == View.VISIBLE,
        "the clinician card");
    return landing;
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

  /** Builds the screen that from started for a result. */
  public static <T extends Activity> T follow(Activity from, Class<T> type) {
    Intent intent = shadowOf(from).getNextStartedActivityForResult().intent;
    return open(intent, type);
  }

  /** Builds the screen that from started without asking for a result. */
  public static <T extends Activity> T followPlain(Activity from, Class<T> type) {
    return open(shadowOf(from).getNextStartedActivity(), type);
  }

  private static <T extends Activity> T open(Intent intent, Class<T> type) {
    if (!type.getName().equals(intent.getComponent().getClassName())) {
      throw new AssertionError("Started " + intent.getComponent().getClassName());
    }
    T screen = Robolectric.buildActivity(type, intent).setup().get();
    idle();
    return screen;
  }

  /** Hands the finished screen's result back to the screen that started it. */
  public static void back(Activity to, Activity finished) {
    Intent started = finished.getIntent();
    shadowOf(to).receiveResult(started, shadowOf(finished).getResultCode(),
        shadowOf(finished).getResultIntent());
    idle();
  }

  public static void type(Activity screen, int id, String text) {
    ((EditText) screen.findViewById(id)).setText(text);
  }

  /**
   * New Patient on the landing screen: fills the form, registers, answers "Upload?" and, after an
   * upload, the confirmation; hands the result back and returns the screening the landing screen
   * then starts.
   */
  public static Intent register(LandingActivity landing, String username, String first,
      String last, boolean upload) throws Exception {
    landing.findViewById(R.id.new_patient_button).performClick();
    NewPatientRegistrationActivity form = follow(landing, NewPatientRegistrationActivity.class);
    type(form, R.id.usernameEt, username);
    type(form, R.id.firstNameEt, first);
    type(form, R.id.lastNameEt, last);
    form.findViewById(R.id.registerBtn).performClick();
    answer("Upload Profile To Cloud", upload ? AlertDialog.BUTTON_POSITIVE
        : AlertDialog.BUTTON_NEGATIVE);
    if (upload) {
      answer("Patient Successfully Registered", AlertDialog.BUTTON_POSITIVE);
    }
    back(landing, form);
    Host.await(() -> shadowOf(landing).peekNextStartedActivityForResult() != null, "screening");
    return shadowOf(landing).getNextStartedActivityForResult().intent;
  }

  /** Existing Patient on the landing screen: the patient list once it shows count rows. */
  public static PatientSelectActivity select(LandingActivity landing, int count)
      throws Exception {
    landing.findViewById(R.id.existing_patient_button).performClick();
    PatientSelectActivity select = follow(landing, PatientSelectActivity.class);
    Host.await(() -> list(select).getChildCount() == count, count + " patients listed");
    return select;
  }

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
    back(landing, select);
    PatientProfileActivity profile = follow(landing, PatientProfileActivity.class);
    Host.await(() -> profile.findViewById(R.id.continueBtn).isEnabled(), "the profile");
    return profile;
  }

  /** Long-presses the row at position; returns the entries of the context menu it shows. */
  public static List<String> longPress(Activity select, int position) {
    list(select).getChildAt(position).performLongClick();
    idle();
    ListView entries = ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
    List<String> titles = new ArrayList<>();
    for (int i = 0; i < entries.getCount(); i++) {
      titles.add(entries.getAdapter().getItem(i).toString());
    }
    return titles;
  }

  /** Picks an entry of the context menu on show. */
  public static void pick(String entry) {
    ListView entries = ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
    for (int i = 0; i < entries.getCount(); i++) {
      if (entries.getAdapter().getItem(i).toString().equals(entry)) {
        shadowOf(entries).performItemClick(i);
        idle();
        return;
      }
    }
    throw new AssertionError("No entry " + entry);
  }

  /** Opens the screen's options menu (as the action bar does) and taps the item titled title. */
  public static void menu(Activity screen, String title) {
    RoboMenu menu = new RoboMenu(screen);
    screen.onCreateOptionsMenu(menu);
    for (int i = 0; i < menu.size(); i++) {
      if (menu.getItem(i).getTitle().toString().equals(title)) {
        ((RoboMenuItem) menu.getItem(i)).click();
        idle();
        return;
      }
    }
    throw new AssertionError("No menu item " + title);
  }

  /** The titles of the screen's options menu. */
  public static List<String> menuTitles(Activity screen) {
    RoboMenu menu = new RoboMenu(screen);
    screen.onCreateOptionsMenu(menu);
    List<String> titles = new ArrayList<>();
    for (int i = 0; i < menu.size(); i++) {
      titles.add(menu.getItem(i).getTitle().toString());
    }
    return titles;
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

  /** Waits for the dialog titled title and taps its button (AlertDialog.BUTTON_*). */
  public static void answer(String title, int button) throws InterruptedException {
    AlertDialog dialog = dialog(title);
    dialog.getButton(button).performClick();
    idle();
  }

  /** Waits until the latest dialog is a showing AlertDialog titled title. */
  public static AlertDialog dialog(String title) throws InterruptedException {
    Host.await(() -> title.equals(titleOf(ShadowDialog.getLatestDialog())), "dialog " + title);
    return (AlertDialog) ShadowDialog.getLatestDialog();
  }

  private static String titleOf(Dialog dialog) {
    if (!(dialog instanceof AlertDialog) || !dialog.isShowing()) {
      return null;
    }
    TextView title = dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle);
    return title == null ? null : title.getText().toString();
  }

  public static String text(Activity screen, int id) {
    return ((TextView) screen.findViewById(id)).getText().toString();
  }

  /** Waits until the background work the app queued through AsyncTask.execute has run. */
  public static void settle() throws InterruptedException {
    CountDownLatch done = new CountDownLatch(1);
    AsyncTask.execute(done::countDown);
    done.await(10, TimeUnit.SECONDS);
    idle();
  }

  public static void idle() {
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** The rows of the data database (read off the main thread, as Room requires). */
  public static List<PatientProfileDbRow> rows() throws Exception {
    return offMain(() -> DiabetesDb.getInstance(RuntimeEnvironment.getApplication()).patients()
        .getAllRows());
  }

  public static <T> T offMain(Callable<T> job) throws Exception {
    return WORKER.submit(job).get();
  }

  /** The patients the stand-in holds in the group, as the seeded clinician sees them. */
  public static JsonArray serverPatients(ClinicServer server, long group) throws Exception {
    JsonObject query = new JsonObject();
    query.addProperty("usergroup_id", group);
    return call(server, "/auth/view_patients/clinician/", query).getAsJsonArray("results");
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
    return call(server, "/auth/register/patient/", body);
  }

  /** Posts body to the stand-in as the seeded clinician. */
  public static JsonObject call(ClinicServer server, String path, JsonObject body)
      throws Exception {
    JsonObject login = new JsonObject();
    login.addProperty("username", ClinicServer.USERNAME);
    login.addProperty("password", ClinicServer.PASSWORD);
    String token = post(server, "/auth/token/", login, null).get("token").getAsString();
    return post(server, path, body, token);
  }

  private static JsonObject post(ClinicServer server, String path, JsonObject body, String token)
      throws Exception {
    Request.Builder request = new Request.Builder()
        .url("https://127.0.0.1:" + server.port() + "/api" + path)
        .post(RequestBody.create(MediaType.parse("application/json"), body.toString()));
    if (token != null) {
      request.header("Authorization", "Token " + token);
    }
    try (Response response = new OkHttpClient().newCall(request.build()).execute()) {
      String text = response.body().string();
      if (!response.isSuccessful()) {
        throw new AssertionError(path + ": " + response.code() + " " + text);
      }
      return JsonParser.parseString(text).getAsJsonObject();
    }
  }
}

package com.brivitec.testutil;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.preference.ListPreference;
import android.preference.PreferenceFragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.RadioGroup;
import android.widget.TextView;

import clinicserver.ClinicServer;
import com.brivitec.apilib.apis.common.ApiSettings;
import com.brivitec.blood_test_questionnaire.LandingActivity;
import com.brivitec.blood_test_questionnaire.ResultsActivity;
import com.brivitec.blood_test_questionnaire.ScreeningActivity;
import com.brivitec.storagelib.R;
import com.brivitec.storagelib.activities.DefaultSettingsActivity;
import com.brivitec.storagelib.diabetes.DiabetesDb;
import com.brivitec.storagelib.diabetes.activities.CloudLoginActivity;
import com.brivitec.storagelib.diabetes.activities.NewPatientRegistrationActivity;
import com.brivitec.storagelib.diabetes.tables.measurements.MeasurementDbRow;
import com.brivitec.storagelib.questionnaire_utils.QuestionnaireNoticeActivity;
import com.brivitec.storagelib.questionnaire_utils.questionnaire_activities.SingleChoiceQuestionActivity;
import com.brivitec.storagelib.questionnaire_utils.questionnaire_activities.TypedQuestionActivity;
import com.brivitec.storagelib.utils.FolderStructure;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * A user's steps in the clinical blood test flow (issue 8): clinical mode, logging in, registering
 * a patient, answering the screening, saving, and following startActivityForResult between
 * screens. Also reads what the device database and the server stand-in hold.
 */
public final class MeasurementSteps {

  private MeasurementSteps() {
  }

  /**
   * Empties the app's folder on external storage. FolderStructure fixes that folder when it is
   * first loaded, so later tests of the same run share the first test's folder and its databases.
   * Call after Host.prepare.
   */
  public static void freshStorage() throws IOException {
    try (Stream<Path> files = Files.walk(Paths.get(FolderStructure.ROOT))) {
      files.sorted(Comparator.reverseOrder()).map(Path::toFile)
          .filter(f -> !f.getPath().equals(FolderStructure.ROOT)).forEach(File::delete);
    }
  }

  /**
   * Picks "Clinical" in the settings screen, turns location on, logs in through the cloud login
   * screen and opens the landing screen, waiting for its clinician card.
   */
  public static LandingActivity clinicalLanding() throws InterruptedException {
    Application app = RuntimeEnvironment.getApplication();
    DefaultSettingsActivity settings = Robolectric.buildActivity(DefaultSettingsActivity.class)
        .setup().get();
    Fragment fragment = settings.getFragmentManager().findFragmentById(android.R.id.content);
    ((ListPreference) ((PreferenceFragment) fragment).findPreference(
        settings.getString(R.string.pref_mode_key)))
        .setValue(settings.getString(R.string.pref_mode_clinical));
    settings.finish();
    LocationManager location = app.getSystemService(LocationManager.class);
    shadowOf(location).setLocationEnabled(true);
    shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    Host.logIn(CloudLoginActivity.class);
    LandingActivity landing = Robolectric.buildActivity(LandingActivity.class).setup().get();
    Host.await(() -> landing.findViewById(R.id.clinicianCard).getVisibility() == View.VISIBLE,
        "the clinician card");
    return landing;
  }

  /** Waits until parent has started an activity of the given type for a result; takes its intent. */
  public static Intent started(Activity parent, Class<? extends Activity> type)
      throws InterruptedException {
    Host.await(() -> {
      ShadowActivity.IntentForResult next = shadowOf(parent).peekNextStartedActivityForResult();
      return next != null && next.intent.getComponent() != null
          && next.intent.getComponent().getClassName().equals(type.getName());
    }, type.getSimpleName());
    return shadowOf(parent).getNextStartedActivityForResult().intent;
  }

  /** Builds the activity of the given type that parent starts for a result. */
  public static <T extends Activity> T open(Activity parent, Class<T> type)
      throws InterruptedException {
    return Robolectric.buildActivity(type, started(parent, type)).setup().get();
  }

  /** Hands the finished child's result back to the parent that started it. */
  public static void handBack(Activity parent, Activity child) {
    shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(),
        shadowOf(child).getResultIntent());
  }

  /** Presses back on the child and hands its result back to the parent. */
  public static void back(Activity parent, Activity child) {
    child.onBackPressed();
    handBack(parent, child);
  }

  /** Clicks a button of the showing dialog once it has the given title. */
  public static void answer(String title, int button) throws InterruptedException {
    Host.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
        && ShadowDialog.getLatestDialog().isShowing()
        && title.equals(String.valueOf(((TextView) ShadowDialog.getLatestDialog()
        .findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText())), title);
    ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
    ShadowLooper.idleMainLooper();
  }

  /**
   * On the registration screen that parent started: types the first name and the same as
   * username, registers, uploads the profile and continues; hands the result back.
   */
  public static void registerPatient(Activity parent, String name) throws InterruptedException {
    NewPatientRegistrationActivity reg = open(parent, NewPatientRegistrationActivity.class);
    ((EditText) reg.findViewById(R.id.firstNameEt)).setText(name);
    ((EditText) reg.findViewById(R.id.usernameEt)).setText(name.toLowerCase());
    reg.findViewById(R.id.registerBtn).performClick();
    answer("Upload Profile To Cloud", DialogInterface.BUTTON_POSITIVE);
    answer("Patient Successfully Registered", DialogInterface.BUTTON_POSITIVE);
    handBack(parent, reg);
  }

  /**
   * Answers the screening that parent started and hands the answers back: begins past the
   * notice, picks HbA1c a.b, the fasting, post-prandial and random glucose in mg/dL (0 skips the
   * question) and the meter at the given index.
   */
  public static void screen(Activity parent, int a, int b, int fasting, int postPrandial,
      int random, int meter) throws InterruptedException {
    ScreeningActivity screening = open(parent, ScreeningActivity.class);
    Activity notice = open(screening, QuestionnaireNoticeActivity.class);
    notice.findViewById(R.id.beginBtn).performClick();
    handBack(screening, notice);
    TypedQuestionActivity q = open(screening, TypedQuestionActivity.class);
    ((NumberPicker) q.findViewById(R.id.hbA1Percent)).setValue(a);
    ((NumberPicker) q.findViewById(R.id.hbA1DecimalNp)).setValue(b);
    q.findViewById(R.id.buttonSubmit).performClick();
    handBack(screening, q);
    for (int mgdl : new int[] {fasting, postPrandial, random}) {
      q = open(screening, TypedQuestionActivity.class);
      if (mgdl == 0) {
        q.findViewById(R.id.skipBtn).performClick();
      } else {
        ((NumberPicker) q.findViewById(R.id.hundredth)).setValue(mgdl / 100);
        ((NumberPicker) q.findViewById(R.id.tenth)).setValue(mgdl / 10 % 10);
        ((NumberPicker) q.findViewById(R.id.unit)).setValue(mgdl % 10);
        q.findViewById(R.id.buttonSubmit).performClick();
      }
      handBack(screening, q);
    }
    SingleChoiceQuestionActivity choice = open(screening, SingleChoiceQuestionActivity.class);
    ((RadioGroup) choice.findViewById(R.id.choicesRadioGroup)).getChildAt(meter).performClick();
    choice.findViewById(R.id.buttonSubmit).performClick();
    handBack(screening, choice);
    handBack(parent, screening);
  }

  /**
   * On the results screen that parent started: taps its button once the screen's background
   * work queued so far is done (a user reads the screen first), waits for it to close and hands
   * the result back. Returns the button's label.
   */
  public static String finishResults(Activity parent) throws InterruptedException {
    ResultsActivity results = open(parent, ResultsActivity.class);
    CountDownLatch queued = new CountDownLatch(1);
    AsyncTask.execute(queued::countDown);
    queued.await(10, TimeUnit.SECONDS);
    ShadowLooper.idleMainLooper();
    TextView button = results.findViewById(com.brivitec.blood_test_questionnaire.R.id.finish_button);
    button.performClick();
    Host.await(results::isFinishing, "the results screen to close");
    handBack(parent, results);
    return button.getText().toString();
  }

  /** The measurement rows of the data database, read off the main thread as Room wants. */
  public static List<MeasurementDbRow> rows() throws Exception {
    ExecutorService worker = Executors.newSingleThreadExecutor();
    try {
      return worker.submit(() -> DiabetesDb.getInstance(RuntimeEnvironment.getApplication())
          .measurements().getAllRows()).get();
    } finally {
      worker.shutdown();
    }
  }

  /** The results the stand-in answers a POST of body to path with, sent with the logged-in token. */
  public static JsonArray server(ClinicServer server, String path, String body) throws Exception {
    String token = new ApiSettings(RuntimeEnvironment.getApplication()).getActiveToken();
    HttpURLConnection c = (HttpURLConnection) new URL("https://127.0.0.1:" + server.port()
        + "/api" + path).openConnection();
    c.setRequestMethod("POST");
    c.setDoOutput(true);
    c.setRequestProperty("Authorization", "Token " + token);
    c.setRequestProperty("Content-Type", "application/json");
    try (OutputStream out = c.getOutputStream()) {
      out.write(body.getBytes(StandardCharsets.UTF_8));
    }
    try (InputStream in = c.getInputStream()) {
      return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8))
          .getAsJsonObject().getAsJsonArray("results");
    }
  }
}

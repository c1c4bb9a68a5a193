/*
 * Drives the blood-test screening in anonymous mode: the landing screen starts ScreeningActivity,
 * which shows a notice and then five questions, four typed picker questions and one meter choice.
 * Each step opens the activity the parent started, acts on it and hands its result back with
 * ScreenSteps, so the next question only appears after the previous hand-back. Answers build up as
 * a JSON string in the screening's result, and skipped questions are absent from it. Tests cover
 * the full path to results with nothing saved, validation toasts, back navigation, recreation
 * while a question is open, and the meter-to-code mapping.
 */
package com.brivitec.blood_test_questionnaire;

import static com.brivitec.testutil.Host.offMain;
import static com.brivitec.testutil.ScreenSteps.handBack;
import static com.brivitec.testutil.ScreenSteps.open;
import static com.brivitec.testutil.ScreenSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.brivitec.storagelib.diabetes.DiabetesDb;
import com.brivitec.storagelib.questionnaire_utils.QuestionnaireNoticeActivity;
import com.brivitec.storagelib.questionnaire_utils.questionnaire_activities.SingleChoiceQuestionActivity;
import com.brivitec.storagelib.questionnaire_utils.questionnaire_activities.TypedQuestionActivity;
import com.brivitec.storagelib.utils.FolderStructure;
import com.brivitec.testutil.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;

/** Anonymous screening: landing, notice, the five questions, results. */
@RunWith(RobolectricTestRunner.class)
public class AnonymousScreeningTest {

  /**
   * Compared character for character with the notice intro, so any change to that app text breaks
   * the first test.
   */
  private static final String INTRO = "This mobile app is used to record the results of blood"
      + " glucose tests. Several different types of glucose tests are included. You may skip those"
      + " questions which are not relevant to the test you are using.";

  /**
   * Every test starts from Host.prepare(null). The first test's checks for zero saved measurements
   * and database-only files assume that starting state.
   */
  @Before
  public void freshDevice() throws Exception {
    Host.prepare(null);
  }

  @Test
  public void landingToResultsCarriesTheAnswersAndExitsWithoutSaving() throws Exception {
    // The anonymous button is the path with no login, which is why this test class needs no server
    // base.
    LandingActivity landing = Robolectric.buildActivity(LandingActivity.class).setup().get();
    landing.findViewById(R.id.anonymous_patient_button).performClick();
    ScreeningActivity screening = open(landing, ScreeningActivity.class);
    QuestionnaireNoticeActivity notice = open(screening, QuestionnaireNoticeActivity.class);
    assertEquals(INTRO, text(notice, R.id.noticeIntro));
    // In this flow the notice shows only its intro; the body text view is hidden.
    assertEquals(View.GONE, notice.findViewById(R.id.noticeText).getVisibility());
    notice.findViewById(R.id.beginBtn).performClick();
    // Handing the notice's result back is what lets the screening open its first question.
    handBack(screening, notice);

    // Two digits select the HbA1c pickers, so 6 and 5 give 6.5. Three digits are hundreds, tens
    // and units, so 1,1,0 gives 110, 1,4,0 gives 140 and 0,9,5 gives 95. Meter index 1 is
    // Accu-check, coded "acc".
    assertEquals("Hb A1C (1 of 5)", typed(screening, 6, 5));
    assertEquals("Fasting Blood Sugar (2 of 5)", typed(screening, 1, 1, 0));
    assertEquals("Post Prandial Blood Sugar (3 of 5)", typed(screening, 1, 4, 0));
    assertEquals("Random Blood Sugar (4 of 5)", typed(screening, 0, 9, 5));
    assertEquals("Glucose Meter (5 of 5)", meter(screening, 1));
    // The screening's result goes back to the landing, which opens the results screen with the
    // answers.
    handBack(landing, screening);

    ResultsActivity results = open(landing, ResultsActivity.class);
    // The keys are not in question order, so this exact-string check depends on how the app
    // serializes the answers. The mg/dL values appear as integers, while HbA1c keeps its decimal.
    assertEquals("{\"hb_a1c\":6.5,\"random_blood_sugar\":95,\"fasting_blood_sugar\":110,"
            + "\"post_prandial_blood_sugar\":140,\"glucose_meter\":\"acc\"}",
        results.getIntent().getStringExtra(ResultsActivity.ARG_ANSWERS));
    // In anonymous mode the results button reads Exit, unlike the clinical save button.
    Button exit = results.findViewById(R.id.finish_button);
    assertEquals("Exit", exit.getText().toString());
    exit.performClick();
    handBack(landing, results);

    // After Exit the landing starts nothing further.
    assertNull(shadowOf(landing).getNextStartedActivityForResult());
    // Anonymous results are not stored: the clinicians' database holds no measurement.
    assertEquals(0, measurementsInCliniciansDb());
    // try-with-resources closes the Files.walk stream. Every regular file under the home dir must
    // be a diabetes-db file, so no report or other file was written.
    try (Stream<Path> files = Files.walk(FolderStructure.getHomeDir().toPath())) {
      assertTrue(files.filter(Files::isRegularFile)
          .allMatch(f -> f.getFileName().toString().startsWith("diabetes-db")));
    }
  }

  /**
   * Calling typed with no digits presses Skip. With three glucose questions skipped, only hb_a1c
   * (5,8 gives 5.8) and the meter (index 7, "oth") remain.
   */
  @Test
  public void skippedGlucoseQuestionsAreLeftOut() throws Exception {
    ScreeningActivity screening = beginScreening();
    typed(screening, 5, 8);
    typed(screening);
    typed(screening);
    typed(screening);
    meter(screening, 7);
    assertEquals("{\"hb_a1c\":5.8,\"glucose_meter\":\"oth\"}", answers(screening));
  }

  /**
   * Submitting pickers left at zero is refused with a toast and the question stays open. The loop
   * checks this on the first two questions, and Skip then moves each one on.
   */
  @Test
  public void zeroPickersAndNoMeterAreRefusedAndTheQuestionStaysOpen() throws Exception {
    ScreeningActivity screening = beginScreening();
    for (int question = 0; question < 2; question++) {
      TypedQuestionActivity q = open(screening, TypedQuestionActivity.class);
      q.findViewById(R.id.buttonSubmit).performClick();
      assertEquals("Invalid value", ShadowToast.getTextOfLatestToast());
      assertFalse(q.isFinishing());
      q.findViewById(R.id.skipBtn).performClick();
      handBack(screening, q);
    }
    // Questions three and four are skipped to reach the meter question, which is submitted with no
    // choice selected.
    typed(screening);
    typed(screening);
    SingleChoiceQuestionActivity q = open(screening, SingleChoiceQuestionActivity.class);
    q.findViewById(R.id.buttonSubmit).performClick();
    assertEquals("Please select an answer", ShadowToast.getTextOfLatestToast());
    assertFalse(q.isFinishing());
  }

  /**
   * Back on the second question returns to the first, which the screening opens again. Back on the
   * first cancels the whole screening, and the landing starts nothing after it.
   */
  @Test
  public void backReturnsToThePreviousQuestionAndOnTheFirstCancels() throws Exception {
    LandingActivity landing = Robolectric.buildActivity(LandingActivity.class).setup().get();
    landing.findViewById(R.id.anonymous_patient_button).performClick();
    ScreeningActivity screening = open(landing, ScreeningActivity.class);
    passNotice(screening);
    typed(screening, 6, 5);
    TypedQuestionActivity second = open(screening, TypedQuestionActivity.class);
    second.onBackPressed();
    handBack(screening, second);
    // The screening reopens the first question rather than moving forward, as the title check
    // shows.
    TypedQuestionActivity first = open(screening, TypedQuestionActivity.class);
    assertEquals("Hb A1C (1 of 5)", text(first, R.id.textTitle));
    first.onBackPressed();
    handBack(screening, first);

    assertTrue(screening.isFinishing());
    // A cancelled screening reports RESULT_CANCELED, which the landing treats as nothing to show.
    assertEquals(Activity.RESULT_CANCELED, shadowOf(screening).getResultCode());
    handBack(landing, screening);
    assertNull(shadowOf(landing).getNextStartedActivityForResult());
  }

  @Test
  public void aQuestionnaireRecreatedWhileAQuestionIsOpenKeepsItsPlaceAndAnswers()
      throws Exception {
    // The controller is kept so the screening can be recreated; it is built directly, without the
    // landing.
    ActivityController<ScreeningActivity> controller =
        Robolectric.buildActivity(ScreeningActivity.class).setup();
    passNotice(controller.get());
    typed(controller.get(), 6, 5);
    // The hand-back inside typed makes the screening start the second question; its intent and
    // request code are captured here so its result can be delivered after recreation.
    ShadowActivity.IntentForResult asked =
        shadowOf(controller.get()).getNextStartedActivityForResult();
    // The question is built from the captured intent instead of through open, so its result stays
    // undelivered while the screening is recreated. Hundreds 1 and tens 1, with units left at 0,
    // give 110.
    TypedQuestionActivity q =
        Robolectric.buildActivity(TypedQuestionActivity.class, asked.intent).setup().get();
    ((NumberPicker) q.findViewById(R.id.hundredth)).setValue(1);
    ((NumberPicker) q.findViewById(R.id.tenth)).setValue(1);
    q.findViewById(R.id.buttonSubmit).performClick();

    // The rotated questionnaire gets the open question's answer back.
    controller.recreate();
    // recreate replaces the activity, so the new instance must be fetched from the controller.
    ScreeningActivity screening = controller.get();
    // Delivering the question's result code and intent to the recreated screening stands in for
    // the answer arriving after rotation.
    shadowOf(screening).callOnActivityResult(asked.requestCode, shadowOf(q).getResultCode(),
        shadowOf(q).getResultIntent());
    // The third question's title shows the recreated screening kept its position, and the final
    // JSON shows it kept the first answer (6.5) and took the fasting answer (110).
    assertEquals("Post Prandial Blood Sugar (3 of 5)", typed(screening));
    typed(screening);
    meter(screening, 1);
    assertEquals("{\"hb_a1c\":6.5,\"fasting_blood_sugar\":110,\"glucose_meter\":\"acc\"}",
        answers(screening));
  }

  /**
   * Runs a fresh screening per meter: the four typed questions are skipped, and the choice at
   * index i is picked. The labels and codes arrays are aligned by index, from Alere as "ale" to
   * Other as "oth".
   */
  @Test
  public void eachMeterMapsToItsCode() throws Exception {
    String[] labels = {"Alere", "Accu-check", "FreeStyle", "ReliON", "Contour", "OneTouch",
        "SDCheck", "Other"};
    String[] codes = {"ale", "acc", "fre", "rel", "con", "one", "sdc", "oth"};
    for (int i = 0; i < codes.length; i++) {
      ScreeningActivity screening = beginScreening();
      for (int question = 0; question < 4; question++) {
        typed(screening);
      }
      SingleChoiceQuestionActivity q = open(screening, SingleChoiceQuestionActivity.class);
      RadioGroup choices = q.findViewById(R.id.choicesRadioGroup);
      // The meter question must offer exactly the eight listed choices.
      assertEquals(labels.length, choices.getChildCount());
      RadioButton choice = (RadioButton) choices.getChildAt(i);
      assertEquals(labels[i], choice.getText().toString());
      choice.performClick();
      q.findViewById(R.id.buttonSubmit).performClick();
      handBack(screening, q);
      // All typed questions were skipped, so the meter code is the only key in the answers.
      assertEquals("{\"glucose_meter\":\"" + codes[i] + "\"}", answers(screening));
    }
  }

  /**
   * Builds the screening directly, without the landing, and leaves it with its first question
   * started.
   */
  private ScreeningActivity beginScreening() throws InterruptedException {
    ScreeningActivity screening = Robolectric.buildActivity(ScreeningActivity.class).setup().get();
    passNotice(screening);
    return screening;
  }

  private void passNotice(ScreeningActivity screening) throws InterruptedException {
    QuestionnaireNoticeActivity notice = open(screening, QuestionnaireNoticeActivity.class);
    notice.findViewById(R.id.beginBtn).performClick();
    handBack(screening, notice);
  }

  /**
   * Answers the open typed question: sets its pickers (two digits HbA1c, three mg/dL) and submits,
   * or skips when no digits are given. Returns the question's title.
   */
  private String typed(ScreeningActivity screening, int... digits) throws InterruptedException {
    // Two digits select the HbA1c pickers; any other count uses the three mg/dL pickers. With no
    // digits the picker array is chosen but never touched.
    TypedQuestionActivity q = open(screening, TypedQuestionActivity.class);
    int[] pickers = digits.length == 2 ? new int[] {R.id.hbA1Percent, R.id.hbA1DecimalNp}
        : new int[] {R.id.hundredth, R.id.tenth, R.id.unit};
    if (digits.length > 0) {
      // The first picker's grandparent is its container, and it must be visible, which checks that
      // the question shows the picker group the digits are meant for.
      assertEquals(View.VISIBLE, ((View) q.findViewById(pickers[0]).getParent().getParent())
          .getVisibility());
    }
    for (int i = 0; i < digits.length; i++) {
      ((NumberPicker) q.findViewById(pickers[i])).setValue(digits[i]);
    }
    // No digits means Skip. Otherwise Submit is pressed with the values just set, and a zero value
    // is refused, as a later test shows.
    q.findViewById(digits.length == 0 ? R.id.skipBtn : R.id.buttonSubmit).performClick();
    handBack(screening, q);
    // The title is read from the finished question after the hand-back; its views are still
    // readable.
    return text(q, R.id.textTitle);
  }

  /** Picks the meter at index on the open choice question and submits; returns its title. */
  private String meter(ScreeningActivity screening, int index) throws InterruptedException {
    // The index is the position among the radio group's children: 0 is Alere, 1 Accu-check and so
    // on up to 7 Other.
    SingleChoiceQuestionActivity q = open(screening, SingleChoiceQuestionActivity.class);
    ((RadioGroup) q.findViewById(R.id.choicesRadioGroup)).getChildAt(index).performClick();
    q.findViewById(R.id.buttonSubmit).performClick();
    handBack(screening, q);
    return text(q, R.id.textTitle);
  }

  /**
   * Answers are read only from a RESULT_OK result; a cancelled screening fails this assertion.
   */
  private static String answers(ScreeningActivity screening) {
    assertEquals(Activity.RESULT_OK, shadowOf(screening).getResultCode());
    return shadowOf(screening).getResultIntent().getStringExtra("RESULT_ANSWERS");
  }

  private static int measurementsInCliniciansDb() {
    // Counted off the main thread against the clinicians' database opened with the application
    // context.
    return offMain(() -> DiabetesDb.getCliniciansDb(RuntimeEnvironment.getApplication())
        .measurements().count());
  }
}

package com.brivitec.testutil;

import static com.brivitec.testutil.ScreenSteps.answer;
import static com.brivitec.testutil.ScreenSteps.handBack;
import static com.brivitec.testutil.ScreenSteps.open;
import static com.brivitec.testutil.ScreenSteps.type;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.location.LocationManager;
import android.widget.NumberPicker;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.brivitec.blood_test_questionnaire.LandingActivity;
import com.brivitec.blood_test_questionnaire.ResultsActivity;
import com.brivitec.blood_test_questionnaire.ScreeningActivity;
import com.brivitec.storagelib.R;
import com.brivitec.storagelib.diabetes.DiabetesDb;
import com.brivitec.storagelib.diabetes.activities.NewPatientRegistrationActivity;
import com.brivitec.storagelib.diabetes.tables.measurements.MeasurementDbRow;
import com.brivitec.storagelib.questionnaire_utils.QuestionnaireNoticeActivity;
import com.brivitec.storagelib.questionnaire_utils.questionnaire_activities.SingleChoiceQuestionActivity;
import com.brivitec.storagelib.questionnaire_utils.questionnaire_activities.TypedQuestionActivity;

import java.util.List;

import org.robolectric.RuntimeEnvironment;

/**
 * A user's steps in the clinical blood test flow: turning location on, registering a
 * patient, answering the screening and saving it. Also reads what the device database holds.
 */
public final class MeasurementSteps {

  private MeasurementSteps() {
  }

  /**
   * Turns location on, then starts as PatientSteps.start does: clinical mode, a cloud login and the
   * landing screen once it shows the clinician.
   */
  public static LandingActivity clinicalLanding() throws InterruptedException {
    LocationManager location =
        RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
    shadowOf(location).setLocationEnabled(true);
    shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    return PatientSteps.start();
  }

  /**
   * On the registration screen that parent started: types the first name and the same as
   * username, registers, uploads the profile and continues; hands the result back.
   */
  public static void registerPatient(Activity parent, String name) throws InterruptedException {
    NewPatientRegistrationActivity reg = open(parent, NewPatientRegistrationActivity.class);
    type(reg, R.id.firstNameEt, name);
    type(reg, R.id.usernameEt, name.toLowerCase());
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
    Host.settle();
    TextView button = results.findViewById(com.brivitec.blood_test_questionnaire.R.id.finish_button);
    button.performClick();
    Host.await(results::isFinishing, "the results screen to close");
    handBack(parent, results);
    return button.getText().toString();
  }

  /** The measurement rows of the data database. */
  public static List<MeasurementDbRow> rows() {
    return Host.offMain(() -> DiabetesDb.getInstance(RuntimeEnvironment.getApplication())
        .measurements().getAllRows());
  }
}

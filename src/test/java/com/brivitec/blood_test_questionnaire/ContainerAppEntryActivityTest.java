/*
 * Tests the activity that a container app launches. setUp uses the normal clinical flow to
 * register a patient, copies the session's credentials into the shared extras bundle, then logs
 * this app out, so each start() depends only on those extras. The first test covers the permission
 * request and a saved screening that returns RESULT_OK. The second covers a cancelled screening
 * and a run without a clinician, both returning RESULT_CANCELED.
 */
package com.brivitec.blood_test_questionnaire;

import static com.brivitec.testutil.ScreenSteps.handBack;
import static com.brivitec.testutil.ScreenSteps.open;
import static com.brivitec.testutil.ScreenSteps.pressBack;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.brivitec.storagelib.questionnaire_utils.QuestionnaireNoticeActivity;
import com.brivitec.storagelib.questionnaire_utils.questionnaire_activities.TypedQuestionActivity;
import com.brivitec.storagelib.utils.ContainerAppUtils;
import com.brivitec.storagelib.utils.StorageSettings;
import com.brivitec.testutil.MeasurementSteps;
import com.brivitec.testutil.ScreenSteps;
import com.brivitec.testutil.StandInServerBase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** A container app starts the screening with its credentials and gets the outcome back. */
@RunWith(RobolectricTestRunner.class)
public class ContainerAppEntryActivityTest extends StandInServerBase {

  /** What the container app passes: its logged-in clinician, group, token and patient. */
  private final Bundle extras = new Bundle();

  @Before
  public void setUp() throws Exception {
    LandingActivity landing = MeasurementSteps.clinicalLanding();
    landing.findViewById(R.id.new_patient_button).performClick();
    MeasurementSteps.registerPatient(landing, "Ana");
    // The landing goes on to its own screening; the container app starts one instead.
    ScreenSteps.started(landing, ScreeningActivity.class);
    // The export has to run while the clinician is still logged in, before the logout on the next
    // line ends that session.
    ContainerAppUtils.exportCredentialsForSubAppBundle(landing, extras);
    // This app's own session ends; the container's credentials come with the intent.
    new StorageSettings(landing).logout();
  }

  @Test
  public void asksPermissionsSavesTheScreeningAndReturnsOk() throws Exception {
    String[] permissions = {"android.permission.READ_EXTERNAL_STORAGE",
        "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.ACCESS_FINE_LOCATION",
        "android.permission.ACCESS_COARSE_LOCATION"};
    // All four permissions start denied, so the entry activity has to ask for them, and the test
    // can check that four were requested.
    shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(permissions);
    ContainerAppEntryActivity entry = start();
    ShadowActivity.PermissionsRequest asked = shadowOf(entry).getLastRequestedPermission();
    assertEquals(4, asked.requestedPermissions.length);
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    // A new int array is all zeros, and zero is PackageManager.PERMISSION_GRANTED, so every
    // requested permission comes back as granted.
    int[] granted = new int[asked.requestedPermissions.length];
    entry.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);

    // The value 140 typed here is the one later read back from the stored row as post-prandial
    // blood sugar.
    MeasurementSteps.screen(entry, 5, 9, 95, 140, 0, 7);
    // With a clinician from the extras, the finish button reads as save-and-finish; pressing it
    // stores one row and returns RESULT_OK.
    assertEquals("Save Report and Finish", MeasurementSteps.finishResults(entry));
    assertEquals(Activity.RESULT_OK, shadowOf(entry).getResultCode());
    assertEquals(true, entry.isFinishing());
    assertEquals(1, MeasurementSteps.rows().size());
    assertEquals(Integer.valueOf(140), MeasurementSteps.rows().get(0).getLocalData()
        .getBloodTestQuestionnaire().getMeasurement().getBloodTestQuestionnaire()
        .getPostPrandialBloodSugar());
  }

  @Test
  public void finishesCanceledWhenTheScreeningIsCancelledOrNothingIsSaved() throws Exception {
    ContainerAppEntryActivity entry = start();
    // For the cancel path, begin on the notice, then press back on the first typed question; the
    // screening unwinds, and once it is handed back the entry finishes with RESULT_CANCELED.
    ScreeningActivity screening = open(entry, ScreeningActivity.class);
    Activity notice = open(screening, QuestionnaireNoticeActivity.class);
    notice.findViewById(com.brivitec.storagelib.R.id.beginBtn).performClick();
    handBack(screening, notice);
    pressBack(screening, open(screening, TypedQuestionActivity.class));
    handBack(entry, screening);
    assertEquals(Activity.RESULT_CANCELED, shadowOf(entry).getResultCode());
    assertEquals(true, entry.isFinishing());

    // Without a logged-in clinician the results are shown but not saved.
    extras.putInt(ContainerAppUtils.CONTAINER_CLINICIAN_LOCAL_ID_INT_KEY, 0);
    entry = start();
    MeasurementSteps.screen(entry, 5, 9, 95, 140, 0, 7);
    // Without a clinician, the finish button only exits, no row is stored, and the result stays
    // RESULT_CANCELED.
    assertEquals("Exit", MeasurementSteps.finishResults(entry));
    assertEquals(Activity.RESULT_CANCELED, shadowOf(entry).getResultCode());
    assertEquals(true, entry.isFinishing());
    assertEquals(0, MeasurementSteps.rows().size());
  }

  /** Starts the entry as the container app does, with its extras. */
  private ContainerAppEntryActivity start() {
    // A new intent is built at each call, so changes made to extras between starts, such as the
    // zero clinician id, reach the next launch.
    Intent intent = new Intent(RuntimeEnvironment.getApplication(),
        ContainerAppEntryActivity.class).putExtras(extras);
    return Robolectric.buildActivity(ContainerAppEntryActivity.class, intent).setup().get();
  }
}

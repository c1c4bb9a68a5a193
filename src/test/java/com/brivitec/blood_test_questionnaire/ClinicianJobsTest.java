/*
 * Drives the clinician's screens under Robolectric from one landing activity that setUp switches
 * to clinical mode. Each test logs in, registers, edits, changes groups or logs out, then checks
 * the landing card, dialogs, toasts, the stored clinician rows from clinicians() and what the
 * server returns. The landing controller is shared by every helper: after a child screen hands
 * control back, back() pauses and resumes it and waits for the clinician card before any assertion
 * reads it. Several tests start with cloudLogInAndBack() and then logOut(), so that one clinician
 * is already stored on the device when the local login list is used.
 */
package com.brivitec.blood_test_questionnaire;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static com.brivitec.testutil.ScreenSteps.awaitDialog;
import static com.brivitec.testutil.ScreenSteps.clinicians;
import static com.brivitec.testutil.ScreenSteps.dialog;
import static com.brivitec.testutil.ScreenSteps.error;
import static com.brivitec.testutil.ScreenSteps.handBack;
import static com.brivitec.testutil.ScreenSteps.longPress;
import static com.brivitec.testutil.ScreenSteps.next;
import static com.brivitec.testutil.ScreenSteps.open;
import static com.brivitec.testutil.ScreenSteps.pickClinicalMode;
import static com.brivitec.testutil.ScreenSteps.press;
import static com.brivitec.testutil.ScreenSteps.tapMenu;
import static com.brivitec.testutil.ScreenSteps.text;
import static com.brivitec.testutil.ScreenSteps.title;
import static com.brivitec.testutil.ScreenSteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import clinicserver.ClinicServer;
import com.brivitec.storagelib.R;
import com.brivitec.storagelib.activities.DefaultSettingsActivity;
import com.brivitec.storagelib.diabetes.activities.ClinicianLoginActivity;
import com.brivitec.storagelib.diabetes.activities.CloudLoginActivity;
import com.brivitec.storagelib.diabetes.activities.EditClinicianActivity;
import com.brivitec.storagelib.diabetes.activities.NewClinicianRegistrationActivity;
import com.brivitec.storagelib.diabetes.activities.NewPatientRegistrationActivity;
import com.brivitec.storagelib.diabetes.activities.PatientSelectActivity;
import com.brivitec.storagelib.diabetes.tables.clinician_profiles.ClinicianProfileDbRow;
import com.brivitec.testutil.ApiCalls;
import com.brivitec.testutil.Host;
import com.brivitec.testutil.StandInServerBase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The clinician's jobs, from the landing screen in clinical mode, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ClinicianJobsTest extends StandInServerBase {
  /**
   * Kept as a controller rather than a bare activity so that setUp and back() can drive pause and
   * resume; setUp replaces it before every test.
   */
  private ActivityController<LandingActivity> landing;

  @Before
  public void setUp() throws Exception {
    // setup() takes the activity through create, start and resume, so its options menu and views
    // exist before the Settings item is tapped.
    landing = Robolectric.buildActivity(LandingActivity.class).setup();
    // Settings → Mode → Clinical, then back on the landing screen.
    tapMenu(landing.get(), "Settings");
    pickClinicalMode(next(landing.get(), DefaultSettingsActivity.class));
    // The pause and resume cycle lets the landing screen show the mode chosen in settings; the
    // wait then holds until the new-patient button is visible, which is how clinical mode shows on
    // this screen.
    landing.pause().resume();
    Host.await(() -> view(R.id.new_patient_button).getVisibility() == View.VISIBLE, "clinical");
  }

  /**
   * Looks the view up on the current landing activity at each call, so conditions given to
   * Host.await read fresh state every time they are checked.
   */
  private View view(int id) {
    return landing.get().findViewById(id);
  }

  /** Back on the landing screen after a login: it loads the clinician and shows its card. */
  private void back(String name) throws InterruptedException {
    // Checking the name text as well as the card's visibility keeps the wait from passing on a
    // card that is visible but shows another clinician.
    landing.pause().resume();
    Host.await(() -> view(R.id.clinicianCard).getVisibility() == View.VISIBLE
        && name.equals(text(landing.get(), R.id.clinicianNameTv)), "the card of " + name);
  }

  /**
   * Logs in through the cloud login screen and waits for the expected clinician's card; the later
   * tests use it to have a clinician both stored locally and active.
   */
  private void cloudLogInAndBack() throws InterruptedException {
    Host.logIn(CloudLoginActivity.class);
    back("Asha Rao");
  }

  /**
   * Logout from the menu asks for confirmation, and the positive button confirms it.
   */
  private void logOut() throws InterruptedException {
    tapMenu(landing.get(), "Logout");
    press(BUTTON_POSITIVE);
  }

  @Test
  public void cloudLoginFromTheMenuShowsTheClinicianCard() throws Exception {
    // The path runs from the menu's Log In to the local clinician list, from its import button to
    // the cloud login, and from a successful cloud login to a chooser listing the clinician's two
    // groups.
    tapMenu(landing.get(), "Log In");
    ClinicianLoginActivity local = next(landing.get(), ClinicianLoginActivity.class);
    local.findViewById(R.id.importFromServerBtn).performClick();
    CloudLoginActivity login = open(local, CloudLoginActivity.class);
    type(login, R.id.usernameEt, ClinicServer.USERNAME);
    type(login, R.id.passwordEt, ClinicServer.PASSWORD);
    login.findViewById(R.id.loginBtn).performClick();
    Host.await(() -> dialog() != null, "the group chooser");
    ListView groups = dialog().getListView();
    assertEquals(2, groups.getCount());
    assertEquals("City Clinic", groups.getItemAtPosition(0));
    // Position 1 picks the second group, which the landing screen later shows as the active group
    // name.
    groups.performItemClick(null, 1, 1);
    Host.await(login::isFinishing, "the login to finish");
    // Once the login's outcome is handed back, the local login screen also finishes, so control
    // returns straight to the landing screen.
    handBack(local, login);
    assertTrue(local.isFinishing());
    back("Asha Rao");
    assertEquals("Screening Camp", text(landing.get(), R.id.userGroupNameTv));
    assertEquals(View.VISIBLE, view(R.id.isCloudLoggedInIv).getVisibility());
    // With a clinician active, both patient buttons start their screens directly, unlike the
    // logged-out case in the last test.
    view(R.id.new_patient_button).performClick();
    next(landing.get(), NewPatientRegistrationActivity.class);
    view(R.id.existing_patient_button).performClick();
    next(landing.get(), PatientSelectActivity.class);
  }

  @Test
  public void localLoginPicksAGroupAndLongPressDeletes() throws Exception {
    // The cloud login followed by logout leaves exactly one stored clinician, which is why the
    // local list is awaited at a count of 1.
    cloudLogInAndBack();
    logOut();
    tapMenu(landing.get(), "Log In");
    ClinicianLoginActivity local = next(landing.get(), ClinicianLoginActivity.class);
    ListView list = local.findViewById(R.id.cliniciansLv);
    Host.await(() -> list.getCount() == 1, "the clinician list");
    assertEquals("Asha Rao", text(list.getChildAt(0), R.id.descriptionTv));
    list.performItemClick(list.getChildAt(0), 0, 0);
    // Tapping the stored clinician opens a group chooser; picking position 1 makes the login
    // screen finish with RESULT_OK and the second group active.
    dialog().getListView().performItemClick(null, 1, 1);
    assertEquals(Activity.RESULT_OK, shadowOf(local).getResultCode());
    back("Asha Rao");
    assertEquals("Screening Camp", text(landing.get(), R.id.userGroupNameTv));

    logOut();
    tapMenu(landing.get(), "Log In");
    local = next(landing.get(), ClinicianLoginActivity.class);
    ListView again = local.findViewById(R.id.cliniciansLv);
    Host.await(() -> again.getCount() == 1, "the clinician list");
    // Long-pressing row 0, choosing Delete and confirming removes the clinician from the list and
    // from the stored rows alike.
    longPress(local, R.id.cliniciansLv, 0, "Delete");
    press(BUTTON_POSITIVE);
    Host.await(() -> again.getCount() == 0, "the list to empty");
    assertEquals(0, clinicians().size());
  }

  @Test
  public void registrationValidatesSavesLogsInAndUploads() throws Exception {
    // The first submit has only gender and the already-registered username, so it is refused with
    // a toast, a Required error on the empty first name and a duplicate-username error that names
    // the existing clinician.
    cloudLogInAndBack();
    logOut();
    tapMenu(landing.get(), "Log In");
    ClinicianLoginActivity local = next(landing.get(), ClinicianLoginActivity.class);
    local.findViewById(R.id.createNewBtn).performClick();
    NewClinicianRegistrationActivity reg = open(local, NewClinicianRegistrationActivity.class);
    type(reg, R.id.genderATv, "Male");
    type(reg, R.id.usernameEt, ClinicServer.USERNAME);
    reg.findViewById(R.id.submitBtn).performClick();
    Host.await(() -> "Fix all errors and retry".equals(ShadowToast.getTextOfLatestToast()),
        "the refusal");
    assertEquals("Required", error(reg, R.id.firstNameEt));
    assertEquals("Clinician: Asha Rao - already registered with this username",
        error(reg, R.id.usernameEt));

    // With both names filled and an unused username, the submit leads to two dialogs in order: the
    // offer to upload, then the notice that the registration request was sent.
    type(reg, R.id.firstNameEt, "Ravi");
    type(reg, R.id.lastNameEt, "Kumar");
    type(reg, R.id.usernameEt, "ravi");
    reg.findViewById(R.id.submitBtn).performClick();
    awaitDialog("Upload Profile To Cloud");
    press(BUTTON_POSITIVE);
    awaitDialog("Registration Request Sent");
    press(BUTTON_POSITIVE);
    handBack(local, reg);
    assertTrue(local.isFinishing());
    back("Ravi Kumar");
    // The not-cloud-logged-in icon shows because the new clinician exists on the device only as a
    // registration request.
    assertEquals(View.VISIBLE, view(R.id.isNotCloudLoggedInIv).getVisibility());
    // Index 1, because the clinician from the cloud login is row 0; the new row keeps the typed
    // username inside its registration request and carries a positive request id.
    ClinicianProfileDbRow ravi = clinicians().get(1);
    assertEquals("ravi", ravi.getLocalData().getRegRequest().getUserprofile().getUsername());
    assertTrue(ravi.getMetadata().getRequestId() > 0);
  }

  @Test
  public void editedProfileIsSavedAndSentToTheServer() throws Exception {
    cloudLogInAndBack();
    // Tapping the card opens a dialog whose positive button leads to the profile editor.
    view(R.id.clinicianCard).performClick();
    press(BUTTON_POSITIVE); // Profile
    EditClinicianActivity edit = next(landing.get(), EditClinicianActivity.class);
    // Waits until the editor has loaded the stored last name before typing over it.
    Host.await(() -> text(edit, R.id.lastNameEt).equals("Rao"), "the profile");
    type(edit, R.id.lastNameEt, "Menon");
    edit.findViewById(R.id.submitBtn).performClick();
    awaitDialog("Upload Profile To Cloud?");
    // The local row already holds the new last name while the upload question is still open, so
    // the local save comes before, and apart from, the upload.
    assertEquals("Menon",
        clinicians().get(0).getServerData().getUserprofile().getLastName());
    press(BUTTON_POSITIVE);
    awaitDialog("Cloud Backup Successful");
    press(BUTTON_POSITIVE);
    assertTrue(edit.isFinishing());
    // After the upload, a fresh server login returns the new last name, and the local row is no
    // longer marked dirty.
    assertTrue(ApiCalls.serverLogin(server).toString().contains("\"last_name\":\"Menon\""));
    assertFalse(clinicians().get(0).getMetadata().isDirty());
  }

  @Test
  public void myGroupsSetsTheActiveGroupAndLeavesOne() throws Exception {
    cloudLogInAndBack();
    tapMenu(landing.get(), "My Groups");
    awaitDialog("My Groups");
    assertEquals(2, dialog().getListView().getCount());
    // Position 1 with the positive button makes the second group active.
    dialog().getListView().performItemClick(null, 1, 1);
    press(BUTTON_POSITIVE); // Set as active group
    // The landing screen is recreated and loads its clinician card in the background.
    Host.await(() -> view(R.id.clinicianCard).getVisibility() == View.VISIBLE, "the card");
    assertEquals("Screening Camp", text(landing.get(), R.id.userGroupNameTv));

    tapMenu(landing.get(), "My Groups");
    awaitDialog("My Groups");
    // Reopened, the dialog marks the active group as the checked item.
    assertEquals(1, dialog().getListView().getCheckedItemPosition());
    dialog().getListView().performItemClick(null, 0, 0);
    // Selecting the first group and pressing the negative button asks to leave it; the next
    // positive press confirms, a toast reports it, and the dialog returns listing only the
    // remaining group.
    press(BUTTON_NEGATIVE); // Leave Group
    press(BUTTON_POSITIVE); // Leave
    Host.await(() -> "You left City Clinic".equals(ShadowToast.getTextOfLatestToast()), "leaving");
    awaitDialog("My Groups");
    assertEquals(1, dialog().getListView().getCount());
    assertEquals("Screening Camp", dialog().getListView().getItemAtPosition(0));
  }

  @Test
  public void logoutHidesTheCardAndPatientsAskForALoginAgain() throws Exception {
    cloudLogInAndBack();
    // The card dialog's negative button logs out, and a confirmation dialog titled for the logout
    // follows.
    view(R.id.clinicianCard).performClick();
    press(BUTTON_NEGATIVE); // Logout
    assertEquals("Logout Successful", title());
    press(BUTTON_POSITIVE);
    assertEquals(View.GONE, view(R.id.clinicianCard).getVisibility());
    // With no clinician logged in, the existing-patient button shows a dialog instead of starting
    // an activity, which the empty next-started-activity check confirms.
    view(R.id.existing_patient_button).performClick();
    assertEquals("Clinician Profile Required", title());
    assertNull(shadowOf(landing.get()).getNextStartedActivity());
  }
}

/*
 * Drives the clinician screens under Robolectric against the ClinicServer test server: what the
 * landing screen allows, cloud login, registration and editing. Each test builds the activities it
 * needs with Robolectric, types into fields and clicks views through ScreenSteps, then checks
 * toasts, dialog titles, field errors, ApiSettings and the stored clinician rows. setUp switches
 * to clinical mode before any activity is built. Tests that need a cloud clinician log in first
 * through Host.logIn. Work that finishes later is waited for with Host.await on a condition.
 */
package com.brivitec.storagelib.activities;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static com.brivitec.testutil.ScreenSteps.awaitDialog;
import static com.brivitec.testutil.ScreenSteps.clinicalMode;
import static com.brivitec.testutil.ScreenSteps.clinicians;
import static com.brivitec.testutil.ScreenSteps.dialog;
import static com.brivitec.testutil.ScreenSteps.error;
import static com.brivitec.testutil.ScreenSteps.next;
import static com.brivitec.testutil.ScreenSteps.open;
import static com.brivitec.testutil.ScreenSteps.press;
import static com.brivitec.testutil.ScreenSteps.text;
import static com.brivitec.testutil.ScreenSteps.title;
import static com.brivitec.testutil.ScreenSteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;

import clinicserver.ClinicServer;
import com.brivitec.apilib.apis.common.ApiSettings;
import com.brivitec.blood_test_questionnaire.LandingActivity;
import com.brivitec.storagelib.R;
import com.brivitec.storagelib.diabetes.activities.ClinicianLoginActivity;
import com.brivitec.storagelib.diabetes.activities.CloudLoginActivity;
import com.brivitec.storagelib.diabetes.activities.EditClinicianActivity;
import com.brivitec.storagelib.diabetes.activities.NewClinicianRegistrationActivity;
import com.brivitec.storagelib.utils.StorageSettings;
import com.brivitec.testutil.Host;
import com.brivitec.testutil.StandInServerBase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The rules the clinician's login, registration and edit rest on. */
@RunWith(RobolectricTestRunner.class)
public class ClinicianRulesTest extends StandInServerBase {

  @Before
  public void setUp() throws Exception {
    // Every test here assumes clinical mode, and it is set before any screen is created.
    clinicalMode();
  }

  private static CloudLoginActivity cloudLogin() {
    // setup() takes the screen through create, start and resume, so its views and listeners exist
    // before a test types into them.
    return Robolectric.buildActivity(CloudLoginActivity.class).setup().get();
  }

  /** Registers a clinician on the form; "No" to the upload keeps it on this device only. */
  private static NewClinicianRegistrationActivity register(String username) throws Exception {
    // Only first name, gender and username are filled in, yet submit still reaches the upload
    // question, so these three fields are enough for a clinician.
    NewClinicianRegistrationActivity reg =
        Robolectric.buildActivity(NewClinicianRegistrationActivity.class).setup().get();
    type(reg, R.id.firstNameEt, "Ravi");
    type(reg, R.id.genderATv, "Male");
    type(reg, R.id.usernameEt, username);
    reg.findViewById(R.id.submitBtn).performClick();
    // Returns while the upload question is still open and leaves the answer to the caller; each
    // caller here presses a button on it next.
    awaitDialog("Upload Profile To Cloud");
    return reg;
  }

  @Test
  public void landingLetsPatientsThroughOnlyWithACloudClinician() throws Exception {
    // The controller is kept, not just the activity, so the test can pause and resume the landing
    // screen later and make it show the new login state.
    ActivityController<LandingActivity> landing = Robolectric.buildActivity(LandingActivity.class)
        .setup();
    // With no clinician logged in, a patient button is refused with a dialog, and its positive
    // button leads to the clinician login.
    landing.get().findViewById(R.id.new_patient_button).performClick();
    assertEquals("Clinician Profile Required", title());
    press(BUTTON_POSITIVE);
    ClinicianLoginActivity local = next(landing.get(), ClinicianLoginActivity.class);
    // The local login must not start anything on its own when it opens, for example the cloud
    // login.
    assertNull(shadowOf(local).getNextStartedActivity());

    // A clinician registered on this device only is logged in, but has no cloud access.
    register("ravi");
    // "No" keeps the clinician on this device only, and that is what gives the landing card its
    // no-cloud icon.
    press(BUTTON_NEGATIVE);
    // Pausing and resuming makes the landing screen show the clinician who is now logged in.
    landing.pause().resume();
    Host.await(() -> landing.get().findViewById(R.id.isNotCloudLoggedInIv).getVisibility()
        == View.VISIBLE, "the card without cloud");
    landing.get().findViewById(R.id.existing_patient_button).performClick();
    // Existing patients stay blocked for a device-only clinician: the same dialog appears as with
    // no clinician at all.
    assertEquals("Clinician Profile Required", title());

    // Its cloud icon opens the cloud login at once, without registration; giving up cancels.
    landing.get().findViewById(R.id.isNotCloudLoggedInIv).performClick();
    local = next(landing.get(), ClinicianLoginActivity.class);
    CloudLoginActivity cloud = open(local, CloudLoginActivity.class);
    // The cloud login opened from the icon hides its no-account button.
    assertEquals(View.GONE, cloud.findViewById(R.id.noAccountBtn).getVisibility());
    ListView list = local.findViewById(R.id.cliniciansLv);
    // The list fills in later; its single entry is the device-only clinician registered above.
    Host.await(() -> list.getCount() == 1, "the clinician list");
    list.performItemClick(list.getChildAt(0), 0, 0);
    // Picking that clinician here is refused with a toast, because this path needs cloud access.
    assertEquals("Clinician with *cloud access* required.", ShadowToast.getTextOfLatestToast());
    // Returning RESULT_CANCELED as the cloud login's result acts as giving up; the local login
    // then finishes and passes the cancel on.
    shadowOf(local).receiveResult(cloud.getIntent(), Activity.RESULT_CANCELED, null);
    assertTrue(local.isFinishing());
    assertEquals(Activity.RESULT_CANCELED, shadowOf(local).getResultCode());
  }

  @Test
  public void loginRefusesEmptyFieldsAndWrongPasswords() throws Exception {
    CloudLoginActivity login = cloudLogin();
    View button = login.findViewById(R.id.loginBtn);
    // Phone login is chosen, but only username and password are typed, so the phone field stays
    // empty and the button stays off.
    login.findViewById(R.id.phoneNumberOption).performClick();
    type(login, R.id.usernameEt, ClinicServer.USERNAME);
    type(login, R.id.passwordEt, "wrong");
    assertFalse(button.isEnabled()); // the phone field is empty
    login.findViewById(R.id.usernameOption).performClick();
    // After switching to username login, an empty password also keeps the button off.
    type(login, R.id.passwordEt, "");
    assertFalse(button.isEnabled());
    type(login, R.id.passwordEt, "wrong");
    button.performClick();
    // The server refuses the wrong password with 403, and the screen shows it as Invalid
    // Credentials.
    Host.await(() -> "Invalid Credentials".equals(ShadowToast.getTextOfLatestToast()), "403");
    Host.await(button::isEnabled, "the button back");
    // No group chooser opened and no token was stored, so nothing from the failed attempt remains.
    assertNull(dialog());
    assertNull(new ApiSettings(app).getActiveToken());
  }

  @Test
  public void phoneNeedsAPlusTheChosenGroupTurnsActiveAndEmailLogsIn() throws Exception {
    CloudLoginActivity login = cloudLogin();
    login.findViewById(R.id.phoneNumberOption).performClick();
    // substring(1) drops the first character of PHONE_NUMBER, the plus according to the test name,
    // so the screen refuses before sending anything.
    type(login, R.id.phoneEt, ClinicServer.PHONE_NUMBER.substring(1));
    type(login, R.id.passwordEt, ClinicServer.PASSWORD);
    login.findViewById(R.id.loginBtn).performClick();
    assertEquals("Country code missing. e.g: +919583729", ShadowToast.getTextOfLatestToast());
    // Running the queued work shows that no request went out after the toast: no group chooser
    // appears.
    Host.idle();
    assertNull(dialog());
    type(login, R.id.phoneEt, ClinicServer.PHONE_NUMBER);
    login.findViewById(R.id.loginBtn).performClick();
    Host.await(() -> dialog() != null, "the group chooser");
    // The pick becomes the active group; the server's clinician and its groups are stored.
    dialog().getListView().performItemClick(null, 1, 1);
    Host.await(login::isFinishing, "the login to finish");
    assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
    ApiSettings settings = new ApiSettings(app);
    // 2 is the chosen group's id, and 3 is the server id of the clinician who logged in.
    assertEquals(2L, (long) settings.getActiveUserGroupId());
    assertEquals("Screening Camp", settings.getActiveUserGroupName());
    assertEquals(3L, settings.getClinicianServerId());
    // The stored clinician keeps both groups the server listed, not only the chosen one.
    assertEquals(2, clinicians().get(0).getMetadata().getUserGroups().size());

    // The latest dialog so far is kept, so the wait below ends only when a new chooser opens for
    // the email login.
    AlertDialog chooser = dialog();
    login = cloudLogin();
    login.findViewById(R.id.emailOption).performClick();
    type(login, R.id.emailEt, ClinicServer.EMAIL);
    type(login, R.id.passwordEt, ClinicServer.PASSWORD);
    login.findViewById(R.id.loginBtn).performClick();
    Host.await(() -> dialog() != chooser, "the group chooser");
    // Position 0 of the new chooser is City Clinic, so the email login reaches the same
    // clinician's groups.
    assertEquals("City Clinic", dialog().getListView().getItemAtPosition(0));
  }

  @Test
  public void registrationRefusesTakenAndMalformedContacts() throws Exception {
    // Starts from a logged-in cloud clinician, the account whose email and phone the form below
    // reuses.
    Host.logIn(CloudLoginActivity.class);
    NewClinicianRegistrationActivity reg =
        Robolectric.buildActivity(NewClinicianRegistrationActivity.class).setup().get();
    type(reg, R.id.firstNameEt, "Ravi");
    type(reg, R.id.genderATv, "Male");
    // EMAIL and PHONE_NUMBER belong to Asha Rao on the server, so both fields are refused as
    // taken.
    type(reg, R.id.emailEt, ClinicServer.EMAIL);
    type(reg, R.id.phoneEt, ClinicServer.PHONE_NUMBER);
    reg.findViewById(R.id.submitBtn).performClick();
    Host.await(() -> "Fix all errors and retry".equals(ShadowToast.getTextOfLatestToast()), "refusal");
    assertEquals("Clinician: Asha Rao - already registered with this email", error(reg, R.id.emailEt));
    assertEquals("Clinician: Asha Rao - already registered with this phone number",
        error(reg, R.id.phoneEt));

    // Clearing the toasts makes the next wait need a new refusal; the old toast would otherwise
    // satisfy it at once.
    ShadowToast.reset();
    type(reg, R.id.emailEt, "ravi@");
    // "ravi@" has nothing after the at sign, and the number has no leading plus, so each fails a
    // format rule.
    type(reg, R.id.phoneEt, "15550100002");
    reg.findViewById(R.id.submitBtn).performClick();
    Host.await(() -> "Fix all errors and retry".equals(ShadowToast.getTextOfLatestToast()), "refusal");
    assertEquals("Invalid email", error(reg, R.id.emailEt));
    assertEquals("Country code missing. e.g. +91...", error(reg, R.id.phoneEt));
    // Neither refusal saved anything: only the clinician from the login is stored.
    assertEquals(1, clinicians().size());
  }

  @Test
  public void editRefusesAnotherClinicianUsernameAndSendsALocalOneAsARequest() throws Exception {
    Host.logIn(CloudLoginActivity.class);
    register("ravi");
    press(BUTTON_NEGATIVE);
    // The registered clinician becomes the logged-in one with local id 2, the second row after the
    // clinician from the login.
    Host.await(() -> new StorageSettings(app).getLoggedInClinicianLocalId() == 2, "the login");
    EditClinicianActivity edit = Robolectric.buildActivity(EditClinicianActivity.class).setup().get();
    Host.await(() -> "ravi".equals(text(edit, R.id.usernameEt)), "the profile");
    // USERNAME belongs to Asha Rao, so the edit is refused as taken.
    type(edit, R.id.usernameEt, ClinicServer.USERNAME);
    edit.findViewById(R.id.submitBtn).performClick();
    Host.await(() -> "Fix all errors and retry".equals(ShadowToast.getTextOfLatestToast()), "refusal");
    assertEquals("Clinician: Asha Rao - already registered with this user name",
        error(edit, R.id.usernameEt));

    // The clinician's own username does not clash with itself.
    type(edit, R.id.usernameEt, "ravi");
    edit.findViewById(R.id.submitBtn).performClick();
    awaitDialog("Upload Profile To Cloud?");
    // The profile was only on this device, so uploading sends a registration request: the row gets
    // a positive request id and stays dirty.
    press(BUTTON_POSITIVE);
    awaitDialog("Registration Request Sent");
    assertTrue(clinicians().get(1).getMetadata().getRequestId() > 0);
    assertTrue(clinicians().get(1).getMetadata().isDirty());
  }
}

/*
 * Runs the pulmonary screens one at a time against PulmonaryDb and the server, driving them with
 * clicks, dialog answers and hand-backs of activity results. The landing test walks from clinician
 * login and patient registration through the screens the landing opens next. The other tests start
 * a single screen, mostly after the shared logIn step. They check both the result the screen
 * finishes with and what it wrote to the clinicians or patients tables. loggedInClinician reads
 * back the clinician whose local id the settings record as logged in.
 */
package com.brivitec.storagelib.pulmonary.activities;

import static com.brivitec.testutil.Host.offMain;
import static com.brivitec.testutil.PulmonarySteps.*;
import static com.brivitec.testutil.ScreenSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brivitec.storagelib.R;
import com.brivitec.storagelib.activities.BasePatientProfileActivity;
import com.brivitec.storagelib.diabetes.tables.clinician_profiles.ClinicianProfileDbRow;
import com.brivitec.storagelib.diabetes.tables.clinician_profiles.ClinicianProfileDbRowInfo;
import com.brivitec.storagelib.diabetes.tables.patient_profiles.PatientProfileDbRow;
import com.brivitec.storagelib.diabetes.tables.patient_profiles.PatientProfileDbRowInfo;
import com.brivitec.storagelib.pulmonary.PulmonaryDb;
import com.brivitec.storagelib.utils.StorageSettings;
import com.brivitec.testutil.Host;
import com.brivitec.testutil.StandInServerBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The pulmonary family's screens, each doing its job against PulmonaryDb and the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PulmonaryScreensTest extends StandInServerBase {

  @Test
  public void landingLogsInRegistersAndShowsThePatient() throws Exception {
    clinicalMode();
    ActivityController<PulmonaryAppLanding> controller =
        Robolectric.buildActivity(PulmonaryAppLanding.class).setup();
    PulmonaryAppLanding landing = controller.get();

    // With no clinician stored yet, the existing-patient button raises the clinician-profile
    // prompt, and accepting it leads to the clinician login screen.
    landing.findViewById(R.id.existing_patient_button).performClick();
    answer("Clinician Profile Required", AlertDialog.BUTTON_POSITIVE);
    Activity login = next(landing, ClinicianLoginActivity.class);
    login.findViewById(R.id.importFromServerBtn).performClick();
    // The login screen's import button opens the cloud login. After logInOn, handBack delivers the
    // cloud screen's result to the login screen, which must then finish with RESULT_OK.
    Activity cloud = open(login, CloudLoginActivity.class);
    Host.logInOn(cloud, 1);
    handBack(login, cloud);
    assertTrue(login.isFinishing());
    assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());

    // Pausing and resuming the landing runs its resume path again, after which it must show the
    // clinician and group that the login stored.
    controller.pause().resume();
    TextView name = landing.findViewById(R.id.clinicianNameTv);
    Host.await(() -> "Asha Rao".equals(name.getText().toString()), "the clinician's name");
    assertEquals("Screening Camp", text(landing, R.id.userGroupNameTv));

    landing.findViewById(R.id.new_patient_button).performClick();
    Activity reg = open(landing, NewPatientRegistrationActivity.class);
    // After registration the landing opens, in turn, a NoOpActivity for screening, another for
    // results, the measurements list and the patient profile. Each is handed back before the next
    // is opened, so this order is the chain the test expects.
    registerOn(reg, "p1", "Ravi", true);
    handBack(landing, reg);
    Activity screening = open(landing, NoOpActivity.class);
    handBack(landing, screening);
    Activity results = open(landing, NoOpActivity.class);
    handBack(landing, results);
    ViewMeasurementsActivity measurements = open(landing, ViewMeasurementsActivity.class);
    // The list's title is the registered patient's name, which shows the list was opened for Ravi.
    Host.await(() -> "Ravi".equals(String.valueOf(measurements.getSupportActionBar().getTitle())),
        "the patient's measurements");
    measurements.finish();
    handBack(landing, measurements);
    PatientProfileActivity profile = open(landing, PatientProfileActivity.class);
    EditText patientEt = profile.findViewById(R.id.patientProfileEt);
    Host.await(() -> "Ravi".equals(patientEt.getText().toString()), "the patient profile");
  }

  @Test
  public void clinicianLoginPicksAStoredClinicianAndGroup() throws Exception {
    logIn();
    StorageSettings settings = new StorageSettings(RuntimeEnvironment.getApplication());
    // After logout the login screen still lists exactly one stored clinician, so the local login
    // has to be made again from that row.
    settings.logout();
    Activity login = Robolectric.buildActivity(ClinicianLoginActivity.class).setup().get();
    ListView list = login.findViewById(R.id.cliniciansLv);
    Host.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1, "the clinicians");
    shadowOf(list).performItemClick(0);
    // The group dialog's item at position 1 is picked; the asserts expect it to become the active
    // group named Screening Camp.
    awaitDialog("Select Current Active Group").getListView().performItemClick(null, 1, 1);
    assertTrue(login.isFinishing());
    assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
    assertEquals("Screening Camp", settings.getApiSettings().getActiveUserGroupName());
    assertTrue(settings.isLoggedInLocally());
  }

  @Test
  public void clinicianRegistrationStoresTheClinicianAndSendsTheRequest() throws Exception {
    Activity cloud = Robolectric.buildActivity(CloudLoginActivity.class).setup().get();
    cloud.findViewById(R.id.noAccountBtn).performClick();
    Activity reg = open(cloud, NewClinicianRegistrationActivityActivity.class);
    type(reg, R.id.firstNameEt, "Meera");
    type(reg, R.id.genderATv, "Female");
    type(reg, R.id.roleATv, "GP Doctor");
    type(reg, R.id.usernameEt, "meera");
    reg.findViewById(R.id.submitBtn).performClick();
    // Two dialogs follow the submit: agreeing to the upload, then acknowledging the sent request.
    // Only after both does the registration screen hold RESULT_OK.
    answer("Upload Profile To Cloud", AlertDialog.BUTTON_POSITIVE);
    answer("Registration Request Sent", AlertDialog.BUTTON_POSITIVE);
    assertEquals(Activity.RESULT_OK, shadowOf(reg).getResultCode());
    handBack(cloud, reg);
    assertTrue(cloud.isFinishing());

    // The new clinician becomes the logged-in one, and its metadata must keep a request id.
    ClinicianProfileDbRow row = loggedInClinician();
    assertEquals("Meera", new ClinicianProfileDbRowInfo(row).getFirstName());
    assertNotNull(row.getMetadata().getRequestId());
  }

  @Test
  public void patientSelectImportsPatientsFromTheServer() throws Exception {
    logIn();
    // Only Ravi is uploaded. Deleting the first stored row leaves one local patient, and the
    // import has to bring the count back to two.
    registerPatient("p1", "Ravi", true);
    registerPatient("p2", "Kiran", false);
    offMain(() -> {
      db().patients().delete(db().patients().getAllRows().get(0));
      return null;
    });
    Activity select = Robolectric.buildActivity(PatientSelectActivity.class).setup().get();
    ListView list = select.findViewById(R.id.patientsLv);
    Host.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1, "the local patient");
    select.findViewById(R.id.syncWithServerBtn).performClick();
    answer("Select Action", AlertDialog.BUTTON_POSITIVE);
    Host.await(() -> list.getAdapter().getCount() == 2, "the imported patient");
    // The adapter lists Kiran before Ravi, so position 1 below is Ravi.
    assertEquals("Kiran", ((PatientProfileDbRowInfo) list.getAdapter().getItem(0)).getName());
    assertEquals("Ravi", ((PatientProfileDbRowInfo) list.getAdapter().getItem(1)).getName());

    shadowOf(list).performItemClick(1);
    // Picking a patient finishes the screen with RESULT_OK and records that patient's local id as
    // the selected one in the settings.
    assertTrue(select.isFinishing());
    assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
    StorageSettings settings = new StorageSettings(RuntimeEnvironment.getApplication());
    assertEquals("Ravi", new PatientProfileDbRowInfo(offMain(() -> db().patients()
        .getRowWithLocalId(settings.getSelectedPatientLocalId()))).getName());
  }

  @Test
  public void patientProfileAndEditPatientUploadTheEdits() throws Exception {
    logIn();
    PatientProfileDbRow patient = registerPatient("p1", "Ravi", true);
    // The profile screen shows the patient whose local id is selected, so the id is set before the
    // activity is built.
    new StorageSettings(RuntimeEnvironment.getApplication()).setSelectedPatientLocalId(patient.localId);
    PatientProfileActivity profile = Robolectric.buildActivity(PatientProfileActivity.class).setup().get();
    EditText patientEt = profile.findViewById(R.id.patientProfileEt);
    Host.await(() -> "Ravi".equals(patientEt.getText().toString()), "the patient profile");
    String editProfile = profile.getString(R.string.menu_edit_patient_profile);
    // The edit entry must be the first menu item and is matched by the same string resource.
    assertEquals(editProfile, menuTitles(profile).get(0));
    tapMenu(profile, editProfile);

    Activity edit = next(profile, EditPatientActivity.class);
    submitPatientEdit(edit, "Ravi", "Ravindra");
    // Accepting the upload prompt sends the edit, and the checks below read the stored server
    // copy, not the local data.
    answer("Upload Profile To Cloud?", AlertDialog.BUTTON_POSITIVE);
    answer("Cloud Backup Successful", AlertDialog.BUTTON_POSITIVE);
    assertTrue(edit.isFinishing());
    PatientProfileDbRow row = offMain(() -> db().patients().getRowWithLocalId(patient.localId));
    assertEquals("Ravindra", row.getServerData().getUserprofile().getFirstName());
    assertEquals("1980-05-17", row.getServerData().getDateOfBirth());

    // The history button leaves VIEW_MEASUREMENTS as the next action in the profile's result
    // intent.
    profile.findViewById(R.id.viewHistoryBtn).performClick();
    assertEquals(BasePatientProfileActivity.NextAction.VIEW_MEASUREMENTS,
        shadowOf(profile).getResultIntent().getSerializableExtra(BasePatientProfileActivity.RESULT_NEXT_ACTION));
  }

  @Test
  public void editClinicianUploadsTheEdits() throws Exception {
    logIn();
    Activity edit = Robolectric.buildActivity(EditClinicianActivity.class).setup().get();
    EditText last = edit.findViewById(R.id.lastNameEt);
    // Waiting for the stored last name makes sure the form has loaded before the field is changed.
    Host.await(() -> "Rao".equals(last.getText().toString()), "the clinician's values");
    last.setText("Rao-Iyer");
    edit.findViewById(R.id.submitBtn).performClick();
    answer("Upload Profile To Cloud?", AlertDialog.BUTTON_POSITIVE);
    answer("Cloud Backup Successful", AlertDialog.BUTTON_POSITIVE);
    assertTrue(edit.isFinishing());
    ClinicianProfileDbRow row = loggedInClinician();
    assertEquals("Rao-Iyer", row.getServerData().getUserprofile().getLastName());
    // A successful upload must also clear the row's dirty flag.
    assertFalse(row.getMetadata().isDirty());
  }

  private static ClinicianProfileDbRow loggedInClinician() {
    StorageSettings settings = new StorageSettings(RuntimeEnvironment.getApplication());
    // Clinicians are read from the separate database that PulmonaryDb.getCliniciansDb returns,
    // through offMain.
    return offMain(() -> PulmonaryDb.getCliniciansDb(RuntimeEnvironment.getApplication()).clinicians()
        .getRowWithLocalId(settings.getLoggedInClinicianLocalId()));
  }
}

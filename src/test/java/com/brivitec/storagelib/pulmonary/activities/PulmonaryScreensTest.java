package com.brivitec.storagelib.pulmonary.activities;

import static com.brivitec.testutil.PulmonarySteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import clinicserver.ClinicServer;
import com.brivitec.storagelib.R;
import com.brivitec.storagelib.activities.BasePatientProfileActivity;
import com.brivitec.storagelib.diabetes.tables.clinician_profiles.ClinicianProfileDbRow;
import com.brivitec.storagelib.diabetes.tables.clinician_profiles.ClinicianProfileDbRowInfo;
import com.brivitec.storagelib.diabetes.tables.patient_profiles.PatientProfileDbRow;
import com.brivitec.storagelib.diabetes.tables.patient_profiles.PatientProfileDbRowInfo;
import com.brivitec.storagelib.pulmonary.PulmonaryDb;
import com.brivitec.storagelib.utils.StorageSettings;
import com.brivitec.testutil.Host;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;

/** The pulmonary family's screens, each doing its job against PulmonaryDb and the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PulmonaryScreensTest {
  private ClinicServer server;

  @Before
  public void setUp() throws Exception {
    server = Host.startServer();
    prepare(server);
  }

  @After
  public void tearDown() {
    server.stop();
  }

  @Test
  public void landingLogsInRegistersAndShowsThePatient() throws Exception {
    android.content.Context app = RuntimeEnvironment.getApplication();
    PreferenceManager.getDefaultSharedPreferences(app).edit()
        .putString(app.getString(R.string.pref_mode_key), app.getString(R.string.pref_mode_clinical))
        .commit();
    ActivityController<PulmonaryAppLanding> controller =
        Robolectric.buildActivity(PulmonaryAppLanding.class).setup();
    PulmonaryAppLanding landing = controller.get();

    landing.findViewById(R.id.existing_patient_button).performClick();
    press(awaitDialog("Clinician Profile Required"), AlertDialog.BUTTON_POSITIVE);
    Intent toLogin = shadowOf(landing).getNextStartedActivity();
    assertEquals(ClinicianLoginActivity.class.getName(), toLogin.getComponent().getClassName());
    Activity login = Robolectric.buildActivity(ClinicianLoginActivity.class, toLogin).setup().get();
    login.findViewById(R.id.importFromServerBtn).performClick();
    Activity cloud = follow(login, CloudLoginActivity.class);
    logInOn(cloud, 1);
    handBack(login, cloud);
    assertTrue(login.isFinishing());
    assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());

    controller.pause().resume();
    TextView name = landing.findViewById(R.id.clinicianNameTv);
    Host.await(() -> "Asha Rao".equals(name.getText().toString()), "the clinician's name");
    assertEquals("Screening Camp",
        ((TextView) landing.findViewById(R.id.userGroupNameTv)).getText().toString());

    landing.findViewById(R.id.new_patient_button).performClick();
    Activity reg = follow(landing, NewPatientRegistrationActivity.class);
    registerOn(reg, "p1", "Ravi", true);
    handBack(landing, reg);
    Activity screening = follow(landing, NoOpActivity.class);
    handBack(landing, screening);
    Activity results = follow(landing, NoOpActivity.class);
    handBack(landing, results);
    ViewMeasurementsActivity measurements = follow(landing, ViewMeasurementsActivity.class);
    Host.await(() -> "Ravi".equals(String.valueOf(measurements.getSupportActionBar().getTitle())),
        "the patient's measurements");
    measurements.finish();
    handBack(landing, measurements);
    PatientProfileActivity profile = follow(landing, PatientProfileActivity.class);
    EditText patientEt = profile.findViewById(R.id.patientProfileEt);
    Host.await(() -> "Ravi".equals(patientEt.getText().toString()), "the patient profile");
  }

  @Test
  public void clinicianLoginPicksAStoredClinicianAndGroup() throws Exception {
    logIn();
    StorageSettings settings = new StorageSettings(RuntimeEnvironment.getApplication());
    settings.logout();
    Activity login = Robolectric.buildActivity(ClinicianLoginActivity.class).setup().get();
    ListView list = login.findViewById(R.id.cliniciansLv);
    Host.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1, "the clinicians");
    shadowOf(list).performItemClick(0);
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
    Activity reg = follow(cloud, NewClinicianRegistrationActivityActivity.class);
    ((EditText) reg.findViewById(R.id.firstNameEt)).setText("Meera");
    ((EditText) reg.findViewById(R.id.genderATv)).setText("Female");
    ((EditText) reg.findViewById(R.id.roleATv)).setText("GP Doctor");
    ((EditText) reg.findViewById(R.id.usernameEt)).setText("meera");
    reg.findViewById(R.id.submitBtn).performClick();
    press(awaitDialog("Upload Profile To Cloud"), AlertDialog.BUTTON_POSITIVE);
    press(awaitDialog("Registration Request Sent"), AlertDialog.BUTTON_POSITIVE);
    assertEquals(Activity.RESULT_OK, shadowOf(reg).getResultCode());
    handBack(cloud, reg);
    assertTrue(cloud.isFinishing());

    ClinicianProfileDbRow row = loggedInClinician();
    assertEquals("Meera", new ClinicianProfileDbRowInfo(row).getFirstName());
    assertNotNull(row.getMetadata().getRequestId());
  }

  @Test
  public void patientSelectImportsPatientsFromTheServer() throws Exception {
    logIn();
    registerPatient("p1", "Ravi", true);
    registerPatient("p2", "Kiran", false);
    inDb(() -> {
      db().patients().delete(db().patients().getAllRows().get(0));
      return null;
    });
    Activity select = Robolectric.buildActivity(PatientSelectActivity.class).setup().get();
    ListView list = select.findViewById(R.id.patientsLv);
    Host.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1, "the local patient");
    select.findViewById(R.id.syncWithServerBtn).performClick();
    press(awaitDialog("Select"), AlertDialog.BUTTON_POSITIVE);
    Host.await(() -> list.getAdapter().getCount() == 2, "the imported patient");
    assertEquals("Kiran", ((PatientProfileDbRowInfo) list.getAdapter().getItem(0)).getName());
    assertEquals("Ravi", ((PatientProfileDbRowInfo) list.getAdapter().getItem(1)).getName());

    shadowOf(list).performItemClick(1);
    assertTrue(select.isFinishing());
    assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
    StorageSettings settings = new StorageSettings(RuntimeEnvironment.getApplication());
    assertEquals("Ravi", new PatientProfileDbRowInfo(inDb(() -> db().patients()
        .getRowWithLocalId(settings.getSelectedPatientLocalId()))).getName());
  }

  @Test
  public void patientProfileAndEditPatientUploadTheEdits() throws Exception {
    logIn();
    PatientProfileDbRow patient = registerPatient("p1", "Ravi", true);
    new StorageSettings(RuntimeEnvironment.getApplication()).setSelectedPatientLocalId(patient.localId);
    PatientProfileActivity profile = Robolectric.buildActivity(PatientProfileActivity.class).setup().get();
    EditText patientEt = profile.findViewById(R.id.patientProfileEt);
    Host.await(() -> "Ravi".equals(patientEt.getText().toString()), "the patient profile");
    // The action bar builds the menu as the framework does (the screen doesn't call super).
    RoboMenu menu = new RoboMenu(profile);
    profile.onCreateOptionsMenu(menu);
    assertEquals(profile.getString(R.string.menu_edit_patient_profile), menu.getItem(0).getTitle().toString());
    ((RoboMenuItem) menu.getItem(0)).click();
    Intent toEdit = shadowOf(profile).getNextStartedActivity();

    Activity edit = Robolectric.buildActivity(EditPatientActivity.class, toEdit).setup().get();
    submitPatientEdit(edit, "Ravi", "Ravindra");
    press(awaitDialog("Upload Profile To Cloud?"), AlertDialog.BUTTON_POSITIVE);
    press(awaitDialog("Cloud Backup Successful"), AlertDialog.BUTTON_POSITIVE);
    assertTrue(edit.isFinishing());
    PatientProfileDbRow row = inDb(() -> db().patients().getRowWithLocalId(patient.localId));
    assertEquals("Ravindra", row.getServerData().getUserprofile().getFirstName());
    assertEquals("1980-05-17", row.getServerData().getDateOfBirth());

    profile.findViewById(R.id.viewHistoryBtn).performClick();
    assertEquals(BasePatientProfileActivity.NextAction.VIEW_MEASUREMENTS,
        shadowOf(profile).getResultIntent().getSerializableExtra(BasePatientProfileActivity.RESULT_NEXT_ACTION));
  }

  @Test
  public void editClinicianUploadsTheEdits() throws Exception {
    logIn();
    Activity edit = Robolectric.buildActivity(EditClinicianActivity.class).setup().get();
    EditText last = edit.findViewById(R.id.lastNameEt);
    Host.await(() -> "Rao".equals(last.getText().toString()), "the clinician's values");
    last.setText("Rao-Iyer");
    edit.findViewById(R.id.submitBtn).performClick();
    press(awaitDialog("Upload Profile To Cloud?"), AlertDialog.BUTTON_POSITIVE);
    press(awaitDialog("Cloud Backup Successful"), AlertDialog.BUTTON_POSITIVE);
    assertTrue(edit.isFinishing());
    ClinicianProfileDbRow row = loggedInClinician();
    assertEquals("Rao-Iyer", row.getServerData().getUserprofile().getLastName());
    assertFalse(row.getMetadata().isDirty());
  }

  private static ClinicianProfileDbRow loggedInClinician() {
    StorageSettings settings = new StorageSettings(RuntimeEnvironment.getApplication());
    return inDb(() -> PulmonaryDb.getCliniciansDb(RuntimeEnvironment.getApplication()).clinicians()
        .getRowWithLocalId(settings.getLoggedInClinicianLocalId()));
  }
}

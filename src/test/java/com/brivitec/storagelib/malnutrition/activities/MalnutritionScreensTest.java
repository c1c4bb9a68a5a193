/*
 * Runs the malnutrition library's activities from start to finish under Robolectric, starting each
 * flow from a small landing subclass that reports MUAC as its measurement type and leaves every
 * navigation hook empty. Every test first puts the app in clinical mode. FamilyScreens opens the
 * landing, login and registration screens, and ScreenSteps types text, answers dialogs, follows
 * started activities with next and returns their results with handBack. Host waits for work that
 * finishes asynchronously. Each test then checks the text on screen and the rows kept in
 * MalnutritionDb and its clinicians database, read through offMain. landing and register are
 * public static so other test classes can reuse them.
 */
package com.brivitec.storagelib.malnutrition.activities;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static com.brivitec.storagelib.malnutrition.dialogs.MalnutritionMeasurementsTest.muac;
import static com.brivitec.storagelib.malnutrition.dialogs.MalnutritionMeasurementsTest.store;
import static com.brivitec.testutil.Host.offMain;
import static com.brivitec.testutil.ScreenSteps.answer;
import static com.brivitec.testutil.ScreenSteps.awaitDialog;
import static com.brivitec.testutil.ScreenSteps.clinicalMode;
import static com.brivitec.testutil.ScreenSteps.handBack;
import static com.brivitec.testutil.ScreenSteps.longPress;
import static com.brivitec.testutil.ScreenSteps.next;
import static com.brivitec.testutil.ScreenSteps.text;
import static com.brivitec.testutil.ScreenSteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import clinicserver.ClinicServer;
import com.brivitec.storagelib.R;
import com.brivitec.storagelib.diabetes.tables.clinician_profiles.ClinicianProfileDbRow;
import com.brivitec.storagelib.diabetes.tables.clinician_profiles.ClinicianProfileDbRowInfo;
import com.brivitec.storagelib.diabetes.tables.patient_profiles.PatientProfileDbRow;
import com.brivitec.storagelib.diabetes.tables.patient_profiles.PatientProfileDbRowInfo;
import com.brivitec.storagelib.malnutrition.MalnutritionDb;
import com.brivitec.storagelib.malnutrition.dialogs.MalnutritionMeasurementsTest;
import com.brivitec.storagelib.malnutrition.tables.measurements.LocalMetadata;
import com.brivitec.storagelib.malnutrition.tables.measurements.MeasurementDbRow;
import com.brivitec.storagelib.utils.StorageSettings;
import com.brivitec.testutil.FamilyScreens;
import com.brivitec.testutil.Host;
import com.brivitec.testutil.StandInServerBase;

import java.io.File;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The malnutrition library's screens, started as its landing screen starts them. */
@RunWith(RobolectricTestRunner.class)
public class MalnutritionScreensTest extends StandInServerBase {

  /** A malnutrition app's landing screen: the app extends the library's. */
  public static class Landing extends BaseMalnutritionLandingActivity {
    /**
     * The landing screen works with the measurement type returned here, so every measurement in
     * these flows is a MUAC.
     */
    @Override protected LocalMetadata.MeasurementType getMeasurementType() {
      return LocalMetadata.MeasurementType.MUAC;
    }
    @Override protected Drawable getLogo() { return new ColorDrawable(); }
    /**
     * Left empty: these tests never follow the results or screening screens, so those buttons only
     * need somewhere to go.
     */
    @Override protected void goToResultsPage(Intent data, int code) { }
    @Override protected void goToResultsPageForAnonymous(Intent data, int code) { }
    @Override protected void goToScreeningAnonymously(int code) { }
    @Override protected void goToScreeningActivity(int code) { }
  }

  @Before
  public void setUp() throws Exception {
    // Every test depends on clinical mode, since the clinician card, clinician login and patient
    // screens used below all come from that mode.
    clinicalMode();
  }

  public static ActivityController<Landing> landing() throws InterruptedException {
    return FamilyScreens.landing(Landing.class);
  }

  private static ClinicianLoginActivity clinicianLogin(Activity landing) throws Exception {
    return FamilyScreens.clinicianLogin(landing, ClinicianLoginActivity.class);
  }

  /** Registers a patient from a malnutrition landing screen; returns its local id. */
  public static int register(Activity landing, String username, String firstName, boolean upload)
      throws Exception {
    // The upload flag is passed through; registersAndUploadsAPatient passes true and then expects
    // the row to carry a server identity.
    return FamilyScreens.register(landing, NewPatientRegistrationActivity.class, username,
        firstName, upload);
  }

  @Test
  public void logsInToTheCloudThenPicksTheStoredClinician() throws Exception {
    ActivityController<Landing> landing = landing();
    ClinicianLoginActivity login = clinicianLogin(landing.get());
    login.findViewById(R.id.importFromServerBtn).performClick();
    CloudLoginActivity cloud = next(login, CloudLoginActivity.class);
    // Logs in with the first account, whose clinician "Asha Rao" of "City Clinic" the card must
    // show afterwards.
    Host.logInOn(cloud, 0);
    handBack(login, cloud);
    assertEquals(true, login.isFinishing());
    // Pausing and resuming makes the landing screen reload its clinician card; the wait covers the
    // load finishing after the resume.
    landing.pause().resume();
    Host.await(() -> "Asha Rao".equals(text(landing.get(), R.id.clinicianNameTv)), "the card");
    assertEquals("City Clinic", text(landing.get(), R.id.userGroupNameTv));

    landing.get().findViewById(R.id.clinicianCard).performClick();
    answer("Asha Rao", BUTTON_NEGATIVE); // Logout
    answer("Logout Successful", BUTTON_POSITIVE);
    ClinicianLoginActivity again = clinicianLogin(landing.get());
    // After logout the clinician is still stored locally, so the login screen lists it without
    // another cloud login.
    Host.await(() -> "Asha Rao".equals(
        FamilyScreens.rows(again, R.id.cliniciansLv, R.id.descriptionTv)), "the stored clinician");
    FamilyScreens.tap(again, R.id.cliniciansLv, 0);
    // Position 1 is the second group in the dialog, so the active group changes from "City Clinic"
    // to "Screening Camp".
    awaitDialog("Select Current Active Group").getListView().performItemClick(null, 1, 1);
    Host.idle();
    assertEquals(true, again.isFinishing());
    landing.pause().resume();
    Host.await(() -> "Screening Camp".equals(text(landing.get(), R.id.userGroupNameTv)),
        "the other group");
  }

  @Test
  public void registersAClinicianAndSendsTheRequest() throws Exception {
    ClinicianLoginActivity login = clinicianLogin(landing().get());
    login.findViewById(R.id.createNewBtn).performClick();
    ClinicianRegistrationActivityActivity reg =
        next(login, ClinicianRegistrationActivityActivity.class);
    type(reg, R.id.firstNameEt, "Ravi");
    type(reg, R.id.genderATv, "Male");
    // This role label must be stored as the specialty code "chw", checked below.
    type(reg, R.id.roleATv, "Community Health Worker (CHW)");
    type(reg, R.id.emailEt, "ravi@clinic.example");
    reg.findViewById(R.id.submitBtn).performClick();
    answer("Upload Profile To Cloud", BUTTON_POSITIVE);
    answer("Registration Request Sent", BUTTON_POSITIVE);
    handBack(login, reg);
    assertEquals(true, login.isFinishing());

    ClinicianProfileDbRow row = loggedInClinician();
    assertEquals("Ravi", new ClinicianProfileDbRowInfo(row).getName());
    assertEquals("chw", new ClinicianProfileDbRowInfo(row).getSpecialty());
    // A request id in the local metadata shows the registration request reached the server and its
    // answer was written back.
    assertNotNull(row.getMetadata().getRequestId());
  }

  @Test
  public void registersAndUploadsAPatient() throws Exception {
    // Logging in first lets the registration upload the new patient to the server.
    Host.logIn(CloudLoginActivity.class);
    int meera = register(landing().get(), "meera", "Meera", true);

    PatientProfileDbRow row = patient(meera);
    assertEquals("Meera", new PatientProfileDbRowInfo(row).getName());
    assertEquals("meera", row.getServerData().getUserprofile().getUsername());
    // The serverId column equals the identity inside the server data, so the upload's result was
    // written into both places of the row.
    assertEquals(row.serverId, row.getServerData().getIdentity());
  }

  @Test
  public void selectsASearchedPatientAndListsItsMeasurements() throws Exception {
    Host.logIn(CloudLoginActivity.class);
    ActivityController<Landing> landing = landing();
    int meera = register(landing.get(), "meera", "Meera", false);
    int arjun = register(landing.get(), "arjun", "Arjun", false);
    // One measurement for each patient lets the list below show that only the selected patient's
    // measurement appears.
    store(app, muac(arjun, new File("a")));
    store(app, muac(meera, new File("m")));

    landing.get().findViewById(R.id.existing_patient_button).performClick();
    PatientSelectActivity select = next(landing.get(), PatientSelectActivity.class);
    Host.await(() -> "Arjun, Meera".equals(patients(select)), "the list");
    type(select, R.id.searchUserEt, "mee");
    // The search does not drop Arjun from the list; it moves the match to the top, so tapping row
    // 0 picks Meera.
    assertEquals("Meera, Arjun", patients(select));
    FamilyScreens.tap(select, R.id.patientsLv, 0);
    handBack(landing.get(), select);
    // The chosen patient is kept in StorageSettings, which the profile and measurement screens
    // read next.
    assertEquals(meera, new StorageSettings(app).getSelectedPatientLocalId());

    PatientProfileActivity profile = next(landing.get(), PatientProfileActivity.class);
    Host.await(() -> "Meera".equals(text(profile, R.id.patientProfileEt)), "the profile");
    profile.findViewById(R.id.viewHistoryBtn).performClick();
    // The history button returns to the landing screen, which then starts the measurement list for
    // the selected patient.
    handBack(landing.get(), profile);
    ViewMeasurementsActivity list = next(landing.get(), ViewMeasurementsActivity.class);
    Host.await(() -> "MUAC".equals(FamilyScreens.rows(list, R.id.measurementsLv,
        R.id.descriptionTv)), "Meera's measurement");
  }

  @Test
  public void editsAndSyncsPatients() throws Exception {
    Host.logIn(CloudLoginActivity.class);
    ActivityController<Landing> landing = landing();
    int meera = register(landing.get(), "meera", "Meera", true);
    register(landing.get(), "arjun", "Arjun", true);
    landing.get().findViewById(R.id.existing_patient_button).performClick();
    PatientSelectActivity select = next(landing.get(), PatientSelectActivity.class);
    Host.await(() -> "Arjun, Meera".equals(patients(select)), "the list");

    // Row 1 is Meera because the list is sorted "Arjun, Meera".
    longPress(select, R.id.patientsLv, 1, "Edit");
    EditPatientActivity edit = next(select, EditPatientActivity.class);
    Host.await(() -> "Meera".equals(text(edit, R.id.firstNameEt)), "the form");
    type(edit, R.id.lastNameEt, "Iyer");
    type(edit, R.id.genderATv, "Female");
    type(edit, R.id.dobEt, "2019-04-01");
    type(edit, R.id.econATv, "Yellow-BPL");
    type(edit, R.id.educationATv, "None");
    type(edit, R.id.livingAreaTypeATv, "Rural area, village");
    type(edit, R.id.stateATv, "Bihar");
    edit.findViewById(R.id.registerBtn).performClick();
    // Declining the upload keeps the edit only on the device, so Meera's profile stays dirty until
    // the sync below.
    answer("Upload Profile To Cloud?", BUTTON_NEGATIVE);
    assertEquals(true, edit.isFinishing());
    // Row 0 is Arjun; deleting him leaves only "Meera Iyer" in the list.
    longPress(select, R.id.patientsLv, 0, "Delete");
    answer("Delete Patient Profile", BUTTON_POSITIVE);
    Host.await(() -> "Meera Iyer".equals(patients(select)), "the list");

    select.findViewById(R.id.syncWithServerBtn).performClick();
    // The positive action syncs the patients: Arjun comes back from the server, where he was
    // uploaded at registration, and Meera's local edit is sent up.
    answer("Select Action", BUTTON_POSITIVE);
    Host.await(() -> "Arjun, Meera Iyer".equals(patients(select)), "the synced list");
    PatientProfileDbRow row = patient(meera);
    assertEquals("Iyer", row.getServerData().getUserprofile().getLastName());
    assertEquals("Bihar", row.getServerData().getIndianState());
    // A dirty flag of false after sync means the edited fields were accepted and no further upload
    // is pending.
    assertEquals(false, row.getMetadata().isDirty());
  }

  @Test
  public void syncsTheMeasurementsOfThePatients() throws Exception {
    Host.logIn(CloudLoginActivity.class);
    ActivityController<Landing> landing = landing();
    int meera = register(landing.get(), "meera", "Meera", true);
    int id = store(app, muac(meera, MalnutritionMeasurementsTest.file()));
    landing.get().findViewById(R.id.existing_patient_button).performClick();
    PatientSelectActivity select = next(landing.get(), PatientSelectActivity.class);
    Host.await(() -> "Meera".equals(patients(select)), "the list");

    select.findViewById(R.id.syncWithServerBtn).performClick();
    // The negative action syncs the measurements; the sync button is disabled while it runs, so
    // its return to enabled marks the end.
    answer("Select Action", BUTTON_NEGATIVE);
    Host.await(() -> select.findViewById(R.id.syncWithServerBtn).isEnabled(), "the sync");
    List<MeasurementDbRow> rows = offMain(() -> MalnutritionDb.getInstance(app).measurements()
        .getAllRows());
    assertEquals(1, rows.size());
    // A single row with the same local id shows the sync updated the stored measurement in place
    // instead of adding a copy.
    assertEquals(id, rows.get(0).localId);
    // The server records the logged-in account as the one who recorded the measurement.
    assertEquals(ClinicServer.USERNAME,
        rows.get(0).getServerData().getMetadata().getRecordedByUsername());
  }

  @Test
  public void editsTheClinicianProfile() throws Exception {
    Host.logIn(CloudLoginActivity.class);
    ActivityController<Landing> landing = landing();
    landing.get().findViewById(R.id.clinicianCard).performClick();
    // The positive button of the clinician dialog opens the edit screen, where the negative one
    // logs out.
    answer("Asha Rao", BUTTON_POSITIVE);
    EditClinicianActivity edit = next(landing.get(), EditClinicianActivity.class);
    Host.await(() -> "Asha".equals(text(edit, R.id.firstNameEt)), "the form");
    type(edit, R.id.middleNameEt, "K");
    edit.findViewById(R.id.submitBtn).performClick();
    answer("Upload Profile To Cloud?", BUTTON_POSITIVE);
    answer("Cloud Backup Successful", BUTTON_POSITIVE);

    ClinicianProfileDbRow row = loggedInClinician();
    assertEquals("K", row.getServerData().getUserprofile().getMiddleName());
    // Accepting the upload and seeing "Cloud Backup Successful" leaves the stored clinician no
    // longer dirty.
    assertEquals(false, row.getMetadata().isDirty());
  }

  private ClinicianProfileDbRow loggedInClinician() {
    // Clinicians live in a separate database from patients and measurements, looked up by the
    // logged-in clinician's local id from StorageSettings.
    return offMain(() -> MalnutritionDb.getCliniciansDb(app).clinicians().getRowWithLocalId(
        new StorageSettings(app).getLoggedInClinicianLocalId()));
  }

  private PatientProfileDbRow patient(int localId) {
    return offMain(() -> MalnutritionDb.getInstance(app).patients().getRowWithLocalId(localId));
  }

  private static String patients(Activity select) {
    return FamilyScreens.rows(select, R.id.patientsLv, R.id.descriptionTv);
  }
}

/*
 * Runs the cardio library's clinician and patient screens from Landing, a small subclass of
 * BaseCardioLandingActivity, and uses FamilyScreens for the steps that other apps share. Tests log
 * in or register clinicians, then register, search, edit, delete and sync patients. Framingham and
 * PWA measurements are stored through CardioMeasurementsTest. Results are read back from CardioDb
 * through Host.offMain. register and landing are public static, so other test classes can call
 * them.
 */
package com.brivitec.storagelib.cardio.activities;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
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
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import clinicserver.ClinicServer;
import com.brivitec.storagelib.R;
import com.brivitec.storagelib.cardio.CardioDb;
import com.brivitec.storagelib.cardio.dialogs.CardioMeasurementsTest;
import com.brivitec.storagelib.cardio.tables.measurements.LocalMetadata;
import com.brivitec.storagelib.cardio.tables.measurements.MeasurementDbRow;
import com.brivitec.storagelib.diabetes.tables.clinician_profiles.ClinicianProfileDbRow;
import com.brivitec.storagelib.diabetes.tables.clinician_profiles.ClinicianProfileDbRowInfo;
import com.brivitec.storagelib.diabetes.tables.patient_profiles.PatientProfileDbRow;
import com.brivitec.storagelib.diabetes.tables.patient_profiles.PatientProfileDbRowInfo;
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

/** The cardio library's screens, started as its landing screen starts them, and the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CardioScreensTest extends StandInServerBase {

  /** A cardio app's landing screen: the app extends the library's. */
  public static class Landing extends BaseCardioLandingActivity {
    /**
     * Fixing the type to Framingham decides which measurements the measurement sync uploads, as
     * the sync test below checks.
     */
    @Override protected LocalMetadata.MeasurementType getMeasurementType() {
      return LocalMetadata.MeasurementType.FRAMINGHAM_QUESTIONNAIRE;
    }
    /**
     * The logo is an empty ColorDrawable, and the navigation hooks have empty bodies, so nothing
     * opens when the base class calls them.
     */
    @Override protected Drawable getLogo() { return new ColorDrawable(); }
    @Override protected void goToResultsPage(Intent data, int code) { }
    @Override protected void goToResultsPageForAnonymous(Intent data, int code) { }
    @Override protected void goToScreeningAnonymously(int code) { }
    @Override protected void goToScreeningActivity(int code) { }
  }

  @Before
  public void setUp() throws Exception {
    // Every test here assumes clinical mode, set before any screen is built.
    clinicalMode();
  }

  public static ActivityController<Landing> landing() throws InterruptedException {
    // Builds Landing through the shared FamilyScreens steps; the method is public static so other
    // classes can use it.
    return FamilyScreens.landing(Landing.class);
  }

  private static ClinicianLoginActivity clinicianLogin(Activity landing) throws Exception {
    // ClinicianLoginActivity is not imported, so it resolves to this package's cardio screen, and
    // that is the one FamilyScreens opens.
    return FamilyScreens.clinicianLogin(landing, ClinicianLoginActivity.class);
  }

  @Test
  public void logsInToTheCloudThenPicksTheStoredClinician() throws Exception {
    ActivityController<Landing> landing = landing();
    ClinicianLoginActivity login = clinicianLogin(landing.get());
    login.findViewById(R.id.importFromServerBtn).performClick();
    CloudLoginActivity cloud = next(login, CloudLoginActivity.class);
    // Logs in on the cloud screen; handBack then passes its result to the clinician login, which
    // finishes.
    Host.logInOn(cloud, 0);
    handBack(login, cloud);
    assertEquals(true, login.isFinishing());
    // Pausing and resuming makes the landing screen show the clinician who is now logged in.
    landing.pause().resume();
    Host.await(() -> card(landing.get()), "the clinician card");
    assertEquals("Asha Rao", text(landing.get(), R.id.clinicianNameTv));
    assertEquals("City Clinic", text(landing.get(), R.id.userGroupNameTv));

    landing.get().findViewById(R.id.clinicianCard).performClick();
    // The card's dialog, titled with the clinician's name, logs out through its negative button.
    answer("Asha Rao", BUTTON_NEGATIVE); // Logout
    answer("Logout Successful", BUTTON_POSITIVE);
    ClinicianLoginActivity again = clinicianLogin(landing.get());
    // The logged-out clinician stays stored and is listed for a later local login.
    Host.await(() -> "Asha Rao".equals(
        FamilyScreens.rows(again, R.id.cliniciansLv, R.id.descriptionTv)), "the stored clinician");
    FamilyScreens.tap(again, R.id.cliniciansLv, 0);
    // Position 1 picks Screening Camp, and the card shows it after the resume.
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
    // Create New opens ClinicianRegistrationActivityActivity, the cardio registration form.
    ClinicianRegistrationActivityActivity reg =
        next(login, ClinicianRegistrationActivityActivity.class);
    type(reg, R.id.firstNameEt, "Ravi");
    type(reg, R.id.genderATv, "Male");
    // The role GP Doctor is stored as the specialty "gd", as checked below.
    type(reg, R.id.roleATv, "GP Doctor");
    type(reg, R.id.usernameEt, "ravi");
    reg.findViewById(R.id.submitBtn).performClick();
    answer("Upload Profile To Cloud", BUTTON_POSITIVE);
    answer("Registration Request Sent", BUTTON_POSITIVE);
    handBack(login, reg);
    assertEquals(true, login.isFinishing());

    ClinicianProfileDbRow row = loggedInClinician();
    assertEquals("Ravi", new ClinicianProfileDbRowInfo(row).getName());
    assertEquals("gd", new ClinicianProfileDbRowInfo(row).getSpecialty());
    // A request id shows that the registration request was sent.
    assertNotNull(row.getMetadata().getRequestId());
  }

  @Test
  public void registersAndUploadsAPatient() throws Exception {
    Host.logIn(CloudLoginActivity.class);
    // true uploads the patient, so the row gets server data.
    int meera = register(landing().get(), "meera", "Meera", true);

    PatientProfileDbRow row = offMain(() -> CardioDb.getInstance(app).patients()
        .getRowWithLocalId(meera));
    assertEquals("Meera", new PatientProfileDbRowInfo(row).getName());
    assertEquals("meera", row.getServerData().getUserprofile().getUsername());
    // serverId matches the identity held in the stored server data.
    assertEquals(row.serverId, row.getServerData().getIdentity());
  }

  @Test
  public void selectsASearchedPatientAndListsItsMeasurements() throws Exception {
    Host.logIn(CloudLoginActivity.class);
    ActivityController<Landing> landing = landing();
    int meera = register(landing.get(), "meera", "Meera", false);
    int arjun = register(landing.get(), "arjun", "Arjun", false);
    // Arjun's score is 15 and Meera's is 25; Arjun's measurement is listed as Framingham (Medium)
    // below.
    CardioMeasurementsTest.store(app, CardioMeasurementsTest.framingham(arjun, 15));
    CardioMeasurementsTest.store(app, CardioMeasurementsTest.framingham(meera, 25));

    landing.get().findViewById(R.id.existing_patient_button).performClick();
    PatientSelectActivity select = next(landing.get(), PatientSelectActivity.class);
    Host.await(() -> "Arjun, Meera".equals(patients(select)), "the list");
    // The list is read right after typing, with no wait. "mee" puts Meera first, and "rjn",
    // Arjun's letters with gaps, keeps Arjun first.
    type(select, R.id.searchUserEt, "mee");
    assertEquals("Meera, Arjun", patients(select));
    type(select, R.id.searchUserEt, "rjn");
    assertEquals("Arjun, Meera", patients(select));
    // Taps Arjun; handBack passes the choice to the landing screen, which then opens his profile.
    FamilyScreens.tap(select, R.id.patientsLv, 0);
    handBack(landing.get(), select);

    PatientProfileActivity profile = next(landing.get(), PatientProfileActivity.class);
    Host.await(() -> "Arjun".equals(text(profile, R.id.patientProfileEt)), "the profile");
    profile.findViewById(R.id.viewHistoryBtn).performClick();
    // The history button's result goes back to the landing screen, which opens the measurement
    // list.
    handBack(landing.get(), profile);
    ViewMeasurementsActivity list = next(landing.get(), ViewMeasurementsActivity.class);
    Host.await(() -> "Framingham (Medium)".equals(
        FamilyScreens.rows(list, R.id.measurementsLv, R.id.descriptionTv)), "the list");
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

    // Position 1 is Meera, because the list runs Arjun, Meera.
    longPress(select, R.id.patientsLv, 1, "Edit");
    EditPatientActivity edit = next(select, EditPatientActivity.class);
    Host.await(() -> "Meera".equals(text(edit, R.id.firstNameEt)), "the form");
    type(edit, R.id.lastNameEt, "Iyer");
    type(edit, R.id.genderATv, "Female");
    type(edit, R.id.dobEt, "1990-04-01");
    type(edit, R.id.econATv, "White");
    type(edit, R.id.educationATv, "Primary");
    type(edit, R.id.livingAreaTypeATv, "Town");
    type(edit, R.id.stateATv, "Goa");
    edit.findViewById(R.id.registerBtn).performClick();
    // "No" keeps the edit on the device and marked dirty, and the edit screen finishes at once.
    answer("Upload Profile To Cloud?", BUTTON_NEGATIVE);
    assertEquals(true, edit.isFinishing());
    // Arjun, at position 0, is deleted from the device, so only Meera Iyer is left.
    longPress(select, R.id.patientsLv, 0, "Delete");
    answer("Delete Patient Profile", BUTTON_POSITIVE);
    Host.await(() -> "Meera Iyer".equals(patients(select)), "the list");

    select.findViewById(R.id.syncWithServerBtn).performClick();
    // The positive button syncs patients: Meera's edit is uploaded and Arjun, still on the server,
    // comes back.
    answer("Select Action", BUTTON_POSITIVE);
    Host.await(() -> "Arjun, Meera Iyer".equals(patients(select)), "the synced list");
    PatientProfileDbRow row = offMain(() -> CardioDb.getInstance(app).patients()
        .getRowWithLocalId(meera));
    assertEquals("Iyer", row.getServerData().getUserprofile().getLastName());
    assertEquals("1990-04-01", row.getServerData().getDateOfBirth());
    // After the upload, Meera's row is no longer dirty.
    assertEquals(false, row.getMetadata().isDirty());
  }

  @Test
  public void syncsTheMeasurementsOfTheLandingScreensType() throws Exception {
    Host.logIn(CloudLoginActivity.class);
    ActivityController<Landing> landing = landing();
    int meera = register(landing.get(), "meera", "Meera", true);
    int framingham = CardioMeasurementsTest.store(app,
        CardioMeasurementsTest.framingham(meera, 15));
    // A PWA measurement for the same patient, a type this Landing does not sync.
    int pwa = CardioMeasurementsTest.store(app,
        CardioMeasurementsTest.pwa(meera, new File("p.csv")));
    landing.get().findViewById(R.id.existing_patient_button).performClick();
    PatientSelectActivity select = next(landing.get(), PatientSelectActivity.class);
    Host.await(() -> "Meera".equals(patients(select)), "the list");

    select.findViewById(R.id.syncWithServerBtn).performClick();
    // The negative button starts the measurement sync.
    answer("Select Action", BUTTON_NEGATIVE);
    Host.await(() -> select.findViewById(R.id.syncWithServerBtn).isEnabled(), "the sync");
    List<MeasurementDbRow> rows = offMain(() -> CardioDb.getInstance(app).measurements()
        .getAllRows());
    assertEquals(2, rows.size());
    assertEquals(framingham, rows.get(0).localId);
    // The Framingham row was uploaded with the logged-in clinician as its recorder.
    assertEquals(ClinicServer.USERNAME,
        rows.get(0).getServerData().getMetadata().getRecordedByUsername());
    assertEquals(pwa, rows.get(1).localId);
    // The PWA row was not uploaded and has no server id.
    assertNull(rows.get(1).serverId);
  }

  @Test
  public void editsTheClinicianProfile() throws Exception {
    Host.logIn(CloudLoginActivity.class);
    ActivityController<Landing> landing = landing();
    landing.get().findViewById(R.id.clinicianCard).performClick();
    // The positive button of the card's dialog opens the edit screen.
    answer("Asha Rao", BUTTON_POSITIVE);
    EditClinicianActivity edit = next(landing.get(), EditClinicianActivity.class);
    Host.await(() -> "Asha".equals(text(edit, R.id.firstNameEt)), "the form");
    type(edit, R.id.lastNameEt, "Rao-Iyer");
    edit.findViewById(R.id.submitBtn).performClick();
    answer("Upload Profile To Cloud?", BUTTON_POSITIVE);
    // The upload succeeded, so the stored clinician holds the new last name and is no longer
    // dirty.
    answer("Cloud Backup Successful", BUTTON_POSITIVE);

    ClinicianProfileDbRow row = loggedInClinician();
    assertEquals("Rao-Iyer", row.getServerData().getUserprofile().getLastName());
    assertEquals(false, row.getMetadata().isDirty());
  }

  /** Registers a patient from a cardio landing screen; returns its local id. */
  public static int register(Activity landing, String username, String firstName, boolean upload)
      throws Exception {
    return FamilyScreens.register(landing, NewPatientRegistrationActivity.class, username,
        firstName, upload);
  }

  private ClinicianProfileDbRow loggedInClinician() {
    // Finds the logged-in clinician by the local id in StorageSettings, in the clinicians database
    // from CardioDb.getCliniciansDb.
    return offMain(() -> CardioDb.getCliniciansDb(app).clinicians().getRowWithLocalId(
        new StorageSettings(app).getLoggedInClinicianLocalId()));
  }

  private static boolean card(Activity landing) {
    // The clinician card shows only once a clinician is logged in.
    return landing.findViewById(R.id.clinicianCard).getVisibility() == View.VISIBLE;
  }

  private static String patients(Activity select) {
    // Joins the description texts of the rows, for example "Arjun, Meera".
    return FamilyScreens.rows(select, R.id.patientsLv, R.id.descriptionTv);
  }
}

/*
 * Checks the two sync paths of the pulmonary screens: the patient list's sync button and context
 * menu, and the measurements list's bulk upload and import. Each test starts logged in and builds
 * patients and measurements with the shared steps. It then runs one path and reads PulmonaryDb to
 * see what reached the server copy or came back into local rows and files. Waits poll either the
 * stored rows or the re-enabled sync or import button, taken as the sign that the background run
 * has ended.
 */
package com.brivitec.storagelib.pulmonary.activities;

import static com.brivitec.testutil.Host.offMain;
import static com.brivitec.testutil.PulmonarySteps.*;
import static com.brivitec.testutil.ScreenSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.support.v7.app.AlertDialog;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.brivitec.storagelib.R;
import com.brivitec.storagelib.diabetes.tables.patient_profiles.PatientProfileDbRow;
import com.brivitec.storagelib.pulmonary.tables.measurements.LocalMetadata;
import com.brivitec.storagelib.pulmonary.tables.measurements.LocalMetadata.MeasurementType;
import com.brivitec.storagelib.pulmonary.tables.measurements.MeasurementDbRow;
import com.brivitec.storagelib.pulmonary.tables.measurements.MeasurementDbRowInfo;
import com.brivitec.storagelib.utils.FolderStructure;
import com.brivitec.testutil.Host;
import com.brivitec.testutil.StandInServerBase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;

/**
 * Syncing from the patient list and from the measurements list: what is kept on the device goes
 * up, what is on the server comes down.
 */
@RunWith(RobolectricTestRunner.class)
public class PulmonarySyncTest extends StandInServerBase {

  @Before
  public void setUp() throws Exception {
    logIn();
  }

  /** Long-presses a row of the patients list and picks a context menu item. */
  private static void contextItem(Activity select, int position, int itemId) {
    // The menu info carries only the row position; its target view is null and its id is 0.
    ContextMenu.ContextMenuInfo info = new AdapterView.AdapterContextMenuInfo(null, position, 0);
    // A dynamic proxy takes the place of the MenuItem and answers only getItemId and getMenuInfo,
    // returning null for every other method. Any other method with a primitive return type would
    // throw when that null is unboxed.
    MenuItem item = (MenuItem) Proxy.newProxyInstance(MenuItem.class.getClassLoader(),
        new Class<?>[] {MenuItem.class}, (proxy, method, args) -> method.getName().equals("getItemId")
            ? itemId : method.getName().equals("getMenuInfo") ? info : null);
    // The activity's context-menu handler is called directly, so no real long press or menu
    // inflation takes place.
    select.onContextItemSelected(item);
  }

  private static Activity openSelect() throws Exception {
    Activity select = Robolectric.buildActivity(PatientSelectActivity.class).setup().get();
    ListView list = select.findViewById(R.id.patientsLv);
    // Waits only until the list has an adapter; no row count is checked.
    Host.await(() -> list.getAdapter() != null, "the patients");
    return select;
  }

  @Test
  public void uploadFromThePatientListRegistersTheSameRow() throws Exception {
    // Kiran is stored without upload, and the context item with id 2 on row 0 opens the
    // registration form filled from that local row.
    PatientProfileDbRow local = registerPatient("p2", "Kiran", false);
    Activity select = openSelect();
    contextItem(select, 0, 2);
    Activity reg = next(select, NewPatientRegistrationActivity.class);
    EditText first = reg.findViewById(R.id.firstNameEt);
    Host.await(() -> "Kiran".equals(first.getText().toString()), "the patient's values");
    reg.findViewById(R.id.registerBtn).performClick();
    answer("Upload Profile To Cloud", AlertDialog.BUTTON_POSITIVE);
    answer("Patient Successfully Registered", AlertDialog.BUTTON_POSITIVE);
    // There is still one patient row, and the original local id gains a serverId, so the upload
    // reused the row instead of adding one.
    assertEquals(1, (int) offMain(() -> db().patients().count()));
    assertNotNull(offMain(() -> db().patients().getRowWithLocalId(local.localId)).serverId);
  }

  @Test
  public void profileAndMeasurementSyncUploadsAndDownloads() throws Exception {
    PatientProfileDbRow patient = registerPatient("p1", "Ravi", true);
    pfm(patient, 300f);
    Activity select = openSelect();
    select.findViewById(R.id.syncWithServerBtn).performClick();
    // Here the negative answer of Select Action also sends the measurement, as the serverId check
    // shows.
    answer("Select Action", AlertDialog.BUTTON_NEGATIVE);
    Host.await(() -> select.findViewById(R.id.syncWithServerBtn).isEnabled(), "the sync");
    assertNotNull(offMain(() -> db().measurements().getAllRows()).get(0).serverId);

    // Another device of the clinician: an empty database, then the same sync.
    Host.prepare(server);
    // After the reset the same clinician logs in again, and the second sync must fill the empty
    // tables from the server.
    logIn();
    Activity other = openSelect();
    other.findViewById(R.id.syncWithServerBtn).performClick();
    answer("Select Action", AlertDialog.BUTTON_NEGATIVE);
    Host.await(() -> offMain(() -> db().measurements().count()) == 1, "the downloaded measurement");
    ListView list = other.findViewById(R.id.patientsLv);
    Host.await(() -> list.getAdapter().getCount() == 1, "the downloaded patient");
    // The 300f value appears as 300.0 in the description, which also shows it survived the round
    // trip.
    assertEquals("PFMeter (300.0 mL)",
        new MeasurementDbRowInfo(offMain(() -> db().measurements().getAllRows()).get(0)).getDescription());
  }

  @Test
  public void editKeptOnTheDeviceGoesUpWithProfileSync() throws Exception {
    PatientProfileDbRow patient = registerPatient("p1", "Ravi", true);
    Activity edit = Robolectric.buildActivity(EditPatientActivity.class, new android.content.Intent()
        .putExtra("patientId", patient.localId)).setup().get();
    submitPatientEdit(edit, "Ravi", "Ravindra");
    // Declining the upload keeps the edit only on the device, so the later sync is what must carry
    // Ravindra to the server copy.
    answer("Upload Profile To Cloud?", AlertDialog.BUTTON_NEGATIVE);

    Activity select = openSelect();
    select.findViewById(R.id.syncWithServerBtn).performClick();
    // The positive answer is enough to send the profile edit kept on the device.
    answer("Select Action", AlertDialog.BUTTON_POSITIVE);
    Host.await(() -> select.findViewById(R.id.syncWithServerBtn).isEnabled(), "the sync");
    PatientProfileDbRow row = offMain(() -> db().patients().getRowWithLocalId(patient.localId));
    assertEquals("Ravindra", row.getServerData().getUserprofile().getFirstName());
  }

  @Test
  public void labelOfAMeasurementNotYetUploadedGoesUpWithIt() throws Exception {
    PatientProfileDbRow patient = registerPatient("p1", "Ravi", true);
    pfm(patient, 250f);
    ViewMeasurementsActivity view = openMeasurements(MeasurementType.PEAK_FLOW_METER);
    tap(tapRow(view, 0), R.id.labelBtn);
    // The label dialog's item at position 1 must be stored as the clinical label ok in the local
    // data before any upload.
    awaitDialog("Select Label").getListView().performItemClick(null, 1, 1);
    Host.await(() -> "ok".equals(offMain(() -> db().measurements().getAllRows()).get(0).getLocalData()
        .getPfm().getMeasurement().getPeakFlowMeter().getClinicalLabel()), "the stored label");
    // Bulk upload sends the row that has no serverId yet, and the server copy must carry the same
    // label.
    view.findViewById(R.id.bulkUpload).performClick();
    Host.await(() -> offMain(() -> db().measurements().getAllRows()).get(0).serverId != null, "the upload");
    assertEquals("ok", offMain(() -> db().measurements().getAllRows()).get(0).getServerData()
        .getPeakFlowMeter().getClinicalLabel());
  }

  @Test
  public void importWithFilesDownloadsEachRecordingAndScan() throws Exception {
    PatientProfileDbRow patient = registerPatient("p1", "Ravi", true);
    File wav = new File(FolderStructure.getLsrMeasurementsDir(), "cough.wav");
    File img = new File(FolderStructure.getThermalMeasurementsDir(), "back.png");
    Files.write(wav.toPath(), "wav".getBytes());
    Files.write(img.toPath(), "png".getBytes());
    lsr(patient, "Cough", false, wav.getPath(), null);
    thermal(patient, MeasurementDbRowInfo.FILTER_BACK_EXHALE, img.getPath(), null);
    ViewMeasurementsActivity view = openMeasurements(MeasurementType.ALL);
    view.findViewById(R.id.bulkUpload).performClick();
    // allMatch is true on an empty list, so this wait relies on the two rows stored above.
    Host.await(() -> offMain(() -> db().measurements().getAllRows()).stream()
        .allMatch(r -> r.serverId != null), "the uploads");
    // Every local row is deleted, so the import below has to recreate both rows from the server.
    offMain(() -> {
      for (MeasurementDbRow r : db().measurements().getAllRows()) db().measurements().delete(r);
      return null;
    });

    view.findViewById(R.id.importFromServerBtn).performClick();
    answer("Select Action", AlertDialog.BUTTON_NEGATIVE);
    Host.await(() -> view.findViewById(R.id.importFromServerBtn).isEnabled(), "the import");
    java.util.List<MeasurementDbRow> rows = offMain(() -> db().measurements().getAllRows());
    assertEquals(2, rows.size());
    for (MeasurementDbRow r : rows) {
      LocalMetadata m = r.getMetadata();
      boolean lsr = m.getLsrMeta() != null;
      String path = lsr ? m.getLsrMeta().getWavPath() : m.getThermalMeta().getThermalImg();
      // The metadata tells the row's kind: an LSR row gives the wav path, any other the thermal
      // image path. The file there must hold the bytes written before the upload.
      assertEquals(lsr ? "wav" : "png", new String(Files.readAllBytes(new File(path).toPath())));
    }
  }

  @Test
  public void importKeepsRecordingsAndScansThatAreOnTheDevice() throws Exception {
    PatientProfileDbRow patient = registerPatient("p1", "Ravi", true);
    File wav = new File(FolderStructure.getLsrMeasurementsDir(), "cough.wav");
    Files.write(wav.toPath(), "wav".getBytes());
    lsr(patient, "Cough", false, wav.getPath(), null);
    // The recording row is listed under the STETHOSCOPE type, and upload(view, 0) sends it before
    // the import.
    ViewMeasurementsActivity view = openMeasurements(MeasurementType.STETHOSCOPE);
    upload(view, 0);
    view.findViewById(R.id.importFromServerBtn).performClick();
    answer("Select Action", AlertDialog.BUTTON_POSITIVE);
    Host.await(() -> view.findViewById(R.id.importFromServerBtn).isEnabled(), "the import");

    AlertDialog dialog = tapRow(view, 0);
    // The visible player and the unchanged wav path show the import kept the recording already on
    // the device.
    assertEquals(android.view.View.VISIBLE, dialog.findViewById(R.id.playerLayout).getVisibility());
    assertEquals(wav.getPath(), offMain(() -> db().measurements().getAllRows()).get(0).getMetadata()
        .getLsrMeta().getWavPath());
  }
}

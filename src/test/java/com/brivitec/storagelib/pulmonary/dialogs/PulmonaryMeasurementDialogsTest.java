package com.brivitec.storagelib.pulmonary.dialogs;

import static com.brivitec.testutil.PulmonarySteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertFalse;

import static com.brivitec.storagelib.pulmonary.tables.measurements.MeasurementDbRowInfo.FILTER_FACE_INHALE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import clinicserver.ClinicServer;
import com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.pfm.clinician.PostRequest.DiagnosticMeasurement;
import com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.pfm.clinician.PostRequest.DiagnosticMeasurement.PeakFlowMeterRequest;
import com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.pft.clinician.PostRequest.DiagnosticMeasurement.PulmonaryFunctionTestRequest;
import com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.questionnaire.clinician.PostRequest.DiagnosticMeasurement.PulmonaryQuestionnaireRequest;
import com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.thermal_scanner.clinician.PostRequest.DiagnosticMeasurement.ThermalScanner;
import com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.walk_test.clinician.PostRequest.DiagnosticMeasurement.PulmonaryWalkTestRequest;
import com.brivitec.storagelib.R;
import com.brivitec.storagelib.diabetes.tables.patient_profiles.PatientProfileDbRow;
import com.brivitec.storagelib.pulmonary.activities.ViewMeasurementsActivity;
import com.brivitec.storagelib.pulmonary.tables.measurements.LocalMeasurement;
import com.brivitec.storagelib.pulmonary.tables.measurements.LocalMetadata;
import com.brivitec.storagelib.pulmonary.tables.measurements.LocalMetadata.MeasurementType;
import com.brivitec.storagelib.pulmonary.tables.measurements.MeasurementDbRow;
import com.brivitec.storagelib.pulmonary.tables.measurements.MeasurementDbRowInfo;
import com.brivitec.storagelib.utils.StorageSettings;
import com.brivitec.storagelib.utils.FolderStructure;
import com.brivitec.testutil.Host;

import java.io.File;
import java.nio.file.Files;
import java.util.Base64;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Each pulmonary measurement type: its dialog shows it, uploads it, labels it, imports it. */
@RunWith(RobolectricTestRunner.class)
public class PulmonaryMeasurementDialogsTest {
  private ClinicServer server;
  private PatientProfileDbRow patient;

  @Before
  public void setUp() throws Exception {
    server = Host.startServer();
    prepare(server);
    logIn();
    patient = registerPatient("p1", "Ravi", true);
  }

  @After
  public void tearDown() {
    server.stop();
  }

  @Test
  public void peakFlowMeter() throws Exception {
    com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.pfm.clinician.PostRequest pfm =
        new com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.pfm.clinician.PostRequest.Builder()
            .setMeasurement(new DiagnosticMeasurement.Builder()
                .setMetadata(metadata("2024-03-01T10:00:00Z"))
                .setPeakFlowMetaRequest(new PeakFlowMeterRequest.Builder().setHeightCm(170f)
                    .setMaxPfmReading(312f).createPeakFlowMeterRequest())
                .createDiagnosticMeasurement()).createPostRequest();
    MeasurementDbRow row = store(patient, new LocalMeasurement.Builder().setPfm(pfm)
        .createLocalMeasurement(), new LocalMetadata.Builder(), MeasurementType.PEAK_FLOW_METER);

    ViewMeasurementsActivity view = openMeasurements(MeasurementType.PEAK_FLOW_METER);
    AlertDialog dialog = tapRow(view, 0);
    assertEquals("PFMeter (312.0 mL)", ((TextView) dialog.findViewById(R.id.titleTv)).getText().toString());
    assertEquals("Maximum PFM Reading: 312.0 mL", ((TextView) dialog.findViewById(R.id.textTv)).getText().toString());
    tap(dialog, R.id.uploadBtn);
    Host.await(() -> inDb(() -> db().measurements().getRowWithLocalId(row.localId)).serverId != null, "the upload");

    label(tapRow(view, 0), 0);
    deleteAndImport(view, 0);
    MeasurementDbRow back = inDb(() -> db().measurements().getAllRows()).get(0);
    assertEquals("abn", back.getServerData().getPeakFlowMeter().getClinicalLabel());
    assertEquals(312f, back.getServerData().getPeakFlowMeter().getMaxPfmReading(), 0f);
  }

  @Test
  public void lungSoundRecorder() throws Exception {
    File dir = FolderStructure.getLsrMeasurementsDir();
    File wav = write(new File(dir, "trachea.wav"), "RIFF-wav-bytes");
    File csv = write(new File(dir, "trachea.csv"), "t,amp\n0,1\n");
    com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.lsr.clinician.PostRequest.DiagnosticMeasurement.LungSoundRecorder rec =
        new com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.lsr.clinician.PostRequest.DiagnosticMeasurement.LungSoundRecorder.Builder()
            .setAreaName("Trachea").setWav(wav.getPath()).setCsv(csv.getPath()).setIsVoiced(false)
            .createLungSoundRecorder();
    LocalMeasurement local = new LocalMeasurement.Builder().setLsr(
        new com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.lsr.clinician.PostRequest.Builder()
            .setMeasurement(new com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.lsr.clinician.PostRequest.DiagnosticMeasurement.Builder()
                .setMetadata(metadata("2024-03-01T10:00:00Z")).setLungSoundRecorder(rec)
                .createDiagnosticMeasurement()).createPostRequest()).createLocalMeasurement();
    store(patient, local, new LocalMetadata.Builder().setLsrMeta(
        new LocalMetadata.LungSoundRecorderMeta("Trachea", wav.getPath(), 0)), MeasurementType.STETHOSCOPE);

    ViewMeasurementsActivity view = openMeasurements(MeasurementType.STETHOSCOPE);
    AlertDialog dialog = tapRow(view, 0);
    assertEquals("Trachea", text(dialog, R.id.titleTv));
    tap(dialog, R.id.playBtn);
    assertEquals(Intent.ACTION_VIEW, shadowOf(view).getNextStartedActivity().getAction());
    tap(dialog, R.id.uploadBtn);
    Host.await(() -> !dialog.isShowing(), "the upload");

    label(tapRow(view, 0), 1);
    deleteAndImport(view, 0);
    AlertDialog imported = tapRow(view, 0);
    tap(imported, R.id.downloadBtn);
    awaitDialog("Download Recording").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    Host.await(() -> shadowOf(view).peekNextStartedActivity() != null, "the downloaded file's viewer");
    Intent viewer = shadowOf(view).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, viewer.getAction());
    assertTrue(viewer.getData().getPath().endsWith("trachea.wav"));
    MeasurementDbRow back = inDb(() -> db().measurements().getAllRows()).get(0);
    String path = back.getMetadata().getLsrMeta().getWavPath();
    assertEquals("RIFF-wav-bytes", new String(Files.readAllBytes(new File(path).toPath())));
    assertEquals("crc", back.getServerData().getLungSoundRecorder().getBreathingClinicalLabel());
  }

  @Test
  public void thermalScanner() throws Exception {
    File dir = FolderStructure.getThermalMeasurementsDir();
    File img = new File(dir, "face.png");
    Files.write(img.toPath(), Base64.getDecoder().decode(PNG));
    File csv = write(new File(dir, "face.csv"), "36.5,36.6\n");
    ThermalScanner scan = new ThermalScanner(FILTER_FACE_INHALE, img.getPath(), csv.getPath(), null);
    LocalMeasurement local = new LocalMeasurement.Builder().setThermalScanner(
        new com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.thermal_scanner.clinician.PostRequest.Builder()
            .setMeasurement(new com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.thermal_scanner.clinician.PostRequest.DiagnosticMeasurement.Builder()
                .setMetadata(metadata("2024-03-01T10:00:00Z")).setThermalScanner(scan)
                .createDiagnosticMeasurement()).createPostRequest()).createLocalMeasurement();
    store(patient, local, new LocalMetadata.Builder().setThermalMeta(new LocalMetadata.ThermalMeta(
        FILTER_FACE_INHALE, img.getPath(), csv.getPath(), null)), MeasurementType.THERMAL);

    ViewMeasurementsActivity view = openMeasurements(MeasurementType.THERMAL);
    AlertDialog dialog = tapRow(view, 0);
    assertEquals("Face - Inhale", text(dialog, R.id.titleTv));
    assertEquals(View.VISIBLE, dialog.findViewById(R.id.imgIv).getVisibility());
    tap(dialog, R.id.uploadBtn);
    Host.await(() -> !dialog.isShowing(), "the upload");

    label(tapRow(view, 0), 0);
    deleteAndImport(view, 0);
    AlertDialog imported = tapRow(view, 0);
    assertEquals(View.GONE, imported.findViewById(R.id.imgIv).getVisibility());
    tap(imported, R.id.downloadBtn);
    awaitDialog("Download Thermal Scan").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    Host.await(() -> imported.findViewById(R.id.imgIv).getVisibility() == View.VISIBLE, "the image");
    MeasurementDbRow back = inDb(() -> db().measurements().getAllRows()).get(0);
    assertArrayEquals(Base64.getDecoder().decode(PNG),
        Files.readAllBytes(new File(back.getMetadata().getThermalMeta().getThermalImg()).toPath()));
    assertEquals("abn", back.getServerData().getThermalScanner().getClinicalLabel());
    assertTrue(back.getServerData().getThermalScanner().getThermalCsv().endsWith("face.csv"));
  }

  @Test
  public void pulmonaryQuestionnaire() throws Exception {
    LocalMeasurement local = new LocalMeasurement.Builder().setQuestionnaire(
        new com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.questionnaire.clinician.PostRequest.Builder()
            .setMeasurement(new com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.questionnaire.clinician.PostRequest.DiagnosticMeasurement.Builder()
                .setMetadata(metadata("2024-03-01T10:00:00Z"))
                .setPulmonaryQuestionnaire(new PulmonaryQuestionnaireRequest.Builder().setHasCough(true)
                    .setSmokes(false).setNumCigarettes(0).setWeightKg(61f).setHeightCm(168f)
                    .setMrcGrade(2).createPulmonaryQuestionnaireRequest())
                .createDiagnosticMeasurement()).createPostRequest()).createLocalMeasurement();
    store(patient, local, new LocalMetadata.Builder(), MeasurementType.QUESTIONNAIRE);

    ViewMeasurementsActivity view = openMeasurements(MeasurementType.QUESTIONNAIRE);
    AlertDialog dialog = tapRow(view, 0);
    ViewGroup answers = dialog.findViewById(R.id.dynamicLayoutInner);
    assertEquals("Has cough", ((CheckBox) answers.getChildAt(0)).getText().toString());
    assertTrue(((CheckBox) answers.getChildAt(0)).isChecked());
    assertEquals("Breathlessness level (1-5): 2",
        ((TextView) answers.getChildAt(answers.getChildCount() - 1)).getText().toString());
    tap(dialog, R.id.uploadBtn);
    Host.await(() -> !dialog.isShowing(), "the upload");

    label(tapRow(view, 0), 1);
    deleteAndImport(view, 0);
    MeasurementDbRow back = inDb(() -> db().measurements().getAllRows()).get(0);
    assertEquals("ok", back.getServerData().getPulmonaryQuestionnaire().getClinicalLabel());
    assertEquals(Integer.valueOf(2), back.getServerData().getPulmonaryQuestionnaire().getMrcGrade());
  }

  @Test
  public void walkTest() throws Exception {
    PulmonaryWalkTestRequest walk = new PulmonaryWalkTestRequest();
    walk.setWalkedDistance(420);
    walk.setPreHeartRate(72);
    LocalMeasurement local = new LocalMeasurement.Builder().setWalkTest(
        new com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.walk_test.clinician.PostRequest.Builder()
            .setMeasurement(new com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.walk_test.clinician.PostRequest.DiagnosticMeasurement(
                metadata("2024-03-01T10:00:00Z"), walk)).createPostRequest()).createLocalMeasurement();
    store(patient, local, new LocalMetadata.Builder(), MeasurementType.WALK_TEST);

    ViewMeasurementsActivity view = openMeasurements(MeasurementType.WALK_TEST);
    AlertDialog dialog = tapRow(view, 0);
    assertTrue(text(dialog, R.id.gsonDumpTv).contains("\"walkedDistance\": 420"));
    assertEquals(View.GONE, dialog.findViewById(R.id.labelBtn).getVisibility());
    tap(dialog, R.id.uploadBtn);
    Host.await(() -> !dialog.isShowing(), "the upload");

    deleteAndImport(view, 0);
    MeasurementDbRow back = inDb(() -> db().measurements().getAllRows()).get(0);
    assertEquals("6-Minute Walk Test", new MeasurementDbRowInfo(back).getDescription());
    assertTrue(text(tapRow(view, 0), R.id.gsonDumpTv).contains("\"walkedDistance\": 420"));
  }

  @Test
  public void pulmonaryFunctionTest() throws Exception {
    PulmonaryFunctionTestRequest pft = new PulmonaryFunctionTestRequest();
    pft.setForcedVitalCap(4.1f);
    pft.setFevToFvc(0.78f);
    LocalMeasurement local = new LocalMeasurement.Builder().setPft(
        new com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.pft.clinician.PostRequest.Builder()
            .setMeasurement(new com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.pft.clinician.PostRequest.DiagnosticMeasurement(
                metadata("2024-03-01T10:00:00Z"), pft)).createPostRequest()).createLocalMeasurement();
    store(patient, local, new LocalMetadata.Builder(), MeasurementType.PULMONARY_FUNCTION_TEST);

    ViewMeasurementsActivity view = openMeasurements(MeasurementType.PULMONARY_FUNCTION_TEST);
    AlertDialog dialog = tapRow(view, 0);
    assertTrue(text(dialog, R.id.gsonDumpTv).contains("\"forcedVitalCap\": 4.1"));
    assertEquals(View.GONE, dialog.findViewById(R.id.labelBtn).getVisibility());
    tap(dialog, R.id.uploadBtn);
    Host.await(() -> !dialog.isShowing(), "the upload");

    deleteAndImport(view, 0);
    assertTrue(text(tapRow(view, 0), R.id.gsonDumpTv).contains("\"fevToFvc\": 0.78"));
  }

  private static File write(File file, String content) throws Exception {
    file.getParentFile().mkdirs();
    Files.write(file.toPath(), content.getBytes());
    return file;
  }

  private static String text(AlertDialog dialog, int id) {
    return ((TextView) dialog.findViewById(id)).getText().toString();
  }

  /** A 1x1 PNG image. */
  private static final String PNG =
      "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==";

  /** Picks a label on the dialog's label list and uploads it when asked. */
  private static void label(AlertDialog dialog, int choice) throws Exception {
    tap(dialog, R.id.labelBtn);
    AlertDialog labels = awaitDialog("Select Label");
    labels.getListView().performItemClick(null, choice, choice);
    awaitDialog("Upload Label?").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    Host.await(() -> inDb(() -> db().measurements().getAllRows()).stream()
        .noneMatch(r -> new com.brivitec.storagelib.pulmonary.tables.measurements.MeasurementDbRowInfo(r).needsSync()), "the label upload");
  }

  /** Deletes the row through its dialog, then imports the patient's measurements from the server. */
  private static void deleteAndImport(ViewMeasurementsActivity view, int position) throws Exception {
    tap(tapRow(view, position), R.id.deleteBtn);
    awaitDialog("Delete").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    Host.await(() -> inDb(() -> db().measurements().count()) == 0, "the delete");
    view.findViewById(R.id.importFromServerBtn).performClick();
    awaitDialog("Select Action").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    ListView list = view.findViewById(R.id.measurementsLv);
    Host.await(() -> list.getAdapter().getCount() == 1, "the imported row");
  }
}

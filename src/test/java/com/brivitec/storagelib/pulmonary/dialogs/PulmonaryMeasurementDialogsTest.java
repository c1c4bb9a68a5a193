package com.brivitec.storagelib.pulmonary.dialogs;

import static com.brivitec.storagelib.pulmonary.tables.measurements.MeasurementDbRowInfo.FILTER_FACE_INHALE;
import static com.brivitec.testutil.Host.offMain;
import static com.brivitec.testutil.PulmonarySteps.*;
import static com.brivitec.testutil.ScreenSteps.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.brivitec.storagelib.R;
import com.brivitec.storagelib.diabetes.tables.patient_profiles.PatientProfileDbRow;
import com.brivitec.storagelib.pulmonary.activities.ViewMeasurementsActivity;
import com.brivitec.storagelib.pulmonary.tables.measurements.LocalMetadata.MeasurementType;
import com.brivitec.storagelib.pulmonary.tables.measurements.MeasurementDbRow;
import com.brivitec.storagelib.pulmonary.tables.measurements.MeasurementDbRowInfo;
import com.brivitec.storagelib.utils.FolderStructure;
import com.brivitec.testutil.Host;
import com.brivitec.testutil.StandInServerBase;

import java.io.File;
import java.nio.file.Files;
import java.util.Base64;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Each pulmonary measurement type on the measurements screen: its dialog shows it, uploads it,
 * takes a clinical label where it has one, and it comes back by import (with its file).
 */
@RunWith(RobolectricTestRunner.class)
public class PulmonaryMeasurementDialogsTest extends StandInServerBase {
  /** A 1x1 PNG image. */
  private static final byte[] PNG = Base64.getDecoder().decode(
      "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");
  /**
   * Set afresh by setUp before each test.
   */
  private PatientProfileDbRow patient;

  @Before
  public void setUp() throws Exception {
    logIn();
    patient = registerPatient("p1", "Ravi", true);
  }

  @Test
  public void peakFlowMeter() throws Exception {
    pfm(patient, 312f);
    ViewMeasurementsActivity view = openMeasurements(MeasurementType.PEAK_FLOW_METER);
    AlertDialog dialog = tapRow(view, 0);
    // The float reading is shown with one decimal place, so 312f appears as "312.0".
    assertEquals("PFMeter (312.0 mL)", text(dialog, R.id.titleTv));
    assertEquals("Maximum PFM Reading: 312.0 mL", text(dialog, R.id.textTv));
    dialog.dismiss();
    upload(view, 0);

    // Label choice 0 comes back from the server as "abn".
    label(tapRow(view, 0), 0);
    MeasurementDbRow back = deleteAndImport(view, "Delete Peak Flow Measurement?");
    assertEquals("abn", back.getServerData().getPeakFlowMeter().getClinicalLabel());
    assertEquals(312f, back.getServerData().getPeakFlowMeter().getMaxPfmReading(), 0f);
  }

  @Test
  public void lungSoundRecorder() throws Exception {
    // Both files are created in the folder FolderStructure names before the measurement refers to
    // them; their contents matter only for the byte comparison after the download.
    File wav = write(new File(FolderStructure.getLsrMeasurementsDir(), "trachea.wav"), "RIFF".getBytes());
    File csv = write(new File(FolderStructure.getLsrMeasurementsDir(), "trachea.csv"), "0,1".getBytes());
    lsr(patient, "Trachea", false, wav.getPath(), csv.getPath());
    ViewMeasurementsActivity view = openMeasurements(MeasurementType.STETHOSCOPE);
    AlertDialog dialog = tapRow(view, 0);
    assertEquals("Trachea", text(dialog, R.id.titleTv));
    tap(dialog, R.id.playBtn);
    // getNextStartedActivity removes this intent, so the peek after the download below sees only
    // the viewer that the download starts.
    assertEquals(Intent.ACTION_VIEW, shadowOf(view).getNextStartedActivity().getAction());
    dialog.dismiss();
    upload(view, 0);

    // Choice 1 on a Trachea recording sets the breathing label ("crc"), not the cough label.
    label(tapRow(view, 0), 1);
    MeasurementDbRow back = deleteAndImport(view, "Delete Recording?");
    assertEquals("crc", back.getServerData().getLungSoundRecorder().getBreathingClinicalLabel());
    // The server keeps the csv under a path ending in the original file name.
    assertTrue(back.getServerData().getLungSoundRecorder().getCsv().endsWith("trachea.csv"));
    AlertDialog imported = tapRow(view, 0);
    tap(imported, R.id.downloadBtn);
    answer("Download Recording From Cloud?", AlertDialog.BUTTON_POSITIVE);
    // peekNextStartedActivity does not remove the intent, so the get on the next line still
    // returns it.
    Host.await(() -> shadowOf(view).peekNextStartedActivity() != null, "the recording's viewer");
    Intent viewer = shadowOf(view).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, viewer.getAction());
    assertTrue(viewer.getData().getPath().endsWith("trachea.wav"));
    // After the download, the row's metadata holds the local path of the fetched wav; its bytes
    // must equal the "RIFF" written at the start.
    String path = offMain(() -> db().measurements().getAllRows()).get(0).getMetadata().getLsrMeta()
        .getWavPath();
    assertEquals("RIFF", new String(Files.readAllBytes(new File(path).toPath())));
  }

  @Test
  public void thermalScanner() throws Exception {
    // Real PNG bytes, so the fetched image can be compared byte for byte with them at the end.
    File img = write(new File(FolderStructure.getThermalMeasurementsDir(), "face.png"), PNG);
    File csv = write(new File(FolderStructure.getThermalMeasurementsDir(), "face.csv"), "36.5".getBytes());
    // FILTER_FACE_INHALE is what gives the dialog title "Face - Inhale".
    thermal(patient, FILTER_FACE_INHALE, img.getPath(), csv.getPath());
    ViewMeasurementsActivity view = openMeasurements(MeasurementType.THERMAL);
    AlertDialog dialog = tapRow(view, 0);
    assertEquals("Face - Inhale", text(dialog, R.id.titleTv));
    // The local image file exists here, so the image view shows; after the import it is GONE until
    // the download completes.
    assertEquals(View.VISIBLE, dialog.findViewById(R.id.imgIv).getVisibility());
    dialog.dismiss();
    upload(view, 0);

    label(tapRow(view, 0), 0);
    MeasurementDbRow back = deleteAndImport(view, "Delete Thermal Scan?");
    assertEquals("abn", back.getServerData().getThermalScanner().getClinicalLabel());
    assertTrue(back.getServerData().getThermalScanner().getThermalCsv().endsWith("face.csv"));
    AlertDialog imported = tapRow(view, 0);
    assertEquals(View.GONE, imported.findViewById(R.id.imgIv).getVisibility());
    tap(imported, R.id.downloadBtn);
    answer("Download Thermal Scan From Cloud?", AlertDialog.BUTTON_POSITIVE);
    // The image view becoming visible is the sign that the download has finished.
    Host.await(() -> imported.findViewById(R.id.imgIv).getVisibility() == View.VISIBLE, "the image");
    String path = offMain(() -> db().measurements().getAllRows()).get(0).getMetadata()
        .getThermalMeta().getThermalImg();
    assertArrayEquals(PNG, Files.readAllBytes(new File(path).toPath()));
  }

  @Test
  public void pulmonaryQuestionnaire() throws Exception {
    // The answers' keys are snake_case; the dialog shows has_cough as the first child, a checked
    // CheckBox, and mrc_grade as the last child, a TextView.
    store(patient, MeasurementType.QUESTIONNAIRE, "questionnaire", "pulmonary_questionnaire",
        json("has_cough", true, "smokes", false, "weight_kg", 61, "mrc_grade", 2), json());
    ViewMeasurementsActivity view = openMeasurements(MeasurementType.QUESTIONNAIRE);
    AlertDialog dialog = tapRow(view, 0);
    ViewGroup answers = dialog.findViewById(R.id.dynamicLayoutInner);
    assertEquals("Has cough", ((CheckBox) answers.getChildAt(0)).getText().toString());
    assertTrue(((CheckBox) answers.getChildAt(0)).isChecked());
    assertEquals("Breathlessness level (1-5): 2",
        ((TextView) answers.getChildAt(answers.getChildCount() - 1)).getText().toString());
    dialog.dismiss();
    upload(view, 0);

    // Choice 1 on the questionnaire comes back as "ok".
    label(tapRow(view, 0), 1);
    MeasurementDbRow back = deleteAndImport(view, "Delete Questionnaire Measurement?");
    assertEquals("ok", back.getServerData().getPulmonaryQuestionnaire().getClinicalLabel());
    // mrc_grade survives the round trip as the Integer 2.
    assertEquals(Integer.valueOf(2), back.getServerData().getPulmonaryQuestionnaire().getMrcGrade());
  }

  @Test
  public void walkTest() throws Exception {
    // This type has no label step; its dialog shows a JSON dump with camelCase names, so
    // walked_distance appears as "walkedDistance".
    store(patient, MeasurementType.WALK_TEST, "walk_test", "walk_test",
        json("walked_distance", 420, "pre_heart_rate", 72), json());
    ViewMeasurementsActivity view = openMeasurements(MeasurementType.WALK_TEST);
    AlertDialog dialog = tapRow(view, 0);
    assertTrue(text(dialog, R.id.gsonDumpTv).contains("\"walkedDistance\": 420"));
    assertEquals(View.GONE, dialog.findViewById(R.id.labelBtn).getVisibility());
    dialog.dismiss();
    upload(view, 0);

    // The walk test's delete question shares the questionnaire's title; the imported row is
    // described as "6-Minute Walk Test".
    assertEquals("6-Minute Walk Test", new MeasurementDbRowInfo(
        deleteAndImport(view, "Delete Questionnaire Measurement?")).getDescription());
    assertTrue(text(tapRow(view, 0), R.id.gsonDumpTv).contains("\"walkedDistance\": 420"));
  }

  @Test
  public void pulmonaryFunctionTest() throws Exception {
    store(patient, MeasurementType.PULMONARY_FUNCTION_TEST, "pft", "pulmonary_function_test",
        json("forced_vital_cap", 4.1, "fev_to_fvc", 0.78), json());
    ViewMeasurementsActivity view = openMeasurements(MeasurementType.PULMONARY_FUNCTION_TEST);
    AlertDialog dialog = tapRow(view, 0);
    assertTrue(text(dialog, R.id.gsonDumpTv).contains("\"forcedVitalCap\": 4.1"));
    assertEquals(View.GONE, dialog.findViewById(R.id.labelBtn).getVisibility());
    dialog.dismiss();
    upload(view, 0);

    // The same delete question title applies to this type.
    deleteAndImport(view, "Delete Questionnaire Measurement?");
    assertTrue(text(tapRow(view, 0), R.id.gsonDumpTv).contains("\"fevToFvc\": 0.78"));
  }

  /**
   * Parent folders are created first because Files.write does not create them; the file is
   * returned so callers can take its path.
   */
  private static File write(File file, byte[] content) throws Exception {
    file.getParentFile().mkdirs();
    Files.write(file.toPath(), content);
    return file;
  }

  /** Picks a label on the dialog's label list and uploads it when asked. */
  private static void label(AlertDialog dialog, int choice) throws Exception {
    tap(dialog, R.id.labelBtn);
    // No row view is passed; choice serves as both position and id.
    awaitDialog("Select Label").getListView().performItemClick(null, choice, choice);
    answer("Upload Label?", AlertDialog.BUTTON_POSITIVE);
    // Waits until the label upload clears the dirty flag; get(0) relies on there being only one
    // row.
    Host.await(() -> !new MeasurementDbRowInfo(offMain(() -> db().measurements().getAllRows()).get(0))
        .needsSync(), "the label upload");
  }

  /**
   * Deletes the only row through its dialog (confirming the question with this title), then
   * imports it from the server; returns it.
   */
  private static MeasurementDbRow deleteAndImport(ViewMeasurementsActivity view, String question)
      throws Exception {
    tap(tapRow(view, 0), R.id.deleteBtn);
    answer(question, AlertDialog.BUTTON_POSITIVE);
    // Waits on the database count, not the list, so the import below cannot start while the row
    // still exists.
    Host.await(() -> offMain(() -> db().measurements().count()) == 0, "the delete");
    view.findViewById(R.id.importFromServerBtn).performClick();
    // The import first asks "Select Action"; the positive button starts it.
    answer("Select Action", AlertDialog.BUTTON_POSITIVE);
    ListView list = view.findViewById(R.id.measurementsLv);
    // Waits on the list's adapter rather than the database, so the row is on screen before callers
    // tap it.
    Host.await(() -> list.getAdapter().getCount() == 1, "the imported row");
    return offMain(() -> db().measurements().getAllRows()).get(0);
  }
}

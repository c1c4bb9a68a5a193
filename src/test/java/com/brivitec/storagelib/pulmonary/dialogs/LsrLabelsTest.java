package com.brivitec.storagelib.pulmonary.dialogs;

import static com.brivitec.testutil.Host.offMain;
import static com.brivitec.testutil.PulmonarySteps.*;
import static com.brivitec.testutil.ScreenSteps.*;
import static org.junit.Assert.assertEquals;

import android.support.v7.app.AlertDialog;

import com.brivitec.storagelib.R;
import com.brivitec.storagelib.pulmonary.activities.ViewMeasurementsActivity;
import com.brivitec.storagelib.diabetes.tables.patient_profiles.PatientProfileDbRow;
import com.brivitec.storagelib.pulmonary.tables.measurements.LocalMetadata.MeasurementType;
import com.brivitec.storagelib.pulmonary.tables.measurements.MeasurementDbRow;
import com.brivitec.storagelib.pulmonary.tables.measurements.MeasurementDbRowInfo;
import com.brivitec.testutil.Host;
import com.brivitec.testutil.StandInServerBase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
/** Lung sound recordings: the label kind follows the recording; kept labels go up later. */
public class LsrLabelsTest extends StandInServerBase {
  private PatientProfileDbRow patient;

  @Before
  public void setUp() throws Exception {
    logIn();
    patient = registerPatient("p1", "Ravi", true);
  }

  @Test
  public void labelListFollowsTheKindOfRecording() throws Exception {
    // Three recordings with different areas; only the second passes true for the boolean argument.
    lsr(patient, "Cough", false, "a.wav", null);
    lsr(patient, "Trachea", true, "a.wav", null);
    lsr(patient, "Left Inframammary", false, "a.wav", null);
    ViewMeasurementsActivity view = openMeasurements(MeasurementType.STETHOSCOPE);
    // Keyed by the dialog title rather than by row index, so the assertions below do not depend on
    // the order the list shows the rows in.
    java.util.Map<String, String> firstLabel = new java.util.HashMap<>();
    for (int i = 0; i < 3; i++) {
      AlertDialog dialog = tapRow(view, i);
      String area = text(dialog, R.id.titleTv);
      tap(dialog, R.id.labelBtn);
      AlertDialog labels = awaitDialog("Select Label");
      firstLabel.put(area, String.valueOf(labels.getListView().getAdapter().getItem(0)));
      // Both dialogs are closed so that each pass starts from the bare list and awaitDialog meets
      // only the new label list.
      labels.dismiss();
      dialog.dismiss();
    }
    assertEquals("Dry", firstLabel.get("Cough"));
    assertEquals("Bronchophony (Abnormal)", firstLabel.get("Trachea"));
    assertEquals("Normal", firstLabel.get("Left Inframammary"));
  }

  @Test
  public void coughLabelKeptForLaterGoesUpWithBulkUpload() throws Exception {
    lsr(patient, "Cough", false, "a.wav", null);
    ViewMeasurementsActivity view = openMeasurements(MeasurementType.STETHOSCOPE);
    // The row is uploaded first because a row with no server copy never needs sync, even with a
    // dirty label (see MeasurementDbRowInfoTest).
    upload(view, 0);

    tap(tapRow(view, 0), R.id.labelBtn);
    // Position 2 is the third entry of the cough list; it is stored on the server as "w" (checked
    // at the end).
    awaitDialog("Select Label").getListView().performItemClick(null, 2, 2);
    // Declining keeps the label only locally, so the row is left flagged; the wait below confirms
    // the flag is set before bulk upload runs.
    answer("Upload Label?", AlertDialog.BUTTON_NEGATIVE);
    Host.await(() -> new MeasurementDbRowInfo(offMain(() -> db().measurements().getAllRows()).get(0)).needsSync(), "the dirty label");
    view.findViewById(R.id.bulkUpload).performClick();
    // The flag clears only once the bulk upload has sent the label.
    Host.await(() -> !new MeasurementDbRowInfo(offMain(() -> db().measurements().getAllRows()).get(0)).needsSync(), "the label upload");
    MeasurementDbRow row = offMain(() -> db().measurements().getAllRows()).get(0);
    assertEquals("w", row.getServerData().getLungSoundRecorder().getCoughClinicalLabel());
  }
}

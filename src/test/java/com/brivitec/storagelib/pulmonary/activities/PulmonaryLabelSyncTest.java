package com.brivitec.storagelib.pulmonary.activities;

import static com.brivitec.testutil.PulmonarySteps.*;
import static org.junit.Assert.assertEquals;

import android.support.v7.app.AlertDialog;

import clinicserver.ClinicServer;
import com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.lsr.clinician.PostRequest;
import com.brivitec.storagelib.R;
import com.brivitec.storagelib.diabetes.tables.patient_profiles.PatientProfileDbRow;
import com.brivitec.storagelib.pulmonary.tables.measurements.LocalMeasurement;
import com.brivitec.storagelib.pulmonary.tables.measurements.LocalMetadata;
import com.brivitec.storagelib.pulmonary.tables.measurements.LocalMetadata.MeasurementType;
import com.brivitec.storagelib.pulmonary.tables.measurements.MeasurementDbRow;
import com.brivitec.storagelib.pulmonary.tables.measurements.MeasurementDbRowInfo;
import com.brivitec.testutil.Host;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PulmonaryLabelSyncTest {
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
  public void coughLabelKeptForLaterGoesUpWithBulkUpload() throws Exception {
    PostRequest.DiagnosticMeasurement.LungSoundRecorder rec =
        new PostRequest.DiagnosticMeasurement.LungSoundRecorder.Builder().setAreaName("Cough")
            .setIsVoiced(false).createLungSoundRecorder();
    store(patient, new LocalMeasurement.Builder().setLsr(new PostRequest.Builder()
        .setMeasurement(new PostRequest.DiagnosticMeasurement.Builder()
            .setMetadata(metadata("2024-03-01T10:00:00Z")).setLungSoundRecorder(rec)
            .createDiagnosticMeasurement()).createPostRequest()).createLocalMeasurement(),
        new LocalMetadata.Builder().setLsrMeta(new LocalMetadata.LungSoundRecorderMeta("Cough", "/none.wav", 0)),
        MeasurementType.STETHOSCOPE);
    ViewMeasurementsActivity view = openMeasurements(MeasurementType.STETHOSCOPE);
    AlertDialog dialog = tapRow(view, 0);
    tap(dialog, R.id.uploadBtn);
    Host.await(() -> !dialog.isShowing(), "the upload");

    tap(tapRow(view, 0), R.id.labelBtn);
    awaitDialog("Select Label").getListView().performItemClick(null, 2, 2);
    awaitDialog("Upload Label?").getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
    Host.await(() -> new MeasurementDbRowInfo(inDb(() -> db().measurements().getAllRows()).get(0)).needsSync(), "the dirty label");
    view.findViewById(R.id.bulkUpload).performClick();
    Host.await(() -> !new MeasurementDbRowInfo(inDb(() -> db().measurements().getAllRows()).get(0)).needsSync(), "the label upload");
    MeasurementDbRow row = inDb(() -> db().measurements().getAllRows()).get(0);
    assertEquals("w", row.getServerData().getLungSoundRecorder().getCoughClinicalLabel());
  }
}

package com.brivitec.storagelib.pulmonary.tables.measurements;

import static com.brivitec.testutil.Host.offMain;
import static com.brivitec.testutil.PulmonarySteps.*;
import static com.brivitec.testutil.ScreenSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import clinicserver.ClinicServer;
import com.brivitec.apilib.apis.common.ApiDispatcherUtils;
import com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.questionnaire.clinician.ServerDiagnosticMeasurement;
import com.brivitec.storagelib.diabetes.tables.patient_profiles.PatientProfileDbRow;
import com.brivitec.storagelib.diabetes.tables.patient_profiles.PatientProfileDbRowInfo;
import com.brivitec.storagelib.pulmonary.activities.ViewMeasurementsActivity;
import com.brivitec.storagelib.pulmonary.tables.measurements.LocalMetadata.MeasurementType;
import com.brivitec.testutil.Host;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The pulmonary family's rules: type detection, labels waiting for upload, list queries. */
@RunWith(RobolectricTestRunner.class)
public class MeasurementDbRowInfoTest {

  /**
   * A null metadata argument leaves the row with no stored type, so only the server section can
   * decide its type.
   */
  private static MeasurementDbRowInfo row(String server, String metadata) {
    MeasurementDbRow row = new MeasurementDbRow(ApiDispatcherUtils.GSON.fromJson(server,
        ServerDiagnosticMeasurement.class));
    // Sets the metadata JSON string directly, so no builder defaults are involved.
    row.metadata = metadata;
    return new MeasurementDbRowInfo(row);
  }

  @Test
  public void typeComesFromTheStoredTypeElseFromTheServerSection() {
    // Each pair is a server section key and the type name expected when that section alone is
    // present.
    String[][] sections = {{"pulmonary_questionnaire", "QUESTIONNAIRE"}, {"walk_test", "WALK_TEST"},
        {"pulmonary_function_test", "PULMONARY_FUNCTION_TEST"}, {"lung_sound_recorder", "STETHOSCOPE"},
        {"thermal_scanner", "THERMAL"}, {"peak_flow_meter", "PEAK_FLOW_METER"}};
    for (String[] s : sections) {
      // For example, {"identity":5,"walk_test":{}} with no metadata must give WALK_TEST.
      assertEquals(s[1], row("{\"identity\":5,\"" + s[0] + "\":{}}", null).getType().name());
    }
    // Without any section the type is UNKNOWN, and getDialog then returns null.
    MeasurementDbRowInfo none = row("{\"identity\":5}", null);
    assertEquals(MeasurementType.UNKNOWN, none.getType());
    assertNull(none.getDialog(null, null, null));
    // A stored THERMAL type wins over the walk_test section.
    assertEquals(MeasurementType.THERMAL,
        row("{\"identity\":5,\"walk_test\":{}}", "{\"measurement_type\":\"THERMAL\"}").getType());
    // A stored "SPIROMETER" still gives WALK_TEST, taken from the server section.
    assertEquals(MeasurementType.WALK_TEST,
        row("{\"identity\":5,\"walk_test\":{}}", "{\"measurement_type\":\"SPIROMETER\"}").getType());
  }

  @Test
  public void onlyServerRowsWithADirtyLabelNeedSync() {
    String lsr = "{\"identity\":5,\"lung_sound_recorder\":{\"wav\":\"/files/1/a.wav\"}}";
    String dirty = "{\"measurement_type\":\"STETHOSCOPE\",\"lsr_meta\":{\"wav_path\":\"cloud:///files/1/a.wav\",\"is_label_dirty\":true}}";
    assertTrue(row(lsr, dirty).needsSync());
    assertTrue(row(lsr, dirty).needsFileDownload());
    // "true" occurs only in the dirty flag, so this row has a clean label and no prefix, and needs
    // no sync.
    assertFalse(row(lsr, dirty.replace("true", "false").replace("cloud://", "")).needsSync());
    // Without the prefix no download is needed, even though the label is still dirty.
    assertFalse(row(lsr, dirty.replace("cloud://", "")).needsFileDownload());
    assertFalse(row("{\"identity\":5,\"walk_test\":{}}", "{\"measurement_type\":\"WALK_TEST\"}").needsSync());
    // The same dirty metadata on a local measurement that was never uploaded does not make it need
    // sync.
    MeasurementDbRow local = new MeasurementDbRow(new LocalMeasurement.Builder().createLocalMeasurement(),
        ApiDispatcherUtils.GSON.fromJson(dirty, LocalMetadata.class));
    assertFalse(new MeasurementDbRowInfo(local).needsSync());
  }

  @Test
  public void descriptionsNameTheReading() {
    // filter_number 7 gives "Anterior - Exhale".
    assertEquals("Anterior - Exhale", row("{\"identity\":5}",
        "{\"measurement_type\":\"THERMAL\",\"thermal_meta\":{\"filter_number\":7}}").getDescription());
    // Same text as the dialog title: 312 is shown as "312.0 mL".
    assertEquals("PFMeter (312.0 mL)", row("{\"identity\":5,\"peak_flow_meter\":{\"max_PFM_reading\":312}}",
        "{\"measurement_type\":\"PEAK_FLOW_METER\"}").getDescription());
    // A recording with no lsr_meta falls back to "Recording".
    assertEquals("Recording", row("{\"identity\":5}", "{\"measurement_type\":\"STETHOSCOPE\"}").getDescription());
  }

  @Test
  public void listHoldsThePatientsRowsOfTheType() throws Exception {
    // This class does not extend StandInServerBase, so it starts the server itself and stops it in
    // the finally block.
    ClinicServer server = Host.startServer();
    try {
      Host.prepare(server);
      logIn();
      PatientProfileDbRow a = registerPatient("p1", "Ravi", true);
      PatientProfileDbRow b = registerPatient("p2", "Kiran", false);
      // One reading for each patient, so that each query below must leave out the other patient's
      // row.
      pfm(a, 300f);
      pfm(b, 310f);
      // Imported from the server: linked to the patient by server id only.
      MeasurementDbRow imported = new MeasurementDbRow(ApiDispatcherUtils.GSON.fromJson(
          "{\"identity\":77,\"metadata\":{\"patient\":" + a.serverId + "},\"thermal_scanner\":{}}",
          ServerDiagnosticMeasurement.class));
      // The metadata links the row to the patient by server id only, with no local patient id.
      imported.setMetadata(new LocalMetadata.Builder().setServerPatientId(a.serverId)
          .setMeasurementType(MeasurementType.THERMAL).createLocalMetadata());
      offMain(() -> db().measurements().insert(imported));

      PatientProfileDbRowInfo pa = new PatientProfileDbRowInfo(a);
      // ALL gives patient a's reading plus the imported thermal row, 2 in total; b's reading is
      // excluded.
      List<MeasurementDbRow> all = offMain(() -> ViewMeasurementsActivity.getMeasurements(db(), MeasurementType.ALL, pa));
      List<MeasurementDbRow> pfm = offMain(() -> ViewMeasurementsActivity.getMeasurements(db(), MeasurementType.PEAK_FLOW_METER, pa));
      // With a null type, b's list holds only b's own reading.
      List<MeasurementDbRow> ofB = offMain(() -> ViewMeasurementsActivity.getMeasurements(db(), null, new PatientProfileDbRowInfo(b)));
      assertEquals(2, all.size());
      assertEquals(1, pfm.size());
      assertEquals(a.localId, pfm.get(0).getMetadata().getLocalPatientIdAtCreation());
      assertEquals(1, ofB.size());
      assertEquals(b.localId, ofB.get(0).getMetadata().getLocalPatientIdAtCreation());
    } finally {
      server.stop();
    }
  }
}

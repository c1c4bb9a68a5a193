package com.brivitec.storagelib.diabetes.tables.measurements;

import static com.brivitec.apilib.apis.common.ApiDispatcherUtils.GSON;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.questionnaire.clinician.ServerDiagnosticMeasurement;
import com.brivitec.storagelib.diabetes.tables.measurements.LocalMetadata.MeasurementType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules the diabetes measurement list and its dialogs rest on, read from stored rows. */
@RunWith(RobolectricTestRunner.class)
public class MeasurementDbRowInfoTest {

  /** The server section of each type, as the stand-in and the server return it. */
  private static final String[][] SECTIONS = {
      {"QUESTIONNAIRE", "diabetes_questionnaire"},
      {"BLOOD_TEST_QUESTIONNAIRE", "blood_test_questionnaire"},
      {"PERSEVERATIVE_THINKING_QUESTIONNAIRE", "perseverative_thinking_questionnaire"},
      {"ANXIETY_QUESTIONNAIRE", "anxiety_questionnaire"},
      {"SLEEP_QUESTIONNAIRE", "sleep_questionnaire"},
      {"DEPRESSION_QUESTIONNAIRE", "depression_questionnaire"},
      {"VISION_MEASUREMENT", "vision_measurement"},
      {"IRIS_SCAN", "iris_scanner"},
      {"RETINA_SCAN", "retina_scanner"},
      {"THERMAL", "thermal_scanner"}};

  /** Type detection: the stored type name first, else the section the server copy carries. */
  @Test
  public void theTypeIsTheStoredNameElseTheServerCopysSection() {
    for (String[] type : SECTIONS) {
      assertEquals(MeasurementType.valueOf(type[0]), MeasurementDbRowInfo.getType(
          GSON.fromJson("{\"identity\":7,\"" + type[1] + "\":{}}",
              ServerDiagnosticMeasurement.class)));
    }
    assertEquals(MeasurementType.UNKNOWN, MeasurementDbRowInfo.getType(
        GSON.fromJson("{\"identity\":7}", ServerDiagnosticMeasurement.class)));
    MeasurementDbRow row = row("{\"thermal_scanner\":{}}",
        "{\"measurement_type\":\"RETINA_SCAN\"}");
    assertEquals(MeasurementType.RETINA_SCAN, new MeasurementDbRowInfo(row).getType());
    row.metadata = "{\"measurement_type\":\"SPIROMETRY\"}";
    assertEquals(MeasurementType.THERMAL, new MeasurementDbRowInfo(row).getType());
  }

  /**
   * Sync and download flags: only a changed label of a labelled type on the server needs sync
   * (the questionnaire's too); only a server scan whose image is still in the cloud is fetched.
   */
  @Test
  public void onlyServerRowsWithAChangedLabelSyncAndOnlyCloudImagesDownload() {
    assertTrue(info("{\"diabetes_questionnaire\":{}}",
        "{\"measurement_type\":\"QUESTIONNAIRE\",\"q_meta\":{\"label_is_dirty\":true}}")
        .needsSync());
    assertFalse(info("{\"vision_measurement\":{}}",
        "{\"measurement_type\":\"VISION_MEASUREMENT\",\"q_meta\":{\"label_is_dirty\":true}}")
        .needsSync());
    String cloudIris = "{\"measurement_type\":\"IRIS_SCAN\",\"iris_scanner_meta\":"
        + "{\"label_is_dirty\":true,\"img_path\":\"cloud:///files/9/iris.png\"}}";
    assertTrue(info("{\"iris_scanner\":{}}", cloudIris).needsFileDownload());
    MeasurementDbRowInfo local = info("", cloudIris);
    assertFalse(local.needsSync());
    assertFalse(local.needsFileDownload());
    assertFalse(info("{\"thermal_scanner\":{}}",
        "{\"measurement_type\":\"THERMAL\",\"thermal_meta\":"
        + "{\"thermal_img\":\"/sdcard/t.png\",\"thermal_csv\":\"cloud:///files/9/t.csv\"}}")
        .needsFileDownload());
  }

  private static MeasurementDbRow row(String server, String metadata) {
    return new MeasurementDbRow(server.isEmpty() ? null : 9L, "", server, metadata);
  }

  private static MeasurementDbRowInfo info(String server, String metadata) {
    return new MeasurementDbRowInfo(row(server, metadata));
  }
}

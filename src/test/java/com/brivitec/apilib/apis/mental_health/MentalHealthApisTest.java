/*
 * Drives one patient through self-enrollment, login and one upload of each of seven mental-health
 * measurement kinds, then stores two of the server answers as local rows and reads them back.
 * Enrollment yields the patient identity that the login must report back. The login supplies the
 * user group that every upload request carries. All seven uploads share one metadata object and
 * each has its own reply holder. The call and GPS requests are kept in variables because they also
 * build the local rows, and the read-back checks expect getAllRows to list rows in insert order.
 */
package com.brivitec.apilib.apis.mental_health;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.brivitec.apilib.apis.auth.register.patient.PostRequest;
import com.brivitec.apilib.apis.auth.registration_request.clinician.PostRequest.UserProfile;
import com.brivitec.apilib.apis.auth.token.PostResponse;
import com.brivitec.apilib.apis.auth.token.ServerPatientProfile;
import com.brivitec.apilib.apis.auth.token.TokenApi;
import com.brivitec.apilib.apis.common.ApiDispatcherUtils;
import com.brivitec.apilib.apis.mental_health.auth.self_enrollment.SelfEnrollmentApi;
import com.brivitec.apilib.apis.mental_health.diagnostics.add_measurement.accelerometer_session.AddAccelerometerSessionApi;
import com.brivitec.apilib.apis.mental_health.diagnostics.add_measurement.battery_level.AddBatteryLevelApi;
import com.brivitec.apilib.apis.mental_health.diagnostics.add_measurement.call_event.AddCallEventApi;
import com.brivitec.apilib.apis.mental_health.diagnostics.add_measurement.gps_measurement.AddGpsMeasurementApi;
import com.brivitec.apilib.apis.mental_health.diagnostics.add_measurement.gyroscope_session.AddGyroscopeSessionApi;
import com.brivitec.apilib.apis.mental_health.diagnostics.add_measurement.light_sensor.AddLightSensorApi;
import com.brivitec.apilib.apis.mental_health.diagnostics.add_measurement.sms_event.AddSmsEventApi;
import com.brivitec.apilib.apis.mental_health.diagnostics.common.ServerDiagnosticMeasurement;
import com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.questionnaire.clinician.PostRequest.DiagnosticMeasurement.Metadata;
import com.brivitec.storagelib.mental_health.MentalHealthDb;
import com.brivitec.storagelib.mental_health.tables.measurements.LocalMeasurement;
import com.brivitec.storagelib.mental_health.tables.measurements.LocalMetadata;
import com.brivitec.storagelib.mental_health.tables.measurements.LocalMetadata.MeasurementType;
import com.brivitec.storagelib.mental_health.tables.measurements.MeasurementDbRow;
import com.brivitec.testutil.ApiReply;
import com.brivitec.testutil.Host;
import com.brivitec.testutil.StandInServerBase;

import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A patient enrolls itself without a token, logs in, sends one measurement of each mental-health
 * kind, and the rows kept in MentalHealthDb read back with their server answers.
 */
@RunWith(RobolectricTestRunner.class)
public class MentalHealthApisTest extends StandInServerBase {

  /**
   * Everything runs in one test because each step needs the previous step's answer: enrollment
   * gives the patient, login gives the group, and the uploads give the server data for the rows.
   */
  @Test
  public void enrolledPatientsMeasurementsAreSentAndKept() throws Exception {
    // A Robolectric activity gives the API classes and the database a real Context; its package
    // name is also used as the client id below.
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    // Only the username is set on the profile; the login below must use this same name.
    UserProfile.Builder profile = new UserProfile.Builder();
    profile.setUsername("meena");
    ApiReply<ServerPatientProfile> enrolled = new ApiReply<>();
    // The password here must match the login below, or the login step fails.
    new SelfEnrollmentApi(activity).registerPatient(new PostRequest.Builder().setPassword("pw-1")
        .setUsergroupId(1L).setPatient(new PostRequest.Patient.Builder()
            .setUserprofile(profile.build()).createPatient()).build(), enrolled);
    // Kept as a Long so the later assertEquals calls compare it as an object against the
    // identities the server returns.
    Long patient = enrolled.get().getIdentity();
    ApiReply<PostResponse> login = new ApiReply<>();
    new TokenApi(activity).login(new com.brivitec.apilib.apis.auth.token.PostRequest.Builder()
        .setUsername("meena").setPassword("pw-1").build(), login);
    // A patient login carries a patient profile and no clinician profile.
    assertNull(login.get().getClinicianProfile());
    assertEquals(patient, login.get().getPatientProfile().getIdentity());
    // Takes the first of the user's groups, so the login answer must list at least one; otherwise
    // get(0) throws.
    Long group = login.get().getMyUserGroups().get(0).getIdentity();

    // One metadata object is shared by all seven uploads, so they carry the same recorded time in
    // the server's date format and the app's package name as client id.
    Metadata meta = new Metadata.Builder().setRecordedOn(ApiDispatcherUtils.dateTimeInServerFormat())
        .setClientId(activity.getPackageName()).createMetadata();
    ApiReply<ServerDiagnosticMeasurement> accel = new ApiReply<>();
    ApiReply<ServerDiagnosticMeasurement> gyro = new ApiReply<>();
    ApiReply<ServerDiagnosticMeasurement> battery = new ApiReply<>();
    ApiReply<ServerDiagnosticMeasurement> call = new ApiReply<>();
    ApiReply<ServerDiagnosticMeasurement> sms = new ApiReply<>();
    ApiReply<ServerDiagnosticMeasurement> gps = new ApiReply<>();
    ApiReply<ServerDiagnosticMeasurement> light = new ApiReply<>();
    // Built ahead of the upload because the same request object later becomes the local GPS row's
    // data.
    com.brivitec.apilib.apis.mental_health.diagnostics.add_measurement.gps_measurement.PostRequest
        gpsFix = new com.brivitec.apilib.apis.mental_health.diagnostics.add_measurement
            .gps_measurement.PostRequest(group, new com.brivitec.apilib.apis.mental_health
            .diagnostics.add_measurement.gps_measurement.PostRequest.DiagnosticMeasurement(meta,
            new com.brivitec.apilib.apis.mental_health.diagnostics.add_measurement.gps_measurement
                .PostRequest.Gps(77.59, 12.97)));
    // The session holds a single reading with timestamp 1, enough to give the server one data
    // point.
    new AddAccelerometerSessionApi(activity).callApi(new com.brivitec.apilib.apis.mental_health
        .diagnostics.add_measurement.accelerometer_session.PostRequest(group, new com.brivitec
        .apilib.apis.mental_health.diagnostics.add_measurement.accelerometer_session.PostRequest
        .DiagnosticMeasurement(meta, new com.brivitec.apilib.apis.mental_health.diagnostics
        .add_measurement.accelerometer_session.PostRequest.AccelerometerSession(Collections
        .singletonList(new com.brivitec.apilib.apis.mental_health.diagnostics.add_measurement
            .accelerometer_session.PostRequest.AccelerometerReading(0f, 0f, 9.8f, 1L))))), accel);
    // Same shape as the accelerometer upload: one reading wrapped in a session, with the shared
    // metadata and group.
    new AddGyroscopeSessionApi(activity).callApi(new com.brivitec.apilib.apis.mental_health
        .diagnostics.add_measurement.gyroscope_session.PostRequest(group, new com.brivitec.apilib
        .apis.mental_health.diagnostics.add_measurement.gyroscope_session.PostRequest
        .DiagnosticMeasurement(meta, new com.brivitec.apilib.apis.mental_health.diagnostics
        .add_measurement.gyroscope_session.PostRequest.GyroscopeSession(Collections
        .singletonList(new com.brivitec.apilib.apis.mental_health.diagnostics.add_measurement
            .gyroscope_session.PostRequest.GyroscopeReading(0.1f, 0f, 0f, 1L))))), gyro);
    // A battery measurement is a flag plus a level, here true and 81.
    new AddBatteryLevelApi(activity).callApi(new com.brivitec.apilib.apis.mental_health
        .diagnostics.add_measurement.battery_level.PostRequest(group, new com.brivitec.apilib.apis
        .mental_health.diagnostics.add_measurement.battery_level.PostRequest.DiagnosticMeasurement(
        meta, new com.brivitec.apilib.apis.mental_health.diagnostics.add_measurement.battery_level
            .PostRequest.BatteryLevel(true, 81f))), battery);
    // Kept in a variable because the local call row is built from it and its JSON is later
    // compared with what the database returns.
    com.brivitec.apilib.apis.mental_health.diagnostics.add_measurement.call_event.PostRequest
        callEvent = new com.brivitec.apilib.apis.mental_health.diagnostics.add_measurement
            .call_event.PostRequest(group, new com.brivitec.apilib.apis.mental_health.diagnostics
            .add_measurement.call_event.PostRequest.DiagnosticMeasurement(meta, new com.brivitec
            .apilib.apis.mental_health.diagnostics.add_measurement.call_event.PostRequest
            .CallEvent("anon-1", true)));
    new AddCallEventApi(activity).callApi(callEvent, call);
    new AddSmsEventApi(activity).callApi(new com.brivitec.apilib.apis.mental_health.diagnostics
        .add_measurement.sms_event.PostRequest(group, new com.brivitec.apilib.apis.mental_health
        .diagnostics.add_measurement.sms_event.PostRequest.DiagnosticMeasurement(meta, new com
        .brivitec.apilib.apis.mental_health.diagnostics.add_measurement.sms_event.PostRequest
        .SmsEvent("anon-2", false))), sms);
    new AddGpsMeasurementApi(activity).callApi(gpsFix, gps);
    new AddLightSensorApi(activity).callApi(new com.brivitec.apilib.apis.mental_health.diagnostics
        .add_measurement.light_sensor.PostRequest(group, new com.brivitec.apilib.apis.mental_health
        .diagnostics.add_measurement.light_sensor.PostRequest.DiagnosticMeasurement(meta, new com
        .brivitec.apilib.apis.mental_health.diagnostics.add_measurement.light_sensor.PostRequest
        .LightSensor(320f))), light);
    // None of the requests names the patient; they carry only the group and the measurement. Each
    // answer's metadata must still point at the enrolled patient, so the server attributes uploads
    // to the logged-in user.
    for (ApiReply<ServerDiagnosticMeasurement> sent : java.util.Arrays.asList(accel, gyro, battery,
        call, sms, gps, light)) {
      assertEquals(patient, sent.get().getMetadata().getPatient());
    }

    // The local row pairs the request that was sent with a LocalMetadata tagging the patient and
    // the measurement type; setServerData then attaches the server's answer to the same row.
    MentalHealthDb db = MentalHealthDb.getInstance(activity);
    MeasurementDbRow callRow = new MeasurementDbRow(new LocalMeasurement.Builder()
        .setCallEvent(callEvent).createLocalMeasurement(), new LocalMetadata(patient,
        MeasurementType.CALL));
    callRow.setServerData(call.get());
    MeasurementDbRow gpsRow = new MeasurementDbRow(new LocalMeasurement.Builder()
        .setGps(gpsFix).createLocalMeasurement(), new LocalMetadata(patient, MeasurementType.GPS));
    gpsRow.setServerData(gps.get());
    // Host.offMain runs the inserts and the read off the main thread and hands back the list. The
    // two inserts come before getAllRows, so both rows are present when it is read.
    List<MeasurementDbRow> rows = Host.offMain(() -> {
      db.measurements().insert(callRow);
      db.measurements().insert(gpsRow);
      return db.measurements().getAllRows();
    });
    // Exactly two rows means the measurements table starts empty in this test.
    assertEquals(2, rows.size());
    // The call row's serverId field must equal the identity the server gave the call upload.
    assertEquals(call.get().getIdentity(), rows.get(0).serverId);
    assertEquals(MeasurementType.CALL, rows.get(0).getMetadata().getMeasurementType());
    // Both sides are turned into Gson JSON, which compares every serialized field of the stored
    // call event without depending on how the request class defines equals.
    assertEquals(ApiDispatcherUtils.GSON.toJson(callEvent),
        ApiDispatcherUtils.GSON.toJson(rows.get(0).getLocalData().getCallEvent()));
    // The GPS row's server answer survives storage, checked through the metadata identity.
    assertEquals(gps.get().getMetadata().getIdentity(),
        rows.get(1).getServerData().getMetadata().getIdentity());
    // The GPS row was built with only setGps, so it reads back with no call event.
    assertNull(rows.get(1).getLocalData().getCallEvent());
  }
}

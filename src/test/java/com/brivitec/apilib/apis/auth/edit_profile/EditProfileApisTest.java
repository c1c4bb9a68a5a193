package com.brivitec.apilib.apis.auth.edit_profile;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import clinicserver.ClinicServer;
import com.brivitec.apilib.apis.auth.edit_profile.clinician.EditClinicianProfileApi;
import com.brivitec.apilib.apis.auth.edit_profile.patient.EditPatientProfileApi;
import com.brivitec.apilib.apis.auth.token.PostResponse;
import com.brivitec.apilib.apis.auth.token.ServerClinicianProfile;
import com.brivitec.apilib.apis.auth.token.ServerPatientProfile;
import com.brivitec.apilib.apis.auth.token.ServerUserProfile;
import com.brivitec.apilib.apis.auth.token.TokenApi;
import com.brivitec.apilib.apis.auth.view_patients.clinician.PostRequest;
import com.brivitec.apilib.apis.auth.view_patients.clinician.ViewPatientsAsClinicianApi;
import com.brivitec.testutil.ApiCalls;
import com.brivitec.testutil.ApiReply;
import com.brivitec.testutil.Host;

import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Profile edits, as the edit screens send them, and what the server answers afterwards. */
@RunWith(RobolectricTestRunner.class)
public class EditProfileApisTest {

  private ClinicServer server;
  private Activity activity;

  @Before
  public void setUp() throws Exception {
    server = Host.startServer();
    Host.prepare(server);
    activity = Robolectric.buildActivity(Activity.class).setup().get();
  }

  @After
  public void tearDown() {
    server.stop();
  }

  @Test
  public void clinicianEditIsTheTokensProfileFromThenOn() throws Exception {
    PostResponse in = ApiCalls.logIn(activity);
    ApiReply<ServerClinicianProfile> edited = new ApiReply<>();
    new EditClinicianProfileApi(activity).callApi(new ServerClinicianProfile.Builder()
        .setClinicianId("C-0042").setSpecialty("cl")
        .setUserprofile(new ServerUserProfile.Builder().setUsername(ClinicServer.USERNAME)
            .setLastName("Iyer").setEmail(ClinicServer.EMAIL).createServerUserProfile())
        .createServerClinicianProfile(), edited);
    assertEquals(in.getClinicianProfile().getIdentity(), edited.get().getIdentity());
    assertEquals("Iyer", edited.get().getUserprofile().getLastName());

    ApiReply<PostResponse> info = new ApiReply<>();
    new TokenApi(activity).getUserInfo(info);
    assertEquals("C-0042", info.get().getClinicianProfile().getClinicianId());
    assertEquals("cl", info.get().getClinicianProfile().getSpecialty());
  }

  @Test
  public void patientEditIsWhatTheClinicianSeesAfterwards() throws Exception {
    ApiCalls.logIn(activity);
    ServerPatientProfile ravi = ApiCalls.registerPatient(activity, "ravi", "Ravi");
    ApiReply<ServerPatientProfile> edited = new ApiReply<>();
    new EditPatientProfileApi(activity).callApi(new ServerPatientProfile.Builder()
        .setIdentity(ravi.getIdentity()).setDateOfBirth("1981-05-03").setEthnicity("as")
        .setUserprofile(new ServerUserProfile.Builder().setUsername("ravi")
            .setFirstName("Ravindra").createServerUserProfile())
        .createServerPatientProfile(), edited);
    assertEquals("Ravindra", edited.get().getUserprofile().getFirstName());

    ApiReply<com.brivitec.apilib.apis.auth.view_patients.clinician.PostResponse> seen =
        new ApiReply<>();
    new ViewPatientsAsClinicianApi(activity).viewPatients(new PostRequest.Builder()
        .setIds(Collections.singletonList(ravi.getIdentity())).createPostRequest(), seen);
    assertEquals(edited.get(), seen.get().getResults().get(0).asServerPatientProfile());
    assertEquals("1981-05-03", edited.get().getDateOfBirth());
  }
}

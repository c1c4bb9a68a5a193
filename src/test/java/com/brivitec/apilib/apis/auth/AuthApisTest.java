/*
 * Exercises the account Api classes under Robolectric, with one fresh Activity per test from
 * setUp. Each call hands an ApiReply to the Api class, and the test then reads get() for the body
 * or error() for the status the call failed with. ApiCalls.logIn stores the token that later calls
 * use, so tests needing a clinician log in first. The two that check refusals and the registration
 * request do not log in. The helpers userInfo and patients re-read server state after a change,
 * showing the change was kept and not only echoed.
 */
package com.brivitec.apilib.apis.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import clinicserver.ClinicServer;
import com.brivitec.apilib.apis.auth.add_patient_to_group.ClinicianAddPatientToGroupApi;
import com.brivitec.apilib.apis.auth.add_patient_to_group.ClinicianRemovePatientFromGroupApi;
import com.brivitec.apilib.apis.auth.edit_profile.clinician.EditClinicianProfileApi;
import com.brivitec.apilib.apis.auth.edit_profile.patient.EditPatientProfileApi;
import com.brivitec.apilib.apis.auth.leave_group.LeaveGroupApi;
import com.brivitec.apilib.apis.auth.registration_request.clinician.ClinicianRegRequestApi;
import com.brivitec.apilib.apis.auth.registration_request.clinician.PostRequest.UserProfile;
import com.brivitec.apilib.apis.auth.token.PostResponse;
import com.brivitec.apilib.apis.auth.token.ServerClinicianProfile;
import com.brivitec.apilib.apis.auth.token.ServerPatientProfile;
import com.brivitec.apilib.apis.auth.token.ServerUserProfile;
import com.brivitec.apilib.apis.auth.token.TokenApi;
import com.brivitec.apilib.apis.auth.view_patients.clinician.PostRequest;
import com.brivitec.apilib.apis.auth.view_patients.clinician.ServerPatientProfileWithCommonUserGroups;
import com.brivitec.apilib.apis.auth.view_patients.clinician.ViewPatientsAsClinicianApi;
import com.brivitec.apilib.apis.common.ApiSettings;
import com.brivitec.testutil.ApiCalls;
import com.brivitec.testutil.ApiReply;
import com.brivitec.testutil.StandInServerBase;

import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The account calls, made through the project's Api classes as the screens make them, against
 * the server stand-in: login and token, patients and their groups, the clinician's groups,
 * profile edits and the clinician registration request.
 */
@RunWith(RobolectricTestRunner.class)
public class AuthApisTest extends StandInServerBase {

  private Activity activity;

  @Before
  public void setUp() throws Exception {
    // setup() takes the activity through creation to resumed, so the Api classes get a running
    // Activity as their context.
    activity = Robolectric.buildActivity(Activity.class).setup().get();
  }

  /**
   * Asks for the user behind whatever token ApiSettings holds now. Tests call it after a login, an
   * edit or a group change to see what the server kept.
   */
  private PostResponse userInfo() throws InterruptedException {
    ApiReply<PostResponse> info = new ApiReply<>();
    new TokenApi(activity).getUserInfo(info);
    return info.get();
  }

  /** The clinician's patients in a group, or with an id, as the patient screens ask for them. */
  private List<ServerPatientProfileWithCommonUserGroups> patients(Long group, Long id)
      throws InterruptedException {
    ApiReply<com.brivitec.apilib.apis.auth.view_patients.clinician.PostResponse> reply =
        new ApiReply<>();
    // A null group or id is passed as null for that filter, and an id is sent as a one-element
    // list, so patients(null, 7L) asks only for patient 7.
    new ViewPatientsAsClinicianApi(activity).viewPatients(new PostRequest.Builder()
        .setUsergroupId(group).setIds(id == null ? null : Collections.singletonList(id))
        .createPostRequest(), reply);
    // Each listing is also checked for a count that matches the number of results, the empty one
    // included: 0 results must come with a count of 0.
    assertEquals(Integer.valueOf(reply.get().getResults().size()), reply.get().getCount());
    return reply.get().getResults();
  }

  @Test
  public void logsInThenAnswersForTheStoredToken() throws Exception {
    PostResponse in = ApiCalls.logIn(activity);
    // The login must have saved its token, since userInfo and every later call in these tests rely
    // on the stored one.
    assertEquals(in.getToken(), new ApiSettings(activity).getActiveToken());
    assertEquals(2, in.getMyUserGroups().size());
    assertEquals("City Clinic", in.getMyUserGroups().get(0).getName());
    assertEquals(ClinicServer.EMAIL, in.getClinicianProfile().getUserprofile().getEmail());

    assertEquals(in.getToken(), userInfo().getToken());
    assertEquals(in.getClinicianProfile().getIdentity(),
        userInfo().getClinicianProfile().getIdentity());
  }

  @Test
  public void refusesAWrongPasswordAndAMissingOrUnknownToken() throws Exception {
    ApiReply<PostResponse> login = new ApiReply<>();
    new TokenApi(activity).login(new com.brivitec.apilib.apis.auth.token.PostRequest.Builder()
        .setEmail(ClinicServer.EMAIL).setPassword("wrong").build(), login);
    assertEquals(403, login.error());

    // No login has happened in this test, so this call has no stored token and must get 401, the
    // same as the unknown token below.
    ApiReply<PostResponse> none = new ApiReply<>();
    new TokenApi(activity).getUserInfo(none);
    assertEquals(401, none.error());
    new ApiSettings(activity).setActiveToken("not-a-token");
    ApiReply<PostResponse> unknown = new ApiReply<>();
    new TokenApi(activity).getUserInfo(unknown);
    assertEquals(401, unknown.error());
  }

  @Test
  public void listsRegisteredPatientsByGroupAndByIds() throws Exception {
    // Group 0 is City Clinic, the first of the clinician's two groups; both patients registered
    // below are expected in it.
    Long group = ApiCalls.logIn(activity).getMyUserGroups().get(0).getIdentity();
    ServerPatientProfile ravi = ApiCalls.registerPatient(activity, "ravi", "Ravi");
    ApiCalls.registerPatient(activity, "meena", "Meena");
    assertEquals("1980-04-02", ravi.getDateOfBirth());

    List<ServerPatientProfileWithCommonUserGroups> inGroup = patients(group, null);
    assertEquals(2, inGroup.size());
    // Index 1 is Meena, so the listing is expected in registration order.
    assertEquals("Meena", inGroup.get(1).getUserprofile().getFirstName());
    List<ServerPatientProfileWithCommonUserGroups> byId = patients(null, ravi.getIdentity());
    assertEquals(1, byId.size());
    // The profile part of the listing must equal the profile that registration returned.
    assertEquals(ravi, byId.get(0).asServerPatientProfile());
    assertEquals("City Clinic", byId.get(0).getCommonUserGroups().get(0).getName());
  }

  @Test
  public void movesAPatientFromOneGroupToAnother() throws Exception {
    PostResponse in = ApiCalls.logIn(activity);
    Long clinic = in.getMyUserGroups().get(0).getIdentity();
    Long camp = in.getMyUserGroups().get(1).getIdentity();
    Long ravi = ApiCalls.registerPatient(activity, "ravi", "Ravi").getIdentity();

    ApiReply<ServerPatientProfileWithCommonUserGroups> added = new ApiReply<>();
    // Adding Ravi to Screening Camp while he is in City Clinic gives two common groups; removing
    // him from City Clinic then leaves only the camp.
    new ClinicianAddPatientToGroupApi(activity).callApi(new com.brivitec.apilib.apis.auth
        .add_patient_to_group.PostRequest(ravi, camp), added);
    assertEquals(2, added.get().getCommonUserGroups().size());
    ApiReply<ServerPatientProfileWithCommonUserGroups> removed = new ApiReply<>();
    new ClinicianRemovePatientFromGroupApi(activity).callApi(new com.brivitec.apilib.apis.auth
        .add_patient_to_group.PostRequest(ravi, clinic), removed);
    assertEquals(1, removed.get().getCommonUserGroups().size());
    assertEquals("Screening Camp", removed.get().getCommonUserGroups().get(0).getName());
    assertEquals(0, patients(clinic, null).size());
  }

  @Test
  public void leftGroupIsGoneFromTheUsersGroups() throws Exception {
    PostResponse in = ApiCalls.logIn(activity);
    ApiReply<PostResponse> left = new ApiReply<>();
    // Leaves group 1, Screening Camp. The reply carries the same token, so leaving does not
    // replace the login.
    new LeaveGroupApi(activity).callApi(new com.brivitec.apilib.apis.auth.leave_group.PostRequest(
        in.getMyUserGroups().get(1).getIdentity()), left);
    assertEquals(1, left.get().getMyUserGroups().size());
    assertEquals(in.getToken(), left.get().getToken());

    assertEquals(1, userInfo().getMyUserGroups().size());
    assertEquals("City Clinic", userInfo().getMyUserGroups().get(0).getName());
  }

  @Test
  public void clinicianEditIsTheTokensProfileFromThenOn() throws Exception {
    PostResponse in = ApiCalls.logIn(activity);
    ApiReply<ServerClinicianProfile> edited = new ApiReply<>();
    // The edit names no identity; the reply is expected to keep the identity of the logged-in
    // clinician's profile.
    new EditClinicianProfileApi(activity).callApi(new ServerClinicianProfile.Builder()
        .setClinicianId("C-0042").setSpecialty("sd")
        .setUserprofile(new ServerUserProfile.Builder().setUsername(ClinicServer.USERNAME)
            .setLastName("Iyer").setEmail(ClinicServer.EMAIL).createServerUserProfile())
        .createServerClinicianProfile(), edited);
    assertEquals(in.getClinicianProfile().getIdentity(), edited.get().getIdentity());
    assertEquals("Iyer", edited.get().getUserprofile().getLastName());

    // The new clinician id and specialty must come back from userInfo too.
    assertEquals("C-0042", userInfo().getClinicianProfile().getClinicianId());
    assertEquals("sd", userInfo().getClinicianProfile().getSpecialty());
  }

  @Test
  public void patientEditIsWhatTheClinicianSeesAfterwards() throws Exception {
    ApiCalls.logIn(activity);
    Long ravi = ApiCalls.registerPatient(activity, "ravi", "Ravi").getIdentity();
    ApiReply<ServerPatientProfile> edited = new ApiReply<>();
    // Unlike the clinician edit, this one names the patient by identity.
    new EditPatientProfileApi(activity).callApi(new ServerPatientProfile.Builder()
        .setIdentity(ravi).setDateOfBirth("1981-05-03").setEthnicity("Asi")
        .setUserprofile(new ServerUserProfile.Builder().setUsername("ravi")
            .setFirstName("Ravindra").createServerUserProfile())
        .createServerPatientProfile(), edited);
    assertEquals("Ravindra", edited.get().getUserprofile().getFirstName());
    assertEquals("1981-05-03", edited.get().getDateOfBirth());

    // The edited profile must be exactly what the clinician's listing returns for that patient
    // afterwards.
    assertEquals(edited.get(), patients(null, ravi).get(0).asServerPatientProfile());
  }

  @Test
  public void clinicianRequestIsRecordedWithoutALogin() throws Exception {
    UserProfile.Builder profile = new UserProfile.Builder();
    // Setters are called one per statement because they return ServerUserProfile.Builder, which
    // has no build(); only UserProfile.Builder's build() gives a UserProfile.
    profile.setUsername("newdoc");
    profile.setEmail("newdoc@clinic.example");
    ApiReply<com.brivitec.apilib.apis.auth.registration_request.clinician.PostResponse> reply =
        new ApiReply<>();
    // Sent with no login at all, and expected to succeed without a token.
    new ClinicianRegRequestApi(activity).submitRegistration(new com.brivitec.apilib.apis.auth
        .registration_request.clinician.PostRequest.Builder().setClinicianId("C-0777")
        .setSpecialty("gd").setUserprofile(profile.build()).build(), reply);

    // The server assigns an identity, and a new request has no approver yet.
    assertNotNull(reply.get().getIdentity());
    assertNull(reply.get().getApprovedBy());
    assertEquals("C-0777", reply.get().getClinicianProfileRequest().getClinicianId());
    assertEquals("newdoc@clinic.example",
        reply.get().getClinicianProfileRequest().getUserprofile().getEmail());
  }
}

package com.brivitec.apilib.apis.auth.add_patient_to_group;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import clinicserver.ClinicServer;
import com.brivitec.apilib.apis.auth.token.PostResponse;
import com.brivitec.apilib.apis.auth.token.ServerPatientProfile;
import com.brivitec.apilib.apis.auth.view_patients.clinician.ServerPatientProfileWithCommonUserGroups;
import com.brivitec.apilib.apis.auth.view_patients.clinician.ViewPatientsAsClinicianApi;
import com.brivitec.testutil.ApiCalls;
import com.brivitec.testutil.ApiReply;
import com.brivitec.testutil.Host;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Adding a patient to another of the clinician's groups and removing it from the first. */
@RunWith(RobolectricTestRunner.class)
public class PatientGroupApisTest {

  private ClinicServer server;

  @After
  public void tearDown() {
    server.stop();
  }

  @Test
  public void movesAPatientFromOneGroupToAnother() throws Exception {
    server = Host.startServer();
    Host.prepare(server);
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    PostResponse in = ApiCalls.logIn(activity);
    Long clinic = in.getMyUserGroups().get(0).getIdentity();
    Long camp = in.getMyUserGroups().get(1).getIdentity();
    ServerPatientProfile ravi = ApiCalls.registerPatient(activity, "ravi", "Ravi");

    ApiReply<ServerPatientProfileWithCommonUserGroups> added = new ApiReply<>();
    new ClinicianAddPatientToGroupApi(activity).callApi(new PostRequest.Builder()
        .setPatientId(ravi.getIdentity()).setUsergroupId(camp).createPostRequest(), added);
    assertEquals(2, added.get().getCommonUserGroups().size());

    ApiReply<ServerPatientProfileWithCommonUserGroups> removed = new ApiReply<>();
    new ClinicianRemovePatientFromGroupApi(activity).callApi(new PostRequest.Builder()
        .setPatientId(ravi.getIdentity()).setUsergroupId(clinic).createPostRequest(), removed);
    assertEquals("Screening Camp", removed.get().getCommonUserGroups().get(0).getName());
    assertEquals(1, removed.get().getCommonUserGroups().size());

    ApiReply<com.brivitec.apilib.apis.auth.view_patients.clinician.PostResponse> left =
        new ApiReply<>();
    new ViewPatientsAsClinicianApi(activity).viewPatients(
        new com.brivitec.apilib.apis.auth.view_patients.clinician.PostRequest.Builder()
            .setUsergroupId(clinic).createPostRequest(), left);
    assertEquals(Integer.valueOf(0), left.get().getCount());
  }
}

package com.brivitec.apilib.apis.auth.view_patients.clinician;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import clinicserver.ClinicServer;
import com.brivitec.apilib.apis.auth.token.ServerPatientProfile;
import com.brivitec.apilib.apis.common.ApiSettings;
import com.brivitec.testutil.ApiCalls;
import com.brivitec.testutil.ApiReply;
import com.brivitec.testutil.Host;

import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Patients registered through RegisterPatientApi, then listed by group and by ids. */
@RunWith(RobolectricTestRunner.class)
public class ViewPatientsAsClinicianApiTest {

  private ClinicServer server;

  @After
  public void tearDown() {
    server.stop();
  }

  @Test
  public void listsRegisteredPatientsByGroupAndByIds() throws Exception {
    server = Host.startServer();
    Host.prepare(server);
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    ApiCalls.logIn(activity);
    ServerPatientProfile ravi = ApiCalls.registerPatient(activity, "ravi", "Ravi");
    ServerPatientProfile meena = ApiCalls.registerPatient(activity, "meena", "Meena");
    assertEquals("1980-04-02", ravi.getDateOfBirth());

    ApiReply<PostResponse> byGroup = new ApiReply<>();
    new ViewPatientsAsClinicianApi(activity).viewPatients(new PostRequest.Builder()
        .setUsergroupId(new ApiSettings(activity).getActiveUserGroupId()).createPostRequest(),
        byGroup);
    assertEquals(Integer.valueOf(2), byGroup.get().getCount());
    assertEquals("Meena", byGroup.get().getResults().get(1).getUserprofile().getFirstName());

    ApiReply<PostResponse> byIds = new ApiReply<>();
    new ViewPatientsAsClinicianApi(activity).viewPatients(new PostRequest.Builder()
        .setIds(Collections.singletonList(ravi.getIdentity())).createPostRequest(), byIds);
    ServerPatientProfileWithCommonUserGroups found = byIds.get().getResults().get(0);
    assertEquals(Integer.valueOf(1), byIds.get().getCount());
    assertEquals(ravi, found.asServerPatientProfile());
    assertEquals("City Clinic", found.getCommonUserGroups().get(0).getName());
  }
}

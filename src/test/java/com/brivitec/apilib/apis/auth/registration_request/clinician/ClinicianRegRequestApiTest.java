package com.brivitec.apilib.apis.auth.registration_request.clinician;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import clinicserver.ClinicServer;
import com.brivitec.testutil.ApiReply;
import com.brivitec.testutil.Host;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A clinician who has no account yet asks to be registered. */
@RunWith(RobolectricTestRunner.class)
public class ClinicianRegRequestApiTest {

  private ClinicServer server;

  @After
  public void tearDown() {
    server.stop();
  }

  @Test
  public void requestIsRecordedWithoutALogin() throws Exception {
    server = Host.startServer();
    Host.prepare(server);
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    PostRequest.UserProfile.Builder profile = new PostRequest.UserProfile.Builder();
    profile.setUsername("newdoc");
    profile.setEmail("newdoc@clinic.example");
    ApiReply<PostResponse> reply = new ApiReply<>();
    new ClinicianRegRequestApi(activity).submitRegistration(new PostRequest.Builder()
        .setClinicianId("C-0777").setSpecialty("gd").setUserprofile(profile.build()).build(),
        reply);

    assertNotNull(reply.get().getIdentity());
    assertNull(reply.get().getApprovedBy());
    assertEquals("C-0777", reply.get().getClinicianProfileRequest().getClinicianId());
    assertEquals("newdoc@clinic.example",
        reply.get().getClinicianProfileRequest().getUserprofile().getEmail());
  }
}

package com.brivitec.apilib.apis.auth.token;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import clinicserver.ClinicServer;
import com.brivitec.apilib.apis.common.ApiSettings;
import com.brivitec.testutil.ApiReply;
import com.brivitec.testutil.Host;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Logging in and asking who the token belongs to, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class TokenApiTest {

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
  public void logsInThenAnswersForTheStoredToken() throws Exception {
    ApiReply<PostResponse> login = new ApiReply<>();
    new TokenApi(activity).login(new PostRequest.Builder().setUsername(ClinicServer.USERNAME)
        .setPassword(ClinicServer.PASSWORD).build(), login);
    PostResponse in = login.get();
    assertEquals(in.getToken(), new ApiSettings(activity).getActiveToken());
    assertEquals(2, in.getMyUserGroups().size());
    assertEquals("City Clinic", in.getMyUserGroups().get(0).getName());
    assertEquals(ClinicServer.EMAIL, in.getClinicianProfile().getUserprofile().getEmail());

    ApiReply<PostResponse> info = new ApiReply<>();
    new TokenApi(activity).getUserInfo(info);
    assertEquals(in.getToken(), info.get().getToken());
    assertEquals(in.getClinicianProfile().getIdentity(),
        info.get().getClinicianProfile().getIdentity());
  }

  @Test
  public void refusesAWrongPasswordAndAMissingOrUnknownToken() throws Exception {
    ApiReply<PostResponse> login = new ApiReply<>();
    new TokenApi(activity).login(new PostRequest.Builder().setEmail(ClinicServer.EMAIL)
        .setPassword("wrong").build(), login);
    assertEquals(403, login.error());

    ApiReply<PostResponse> none = new ApiReply<>();
    new TokenApi(activity).getUserInfo(none);
    assertEquals(401, none.error());

    new ApiSettings(activity).setActiveToken("not-a-token");
    ApiReply<PostResponse> unknown = new ApiReply<>();
    new TokenApi(activity).getUserInfo(unknown);
    assertEquals(401, unknown.error());
  }
}

package com.brivitec.apilib.apis.auth.leave_group;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import clinicserver.ClinicServer;
import com.brivitec.apilib.apis.auth.token.PostResponse;
import com.brivitec.apilib.apis.auth.token.TokenApi;
import com.brivitec.testutil.ApiCalls;
import com.brivitec.testutil.ApiReply;
import com.brivitec.testutil.Host;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Leaving a group, as the My Groups dialog does. */
@RunWith(RobolectricTestRunner.class)
public class LeaveGroupApiTest {

  private ClinicServer server;

  @After
  public void tearDown() {
    server.stop();
  }

  @Test
  public void leftGroupIsGoneFromTheUsersGroups() throws Exception {
    server = Host.startServer();
    Host.prepare(server);
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    PostResponse in = ApiCalls.logIn(activity);

    ApiReply<PostResponse> left = new ApiReply<>();
    new LeaveGroupApi(activity).callApi(
        new PostRequest(in.getMyUserGroups().get(1).getIdentity()), left);
    assertEquals(1, left.get().getMyUserGroups().size());
    assertEquals(in.getToken(), left.get().getToken());

    ApiReply<PostResponse> info = new ApiReply<>();
    new TokenApi(activity).getUserInfo(info);
    assertEquals("City Clinic", info.get().getMyUserGroups().get(0).getName());
    assertEquals(1, info.get().getMyUserGroups().size());
  }
}

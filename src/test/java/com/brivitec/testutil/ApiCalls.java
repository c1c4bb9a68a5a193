package com.brivitec.testutil;

import android.app.Activity;

import clinicserver.ClinicServer;
import com.brivitec.apilib.apis.auth.register.patient.RegisterPatientApi;
import com.brivitec.apilib.apis.auth.registration_request.clinician.PostRequest.UserProfile;
import com.brivitec.apilib.apis.auth.token.PostRequest;
import com.brivitec.apilib.apis.auth.token.PostResponse;
import com.brivitec.apilib.apis.auth.token.ServerPatientProfile;
import com.brivitec.apilib.apis.auth.token.TokenApi;
import com.brivitec.apilib.apis.common.ApiSettings;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

/**
 * Steps that many apilib tests start from, made through the project's Api classes as the login
 * and patient registration screens make them.
 */
public final class ApiCalls {

  private ApiCalls() {
  }

  /**
   * Logs in as the stand-in's clinician and keeps what the login screen keeps: the token, the
   * clinician's server id and the first group as the active group.
   */
  public static PostResponse logIn(Activity activity) throws InterruptedException {
    ApiReply<PostResponse> reply = new ApiReply<>();
    new TokenApi(activity).login(new PostRequest.Builder().setUsername(ClinicServer.USERNAME)
        .setPassword(ClinicServer.PASSWORD).build(), reply);
    PostResponse in = reply.get();
    ApiSettings settings = new ApiSettings(activity);
    settings.setClinicianServerId(in.getClinicianProfile().getIdentity());
    settings.setActiveUserGroup(in.getMyUserGroups().get(0).getIdentity(),
        in.getMyUserGroups().get(0).getName());
    return in;
  }

  /** Registers a patient in the active group, as the registration screen does. */
  public static ServerPatientProfile registerPatient(Activity activity, String username,
      String firstName) throws InterruptedException {
    UserProfile.Builder profile = new UserProfile.Builder();
    profile.setUsername(username);
    profile.setFirstName(firstName);
    profile.setGender("f");
    com.brivitec.apilib.apis.auth.register.patient.PostRequest request =
        new com.brivitec.apilib.apis.auth.register.patient.PostRequest.Builder()
            .setUsergroupId(new ApiSettings(activity).getActiveUserGroupId())
            .setPatient(new com.brivitec.apilib.apis.auth.register.patient.PostRequest.Patient
                .Builder().setDateOfBirth("1980-04-02").setUserprofile(profile.build())
                .createPatient())
            .build();
    ApiReply<ServerPatientProfile> reply = new ApiReply<>();
    new RegisterPatientApi(activity).registerPatient(request, reply);
    return reply.get();
  }

  /** Runs database steps on a worker thread, as the app does: Room refuses the main thread. */
  public static <T> T offMain(Callable<T> steps) throws Exception {
    FutureTask<T> task = new FutureTask<>(steps);
    new Thread(task).start();
    return task.get(10, TimeUnit.SECONDS);
  }
}

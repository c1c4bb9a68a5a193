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
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.net.URL;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Calls to the clinic server stand-in: the steps that many apilib tests start from, made through
 * the project's Api classes as the login and patient registration screens make them; and direct
 * calls, as another device or a look at what the stand-in holds makes them.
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

  /** What the stand-in answers to a login of its clinician: a token and the stored profile. */
  public static JsonObject serverLogin(ClinicServer server) throws Exception {
    JsonObject login = new JsonObject();
    login.addProperty("username", ClinicServer.USERNAME);
    login.addProperty("password", ClinicServer.PASSWORD);
    return post(server, "/auth/token/", login, null);
  }

  /** Posts body to the stand-in as its clinician (logged in afresh); returns the answer. */
  public static JsonObject postToServer(ClinicServer server, String path, JsonObject body)
      throws Exception {
    return post(server, path, body, serverLogin(server).get("token").getAsString());
  }

  private static JsonObject post(ClinicServer server, String path, JsonObject body, String token)
      throws Exception {
    Request.Builder request = new Request.Builder()
        .url("https://127.0.0.1:" + server.port() + "/api" + path)
        .post(RequestBody.create(MediaType.parse("application/json"), body.toString()));
    if (token != null) {
      request.header("Authorization", "Token " + token);
    }
    try (Response response = new OkHttpClient().newCall(request.build()).execute()) {
      String text = response.body().string();
      if (!response.isSuccessful()) {
        throw new AssertionError(path + ": " + response.code() + " " + text);
      }
      return JsonParser.parseString(text).getAsJsonObject();
    }
  }

  /** The bytes of a file the stand-in serves at path. */
  public static byte[] fetch(ClinicServer server, String path) throws Exception {
    try (InputStream in = new URL("https://127.0.0.1:" + server.port() + path).openStream()) {
      return in.readAllBytes();
    }
  }
}

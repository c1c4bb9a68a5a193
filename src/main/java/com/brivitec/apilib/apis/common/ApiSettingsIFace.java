/*
 * Defines the settings contract and the behavior a subclass inherits: the ServerEndPoint families,
 * default relative paths, a table of server URLs per family, and URL building. Base getters return
 * constants, null or zero, and base setters do nothing, so a subclass that overrides nothing
 * reports no server and no login. getApiUrl depends on getApiRoot, which depends on getServerUrl,
 * so a subclass only needs to supply the server URL for full API URLs to work. ApiSettings
 * overrides the stored values but not the leave-group or patient-group paths.
 */
package com.brivitec.apilib.apis.common;

import java.util.HashMap;
import java.util.Map;

public abstract class ApiSettingsIFace {

  public enum ServerEndPoint {
    PULMONARY, DIABETES, MALNUTRITION, CARDIO, MENTAL_HEALTH
  }

  // User API
  static final String DEFAULT_SERVER_AUTH_TOKEN_URL = "/auth/token/";
  static final String DEFAULT_SERVER_REGISTER_PATIENT_URL = "/auth/register/patient/";
  static final String DEFAULT_CLINICIAN_REG_REQ_URL = "/auth/registration_request/clinician/";
  static final String DEFAULT_LEAVE_GROUP_URL = "/auth/leave_group/";
  static final String DEFAULT_ADD_PATIENT_TO_GROUP_URL = "/auth/add_patient_to_group/";
  static final String DEFAULT_REMOVE_PATIENT_FROM_GROUP_URL = "/auth/remove_patient_from_group/";
  static final String DEFAULT_EDIT_CLINICIAN_PROFILE_URL = "/auth/edit_profile/clinician/";
  static final String DEFAULT_EDIT_PATIENT_PROFILE_URL = "/auth/edit_profile/patient/";

  static final String DEFAULT_PULMONARY_SERVER_URL = "https://203.0.113.1";
  static final String DEFAULT_DIABETES_SERVER_URL = "https://203.0.113.2";
  static final String DEFAULT_MALNUTRITION_SERVER_URL = "https://server-c.example";
  static final String DEFAULT_CARDIO_SERVER_URL = "https://203.0.113.3";
  static final String DEFAULT_MENTAL_HEALTH_SERVER_URL = "https://server-e.example";
  /**
   * Maps each family to its default server URL. ApiSettings reads it to choose its starting root.
   */
  static final Map<ServerEndPoint, String> SERVER_URLS;
  static {
    Map<ServerEndPoint, String> urls = new HashMap<>(ServerEndPoint.values().length);
    urls.put(ServerEndPoint.PULMONARY, DEFAULT_PULMONARY_SERVER_URL);
    urls.put(ServerEndPoint.DIABETES, DEFAULT_DIABETES_SERVER_URL);
    urls.put(ServerEndPoint.MALNUTRITION, DEFAULT_MALNUTRITION_SERVER_URL);
    urls.put(ServerEndPoint.CARDIO, DEFAULT_CARDIO_SERVER_URL);
    urls.put(ServerEndPoint.MENTAL_HEALTH, DEFAULT_MENTAL_HEALTH_SERVER_URL);
    SERVER_URLS = urls;
    // Adding an enum constant without a matching put fails class initialization with this
    // AssertionError.
    if (SERVER_URLS.size() != ServerEndPoint.values().length) {
      throw new AssertionError("All server endpoints need to have urls.");
    }
  }

  public String getServerUrl() {
    return null;
  }

  /**
   * Needs a non-null root: if getServerUrl returns null, getApiRoot returns null and the
   * StringBuilder constructor throws NullPointerException. Example: root R plus path "auth/token"
   * gives R + "/auth/token/", and the path "/auth/token/" gives the same result.
   */
  public String getApiUrl(String path) {
    final StringBuilder url = new StringBuilder(getApiRoot());
    if (!path.startsWith("/")) url.append("/");
    url.append(path);
    if (!path.endsWith("/")) url.append("/");
    return url.toString();
  }

  /**
   * Example: a server URL S yields S + "/api".
   */
  public String getApiRoot() {
    if (getServerUrl() != null) {
      return getServerUrl() + "/api";
    }
    return null;
  }

  /**
   * Logged in requires three things: a non-null token, a non-empty token, and a clinician id above
   * 0.
   */
  public boolean isLoggedInWithCloudCredentials() {
    return getActiveToken() != null && !getActiveToken().isEmpty() && getClinicianServerId() > 0;
  }

  public void setApiRoot(String url) {
  }

  public String getActiveToken() {
    return null;
  }

  public void setActiveToken(String token) {
  }

  public Long getActiveUserGroupId() {
    return 0l;
  }

  public void setActiveUserGroup(Long group, String name) {
  }

  public String getActiveUserGroupName() {
    return "";
  }

  public long getClinicianServerId() {
    return 0;
  }

  public void setClinicianServerId(Long clinicianServerId) {
  }

  public String getAuthTokenUrl() {
    return DEFAULT_SERVER_AUTH_TOKEN_URL;
  }

  public void setAuthTokenUrl(String url) {
  }

  public String getRegisterPatientUrl() {
    return DEFAULT_SERVER_REGISTER_PATIENT_URL;
  }

  public void setRegisterPatientUrl(String url) {
  }

  public String getClinicianRegRequestUrl() {
    return DEFAULT_CLINICIAN_REG_REQ_URL;
  }

  public void setClinicianRegRequestUrl(String url) {
  }

  /**
   * ApiSettings does not override this getter or the two group getters below, so they return these
   * defaults, and their setters do nothing.
   */
  public String getLeaveGroupUrl() {
    return DEFAULT_LEAVE_GROUP_URL;
  }

  public void setLeaveGroupUrl(String url) {
  }

  public String getAddPatientToGroupUrl() {
    return DEFAULT_ADD_PATIENT_TO_GROUP_URL;
  }

  public void setAddPatientToGroupUrl(String url) {
  }

  public String getRemovePatientFromGroupUrl() {
    return DEFAULT_REMOVE_PATIENT_FROM_GROUP_URL;
  }

  public void setRemovePatientFromGroupUrl(String url) {
  }

  public String getEditClinicianProfileUrl() {
    return DEFAULT_EDIT_CLINICIAN_PROFILE_URL;
  }

  public void setEditClinicianProfileUrl(String url) {
  }

  public String getEditPatientProfileUrl() {
    return DEFAULT_EDIT_PATIENT_PROFILE_URL;
  }

  public void setEditPatientProfileUrl(String url) {
  }
}

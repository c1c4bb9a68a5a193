/*
 * Stores the library's API settings in one private SharedPreferences file and falls back to the
 * defaults inherited from ApiSettingsIFace for any key that was never written. The default server
 * URL comes from the running app's package name: it is matched against the package sets to pick a
 * ServerEndPoint family, and that family is looked up in SERVER_URLS. The family is cached in a
 * static field after the first successful lookup. The public constructors resolve this URL right
 * away, so building an instance for a package that is in none of the sets throws. Setters use
 * apply(), so a later read on the same preferences sees the new value at once, while the disk
 * write happens in the background.
 */
package com.brivitec.apilib.apis.common;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.brivitec.apilib.utils.App;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class ApiSettings extends ApiSettingsIFace {
  /**
   * Every instance opens this same preference file, so all keys below are shared across instances
   * and kept across app restarts.
   */
  private static final String LIBRARY_SHARED_PREFERENCE_NAME = "apilib";
  private static final String SERVER_ROOT_URL_PREF_KEY = "rootUrl";
  private static final String ACTIVE_TOKEN_PREF_KEY = "activeToken";

  private static final String ACTIVE_USER_GROUP_ID_PREF_KEY = "activeUserGroupId";
  private static final String ACTIVE_USER_GROUP_NAME_PREF_KEY = "activeUserGroupName";

  private static final String CLINICIAN_SERVER_ID = "clinicianServerId";
  private static final String SERVER_EDIT_CLINICIAN_PROFILE_URL_PREF_KEY = "editClinician";
  private static final String SERVER_EDIT_PATIENT_PROFILE_URL_PREF_KEY = "ediPatient";
  private static final String SERVER_AUTH_TOKEN_URL_PREF_KEY = "authTokenUrl";
  private static final String SERVER_REGISTER_PATIENT_URL_PREF_KEY = "registerPatientUrl";
  private static final String SERVER_CLINICIAN_REG_REQ_URL_PREF_KEY = "clinicianRegReq";

  public final static String DIABETES_CONTAINER_PACKAGE = "com.brivitec.diabetes_screener";
  public final static String DIABETES_IRIS_SCANNER_PACKAGE = "com.brivitec.iris_scanner";
  public final static String DIABETES_RETINA_SCANNER_PACKAGE = "com.brivitec.retina_scanner";
  public final static String DIABETES_QUESTIONNAIRE_PACKAGE = "com.brivitec.diabetes_questionnaire";
  public final static String DIABETES_BLOOD_TEST_QUESTIONNAIRE_PACKAGE = "com.brivitec.blood_test_questionnaire";
  public final static String DIABETES_PERSEVERATIVE_THINKING_QUESTIONNAIRE_PACKAGE = "com.brivitec.perseverative_thinking_questionnaire";
  public final static String DIABETES_ANXIETY_QUESTIONNAIRE_PACKAGE = "com.brivitec.anxiety_questionnaire";
  public final static String DIABETES_SLEEP_QUESTIONNAIRE_PACKAGE = "com.brivitec.sleep_questionnaire";
  public final static String DIABETES_DEPRESSION_QUESTIONNAIRE_PACKAGE = "com.brivitec.depression_questionnaire";
  public final static String DIABETES_VISION_MEASUREMENT_PACKAGE = "com.brivitec.vision_measurement";
  public final static String DIABETES_THERMAL_PACKAGE = "com.brivitec.thermaldiabetes";

  public final static String PULMONARY_CONTAINER_PACKAGE = "com.brivitec.pulmonary_screener";
  public final static String PULMONARY_LSR_PACKAGE = "com.brivitec.lungsoundrecorder";
  public final static String PULMONARY_PFM_PACKAGE = "com.brivitec.peakflowmeter_v2";
  public final static String PULMONARY_QUESTIONNAIRE_PACKAGE = "com.brivitec.pulmonary_questionnaire";
  public final static String PULMONARY_THERMAL_PACKAGE = "com.brivitec.thermalpulmonary";
  public final static String PULMONARY_WALK_TEST_PACKAGE = "com.brivitec.walk_test";
  public final static String PULMONARY_PFT_PACKAGE = "com.brivitec.pft";

  public final static String CARDIO_CONTAINER_PACKAGE = "com.brivitec.cardio_screener";
  public final static String CARDIO_QUESTIONNAIRE_PACKAGE = "com.brivitec.framingham_questionnaire";
  public final static String CARDIO_PPG_CAMERA_PACKAGE = "edu.mit.dlab.ppg_analyzer";

  public final static String MALNUTRITION_CONTAINER_PACKAGE = "com.brivitec.nc_screener";
  public final static String MALNUTRITION_CONTAINER_PACKAGE_2 = "com.brivitec.ncscreenerv2";
  public final static String MUAC_PACKAGE = "com.brivitec.babymuac";

  public final static String MENTAL_HEALTH_CONTAINER_PACKAGE = "com.brivitec.mental_health_screener";
  public final static String HEALTH_BUDDY_PACKAGE = "com.brivitec.healthmonitor";

  /**
   * getAppFamilyInner checks the sets in a fixed order: diabetes, pulmonary, cardio, mental
   * health, then malnutrition. A package placed in two sets resolves to whichever set is checked
   * first.
   */
  public static final Set<String> DIABETES_PACKAGES = new HashSet<>(Arrays.asList(
      DIABETES_CONTAINER_PACKAGE,
      DIABETES_IRIS_SCANNER_PACKAGE,
      DIABETES_RETINA_SCANNER_PACKAGE,
      DIABETES_QUESTIONNAIRE_PACKAGE,
      DIABETES_BLOOD_TEST_QUESTIONNAIRE_PACKAGE,
      DIABETES_PERSEVERATIVE_THINKING_QUESTIONNAIRE_PACKAGE,
      DIABETES_ANXIETY_QUESTIONNAIRE_PACKAGE,
      DIABETES_SLEEP_QUESTIONNAIRE_PACKAGE,
      DIABETES_DEPRESSION_QUESTIONNAIRE_PACKAGE,
      DIABETES_VISION_MEASUREMENT_PACKAGE,
      DIABETES_THERMAL_PACKAGE
  ));

  public static final Set<String> PULMONARY_PACKAGES = new HashSet<>(Arrays.asList(
      PULMONARY_CONTAINER_PACKAGE,
      PULMONARY_LSR_PACKAGE,
      PULMONARY_PFM_PACKAGE,
      PULMONARY_QUESTIONNAIRE_PACKAGE,
      PULMONARY_THERMAL_PACKAGE,
      PULMONARY_WALK_TEST_PACKAGE,
      PULMONARY_PFT_PACKAGE
  ));

  public static final Set<String> CARDIO_PACKAGES = new HashSet<>(Arrays.asList(
      CARDIO_CONTAINER_PACKAGE,
      CARDIO_QUESTIONNAIRE_PACKAGE,
      CARDIO_PPG_CAMERA_PACKAGE
  ));

  public static final Set<String> MALNUTRITION_PACKAGES = new HashSet<>(Arrays.asList(
      MALNUTRITION_CONTAINER_PACKAGE,
      MALNUTRITION_CONTAINER_PACKAGE_2,
      MUAC_PACKAGE
  ));

  public static final Set<String> MENTAL_HEALTH_PACKAGES = new HashSet<>(Arrays.asList(
      MENTAL_HEALTH_CONTAINER_PACKAGE,
      HEALTH_BUDDY_PACKAGE
  ));


  /**
   * Set by the first successful getAppFamily call and never reset. Later calls return it even when
   * they pass a context with a different package.
   */
  private static ServerEndPoint CUR_SERVER_ENDPOINT = null;

  private final SharedPreferences store;
  private final String serverUrl;

  /**
   * Receives a default URL that is already resolved. The store opened here is the single backing
   * file for every getter and setter.
   */
  private ApiSettings(Context context, String serverUrl) {
    this.serverUrl = serverUrl;
    this.store = context.getSharedPreferences(LIBRARY_SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
  }

  /**
   * If resolution throws, the cache stays null, so the next call tries again instead of keeping a
   * failure.
   */
  public static ServerEndPoint getAppFamily(Context ctx) {
    if (CUR_SERVER_ENDPOINT != null) return CUR_SERVER_ENDPOINT;
    CUR_SERVER_ENDPOINT = getAppFamilyInner(ctx);
    return CUR_SERVER_ENDPOINT;
  }

  /**
   * Example: a context whose package name equals PULMONARY_WALK_TEST_PACKAGE fails the diabetes
   * check and matches the pulmonary set, so it returns PULMONARY. An unlisted package falls
   * through to the RuntimeException.
   */
  private static ServerEndPoint getAppFamilyInner(Context ctx) {
    final String packageName = ctx.getPackageName();
    if (DIABETES_PACKAGES.contains(packageName)) return ServerEndPoint.DIABETES;
    if (PULMONARY_PACKAGES.contains(packageName)) return ServerEndPoint.PULMONARY;
    if (CARDIO_PACKAGES.contains(packageName)) return ServerEndPoint.CARDIO;
    if (MENTAL_HEALTH_PACKAGES.contains(packageName)) return ServerEndPoint.MENTAL_HEALTH;
    if (MALNUTRITION_PACKAGES.contains(packageName)) return ServerEndPoint.MALNUTRITION;
    throw new RuntimeException("App not registered within ApiLib: " + packageName);
  }

  /**
   * Same as the context overload, but takes its context from App.getContext().
   */
  public static ServerEndPoint getAppFamily() {
    return getAppFamily(App.getContext());
  }

  /**
   * The static check in ApiSettingsIFace ensures SERVER_URLS has an entry for every family, so any
   * family returned here maps to a non-null URL.
   */
  private static String getServerUrl(Context context) {
    return SERVER_URLS.get(getAppFamily(context));
  }

  /**
   * Passes the activity's application context to the Context constructor.
   */
  public ApiSettings(Activity activity) {
    this(activity.getApplicationContext());
  }

  /**
   * Provide a Context (an Application also works).
   */
  public ApiSettings(Context context) {
    // The family default URL is resolved here, before the private constructor runs, so an
    // unregistered package fails at construction.
    this(context, getServerUrl(context));
  }

  @Override
  public String getServerUrl() {
    // A root stored through setApiRoot overrides the family default for every instance until it is
    // replaced. Passing null to setApiRoot removes the key, which restores the default.
    return store.getString(SERVER_ROOT_URL_PREF_KEY, serverUrl);
  }

  @Override
  public void setApiRoot(String url) {
    store.edit().putString(SERVER_ROOT_URL_PREF_KEY, url).apply();
  }

  @Override
  public String getActiveToken() {
    // Returns null when no token has been stored. isLoggedInWithCloudCredentials treats null and
    // empty the same way.
    return store.getString(ACTIVE_TOKEN_PREF_KEY, null);
  }

  @Override
  public void setActiveToken(String token) {
    store.edit().putString(ACTIVE_TOKEN_PREF_KEY, token).apply();
  }

  @Override
  public Long getActiveUserGroupId() {
    // Returns 0 when no group is stored. The primitive long is boxed, so the result is never null.
    return store.getLong(ACTIVE_USER_GROUP_ID_PREF_KEY, 0);
  }

  @Override
  public void setActiveUserGroup(Long group, String name) {
    // group must not be null, because putLong unboxes it. The id and the name are written in one
    // edit, so they are updated together.
    store.edit()
        .putLong(ACTIVE_USER_GROUP_ID_PREF_KEY, group)
        .putString(ACTIVE_USER_GROUP_NAME_PREF_KEY, name)
        .apply();
  }

  @Override
  public String getActiveUserGroupName() {
    return store.getString(ACTIVE_USER_GROUP_NAME_PREF_KEY, "");
  }

  @Override
  public long getClinicianServerId() {
    // Returns 0 when unset. isLoggedInWithCloudCredentials needs a value above 0.
    return store.getLong(CLINICIAN_SERVER_ID, 0);
  }

  @Override
  public void setClinicianServerId(Long clinicianServerId) {
    // A null argument is ignored and leaves any stored id in place, so this setter cannot clear
    // the id.
    if (clinicianServerId == null) {
      return;
    }
    store.edit().putLong(CLINICIAN_SERVER_ID, clinicianServerId).apply();
  }

  @Override
  public String getAuthTokenUrl() {
    // This and the URL getters below return the stored override if one exists, and otherwise the
    // matching relative-path default from ApiSettingsIFace.
    return store.getString(SERVER_AUTH_TOKEN_URL_PREF_KEY, DEFAULT_SERVER_AUTH_TOKEN_URL);
  }

  @Override
  public void setAuthTokenUrl(String url) {
    store.edit().putString(SERVER_AUTH_TOKEN_URL_PREF_KEY, url).apply();
  }

  @Override
  public String getRegisterPatientUrl() {
    return store.getString(SERVER_REGISTER_PATIENT_URL_PREF_KEY, DEFAULT_SERVER_REGISTER_PATIENT_URL);
  }

  @Override
  public void setRegisterPatientUrl(String url) {
    store.edit().putString(SERVER_REGISTER_PATIENT_URL_PREF_KEY, url).apply();
  }

  @Override
  public String getClinicianRegRequestUrl() {
    return store.getString(SERVER_CLINICIAN_REG_REQ_URL_PREF_KEY, DEFAULT_CLINICIAN_REG_REQ_URL);
  }

  @Override
  public void setClinicianRegRequestUrl(String url) {
    store.edit().putString(SERVER_CLINICIAN_REG_REQ_URL_PREF_KEY, url).apply();
  }

  @Override
  public String getEditClinicianProfileUrl() {
    return store.getString(SERVER_EDIT_CLINICIAN_PROFILE_URL_PREF_KEY, DEFAULT_EDIT_CLINICIAN_PROFILE_URL);
  }

  @Override
  public void setEditClinicianProfileUrl(String url) {
    store.edit().putString(SERVER_EDIT_CLINICIAN_PROFILE_URL_PREF_KEY, url).apply();
  }

  @Override
  public String getEditPatientProfileUrl() {
    return store.getString(SERVER_EDIT_PATIENT_PROFILE_URL_PREF_KEY, DEFAULT_EDIT_PATIENT_PROFILE_URL);
  }

  @Override
  public void setEditPatientProfileUrl(String url) {
    store.edit().putString(SERVER_EDIT_PATIENT_PROFILE_URL_PREF_KEY, url).apply();
  }
}

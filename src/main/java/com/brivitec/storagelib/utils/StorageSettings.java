/*
 * Keeps the local ids of the current clinician and the selected patient in a private
 * SharedPreferences file. It pairs them with an ApiSettings instance that holds the server-side
 * login state. A stored id of 0 means none, and logout resets both ids along with the api
 * settings' user group, token and clinician server id.
 */
package com.brivitec.storagelib.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.brivitec.apilib.apis.common.ApiSettings;

public class StorageSettings {
  private static final String LIBRARY_SHARED_PREFERENCE_NAME = "storagelib";
  private static final String CURRENT_LOGGED_IN_CLINICIAN_PREF_KEY = "loggedInClinician";
  private static final String SELECTED_PATIENT_PREF_KEY = "selectedPatient";

  private final SharedPreferences store;
  private ApiSettings apiSettings;

  public StorageSettings(Activity context) {
    this(context.getApplicationContext());
  }

  public StorageSettings(Context applicationContext) {
    // getApplicationContext is called again so that a plain Context passed in still yields
    // application-scoped preferences.
    store = applicationContext.getApplicationContext().getSharedPreferences(LIBRARY_SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
    apiSettings = new ApiSettings(applicationContext);
  }

  public int getLoggedInClinicianLocalId() {
    // Returns 0 when nothing has been stored yet and after logout.
    return store.getInt(CURRENT_LOGGED_IN_CLINICIAN_PREF_KEY, 0);
  }

  public void setLoggedInClinicianLocalId(int localId) {
    // apply writes to disk asynchronously, but the next get already sees the new value.
    store.edit().putInt(CURRENT_LOGGED_IN_CLINICIAN_PREF_KEY, localId).apply();
  }


  public int getSelectedPatientLocalId() {
    return store.getInt(SELECTED_PATIENT_PREF_KEY, 0);
  }

  public void setSelectedPatientLocalId(int localId) {
    store.edit().putInt(SELECTED_PATIENT_PREF_KEY, localId).apply();
  }

  public void logout() {
    setSelectedPatientLocalId(0);
    setLoggedInClinicianLocalId(0);

    getApiSettings().setActiveUserGroup(0L, "");
    getApiSettings().setActiveToken(null);
    getApiSettings().setClinicianServerId(0L);
  }

  public boolean isLoggedInWithCloudCredentials() {
    return getApiSettings().isLoggedInWithCloudCredentials();
  }

  public boolean isLoggedInLocally() {
    // Local login depends only on a positive stored clinician id; cloud login is tracked
    // separately in ApiSettings.
    return getLoggedInClinicianLocalId() > 0;
  }

  public ApiSettings getApiSettings() {
    return apiSettings;
  }
}

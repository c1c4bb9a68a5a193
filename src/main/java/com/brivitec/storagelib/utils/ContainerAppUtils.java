package com.brivitec.storagelib.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Utilities that apply when apps are started from the container app.
 */
public class ContainerAppUtils {

    // Key names for intent
    public static final String FROM_CONTAINER_BOOL_KEY = "FROM_CONTAINER";
    public static final String CONTAINER_PATIENT_LOCAL_ID_INT_KEY = "CONTAINER_PATIENT_LOCAL_ID";
    public static final String CONTAINER_CLINICIAN_LOCAL_ID_INT_KEY = "CONTAINER_CLINICIAN_LOCAL_ID";
    public static final String CONTAINER_CLINICIAN_TOKEN_STR_KEY = "CONTAINER_CLINICIAN_TOKEN";
    public static final String CONTAINER_CLINICIAN_GROUP_ID_LONG_KEY = "CONTAINER_CLINICIAN_GROUP_ID";
    public static final String CONTAINER_CLINICIAN_GROUP_NAME_STR_KEY = "CONTAINER_CLINICIAN_GROUP_NAME";
    public static final String CONTAINER_CLINICIAN_SERVER_ID_LONG_KEY = "CONTAINER_CLINICIAN_SERVER_ID";



    /**
     * Read login credentials passed from the container and stores them in
     * the settings.
     *
     * Logs out any previously logged in data.
     *
     * Note: requires intent to be set to detect being started from a container.
     *
     * @return true if started from a container
     */
    public static boolean maybeImportCredentialsFromContainerApp(Activity activity) {
        Intent gotIntent = activity.getIntent();
        StorageSettings ss = new StorageSettings(activity);

        if( ! gotIntent.getBooleanExtra(FROM_CONTAINER_BOOL_KEY, false)) {
            return false;
        }

        // We were started from the container, so let's log out from any previous credentials
        ss.logout();

        // Add credentials

        ss.setSelectedPatientLocalId(gotIntent.getIntExtra(CONTAINER_PATIENT_LOCAL_ID_INT_KEY, 0));

        ss.setLoggedInClinicianLocalId(gotIntent.getIntExtra(CONTAINER_CLINICIAN_LOCAL_ID_INT_KEY, 0));
        ss.getApiSettings().setActiveToken(gotIntent.getStringExtra(CONTAINER_CLINICIAN_TOKEN_STR_KEY));
        ss.getApiSettings().setActiveUserGroup(
                gotIntent.getLongExtra(CONTAINER_CLINICIAN_GROUP_ID_LONG_KEY, 0),
                gotIntent.getStringExtra(CONTAINER_CLINICIAN_GROUP_NAME_STR_KEY));
        ss.getApiSettings().setClinicianServerId(
                gotIntent.getLongExtra(CONTAINER_CLINICIAN_SERVER_ID_LONG_KEY, 0));

        return true;
    }

    /**
     * Get current credentials from settings and put them into a bundle for starting a sub app.
     */
    public static void exportCredentialsForSubAppBundle(Activity activity, Bundle bundle) {
        StorageSettings ss = new StorageSettings(activity);

        bundle.putBoolean(FROM_CONTAINER_BOOL_KEY, true);

        bundle.putInt(CONTAINER_PATIENT_LOCAL_ID_INT_KEY, ss.getSelectedPatientLocalId());

        // export login
        bundle.putInt(CONTAINER_CLINICIAN_LOCAL_ID_INT_KEY, ss.getLoggedInClinicianLocalId());
        bundle.putLong(CONTAINER_CLINICIAN_SERVER_ID_LONG_KEY, ss.getApiSettings().getClinicianServerId());
        bundle.putString(CONTAINER_CLINICIAN_TOKEN_STR_KEY, ss.getApiSettings().getActiveToken());
        bundle.putLong(CONTAINER_CLINICIAN_GROUP_ID_LONG_KEY, ss.getApiSettings().getActiveUserGroupId());
        bundle.putString(CONTAINER_CLINICIAN_GROUP_NAME_STR_KEY, ss.getApiSettings().getActiveUserGroupName());
    }

    /**
     * Returns true if the Activity was started from the container app
     */
    public static boolean wasStartedFromContainerApp(Activity activity) {
        Intent intent = activity.getIntent();
        return intent.getBooleanExtra(FROM_CONTAINER_BOOL_KEY, false);
    }
}

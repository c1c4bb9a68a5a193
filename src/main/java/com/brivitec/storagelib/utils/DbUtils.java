/*
 * Builds the name of the data database from the clinician server id and active user group id kept
 * in StorageSettings, and reports whether both ids are set.
 */
package com.brivitec.storagelib.utils;

import android.content.Context;

public class DbUtils {
    public static boolean isDataDbAvailable(Context context) {
        StorageSettings ss = new StorageSettings(context);
        return ss.getApiSettings().getClinicianServerId() > 0 && ss.getApiSettings().getActiveUserGroupId() > 0;
    }

    public static String getDbName(Context context) {
        StorageSettings ss = new StorageSettings(context);
        if (!isDataDbAvailable(context)) {
            throw new RuntimeException("DataDb not available! ClinicianId=" + ss.getApiSettings().getClinicianServerId() + ", GroupId: " + ss.getApiSettings().getActiveUserGroupId());
        }
        // With server id 42 and group id 7 this gives "db42-7"; when either id is 0 or negative
        // the check above throws instead, so callers can test isDataDbAvailable first.
        return "db" + ss.getApiSettings().getClinicianServerId() + "-" + ss.getApiSettings().getActiveUserGroupId();
    }
}

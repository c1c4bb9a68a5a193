/*
 * Decides whether a screen may start a server exchange for a patient, and shows an explanatory
 * dialog when it may not. The four-argument check tests the patient's server id first and the
 * cloud login second. The three-argument form picks the login screen for the configured app family
 * and delegates to the four-argument check.
 */
package com.brivitec.storagelib.core;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;

import com.brivitec.apilib.apis.common.ApiSettings;
import com.brivitec.storagelib.R;
import com.brivitec.storagelib.interfaces.PatientProfileIface;
import com.brivitec.storagelib.utils.StorageSettings;

public class Utils {
    private final static String TAG = "Utils";
    /**
     * Returns at once, without waiting for the dialog. A false result means the user has been
     * told, and in the login case they may start the login later from the dialog's positive
     * button.
     */
    public static boolean canTalkToServer(final @NonNull Activity activity,
                                          final @NonNull PatientProfileIface patient,
                                          final @NonNull StorageSettings storageSettings,
                                          final @Nullable Runnable login) {
        // A patient without a server id is reported before the login state is checked. So for such
        // a patient while logged out, only this dialog appears and false is returned.
        if (patient.getServerId() == null) {
            new AlertDialog.Builder(activity).setTitle(R.string.cloud_patient_missing_tle)
                    .setMessage(activity.getString(R.string.cloud_patient_missing_mgs))
                    .setPositiveButton(activity.getString(R.string.cloud_patient_missing_ok), null)
                    .show();
            return false;
        } else if (!storageSettings.isLoggedInWithCloudCredentials()) {
            new AlertDialog.Builder(activity)
                    .setTitle(R.string.cloud_login_required2)
                    .setMessage(R.string.cloud_login_required_msg)
                    .setPositiveButton(activity.getString(R.string.cloud_login_yes),
                            (dialog, which) -> {
                                // A null login leaves the positive button as a plain dismiss.
                                if (login != null) {
                                    login.run();
                                }
                            })
                    .setNegativeButton(activity.getString(R.string.cloud_login_no), null)
                    .show();
            return false;
        }
        return true;
    }

    public static boolean canTalkToServer(final @NonNull Activity activity,
                                          final @NonNull PatientProfileIface patient,
                                          final @NonNull StorageSettings storageSettings) {
        // Each case passes a runnable that opens its family's login activity, so the login screen
        // opens only if the user taps the positive button.
        switch (ApiSettings.getAppFamily()) {
            case CARDIO:
                return canTalkToServer(activity, patient, storageSettings, () -> com.brivitec.storagelib.cardio.activities.ClinicianLoginActivity.startCloudLoginActivity(activity));
            case PULMONARY:
                return canTalkToServer(activity, patient, storageSettings, () -> com.brivitec.storagelib.pulmonary.activities.ClinicianLoginActivity.startCloudLoginActivity(activity));
            case DIABETES:
                return canTalkToServer(activity, patient, storageSettings, () -> com.brivitec.storagelib.diabetes.activities.ClinicianLoginActivity.startCloudLoginActivity(activity));
        }
        // Any family other than the three cases above ends here, and no dialog is shown.
        throw new RuntimeException("Cannot talk to unconfigured server");
    }
}

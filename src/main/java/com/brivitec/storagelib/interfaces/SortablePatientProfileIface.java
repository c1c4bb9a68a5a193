/*
 * Exposes a patient's non-null name plus username, email and phone for sorting.
 */
package com.brivitec.storagelib.interfaces;

import android.support.annotation.NonNull;

public interface SortablePatientProfileIface {
    @NonNull  String getName();
    String getUsername();
    String getEmail();
    String getPhoneNumber();
}

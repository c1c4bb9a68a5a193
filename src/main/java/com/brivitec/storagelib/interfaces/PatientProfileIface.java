/*
 * Defines what a patient profile record offers: local and server identifiers, a server-presence
 * flag, paired getters and setters for personal, contact and demographic fields, and a display
 * name.
 */
package com.brivitec.storagelib.interfaces;

import android.support.annotation.NonNull;

public interface PatientProfileIface {
    int getLocalId();
    /**
     * A boxed Long, so it may be null, while the local id is a primitive int.
     */
    Long getServerId();
    boolean isAvailableOnServer();

    String getDateOfBirth();
    String getEmail();
    String getFirstName();
    String getGender();
    String getLastName();
    String getMiddleName();
    String getPhoneNumber();
    String getUsername();

    void setDateOfBirth(String DOB);
    void setEmail(String email);
    void setFirstName(String firstName);
    void setGender(String gender);
    void setLastName(String lastName);
    void setMiddleName(String middleName);
    void setPhoneNumber(String phoneNumber);
    void setUsername(String username);

    String getMaritalStatus();
    String getEducationLevel();
    String getEconomicStatus();
    String getLivingAreaType();
    String getIndianState();
    String getEthnicity();

    void setMaritalStatus(String maritalStatus);
    void setEducationLevel(String educationLevel);
    void setEconomicStatus(String economicStatus);
    void setLivingAreaType(String livingAreaType);
    void setIndianState(String indianState);
    void setEthnicity(String ethnicity);

    /**
     * Annotated NonNull, so callers may use the name without a null check.
     */
    @NonNull
    String getName();
}

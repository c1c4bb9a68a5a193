/*
 * Defines what a clinician profile record offers: identifiers, name, user groups and contact
 * fields to read, two server-status flags, and setters for the editable personal fields.
 */
package com.brivitec.storagelib.interfaces;

import com.brivitec.apilib.apis.auth.token.ServerUserGroup;

import java.util.List;

/**
 * Contains the properties of a clinician.
 */
public interface ClinicianProfileIface {
    int getLocalId();
    String getClinicianId();
    String getName();
    List<ServerUserGroup> getUserGroups();
    /**
     * A boxed Long, so an implementation may return null here, unlike the primitive int local id.
     */
    Long getServerId();

    boolean hasRegRequestOnServer();
    boolean isAvailableOnServer();

    String getEmail();
    String getFirstName();
    String getGender();
    String getLastName();
    String getMiddleName();
    String getPhoneNumber();
    String getSpecialty();
    String getUsername();

    void setClinicianId(String clinicianId);
    void setEmail(String email);
    void setFirstName(String firstName);
    void setGender(String gender);
    void setLastName(String lastName);
    void setMiddleName(String middleName);
    void setPhoneNumber(String phoneNumber);
    void setSpecialty(String specialty);
    void setUsername(String username);
}

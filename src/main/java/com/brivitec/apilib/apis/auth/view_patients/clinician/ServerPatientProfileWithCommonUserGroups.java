/*
 * Holds one patient profile record plus a list of ServerUserGroup values, all set once through the
 * constructor, with no setters. asServerPatientProfile drops the group list and copies the other
 * ten fields into a ServerPatientProfile through its Builder. Getters exist only for the group
 * list and the first five profile fields. The remaining five are reachable only through the
 * converted profile or toString.
 */
package com.brivitec.apilib.apis.auth.view_patients.clinician;

import com.brivitec.apilib.apis.auth.token.ServerPatientProfile;
import com.brivitec.apilib.apis.auth.token.ServerUserGroup;
import com.brivitec.apilib.apis.auth.token.ServerUserProfile;

import java.util.List;

public class ServerPatientProfileWithCommonUserGroups {
    /**
     * This is the only field that asServerPatientProfile does not carry over.
     */
    private List<ServerUserGroup> commonUserGroups;
    private Long identity;
    private String dateOfBirth;
    private String economicStatus;
    private ServerUserProfile userprofile;
    private String lastUpdateTime;
    private String maritalStatus;
    private String educationLevel;
    private String ethnicity;
    private String livingAreaType;
    private String indianState;

    /**
     * Takes eleven parameters, mostly Strings, in a fixed order. Swapping two adjacent Strings,
     * such as ethnicity and livingAreaType, still compiles, so callers must match this order
     * exactly.
     */
    public ServerPatientProfileWithCommonUserGroups(
            List<ServerUserGroup> commonUserGroups, Long identity, String dateOfBirth,
            String economicStatus, ServerUserProfile userprofile, String lastUpdateTime,
            String maritalStatus, String educationLevel, String ethnicity, String livingAreaType,
            String indianState) {
        this.commonUserGroups = commonUserGroups;
        this.identity = identity;
        this.dateOfBirth = dateOfBirth;
        this.economicStatus = economicStatus;
        this.userprofile = userprofile;
        this.lastUpdateTime = lastUpdateTime;
        this.maritalStatus = maritalStatus;
        this.educationLevel = educationLevel;
        this.ethnicity = ethnicity;
        this.livingAreaType = livingAreaType;
        this.indianState = indianState;
    }

    public ServerPatientProfile asServerPatientProfile() {
        // Builds a new profile on each call. The userprofile reference is passed as is, so the
        // result shares the same ServerUserProfile instance with this object.
        return new ServerPatientProfile.Builder()
                .setIdentity(identity)
                .setDateOfBirth(dateOfBirth)
                .setEconomicStatus(economicStatus)
                .setLastUpdateTime(lastUpdateTime)
                .setUserprofile(userprofile)
                .setMaritalStatus(maritalStatus)
                .setEducationLevel(educationLevel)
                .setEthnicity(ethnicity)
                .setLivingAreaType(livingAreaType)
                .setIndianState(indianState)
                .createServerPatientProfile();
    }

    @Override
    public String toString() {
        // Wraps the String fields in single quotes but not identity, userprofile or the group
        // list, whose own toString output is inserted as is. A null String field prints as 'null'
        // inside the quotes.
        return "ServerPatientProfileWithCommonUserGroups{" +
                "commonUserGroups=" + commonUserGroups +
                ", identity=" + identity +
                ", dateOfBirth='" + dateOfBirth + '\'' +
                ", economicStatus='" + economicStatus + '\'' +
                ", userprofile=" + userprofile +
                ", lastUpdateTime='" + lastUpdateTime + '\'' +
                ", maritalStatus='" + maritalStatus + '\'' +
                ", educationLevel='" + educationLevel + '\'' +
                ", ethnicity='" + ethnicity + '\'' +
                ", livingAreaType='" + livingAreaType + '\'' +
                ", indianState='" + indianState + '\'' +
                '}';
    }

    public List<ServerUserGroup> getCommonUserGroups() {
        return commonUserGroups;
    }

    public Long getIdentity() {
        return identity;
    }

    public String getDateOfBirth() {
        return dateOfBirth;
    }

    public String getEconomicStatus() {
        return economicStatus;
    }

    public ServerUserProfile getUserprofile() {
        return userprofile;
    }

    public String getLastUpdateTime() {
        return lastUpdateTime;
    }
}

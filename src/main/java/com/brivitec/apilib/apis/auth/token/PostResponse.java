/*
 * Carries the answer of the token endpoint: the token, the user's groups and a clinician or
 * patient profile. It has only getters and no constructor or setters, so its fields are filled
 * from outside this class. TokenApi names it as the response type and reads the token from it.
 */
package com.brivitec.apilib.apis.auth.token;

import java.util.List;

public class PostResponse {
    private List<ServerUserGroup> myUserGroups;
    private String token;
    private ServerClinicianProfile clinicianProfile;
    private ServerPatientProfile patientProfile;

    public String getToken() {
        return token;
    }

    public List<ServerUserGroup> getMyUserGroups() {
        return myUserGroups;
    }

    public ServerClinicianProfile getClinicianProfile() {
        return clinicianProfile;
    }

    public ServerPatientProfile getPatientProfile() {
        return patientProfile;
    }

    @Override
    public String toString() {
        return "PostResponse{" +
                "myUserGroups=" + myUserGroups +
                ", token='" + token + '\'' +
                ", clinicianProfile=" + clinicianProfile +
                ", patientProfile=" + patientProfile +
                '}';
    }
}

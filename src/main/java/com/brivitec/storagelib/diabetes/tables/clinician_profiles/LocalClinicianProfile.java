/*
 * Holds the local payload of a clinician profile row: the clinician registration PostRequest,
 * whose user profile ClinicianProfileDbRowInfo reads and edits in place.
 */
package com.brivitec.storagelib.diabetes.tables.clinician_profiles;

import com.brivitec.apilib.apis.auth.registration_request.clinician.PostRequest;

public class LocalClinicianProfile {

    /**
     * Stored by reference, so edits made through getRegRequest change this profile.
     */
    private PostRequest regRequest;

    public LocalClinicianProfile(PostRequest regRequest) {
        this.regRequest = regRequest;
    }

    @Override
    public String toString() {
        return "LocalClinicianProfile{" +
                "regRequest=" + regRequest +
                '}';
    }

    public PostRequest getRegRequest() {
        return regRequest;
    }
}

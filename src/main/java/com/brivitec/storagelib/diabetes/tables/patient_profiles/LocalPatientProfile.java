package com.brivitec.storagelib.diabetes.tables.patient_profiles;

import com.brivitec.apilib.apis.auth.register.patient.PostRequest;

/**
 * Wraps the patient registration PostRequest. Every local field that PatientProfileDbRowInfo reads
 * or writes goes through this request.
 */
public class LocalPatientProfile {
    //region Fields
    private PostRequest request;
    //endregion

    //region Constructor
    public LocalPatientProfile(PostRequest request) {
        this.request = request;
    }
    //endregion

    //region Getters

    public PostRequest getRequest() {
        return request;
    }
    //endregion

    //region Inhertied Methods
    @Override
    public String toString() {
        return "LocalPatientProfile{" +
                "request=" + request +
                '}';
    }

    //endregion
}

/*
 * Holds the server's answer to a clinician registration request: who approved it, the request as
 * echoed back, an identity, remarks and two times kept as strings. Values are set once by the
 * constructor and only read through getters, as the class has no setters. toString lists every
 * field, wraps string fields in single quotes and prints null fields as null.
 */
package com.brivitec.apilib.apis.auth.registration_request.clinician;

public class PostResponse {
    private Long approvedBy;
    /**
     * Same type as the submitted body, so the answer carries the request in the form it was
     * posted.
     */
    private PostRequest clinicianProfileRequest;
    private Long identity;
    private String remarks;
    /**
     * Both times are kept as raw strings; nothing here parses or checks their format.
     */
    private String timeApproved;
    private String timeCreated;

    public PostResponse(
            Long approvedBy, PostRequest clinicianProfileRequest, Long identity, String remarks, String timeApproved, String timeCreated
    ) {
        this.approvedBy = approvedBy;
        this.clinicianProfileRequest = clinicianProfileRequest;
        this.identity = identity;
        this.remarks = remarks;
        this.timeApproved = timeApproved;
        this.timeCreated = timeCreated;
    }

    @Override
    public String toString() {
        return "ServerPatientProfile{" +
                "approvedBy=" + approvedBy +
                ", clinicianProfileRequest=" + clinicianProfileRequest +
                ", identity=" + identity +
                ", remarks='" + remarks + '\'' +
                ", timeApproved='" + timeApproved + '\'' +
                ", timeCreated='" + timeCreated + '\'' +
                '}';
    }

    public Long getApprovedBy() {
        return approvedBy;
    }

    public PostRequest getClinicianProfileRequest() {
        return clinicianProfileRequest;
    }

    public Long getIdentity() {
        return identity;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getTimeApproved() {
        return timeApproved;
    }

    public String getTimeCreated() {
        return timeCreated;
    }

}

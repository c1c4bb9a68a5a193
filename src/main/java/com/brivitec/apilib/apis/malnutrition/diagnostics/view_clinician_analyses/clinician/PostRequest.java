/*
 * Holds the body of a POST request to the clinician view of clinician analyses: one patient id,
 * one user group id, and lists of measurement and diagnosis ids.
 * ViewClinicianAnalysesAsClinicianApi in this package passes an instance to its dispatcher along
 * with the endpoint URL and the active token. Instances come either from the four-argument
 * constructor or from the nested Builder, whose setters chain and whose createPostRequest copies
 * its current values into a new request. Nothing is validated, so any field may be null.
 */
package com.brivitec.apilib.apis.malnutrition.diagnostics.view_clinician_analyses.clinician;

import java.util.List;

public class PostRequest {
    private Long patientId;
    private Long userGroupId;
    private List<Long> measurementIds;
    private List<Long> diagnosesIds;

    /**
     * Stores the given list references directly, so later changes to a caller's list show up in
     * this request.
     */
    public PostRequest(Long patientId,
                       Long userGroupId,
                       List<Long> measurementIds,
                       List<Long> diagnosesIds) {
        this.patientId = patientId;
        this.userGroupId = userGroupId;
        this.measurementIds = measurementIds;
        this.diagnosesIds = diagnosesIds;
    }

    /**
     * Lists print through their own toString, e.g. measurementIds=[3, 7], and a null field prints
     * as null.
     */
    @Override
    public String toString() {
        return "PostRequest{" +
                "patientId=" + patientId +
                ", userGroupId=" + userGroupId +
                ", measurementIds=" + measurementIds +
                ", diagnosesIds=" + diagnosesIds +
                '}';
    }

    public Long getPatientId() {
        return patientId;
    }

    public void setPatientId(Long patientId) {
        this.patientId = patientId;
    }

    public Long getUserGroupId() {
        return userGroupId;
    }

    public void setUserGroupId(Long userGroupId) {
        this.userGroupId = userGroupId;
    }

    public List<Long> getMeasurementIds() {
        return measurementIds;
    }

    public void setMeasurementIds(List<Long> measurementIds) {
        this.measurementIds = measurementIds;
    }

    public List<Long> getDiagnosesIds() {
        return diagnosesIds;
    }

    public void setDiagnosesIds(List<Long> diagnosesIds) {
        this.diagnosesIds = diagnosesIds;
    }


    /**
     * Fields start null, so any setter that is not called leaves that field null in the built
     * request.
     */
    public final static class Builder {
        private Long patientId;
        private Long userGroupId;
        private List<Long> measurementIds;
        private List<Long> diagnosesIds;

        public Builder() {

        }

        public Builder setPatientId(Long patientId) {
            this.patientId = patientId;
            return this;
        }

        public Builder setUserGroupId(Long userGroupId) {
            this.userGroupId = userGroupId;
            return this;
        }

        public Builder setMeasurementIds(List<Long> measurementIds) {
            this.measurementIds = measurementIds;
            return this;
        }

        public Builder setDiagnosesIds(List<Long> diagnosesIds) {
            this.diagnosesIds = diagnosesIds;
            return this;
        }

        /**
         * Each call builds a new request from the current values, and two calls made without
         * changes share the same list objects.
         */
        public PostRequest createPostRequest() {
            return new PostRequest(patientId, userGroupId, measurementIds, diagnosesIds);
        }
    }
}

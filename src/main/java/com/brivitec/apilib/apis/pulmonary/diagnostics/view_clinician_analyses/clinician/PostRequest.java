/*
 * Holds the request body for the clinician analyses call: one patient id, one user group id, and
 * two id lists for measurements and diagnoses. Fields can be filled through the four-argument
 * constructor, the setters, or the nested Builder, whose createPostRequest passes its current
 * values to that constructor. The lists are kept by reference, so changes made later to a list
 * that was passed in also show up in the request. toString prints all four fields in declaration
 * order.
 */
package com.brivitec.apilib.apis.pulmonary.diagnostics.view_clinician_analyses.clinician;

import java.util.List;

public class PostRequest { // request class
    private Long patientId;
    private Long userGroupId;
    private List<Long> measurementIds;
    private List<Long> diagnosesIds;

    /**
     * Argument order matters because patientId and userGroupId are both Long and measurementIds
     * and diagnosesIds are both List<Long>, so swapped arguments still compile.
     */
    public PostRequest(
            Long patientId,
            Long userGroupId,
            List<Long> measurementIds,
            List<Long> diagnosesIds
    ) {
        this.patientId = patientId;
        this.userGroupId = userGroupId;
        this.measurementIds = measurementIds;
        this.diagnosesIds = diagnosesIds;
    }

    @Override
    public String toString() {
        return "PostRequest{" +
                "patientId=" + patientId +
                ", userGroupId=" + userGroupId +
                ", measurementIds=" + measurementIds +
                ", diagnosesIds=" + diagnosesIds +
                '}';
    }

    // getters  setters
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
     * Every Builder field starts null, and any field never set stays null in the built request.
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
         * Can be called more than once, and each call returns a new PostRequest that shares the
         * same list references as the Builder.
         */
        public PostRequest createPostRequest() {
            return new PostRequest(
                    patientId,
                    userGroupId,
                    measurementIds,
                    diagnosesIds
            );
        }
    }
}

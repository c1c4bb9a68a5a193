/*
 * Holds the body of a POST to the clinician analyses view: one patient id, one user group id and
 * two id lists. Callers fill it through the four-argument constructor or through the nested
 * Builder, and the setters can change any field afterwards.
 */
package com.brivitec.apilib.apis.diabetes.diagnostics.view_clinician_analyses.clinician;

import java.util.List;

public class PostRequest {

    private Long patientId;
    private Long userGroupId;
    /**
     * Both lists are kept as the caller's own references, not copies, so later changes the caller
     * makes to those lists also change this request.
     */
    private List<Long> measurementIds;
    private List<Long> diagnosesIds;

    public PostRequest(Long patientId, Long userGroupId, List<Long> measurementIds, List<Long> diagnosesIds) {
        this.patientId = patientId;
        this.userGroupId = userGroupId;
        this.measurementIds = measurementIds;
        this.diagnosesIds = diagnosesIds;
    }

    @Override
    public String toString() {
        // The lists print through their own toString, so a null list shows as null and an empty
        // one as [].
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
     * Collects the same four values one at a time, and any setter left uncalled leaves its field
     * null in the built request.
     */
    public static final class Builder {
        private Long patientId;
        private Long userGroupId;
        private List<Long> measurementIds;
        private List<Long> diagnosesIds;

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
         * Can be called more than once, and each call makes a new PostRequest that shares the same
         * list references.
         */
        public PostRequest createPostRequest() {
            return new PostRequest(patientId, userGroupId, measurementIds, diagnosesIds);
        }
    }
}

/*
 * Holds the body of the clinician-analyses request: one patient id, one user group id, and lists
 * of measurement and diagnosis ids. Callers fill it through the constructor, the setters or the
 * nested Builder and pass it to ViewClinicianAnalysesAsClinicianApi.callApi. The dispatcher then
 * serializes the fields with a Gson set to lower-case-with-underscores naming, so they are sent as
 * patient_id, user_group_id, measurement_ids and diagnoses_ids.
 */
package com.brivitec.apilib.apis.cardio.diagnostics.view_clinician_analyses.clinician;

import java.util.List;

public class PostRequest {
    private Long patientId;
    private Long userGroupId;
    private List<Long> measurementIds;
    private List<Long> diagnosesIds;

    /**
     * Stores each argument as given, with no null checks. The lists are kept by reference, so
     * later changes to a caller's list show up in the request.
     */
    public PostRequest(Long patientId, Long userGroupId, List<Long> measurementIds,
                       List<Long> diagnosesIds) {
        this.patientId = patientId;
        this.userGroupId = userGroupId;
        this.measurementIds = measurementIds;
        this.diagnosesIds = diagnosesIds;
    }

    @Override
    public String toString() {
        // ApiDispatcherUtils logs the payload through this method at verbose level before each
        // call.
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
     * Any field left unset stays null and goes into the request as null.
     */
    public static final class Builder {
        private Long patientId;
        private Long userGroupId;
        private List<Long> measurementIds;
        private List<Long> diagnosesIds;

        public Builder() {

        }
        public Builder setPatientId(Long val ) {
            patientId = val;
            return this;
        }

        public Builder setUserGroupId(Long val ) {
            userGroupId = val;
            return this;
        }

        public Builder setMeasurementIds(List<Long> val ) {
            measurementIds = val;
            return this;
        }

        public Builder setDiagnosesIds(List<Long> val ) {
            diagnosesIds = val;
            return this;
        }


        /**
         * Each call builds a new PostRequest, but repeated calls share the same list objects.
         */
        public PostRequest createPostRequest() {
            return new PostRequest(patientId, userGroupId, measurementIds, diagnosesIds);
        }
    }
}

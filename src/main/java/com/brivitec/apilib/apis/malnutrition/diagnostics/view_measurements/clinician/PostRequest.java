/*
 * Holds the body of a POST request to the clinician view-measurements endpoint, made of lists of
 * patient, user group and measurement ids, which ClinicianViewMeasurementsApi hands to its
 * dispatcher. There are no getters or setters, so the fields can only be set at construction,
 * through the constructor or the nested Builder.
 */
package com.brivitec.apilib.apis.malnutrition.diagnostics.view_measurements.clinician;

import java.util.List;

public class PostRequest {
    private List<Long> patientIds;
    private List<Long> usergroupIds;
    private List<Long> measurementIds;

    public PostRequest(List<Long> patientIds,
                       List<Long> usergroupIds,
                       List<Long> measurementIds) {
        this.patientIds = patientIds;
        this.usergroupIds = usergroupIds;
        this.measurementIds = measurementIds;
    }

    @Override
    public String toString() {
        return "PostRequest{" +
                "patientIds=" + patientIds +
                ", usergroupIds=" + usergroupIds +
                ", measurementIds=" + measurementIds +
                '}';
    }

    public final static class Builder {
        private List<Long> patientIds;
        private List<Long> usergroupIds;
        private List<Long> measurementIds;

        public Builder() {

        }

        public Builder setPatientIds(List<Long> patientIds) {
            this.patientIds = patientIds;
            return this;
        }

        public Builder setUsergroupIds(List<Long> usergroupIds) {
            this.usergroupIds = usergroupIds;
            return this;
        }

        public Builder setMeasurementIds(List<Long> measurementIds) {
            this.measurementIds = measurementIds;
            return this;
        }

        /**
         * Unset lists stay null, and the built request keeps the same list references the Builder
         * was given.
         */
        public PostRequest createPostRequest() {
            return new PostRequest(patientIds, usergroupIds, measurementIds);
        }
    }

}

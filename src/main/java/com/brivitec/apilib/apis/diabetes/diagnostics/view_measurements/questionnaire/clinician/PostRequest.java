/*
 * Holds the body of the clinician measurements-view POST as three id lists, for patients, user
 * groups and measurements, set through the constructor or the nested Builder. It has no getters or
 * setters, so its values cannot be changed through its methods once built.
 */
package com.brivitec.apilib.apis.diabetes.diagnostics.view_measurements.questionnaire.clinician;

import java.util.List;

public class PostRequest {

    private List<Long> patientIds;
    private List<Long> usergroupIds;
    private List<Long> measurementIds;

    public PostRequest(List<Long> patientIds, List<Long> usergroupIds, List<Long> measurementIds) {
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

    /**
     * Each setter stores the list reference and returns the same Builder for chaining, and fields
     * never set reach the request as null.
     */
    public static final class Builder {
        private List<Long> patientIds;
        private List<Long> usergroupIds;
        private List<Long> measurementIds;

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

        public PostRequest createPostRequest() {
            return new PostRequest(patientIds, usergroupIds, measurementIds);
        }
    }
}

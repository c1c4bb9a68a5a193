/*
 * Holds the body of the clinician view-measurements request as three id lists: patients, user
 * groups and measurements. It offers no setters or getters, so values can be set only through the
 * constructor or the nested Builder. The lists are stored by reference, and toString prints all
 * three.
 */
package com.brivitec.apilib.apis.pulmonary.diagnostics.view_measurements.questionnaire.clinician;

import java.util.List;

public class PostRequest { // request class
    private List<Long> patientIds;
    private List<Long> usergroupIds;
    private List<Long> measurementIds;

    public PostRequest(
            List<Long> patientIds,
            List<Long> usergroupIds,
            List<Long> measurementIds
    ) {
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
     * Fields the caller never sets stay null, and createPostRequest passes them to the constructor
     * in the order patientIds, usergroupIds, measurementIds.
     */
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

        public PostRequest createPostRequest() {
            return new PostRequest(
                    patientIds,
                    usergroupIds,
                    measurementIds
            );
        }
    }
}

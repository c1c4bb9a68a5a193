/*
 * Holds four lists of ids, for patients, user groups, measurements and server diagnoses, which
 * make up the view-analyses request body. It is built directly or through the nested Builder,
 * whose setters can be called in any order before createPostRequest. The lists are stored as
 * passed in. A caller that changes a list after building therefore also changes the request.
 */
package com.brivitec.apilib.apis.pulmonary.diagnostics.view_analyses.questionnaire.clinician;

import java.util.List;

public class PostRequest {
    /**
     * Any of the four lists may be null or empty; nothing here checks either case.
     */
    private List<Long> patientIds;
    private List<Long> usergroupIds;
    private List<Long> measurementIds;
    private List<Long> serverDiagnosisIds;

    public PostRequest(List<Long> patientIds, List<Long> usergroupIds, List<Long> measurementIds, List<Long> serverDiagnosisIds) {
        this.patientIds = patientIds;
        this.usergroupIds = usergroupIds;
        this.measurementIds = measurementIds;
        this.serverDiagnosisIds = serverDiagnosisIds;
    }

    /**
     * Prints each list through its own toString, or null for an unset list.
     */
    @Override
    public String toString() {
        return "PostRequest{" +
                "patientIds=" + patientIds +
                ", usergroupIds=" + usergroupIds +
                ", measurementIds=" + measurementIds +
                ", serverDiagnosisIds=" + serverDiagnosisIds +
                '}';
    }

    /**
     * Setters return the builder for chaining, and a repeated call replaces the earlier list.
     */
    public static final class Builder {
        private List<Long> patientIds;
        private List<Long> usergroupIds;
        private List<Long> measurementIds;
        private List<Long> serverDiagnosisIds;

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

        public Builder setServerDiagnosisIds(List<Long> serverDiagnosisIds) {
            this.serverDiagnosisIds = serverDiagnosisIds;
            return this;
        }

        /**
         * Passes the current list references, so every request built from this builder shares the
         * same lists.
         */
        public PostRequest createPostRequest() {
            return new PostRequest(patientIds, usergroupIds, measurementIds, serverDiagnosisIds);
        }
    }
}

/*
 * Body of the view-analyses request: four id lists for patients, user groups, measurements and
 * server diagnoses. It has no getters or setters. Its values are set only through the constructor,
 * called directly or through the nested Builder.
 */
package com.brivitec.apilib.apis.malnutrition.diagnostics.view_analyses.clinician;

import java.util.List;

public class PostRequest {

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
     * Uses each List's own toString, so a null list prints as "null" and an empty one as "[]".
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
     * Each list is kept by reference, not copied, and any list never set arrives in the request as
     * null.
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
         * Passes the lists to the constructor in patient, user group, measurement, diagnosis order
         * and makes a new request on each call.
         */
        public PostRequest createPostRequest() {
            return new PostRequest(this.patientIds, this.usergroupIds, this.measurementIds, this.serverDiagnosisIds);
        }

    }

}
